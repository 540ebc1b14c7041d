/*
 * Shows a modal purchase prompt for one item type, drawn in a 640x960 design space and scaled to
 * the screen. The constructor picks the item artwork, confirm button, price and count for the
 * type. Init loads the frame, exit button and digit strip. Each paint lays out the frame, content
 * and confirm button, then reads the button states that onTouchEvent feeds. Confirming spends
 * seeds, saves the item through UserInfo and reports to the listener, while exit reports cancel;
 * either way the view closes itself.
 */
package com.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.special.c.CButton;
import com.special.c.CTipViewBase;
import com.special.c.CTools;
import com.special.select.XUI;
import com.special.tetris_mobile_sdels_dt.UserInfo;
import com.special.tetris_mobile_sdels_dt.YActivity;

/**显示购买界面[得到种子界面]*/
public class ViewBuyTip extends CTipViewBase {
	
	/**生命*/
	public static final byte TYPE_LIFE=0;
	/**种子*/
	public static final byte TYPE_SEED=1;
	/**缓存*/
	public static final byte TYPE_CACHE=2;
	/**金果*/
	public static final byte TYPE_GOLD=3;
	/**炸弹*/
	public static final byte TYPE_BOMB=4;
	/**复活第一层*/
	public static final byte TYPE_RESURGENCE_0=5;
	/**复活第二层*/
	public static final byte TYPE_RESURGENCE_1=6;
	/**复活第三层*/
	public static final byte TYPE_RESURGENCE_2=7;
	
	/**每个商品的价格及数量*/
	public static final short[][] CommodityPrices=
		{{10,5},{-1,-1},{50,-1},
		{30,3},{30,3},{20,5},
		{20,30},{20,7}};
	
	/**
	 * Design width and height, set to 640 and 960 in Init; paint scales the canvas, so all
	 * coordinates here are in that space.
	 */
	private int sw;
	private int sh;
	private Bitmap bg;
	
	/**内容*/
	private Bitmap bmp_content;
	/**对象*/
	private Bitmap bmp_obj;
	/**数字*/
	private Bitmap bmp_num;
	private CButton btn_exit;
	private CButton btn_confirm;
	
	/**购买价格*/
	private short buyPrice;
	/**购买数量*/
	private short buyCount;
	/**购买回调*/
	private BuyListener callback;
	
	/**类型*/
	public byte type;
	
	public ViewBuyTip(Context context) {
		super(context);
	}
	
	/**
		显示购买界面<p>
		* @param callback 购买成功回调
		* @param buyType 
		* <li>{@link #TYPE_LIFE},
		* <li>{@link #TYPE_SEED},
		* <li>{@link #TYPE_CACHE},
		* <li>{@link #TYPE_GOLD},
		* <li>{@link #TYPE_BOMB},
		* <li>{@link #TYPE_RESURGENCE_0},
		* <li>{@link #TYPE_RESURGENCE_1},
		* <li>{@link #TYPE_RESURGENCE_2}.
	 */
	public ViewBuyTip(Context context,byte buyType,BuyListener callback) {
		this(context, buyType, callback,CommodityPrices[buyType][0]
		                              ,CommodityPrices[buyType][1]);
		
	}
	
	/**
		显示购买界面<p>
		* @param callback 购买成功回调
		* @param buyType 
		* <li>{@link #TYPE_LIFE},
		* <li>{@link #TYPE_SEED},
		* <li>{@link #TYPE_CACHE},
		* <li>{@link #TYPE_GOLD},
		* <li>{@link #TYPE_BOMB},
		* <li>{@link #TYPE_RESURGENCE_0},
		* <li>{@link #TYPE_RESURGENCE_1},
		* <li>{@link #TYPE_RESURGENCE_2}.
	 */
	public ViewBuyTip(Context context,byte buyType,BuyListener callback,short price,short count) {
		super(context);
		
		initType(buyType,price,count);
		
		type=buyType;
		this.callback=callback;
		
	}




