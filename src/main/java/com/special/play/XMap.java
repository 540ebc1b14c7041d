/*
 * Draws the fixed parts of the play screen and acts on its own buttons. These parts are the
 * background, the star progress bar, the pause button, the score, the targets, the cache slots,
 * the prop buttons and the step and time panel. touchMonitoring passes touch events to the buttons
 * and caches; paint then draws everything and calls logic, which acts on the taps recorded, so
 * button responses happen during drawing. Scores, limits and the current drop shape are read from
 * XView_Play.view's gameWindow and levelData, and XControl reads this class's pause, cache and
 * prop rectangles to ignore touches there. Prop counts are kept in fields and written back to
 * UserInfo when used.
 */
package com.special.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.other.Common;
import com.other.Data;
import com.other.ViewBuyTip;
import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CTools;
import com.special.c.CTransform;
import com.special.tetris_mobile_sdels_dt.UserInfo;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class XMap {
	//===========================共用数据==========================//
	
	public CButton[] arrayButton_props;
	public CButton button_pause;
	
	/**
	 * Two cache slots stacked at the right edge; init opens as many of them as
	 * UserInfo.getCacheCount(1) returns.
	 */
	public XCache[] caches;
	//================================================== 动画 ==================================================
	private CAnimation[] anmtsStar;
	private CAnimation anmt_StepTime;
	private CAnimation anmt_spark;
	//================================================== 图片 ==================================================
	private Bitmap[] arrayImg_backGround;
	/**
	 * Frames cut from props.png, one per prop button; logic treats index 0 as gold fruit and index
	 * 1 as bomb.
	 */
	public Bitmap[] arrayImg_props;
	
	private Bitmap bmp_bar;
	
	private Bitmap bmp_bgStepTime;
	
	private Bitmap bmpWood;
	
	public Bitmap bmp_goldLight;
	//================================================== 图片数字 ==================================================
	public Bitmap[] arrayNum;
	//================================================== 变换 ==================================================
	private CTransform tr_goldLight;
	//================================================== 数据（除数据栈数据） ==================================================
	public int num_goldfruit;
	/**
	 * Local copies of the user's gold fruit and bomb stock. They are loaded in init, reduced and
	 * saved when used, and reloaded from UserInfo after a purchase.
	 */
	public int num_bomb;
	
	//===========================================================================//

	public XMap(){
		init();
	}
	
	//===========================================================================//

	public void paint(Canvas canvas){
		// 背景
		{
			// Later items overlay earlier ones, so the background comes first. logic runs after
			// drawing, so a tap recorded by touchMonitoring is acted on in the next paint.
			int tempX = 0, tempY = 0;
			drawBackGround(canvas, tempX, tempY);
		}
		// 等级星级条
		{
			int tempX = 20, tempY = 14;
			drawBarLevelStar(canvas, tempX, tempY);
		}
		// 暂停
		{
			int tempX = 528, tempY = 10;
			drawPause(canvas, tempX, tempY);
		}
		// 分数
		{
			int tempX = 448, tempY = 12;
			drawScore(canvas, tempX, tempY);
		}
		// 目标
		{
			// The target panel sits flush with the right edge of the 640-wide layout; drawTarget
			// centres its rows on 390.
			int tempX = 640 - bmpWood.getWidth(), tempY = 390;
			drawTarget(canvas, tempX, tempY);
		}
		// 缓存区
		{
			drawCacheRegion(canvas);
		}
		// 道具
		{
			int tempX = 551, tempY = 770;
			drawProps(canvas, tempX, tempY);
		}
		
		// 逻辑
		logic();
	}
	private void drawBackGround(Canvas canvas, int x, int y) {
		canvas.drawBitmap(arrayImg_backGround[0], x, y, null);
	}
	private void drawPause(Canvas canvas,int x,int y){
		button_pause.paint(canvas, x, y);
	}
	private void drawBarLevelStar(Canvas canvas, int x, int y){
		//方块
		{
			// The clip shows only the filled share of the bar from getBarValue. save and restore
			// keep the clip from cutting later drawing.
			float tempW = bmp_bar.getWidth() * getBarValue();
			canvas.save();
			canvas.clipRect(x, y, x + tempW, bmp_bar.getWidth() + y);
			canvas.drawBitmap(bmp_bar, x, y, null);
			canvas.restore();
		}
		//星星
		for (byte i = 0; i < anmtsStar.length; i++) {
			CAnimation anmt = anmtsStar[i];
			int tempX = x + Data.LevelStarOffset[i],
				tempY = y + (bmp_bar.getHeight() >> 1);
			
			// Each star is centred at its offset along the bar, at the bar's middle height. It
			// shows frame 1 once the current score reaches that star's threshold, and frame 0
			// before that.
			int score = XView_Play.view.levelData.getLevelStarScore(i);
			
			if(YActivity.isTest){
				Paint paint = Common.paint;
				canvas.drawLine(tempX, tempY, tempX, tempY+20, paint);
				paint.setTextSize(20f);
				canvas.drawText(""+score, tempX-10, tempY+40, paint);
			}
			
			//中心对准画点
			tempX -= anmt.getImgW() >> 1;
			tempY -= anmt.getImgH() >> 1;
			
			anmt.setFrame(XView_Play.view.gameWindow.getScore_current() >= score ? 1 : 0);
			anmt.paint(canvas, tempX, tempY);
		}
	}
	
	
	/**
	 * Maps the score onto the bar in three linear pieces, so each star threshold lands exactly
	 * under its star offset. Example: width 400, offsets 100, 250 and 380, thresholds 1000, 2000
	 * and 3000, score 1500. Then rate0 is 0.25, rate1 is 0.375 and the value is 0.25 + 0.5 × 0.375
	 * = 0.4375, which gives 175 px, halfway between the first two stars. Scores past the last star
	 * are capped at 1.
	 */
	private float getBarValue(){

		int lv1 = XView_Play.view.levelData.getLevelStarScore(0);
		int lv2 = XView_Play.view.levelData.getLevelStarScore(1);
		int lv3 = XView_Play.view.levelData.getLevelStarScore(2);

		float current = XView_Play.view.gameWindow.getScore_current();
		float barW = bmp_bar.getWidth();
		
		float rate0 = (float) Data.LevelStarOffset[0] / barW;
		float rate1 = (float) (Data.LevelStarOffset[1] - Data.LevelStarOffset[0]) / barW;
		float rate2 = (float) (Data.LevelStarOffset[2] - Data.LevelStarOffset[1]) / barW;

		float value;
		if(current >lv2){
			value = rate0 + rate1 + (current-lv2)/(lv3-lv2)*rate2;
		}else if(current >lv1){
			value = rate0 + (current-lv1)/(lv2-lv1)*rate1;
		}else{
			value = current/lv1*rate0;
		}
		return Math.min(1.0f, value);
	}
	//=====================================================//
	
	public void drawStepTime(Canvas canvas){
		Bitmap tempImg = arrayNum[2];
		// 中心点
		int tempX = 261, tempY = 98;
		// 数字
		int tempCellW = tempImg.getWidth()/10, tempCellH = tempImg.getHeight();
		
		
		for(byte i=0;i<2;i++){
			int tempShowNum = 0;
			int tempLimitNum = 0;
			switch (i) {
			case 0:
				tempLimitNum = XView_Play.view.levelData.getLimitStep();
				// Shows the remaining steps, never below 0. The time row does the same, with
				// gameTime / 1000 as the elapsed amount.
				tempShowNum = Math.max(0, tempLimitNum - XView_Play.view.gameWindow.step);
				break;
			case 1:
				tempLimitNum = XView_Play.view.levelData.getLimitTime();
				tempShowNum = (int) (XView_Play.view.gameWindow.gameTime/1000);
				tempShowNum = Math.max(0, tempLimitNum - tempShowNum);
				break;
			default:
				break;
			}
			// A limit of 0 or less draws no row. tempY only advances after a drawn row, so the
			// time row moves up into the first slot when there is no step limit.
			if(tempLimitNum <= 0) continue;
			String tempStrNum = "" + tempShowNum;
			
			// 背景图
			int _tempX = tempX - (bmp_bgStepTime.getWidth()>>1);
			int _tempY = tempY;
			canvas.drawBitmap(bmp_bgStepTime, _tempX, _tempY, null);

			// 数字
			int tempNumW = tempCellW * tempStrNum.length();
			// Digits and icon are centred as one group around x 261: the group starts half of the
			// combined digit and icon width to the left, and the icon follows right after the
			// digits.
			_tempX = tempX - ((tempNumW+anmt_StepTime.getImgW())>>1);
			_tempY = tempY + ((bmp_bgStepTime.getHeight()-tempCellH)>>1);
			CTools.drawNum(canvas, _tempX + (tempNumW>>1) - 8, _tempY, tempStrNum, tempImg, tempCellW,tempCellH);
			
			// 图标
			_tempX += tempNumW;
			_tempY = tempY + ((bmp_bgStepTime.getHeight()-anmt_StepTime.getImgH())>>1);
			anmt_StepTime.setFrame(i);
			anmt_StepTime.paint(canvas, _tempX + 8, _tempY);
			
			tempY += bmp_bgStepTime.getHeight();
		}
	}
	
	

	private void drawScore(Canvas canvas, int x, int y) {
		int tempCurrent = XView_Play.view.gameWindow.getScore_current();
		Bitmap tempBmp = arrayNum[1];
		CTools.drawNum(canvas, x, y, ""+tempCurrent, tempBmp, tempBmp.getWidth()/10, tempBmp.getHeight());
	}


	public void drawTarget(Canvas canvas, int x, int y) {
		int[][] tempData = XView_Play.view.gameWindow.getTargetFruit();
		int tempX = x;
		int tempY = y;
		if(tempData != null){
			
			// Each target row is 60 px high, and the start moves up by half the total so the rows
			// centre on y. Example: two rows at y 390 start at 330, draw at 330 and 390, and the
			// score board lands at 450.
			tempY -= tempData.length*60>>1;
			
			CAnimation anmtBlock = XView_Play.view.gameWindow.anmt_blocks;
			CAnimation anmtFruit = XView_Play.view.gameWindow.anmt_Fruit;
			
			for (byte i = 0; i < tempData.length; i++) {
				canvas.drawBitmap(bmpWood, tempX, tempY, null);
				
				anmtBlock.setFrame(0);
				anmtBlock.paint(canvas, tempX + 10, tempY - 28);
				
				int[] value = tempData[i];
				
				anmtFruit.setFrame(value[0]);
				anmtFruit.paint(canvas, tempX + 10, tempY - 32);
				
				Bitmap tempBmpNum = arrayNum[0];
				// Target counts use arrayNum[0], which is cut into 11 cells, unlike the 10-cell
				// strips used for the score and the step and time panel.
				CTools.drawNum(canvas, tempX + 70, tempY - 15,"",""+value[1],tempBmpNum,tempBmpNum.getWidth()/11,tempBmpNum.getHeight());
				tempY += 60;
			}
		}
		
		canvas.drawBitmap(bmpWood, tempX, tempY, null);
		
		int tempTarget = XView_Play.view.gameWindow.getScore_target();
		Bitmap tempBmp = arrayNum[0];
		CTools.drawNum(canvas, tempX+bmpWood.getWidth()/2+8, tempY-12, ""+tempTarget, tempBmp, tempBmp.getWidth()/11, tempBmp.getHeight());
	}
	
	
	private void drawCacheRegion(Canvas canvas) {
		for(XCache c:caches)c.paint(canvas);
	}
	
	private void drawProps(Canvas canvas,int x,int y){
		for(byte i=0;i<arrayButton_props.length;i++){
			// Buttons stack downward, each step being the button height plus 18. The count is
			// drawn 50 px right of and below each button's origin: gold fruit for index 0, bomb
			// for any other index.
			int tempX = x, tempY = y + (arrayButton_props[i].getH()+18)*i;
			arrayButton_props[i].paint(canvas, tempX, tempY);
			
			tempX += 50;
			tempY += 50;
			int num = i == 0 ? num_goldfruit : num_bomb;
			Bitmap tempBmpNum = arrayNum[0];
			CTools.drawNum(canvas, tempX, tempY, ""+num, tempBmpNum, tempBmpNum.getWidth()/11, tempBmpNum.getHeight());
		}
	}
	
	
	
	
	public void drawEffect_spark(Canvas canvas,float x,float y,Paint paint){
		// Draws the current spark frame and then advances it, so each call both shows and steps
		// the animation.
		anmt_spark.paint(canvas, x, y,paint);
		anmt_spark.refresher();
	}
	
	public void drawEffect_goldLight(Canvas canvas,float x,float y){
		Paint paint = Common.paint;
		
		// The shared Common.paint is borrowed, and its alpha is set from tr_goldLight's current x.
		// The old alpha is restored afterwards so other users of that paint are not affected. The
		// bitmap is centred on (x, y).
		int saveAlpha = paint.getAlpha();
		paint.setAlpha((int) tr_goldLight.getX());
		
		x -= bmp_goldLight.getWidth()>>1;
		y -= bmp_goldLight.getHeight()>>1;
		canvas.drawBitmap(bmp_goldLight, x, y, paint);
		
		paint.setAlpha(saveAlpha);
	}
	
	
	
	
	
	
	
	//===========================================================================//
	
	private void logic() {
		// Pause takes priority over the props in the same frame: it takes a 640 by 960 screenshot
		// and then switches the view to its system state.
		if(button_pause.isTouchDownUpOnce()){
			XView_Play.view.Screenshots(640, 960);
			XView_Play.view.state = XView_Play.STATE_SYSTEM;
		}else{
			for(byte i=0;i<arrayButton_props.length;i++){
				// Only the first pressed prop is handled, because of the break after the switch.
				// Without a drop shape the method returns at once, which also skips
				// tr_goldLight.update for that frame.
				if(arrayButton_props[i].isTouchDownUpOnce()){
					XShape tempShape = XView_Play.view.gameWindow.getDropShape();
					if(tempShape == null) return;
					switch (i) {
					case 0:
						if(num_goldfruit > 0){
							// Turning a shape that is already type 7 spends nothing. Otherwise one
							// unit is used and saved. With no stock the purchase dialog opens, and
							// on success the count is reloaded from UserInfo rather than adding
							// the bought count.
							if(tempShape.type != 7){
								tempShape.changeShape((byte) 7);
								UserInfo.setGoldFruitNum(--num_goldfruit);
							}
						}else{
							Common.ShowBuy(ViewBuyTip.TYPE_GOLD, new ViewBuyTip.BuyListener() {
								@Override
								public void fail() {}
								@Override
								public void confirm() {}
								@Override
								public void cancel() {}
								@Override
								public void success(int price, int count) {
									num_goldfruit = UserInfo.getGoldFruitNum();
								}
							});
						}
						break;
					case 1:
						if(num_bomb > 0){
							// Same rule as the gold fruit, with type 8 and the bomb stock.
							if(tempShape.type != 8){
								tempShape.changeShape((byte) 8);
								UserInfo.setBombNum(--num_bomb);
							}
						}else{
							Common.ShowBuy(ViewBuyTip.TYPE_BOMB, new ViewBuyTip.BuyListener() {
								@Override
								public void fail() {}
								@Override
								public void confirm() {}
								@Override
								public void cancel() {}
								@Override
								public void success(int price, int count) {
									num_bomb = UserInfo.getBombNum();
								}
							});
						}
						break;
					default:
						break;
					}
					break;
				}
			}
		}
		// Advances the gold light transform once per paint, which drives the pulsing alpha in
		// drawEffect_goldLight.
		tr_goldLight.update();
	}
	
	
	//===========================================================================//

	public void touchMonitoring(MotionEvent event){
		// Every button and cache sees each event; the taps they record are read later by logic
		// during paint.
		button_pause.touchMonitoring(event);
		for(CButton btn:arrayButton_props)btn.touchMonitoring(event);
		for(XCache cache:caches)cache.touchMonitoring(event);
	}
	
	
	//===========================================================================//
	
	private void init(){
		{
			//初始化背景
			arrayImg_backGround = new Bitmap[1];
			for(byte i=0;i<arrayImg_backGround.length;i++){
				arrayImg_backGround[i] = CTools.initBitmap("play/backGround_"+i+".png");
			}
		}
		
		{
			// 初始化按钮
			CAnimation tempAnmt = new CAnimation(CTools.initBitmap("play/button_pause.png"), 2, 1);
			// The pause image is cut into two frames that become the button's two bitmaps. The
			// temporary animation is freed once its images have been taken.
			Bitmap[] tempArrayBmp = tempAnmt.getImg();
			button_pause = new CButton(tempArrayBmp[0], tempArrayBmp[1]);
			tempAnmt.free();
		}
		
		{
			// 初始化道具图标
			CAnimation tempAnmt = new CAnimation(CTools.initBitmap("play/props.png"), 2, 1);
			arrayImg_props = tempAnmt.getImg();
			
			// One button per frame cut from props.png, so the prop count follows the frame count
			// of 2.
			arrayButton_props = new CButton[arrayImg_props.length];
			
			for(byte i=0;i<arrayButton_props.length;i++)
				arrayButton_props[i] = new CButton(arrayImg_props[i]);
			//数量
			num_goldfruit = UserInfo.getGoldFruitNum();
			num_bomb = UserInfo.getBombNum();
		}
		
		{
			// 初始化条
			bmp_bar = CTools.initBitmap("play/bar_exp.png");
			// 初始化星星
			anmtsStar = new CAnimation[3];
			for (byte i = 0; i < anmtsStar.length; i++) {
				anmtsStar[i] = new CAnimation(CTools.initBitmap("play/star_"+i+".png"), 1, 2);
			}
		}
		
		{
			// 步数/时间背景与图标
			bmp_bgStepTime = CTools.initBitmap("play/stepTime_bg.png");
			
			anmt_StepTime = new CAnimation(CTools.initBitmap("play/stepTime.png"), 2, 1);
		}
		{
			// 特效
			anmt_spark = new CAnimation(CTools.initBitmap("play/effect/spark.png"), 3, 1);
			
			bmp_goldLight = CTools.initBitmap("play/effect/goldLight.png");
			
			// Its x value is read as the alpha for the gold light and is stepped in logic.
			tr_goldLight = new CTransform(255, 0, 150f, 0f, 0, 2, CTransform.Mode.pingpong);

		}
		{
			// 木板
			bmpWood = CTools.initBitmap("play/wood.png");
		}
		
		{
			// 整图
			Bitmap[] tempBmpSorArray = new Bitmap[3];
			for (byte i = 0; i < tempBmpSorArray.length; i++) {
				tempBmpSorArray[i] = CTools.initBitmap("play/num_" + i + ".png");
			}
			// num_0 is the 11-cell strip for target values and prop counts, num_1 the 10-cell
			// score strip, and num_2 the 10-cell strip for steps and time.
			arrayNum = tempBmpSorArray;
		}
		
		{
			
			int tempOpenCacheCount = UserInfo.getCacheCount(1);
			
			Bitmap icon = CTools.initBitmap("play/bubble.png");
			Bitmap lock = CTools.initBitmap("play/lock.png");
			
			caches = new XCache[2];
			for(byte i=0;i<caches.length;i++){
				// Slots sit 4 px from the right edge at y 520 and 640; slots below the open count
				// stay locked.
				caches[i] = new XCache(icon,lock, 640 - icon.getWidth()-4, 520 + i * 120);
				if(i < tempOpenCacheCount)caches[i].open();
			}
		}
		
	}
	
	
	//===========================================================================//
	/**重开*/
	public void free_restar() {
		// A restart only clears the shapes held in caches. Images, buttons and counts stay loaded.
		if(caches != null){
			for (XCache c : caches) {
				c.freeShape();
			}
		}
	}
	
	/**
	 * Drops every reference. Each array is checked for null, so calling it a second time passes,
	 * but paint and logic would fail afterwards and must not run.
	 */
	public void free(){
		if(arrayImg_backGround != null){
			for(int i=0;i<arrayImg_backGround.length;i++)arrayImg_backGround[i] = null;
			arrayImg_backGround = null;
		}
		if(arrayImg_props != null){
			for(byte i=0;i<arrayImg_props.length;i++)arrayImg_props[i] = null;
			arrayImg_props = null;
		}
		bmp_bar = null;
		if(anmtsStar != null){
			for(byte i=0;i<anmtsStar.length;i++){
				anmtsStar[i].free();
				anmtsStar[i] = null;
			}
			anmtsStar = null;
		}
		bmp_bgStepTime = null;
		if(anmt_StepTime != null){
			anmt_StepTime.free();
			anmt_StepTime = null;
		}
		if(anmt_spark != null){
			anmt_spark.free();
			anmt_spark = null;
		}
		bmp_goldLight = null;
		
		tr_goldLight = null;
		
		bmpWood = null;
		if(button_pause != null){
			button_pause.free();
			button_pause = null;
		}
		if(arrayButton_props != null){
			for(byte i=0;i<arrayButton_props.length;i++){
				arrayButton_props[i].free();
				arrayButton_props[i] = null;
			}
			arrayButton_props = null;
		}
		if(arrayNum != null){
			for(byte i=0;i<arrayNum.length;i++)arrayNum[i] = null;
			arrayNum = null;
		}
		if(caches != null){
			for(byte i=0;i<caches.length;i++){
				caches[i].free();
				caches[i] = null;
			}
			caches = null;
		}
	}
}
