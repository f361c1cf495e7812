/*
 * Most colour effects build a 256-entry lookup table per channel once, wrap it with tableOp and
 * let mapPixels run it over a flat pixel array. Per-pixel formulas that need randomness or HSV use
 * an inline PixelOp instead. Neighbourhood effects read one array and write a second through
 * convolve3x3 or the two-pass boxBlur. Rotations and flips go through transform with a Matrix. The
 * img* and apply* variants of brightness, contrast and smoothing share one private implementation,
 * and all random effects draw from one shared Random.
 */
package com.quararo.toobalib.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Random;

/**
 * Pixel operations used by the photo editor (ScreenPhotoEditor). Every method works on an
 * ARGB_8888 copy and returns a new Bitmap; the bitmap passed in is never modified. Unless a
 * method says otherwise, the alpha of each pixel is kept as it was and colour channels are
 * clamped to 0..255.
 *
 * The static img* methods back the transform buttons and the adjustment slider; the instance
 * apply* methods back the effect thumbnails.
 */
public class ImageProcessor {

	/** imgFlip type for a top-to-bottom mirror (the editor's "Flip Y" button). */
	public static final int FLIP_VERTICAL = 1;
	/** imgFlip type for a left-to-right mirror (the editor's "Flip X" button). */
	public static final int FLIP_HORIZONTAL = 2;

	/** Longest side, in pixels, of the bitmap returned by imgThumbnail. */
	public static final int THUMB_SIZE = 100;

	/** Largest per-pixel offset added by imgNoise. */
	private static final int NOISE_AMOUNT = 32;
	/** Largest per-channel offset added by applyFleaEffect. */
	private static final int FLEA_AMOUNT = 64;
	/** applyBlackFilter turns pixels whose channel mean is below this into black. */
	private static final int BLACK_THRESHOLD = 128;

	/**
	 * One generator for imgNoise and applyFleaEffect, created once with the class rather than per
	 * call.
	 */
	private static final Random RANDOM = new Random();

	/** Maps one ARGB pixel to another; used by mapPixels. */
	private interface PixelOp {
		/**
		 * Takes and returns a packed 0xAARRGGBB int; mapPixels calls it once per pixel in row
		 * order.
		 */
		int apply(int argb);
	}

	/**
	 * Rotates clockwise by the given number of degrees, a right angle (90 and 270 swap width
	 * and height).
	 */
	public static Bitmap imgRotate(Bitmap src, int degrees) {
		Matrix matrix = new Matrix();
		// postRotate turns about the origin, and transform's createBitmap then places the rotated
		// bounds back at 0,0. For example, a 200x100 image turned 90 degrees comes back 100x200.
		matrix.postRotate(degrees);
		return transform(src, matrix);
	}

	/**
	 * Mirrors the image. FLIP_VERTICAL (1) swaps top and bottom, FLIP_HORIZONTAL (2) swaps
	 * left and right.
	 */
	public static Bitmap imgFlip(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		// Only type 1 mirrors vertically; every other value, not just FLIP_HORIZONTAL, takes the
		// else branch.
		if (type == FLIP_VERTICAL) {
			matrix.preScale(1.0f, -1.0f);
		} else {
			matrix.preScale(-1.0f, 1.0f);
		}
		return transform(src, matrix);
	}

