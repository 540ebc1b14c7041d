package com.special.tetris_mobile_sdels_dt;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.special.c.CSWiewBase;
import com.special.select.XView_Select;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts YActivity as the host does and plays it as a player would: frames, taps, drags, keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
	protected ActivityController<YActivity> controller;
	protected YActivity activity;

	@Before
	public void launch() {
		// Robolectric's MediaPlayer opens nothing until it is told what the sounds hold. A looping
		// track that ends while the main looper idles for a time replays at once, without end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(YActivity.class).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void unpaid() {
		GameInterface.payResultForTests = 2;
	}

	protected CSWiewBase view() {
		return activity.currentView;
	}

	/** Runs what is posted to the main thread, after the given milliseconds pass. */
	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws one frame of the window (screen and overlays) and returns its picture. */
	protected Bitmap frame() {
		idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		return bmp;
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/** A touch at a point of the 640x960 design space, scaled to the screen. */
	protected void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * YActivity.screenW_ratio, y * YActivity.screenH_ratio, 0);
		activity.dispatchTouchEvent(e);
		e.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Taps, then draws a frame so that the screen's logic sees the tap. */
	protected void click(float x, float y) {
		tap(x, y);
		frame();
	}

	protected void drag(float x0, float y0, float x1, float y1) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		}
		touch(MotionEvent.ACTION_UP, x1, y1);
	}

	/** The level map, through the main menu's Start. */
	protected XView_Select openMap() {
		frame();
		click(320, 530);
		frame();
		return (XView_Select) view();
	}

	/** Opens the main menu's options (the orange button) and waits for the four options to arrive. */
	protected void openOptions() {
		frame();
		click(60, 910);
		frames(12);
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}
}
