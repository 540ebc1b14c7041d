/*
 * Plays the main menu through taps and the Back key on GameTest's activity. It checks the SDK's
 * log for More Games, the music switch through the Common flags and the fork drawn on the button,
 * the options closing through a background pixel, Exit through isFinishing, and the two-press Back
 * exit with its time window.
 */
package com.special.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.other.Common;
import com.special.select.XView_Select;
import com.special.tetris_mobile_sdels_dt.GameTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main menu, its options menu and the Back key there (JOBS.md 2, 3, 4). */
public class MenuTest extends GameTest {

	@Test
	public void startOpensTheMapAndMoreGamesAsksTheSdk() {
		frame();
		// More Games only calls the billing SDK, which logs under "GameInterface", and the menu
		// stays put.
		click(550, 915);
		assertTrue(ShadowLog.getLogsForTag("GameInterface").size() > 0);
		assertTrue(view() instanceof XView_MenuMain);
		click(320, 530);
		assertTrue(view() instanceof XView_Select);
	}

	@Test
	public void optionsSwitchTheMusicAndClose() throws Exception {
		openOptions();
		// 音乐关闭时音乐按钮上显示叉
		int forkX = 120 + 65 + 16, forkY = 660 + 17 + 16;
		// The fork picture is sampled at its own centre (16, 16), and the screen at the matching
		// point of the music button.
		int fork = BitmapFactory.decodeStream(activity.getAssets().open("menu/fork.png")).getPixel(16, 16);
		assertNotEquals(fork, frame().getPixel(forkX, forkY));
		click(170, 710);// Music
		assertFalse(Common.isMediaPlayer);
		// Turning music off also turns off sound, while turning it back on is only checked for
		// music.
		assertFalse(Common.isSound);
		assertEquals(fork, frame().getPixel(forkX, forkY));
		click(170, 710);
		assertTrue(Common.isMediaPlayer);
		assertNotEquals(fork, frame().getPixel(forkX, forkY));

		// 再点菜单按钮收起选项
		click(60, 910);
		Bitmap bg = BitmapFactory.decodeStream(activity.getAssets().open("menu/bg_screen.png"));
		// Once the options fold away, the background picture shows again at (60, 640).
		assertEquals(bg.getPixel(60, 640), frame().getPixel(60, 640));
	}

	@Test
	public void exitEndsTheActivity() {
		openOptions();
		click(310, 910);// Exit
		assertTrue(activity.isFinishing());
		// Exiting also clears the shared Paint in Common.
		assertNull(Common.paint);
	}

	@Test
	public void backTwiceInTheWindowExits() {
		frame();
		back();
		assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// 窗口过后重新计数
		frames(25);
		back();
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}
}