	/**
	 * Scales the image so its longest side is THUMB_SIZE, keeping the aspect ratio. An image
	 * that is already no larger is returned as a copy, not enlarged.
	 */
	public static Bitmap imgThumbnail(Bitmap src) {
		int w = src.getWidth();
		int h = src.getHeight();
		int longest = Math.max(w, h);
		// For example 80x100 already fits, so it is copied at full size.
		if (longest <= THUMB_SIZE) {
			return argbCopy(src);
		}
		// Both sides scale by THUMB_SIZE / longest, so 400x300 gives 100x75. Math.max keeps a very
		// thin side at least one pixel: 1000x4 gives 100x1, where rounding alone would give 0.
		int tw = Math.max(1, Math.round(w * (float) THUMB_SIZE / longest));
		int th = Math.max(1, Math.round(h * (float) THUMB_SIZE / longest));
		Bitmap scaled = Bitmap.createScaledBitmap(src, tw, th, true);
		// The result must be a new ARGB_8888 bitmap like every other method's, so one that is the
		// input itself or in another format is copied.
		if (scaled == src || scaled.getConfig() != Bitmap.Config.ARGB_8888) {
			scaled = argbCopy(scaled);
		}
		return scaled;
	}

	/**
	 * Slider contrast. 0 leaves the image unchanged; positive values stretch the channels away
	 * from mid grey (100 gives four times the contrast), negative values pull them towards it
	 * (-100 gives flat grey). Same formula as applyContrastEffect.
	 */
	public static Bitmap imgContrast(Bitmap src, int value) {
		return contrast(src, value);
	}

	/**
	 * Slider brightness. Adds value to R, G and B, so 0 leaves the image unchanged and the
	 * slider's 100 adds 100 levels. Same formula as applyBrightnessEffect.
	 */
	public static Bitmap imgBrightness(Bitmap src, int value) {
		return brightness(src, value);
	}

	/**
	 * Slider blur: a box blur over all four channels with radius ceil(value / 10), so 1..10
	 * gives radius 1 and 100 gives radius 10. Edges repeat the border pixels.
	 */
	public static Bitmap imgBlur(Bitmap src, int value) {
		// Integer division rounds up for positive values: 15 gives (15 + 9) / 10 = 2. A value of 0
		// gives radius 0, a window of one pixel, which returns an unchanged copy.
		return boxBlur(src, (value + 9) / 10);
	}

