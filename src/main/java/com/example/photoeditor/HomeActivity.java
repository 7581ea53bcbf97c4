/*
 * Runs the main menu. Its buttons open the effects, collage, more-options and contest screens, and
 * the choice depends on whether SessionBean holds a unique id, meaning the user is logged in.
 * checkWinnerDate compares the current time with a fixed contest deadline. After the deadline, if
 * no winner id is stored yet, it posts a "winner announced" notification and GetWinner stores the
 * first winner entry's userId in SessionBean. Before the deadline, a running-contest notification
 * is posted, but only for the startup call. onResume closes the screen when the session's logout
 * flag is set.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.adbridge.adsdk.AdStart;
import com.beldarex.photoeditorapp.R;
import com.iinmobi.adsdklib.AdSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends Activity {
	/**
	 * Created in onCreate; every click handler, onResume and GetWinner read the session through
	 * it.
	 */
	SessionBean beanOb;
	ProgressDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(this);
		AdSdk.initSdk(this);
		setContentView(R.layout.home_layout);
		beanOb=new SessionBean(getApplicationContext());
		// Only logged-in users get the startup check, and passing true lets the running-contest
		// notification appear.
		if(beanOb.getUniqueid()!=null){
			checkWinnerDate(true);
		}
		AdStart.setUpInGameInterstitial(HomeActivity.this);
		AdStart.showInGameInterstitial();
		

	}

	public void openCamera(View v){
		Intent callIntent= new Intent(this,EffectssActivity.class);
		// The extra under key "1" tells EffectssActivity whether the image source is "Camera" or
		// "Gallery".
		callIntent.putExtra("1", "Camera");
		startActivity(callIntent);
	}

	public void openGallery(View v){
		Intent callIntent= new Intent(this,EffectssActivity.class);
		callIntent.putExtra("1", "Gallery");
		startActivity(callIntent);
	}

	public void openCollage(View v){
		Intent callIntent= new Intent(this,Collage_activity.class);
		startActivity(callIntent);
	}

	public void moreOptionsActivity(View v){
		// A null unique id is treated as not logged in, so a reduced options screen is shown.
		if(beanOb.getUniqueid()==null){
			Intent callIntent= new Intent(this,MoreOptionScreenNotLogin.class);
			startActivity(callIntent);
		}else{
			Intent callIntent= new Intent(this,MoreOptionActivity.class);
			startActivity(callIntent);
		}
	}

	public void openContest(View v){

		boolean isInternetConnect=CheckConnection.isConnection(HomeActivity.this);

		if(beanOb.getUniqueid()!=null){
			if(isInternetConnect){
				// Passing false suppresses the running-contest notification; GetWinner, if
				// started, runs while ContestActivity opens without waiting for it.
				checkWinnerDate(false);
				Intent callIntent= new Intent(this,ContestActivity.class);
				startActivity(callIntent);
			}else{
				Toast.makeText(HomeActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
			}	
		}else{
			Toast.makeText(HomeActivity.this, "Please login to participate in contest", Toast.LENGTH_SHORT).show();
		}	
	}
	public void checkWinnerDate(boolean val){
		boolean dailyNotification=val;
		String valid_until = "25/09/2015";       
		// The parsed value is midnight at the start of the deadline day in local time, so any
		// moment of that day already counts as after it.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date strDate = null;
		try {
			strDate = sdf.parse(valid_until);
		} catch (ParseException e) {
			e.printStackTrace();
		}        
		if (new Date().after(strDate)) {
			beanOb.getWinnerid();
			// A stored winner id means the winner was already fetched, so the notification and the
			// request are not repeated.
			if(beanOb.getWinnerid()==null){
				// The notification is posted before the connectivity check, so it appears even
				// when the winner cannot be fetched.
				sendNotification();
				boolean isInternetConnect=CheckConnection.isConnection(HomeActivity.this);
				if(isInternetConnect){	
					new GetWinner().execute();
				}else{
					Toast.makeText(HomeActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
				}	
			}
		}else if(dailyNotification){
			sendRunningContestNotification();
		}
	}
	public void sendNotification() {
		// Create Notification Manager
		NotificationManager notif = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Create Notification

		Notification notify = new Notification(R.drawable.ic_launcher, "PhotoEditor", System.currentTimeMillis());
		Intent intent2 = new Intent();
		PendingIntent pending = PendingIntent.getActivity(this, 0, intent2, 0);

		notify.setLatestEventInfo(getApplicationContext(), "Photo Editor","Winner is announced ",pending);
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		// Id 0 here and id 1 in sendRunningContestNotification keep the two notifications
		// separate, and each replaces only its own earlier copy.
		notif.notify(0, notify);

	}
	public void sendRunningContestNotification(){
		int icon=R.drawable.ic_launcher;
		int mNotificationId=1;
		Intent resultIntent = new Intent();
		PendingIntent resultPendingIntent =PendingIntent.getActivity
				(this,0, resultIntent,PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(this);
	
		Notification notification = mBuilder
				.setSmallIcon(icon)
				.setTicker("Photo Editor")
				.setWhen(0)
				.setAutoCancel(true)
				.setContentTitle("Photo Editor")
				.setStyle(new NotificationCompat.BigTextStyle()
				.bigText("Winner of contest will be announced on 25 September 2015.\nBe ready for the next contest...."))
				.setContentIntent(resultPendingIntent)
				.setContentText("Winner of contest will be annocend on 25 September 2015.\nBe ready for the next contest....")
				.build();

		NotificationManager notificationManager =(NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
		// mNotificationId allows you to update the notification later on.
		notificationManager.notify(mNotificationId, notification);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set elsewhere in the session and cleared here, so only this instance closes
		// and the next HomeActivity stays open.
		if(beanOb.getLogout()){
			beanOb.setLogout(false);
			finish();
		}

	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		
	}
	private class GetWinner extends AsyncTask<Void, Void, Boolean> {
		String result, responseMsg,userUserId;
		String likeStatusVal;
		CustomListAdapter adapter;
		ArrayList<String> imageURLArray=new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(HomeActivity.this);// init pDialog
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				HttpClient httpClient = new DefaultHttpClient();

				HttpConnectionParams.setConnectionTimeout(
						httpClient.getParams(), 15000);

				String Url = "http://backend.example/editorApp/winner.php";
				beanOb.getUniqueid();

				HttpPost httpPost = new HttpPost(Url);
				JSONObject jsonObj = new JSONObject();
				// The body is an empty JSON object, so the winner request carries no user data.
				StringEntity se = new StringEntity(jsonObj.toString());

				/********* Set Data to server **********/
				httpPost.setEntity(se);

				/************ Making Server Request **************/
				HttpResponse httpresponse = httpClient.execute(httpPost);

				/************* Reading Response *************/
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpresponse.getEntity()
								.getContent(), "UTF-8"));

				String sResponse;
				StringBuilder s = new StringBuilder();

				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				httpClient.getConnectionManager().shutdown();
				Log.d("JSon Response", s.toString());

				JSONObject jsonObject = new JSONObject(s.toString());

				result = jsonObject.getString("result");
				responseMsg = jsonObject.getString("responseMsg");

				JSONArray jsonArray1 = jsonObject.optJSONArray("winnerImage");
		
				// Only the first entry of winnerImage is used; its userId becomes the stored
				// winner id that later stops likes in LikeImgAysn.
				if (jsonArray1.length() > 0) {
						userUserId = jsonArray1.getJSONObject(0).optString("userId").toString();
						// The winner id is saved before the result check, so it is kept even when
						// "result" is not "1".
						beanOb.setWinnerid(userUserId);
				} 

				if (result.equalsIgnoreCase("1"))

					return true;

				else
					return false;

			} catch (Exception e) {
				e.printStackTrace();
				return false; 
			}
		}

		@Override
		protected void onPostExecute(Boolean res) {

			// The Boolean result is not used; the lasting effect of the task is the winner id
			// saved in doInBackground.
			pDialog.cancel(); 

			
		}		

	}


	@Override
	protected void onDestroy() {
		AdSdk.dismissFloat(this);
		super.onDestroy();
		// NOTE : call dismissFloat() inside onDestroy()
				AdSdk.dismissFloat(this);
	}
}
