/*
 * Base for screens drawn by a self-rescheduling loop. Each onDraw records the time since the
 * previous frame, lets the subclass paint, then posts one redraw 80 ms later unless isPause is
 * set. The loop Runnable only invalidates, so onDraw is where every frame happens. Screenshots
 * renders the subclass's Draw into a new bitmap, scaled against the 640x960 design size.
 */
package com.special.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.special.tetris_mobile_sdels_dt.YActivity;

/**
 * 界面基类: 640x960 设计空间的画面, 每帧约 80 毫秒.
 */
public abstract class CSWiewBase extends View {

	/** 截屏 */
	public Bitmap ScreenBmp;
	/** 为 true 时不再安排下一帧, 最后一帧留在屏幕上 */
	public boolean isPause;
	/** 距上一帧的毫秒数 */
	public long timeConsuming;

	private long lastTime;
	/** 上一帧是否安排了这一帧 */
	private boolean isLoop;
	private final Runnable loop = new Runnable() {
		public void run() {
			// A frame that falls due while the activity is paused or away breaks the loop.
			isLoop = !YActivity.isPause;
			invalidate();
		}
	};

	/**
	 * Init runs inside the super constructor, before a subclass's own field initializers have been
	 * assigned.
	 */
	public CSWiewBase(Context context) {
		super(context);
		Init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = System.currentTimeMillis();
		// The first frame, and the first after a pause or after the activity was away, counts 0 so
		// paused time is not added.
		timeConsuming = isLoop ? now - lastTime : 0;
		lastTime = now;
		paint(canvas);
		isLoop = !isPause;
		if (isLoop) {
			// Only one pending frame, however often onDraw is called.
			removeCallbacks(loop);
			postDelayed(loop, 80);
		}
	}

	/** 每帧绘制 */
	protected abstract void paint(Canvas canvas);

	/** 按比例绘制画面 */
	public void Draw(Canvas canvas, float scaleX, float scaleY) {
	}

	/** 截取 w*h 的画面到 ScreenBmp, 640x960 对应整张图 */
	public void Screenshots(int w, int h) {
		ScreenBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// For a 320x480 shot both scale factors are 0.5.
		Draw(new Canvas(ScreenBmp), w / 640F, h / 960F);
	}

	/** 初始化, 构造时调用 */
	public void Init() {
	}

	/** 释放 */
	public void Free() {
	}
}
