package studio.alnonix.gl;

/**
 * The same GL error check under the name OffscreenSurface calls.
 */
public class GlUtil extends GlUtils {

    public static void checkGlError(String label) {
        glCheckError(label);
    }
}
