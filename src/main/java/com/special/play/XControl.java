/*
 * Turns screen touches into moves of the falling shape, and logic applies some of them once per
 * frame. onTouchEvent scales each event into layout coordinates. It ignores touches outside window
 * and touches over the pause, cache and prop areas that XMap owns. It sorts each gesture: a short
 * tap asks for a rotation, a fast drag makes one step, and a slow drag that is held turns on
 * continuous sliding. logic must run every frame after touch handling, because rotation and
 * continuous sliding are only flagged there and carried out in logic.
 */
package com.special.play;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.other.Common;
import com.special.c.CButton;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class XControl {
	private final byte SPACE_RUN = 2;
	private final byte SPACE_HOVER = 5;
	private final byte SPACE_CLICK = 20;
	
	private final byte KEY_UP = 0;
	private final byte KEY_DOWN = 2;
	private final byte KEY_LEFT = 4;
	private final byte KEY_RIGHT = 6;
	private final byte KEY_FIRE = 8;
	
	
	
	private RectF window;
	
	private float slidSpaceX;
	private float slidSpaceY;
	private byte countSlidCont;
	
	private float AngleSliding;
	
	private boolean isRotate;
	private boolean isSlidCont;
	/**
	 * Gate that lets OnSlid move the shape once. OnSlid clears it; reset sets it again on each
	 * press, and shapeContMove sets it on each frame.
	 */
	private boolean isRunSlidLogic;
	
	private float touchSaveX, touchSaveY;
	private float touchDown_X ,touchDown_Y;
	
	
	//============================================================================//
	
	
	public XControl(int x,int y,int w,int h){
		init(x, y, w, h);
	}
	
	
	//============================================================================//
	
	
	
	public void logic() {
		shapeContMove();
		shapeRotate();
	}
	
	/**
	 * Opens the slide gate again on every frame while continuous sliding is on, so a slow held
	 * drag repeats its left or right step each logic call. A downward slide is skipped here and
	 * never repeats.
	 */
	private void shapeContMove() {
		if(isSlidCont){
			isRunSlidLogic = true;
			if(getKeyCode(AngleSliding) == KEY_DOWN) return;
			OnSlid(AngleSliding);
		}
	}
	
	/**
	 * The flag stays set while there is no drop shape, so the rotation is applied to the next
	 * shape that appears.
	 */
	private void shapeRotate(){
		if(isRotate){
			XShape shape = XView_Play.view.gameWindow.getDropShape();
			if(shape != null){
				shape.rotate();
				isRotate = false;
			}
		}
	}
	
	//============================================================================//

	

	public void onTouchEvent(MotionEvent event){
		// Dividing by the screen ratios maps device pixels to the layout coordinates used by
		// window and by XMap's buttons.
		float tempX = event.getX() / YActivity.screenW_ratio;
		float tempY = event.getY() / YActivity.screenH_ratio;
		// A lift ends continuous sliding wherever it is, also over the buttons that XMap takes.
		if(event.getAction() == MotionEvent.ACTION_UP) isSlidCont = false;
		
		//判断触摸点是否可执行操作
		if(CTools.isPointInRect(tempX, tempY, window) && isRun(tempX,tempY)){
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// Example: press, drift 15 px right, then lift. slidSpaceX is 15, below 20, so
				// this counts as a tap and queues a rotation. The slid distances only grow on
				// moves of 2 px or more, so a still press is also a tap.
				if(slidSpaceX < SPACE_CLICK && slidSpaceY < SPACE_CLICK)OnClick();
				break;

			case MotionEvent.ACTION_DOWN:
				touchDown_X = tempX;
				touchDown_Y = tempY;
				touchSaveX = tempX;
				touchSaveY = tempY;
				reset();
				break;
			case MotionEvent.ACTION_MOVE:
				float tempFrameOffsetX = tempX - touchSaveX;
				float tempFrameOffsetY = tempY - touchSaveY;
				touchSaveX = tempX;
				touchSaveY = tempY;
				
				
				//过滤无移动操作，避免影响判断，造成误判
				float absFrameOffsetX = Math.abs(tempFrameOffsetX);
				float absFrameOffsetY = Math.abs(tempFrameOffsetY);
				if(absFrameOffsetX < 2 && absFrameOffsetY < 2) return;
				
				// Total distance is measured from the press point, while the angle uses only this
				// frame's movement.
				float tempOffsetX = tempX - touchDown_X;
				float tempOffsetY = tempY - touchDown_Y;
				slidSpaceX = Math.abs(tempOffsetX);
				slidSpaceY = Math.abs(tempOffsetY);
				
				AngleSliding = CTools.getAngle_Touch(tempFrameOffsetX, tempFrameOffsetY);
				// Frames that move under 5 px on both axes count as slow, and from the second slow
				// frame logic takes over with continuous sliding. A faster frame makes one step
				// once the total distance on either axis passes 20 px, gated by OnSlid.
				if(absFrameOffsetX < 5 && absFrameOffsetY < 5){
					countSlidCont++;
					if(countSlidCont>1) isSlidCont = true;
				}else{
					if(slidSpaceX > SPACE_CLICK || slidSpaceY > SPACE_CLICK){
						OnSlid(AngleSliding);
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	
	//============================================================================//

	
	private boolean isRun(float touchX,float touchY){
		XMap map = XView_Play.view.map;
		
		//判断暂停按钮区域
		CButton tempBtn = map.button_pause;
		if(CTools.isPointInRect(touchX, touchY, tempBtn.getCollideX(), tempBtn.getCollideY(), tempBtn.getCollideW(), tempBtn.getCollideH())) return false;
		
		//判断是否缓存区域
		for(XCache ca:map.caches){
			if(CTools.isPointInRect(touchX, touchY, ca.x, ca.y, ca.w, ca.h)) return false;
		}
		
		//判断道具区域
		for(CButton btn:map.arrayButton_props){
			if(CTools.isPointInRect(touchX, touchY, btn.getCollideX(), btn.getCollideY(), btn.getCollideW(), btn.getCollideH())) return false;
		}
		return true;
	}
	
	
	//============================================================================//

	private void OnSlid(float angle){
		// Uses up the gate, so a drag moves the shape only once until reset or shapeContMove opens
		// it again.
		if(isRunSlidLogic){
			isRunSlidLogic = false;
			byte tempKeyCode = getKeyCode(angle);
			controlDropShape(tempKeyCode);
		}
	}
	
	private void OnClick(){
		controlDropShape(KEY_FIRE);
	}
	
	/**
	 * Left and right play the sound only when the shape actually moved, while down always plays
	 * it. KEY_FIRE only flags the rotation for shapeRotate, and KEY_UP just prints.
	 */
	private void controlDropShape(int keyCode){
		XShape tempShape = XView_Play.view.gameWindow.getDropShape();
		if(tempShape != null){
			switch (keyCode) {
			case KEY_UP:
				System.out.println("上");
				break;
			case KEY_RIGHT:
				if(tempShape.move_right()){
					// 音效
					CTools.soundPoolPlay(Common.SOUNDID_MOVE, 0, 1.0f);
				}
				break;
			case KEY_LEFT:
				if(tempShape.move_left()){
					// 音效
					CTools.soundPoolPlay(Common.SOUNDID_MOVE, 0, 1.0f);
				}
				break;
			case KEY_DOWN:
				tempShape.move_down();
				// 音效
				CTools.soundPoolPlay(Common.SOUNDID_MOVE, 0, 1.0f);
				break;
			case KEY_FIRE:
				isRotate = true;
				// 音效
				CTools.soundPoolPlay(Common.SOUNDID_MOVE, 0, 1.0f);
				break;
			default:
				break;
			}
		}
	}
	
	//============================================================================//

	
	private byte getKeyCode(float angle){
        // Splits the angle into quarters: below 45 or above 315 is right, 45 to 135 is down, 135
        // to 225 is left. Any other angle, including exactly 45, 135 or 225, leaves 0, which
        // equals KEY_UP and so moves nothing.
        int keyCode = 0;
        if(angle<45 || angle>315){
        	keyCode = KEY_RIGHT;
        }else if(angle<135 && angle>45){
        	keyCode = KEY_DOWN;
        }else if(angle<225 && angle>135){
        	keyCode = KEY_LEFT;
        }
        return (byte) keyCode;
    }
	
	
	//============================================================================//
	
	public void reset(){
		// Called on each press so that distances, the slow-frame count and the slide flags from
		// the last gesture don't carry over.
		slidSpaceX = 0;
		slidSpaceY = 0;
		countSlidCont = 0;
		isSlidCont = false;
		isRunSlidLogic = true;
	}
	
	private void init(int x, int y, int w, int h) {
		window = new RectF(x, y, x+w, y+h);
	}
	
	public void free(){
		window = null;
	}
}
