/*
 * Sets up EGL in its constructor: initializes the default display, takes the first config with
 * 8-bit RGBA, ES 2 and pbuffer support, and creates an ES 2 context, throwing with the EGL error
 * if any step fails. Callers then create pbuffers from that config, make one current with the
 * context, swap and destroy them; release tears down context and display last. Subclasses set the
 * renderer field; here it is only returned.
 */
package studio.alnonix.gles;

import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns an EGL display, an OpenGL ES 2.0 context and a config that can back pbuffers. OffscreenSurface
 * creates, binds, swaps and releases its pbuffer through it, and tells its renderer the size.
 */
public class EglHelper {
    /**
     * Attribute key asking eglCreateContext for a client API version; paired with 2 below.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    protected final EGL10 egl;
    protected final EGLDisplay display;
    protected final EGLConfig config;
    protected EGLContext context;
    protected GLSurfaceView.Renderer renderer;

    public EglHelper() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The two-int array receives the EGL major and minor version, which are not used.
        if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            throw new RuntimeException("eglInitialize failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
        // At least 8 bits per channel, ES 2 rendering and pbuffer surfaces; the pbuffer bit is
        // what lets createPbufferSurface use this config.
        int[] attribs = {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for a single config, so the first match is taken; count 0 means none matched.
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] < 1) {
            throw new RuntimeException("eglChooseConfig failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
        config = configs[0];
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    /** Returns EGL_NO_SURFACE when the pbuffer can't be made (OffscreenSurface then retries smaller). */
    public EGLSurface createPbufferSurface(int width, int height) {
        EGLSurface surface = egl.eglCreatePbufferSurface(display, config,
                new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE});
        // Mapping null to EGL_NO_SURFACE gives callers one value to test.
        return surface == null ? EGL10.EGL_NO_SURFACE : surface;
    }

    public EGL10 getEgl() {
        return egl;
    }

    public GL10 getGl() {
        return (GL10) context.getGL();
    }

    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    public boolean isCurrent(EGLSurface surface) {
        // True only when this context and the given surface are both current for drawing on the
        // calling thread.
        return context.equals(egl.eglGetCurrentContext())
                && surface.equals(egl.eglGetCurrentSurface(EGL10.EGL_DRAW));
    }

    public void makeCurrent(EGLSurface surface) {
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    public void releaseSurface(EGLSurface surface) {
        // Unbinds the surface first if this context is drawing into it.
        if (isCurrent(surface)) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
        egl.eglDestroySurface(display, surface);
    }

    public boolean swapBuffers(EGLSurface surface) {
        return egl.eglSwapBuffers(display, surface);
    }

    /** Destroys the context and lets the display go; nothing may be drawn afterwards. */
    public void release() {
        // Unbinds first so the context is no longer current when it is destroyed; terminate comes
        // last since the display is needed until then.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        context = EGL10.EGL_NO_CONTEXT;
    }
}
