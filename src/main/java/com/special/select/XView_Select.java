/*
 * Hosts the level-select screen, switching on state between the level map with its status panel
 * and options menu, and a level-info panel. Init creates all parts and publishes the instance in
 * the static view field; Free releases them and clears that field. Each frame draws the state's
 * content under a separate width and height scale, then the menu overlay under a uniform width
 * scale, then advances the stamina countdown.
 */
package com.special.select;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.other.Common;
import com.special.c.CSWiewBase;
import com.special.menu.XOptionsMenu;
import com.special.menu.XView_MenuMain;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class XView_Select extends CSWiewBase{
	public static final byte 
	STATE_GROUND=0,//进入关卡
	STATE_LEVELINFO=2;//关卡信息
	/**
	 * Set by Init and cleared by Free, so it is null while no select screen is live.
	 */
	public static XView_Select view;

	public XGround ground;//关卡
	public XLevelInfo levelInfo;
	public byte state;
	public XUI ui;//UI
	//选项菜单
	public XOptionsMenu menuOption;

	public XView_Select(Context context) {
		super(context);
	}
	@Override
	protected void paint(Canvas canvas) {
		// Skips the whole frame while paused, so updateLifeCD is not called then either.
		if(YActivity.isPause)return;
		Draw(canvas,YActivity.screenW_ratio,YActivity.screenH_ratio);
		float tempRatio=YActivity.screenW_ratio;
		// No save and restore here, so this uniform scale stays on the canvas for the menu
		// overlay.
		canvas.scale(tempRatio, tempRatio);
		draw_w(canvas);
		XRecoverLife.updateLifeCD();
	}
	@Override
	public void Draw(Canvas canvas, float scaleWidth, float scaleHeight) {
		canvas.setDrawFilter(Common.pfdf);
		// save and restore keep the non-uniform scale from leaking into the uniformly scaled
		// overlay drawn afterwards.
		canvas.save();
		canvas.scale(scaleWidth, scaleHeight);
		paint_wh(canvas);
		canvas.restore();
	}
	
	private void paint_wh(Canvas canvas) {
		switch (state) {
		case STATE_GROUND:
			//background
			canvas.drawColor(0xFF31B2C8);
			ground.paint(canvas);
			ui.paint(canvas);
			break;
		case STATE_LEVELINFO:
			levelInfo.paint(canvas);
			break;
		default:
			break;
		}
	}
	private void draw_w(Canvas canvas) {
		switch (state) {
		case STATE_GROUND:
			menuOption.paint(canvas);
			break;
		case STATE_LEVELINFO:
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go only to the parts of the current state, and the event is always reported as
		// handled.
		switch(state){
		case STATE_GROUND:
			ui.touchEvent(event);
			ground.touchEvent(event);
			menuOption.touchEvent(event);
			break;
		case XView_Select.STATE_LEVELINFO:
			levelInfo.touchEvent(event);
			break;
		}
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDone=false;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			switch(state){
			case XView_Select.STATE_GROUND:
				// changeView calls this view's Free before switching to the main menu.
				YActivity.Activity.changeView(new XView_MenuMain(getContext()));
				break;
			case XView_Select.STATE_LEVELINFO:
				levelInfo.closed();
				break;
			}
			keyDone=true;
			break;
		}
		// Keys other than Back fall through to the base handler.
		return keyDone?keyDone:super.onKeyDown(keyCode, event);
	}
	@Override
	public void Init() {
		ground = new XGround();
		menuOption=new XOptionsMenu();
		levelInfo=new XLevelInfo();
		// XUI reads UserInfo, so UserInfo.init must already have run.
		ui = new XUI();// 对象实例化		初始化
		view=this;
		state=STATE_GROUND;
	}

	@Override
	public void Free() {
		if(ground != null){
			ground.free();
			ground = null;
		}
		if(menuOption != null){
			menuOption.free();
			menuOption = null;
		}
		if (levelInfo != null) {
			levelInfo.free();
			levelInfo = null;
		}
		if (ui != null) {
			ui.free();
			ui = null;
		}
		ScreenBmp = null;
		view=null;
	}

}
