/*
 * Starts MyAlarmService whenever a broadcast reaches this receiver; the intent's action and extras
 * are not examined.
 */
package com.example.photoeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver
{

        @Override
        public void onReceive(Context context, Intent intent) 
        {
            Log.e("", "Received");
           Intent service1 = new Intent(context, MyAlarmService.class);
          context.startService(service1);
        }

}
