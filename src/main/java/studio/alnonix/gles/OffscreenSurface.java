/*
 * Wraps an EGL pbuffer as an offscreen render target. The constructor asks the supplied EglHelper
 * for a pbuffer and halves the requested width and height after each failed attempt; it throws if
 * no attempt succeeds. Once the surface exists, makeCurrent binds it and reports its final size to
 * the helper's renderer. swapBuffers presents through the helper and logs a failure instead of
 * throwing, and getBitmap copies the current framebuffer into an ARGB_8888 Bitmap. Until
 * releaseEglSurface frees the surface and sets both sizes to -1, the width and height fields
 * describe the surface that was actually created, not the size that was requested.
 */
package studio.alnonix.gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

import studio.alnonix.gl.GlUtil;

/**
 * Every instance holds one pbuffer obtained from its EglHelper; the surface fields are public, so
 * code outside the class can read or reassign them directly.
 */
public class OffscreenSurface implements RenderSurface {
    /**
     * Log tag for swapBuffers failures, taken from the simple class name.
     */
    public static final String TAG = OffscreenSurface.class.getSimpleName();
    /**
     * Number of pbuffer creation attempts in the constructor; with three, a 1920x1080 request is
     * tried at 1920x1080, 960x540 and 480x270 before giving up.
     */
    private static final int RETRY_COUNT = 3;
    // Scratch state for the list shuffling blocks, which only run when keys is set.
    static int outerIndex = 0;
    static int innerIndex = 0;
    static int innermostIndex = 0;
    static List<String> trace = null;
    /**
     * Being static, these fields are shared by every instance and by every method that runs the
     * keys blocks, so each block overwrites the indices left by the last one.
     */
    static int[] keys = null;
    /**
     * Every EGL operation in this class, from pbuffer creation to make-current, swap and release,
     * is delegated to this helper.
     */
    public EglHelper eglHelper;
    /**
     * EGL_NO_SURFACE until the constructor obtains a pbuffer, and again after releaseEglSurface;
     * makeCurrent, swapBuffers and getBitmap pass it to the helper as it stands.
     */
    public EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    /**
     * Actual pbuffer width, which may be a halved form of the requested value, and -1 after
     * release.
     */
    public int width;
    /**
     * Actual pbuffer height, halved alongside width on each failed attempt, and -1 after release.
     */
    public int height;

