/*
 * Drives the game's overlays through real taps, drags and frames on top of GameTest's activity,
 * then checks what the player would see. Overlays are extra children of the content ViewGroup
 * above the screen at index 0. They are told apart by type, by the screen's isPause flag and by
 * sampling pixels of a drawn frame against the source pictures. Each test builds its state through
 * UserInfo first, because the screens read it when they open.
 */
package com.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.special.c.CTools;
import com.special.menu.XView_MenuMain;
import com.special.play.XView_Play;
import com.special.select.XRecoverLife;
import com.special.select.XUI;
import com.special.select.XView_Select;
import com.special.tetris_mobile_sdels_dt.GameTest;
import com.special.tetris_mobile_sdels_dt.UserInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The overlays (JOBS.md 7, 8, 16 and the help/about overlay of 3), reached as a player reaches them. */
public class OverlayTest extends GameTest {

	/** The level map through the main menu's Start, with the given lives and seeds stored first. */
	private void map(int lives, int seeds) {
		UserInfo.setLife(lives);
		// The life time is stored as a time string, "SD" and a countdown in seconds; 600 is the
		// full span that MapTest's traces imply, so no life is restored when the map opens.
		UserInfo.setLifeTime(Common.time.getFormat2445() + "SD600");
		UserInfo.setSeedNum(seeds);
		openMap();
		assertTrue(view() instanceof XView_Select);
	}

	/** The overlays above the current screen; the last is on top. */
	private int overlays() {
		// Child 0 is always the current screen, so the count minus one is both how many overlays
		// there are and the index of the top one, which top() reads.
		return Common.getViewGroup().getChildCount() - 1;
	}

	private View top() {
		return Common.getViewGroup().getChildAt(overlays());
	}

	/** The screen runs again at once; the overlay leaves on the next main-looper run. */
	private void assertClosed() {
		// Closing resumes the screen at once, but the child is removed by posted work, so the main
		// looper must run before the overlay count can drop to 0.
		assertFalse(view().isPause);
		idle();
		assertEquals(0, overlays());
	}

	/** A swipe spread over frames, as a finger moves while the game draws. */
	private void swipe(float x0, float y, float x1) {
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// A frame between each event lets the view measure the move per frame, which decides
		// whether a page turns.
		frame();
		touch(MotionEvent.ACTION_MOVE, x1, y);
		frame();
		touch(MotionEvent.ACTION_UP, x1, y);
		// Eight frames let a turned or sprung-back page settle before any pixel is read.
		frames(8);
	}

	/** Opens the main menu's options (orange button), then taps the option at (x, y) once the options have arrived. */
	private void option(float x, float y) {
		openOptions();
		click(x, y);
		frame();
		// The options only take a tap once they have arrived, and a shown overlay pauses the
		// screen beneath it.
		assertTrue(view().isPause);
	}

	/** The help window shows page i (0-based), told by its background colour. */
	private void assertPage(int i) {
		Bitmap page = CTools.initBitmap("common/helpabout/help_" + i + ".png");
		// 帮助图放大2倍, 居中于 520 宽的面板 (x=60), 顶部在 y=270
		assertEquals(page.getPixel(10, 110), frame().getPixel((520 - 2 * page.getWidth() >> 1) + 52 + 20, 270 + 220));
	}

	@Test
	public void heartBuysALifeWithSeeds() {
		map(3, 50);
		// The heart in the top-left corner opens the buy tip while lives are below five.
		click(42, 52);
		assertTrue(top() instanceof ViewBuyTip);
		assertTrue(view().isPause);
		// The X closes it and buys nothing.
		click(528, 342);
		assertClosed();
		assertEquals(50, UserInfo.getSeedNum());
		click(42, 52);
		click(310, 560);
		// A life costs 10 seeds: 50 becomes 40 and 3 lives become 4, and both the stored values
		// and the map's UI copies have to agree.
		assertEquals(40, UserInfo.getSeedNum());
		assertEquals(40, XUI.num_seed);
		assertEquals(4, UserInfo.getLife());
		assertEquals(4, XRecoverLife.currentLife);
		assertClosed();
	}

