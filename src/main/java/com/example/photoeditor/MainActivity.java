/*
 * Entry screen offering sign in, sign up or skipping straight to the home screen, with a banner ad
 * in its layout. A stored unique id in SessionBean marks a logged-in user: onCreate then opens
 * HomeActivity at once, and onResume finishes this screen so it does not remain underneath.
 */
package com.example.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adbridge.adsdk.AdStart;
import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;
import com.beldarex.photoeditorapp.R;
import com.iinmobi.adsdklib.AdSdk;

public class MainActivity extends ActionBarActivity {
	TextView t;
	/**
	 * Kept as a field so onResume can check the session on every return.
	 */
	SessionBean ob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdSdk.initSdk(this);
		setContentView(R.layout.activity_main);

		ob = new SessionBean(getApplicationContext());
		// Only a null id counts as logged out, which is what MoreOptionActivity writes on logout.
		if (ob.getUniqueid() != null) {
			Intent intent = new Intent(getApplicationContext(),
					HomeActivity.class);
			startActivity(intent);
		}
		smalladds();
	}

	public void skipSignUpText(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}

	public void signinActivity(View v) {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	public void signupActivity(View v) {
		Intent intent = new Intent(this, SignUpActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {		
		super.onResume();
		if (ob.getUniqueid() != null) {
			// Also runs right after onCreate, so a logged-in user never stays on this screen.
			finish();			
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
		    .getBanner(MainActivity.this);
		  RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.adLayout);
		  relativeLayout.addView(bannerView);

		}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
   	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdSdk.dismissFloat(MainActivity.this);
	}
}
