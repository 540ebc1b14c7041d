/*
 * Cuts one bitmap into a countX by countY grid of equal frames and moves through them one frame
 * per refresher call. At the ends it either wraps around or, with isPingPong, bounces back. The
 * paint overloads always draw the frame that refresher or setFrame left current. init can also
 * hand in frames that were made elsewhere.
 */
package com.special.c;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 帧动画: 一张图按行切成等大的帧.
 */
public class CAnimation {

	/** 来回播放 */
	public boolean isPingPong;

	private Bitmap[] img;
	private int imgW, imgH;
	private int frame;
	/** 来回播放的方向 */
	private int step = 1;

	public CAnimation(Bitmap bmp, int countX, int countY) {
		// Integer division: a sheet 100 wide with countX 3 gives 33-pixel frames, and the last
		// pixel column is never used.
		int w = bmp.getWidth() / countX;
		int h = bmp.getHeight() / countY;
		Bitmap[] tempImg = new Bitmap[countX * countY];
		for (int i = 0; i < tempImg.length; i++) {
			// Row by row: frame i is column i % countX of row i / countX.
			tempImg[i] = Bitmap.createBitmap(bmp, i % countX * w, i / countX * h, w, h);
		}
		init(tempImg, w, h);
	}

	/** 设置帧图及帧宽高 */
	public void init(Bitmap[] img, int imgW, int imgH) {
		this.img = img;
		this.imgW = imgW;
		this.imgH = imgH;
	}

	/** 下一帧 */
	public void refresher() {
		if (isPingPong) {
			// 0,1,2,1,0,1... for three frames.
			if (frame + step < 0 || frame + step >= img.length) {
				// The direction flips before the add, so each end frame shows once per turn and
				// not twice.
				step = -step;
			}
			frame += step;
		} else {
			// Wraps around: with 4 frames, frame 3 goes back to 0.
			frame = (frame + 1) % img.length;
		}
	}

	/** 绘制坐标点 */
	public void paint(Canvas canvas, float x, float y) {
		paint(canvas, x, y, null);
	}

	/** 绘制坐标点Paint */
	public void paint(Canvas canvas, float x, float y, Paint paint) {
		canvas.drawBitmap(img[frame], x, y, paint);
	}

	/** 绘制矩阵Paint */
	public void paint(Canvas canvas, Matrix matrix, Paint paint) {
		canvas.drawBitmap(img[frame], matrix, paint);
	}

	public Bitmap[] getImg() {
		return img;
	}

	public int getImgW() {
		return imgW;
	}

	public int getImgH() {
		return imgH;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getFrame() {
		return frame;
	}

	public int getFrameLength() {
		return img.length;
	}

	/** 释放, 帧图可能已交给按钮, 不回收 */
	public void free() {
		img = null;
	}
}
