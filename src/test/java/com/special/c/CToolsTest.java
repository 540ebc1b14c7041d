/*
 * Calls CTools' text and picture helpers directly under Robolectric with native graphics, so
 * Bitmap pixels and Paint measurement behave as on a device. drawStr is checked through a Canvas
 * that only records the y of each drawText call, which shows how the text wraps, and imgCut is
 * checked on a small bitmap with known content.
 */
package com.special.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The text and picture helpers of CTools, called as the screens call them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CToolsTest {

	@Test
	public void revealedTextWrapsEachLineAfterABreakAndStartsOverForANewSentence() {
		final List<Float> lines = new ArrayList<Float>();
		// Only the baseline y of each drawn piece is kept; five entries mean one drawText per
		// letter, with the '^' drawing nothing.
		Canvas canvas = new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				lines.add(y);
			}
		};
		Paint paint = new Paint();
		paint.setTextSize(20);
		// three letters a line; the first call shows nothing yet and then reveals all
		assertTrue(CTools.drawStr(0, 0, 60, "A^BCDE", canvas, paint, (byte) 1, true));
		CTools.drawStr(0, 0, 60, "A^BCDE", canvas, paint, (byte) 1, true);
		assertEquals(5, lines.size());
		assertEquals(lines.get(1), lines.get(3)); // B, C and D share the line after the break
		assertTrue(lines.get(4) > lines.get(3));
		assertFalse(CTools.drawStr(0, 0, 60, "AXY", canvas, paint, (byte) 1, false));
	}

	@Test
	public void imgCutKeepsEveryContentColumnAndRow() {
		Bitmap img = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		img.eraseColor(0);
		img.setPixel(2, 3, 0xff00ff00);
		img.setPixel(5, 7, 0xff00ff00);
		// imgCut trims to the box holding every non-transparent pixel: columns 2 to 5 give a width
		// of 4 and rows 3 to 7 a height of 5, so (5, 7) moves to (3, 4).
		Bitmap cut = CTools.imgCut(img);
		assertEquals(4, cut.getWidth());
		assertEquals(5, cut.getHeight());
		assertEquals(0xff00ff00, cut.getPixel(3, 4));
	}
}
