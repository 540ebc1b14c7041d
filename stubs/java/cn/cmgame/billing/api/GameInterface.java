/*
 * Stand-in for the operator's billing SDK (cn.cmgame.billing.api), which can't be had here.
 * It holds only the members the game calls: no store, no dialog, no payment. doBilling always
 * answers unpaid unless a test itself sets payResultForTests.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {

	/** the answer doBilling gives; unpaid, only a test's own call may change it */
	public static int payResultForTests = 2;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int code, String msg, Object data);
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	/** no exit dialog: the exit is confirmed at once */
	public static void exit(Activity activity, GameExitCallback callback) {
		callback.onConfirmExit();
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "no more-games page in this stand-in");
	}

	public static void doBilling(Activity activity, boolean isUseSms, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(payResultForTests, billingIndex, null);
	}
}
