/*
 * Swaps pages in one container. Camera and album clear the back stack and replace everything; the
 * editor replaces the current page but joins the back stack; web and settings pages are added on
 * top. Back presses and key events go first to the MyFragment in the container, and the activity
 * acts only when the page doesn't consume them. The activity listens on MyBus for its lifetime to
 * register saved picture paths. The static engine keeps one original bitmap for the editor and
 * renders final pictures pixel by pixel on the CPU into greyscale JPEGs.
 */
package com.xnview.hypocam;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.alnonix.perfect.photoeditor.R;
import com.squareup.otto.Subscribe;

import java.io.FileOutputStream;
import java.io.OutputStream;

import ixvonix.AppRater;
import ixvonix.ImageTools;
import ixvonix.MyBus;
import ixvonix.MyFragment;
import ixvonix.Util;
import ixvonix.album.AlbumFragment;
import ixvonix.camera.CameraFragment;
import ixvonix.edit.EditFragment;
import ixvonix.gpu.MyGPUImageGrayscaleFilter;
import ixvonix.settings.SettingsFragment;
import ixvonix.settings.WebFragment;

/**
 * Host of the black-and-white section: it shows the camera, album, editor, settings and web pages
 * in R.id.container, hands the back key and key events to the shown page, and adds autosaved
 * pictures to the device's pictures. Its static part is the image engine every save calls.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Shared by the static calls: invokeSetBitmap sets it, invokeGetOrgBitmap and
     * invokeGetGreyedBitmap read it, and invokeInit clears it.
     */
    private static Bitmap sOrgBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hypocam);
        // Paired with unregister in onDestroy, so the bus stops delivering to this activity once
        // it is destroyed.
        MyBus.getInstance().register(this);
        AppRater.app_launched(this);
        // On recreation the fragment manager restores the pages on its own, so the camera page is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showCameraPage();
        }
    }

    @Override
    protected void onDestroy() {
        MyBus.getInstance().unregister(this);
        super.onDestroy();
    }

    private MyFragment currentPage() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // An empty container, or a page that isn't a MyFragment, gives null, which the back and
        // key handling treat as no page.
        return fragment instanceof MyFragment ? (MyFragment) fragment : null;
    }

    private void showMainPage(Fragment page) {
        // Clearing the whole back stack first means back from camera or album leaves the activity
        // instead of returning to an earlier page.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
    }

    private void showWebPage(String url, String name) {
        WebFragment page = WebFragment.newInstance();
        page.load(url);
        // Added over the current page rather than replacing it, so back removes it and uncovers
        // the page beneath.
        getSupportFragmentManager().beginTransaction().add(R.id.container, page).addToBackStack(name).commit();
    }

    public void showCameraPage() {
        showMainPage(CameraFragment.newInstance());
    }

    public void showAlbumPage() {
        showMainPage(AlbumFragment.newInstance());
    }

    /** The editor pops itself off the back stack when it closes. */
    public void showEditPage(String imagePath) {
        EditFragment page = EditFragment.newInstance();
        page.load(imagePath);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, page).addToBackStack("edit").commit();
    }

    public void showNewsPage() {
        showWebPage(getString(R.string.bw_news_url), "news");
    }

    /** The filter packs' page. */
    public void showStorePage() {
        showWebPage(getString(R.string.bw_store_url), "store");
    }

    /** The menu is the section's settings page: opens it, or closes it when it is shown. */
    public void openOrCloseMenu() {
        // Pops the entry added by the else branch below, which closes the settings page shown on
        // top.
        if (currentPage() instanceof SettingsFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, SettingsFragment.newInstance())
                    .addToBackStack("settings").commit();
        }
    }

    @Override
    public void onBackPressed() {
        MyFragment page = currentPage();
        // A page that returns true has handled back itself.
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        MyFragment page = currentPage();
        if (page != null && page.onDispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The camera's SavingTask posts the path of each autosaved picture. */
    @Subscribe
    public void onPictureSaved(String path) {
        Util.addFile(getContentResolver(), null, System.currentTimeMillis(), null, path);
    }

    /*########################################################################*/
    /*### IMAGE ENGINE #########################################################*/
    /*########################################################################*/

    /** Forgets the original kept for the editor. */
    public static void invokeInit() {
        sOrgBitmap = null;
    }

    /** Decodes a picture within maxW x maxH, upright; null if it can't be read. */
    public static Bitmap invokeLoad(String path, int maxW, int maxH) {
        return ImageTools.loadBitmap(path, maxW, maxH, true);
    }

    /** Keeps a copy: the caller recycles its own bitmap. */
    public static void invokeSetBitmap(Bitmap bitmap) {
        // Copied as a mutable ARGB_8888 bitmap, so the kept original stays valid after the
        // caller's bitmap is gone.
        sOrgBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap invokeGetOrgBitmap() {
        return sOrgBitmap;
    }

    /** A grey copy of the original, with no colour filter. */
    public static Bitmap invokeGetGreyedBitmap() {
        // Throws NullPointerException if invokeSetBitmap has not run since the last invokeInit.
        int w = sOrgBitmap.getWidth(), h = sOrgBitmap.getHeight();
        int[] px = new int[w * h];
        sOrgBitmap.getPixels(px, 0, w, 0, 0, w, h);
        // Colour 0's weights mix red, green and blue into one level; the source alpha is kept.
        float[] weight = MyGPUImageGrayscaleFilter.weights(0);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            // clamp255 rounds and limits to 0..255, so a sum of 300.4 becomes 255.
            int g = clamp255(weight[0] * Color.red(c) + weight[1] * Color.green(c) + weight[2] * Color.blue(c));
            px[i] = Color.argb(Color.alpha(c), g, g, g);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Renders the picture at full size with every edit and writes it as a JPEG (in may equal out).
     * The order is the editor's: quarter turn, straighten (zoomed to fill), crop (fractions of the
     * unturned picture; all zero for none), lookup table, black and white through the colour
     * filter, exposure, contrast and brightness, shadows and highlights, fade (0..0.7), vignette,
     * grain. A filterIndex of 0 or less, or no lookup bitmap, means no lookup; no grain bitmap
     * means no grain. Returns 0 on success, -1 if the picture can't be read or written, -2 if
     * memory runs out.
     */
    public static int invokeEffect(String in, String out, int quality, float cropL, float cropT, float cropR, float cropB,
                                   int baseRotation, float rotation, int color, float brightness, float contrast,
                                   float exposure, int filterIndex, float filterIntensity, Bitmap lut, float vignette,
                                   float fade, float highlights, float shadows, float noiseIntensity, Bitmap grain) {
        try {
            // Maximal bounds keep the picture at its full resolution.
            Bitmap src = ImageTools.loadBitmap(in, Integer.MAX_VALUE, Integer.MAX_VALUE, true);
            if (src == null) {
                return -1;
            }
            int w = src.getWidth(), h = src.getHeight();
            int[] px = new int[w * h];
            src.getPixels(px, 0, w, 0, 0, w, h);
            // The pixels now live in px, so the source is freed early to lower peak memory.
            src.recycle();

            // quarter turn, clockwise
            int turn = ((baseRotation % 360) + 360) % 360;
            if (turn == 90 || turn == 180 || turn == 270) {
                int[] t = new int[px.length];
                // A quarter turn swaps width and height; a half turn keeps them.
                int nw = turn == 180 ? w : h, nh = turn == 180 ? h : w;
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int nx, ny;
                        // For 90 on a 4 by 3 picture, pixel (0,0) goes to nx 2, ny 0, the top
                        // right of the 3-wide result.
                        if (turn == 90) { nx = h - 1 - y; ny = x; }
                        else if (turn == 180) { nx = w - 1 - x; ny = h - 1 - y; }
                        else { nx = y; ny = w - 1 - x; }
                        t[ny * nw + nx] = px[y * w + x];
                    }
                }
                px = t;
                w = nw;
                h = nh;
            }

            if (rotation != 0) {
                // Straightening comes after the turn, so the angle applies to the picture as it
                // will be seen.
                px = straighten(px, w, h, rotation);
            }

            if (cropL != 0 || cropT != 0 || cropR != 0 || cropB != 0) {
                float l = cropL, t = cropT, r = cropR, b = cropB;
                // Crop fractions describe the unturned picture, so each edge is mapped into the
                // turned frame. For 90, the new left edge is the old bottom edge: cropB 0.8 gives
                // l 0.2.
                if (turn == 90) { l = 1 - cropB; t = cropL; r = 1 - cropT; b = cropR; }
                else if (turn == 180) { l = 1 - cropR; t = 1 - cropB; r = 1 - cropL; b = 1 - cropT; }
                else if (turn == 270) { l = cropT; t = 1 - cropR; r = cropB; b = 1 - cropL; }
                // The origin is kept inside the picture, and the size is at least one pixel and no
                // more than what remains, so any fractions give a valid rectangle. With w 1000, l
                // 0.1 and r 0.6, x0 is 100 and cw is 500.
                int x0 = Math.max(0, Math.min(w - 1, (int) (l * w)));
                int y0 = Math.max(0, Math.min(h - 1, (int) (t * h)));
                int cw = Math.max(1, Math.min(w - x0, (int) ((r - l) * w)));
                int ch = Math.max(1, Math.min(h - y0, (int) ((b - t) * h)));
                int[] c = new int[cw * ch];
                for (int y = 0; y < ch; y++) {
                    // Copies one crop row at a time out of the full-width array.
                    System.arraycopy(px, (y0 + y) * w + x0, c, y * cw, cw);
                }
                px = c;
                w = cw;
                h = ch;
            }

            int[] lutPx = null;
            int lutW = 0, lutCell = 0;
            if (filterIndex > 0 && lut != null) {
                lutW = lut.getWidth();
                // The table is 8 cells across, so each cell is an eighth of its width: 512 pixels
                // wide gives 64-pixel cells.
                lutCell = lutW / 8;
                lutPx = new int[lutW * lut.getHeight()];
                lut.getPixels(lutPx, 0, lutW, 0, 0, lutW, lut.getHeight());
            }
            int[] grainPx = null;
            int gw = 0, gh = 0;
            // The grain is read only when it will change the result.
            if (grain != null && noiseIntensity > 0) {
                gw = grain.getWidth();
                gh = grain.getHeight();
                grainPx = new int[gw * gh];
                grain.getPixels(grainPx, 0, gw, 0, 0, gw, gh);
            }
            float[] weight = MyGPUImageGrayscaleFilter.weights(color);
            // Exposure is in stops: 1 doubles the level and -1 halves it.
            float gain = (float) Math.pow(2, exposure);

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    int c = px[i];
                    float r = Color.red(c) / 255f, g = Color.green(c) / 255f, b = Color.blue(c) / 255f;
                    if (lutPx != null) {
                        int lc = lookup(lutPx, lutW, lutCell, r, g, b);
                        // filterIntensity moves each channel from its own value (0) to the
                        // lookup's value (1).
                        r += (Color.red(lc) / 255f - r) * filterIntensity;
                        g += (Color.green(lc) / 255f - g) * filterIntensity;
                        b += (Color.blue(lc) / 255f - b) * filterIntensity;
                    }
                    float v = weight[0] * r + weight[1] * g + weight[2] * b;
                    v *= gain;
                    // Contrast pivots on mid grey: with contrast 2, a level of 0.75 becomes 1.0
                    // before brightness is added, and the result is clamped to 0..1.
                    v = clamp01((v - 0.5f) * contrast + 0.5f + brightness);
                    // Shadows lift dark levels most, because (1 - v) squared peaks near 0;
                    // highlights pull bright levels down. With v 0.2 and shadows 1, the gain is
                    // 0.35 * 0.64 = 0.224.
                    v = v + shadows * 0.35f * (1 - v) * (1 - v) - highlights * 0.35f * v * v;
                    // Fade raises black toward grey and leaves white where it is: with fade 0.7,
                    // black becomes 0.35 and white stays 1.
                    v = fade * 0.5f + v * (1 - fade * 0.5f);
                    if (vignette != 0) {
                        // Distance from the centre, measured in fractions of width and height.
                        // Darkening begins at 0.3 and is full at 0.75, so corners, about 0.7 away,
                        // get nearly all of it.
                        float dx = (x + 0.5f) / w - 0.5f, dy = (y + 0.5f) / h - 0.5f;
                        v *= 1 - smoothstep(0.3f, 0.75f, (float) Math.sqrt(dx * dx + dy * dy)) * vignette;
                    }
                    v = clamp01(v);
                    if (grainPx != null) {
                        // The grain is stretched over the picture by nearest-neighbour sampling,
                        // and only its red channel is read.
                        float o = Color.red(grainPx[(y * gh / h) * gw + x * gw / w]) / 255f;
                        // Overlay blend: it darkens where v is below half and lightens above, and
                        // noiseIntensity sets how much of it is mixed in.
                        float blend = v < 0.5f ? 2 * v * o : 1 - 2 * (1 - v) * (1 - o);
                        v = clamp01(v + (blend - v) * noiseIntensity);
                    }
                    int grey = Math.round(v * 255);
                    // Color.rgb makes every output pixel opaque, so the source alpha is dropped.
                    px[i] = Color.rgb(grey, grey, grey);
                }
            }

            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            result.setPixels(px, 0, w, 0, 0, w, h);
            // The file is opened only after all pixels are rendered, which is why in and out can
            // name the same file.
            OutputStream stream = new FileOutputStream(out);
            boolean written = result.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            stream.close();
            result.recycle();
            return written ? 0 : -1;
        } catch (OutOfMemoryError e) {
            // Full-size pixel arrays can exhaust memory on large pictures; that case is reported
            // as -2.
            return -2;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Turns by angle degrees about the centre, zoomed so that no corner is left empty. */
    private static int[] straighten(int[] px, int w, int h, float angle) {
        // sw and sh are the short and long sides, and baseSize is half the diagonal.
        float sw = Math.min(w, h), sh = Math.max(w, h);
        float baseSize = (float) Math.sqrt(sw * sw / 4 + sh * sh / 4);
        // At angle 0, rotSize equals baseSize and scale is 1; larger angles shrink rotSize and
        // push scale above 1, which zooms in.
        float rotSize = sw / 2 / (float) Math.cos(Math.atan(sh / sw) - Math.abs(Math.toRadians(angle)));
        float scale = baseSize / rotSize;
        double rad = Math.toRadians(angle);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float cx = w / 2f, cy = h / 2f;
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Inverse mapping: each output pixel turns its offset back and divides it by scale
                // to find its source, so every output pixel gets a value. Sources outside the
                // picture become white.
                float dx = (x + 0.5f - cx) / scale, dy = (y + 0.5f - cy) / scale;
                int sx = (int) Math.floor(cx + dx * cos + dy * sin);
                int sy = (int) Math.floor(cy - dx * sin + dy * cos);
                out[y * w + x] = sx >= 0 && sx < w && sy >= 0 && sy < h ? px[sy * w + sx] : Color.WHITE;
            }
        }
        return out;
    }

    /** GPUImage's lookup: 8 x 8 cells of blue levels, each cell red across and green down. */
    private static int lookup(int[] lut, int lutW, int cell, float r, float g, float b) {
        // Blue selects one of 64 cells (0..63), and the two nearest cells are blended by blue's
        // fraction: b 0.5 gives 31.5, mixing cells 31 and 32 equally.
        float blue = b * 63;
        int q1 = (int) Math.floor(blue), q2 = (int) Math.ceil(blue);
        int x = Math.round(r * (cell - 1)), y = Math.round(g * (cell - 1));
        // Cell q sits at column q % 8 and row q / 8 of the grid, so cell 31 is at column 7, row 3.
        int c1 = lut[((q1 / 8) * cell + y) * lutW + (q1 % 8) * cell + x];
        int c2 = lut[((q2 / 8) * cell + y) * lutW + (q2 % 8) * cell + x];
        float f = blue - q1;
        return Color.rgb(Math.round(Color.red(c1) + (Color.red(c2) - Color.red(c1)) * f),
                Math.round(Color.green(c1) + (Color.green(c2) - Color.green(c1)) * f),
                Math.round(Color.blue(c1) + (Color.blue(c2) - Color.blue(c1)) * f));
    }

    private static float smoothstep(float edge0, float edge1, float x) {
        float t = clamp01((x - edge0) / (edge1 - edge0));
        // Gives 0 at or below edge0 and 1 at or above edge1, with a smooth curve between; t 0.5
        // gives 0.5.
        return t * t * (3 - 2 * t);
    }

    private static float clamp01(float v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    private static int clamp255(float v) {
        return v < 0 ? 0 : (v > 255 ? 255 : Math.round(v));
    }
}
