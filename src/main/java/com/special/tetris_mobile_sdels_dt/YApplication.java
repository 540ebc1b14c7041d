/*
 * Loads a native library when the application process is created.
 */
package com.special.tetris_mobile_sdels_dt;

import android.app.Application;

public class YApplication extends Application{

	@Override
	public void onCreate() {
		System.loadLibrary("megjb");
	}
}
