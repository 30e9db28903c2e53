/*
 * Declares what a render target exposes: its EGL surface, its size, a way to make it current, and
 * a bitmap of its current frame.
 */
package studio.alnonix.gles;

import android.graphics.Bitmap;

import java.util.List;

import javax.microedition.khronos.egl.EGLSurface;

public interface RenderSurface {
    /**
     * Interface fields are implicitly public, static and final, so these keep 0 and null
     * permanently.
     */
    static int OUTER_INDEX = 0;
    static int INNER_INDEX = 0;
    static int INNERMOST_INDEX = 0;
    static List<String> TRACE = null;
    static int[] KEYS = null;

    /**
     * Get current frame as a bitmap
     */
    Bitmap getBitmap();

    EGLSurface getEglSurface();

    int getHeight();

    int getWidth();

    void makeCurrent();
}
