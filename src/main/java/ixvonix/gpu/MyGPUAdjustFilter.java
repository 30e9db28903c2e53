/*
 * A GPUImage filter whose fragment shader applies exposure, contrast with brightness, shadows and
 * highlights, and fade to each pixel, keeping alpha. Each setter caches its values and sends them
 * to the shader uniforms. onInit looks up the uniform locations and sends the cached values again,
 * so values set before the program exists still take effect.
 */
package ixvonix.gpu;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Tone adjustments in one pass, in this order: exposure, contrast and brightness, shadows and
 * highlights, fade. The image engine (MainActivity.invokeEffect) applies the same formulas.
 */
public class MyGPUAdjustFilter extends GPUImageFilter {
    /**
     * Worked pixel: 0.6 with exposure 1 gives 1.2. Contrast 1.2 gives 0.7 * 1.2 + 0.5, clamped to
     * 1.0. Highlights 0.5 gives 1 - 0.175 = 0.825. A fade of 0.35 gives 0.175 + 0.825 * 0.825 ≈
     * 0.856.
     */
    public static final String ADJUST_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp float brightness;\n"
            + "uniform lowp float contrast;\n"
            + "uniform highp float exposure;\n"
            + "uniform lowp float fade;\n"
            + "uniform lowp float highlights;\n"
            + "uniform lowp float shadows;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    highp vec3 v = color.rgb * pow(2.0, exposure);\n"
            + "    v = clamp((v - vec3(0.5)) * contrast + vec3(0.5) + vec3(brightness), 0.0, 1.0);\n"
            + "    v = v + shadows * 0.35 * (1.0 - v) * (1.0 - v) - highlights * 0.35 * v * v;\n"
            + "    v = vec3(fade * 0.5) + v * (1.0 - fade * 0.5);\n"
            + "    gl_FragColor = vec4(clamp(v, 0.0, 1.0), color.a);\n"
            + "}";

    /**
     * Uniform locations, valid only after onInit has linked the program; before that they hold 0.
     */
    private int mBrightnessLocation, mContrastLocation, mExposureLocation;
    private int mFadeLocation, mHighlightsLocation, mShadowsLocation;
    /**
     * Cached values. These defaults leave every pixel unchanged: the exposure factor is 1,
     * contrast 1 keeps v, and zero shadows, highlights and fade add nothing.
     */
    private float mBrightness = 0.0f, mContrast = 1.0f, mExposure = 0.0f;
    private float mFade = 0.0f, mHighlights = 0.0f, mShadows = 0.0f;

    public MyGPUAdjustFilter() {
        super(NO_FILTER_VERTEX_SHADER, ADJUST_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
        mContrastLocation = GLES20.glGetUniformLocation(getProgram(), "contrast");
        mExposureLocation = GLES20.glGetUniformLocation(getProgram(), "exposure");
        mFadeLocation = GLES20.glGetUniformLocation(getProgram(), "fade");
        mHighlightsLocation = GLES20.glGetUniformLocation(getProgram(), "highlights");
        mShadowsLocation = GLES20.glGetUniformLocation(getProgram(), "shadows");
        // A setter called before this point captured a location of 0, so the cached values are
        // sent again to the real locations.
        setAdjust(mBrightness, mContrast, mExposure);
        // mFade is already scaled, so it is sent directly; going through setFade would scale it a
        // second time.
        setFloat(mFadeLocation, mFade);
        setHiglightsShadows(mHighlights, mShadows);
    }

    /** brightness -1..1 (0 none), contrast 0.5..1.5 (1 none), exposure -1..1 stops (0 none). */
    public void setAdjust(float brightness, float contrast, float exposure) {
        mBrightness = brightness;
        mContrast = contrast;
        mExposure = exposure;
        setFloat(mBrightnessLocation, brightness);
        setFloat(mContrastLocation, contrast);
        setFloat(mExposureLocation, exposure);
    }

    /** The editor's fade, 0..10; the export passes the same amount as fade / 10 * 0.7. */
    public void setFade(float fade) {
        // For example, fade 5 becomes 0.35, which lifts black to 0.175 and scales the other tones
        // by 0.825. Fade 10 becomes 0.7.
        mFade = fade / 10 * 0.7f;
        setFloat(mFadeLocation, mFade);
    }

    /** Both 0..1: highlights darkens the bright tones, shadows lifts the dark ones. */
    public void setHiglightsShadows(float highlights, float shadows) {
        // In the shader, shadows adds up to 0.35 at black and nothing at white, and highlights
        // removes up to 0.35 at white and nothing at black.
        mHighlights = highlights;
        mShadows = shadows;
        setFloat(mHighlightsLocation, highlights);
        setFloat(mShadowsLocation, shadows);
    }
}