	@Override
	protected void paint(Canvas canvas) {
		
		canvas.scale(YActivity.screenW_ratio, YActivity.screenH_ratio);
		canvas.setDrawFilter(Common.pfdf);
		
		// The frame bitmap is drawn at twice its size, so layout centres the doubled size; e.g. a
		// 250x150 frame becomes 500x300 at x 70, y 330.
		int tempBgW=bg.getWidth()*2;
		int tempBgH=bg.getHeight()*2;
		int tempBgX=(sw-tempBgW)>>1;
		int tempBgY=(sh-tempBgH)>>1;
		
		/**绘制底*/
		drawBg(canvas,tempBgX,tempBgY,tempBgW,tempBgH);
		/**绘制内容*/
		drawContent(canvas,tempBgX,tempBgY,tempBgW,tempBgH);
		/**绘制确定按钮*/
		drawButton_confirm(canvas, tempBgX, tempBgY, tempBgW, tempBgH);
		
		/**逻辑触摸*/
		logicButton();
		
	}
	
	/**绘制底*/
	private void drawBg(Canvas canvas,int x,int y,int w,int h){
		
		canvas.drawColor(0xAA000000);//底层
		
		canvas.save();
		canvas.scale(2, 2, x, y);
		canvas.drawBitmap(bg, x, y, null);//背景
		canvas.restore();
		
		/**点击退出*/
		int tempX=x+w-btn_exit.getW();
		int tempY=y-10;
		btn_exit.paint(canvas, Common.matrix, tempX, tempY);
		
		
	}
	
	/**绘制内容*/
	private void drawContent(Canvas canvas,int bgX,int bgY,int bgW,int bgH){
		int tempW=bmp_content.getWidth();
		int tempH=bmp_content.getHeight();
		
		int tempX=0;
		int tempY=0;
		
		switch(type){
		case TYPE_GOLD:
		case TYPE_BOMB:
		case TYPE_LIFE:
		case TYPE_SEED:{
			
			// Widened by the icon so the icon and the content image centre as one block in the
			// frame.
			tempW+=bmp_obj.getWidth();
			tempX=(bgW-tempW)/2+bgX-10;
			tempY=(180-tempH)/2+bgY-10;
			
			if(type==TYPE_SEED){
				tempY+=20;
			}
			
			int _tx=tempX;
			int _ty=tempY-((bmp_obj.getHeight()-bmp_content.getHeight())>>1)-5;
			canvas.drawBitmap(bmp_obj, _tx, _ty, null);
			
			// Seed prompts show no count. For other types the count is drawn 200 right and 90 down
			// from the icon, and a second icon goes 100 left of the count. The digit strip holds
			// 11 equal cells, so one cell is its width over 11.
			if(type!=TYPE_SEED){
				_tx+=200;
				_ty+=90;
				CTools.drawNum(canvas, _tx, _ty, "", buyCount+"", bmp_num, bmp_num.getWidth()/11, bmp_num.getHeight());
				_tx-=100;
				_ty-=((bmp_obj.getHeight()-bmp_num.getHeight())>>1)+5;
				canvas.drawBitmap(bmp_obj, _tx, _ty, null);
			}
			
			// The content image starts just right of the icon.
			tempX+=bmp_obj.getWidth();
			break;
			
		}
		case TYPE_CACHE:{
			
			tempX=(bgW-tempW)/2+bgX-10;
			tempY=(180-tempH)/2+bgY+20;
			
			break;
			
		}
		case TYPE_RESURGENCE_0:
		case TYPE_RESURGENCE_1:
		case TYPE_RESURGENCE_2:{
			
			tempX=(bgW-tempW)/2+bgX-60;
			tempY=(180-tempH)/2+bgY+20;
			
			tempW=bmp_num.getWidth()/11;
			int tempH1=bmp_num.getHeight();
			
			// Shifts by half a cell per digit of the count; e.g. with 20-wide cells, count 30 has
			// two digits and shifts 20, and the icon then follows another 20 to the right.
			int tempOffsetX=tempW/2*((buyCount+"").length());
			
			int _tx=bmp_content.getWidth()+tempX-20+tempOffsetX;
			int _ty=tempY;
			CTools.drawNum(canvas, _tx, _ty, buyCount+"", bmp_num, tempW, tempH1);
			
			_tx+=tempOffsetX;
			_ty+=(bmp_num.getHeight()-bmp_obj.getHeight())>>1;
			canvas.drawBitmap(bmp_obj, _tx, _ty, null);
			break;
		}
		}
		
		
		canvas.drawBitmap(bmp_content, tempX, tempY, null);
		
	}

