/*
 * Main menu view. The background is stretched to the screen by separate x and y ratios, while the
 * fruit sprites, the start and more-games buttons and the options menu are drawn under a uniform
 * width ratio, with their y values pre-scaled so they stay anchored to the bottom. Touches go to
 * the options menu first and then to the two buttons, which act at ACTION_UP. Back must be pressed
 * twice within a short window of painted frames to exit.
 */
package com.special.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.other.Common;
import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CSWiewBase;
import com.special.c.CTools;
import com.special.select.XView_Select;
import com.special.tetris_mobile_sdels_dt.YActivity;

/**
 * 设计主界面
 */
public class XView_MenuMain extends CSWiewBase {
	public XView_MenuMain(Context context) {
		super(context);
	}

	@Override
	protected void paint(Canvas c) {
		// Nothing is drawn while the activity is paused, which also freezes the back-press window.
		if (YActivity.isPause == false) {
			Draw(c, YActivity.screenW_ratio, YActivity.screenH_ratio);
		}
	}

	@Override
	public void Draw(Canvas c, float ScaleX, float ScaleY) {
		c.setDrawFilter(Common.pfdf);
		c.save();
		// 屏幕整体放大
		c.scale(ScaleX, ScaleY);

		// 绘制bg
		drawBG(c);

		// Restoring drops the stretched scale, so the remaining items keep their aspect ratio.
		c.restore();
		float tempRatio = YActivity.screenW_ratio;
		c.scale(tempRatio, tempRatio);

		// 绘制水果动画
		fruitAnmt.paint(c);
		// 绘制button
		drawButton_Start(c);
		drawButton_MoreGame(c);

		// 绘制option菜单
		menuOption.paint(c);

		if (ClickBackCount != 0) {
			// The count is checked before it is incremented, so the window closes on the 22nd
			// painted frame after a back press.
			if (exitcount++ > 20) {
				exitcount = 0;
				ClickBackCount = 0;
			}
		}
	}

	// touch
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		menuOption.touchEvent(event);

		float tempRatio = YActivity.screenW_ratio;
		button_start.touchMonitoring(event, tempRatio, tempRatio);
		button_moreGame.touchMonitoring(event, tempRatio, tempRatio);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Start wins when both buttons report a tap; it replaces this view with the selection
			// view.
			if (button_start.isTouchDownUpOnce()) {
				YActivity.Activity.changeView(new XView_Select(getContext()));
			} else if (button_moreGame.isTouchDownUpOnce()) {
				GameInterface.viewMoreGames(getContext());
			}
			break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean r = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ClickBackCount++;
			// The first press only shows a toast; a second press inside the window exits.
			if (ClickBackCount >= 2) {
				YActivity.Activity.exit();
			} else {
				Toast.makeText(getContext(), "再按一次退出游戏",
						Toast.LENGTH_SHORT).show();
			}

			r = true;
			break;
		default:
			// Other keys fall through to the base view.
			r = super.onKeyDown(keyCode, event);
		}

		return r;
	}

	// 绘制
	private void drawBG(Canvas c) {
		c.drawBitmap(bg_screen, 0, 0, null);
		// Shift binds more loosely than subtraction, so this is (640 - width) / 2, which centers
		// the title in the 640-wide layout; a 400-wide title starts at 120.
		c.drawBitmap(gameName,
				640 - gameName.getWidth() >> 1, 0, null);
	}

	private void drawButton_Start(Canvas c) {
		int tempX = 640 - button_start.getW() >> 1;
		int tempY = 480;

		button_start.paint(c, tempX, tempY);
	}

	private void drawButton_MoreGame(Canvas c) {
		// The button sits 10 units in from the bottom-right corner of the 640x960 layout.
		int tempX = 640 - button_moreGame.getW() - 10;
		int tempY = 960 - button_moreGame.getH() - 10;
		// 处理缩放
		tempY = (int) ((int) (tempY / YActivity.screenW_ratio) * YActivity.screenH_ratio);
		button_moreGame.paint(c, tempX, tempY);
	}

	private Bitmap bg_screen, gameName;
	private CButton button_start, button_moreGame;
	private XFruitAnimation fruitAnmt;
	// 选项菜单
	private XOptionsMenu menuOption;

	// Overite 初始化
	@Override
	public void Init() {
		bg_screen = CTools.initBitmap("menu/bg_screen.png");
		gameName = CTools.initBitmap("menu/gameName.png");

		CAnimation tempAnmt = new CAnimation(
				CTools.initBitmap("menu/button_start.png"), 2, 1);
		button_start = new CButton(tempAnmt.getImg()[0], tempAnmt.getImg()[1]);
		tempAnmt.free();

		button_moreGame = new CButton(
				CTools.initBitmap("menu/moreGame.png"));

		fruitAnmt = new XFruitAnimation();
		menuOption = new XOptionsMenu();
	}

	// Override 释放
	@Override
	public void Free() {
		bg_screen = null;
		gameName = null;
		if (button_start != null) {
			button_start.free();
			button_start = null;
		}

		if (button_moreGame != null) {
			button_moreGame.free();
			button_moreGame = null;
		}

		if (fruitAnmt != null) {
			fruitAnmt.free();
			fruitAnmt = null;
		}
		if (menuOption != null) {
			menuOption.free();
			menuOption = null;
		}
		ScreenBmp = null;
	}

	private byte ClickBackCount;
	private byte exitcount;
}
