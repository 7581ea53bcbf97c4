/*
 * Covers the effects editor: getting a picture from the camera or the gallery, bordering it for
 * display, applying an effect, and saving at the original size. It also covers the loading
 * animation ending and the effects locked to the contest winner. editor opens the screen with the
 * source in extra "1". cameraPicture answers the capture request with a plain-coloured bitmap, and
 * shown reads the bitmap on display.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.beldarex.photoeditorapp.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;

public class EffectsTest extends AppHost {
	static final int PHOTO = Color.rgb(100, 50, 200);

	static EffectssActivity editor(String source) {
		return open(EffectssActivity.class, new Intent().putExtra("1", source));
	}

	// The host's camera hands back a 100 x 80 picture as "data"
	static EffectssActivity cameraPicture() {
		EffectssActivity editor = editor("Camera");
		Intent asked = started(editor);
		assertEquals("android.media.action.IMAGE_CAPTURE", asked.getAction());
		Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		idle();
		return editor;
	}

	static Bitmap shown(Activity editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.effectImg)).getDrawable()).getBitmap();
	}

	@Test
	public void cameraPictureIsBorderedEditedAndSavedAtItsOwnSize() {
		EffectssActivity editor = cameraPicture();
		Bitmap shown = shown(editor);
		// 108 by 88 is the 100 by 80 picture with a 4-pixel white border, so (3, 3) is border and
		// (4, 4) is picture.
		assertEquals(108, shown.getWidth());
		assertEquals(88, shown.getHeight());
		assertEquals(Color.WHITE, shown.getPixel(3, 3));
		assertEquals(PHOTO, shown.getPixel(4, 4));

		click(editor, R.id.btn8);
		// The expected colour is PHOTO with 80 added to each channel: 100 and 50 give 180 and 130,
		// and 200 gives 280, clamped to 255.
		assertEquals(Color.rgb(180, 130, 255), shown(editor).getPixel(50, 40));

		click(editor, R.id.saveBtn);
		chooseInDialog(0);
		assertEquals("Image Saved to SD Card", toast());
		File saved = savedPicture();
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		// The file keeps the picture's own size, without the display border.
		assertEquals(100, picture.getWidth());
		assertEquals(80, picture.getHeight());
		assertEquals(Color.rgb(180, 130, 255), picture.getPixel(99, 79));
		// The first broadcast asks the media scanner to index the saved file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void galleryPictureIsReducedAndBorderedAndCancellingCloses() throws Exception {
		EffectssActivity editor = editor("Gallery");
		assertEquals(Intent.ACTION_PICK, shadowOf(editor).peekNextStartedActivityForResult().intent.getAction());
		pick(editor, galleryPicture(400, 300, PHOTO));
		Bitmap shown = shown(editor);
		// 240 by 190 is the 400 by 300 picture halved to 200 by 150, plus a 20-pixel border on
		// each side.
		assertEquals(240, shown.getWidth());
		assertEquals(190, shown.getHeight());
		assertEquals(Color.WHITE, shown.getPixel(19, 19));
		assertEquals(PHOTO, shown.getPixel(20, 20));

		EffectssActivity cancelled = editor("Gallery");
		shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());

		EffectssActivity noPath = editor("Gallery");
		// A null entry makes Gallery answer with no path, and the editor then closes.
		pictures.add(null);
		pick(noPath, Uri.parse("content://media/" + (pictures.size() - 1)));
		assertTrue(noPath.isFinishing());
	}

	@Test
	public void withoutStorageTheSaveIsNotSaidToBeDone() throws Exception {
		storageUnavailable();
		EffectssActivity editor = cameraPicture();
		click(editor, R.id.saveBtn);
		chooseInDialog(0);
		assertEquals("Image could not be saved", toast());
	}

	@Test
	public void theLoadingAnimationStopsWithTheEditor() {
		EffectssActivity editor = cameraPicture();
		click(editor, R.id.btn8);
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(editor);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// After the editor is destroyed and the looper idles past the animation, no task is left
		// scheduled.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void lockedEffectsAnswerOnlyTheWinner() {
		session().setUniqueid("7");
		EffectssActivity editor = cameraPicture();
		click(editor, R.id.btnl5);
		// User 7 is not the winner, so the locked button leaves the picture unchanged.
		assertEquals(PHOTO, shown(editor).getPixel(50, 40));

		session().setWinnerid("7");
		editor = cameraPicture();
		click(editor, R.id.btnl5);
		// As winner, the same button gives the inverse of PHOTO: 255 - 100, 255 - 50 and 255 -
		// 200.
		assertEquals(Color.rgb(155, 205, 55), shown(editor).getPixel(50, 40));
		click(editor, R.id.btn2);
		assertEquals(R.drawable.editor_u5, background(editor.findViewById(R.id.btnl5)));
	}
}
