/*
 * One hold slot beside the play window. Each paint draws the slot, then checks its button for a
 * completed tap. A locked slot opens the seed purchase offer and opens itself on success. An open
 * slot takes the falling shape out of the game window; if it already held a shape, that one
 * re-enters the window from above. A held shape stays in STATE_WAIT and is drawn shrunk inside the
 * slot.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.other.Common;
import com.other.ViewBuyTip;
import com.special.c.CButton;

/**
 * A cache bubble. A tap parks the falling shape in an open, empty bubble, or swaps it with the
 * one held; a locked bubble is offered for seeds.
 */
public class XCache {
	/** 锁住 */
	private static final byte STATE_LOCK = 0;
	/** 打开, 空 */
	private static final byte STATE_OPEN = 2;
	/** 存有形状 */
	private static final byte STATE_SHAPE = 4;

	public int x, y, w, h;

	private byte state;
	private Bitmap bmp_lock;
	private CButton button;
	private XShape shape;

	public XCache(Bitmap icon, Bitmap lock, int x, int y) {
		this.x = x;
		this.y = y;
		w = icon.getWidth();
		h = icon.getHeight();
		bmp_lock = lock;
		button = new CButton(icon, x, y);
		// The tap area is exactly x, y, w, h, the rect XControl leaves to the caches.
		button.collideOffset = 0;
		state = STATE_LOCK;
	}

	public void open() {
		state = STATE_OPEN;
	}

	public void paint(Canvas canvas) {
		button.paint(canvas, x, y);
		switch (state) {
		case STATE_LOCK:
			// Centres the lock icon in the slot; >> binds looser than -, so it halves w minus the
			// icon width.
			canvas.drawBitmap(bmp_lock, x + (w - bmp_lock.getWidth() >> 1), y + (h - bmp_lock.getHeight() >> 1), null);
			break;
		case STATE_SHAPE:
			shape.drawSuspend_WH(canvas, x, y, w, h, 0.7f);
			break;
		}
		logic();
	}

	private void logic() {
		if (!button.isTouchDownUpOnce()) {
			return;
		}
		if (state == STATE_LOCK) {
			Common.ShowBuy(ViewBuyTip.TYPE_CACHE, new ViewBuyTip.BuyListener() {
				@Override
				public void fail() {}
				@Override
				public void confirm() {}
				@Override
				public void cancel() {}
				@Override
				public void success(int price, int count) {
					// ViewBuyTip has stored the new count.
					open();
				}
			});
			return;
		}
		XGameWindow tempGame = XView_Play.view.gameWindow;
		XShape tempShape = tempGame.getDropShape();
		if (tempShape == null) {
			return;
		}
		// The falling shape leaves the window; with none falling the next one comes in.
		tempGame.listShape.remove(tempShape);
		// STATE_WAIT keeps the shape from falling while it sits in the slot.
		tempShape.state = XShape.STATE_WAIT;
		if (state == STATE_SHAPE) {
			// The old shape goes back into the window before the new one is stored, so a swap
			// never loses either shape.
			dropIn(shape);
		}
		shape = tempShape;
		state = STATE_SHAPE;
	}

	/** 存的形状从窗口上方重新下落, 同XGameWindow放入新形状 */
	private void dropIn(XShape shape) {
		shape.infoMatrix.setIndexPositionX(XGameWindow.LENGTH_W - shape.matrixShape[0].length >> 1);
		// Minus 99 pixels puts the shape above the window; its ground is then recomputed from that
		// height and the centred column.
		shape.infoMatrix.setIndexPositionY(-49 * 2 - 1);
		shape.groundY = shape.getGroundY();
		shape.state = XShape.STATE_FALL;
		XView_Play.view.gameWindow.listShape.add(shape);
		XView_Play.view.control.reset();
	}

	public void touchMonitoring(MotionEvent event) {
		button.touchMonitoring(event);
	}

	/** 重开时清空 */
	public void freeShape() {
		if (shape != null) {
			shape.free();
			shape = null;
			state = STATE_OPEN;
		}
	}

	public void free() {
		freeShape();
		bmp_lock = null;
		if (button != null) {
			button.free();
			button = null;
		}
	}
}
