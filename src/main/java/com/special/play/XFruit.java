/*
 * Each fruit keeps two positions. indexPosition is the cell it belongs to, and grid logic changes
 * it at once. The pixel y is what paint moves toward that cell, SPEED pixels per frame. setDeath
 * moves the cell index out of the grid and plays a shrink for TIME_DEATH frames before isDelete is
 * set. With a drop, every fruit above it in the same column moves down one row and glides into
 * place. setRise moves a fruit up one row.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.other.Common;

/**
 * The model of one filled cell of mapData. Its cell index moves at once with the grid, its
 * picture follows over a few frames.
 */
public class XFruit {
	/** 静止 */
	private static final byte STATE_STAND = 0;
	/** 下落 */
	private static final byte STATE_FALL = 2;
	/** 上升 */
	private static final byte STATE_RISE = 4;
	/** 死亡 */
	static final byte STATE_DEATH = 6;

	/** 格子大小 */
	private static final int CELL_W = XGameWindow.WINDOW_W / XGameWindow.LENGTH_W;
	private static final int CELL_H = XGameWindow.WINDOW_H / XGameWindow.LENGTH_H;

	/** One past the last cell: its row lies below the grid, so no row scan or getFruit finds it. */
	private static final int INDEX_NONE = XGameWindow.LENGTH_W * XGameWindow.LENGTH_H;

	/** 每帧下落或上升的距离 */
	private static final byte SPEED = 12;
	/** 死亡的帧数 */
	private static final byte TIME_DEATH = 10;

	private Bitmap bmp_fruit;
	private byte type;
	private int indexPosition; // 格子序号 row * LENGTH_W + column
	private float x, y;
	private float riseY; // 上升的目标
	private byte countDeath;
	private boolean isDelete;
	/** Dropped into a lower row by a row removal since its last paint. */
	private boolean isFallNow;

	public byte state_current;

	public XFruit(Bitmap frame, int type, int indexPosition) {
		bmp_fruit = frame;
		this.type = (byte) type;
		this.indexPosition = indexPosition;
		// x is fixed by the column; only y animates.
		x = XGameWindow.WINDOW_X + getIndexPosition_X() * CELL_W;
		y = getGroundY();
		state_current = STATE_STAND;
	}

	public void paint(Canvas canvas) {
		// Cleared on every paint, so the guard in setAnteMortem only covers drops made since the
		// last frame.
		isFallNow = false;
		switch (state_current) {
		case STATE_FALL:
			// Clamped to the ground so the equality test below is exact: from 90 toward 100 at 12
			// per frame, it lands on 100 in one step.
			y = Math.min(y + SPEED, getGroundY());
			if (y == getGroundY()) {
				state_current = STATE_STAND;
			}
			break;
		case STATE_RISE:
			y = Math.max(y - SPEED, riseY);
			if (y == riseY) {
				state_current = STATE_STAND;
			}
			break;
		case STATE_DEATH:
			drawDeath(canvas);
			return;
		}
		canvas.drawBitmap(bmp_fruit, x, y, null);
	}

	/** 缩小消失 */
	private void drawDeath(Canvas canvas) {
		// Scale goes 1, 0.9, down to 0.1 over the 10 frames, and the translate keeps it centred on
		// the cell.
		float tempScale = 1 - (float) countDeath / TIME_DEATH;
		Matrix matrix = Common.matrix;
		matrix.setScale(tempScale, tempScale);
		matrix.postTranslate(x + bmp_fruit.getWidth() * (1 - tempScale) / 2, y + bmp_fruit.getHeight() * (1 - tempScale) / 2);
		canvas.drawBitmap(bmp_fruit, matrix, null);
		if (++countDeath >= TIME_DEATH) {
			isDelete = true;
		}
	}

	/** 整行消除 */
	public void setAnteMortem() {
		// A fruit that has just dropped onto the row being removed was above it, not part of it.
		if (isFallNow) {
			return;
		}
		setDeath(true);
	}

	/**
	 * 水果死亡
	 * 
	 * @param isDrop
	 *            the fruits above it in its column drop one row (a removed row); false leaves the
	 *            hole (bomb, gold fruit)
	 */
	public void setDeath(boolean isDrop) {
		int tempIndexX = getIndexPosition_X();
		int tempIndexY = getIndexPosition_Y();
		// Set before the loop: row LENGTH_H is below every real row, so this fruit never moves
		// itself down.
		indexPosition = INDEX_NONE;
		state_current = STATE_DEATH;
		if (!isDrop) {
			return;
		}
		for (XFruit fruit : XView_Play.view.gameWindow.listFruit) {
			// Removing a row calls this once for each fruit in it, so each column above drops
			// exactly one row per removed fruit below it.
			if (fruit.getIndexPosition_X() == tempIndexX && fruit.getIndexPosition_Y() < tempIndexY) {
				fruit.indexPosition += XGameWindow.LENGTH_W;
				fruit.state_current = STATE_FALL;
				fruit.isFallNow = true;
			}
		}
	}

	/** 上升一格到y */
	public void setRise(float y) {
		// One row is LENGTH_W indices, so a fruit in row 0 goes negative here.
		indexPosition -= XGameWindow.LENGTH_W;
		// insertLine pushes the top row out of the grid.
		if (indexPosition < 0) {
			setDeath(false);
			return;
		}
		riseY = y;
		state_current = STATE_RISE;
	}

	/** 改变种类(原型水果扩散、果酱) */
	public void changeType(byte type) {
		this.type = type;
		bmp_fruit = XView_Play.view.gameWindow.anmt_Fruit.getImg()[type];
	}

	public int getIndexPosition_X() {
		return indexPosition % XGameWindow.LENGTH_W;
	}

	public int getIndexPosition_Y() {
		return indexPosition / XGameWindow.LENGTH_W;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getH() {
		return bmp_fruit.getHeight();
	}

	/** 所在格子的y */
	public float getGroundY() {
		return XGameWindow.WINDOW_Y + getIndexPosition_Y() * CELL_H;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public boolean isFruit() {
		return isFruit(type);
	}

	/** 普通水果0~5 */
	public static boolean isFruit(byte value) {
		return value >= 0 && value <= 5;
	}

	public void free() {
		bmp_fruit = null;
	}
}
