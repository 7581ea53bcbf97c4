/*
 * Posts one reminder notification that opens MainActivity when tapped, then stops itself at once;
 * it does no other work and cannot be bound.
 */
package com.example.photoeditor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.beldarex.photoeditorapp.R;

// Posts the reminder notification, which opens the app, then stops
public class MyAlarmService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id makes a new reminder replace one still on screen instead of adding a
		// second; setAutoCancel removes it once it is tapped.
		manager.notify(2, new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Photo Editor")
				.setContentText("Give your photos a new look today")
				.setContentIntent(openApp)
				.setAutoCancel(true)
				.build());
		stopSelf();
		return START_NOT_STICKY;
	}
}
