/*
 * Draws and scrolls the level-select map, and turns taps on its level buttons into level-info
 * popups. paint reads one offset from the CSlide and then draws back to front: blue fill, stacked
 * background tiles, level buttons with stars and numbers, fixed decorations, then sprite
 * animations. Button lock state comes from XView_Select.view.ui.num_level, and star counts and
 * played-unlock flags come from UserInfo. The static anmts_sprite list is shared by init,
 * setAnmtOpenLevel and plantsanmt, and free releases it.
 */
package com.special.select;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.other.Common;
import com.other.Data;
import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CSlide;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.UserInfo;

import java.util.ArrayList;

/**
 * 背景
 */
public class XGround {
	/**
	 * Pixel widths of the three star slots in the star strip. drawStar adds up the first n of them
	 * to get the clip width for n earned stars.
	 */
	private final short[] starsW = {74,93,74};
	public CSlide slid;// 滑动
	private CButton[] buttons_select;// 选择按钮
	private Bitmap bg_blue;// 背景蓝色
	private Bitmap bg_slid_last;
	private Bitmap bg_slid_body[];
	/**
	 * Vertical step between stacked body tiles. LASTH is the step used before the final tile
	 * instead.
	 */
	private final short BODYH = 1041;
	private final short LASTH = 1180;
	/**
	 * Two positions, relative to each body tile's top-left, where bg_blue is drawn under that
	 * tile.
	 */
	private final short Offset_BlueBG[][] = { { 352 + 3, 254 + 11 },{ 0, 520 } };
	private CAnimation anmt_stars;
	private Bitmap button_none;
	private Bitmap bmps_plants[];
	private int levelStar[][];
	private boolean isPlayedOpenLevelStar[];
	/**
	 * Static, so it is shared: init fills it from Data.PlantsAnmt, setAnmtOpenLevel appends unlock
	 * effects, and plantsanmt removes finished sprites.
	 */
	public static ArrayList<XAnmtSprite> anmts_sprite;

	public XGround() {
		init();
	}

	public void paint(Canvas canvas) {
		// The slide is advanced once per frame before its position is read, so every layer this
		// frame uses the same offset.
		slid.update();
		float x = slid.getX();
		float y = slid.getY();
		drawback_bg(canvas, x, y);
		draw_bg(canvas, x, y);
		draw_btnSel(canvas, x, y);
		draw_plants(canvas, x, y);
		plantsanmt(canvas, x, y);
	}

	public void touchEvent(MotionEvent event) {
		slid.touchMonitoring(event);
		// Every button sees the event, even locked ones. Only unlocked buttons act on a click,
		// because that check is made in draw_btnSel.
		for (short i = 0; i < buttons_select.length; i++) {
			CButton btn = buttons_select[i];
			btn.touchMonitoring(event);
		}
	}

	private void drawback_bg(Canvas canvas, float x, float y) {
		float ty = y;
		float tx = x;
		// Steps down through as many rows as there are body tiles and draws bg_blue at both
		// offsets in each row.
		for (byte j = 0; j < bg_slid_body.length; j++) {
			for (byte i = 0; i < 2; i++) {
				x = tx + Offset_BlueBG[i][0];
				y = ty + Offset_BlueBG[i][1];
				drawBitmap(canvas, bg_blue, x, y);
			}
			ty += BODYH;
		}
	}

	private void draw_bg(Canvas canvas, float x, float y) {
		float ty = y;
		float tx = x;
		for (byte i = 0; i < bg_slid_body.length; i++) {
			drawBitmap(canvas, bg_slid_body[i], tx, ty);
			ty += BODYH;
		}
		// After the loop ty sits three body steps down (3123 past the start). Adding LASTH - BODYH
		// = 139 places the last tile at 3262.
		ty += (LASTH - BODYH);
		drawBitmap(canvas, bg_slid_last, tx, ty);
	}

	// 绘制套在背景上的装饰图
	private void draw_plants(Canvas canvas, float x, float y) {
		short PosPlants[][] = Data.PosPlants;
		for (short i = 0; i < PosPlants.length; i++) {
			short data[] = PosPlants[i];
			Bitmap bmp = bmps_plants[data[0]];
			float tx = x + data[1];
			float ty = y + data[2];
			drawBitmap(canvas, bmp, tx, ty);
		}
	}
	
	private void plantsanmt(Canvas canvas, float x, float y) {
		// Removing an element shifts the rest left, so i is stepped back to avoid skipping the
		// next sprite.
		for (short i = 0; i < anmts_sprite.size(); i++) {
			XAnmtSprite anmt=anmts_sprite.get(i);
			if(anmt.isDelete){
				i--;
				anmt.free();
				anmts_sprite.remove(anmt);
			}else{
				anmt.paint(canvas, x, y);
			}
		}
	}

