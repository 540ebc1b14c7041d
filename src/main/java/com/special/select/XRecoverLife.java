/*
 * Tracks lives and their recovery countdown in static state saved through UserInfo. initLifeCD
 * replays the time passed since the last saved stamp and adds recovered lives up to
 * UserInfo.default_life. updateLifeCD then counts down while running, and subOne spends a life
 * after check confirms one. Each save writes the current time plus "SD" plus the remaining
 * countdown, which initLifeCD parses on the next start.
 */
package com.special.select;

import com.other.Common;
import com.other.ViewBuyTip;
import com.special.c.CTime;
import com.special.tetris_mobile_sdels_dt.UserInfo;

/**
 * 恢复生命
 */
public class XRecoverLife {
	private static float timer;
	private static boolean isUpdateLife;
	public static int countdown_life;
	
	/**
	 * 恢复生命的倒计时
	 */
	public static void updateLifeCD(){
		// Lives bought up to 5 stop the countdown too.
		if(!isUpdateLife||currentLife>=UserInfo.default_life){
			return;
		}
		// Accumulates frame time until it reaches 1000, then takes one countdown step.
		if(timer>=1000){
			timer=0;
			// The stamp is saved before the decrement, so a restart replays time from this tick.
			UserInfo.setLifeTime(Common.time.getFormat2445()+"SD"+countdown_life);
			if((--countdown_life)<=0){
				UserInfo.setLife(++currentLife);
				isUpdateLife=currentLife<UserInfo.default_life;
				// After a recovery the countdown restarts at RecoverLifeTime only while still
				// below the default.
				countdown_life=isUpdateLife?UserInfo.RecoverLifeTime:0;
			}
		}else{
			timer+=XView_Select.view.timeConsuming;
		}
	}
	
	/**
	 * 消耗一个生命
	 * @return
	 */
	public static boolean subOne(){
		// check reloads currentLife from UserInfo first, so the decrement starts from the saved
		// value.
		if(check()){
			UserInfo.setLife(--currentLife);
			UserInfo.setLifeTime(Common.time.getFormat2445()+"SD"+countdown_life);
			return true;
		}
		return false;
	}
	public static int currentLife;
	/**
	 * 检测生命值
	 * @return
	 */
	public static boolean check(){
		boolean result=false;
		currentLife = UserInfo.getLife();
		if(currentLife > 0){
			result=true;
		}else{
			// With no lives left, a purchase prompt is shown. Its success callback reloads
			// currentLife, but this call still returns false.
			Common.ShowBuy(ViewBuyTip.TYPE_LIFE, new ViewBuyTip.BuyListener() {
				
				@Override
				public void success(int price,int count) {
					currentLife = UserInfo.getLife();
				}
				
				@Override
				public void fail() {}
				
				@Override
				public void confirm() {}
				
				@Override
				public void cancel() {}
			});
		}
		return result;
	}
	
	/**
	 * 初始化生命恢复倒计时
	 */
	public static void initLifeCD(){
		int defaultLife = UserInfo.default_life;
		currentLife = UserInfo.getLife();
		if(currentLife >= defaultLife){
			countdown_life=0;
			isUpdateLife=false;
		}else{//判断是否可以恢复生命
			String time=Common.time.getFormat2445();
			String timeLast=UserInfo.getLifeTime(time);
			int date_time=CTime.subtraction(time, timeLast);
			System.out.println("耗时"+date_time+"秒");
			if(date_time>=0){
				// The number after "SD" is the countdown left when the stamp was saved.
				countdown_life=Integer.parseInt(timeLast.substring(timeLast.indexOf("SD")+2));
				int nextLifeTime=countdown_life;
				// For example, countdown 100, elapsed 250 and RecoverLifeTime 300 give one life at
				// 100. The remaining 150 is below 300, so the loop adds none and the countdown
				// becomes 300 - 150 = 150.
				if(countdown_life>0&&date_time>=nextLifeTime){
					countdown_life=0;
					date_time -=nextLifeTime;
					UserInfo.setLife(++currentLife);
					System.out.println("恢复生命num_heart="+currentLife);
				}
				nextLifeTime = UserInfo.RecoverLifeTime;
				// The second condition makes the loop end at once when the cap is reached,
				// stopping the countdown.
				while(date_time>=nextLifeTime||currentLife>=defaultLife){
					if(currentLife>=defaultLife){
						countdown_life=0;
						isUpdateLife=false;
						return;
					}
					date_time -=nextLifeTime;
					UserInfo.setLife(++currentLife);
					System.out.println("恢复生命num_heart="+currentLife);
				}
				if(countdown_life>0){
					countdown_life-=date_time;
				}else{
					countdown_life=nextLifeTime-date_time;
				}
				System.out.println("倒计时/"+countdown_life+"秒");
				isUpdateLife=true;
			}else{//手动调整了时间
				// A negative elapsed time takes this fixed countdown and leaves isUpdateLife as it
				// was.
				countdown_life=5940;
			}
		}
	}
}
