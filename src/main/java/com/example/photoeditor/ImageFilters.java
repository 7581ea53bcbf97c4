/*
 * Applies pixel effects to Android bitmaps. Most effects give map a PixelEffect, which receives
 * each pixel's alpha and channels and returns a packed colour. convolute does the same for the two
 * 3x3 kernels, but it reads neighbours from the unchanged source array. Results pass through argb,
 * which rounds and clamps every channel, so effects may compute doubles outside 0..255. The source
 * is only read, and every call builds a new ARGB_8888 bitmap. The black and flea effects draw from
 * the shared random field, so repeated calls on one picture differ.
 */
package com.example.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

// The photo effects: each returns a new bitmap of the same size, alpha kept, channels clamped to 0..255
public class ImageFilters {
	/**
	 * These are row-major 3x3 kernels that each sum to zero, so a flat area comes out at the
	 * offset convolute is given: 128 for emboss and 95 for engrave.
	 */
	private static final double[] EMBOSS = { -2, -1, 0, -1, 0, 1, 0, 1, 2 };
	private static final double[] ENGRAVE = { -2, 0, 0, 0, 2, 0, 0, 0, 0 };
	private final Random random = new Random();

	private interface PixelEffect {
		int apply(int a, int r, int g, int b);
	}

	/**
	 * Math.round yields a long, which is bounded before the cast: 300.4 gives 255, -3.2 gives 0,
	 * and 127.5 gives 128.
	 */
	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}

	private static int argb(int a, double r, double g, double b) {
		return Color.argb(a, clamp(r), clamp(g), clamp(b));
	}

	/**
	 * The weights sum to 1, so white stays 255; (100, 50, 200) gives 29.9 + 29.35 + 22.8 = 82.05,
	 * which is stored as 82.
	 */
	private static double grey(int r, int g, int b) {
		return 0.299 * r + 0.587 * g + 0.114 * b;
	}

	private static Bitmap map(Bitmap src, PixelEffect effect) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			pixels[i] = effect.apply(Color.alpha(p), Color.red(p), Color.green(p), Color.blue(p));
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	// type 1 red, 2 green, 3 blue: that channel raised by percent
	public Bitmap applyBoostEffect(Bitmap src, final int type, final float percent) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				// With type 1 and percent 0.5, a red of 200 becomes 300 and is clamped to 255; a
				// type other than 1 to 3 returns the pixel unchanged.
				return argb(a, type == 1 ? r * (1 + percent) : r,
						type == 2 ? g * (1 + percent) : g, type == 3 ? b * (1 + percent) : b);
			}
		});
	}

	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, final int bitOffset) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, step(r, bitOffset), step(g, bitOffset), step(b, bitOffset));
			}
		});
	}

	/**
	 * Rounds the channel to the nearest multiple of bitOffset: with 64, a channel of 100 gives
	 * 1.5625, which rounds to 2 and so to 128; 250 gives 256, which argb clamps to 255.
	 */
	private static int step(int channel, int bitOffset) {
		return Math.round((float) channel / bitOffset) * bitOffset;
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				double grey = grey(r, g, b);
				return argb(a, grey, grey, grey);
			}
		});
	}

	// A toning: the grey of each pixel with depth times red, green and blue added
	public Bitmap addExtraEffect(Bitmap src, final int depth, final double red, final double green, final double blue) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				double grey = grey(r, g, b);
				return argb(a, grey + depth * red, grey + depth * green, grey + depth * blue);
			}
		});
	}

	// Black dots: a pixel darker than a random threshold turns black
	public Bitmap applyBlackFilter(Bitmap src) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				// A new threshold is drawn for each pixel, from 0 to 255; because the comparison
				// is strict, a pixel with all channels at 255 never turns black.
				int threshold = random.nextInt(256);
				return r < threshold && g < threshold && b < threshold ? Color.argb(a, 0, 0, 0) : Color.argb(a, r, g, b);
			}
		});
	}

	// Noise dots: a random grey level laid over each pixel
	public Bitmap applyFleaEffect(Bitmap src) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				int noise = random.nextInt(256);
				// OR only sets bits, so channels never fall: a noise of 0 leaves the pixel as it
				// was, and 255 makes it white.
				return Color.argb(a, r | noise, g | noise, b | noise);
			}
		});
	}

	// The hue turned by level, an angle in radians
	public Bitmap applyHueFilter(Bitmap src, final int level) {
		final float turn = (float) Math.toDegrees(level);
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				float[] hsv = new float[3];
				Color.RGBToHSV(r, g, b, hsv);
				hsv[0] = (hsv[0] + turn) % 360;
				return Color.HSVToColor(a, hsv);
			}
		});
	}

	public Bitmap applyBrightnessEffect(Bitmap src, final int value) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, r + value, g + value, b + value);
			}
		});
	}

	public Bitmap applyContrastEffect(Bitmap src, double value) {
		// The squared factor is 1 at value 0, which leaves the picture alone. It is 4 at 100, and
		// 0 at -100, which maps every channel to 127.5, stored as 128.
		final double contrast = Math.pow((100 + value) / 100, 2);
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, stretch(r, contrast), stretch(g, contrast), stretch(b, contrast));
			}
		});
	}

	private static double stretch(int channel, double contrast) {
		return ((channel / 255.0 - 0.5) * contrast + 0.5) * 255;
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolute(src, EMBOSS, 128);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolute(src, ENGRAVE, 95);
	}

	// 3x3 convolution, edges extended, offset added to each channel
	private static Bitmap convolute(Bitmap src, double[] kernel, int offset) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height], result = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double r = offset, g = offset, b = offset;
				for (int k = 0; k < 9; k++) {
					// k % 3 - 1 and k / 3 - 1 each run from -1 to 1, so k 0 is the upper-left
					// neighbour and k 8 the lower-right. min and max repeat the border pixel for
					// neighbours outside the picture.
					int nx = Math.min(width - 1, Math.max(0, x + k % 3 - 1));
					int ny = Math.min(height - 1, Math.max(0, y + k / 3 - 1));
					int p = pixels[ny * width + nx];
					r += kernel[k] * Color.red(p);
					g += kernel[k] * Color.green(p);
					b += kernel[k] * Color.blue(p);
				}
				// Alpha comes from the centre pixel. Results go to a separate array, so later
				// pixels still read unconvoluted neighbours.
				result[y * width + x] = argb(Color.alpha(pixels[y * width + x]), r, g, b);
			}
		}
		return Bitmap.createBitmap(result, width, height, Bitmap.Config.ARGB_8888);
	}

	public Bitmap applyGammaEffect(Bitmap src, final double red, final double green, final double blue) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				return argb(a, gamma(r, red), gamma(g, green), gamma(b, blue));
			}
		});
	}

	private static double gamma(int channel, double gamma) {
		// With gamma 2, a channel of 64 gives (64 / 255) ^ 0.5 = 0.501, times 255 about 128; 0 and
		// 255 always stay where they are.
		return 255 * Math.pow(channel / 255.0, 1 / gamma);
	}

	// Each pixel multiplied with the colour whose hue is degree, half strength
	public Bitmap applyTintEffect(Bitmap src, int degree) {
		final int tint = Color.HSVToColor(new float[] { degree % 360, 1, 1 });
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				// Each channel is multiplied by a factor from 0.5 to 1: with degree 0 the tint is
				// pure red, so red is kept and green and blue are halved.
				return argb(a, r * (255 + Color.red(tint)) / 510.0,
						g * (255 + Color.green(tint)) / 510.0, b * (255 + Color.blue(tint)) / 510.0);
			}
		});
	}

	// The picture seen through a filter of the colour red, green, blue
	public Bitmap applyColorFilterEffect(Bitmap src, final double red, final double green, final double blue) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				// A filter value of 255 keeps the channel, 128 about halves it, and 0 removes it.
				return argb(a, r * red / 255, g * green / 255, b * blue / 255);
			}
		});
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		return map(src, new PixelEffect() {
			public int apply(int a, int r, int g, int b) {
				return Color.argb(a, 255 - r, 255 - g, 255 - b);
			}
		});
	}
}
