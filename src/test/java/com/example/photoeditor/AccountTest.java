/*
 * Drives the account screens end to end against the local backend. It covers sign-up with a mailed
 * code, login, the forgotten-password mail, the server's refusals, and the form checks made before
 * anything is sent. Each test takes fresh addresses from newEmail and reads codes and mails from
 * the backend. It then checks which screen was started and what the session holds.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.beldarex.photoeditorapp.R;

import org.junit.Test;

public class AccountTest extends AppHost {
	@Test
	public void signUpThenTheMailedCodeLogsIn() {
		String email = newEmail();
		OTPActivity otp = signUp(email, "password1");
		assertEquals(email, otp.getIntent().getStringExtra("emailKey"));
		// code reads the first run of digits in the latest mail to this address, which holds the
		// code just sent.
		type(otp, R.id.editText1, code(email));
		click(otp, R.id.btn1);
		assertEquals(HomeActivity.class.getName(), startedName(otp));
		assertNotNull(session().getUniqueid());
		assertTrue(otp.isFinishing());
		// Both requests are expected to have reached the backend over TLS.
		assertTrue(backend.cameOverTls("signUp.php") && backend.cameOverTls("verifyCode.php"));
	}

	@Test
	public void logInVerifiedGoesHomeUnverifiedToTheCodeScreen() {
		String verified = newEmail(), unverified = newEmail();
		String id = register(verified);
		// Clearing the stored id lets the assertions below show that logging in, not the code
		// screen, stored it.
		session().setUniqueid(null);
		LoginActivity login = logIn(verified, "password1");
		assertEquals(HomeActivity.class.getName(), startedName(login));
		assertEquals(id, session().getUniqueid());
		assertTrue(backend.cameOverTls("login.php"));

		// Signing up without entering the code leaves this account unverified.
		signUp(unverified, "password2");
		session().setUniqueid(null);
		login = logIn(unverified, "password2");
		Intent next = started(login);
		assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(unverified, next.getStringExtra("emailKey"));
		assertNull(session().getUniqueid());
	}

	@Test
	public void forgottenPasswordIsMailedToTheEmailCarriedOver() {
		String email = newEmail();
		register(email);
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.editText1, email);
		login.findViewById(R.id.forgotPasswordText).performClick();
		// The forgot screen is built from the intent the login screen started, so its field shows
		// the address typed there.
		ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, started(login));
		assertEquals(email, ((EditText) forgot.findViewById(R.id.editText1)).getText().toString());
		click(forgot, R.id.btn1);
		assertEquals("Your password is password1", backend.lastMail(email));
		assertTrue(forgot.isFinishing());
		assertTrue(backend.cameOverTls("forgetPassword.php"));
	}

	@Test
	public void theServerRefusesWithItsMessage() {
		String email = newEmail();
		OTPActivity otp = signUp(email, "password1");
		// A refused sign-up starts no code screen, so the helper returns null.
		assertNull(signUp(email, "password1"));
		assertEquals("This e-mail is already registered", toast());

		type(otp, R.id.editText1, "0");
		click(otp, R.id.btn1);
		assertEquals("Wrong verification code", toast());
		assertNull(session().getUniqueid());

		LoginActivity login = logIn(email, "wrongpass");
		assertEquals("Wrong e-mail or password", toast());
		assertNull(started(login));

		// The screen is opened directly, with an address that was never signed up in the "email"
		// extra.
		ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, new Intent().putExtra("email", newEmail()));
		click(forgot, R.id.btn1);
		assertEquals("This e-mail is not registered", toast());
		assertTrue(!forgot.isFinishing());
	}

	@Test
	public void formMistakesAreToastedAndSendNothing() {
		// Each row holds a name, an address, a password, its confirmation and the expected toast;
		// exactly one field is bad, so the toast shows which check fired.
		String[][] cases = {
				{ "Ann!", "a@mail.example", "password1", "password1", "Please enter valid username" },
				{ "Ann", "not-an-email", "password1", "password1", "Please enter valid emailId" },
				{ "Ann", "a@mail.example", "short", "short", "Password length should be 8 to 15 character long" },
				{ "Ann", "a@mail.example", "password1", "password2", "Password does not match" } };
		for (String[] form : cases) {
			SignUpActivity signUp = open(SignUpActivity.class);
			type(signUp, R.id.editText1, form[0]);
			type(signUp, R.id.editText2, form[1]);
			type(signUp, R.id.editText3, form[2]);
			type(signUp, R.id.editText4, form[3]);
			click(signUp, R.id.btn1);
			assertEquals(form[4], toast());
			assertNull(started(signUp));
		}
		// Nothing was mailed to the address every row used, so no row reached the backend.
		assertNull(backend.lastMail("a@mail.example"));

		assertNull(started(logIn("not-an-email", "password1")));
		assertEquals("Please enter valid emailId", toast());
		offline();
		assertNull(started(logIn("a@mail.example", "password1")));
		assertEquals("Please check your Internet connection", toast());
	}

	/**
	 * Fills only the address and password fields and returns the screen, so callers can read what
	 * it started.
	 */
	LoginActivity logIn(String email, String password) {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.editText1, email);
		type(login, R.id.editText2, password);
		click(login, R.id.btn1);
		return login;
	}
}