	@Test
	public void heartWithFullLivesOnlyToasts() {
		// At five lives no overlay opens, the map stays running and only a toast appears.
		map(5, 50);
		click(42, 52);
		assertEquals(0, overlays());
		assertFalse(view().isPause);
		assertEquals("体力充沛,无需购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tooFewSeedsShowTheSeedTipThenTheShop() {
		// Five seeds are fewer than the 10 a life costs, so confirming swaps the life tip for the
		// seed tip instead of buying.
		map(3, 5);
		click(42, 52);
		click(310, 560);
		frame();
		assertEquals(1, overlays());
		assertEquals(ViewBuyTip.TYPE_SEED, ((ViewBuyTip) top()).type);
		assertTrue(view().isPause);
		assertEquals(5, UserInfo.getSeedNum());
		assertEquals(3, UserInfo.getLife());
		// Confirming the seed tip replaces it with the shop (still one overlay) and spends nothing
		// itself.
		click(310, 560);
		idle();
		assertEquals(1, overlays());
		assertTrue(top() instanceof ViewShop);
		assertTrue(view().isPause);
		assertEquals(5, UserInfo.getSeedNum());
	}

	@Test
	public void lockedCacheIsBoughtAsOneMoreSlot() {
		map(5, 50);
		click(470, 825); // level 1
		frame();
		click(320, 740); // the panel's Start
		assertTrue(view() instanceof XView_Play);
		// The 25 frames cover the ready-go, so the cache bubbles take taps.
		frames(25);
		click(580, 696); // the second, locked bubble
		assertTrue(top() instanceof ViewBuyTip);
		frame();
		click(310, 560);
		// One more cache slot costs all 50 seeds here, and the count for slot kind 1 goes from 1
		// to 2.
		assertEquals(0, UserInfo.getSeedNum());
		assertEquals(2, UserInfo.getCacheCount(1));
		assertClosed();
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-mdpi") // a finger's pixels are half the design's units
	public void shopListSnapsToRowsAndAddsSeedsWhenPaid() {
		map(5, 50);
		// The seed counter under the heart opens the shop.
		click(48, 127);
		assertTrue(top() instanceof ViewShop);
		assertTrue(view().isPause);
		// Up 200: the list snaps on to 220, two rows, so the third pack (25 seeds) is the top row.
		drag(300, 700, 300, 500);
		frames(5);
		click(490, 260);
		// With no payment result set, a tap on a pack's button adds nothing.
		assertEquals(50, UserInfo.getSeedNum());
		// Setting the SDK's test result to 1 makes the next payment succeed, and the same row then
		// adds its 25 seeds: 50 becomes 75.
		GameInterface.payResultForTests = 1;
		click(490, 260);
		assertEquals(75, UserInfo.getSeedNum());
		assertEquals(75, XUI.num_seed);
		// Back to the top: scrolled, the first pack's hidden button takes the X's taps (reported).
		drag(300, 300, 300, 700);
		frames(5);
		click(568, 142);
		assertClosed();
	}

	@Test
	public void helpPagesTurnOnASwipeAndAMarginTapCloses() {
		option(260, 800);
		assertTrue(top() instanceof ViewHelpAbout);
		assertPage(0);
		// a slow drag (under 40 a frame) turns no page and springs back
		touch(MotionEvent.ACTION_DOWN, 200, 500);
		for (int x = 230; x <= 290; x += 30) {
			frame();
			touch(MotionEvent.ACTION_MOVE, x, 500);
		}
		frame();
		touch(MotionEvent.ACTION_UP, 290, 500);
		frames(8);
		assertPage(0);
		swipe(200, 500, 520); // right: there is no page before the first
		assertPage(0);
		// Left turns to the second page; it ends in the left margin, but a drag never closes.
		swipe(520, 500, 40);
		assertPage(1);
		// A tap on the page itself keeps the window open; only the margin at y = 100 closes it.
		click(320, 500);
		assertEquals(1, overlays());
		click(320, 100);
		assertClosed();
		assertTrue(view() instanceof XView_MenuMain);
	}

	@Test
	public void aboutShowsItsTitleAndAMarginTapCloses() {
		// The About entry of the options sits at (60, 660), while Help is at (260, 800).
		option(60, 660);
		Bitmap name = CTools.initBitmap("common/helpabout/name.png");
		assertEquals(name.getPixel(10, 75), frame().getPixel(210, 190));
		// x = 620 lies in the side margin outside the About panel.
		click(620, 500);
		assertClosed();
	}

	@Test
	public void signInShowsTheGridAndTakesEveryTouch() {
		frame();
		Common.ShowSignIn();
		assertTrue(view().isPause);
		Bitmap shot = frame();
		Bitmap cell = CTools.initBitmap("common/signIn/bg_small.png");
		// The twelve cells are laid out three to a row, 160 pixels apart from (85, 200), and each
		// is checked at the picture's own point (140, 75).
		for (int i = 0; i < 12; i++) {
			assertEquals("cell " + i, cell.getPixel(140, 75), shot.getPixel(85 + i % 3 * 160 + 140, 200 + i / 3 * 160 + 75));
		}
		// The sign-in window takes this tap, so the menu's Start does nothing and the window stays
		// on top.
		click(320, 530); // the main menu's Start, under the grid
		assertTrue(view() instanceof XView_MenuMain);
		assertTrue(top() instanceof ViewSignIn);
	}
}
