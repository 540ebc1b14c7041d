/*
 * Runs one board of a falling-block fruit game on a 10 by 18 grid. mapData holds each cell's type,
 * with negative meaning empty; listFruit holds one drawable XFruit per filled cell; listIce lists
 * ice cells. logic() moves shapes from a preview slot into a falling slot and checks the time
 * limit. When a shape lands, callBack_DropSuccess clears full rows, counts destroyed types against
 * the targets, scores, decides win or loss, and advances the step counter that spreads type 6,
 * drops jam and raises chocolate rows. init_Ice only creates listIce when it is null, so
 * free_restar must run before init_restar on a restart.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.other.Common;
import com.special.c.CAnimation;
import com.special.c.CTools;
import com.special.c.CTransform;
import com.special.tetris_mobile_sdels_dt.YActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class XGameWindow {
	/** 游戏窗口的位置X坐标 */
	public static final int WINDOW_X = 26;
	/**
	 * Together with WINDOW_X, this is the screen origin added to every grid cell position.
	 * WINDOW_W / LENGTH_W and WINDOW_H / LENGTH_H both give 47-pixel cells.
	 */
	public static final int WINDOW_Y = 98;

	/** 游戏窗口的宽度 */
	public static final int WINDOW_W = 470;
	/** 游戏窗口的高度 */
	public static final int WINDOW_H = 846;

	/**
	 * The number of columns; the row arrays built in addLineChocolate have exactly this many
	 * entries.
	 */
	public static final byte LENGTH_W = 10;

	/**
	 * The number of rows; init_restar builds no fruit when the level map does not match LENGTH_H
	 * by LENGTH_W.
	 */
	public static final byte LENGTH_H = 18;

	/* ====== 游戏中用到的所有水果 ====== */
	public CAnimation anmt_Fruit;
	/**
	 * Frame 0 is drawn under each fruit cell, offset 2 pixels down.
	 */
	public CAnimation anmt_blocks;
	/**
	 * Each entry is {column, row}. It stays null when the level has no valid ice, and every reader
	 * checks for null.
	 */
	private ArrayList<byte[]> listIce;

	/** 随机创建的水果类型 */
	public ArrayList<Byte> listTypeRefreshFruit;

	/** 随机创建的形状类型 */
	private ArrayList<Byte> listTypeRefreshShape;

	/** 游戏窗口背景水果的二维数组 */
	public byte[][] mapData;

	/** 游戏窗口中的水果模型 */
	public ArrayList<XFruit> listFruit;

	/** 消除过程中单步消除水果的数据 */
	private ArrayList<Byte> listEachDestroyFruit;

	/** 提示的形状 */
	private ArrayList<XShape> listShapeTip;

	/** 下落的形状 */
	public ArrayList<XShape> listShape;

	/**
	 * A copy of the level targets, one row per target as {type, remaining count};
	 * logic_DestroyTargetFruit counts the second value down.
	 */
	private int[][] targetFruit;
	private byte wipeCount; // 连击消除某次连击的次数
	/**
	 * logic() does nothing while this is false; init_restar sets it true.
	 */
	public boolean isUpdateShape;

	/**
	 * In milliseconds, since checkIsOutTime divides it by 1000 to compare with the limit in
	 * seconds.
	 */
	public long gameTime; // 游戏进行时间
	private int currentScore; // 游戏中当前分数
	public int step; // 移动的步数
	/**
	 * While true, logic() neither spawns shapes nor checks the time limit.
	 */
	public boolean isPause;
	/** 延迟添加巧克力方块：在帧逻辑所在的主线程上执行 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public XGameWindow() {
		init();
	}

	/**
	 * The draw order puts later layers on top: the debug grid, then ice, fruit, the preview shape
	 * and the falling shape, then the step and time readout.
	 */
	public void paint(Canvas g) {
		drawMapCell(g, Common.paint);
		// 绘制背景网格中的内容
		drawBgArrayIce(g);
		drawBgArrayFruit(g);
		drawArrayShapeTip(g);
		drawArrayShape(g);
		XView_Play.view.map.drawStepTime(g);
	}

	/**
	 * Before the time check, each tick runs at most one shape step (fill the preview or promote
	 * it). Once the time is up, the result is shown 2000 ms late if any fruit is still in its
	 * death state, so that the animation can finish.
	 */
	public void logic() {
		if (isPause || !isUpdateShape) {
			return;
		}
		logic_UpdateShape();
		if (checkIsOutTime()) {
			int delay = 0;
			for (XFruit f : listFruit) {
				if (f.state_current == XFruit.STATE_DEATH) {
					delay = 2000;
					break;
				}
			}
			// 有水果正在死亡时延迟弹出结果
			if (checkIsWin()) {
				XView_Play.view.gameWin(delay);
			} else {
				XView_Play.view.gameLost((byte) 6, delay);
			}
			return;
		}
	}

	/** 绘制游戏窗口中的小网格 */
	private void drawMapCell(Canvas g, Paint paint) {
		if (!YActivity.isTest) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		// 470 / 10 and 846 / 18 both give 47, so the debug cells line up with the fruit cells.
		int tempCellW = WINDOW_W / mapData[0].length;
		int tempCellH = WINDOW_H / mapData.length;
		for (byte i = 0; i < mapData.length; i++) {
			for (byte j = 0; j < mapData[i].length; j++) {
				// Empty cells are outlined green and filled cells red.
				paint.setColor(mapData[i][j] < 0 ? 0xff00ff00 : 0xffff0000);
				int tempX = WINDOW_X + j * tempCellW;
				int tempY = WINDOW_Y + i * tempCellH;
				g.drawRect(tempX, tempY, tempX + tempCellW, tempY + tempCellH, paint);
			}
		}
	}

	/** 绘制关卡中的冰块 */
	private void drawBgArrayIce(Canvas g) {
		if (listIce == null || listIce.isEmpty()) {
			return;
		}
		for (byte[] value : listIce) {
			// Ice is placed by the fruit frame size and drawn as frame 8 of the fruit sheet.
			int tempX = WINDOW_X + value[0] * anmt_Fruit.getImgW();
			int tempY = WINDOW_Y + value[1] * anmt_Fruit.getImgH();
			anmt_Fruit.setFrame(8);
			anmt_Fruit.paint(g, tempX, tempY);
		}
	}

	/** 绘制背景水果 */
	private void drawBgArrayFruit(Canvas g) {
		boolean tempIS = true;
		if (tempIS) {
			// Fruit marked for deletion is freed and removed here during drawing. The i-- step
			// keeps the next entry from being skipped after the list shifts left.
			for (short i = 0; i < listFruit.size(); i++) {
				XFruit tempFruit = listFruit.get(i);
				if (tempFruit.isDelete()) {
					i--;
					tempFruit.free();
					listFruit.remove(tempFruit);
					continue;
				}
				if (tempFruit.isFruit()) {
					anmt_blocks.setFrame(0);
					anmt_blocks.paint(g, tempFruit.getX(), tempFruit.getY() + 2);
				}
				tempFruit.paint(g);
			}
			return;
		}
		for (byte i = 0; i < mapData.length; i++) {
			for (byte j = 0; j < mapData[i].length; j++) {
				byte tempValue = mapData[i][j];
				if (tempValue < 0) {
					continue;
				}
				int tempX = WINDOW_X + anmt_blocks.getImgW() * j;
				int tempY = WINDOW_Y + anmt_blocks.getImgH() * i;
				if (XFruit.isFruit(tempValue)) {
					anmt_blocks.setFrame(0);
					anmt_blocks.paint(g, tempX, tempY + 2);
				}
				anmt_Fruit.setFrame(tempValue);
				anmt_Fruit.paint(g, tempX, tempY);
			}
		}
	}

	/** 绘制提示的形状 */
	private void drawArrayShapeTip(Canvas g) {
		for (XShape tempShape : listShapeTip) {
			// The preview shape is drawn in a fixed 116 by 116 box outside the board, at screen
			// position 518, 137.
			tempShape.drawSuspend_WH(g, 518, 137, 116, 116, 1);
		}
	}

	/** 绘制下落的形状 */
	private void drawArrayShape(Canvas g) {
		for (byte i = 0; i < listShape.size(); i++) {
			XShape tempShape = listShape.get(i);
			// Finished shapes are removed here, using the same i-- step as the fruit loop. A byte
			// index is enough because the list holds at most the one falling shape.
			if (tempShape.isDelete) {
				i--;
				tempShape.free();
				listShape.remove(tempShape);
			} else {
				tempShape.paint(g, tempShape.getX() + WINDOW_X, tempShape.getY() + WINDOW_Y);
			}
		}
	}

	/** 游戏窗口中形状落地 弹层, 单步消除过程,游戏逻辑检测 */
	public void callBack_DropSuccess(byte shapeType) {
		int delay = 2000;
		// 形状落地逻辑
		switch (shapeType) {
		case 8:
			wipeCount++;
			break;
		default:
			if (logic_LineFull()) {
				wipeCount++;
				break;
			}
			wipeCount = 0;
		}
		// listEachDestroyFruit is read here but not emptied; clearEachDestroyFruit is the method
		// that empties it.
		logic_DestroyTargetFruit(listEachDestroyFruit);
		logic_AddScore(listEachDestroyFruit);
		// 水果消除处理结果逻辑
		// 游戏是否完成的 胜利或失败检测
		if (checkIsComplete()) {
			XView_Play.view.gameWin(2000);
		} else if (!addStepLogic()) {
			if (listEachDestroyFruit.isEmpty()) {
				delay = 0;
			}
			if (checkIsWin()) {
				XView_Play.view.gameWin(delay);
			} else {
				XView_Play.view.gameLost((byte) 5, delay);
			}
		}
		// Combo sounds start at the second clear in a row: 2 to 5 each have their own sound, and 6
		// or more share the last one.
		switch (wipeCount) {
		case 0:
		case 1:
			break;
		case 2:
			CTools.soundPoolPlay(Common.SOUNDID_WIPECONTONE, 0, 1.0F);
			break;
		case 3:
			CTools.soundPoolPlay(Common.SOUNDID_WIPECONTTWO, 0, 1.0F);
			break;
		case 4:
			CTools.soundPoolPlay(Common.SOUNDID_WIPECONTTHREE, 0, 1.0F);
			break;
		case 5:
			CTools.soundPoolPlay(Common.SOUNDID_WIPECONTFOUR, 0, 1.0F);
			break;
		default:
			CTools.soundPoolPlay(Common.SOUNDID_WIPECONTFIVE, 0, 1.0F);
		}
	}

	/** 游戏窗口形状逻辑处理 */
	private void logic_UpdateShape() {
		// 下次出现的形状
		if (listShapeTip.isEmpty()) {
			// listTypeRefreshShape holds one entry per weighted copy, so a type listed with count
			// 3 is three times as likely as a type with count 1.
			int tempIndex = CTools.random(0, listTypeRefreshShape.size());
			XShape tempShape = new XShape(anmt_Fruit.getImg(), listTypeRefreshShape.get(tempIndex).byteValue());
			listShapeTip.add(tempShape);
		} else if (listShape.isEmpty()) {
			XShape tempShape = listShapeTip.get(0);
			// Centers the shape. Shift binds looser than minus, so a shape 3 columns wide gives
			// (10 - 3) >> 1 = 3.
			tempShape.infoMatrix.setIndexPositionX(LENGTH_W - tempShape.matrixShape[0].length >> 1);
			// Starts the shape above the board at y = -99.
			tempShape.infoMatrix.setIndexPositionY(-49 * 2 - 1);
			tempShape.groundY = tempShape.getGroundY();
			tempShape.state = XShape.STATE_FALL;
			listShapeTip.remove(tempShape);
			listShape.add(tempShape);
			// The preview is emptied here, so the next tick's logic() builds a new preview.
			XView_Play.view.control.reset();
		}
	}

	/** 游戏窗口某行被填满消除 */
	public boolean logic_LineFull() {
		byte[][] tempData = mapData;
		byte tempIndexLine;
		ArrayList<Byte> tempArrayFullLine = getArrayIndex_LineFull(tempData);
		boolean isOver;
		if (tempArrayFullLine == null || tempArrayFullLine.isEmpty()) {
			isOver = false;
		} else {
			// Full rows come back in ascending order. Clearing row r shifts only rows above r, so
			// later and larger indices still point at their rows. For example, with rows 5 and 7
			// full, clearing 5 leaves row 7 in place.
			for (byte i = 0; i < tempArrayFullLine.size(); i++) {
				tempIndexLine = tempArrayFullLine.get(i).byteValue();
				// Every value of the row goes into the destroyed list, so a full row of 10 cells
				// adds 10 entries.
				addEachDestroyFruit(tempData[tempIndexLine]); // 收集水果死亡数据
				removeLine(tempData, tempIndexLine); // 删除
				removeLineFruit(tempIndexLine); // remove_Line_Fruit
				removeIce(false, true, -1, tempIndexLine); // 删除冰块
			}
			CTools.soundPoolPlay(tempArrayFullLine.size() > 1 ? Common.SOUNDID_WIPEMANY : Common.SOUNDID_WIPEONE, 0, 1.0F);
			tempArrayFullLine.clear();
			isOver = true;
		}
		return isOver;
	}

	/** 游戏窗口中需要消除的目标水果，单步消除过程 */
	private void logic_DestroyTargetFruit(ArrayList<Byte> eachDestroy) {
		// 消除目标水果逻辑
		int[][] tempTargetFruit = getTargetFruit();
		// Nothing is counted when the level has no targets or nothing was destroyed.
		if (tempTargetFruit == null || (eachDestroy == null || eachDestroy.isEmpty())) {
			return;
		}
		for (byte value : eachDestroy) {
			for (int[] TarFruit : tempTargetFruit) {
				// Targets already at 0 are skipped, so a later target row with the same type can
				// take the hit. Each destroyed cell lowers at most one target by one.
				if (TarFruit[1] <= 0) {
					continue;
				}
				if (TarFruit[0] == value) {
					TarFruit[1]--;
					break;
				}
			}
		}
	}

	/** 游戏窗口中的单步消除分数处理 */
	private void logic_AddScore(ArrayList<Byte> eachDestroy) {
		// 游戏分数处理
		currentScore += eachDestroy.size() * 10;
	}

	/** 胜利检测 */
	private boolean checkIsComplete() {
		// A mid-game win needs the top star score (index 2). checkIsWin needs only the target
		// score. Both also require every target count to be 0, where the level has targets.
		if (getScore_current() < XView_Play.view.levelData.getLevelStarScore(2)) {
			return false;
		}
		int[][] tempTarget = getTargetFruit();
		// A level without target fruit is decided by its score alone.
		if (tempTarget == null) {
			return true;
		}
		for (int[] tempData : tempTarget) {
			if (tempData[1] > 0) {
				return false;
			}
		}
		return true;
	}

	/** 游戏胜利后调用弹层胜利检测 */
	public boolean checkIsWin() {
		if (getScore_current() < getScore_target()) {
			return false;
		}
		int[][] tempTarget = getTargetFruit();
		// A level without target fruit is decided by its score alone.
		if (tempTarget == null) {
			return true;
		}
		for (int[] tempData : tempTarget) {
			if (tempData[1] > 0) {
				return false;
			}
		}
		return true;
	}

	/** 游戏失败检测 */
	private boolean checkIsOutTime() {
		// A limit of 0 or less means no time limit. Seconds are truncated, so a 60-second limit
		// ends once gameTime reaches 61000 ms, because 61 > 60.
		boolean isOvertime;
		int tempLimitTime = XView_Play.view.levelData.getLimitTime();
		if (tempLimitTime <= 0) {
			isOvertime = false;
		} else {
			int tempCurrentTime = (int) (gameTime / 1000);
			isOvertime = tempCurrentTime > tempLimitTime;
		}
		return isOvertime;
	}

	private boolean checkIsOutStep() {
		// A limit of 0 or less means no step limit.
		int tempLimitStep = XView_Play.view.levelData.getLimitStep();
		return tempLimitStep > 0 && step >= tempLimitStep;
	}

	/**
	 * Returns false, without counting, once the limit is reached. With a limit of 20, the 20th
	 * drop raises step to 20 and the 21st drop returns false.
	 */
	public boolean addStepLogic() {
		if (checkIsOutStep()) {
			return false;
		}
		step++;// 每次下落形状后计数
		XLevelData data = XView_Play.view.levelData;
		byte temp;
		// 添加一组原型水果
		temp = data.getFruitDecomposeStep();
		// A period of N triggers on steps N, 2N, 3N and so on. A period of 0 or less turns the
		// event off.
		if (temp > 0 && step % temp == 0) {
			addFruitDecompose(listEachDestroyFruit);
		}
		// 添加果酱
		temp = data.getJamStep();
		if (temp > 0 && step % temp == 0) {
			addJam();
		}
		// 添加一组巧克力方块
		temp = data.getChocolateStep();
		if (temp > 0 && step % temp == 0) {
			// If a fruit is dying, the chocolate row waits 2000 ms, so that it does not shift the
			// board while the death animation plays.
			boolean isHaveDeath = false;
			for (XFruit f : listFruit) {
				if (f.state_current == XFruit.STATE_DEATH) {
					isHaveDeath = true;
					break;
				}
			}
			if (isHaveDeath) {
				// The delayed insert runs 2000 ms later on the main thread, between frames, and
				// free_restar cancels it.
				handler.postDelayed(new Runnable() {
					public void run() {
						// 添加巧克力方块
						addLineChocolate();
					}
				}, 2000);
			} else {
				// 添加巧克力方块
				addLineChocolate();
			}
		}
		return true;
	}

	/** 添加一行巧克力方块 */
	private void addLineChocolate() {
		byte[][] tempData = mapData;
		// The new row is inserted at the bottom, and everything above moves up one row.
		byte tempIndexLine = (byte) (tempData.length - 1);
		byte tempIndexType7 = 0;
		for (byte i = 0; i < tempData[tempIndexLine].length; i++) {
			// Finds the first chocolate (type 7) in the bottom row. If there is none, the index
			// stays 0, as it would for a 7 in column 0.
			if (tempData[tempIndexLine][i] == 7) {
				tempIndexType7 = i;
				break;
			}
		}
		byte[] tempValue;
		// An even index gives a new row with 7 in the odd columns, and an odd index gives 7 in the
		// even columns. Each row has LENGTH_W entries.
		if (tempIndexType7 % 2 == 0) {
			tempValue = new byte[] { -1, 7, -1, 7, -1, 7, -1, 7, -1, 7, };
		} else {
			tempValue = new byte[] { 7, -1, 7, -1, 7, -1, 7, -1, 7, -1, };
		}
		insertLine(tempData, tempIndexLine, tempValue);
		insertLineFruit(tempIndexLine, tempValue);
	}

	/** 添加原型水果 */
	private void addFruitDecompose(ArrayList<Byte> eachDestroy) {
		// Type 6 does not spread on a drop that destroyed any type 6.
		if (eachDestroy.contains((byte) 6)) {
			return;
		}
		final int indexFruit_PROTOTYPE = 6;
		ArrayList<Info_FruitDecompose> tempArrayInfo;
		tempArrayInfo = getArrayInfo_FruitDecompose(mapData, indexFruit_PROTOTYPE);
		if (tempArrayInfo != null) {
			for (int i = 0; i < tempArrayInfo.size(); i++) {
				Info_FruitDecompose info = tempArrayInfo.get(i);
				// Type 6 cells with no fruit next to them are freed and dropped, and the i-- step
				// keeps the loop aligned.
				if (info.arrayDir_Dec == null || info.arrayDir_Dec.size() <= 0) {
					info.free();
					tempArrayInfo.remove(info);
					i--;
				}
			}
			if (!tempArrayInfo.isEmpty()) {
				// Only one randomly chosen type 6 cell spreads per trigger.
				tempArrayInfo.get(CTools.random(0, tempArrayInfo.size())).Decompose();
				for (int i = 0; i < tempArrayInfo.size(); i++) {
					tempArrayInfo.get(i).free();
				}
				tempArrayInfo.clear();
			}
		}
	}

	private ArrayList<Info_FruitDecompose> getArrayInfo_FruitDecompose(byte[][] data, int indexFruit) {
		ArrayList<Info_FruitDecompose> tempList = null;
		for (byte i = 0; i < data.length; i++) {
			for (byte j = 0; j < data[i].length; j++) {
				if (data[i][j] == indexFruit) {
					if (tempList == null) {
						tempList = new ArrayList<Info_FruitDecompose>();
					}
					// Cells are stored as a flat index of row * width + column, so row 2, column 3
					// becomes 23.
					tempList.add(new Info_FruitDecompose(data, data[i].length * i + j));
				}
			}
		}
		return tempList;
	}

	/** 水果原型转化数据模型 */
	private class Info_FruitDecompose {
		private byte[][] data; // 所属背景数组
		private int indexPosition; // 当前坐标
		public ArrayList<Byte> arrayDir_Dec; // 四个方位是否有可以分解的水果

		private Info_FruitDecompose(byte[][] data, int indexPosition) {
			this.data = data;
			this.indexPosition = indexPosition;
			arrayDir_Dec = getArrayDir_FruitDecompose(data, indexPosition);
		}

		/**
		 * Directions are 0 up, 1 down, 2 left and 3 right. The border checks stop index arithmetic
		 * from wrapping: index 20 (row 2, column 0) going left would give 19, which is row 1,
		 * column 9, so that direction is skipped. Returns null when no neighbor holds fruit.
		 */
		private ArrayList<Byte> getArrayDir_FruitDecompose(byte[][] data, int indexPosition) {
			ArrayList<Byte> tempArray = null;
			int tempLength_W = data[0].length;
			int tempLength_H = data.length;
			for (byte dir = 0; dir < 4; dir++) {
				int tempPs = indexPosition;
				boolean tempIsBorder = false;
				switch (dir) {
				case 0:
					tempIsBorder = (tempPs / tempLength_W == 0);
					tempPs -= tempLength_W;
					break;
				case 1:
					tempIsBorder = (tempPs / tempLength_W == tempLength_H - 1);
					tempPs += tempLength_W;
					break;
				case 2:
					tempIsBorder = (tempPs % tempLength_W == 0);
					tempPs--;
					break;
				case 3:
					tempIsBorder = (tempPs % tempLength_W == tempLength_W - 1);
					tempPs++;
					break;
				}
				if (tempIsBorder) {
					continue;
				}
				byte tempValue = data[tempPs / tempLength_W][tempPs % tempLength_W];
				if (XFruit.isFruit(tempValue)) {
					if (tempArray == null) {
						tempArray = new ArrayList<Byte>();
					}
					tempArray.add(dir);
				}
			}
			return tempArray;
		}

		public void Decompose() {
			if (arrayDir_Dec == null || arrayDir_Dec.isEmpty()) {
				return;
			}
			int tempLength_W = data[0].length;
			// Picks one direction from those found, then turns the neighbor into type 6 in both
			// mapData and its XFruit.
			int tempDir = arrayDir_Dec.get(CTools.random(0, arrayDir_Dec.size())).byteValue();
			int tempIndex = indexPosition;
			switch (tempDir) {
			case 0:
				tempIndex -= tempLength_W;
				break;
			case 1:
				tempIndex += tempLength_W;
				break;
			case 2:
				tempIndex--;
				break;
			case 3:
				tempIndex++;
				break;
			}
			int tempIndex_X = tempIndex % tempLength_W;
			int tempIndex_Y = tempIndex / tempLength_W;
			data[tempIndex_Y][tempIndex_X] = 6;
			XGameWindow.this.getFruit(tempIndex_X, tempIndex_Y).changeType((byte) 6);

		}

		public void free() {
			data = null;
			if (arrayDir_Dec != null) {
				arrayDir_Dec.clear();
				arrayDir_Dec = null;
			}
		}
	}

	/** 传递水果种类 和坐标来充值游戏水果 */
	private void addJam() {
		ArrayList<Integer> list = getArrayInfo_Jam(mapData);
		if (list == null || list.isEmpty()) {
			return;
		}
		// After shuffling, the first 12 fruit cells are jam targets. If there are fewer than 12,
		// the rest get CTools.random(0, 180), where 180 is LENGTH_W * LENGTH_H.
		Collections.shuffle(list);
		int[] tempData = new int[12];
		// 原始信息 随即打乱
		for (byte i = 0; i < tempData.length; i++) {
			if (i >= list.size()) {
				tempData[i] = CTools.random(0, 180);
			} else {
				tempData[i] = list.get(i);
			}
		}
		final int from_Y = -50;
		int from_X = CTools.random(0, 400);
		for (int i : tempData) {
			// The mask keeps only the cell index and drops the packed type. The jam type is drawn
			// at random on the next lines instead.
			int indexPosition = (i & 0xffff);
			XEffect effect = new XEffect((byte) 12, -100, -100);
			int type = CTools.random(0, 6);
			effect.setJamType(type);
			effect.setJamPos(indexPosition);
			// Aims at the cell center with 47-pixel cells plus 25. For example, index 23 is column
			// 3, row 2, which gives x = 26 + 141 + 25 = 192 and y = 98 + 94 + 25 = 217.
			int to_X = WINDOW_X + indexPosition % LENGTH_W * 47;
			int to_Y = WINDOW_Y + indexPosition / LENGTH_W * 47;
			to_X += 25;
			to_Y += 25;
			int delay = CTools.random(10, 20);
			int time = CTools.random(2, 6);
			// All 12 effects start from the same random x, 50 pixels above the top edge, with
			// random delay and duration.
			effect.setTransform(from_X, from_Y, to_X, to_Y, delay, time, CTransform.Mode.once);
			XView_Play.addEffect(effect);
		}

	}

	private ArrayList<Integer> getArrayInfo_Jam(byte[][] data) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (byte i = 0; i < data.length; i++) {
			for (byte j = 0; j < data[i].length; j++) {
				byte value = data[i][j];
				if (!XFruit.isFruit(value)) {
					continue;
				}
				// The packing matches what addJam decodes: type in the high 16 bits, row * LENGTH_W +
				// column in the low bits, so addJam can use % and / LENGTH_W to recover the cell.
				int obj = value << 16;
				obj |= i * LENGTH_W + j;
				list.add(obj);
			}
		}
		return list;
	}

	/** 返回第一个停留的形状，就旋转 移动这一形状 */
	public XShape getDropShape() {
		if (listShape == null || listShape.isEmpty()) {
			return null;
		}
		return listShape.get(0);
	}

	/**
	 * A row is full when no cell is negative. The inner loop breaks at the first empty cell and
	 * only adds the row on reaching the last column. Returns null when no row is full, with rows
	 * in ascending order.
	 */
	private ArrayList<Byte> getArrayIndex_LineFull(byte[][] data) {
		ArrayList<Byte> tempList = null;
		for (byte i = 0; i < data.length; i++) {
			for (byte j = 0; j < data[i].length; j++) {
				if (data[i][j] < 0) {
					break;
				}
				if (j < data[i].length - 1) {
					continue;
				}
				if (tempList == null) {
					tempList = new ArrayList<Byte>();
				}
				tempList.add(i);
			}
		}
		return tempList;
	}

	/** 删除 */
	public void removeLine(byte[][] data, int indexLine) {
		for (byte i = (byte) indexLine; i >= 0; i--) {
			for (byte j = 0; j < data[i].length; j++) {
				data[i][j] = i > 0 ? data[i - 1][j] : -1;
			}
		}
	}

	/**
	 * Walks from row 0 down to indexLine, copying each row from the one below, and puts value into
	 * indexLine. The old top row is lost.
	 */
	private void insertLine(byte[][] data, int indexLine, byte[] value) {
		for (byte i = 0; i <= indexLine; i++) {
			for (byte j = 0; j < data[i].length; j++) {
				data[i][j] = (i != indexLine) ? data[i + 1][j] : value[j];
			}
		}
	}

	public void insertLineFruit(int indexLine, byte[] value) {
		int tempLine = indexLine;
		for (XFruit fruit : listFruit) {
			// Every fruit at or above the inserted row is lifted before the new fruit is added, so
			// the new fruit is not lifted.
			if (fruit.getIndexPosition_Y() <= tempLine) {
				fruit.setRise(fruit.getGroundY() - fruit.getH());
			}
		}
		for (byte i = 0; i < value.length; i++) {
			byte tempValue = value[i];
			if (tempValue < 0) {
				continue;
			}
			addFruit(tempValue, i, tempLine);
		}
	}

	public void addFruit(int type, int indexX, int indexY) {
		// The type doubles as the frame index in the fruit sheet.
		Bitmap tempBmp = anmt_Fruit.getImg()[type];
		int tempIndexPosition = indexY * LENGTH_W + indexX;
		XFruit tempFruit = new XFruit(tempBmp, type, tempIndexPosition);
		listFruit.add(tempFruit);
	}

	public void removeLineFruit(int indexLine) {
		for (short i = 0; i < listFruit.size(); i++) {
			XFruit tempFruit = listFruit.get(i);
			if (tempFruit.getIndexPosition_Y() == indexLine) {
				// Fruit is only marked here; it leaves listFruit in drawBgArrayFruit once
				// isDelete() reports true.
				tempFruit.setAnteMortem();
			}
		}
	}

	public void removeFruit(int indexX, int indexY) {
		getFruit(indexX, indexY).setDeath(false);
	}

	public XFruit getFruit(int indexX, int indexY) {
		XFruit fruit;
		// This is a linear search by grid position. It prints a message and returns null when no
		// fruit is at that cell.
		Iterator<XFruit> iterator = listFruit.iterator();
		while (iterator.hasNext()) {
			fruit = iterator.next();
			if (fruit.getIndexPosition_X() == indexX && fruit.getIndexPosition_Y() == indexY) {
				return fruit;
			}
		}
		System.out.println("获取水果失败\nindexX=" + indexX + " indexY=" + indexY);
		return null;
	}

	public void addEachDestroyFruit(byte[] type) {
		for (byte value : type) {
			addEachDestroyFruit(value);
		}
	}

	public void addEachDestroyFruit(byte type) {
		listEachDestroyFruit.add(type);
	}

	public void clearEachDestroyFruit() {
		if (!listEachDestroyFruit.isEmpty()) {
			listEachDestroyFruit.clear();
		}
	}

	/**
	 * Both flags remove ice in the given column or row; line_X alone removes a column; lin_Y alone
	 * removes a row; neither removes one cell. Each removed ice adds type 8 to the destroyed list
	 * and an effect at the cell center.
	 */
	public void removeIce(boolean line_X, boolean lin_Y, int indexX, int indexY) {
		if (listIce == null || listIce.isEmpty()) {
			return;
		}
		byte[] value;
		for (short i = 0; i < listIce.size(); i++) {
			value = listIce.get(i);
			boolean temp;
			if (line_X && lin_Y) {
				temp = (value[0] == indexX || value[1] == indexY);
			} else if (line_X) {
				temp = (value[0] == indexX);
			} else if (lin_Y) {
				temp = (value[1] == indexY);
			} else {
				temp = (value[0] == indexX && value[1] == indexY);
			}

			if (!temp) {
				continue;
			}
			// The i-- step keeps the next entry from being skipped. value is still used after
			// removal to place the effect.
			i--;
			listIce.remove(value);
			addEachDestroyFruit((byte) 8);

			// 粒子效果
			byte tempType = 8;
			int tempCellW = anmt_Fruit.getImgW();
			int tempCellH = anmt_Fruit.getImgH();
			int tempX = WINDOW_X + value[0] * tempCellW;
			int tempY = WINDOW_Y + value[1] * tempCellH;

			tempX += (tempCellW >> 1);
			tempY += (tempCellH >> 1);

			XView_Play.addEffect(tempType, tempX, tempY);
		}
	}

	public byte getLevelStar() {
		int currentScore = getScore_current();
		int star;
		XLevelData data = XView_Play.view.levelData;
		// Star thresholds are checked from highest to lowest. With thresholds 1000, 2000 and 3000,
		// a score of 2500 gets 2 stars.
		if (currentScore >= data.getLevelStarScore(2)) {
			star = 3;
		} else if (currentScore >= data.getLevelStarScore(1)) {
			star = 2;
		} else if (currentScore >= data.getLevelStarScore(0)) {
			star = 1;
		} else {
			star = 0;
		}
		return (byte) star;
	}

	public int[][] getTargetFruit() {
		return targetFruit;
	}

	public int getScore_current() {
		return currentScore;
	}

	public int getScore_target() {
		return XView_Play.view.levelData.getTargetScore();
	}

	/**
	 * Each data row is {type, count} and adds count copies of type before the list is shuffled.
	 * The fruit list is built here but not read elsewhere in this class.
	 */
	private void initRefresh_FruitShape(byte[][] fruitData, byte[][] shapeData) {
		listTypeRefreshFruit = new ArrayList<Byte>();
		for (byte[] data : fruitData) {
			for (int i = 0; i < data[1]; i++) {
				listTypeRefreshFruit.add(data[0]);
			}
		}
		Collections.shuffle(listTypeRefreshFruit);
		listTypeRefreshShape = new ArrayList<Byte>();
		for (byte[] data : shapeData) {
			for (int i = 0; i < data[1]; i++) {
				listTypeRefreshShape.add(data[0]);
			}
		}
		Collections.shuffle(listTypeRefreshShape);
	}

	private void init_Ice(byte[][] data) {
		if (data == null) {
			return;
		}
		for (byte[] value : data) {
			// Entries that are not exactly two values, or that are negative, are skipped. An entry
			// past the board stops the loop, but entries already added stay.
			if (value.length != 2 || value[0] < 0 || value[1] < 0) {

				continue;
			}
			if (value[0] >= LENGTH_W || value[1] >= LENGTH_H) {
				System.out.println("冰块数据错误");
				CTools.PrintArray(data);
				return;
			}
			if (listIce == null) {
				listIce = new ArrayList<byte[]>();
			}
			listIce.add(value);
		}
	}

	private void init_Fruit(byte[][] data) {
		listFruit = new ArrayList<XFruit>();
		for (byte i = 0; i < data.length; i++) {
			for (byte j = 0; j < data[i].length; j++) {
				byte tempValue = data[i][j];
				if (tempValue < 0) {
					continue;
				}
				addFruit(tempValue, j, i);
			}
		}
	}

	public void init_restar() {
		step = 0;
		gameTime = 0;
		currentScore = 0;
		isUpdateShape = true;
		wipeCount = 0;
		XLevelData tempLevelData = XView_Play.view.levelData;
		// 初始化游戏目标
		int[][] tempData_TargetFruit = tempLevelData.getTargetFruit();
		if (tempData_TargetFruit != null) {
			// Targets and the map are copied element by element, so the counts and cells changed
			// during play stay out of the level data arrays.
			targetFruit = new int[tempData_TargetFruit.length][];
			for (byte i = 0; i < targetFruit.length; i++) {
				targetFruit[i] = new int[tempData_TargetFruit[i].length];
				for (byte j = 0; j < targetFruit[i].length; j++) {
					targetFruit[i][j] = tempData_TargetFruit[i][j];
				}
			}
		}
		// 初始化关卡设置
		initRefresh_FruitShape(tempLevelData.getRefreshFruitData(), tempLevelData.getRefreshShapeData());
		init_Ice(tempLevelData.getIceData());
		// 初始化关卡背景
		byte[][] tempData_BgFruit = tempLevelData.getMapData();
		mapData = new byte[tempData_BgFruit.length][];
		for (byte i = 0; i < mapData.length; i++) {
			mapData[i] = new byte[tempData_BgFruit[i].length];
			for (byte j = 0; j < mapData[i].length; j++) {
				mapData[i][j] = tempData_BgFruit[i][j];
			}
		}
		// On a size mismatch, the method returns before building fruit.
		if (mapData.length != LENGTH_H || mapData[0].length != LENGTH_W) {
			System.out.println("背景数组数据格式错误");
			return;
		}
		// addFruit takes bitmaps from anmt_Fruit, so init must create the animation before this
		// runs.
		init_Fruit(mapData);
	}

	public void free_restar() {
		// Cancels a pending delayed chocolate row, so it cannot run against a cleared or new
		// board.
		handler.removeCallbacksAndMessages(null);
		if (listTypeRefreshFruit != null) {
			listTypeRefreshFruit.clear();
			listTypeRefreshFruit = null;
		}
		if (listTypeRefreshShape != null) {
			listTypeRefreshShape.clear();
			listTypeRefreshShape = null;
		}
		if (targetFruit != null) {
			for (byte i = 0; i < targetFruit.length; i++) {
				targetFruit[i] = null;
			}
			targetFruit = null;
		}
		if (mapData != null) {
			for (byte i = 0; i < mapData.length; i++) {
				mapData[i] = null;
			}
			mapData = null;
		}
		if (listIce != null) {
			listIce.clear();
			listIce = null;
		}
		if (listFruit != null) {
			for (XFruit fruit : listFruit) {
				fruit.free();
			}
			listFruit.clear();
			listFruit = null;
		}
		if (listShapeTip != null) {
			// The shape lists are emptied but kept, because init_restar does not recreate them.
			listShapeTip.clear();
		}
		if (listShape != null) {
			listShape.clear();
		}
	}

	private void init() {
		anmt_Fruit = new CAnimation(CTools.initBitmap("play/fruits.png"), 11, 1);
		anmt_blocks = new CAnimation(CTools.initBitmap("play/blocks.png"), 2, 1);
		// These lists are created only here, so they must exist before init_restar, which reads
		// and fills them.
		listShapeTip = new ArrayList<XShape>();
		listShape = new ArrayList<XShape>();
		listEachDestroyFruit = new ArrayList<Byte>();
		init_restar();
	}

	/**
	 * Frees the level state first, then the animations and the lists that init created.
	 */
	public void free() {
		free_restar();
		if (anmt_Fruit != null) {
			anmt_Fruit.free();
			anmt_Fruit = null;
		}
		if (anmt_blocks != null) {
			anmt_blocks.free();
			anmt_blocks = null;
		}
		if (listShapeTip != null) {
			for (XShape shape : listShapeTip) {
				shape.free();
			}
			listShapeTip = null;
		}
		if (listShape != null) {
			for (XShape shape : listShape) {
				shape.free();
			}
			listShape.clear();
			listShape = null;
		}
		if (listEachDestroyFruit != null) {
			listEachDestroyFruit.clear();
			listEachDestroyFruit = null;
		}
	}
}