	/**
	 * Grain: each pixel gets one random offset in -NOISE_AMOUNT..NOISE_AMOUNT, added to all of
	 * R, G and B.
	 */
	public static Bitmap imgNoise(Bitmap src) {
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				// nextInt(65) - 32 gives an offset in -32..32. The same offset goes to all three
				// channels, so the grain stays colourless.
				int offset = RANDOM.nextInt(2 * NOISE_AMOUNT + 1) - NOISE_AMOUNT;
				return argb(Color.alpha(p), Color.red(p) + offset, Color.green(p) + offset,
						Color.blue(p) + offset);
			}
		});
	}

	/**
	 * Smoothing with the 3x3 kernel described at smooth(); value is the centre weight. Same as
	 * applySmoothEffect.
	 */
	public static Bitmap imgSmooth(Bitmap src, int value) {
		return smooth(src, value);
	}

	/** Pixels whose (R + G + B) / 3 is below BLACK_THRESHOLD become black; others stay. */
	public Bitmap applyBlackFilter(Bitmap src) {
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				int mean = (Color.red(p) + Color.green(p) + Color.blue(p)) / 3;
				// Masking with 0xFF000000 keeps alpha and zeroes R, G and B. For example, (100,
				// 120, 140) has mean 120, below 128, so it becomes black, while (130, 130, 130)
				// stays.
				return mean < BLACK_THRESHOLD ? (p & 0xFF000000) : p;
			}
		});
	}

	/** Multiplies one channel by (100 + percent) / 100: type 1 is red, 2 is green, 3 is blue. */
	public Bitmap applyBoostEffect(Bitmap src, int type, int percent) {
		// With percent 50, c 100 gives round(100 * 150 / 100.0) = 150, and c 200 gives 300,
		// clamped to 255. Percent -100 sends the channel to 0.
		int[] boosted = new int[256];
		for (int c = 0; c < 256; c++) {
			boosted[c] = clamp(Math.round(c * (100 + percent) / 100.0f));
		}
		// One identity table serves both untouched channels; tableOp only reads it.
		int[] same = identityTable();
		switch (type) {
			case 1:
				return mapPixels(src, tableOp(boosted, same, same));
			case 2:
				return mapPixels(src, tableOp(same, boosted, same));
			// Any type other than 1 or 2 falls here and boosts blue.
			default:
				return mapPixels(src, tableOp(same, same, boosted));
		}
	}

	/** Adds value to R, G and B. */
	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return brightness(src, value);
	}

	/** Multiplies R by red / 255, G by green / 255 and B by blue / 255. */
	public Bitmap applyColorFilterEffect(Bitmap src, int red, int green, int blue) {
		// Each factor is channel / 255: red 128 maps R 255 to 128 and R 100 to round(50.2) = 50. A
		// value of 255 leaves its channel as it is.
		return mapPixels(src, tableOp(scaleTable(red / 255.0f), scaleTable(green / 255.0f),
				scaleTable(blue / 255.0f)));
	}

	/**
	 * Posterises: each channel is rounded to the nearest multiple of offset (256 becomes
	 * 255). With 64 the levels are 0, 64, 128, 192 and 255.
	 */
	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int offset) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// Adding offset / 2 before the integer division rounds to the nearest level. With
			// offset 64, c 100 gives (100 + 32) / 64 * 64 = 128 and c 90 gives 122 / 64 * 64 = 64.
			// The top values reach 256 and are clamped.
			table[c] = clamp((c + offset / 2) / offset * offset);
		}
		return mapPixels(src, tableOp(table, table, table));
	}

	/**
	 * Contrast with factor ((100 + value) / 100)^2 around mid grey:
	 * c' = ((c / 255 - 0.5) * factor + 0.5) * 255.
	 */
	public Bitmap applyContrastEffect(Bitmap src, int value) {
		return contrast(src, value);
	}

	/** Emboss: kernel [-1 0 -1 / 0 4 0 / -1 0 -1] per channel, plus 127. Flat areas go grey. */
	public Bitmap applyEmbossEffect(Bitmap src) {
		return convolve3x3(src, new int[] {
				-1, 0, -1,
				0, 4, 0,
				-1, 0, -1 }, 1, 127);
	}

	/** Engrave: kernel [-2 0 0 / 0 2 0 / 0 0 0] per channel, plus 95. Flat areas go to 95. */
	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolve3x3(src, new int[] {
				-2, 0, 0,
				0, 2, 0,
				0, 0, 0 }, 1, 95);
	}

	/**
	 * Colour speckle: each of R, G and B gets its own random offset in
	 * -FLEA_AMOUNT..FLEA_AMOUNT.
	 */
	public Bitmap applyFleaEffect(Bitmap src) {
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				// Three separate fleaOffset calls give each channel an independent offset, unlike
				// imgNoise.
				return argb(Color.alpha(p), Color.red(p) + fleaOffset(),
						Color.green(p) + fleaOffset(), Color.blue(p) + fleaOffset());
			}
		});
	}

	/** Gaussian blur: kernel [1 2 1 / 2 4 2 / 1 2 1] / 16 per channel. */
	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		return convolve3x3(src, new int[] {
				1, 2, 1,
				2, 4, 2,
				1, 2, 1 }, 16, 0);
	}

	/**
	 * Gamma per channel: c' = 255 * (c / 255)^(1 / gamma). Gammas above 1 lighten the middle
	 * tones; 0 and 255 do not move.
	 */
	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		// Each channel gets its own table, so the three gammas act independently.
		return mapPixels(src, tableOp(gammaTable(red), gammaTable(green), gammaTable(blue)));
	}

	/** Greyscale: R, G and B all become round(0.299 R + 0.587 G + 0.114 B). */
	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				// luminance rounds the weighted sum in integers, and the same grey goes to all
				// three channels.
				int grey = luminance(p);
				return argb(Color.alpha(p), grey, grey, grey);
			}
		});
	}

	/**
	 * Turns the HSV hue by level * 60 degrees, keeping saturation and value. Level 2 moves red
	 * to green, green to blue and blue to red; greys do not change.
	 */
	public Bitmap applyHueFilter(Bitmap src, final int level) {
		return mapPixels(src, new PixelOp() {
			// One scratch array per op, overwritten by RGBToHSV on every pixel, saves an
			// allocation per pixel; mapPixels runs the op on a single thread.
			private final float[] hsv = new float[3];

			public int apply(int p) {
				Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), hsv);
				// Java's % keeps the sign of the dividend, so a negative level can give a negative
				// hue. Level -1 on hue 30 gives -30, which the next line turns into 330.
				float hue = (hsv[0] + level * 60.0f) % 360.0f;
				hsv[0] = hue < 0 ? hue + 360.0f : hue;
				return Color.HSVToColor(Color.alpha(p), hsv);
			}
		});
	}

	/** Negative: each of R, G and B becomes 255 - c. */
	public Bitmap applyInvertEffect(Bitmap src) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = 255 - c;
		}
		return mapPixels(src, tableOp(table, table, table));
	}

	/** Mean removal (sharpen): kernel [-1 -1 -1 / -1 9 -1 / -1 -1 -1] per channel. */
	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		return convolve3x3(src, new int[] {
				-1, -1, -1,
				-1, 9, -1,
				-1, -1, -1 }, 1, 0);
	}

	/**
	 * Clips the image to a rounded rectangle whose corner radius is round pixels. Outside the
	 * corners the pixels are fully transparent; inside they are the source pixels, and the
	 * rim is anti-aliased.
	 */
	public Bitmap applyRoundCornerEffect(Bitmap src, float round) {
		int w = src.getWidth();
		int h = src.getHeight();
		// A fresh ARGB_8888 bitmap rather than a copy of src, so it can hold the transparent areas
		// outside the corners.
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		// Starts fully transparent, so only the round-rect mask gives SRC_IN destination pixels to
		// keep.
		canvas.drawARGB(0, 0, 0, 0);
		// The rounded rectangle is the mask; SRC_IN then keeps the source only where it is.
		canvas.drawRoundRect(new RectF(0, 0, w, h), round, round, paint);
		// Set only after the mask is drawn, because the mask itself has to be painted with the
		// default mode.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Explicit rectangles, so a difference in bitmap density cannot rescale the source.
		Rect rect = new Rect(0, 0, w, h);
		canvas.drawBitmap(src, rect, rect, paint);
		return result;
	}

	/**
	 * Raises HSV saturation: s' = min(1, s * (1 + level)). Level 0 changes nothing, level 1
	 * doubles the saturation; greys do not change.
	 */
	public Bitmap applySaturationFilter(Bitmap src, final int level) {
		return mapPixels(src, new PixelOp() {
			private final float[] hsv = new float[3];

			public int apply(int p) {
				Color.RGBToHSV(Color.red(p), Color.green(p), Color.blue(p), hsv);
				// The clamp keeps s in 0..1. Level 1 turns s 0.4 into 0.8 and s 0.7 into 1.4,
				// which is cut to 1. Level -1 gives 0 (grey), and lower levels would go negative
				// without the lower bound.
				hsv[1] = Math.max(0.0f, Math.min(1.0f, hsv[1] * (1 + level)));
				return Color.HSVToColor(Color.alpha(p), hsv);
			}
		});
	}

	/**
	 * Sepia-style toning: the pixel is reduced to its grey (as applyGreyscaleEffect), then
	 * depth * red, depth * green and depth * blue are added to R, G and B.
	 */
	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green,
			double blue) {
		// The offsets are rounded once per call: depth 20 with red 1.5 gives 30, so a grey of 100
		// becomes R 130 before clamping.
		final int addRed = (int) Math.round(depth * red);
		final int addGreen = (int) Math.round(depth * green);
		final int addBlue = (int) Math.round(depth * blue);
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				int grey = luminance(p);
				return argb(Color.alpha(p), grey + addRed, grey + addGreen, grey + addBlue);
			}
		});
	}

	/** Smoothing with the 3x3 kernel described at smooth(); value is the centre weight. */
	public Bitmap applySmoothEffect(Bitmap src, int value) {
		return smooth(src, value);
	}

	/** Shading: the whole ARGB pixel is ANDed with shadingColor. */
	public Bitmap applyShadingFilter(Bitmap src, final int shadingColor) {
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				// The AND covers alpha too. 0xFFFF0000 keeps alpha and red and zeroes green and
				// blue, while a colour with alpha 0 makes every pixel transparent.
				return p & shadingColor;
			}
		});
	}

	/**
	 * Tint, like a TV tint control: the chroma (I, Q) of the YIQ colour is turned by degree
	 * degrees while the luma Y is kept. Greys do not change; 0 degrees changes colours only
	 * by rounding (at most a level or two).
	 */
	public Bitmap applyTintEffect(Bitmap src, int degree) {
		// Cosine and sine are computed once per call, not per pixel.
		double angle = Math.toRadians(degree);
		final double cos = Math.cos(angle);
		final double sin = Math.sin(angle);
		return mapPixels(src, new PixelOp() {
			public int apply(int p) {
				int r = Color.red(p);
				int g = Color.green(p);
				int b = Color.blue(p);
				double y = 0.299 * r + 0.587 * g + 0.114 * b;
				double i = 0.596 * r - 0.274 * g - 0.322 * b;
				double q = 0.211 * r - 0.523 * g + 0.312 * b;
				double i2 = i * cos - q * sin;
				double q2 = i * sin + q * cos;
				return argb(Color.alpha(p),
						(int) Math.round(y + 0.956 * i2 + 0.621 * q2),
						(int) Math.round(y - 0.272 * i2 - 0.647 * q2),
						(int) Math.round(y - 1.106 * i2 + 1.703 * q2));
			}
		});
	}

	private static Bitmap brightness(Bitmap src, int value) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// With value 100, c 200 becomes 255 after clamping; with value -50, c 30 becomes 0.
			table[c] = clamp(c + value);
		}
		return mapPixels(src, tableOp(table, table, table));
	}

	private static Bitmap contrast(Bitmap src, int value) {
		// The ratio is squared: value 100 gives factor 4, value -50 gives 0.25 and value -100
		// gives 0.
		double factor = Math.pow((100.0 + value) / 100.0, 2);
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// With value 100 (factor 4), c 64 gives ((0.251 - 0.5) * 4 + 0.5) * 255, about -126,
			// clamped to 0. With factor 0 every c becomes round(127.5) = 128.
			table[c] = clamp((int) Math.round(((c / 255.0 - 0.5) * factor + 0.5) * 255.0));
		}
		return mapPixels(src, tableOp(table, table, table));
	}

	/**
	 * Kernel with 1 for each of the eight neighbours and weight in the centre, divided by
	 * weight + 8: c' = (weight * centre + sum of neighbours) / (weight + 8). A larger weight
	 * means gentler smoothing.
	 */
	private static Bitmap smooth(Bitmap src, int weight) {
		// Weight 1 gives the plain 3x3 mean with divisor 9; weight 8 gives the centre half of the
		// total with divisor 16.
		return convolve3x3(src, new int[] {
				1, 1, 1,
				1, weight, 1,
				1, 1, 1 }, weight + 8, 0);
	}

	/** Applies a rotation, flip or other matrix to an ARGB_8888 copy of src. */
	private static Bitmap transform(Bitmap src, Matrix matrix) {
		Bitmap base = argbCopy(src);
		// filter false samples the nearest pixel, which is exact for right-angle turns and
		// mirrors.
		return Bitmap.createBitmap(base, 0, 0, base.getWidth(), base.getHeight(), matrix,
				false);
	}

	/** A mutable ARGB_8888 copy of src. */
	private static Bitmap argbCopy(Bitmap src) {
		// Mutable because mapPixels, convolve3x3 and boxBlur write into the copy with setPixels,
		// which needs a mutable bitmap.
		return src.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Runs op over every pixel of a copy of src and returns the copy. */
	private static Bitmap mapPixels(Bitmap src, PixelOp op) {
		Bitmap result = argbCopy(src);
		int w = result.getWidth();
		int h = result.getHeight();
		// Row-major with stride w, so pixel (x, y) sits at y * w + x. This costs one int per pixel
		// on top of the bitmap.
		int[] pixels = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			// Written back in place; a PixelOp sees only its own pixel, so the order of visits
			// does not matter.
			pixels[i] = op.apply(pixels[i]);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** A PixelOp that looks each colour channel up in its table and keeps alpha. */
	private static PixelOp tableOp(final int[] red, final int[] green, final int[] blue) {
		return new PixelOp() {
			public int apply(int p) {
				// Each table entry must be in 0..255, because values are shifted into place
				// without masking and a larger one would spill into the next channel. Every table
				// built here is clamped or, for invert, already in range.
				return (p & 0xFF000000) | (red[Color.red(p)] << 16) | (green[Color.green(p)] << 8)
						| blue[Color.blue(p)];
			}
		};
	}

	private static int[] identityTable() {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = c;
		}
		return table;
	}

	private static int[] scaleTable(float factor) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			table[c] = clamp(Math.round(c * factor));
		}
		return table;
	}

	private static int[] gammaTable(double gamma) {
		int[] table = new int[256];
		for (int c = 0; c < 256; c++) {
			// With gamma 2, c 64 gives 255 * (0.251)^0.5, about 127.8, so 128. c 0 and c 255 stay
			// put, because any power leaves 0 and 1 fixed.
			table[c] = clamp((int) Math.round(255.0 * Math.pow(c / 255.0, 1.0 / gamma)));
		}
		return table;
	}

	/**
	 * 3x3 convolution of R, G and B: c' = round(sum(kernel * c) / divisor) + offset, clamped.
	 * Pixels beyond the border repeat the nearest edge pixel; alpha is kept. The kernel is
	 * given row by row.
	 */
	private static Bitmap convolve3x3(Bitmap src, int[] kernel, int divisor, int offset) {
		Bitmap result = argbCopy(src);
		int w = result.getWidth();
		int h = result.getHeight();
		// Results go to a separate array so that pixels already written never feed a later
		// neighbour's sum.
		int[] in = new int[w * h];
		int[] out = new int[w * h];
		result.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int sumR = 0;
				int sumG = 0;
				int sumB = 0;
				for (int ky = 0; ky < 3; ky++) {
					// The row index is clamped to 0..h-1, so the top and bottom rows stand in for
					// their own missing neighbours.
					int row = Math.min(h - 1, Math.max(0, y + ky - 1)) * w;
					for (int kx = 0; kx < 3; kx++) {
						int k = kernel[ky * 3 + kx];
						// Zero weights are skipped because they add nothing to the sums.
						if (k == 0) {
							continue;
						}
						// The column is clamped the same way for the left and right edges.
						int p = in[row + Math.min(w - 1, Math.max(0, x + kx - 1))];
						sumR += k * Color.red(p);
						sumG += k * Color.green(p);
						sumB += k * Color.blue(p);
					}
				}
				int i = y * w + x;
				// Rounding happens before offset is added, and argb then clamps. For mean removal
				// on a flat area of 100, 9 * 100 - 8 * 100 = 100, so the area is unchanged; emboss
				// on the same area gives 0 + 127.
				out[i] = argb(Color.alpha(in[i]),
						Math.round(sumR / (float) divisor) + offset,
						Math.round(sumG / (float) divisor) + offset,
						Math.round(sumB / (float) divisor) + offset);
			}
		}
		result.setPixels(out, 0, w, 0, 0, w, h);
		return result;
	}

	/** Separable box blur of all four channels; a horizontal pass, then a vertical one. */
	private static Bitmap boxBlur(Bitmap src, int radius) {
		Bitmap result = argbCopy(src);
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pixels = new int[w * h];
		// temp holds the horizontal pass; the vertical pass reads it and writes back into pixels.
		int[] temp = new int[w * h];
		result.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			// A row starts at y * w and steps by 1 across w pixels.
			blurLine(pixels, temp, y * w, 1, w, radius);
		}
		for (int x = 0; x < w; x++) {
			// A column starts at x and steps by w across h pixels.
			blurLine(temp, pixels, x, w, h, radius);
		}
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Averages one row or column (n pixels from start, step stride) over a window of
	 * 2 * radius + 1, repeating the end pixels beyond the line. Uses a running sum.
	 */
	private static void blurLine(int[] in, int[] out, int start, int stride, int n, int radius) {
		// For radius 0 the window is one pixel, and each output equals its input.
		int window = 2 * radius + 1;
		int sumA = 0;
		int sumR = 0;
		int sumG = 0;
		int sumB = 0;
		// Builds the window for the first output. Indices below 0 clamp to the first pixel, so it
		// is counted radius + 1 times.
		for (int j = -radius; j <= radius; j++) {
			int p = in[start + Math.min(n - 1, Math.max(0, j)) * stride];
			// >>> gives the unsigned alpha 0..255; a signed shift would make alpha above 127
			// negative.
			sumA += p >>> 24;
			sumR += Color.red(p);
			sumG += Color.green(p);
			sumB += Color.blue(p);
		}
		for (int i = 0; i < n; i++) {
			// Adding window / 2 rounds to the nearest value, and a mean of 0..255 values stays in
			// range, so no clamp is needed. Tracing radius 1 over 10, 20, 30: the first sum is 10
			// + 10 + 20 = 40, giving (40 + 1) / 3 = 13.
			out[start + i * stride] = ((sumA + window / 2) / window << 24)
					| ((sumR + window / 2) / window << 16)
					| ((sumG + window / 2) / window << 8)
					| ((sumB + window / 2) / window);
			// Slide the window one pixel on: add the next pixel, drop the first.
			int add = in[start + Math.min(n - 1, i + radius + 1) * stride];
			// Continuing the trace, the sum becomes 40 + 30 - 10 = 60, giving 20, then 60 + 30 -
			// 10 = 80 as the last index repeats, giving 27. Clamping keeps both reads inside the
			// line past its ends.
			int drop = in[start + Math.max(0, i - radius) * stride];
			sumA += (add >>> 24) - (drop >>> 24);
			sumR += Color.red(add) - Color.red(drop);
			sumG += Color.green(add) - Color.green(drop);
			sumB += Color.blue(add) - Color.blue(drop);
		}
	}

	private static int luminance(int p) {
		// Weights are in thousandths, with 500 added for rounding: white gives (1000 * 255 + 500)
		// / 1000 = 255.
		return (299 * Color.red(p) + 587 * Color.green(p) + 114 * Color.blue(p) + 500) / 1000;
	}

	private static int fleaOffset() {
		// nextInt(129) - 64 gives -64..64.
		return RANDOM.nextInt(2 * FLEA_AMOUNT + 1) - FLEA_AMOUNT;
	}

	/** Packs the channels into an ARGB int, clamping R, G and B to 0..255. */
	private static int argb(int alpha, int red, int green, int blue) {
		// Alpha is not clamped; callers pass Color.alpha, which is already 0..255. Alpha 255
		// shifted left sets the sign bit, as a packed colour expects.
		return (alpha << 24) | (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
	}

	private static int clamp(int value) {
		// Keeps packed channels from overflowing into each other: 300 becomes 255 and -20 becomes
		// 0.
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
