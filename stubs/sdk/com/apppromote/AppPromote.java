/*
 * Stand-in for the app-promotion SDK (stubs/, see README): it takes the reboot the app hands it and only logs it.
 */
package com.apppromote;

import android.content.Context;
import android.util.Log;

public class AppPromote {
	public void onReboot(Context context) {
		Log.i("AppPromote", "reboot of " + context.getPackageName());
	}
}
