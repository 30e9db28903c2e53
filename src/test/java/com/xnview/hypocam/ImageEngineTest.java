/*
 * Tests for the static MainActivity.invokeEffect, which reads a JPEG, applies the given crop,
 * turn, colour and tone parameters, writes a JPEG and returns 0 on success. Before each test an
 * 80x40 JPEG is written whose left half is red and right half blue. render() passes every
 * parameter and decodes the output, and plain() sets only colour, contrast and exposure. grey()
 * asserts that a pixel is near grey and returns its level. The expected levels are luminance
 * weights times 255, with a few units of tolerance for JPEG loss.
 */
package com.xnview.hypocam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ixvonix.BwTestSupport;
import ixvonix.edit.EditFilterView;

/** Each parameter of invokeEffect changes the written picture as it should. */
@RunWith(RobolectricTestRunner.class)
public class ImageEngineTest {
    /**
     * Mid grey, used to fill a lookup table so every entry is 128.
     */
    private static final int GREY = Color.rgb(128, 128, 128);
    private File in;
    private File out;

    @Before
    public void picture() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        // 80 x 40: left half red, right half blue
        in = BwTestSupport.jpeg(new File(dir, "in.jpg"), 80, 40, Color.RED, Color.BLUE);
        out = new File(dir, "out.jpg");
    }

    private Bitmap render(float l, float t, float r, float b, int base, float rot, int color, float contrast, float exposure,
                          Bitmap lut, float intensity, float vignette, float fade, float high, float shadow, float noise, Bitmap grain) {
        // The order is: quality 100, crop left/top/right/bottom, base turn, straighten angle,
        // colour, a literal 0, contrast, exposure, a lookup flag (1 only when a table is given),
        // intensity, table, vignette, fade, highlights, shadows, noise, grain.
        int result = MainActivity.invokeEffect(in.getPath(), out.getPath(), 100, l, t, r, b, base, rot, color, 0, contrast, exposure,
                lut == null ? 0 : 1, intensity, lut, vignette, fade, high, shadow, noise, grain);
        assertEquals(0, result);
        return BitmapFactory.decodeFile(out.getPath());
    }

    private Bitmap plain(int color, float contrast, float exposure) {
        // An all-zero crop keeps the whole picture: the output stays 80 wide, as the first test
        // checks.
        return render(0, 0, 0, 0, 0, 0, color, contrast, exposure, null, 0, 0, 0, 0, 0, 0, null);
    }

    private static int grey(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // All channels must lie within 6 of each other; the red channel then stands for the grey
        // level.
        assertTrue("grey " + Integer.toHexString(c), Math.abs(Color.red(c) - Color.blue(c)) < 6 && Math.abs(Color.red(c) - Color.green(c)) < 6);
        return Color.red(c);
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void colorFilterWeighsTheChannels() {
        // With colour 0, red (255,0,0) gives 0.299 * 255 ≈ 76 and blue gives 0.114 * 255 ≈ 29.
        Bitmap none = plain(0, 1, 0);
        assertEquals(80, none.getWidth());
        assertEquals(76, grey(none, 10, 20), 4);   // 0.299 * 255
        assertEquals(29, grey(none, 70, 20), 4);   // 0.114 * 255
        // Colour 1 favours red, so the red half turns bright and the blue half dark; colour 5 does
        // the reverse.
        Bitmap red = plain(1, 1, 0);
        assertTrue(grey(red, 10, 20) > 180 && grey(red, 70, 20) < 20);
        Bitmap blue = plain(5, 1, 0);
        assertTrue(grey(blue, 10, 20) < 40 && grey(blue, 70, 20) > 150);
    }

    @Test
    public void exposureAndContrast() {
        // One stop doubles the red half's 76 to about 152.
        assertEquals(152, grey(plain(0, 1, 1), 10, 20), 5);     // one stop doubles
        Bitmap flat = plain(0, 0.5f, 0);
        // Contrast 0.5 pulls levels toward mid grey: red 0.3 → 0.4 → 102, and blue 0.114 → (0.114
        // - 0.5) * 0.5 + 0.5 ≈ 0.307 → 78.
        assertEquals(102, grey(flat, 10, 20), 5);              // (0.3 - 0.5) * 0.5 + 0.5
        assertEquals(78, grey(flat, 70, 20), 5);
    }

    @Test
    public void quarterTurnStraightenAndCrop() {
        // A base turn of 90 swaps the sides, so 80x40 becomes 40x80.
        Bitmap turned = render(0, 0, 0, 0, 90, 0, 0, 1, 0, null, 0, 0, 0, 0, 0, 0, null);
        assertEquals(40, turned.getWidth());
        assertEquals(80, turned.getHeight());
        assertTrue(grey(turned, 20, 10) > grey(turned, 20, 70));   // red (lighter) on top after a clockwise turn
        // the right half of the unturned picture is the bottom half once turned
        Bitmap cropped = render(0.5f, 0, 1, 1, 90, 0, 0, 1, 0, null, 0, 0, 0, 0, 0, 0, null);
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(29, grey(cropped, 20, 20), 5);
        Bitmap straight = render(0, 0, 0, 0, 0, 10, 0, 1, 0, null, 0, 0, 0, 0, 0, 0, null);
        assertEquals(80, straight.getWidth());
        // zoomed to fill: no white corner
        assertTrue(grey(straight, 0, 0) < 100 && grey(straight, 79, 39) < 100);
    }

    @Test
    public void lookupFadeHighlightsShadowsVignetteGrain() {
        // A uniform grey table at full intensity maps every pixel to 128, even on the blue side.
        Bitmap lut = render(0, 0, 0, 0, 0, 0, 0, 1, 0, solid(512, 512, GREY), 1, 0, 0, 0, 0, 0, null);
        assertEquals(128, grey(lut, 70, 20), 4);
        // At intensity 0.5 the red side mixes 76 with 128, giving about 102.
        Bitmap half = render(0, 0, 0, 0, 0, 0, 0, 1, 0, solid(512, 512, GREY), 0.5f, 0, 0, 0, 0, 0, null);
        assertEquals(102, grey(half, 10, 20), 5);
        // a filter's own table follows the picture: red and blue stay apart, as with no filter
        Bitmap table = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), EditFilterView.getFilterId(1));
        Bitmap kept = render(0, 0, 0, 0, 0, 0, 0, 1, 0, table, 1, 0, 0, 0, 0, 0, null);
        assertEquals(76, grey(kept, 10, 20), 4);
        assertEquals(29, grey(kept, 70, 20), 4);
        // Fade 0.7 lifts the blue side's 29 above 100.
        assertTrue(grey(render(0, 0, 0, 0, 0, 0, 0, 1, 0, null, 0, 0, 0.7f, 0, 0, 0, null), 70, 20) > 100);
        // Shadows 1 lifts the blue side by more than 60 above its 29.
        assertTrue(grey(render(0, 0, 0, 0, 0, 0, 0, 1, 0, null, 0, 0, 0, 0, 1, 0, null), 70, 20) > 29 + 60);
        // With exposure 1 and highlights 1, the red side must stay more than 20 below the 152 that
        // exposure alone gives.
        assertTrue(grey(render(0, 0, 0, 0, 0, 0, 0, 1, 1, null, 0, 0, 0, 1, 0, 0, null), 10, 20) < 152 - 20);
        Bitmap vignette = render(0, 0, 0, 0, 0, 0, 0, 1, 0, null, 0, 1, 0, 0, 0, 0, null);
        // Vignette 1 darkens the corner below 10 while a point near the centre stays above 60.
        assertTrue(grey(vignette, 0, 0) < 10 && grey(vignette, 38, 20) > 60);
        // A 16x16 grain of level 60 at noise 1 pulls the red side's 76 below 56.
        Bitmap grain = render(0, 0, 0, 0, 0, 0, 0, 1, 0, null, 0, 0, 0, 0, 0, 1, solid(16, 16, Color.rgb(60, 60, 60)));
        assertTrue(grey(grain, 10, 20) < 76 - 20);
    }

    @Test
    public void sameFileInAndOut() {
        // The input path is also the output path, with quality 90; the rewritten file must still
        // decode to the red side's 76.
        int result = MainActivity.invokeEffect(in.getPath(), in.getPath(), 90, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, -1, 0, null, 0, 0, 0, 0, 0, null);
        assertEquals(0, result);
        assertEquals(76, grey(BitmapFactory.decodeFile(in.getPath()), 10, 20), 4);
    }
}
