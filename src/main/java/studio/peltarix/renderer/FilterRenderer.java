/*
 * Renders an image through a fragment shader that applies up to MAX_POINTS local colour
 * adjustments, a global strength and hue turn, and a multiplied texture. Other threads hand over a
 * style through setState and a texture list through setPendingTextures, and both land in volatile
 * fields. onDrawImage runs on the GL thread, uploads any pending list first and then sets every
 * uniform from one read of the style. textureNames maps each uploaded texture's name to its GL
 * texture, which is how the style's textureName picks one.
 */
package studio.peltarix.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import studio.alnonix.gl.ShaderProgram;
import studio.alnonix.renderer.ImageRenderer;
import studio.peltarix.assets.AssetBundle;
import studio.zaltenia.model.BrushStyle;
import studio.zaltenia.model.ColorAdjust;

/**
 * Draws the picture through the BrushStyle. Each adjustment point (ColorAdjust, position in 0..1 of
 * the picture) tones and blends its colour into the picture within pointRadius (a share of the
 * picture's height), fading out to its edge; filterStrength mixes the result with the picture;
 * hueFilter turns the hue (1 = a full turn); the named texture is then multiplied in with its
 * strength, inverted by textureInvert, through textureTransform, and kept outside the points by
 * textureOutside.
 */
public class FilterRenderer extends ImageRenderer {
    /**
     * Sizes the shader's uniform arrays and the upload arrays alike, so a style's points past this
     * count are not drawn. GLSL ES loops need a constant bound, which is why the shader loops to
     * this value and breaks at uPointCount.
     */
    public static final int MAX_POINTS = 8;

    /**
     * Each point's weight falls from 1 at its centre to 0 at uRadius, with x scaled by the aspect
     * ratio so the radius is a share of the image height. Tones add brightness, scale contrast
     * about 0.5 and scale saturation about luma by 1 + value, so 0 keeps the colour and -1 gives
     * grey. The blend weights then mix in overlay, multiply, add and difference with the point's
     * colour. turnHue rotates about the grey axis, so uHue 0.5 turns half a circle. covered keeps
     * the largest weight, so uTextureOutside 1 fades the texture out inside points.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uImage;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform float uAspect;\n"
            + "uniform int uPointCount;\n"
            + "uniform vec2 uPositions[" + MAX_POINTS + "];\n"
            + "uniform vec3 uColors[" + MAX_POINTS + "];\n"
            + "uniform vec4 uBlends[" + MAX_POINTS + "];\n"
            + "uniform vec3 uTones[" + MAX_POINTS + "];\n"
            + "uniform float uRadius;\n"
            + "uniform float uStrength;\n"
            + "uniform float uHue;\n"
            + "uniform float uTextureStrength;\n"
            + "uniform float uTextureInvert;\n"
            + "uniform float uTextureOutside;\n"
            + "uniform mat4 uTextureTransform;\n"
            + "vec3 overlay(vec3 b, vec3 c) {\n"
            + "  return mix(2.0 * b * c, 1.0 - 2.0 * (1.0 - b) * (1.0 - c), step(0.5, b));\n"
            + "}\n"
            + "vec3 turnHue(vec3 c, float turn) {\n"
            + "  vec3 k = vec3(0.57735);\n"
            + "  float a = turn * 6.2831853;\n"
            + "  return c * cos(a) + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - cos(a));\n"
            + "}\n"
            + "void main() {\n"
            + "  vec3 base = texture2D(uImage, vTexCoord).rgb;\n"
            + "  vec3 result = base;\n"
            + "  float covered = 0.0;\n"
            + "  vec2 p = vec2(vTexCoord.x * uAspect, vTexCoord.y);\n"
            + "  for (int i = 0; i < " + MAX_POINTS + "; i++) {\n"
            + "    if (i >= uPointCount) break;\n"
            + "    vec2 q = vec2(uPositions[i].x * uAspect, uPositions[i].y);\n"
            + "    float w = 1.0 - smoothstep(0.0, uRadius, distance(p, q));\n"
            + "    vec3 c = base + uTones[i].x;\n"
            + "    c = (c - 0.5) * (1.0 + uTones[i].y) + 0.5;\n"
            + "    c = mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, 1.0 + uTones[i].z);\n"
            + "    c = mix(c, overlay(c, uColors[i]), uBlends[i].x);\n"
            + "    c = mix(c, c * uColors[i], uBlends[i].y);\n"
            + "    c = mix(c, c + uColors[i], uBlends[i].z);\n"
            + "    c = mix(c, abs(c - uColors[i]), uBlends[i].w);\n"
            + "    result = mix(result, clamp(c, 0.0, 1.0), w);\n"
            + "    covered = max(covered, w);\n"
            + "  }\n"
            + "  result = clamp(turnHue(mix(base, result, uStrength), uHue), 0.0, 1.0);\n"
            + "  vec3 t = texture2D(uTexture, (uTextureTransform * vec4(vTexCoord, 0.0, 1.0)).xy).rgb;\n"
            + "  t = mix(t, 1.0 - t, uTextureInvert);\n"
            + "  float area = mix(1.0, 1.0 - covered, uTextureOutside);\n"
            + "  result = mix(result, result * t, uTextureStrength * area);\n"
            + "  gl_FragColor = vec4(result, 1.0);\n"
            + "}\n";

    private volatile BrushStyle state = new BrushStyle();
    /**
     * A non-null value means a list is waiting to be uploaded; onDrawImage takes it and sets the
     * field back to null.
     */
    private volatile List<AssetBundle.Texture> pendingTextures;
    /**
     * The list last uploaded, used only on the GL thread and kept so that a new surface can upload
     * it again.
     */
    private List<AssetBundle.Texture> textures;
    private final Map<String, Integer> textureNames = new HashMap<>();

