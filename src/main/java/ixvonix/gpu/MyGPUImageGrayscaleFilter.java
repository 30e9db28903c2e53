package ixvonix.gpu;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Black and white through a colour filter: the grey value is a weighted sum of red, green and
 * blue, and each colour filter (0 none, 1 red, 2 orange, 3 yellow, 4 green, 5 blue) has its own
 * weights, as a coloured glass in front of a black-and-white film would.
 */
public class MyGPUImageGrayscaleFilter extends GPUImageFilter {
    /** Red, green and blue weights per colour filter; the image engine uses the same table. */
    public static final float[][] WEIGHTS = {
            {0.299f, 0.587f, 0.114f},
            {0.75f, 0.20f, 0.05f},
            {0.55f, 0.35f, 0.10f},
            {0.45f, 0.45f, 0.10f},
            {0.20f, 0.65f, 0.15f},
            {0.10f, 0.25f, 0.65f}};

    public static final String GRAYSCALE_FRAGMENT_SHADER = ""
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform lowp vec3 weight;\n"
            + "void main()\n"
            + "{\n"
            + "    lowp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    lowp float lum = dot(color.rgb, weight);\n"
            + "    gl_FragColor = vec4(vec3(lum), color.a);\n"
            + "}";

    private int mWeightLocation;
    private int mColor = 0;

    public MyGPUImageGrayscaleFilter() {
        super(NO_FILTER_VERTEX_SHADER, GRAYSCALE_FRAGMENT_SHADER);
    }

    /** The weights of a colour filter; an unknown index gives the neutral weights. */
    public static float[] weights(int colorFilter) {
        return colorFilter >= 0 && colorFilter < WEIGHTS.length ? WEIGHTS[colorFilter] : WEIGHTS[0];
    }

    @Override
    public void onInit() {
        super.onInit();
        mWeightLocation = GLES20.glGetUniformLocation(getProgram(), "weight");
        setColor(mColor);
    }

    public void setColor(int colorFilter) {
        mColor = colorFilter;
        setFloatVec3(mWeightLocation, weights(colorFilter));
    }
}
