/*
 * A bitmap button whose hit area is its last drawn rectangle, widened by collideOffset on every
 * side. touchMonitoring stores down, up and move points in design coordinates. The query methods
 * test those points against the hit area; the once-style ones reset a point to -1 when it hits.
 * paint draws the up or down image, adds press feedback and records the drawn position. Hit tests
 * therefore follow the most recent paint call.
 */
package com.special.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.other.Common;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class CButton {

	/** 偏移矩形碰撞 */
	public byte collideOffset = 10;
	/**
	 * When true, paint adds press feedback while the move point is in the hit area.
	 */
	public boolean isDynamic = true;

	/** X轴,Y轴,W轴,H轴 */
	private int x, y, w, h;
	/** 普通按钮和被按下的按钮 */
	private Bitmap bmpButton_up, bmpButton_down;
	/**
	 * Set on ACTION_DOWN when the press lands in the hit area and cleared only on ACTION_UP;
	 * moving off does not clear it.
	 */
	private boolean isDown;
	public float touchDownX, touchDownY, touchUpX, touchUpY, touchMoveX, touchMoveY;

	
	/**
	 * Sets geometry only; both bitmaps stay null.
	 */
	public CButton(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	public CButton(Bitmap bmpButton, int x, int y) {
		init(bmpButton, null, x, y);
	}

	public CButton(Bitmap bmpButton_up, Bitmap bmpButton_down, int x, int y) {
		init(bmpButton_up, bmpButton_down, x, y);
	}

	public CButton(Bitmap bmpButton) {
		this(bmpButton, 0, 0);
	}

	public CButton(Bitmap bmpButton_up, Bitmap bmpButton_down) {
		this(bmpButton_up, bmpButton_down, 0, 0);
	}

	/** ======================= paint ====================== */
	/** 绘制自身 */
	public void paint(Canvas canvas, Paint paint) {
		paint(canvas, getX(), getY(), paint);
	}

	/** 绘制坐标点 */
	public void paint(Canvas canvas, float x, float y) {
		paint(canvas, null, x, y, null);
	}

	/** 绘制坐标点 */
	public void paint(Canvas canvas, float x, float y, Paint paint) {
		paint(canvas, null, x, y, paint);
	}

	/** 绘制矩阵 */
	public void paint(Canvas canvas, Matrix matrix) {
		paint(canvas, matrix, x, y);
	}

	/** 绘制矩阵坐标点 */
	public void paint(Canvas canvas, Matrix matrix, float x, float y) {
		paint(canvas, matrix, x, y, null);
	}

	/** 绘制矩阵坐标点Paint */
	public void paint(Canvas canvas, Matrix matrix, float x, float y, Paint paint) {
		// Storing the drawn position here places the hit area wherever the button was last
		// painted.
		setX(x);
		setY(y);

		float tempX = x;
		float tempY = y;
		boolean tempIsMatrix = (matrix != null);
		boolean tempIsTouch = (isDynamic && isTouchDownAll());
		boolean tempIsEffect = (bmpButton_down == null);

		if (tempIsTouch) {
			if (tempIsMatrix) {
				// Scales 1.1x about the bitmap centre, e.g. (40,30) for 80x60; postTranslate below
				// then moves the scaled image to x, y.
				matrix.setScale(1.1F, 1.1F, getW() >> 1, getH() >> 1);
			} else {
				if (tempIsEffect) {
					// With no matrix and no down image, a press shifts the image down a tenth of
					// its height, e.g. 6 for h = 60.
					tempY = tempY + (getH() / 10);
				}
			}
		}

		if (tempIsMatrix) {
			if (tempIsTouch) {
				matrix.postTranslate(tempX, tempY);
			} else {
				// setTranslate replaces the whole matrix, so a scale left in a shared matrix such
				// as Common.matrix does not carry to an unpressed button.
				matrix.setTranslate(tempX, tempY);
			}
			// The down image is used only when one exists and isDown is set.
			canvas.drawBitmap((bmpButton_down == null) ? bmpButton_up : ((isDown) ? bmpButton_down : bmpButton_up),
					matrix, paint);
		} else {
			canvas.drawBitmap((bmpButton_down == null) ? bmpButton_up : ((isDown) ? bmpButton_down : bmpButton_up),
					tempX, tempY, paint);
		}
	}

	/** 按钮是否被按下一次 */
	public boolean isTouchDownOnce() {
		if (CButton.isCollidePointInRect(touchDownX, touchDownY, getCollideX(), getCollideY(), getCollideW(),
				getCollideH())) {
			touchDownX = -1;
			touchDownY = -1;
			return true;
		}
		return false;
	}

	public boolean isTouchUPOnce() {
		if (CButton.isCollidePointInRect(touchUpX, touchUpY, getCollideX(), getCollideY(), getCollideW(),
				getCollideH())) {
			touchUpX = -1;
			touchUpY = -1;
			return true;
		}
		return false;
	}

	/** 按钮是否正在被按下 */
	public boolean isTouchDownAll() {
		// Only ACTION_MOVE sets the move point, and ACTION_UP resets it to -1, so a held press
		// registers only after the finger moves.
		return CButton.isCollidePointInRect(touchMoveX, touchMoveY, getCollideX(), getCollideY(), getCollideW(),
				getCollideH());
	}

	/** 是否点击松开一次 */
	public boolean isTouchDownUpOnce() {
		// An up point outside the hit area leaves the down point in place for a later check.
		if (CButton.isCollidePointInRect(touchDownX, touchDownY, getCollideX(), getCollideY(), getCollideW(),
				getCollideH())) {
			if (isTouchUPOnce()) {
				touchDownX = -1;
				touchDownY = -1;
				CTools.soundPoolPlay(Common.SOUNDID_CLICK, 0, 1.0F);
				return true;
			}
		}
		return false;
	}

	/** 触屏事件 */
	public void touchMonitoring(MotionEvent motionEvent) {
		touchMonitoring(motionEvent, YActivity.screenW_ratio, YActivity.screenH_ratio);
	}

	public void touchMonitoring(MotionEvent motionEvent, float sw, float sh) {
		// Maps device pixels back to design space, e.g. x 300 at ratio 1.5 becomes 200.
		float tempTouchX = (motionEvent.getX() / sw);
		float tempTouchY = (motionEvent.getY() / sh);
		int type = motionEvent.getAction();
		// Cases 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE; any other action, such as
		// cancel, changes nothing.
		switch (type) {
		case 0:
			touchDownX = (tempTouchX);
			touchDownY = (tempTouchY);
			isDown = (CButton.isCollidePointInRect(tempTouchX, tempTouchY, getCollideX(), getCollideY(),
					getCollideW(), getCollideH()));
			break;
		case 1:
			touchUpX = (tempTouchX);
			touchUpY = (tempTouchY);
			touchMoveX = -1F;
			touchMoveY = -1F;
			isDown = false;
			break;
		case 2:
			touchMoveX = (tempTouchX);
			touchMoveY = (tempTouchY);
			break;
		}
	}

	/** 检测当前点是否在矩形内 */
	public static boolean isCollidePointInRect(float x, float y, int rx, int ry, int rw, int rh) {
		// Strict comparisons exclude every edge: for rx 90 and rw 100, x values 90 and 190 miss
		// while 91 and 189 hit.
		return isCollideTwoRect((int) x, (int) y, 0, 0, rx, ry, rw, rh);
	}

	/** 两矩形碰撞 */
	public static boolean isCollideTwoRect(int onex, int oney, int onew, int oneh, int twox, int twoy, int twow,
			int twoh) {
		if ((onex + onew) > twox && (oney + oneh) > twoy && onex < (twox + twow) && oney < (twoy + twoh)) {
			return true;
		}
		return false;
	}

	/** X轴 */
	public void setX(float x) {
		// The float is truncated toward zero, e.g. 100.7 is stored as 100.
		if (getX() != x) {
			this.x = (int) x;
		}
	}

	/** Y轴 */
	public void setY(float y) {
		if (getY() != y) {
			this.y = (int) y;
		}
	}

	/** X轴 */
	public int getX() {
		return x;
	}

	/** Y轴 */
	public int getY() {
		return y;
	}

	/** W轴 */
	public int getW() {
		return w;
	}

	/** H轴 */
	public int getH() {
		return h;
	}

	/**
	 * 获取碰撞区域的X轴
	 * 
	 * @return
	 */
	public int getCollideX() {
		return getX() - collideOffset;
	}

	/**
	 * 获取碰撞区域的Y轴
	 * 
	 * @return
	 */
	public int getCollideY() {
		return getY() - collideOffset;
	}

	/**
	 * 获取碰撞区域的W轴
	 * 
	 * @return
	 */
	public int getCollideW() {
		// Widens both sides, e.g. 80 + (10 << 1) = 100.
		return getW() + ((collideOffset) << 1);
	}

	/**
	 * 获取碰撞区域的H轴
	 * 
	 * @return
	 */
	public int getCollideH() {
		return getH() + ((collideOffset) << 1);
	}

	/** 初始化成员 */
	private void init(Bitmap bmpButton_up, Bitmap bmpButton_down, int x, int y) {
		this.bmpButton_up = bmpButton_up;
		this.bmpButton_down = bmpButton_down;
		this.x = x;
		this.y = y;
		// Size comes from the up image alone, so the up image must not be null.
		w = bmpButton_up.getWidth();
		h = bmpButton_up.getHeight();
	}

	/** 释放资源 */
	public void free() {
		bmpButton_up = null;
		bmpButton_down = null;
	}
}
