/*
 * Clicks each of MainActivity's three ways out and checks the activity each one starts. It then
 * opens a fresh MainActivity with unique id "3" in the session, which must start home with no
 * click.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;

import com.beldarex.photoeditorapp.R;

import org.junit.Test;

public class StartTest extends AppHost {
	@Test
	public void startScreenOpensItsThreeWaysAndALoggedInUserGoesHome() {
		MainActivity main = open(MainActivity.class);
		click(main, R.id.skipText);
		assertEquals(HomeActivity.class.getName(), startedName(main));
		click(main, R.id.signinBtn);
		assertEquals(LoginActivity.class.getName(), startedName(main));
		click(main, R.id.signupBtn);
		assertEquals(SignUpActivity.class.getName(), startedName(main));

		session().setUniqueid("3");
		assertEquals(HomeActivity.class.getName(), startedName(open(MainActivity.class)));
	}
}
