/*
 * Base for overlays laid over YActivity.Activity.currentView. While it is shown it takes every
 * touch. Closed restarts the screen underneath, then removes the overlay and calls its Free.
 */
package com.special.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.special.tetris_mobile_sdels_dt.YActivity;

/**
 * 弹出层基类: 用 addContentView 盖在当前界面上, 独占触屏.
 */
public abstract class CTipViewBase extends CSWiewBase {

	public CTipViewBase(Context context) {
		super(context);
	}

	/** 关闭: 当前界面恢复运行, 之后移除并释放自身 */
	public void Closed() {
		CSWiewBase view = YActivity.Activity.currentView;
		// Clearing isPause and invalidating restarts the frame loop of the view underneath, which
		// stops posting frames while it is paused.
		view.isPause = false;
		view.invalidate();
		// Removed later, not inside the draw pass or touch dispatch that called Closed.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				((ViewGroup) YActivity.Activity.findViewById(android.R.id.content)).removeView(CTipViewBase.this);
				Free();
			}
		});
	}

	/** 吃掉所有触屏, 下面的界面收不到 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	/** 确认/取消回调 */
	public interface CallBack {
		void confirm();

		void cancel();
	}
}
