/*
 * Shows a modal overlay that holds either a swipeable carousel of four help pages or a block of
 * about text, on a scaled background with a title. paint maps the canvas to a 640x960 design
 * space, draws the background and title, then draws the help or about content according to the
 * isHelp flag set at construction. onTouchEvent records the down, move and up positions in design
 * units. drawHelp reads them each frame to drag and page the carousel. On release, logicExit
 * closes the view when a tap lands in the border strips, and Free drops the bitmaps and
 * animations.
 */
package com.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.special.c.CAnimation;
import com.special.c.CButton;
import com.special.c.CTipViewBase;
import com.special.c.CTools;
import com.special.tetris_mobile_sdels_dt.R;
import com.special.tetris_mobile_sdels_dt.YActivity;

//帮助类
@SuppressLint("ViewConstructor")
public class ViewHelpAbout extends CTipViewBase{
	
	/**
	 * The background is drawn at twice its bitmap size and centred in the design space; its scaled
	 * box positions every other element.
	 */
	private Bitmap bg;
	private CAnimation name;
	/**
	 * Built while the view is constructed, so YActivity.Activity must already be set; drawAbout
	 * shows it only in about mode.
	 */
	private String strAbout="发行商:^示例互娱网络有限公司"
							+"^版本:V1.0"
							+"^客服电话:000-00000000"
							+"^客服邮箱:support@mail.example"
							+"^示例互娱为"+YActivity.Activity.getString(R.string.app_name)+"的软件著作权人，示例互娱授权示例互娱在中国大陆从事本游戏的商业运营，"
								+"示例互娱同时负责处理本游戏运营的相关客户服务及技术支持";
	/**
	 * Page indicator, created only in help mode; frame 1 marks the current page and frame 0 the
	 * others.
	 */
	public CAnimation pageNum;
	
	private Bitmap[] imgHelp;
	/**
	 * Horizontal offset of the help strip; at rest it equals -indexHelp times the page width.
	 */
	private float helpX;
	/**
	 * Last paging direction, 1 after turning back and 2 after turning forward; it picks which way
	 * helpX snaps once the finger lifts.
	 */
	private byte helpMoveType;
	private byte indexHelp;
	private boolean isHelp;
	
	/**
	 * pointDownX and pointDownY are zero while no finger is down, which drawHelp reads as
	 * released.
	 */
	public float pointMoveY_record,pointMoveY,pointDownY;
	public float pointMoveX_record,pointMoveX,pointDownX;
	
