/*
 * Stand-in for the iinmobi ad SDK (stubs/, see README): the calls the app makes, showing no floating ads.
 */
package com.iinmobi.adsdklib;

import android.app.Activity;

public class AdSdk {
	public static void initSdk(Activity activity) {
	}

	public static void dismissFloat(Activity activity) {
	}
}
