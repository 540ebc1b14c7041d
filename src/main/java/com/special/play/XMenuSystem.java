/*
 * Shows the in-game pause menu and acts on its taps. paint draws the play screen's snapshot
 * (XView_Play.view.ScreenBmp) under a dim layer, centres the enlarged background panel in the
 * 640x960 design space, stacks the option buttons inside it and puts the X button at the panel's
 * top-right corner. touchEvent passes each event to every button and then, on release, acts on a
 * completed tap. The code relies on XView_Play.view being set and on its snapshot being taken
 * before the play state switches to the menu.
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
import com.special.menu.XView_MenuMain;
import com.special.tetris_mobile_sdels_dt.YActivity;

/**
 * 游戏中的菜单系统
 * 
 */
public class XMenuSystem {
	private Bitmap bmp_bg;
	private CButton[] buttons_option; // 选项按扭
	private Bitmap bmp_fork; // 对号

	private CButton button_exit; // X按钮

	public XMenuSystem() {
		init();
	}

	/**
	 * 显示
	 * 
	 * @param canvas
	 */
	public void paint(Canvas canvas) {
		// //底色
		canvas.drawBitmap(XView_Play.view.ScreenBmp, 0, 0, null);
		// Alpha 0xAA over black darkens the snapshot so the panel stands out.
		canvas.drawColor(0xAA000000);
		// 背景的坐标以及宽、高
		int tempbgW = bmp_bg.getWidth();
		int tempbgH = bmp_bg.getHeight();
		// Subtraction binds tighter than the shift, so this is (640 - w) / 2; for example, a
		// 400-wide panel gives x = 120.
		int tempbgX = 640 - tempbgW >> 1;
		int tempbgY = 960 - tempbgH >> 1;
		canvas.drawBitmap(bmp_bg, tempbgX, tempbgY, null);
		Matrix matrix = Common.matrix;
		// //选项按钮
		for (byte i = 0; i < buttons_option.length; i++) {
			CButton tempBtn = buttons_option[i];
			int tempX = tempbgX + (tempbgW - tempBtn.getW()) / 2;
			// Rows start 50 below the panel top and are spaced by button height plus 25; with
			// 80-high buttons, row 0 sits at +50 and row 1 at +155.
			int tempY = tempbgY + 50 + (tempBtn.getH() + 25) * i;
			tempBtn.paint(canvas, matrix, tempX, tempY);
			switch (i) {
			case 1: // 声音按钮上的对号
				// The check mark on the sound row appears only when Common.isMediaPlayer is false,
				// drawn 170 right and 40 down from that button's corner.
				if (!Common.isMediaPlayer) {
					tempX += 170;
					tempY += 40;
					canvas.drawBitmap(bmp_fork, tempX, tempY, null);
				}
				break;
			}
		}
		// //X按钮
		button_exit.paint(canvas, Common.matrix, tempbgX + tempbgW
				- button_exit.getW(), tempbgY);
	}

	/**
	 * 触屏事件
	 * 
	 * @param event
	 */
	public void touchEvent(MotionEvent event) {
		// //X按钮监控状态
		button_exit.touchMonitoring(event);
		// //选项按钮监控状态
		for (byte i = 0; i < buttons_option.length; i++) {
			// Every button gets every event so its own down/up tracking stays consistent, even if
			// another button ends up handling the tap.
			buttons_option[i].touchMonitoring(event);
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// //X按钮
			if (button_exit.isTouchDownUpOnce()) {
				XView_Play.view.state = XView_Play.STATE_PLAY;
				return;
			}
			// //选项按钮
			for (byte i = 0; i < buttons_option.length; i++) {
				if (buttons_option[i].isTouchDownUpOnce()) {
					switch (i) {
					case 0: // 重新开始
						XView_Play.view.reStar(true);
						break;
					case 1: // 开关声音
						Common.OpenClosedMusicSound();
						break;
					case 2: // 查看帮助
						Common.ShowHelpAbout(true);
						break;
					case 3: // 退出游戏
						YActivity.Activity
								.changeView(new XView_MenuMain(
										XView_Play.view.getContext()));
						break;
					}
					// Only the first option that reports a completed tap is handled for this
					// release.
					break;
				}
			}
			break;
		}
	}

	// ///////////////////////////////////////////////////////////////////////
	/**
	 * 初始化
	 */
	private void init() {
		// 背景
		bmp_bg = CTools.initBitmap("select/levelinfo/bg.png");
		// Doubles the panel size with nearest-neighbour scaling (filter false).
		bmp_bg = Bitmap.createScaledBitmap(bmp_bg, bmp_bg.getWidth() << 1,
				bmp_bg.getHeight() << 1, false);
		// 选项按钮
		CAnimation tempAnmt = new CAnimation(CTools
				.initBitmap("play/menusystem/button_options.png"), 1, 4);
		buttons_option = new CButton[4];
		for (byte i = 0; i < buttons_option.length; i++) {
			// Button i takes frame i of the sheet; this order fixes the indexes that touchEvent
			// maps to restart, sound, help and exit.
			buttons_option[i] = new CButton(tempAnmt.getImg()[i]);
		}
		// The animation is only used to split the sheet into frames, so it is released once the
		// buttons hold their images.
		tempAnmt.free();

		// 对号
		bmp_fork = CTools.initBitmap("menu/fork.png");

		// X按钮
		button_exit = new CButton(CTools
				.initBitmap("common/buytip/button_exit.png"));
	}

	public void free() {
		bmp_bg = null;
		if (buttons_option != null) {
			for (byte i = 0; i < buttons_option.length; i++) {
				buttons_option[i].free();
				buttons_option[i] = null;
			}
			buttons_option = null;
		}
		bmp_fork = null;
		if (button_exit != null) {
			button_exit.free();
			button_exit = null;
		}
	}
}
