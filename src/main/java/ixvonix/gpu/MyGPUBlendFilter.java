/*
 * A two-input GPUImage filter that overlay-blends the second texture onto the picture and mixes
 * the result back in by opacity, keeping the picture's alpha. Opacity is cached and sent again in
 * onInit, so it can be set before the program exists.
 */
package ixvonix.gpu;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * Lays a film-grain texture (the second input, set with setBitmap) over the picture with an
 * overlay blend, mixed in at the given opacity.
 */
public class MyGPUBlendFilter extends GPUImageTwoInputFilter {
    /**
     * Overlay: a base channel below 0.5 gives 2*b*g, otherwise 1 - 2(1-b)(1-g), so grain 0.5
     * leaves the base unchanged. For example, base 0.3 and grain 0.7 give 0.42, and at opacity 0.5
     * the output is 0.36.
     */
    public static final String BLEND_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "varying highp vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform lowp float opacity;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp vec4 grain = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    lowp vec3 low = 2.0 * base.rgb * grain.rgb;\n"
            + "    lowp vec3 high = vec3(1.0) - 2.0 * (vec3(1.0) - base.rgb) * (vec3(1.0) - grain.rgb);\n"
            + "    lowp vec3 blend = mix(low, high, step(vec3(0.5), base.rgb));\n"
            + "    gl_FragColor = vec4(mix(base.rgb, blend, opacity), base.a);\n"
            + "}";

    private int mOpacityLocation;
    /**
     * The default 1 shows the full blend; 0 returns the base picture.
     */
    private float mOpacity = 1.0f;

    public MyGPUBlendFilter() {
        super(BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mOpacityLocation = GLES20.glGetUniformLocation(getProgram(), "opacity");
        // Sends the cached opacity again, since a call before init captured location 0.
        setOpacity(mOpacity);
    }

    public void setOpacity(float opacity) {
        mOpacity = opacity;
        setFloat(mOpacityLocation, opacity);
    }
}
