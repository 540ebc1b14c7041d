/*
 * Popup showing one level's stars, target fruits, target score and a start button over a dimmed
 * screenshot of the select screen. show loads the level's XLevelData, takes the screenshot and
 * switches XView_Select into its level-info state. closed frees the data and returns to the ground
 * state. A release on the start button checks lives through XRecoverLife and opens XView_Play. Any
 * other release closes the popup.
 */
package com.special.select;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CTools;
import com.special.play.XLevelData;
import com.special.play.XView_Play;
import com.special.tetris_mobile_sdels_dt.UserInfo;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class XLevelInfo {
	private int level;
	private Bitmap bmp_bg;
	private Bitmap bmp_bg_0;
	private Bitmap bmpScore;
	private CButton button_start;
	private CAnimation anmt_fruit;
	private XLevelData levelData;

	public XLevelInfo() {
		init();
	}

	public void paint(Canvas canvas) {
		// Draws the screenshot taken in show, then darkens it with a mostly opaque black fill.
		canvas.drawBitmap(XView_Select.view.ScreenBmp, 0, 0, null);
		canvas.drawColor(0xaa000000);
		int bw = bmp_bg.getWidth();
		// Subtraction binds tighter than the shift, so this is (640 - bw) / 2. For example, bw =
		// 500 gives 70.
		int tx = 640 - bw >>1;
		int ty = 150;
		draw_bg(canvas, tx, ty);
		draw_target(canvas, tx + bw / 2, 470);
		draw_button(canvas, tx+(bw-button_start.getW()>>1), 700);
	}

	private void draw_bg(Canvas canvas, int x, int y) {
		canvas.drawBitmap(bmp_bg,x,y, null);
		// The stars reuse XGround.drawStar at double scale, anchored at the panel's horizontal
		// centre.
		int tx = x + bmp_bg.getWidth() / 2;
		int ty = y + 250;
		draw_star(canvas, tx, ty);
		tx = x + (bmp_bg.getWidth()-bmp_bg_0.getWidth()>>1);
		ty = y - 60;
		canvas.drawBitmap(bmp_bg_0, tx, ty, null);
		tx = tx + 420;
		ty = ty + 5;		
		Bitmap bmp=XView_Select.view.ui.nums_bmp[3];
		// The level number uses digit strip 3, cut into 10 cells.
		CTools.drawNum(canvas, tx,ty,""+level, bmp, bmp.getWidth()/10, bmp.getHeight());		
	}

	private void draw_star(Canvas canvas, int x, int y) {
		XView_Select.view.ground.drawStar(canvas, x, y, level, 2, 2);
	}

	/**
	 * 绘制目标
	 * 
	 * @param canvas
	 * @param x
	 * @param y
	 */
	private void draw_target(Canvas canvas, int x, int y) {
		if (levelData != null) {
			int fruit[][] = levelData.getTargetFruit();
			if (fruit != null) {
				int offsetY=70;
				// Rows are 70 apart and centred on y. For example, 3 fruits give h = 140, so rows
				// sit at 400, 470 and 540 for y = 470.
				int h = (fruit.length - 1) * offsetY;
				int tx = x - anmt_fruit.getImgW() - 50;
				int ty = y - (h / 2);
				for (byte i = 0; i < fruit.length; i++) {
					int data[] = fruit[i];
					// data[0] picks the fruit frame and data[1] is the count drawn beside it with
					// strip 4, which has 11 cells.
					anmt_fruit.setFrame(data[0]);
					anmt_fruit.paint(canvas, tx, ty);
					
					Bitmap bmp=XView_Select.view.ui.nums_bmp[4];
					CTools.drawNum(canvas, x+50,ty+20,"","" + data[1], bmp, bmp.getWidth()/11, bmp.getHeight());
					
					ty +=offsetY;
				}
			}
			int score = levelData.getTargetScore();
			// The score target is drawn only when positive, below the fruit rows.
			if(score>0){
				int tx = x - bmpScore.getWidth() - 50;
				int ty = y + 160;
				canvas.drawBitmap(bmpScore, tx, ty, null);
				
				Bitmap bmp=XView_Select.view.ui.nums_bmp[4];
				CTools.drawNum(canvas, x+30,ty+5,"","" + score, bmp, bmp.getWidth()/11, bmp.getHeight());
			}
		}
	}

	private void draw_button(Canvas canvas, int x, int y) {
		button_start.paint(canvas, x, y);
	}

	public void touchEvent(MotionEvent event) {
		button_start.touchMonitoring(event);
		// The button sees every event first, so its click state is current when ACTION_UP is
		// handled here.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if(button_start.isTouchDownUpOnce()){
				// 有生命时进入游戏，否则 check() 弹出购买提示
				if(XRecoverLife.check()){
					// Saves the map scroll position so the select screen returns to the same
					// place.
					UserInfo.setSelectGroundY((int) XView_Select.view.ground.slid.getY());
					YActivity.Activity.changeView(new XView_Play(
							YActivity.Activity, levelData, level));
				}
			}else{
				// Any release that is not a completed start-button click closes the popup,
				// including one on the panel itself.
				closed();
			}
			break;
		}
	}

	public void show(int level) {
		this.level = level;
		levelData = new XLevelData(level);
		// The screenshot must be taken before the state changes, because paint draws it as the
		// backdrop.
		XView_Select.view.Screenshots(640, 960);
		XView_Select.view.state = XView_Select.STATE_LEVELINFO;
	}

	public void closed() {
		// Relies on show having set levelData.
		levelData.free();
		levelData = null;
		XView_Select.view.state = XView_Select.STATE_GROUND;
	}

	private void init() {
		//还原对应版本界面编辑的尺寸
		Bitmap bmp_tmp=CTools.initBitmap("select/levelinfo/bg.png");
		// Doubles the panel image size.
		int w=bmp_tmp.getWidth()<<1;
		int h=bmp_tmp.getHeight()<<1;
		bmp_bg= Bitmap.createScaledBitmap(bmp_tmp, w, h, true);
		bmp_bg_0 = CTools.initBitmap("select/levelinfo/bg_0.png");
		button_start = new CButton(CTools
				.initBitmap("select/levelinfo/button_start.png"), CTools
				.initBitmap("select/levelinfo/button_start_0.png"));
		bmpScore = CTools.initBitmap("select/levelinfo/score.png");
		anmt_fruit = new CAnimation(CTools.initBitmap("play/fruits.png"), 11, 1);
		
		//将图片变大，让动画变大
		for (byte i = 0; i < anmt_fruit.getFrameLength(); i++) {
			// Each fruit frame is enlarged 1.4 times in place. init then re-runs with the new
			// frame size so paint uses the larger bounds.
			Bitmap bmp=anmt_fruit.getImg()[i];
			w=(int) (bmp.getWidth()*1.4f);
			h=(int) (bmp.getHeight()*1.4f);
			anmt_fruit.getImg()[i]= Bitmap.createScaledBitmap(bmp, w, h, true);
		}
		anmt_fruit.init(anmt_fruit.getImg(), anmt_fruit.getImg()[0].getWidth(),anmt_fruit.getImg()[0].getHeight());
	}

	public void free() {
		if (bmp_bg != null) {
			bmp_bg = null;
		}
		if (bmp_bg_0 != null) {
			bmp_bg_0 = null;
		}
		if (button_start != null) {
			button_start.free();
			button_start = null;
		}
		bmpScore = null;
		if (anmt_fruit != null) {
			anmt_fruit.free();
			anmt_fruit = null;
		}
	}
}
