/*
 * Covers the collage screen: picking two gallery pictures, switching layouts and frames, saving
 * the drawn result, and entering it in the contest. collageOfTwo opens the screen and answers its
 * first picture request at once. It then checks that saving with one picture is refused and
 * supplies the second through bitmapImg12. Saves go through the save button's dialog, with item 0
 * for storage only and item 1 for the contest.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.beldarex.photoeditorapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CollageTest extends AppHost {
	/**
	 * The colour expected at the frame's edge once frame2 is chosen.
	 */
	static final int FRAME2 = Color.rgb(0x2E, 0x7D, 0x32);

	Collage_activity collageOfTwo() throws Exception {
		Collage_activity collage = open(Collage_activity.class);
		pick(collage, galleryPicture(200, 200, Color.RED));
		click(collage, R.id.saveCollageBtn);
		assertEquals("Please select second image", toast());
		click(collage, R.id.bitmapImg12);
		pick(collage, galleryPicture(200, 200, Color.BLUE));
		return collage;
	}

	static int visibility(Collage_activity collage, int id) {
		return collage.findViewById(id).getVisibility();
	}

	@Test
	public void twoPhotosInALayoutUnderAFrameAreSavedAsDrawn() throws Exception {
		Collage_activity collage = collageOfTwo();
		assertTrue(collage.findViewById(R.id.bitmapImg51).getBackground() instanceof BitmapDrawable);
		assertTrue(collage.findViewById(R.id.bitmapImg52).getBackground() instanceof BitmapDrawable);
		assertEquals(View.GONE, visibility(collage, R.id.bitmapImg12Plus));

		click(collage, R.id.col3);
		click(collage, R.id.frameBtn);
		click(collage, R.id.frame2);
		click(collage, R.id.saveCollageBtn);
		chooseInDialog(0);
		Bitmap saved = BitmapFactory.decodeFile(savedPicture().getPath());
		// With layout col3, the 300-pixel-wide saved picture has red on the left, blue on the
		// right, and the frame colour at its edge.
		assertEquals(300, saved.getWidth());
		assertEquals(FRAME2, saved.getPixel(5, 150));
		assertEquals(Color.RED, saved.getPixel(100, 150));
		assertEquals(Color.BLUE, saved.getPixel(250, 150));
	}

	@Test
	public void withoutStorageTheSaveIsNotSaidToBeDone() throws Exception {
		// Storage is broken before the screen opens, so the failure toast appears instead of a
		// success one.
		storageUnavailable();
		Collage_activity collage = collageOfTwo();
		click(collage, R.id.saveCollageBtn);
		chooseInDialog(0);
		assertEquals("Image could not be saved", toast());
	}

	@Test
	public void layoutAndFrameRowsAndChoicesSwitch() throws Exception {
		Collage_activity collage = collageOfTwo();
		click(collage, R.id.col4);
		assertEquals(View.VISIBLE, visibility(collage, R.id.collage4));
		assertEquals(View.GONE, visibility(collage, R.id.collage1));

		click(collage, R.id.frameBtn);
		assertEquals(View.VISIBLE, visibility(collage, R.id.framesImgLayout));
		assertEquals(View.GONE, visibility(collage, R.id.colImgLayout));
		assertEquals(R.drawable.showframeoptionselector, background(collage.findViewById(R.id.frameBtn)));
		click(collage, R.id.frame5);
		assertEquals(R.drawable.flowerframe5, background(collage.findViewById(R.id.frameImg)));

		click(collage, R.id.colBtn);
		assertEquals(View.VISIBLE, visibility(collage, R.id.colImgLayout));
		assertEquals(R.drawable.showcollageoptionselector, background(collage.findViewById(R.id.colBtn)));
	}

	@Test
	public void saveWithContestUploadsOrRefuses() throws Exception {
		Collage_activity collage = collageOfTwo();
		click(collage, R.id.saveCollageBtn);
		chooseInDialog(1);
		// showedToast is used because another toast may follow the refusal.
		assertTrue(ShadowToast.showedToast("Please login to participate in contest"));

		// Registering logs the session in, so the same screen's next attempt uploads.
		register(newEmail());
		click(collage, R.id.saveCollageBtn);
		chooseInDialog(1);
		assertEquals("Your image has entered the contest", toast());
		assertEquals(ContestActivity.class.getName(), startedName(collage));

		collage = collageOfTwo();
		offline();
		click(collage, R.id.saveCollageBtn);
		chooseInDialog(1);
		assertTrue(ShadowToast.showedToast("Please check your Internet connection"));

		Collage_activity none = open(Collage_activity.class);
		// Cancelling the screen's first picture request, with no data, closes the screen.
		shadowOf(none).receiveResult(started(none), Activity.RESULT_CANCELED, null);
		assertTrue(none.isFinishing());
	}
}