	/**绘制确定按钮*/
	private void drawButton_confirm(Canvas canvas,int bgX,int bgY,int bgW,int bgH){
		
		int tempX=(bgW-btn_confirm.getW())/2+bgX-10;
		int tempY=bgY+200;
		btn_confirm.paint(canvas, Common.matrix, tempX, tempY);
		
		// A negative price, which seed prompts have, hides the price digits.
		if(buyPrice>=0){
			tempX+=60;
			tempY+=22;
			CTools.drawNum(canvas, tempX, tempY, buyPrice+"", bmp_num, bmp_num.getWidth()/11, bmp_num.getHeight());
		}
		
		
	}
	
	/**触摸逻辑*/
	private void logicButton(){
		
		// Exit is checked first, so only one action runs per frame; since this runs from paint,
		// button results are read once per drawn frame.
		if(btn_exit.isTouchDownUpOnce()){
			logic_exit();
		}else if(btn_confirm.isTouchDownUpOnce()){
			logic_confirm();
		}
		
	}
	
	private void logic_confirm(){
		
		// confirm fires before the balance check, so listeners get it even when the purchase then
		// fails.
		if(callback!=null){
			callback.confirm();
		}
		
		/**扣钱*/
		if(XUI.num_seed<buyPrice){
			if(callback!=null){
				callback.fail();
			}
			
			/**退出*/
			Closed();
			/**购买种子*/
			Common.ShowBuy(ViewBuyTip.TYPE_SEED, null);
			return;
		}else{
			if(buyPrice>0){
				UserInfo.setSeedNum(XUI.num_seed-=buyPrice);
			}
		}
		/**功能*/
		switch(type){
		case TYPE_LIFE:{
			/**生命放入存档*/
			UserInfo.setLife(UserInfo.getLife()+buyCount);
			break;
		}
		// Seed confirm only switches to the shop, returning before the buy sound and the success
		// call.
		case TYPE_SEED:{
			
			/**跳转购买页面*/
			Closed();
			Common.ShowShop();
			return;
			
		}
		// Adds exactly one to the saved cache count, ignoring buyCount, which is -1 for this type.
		case TYPE_CACHE:{
			
			/**缓存放入存档*/
			UserInfo.setCacheCount(UserInfo.getCacheCount(1)+1);
			break;
		}
		case TYPE_GOLD:{
			
			/**金果放入存档*/
			UserInfo.setGoldFruitNum(UserInfo.getGoldFruitNum()+buyCount);	
			break;
		}
		case TYPE_BOMB:{
			/**炸弹放入存档*/
			UserInfo.setBombNum(UserInfo.getBombNum()+buyCount);	
			break;
		}
		
		// Revival types save nothing here; the listener's success call with price and count is
		// their only effect.
		case TYPE_RESURGENCE_0:
		case TYPE_RESURGENCE_1:
		case TYPE_RESURGENCE_2:
			break;
			
		}
		
		CTools.soundPoolPlay(Common.SOUNDID_BUY, 0, 1f);
		
		if(callback!=null){
			callback.success(buyPrice,buyCount);
		}
		
		/**退出*/
		Closed();
		
	}
	
	private void logic_exit(){
		
		if(callback!=null){
			callback.cancel();
		}
		
		/**退出*/
		Closed();
		
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches only feed the buttons, which logicButton reads on the next paint. Returning true
		// consumes every touch, so screens behind the tip get none.
		btn_exit.touchMonitoring(event);
		btn_confirm.touchMonitoring(event);
		return true;
	}
	
