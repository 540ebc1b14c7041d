/*
 * Plays the level map, the level panel and the life countdown on GameTest's activity. Button
 * positions come from Data.PosSel plus the map's current slide, and pictures are checked by
 * sampling assets against drawn frames. The life tests store a time string in UserInfo before the
 * map opens, because XRecoverLife settles lives from it when the map opens and then counts down on
 * the frames that follow. reopenMap passes through the main menu so that this settling runs again.
 */
package com.special.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;

import com.other.Common;
import com.other.Data;
import com.other.ViewBuyTip;
import com.other.ViewHelpAbout;
import com.special.c.CTime;
import com.special.c.CTools;
import com.special.menu.XView_MenuMain;
import com.special.play.XLevelData;
import com.special.play.XView_Play;
import com.special.tetris_mobile_sdels_dt.GameTest;
import com.special.tetris_mobile_sdels_dt.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The level map, the level panel and lives (JOBS.md 5, 6, 9). */
public class MapTest extends GameTest {

	private XView_Select reopenMap() {
		activity.changeView(new XView_MenuMain(activity));
		return openMap();
	}

	private Bitmap asset(String path) throws Exception {
		return BitmapFactory.decodeStream(activity.getAssets().open(path));
	}

	/** 地图坐标的关卡按钮在屏幕上的位置 */
	private int[] button(XView_Select map, int level) {
		short[] pos = Data.PosSel[level - 1];
		// PosSel holds map coordinates; the slide y, which ranges from 960 - 3600 up to 0, moves
		// them onto the screen.
		return new int[] { pos[0], (int) (pos[1] + map.ground.slid.getY()) };
	}

