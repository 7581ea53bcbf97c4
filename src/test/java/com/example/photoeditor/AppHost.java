/*
 * Base class for the app's Robolectric tests. Before each test, startHost starts the backend,
 * clears the contest-end property, makes AsyncTasks run at once, and registers Gallery under the
 * "media" authority. The helpers open screens, type and click, then idle the main looper so posted
 * work finishes before assertions run. pick, chooseInDialog and started read or answer what a
 * screen asked for. Gallery's pictures live in a static list because Robolectric creates the
 * provider, and it sees no test instance.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.beldarex.photoeditorapp.R;

import editorapp.Backend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

// What the host gives the app in the tests: the backend stand-in, the gallery's MediaStore, and ways to drive screens
@RunWith(AppHost.Runner.class)
public abstract class AppHost {
	static final List<File> pictures = new ArrayList<>();
	/**
	 * This counter is never reset, so addresses stay unique across every test in the JVM.
	 */
	static int lastEmail;
	Backend backend;
	Application app = RuntimeEnvironment.getApplication();

	// The gallery's MediaStore: content://media/<n> has the DATA of the n-th picture given, none for a null one
	public static class Gallery extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// Projection, selection and order are ignored; an index outside the list throws
			// IndexOutOfBoundsException.
			File picture = pictures.get(Integer.parseInt(uri.getLastPathSegment()));
			cursor.addRow(new Object[] { picture == null ? null : picture.getPath() });
			return cursor;
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	// A device gives the app Apache HTTP whole; here it comes whole from httpclient, not in part from android-all's
	// older copies, whose SSLSocketFactory httpclient can't use for https
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> test) throws InitializationError {
			super(test);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.").build();
		}
	}

	@Before
	public void startHost() throws Exception {
		backend = Backend.start(80);
		// System properties last for the whole JVM, so a contest end set by an earlier test would
		// otherwise carry over.
		System.clearProperty("backend.contestEnd");
		// AsyncTasks then run synchronously where they are executed, so a click followed by idle
		// sees their results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(Gallery.class, "media");
		pictures.clear();
	}

	static String newEmail() {
		return "user" + (++lastEmail) + "@mail.example";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	// The drawable resource a view's background was made from
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static String toast() {
		// Only the latest toast is returned; tests use ShadowToast.showedToast where a later toast
		// may replace an earlier one.
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent started(Activity screen) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the next
		// intent or null.
		return shadowOf(screen).getNextStartedActivity();
	}

	static String startedName(Activity screen) {
		Intent intent = started(screen);
		return intent == null ? null : intent.getComponent().getClassName();
	}

	void offline() {
		// With no active network, CheckConnection.isConnection returns false for the rest of the
		// test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	SessionBean session() {
		return new SessionBean(app);
	}

	String code(String email) {
		// A mail without digits makes group throw IllegalStateException, and with no mail at all
		// the matcher call fails.
		Matcher digits = Pattern.compile("\\d+").matcher(backend.lastMail(email));
		digits.find();
		return digits.group();
	}

	// Signs up through the sign-up screen; leaves the code screen open
	OTPActivity signUp(String email, String password) {
		SignUpActivity signUp = open(SignUpActivity.class);
		type(signUp, R.id.editText1, "Ann");
		type(signUp, R.id.editText12, "Lee");
		type(signUp, R.id.editText2, email);
		type(signUp, R.id.editText3, password);
		type(signUp, R.id.editText4, password);
		click(signUp, R.id.btn1);
		Intent next = started(signUp);
		// Returns null when the sign-up screen started nothing, which is how a refused sign-up
		// shows.
		return next == null ? null : open(OTPActivity.class, next);
	}

	// A verified account, logged in as the code screen leaves it; returns its user id
	String register(String email) {
		OTPActivity otp = signUp(email, "password1");
		type(otp, R.id.editText1, code(email));
		click(otp, R.id.btn1);
		// The code screen leaves the new account logged in, so its id can be read from the session
		// straight away.
		return session().getUniqueid();
	}

	static void chooseInDialog(int item) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	// The storage's folder can't be made: it would lie under a file
	static void storageUnavailable() throws Exception {
		// Folder creation under this path fails because its parent is an ordinary temp file.
		ShadowEnvironment.setExternalStorageDirectory(new File(File.createTempFile("notAFolder", ""), "sdcard").toPath());
	}

	static File savedPicture() {
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Editor").listFiles();
		// Exactly one saved file is expected, named "Editor", eight digits, an underscore, six
		// digits and ".png".
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Editor\\d{8}_\\d{6}\\.png"));
		return saved[0];
	}

	// A picture file the gallery answers with: content://media/<n>
	static Uri galleryPicture(int width, int height, int color) throws Exception {
		File file = File.createTempFile("picture", ".png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		pictures.add(file);
		return Uri.parse("content://media/" + (pictures.size() - 1));
	}

	// The host hands the picked picture back to the screen that asked for it
	static void pick(Activity screen, Uri picture) {
		// Takes the pending for-result request off the queue and answers it with RESULT_OK and the
		// picture's uri as data.
		Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picture));
		idle();
	}
}