	/**
		根据类型处理信息<p>
		* @param buyType 
		* <li>{@link #TYPE_LIFE},
		* <li>{@link #TYPE_SEED},
		* <li>{@link #TYPE_CACHE},
		* <li>{@link #TYPE_GOLD},
		* <li>{@link #TYPE_BOMB},
		* <li>{@link #TYPE_RESURGENCE_0},
		* <li>{@link #TYPE_RESURGENCE_1},
		* <li>{@link #TYPE_RESURGENCE_2}.
	 */
	private void initType(byte buyType,short price,short count){
		
		/**初始化内容*/
		switch(buyType){
		case TYPE_LIFE:
		case TYPE_SEED:
		case TYPE_GOLD:
		case TYPE_BOMB:{
			bmp_content=CTools.initBitmap("common/buytip/content_0134.png");
			break;
		}
		case TYPE_CACHE:{
			bmp_content=CTools.initBitmap("common/buytip/content_2.png");
			break;
		}
		case TYPE_RESURGENCE_0:
		case TYPE_RESURGENCE_1:{
			bmp_content=CTools.initBitmap("common/buytip/content_resurgence_0.png");
			break;
		}
		case TYPE_RESURGENCE_2:{
			bmp_content=CTools.initBitmap("common/buytip/content_resurgence_1.png");
			break;
		}
		}
		
		/**初始化对象*/
		switch(buyType){
		case TYPE_LIFE:{
			bmp_obj=CTools.initBitmap("select/icon_heart.png");
			break;
		}
		case TYPE_SEED:{
			bmp_obj=CTools.initBitmap("select/icon_seed.png");
			break;
		}
		case TYPE_GOLD:
		case TYPE_BOMB:{
			//金果,炸弹
			bmp_obj=CTools.initBitmap("play/props.png");
			int tempW=bmp_obj.getWidth()/2;
			int tempH=bmp_obj.getHeight();
			// The props sheet holds two side-by-side cells: gold takes the left half, bomb the
			// right.
			int tempX=tempW*(buyType==TYPE_GOLD?0:1);
			int tempY=0;
			bmp_obj=Bitmap.createBitmap(bmp_obj,tempX, tempY, tempW, tempH);
			break;
		}
		case TYPE_RESURGENCE_0:
		case TYPE_RESURGENCE_1:
		case TYPE_RESURGENCE_2:{
			bmp_obj=CTools.initBitmap("common/buytip/bmh.png");
			int tempW=bmp_obj.getWidth()/3;
			int tempH=bmp_obj.getHeight();
			// The sheet is cut into thirds, one for each revival tier, in order 0, 1, 2.
			int tempX=tempW*(buyType==TYPE_RESURGENCE_0?0:buyType==TYPE_RESURGENCE_1?1:2);
			int tempY=0;
			bmp_obj=Bitmap.createBitmap(bmp_obj,tempX, tempY, tempW, tempH);
			break;
		}
		
		}
		
		/**初始化按钮*/
		switch(buyType){
		case TYPE_LIFE:
		case TYPE_CACHE:
		case TYPE_GOLD:
		case TYPE_BOMB:
		case TYPE_RESURGENCE_0:
		case TYPE_RESURGENCE_1:
		case TYPE_RESURGENCE_2:{
			btn_confirm=new CButton(CTools.initBitmap("common/buytip/buttin_confirm_0.png"));
			break;
		}
		case TYPE_SEED:{
			btn_confirm=new CButton(CTools.initBitmap("common/buytip/buttin_confirm_1.png"));
			break;
		}
		}
		
		/**初始化价格*/
		buyPrice=price;
		buyCount=count;
		
	}

	@Override
	public void Init() {
		super.Init();
		
		bg=CTools.initBitmap("common/buytip/bg.png");
		btn_exit=new CButton(CTools.initBitmap("common/buytip/button_exit.png"));
		bmp_num=CTools.initBitmap("common/buytip/num.png");
		
		sw=640;
		sh=960;
	}

	@Override
	public void Free() {
		super.Free();
		
		bg=null;
		
		// Buttons are freed only if set, so a repeat call skips them.
		if(btn_exit!=null){
			btn_exit.free();
			btn_exit=null;
		}
		if(btn_confirm!=null){
			btn_confirm.free();
			btn_confirm=null;
		}
		
		bmp_num=null;
		bmp_content=null;
		bmp_obj=null;
		
		// Dropping the listener stops any later success, fail or cancel from reaching it.
		callback=null;
	}

	/**
	 * Adds success, which gets the spent price and count, and fail, for when seeds are short, to
	 * the inherited confirm and cancel.
	 */
	public interface BuyListener extends CTipViewBase.CallBack{
		public void success(int price,int count);
		public void fail();
	}
}
