/*
 * Covers the contest: entering a picture from the editor, liking one's own and others' entries,
 * deleting one's own entry, the announced winner, and the refusals. enter supplies a camera
 * picture to the editor and chooses "Save with contest". It therefore enters as whichever account
 * the session holds at that moment. Contest screens are opened after the entries are made, and the
 * assertions read what those screens show.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldarex.photoeditorapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContestTest extends AppHost {
	// The logged-in user enters a camera picture through the editor's "Save with contest"
	static EffectssActivity enter() {
		EffectssActivity editor = EffectsTest.cameraPicture();
		click(editor, R.id.saveBtn);
		chooseInDialog(1);
		return editor;
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void enteringFromTheEditorSavesUploadsAndOpensTheContest() {
		register(newEmail());
		EffectssActivity editor = enter();
		assertEquals("Your image has entered the contest", toast());
		assertEquals(ContestActivity.class.getName(), startedName(editor));
		// savedPicture confirms that the entry was also written to storage.
		savedPicture();

		ContestActivity contest = open(ContestActivity.class);
		// 108 is the camera's 100-pixel width plus the editor's 4-pixel border on each side, so
		// the uploaded image is the bordered one.
		assertEquals(108, ((BitmapDrawable) contest.findViewById(R.id.userContestImg).getBackground()).getBitmap().getWidth());
		assertEquals("0", text(contest.findViewById(R.id.userNumOfLikes)));
		click(contest, R.id.cameracontestbtn);
		assertEquals("Already Uploaded Image", toast());
	}

	@Test
	public void likesOfTheOwnAndAnothersPictureGoUpAndDown() {
		register(newEmail());
		enter();
		// The second account stays logged in, so its entry is the user's own and the first
		// account's entry fills the list.
		register(newEmail());
		enter();
		ContestActivity contest = open(ContestActivity.class);
		View ownLike = contest.findViewById(R.id.userLikeImg);
		click(contest, R.id.userLikeImg);
		assertEquals("1", text(contest.findViewById(R.id.userNumOfLikes)));
		assertEquals(R.drawable.likedbtn_selection, background(ownLike));
		click(contest, R.id.userLikeImg);
		assertEquals("0", text(contest.findViewById(R.id.userNumOfLikes)));
		assertEquals(R.drawable.unlikebtn_selection, background(ownLike));

		ListView list = contest.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		// getView builds the row directly, and its likes view is clicked and checked in place.
		View likes = list.getAdapter().getView(0, null, list).findViewById(R.id.NumOfLikes);
		likes.performClick();
		idle();
		assertEquals("1", text(likes));
		assertEquals(R.drawable.likedbtn_selection, background(likes));
		likes.performClick();
		idle();
		assertEquals("0", text(likes));
		assertEquals(R.drawable.unlikebtn_selection, background(likes));
	}

	@Test
	public void deletingTheOwnPictureAfterYesPutsTheDefaultBack() {
		register(newEmail());
		enter();
		ContestActivity contest = open(ContestActivity.class);
		// The delete button opens a dialog, and its positive button, clicked next, confirms the
		// deletion.
		click(contest, R.id.deletecontestbtn);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Your image has been deleted", toast());
		assertEquals(R.drawable.user_defaultimg, background(contest.findViewById(R.id.userContestImg)));
		assertEquals("", text(contest.findViewById(R.id.userNumOfLikes)));

		click(contest, R.id.cameracontestbtn);
		chooseInDialog(0);
		// With no entry, item 0 of the camera button's dialog starts the editor with "Camera" in
		// extra "1".
		assertEquals("Camera", started(contest).getStringExtra("1"));
	}

	@Test
	public void theWinnerIsStoredShownAndGetsTheLockedEffects() {
		String winner = register(newEmail());
		enter();
		// AppHost.startHost clears this property again; the home screen opened next acts on the
		// ended contest.
		System.setProperty("backend.contestEnd", "2015-09-25");
		open(HomeActivity.class);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Winner is announced ", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
		// Besides the notification, the winner's id is stored in the session.
		assertEquals(winner, session().getWinnerid());

		ContestActivity contest = open(ContestActivity.class);
		assertEquals("Congrats! You are Winner", text(contest.findViewById(R.id.selfiewithsistext)));
		assertEquals(View.GONE, contest.findViewById(R.id.cameracontestbtn).getVisibility());
		assertEquals(1, ((ListView) contest.findViewById(R.id.listview)).getAdapter().getCount());
		// For the winner, a locked effect button in a new editor shows its unlocked drawable.
		assertEquals(R.drawable.editor_u1, background(EffectsTest.cameraPicture().findViewById(R.id.btnl1)));
	}

	@Test
	public void theContestRefusesWithAToast() {
		EffectssActivity editor = enter();
		// When not logged in, entering shows the refusal toast and starts no screen.
		assertTrue(ShadowToast.showedToast("Please login to participate in contest"));
		assertNull(started(editor));

		register(newEmail());
		ContestActivity contest = open(ContestActivity.class);
		click(contest, R.id.userLikeImg);
		// Logged in but without an entry, both liking and deleting are refused.
		assertEquals("Please upload your image", toast());
		click(contest, R.id.deletecontestbtn);
		assertEquals("No image uploaded by You", toast());

		offline();
		enter();
		assertTrue(ShadowToast.showedToast("Please check your Internet connection"));
		// A stored winner id makes entering ask for an update, while the picture is still saved to
		// storage.
		session().setWinnerid("1");
		enter();
		assertTrue(ShadowToast.showedToast("Please update for new contest"));
		assertTrue(ShadowToast.showedToast("Image Saved to SD Card"));
	}
}
