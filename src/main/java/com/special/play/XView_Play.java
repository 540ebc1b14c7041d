/*
 * Runs one level's play screen as a state machine of READY, PLAY, SYSTEM (pause menu) and WINLOST
 * (result screen). Each paint call draws the current state and then advances its logic, and both
 * steps are skipped while the activity is paused. Touches and the back key are routed by state.
 * gameWin and gameLost stop shape updates and post a delayed callback on the main looper; that
 * callback saves progress, spends a life and switches to WINLOST. Effects live in a static list
 * that anyone can add to. Init publishes this instance as the static view that the menu and result
 * screens read; Free cancels pending callbacks and drops every reference.
 */
package com.special.play;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.other.Common;
import com.other.ViewBuyTip;
import com.special.c.CSWiewBase;
import com.special.c.CTools;
import com.special.select.XRecoverLife;
import com.special.tetris_mobile_sdels_dt.UserInfo;
import com.special.tetris_mobile_sdels_dt.YActivity;

import java.util.ArrayList;

public class XView_Play extends CSWiewBase {
	public static final byte STATE_READY = 0;
	public static final byte STATE_PLAY = 2;
	public static final byte STATE_SYSTEM = 4;
	public static final byte STATE_WINLOST = 6;

	/**
	 * The list exists only between init and Free. It is drawn after the state layer each frame,
	 * and an entry is freed and removed once its isDelete flag is set.
	 */
	public static ArrayList<XEffect> effects; // 效果List玻璃效果、一闪而过、爆炸效果
	public XMap map;
	public XLevelData levelData; // 关卡中的角色等数据

	public XGameWindow gameWindow; // 游戏显示操作的主要界面如道具、当前出现的水果、剩余时间等
	public XControl control; // 控制器
	private XMenuSystem menuSystem; // 系统菜单界面
	public XWinLost winlost; // 赢或输的界面
	private XEffect readyGo; // 准备开始效果

	/**
	 * Holds one of the four STATE_ constants, which are the even values 0 to 6.
	 */
	public byte state; // 状态【准备游戏、开始游戏、菜单菜单、赢或输菜单】
	/** 延迟弹出输赢：在帧逻辑所在的主线程上执行 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The current play screen, set by Init and cleared by Free; XMenuSystem and XWinLost reach the
	 * game through it.
	 */
	public static XView_Play view;

	public XView_Play(Context context) {
		super(context);
	}

	public XView_Play(Context context, XLevelData levelData, int level) {
		super(context);
		init(levelData, level);
	}

	// ///////////////////////////////////////////////////////////////////////

	@Override
	protected void paint(Canvas canvas) {
		if (!YActivity.isPause) {
			// Drawing comes before logic, so each frame shows the state as it was before this
			// frame's update.
			Draw(canvas, YActivity.screenW_ratio, YActivity.screenH_ratio);
			logic();
		}
	}

	/**
	 * 显示
	 */
	@Override
	public void Draw(Canvas canvas, float scalex, float scaley) {
		canvas.setDrawFilter(Common.pfdf);
		// Scales the 640x960 design coordinates used by every paint routine to the real screen.
		canvas.scale(scalex, scaley);

		switch (state) {
		case STATE_READY: // 准备开始
			map.paint(canvas);
			gameWindow.paint(canvas);
			readyGo.paint(canvas);
			break;
		case STATE_PLAY: // 游戏中
			map.paint(canvas);
			gameWindow.paint(canvas);
			break;
		case STATE_SYSTEM: // 菜单系统
			// The menu and result states draw only their overlays, which paint the stored snapshot
			// instead of the live board.
			menuSystem.paint(canvas);
			break;
		case STATE_WINLOST: // 过关画面
			winlost.paint(canvas);
			break;
		}

		drawEffect(canvas); // 效果

	}

	/**
	 * 触屏事件
	 * 
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (state) {
		case STATE_PLAY: // 游戏中
			map.touchMonitoring(event);
			control.onTouchEvent(event);
			break;
		case STATE_SYSTEM: // 菜单系统
			menuSystem.touchEvent(event);
			break;
		case STATE_WINLOST: // 过关画面
			winlost.touchMonitoring(event);
			break;
		}

		// Returns true in every state, including READY, where no handler receives the touch.
		return true;
	}

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 返回键
			switch (state) {
			case STATE_PLAY:
				// The snapshot is taken before the state changes, because XMenuSystem.paint draws
				// ScreenBmp as its backdrop.
				Screenshots(640, 960);
				state = STATE_SYSTEM;
				break;
			case STATE_SYSTEM:
				// In states other than PLAY and SYSTEM, the back key is consumed and does nothing.
				state = STATE_PLAY;
				break;
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	/**
	 * 效果
	 */
	private void drawEffect(Canvas canvas) {
		for (byte i = 0; i < effects.size(); i++) {
			XEffect effect = effects.get(i);
			if (effect.isDelete) {
				effect.free();
				effects.remove(effect);
				// Stepping back after a removal keeps the element that shifted into slot i from
				// being skipped.
				i--;
			} else {
				effect.paint(canvas);
			}
		}
	}

	/**
	 * 添加一个默认效果
	 * 
	 * @param id
	 */
	public static void addEffect(byte id) {
		addEffect(id, 0, 0);
	}

	public static void addEffect(byte id, float x, float y) {
		addEffect(new XEffect(id, x, y));
	}

