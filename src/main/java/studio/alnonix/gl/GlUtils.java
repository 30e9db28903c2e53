package studio.alnonix.gl;

import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

/**
 * The GL error check that ShaderProgram inherits: reads every pending GL error after the call named
 * by the label, logs each and throws on the first.
 */
public class GlUtils {
    private static final String TAG = GlUtils.class.getSimpleName();

    public static void glCheckError(String label) {
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) {
            return;
        }
        String message = label + ": glError " + error + " " + GLU.gluErrorString(error);
        for (int more; (more = GLES20.glGetError()) != GLES20.GL_NO_ERROR; ) {
            Log.e(TAG, label + ": glError " + more);
        }
        Log.e(TAG, message);
        throw new RuntimeException(message);
    }
}
