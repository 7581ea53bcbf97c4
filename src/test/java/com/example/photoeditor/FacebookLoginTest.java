/*
 * Tests the Facebook button of LoginActivity end to end. Each test first calls
 * SignInActivity.signIn with the account details to sign in with, or nulls for none. facebookLogIn
 * then opens LoginActivity, clicks the button and, when a screen was started for a result, runs
 * that screen and feeds its result code and data back. The tests check which activity came next,
 * the toast, and the unique id kept in the session.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beldarex.photoeditorapp.R;
import com.facebook.signin.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookLoginTest extends AppHost {
	// The host runs the sign-in screen that LoginActivity asked for and hands its answer back
	LoginActivity facebookLogIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.facebookBtn);
		ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
		// Null when the click started no screen for a result; the activity is then returned with
		// no answer fed back.
		if (asked != null) {
			SignInActivity signIn = open(SignInActivity.class, asked.intent);
			shadowOf(login).receiveResult(asked.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
			idle();
		}
		return login;
	}

	@Test
	public void aSignedInAccountIsSavedAndGoesHome() {
		String email = newEmail();
		SignInActivity.signIn("Fay Lin", email, "fb" + email);
		LoginActivity login = facebookLogIn();
		assertEquals(HomeActivity.class.getName(), startedName(login));
		String id = session().getUniqueid();
		assertNotNull(id);
		assertTrue(backend.cameOverTls("signUp.php"));

		// Clearing the id means the second assert passes only if the same id is handed out again
		// for the same e-mail and Facebook id.
		session().setUniqueid(null);
		facebookLogIn();
		assertEquals("the same account signs in again", id, session().getUniqueid());
	}

	@Test
	public void noAccountOrNoConnectionFails() {
		SignInActivity.signIn(null, null, null);
		facebookLogIn();
		assertEquals("Login Failed", toast());
		assertNull(session().getUniqueid());

		SignInActivity.signIn("Fay Lin", "", "fb-without-email");
		LoginActivity login = facebookLogIn();
		assertEquals("An e-mail is needed to sign up", toast());
		assertFalse(login.isFinishing());
		assertNull(session().getUniqueid());

		offline();
		facebookLogIn();
		assertEquals("Please check your Internet connection", toast());
	}
}
