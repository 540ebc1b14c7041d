/*
 * A falling piece whose cells hold fruit types drawn from the level's fruit pool. Its position is
 * a column index plus a pixel offset inside the window, so it glides down smoothly while fit tests
 * use whole rows. Each paint draws it clipped to the window. While it is falling it moves SPEED
 * pixels toward groundY, the lowest row its column allows. On landing it writes its fruits into
 * the grid, or acts as a gold fruit or bomb, and reports to the game window.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.other.Common;
import com.other.ViewBuyTip;
import com.special.c.CTools;

import java.util.ArrayList;

/**
 * The falling shape. matrixShape holds fruit types (-1 empty) in its tight bounding box, so its
 * top row always has a cell. Types 0..6 are the seven four-cell shapes, 7 a gold fruit and 8 a
 * bomb (one cell each, see changeShape).
 */
public class XShape {
	/** 等待(提示、缓存) */
	static final byte STATE_WAIT = 0;
	/** 下落 */
	static final byte STATE_FALL = 2;

	/** 格子大小 */
	private static final int CELL_W = XGameWindow.WINDOW_W / XGameWindow.LENGTH_W;
	private static final int CELL_H = XGameWindow.WINDOW_H / XGameWindow.LENGTH_H;

	/** 每帧下落的距离 */
	private static final byte SPEED = 6;

	/** 七种形状, 1为水果 */
	private static final byte[][][] ARRAY_SHAPE = {
		{ { 1, 1, 1, 1 } }, // I
		{ { 1, 1 }, { 1, 1 } }, // O
		{ { 1, 1, 1 }, { 0, 1, 0 } }, // T
		{ { 0, 1, 1 }, { 1, 1, 0 } }, // S
		{ { 1, 1, 0 }, { 0, 1, 1 } }, // Z
		{ { 1, 0, 0 }, { 1, 1, 1 } }, // J
		{ { 0, 0, 1 }, { 1, 1, 1 } }, // L
	};

	private Bitmap[] arrayImg_fruit;

	public byte[][] matrixShape;
	public byte type;
	public byte state;
	public boolean isDelete;
	public float groundY; // 落地时的y
	public InfoMatrix infoMatrix;

	public XShape(Bitmap[] fruitFrames, byte type) {
		arrayImg_fruit = fruitFrames;
		this.type = type;
		infoMatrix = new InfoMatrix();
		// 每格的水果从关卡的加权水果池中随机
		ArrayList<Byte> tempListFruit = XView_Play.view.gameWindow.listTypeRefreshFruit;
		byte[][] tempShape = ARRAY_SHAPE[type];
		// Each shape gets its own matrix, so rotating it never changes ARRAY_SHAPE.
		matrixShape = new byte[tempShape.length][tempShape[0].length];
		for (byte i = 0; i < matrixShape.length; i++) {
			for (byte j = 0; j < matrixShape[i].length; j++) {
				// A 0 in the template becomes -1 (empty). Each 1 takes its own random fruit, so
				// one shape can mix types.
				matrixShape[i][j] = tempShape[i][j] == 0 ? -1
						: tempListFruit.get(CTools.random(0, tempListFruit.size())).byteValue();
			}
		}
		state = STATE_WAIT;
	}

	/** 绘制并下落 */
	public void paint(Canvas canvas, float x, float y) {
		// 只显示游戏窗口内的部分
		canvas.save();
		canvas.clipRect(XGameWindow.WINDOW_X, XGameWindow.WINDOW_Y, XGameWindow.WINDOW_X + XGameWindow.WINDOW_W,
				XGameWindow.WINDOW_Y + XGameWindow.WINDOW_H);
		drawMatrix(canvas, x, y);
		canvas.restore();
		XGameWindow tempGame = XView_Play.view.gameWindow;
		// Falling stops while the window is paused or isUpdateShape is off, but the shape is still
		// drawn.
		if (state == STATE_FALL && !tempGame.isPause && tempGame.isUpdateShape) {
			logic_Fall();
		}
	}

	/** 居中绘制在w*h的区域中(提示、缓存) */
	public void drawSuspend_WH(Canvas canvas, float x, float y, float w, float h, float scale) {
		// Every shape takes the cell size at which four cells fill the box, so the longest fits.
		float tempScale = Math.min(w / (4 * CELL_W), h / (4 * CELL_H)) * scale;
		// An O shape in a square box takes 2 of the 4 cell widths each way, then the translate
		// centres it.
		float tempW = matrixShape[0].length * CELL_W * tempScale;
		float tempH = matrixShape.length * CELL_H * tempScale;
		canvas.save();
		canvas.translate(x + (w - tempW) / 2, y + (h - tempH) / 2);
		canvas.scale(tempScale, tempScale);
		drawMatrix(canvas, 0, 0);
		canvas.restore();
	}

