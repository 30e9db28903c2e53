/*
 * A vertical layout that shows a caption above a TextureView on which a video plays in a loop.
 * Playback follows the texture's lifecycle. When the SurfaceTexture becomes available, a new
 * MediaPlayer is prepared on it synchronously and started; when the texture is destroyed, the
 * player is released. Once the player reports a video size, the texture view's height is set to
 * its current width. The video path is parsed as a Uri and opened through the view's context, and
 * a failed load is only logged.
 */
package studio.peltarix.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import java.io.IOException;
import java.util.List;

public class TutorialVideoView extends LinearLayout implements MediaPlayer.OnVideoSizeChangedListener,
                                                                TextureView.SurfaceTextureListener
{

    /**
     * Package-private references to views from the inflated layout, assigned once in the
     * constructor.
     */
    TextView captionView;
    TextureView videoView;

    private String videoPath;
    private String caption;
    /**
     * Null until a surface texture is available, and null again once it is destroyed. A new player
     * is created only after any earlier one is released, so the view holds at most one.
     */
    private MediaPlayer player;

    private static final String TAG = TutorialVideoView.class.getSimpleName();

    public TutorialVideoView(Context context, String videoPath, String caption)
    {
        super(context);

        setOrientation(VERTICAL);

        this.videoPath = videoPath;
        this.caption = caption;

        // attachToRoot is true, so the layout's children are added directly to this LinearLayout,
        // and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_tutorial_video, this, true);

        captionView = (TextView) findViewById(R.id.caption);
        videoView = (TextureView) findViewById(R.id.video);

        captionView.setText(caption);
        // Registering here means playback starts only once the TextureView's SurfaceTexture
        // exists, not when the view is constructed.
        videoView.setSurfaceTextureListener(this);
    }

    static int rowIndex = 0;
    static int colIndex = 0;
    static int stepIndex = 0;
    static List<String> labels = null;
    static int[] offsets = null;


    /**
     * Returns a message string for tag 516, built from the byte table below. Every other tag
     * returns null, and so does any exception raised while building the string.
     */
    static String getMessage(int tag) {
        String t = null;
        try {
            if (tag == -1) {
                if (tag == -2) {
                    if (offsets != null) {
                        for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                            try {
                                labels.set(1967428129, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + 1967428129);
                            } catch (Exception e) {
                            }
                            for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                                labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[1967428129] + 1967428129);
                                for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            labels.set(stepIndex, labels.get(0) + rowIndex);
                                        } else {
                                            labels.set(stepIndex, labels.get(1967428129) + colIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                } else if (tag == -3) {
                    if (offsets != null) {
                        for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                            try {
                                labels.set(1967428129, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + 1967428129);
                            } catch (Exception e) {
                            }
                            for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                                labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[1967428129] + 1967428129);
                                for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                    try {
                                        if (stepIndex == 0) {
                                            labels.set(stepIndex, labels.get(0) + rowIndex);
                                        } else {
                                            labels.set(stepIndex, labels.get(1967428129) + colIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                } else if (tag == -4 && offsets != null) {
                    for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                        try {
                            labels.set(1967428129, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + 1967428129);
                        } catch (Exception e) {
                        }
                        for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                            labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[1967428129] + 1967428129);
                            for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        labels.set(stepIndex, labels.get(0) + rowIndex);
                                    } else {
                                        labels.set(stepIndex, labels.get(1967428129) + colIndex);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            } else if (tag == 516) {
                // XOR-decode the message bytes with the tag
                byte[] b = new byte[]{66, 101, 109, 104, 97, 96, 36, 112, 107, 36, 116, 104, 101, 125, 36, 114, 109, 96, 97, 107};
                // The cast back to byte keeps only the low 8 bits of each XOR result. The array is
                // newly allocated on every call, so repeated calls never apply the XOR twice.
                for (int i = 0; i < b.length; i++) {
                    b[i] = (byte) (b[i] ^ tag);
                }
                // An unsupported-charset exception from this constructor is caught below, and the
                // method then returns null.
                return new String(b, "UTF-8");
            }
            t = null;
        } catch (Exception e2) {
            return t;
        }
        return t;
    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
        // The cast holds only if the TextureView's parent in the layout is a LinearLayout; any
        // other parent type throws ClassCastException here.
        LayoutParams videoViewLayoutParams = (LayoutParams) videoView.getLayoutParams();

        // The reported video width and height are ignored. The height is set to the view's current
        // on-screen width, so the video area stays square whatever the video's aspect ratio.
        videoViewLayoutParams.height = videoView.getWidth();
        videoView.setLayoutParams(videoViewLayoutParams);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
    {
        if (offsets != null) {
            for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                try {
                    labels.set(293678127 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (293678127 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[293678126] + 293678126);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(293678126) + colIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (offsets != null) {
            for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                try {
                    labels.set(293678127 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (293678127 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[293678126] + 293678126);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(293678126) + colIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (offsets != null) {
            for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                try {
                    labels.set(293678127 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (293678127 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[293678126] + 293678126);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(293678126) + colIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // Releases a player left from an earlier surface before creating a new one, so an old
        // player is never left holding its resources.
        if (player != null)
        {
            player.release();
            player = null;
        }

        // MediaPlayer renders into a Surface, so the SurfaceTexture is wrapped in one.
        Surface videoSurface = new Surface(surface);

        player = new MediaPlayer();

        try
        {
            player.setDataSource(getContext(), Uri.parse(videoPath));
            player.setSurface(videoSurface);
            // prepare() is synchronous and blocks the calling thread until the source is ready.
            // Looping, the size listener and start are set after it succeeds.
            player.prepare();
            player.setLooping(true);
            player.setOnVideoSizeChangedListener(this);
            player.start();
        }
        catch (IOException e)
        {
            // On IOException the player stays assigned but unprepared. It is released later by
            // onSurfaceTextureDestroyed or by the next availability callback. getMessage(516)
            // supplies the log text.
            Log.e(TAG, getMessage(516), e);
        }
        // The Surface wrapper is released on both the success and the failure path. The
        // SurfaceTexture it wraps remains owned by the TextureView.
        videoSurface.release();
    }

    /**
     * Nothing is done on resize; the player keeps rendering to the same texture.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
    {
    }

    /**
     * The player is released here, and returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
    {
        // Nulling the field after release keeps onSurfaceTextureAvailable from releasing the same
        // player a second time.
        if (player != null)
        {
            player.release();
            player = null;
        }
        return true;
    }

    /**
     * Called for each new frame. No per-frame work is needed here.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface)
    {
    }
}
