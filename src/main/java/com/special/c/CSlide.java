/*
 * Keeps a vertical scroll offset for a map taller than its window. Touch moves drag the map; after
 * release, update glides it on with a speed that shrinks every frame. setY clamps every change.
 */
package com.special.c;

import android.view.MotionEvent;

import com.special.tetris_mobile_sdels_dt.YActivity;

/**
 * 竖直拖动的地图: w*h 的地图通过 screenW*screenH 的窗口显示.
 */
public class CSlide {

	private float x, y;
	/** Y 的下限, 此时地图底边对齐窗口底边 */
	private float minY;
	private float touchY;
	/** 每帧速度, 松手后逐渐减小 */
	private float speed;
	private boolean isTouch;

	public CSlide(float w, float h, float screenW, float screenH) {
		minY = screenH - h;
	}

	/** 触屏事件 */
	public void touchMonitoring(MotionEvent motionEvent) {
		// Divided by YActivity.screenH_ratio, so touch deltas are in the same units as y.
		float tempTouchY = motionEvent.getY() / YActivity.screenH_ratio;
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isTouch = true;
			speed = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			speed = tempTouchY - touchY;
			setY(y + speed);
			break;
		case MotionEvent.ACTION_UP:
			isTouch = false;
			break;
		}
		// Stored for every action, so the first MOVE after DOWN measures from the press point.
		touchY = tempTouchY;
	}

	/** 每帧调用: 松手后惯性滑动 */
	public void update() {
		if (!isTouch) {
			// Friction: a speed of 10 becomes 9, then 8.1, and so on; the clamp in setY stops the
			// glide at either end.
			speed *= 0.9F;
			setY(y + speed);
		}
	}

	/** Y 限制在 screenH-h 到 0 之间 */
	public void setY(float y) {
		this.y = Math.max(minY, Math.min(0, y));
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