	private void drawMatrix(Canvas canvas, float x, float y) {
		XMap tempMap = XView_Play.view.map;
		for (byte i = 0; i < matrixShape.length; i++) {
			for (byte j = 0; j < matrixShape[i].length; j++) {
				byte tempValue = matrixShape[i][j];
				if (tempValue < 0) {
					continue;
				}
				float tempX = x + j * CELL_W;
				float tempY = y + i * CELL_H;
				switch (type) {
				case 7: // 金果
					// The glow is centred on the cell; the bomb's spark sits a quarter cell above
					// the cell's top edge.
					tempMap.drawEffect_goldLight(canvas, tempX + (CELL_W >> 1), tempY + (CELL_H >> 1));
					drawProp(canvas, tempMap.arrayImg_props[0], tempX, tempY);
					break;
				case 8: // 炸弹
					drawProp(canvas, tempMap.arrayImg_props[1], tempX, tempY);
					tempMap.drawEffect_spark(canvas, tempX + (CELL_W >> 1), tempY - (CELL_H >> 2), null);
					break;
				default:
					canvas.drawBitmap(arrayImg_fruit[tempValue], tempX, tempY, null);
				}
			}
		}
	}

	/** 道具图缩放到一格 */
	private void drawProp(Canvas canvas, Bitmap bmp, float x, float y) {
		Matrix matrix = Common.matrix;
		matrix.setScale((float) CELL_W / bmp.getWidth(), (float) CELL_H / bmp.getHeight());
		matrix.postTranslate(x, y);
		canvas.drawBitmap(bmp, matrix, null);
	}

	private void logic_Fall() {
		// The grid may change under the shape (rows removed, chocolate rows), so the ground is
		// looked up every frame.
		groundY = getGroundY();
		// Moves at most SPEED pixels and never past the ground: with groundY 300 and y 297 it
		// stops at 300 and lands this frame.
		infoMatrix.indexPositionY = Math.min(infoMatrix.indexPositionY + SPEED, groundY);
		if (infoMatrix.indexPositionY >= groundY) {
			logic_Land();
		}
	}

	/** 落地 */
	private void logic_Land() {
		XGameWindow tempGame = XView_Play.view.gameWindow;
		byte[][] tempData = tempGame.mapData;
		int tempIndexX = infoMatrix.indexPositionX;
		// groundY is always a whole number of rows, so this is the exact top row; it is negative
		// when the shape cannot enter the window.
		int tempIndexY = (int) (groundY / CELL_H);
		if (tempIndexY < 0) {
			// The top row of the matrix is still above the grid: no room. The shape stays where it
			// is; if the offer clears the top rows it falls on.
			XView_Play.view.gameLost(ViewBuyTip.TYPE_RESURGENCE_2, 0);
			return;
		}
		tempGame.clearEachDestroyFruit();
		switch (type) {
		case 7: // 金果: 消除所有与落在其上的相同的水果
			// The gold fruit reads the cell under it. On the bottom row, or above an empty cell,
			// it destroys nothing but is still used up.
			if (tempIndexY + 1 < tempData.length) {
				byte tempKind = tempData[tempIndexY + 1][tempIndexX];
				if (tempKind >= 0) {
					for (byte i = 0; i < tempData.length; i++) {
						for (byte j = 0; j < tempData[i].length; j++) {
							// Every cell of that type anywhere in the grid goes, not only
							// connected ones, and nothing above the holes drops.
							if (tempData[i][j] == tempKind) {
								destroyCell(tempGame, j, i);
							}
						}
					}
				}
			}
			break;
		case 8: // 炸弹: 消除周围3*3
			// Clears the eight neighbours of the landing cell; the landing cell itself is empty,
			// since the bomb is never written to mapData.
			for (int i = tempIndexY - 1; i <= tempIndexY + 1; i++) {
				for (int j = tempIndexX - 1; j <= tempIndexX + 1; j++) {
					if (i < tempData.length && j >= 0 && j < tempData[i].length) {
						destroyCell(tempGame, j, i);
					}
				}
			}
			break;
		default:
			for (byte i = 0; i < matrixShape.length; i++) {
				for (byte j = 0; j < matrixShape[i].length; j++) {
					byte tempValue = matrixShape[i][j];
					if (tempValue < 0) {
						continue;
					}
					// getGroundY chose a row where every filled cell is free, so these writes only
					// land on empty cells.
					tempData[tempIndexY + i][tempIndexX + j] = tempValue;
					tempGame.addFruit(tempValue, tempIndexX + j, tempIndexY + i);
				}
			}
		}
		isDelete = true;
		tempGame.callBack_DropSuccess(type);
	}

