/*
 * Builds four animated fruit sprites at randomized spots along the bottom of a 640x960 layout and
 * draws them on each paint call. Each sprite advances its own animation only on some paints, so
 * each one runs at its own speed. free must be the last call, since it nulls the list that paint
 * walks.
 */
package com.special.menu;

import android.graphics.Canvas;

import com.special.c.CAnimation;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.YActivity;

import java.util.ArrayList;

//动画精灵
public class XFruitAnimation {
	public XFruitAnimation() {
		init();
	}

	private ArrayList<XSprite> fruitsAnmt;

	// 绘制
	public void paint(Canvas c) {
		for (byte i = 0; i < fruitsAnmt.size(); i++) {
			fruitsAnmt.get(i).paint(c);
		}
	}

	private void init() {
		fruitsAnmt = new ArrayList<XFruitAnimation.XSprite>();
		for (byte i = 0; i < 4; i++) {
			CAnimation anmt = new CAnimation(CTools.initBitmap("menu/fruitAnmt_" + i + ".png"), 3, 1);
			int tempX = 0, tempY = 0;
			switch (i) {
			case 0:
				tempX = CTools.random(10, 100);
				tempY = CTools.random(730, 800);
				break;
			case 1:
				tempX = CTools.random(400, 500);
				tempY = CTools.random(720, 760);
				break;
			case 2:
				tempX = CTools.random(200, 300);
				tempY = CTools.random(750, 800);
				break;
			case 3:
				tempX = 640 - anmt.getImgW();
				tempY = 960 - anmt.getImgH();
				// Sprite 3 is anchored to the bottom-right corner, then raised by up to 40.
				tempY = CTools.random(tempY - 40, tempY);
				break;
			}
			// 根据比例处理Y坐标
			tempY = (int) ((int) (tempY / YActivity.screenW_ratio) * YActivity.screenH_ratio);
			anmt.isPingPong = CTools.random(50);

			fruitsAnmt.add(new XSprite(anmt, tempX, tempY));
		}

	}

	public void free() {
		if (fruitsAnmt != null) {
			for (byte i = 0; i < fruitsAnmt.size(); i++) {
				fruitsAnmt.get(i).free();
			}

			fruitsAnmt.clear();
			fruitsAnmt = null;
		}

	}
	public class XSprite {
		public XSprite(CAnimation anmt, float x, float y) {
			this.x = x;
			this.y = y;
			this.anmt = anmt;
			playRate = (byte) CTools.random(1, 4);
		}

		private CAnimation anmt;
		// timer
		private int count;
		public float x, y;
		// 播放间隔，帧率
		private byte playRate;

		// paint
		public void paint(Canvas c) {
			anmt.paint(c, x, y);
			// With playRate 3 the frame advances on counts 0, 3, 6 and so on, so this sprite
			// animates at a third of the paint rate.
			if (count % playRate == 0) {
				anmt.refresher();
			}
			// When count overflows to a negative value it restarts at 0, so the modulo above only
			// sees non-negative counts.
			count = Math.max(0, count + 1);
		}

		// free
		public void free() {
			if (anmt != null) {
				anmt.free();
				anmt = null;
			}
		}
	}

}
