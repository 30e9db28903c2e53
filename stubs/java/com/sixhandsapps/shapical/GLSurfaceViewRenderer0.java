package com.sixhandsapps.shapical;

/**
 * Stand-in for the "0" engine's OpenGL renderer (a renderer, not rebuilt): it only clears the
 * surface; the picture is shown by an ImageView. imageLoaded turns true once a picture is loaded.
 */
public class GLSurfaceViewRenderer0 extends GraphicalHandler.ClearRenderer {
    public static GLSurfaceViewRenderer0 instance;
    public static float CRYSTAL_FACTOR = 1f;
    public boolean imageLoaded;

    public GLSurfaceViewRenderer0() {
        instance = this;
    }
}