	/**
	 * 绘制选择关卡按钮
	 * 
	 * @param canvas
	 */
	private void draw_btnSel(Canvas canvas, float x, float y) {
		short[][] data = Data.PosSel;
		for (short i = 0; i < buttons_select.length; i++) {

			// Offsets come from Data.PosSel by index, so Data.PosSel needs at least as many rows
			// as there are buttons.
			int tx = (int) x + data[i][0];
			int ty = (int) y + data[i][1];
			CButton btn = buttons_select[i];
			// Buttons wholly outside the 640x960 screen are skipped, including their number and
			// any click check.
			if (IsOutScreen(tx, ty, btn.getW(), btn.getH())) {
				continue;
			}
			int level = XView_Select.view.ui.num_level;
			int index = i + 1;
			// Levels are 1-based: button i is level i + 1. It is unlocked while that level is at
			// most num_level.
			if (index > level) {
				// 绘制无效按钮图
				canvas.drawBitmap(button_none, tx, ty, null);
			} else {
				// 绘制按钮
				btn.paint(canvas, tx, ty);
				// 开启关卡动画
				setAnmtOpenLevel(canvas, tx + 51, ty + 30, i);
				// 绘制星星
				drawStar(canvas, tx + btn.getW() / 2, ty, index, 0.5f, 0.5f);
				// Tapping an unlocked button opens the popup for that level, with the popup's show
				// method setting the view state.
				if (btn.isTouchDownUpOnce()) {
					XView_Select.view.levelInfo.show(index);
				}
			}
			// 绘制关卡编号
			Bitmap bmp = XView_Select.view.ui.nums_bmp[0];
			// Every visible button shows its level number. The digit strip is cut into 10 equal
			// cells.
			CTools.drawNum(canvas, tx + 52, ty + 8, ""+ (index), bmp, bmp.getWidth()/10, bmp.getHeight());
		}
	}

	/**
	 * 绘制获得的星星
	 * 
	 * @param canvas
	 * @param tx
	 * @param ty
	 * @param index
	 *            关卡编号
	 * @param scaleW
	 *            缩放比例
	 * @param scaleH
	 *            缩放比例
	 */
	public void drawStar(Canvas canvas, int tx, int ty, int index, float scaleW,
			float scaleH) {
		// The scale pivots on the anchor point, which is the star strip's bottom centre.
		// save/restore undo both the scale and the later clip.
		canvas.save();
		canvas.scale(scaleW, scaleH, tx, ty);
		tx = tx - anmt_stars.getImgW() / 2;
		ty = ty - anmt_stars.getImgH();
		// Frame 0 is drawn in full, then frame 1 is drawn over it, clipped to the earned star
		// count.
		anmt_stars.setFrame(0);
		anmt_stars.paint(canvas, tx, ty);
		int sc = levelStar[index - 1][1];// 星数
		// Only 1 to 3 stars draw the overlay. For example, sc = 2 clips to 74 + 93 = 167 pixels.
		if (sc > 0 && sc < 4) {
			int w = 0;
			for (byte i = 0; i < sc; i++) {
				w += starsW[i];
			}
			canvas.clipRect(tx, ty, tx + w, ty + anmt_stars.getImgH());
			anmt_stars.setFrame(1);
			anmt_stars.paint(canvas, tx, ty);
		}
		canvas.restore();
	}
	
	private void setAnmtOpenLevel(Canvas canvas,int x,int y,int indexLevel){
		// Runs at most once per level: the flag is set in memory and saved to UserInfo so the
		// effect and sound don't repeat.
		if(!isPlayedOpenLevelStar[indexLevel]){
			anmts_sprite.add(new XAnmtSprite((byte)99, x, y));
			isPlayedOpenLevelStar[indexLevel]=true;
			UserInfo.setPlayedOpenLevelEffect(indexLevel, true);
			CTools.soundPoolPlay(Common.SOUNDID_LEVELOPEN, 0, 1);
		}
	}

	private void drawBitmap(Canvas canvas, Bitmap bmp, float x, float y) {
		// Skips drawing a bitmap that is wholly off screen.
		if (IsOutScreen(x, y, bmp.getWidth(), bmp.getHeight())) {
			return;
		}
		canvas.drawBitmap(bmp, x, y, null);
	}

	/**
	 * 是否在屏幕外
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return
	 */
	static public boolean IsOutScreen(float x, float y, float w, float h) {
		float sw = 640;
		float sh = 960;
		// True only when the rectangle lies entirely outside 0..640 by 0..960. Partly visible
		// rectangles count as on screen.
		return x > sw || y > sh || x + w < 0 || y + h < 0;
	}

