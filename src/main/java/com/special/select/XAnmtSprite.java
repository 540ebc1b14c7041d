/*
 * Draws one animation on the level-select map. Any type other than 99 loads a four-frame strip
 * that ping-pongs forever, drawn at its map position plus the scroll and stepped every third
 * paint. Type 99 loads a five-frame strip, draws it centred on its own screen point and raises
 * isDelete once its last frame is shown. isDelete is only a flag: dropping the sprite and calling
 * free is up to the caller.
 */
package com.special.select;

import android.graphics.Canvas;

import com.special.c.CAnimation;
import com.special.c.CTools;

/**
 * 选关地图上的动画精灵：装饰动画循环播放，开启关卡特效(99)播放一次后删除
 */
public class XAnmtSprite {
	private byte type;
	private float x, y;
	private CAnimation anmt;
	// 计时
	private int count;
	public boolean isDelete;

	/**
	 * @param type
	 *            装饰动画类型，或99开启关卡特效
	 * @param x
	 *            装饰动画为地图坐标（左上角），特效为屏幕坐标（中心）
	 * @param y
	 */
	public XAnmtSprite(byte type, float x, float y) {
		this.type = type;
		this.x = x;
		this.y = y;
		// Type 99 is the one case that plays once; every other byte value picks a plant strip by
		// number.
		if (type == 99) {
			anmt = new CAnimation(CTools.initBitmap("select/anmt_open.png"), 5, 1);
		} else {
			anmt = new CAnimation(CTools.initBitmap("select/plants/anmt_" + type + ".png"), 4, 1);
			anmt.isPingPong = true;
		}
	}

	public void paint(Canvas canvas, float mapX, float mapY) {
		if (type == 99) {
			// 在创建的位置播放，最后一帧后删除
			anmt.paint(canvas, x - (anmt.getImgW() >> 1), y - (anmt.getImgH() >> 1));
			// The last frame has already been drawn on this call, and refresher is no longer
			// called, so any later paint repeats that frame.
			if (anmt.getFrame() == anmt.getFrameLength() - 1) {
				isDelete = true;
			} else {
				anmt.refresher();
			}
			return;
		}
		// Decorations keep map coordinates, so the current scroll offset is added here; the
		// type-99 branch above ignores mapX and mapY.
		anmt.paint(canvas, x + mapX, y + mapY);
		// 每3次绘制换一帧
		if (count++ % 3 == 0) {
			anmt.refresher();
		}
	}

	public void free() {
		if (anmt != null) {
			anmt.free();
			anmt = null;
		}
	}
}
