/*
 * Starts a paid purchase through the billing SDK and credits seeds when it reports success. buy
 * stores the product index in the shared typePay field, and the single shared callback reads it
 * back, so only the latest buy call's index is credited.
 */
package com.other;

import cn.cmgame.billing.api.GameInterface;

import com.special.select.XUI;
import com.special.tetris_mobile_sdels_dt.UserInfo;
import com.special.tetris_mobile_sdels_dt.YActivity;

public class Billing {
	
	public static final byte TYPE_0=0;
	public static final byte TYPE_1=1;
	public static final byte TYPE_2=2;
	public static final byte TYPE_3=3;
	public static final byte TYPE_4=4;
	public static final byte TYPE_5=5;
	public static final byte TYPE_6=6;
	public static final byte TYPE_7=7;
	public static final byte TYPE_8=8;
	public static final byte TYPE_9=9;
	public static final byte TYPE_10=10;
	private static boolean[] isRepeated={true,true,true,true,true,
												true,true,true,true,true};
	private static String billingIndex[] = {"001","002","003","004","005",
											"006","007","008","009","010"};
	private static GameInterface.IPayCallback callback=new GameInterface.IPayCallback() {
		@Override
		public void onResult(int code, String msg, Object data) {
			if(code==1){
				// The guard stops a stray typePay from reading past the tables; e.g. index 2 adds
				// ViewShop.Offset_num[2][0] seeds to both the save and XUI's displayed count.
				if(typePay<billingIndex.length){
					short num=ViewShop.Offset_num[typePay][0];
					int newSeedNum=UserInfo.getSeedNum()+num;
					UserInfo.setSeedNum(newSeedNum);
					XUI.num_seed=newSeedNum;
				}
			}
		}
	};
	private static byte typePay;
	
	public static void buy(byte type){
		typePay=type;
		GameInterface.doBilling(YActivity.Activity, true, isRepeated[type], billingIndex[type], null, callback);
	}

}
