/*
 * Draws the level-select status panel, showing stamina with its recovery countdown and the seed
 * count, and turns taps on it into a stamina purchase or opening the shop. The constructor loads
 * the bitmaps through init, reads the saved level and seed count from UserInfo and prepares the
 * stamina countdown, so paint and touchEvent only work between construction and free. Stamina
 * values are static fields of XRecoverLife, and the seed count is static too, shared by every
 * instance.
 */
package com.special.select;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Toast;

import com.other.Common;
import com.other.ViewBuyTip;
import com.special.c.CButton;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.UserInfo;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class XUI {
	// 数字图片
	public Bitmap[] nums_bmp;
	// 按钮：0-体力背景,1-果实背景
	private CButton[] button_bg;
	// 按钮：心形,果实
	private CButton button_heart,button_seed;
	// 体力恢复
	public static XRecoverLife Recoverhp;
	/**
	 * Seed count drawn by drawSeed; being static, free leaves it untouched.
	 */
	public static int num_seed;
	/**
	 * Saved level, read with 1 as the default when nothing is stored.
	 */
	public int num_level;

	public XUI() {
		init();// 初始化图片变量
		num_level = UserInfo.getLevel(1);// 初始化关卡数
		num_seed = UserInfo.getSeedNum();// 初始化果实数
		XRecoverLife.initLifeCD();
	}

	public void paint(Canvas canvas) {
		// Panel positions are in the unscaled 640-wide design space; the calling view applies the
		// screen scale before this runs.
		drawLife(canvas, 6, 10);// 绘制体力
		drawSeed(canvas, 6, 100);// 绘制果实
	}

	// 绘制体力
	private void drawLife(Canvas canvas, float tempX, float tempY) {
		button_bg[0].paint(canvas, tempX, tempY);
		tempX += 0;
		tempY += 10;
		button_heart.paint(canvas, Common.matrix, tempX, tempY);
		tempX += 36;
		tempY += 8;
		// The nums_bmp[2] strip is cut into ten equal cells, one per digit.
		Bitmap tempBmpNum = nums_bmp[2];
		CTools.drawNum(canvas, tempX, tempY, XRecoverLife.currentLife + "", tempBmpNum,
				tempBmpNum.getWidth() / 10, tempBmpNum.getHeight());
		tempX = tempX + 109;
		tempY = tempY + 2;
		// This strip is cut into 11 equal cells rather than 10.
		tempBmpNum = nums_bmp[1];
		// countdown_life is split into minutes and seconds: 125 gives 2 and 5, drawn as 02 and 05.
		int minute = XRecoverLife.countdown_life / 60;
		int second = XRecoverLife.countdown_life % 60;
		// 体力恢复倒计时：分和秒
		CTools.drawNum(canvas, tempX, tempY, String.format("%02d", minute),
				String.format("%02d", second),
				tempBmpNum, tempBmpNum.getWidth() / 11, tempBmpNum.getHeight());
	}

	// 绘制果实
	public void drawSeed(Canvas canvas, float tempX, float tempY) {
		button_bg[1].paint(canvas, tempX, tempY);
		tempX += 10;
		tempY -= 5;
		button_seed.paint(canvas, Common.matrix, tempX, tempY);
		tempX += 135;
		tempY += 25;
		Bitmap tempBmpNum = nums_bmp[1];
		CTools.drawNum(canvas, tempX, tempY, num_seed+"", tempBmpNum,
				tempBmpNum.getWidth() / 11, tempBmpNum.getHeight());
	}
	
	/**
	 * Every button sees every event so each can track its own press and release; only ACTION_UP
	 * acts on a completed tap.
	 */
	public void touchEvent(MotionEvent event) {
		button_heart.touchMonitoring(event);
		button_seed.touchMonitoring(event);
		for(CButton btn:button_bg)
		btn.touchMonitoring(event);
		
		switch(event.getAction()){
		case MotionEvent.ACTION_UP:
			// 判断哪个按钮被点击了
			if (button_heart.isTouchDownUpOnce()
					|| button_bg[0].isTouchDownUpOnce()) {
				// 得到缺少的体力数量
				int lostLife = UserInfo.default_life -XRecoverLife.currentLife;
				if (lostLife > 0) {
					Common.ShowBuy(
							ViewBuyTip.TYPE_LIFE,
							new ViewBuyTip.BuyListener() {

								@Override
								public void confirm() {

								}

								@Override
								public void cancel() {

								}

								@Override
								public void success(int price, int orderKey) {
									// The shown stamina is reloaded from storage, so it changes
									// only if the purchase saved a new value there.
									XRecoverLife.currentLife = UserInfo
											.getLife();
								}

								@Override
								public void fail() {

								}
							}, 10, 1);
				} else {
					Toast.makeText(YActivity.Activity, "体力充沛,无需购买",
							Toast.LENGTH_SHORT).show();
				}
			} else if (button_seed.isTouchDownUpOnce()
					|| button_bg[1].isTouchDownUpOnce()) {
				// Heart taps are checked first, so if both areas report a tap the purchase path
				// wins over the shop.
				Common.ShowShop();
			}
			break;
		}
	}

	// 初始化
	private void init() {
		nums_bmp = new Bitmap[5];
		// Loads common/num0.png to num4.png into slots 0 to 4.
		for (byte i = 0; i < nums_bmp.length; i++) {
			Bitmap bmp = CTools.initBitmap("common/num" + i + ".png");
			// Only the slot-3 strip is scaled to twice its size, with filtering off.
			if (i == 3)
				bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() * 2,
						bmp.getHeight() * 2, false);
			nums_bmp[i] = bmp;
		}
		// Both panel buttons share one background bitmap; drawLife and drawSeed place them at
		// different positions.
		Bitmap tempBmp = CTools.initBitmap("select/ui_bg.png");
		button_bg = new CButton[2];
		for (byte i = 0; i < button_bg.length; i++){
			button_bg[i] = new CButton(tempBmp);
			button_bg[i].isDynamic = false;
		}

		button_heart = new CButton(CTools.initBitmap("select/icon_heart.png"));
		button_seed = new CButton(CTools.initBitmap("select/icon_seed.png"));
	}

	// 释放
	public void free() {
		// Each part is nulled after release, so a second call skips it; the number bitmaps are
		// only dropped, while buttons get their own free.
		if (nums_bmp != null) {
			for (byte i = 0; i < nums_bmp.length; i++) {
				nums_bmp[i] = null;
			}
			nums_bmp = null;
		}
		if (button_bg != null) {
			for(byte i=0;i<button_bg.length;i++){
				button_bg[i].free();
				button_bg[i] = null;
			}
			button_bg = null;
		}
		if (button_heart != null) {
			button_heart.free();
			button_heart = null;
		}
		if (button_seed != null) {
			button_seed.free();
			button_seed = null;
		}
	}
}
