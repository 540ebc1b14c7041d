/*
 * Loads one level from a text asset into fields that the getters return. The file is split on ';'
 * and each statement is recognised by the word before its first bracket. The matching CTools
 * helper then pulls its numbers out. Statements may come in any order, an unknown name is ignored,
 * and a repeated one overwrites the earlier value. A field whose statement is missing keeps its
 * Java default.
 */
package com.special.play;

import com.special.c.CTools;

/**
 * 关卡数据，读取 assets/level/level_关卡.txt
 * 
 * 语句以;分隔，可用//注释，不写的数值为0、冰块为null：
 * star{一星,二星,三星}; score[目标分数]; target{{水果类型,数量},...};
 * step[限制步数]; time[限制秒数]; fruit{{水果类型,权重},...}; shape{{形状类型,权重},...};
 * ice{{x,y},...}; decompose[原型水果间隔步数]; jam[果酱间隔步数]; chocolate[巧克力间隔步数];
 * map{{10个格子},...18行}（-1为空）
 */
public class XLevelData {
	private int level;
	private int[] levelStarScore; // 三颗星的分数
	private int targetScore; // 目标分数
	private int[][] targetFruit; // 目标水果{类型, 数量}
	private int limitStep; // 限制步数
	private int limitTime; // 限制时间（秒）
	private byte[][] refreshFruitData; // 刷新水果{类型, 权重}
	private byte[][] refreshShapeData; // 刷新形状{类型, 权重}
	private byte[][] iceData; // 冰块{x, y}
	private byte[][] mapData; // 背景水果
	private byte fruitDecomposeStep;
	private byte jamStep;
	private byte chocolateStep;

	public XLevelData(int level) {
		this.level = level;
		init();
	}

	private void init() {
		// Splitting happens before comments are stripped, so any text after a ';' inside a //
		// comment is read as a new statement.
		String[] tempStrs = CTools.readFile("level/level_" + level + ".txt").split(";");
		for (String str : tempStrs) {
			// 语句名为括号前的部分
			String name = str.replaceAll("//.*", "").replaceAll("\\s+", "").split("[\\[{]")[0];
			if (name.equals("star")) {
				levelStarScore = CTools.get1DIntegerArray(str);
			} else if (name.equals("score")) {
				targetScore = CTools.getInter(str);
			} else if (name.equals("target")) {
				targetFruit = CTools.get2DIntegerArray(str);
			} else if (name.equals("step")) {
				limitStep = CTools.getInter(str);
			} else if (name.equals("time")) {
				limitTime = CTools.getInter(str);
			} else if (name.equals("fruit")) {
				refreshFruitData = CTools.get2DByteArray(str);
			} else if (name.equals("shape")) {
				refreshShapeData = CTools.get2DByteArray(str);
			} else if (name.equals("ice")) {
				iceData = CTools.get2DByteArray(str);
			} else if (name.equals("decompose")) {
				// Narrowed to byte, so step counts above 127 wrap to negative values.
				fruitDecomposeStep = (byte) CTools.getInter(str);
			} else if (name.equals("jam")) {
				jamStep = (byte) CTools.getInter(str);
			} else if (name.equals("chocolate")) {
				chocolateStep = (byte) CTools.getInter(str);
			} else if (name.equals("map")) {
				mapData = CTools.get2DByteArray(str);
			}
		}
	}

	public int getLevel() {
		return level;
	}

	public int getLevelStarScore(int i) {
		// Index 0 is the one-star score; this throws when the level has no star statement.
		return levelStarScore[i];
	}

	public int getTargetScore() {
		return targetScore;
	}

	public int[][] getTargetFruit() {
		return targetFruit;
	}

	public int getLimitStep() {
		return limitStep;
	}

	public int getLimitTime() {
		return limitTime;
	}

	public byte[][] getRefreshFruitData() {
		return refreshFruitData;
	}

	public byte[][] getRefreshShapeData() {
		return refreshShapeData;
	}

	public byte[][] getIceData() {
		return iceData;
	}

	public byte[][] getMapData() {
		return mapData;
	}

	public byte getFruitDecomposeStep() {
		return fruitDecomposeStep;
	}

	public byte getJamStep() {
		return jamStep;
	}

	public byte getChocolateStep() {
		return chocolateStep;
	}

	public void free() {
		levelStarScore = null;
		targetFruit = null;
		refreshFruitData = null;
		refreshShapeData = null;
		iceData = null;
		mapData = null;
	}
}
