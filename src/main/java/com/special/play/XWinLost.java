/*
 * Shows the result overlay after a level ends and handles its two buttons. setWin must run before
 * paint: it fills the two visible buttons, picks a star image per slot and plays the win or loss
 * sound. paint draws the dimmed snapshot, then on a win a rotating light and a burst animation
 * that plays once, then the stars and title. The stars and title grow from scale 0 to 2 in steps
 * of 0.2, which takes 10 frames. touchMonitoring feeds both buttons and, on release, loads the
 * next level, retries, or opens the level-select screen.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import com.other.Common;
import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CTools;
import com.special.select.XView_Select;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class XWinLost {
	private boolean isWin;
	private Bitmap bmp_light0; // 转动的光
	private float starScale; // 星星缩放系数
	private boolean isShowLight0; // 是否显示光1
	private CAnimation anmt_light1; // 放大的结束光

	private CAnimation anmt_font; // 字体

	private CButton[] button; // 实际的二个按钮
	private Bitmap[] bmp_stars; // 三颗星,最终显示
	/**
	 * Holds all three button images; setWin copies two of them into button.
	 */
	private CButton[] buttonRes;
	
	/**
	 * Entries 0 and 1 come from the first star sheet and entries 2 and 3 from the second; the even
	 * entry is used for an earned star.
	 */
	private Bitmap[] bmp_starRes;
	
	/**
	 * Advances by 2 degrees each frame and wraps at 360.
	 */
	private short angle_light0;
	/**
	 * Offsets from the centre (320, 380), multiplied by the current starScale.
	 */
	private final short[][] offsetStar = { { -120, -30 }, { -75, -90 },
			{ -40, -70 } }; // 星星的偏差

	public XWinLost() {
		init();
	}

	// ///////////////////////////////////////////////////////////////////////

	public void paint(Canvas canvas) {
		canvas.drawBitmap(XView_Play.view.ScreenBmp, 0, 0, null);
		// Alpha 0xBB is a darker dim than the pause menu's 0xAA.
		canvas.drawColor(0xBB000000);
		// //光和星星
		drawLight(canvas);
		// //按钮
		drawButton(canvas);
	}

	private void drawLight(Canvas canvas) {
		Matrix matrix = Common.matrix;
		int centerX = 320;
		int centerY = 380;
		if (isWin) {
			// 转动的光
			int tempX = centerX - bmp_light0.getWidth() / 2;
			int tempY = centerY - bmp_light0.getHeight() / 2;
			matrix.setTranslate(tempX, tempY);
			matrix.postRotate(angle_light0, centerX, centerY);
			// Scales by 4 about the centre after rotating, so the light turns in place.
			matrix.postScale(4, 4, centerX, centerY);
			canvas.drawBitmap(bmp_light0, matrix, null);
			angle_light0 += 2;
			angle_light0 %= 360;
			// 结束光
			if (isShowLight0) {
				tempX = centerX - anmt_light1.getImgW() / 2;
				tempY = centerY - anmt_light1.getImgH() / 2;
				matrix.setTranslate(tempX, tempY);
				matrix.postScale(4, 4, centerX, centerY);
				anmt_light1.paint(canvas, matrix, null);
				// The burst stops being drawn once its last frame has been shown; reset re-arms
				// it.
				if (anmt_light1.getFrame() >= anmt_light1.getFrameLength() - 1) {
					isShowLight0 = false;
				} else {
					anmt_light1.refresher();
				}
			}
		}
		// 星星
		starScale = Math.min(2.0f, starScale + 0.2f);
		for (byte i = 0; i < bmp_stars.length; i++) {
			// At full scale, star 0 lands at (320 - 240, 380 - 60) = (80, 320).
			int tempX = (int) (centerX + offsetStar[i][0] * starScale);
			int tempY = (int) (centerY + offsetStar[i][1] * starScale);
			matrix.setTranslate(tempX, tempY);
			// Each star scales about its own top-left corner, so it grows down and to the right
			// from its position.
			matrix.postScale(starScale, starScale, tempX, tempY);
			canvas.drawBitmap(bmp_stars[i], matrix, null);
		}
		// 字体
		float tempScale = starScale;
		int tempW = (int) (anmt_font.getImgW() * tempScale);
		// Centres the scaled title; a 200-wide image at scale 2 is 400 wide, giving x = 120.
		int tempX = 640 - tempW >> 1;
		int tempY = 80;
		matrix.setTranslate(tempX, tempY);
		matrix.postScale(tempScale, tempScale, tempX, tempY);
		// Frame 0 is the win title and frame 1 the loss title.
		anmt_font.setFrame(isWin ? 0 : 1);
		anmt_font.paint(canvas, matrix, null);
	}

	private void drawButton(Canvas canvas) {
		// Both buttons share the first button's centred x and are placed 150 apart, starting at y
		// 620.
		int tempX = 640 - button[0].getW() >> 1;
		int tempY = 620;
		for (byte i = 0; i < button.length; i++) {
			CButton btn = button[i];
			btn.paint(canvas, Common.matrix, tempX, tempY + i
					* (150));
		}
	}

	public void touchMonitoring(MotionEvent event) {
		for (CButton btn : button) {
			btn.touchMonitoring(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			XView_Play view = XView_Play.view;
			if (button[0].isTouchDownUpOnce()) { // 当成功时是[下一关]、处于失败时是[再试一次]
				if (isWin) {
					int level = view.levelData.getLevel();
					// After level 36 there is no next level, so the player goes to level select
					// instead.
					if (level > 36) {
						YActivity.Activity
								.changeView(new XView_Select(
										YActivity.Activity));
						break;
					} else {
						// The finished level's data is replaced before reStar(false), which
						// restarts without spending a life.
						view.levelData.free();
						view.levelData = new XLevelData(level + 1);
						view.reStar(false);
					}
				} else {
					// Retrying spends a life; if none is left, reStar returns and this screen
					// stays.
					view.reStar(true);
				}
				Common.SetMusicSound();
			} else if (button[1].isTouchDownUpOnce()) { // 处于成功时是[选关界面]，失败时是[返回]
				YActivity.Activity
						.changeView(new XView_Select(
								YActivity.Activity));
			}
			break;
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	/**
	 * 设置赢
	 * @param isWin true=胜利,false=失败
	 * @param star 获得星星多少
	 */
	public void setWin(boolean isWin, int star) {
		System.out.println(isWin+"//获得星星+"+star);
		this.isWin = isWin;
		// 成功与失败，按钮不一样
		button[0] = buttonRes[isWin ? 1 : 0];
		// The second slot is always buttonRes[2]; the first is buttonRes[1] on a win and
		// buttonRes[0] on a loss.
		button[1] = buttonRes[2];
		// 0-3对应的星星对不上号
		star = isWin ? star : 0;
		for (byte i = 0; i < bmp_stars.length; i++) {
			// With star = 2, slots 0 and 1 pick entry 0, and slot 2 picks 1 + 2 = 3.
			int tempIndex = (star > i) ? 0 : 1;
			tempIndex += i / 2 * 2;
			bmp_stars[i] = bmp_starRes[tempIndex];
		}
		reset();
		CTools.mediaPlayerClose();
		CTools.soundPoolPlay(!isWin ? Common.SOUNDID_LOST : Common.SOUNDID_WIN, 0, 1); 
	}

	/**
	 * 重置
	 */
	private void reset() {
		starScale = 0;
		// Restarts the growth and the burst animation each time a result is shown.
		isShowLight0 = true;
		anmt_light1.setFrame(0);
	}

	/**
	 * 初始化
	 */
	private void init() {
		// //光
		bmp_light0 = CTools.initBitmap("play/winlost/light_0.png"); // 旋转光
		anmt_light1 = new CAnimation(CTools
				.initBitmap("play/winlost/light_1.png"), 5, 1); // 结束的大光
		// //按钮
		CAnimation anmt = new CAnimation(CTools
				.initBitmap("play/winlost/button.png"), 1, 3);
		button = new CButton[2];
		buttonRes = new CButton[3];
		for (byte i = 0; i < buttonRes.length; i++) {
			buttonRes[i] = new CButton(anmt.getImg()[i]);
		}
		anmt=null;
		// //星星
		bmp_stars = new Bitmap[3];
		bmp_starRes = new Bitmap[4];
		for (byte i = 0; i < bmp_starRes.length; i++) {
			// A new sheet is loaded on each even index; the following odd index reuses it for its
			// second frame.
			if (i%2 == 0) {
				anmt = new CAnimation(CTools
						.initBitmap("play/winlost/star_" + (i / 2) + ".png"), 2, 1);
			}
			bmp_starRes[i] = anmt.getImg()[i % 2];
		}
		// //字体【成功、失败】
		anmt_font = new CAnimation(CTools.initBitmap("play/winlost/font.png"),
				1, 2);
	}

	public void free() {
		bmp_light0 = null;
		if (anmt_light1 != null) {
			anmt_light1.free();
			anmt_light1 = null;
		}
		button = null;
		if (buttonRes != null) {
			for (byte i = 0; i < buttonRes.length; i++) {
				buttonRes[i].free();
				buttonRes[i]=null;
			}
			buttonRes = null;
		}
		bmp_stars = null;
		if (bmp_starRes != null) {
			for (byte i = 0; i < bmp_starRes.length; i++)
				bmp_starRes[i] = null;
			bmp_starRes = null;
		}
		if (anmt_font != null) {
			anmt_font.free();
			anmt_font = null;
		}
	}
}
