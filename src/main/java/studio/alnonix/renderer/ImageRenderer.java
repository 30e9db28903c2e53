package studio.alnonix.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import studio.alnonix.gl.ShaderProgram;

/**
 * Draws one picture, read from a Uri on the GL thread, as a quad placed by its ScaleType: FIT shows
 * it whole inside the surface, CROP fills the surface. Subclasses give the fragment shader and set
 * their own uniforms. When exporting, rows come out top first from glReadPixels.
 */
public class ImageRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = ImageRenderer.class.getSimpleName();
    /** Largest side of the picture drawn on screen; an export uses the largest texture GL allows. */
    private static final int MAX_PREVIEW_SIZE = 2048;

    public enum ScaleType {FIT, CROP}

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uImage;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uImage, vTexCoord);\n"
            + "}\n";

    protected final Context context;
    private volatile Uri pendingUri;
    private Uri imageUri;
    private volatile boolean deletePending;
    private volatile boolean exporting;
    private volatile float viewScale = 1f;
    private volatile ScaleType scaleType = ScaleType.FIT;

    private ShaderProgram program;
    private int imageTexture;
    private int imageWidth, imageHeight;
    private int surfaceWidth, surfaceHeight;
    private final FloatBuffer vertices = ByteBuffer.allocateDirect(16 * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer();

    public ImageRenderer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setImageUri(Uri uri) {
        synchronized (this) {
            pendingUri = uri;
        }
    }

    /** The texture is deleted on the GL thread at the next frame. */
    public void deleteImage() {
        deletePending = true;
    }

    public void setExporting(boolean exporting) {
        this.exporting = exporting;
    }

    public void setViewScale(float viewScale) {
        this.viewScale = viewScale;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    protected String getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    /** Called on the GL thread with the program in use, before the quad is drawn. */
    protected void onDrawImage(ShaderProgram program, int imageWidth, int imageHeight) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = new ShaderProgram(VERTEX_SHADER, getFragmentShader());
        program.addAttribute("aPosition");
        program.addAttribute("aTexCoord");
        if (!program.link()) {
            throw new RuntimeException("link failed: " + program.getProgramLog());
        }
        // A new context has no texture: the picture is read again.
        imageTexture = 0;
        synchronized (this) {
            if (pendingUri == null && !deletePending) {
                pendingUri = imageUri;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (deletePending) {
            deletePending = false;
            deleteTexture();
            imageUri = null;
        }
        Uri uri;
        synchronized (this) {
            uri = pendingUri;
            pendingUri = null;
        }
        if (uri != null) {
            loadImage(uri);
        }
        GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (imageTexture == 0 || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        program.use();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(program.getUniformIndex("uImage"), 0);
        onDrawImage(program, imageWidth, imageHeight);

        fillQuad();
        int position = program.getAttributeIndex("aPosition");
        int texCoord = program.getAttributeIndex("aTexCoord");
        vertices.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /** x, y, s, t for the four corners: bottom left, bottom right, top left, top right. */
    private void fillQuad() {
        float imageAspect = imageWidth / (float) imageHeight;
        float surfaceAspect = surfaceWidth / (float) surfaceHeight;
        boolean wider = imageAspect > surfaceAspect;
        float sx, sy;
        if (scaleType == ScaleType.FIT) {
            sx = wider ? 1f : imageAspect / surfaceAspect;
            sy = wider ? surfaceAspect / imageAspect : 1f;
        } else {
            sx = wider ? imageAspect / surfaceAspect : 1f;
            sy = wider ? 1f : surfaceAspect / imageAspect;
        }
        sx *= viewScale;
        sy *= viewScale;
        // Texture row 0 is the picture's top. On screen the top goes up; when exporting it goes to
        // the first row glReadPixels returns, which is the bottom of the surface.
        float bottomT = exporting ? 0f : 1f;
        float topT = 1f - bottomT;
        vertices.position(0);
        vertices.put(new float[]{
                -sx, -sy, 0f, bottomT,
                sx, -sy, 1f, bottomT,
                -sx, sy, 0f, topT,
                sx, sy, 1f, topT});
    }

    private void loadImage(Uri uri) {
        deleteTexture();
        int[] maxSize = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        int limit = exporting ? maxSize[0] : Math.min(maxSize[0], MAX_PREVIEW_SIZE);
        Bitmap bitmap = decode(context, uri, limit);
        if (bitmap == null) {
            Log.e(TAG, "can't read " + uri);
            return;
        }
        imageUri = uri;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        imageTexture = createTexture(bitmap, GLES20.GL_CLAMP_TO_EDGE);
        bitmap.recycle();
    }

    private void deleteTexture() {
        if (imageTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{imageTexture}, 0);
            imageTexture = 0;
        }
    }

    /** Uploads the bitmap into a new linear-filtered texture with the given wrap mode. */
    protected static int createTexture(Bitmap bitmap, int wrap) {
        int[] names = new int[1];
        GLES20.glGenTextures(1, names, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, names[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return names[0];
    }

    /** Reads the picture, halving it until its longer side is at most maxSize (0: no limit). */
    private static Bitmap decode(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't decode " + uri, e);
            return null;
        }
    }
}
