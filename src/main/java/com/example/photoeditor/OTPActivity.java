/*
 * Verifies the code sent to a user's email after LoginActivity reports that the account needs
 * verification. The email arrives as the emailKey extra; clicking the button reads the typed code
 * and, if a connection exists, CheckOtp posts both to the verifyCode endpoint. A result of 1
 * stores the returned user id through SessionBean and opens HomeActivity; any other outcome shows
 * the server message, or a network message when none was read.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class OTPActivity extends Activity implements View.OnClickListener
{
	ProgressDialog pDialog;
	/**
	 * userEmail is fixed in onCreate and is null if the activity starts without the extra; UserOtp
	 * is reread on every click.
	 */
	String UserOtp,userEmail;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otp_layout);
		Intent intent=getIntent();
		userEmail=intent.getStringExtra("emailKey");
		ImageButton login=(ImageButton)findViewById(R.id.btn1);
		login.setOnClickListener(this);
		smalladds();
	}
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.btn1)
		{
			EditText editObjct1=(EditText)findViewById(R.id.editText1);    //enter Otp
			// The code is sent as typed, with no local check for length or blank input.
			UserOtp=editObjct1.getText().toString();		
			boolean isInternetConnect=false;
			isInternetConnect=CheckConnection.isConnection(this);
			if(isInternetConnect)
			{
				new CheckOtp().execute();
			}
			else
			{
				Toast.makeText(this,"Please check your Internet connection", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class CheckOtp extends AsyncTask<Void, Void, Boolean>
    {
		 /**
		  * Both stay null if the request or parsing fails before they are read, which
		  * onPostExecute uses to choose its message.
		  */
		 String responseMsg,userID;
		 String result="";
		 @Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(OTPActivity.this);
			pDialog.setMessage("Please wait...");
		    // Not cancelable, so the button cannot start a second request while one is running.
		    pDialog.setCancelable(false);
		    pDialog.show();
		}
        @Override
        protected Boolean doInBackground(Void... params) 
        {
            try 
            {
        		//Connect with out server
        		HttpClient httpClient = new DefaultHttpClient();	
        		// Only the connection timeout is limited, to 15000 ms.
        		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);		
        		//http post
        		HttpPost httpPost = new HttpPost("https://photoeditor-api.example/editorApp/verifyCode.php");
        		//sending our Json Data to Server	
        		JSONObject jsonObj=new JSONObject();
        		jsonObj.put("email", userEmail);
  			  	jsonObj.put("code", UserOtp);
        	        	    	
        		StringEntity se = new StringEntity(jsonObj.toString());  
        		//set json to StringEntity
        		httpPost.setEntity(se);  
        		//making POST request.
        		HttpResponse response = httpClient.execute(httpPost);
        		//receive response as inputstream
        		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        		String sResponse;
        		StringBuilder s = new StringBuilder();
        		// Lines are joined without separators, which is enough for the JSON reply.
        		while ((sResponse = reader.readLine()) != null) 
        		{
        	       s = s.append(sResponse);
        		}
        		httpClient.getConnectionManager().shutdown();
        		Log.d("JSon Response",s.toString());
        		JSONObject jsonObject=new JSONObject(s.toString());
        		result=jsonObject.getString("result");
        		responseMsg=jsonObject.getString("responseMsg");
        		// A missing key throws and lands in the catch, so the task returns false even when
        		// result was 1 but userId was absent.
        		userID=jsonObject.getString("userId");
        		
        		// For example a reply with result 1, a message and userId 17 returns true; result
        		// 0 returns false and only the message is shown.
        		if(result.equalsIgnoreCase("1"))
	   			{
        			return true;
           		}
           		else
           		{
           			return false;
           		}
        	}
            catch(Exception e)
            {
            	e.printStackTrace();
            }
            return false;
        }
        @Override
        protected void onPostExecute(Boolean result) 
        {
        	 pDialog.cancel();
        	if(result)
        	{
        		Toast.makeText(getApplicationContext(),""+responseMsg, Toast.LENGTH_SHORT).show();
        		SessionBean ob=new SessionBean(getApplicationContext());
    			// The id stored here is the one later screens check to treat the user as logged
    			// in.
    			ob.setUniqueid(userID);
    			Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
    			startActivity(intent);
    			finish();
        	}
        	else
        	{
        		// A null message means the failure came before responseMsg was parsed, so a
        		// generic network text is shown instead.
        		Toast.makeText(getApplicationContext(),responseMsg==null ? "Network Problem" : ""+responseMsg, Toast.LENGTH_SHORT).show();
        	}
        }
	}
	
	
	
	
	
	
	private void smalladds() {
		  if(StoreType.GOOGLE)
		  {
		   AdStart.initialize(this, "PhotoEditor",
		     AdStart.StoreType.GOOGLE);
		  }
		  else if(StoreType.SAMSUNG)
		  {
		   AdStart.initialize(this, "PhotoEditor",
		     AdStart.StoreType.SAMSUNG);
		  }
		  else if(StoreType.AMAZON)
		  {
		   AdStart.initialize(this, "PhotoEditor",
		     AdStart.StoreType.AMAZON);
		  }
		  BridgeBannerView bannerView = AdStart
		    .getBanner(OTPActivity.this);
		  RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.adLayout);
		  relativeLayout.addView(bannerView);

		}
}
