/*
 * Holds the shared drawing objects and sound flags, plus helpers that open the game's popup views
 * over the current screen. Each Show method adds a view sized by getLayoutParams to the activity
 * content and pauses the current screen view. Init must run before any view draws with paint,
 * matrix, pfdf or time, and Free drops them again. SetMusicSound uses the two flags and the
 * current screen type to pick the background track and to load or close the sound pool.
 */
package com.other;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.ViewGroup;

import com.special.c.CSWiewBase;
import com.special.c.CTime;
import com.special.c.CTools;
import com.special.menu.XView_MenuMain;
import com.special.play.XView_Play;
import com.special.select.XView_Select;
import com.special.tetris_mobile_sdels_dt.R;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class Common {

	public static PaintFlagsDrawFilter pfdf;
	public static Paint paint;
	public static Matrix matrix;
	public static CTime time;
	
	public static boolean isMediaPlayer=true;//媒体播放器开关
	public static boolean isSound=true;//音效播放器开关
	
	/**点击*/
	public static final byte SOUNDID_CLICK=0;
	/**胜利*/
	public static final byte SOUNDID_WIN=1;
	/**失败*/
	public static final byte SOUNDID_LOST=2;
	/**移动方块*/
	public static final byte SOUNDID_MOVE=3;
	/**消除两个*/	
	public static final byte SOUNDID_WIPEONE=4;	
	/**消除两个以上*/	
	public static final byte SOUNDID_WIPEMANY=5;	
	/**消除连击1*/	
	public static final byte SOUNDID_WIPECONTONE=6;	
	/**消除连击2*/	
	public static final byte SOUNDID_WIPECONTTWO=7;	
	/**消除连击3*/	
	public static final byte SOUNDID_WIPECONTTHREE=8;
	/**消除连击4*/	
	public static final byte SOUNDID_WIPECONTFOUR=9;	
	/**消除连击5*/	
	public static final byte SOUNDID_WIPECONTFIVE=10;	
	/**打开关卡*/
	public static final byte SOUNDID_LEVELOPEN=11;
	/**购买*/
	public static final byte SOUNDID_BUY=12;
	
	/**声音对应的id*/
	private static final int[] soundID={R.raw.click,
										R.raw.win,
										R.raw.lost,
										R.raw.move,
										R.raw.wipe_one,
										R.raw.wipe_many,
										R.raw.wipecont_one,		
										R.raw.wipecont_two,	
										R.raw.wipecont_three,	
										R.raw.wipecont_four,	
										R.raw.wipecont_five,
										R.raw.levelopen,
										R.raw.buy};
	
	
	
	/**
		显示购买界面<p>
		* @param callback 购买成功回调
		* @param buyType 
		* <li>{@link ViewBuyTip#TYPE_LIFE},
		* <li>{@link ViewBuyTip#TYPE_SEED},
		* <li>{@link ViewBuyTip#TYPE_CACHE},
		* <li>{@link ViewBuyTip#TYPE_GOLD},
		* <li>{@link ViewBuyTip#TYPE_BOMB},
		* <li>{@link ViewBuyTip#TYPE_RESURGENCE_0},
		* <li>{@link ViewBuyTip#TYPE_RESURGENCE_1},
		* <li>{@link ViewBuyTip#TYPE_RESURGENCE_2}.
	 */
	public static void ShowBuy(final byte buyType,final ViewBuyTip.BuyListener callback
			,final int price,final int count){
		final YActivity activity=YActivity.Activity;
		// The tip is built and added on the UI thread, but isPause is set at once on the calling
		// thread, so the current screen can pause before the tip appears.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ViewBuyTip tip=new ViewBuyTip(activity, buyType, callback,(short)price,(short)count);//显示购买界面
				activity.addContentView(tip, getLayoutParams());
			}
		});
		activity.currentView.isPause=true;
		
	}
	
	/**
		显示购买界面<p>
		* @param callback 购买成功回调
		* @param buyType 
		* <li>{@link ViewBuyTip#TYPE_LIFE},
		* <li>{@link ViewBuyTip#TYPE_SEED},
		* <li>{@link ViewBuyTip#TYPE_CACHE},
		* <li>{@link ViewBuyTip#TYPE_GOLD},
		* <li>{@link ViewBuyTip#TYPE_BOMB},
		* <li>{@link ViewBuyTip#TYPE_RESURGENCE_0},
		* <li>{@link ViewBuyTip#TYPE_RESURGENCE_1},
		* <li>{@link ViewBuyTip#TYPE_RESURGENCE_2}.
	 */
	public static void ShowBuy(final byte buyType,final ViewBuyTip.BuyListener callback){
		
		// Price and count come from the CommodityPrices row for the type; for TYPE_SEED both are
		// -1, which ViewBuyTip treats as no price and no count.
		ShowBuy(buyType, callback, ViewBuyTip.CommodityPrices[buyType][0], 
									ViewBuyTip.CommodityPrices[buyType][1]);
		
	}
	
	/**显示商店*/
	public static void ShowShop(){
		final YActivity activity=YActivity.Activity;
		
		// Unlike ShowBuy, the view is created and added directly, so this must already be called
		// on the UI thread.
		ViewShop shop=new ViewShop(activity);
		activity.addContentView(shop, getLayoutParams());
		activity.currentView.isPause=true;
		
		
	}
	
	/**显示签到界面*/
	public static void ShowSignIn(){
		final YActivity activity=YActivity.Activity;
		
		// Added without runOnUiThread, as in ShowShop.
		ViewSignIn signIn=new ViewSignIn(activity);
		activity.addContentView(signIn, getLayoutParams());
		activity.currentView.isPause=true;
		
		
	}
	
	/**显示帮助或关于界面
	 * @param isHelp 是否是帮助*/
	public static void ShowHelpAbout(final boolean isHelp){
		final YActivity activity=YActivity.Activity;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				ViewHelpAbout helpAbout=new ViewHelpAbout(activity, isHelp);//显示帮助或关于界面
				activity.addContentView(helpAbout, getLayoutParams());
			}
		});
		
		activity.currentView.isPause=true;
	}
	
	/**
	 * 获取View容器
	 */
	public static ViewGroup getViewGroup(){
		return (ViewGroup)YActivity.Activity.findViewById(android.R.id.content);
	}
	
	/**获取控件高度和宽度*/
	public static ViewGroup.LayoutParams getLayoutParams(){
		
		// The views draw in a 640x960 design space, so the size is that space scaled by the screen
		// ratios; e.g. ratios of 1.5 give 960x1440.
		int sw=(int) (640*YActivity.screenW_ratio);
		int sh=(int) (960*YActivity.screenH_ratio);
		
		return new ViewGroup.LayoutParams(sw,sh);
		
	}
	
	/**
		设置音乐音效<p>
		如果音效开关为true，则播放<p>如果音效开关为false，则关闭<p>
		如果音乐开关为true，则判断当前页面对应的音乐，并播放<p>
		如果音乐开关为false，则关闭<p>
	 */
	public static void SetMusicSound(){
		System.out.println("设置音乐音效");
		
		//设置音乐
		if(Common.isMediaPlayer){//总开关开
			
			// Stays 0 when the current view is none of the three listed screens.
			int soundID=0;
			CSWiewBase view=YActivity.Activity.currentView;
			if(view instanceof XView_MenuMain){
				soundID=R.raw.bg_menu;
			}else if(view instanceof XView_Select){
				soundID=R.raw.bg_menu;
			}else if(view instanceof XView_Play){
				soundID=R.raw.bg_play;
			}
			
			// The old player is closed before the new track starts playing.
			CTools.mediaPlayerClose();
			CTools.mediaPlayerPlay(soundID, true);
			
		}else{
			CTools.mediaPlayerClose();
		}
		
		//设置音效
		if(Common.isSound){//总开关开
			
			// The local soundID is out of scope here, so this passes the static array of raw ids,
			// which the SOUNDID_ constants index.
			CTools.initSoundPool(soundID);
			
		}else{
			CTools.soundPoolClose();
		}
		
	}
	
	/**
		开关挂起和开启的音乐和音效<p>
	 */
	public static boolean OpenClosedMusicSound(){
		// Copying the music flag into the sound flag first means both flags end equal; e.g. music
		// on and sound off both become off. The return value is that new shared state.
		Common.isSound=Common.isMediaPlayer;//音乐音效的开关同步
		Common.isSound=!Common.isSound;//音效开关取反
		Common.isMediaPlayer=!Common.isMediaPlayer;//音乐开关取反
		
		SetMusicSound();//设置音乐音效
		
		return Common.isMediaPlayer;
	}
	
	public static void Init(){
		paint = new Paint();
		matrix = new Matrix();
		paint.setAntiAlias(true);//抗锯齿
		// Enables anti-aliasing and bitmap filtering on any canvas that sets it, as the tip views
		// do.
		pfdf = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);//抗锯齿
		time = new CTime();
	}
	
	public static void Free(){
		paint = null;
		matrix = null;
		pfdf = null;
		time = null;
		
	}
	
	
}
