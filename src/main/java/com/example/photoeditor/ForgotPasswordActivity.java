/*
 * Runs the password-reset screen. The email passed in the launching intent fills the field unless
 * it is the marker "notValid". Tapping btn1 checks the address format and connectivity, then
 * ResetPassword posts the email as JSON on a background thread. The server's "result" field
 * decides what happens next: "1" shows the server message and closes the screen, any other value
 * shows the message and keeps the screen open, and a missing message is reported as a network
 * problem. smalladds adds a banner ad to adLayout after initialising the ad SDK for one store.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adbridge.adsdk.AdStart;
import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;
import com.beldarex.photoeditorapp.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in ResetPassword.onPreExecute and cancelled in onPostExecute, so every execution
	 * shows one dialog and dismisses it.
	 */
	ProgressDialog pDialog;
	/**
	 * Assigned in onClick before the task starts and read later on the background thread, so it
	 * must be set before execute is called.
	 */
	String userEmail;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpassword_layout);
		ImageButton button= (ImageButton) findViewById(R.id.btn1);
		button.setOnClickListener(this);
		Intent i=getIntent();
		if(i!=null){
			String b=i.getStringExtra("email");
			// The "notValid" marker means the caller had no usable address, so the field stays
			// empty.
			if(!b.equalsIgnoreCase("notValid")){
				EditText ed= (EditText)findViewById(R.id.editText1);
				ed.setText(b);
			}
		}
		smalladds();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
		case R.id.btn1:
			EditText ed= (EditText)findViewById(R.id.editText1);
			userEmail=ed.getText().toString();
			boolean isInternetConnect=CheckConnection.isConnection(ForgotPasswordActivity.this);
			if (!isEmailValid(userEmail)){
				Toast.makeText(ForgotPasswordActivity.this, "Please enter valid field", Toast.LENGTH_SHORT).show();
				return;
			}
			if(isInternetConnect){	
				new ResetPassword().execute();
			}else{
				Toast.makeText(ForgotPasswordActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
			}	
			break;
		}
		
	}

	/**
	 * matches() requires the whole text to fit the pattern, so leading or trailing spaces make the
	 * address invalid.
	 */
	boolean isEmailValid(CharSequence email) {
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private class ResetPassword extends AsyncTask<Void, Void, Boolean> {
		/**
		 * responseMsg stays null whenever the request or JSON parsing fails before it is read, and
		 * onPostExecute uses that null to report a network problem.
		 */
		String result= "",responseMsg;	

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ForgotPasswordActivity.this);// init pDialog
			pDialog.setMessage("Please wait...");
			// A non-cancelable dialog blocks further taps until onPostExecute cancels it, which
			// prevents a second request from starting.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... param) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// Only the connection setup is limited, to 15000 ms; reading the response has no
				// timeout set here.
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
				String Url="https://backend.example/editorApp/forgetPassword.php";// URL
				HttpPost httpPost = new HttpPost(Url); //create post request
				JSONObject jsonObj=new JSONObject(); //create JSONObject
				jsonObj.put("email", userEmail); //add value
				StringEntity se = new StringEntity(jsonObj.toString()); //to post object to string
				httpPost.setEntity(se); //set to Entity
				HttpResponse httpresponse = httpClient.execute(httpPost); //execute request and read the response
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpresponse.getEntity().getContent(), "UTF-8"));
				String sResponse;  //hold response string
				StringBuilder s = new StringBuilder();
				//to get Response from String
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				// The connection manager is shut down only after the body has been read
				// completely, because shutting it down earlier would close the stream.
				httpClient.getConnectionManager().shutdown();
				Log.d("JSon Response", s.toString());
				JSONObject jsonObject = new JSONObject(s.toString());  //create JSONObject
				// getString throws if a key is missing, and the catch below turns that into a
				// false result.
				result=jsonObject.getString("result"); //get string value from json
				responseMsg=jsonObject.getString("responseMsg");
				// Only the exact value "1" (any case) counts as success; for example, "0" returns
				// false but keeps the server message for display.
				if(result.equalsIgnoreCase("1")){
					return true; 
				}else{
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.cancel();
			// The null check comes before the result check, so an exception thrown before the
			// message is read shows "Network Problem" rather than an empty server message.
			if(responseMsg==null)
				Toast.makeText(getApplicationContext(), "Network Problem", Toast.LENGTH_LONG).show();
			else if(result)
			{
				Toast.makeText(getApplicationContext(), ""+responseMsg, Toast.LENGTH_LONG).show();
				// The screen closes only on success; on failure the user can correct the address
				// and try again.
				finish();//for close activity
				
			}
			else{
				Toast.makeText(getApplicationContext(),""+responseMsg,
						Toast.LENGTH_LONG).show();
			}
		}
	}
	
	private void smalladds() {
		BridgeBannerView bridgeBannerView;
		// The flags are checked in the order GOOGLE, SAMSUNG, AMAZON and only the first true one
		// initialises AdStart; if none is true, initialisation is skipped but the banner is still
		// requested.
		if(StoreType.GOOGLE){
			AdStart.initialize(ForgotPasswordActivity.this, "PhotoEditor",
				AdStart.StoreType.GOOGLE);
		}
		else if(StoreType.SAMSUNG){
			AdStart.initialize(ForgotPasswordActivity.this, "PhotoEditor",
					AdStart.StoreType.SAMSUNG);
		}
		else if(StoreType.AMAZON){
			AdStart.initialize(ForgotPasswordActivity.this, "PhotoEditor",
					AdStart.StoreType.AMAZON);
		}
		bridgeBannerView = AdStart.getBanner(this);
		// adLayout must exist in forgotpassword_layout for the banner to be attached.
		RelativeLayout adlay=(RelativeLayout) ForgotPasswordActivity.this.findViewById(R.id.adLayout);
		adlay.addView(bridgeBannerView);
		
		

	}

}
