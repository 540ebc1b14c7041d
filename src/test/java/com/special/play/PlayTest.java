/*
 * Plays levels in XView_Play the way the level panel starts them, then steers the falling shape
 * with touches and reads the grid from XGameWindow. Helpers set the scene directly: shape()
 * rewrites the falling shape's cells and column, put() adds a fruit to both mapData and the fruit
 * models, and step or clock values are set just before a drop. A drop lands on the next frame, and
 * effects, dying fruit and buy tips finish later, so tests wait with frames() or await() before
 * checking. assertModels checks that mapData, the model list and the drawn pixels all agree.
 */
package com.special.play;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.other.Common;
import com.other.ViewBuyTip;
import com.special.menu.XView_MenuMain;
import com.special.select.XUI;
import com.special.tetris_mobile_sdels_dt.GameTest;
import com.special.tetris_mobile_sdels_dt.UserInfo;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** Play (JOBS.md 10-15): XView_Play as XLevelInfo starts it, played with drags, taps and Back. */
public class PlayTest extends GameTest {
	private static final byte[][] I = { { 2 }, { 2 }, { 2 }, { 2 } }, O = { { 1, 1 }, { 1, 1 } }, BAR = { { 0, 0, 0, 0 } };
	/**
	 * These are the alternating chocolate rows that appear at the bottom, offset by one column
	 * between the two.
	 */
	private static final byte[] ODD7 = { -1, 7, -1, 7, -1, 7, -1, 7, -1, 7 }, EVEN7 = { 7, -1, 7, -1, 7, -1, 7, -1, 7, -1 };
	/**
	 * play and game are re-read in started() after each level starts or restarts, because
	 * XView_Play.view can change.
	 */
	private XView_Play play;
	private XGameWindow game;

	/** Starts a level as XLevelInfo does, then plays the ready-go until a shape falls. */
	private void play(int level) {
		UserInfo.setLevel(level);
		activity.changeView(new XView_Play(activity, null, level));
		started();
	}

	private void started() {
		play = XView_Play.view;
		game = play.gameWindow;
		// The ready-go keeps the window paused with no shape for several frames; 40 frames is the
		// upper bound on waiting for it.
		for (int i = 0; i < 40 && game.getDropShape() == null; i++) {
			frame();
		}
		assertEquals(XView_Play.STATE_PLAY, play.state);
		assertFalse(game.isPause);
		frame(); // the next shape is shown
	}

	/** Gives the falling shape these cells at this column. */
	private XShape shape(int column, byte[][] cells) {
		// After a landing the next shape may take a few frames to appear, so a short wait comes
		// first.
		for (int i = 0; i < 5 && game.getDropShape() == null; i++) {
			frame();
		}
		XShape s = game.getDropShape();
		// The cells and column are swapped on the live shape, so the test decides exactly where
		// and what lands.
		s.matrixShape = cells;
		s.infoMatrix.setIndexPositionX(column);
		return s;
	}

	/** A drag down in the window drops the shape; it lands in the next frame. */
	private void drop() {
		// A 200-pixel drag downward in the window is the drop gesture.
		drag(250, 300, 250, 500);
		frame();
	}

	private void put(int column, int row, int type) {
		// Both the grid value and a fruit model are set, otherwise assertModels would find a
		// filled cell without a model.
		game.mapData[row][column] = (byte) type;
		game.addFruit(type, column, row);
	}

	private int count(int type) {
		int n = 0;
		for (byte[] row : game.mapData) {
			for (byte v : row) {
				n += v == type ? 1 : 0;
			}
		}
		return n;
	}

	private void seeds(int n) {
		XUI.num_seed = n;
		UserInfo.setSeedNum(n);
	}

	/** Once dying fruit are gone, each filled cell has one model, drawn in its cell with its fruit. */
	private void assertModels() {
		// Twelve frames let clearing and dying fruit finish before the grid is compared with the
		// models.
		frames(12);
		Bitmap shot = frame();
		int filled = 0;
		for (int r = 0; r < XGameWindow.LENGTH_H; r++) {
			for (int c = 0; c < XGameWindow.LENGTH_W; c++) {
				byte v = game.mapData[r][c];
				if (v < 0) {
					continue;
				}
				filled++;
				assertNotNull("model at " + c + "," + r, game.getFruit(c, r));
				// Cells are 47 pixels wide, so the cell centre (23, 23) of the fruit's picture
				// must match the screen at the same offset inside its cell.
				assertEquals("picture at " + c + "," + r, game.anmt_Fruit.getImg()[v].getPixel(23, 23),
						shot.getPixel(XGameWindow.WINDOW_X + c * 47 + 23, XGameWindow.WINDOW_Y + r * 47 + 23));
			}
		}
		// The model count equals the filled cells, so no model is left behind for a cell that is
		// now empty.
		assertEquals(filled, game.listFruit.size());
	}

