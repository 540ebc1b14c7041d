/*
 * Short effects that count their own frames. paint dispatches on id, each draw method advances
 * count and sets isDelete when it is done, and the caller drops deleted effects. The jam effect
 * runs on a CTransform instead: after its delay it flies the jam picture to cell jamPos, then
 * writes the jam type into both mapData and the fruit model. Ice takes its picture from the game
 * window's fruit frames, so it may only be built while XView_Play.view.gameWindow is set.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.other.Common;
import com.special.c.CAnimation;
import com.special.c.CTools;
import com.special.c.CTransform;

/**
 * One effect of XView_Play.effects, or the ready-go that XView_Play paints in STATE_READY. Ids: 8
 * broken ice, 12 jam drop, 14 lost life, 15 ready-go.
 */
public class XEffect {
	/** 冰块破碎的帧数 */
	private static final byte TIME_ICE = 8;
	/** 减少生命显示的帧数 */
	private static final byte TIME_LIFE = 15;
	/** 准备、开始各自的帧数 */
	private static final byte TIME_READY = 12;
	private static final byte TIME_GO = 8;

	private byte id;
	private float x, y;
	private int count;
	public boolean isDelete;

	private Bitmap bmp;
	private CAnimation anmt;
	private Paint paint;

	/** 果酱 */
	private CTransform transform;
	private int jamType;
	private int jamPos;

	public XEffect(byte id) {
		this(id, 0, 0);
	}

	public XEffect(byte id, float x, float y) {
		this.id = id;
		this.x = x;
		this.y = y;
		init();
	}

	public void paint(Canvas canvas) {
		switch (id) {
		case 8:
			drawIce(canvas);
			break;
		case 12:
			drawJam(canvas);
			break;
		case 14:
			drawLife(canvas);
			break;
		case 15:
			drawReadyGo(canvas);
			break;
		}
	}

	/** 冰块破碎: 放大变淡 */
	private void drawIce(Canvas canvas) {
		// Grows 15% per frame and fades linearly: frame 4 of 8 is drawn at 1.6 times its size with
		// alpha 128.
		float tempScale = 1 + count * 0.15f;
		Paint tempPaint = Common.paint;
		// Common.paint is shared, so its alpha is put back after the draw.
		int saveAlpha = tempPaint.getAlpha();
		tempPaint.setAlpha(255 - 255 * count / TIME_ICE);
		drawCenter(canvas, bmp, x, y, tempScale, tempPaint);
		tempPaint.setAlpha(saveAlpha);
		if (++count >= TIME_ICE) {
			isDelete = true;
		}
	}

	/** 果酱: 飞到格子后把其中的普通水果变成果酱的种类 */
	private void drawJam(Canvas canvas) {
		transform.update();
		if (!transform.isStartMove()) {
			return;
		}
		XGameWindow tempGame = XView_Play.view.gameWindow;
		drawCenter(canvas, tempGame.anmt_Fruit.getImg()[jamType], transform.getX(), transform.getY(), 0.5f, null);
		if (!transform.isArrive()) {
			return;
		}
		// jamPos is a flat cell index: with a row width of 10, index 23 is column 3 of row 2.
		int tempIndexX = jamPos % XGameWindow.LENGTH_W;
		int tempIndexY = jamPos / XGameWindow.LENGTH_W;
		// Only plain fruits 0..5 change; any other value is left alone, but the effect ends either
		// way.
		if (XFruit.isFruit(tempGame.mapData[tempIndexY][tempIndexX])) {
			// The grid and the fruit model change together.
			tempGame.mapData[tempIndexY][tempIndexX] = (byte) jamType;
			tempGame.getFruit(tempIndexX, tempIndexY).changeType((byte) jamType);
		}
		isDelete = true;
	}

	/** 减少一条生命: 心和-1上升 */
	private void drawLife(Canvas canvas) {
		// Rises 4 pixels per frame from the screen centre, 60 pixels over its 15 frames.
		float tempY = 480 - count * 4;
		canvas.drawBitmap(bmp, 320 - bmp.getWidth(), tempY - (bmp.getHeight() >> 1), null);
		canvas.drawText("-1", 330, tempY + (paint.getTextSize() / 3), paint);
		if (++count >= TIME_LIFE) {
			isDelete = true;
		}
	}

	/** 准备、开始, 然后进入游戏 */
	private void drawReadyGo(Canvas canvas) {
		boolean isReady = count < TIME_READY;
		int tempCount = isReady ? count : count - TIME_READY;
		anmt.setFrame(isReady ? 0 : 1);
		// 弹出
		float tempScale = Math.min(1f, 0.5f + tempCount * 0.1f);
		Matrix matrix = Common.matrix;
		// Centred on 320,480, the middle of the 640x960 design screen, and scaled around that
		// point.
		matrix.setTranslate(320 - (anmt.getImgW() >> 1), 480 - (anmt.getImgH() >> 1));
		matrix.postScale(tempScale, tempScale, 320, 480);
		anmt.paint(canvas, matrix, null);
		// 20 frames in all: 12 of the first frame of readyGo.png, then 8 of the second.
		if (++count >= TIME_READY + TIME_GO) {
			// Back to the start, since every restart shows the same object again.
			count = 0;
			XView_Play.view.state = XView_Play.STATE_PLAY;
			XView_Play.view.gameWindow.isPause = false;
			Common.SetMusicSound();
		}
	}

	private void drawCenter(Canvas canvas, Bitmap bmp, float x, float y, float scale, Paint paint) {
		Matrix matrix = Common.matrix;
		matrix.setTranslate(x - (bmp.getWidth() >> 1), y - (bmp.getHeight() >> 1));
		matrix.postScale(scale, scale, x, y);
		canvas.drawBitmap(bmp, matrix, paint);
	}

	public void setJamType(int jamType) {
		this.jamType = jamType;
	}

	public void setJamPos(int jamPos) {
		this.jamPos = jamPos;
	}

	public void setTransform(float fromX, float fromY, float toX, float toY, int delay, int time, CTransform.Mode mode) {
		transform = new CTransform(fromX, fromY, toX, toY, delay, time, mode);
	}

	private void init() {
		switch (id) {
		case 8:
			// 冰块是水果图的第8帧
			bmp = XView_Play.view.gameWindow.anmt_Fruit.getImg()[8];
			break;
		case 14:
			bmp = CTools.initBitmap("select/icon_heart.png");
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xffff3030);
			paint.setTextSize(48);
			break;
		case 15:
			anmt = new CAnimation(CTools.initBitmap("play/effect/readyGo.png"), 1, 2);
			break;
		}
	}

	public void free() {
		bmp = null;
		if (anmt != null) {
			anmt.free();
			anmt = null;
		}
		paint = null;
		transform = null;
	}
}
