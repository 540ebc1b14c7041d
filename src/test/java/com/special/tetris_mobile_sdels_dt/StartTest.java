package com.special.tetris_mobile_sdels_dt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.special.menu.XView_MenuMain;

import java.io.FileOutputStream;

import org.junit.Test;

/** The start (JOBS.md 1): README's start command runs this test and writes the menu's picture. */
public class StartTest extends GameTest {

	@Test
	public void launchShowsTheMainMenu() throws Exception {
		assertTrue(view() instanceof XView_MenuMain);
		frames(3);
		Bitmap shot = frame();
		try (FileOutputStream out = new FileOutputStream("target/main_menu.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap bg = BitmapFactory.decodeStream(activity.getAssets().open("menu/bg_screen.png"));
		// A corner below the title and away from the buttons shows the menu's background.
		assertEquals(bg.getPixel(20, 400), shot.getPixel((int) (20 * YActivity.screenW_ratio), (int) (400 * YActivity.screenH_ratio)));
	}
}
