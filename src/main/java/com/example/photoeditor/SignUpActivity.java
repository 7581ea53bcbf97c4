/*
 * Collects a sign-up form, checks it on the main thread and posts it as JSON from a background
 * task. onClick copies the fields into this activity's own fields, and SaveData later reads those
 * same fields, so the request carries the values captured at the last click. The server's "result"
 * decides the outcome. On "1" the activity opens OTPActivity with the email and finishes;
 * otherwise it shows the server message or a network notice. onCreate also initialises the ad SDKs
 * and adds a banner whose store variant comes from the StoreType flags.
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adbridge.adsdk.AdStart;
import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;
import com.beldarex.photoeditorapp.R;
import com.iinmobi.adsdklib.AdSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class SignUpActivity extends Activity implements OnClickListener {
	String userName = "",userEmail,userPassword,userImage,userUniqueId;
	ProgressDialog pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(this);
		setContentView(R.layout.signup_layout);
		ImageButton signUpBtn = (ImageButton) findViewById(R.id.btn1);
		signUpBtn.setOnClickListener(this);

		// Must run after setContentView, because smalladds looks up R.id.adLayout in the inflated
		// layout to hold the banner.
		smalladds();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn1 :

			String firstName = ((EditText)findViewById(R.id.editText1)).getText().toString();
			String lastName = ((EditText)findViewById(R.id.editText12)).getText().toString();
			// With both name fields empty the result is a single space, which the first check
			// below tests for. With one field empty the name keeps a leading or trailing space,
			// e.g. "" and "Lee" give " Lee", which passes.
			userName = firstName.concat(" "+lastName);
			// This is computed before the empty-name check but only consulted after it. Spaces are
			// allowed, so " Lee" is not flagged, while a hyphenated name such as "a-b c" is.
			boolean notCorrectFeild = checkSpecialSymbol(userName);
			userEmail = ((EditText)findViewById(R.id.editText2)).getText().toString();
			userPassword = ((EditText)findViewById(R.id.editText3)).getText().toString();
			String rePassword = ((EditText)findViewById(R.id.editText4)).getText().toString();
			userImage = "";
			userUniqueId = "";        

			// The checks run in order and only the first failing one shows a toast. For example, a
			// 16-character password stops at the length check before the match check is reached.
			if(userName.equalsIgnoreCase(" "))
				Toast.makeText(this, "Please enter username", Toast.LENGTH_SHORT).show();
			else if(notCorrectFeild)
				Toast.makeText(this, "Please enter valid username", Toast.LENGTH_SHORT).show();
			else if(!isEmailValid(userEmail))
				Toast.makeText(this, "Please enter valid emailId", Toast.LENGTH_SHORT).show();
			else if(userPassword.equalsIgnoreCase(""))
				Toast.makeText(this, "Please enter Password", Toast.LENGTH_SHORT).show();
			else if(userPassword.length() < 8)
				Toast.makeText(this, "Password length should be 8 to 15 character long", Toast.LENGTH_SHORT).show();
			else if(userPassword.length() > 15)
				Toast.makeText(this, "Password length should be 8 to 15 character long", Toast.LENGTH_SHORT).show();
			else if(!userPassword.equals(rePassword) || userPassword.length() < 8)
				Toast.makeText(this, "Password does not match", Toast.LENGTH_SHORT).show();
			else if(!userPassword.equals("")){

				// The request starts only when a connection is reported; otherwise nothing is
				// sent.
				boolean isInternetConnect = CheckConnection.isConnection(SignUpActivity.this);
				if(isInternetConnect)
				{
					new SaveData().execute();
				}else{
					Toast.makeText(SignUpActivity.this, "Please check your Internet connection", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// True if the name contains anything other than letters, digits and spaces
	public Boolean checkSpecialSymbol(String val)
	{
		// The match is case-insensitive, so upper-case letters are allowed too. Any punctuation,
		// accented letter or non-Latin character makes find() return true.
		Pattern p = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(val);
		boolean b = m.find();    
		return b;
	}

	private class SaveData extends AsyncTask<Void, Void, Boolean> {
		String result = "", responseMsg ;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the activity field so onPostExecute can cancel it.
			// setCancelable(false) stops the user from dismissing it while the request runs.
			pDialog = new ProgressDialog(SignUpActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				HttpClient httpclient = new DefaultHttpClient();
				// Sets only the connection timeout, 15 * 1000 = 15000 ms.
				HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15 * 1000);
				HttpPost httppost = new HttpPost("https://photoeditor.example/editorApp/signUp.php");

				JSONObject jsonReq = new JSONObject();
				jsonReq.put("name", userName);
				jsonReq.put("email", userEmail);
				jsonReq.put("password", userPassword);
				jsonReq.put("image", userImage);
				jsonReq.put("uniqueId", userUniqueId);

				StringEntity entity = new StringEntity(jsonReq.toString());
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				String sResponse;
				StringBuilder s = new StringBuilder();

				// readLine strips line breaks, so a multi-line body is joined without separators
				// before JSON parsing.
				while ((sResponse = reader.readLine()) != null) {
					s = s.append(sResponse);
				}
				httpclient.getConnectionManager().shutdown();
				Log.d("JSon Response", s.toString());
				JSONObject jsonObject = new JSONObject(s.toString());
				// Both keys must be present. A missing key or a non-JSON body throws, and the
				// catch then returns false, possibly with responseMsg still null.
				result = jsonObject.getString("result");
				responseMsg = jsonObject.getString("responseMsg");

				boolean output = false;
				// Only "1" (compared case-insensitively) counts as success; any other value, such
				// as "0", returns false.
				if (result.equalsIgnoreCase("1")) {
					output =  true;
				} else {
					output = false;
				}
				return output;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pDialog.cancel();
			if(!result){

				// responseMsg stays null when the request or parsing failed before it was read,
				// and that case shows "Network Problem". A failure reported by the server shows
				// the server's own message.
				Toast.makeText(getApplicationContext(), responseMsg==null ? "Network Problem" : ""+responseMsg, Toast.LENGTH_SHORT).show();
			}else{

				Toast.makeText(getApplicationContext(), ""+responseMsg, Toast.LENGTH_SHORT).show();
				Intent i = new Intent(getApplicationContext(), OTPActivity.class);
				i.putExtra("emailKey",userEmail);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				// Closes the sign-up screen so pressing back from the OTP screen does not return
				// to the filled form.
				finish();
			}

		}
	}

	private void smalladds() {
		// The flags are checked in order, so the first true one wins. If none is true, AdStart is
		// not initialised but getBanner is still called.
		if(StoreType.GOOGLE){
			AdStart.initialize(this, "PhotoEditor", AdStart.StoreType.GOOGLE);
		}else if(StoreType.SAMSUNG){
			AdStart.initialize(this, "PhotoEditor", AdStart.StoreType.SAMSUNG);
		}else if(StoreType.AMAZON){
			AdStart.initialize(this, "PhotoEditor", AdStart.StoreType.AMAZON);
		}

		BridgeBannerView shBridgeBannerView = AdStart.getBanner(this);
		final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.adLayout);
		relativeLayout.addView(shBridgeBannerView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the floating ad belonging to the AdSdk initialised in onCreate.
		AdSdk.dismissFloat(this);
	}
}
