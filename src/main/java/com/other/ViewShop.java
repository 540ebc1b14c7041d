/*
 * Shows a modal shop overlay: a framed, vertically scrolling list of ten seed packs, each row
 * showing a seed count, a price and a buy button. paint draws in the 640x960 design space, then on
 * each frame polls the buttons and advances the scroll animation. onTouchEvent feeds every event
 * to the buttons and drags slideY. On release it picks the nearest row boundary, and YMove
 * approaches that boundary 10 px per frame. Init must run before paint because it loads the
 * bitmaps; Free drops them.
 */
package com.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.special.c.CButton;
import com.special.c.CTipViewBase;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.YActivity;

//商店 
@SuppressLint("Override")
public class ViewShop extends CTipViewBase
{		
	
	private Bitmap bg_left;
	private CButton[] button_buy;
	private Bitmap seed;
	/**
	 * Row height in design units; the 550 px window and the snapping are built on it.
	 */
	private final byte CellH = 110;
	private Bitmap[] num_bmp;//0:价格；1：种子数量；
	/**
	 * One row per entry, as {seed count, price}. The row index is also the buy button index and
	 * the value passed to Billing.buy. The first price is negative and takes the separate draw
	 * path in draw_bg_Other.
	 */
	public final static short[][] Offset_num = {
		{1,-1},
		{12,1},
		{25,2},
		{54,4},
		{81,6},
		{110,8},
		{140,10},
		{180,12},
		{220,15},
		{330,20},
	};
	
	private CButton button_exit;
	
	/**
	 * Row boundary that YMove animates slideY toward after release.
	 */
	private float saveSlideY;
	/**
	 * Vertical scroll of the list; 0 shows the first row at the top and -550 shows the last five.
	 */
	private float slideY;
	/**
	 * Y of the previous touch event, so that each move applies only the new delta.
	 */
	private float touchSave_y;
	private byte type_move;// 0 ：不移动；1：回弹；-1：跳转；
	
	@Override
	public void Init(){
		super.Init();
		Bitmap tempBmp;
		int tempW,tempH;
		
		tempBmp=CTools.initBitmap("select/levelinfo/bg.png");
		// Each source bitmap is doubled in both axes.
		tempW=tempBmp.getWidth()<<1;
		tempH=tempBmp.getHeight()<<1;
		bmp_bg=Bitmap.createScaledBitmap(tempBmp,tempW,tempH,true);
		
		tempBmp = CTools.initBitmap("common/shop/bg_name.png");
		tempW=tempBmp.getWidth()<<1;
		tempH=tempBmp.getHeight()<<1;
		bmp_bg0=Bitmap.createScaledBitmap(tempBmp,tempW,tempH,false);
		
		tempBmp = CTools.initBitmap("common/shop/bg_left.png");
		tempW=tempBmp.getWidth()<<1;
		tempH=tempBmp.getHeight()<<1;
		bg_left=Bitmap.createScaledBitmap(tempBmp,tempW,tempH,false);
		
		tempBmp = CTools.initBitmap("common/shop/bg_right.png");   
		// Ten buy buttons share one bitmap, one per Offset_num row.
		button_buy=new CButton[10];
		for(byte i=0;i<button_buy.length;i++){
			button_buy[i] = new CButton(tempBmp);
		}
		
		seed = CTools.initBitmap("select/icon_seed.png");
		
		num_bmp = new Bitmap[2];
		num_bmp[0]=CTools.initBitmap("common/shop/num_0.png");//0:价格；
		num_bmp[1]=CTools.initBitmap("common/num4.png");//1:种子数量；
		
		tempBmp=CTools.initBitmap("common/buytip/button_exit.png");
		button_exit=new CButton(tempBmp);
	}
	
	public ViewShop(Context context) {
		super(context);
	}
	
	@Override
	public void Free() {
		super.Free();
		bmp_bg=null;
		bmp_bg0=null;
		bg_left=null;
		if(button_buy!=null){
			for(byte i=0;i<button_buy.length;i++){
				button_buy[i].free();
				button_buy[i]=null;
			}
			button_buy=null;
		}
		seed=null;
		if(num_bmp!=null){
			for(byte i=0;i<num_bmp.length;i++){
				num_bmp[i]=null;
			}
			num_bmp=null;
		}
		button_exit = null;
	}

	private Bitmap bmp_bg,bmp_bg0;
	/**
	 * Every bitmap is read here, so Init must have run first; the panel sits 150 px from the top
	 * and is centred horizontally.
	 */
	@Override
	protected void paint(Canvas canvas) {
		canvas.scale(YActivity.screenW_ratio, YActivity.screenH_ratio);
		canvas.setDrawFilter(Common.pfdf);
		canvas.drawColor(0xAa000000);
		
		int tempW,tempX,tempY;
		tempW=bmp_bg.getWidth();
		tempX=(640-tempW)>>1;
		tempY=150;
		draw_bg(canvas, tempX, tempY);
		draw_bg_Other(canvas, tempX, tempY);
		
		// Button polling and the scroll animation run once per drawn frame, after drawing.
		logicButton();
		update();
	}
	private void update(){
		setSlideY(slideY);
		YMove();
	}
	/**
	 * Moves slideY 10 px per frame toward saveSlideY. E.g. -60 with target -110 goes -70, -80, ...
	 * -110, then type_move returns to 0 and the motion stops.
	 */
	private void YMove(){
		if(type_move==0)return;
		float tempV=10;
		if(type_move>0){
			setSlideY(Math.min(saveSlideY,getSlideY()+tempV));
		}else{
			setSlideY(Math.max(saveSlideY,getSlideY()-tempV));
		}
		if(getSlideY()==saveSlideY){
			type_move=0;		
		}
	}
	