	public ViewHelpAbout(Context context,boolean isHelp) {
		super(context);
		init(isHelp);
	}
	@Override
	public void Free() {
		super.Free();
		bg=null;
		if(name!=null){
			name.free();
			name=null;
		}
		if(pageNum!=null){
			pageNum.free();
			pageNum=null;
		}
		if(imgHelp!=null){
			for(byte i=0;i<imgHelp.length;i++){
				imgHelp[i]=null;
			}
			imgHelp=null;
		}
	}
	@Override
	protected void paint(Canvas canvas) {
		// Everything below draws in 640x960 design units.
		canvas.scale(YActivity.screenW_ratio, YActivity.screenH_ratio);
		canvas.setDrawFilter(Common.pfdf);
		
		int tempBGW,tempBGH,tempBGX,tempBGY;
		float scale;
		
		// E.g. a 300x400 bg becomes 600x800, placed at x (640-600)/2=20 and y (960-800)/2=80.
		scale=2;
		tempBGW=(int)(bg.getWidth()*scale);
		tempBGH=(int)(bg.getHeight()*scale);
		tempBGX=(640-tempBGW)>>1;
		tempBGY=(960-tempBGH)>>1;
		
		drawBg(canvas, tempBGX, tempBGY, tempBGW, tempBGH, scale);
		
		drawHelp(canvas, tempBGX, tempBGY, tempBGW, tempBGH, scale);
		
		drawAbout(canvas, tempBGX, tempBGY, tempBGW, tempBGH, scale);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are mapped back into design units so they match the drawn positions and the exit
		// strips.
		float tempGetX=event.getX()/YActivity.screenW_ratio;
		float tempGetY=event.getY()/YActivity.screenH_ratio;
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:case MotionEvent.ACTION_POINTER_DOWN:
			pointMoveX=tempGetX;pointMoveX_record=pointMoveX;pointDownX=pointMoveX_record;
			pointMoveY=tempGetY;pointMoveY_record=pointMoveY;pointDownY=pointMoveY_record;
			break;
		case MotionEvent.ACTION_UP:
			logicExit(tempGetX, tempGetY);
			// Clearing the down point after logicExit has used it lets drawHelp start snapping on
			// the next frame.
			pointMoveY=pointMoveX=pointDownY=pointDownX=0;
			break;
		case MotionEvent.ACTION_MOVE:
			pointMoveX=tempGetX;pointMoveY=tempGetY;
			break;
		}
		return true;
	}
	
	private void drawHelp(Canvas canvas,int bgx,int bgy,int bgw,int bgh,float scale){
		if(!isHelp) return;
		int tempW,tempH,tempX,tempY;
		int tempSelectX,tempSelectY;
		Matrix matrix=Common.matrix;
		
		tempW=(int)(imgHelp[0].getWidth()*scale);
		tempH=(int)(imgHelp[0].getHeight()*scale);
		// The slot is one page wide, sized from image 0 at the same scale, so the current page at
		// 2.0 fills it.
		tempX=((bgw-tempW)>>1)+bgx-8;
		tempY=bgy+170;
		
		canvas.save();
		// Only the current slot, plus 50 px below it, is visible; neighbouring pages slide in as
		// helpX changes.
		canvas.clipRect(tempX, tempY, tempX+tempW,tempY+tempH+50);
		
		for(byte i=0;i<imgHelp.length;i++){
			tempSelectX=(int)(helpX+tempX+tempW*i);
			tempSelectY=tempY;
			
			matrix.setTranslate(tempSelectX, tempSelectY);
			// Pages before the current one shrink to 1.8x and sit at the bottom right of their
			// slot; pages after it sit at the bottom left, so both hug the current page.
			if(i<indexHelp){
				matrix.postScale(1.8f, 1.8f, tempSelectX, tempSelectY);
				matrix.postTranslate(tempW-imgHelp[i].getWidth()*1.8f, tempH-imgHelp[i].getHeight()*1.8f);
			}else if(i>indexHelp){
				matrix.postScale(1.8f, 1.8f, tempSelectX, tempSelectY);
				matrix.postTranslate(0, tempH-imgHelp[i].getHeight()*1.8f);
			}else if(i==indexHelp){
				matrix.postScale(2.0f, 2.0f, tempSelectX, tempSelectY);
			}
			canvas.drawBitmap(imgHelp[i], matrix, null);	
			
			pageNum.setFrame(indexHelp!=i?0:1);
			// The indicators form a centred row, one per page, 75 px above the bottom of bg.
			pageNum.paint(canvas,((bgw-pageNum.getImgW()*imgHelp.length)>>1) + bgx +pageNum.getImgW()*i,bgy+bgh-75);
		}
		canvas.restore();
		
		// While held, each frame adds the finger's movement since the last frame to helpX. A
		// single-frame jump over 40 px turns one page: back if the finger is right of where it
		// went down, forward otherwise, clamped to 0..3.
		if(pointDownX>0&&pointDownY>0){
			if(pointMoveX_record!=pointMoveX){
				float tempV;
				tempV=pointMoveX-pointMoveX_record;
				helpX+=tempV;
				pointMoveX_record=pointMoveX;
				
				if(Math.abs(tempV)>40){
					if(pointMoveX>pointDownX){
						indexHelp--;indexHelp=(byte)Math.max(0,indexHelp);
						helpMoveType=1;
					}else if(pointMoveX<pointDownX){
						indexHelp++;indexHelp=(byte)Math.min(imgHelp.length-1,indexHelp);
						helpMoveType=2;
					}
					return;
				}
			}
		}else if(helpX!=-indexHelp*tempW){
			switch(helpMoveType){
			// A slow first drag leaves no turn direction (0); it snaps back as case 1 does.
			case 0:case 1:
				helpX=Math.min(-indexHelp*tempW,helpX+60);
				break;
			case 2:
				helpX=Math.max(-indexHelp*tempW, helpX-60);
				break;
			}
		}
	}
	/**
	 * Black 24 px text, wrapped to the bg width less a 40 px margin on each side.
	 */
	private void drawAbout(Canvas canvas,int bgx,int bgy,int bgw,int bgh,float scale){
		if(isHelp) return;
		Paint paint=Common.paint;
		paint.setColor(0xff000000);
		paint.setTextSize(24);
		CTools.drawStr(bgx+40, bgy+200, bgw-80, strAbout, canvas, paint);
		
	}
	private void drawBg(Canvas canvas,int x,int y,int w,int h,float scale){
		// Translucent black dims the screen behind the overlay.
		canvas.drawColor(0xAa000000);
		Matrix matrix=Common.matrix;
		matrix.setTranslate(x, y);
		matrix.postScale(scale, scale,x,y);
		canvas.drawBitmap(bg, matrix, null);
		
		int nameX,nameY;
		// Shift binds looser than minus, so this is (w - image width)/2, which centres the title;
		// frame 0 is shown for help and frame 1 for about.
		nameX=x+(w-name.getImgW()>>1);
		nameY=y+65;
		name.setFrame(isHelp?0:1);
		name.paint(canvas,nameX,nameY);
	}
	
	/**
	 * Only a tap closes the view: a release more than 30 px from the down point on either axis is
	 * a drag and is ignored. Taps in the top 200 px, the bottom 80 px or either 60 px side strip
	 * close it.
	 */
	private void logicExit(float touchX,float touchY){
		if(Math.abs(touchX-pointDownX)>30||Math.abs(touchY-pointDownY)>30){
			return;
		}
		
		boolean isCollide;
		
		isCollide=CButton.isCollidePointInRect(touchX, touchY, 0,0,640,200);
		if(isCollide){
			Closed();
			return;
		}
		isCollide=CButton.isCollidePointInRect(touchX, touchY,0,880,640,80);
		if(isCollide){
			Closed();
			return;
		}
		isCollide=CButton.isCollidePointInRect(touchX, touchY, 0,0,60,960);
		if(isCollide){
			Closed();
			return;
		}
		isCollide=CButton.isCollidePointInRect(touchX, touchY, 580,0,60,960);
		if(isCollide){
			Closed();
			return;
		}
	}
	/**
	 * Help mode also loads help_0 to help_3 in order, which fixes the page count of four that
	 * indexHelp is clamped against.
	 */
	private void init(boolean isHelp){
		this.isHelp=isHelp;
		bg=CTools.initBitmap("common/helpabout/bg.png");
		name=new CAnimation(CTools.initBitmap("common/helpabout/name.png"),1,2);
		if(isHelp){
			indexHelp=0;
			pageNum=new CAnimation(CTools.initBitmap("common/helpabout/select_help.png"),2,1);
			imgHelp=new Bitmap[4];
			for(byte i=0;i<imgHelp.length;i++){
				imgHelp[i]=CTools.initBitmap("common/helpabout/help_"+i+".png");
			}
		}
		
	}
}
