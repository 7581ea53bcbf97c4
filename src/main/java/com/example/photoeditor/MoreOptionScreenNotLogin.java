/*
 * Options screen shown to users who are not logged in, offering login, help, rating and sharing,
 * with a banner ad. Each time it returns to the foreground it reads the session again and closes
 * itself once a unique id is stored, so a user who logs in from here does not come back to it.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.adbridge.adsdk.AdStart;
import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;
import com.beldarex.photoeditorapp.R;

public class MoreOptionScreenNotLogin extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreoptionnotlogin_layout);
		smalladds();
	}
	public void loginBtn(View v)
	{
		// LoginActivity is started on top without finishing this screen; onResume closes it later
		// if the login succeeded.
		Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
		startActivity(intent);
	}
	public void helpLoginBtn(View v)
	{
		Intent intent=new Intent(getApplicationContext(),Help_Activity.class);
		startActivity(intent);
	}
	public void reviewLoginBtn(View v)
	{
		ReviewHandler.startReview(this);
	}
	public void shareLoginBtn(View v)
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND); 
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Go throgh with the link " +ReviewHandler.getReviewURL()+" Please download PhotoEditor and review on google play store. ");
		sendIntent.setType("text/plain"); 
		startActivity(Intent.createChooser(sendIntent,"Share  To....")); 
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
		    .getBanner(MoreOptionScreenNotLogin.this);
		  RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.adLayout);
		  relativeLayout.addView(bannerView);

		}
	@Override
	protected void onResume()
	{
		super.onResume();
		// A new SessionBean is read on every resume, so an id stored by LoginActivity or
		// OTPActivity is seen.
		SessionBean beanOb=new SessionBean(getApplicationContext());
		if (beanOb.getUniqueid() != null)	
		{
			finish();
		}
	}

}
