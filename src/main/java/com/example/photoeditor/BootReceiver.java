/*
 * Handles any broadcast delivered to it by passing the context to onReboot on the shared instance
 * returned by Util.getAppPromoteInstance().
 */
package com.example.photoeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apppromote.AppPromote;
import com.apppromote.Util;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppPromote appPromote = Util.getAppPromoteInstance();
		appPromote.onReboot(context);
	}
}
