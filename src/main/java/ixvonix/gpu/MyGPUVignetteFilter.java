/*
 * Blends each pixel toward a solid color according to how far its texture coordinate lies from a
 * center point, using GPUImage's filter pipeline. The fields hold the current parameter values and
 * their uniform locations. onInit resolves the locations once the base class has built the
 * program, then replays every stored value, so setters called before initialization still take
 * effect. Each setter both records its value and hands it to the base class's uniform setter.
 */
package ixvonix.gpu;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class MyGPUVignetteFilter extends GPUImageFilter {
    /**
     * The blend weight is smoothstep(start, end, d) times intensity. With the defaults 0.3 and
     * 0.7, a pixel at d 0.5 gets 0.5 and is half-way to the color, anything nearer than 0.3 is
     * untouched, and anything past 0.7 takes the color fully. d is measured in texture units, so
     * on a non-square image the rings of equal weight stretch with the image.
     */
    public static final String ADJUST_FRAGMENT_SHADER = "" + "varying highp vec2 textureCoordinate;\n" + "precision mediump float;\n" + "\n" + "uniform sampler2D inputImageTexture;\n" + "\n" + "uniform lowp vec2 vignetteCenter; \n" + "uniform lowp vec3 vignetteColor; \n" + "uniform highp float vignetteStart; \n" + "uniform highp float vignetteEnd; \n" + "uniform highp float vignetteIntensity; \n" + "\n" + " void main()\n" + " {\n" + "     lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" + "     \n" + "     lowp float d = distance(textureCoordinate, vec2(vignetteCenter.x, vignetteCenter.y)); \n" + "     lowp float percent = smoothstep(vignetteStart, vignetteEnd, d) * vignetteIntensity; \n" + " \n" + "     gl_FragColor = vec4(mix(source.rgb, vignetteColor, percent), source.a);\n" + " }";
    private int mVignetteCenterLocation;
    private PointF mVignetteCenter = new PointF();
    private int mVignetteColorLocation;
    /**
     * Defaults to black. The setter keeps the caller's array itself, so later changes to it reach
     * the shader only when a setter runs again.
     */
    private float[] mVignetteColor = new float[]{0f, 0f, 0f};
    private int mVignetteStartLocation;
    private float mVignetteStart = 0.3f;
    private int mVignetteEndLocation;
    private float mVignetteEnd = 0.7f;
    private int mVignetteIntensityLocation;
    private float mVignetteIntensity = 1.0f;

    public MyGPUVignetteFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", ADJUST_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mVignetteCenterLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteCenter");
        mVignetteColorLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteColor");
        mVignetteStartLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteStart");
        mVignetteEndLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteEnd");
        mVignetteIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "vignetteIntensity");
        setVignetteCenter(mVignetteCenter);
        setVignetteColor(mVignetteColor);
        setVignetteStart(mVignetteStart);
        setVignetteEnd(mVignetteEnd);
        setVignetteIntensity(mVignetteIntensity);
    }

    public void setVignetteCenter(PointF point) {
        mVignetteCenter = point;
        setPoint(mVignetteCenterLocation, mVignetteCenter);
    }

    public void setVignetteColor(float[] vignetteColor) {
        mVignetteColor = vignetteColor;
        setFloatVec3(mVignetteColorLocation, mVignetteColor);
    }

    public void setVignetteStart(final float vignetteStart) {
        mVignetteStart = vignetteStart;
        setFloat(mVignetteStartLocation, mVignetteStart);
    }

    public void setVignetteEnd(final float vignetteEnd) {
        mVignetteEnd = vignetteEnd;
        setFloat(mVignetteEndLocation, mVignetteEnd);
    }

    public void setVignetteIntensity(final float vignetteIntensity) {
        mVignetteIntensity = vignetteIntensity;
        setFloat(mVignetteIntensityLocation, mVignetteIntensity);
    }
}
