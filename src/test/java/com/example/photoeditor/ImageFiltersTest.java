/*
 * Runs each ImageFilters effect on tiny bitmaps built from repeating colours and compares pixels,
 * as hex strings so a mismatch shows all four channels. Per-pixel effects are checked on one pixel
 * of one colour, the convolutions on the centre of a 3 by 3, and the random dot effects by
 * counting over 40 by 40 pixels.
 */
package com.example.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	final ImageFilters filters = new ImageFilters();
	static final int PHOTO = Color.rgb(100, 50, 200);

	static Bitmap picture(int width, int height, int... colors) {
		// Colours repeat in row order, so picture(3, 3, BLACK, WHITE, WHITE) gives a black first
		// column beside two white ones.
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = colors[i % colors.length];
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	static void assertPixel(int expected, Bitmap picture) {
		assertEquals(Integer.toHexString(expected), Integer.toHexString(picture.getPixel(0, 0)));
	}

	@Test
	public void channelEffectsChangeEachPixelAsNamed() {
		Bitmap photo = picture(1, 1, PHOTO);
		// Types 1, 2 and 3 double red, green and blue at factor 1.0; blue's 400 is expected as
		// 255, so results are clipped.
		assertPixel(Color.rgb(200, 50, 200), filters.applyBoostEffect(photo, 1, 1.0f));
		assertPixel(Color.rgb(100, 100, 200), filters.applyBoostEffect(photo, 2, 1.0f));
		assertPixel(Color.rgb(100, 50, 255), filters.applyBoostEffect(photo, 3, 1.0f));
		// Depth 32 moves each channel to the nearest multiple of 32: 100 to 96, 50 to 64, 200 to
		// 192.
		assertPixel(Color.rgb(96, 64, 192), filters.applyDecreaseColorDepthEffect(photo, 32));
		// 82 matches the weighted sum 0.299 × 100 + 0.587 × 50 + 0.114 × 200 = 82.05.
		assertPixel(Color.rgb(82, 82, 82), filters.applyGreyscaleEffect(photo));
		assertPixel(Color.rgb(157, 82, 232), filters.addExtraEffect(photo, 15, 5.0, 0.0, 10.0));
		// 80 is added to each channel: 180, 130, and 280 clipped to 255.
		assertPixel(Color.rgb(180, 130, 255), filters.applyBrightnessEffect(photo, 80));
		assertPixel(Color.rgb(48, 0, 255), filters.applyContrastEffect(photo, 70.0));
		assertPixel(Color.rgb(152, 103, 223), filters.applyGammaEffect(photo, 1.8, 1.8, 1.8));
		assertPixel(Color.rgb(100, 0, 0), filters.applyColorFilterEffect(photo, 255.0, 0.0, 0.0));
		assertPixel(Color.rgb(155, 205, 55), filters.applyInvertEffect(photo));
		assertPixel(Color.rgb(23, 255, 0), filters.applyHueFilter(picture(1, 1, Color.RED), 2));
		assertPixel(Color.rgb(133, 200, 100), filters.applyTintEffect(picture(1, 1, Color.rgb(200, 200, 200)), 100));
		// Invert must leave alpha at 128 and keep the size.
		Bitmap seeThrough = filters.applyInvertEffect(picture(1, 1, Color.argb(128, 0, 0, 0)));
		assertEquals(128, Color.alpha(seeThrough.getPixel(0, 0)));
		assertEquals(1, seeThrough.getWidth());
	}

	@Test
	public void convolutionsGreyFlatAreasAndMarkEdges() {
		Bitmap flat = picture(3, 3, PHOTO);
		// A flat area gives the same grey in every channel whatever its colour: 128 for emboss, 95
		// for engrave.
		assertEquals(Color.rgb(128, 128, 128), filters.applyEmbossEffect(flat).getPixel(1, 1));
		assertEquals(Color.rgb(95, 95, 95), filters.applyEngraveEffect(flat).getPixel(1, 1));
		Bitmap edge = picture(3, 3, Color.BLACK, Color.WHITE, Color.WHITE);
		assertEquals(Color.WHITE, filters.applyEmbossEffect(edge).getPixel(1, 1));
		assertEquals(Color.rgb(255, 255, 255), filters.applyEngraveEffect(edge).getPixel(1, 2));
	}

	@Test
	public void dotEffectsOnlyBlackenOrBrighten() {
		Bitmap grey = picture(40, 40, Color.rgb(100, 100, 100));
		// Both effects are random, so only bounds are checked: each dot is black or the original
		// grey, and every flea red value keeps all bits of 100 set, so the noise only brightens.
		Bitmap dots = filters.applyBlackFilter(grey), noise = filters.applyFleaEffect(grey);
		int black = 0, kept = 0, changed = 0;
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 40; y++) {
				int dot = dots.getPixel(x, y), flea = Color.red(noise.getPixel(x, y));
				black += dot == Color.BLACK ? 1 : 0;
				kept += dot == grey.getPixel(x, y) ? 1 : 0;
				assertEquals(100, flea & 100);
				changed += flea != 100 ? 1 : 0;
			}
		// 1600 is 40 × 40, so every pixel is black or unchanged, and some of each must occur.
		assertEquals(1600, black + kept);
		assertTrue(black > 0 && kept > 0 && changed > 0);
	}
}
