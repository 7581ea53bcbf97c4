/*
 * Callback contract a Facebook login helper uses to report either the user's profile details or an
 * error message.
 */
package com.example.photoeditor;

public interface OnFacebookLoginListener {
	public void onFacebookLogin(String name, String email, String id, String imageurl);
	public void onError(String error);
}
