/*
 * Checks the home screen, both More screens, Help, the boot and reminder receivers and the ad
 * banner. Each check opens a screen, clicks a view and reads the Intent, toast or notification
 * that came out. Whether a user counts as logged in follows the unique id in the session, which
 * the tests set to "5" or leave unset. helpReviewShare holds the checks the two More screens
 * share, taking each screen's own button ids.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adbridge.adsdk.adaptorImpl.BridgeBannerView;
import com.beldarex.photoeditorapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class HomeAndMoreTest extends AppHost {
	@Test
	public void homeButtonsOpenTheirScreens() {
		HomeActivity home = open(HomeActivity.class);
		click(home, R.id.cameraBtn);
		assertEquals("Camera", started(home).getStringExtra("1"));
		click(home, R.id.galleryBtn);
		assertEquals("Gallery", started(home).getStringExtra("1"));
		click(home, R.id.collageBtn);
		assertEquals(Collage_activity.class.getName(), startedName(home));
		click(home, R.id.moreBtn);
		assertEquals(MoreOptionScreenNotLogin.class.getName(), startedName(home));
		click(home, R.id.contestBtn);
		assertEquals("Please login to participate in contest", toast());
		assertNull(started(home));

		// Setting a unique id counts as logged in for the clicks that follow, so the same More and
		// contest buttons now lead to other screens.
		session().setUniqueid("5");
		click(home, R.id.moreBtn);
		assertEquals(MoreOptionActivity.class.getName(), startedName(home));
		click(home, R.id.contestBtn);
		assertEquals(ContestActivity.class.getName(), startedName(home));
		offline();
		click(home, R.id.contestBtn);
		assertEquals("Please check your Internet connection", toast());
	}

	// Help, Review and Share, the same on both More screens
	static void helpReviewShare(Activity more, int help, int review, int share) {
		click(more, help);
		assertEquals(Help_Activity.class.getName(), startedName(more));
		click(more, review);
		Intent store = started(more);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page and the shared text are both checked against ReviewHandler.getReviewURL,
		// so the test follows whatever address it gives.
		assertEquals(ReviewHandler.getReviewURL(), store.getDataString());
		click(more, share);
		Intent chooser = started(more);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share action wraps the text Intent in a chooser, so the text is read from the
		// chooser's EXTRA_INTENT.
		Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(ReviewHandler.getReviewURL()));
	}

	@Test
	public void moreOptionsLoggedInLogsOutAndHomeCloses() {
		session().setUniqueid("5");
		// Home is built through a controller rather than open so it can be paused and resumed
		// after the logout; that resume, with no id left, is what must finish it.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		MoreOptionActivity more = open(MoreOptionActivity.class);
		helpReviewShare(more, R.id.helpBtn, R.id.reviewBtn, R.id.shareBtn);
		click(more, R.id.logoutBtn);
		assertNull(session().getUniqueid());
		assertEquals(MainActivity.class.getName(), startedName(more));
		assertTrue(more.isFinishing());
		home.pause().resume();
		assertTrue(home.get().isFinishing());
	}

	@Test
	public void moreOptionsNotLoggedInLogsInAndClosesOnceLoggedIn() {
		ActivityController<MoreOptionScreenNotLogin> controller = Robolectric.buildActivity(MoreOptionScreenNotLogin.class).setup();
		MoreOptionScreenNotLogin more = controller.get();
		helpReviewShare(more, R.id.helpLoginBtn, R.id.reviewLoginBtn, R.id.shareLoginBtn);
		click(more, R.id.loginBtn);
		assertEquals(LoginActivity.class.getName(), startedName(more));
		// The id is set by hand in place of a real login, and the resume that follows must notice
		// it and finish the screen.
		session().setUniqueid("5");
		controller.pause().resume();
		assertTrue(more.isFinishing());
	}

	@Test
	public void helpShowsTheAppsHelp() {
		TextView help = open(Help_Activity.class).findViewById(R.id.helpText);
		assertEquals(app.getString(R.string.help_text), help.getText().toString());
	}

	@Test
	public void bootIsHandedToTheAppPromotionSdk() {
		// Robolectric delivers the broadcast to the receiver the manifest registers for boot;
		// exactly one AppPromote log line shows it was handed on once.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("AppPromote").size());
	}

	@Test
	public void reminderServicePostsANotificationThatOpensTheApp() {
		// The receiver is called directly and must start MyAlarmService; the service is then run
		// with that same Intent.
		new MyReceiver().onReceive(app, new Intent());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyAlarmService.class.getName(), service.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1; the first posted notification must
		// open MainActivity.
		MyAlarmService alarm = Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1).get();
		Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(alarm).isStoppedBySelf());
	}

	@Test
	public void everyScreenWithAnAdLayoutShowsTheBanner() {
		// One Intent carries both extras a screen may read, the "1" mode and an e-mail, so the
		// loop can open every screen the same way.
		Intent intent = new Intent().putExtra("1", "Camera").putExtra("email", "notValid");
		Class<?>[] screens = { MainActivity.class, LoginActivity.class, SignUpActivity.class, OTPActivity.class,
				ForgotPasswordActivity.class, MoreOptionActivity.class, MoreOptionScreenNotLogin.class, EffectssActivity.class };
		for (Class<?> screen : screens) {
			Activity activity = open(screen.asSubclass(Activity.class), intent);
			// The screen's name is the failure message, so a failing screen is named.
			assertTrue(screen.getName(), ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0) instanceof BridgeBannerView);
		}
	}
}