	private ViewBuyTip shownTip() {
		ViewGroup content = Common.getViewGroup();
		// The tip is searched among all children, not only the top one, because another overlay
		// may sit above it.
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof ViewBuyTip) {
				return (ViewBuyTip) content.getChildAt(i);
			}
		}
		return null;
	}

	/** Waits for the buy tip (it may come late), checks its offer, then confirms or closes it. */
	private void answerTip(byte type, boolean confirm) {
		// The game posts the tip for later, so it may not exist yet when this is called.
		await(() -> shownTip() != null);
		assertEquals(type, shownTip().type);
		frame();
		click(confirm ? 310 : 528, confirm ? 560 : 342);
		frame();
		assertNull(shownTip());
	}

	/** Lets the main looper's clock run until what the game posts for later has come. */
	private void await(BooleanSupplier done) {
		// At most 100 steps of 50 ms of looper time, then 200 ms more so the posted work that
		// follows the condition can also finish.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			idle(50);
		}
		idle(200);
	}

	/** Fills row 15 of level 1 but column 5, and stands an I there: it fills rows 15 and 17. */
	private void twoRowsToClear() {
		for (int c = 0; c < 10; c++) {
			if (c != 5) {
				put(c, 15, 3);
			}
		}
		shape(5, I);
	}

	@Test
	public void fromTheLevelMapReadyGoHandsOverAndAShapeFallsIntoTheGrid() {
		openMap();
		click(470, 825); // level map: level 1
		frame();
		click(320, 740); // level panel: Start
		play = XView_Play.view;
		assertSame(play, view());
		game = play.gameWindow;
		frames(10);
		assertEquals(XView_Play.STATE_READY, play.state);
		assertTrue(game.isPause);
		assertNull(game.getDropShape());
		started();
		XShape s = game.getDropShape();
		byte[][] cells = s.matrixShape;
		// The shape spawns centred, and shift binds looser than minus, so a shape two cells wide
		// starts at column (10 - 2) >> 1 = 4.
		int column = (int) s.getX() / 47;
		assertEquals(10 - cells[0].length >> 1, column);
		float y = s.getY();
		frame();
		assertTrue(s.getY() > y);
		for (int i = 0; i < 200 && !s.isDelete; i++) {
			frame();
		}
		assertTrue(s.isDelete);
		// groundY is the landing y in pixels, and dividing by the 47-pixel cell gives the top row
		// the shape's cells are written to.
		int row = (int) s.groundY / 47;
		for (int i = 0; i < cells.length; i++) {
			for (int j = 0; j < cells[i].length; j++) {
				if (cells[i][j] >= 0) {
					assertEquals(cells[i][j], game.mapData[row + i][column + j]);
				}
			}
		}
		// Level 1 starts with 16 fruit models (as the restart check finds too), and the landed
		// shape adds its four cells.
		assertEquals(16 + 4, game.listFruit.size());
		// step counts landed shapes, so one landing gives 1.
		assertEquals(1, game.step);
		assertModels();
		XShape next = game.getDropShape();
		assertTrue(next != null && next != s);
	}

	@Test
	public void aDragMovesTheShapeATapTurnsItADragDownDropsIt() {
		play(1);
		// a slow drag slides the shape each frame until the finger lifts, here on the pause button
		XShape s = shape(4, O);
		touch(MotionEvent.ACTION_DOWN, 250, 400);
		// Two 3-pixel moves before the frame are enough to shift the O from column 4 to column 5.
		touch(MotionEvent.ACTION_MOVE, 253, 400);
		touch(MotionEvent.ACTION_MOVE, 256, 400);
		frame();
		assertEquals(5 * 47, s.getX(), 0);
		touch(MotionEvent.ACTION_MOVE, 576, 46);
		// Lifting over the pause button neither pauses the game nor moves the shape again.
		touch(MotionEvent.ACTION_UP, 576, 46);
		frames(3);
		assertEquals(5 * 47, s.getX(), 0);
		assertEquals(XView_Play.STATE_PLAY, play.state);
		s = shape(9, I);
		click(250, 400); // turned it would stick out of the window
		assertSame(I, s.matrixShape);
		s = shape(3, new byte[][] { { 0, 0, 0 }, { -1, 0, -1 } });
		// A 100-pixel drag moves the shape one column to the right, and the drag back moves it one
		// column to the left.
		drag(250, 400, 350, 400);
		assertEquals(4 * 47, s.getX(), 0);
		drag(350, 400, 250, 400);
		assertEquals(3 * 47, s.getX(), 0);
		s.infoMatrix.setIndexPositionX(0);
		drag(350, 400, 250, 400); // the wall stops it
		assertEquals(0, s.getX(), 0);
		click(250, 400);
		// A tap turns the T clockwise into this 3 by 2 form, which still fits at column 0.
		assertArrayEquals(new byte[][] { { 0, -1 }, { 0, 0 }, { 0, -1 } }, s.matrixShape);
		drop(); // onto the 2 at column 0 of row 16
		assertTrue(s.isDelete);
		assertEquals(0, game.mapData[13][0]);
		assertEquals(0, game.mapData[14][1]);
		assertEquals(0, game.mapData[15][0]);
		assertEquals(1, game.step);
	}

	@Test
	public void fullRowsClearScoringTenACellCountingTheTargetAndDroppingTheRowsAbove() {
		play(1);
		twoRowsToClear();
		Bitmap before = frame();
		drop();
		// Two full rows of ten cells at 10 points a cell make 200.
		assertEquals(200, game.getScore_current());
		assertEquals(0, game.getTargetFruit()[0][1]); // the five 0s of row 17
		assertArrayEquals(new byte[] { 2, 1, -1, 1, 2, 2, 0, 1, -1, 1 }, game.mapData[17]);
		// The rows above drop by two: the I's top cells from rows 14 and 16 end up as one 2 in row
		// 16, and the old row 16 sits in row 17.
		assertArrayEquals(new byte[] { -1, -1, -1, -1, -1, 2, -1, -1, -1, -1 }, game.mapData[16]);
		assertModels();
		// the first star's part of the bar is filled
		assertTrue(before.getPixel(95, 29) != frame().getPixel(95, 29));
	}

	@Test
	public void iceUnderAFullRowBreaksWithIt() {
		play(11);
		shape(5, I);
		drop(); // row 17 with the ice at columns 2 and 7
		// Each ice cell under the cleared row starts one effect; the eight frames below let both
		// finish.
		assertEquals(2, XView_Play.effects.size());
		assertEquals(120, game.getScore_current());
		assertEquals(2, game.getTargetFruit()[0][1]);
		frames(8);
		assertTrue(XView_Play.effects.isEmpty());
	}

	@Test
	public void prototypeFruitSpreadsOnItsStep() {
		play(16);
		// The drop raises step to 5, where level 16's fruit 6 spreads to three cells.
		game.step = 4;
		shape(0, I);
		drop();
		assertEquals(5, game.step);
		assertEquals(3, count(6));
		assertModels();
	}

	@Test
	public void jamRecoloursFruitOnItsStep() {
		play(21);
		// On step 6 level 21 starts twelve effects; the grid is copied after the drop so only
		// their recolouring is compared.
		game.step = 5;
		shape(0, I);
		drop();
		assertEquals(12, XView_Play.effects.size());
		byte[][] before = new byte[18][];
		for (int r = 0; r < 18; r++) {
			before[r] = game.mapData[r].clone();
		}
		frames(30);
		assertTrue(XView_Play.effects.isEmpty());
		int changed = 0;
		for (int r = 0; r < 18; r++) {
			for (int c = 0; c < 10; c++) {
				// Recolouring never empties or fills a cell; it only changes which fruit sits
				// there.
				assertEquals(before[r][c] < 0, game.mapData[r][c] < 0);
				changed += before[r][c] != game.mapData[r][c] ? 1 : 0;
			}
		}
		assertTrue(changed > 0);
		assertModels();
	}

	@Test
	public void chocolateRowsPushUpFromTheBottom() throws Exception {
		play(26);
		game.step = 9;
		shape(2, I);
		byte[][] grid = new byte[18][];
		for (int r = 0; r < 18; r++) {
			grid[r] = game.mapData[r].clone();
		}
		for (int r = 13; r < 17; r++) {
			grid[r][2] = 2;
		}
		drop();
		for (int r = 0; r < 17; r++) {
			assertArrayEquals(grid[r + 1], game.mapData[r]);
		}
		assertArrayEquals(ODD7, game.mapData[17]);
		assertModels();
		// on a step that clears a row the chocolate waits for the dying fruit
		game.step = 19;
		shape(5, I);
		drop();
		assertArrayEquals(ODD7, game.mapData[17]);
		idle(2000); // on the main thread, between frames
		// The waiting row arrives as EVEN7, pushing the previous ODD7 bottom row up into row 16.
		assertArrayEquals(EVEN7, game.mapData[17]);
		assertArrayEquals(ODD7, game.mapData[16]);
		assertModels();
		// leaving the level first drops the waiting chocolate
		game.step = 19;
		game.listFruit.get(0).state_current = 6;
		shape(4, O);
		drop();
		back();
		frame();
		click(320, 635); // exit
		assertTrue(view() instanceof XView_MenuMain);
		// The 2100 ms lets anything posted before the exit run after the level has been left.
		idle(2100);
	}

	@Test
	public void aBubbleParksOrSwapsTheShapeAndALockedOneIsBought() throws Exception {
		play(1);
		frames(20);
		XShape first = game.getDropShape();
		byte[][] cells = first.matrixShape;
		// The bubble at (580, 576) parks the falling shape and brings in a new one instead of
		// turning it.
		click(580, 576);
		assertSame(cells, first.matrixShape); // the tap did not turn it
		XShape second = game.getDropShape();
		assertNotNull(second);
		assertNotSame(first, second);
		click(580, 576);
		assertSame(first, game.getDropShape());
		// Swapping back returns the parked shape from above the window, and the shape it replaces
		// leaves the list.
		assertTrue(first.getY() < 0); // back in at the top
		assertFalse(game.listShape.contains(second));
		seeds(100);
		click(580, 696);
		// The second bubble is locked, so its tap offers a cache; confirming costs 50 seeds,
		// taking 100 to 50.
		answerTip(ViewBuyTip.TYPE_CACHE, true);
		assertEquals(2, UserInfo.getCacheCount(1));
		assertEquals(50, UserInfo.getSeedNum());
		// Tapping the bought bubble parks the first shape there, taking it out of play.
		click(580, 696);
		assertNotSame(first, game.getDropShape());
		assertFalse(game.listShape.contains(first));
	}

	@Test
	public void aGoldFruitTakesEveryFruitOfTheKindItLandsOn() {
		play(1);
		XShape s = shape(6, BAR);
		// The gold fruit button turns the shape into type 7 and spends one of the three gold
		// fruit.
		click(591, 810);
		click(591, 810); // a second press spends nothing
		assertEquals(7, s.type);
		assertEquals(2, play.map.num_goldfruit);
		assertEquals(2, UserInfo.getGoldFruitNum());
		drop(); // onto the 0 at column 6 of row 16
		assertArrayEquals(new byte[] { 2, 1, -1, 1, 2, -1, -1, 1, -1, 1 }, game.mapData[16]);
		assertArrayEquals(new byte[] { -1, -1, -1, 1, 1, -1, 1, -1, -1, 1 }, game.mapData[17]);
		assertEquals(60, game.getScore_current());
		assertEquals(0, game.getTargetFruit()[0][1]);
		assertModels();
	}

	@Test
	public void aBombBreaksTheCellsAroundItAndNoneLeftOffersThree() throws Exception {
		// One bomb in stock lets the first press convert the shape, and a later press then finds
		// none.
		UserInfo.setBombNum(1);
		play(11);
		XShape s = shape(5, BAR);
		click(591, 908);
		// Type 8 is the bomb, and converting it takes the stock to 0.
		assertEquals(8, s.type);
		assertEquals(0, UserInfo.getBombNum());
		drop(); // at column 5 of row 17, by the ice at (6, 16)
		assertArrayEquals(new byte[] { 3, 1, -1, 1, -1, -1, -1, 0, -1, 1 }, game.mapData[16]);
		assertArrayEquals(new byte[] { 3, 3, 1, 3, -1, -1, -1, 0, 3, 3 }, game.mapData[17]);
		assertEquals(50, game.getScore_current());
		assertEquals(3, game.getTargetFruit()[0][1]);
		assertModels();
		seeds(100);
		s = game.getDropShape();
		click(591, 908);
		answerTip(ViewBuyTip.TYPE_BOMB, true);
		// Confirming the bomb tip gives 3 bombs for 30 seeds (100 becomes 70), but leaves the
		// falling shape as it was.
		assertEquals(3, play.map.num_bomb);
		assertEquals(3, UserInfo.getBombNum());
		assertEquals(70, XUI.num_seed);
		assertTrue(s.type < 7);
		shape(4, O);
		drop(); // scores only what it breaks itself: nothing
		assertEquals(50, game.getScore_current());
		assertEquals(3, game.getTargetFruit()[0][1]);
	}

	@Test
	public void thePauseMenuFreezesPlayRestartsForALifeResumesAndExits() throws Exception {
		play(1);
		XShape s = game.getDropShape();
		// The pause button opens the system menu, in which the falling shape stops moving.
		click(576, 46); // pause button
		assertEquals(XView_Play.STATE_SYSTEM, play.state);
		float y = s.getY();
		frames(3);
		assertEquals(y, s.getY(), 0);
		click(568, 192); // X
		assertEquals(XView_Play.STATE_PLAY, play.state);
		frame();
		assertTrue(s.getY() > y);
		// Back opens the system menu and Back again closes it.
		back();
		assertEquals(XView_Play.STATE_SYSTEM, play.state);
		back();
		assertEquals(XView_Play.STATE_PLAY, play.state);
		// A fruit placed at (0, 0) shows whether the restart rebuilds the grid.
		put(0, 0, 1);
		back();
		frame();
		boolean music = Common.isMediaPlayer;
		click(320, 385); // sound
		assertEquals(!music, Common.isMediaPlayer);
		// Restarting costs a life (5 becomes 4) and returns to the ready-go with the starting 16
		// models and no shape.
		click(320, 260); // restart
		assertEquals(4, UserInfo.getLife());
		assertEquals(XView_Play.STATE_READY, play.state);
		assertTrue(game.mapData[0][0] < 0);
		assertEquals(16, game.listFruit.size());
		assertNull(game.getDropShape());
		started();
		// With no lives, restart offers a life instead; declining it leaves the system menu open.
		UserInfo.setLife(0);
		back();
		frame();
		click(320, 260); // no life left: a life is offered, nothing restarts
		answerTip(ViewBuyTip.TYPE_LIFE, false);
		assertEquals(XView_Play.STATE_SYSTEM, play.state);
		click(320, 635); // exit
		assertTrue(view() instanceof XView_MenuMain);
		// Leaving play clears the static view reference.
		assertNull(XView_Play.view);
	}

	@Test
	public void aWinSavesTheLevelAndItsStarsThenTheNextLevelStarts() throws Exception {
		play(1);
		twoRowsToClear();
		// With the last step used, this drop both clears the rows and ends the level, and it ends
		// as a win.
		game.step = 20; // the last step is used up
		drop();
		await(() -> play.state == XView_Play.STATE_WINLOST);
		assertEquals(XView_Play.STATE_WINLOST, play.state);
		// Winning level 1 unlocks level 2 and stores one star for it.
		assertEquals(2, UserInfo.getLevel(1));
		assertEquals(1, UserInfo.getLevelStar(0, 0));
		frame();
		click(320, 670); // next level
		assertEquals(2, play.levelData.getLevel());
		assertEquals(XView_Play.STATE_READY, play.state);
		// Starting the next level from the result screen spends no life.
		assertEquals(5, UserInfo.getLife());
		started();
		assertEquals(1, game.getTargetFruit()[0][0]);
	}

	/** Level 1 as a level file without target fruit gives it, its star scores no higher than topStar. */
	private void playWithoutTargets(final int topStar) {
		UserInfo.setLevel(1);
		// Returning null from getTargetFruit is how this level loses its targets, and capping the
		// star scores makes a win reachable with two rows.
		activity.changeView(new XView_Play(activity, new XLevelData(1) {
			@Override
			public int[][] getTargetFruit() {
				return null;
			}

			@Override
			public int getLevelStarScore(int i) {
				return Math.min(topStar, super.getLevelStarScore(i));
			}
		}, 1));
		started();
	}

	@Test
	public void aLevelWithoutTargetFruitIsWonOnScoreAlone() throws Exception {
		// mid-game on the top star score
		playWithoutTargets(200);
		twoRowsToClear();
		drop();
		await(() -> play.state == XView_Play.STATE_WINLOST);
		assertEquals(2, UserInfo.getLevel(1));
		// on the last step with the target score
		activity.changeView(new XView_MenuMain(activity));
		// A cap of 600 is not reached by two rows, so the win has to come from ending on the last
		// step.
		playWithoutTargets(600);
		twoRowsToClear();
		game.step = 20;
		drop();
		await(() -> play.state == XView_Play.STATE_WINLOST);
		assertEquals(2, UserInfo.getLevel(1));
		// leaving before the result shows drops it
		activity.changeView(new XView_MenuMain(activity));
		playWithoutTargets(200);
		twoRowsToClear();
		drop();
		back();
		frame();
		click(320, 635); // exit
		idle(2100);
		assertTrue(view() instanceof XView_MenuMain);
		// Exiting before the posted result runs leaves level 2 locked.
		assertEquals(1, UserInfo.getLevel(1));
	}

	@Test
	public void outOfStepsOffersAContinueElseTheLevelIsLost() throws Exception {
		seeds(100);
		play(1);
		// The O lands on the last step without winning, which brings up the first continue offer.
		game.step = 20;
		shape(4, O);
		drop();
		answerTip(ViewBuyTip.TYPE_RESURGENCE_0, false);
		assertEquals(XView_Play.STATE_WINLOST, play.state);
		// Declining loses the level and costs a life (5 becomes 4), and a retry costs another.
		assertEquals(4, UserInfo.getLife());
		click(320, 670); // retry
		assertEquals(3, UserInfo.getLife());
		started();
		game.step = 20;
		shape(4, O);
		drop();
		answerTip(ViewBuyTip.TYPE_RESURGENCE_0, true);
		// Taking the continue sets step back from 20 to 15 for 20 seeds, taking 100 to 80.
		assertEquals(15, game.step);
		assertEquals(80, XUI.num_seed);
		XShape s = shape(4, O);
		float y = s.getY();
		frame();
		assertTrue(s.getY() > y);
	}

	@Test
	public void timeAwayFromTheAppIsNotAddedToALevelsClock() throws Exception {
		play(7);
		frames(3);
		long clock = game.gameTime, left = System.currentTimeMillis();
		// Stopping and restarting the activity simulates leaving the app while the clock and the
		// looper keep running.
		controller.pause().stop();
		// Away for over a second, while the main thread runs on.
		Thread.sleep(1100);
		idle(1100);
		controller.restart().resume();
		long away = System.currentTimeMillis() - left;
		frame();
		// The level's clock may grow only by a small part of the real time spent away, here less
		// than a quarter.
		assertTrue(game.gameTime - clock < away / 4);
	}

	@Test
	public void outOfTimeOrOfRoomAtTheTopOffersAContinue() throws Exception {
		seeds(100);
		play(7);
		// Setting the clock to 121000 puts level 7 past its time, and confirming the offer winds
		// it back under 100000.
		game.gameTime = 121000;
		frame();
		answerTip(ViewBuyTip.TYPE_RESURGENCE_1, true);
		assertTrue(game.gameTime < 100000);
		// Columns 4 and 5 are filled from row 1 to row 16, so the O has nowhere to land below the
		// top.
		for (int r = 1; r < 17; r++) {
			for (int c = 4; c < 6; c++) {
				if (game.mapData[r][c] < 0) {
					put(c, r, 0);
				}
			}
		}
		XShape s = shape(4, O);
		drop();
		answerTip(ViewBuyTip.TYPE_RESURGENCE_2, true); // clears the top seven rows
		// The two continues cost 20 seeds each: 100 becomes 60.
		assertEquals(60, XUI.num_seed);
		for (int i = 0; i < 60 && !s.isDelete; i++) {
			frame();
		}
		assertTrue(s.isDelete);
		for (int r = 0; r < 7; r++) {
			// Rows 0 to 4 are empty after the top rows are cleared, and rows 5 and 6 hold the O's
			// 1s at columns 4 and 5.
			byte v = (byte) (r < 5 ? -1 : 1);
			assertArrayEquals(new byte[] { -1, -1, -1, -1, v, v, -1, -1, -1, -1 }, game.mapData[r]);
		}
		assertModels();
	}
}
