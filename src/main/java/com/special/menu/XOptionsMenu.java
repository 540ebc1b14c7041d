/*
 * A small menu button that, when tapped, slides an orange panel sideways and fans four option
 * buttons out of it, then acts on option taps until the button is tapped again. State goes from
 * NONE to PLAY on a tap, from PLAY to OVER once every option transform has arrived, and from OVER
 * back to NONE on another tap, which resets all transforms. paint both draws and advances this
 * state, while touchEvent only feeds touches to the buttons, so taps are acted on at the next
 * paint.
 */
package com.special.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.other.Common;
import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CTools;
import com.special.c.CTransform;
import com.special.tetris_mobile_sdels_dt.YActivity;

//选项菜单
public class XOptionsMenu {
	public XOptionsMenu() {
		init();
	}

	// 绘制
	public void paint(Canvas c) {
		// 绘制黄色框
		float tempX = trans_orangedown.getFromX();
		// Options and the menu button are placed from the panel's start point, so only the panel
		// itself moves; its y never changes because its from and to y are equal.
		float tempY = trans_orangedown.getFromY();
		c.drawBitmap(bmp_orange, trans_orangedown.getX(), tempY, null);
		// 绘制4项
		if (trans_orangedown.isArrive()) {
			for (byte i = 0; i < buttons_option.length; i++) {
				CTransform tr = trans_Options[i];
				// Options stay hidden until the panel has arrived and their own transform has
				// begun moving.
				if (tr.isStartMove()) {
					float ox = (tempX + tr.getX());
					float oy = (tempY + tr.getY());
					buttons_option[i].paint(c, ox, oy);
					switch (i) {
					case 1:// music
						// The cross marks music as off when Common.isMediaPlayer is false.
						if (Common.isMediaPlayer == false) {
							ox += 65;
							oy += 17;
							c.drawBitmap(bmp_fork, ox, oy, null);
						}
						break;
					}
				}

			}
		}

		button_menusmall.paint(c, tempX, tempY);

		switch (state) {
		case STATE_NONE:
			logic_none(c);
			break;
		case STATE_OVER:
			logic_over(c);
			break;
		case STATE_PLAY:
			logic_play(c);
			break;
		}
	}

	// touch
	public void touchEvent(MotionEvent event) {
		// Both axes use screenW_ratio because the main view draws this menu under a uniform scale
		// by that ratio.
		float tempRatio = YActivity.screenW_ratio;
		button_menusmall.touchMonitoring(event, tempRatio, tempRatio);
		for (byte i = 0; i < buttons_option.length; i++) {
			buttons_option[i].touchMonitoring(event, tempRatio, tempRatio);
		}

		switch (event.getAction()) {

		}
	}

	// 逻辑
	private void logic_none(Canvas c) {
		if (button_menusmall.isTouchDownUpOnce()) {
			state = STATE_PLAY;
		}

	}

	private void logic_play(Canvas c) {
		trans_orangedown.update();
		boolean isArrive = true;
		for (byte i = 0; i < trans_Options.length; i++) {
			CTransform temp = trans_Options[i];
			temp.update();
			if (temp.isArrive() == false) {
				isArrive = false;
			}
		}
		// Only the option transforms decide the switch to OVER; the panel's arrival is not checked
		// here.
		if (isArrive) {
			state = STATE_OVER;
		}

	}

	private void logic_over(Canvas c) {
		// Menu button
		if (button_menusmall.isTouchDownUpOnce()) {
			state = STATE_NONE;
			trans_orangedown.reset();
			for (byte i = 0; i < trans_Options.length; i++) {
				trans_Options[i].reset();
			}
		}
		// Options 4 button
		for (byte i = 0; i < buttons_option.length; i++) {
			if (buttons_option[i].isTouchDownUpOnce()) {
				switch (i) {
				case 0:// about
					Common.ShowHelpAbout(false);
					break;
				case 1:// music
					Common.OpenClosedMusicSound();
					break;
				case 2:// help
					Common.ShowHelpAbout(true);
					break;
				case 3:// exit
					YActivity.Activity.exit();
					break;
				default:
					break;
				}

				// At most one option is acted on per frame.
				break;
			}
		}
	}

	public byte state;
	public static final byte STATE_NONE = 0;
	public static final byte STATE_PLAY = 2;
	public static final byte STATE_OVER = 4;

	// res
	private Bitmap bmp_orange, bmp_fork;
	private CButton button_menusmall;
	private CButton[] buttons_option;
	private CTransform[] trans_Options;
	private CTransform trans_orangedown;

	// init
	private void init() {
		// 左右响度的菜单
		CAnimation tempAnmt = new CAnimation(
				CTools.initBitmap("menu/orange.png"), 2, 1);
		// orange.png holds two frames: the first is the menu button and the second is the panel.
		button_menusmall = new CButton(tempAnmt.getImg()[0]);
		bmp_orange = tempAnmt.getImg()[1];
		tempAnmt.free();

		// 4 options
		tempAnmt = new CAnimation(CTools.initBitmap("menu/options.png"), 4, 1);
		buttons_option = new CButton[4];
		for (byte i = 0; i < buttons_option.length; i++) {
			// Index order is about, music, help, exit, which matches the cases in logic_over.
			buttons_option[i] = new CButton(tempAnmt.getImg()[i]);
		}
		tempAnmt.free();

		// 音乐的叉叉
		bmp_fork = CTools.initBitmap("menu/fork.png");

		// 4 trans_options
		trans_Options = new CTransform[4];
		trans_Options[0] = new CTransform(30, -20, 0, -250, 3, 4,
				CTransform.Mode.once);
		trans_Options[1] = new CTransform(30, -20, 110, -200, 4, 4,
				CTransform.Mode.once);
		trans_Options[2] = new CTransform(30, -20, 200, -110, 5, 4,
				CTransform.Mode.once);
		trans_Options[3] = new CTransform(30, -20, 250, 0, 6, 4,
				CTransform.Mode.once);
		for (byte i = 0; i < trans_Options.length; i++) {
			trans_Options[i].jitter = 2;
		}

		// 黄色框的彈出逆向动画
		int tempY = 960 - bmp_orange.getHeight();
		// Dividing by screenW_ratio and multiplying by screenH_ratio puts the bottom-aligned y at
		// y*screenH_ratio on screen after the uniform scale. For example, with y 800 and ratios
		// 0.5 and 0.625, y becomes 1000 here and draws at 500.
		tempY = (int) ((int) (tempY / YActivity.screenW_ratio) * YActivity.screenH_ratio);
		trans_orangedown = new CTransform(10, tempY, 50, tempY, 0, 4,
				CTransform.Mode.once);
	}

	// free
	public void free() {
		bmp_orange = null;

		if (button_menusmall != null) {
			button_menusmall.free();
			button_menusmall = null;
		}

		if (buttons_option != null) {
			for (byte i = 0; i < buttons_option.length; i++) {
				buttons_option[i].free();
				buttons_option[i] = null;
			}

			buttons_option = null;
		}

		bmp_fork = null;

		if (trans_Options != null) {
			for (byte i = 0; i < trans_Options.length; i++) {
				trans_Options[i] = null;
			}

			trans_Options = null;
		}

		trans_orangedown = null;
	}
}
