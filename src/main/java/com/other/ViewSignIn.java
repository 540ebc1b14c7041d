/*
 * Shows a sign-in panel over the current screen, laid out in a fixed 640x960 design space. Init
 * loads every bitmap, the twelve grid buttons and the animations. paint then draws, in order: a
 * dimmed backdrop, the background and title, a 4x3 grid of buttons with numbers, icons at fixed
 * offsets, one checkmark frame and three sparks. touchEvent passes every touch to all grid
 * buttons, and Free drops the loaded references.
 */
package com.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CTipViewBase;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.YActivity;

/**
 * 签到
 */
public class ViewSignIn extends CTipViewBase {

	/** 背景 */
	private Bitmap bmp_bg;
	/** 标题 */
	private Bitmap bmp_name;

	/**
	 * Twelve grid buttons built from one shared bitmap; draw_bgOther paints them in rows of three
	 * and touchEvent feeds them touches.
	 */
	private CButton[] btn_bg_small;

	/** ICON */
	private Bitmap[] bmps_icon;
	/**
	 * Digit strip for CTools.drawNum; every call divides its width by 11 to get one glyph's width.
	 */
	private Bitmap num;

	private CAnimation anmt_sign;

	/**
	 * draw_bgOther reads only Offset_Num[i][1], so column i shows the same value in every row,
	 * e.g. column 1 shows "21".
	 */
	public final String Offset_Num[][] = { { "1", "6" }, { "1", "21" },
			{ "1", "2" } };

	/** 图标下标, X偏移, Y偏移 */
	public final int Offset_XY[][] = { { 0, 95, 160 }, { 0, 260, 160 },
			{ 2, 410, 160 }, { 1, 88, 320 },  { 0, 260, 320 },
			{ 0, 420, 320 }, { 2, 88, 480 }, { 1, 248, 477 },
			{ 0, 417, 480 },{ 0, 95, 640 }, { 2, 253, 640 },
			{ 1, 408, 640 }, };
	
	/** 光 */
	private Bitmap light_0;
	private Bitmap light_1;
	private Bitmap light_2;
	/**
	 * drawEffect_spark loops over this array's length and indexes Offset_spark with it, so
	 * Offset_spark needs at least as many rows.
	 */
	private CAnimation[] anmt_spark;
	
	private byte x;
	private byte y;
	
	public ViewSignIn(Context context) {
		super(context);
	}

	@Override
	protected void paint(Canvas canvas) {
		// Scaling by the screen ratios maps the 640x960 design space onto the device;
		// CButton.touchMonitoring divides by the same ratios, so hit areas line up.
		canvas.scale(YActivity.screenW_ratio, YActivity.screenH_ratio);
		canvas.setDrawFilter(Common.pfdf);
		canvas.drawColor(0xAA000000);

		// Centres the background, e.g. a 560-wide bitmap gives (640-560)>>1 = 40; every later draw
		// offsets from this corner, and the call order sets the stacking, with sparks on top.
		int tempX = (640 - bmp_bg.getWidth()) >> 1;// 背景
		int tempY = (960 - bmp_bg.getHeight()) >> 1;
		draw_bg(canvas, tempX, tempY);
		draw_bgOther(canvas, tempX, tempY);// 按钮
		drawBG(canvas, tempX, tempY);
		draw_duihao(canvas, tempX, tempY);
		drawEffect_spark(canvas, tempX, tempY); // 光
	}

	/**
	 * Touches before the first paint test against hit areas at 0,0, because a button's position is
	 * only set when it is painted.
	 */
	public void touchEvent(MotionEvent event) {
		for (byte i = 0; i < btn_bg_small.length; i++) {
			CButton tempBtn = btn_bg_small[i];
			tempBtn.touchMonitoring(event);
		}
	}

	private void draw_bg(Canvas canvas, int x, int y) {
		// The title goes 30 left of and 110 above the background's top-left, since the background
		// itself is drawn 40 lower.
		canvas.drawBitmap(bmp_bg, x, y + 40, null);

		int tempX = x - 30;
		int tempY = y - 70;
		canvas.drawBitmap(bmp_name, tempX, tempY, null);
	}

	private void drawBG(Canvas canvas, float x, float y) {
		// data[0] indexes bmps_icon, so it must stay within 0..2; e.g. {2, 410, 160} draws icon_2
		// at corner + (410,160).
		for (short i = 0; i < Offset_XY.length; i++) {
			int[] data = Offset_XY[i];
			Bitmap bmp = bmps_icon[data[0]];
			float tempX = x + data[1];
			float tempY = y + data[2];
			drawBitmap(canvas, bmp, tempX, tempY);
		}
	}

