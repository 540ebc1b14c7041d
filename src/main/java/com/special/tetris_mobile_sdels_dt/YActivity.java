/*
 * Main activity: sets up a full-screen portrait window, derives scale factors from the real
 * display to a 640x960 design size, initializes billing, shared resources and UserInfo, then shows
 * the main menu. It owns the current screen, and changeView swaps screens, freeing the old one and
 * toggling background music. Pause and resume flip the static isPause flag that views check before
 * drawing, and stop or restart audio.
 */
package com.special.tetris_mobile_sdels_dt;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.other.Common;
import com.special.c.CSWiewBase;
import com.special.c.CTools;
import com.special.menu.XView_MenuMain;
import com.special.play.XView_Play;

public class YActivity extends Activity{
	// 当前界面
	public CSWiewBase currentView;
	// 当前Activity
	public static YActivity Activity;

	// 手机屏幕宽
	public final static int screenW = 640;
	// 手机屏幕高
	public final static int screenH = 960;
	// 手机屏幕宽高的比例
	public static float screenW_ratio;
	public static float screenH_ratio;
	
	//手机是否处于暂停的状态
	public static boolean isPause;
	public static  boolean isTest = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published first so views and Toasts created later can reach the activity.
		Activity = this;
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 获取手机屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		float tempW = dm.widthPixels;
		float tempH = dm.heightPixels;
		
		System.out.println("屏幕分辨率："+tempW+"*"+tempH);

		// 根据横放和竖放对（变量）进行数值交换
		if (tempH < tempW) {
			float temp = tempH;
			tempH = tempW;
			tempW = temp;
		}
		// 比例为：现在分辨率/640为宽度的比例;现在分辨率/960为高度的比例
		screenW_ratio = tempW/ 640;
		screenH_ratio = tempH / 960;
		
		GameInterface.initializeApp(this);
		Common.isMediaPlayer = Common.isSound = GameInterface.isMusicEnabled();
		// 公共资源引用
		Common.Init();

		// Must run before any screen reads saved progress, such as XUI's constructor.
		UserInfo.init(this);
		// 当前显示的window
		changeView(new XView_MenuMain(this));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		CTools.mediaPlayerClose();
		CTools.soundPoolClose();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		Common.SetMusicSound();
	}
	
	public void changeView(CSWiewBase view){
		// Passing the current view again does nothing; the new view is attached before the old one
		// is freed.
		if(view != currentView){
			setContentView(view);
			if(currentView != null){
				currentView.clearFocus();
				currentView.Free();
			}
			currentView = view;
			view.setFocusableInTouchMode(true);//将本视图的可触摸性设置为指定值
		    view.requestFocus();//将输入焦点赋予给本视图
		    // The play screen stops music; every other screen restores it according to the sound
		    // settings.
		    if(view instanceof XView_Play)CTools.mediaPlayerClose();//暂停的音乐
		    else Common.SetMusicSound();//开启背景音乐
		}
	}
	
	//退出游戏时需要回收的资源
	public void exit() {
		// Resources are released and the activity finished only when the exit is confirmed through
		// the callback.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				Common.Free();
				finish();
			}
			
			@Override
			public void onCancelExit() {
				
			}
		});
	}
}