	/** A time stored by XRecoverLife, the given seconds ago, with its countdown. */
	private static String stored(int secondsAgo, int countdown) {
		// The same "yyyyMMdd'T'HHmmss" time plus "SD" and a countdown that XRecoverLife reads,
		// moved back by the given seconds.
		return new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US)
				.format(new Date(System.currentTimeMillis() - secondsAgo * 1000L)) + "SD" + countdown;
	}

	@Test
	public void mapShowsUnlockedAndLockedLevelsAndATapOpensThePanel() throws Exception {
		XView_Select map = openMap();
		Bitmap shot = frame();
		int[] one = button(map, 1), two = button(map, 2);
		// The point (4, 45) tells the unlocked and locked button pictures apart.
		assertEquals(asset("select/button_select_up.png").getPixel(4, 45), shot.getPixel(one[0] + 4, one[1] + 45));
		assertEquals(asset("select/button_select_none.png").getPixel(4, 45), shot.getPixel(two[0] + 4, two[1] + 45));
		// 第一次解锁的关卡播放开启动画, 并记住已播放
		assertTrue(UserInfo.getPlayedOpenLevelEffect(Data.PosSel.length)[0]);
		assertFalse(UserInfo.getPlayedOpenLevelEffect(Data.PosSel.length)[1]);
		// Every plant decoration gets a sprite, plus one more for the opening effect of level 1.
		assertEquals(Data.PlantsAnmt.length + 1, XGround.anmts_sprite.size());

		tap(two[0] + 50, two[1] + 45);// 锁住的关卡不响应
		frame();
		assertEquals(XView_Select.STATE_GROUND, map.state);
		tap(one[0] + 50, one[1] + 45);
		frame();
		assertEquals(XView_Select.STATE_LEVELINFO, map.state);
		// 面板显示第1关的目标水果: 放大1.4倍的水果图, 居中于 y=470
		int[][] target = new XLevelData(1).getTargetFruit();
		shot = frame();
		Bitmap fruits = asset("play/fruits.png");
		// Target fruit rows are 70 pixels apart and centred on y = 470, so a single target sits at
		// y = 470.
		int y = 470 - (target.length - 1) * 70 / 2;
		// fruits.png is a row of 47-pixel cells, and the fruit's cell centre shows scaled at (205
		// + 32, y + 32).
		assertEquals(fruits.getPixel(target[0][0] * 47 + 23, 23), shot.getPixel(205 + 32, y + 32));

		tap(40, 40);// 面板外的点击关闭面板
		assertEquals(XView_Select.STATE_GROUND, map.state);
		tap(one[0] + 50, one[1] + 45);
		frame();
		// The first Back closes only the panel, and the second leaves the map.
		back();
		assertEquals(XView_Select.STATE_GROUND, map.state);
		back();
		assertTrue(view() instanceof XView_MenuMain);
	}

	@Test
	public void theOpenOptionsMenuTakesItsTapsBeforeTheLevelButtons() {
		XView_Select map = openMap();
		openOptions();
		click(260, 800);// Help
		frame();
		ViewGroup content = Common.getViewGroup();
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ViewHelpAbout);
		assertEquals(XView_Select.STATE_GROUND, map.state);
		click(320, 100);// 帮助外的点击关闭帮助
		idle();
		click(310, 910);// Exit
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startEntersPlayWithALifeElseOffersOne() {
		UserInfo.setLevel(3);
		XView_Select map = openMap();
		// 拖动地图, 位置在进入游戏时保存
		drag(320, 300, 320, 340);
		frames(30);
		float y = map.ground.slid.getY();
		// The map opens at its bottom, 960 - 3600, and a 40-pixel drag down lifts it above that
		// bound.
		assertTrue(y > 960 - 3600);
		int[] three = button(map, 3);
		click(three[0] + 50, three[1] + 45);
		frame();

		click(320, 740);// 面板的开始按钮
		assertTrue(view() instanceof XView_Play);
		// The slide is saved as an int, so the reopened map is only checked to within 1.
		assertEquals((int) y, UserInfo.getSelectGroundY(0));
		map = reopenMap();
		assertEquals(y, map.ground.slid.getY(), 1);

		UserInfo.setLife(0);
		three = button(map, 3);
		click(three[0] + 50, three[1] + 45);
		frame();
		click(320, 740);
		// With no lives Start stays on the map, pauses it and shows the buy tip.
		assertTrue(view() == map);
		ViewGroup content = Common.getViewGroup();
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ViewBuyTip);
		assertTrue(map.isPause);
	}

	@Test
	public void slideKeepsTheMapInsideTheWindow() {
		XView_Select map = openMap();
		drag(320, 300, 320, 100);// 已在底部, 不能再往上
		frames(20);
		// The bottom bound holds exactly, and twenty long drags upward stop exactly at 0.
		assertEquals(960 - 3600, map.ground.slid.getY(), 0);
		for (int i = 0; i < 20; i++) {
			drag(320, 100, 320, 900);
		}
		frames(20);
		assertEquals(0, map.ground.slid.getY(), 0);
	}

	@Test
	public void aLostLifeComesBackAfterItsCountdown() throws Exception {
		// 一个生命100秒后恢复, 离开200秒: 回来时恢复一个, 下一个还差500秒
		UserInfo.setLife(3);
		UserInfo.setLifeTime(stored(200, 100));
		openMap();
		assertEquals(4, XRecoverLife.currentLife);
		assertEquals(500, XRecoverLife.countdown_life, 1);
		// 离开多个周期: 1 + 2 个生命, 剩余 600-50
		UserInfo.setLife(1);
		// After 1350 seconds the first life comes at 100 and two more at 700 and 1300 (600 each),
		// so 1 becomes 4, and 50 seconds into the next span leave 550.
		UserInfo.setLifeTime(stored(100 + 1200 + 50, 100));
		reopenMap();
		assertEquals(4, UserInfo.getLife());
		assertEquals(550, XRecoverLife.countdown_life, 1);
		// 恢复到5个为止, 不再倒计时
		UserInfo.setLife(3);
		// After 1000 seconds the lives reach five at 700, and at five the countdown stops at 0.
		UserInfo.setLifeTime(stored(1000, 100));
		reopenMap();
		assertEquals(5, UserInfo.getLife());
		assertEquals(0, XRecoverLife.countdown_life);
		frame();
		// A second of frames at five lives adds nothing.
		Thread.sleep(1050);
		frames(2);
		assertEquals(5, UserInfo.getLife());

		// 地图上倒计时每秒走一次, 到0时恢复一个生命
		UserInfo.setLife(4);
		UserInfo.setLifeTime(stored(0, 2));
		reopenMap();
		// A 2-second countdown needs up to two ticks of just over a second, so four rounds are
		// ample.
		for (int i = 0; i < 4 && UserInfo.getLife() < 5; i++) {
			frame();
			Thread.sleep(1050);
			frame();
		}
		assertEquals(5, UserInfo.getLife());
		assertEquals(0, XRecoverLife.countdown_life);
		// 倒计时中买满5个: 倒计时停下, 不会有第6个
		UserInfo.setLife(4);
		UserInfo.setLifeTime(stored(0, 2));
		UserInfo.setSeedNum(50);
		reopenMap();
		click(42, 52);
		// Buying the fifth life during the countdown stops it, so three more seconds give no sixth
		// life.
		click(310, 560);
		assertEquals(5, UserInfo.getLife());
		for (int i = 0; i < 3; i++) {
			frame();
			Thread.sleep(1050);
			frame();
		}
		assertEquals(5, UserInfo.getLife());
		// subtraction compares only the times: 20 seconds apart gives 20 whatever the countdowns
		// after "SD" are.
		assertEquals(20, CTime.subtraction(stored(0, 7), stored(20, 300)), 1);
	}

	@Test
	public void everyLevelFileParsesWhole() {
		for (int level = 1; level <= Data.PosSel.length; level++) {
			XLevelData data = new XLevelData(level);
			assertEquals(18, data.getMapData().length);
			assertEquals(10, data.getMapData()[17].length);
			// Each level's three star scores are positive and strictly rising, and its targets are
			// never empty.
			assertTrue(0 < data.getLevelStarScore(0));
			assertTrue(data.getLevelStarScore(0) < data.getLevelStarScore(1));
			assertTrue(data.getLevelStarScore(1) < data.getLevelStarScore(2));
			assertTrue(data.getTargetFruit().length > 0);
		}
		// an empty or non-integer row is kept as an empty row
		byte[][] ice = CTools.get2DByteArray("ice{{1,2},{},{3,x}};");
		assertEquals(3, ice.length);
		assertEquals(0, ice[1].length);
		assertEquals(0, ice[2].length);
	}

	@Test
	public void anEarlierWinKeepsTheHighestLevelAndTheBestStars() throws Exception {
		UserInfo.setLevel(5);
		// Level 5 is reached and 3 stars are stored; winning level 2 again with gameWin(0) must
		// lower neither.
		UserInfo.setLevelStar(1, 3);
		assertEquals(3, UserInfo.getLevelStar(1, 0));
		activity.changeView(new XView_Play(activity, null, 2));
		XView_Play.view.gameWin(0);
		idle();
		assertEquals(XView_Play.STATE_WINLOST, XView_Play.view.state);
		assertEquals(5, UserInfo.getLevel(1));
		assertEquals(3, UserInfo.getLevelStar(1, 0));
	}
}