	private void init_bgSlid() {
		// One decoded bitmap fills all three body slots.
		Bitmap bmp=CTools.initBitmap("select/bg_0.png");
		bg_slid_body = new Bitmap[3];
		for (byte i = 0; i < bg_slid_body.length; i++) {
			bg_slid_body[i] =bmp;
		}
		bg_slid_last = CTools.initBitmap("select/bg_1.png");
	}

	private void init() {
		levelStar=UserInfo.getLevelStar(Data.PosSel.length);
		isPlayedOpenLevelStar=UserInfo.getPlayedOpenLevelEffect(Data.PosSel.length);
		bg_blue = CTools.initBitmap("select/bg_blue.png");
		init_bgSlid();
		float slidW = bg_slid_body[0].getWidth();
		// Total scroll height is the stacked body steps plus the extra height of the body image
		// past BODYH and of the last image, matching where draw_bg places them.
		float slidH = BODYH * bg_slid_body.length
				+ (bg_slid_body[0].getHeight() - BODYH)
				+ (bg_slid_last.getHeight() - (bg_slid_body[0].getHeight() - LASTH));
		slid = new CSlide(slidW, slidH, 640, 960);
		// Restores the saved scroll position, passing -slidH to UserInfo.
		slid.setY(UserInfo.getSelectGroundY((int) -slidH));
		Bitmap bmp_up = CTools.initBitmap("select/button_select_up.png");
		Bitmap bmp_down = CTools.initBitmap("select/button_select_down.png");
		buttons_select = new CButton[Data.PosSel.length];
		for (short i = 0; i < buttons_select.length; i++) {
			buttons_select[i] = new CButton(bmp_up, bmp_down);
		}
		anmt_stars=new CAnimation(CTools.initBitmap("select/levelinfo/stars.png"), 1, 2);
		button_none=CTools.initBitmap("select/button_select_none.png");
		// Slots 0 to 10 are loaded from files and 11 to 13 are built below from 0, 2 and 9, so
		// Data.PosPlants can refer to indices up to 13.
		bmps_plants=new Bitmap[14];
		for (byte i = 0; i < 11; i++) {
			bmps_plants[i]=CTools.initBitmap("select/plants/plant_"+i+".png");
		}
		// 水平翻转生成镜像装饰图
		Bitmap bmp_tmp=null;
		bmp_tmp=bmps_plants[0];
		bmps_plants[11]=Bitmap.createScaledBitmap(bmp_tmp, -bmp_tmp.getWidth(), bmp_tmp.getHeight(), false);
		bmp_tmp=bmps_plants[2];
		bmps_plants[12]=Bitmap.createScaledBitmap(bmp_tmp, -bmp_tmp.getWidth(), bmp_tmp.getHeight(), false);
		bmp_tmp=bmps_plants[9];
		bmps_plants[13]=Bitmap.createScaledBitmap(bmp_tmp, -bmp_tmp.getWidth(), bmp_tmp.getHeight(), false);
		anmts_sprite=new ArrayList<XAnmtSprite>();
		short data[][]=Data.PlantsAnmt;
		for (short i = 0; i < data.length; i++) {
			short info[]=data[i];
			XAnmtSprite sprite=new XAnmtSprite((byte)info[0], info[1], info[2]);
			anmts_sprite.add(sprite);
		}
	}

	public void free() {
		// Fields are nulled, and buttons, the star animation and sprites get their own free.
		// Because anmts_sprite is static, this also empties the shared list.
		if (levelStar != null) {
			for (int i = 0; i < levelStar.length; i++) {
				levelStar[i]=null;
			}
			levelStar=null;
		}
		isPlayedOpenLevelStar=null;
		if (bg_blue != null) {
			bg_blue = null;
		}

		if (bg_slid_body != null) {
			for (byte i = 0; i < bg_slid_body.length; i++) {
				bg_slid_body[i] = null;
			}
			bg_slid_body = null;
		}

		if (buttons_select != null) {
			for (short i = 0; i < buttons_select.length; i++) {
				buttons_select[i].free();
				buttons_select[i] = null;
			}
			buttons_select = null;
		}
		
		if(anmt_stars!=null){
			anmt_stars.free();
			anmt_stars=null;
		}
		button_none=null;
		if(bmps_plants!=null){
			for (byte i = 0; i < bmps_plants.length; i++) {
				bmps_plants[i]=null;
			}
			bmps_plants=null;
		}
		if(anmts_sprite!=null){
			for (XAnmtSprite sprite : anmts_sprite) {
				sprite.free();
			}
			anmts_sprite.clear();
			anmts_sprite=null;
		}
	}
}