	/** 四行三列的小背景和数字 */
	private void draw_bgOther(Canvas canvas, int x, int y) {
		// The grid starts 55 right of and 130 below the background corner, and its cells are 160
		// apart both ways. Row r paints btn_bg_small[3r..3r+2], and CButton.paint stores the
		// position it is drawn at, so each button's hit area is its own cell.
		int tempX = x + 55;
		int tempY = y - 30 + 160;
		int y1 = 0;
		int y2 = 0;
		int y3 = 0;
		// i * 160 + tempCX equals that cell's x1 + 90, so the Offset_Num value is drawn right of
		// the "0" at x1 + 50.
		int tempCX = tempX + 90;

		Bitmap tempBmp = num;
		for (byte i = 0; i < 3; i++) {
			int x1 = tempX + i * 160;
			y1 = tempY;
			btn_bg_small[i].paint(canvas, Common.matrix, x1, y1);
			CTools.drawNum(canvas, x1 + 50, y1 + 110, "0", tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());

			int tempCY = tempY + 110;
			String tempNum = Offset_Num[i][1];
			CTools.drawNum(canvas, i * 160 + tempCX, tempCY, tempNum, tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());
		}

		for (byte i = 0; i < 3; i++) {
			int x2 = tempX + i * 160;
			// y1 still holds the first row's top after its loop, so each row sits 160 below the
			// last: tempY, +160, +320, +480.
			y2 = y1 + 160;
			btn_bg_small[i + 3].paint(canvas, Common.matrix, x2, y2);
			CTools.drawNum(canvas, x2 + 50, y2 + 110, "0", tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());

			String tempNum = Offset_Num[i][1];
			CTools.drawNum(canvas, i * 160 + tempCX, y2 + 110, tempNum, tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());
		}

		for (byte i = 0; i < 3; i++) {
			int x3 = tempX + i * 160;
			y3 = y2 + 160;
			btn_bg_small[i + 6].paint(canvas, Common.matrix, x3, y3);
			CTools.drawNum(canvas, x3 + 50, y3 + 110, "0", tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());

			String tempNum = Offset_Num[i][1];
			CTools.drawNum(canvas, i * 160 + tempCX, y3 + 110, tempNum, tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());
		}

		for (byte i = 0; i < 3; i++) {
			int x4 = tempX + i * 160;
			int y4 = y3 + 160;
			btn_bg_small[i + 9].paint(canvas, Common.matrix, x4, y4);
			CTools.drawNum(canvas, x4 + 50, y4 + 110, "0", tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());

			String tempNum = Offset_Num[i][1];
			CTools.drawNum(canvas, i * 160 + tempCX, y4 + 110, tempNum, tempBmp,
					tempBmp.getWidth() / 11, tempBmp.getHeight());
		}
	}

	private void drawBitmap(Canvas canvas, Bitmap bmp, float x, float y) {
		canvas.drawBitmap(bmp, x, y, null);
	}

	private void draw_duihao(Canvas canvas, int x, int y) {
		// Pinned to frame 0, so the checkmark is drawn as a still image at corner + (150,125).
		anmt_sign.setFrame(0);
		anmt_sign.paint(canvas, x + 150, y + 125);
	}
	
	private void drawEffect_spark(Canvas canvas, int x, int y) {
		CAnimation anmt;
		int tempX;
		int tempY;
		final int TOTAL = anmt_spark.length;
		for (byte i = 0; i < TOTAL; i++) {
			tempX = x + Offset_spark[i][0];
			tempY = y + Offset_spark[i][1];
			anmt = anmt_spark[i];
			anmt.paint(canvas, tempX, tempY);
			// refresher runs once per paint pass, right after the spark is drawn.
			anmt.refresher();
		}
	}
	public final int Offset_spark[][] = {
			{ 437, 142 }, { 115, 462 }, { 280, 622 }, };
	

	/**
	 * Must run before paint or touchEvent, which use these bitmaps, buttons and animations without
	 * null checks.
	 */
	@Override
	public void Init() {
		x += 470;
		y += 130;

		bmp_bg = CTools.initBitmap("common/signIn/bg.png");
		bmp_name = CTools.initBitmap("common/signIn/signName.png");
		
		Bitmap tempBmp = CTools.initBitmap("common/signIn/bg_small.png");
		// All twelve buttons share one bitmap, and each takes its hit size from it.
		btn_bg_small = new CButton[12];
		for (byte i = 0; i < btn_bg_small.length; i++) {
			btn_bg_small[i] = new CButton(tempBmp);
		}

		num = CTools.initBitmap("common/signIn/num_0.png");
		anmt_sign = new CAnimation(CTools.initBitmap("common/signIn/anmt_duihao.png"), 4,
				1);

		bmps_icon = new Bitmap[3];
		for (byte i = 0; i < bmps_icon.length; i++) {
			bmps_icon[i] = CTools
					.initBitmap("common/signIn/icon/icon_" + i + ".png");
		}
		
		anmt_spark = new CAnimation[3];
		for (byte i = 0; i < anmt_spark.length; i++) {
			anmt_spark[i] = new CAnimation(CTools.initBitmap("play/effect/spark.png"),3, 1);
		}
		
	}

	/**
	 * After this, paint and touchEvent would hit null fields until Init runs again; only anmt_sign
	 * gets a free() call.
	 */
	@Override
	public void Free() {
		bmp_bg = null;
		bmp_name = null;

		if (btn_bg_small != null) {
			for (byte i = 0; i < btn_bg_small.length; i++) {
				btn_bg_small[i] = null;
			}
			btn_bg_small = null;
		}

		num = null;

		if (anmt_sign != null) {
			anmt_sign.free();
			anmt_sign = null;
		}

		if (bmps_icon != null) {
			for (byte i = 0; i < bmps_icon.length; i++) {
				bmps_icon[i] = null;
			}
			bmps_icon = null;
		}
		
		if (anmt_spark != null) {
			for (byte i = 0; i < anmt_spark.length; i++) {
				anmt_spark[i] = null;
			}
			anmt_spark = null;
		}
	}
}
