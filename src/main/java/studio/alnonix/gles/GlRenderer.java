package studio.alnonix.gles;

import android.opengl.GLSurfaceView;

/**
 * Drives a GLSurfaceView.Renderer on an offscreen surface, the way GLSurfaceView drives it on
 * screen: the renderer is created on the first frame, then each render() draws one frame into the
 * surface made current before (OffscreenSurface.makeCurrent also tells it the size).
 */
public class GlRenderer extends EglHelper {
    private boolean surfaceCreated;

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        surfaceCreated = false;
    }

    public void render() {
        if (!surfaceCreated) {
            renderer.onSurfaceCreated(getGl(), config);
            surfaceCreated = true;
        }
        renderer.onDrawFrame(getGl());
    }
}