	/** 消除一格, 留下空洞 */
	private void destroyCell(XGameWindow game, int indexX, int indexY) {
		// Ice on the cell is removed even when the cell holds no fruit.
		game.removeIce(false, false, indexX, indexY);
		byte tempValue = game.mapData[indexY][indexX];
		if (tempValue < 0) {
			return;
		}
		game.addEachDestroyFruit(tempValue);
		// The grid and the fruit model are cleared together; fruits above stay put, unlike in a
		// removed row.
		game.mapData[indexY][indexX] = -1;
		game.removeFruit(indexX, indexY);
	}

	public boolean move_left() {
		return move(-1);
	}

	public boolean move_right() {
		return move(1);
	}

	private boolean move(int offsetX) {
		int tempIndexX = infoMatrix.indexPositionX + offsetX;
		// Tested at both rows the pixel offset spans, so a shape half a row into a gap cannot
		// slide through it.
		if (!isFit_Y(matrixShape, tempIndexX, infoMatrix.indexPositionY)) {
			return false;
		}
		infoMatrix.indexPositionX = tempIndexX;
		groundY = getGroundY();
		return true;
	}

	/** 直接落到底, 下一帧落地 */
	public void move_down() {
		groundY = getGroundY();
		// Jumps straight to groundY; the next logic_Fall sees y at or below groundY and lands.
		infoMatrix.indexPositionY = groundY;
	}

	/** 旋转90度 */
	public void rotate() {
		byte[][] tempMatrix = CTools.ArrayRotation_90(matrixShape);
		// Keeps the centre: a lying I turns into its second column and back.
		int tempIndexX = infoMatrix.indexPositionX + (matrixShape[0].length - tempMatrix[0].length) / 2;
		// A rotation that would not fit is dropped and the shape keeps its old matrix; no other
		// position is tried.
		if (!isFit_Y(tempMatrix, tempIndexX, infoMatrix.indexPositionY)) {
			return;
		}
		matrixShape = tempMatrix;
		infoMatrix.indexPositionX = tempIndexX;
		groundY = getGroundY();
	}

	/** 变成金果(7)或炸弹(8) */
	public void changeShape(byte type) {
		// The one cell takes the place of the first cell of the bottom row, which is known to be
		// free.
		int tempRow = matrixShape.length - 1;
		int tempColumn = 0;
		// Every row of the tight box has a cell, so the scan ends inside the bottom row: for a T
		// bottom row of 0,1,0 it stops at column 1.
		while (matrixShape[tempRow][tempColumn] < 0) {
			tempColumn++;
		}
		infoMatrix.indexPositionX += tempColumn;
		// y moves down by whole rows, so the single cell sits exactly where that bottom cell was
		// drawn.
		infoMatrix.indexPositionY += tempRow * CELL_H;
		matrixShape = new byte[][] { { type } };
		this.type = type;
		groundY = getGroundY();
	}

	/** 当前列能落到的最低y */
	public float getGroundY() {
		// Starts from the row that holds the top edge, flooring negative offsets above the window
		// too, then steps down while the next row still fits.
		int tempIndexY = (int) Math.floor(infoMatrix.indexPositionY / CELL_H);
		while (isFit(matrixShape, infoMatrix.indexPositionX, tempIndexY + 1)) {
			tempIndexY++;
		}
		return tempIndexY * CELL_H;
	}

	/** y在两行之间时两行都要放得下 */
	private boolean isFit_Y(byte[][] matrix, int indexX, float y) {
		return isFit(matrix, indexX, (int) Math.floor(y / CELL_H)) && isFit(matrix, indexX, (int) Math.ceil(y / CELL_H));
	}

	/** 以indexY为顶行时放得下 */
	private boolean isFit(byte[][] matrix, int indexX, int indexY) {
		byte[][] tempData = XView_Play.view.gameWindow.mapData;
		for (byte i = 0; i < matrix.length; i++) {
			for (byte j = 0; j < matrix[i].length; j++) {
				if (matrix[i][j] < 0) {
					continue;
				}
				int tempX = indexX + j;
				int tempY = indexY + i;
				// Columns outside 0..LENGTH_W-1 and rows past the last always block.
				if (tempX < 0 || tempX >= XGameWindow.LENGTH_W || tempY >= XGameWindow.LENGTH_H) {
					return false;
				}
				// Rows above the window are free.
				if (tempY >= 0 && tempData[tempY][tempX] >= 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** 在窗口中的偏移 */
	public float getX() {
		return infoMatrix.indexPositionX * CELL_W;
	}

	public float getY() {
		return infoMatrix.indexPositionY;
	}

	public void free() {
		arrayImg_fruit = null;
		matrixShape = null;
		infoMatrix = null;
	}

	/** 位置: x为列, y为窗口中的像素偏移 */
	public class InfoMatrix {
		private int indexPositionX;
		private float indexPositionY;

		public void setIndexPositionX(int indexPositionX) {
			this.indexPositionX = indexPositionX;
		}

		/** 窗口上方进入时的高度(负数) */
		public void setIndexPositionY(int indexPositionY) {
			this.indexPositionY = indexPositionY;
		}
	}
}
