/*
 * Asks the package manager for the app's launch Intent, so the started class always follows the
 * manifest. Builds that activity through setup and walks its decor view, printing buttons in
 * square brackets and other text indented.
 */
package com.example.photoeditor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start command (see README): Robolectric, as the host, launches the launcher activity that the manifest
// names and prints what its screen shows
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws at once if the manifest names a class that is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity started = Robolectric.buildActivity(screen, launch).setup().get();
		System.out.println("Started " + screen.getName() + ", which shows:");
		print(started.getWindow().getDecorView());
	}

	static void print(View view) {
		// Returning here skips the children too, so a hidden view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			String text = ((TextView) view).getText().toString();
			// Button extends TextView, so it has to be told apart inside this branch to get its
			// brackets.
			System.out.println(view instanceof Button ? "  [" + text + "]" : "  " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