    public FilterRenderer(Context context) {
        super(context);
    }

    /** A copy is kept, so the caller may go on changing its style. */
    public void setState(BrushStyle style) {
        state = new BrushStyle(style);
    }

    /** The textures are read and uploaded on the GL thread at the next frame. */
    public void setPendingTextures(List<AssetBundle.Texture> textures) {
        pendingTextures = textures;
    }

    @Override
    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // Texture names from an earlier GL context don't carry over, so the map is emptied. Unless
        // a newer list is pending, the last list is queued again so the next frame rebuilds it.
        textureNames.clear();
        if (pendingTextures == null) {
            pendingTextures = textures;
        }
    }

    @Override
    protected void onDrawImage(ShaderProgram program, int imageWidth, int imageHeight) {
        List<AssetBundle.Texture> pending = pendingTextures;
        if (pending != null) {
            pendingTextures = null;
            uploadTextures(pending);
        }
        // Reading the style once into a local keeps every uniform of this frame from the same
        // BrushStyle.
        BrushStyle style = state;
        int count = Math.min(style.points.size(), MAX_POINTS);
        // Each array always holds MAX_POINTS entries because the glUniform*fv calls below upload
        // that many; slots past count stay zero, and the shader never reads them.
        float[] positions = new float[MAX_POINTS * 2];
        float[] colors = new float[MAX_POINTS * 3];
        float[] blends = new float[MAX_POINTS * 4];
        float[] tones = new float[MAX_POINTS * 3];
        for (int i = 0; i < count; i++) {
            ColorAdjust point = style.points.get(i);
            System.arraycopy(point.getPositionArray(), 0, positions, i * 2, 2);
            System.arraycopy(point.getColorArray(), 0, colors, i * 3, 3);
            System.arraycopy(new float[]{point.getOverlay(), point.getMultiply(), point.getAdditive(),
                    point.getDifference()}, 0, blends, i * 4, 4);
            System.arraycopy(new float[]{point.getBrightness(), point.getContrast(),
                    point.getSaturation()}, 0, tones, i * 3, 3);
        }
        // A 1600x800 image gives an aspect of 2, so a point at x 0.5 sits at 1.0 in the shader's
        // distance space.
        GLES20.glUniform1f(program.getUniformIndex("uAspect"), imageWidth / (float) imageHeight);
        GLES20.glUniform1i(program.getUniformIndex("uPointCount"), count);
        GLES20.glUniform2fv(program.getUniformIndex("uPositions"), MAX_POINTS, positions, 0);
        GLES20.glUniform3fv(program.getUniformIndex("uColors"), MAX_POINTS, colors, 0);
        GLES20.glUniform4fv(program.getUniformIndex("uBlends"), MAX_POINTS, blends, 0);
        GLES20.glUniform3fv(program.getUniformIndex("uTones"), MAX_POINTS, tones, 0);
        // GLSL leaves smoothstep undefined when both edges are equal, so a zero radius is raised
        // to 0.001.
        GLES20.glUniform1f(program.getUniformIndex("uRadius"), Math.max(style.pointRadius, 0.001f));
        GLES20.glUniform1f(program.getUniformIndex("uStrength"), style.filterStrength);
        GLES20.glUniform1f(program.getUniformIndex("uHue"), style.hueFilter);

        // This is null when the style names no texture, or when the name has no uploaded texture
        // because its bitmap failed to decode.
        Integer texture = style.textureName == null ? null : textureNames.get(style.textureName);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture == null ? 0 : texture);
        GLES20.glUniform1i(program.getUniformIndex("uTexture"), 1);
        // With no texture, a strength of 0 makes the final mix keep the result whatever unit 1
        // samples.
        GLES20.glUniform1f(program.getUniformIndex("uTextureStrength"), texture == null ? 0f : style.textureStrength);
        GLES20.glUniform1f(program.getUniformIndex("uTextureInvert"), style.textureInvert);
        GLES20.glUniform1f(program.getUniformIndex("uTextureOutside"), style.textureOutside);
        GLES20.glUniformMatrix4fv(program.getUniformIndex("uTextureTransform"), 1, false, style.textureTransform, 0);
        // Making unit 0 active again means a texture bound after this call lands on unit 0 and
        // doesn't replace the one on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** Uploading binds each texture; the picture's binding is put back afterwards. */
    private void uploadTextures(List<AssetBundle.Texture> list) {
        textures = list;
        // GL textures from the previous upload are deleted before the map is rebuilt; right after
        // onSurfaceCreated the map is empty, so nothing is deleted.
        for (Integer name : textureNames.values()) {
            GLES20.glDeleteTextures(1, new int[]{name}, 0);
        }
        textureNames.clear();
        int[] bound = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_TEXTURE_BINDING_2D, bound, 0);
        for (AssetBundle.Texture texture : list) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), texture.resourceId);
            if (bitmap != null) {
                // GL_REPEAT lets textureTransform move or scale coordinates past 0..1 and tile the
                // texture.
                textureNames.put(texture.name, createTexture(bitmap, GLES20.GL_REPEAT));
                bitmap.recycle();
            }
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bound[0]);
    }
}
