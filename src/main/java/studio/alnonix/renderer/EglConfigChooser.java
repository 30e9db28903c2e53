/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView that needs an OpenGL ES 2.0 context
 * with 8-bit RGBA color and at least a 16-bit depth buffer, preferring antialiased formats.
 * chooseConfig tries up to three attribute lists in order: multisample, then coverage sampling,
 * then plain. For each it first asks EGL only for the number of matches, and moves on when that
 * count is zero or less. The first list with a positive count is used to fetch the configurations,
 * and the first one returned is handed back. mValue is a one-slot buffer that chooseConfig
 * allocates and reuses for every EGL out-parameter, and configReady records whether a fallback
 * list was used. Failures raise IllegalArgumentException with a message from getText, and
 * interleaved blocks walk the static valueArray and stringList, running only when valueArray is
 * non-null.
 */
package studio.alnonix.renderer;

import android.opengl.GLSurfaceView;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Implementing GLSurfaceView.EGLConfigChooser lets a GLSurfaceView call chooseConfig with its
 * EGL10 instance and display when it sets up its EGL context, and use the returned configuration
 * for the surface.
 */
public class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * Loop counters for all the valueArray/stringList blocks in this class. They are static fields
     * rather than locals, so every block and every instance uses the same three variables, and
     * each block resets them at the start of its loops.
     */
    static int outerIndex = 0, innerIndex = 0, stepIndex = 0;
    /**
     * Starts null here; the blocks read and overwrite its entries by position, each write
     * combining an existing entry with a number and a digit string.
     */
    static List<String> stringList = null;
    /**
     * Starts null; every block checks it before touching stringList, so while it stays null all of
     * those blocks are skipped and only the EGL logic runs.
     */
    static int[] valueArray = null;

    // Decodes the XOR-masked message for the given id.
    static String getText(int value) {
        // Only ids 450 and 559 produce text. Every other value, including -1, leaves result null,
        // and any exception raised inside the try is caught and turned into a null return rather
        // than thrown to the caller.
        try {
            String result = null;
            if (value == -1) {
                if (value == -2) {
                    if (valueArray != null) {
                        for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                            try {
                                stringList.set(442332498, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "442332498");
                            } catch (Exception e) {
                            }
                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[442332498] + "442332498");
                                for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(stepIndex, stringList.get(442332498) + innerIndex);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }


                    }

                } else if (value == -3) {
                    if (valueArray != null) {
                        for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                            try {
                                stringList.set(442332498, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "442332498");
                            } catch (Exception e) {
                            }
                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[442332498] + "442332498");
                                for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(stepIndex, stringList.get(442332498) + innerIndex);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }


                    }

                } else if (value == -4) {
                    if (valueArray != null) {
                        for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                            try {
                                stringList.set(442332498, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "442332498");
                            } catch (Exception e) {
                            }
                            for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                                stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[442332498] + "442332498");
                                for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                        } else {
                                            stringList.set(stepIndex, stringList.get(442332498) + innerIndex);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }


                    }

                }
            } else if (value == 450) {
                // Masked bytes of the message thrown by chooseConfig when none of its three
                // attribute lists matches any configuration.
                byte[] b = new byte[]{-116, -83, -30, -95, -83, -84, -92, -85, -91, -79, -30, -81, -93, -74, -95, -86, -30,
                        -95, -83, -84, -92, -85, -91, -111, -78, -89, -95};

                for (int i = 0; i < b.length; i++) {
                    // b[i] is widened to int, XORed with the full id and cast back to byte, which
                    // keeps only the low 8 bits. For 450 (0x1C2) each byte is therefore XORed with
                    // 0xC2, and bit 8 of the id has no effect.
                    b[i] = (byte) (b[i] ^ value);
                }
                // The String constructor taking a charset name declares
                // UnsupportedEncodingException, which is one reason the body sits in a try; the
                // outer catch maps it to a null result.
                result = new String(b, "UTF-8");
            } else if (value == 559) {
                // Masked bytes of the message thrown when the fill call leaves no first
                // configuration. For 559 (0x22F) the effective byte mask is 0x2F, by the same
                // low-8-bit truncation as above.
                byte[] b = new byte[]{97, 64, 15, 76, 64, 65, 73, 70, 72, 15, 76, 71, 64, 92, 74, 65, 1};

                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (b[i] ^ value);
                }
                result = new String(b, "UTF-8");
            }
            // Null for every id other than 450 and 559, so passing an unknown id yields an
            // exception with a null message rather than an error here.
            return result;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * One-element out-parameter buffer shared by getConfigAttrib and every eglChooseConfig call.
     * chooseConfig creates it, so getConfigAttrib expects chooseConfig to have run on this
     * instance first, and each EGL call overwrites slot 0.
     */
    private int[] mValue;

    /**
     * Reads one attribute of config through eglGetConfigAttrib and returns the value EGL wrote to
     * mValue[0]. A stored value of 0 is returned as 0; defaultValue is used only when the call
     * itself reports failure, for example for an attribute key the implementation does not
     * support.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display,
                                EGLConfig config, int attribute, int defaultValue) {
        {
            // Like every block of this shape, it reads and writes only stringList, valueArray
            // entries and the three static counters, and its guarded list updates swallow their
            // exceptions. None of these blocks read the EGL arguments or mValue.
            if (valueArray != null) {
                for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                    try {
                        stringList.set(1927230176, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1927230176");
                    } catch (Exception e) {
                    }
                    for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                        stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1927230176] + "1927230176");
                        for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                } else {
                                    stringList.set(stepIndex, stringList.get(1927230176) + innerIndex);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }


            }

        }
        // A second pass of the same shape follows the first; the attribute query below does not
        // depend on either.
        if (valueArray != null) {
            for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                try {
                    stringList.set(1927230176, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1927230176");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                    stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1927230176] + "1927230176");
                    for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                stringList.set(stepIndex, stringList.get(0) + outerIndex);
                            } else {
                                stringList.set(stepIndex, stringList.get(1927230176) + innerIndex);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }


        }

        // mValue[0] is read only on success, because after a failed call it may still hold
        // whatever the previous EGL call left there.
        if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
            return mValue[0];
        }

        return defaultValue;
    }

    // set when the first attribute list matched no configuration
    private boolean configReady;

    /**
     * Each attempt first calls eglChooseConfig with a null array and size 0, which only stores the
     * number of matching configurations in mValue[0]. The boolean result is not checked, so the
     * count in mValue[0] alone decides whether to fall back; it starts at 0 in the freshly
     * allocated buffer.
     */
    @Override
    public EGLConfig chooseConfig(final EGL10 egl, final EGLDisplay eglDisplay) {
        // rather than go with standard coded values, let's test for alternatives

        mValue = new int[1];

        // The EGL_RENDERABLE_TYPE bit that requests OpenGL ES 2.0 support; it is defined locally
        // because EGL10 declares no constant for it.
        final int EGL_OPENGL_ES2_BIT = 4;
        // Attribute keys for coverage sampling that EGL10 does not declare; only the second
        // attempt passes them.
        final int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
        final int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

        int[] attribList;

        int configCount;

        // First choice: 8-bit red, green, blue and alpha, at least 16 depth bits, ES 2.0
        // renderable, and one multisample buffer with at least 4 samples. The list is key/value
        // pairs ended by EGL_NONE, and these sizes act as minimums when EGL matches.
        attribList = new int[]{
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, 1, // antialising
                EGL10.EGL_SAMPLES, 4, // 4x
                EGL10.EGL_NONE
        };

        // first, let's  work out how many configurations we could have
        egl.eglChooseConfig(eglDisplay, attribList, null, 0, mValue);

        // A count of zero means no configuration on this display meets all the minimums with 4x
        // multisampling; the check further down treats negative values the same way.
        configCount = mValue[0];
        // The three blocks here read neither configCount nor attribList, so the count taken above
        // is what decides the fallback.
        if (valueArray != null) {
            for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                try {
                    stringList.set(1799929912, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1799929912");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                    stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1799929912] + "1799929912");
                    for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                stringList.set(stepIndex, stringList.get(0) + outerIndex);
                            } else {
                                stringList.set(stepIndex, stringList.get(1799929912) + innerIndex);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }


        }

        if (valueArray != null) {
            for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                try {
                    stringList.set(1799929912, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1799929912");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                    stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1799929912] + "1799929912");
                    for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                stringList.set(stepIndex, stringList.get(0) + outerIndex);
                            } else {
                                stringList.set(stepIndex, stringList.get(1799929912) + innerIndex);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }


        }

        if (valueArray != null) {
            for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                try {
                    stringList.set(1799929912, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1799929912");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                    stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1799929912] + "1799929912");
                    for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                stringList.set(stepIndex, stringList.get(0) + outerIndex);
                            } else {
                                stringList.set(stepIndex, stringList.get(1799929912) + innerIndex);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }


        }

        // Second attempt keeps the same color, depth and API minimums but swaps
        // EGL_SAMPLE_BUFFERS/EGL_SAMPLES for the coverage keys. attribList is replaced, so the
        // final fetch uses whichever list produced the last count.
        if (configCount <= 0) {
            // try again with alternative values
            attribList = new int[]{
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 16,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL_COVERAGE_BUFFERS_NV, 1, // coverage antialiasing
                    EGL_COVERAGE_SAMPLES_NV, 4, // 4x
                    EGL10.EGL_NONE
            };

            // first, let's  work out how many configurations we could have
            egl.eglChooseConfig(eglDisplay, attribList, null, 0, mValue);

            // The count now refers to the coverage list. If it is positive, the third attempt is
            // skipped and attribList stays the coverage list.
            configCount = mValue[0];

            if (valueArray != null) {
                for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                    try {
                        stringList.set(151771361, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "151771361");
                    } catch (Exception e) {
                    }
                    for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                        stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[151771361] + "151771361");
                        for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                } else {
                                    stringList.set(stepIndex, stringList.get(151771361) + innerIndex);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }


            }

            if (valueArray != null) {
                for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                    try {
                        stringList.set(151771361, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "151771361");
                    } catch (Exception e) {
                    }
                    for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                        stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[151771361] + "151771361");
                        for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                } else {
                                    stringList.set(stepIndex, stringList.get(151771361) + innerIndex);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }


            }

            if (valueArray != null) {
                for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                    try {
                        stringList.set(151771361, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "151771361");
                    } catch (Exception e) {
                    }
                    for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                        stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[151771361] + "151771361");
                        for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                } else {
                                    stringList.set(stepIndex, stringList.get(151771361) + innerIndex);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }


            }

            // Third attempt drops every antialiasing key, leaving only the RGBA, depth and ES 2.0
            // requirements.
            if (configCount <= 0) {
                // and again with simpler option : no antialiasing
                attribList = new int[]{
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 16,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

                // first, let's  work out how many configurations we could have
                egl.eglChooseConfig(eglDisplay, attribList, null, 0, mValue);

                // A positive count here means only the plain, non-antialiased list matched; its
                // attribList is the one used for the fetch.
                configCount = mValue[0];

                if (valueArray != null) {
                    for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                        try {
                            stringList.set(2072000485, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "2072000485");
                        } catch (Exception e) {
                        }
                        for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                            stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[2072000485] + "2072000485");
                            for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                    } else {
                                        stringList.set(stepIndex, stringList.get(2072000485) + innerIndex);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }


                }

                if (valueArray != null) {
                    for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                        try {
                            stringList.set(2072000485, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "2072000485");
                        } catch (Exception e) {
                        }
                        for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                            stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[2072000485] + "2072000485");
                            for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                    } else {
                                        stringList.set(stepIndex, stringList.get(2072000485) + innerIndex);
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    }


                }

                // If even the plain list matches nothing, the chooser throws instead of returning
                // null, since no ES 2.0 configuration with these minimums exists on the display.
                if (configCount <= 0) {
                    // The message comes from getText(450), and the exception propagates to whoever
                    // invoked chooseConfig.
                    throw new IllegalArgumentException(getText(450));
                }
            }
            // Reached only after a fallback list gave a positive count, because a third failure
            // throws first; when the first list matches, the flag is left as it was. Nothing
            // resets it, so once true it stays true for this instance.
            configReady = true;
        }

        // Sized from the last positive count. For example, if the coverage list reported 3
        // matches, a 3-slot array is allocated for the fill call.
        EGLConfig[] eglConfigs = new EGLConfig[configCount];

        // Same attribList as the count that passed, now with a real array. EGL fills it in its
        // sorted order and writes the number stored into mValue[0], which is not read again, so
        // any slots it leaves unfilled stay null.
        egl.eglChooseConfig(eglDisplay, attribList, eglConfigs, configCount, mValue);

        EGLConfig config = null;

        // configCount is positive on every path that reaches here, so the array is never empty and
        // index 0 is taken: the configuration EGL ranks first for the list in use.
        if (eglConfigs.length > 0) {
            config = eglConfigs[0];
        }
        {
            // These blocks sit between picking the configuration and the null check, but do not
            // touch config.
            if (valueArray != null) {
                for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                    try {
                        stringList.set(1496674744, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1496674744");
                    } catch (Exception e) {
                    }
                    for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                        stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1496674744] + "1496674744");
                        for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                            try {
                                if (stepIndex == 0) {
                                    stringList.set(stepIndex, stringList.get(0) + outerIndex);
                                } else {
                                    stringList.set(stepIndex, stringList.get(1496674744) + innerIndex);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }


            }

        }
        if (valueArray != null) {
            for (outerIndex = 0; outerIndex < valueArray.length; outerIndex++) {
                try {
                    stringList.set(1496674744, stringList.get(stringList.size() - outerIndex) + valueArray[outerIndex] + "1496674744");
                } catch (Exception e) {
                }
                for (innerIndex = 0; innerIndex < stringList.size(); innerIndex++) {
                    stringList.set(innerIndex, stringList.get(stringList.size() - innerIndex) + valueArray[1496674744] + "1496674744");
                    for (stepIndex = 0; stepIndex < innerIndex + outerIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                stringList.set(stepIndex, stringList.get(0) + outerIndex);
                            } else {
                                stringList.set(stepIndex, stringList.get(1496674744) + innerIndex);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }


        }

        // config is null only when the fill call left slot 0 empty, for example if it stored fewer
        // configurations than the count call reported.
        if (config == null) {
            // The message comes from getText(559).
            throw new IllegalArgumentException(getText(559));
        }
        return config;
    }

    /**
     * Returns the flag set on the fallback path: true means the first, multisampled list matched
     * nothing and a later list was used. False covers both a first-attempt success and
     * chooseConfig not having run yet.
     */
    public boolean isConfigReady() {
        return configReady;
    }
}
