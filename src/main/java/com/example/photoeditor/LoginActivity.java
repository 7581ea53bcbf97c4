/*
 * Signs a user in either with email and password or through Facebook, then opens the home screen
 * or the code-verification screen. Button clicks validate the form and check connectivity before
 * starting LoginCheck, while facebookLoginfnt hands off to FacebookManager, whose callback
 * onFacebookLogin fills the userFb fields and starts SaveFbData. Both background tasks post JSON
 * to the server, parse result, responseMsg and userId, and share the single pDialog field for
 * their progress dialog. On success the returned user id is stored through SessionBean, which the
 * other screens read to decide whether someone is logged in.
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
import com.iinmobi.adsdklib.AdSdk;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,OnFacebookLoginListener
{
	/**
	 * Created in onCreate and must exist before a Facebook login or an activity result arrives,
	 * since both are forwarded to it.
	 */
	FacebookManager fbManager;
	/**
	 * Read from the form on each click; userUniqueId is reset on every attempt and sent as
	 * uniqueId.
	 */
	String userEmail="",userPassword,userUniqueId;
	/**
	 * Filled by onFacebookLogin before SaveFbData runs; userFbPassword is never assigned in this
	 * class, so it is sent at its initial value.
	 */
	String userFbEmail="",userFbPassword="",userFbUniqueId="",userFbName="",userFbImage="";
	/**
	 * Shared by both background tasks: each replaces it in onPreExecute and cancels it in
	 * onPostExecute.
	 */
	ProgressDialog pDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(this);
		setContentView(R.layout.login_layout);
		fbManager = new FacebookManager(this);
		// Registers this activity so FacebookManager reports back through onFacebookLogin or
		// onError.
		fbManager.setOnLoginListener(this);
		ImageButton login=(ImageButton)findViewById(R.id.btn1);
		login.setOnClickListener(this);
		// Must follow setContentView, because smalladds looks up the ad container in this layout.
		smalladds();
	}

	public void forgotPasswordText(View v)
	{
		Intent intent=new Intent(this,ForgotPasswordActivity.class);
		EditText editEmail=(EditText)findViewById(R.id.editText1);
		userEmail=editEmail.getText().toString();
		// A valid address is passed on to the next screen; otherwise the marker value notValid is
		// sent instead of the raw text.
		boolean validEmail=isEmailValid(userEmail);
		if(validEmail)
		{
			intent.putExtra("email", userEmail);
		}
		else
		{
			intent.putExtra("email", "notValid");
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.btn1)
		{
			EditText editObjct1=(EditText)findViewById(R.id.editText1);    //enter emailId
			userEmail=editObjct1.getText().toString();
			EditText editObjct2=(EditText)findViewById(R.id.editText2);    //enter password
			userPassword=editObjct2.getText().toString();
			userUniqueId="";
			boolean isInternetConnect=false;
			isInternetConnect=CheckConnection.isConnection(this);
			// Checks run in a fixed order, email, then password, then connectivity, and only the
			// first failure is shown; a bad email with a blank password reports only the email.
			boolean validEmail=isEmailValid(userEmail);
			if(!validEmail)
			{
				Toast.makeText(this,"Please enter valid emailId",Toast.LENGTH_SHORT).show();;
			}
			else if(userPassword.equalsIgnoreCase(""))
			{
				// Only a fully blank field is rejected here; a password made of spaces passes on
				// to the server.
				Toast.makeText(this,"Please enter Password", Toast.LENGTH_SHORT).show();
			}
			else if(isInternetConnect)
			{
				new LoginCheck().execute();
			}
			else
			{
				Toast.makeText(this,"Please check your Internet connection", Toast.LENGTH_SHORT).show();
			}
		}
	}
	boolean isEmailValid(CharSequence email) 
	{
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	/**
	 * Facebook login is only started when a connection is available; no form field is read here.
	 */
	public void facebookLoginfnt(View v)
	{
		boolean isInternetConnect=false;
		isInternetConnect=CheckConnection.isConnection(this);
		if(isInternetConnect)
		{
			fbManager.doLogin();
		}
		else
		{
			Toast.makeText(this,"Please check your Internet connection", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to fbManager whatever its requestCode, so results from other
		// screens started here also reach it.
		fbManager.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Called by FacebookManager after a successful login; the values are copied into fields
	 * because SaveFbData reads them from the activity rather than taking parameters.
	 */
	@Override
	public void onFacebookLogin(String name, String email, String id, String imageurl)
	{
		userFbName=name;
		userFbEmail=email;
		userFbUniqueId=id;
		userFbImage=imageurl;
		new SaveFbData().execute();
	}
	@Override
	public void onError(String error) 
	{
		// The error text is ignored; the user always sees the same message.
		Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Posts the form credentials to the login endpoint and routes the user by the result code the
	 * server returns.
	 */
	private class LoginCheck extends AsyncTask<Void, Void, String>
    {
		/**
		 * responseMsg stays null when the request or parsing fails, which onPostExecute uses to
		 * detect a network problem.
		 */
		String responseMsg,userID="";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("Please wait...");
		    // Not cancelable, so the form cannot be used while the request is in flight.
		    pDialog.setCancelable(false);
		    pDialog.show();
		}
        @Override
        protected String doInBackground(Void... params) 
        {
        	// Returned unchanged when anything fails, so the caller gets a non-null code that
        	// matches neither branch.
        	String result="";
            try 
            {
        		 //Connect with out server
        		HttpClient httpClient = new DefaultHttpClient();	
        		// Only the connection timeout is set, 15000 ms; reading the response has no limit
        		// here.
        		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);		
        		//http post
        		HttpPost httpPost = new HttpPost("https://photoeditor-api.example/editorApp/login.php");
        		//sending our Json Data to Server	
        		JSONObject jsonObj=new JSONObject();
  			  	jsonObj.put("email", userEmail);
  			  	jsonObj.put("password", userPassword);
  			  	jsonObj.put("uniqueId", userUniqueId);
        	        	    	
        		StringEntity se = new StringEntity(jsonObj.toString());  
        		//set json to StringEntity
        		httpPost.setEntity(se);  
        		//making POST request.
        		HttpResponse response = httpClient.execute(httpPost);
        		//receive response as inputstream
        		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        		String sResponse;
        		StringBuilder s = new StringBuilder();
        		// readLine drops line breaks, so a multi-line JSON body is joined into one line,
        		// which still parses.
        		while ((sResponse = reader.readLine()) != null) 
        		{
        	       s = s.append(sResponse);
        		}
        		httpClient.getConnectionManager().shutdown();
        		Log.d("JSon Response",s.toString());
        		JSONObject jsonObject=new JSONObject(s.toString());
        		// getString throws if a key is missing and the catch leaves later fields unset, so
        		// a reply without responseMsg still returns its code.
        		result=jsonObject.getString("result");
        		responseMsg=jsonObject.getString("responseMsg");
        		userID=jsonObject.getString("userId");
        	}
            catch(Exception e)
            {
            	e.printStackTrace();
            }
        	return result;
          }	
        @Override
        protected void onPostExecute(String res) 
        {
        	pDialog.cancel();
        	// For example the reply {"result":"2","responseMsg":"Welcome","userId":"17"} shows
        	// Welcome, opens HomeActivity and stores 17 as the session id; any code other than 2
        	// or 1 only shows the server message.
        	if (res!=null)
        	{
        		//"2": logged in, store the user id and go home
        		if(res.equalsIgnoreCase("2"))
    	   		{
    	   			Toast.makeText(getApplicationContext(), "" + responseMsg, Toast.LENGTH_SHORT).show();
    	   			Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
    	   			startActivity(intent);
    	   			SessionBean ob=new SessionBean(getApplicationContext());
    	   			// The stored id is what MainActivity and MoreOptionScreenNotLogin check to
    	   			// treat the user as logged in.
    	   			ob.setUniqueid(userID);
    	   			finish();
    	   		}
        		//"1": the account still has to be verified with a code
    	   		else if(res.equalsIgnoreCase("1"))
    	   		{
    	   			Toast.makeText(getApplicationContext(), "" + responseMsg, Toast.LENGTH_SHORT).show();
    	   			Intent intent=new Intent(getApplicationContext(),OTPActivity.class);
    	   			// OTPActivity reads this extra under the same key and sends it with the typed
    	   			// code.
    	   			intent.putExtra("emailKey", userEmail);
    	   			// If an OTPActivity already exists in the task, the activities above it are
    	   			// closed and it is brought forward instead of stacking a new one.
    	   			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	   			startActivity(intent);
    	   			finish();
    	   		}
    	   		else
    	   		{
    	   			Toast.makeText(getApplicationContext(), "" + responseMsg, Toast.LENGTH_SHORT).show();
    	   		}
        	}
        	// Checked apart from the branches above, so a failed request shows this message after
        	// whatever the branch displayed.
        	if(responseMsg == null)
	   		{
	   			Toast.makeText(getApplicationContext(), "NetWork Problem", Toast.LENGTH_SHORT).show();
	   		}
    		   	    
        }
     }
    /**
     * Registers or signs in the Facebook user through the signUp endpoint; here result code 1
     * means success, unlike LoginCheck where 2 means logged in.
     */
    private class SaveFbData extends AsyncTask<Void, Void, Boolean>
    {
		/**
		 * userFbID holds the id the server returns, not the Facebook id sent as uniqueId.
		 */
		String responseMsg,userFbID="";
		String result="";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(LoginActivity.this);
			pDialog.setMessage("Please wait...");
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
        		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);		
        		//http post
        		HttpPost httpPost = new HttpPost("https://photoeditor-api.example/editorApp/signUp.php");
        		//sending our Json Data to Server	
        		JSONObject jsonObj=new JSONObject();
  			  	jsonObj.put("name", userFbName);
  			  	jsonObj.put("email", userFbEmail);
  			  	jsonObj.put("password", userFbPassword);
  			  	jsonObj.put("image", userFbImage);
  			  	jsonObj.put("uniqueId", userFbUniqueId);
        	        	    	
        		StringEntity se = new StringEntity(jsonObj.toString());  
        		//set json to StringEntity
        		httpPost.setEntity(se);  
        		//making POST request.
        		HttpResponse response = httpClient.execute(httpPost);
        		//receive response as inputstream
        		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
        		String sResponse;
        		StringBuilder s = new StringBuilder();
        		while ((sResponse = reader.readLine()) != null) 
        		{
        	       s = s.append(sResponse);
        		}
        		httpClient.getConnectionManager().shutdown();
        		Log.d("JSon Response",s.toString());
        		JSONObject jsonObject=new JSONObject(s.toString());
        		result=jsonObject.getString("result");
        		responseMsg=jsonObject.getString("responseMsg");
        		userFbID=jsonObject.getString("userId");
        		
        		// For example a reply with result 1 and userId 42 returns true and 42 is later
        		// stored as the session id; any other code returns false.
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
    		// A null message means the request or parsing failed before responseMsg was read, so
    		// it takes priority over the boolean.
    		if(responseMsg == null)
    		{
    			Toast.makeText(getApplicationContext(), "Network Problem", Toast.LENGTH_SHORT).show();
    		}
    		else if(!result)
    		{
    			Toast.makeText(getApplicationContext(), "" + responseMsg, Toast.LENGTH_SHORT).show();
    		}
    		else
    		{
    			Toast.makeText(getApplicationContext(), "Login Successfully", Toast.LENGTH_SHORT).show();
    			SessionBean ob=new SessionBean(getApplicationContext());
    			ob.setUniqueid(userFbID);
    			Intent intent=new Intent(getApplicationContext(),HomeActivity.class);
    			startActivity(intent);
    			finish();
    		}
        }
     }
	
	
	
	
	
	
	/**
	 * Initializes the ad SDK for the first StoreType flag that is true, checked in the order
	 * Google, Samsung, Amazon; if none is set no initialize call is made, but a banner is still
	 * requested and added to the adLayout container.
	 */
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
		    .getBanner(LoginActivity.this);
		  RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.adLayout);
		  relativeLayout.addView(bannerView);

		}


		@Override
		protected void onDestroy() {
			super.onDestroy();
			// AdSdk was initialized with this activity in onCreate; dismissFloat is called with
			// the same activity as it is destroyed.
			AdSdk.dismissFloat(LoginActivity.this);
		}
}
