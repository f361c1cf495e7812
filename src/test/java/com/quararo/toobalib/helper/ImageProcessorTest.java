/*
 * Checks ImageProcessor's flips, thumbnail, colour maps and blurs on small ARGB_8888 bitmaps built
 * by filled. Each test marks single pixels, then reads pixels back to see where a mark landed and
 * what each channel became. No test shares state with another.
 */
package com.quararo.toobalib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The pixel rules the editor's effects rest on, on real pixels (NATIVE graphics): the
 * transforms move a marked pixel where their names say, the per-pixel maps change each channel
 * the right way, and the convolutions spread a single bright pixel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    /**
     * Makes a w by h ARGB_8888 bitmap with every pixel set to colour, ready for single pixels to
     * be marked with setPixel.
     */
    private static Bitmap filled(int w, int h, int colour) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    @Test
    public void transformsMoveTheMarkedCorner() {
        // 4 wide, 2 high, black with a red top-left corner.
        Bitmap src = filled(4, 2, Color.BLACK);
        src.setPixel(0, 0, Color.RED);

        // A horizontal flip sends column x to width - 1 - x, so the red pixel at (0, 0) of the
        // 4-wide bitmap lands at (3, 0).
        Bitmap flipX = ImageProcessor.imgFlip(src, ImageProcessor.FLIP_HORIZONTAL); // the editor's "Flip X"
        assertEquals(Color.RED, flipX.getPixel(3, 0));
        assertEquals(Color.BLACK, flipX.getPixel(0, 0));
        // A vertical flip sends row y to height - 1 - y, so row 0 of 2 becomes row 1.
        Bitmap flipY = ImageProcessor.imgFlip(src, ImageProcessor.FLIP_VERTICAL); // the editor's "Flip Y"
        assertEquals(Color.RED, flipY.getPixel(0, 1));
        assertEquals(Color.BLACK, flipY.getPixel(0, 0));
        assertEquals(Color.RED, src.getPixel(0, 0)); // the source is left alone

        // A 400 by 200 source comes back at a quarter of each side, 100 by 50, and a solid source
        // stays blue at its centre.
        Bitmap thumb = ImageProcessor.imgThumbnail(filled(400, 200, Color.BLUE));
        assertEquals(100, thumb.getWidth());
        assertEquals(50, thumb.getHeight());
        assertEquals(Color.BLUE, thumb.getPixel(50, 25));
    }

    @Test
    public void perPixelMapsChangeChannelsTheRightWay() {
        int colour = Color.rgb(200, 100, 50);
        Bitmap src = filled(2, 2, colour);
        ImageProcessor processor = new ImageProcessor();

        int grey = processor.applyGreyscaleEffect(src).getPixel(1, 1);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // For 200, 100, 50 this gives 59.8 + 58.7 + 5.7 = 124.2, expected as 124.
        assertEquals(124, Color.red(grey)); // 0.299 R + 0.587 G + 0.114 B

        // Contrast pushes channels away from mid grey.
        int contrast = ImageProcessor.imgContrast(src, 50).getPixel(0, 0);
        // Red (200) starts in the upper half of 0..255 and must rise, while blue (50) starts in
        // the lower half and must fall.
        assertTrue(Color.red(contrast) > 200 && Color.blue(contrast) < 50);
    }

    @Test
    public void blursSpreadASingleBrightPixel() {
        Bitmap src = filled(9, 9, Color.BLACK);
        src.setPixel(4, 4, Color.WHITE);

        // A 3x3 box over one white pixel gives 255 / 9 = 28.3 to the centre and its eight
        // neighbours, expected as 28. Pixel (6, 4) is two columns away and stays 0.
        Bitmap box = ImageProcessor.imgBlur(src, 10); // radius 1: a 3x3 box
        assertEquals(28, Color.red(box.getPixel(4, 4))); // 255 / 9
        assertEquals(28, Color.green(box.getPixel(5, 5)));
        assertEquals(0, Color.red(box.getPixel(6, 4)));
        Bitmap wide = ImageProcessor.imgBlur(src, 100); // radius 10 reaches the corners
        assertTrue(Color.red(wide.getPixel(0, 0)) > 0);

        // The kernel weights sum to 16. That gives 255 x 4 / 16 = 63.75 at the centre, 255 x 2 /
        // 16 = 31.9 beside it and 255 / 16 = 15.9 diagonally, expected as 64, 32 and 16. Pixel (2,
        // 4) lies outside the kernel and stays 0.
        Bitmap gauss = new ImageProcessor().applyGaussianBlurEffect(src); // 1 2 1 / 2 4 2 / 1 2 1
        assertEquals(64, Color.red(gauss.getPixel(4, 4)));
        assertEquals(32, Color.red(gauss.getPixel(4, 3)));
        assertEquals(16, Color.red(gauss.getPixel(3, 3)));
        assertEquals(0, Color.red(gauss.getPixel(2, 4)));
    }
}