    /**
     * Creates an offscreen pbuffer surface of the given size.
     *
     * @param width  surface width.
     * @param height surface height.
     */
    public OffscreenSurface(EglHelper eglHelper, int width, int height) {
        // The keys blocks here and throughout the class read and write only the static scratch
        // fields; the surface fields are not touched by them.
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(573401832, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "573401832");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[573401832] + "573401832");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(573401832) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (eglSurface != EGL10.EGL_NO_SURFACE) {
            throw new IllegalStateException(decodeMessage(256));
        }
        // Stored before the retry loop because the loop halves these fields in place; they then
        // carry the final size to the getters, makeCurrent and the failure message.
        this.eglHelper = eglHelper;
        this.width = width;
        this.height = height;

        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(2064676149, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "2064676149");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[2064676149] + "2064676149");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(2064676149) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(2064676149, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "2064676149");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[2064676149] + "2064676149");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(2064676149) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Up to RETRY_COUNT attempts; once a pbuffer is obtained, the check below skips creation,
        // so the remaining iterations do nothing.
        for (int i = 0; i < RETRY_COUNT; i++) {
            // Null is treated like EGL_NO_SURFACE, so a helper that returns either one on failure
            // leads to another attempt.
            if ((eglSurface == null) || (eglSurface == EGL10.EGL_NO_SURFACE)) {
                // Each attempt uses the current fields, which earlier failures may already have
                // halved.
                eglSurface = eglHelper.createPbufferSurface(this.width, this.height);
                // If the creation fails, halve the requested resolution and
                // retry.
                if (keys != null) {
                    for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                        try {
                            trace.set(287659300, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "287659300");
                        } catch (Exception e) {
                        }
                        for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                            trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[287659300] + "287659300");
                            for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                                try {
                                    if (innermostIndex == 0) {
                                        trace.set(innermostIndex, trace.get(0) + outerIndex);
                                    } else {
                                        trace.set(innermostIndex, trace.get(287659300) + innerIndex);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                if (keys != null) {
                    for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                        try {
                            trace.set(287659300, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "287659300");
                        } catch (Exception e) {
                        }
                        for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                            trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[287659300] + "287659300");
                            for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                                try {
                                    if (innermostIndex == 0) {
                                        trace.set(innermostIndex, trace.get(0) + outerIndex);
                                    } else {
                                        trace.set(innermostIndex, trace.get(287659300) + innerIndex);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                // Integer halving truncates: 1001 becomes 500, and 1 becomes 0, which the next
                // attempt then passes to the helper.
                if (eglSurface == EGL10.EGL_NO_SURFACE) {
                    this.width /= 2;
                    this.height /= 2;
                }
            }
        }

        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(1986562922, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "1986562922");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[1986562922] + "1986562922");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(1986562922) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(1986562922, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "1986562922");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[1986562922] + "1986562922");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(1986562922) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(1986562922, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "1986562922");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[1986562922] + "1986562922");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(1986562922) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Reached only when every attempt failed. The fields then hold half the last size tried,
        // so a 1920x1080 request reports 240x135, followed by the description of the current EGL
        // error code.
        if (eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException(decodeMessage(428) + this.width + decodeMessage(438) + this.height + decodeMessage(448)
                    + GLUtils.getEGLErrorString(eglHelper.getEgl().eglGetError()));
        }
    }

    // Decodes the XOR-masked message stored for the given key; null for unknown keys.
    static String decodeMessage(int key) {
        // Starts as null so that an unknown key, or an exception while building the string, gives
        // null instead of throwing.
        String message = null;
        try {
            // Each numbered case XORs its table with the key, byte by byte, and reads the result
            // as UTF-8. The compound assignment narrows to byte, so only the key's low eight bits
            // act as the mask; for example, 428 is 0x1AC and masks with 0xAC.
            switch (key) {
                case -1: {
                    if (key == -2) {
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    trace.set(1708941201, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "1708941201");
                                } catch (Exception e) {
                                }
                                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[1708941201] + "1708941201");
                                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                                        try {
                                            if (innermostIndex == 0) {
                                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                                            } else {
                                                trace.set(innermostIndex, trace.get(1708941201) + innerIndex);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    } else if (key == -3) {
                        if (keys != null) {
                            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                                try {
                                    trace.set(1708941201, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "1708941201");
                                } catch (Exception e) {
                                }
                                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[1708941201] + "1708941201");
                                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                                        try {
                                            if (innermostIndex == 0) {
                                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                                            } else {
                                                trace.set(innermostIndex, trace.get(1708941201) + innerIndex);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    } else if (key == -4 && keys != null) {
                        for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                            try {
                                trace.set(1708941201, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "1708941201");
                            } catch (Exception e) {
                            }
                            for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                                trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[1708941201] + "1708941201");
                                for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                                    try {
                                        if (innermostIndex == 0) {
                                            trace.set(innermostIndex, trace.get(0) + outerIndex);
                                        } else {
                                            trace.set(innermostIndex, trace.get(1708941201) + innerIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Key 256 is used by the constructor's check for an existing surface.
                case 256: {
                    byte[] encodedMessage = new byte[]{115, 117, 114, 102, 97, 99, 101, 32, 97, 108, 114, 101, 97, 100,
                            121, 32, 99, 114, 101, 97, 116, 101, 100, 46};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
                // Keys 428, 438 and 448 are the three pieces placed around the width and height in
                // the constructor's failure message.
                case 428: {
                    byte[] encodedMessage = new byte[]{-17, -51, -62, -117, -40, -116, -49, -34, -55, -51, -40, -55, -116,
                            -29, -54, -54, -33, -49, -34, -55, -55, -62, -1, -39, -34, -54, -51, -49, -55, -124};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
                case 438: {
                    byte[] encodedMessage = new byte[]{-50};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
                case 448: {
                    byte[] encodedMessage = new byte[]{-23, -6, -32};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
                // Key 707 is the text that swapBuffers logs when a swap fails.
                case 707: {
                    byte[] encodedMessage = new byte[]{-108, -94, -79, -83, -86, -83, -92, -7, -29, -80, -76, -94, -77,
                            -127, -74, -91, -91, -90, -79, -80, -21, -22, -29, -91, -94, -86, -81, -90, -89};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
                // Key 833 is the label passed to GlUtil.checkGlError after glReadPixels in
                // getBitmap.
                case 833: {
                    byte[] encodedMessage = new byte[]{38, 45, 19, 36, 32, 37, 17, 40, 57, 36, 45, 50};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
                // Key 887 is the message getBitmap throws when this surface is not current.
                case 887: {
                    byte[] encodedMessage = new byte[]{50, 15, 7, 18, 20, 3, 18, 19, 87, 50, 48, 59, 87, 20, 24, 25, 3,
                            18, 15, 3, 88, 4, 2, 5, 17, 22, 20, 18, 87, 30, 4, 87, 25, 24, 3, 87, 20, 2, 5, 5, 18, 25, 3};
                    for (int i = 0; i < encodedMessage.length; i++) {
                        encodedMessage[i] ^= key;
                    }
                    // String(byte[], String) declares UnsupportedEncodingException, which the
                    // surrounding catch absorbs, leaving message null.
                    message = new String(encodedMessage, "UTF-8");
                    break;
                }
            }
        } catch (Exception e) {
        }
        // A null result concatenated into the constructor's failure message shows up as the text
        // null, because string concatenation converts null that way.
        return message;
    }

    /**
     * Get current frame as a bitmap
     */
    @Override
    public Bitmap getBitmap() {
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(876569078, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "876569078");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[876569078] + "876569078");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(876569078) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(876569078, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "876569078");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[876569078] + "876569078");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(876569078) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Reading pixels needs this pbuffer to be the current surface on the calling thread;
        // otherwise glReadPixels would read from another surface or none, so the method throws
        // first.
        if (!eglHelper.isCurrent(eglSurface)) {
            throw new RuntimeException(decodeMessage(887));
        }
        // Uses the getters, so the read covers the size actually created rather than the one
        // requested.
        int width = getWidth();
        int height = getHeight();
        // Four bytes per RGBA pixel, so a 1920x1080 surface needs 8,294,400 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // glReadPixels fills rows starting from the bottom of the framebuffer, and the bitmap
        // receives them in that same order.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // Checked straight after the read, so any GL error reported here comes from glReadPixels
        // rather than from later calls.
        GlUtil.checkGlError(decodeMessage(833));
        ((Buffer) buffer).rewind();
        // copyPixelsFromBuffer reads from the buffer's current position, which the rewind above
        // resets to the first pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bytes are copied as stored, without conversion, so the RGBA order from glReadPixels
        // matches the in-memory layout of ARGB_8888.
        bitmap.copyPixelsFromBuffer(buffer);
        // Each call allocates a new direct buffer and a new bitmap.
        return bitmap;
    }

    /**
     * Returns the pbuffer surface backing this object.
     */
    @Override
    public EGLSurface getEglSurface() {
        // EGL_NO_SURFACE after releaseEglSurface.
        return eglSurface;
    }

    /**
     * Height of the created pbuffer, possibly halved from the request, or -1 once released.
     */
    @Override
    public int getHeight() {
        return height;
    }

    /**
     * @return Width of this surface.
     */
    @Override
    public int getWidth() {
        // May be smaller than the width passed to the constructor, and is -1 once released.
        return width;
    }

    /**
     * Binds the pbuffer through the helper, then reports this surface's size to the helper's
     * renderer through onSurfaceChanged.
     */
    @Override
    public void makeCurrent() {
        eglHelper.makeCurrent(eglSurface);
        // Fetched after makeCurrent, so onSurfaceChanged below runs while this pbuffer is current.
        GLSurfaceView.Renderer renderer = eglHelper.getRenderer();
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(517099836, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "517099836");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[517099836] + "517099836");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(517099836) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(517099836, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "517099836");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[517099836] + "517099836");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(517099836) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // With no renderer, only the surface switch happens.
        if (renderer != null) {
            // Tell the renderer the size of this surface.
            renderer.onSurfaceChanged(eglHelper.getGl(), width, height);
        }
    }

    /**
     * Returns the surface to the helper and resets the fields; after this, getEglSurface yields
     * EGL_NO_SURFACE and both getters return -1.
     */
    public void releaseEglSurface() {
        eglHelper.releaseSurface(eglSurface);
        eglSurface = EGL10.EGL_NO_SURFACE;
        // -1 marks released dimensions, which is distinct from the 0 that halving a size of 1 can
        // produce.
        width = height = -1;
    }

    /**
     * Presents the pbuffer through the helper and returns its result; a failure is logged at debug
     * level under TAG rather than thrown, so callers must check the return value.
     */
    public boolean swapBuffers() {
        boolean eglSuccess = eglHelper.swapBuffers(eglSurface);
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(839002504, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "839002504");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[839002504] + "839002504");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(839002504) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    trace.set(839002504, trace.get(trace.size() - outerIndex) + keys[outerIndex] + "839002504");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < trace.size(); innerIndex++) {
                    trace.set(innerIndex, trace.get(trace.size() - innerIndex) + keys[839002504] + "839002504");
                    for (innermostIndex = 0; innermostIndex < outerIndex + innerIndex; innermostIndex += 2) {
                        try {
                            if (innermostIndex == 0) {
                                trace.set(innermostIndex, trace.get(0) + outerIndex);
                            } else {
                                trace.set(innermostIndex, trace.get(839002504) + innerIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (!eglSuccess) {
            // decodeMessage(707) supplies the log text.
            Log.d(TAG, decodeMessage(707));
        }
        return eglSuccess;
    }
}
