/*
 * Runs a Facebook sign-in as an activity that returns a result, and reports the outcome to one
 * listener. The host activity must call setOnLoginListener before a result arrives. It must also
 * pass its own onActivityResult calls here, because doLogin only starts the sign-in screen.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.content.Intent;

import com.facebook.signin.SignInActivity;

// Signs in through Facebook and tells the listener the account, or why it failed
public class FacebookManager {
	static final int SIGN_IN_REQUEST = 64206;
	Activity activity;
	OnFacebookLoginListener listener;

	public FacebookManager(Activity activity) {
		this.activity = activity;
	}

	public void setOnLoginListener(OnFacebookLoginListener listener) {
		this.listener = listener;
	}

	public void doLogin() {
		activity.startActivityForResult(new Intent(activity, SignInActivity.class), SIGN_IN_REQUEST);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != SIGN_IN_REQUEST)
			return;
		// A RESULT_OK without data also falls to the else branch and reports "Sign-in failed", as
		// does any result code other than cancel.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String id = data.getStringExtra(SignInActivity.ID);
			listener.onFacebookLogin(data.getStringExtra(SignInActivity.NAME), data.getStringExtra(SignInActivity.EMAIL), id,
					"https://graph.facebook.com/" + id + "/picture?type=large");
		} else {
			listener.onError(resultCode == Activity.RESULT_CANCELED ? "Sign-in cancelled" : "Sign-in failed");
		}
	}
}
