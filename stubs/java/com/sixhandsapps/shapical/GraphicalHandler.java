package com.sixhandsapps.shapical;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Activity.OverlayActivity;
import com.alnonix.perfect.photoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the Shapical editing engine's graphical handler (a whole outside engine, not
 * rebuilt). It shows the loaded picture in the layout's pictureView over a GLSurfaceView that is
 * only cleared, brings up the Save panel, and save() writes the picture's bytes unchanged to
 * the app folder's Overlay/ (crystals/ for the "0" engine).
 */
public class GraphicalHandler {
    public GLSurfaceView mGLSurfaceView;
    protected final Activity mActivity;
    private final String mFolder;
    private byte[] mPicture;
    private String mExtension;

    public GraphicalHandler(Activity activity) {
        this(activity, "Overlay", new ClearRenderer());
    }

    protected GraphicalHandler(Activity activity, String folder, GLSurfaceView.Renderer renderer) {
        mActivity = activity;
        mFolder = folder;
        mGLSurfaceView = (GLSurfaceView) activity.findViewById(R.id.glSurfaceView);
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(renderer);
    }

    public void showToast(String text) {
        Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
    }

    public void loadFromGallery(Uri uri) {
        load(uri);
    }

    /** The bitmap is read again from the uri: the save needs the picture's bytes. */
    public void loadFromCamera(Bitmap bitmap, Uri uri) {
        load(uri);
    }

    private void load(Uri uri) {
        try {
            InputStream in = mActivity.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            in.close();
            byte[] picture = bytes.toByteArray();
            // Shown at most 2048 px on its longest side, so a large photo still fits a canvas.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048)
                options.inSampleSize *= 2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
            if (bitmap == null) {
                showToast(mActivity.getString(R.string.invalidImageFormat));
                return;
            }
            mPicture = picture;
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mActivity.getContentResolver().getType(uri));
            mExtension = extension != null ? extension : "jpg";
            ((ImageView) mActivity.findViewById(R.id.pictureView)).setImageBitmap(bitmap);
            mActivity.findViewById(R.id.openPhotoArea).setVisibility(View.GONE);
            imageLoaded();
        } catch (IOException | SecurityException e) {
            showToast(mActivity.getString(R.string.invalidImageFormat));
        }
    }

    protected void imageLoaded() {
        ((OverlayActivity) mActivity).controlPanel().setState(ControlPanel.ControlPanelState.MAIN_MODE);
    }

    /** Writes the loaded picture, as it was read, to <external storage>/<app_name>/<folder>/. */
    void save() {
        File dir = new File(Environment.getExternalStorageDirectory(), mActivity.getString(R.string.app_name) + "/" + mFolder);
        File out = new File(dir, System.currentTimeMillis() + "." + mExtension);
        try {
            dir.mkdirs();
            FileOutputStream os = new FileOutputStream(out);
            os.write(mPicture);
            os.close();
            showToast(mActivity.getString(R.string.shapical_saved, out.getPath()));
        } catch (IOException e) {
            showToast(mActivity.getString(R.string.shapical_save_failed));
        }
    }

    /** The stand-in's renderer: it only clears the surface to the editor's background. */
    public static class ClearRenderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            GLES20.glClearColor(0.15f, 0.2f, 0.22f, 1f);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
}