	private void draw_bg(Canvas canvas,int x,int y){
		canvas.drawBitmap(bmp_bg, x, y, null);
		int tempX, tempY;
		// The title is centred over the panel, 100 px above it; the exit button sits at the
		// panel's right edge, 40 px above it.
		tempX=x+((bmp_bg.getWidth()-bmp_bg0.getWidth())>>1);
		tempY=y-100;
		canvas.drawBitmap(bmp_bg0, tempX,tempY, null);
		
		tempX=bmp_bg.getWidth()+x-button_exit.getW();
		tempY=y-40;
		button_exit.paint(canvas, Common.matrix, tempX, tempY);
	}
	
	private float getSlideY(){
		return slideY;
	}
	
	private void setSlideY(float slideY){
		if(this.slideY==slideY)
			return;
		// The scroll offset stays in the range -550..0: ten 110 rows in a 550 window.
		this.slideY=Math.min(slideY, 0);
		this.slideY=Math.max(this.slideY, -550);
	}
	
	private void draw_bg_Other(Canvas canvas,int bgx,int bgy){
		// Rows start 105 px below the panel top; the clip shows a 600x550 window, five rows at a
		// time.
		bgy+=105;
		canvas.save();
		canvas.clipRect(bgx+78,bgy, bgx+78+600, bgy+550);		
		for(byte index=0;index<Offset_num.length;index++){
			int tempX,tempY;
			tempX=bgx+78;
			// Each row sits 110 px below the previous one, shifted by the scroll.
			tempY=(int)(bgy+CellH*index+getSlideY());
			canvas.drawBitmap(bg_left, tempX, tempY, null);
			canvas.drawBitmap(seed, tempX+47, tempY+5, null);
			
			Bitmap tempBmp;
			tempBmp=num_bmp[1];
			// The digit strips hold 11 equal cells, hence width/11.
			CTools.drawNum(canvas, tempX+140, tempY+28, "", ""+Offset_num[index][0], tempBmp, tempBmp.getWidth()/11,tempBmp.getHeight());
			
			tempX+=282;tempY=(int)(bgy+CellH*index+getSlideY());
			button_buy[index].paint(canvas, Common.matrix, tempX, tempY, null);
			
			tempX+=90;tempY+=25;
			tempBmp=num_bmp[0];
			short price;
			String str="";
			price=Offset_num[index][1];
			int tempW,tempH,tempInterval;
			tempW=tempBmp.getWidth()/11;tempH=tempBmp.getHeight();tempInterval=4;
			// For a negative price, str gets one "0" per extra digit and price keeps its leading
			// digit, so -1 gives "01". The strip's eleventh cell is then drawn alone, shifted left
			// by (length-1)*(cell+4)/2. A positive price leaves str empty and draws, e.g., "12".
			if(price<0){
				price*=-1;
				//从左往右处理
				str="0";
				while(price>9){
					str+="0";
					price/=10;
				}
				int tempDDX;
				tempDDX=tempX-(("" + str + "" + price).length()-1)*(tempW+tempInterval)/2;
				
				canvas.save();
				canvas.clipRect(tempDDX, tempY, tempDDX+tempW,tempY+tempH);
				canvas.drawBitmap(tempBmp, tempDDX-tempW*10, tempY, null);
				canvas.restore();
			}
			CTools.drawNum(canvas, tempX, tempY, str + price, tempBmp, tempW,tempH,tempInterval);
		}
		canvas.restore();
	}
	
	/**
	 * The first button that reports a completed tap buys its row's pack and ends the check, so
	 * exit is not tested that frame.
	 */
	private void logicButton(){
		for(byte i=0;i<button_buy.length;i++){
			CButton tempbtn=button_buy[i];
			if(tempbtn.isTouchDownUpOnce()){
				Billing.buy(i);
				return;
			}
		}
		if(button_exit.isTouchDownUpOnce()){
			Closed();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Every event goes to all buttons so they track their own press state, independent of
		// scrolling.
		button_exit.touchMonitoring(event);
		for(CButton btn:button_buy){
			btn.touchMonitoring(event);
		}
		// Scaled into the design space that slideY scrolls in, as the buttons' touches are.
		float tempY = event.getY()/YActivity.screenH_ratio;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			// A new touch halts any snap in progress.
			type_move=0;
			touchSave_y = tempY;
			break;
		case MotionEvent.ACTION_UP:
			// temp is the part of a row scrolled past and tempIndex the number of whole rows; past
			// half a row, the list snaps on to the next boundary. E.g. at -170, temp is 60 > 55
			// and the index is 1, so the target is -220 and slideY decreases; at -130, temp is 20,
			// so it returns to -110.
			float temp = Math.abs(getSlideY()%CellH);
			byte tempIndex = (byte) Math.abs(getSlideY()/CellH);
			if(temp > CellH * 0.5){
				type_move=-1;
				saveSlideY = -110*(tempIndex+1);
			}else{
				type_move=1;
				saveSlideY = -110*tempIndex;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// setSlideY clamps the result to -550..0.
			float tempOffsetY =tempY-touchSave_y;
			touchSave_y=tempY;
			setSlideY(getSlideY()+tempOffsetY);
			break;
		}
		return true;
	}
}
