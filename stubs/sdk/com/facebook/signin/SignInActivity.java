/*
 * Stand-in for the Facebook sign-in service (stubs/, see README). Started for a result, it answers at once:
 * RESULT_OK with the signed-in account's name, e-mail and id, or RESULT_CANCELED when no account is signed in.
 * No account is signed in unless a test's own call to signIn sets one.
 */
package com.facebook.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInActivity extends Activity {
	public static final String NAME = "name", EMAIL = "email", ID = "id";
	private static Intent account;

	public static void signIn(String name, String email, String id) {
		account = name == null ? null : new Intent().putExtra(NAME, name).putExtra(EMAIL, email).putExtra(ID, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(account == null ? RESULT_CANCELED : RESULT_OK, account);
		finish();
	}
}