	public static void addEffect(XEffect e) {
		effects.add(e);
	}

	/**
	 * 逻辑
	 */
	private void logic() {
		switch (state) {
		case STATE_PLAY: // 游戏中
			control.logic();
			gameWindow.logic();
			// Game time grows by at least 80 per frame: a frame with timeConsuming 30 adds 80, and
			// one with 120 adds 120.
			gameWindow.gameTime += Math.max(80L, timeConsuming);
			break;
		}
	}

	public void gameWin(int delay) {
		// Shape updates stop now, and the result screen follows after delay ms, on the main
		// thread; Free cancels it.
		gameWindow.isUpdateShape = false;
		// The handler is bound to the main looper, so the win screen is built on the same thread
		// as the frame logic.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				callBack_Win();
			}
		}, delay);
	}

	public void gameLost(final byte type, int delay) {
		gameWindow.isUpdateShape = false;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The purchase prompt decides what happens next: confirm resumes shape updates,
				// cancel shows the loss screen, and fail leaves the game stopped.
				Common.ShowBuy(type, new ViewBuyTip.BuyListener() {
					@Override
					public void confirm() {
						gameWindow.isUpdateShape = true;
					}

					@Override
					public void cancel() {
						callBack_Lost();
					}

					@Override
					public void success(int require, int reward) {
						// 购买成功,道具立即生效
						switch (type) {
						case 5: // 增加步数
							// The counter drops by the reward, clamped at zero; for example, step
							// 12 with reward 5 becomes 7.
							gameWindow.step = Math.max(0, gameWindow.step
									- reward);
							break;
						case 6: // 添加时间
							// The reward is multiplied by 1000 before subtracting, so a reward of
							// 10 takes 10000 off gameTime, never going below zero.
							gameWindow.gameTime = Math.max(0L, gameWindow.gameTime
									- reward * 1000);
							break;
						case 7: // 自动消除
							XGameWindow game = gameWindow;
							// Clears rows 0 to reward-1 from both the fruit layer and the map
							// data.
							for (byte i = 0; i < reward; i++) {
								game.removeLineFruit(i);
								game.removeLine(game.mapData, i);
							}
							break;
						}
					}

					@Override
					public void fail() {
					}

				});
			}
		}, delay);
	}

	/**
	 * 初始化
	 */
	public void init(XLevelData levelData, int level) {
		effects = new ArrayList<XEffect>();
		map = new XMap();
		// With no level data given, it is built from the level number.
		if (levelData == null) {
			this.levelData = new XLevelData(level);
		} else {
			this.levelData = levelData;
		}
		gameWindow = new XGameWindow();
		control = new XControl(0, 0, 640, 960);

		menuSystem = new XMenuSystem();
		winlost = new XWinLost();

		// 准备效果
		readyGo = new XEffect((byte) 15);

		// 初始化完成准备就绪
		state = STATE_READY;
		// A new level starts in READY with the game window paused.
		gameWindow.isPause = true;

	}

	@Override
	public void Init() {
		view = this;
	}

	@Override
	public void Free() {
		// Drops pending win/lose callbacks so they cannot run against the fields nulled below.
		handler.removeCallbacksAndMessages(null);
		if (effects != null) {
			effects.clear();
			effects = null;
		}
		if (map != null) {
			map.free();
			map = null;
		}
		if (levelData != null) {
			levelData.free();
			levelData = null;
		}
		if (gameWindow != null) {
			gameWindow.free();
			gameWindow = null;
		}
		if (control != null) {
			control.free();
			control = null;
		}
		if (menuSystem != null) {
			menuSystem.free();
			menuSystem = null;
		}
		if (winlost != null) {
			winlost.free();
			winlost = null;
		}
		if (readyGo != null) {
			readyGo.free();
			readyGo = null;
		}

		ScreenBmp = null;
		view = null;
	}

	private void callBack_Win() {
		byte star = gameWindow.getLevelStar(); // 获得的星星数
		winlost.setWin(true, star);

		Screenshots(640, 960);
		state = STATE_WINLOST;
		// 通关，数据保存
		UserInfo.setLevel(Math.max(UserInfo.getLevel(1), levelData.getLevel() + 1)); // 设置当前最高关卡
		// Star records are indexed from zero and are only overwritten by a higher count.
		int indexLevel = levelData.getLevel() - 1; // 设置关卡获得最高星星（取整）
		if (star > UserInfo.getLevelStar(indexLevel, 0)) {
			UserInfo.setLevelStar(indexLevel, star);
		}

	}

	private void callBack_Lost() {
		byte star = gameWindow.getLevelStar(); // 获得的星星数
		winlost.setWin(false, star);
		Screenshots(640, 960);
		state = STATE_WINLOST;
		// 失败，扣除一条生命
		XRecoverLife.subOne();
		addEffect((byte) 14);

	}

	/**
	 * 重新开始游戏
	 * 
	 * @param isSubLife
	 */
	public void reStar(boolean isSubLife) {
		if (isSubLife) {
			// When subOne reports false, the restart is abandoned and the state stays unchanged.
			if (!XRecoverLife.subOne()) {
				return;
			}
			addEffect((byte) 14);
		}
		// The window's restart state is released before it is rebuilt, and the map is reset after
		// it.
		gameWindow.free_restar();
		gameWindow.init_restar();
		map.free_restar();
		state = STATE_READY;
		gameWindow.isPause = true;
		CTools.mediaPlayerClose();
	}

}
