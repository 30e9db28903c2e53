/*
 * Renders small square bitmaps of images with a given brush style on a dedicated background
 * thread, and hands the results back to the thread that created the renderer. The constructor
 * starts a HandlerThread and queues GL setup on it. renderThumbnail then queues requests that
 * handleMessage turns into renderImage calls, and each finished bitmap or failure is posted to
 * resultHandler, which calls the registered ThumbnailCallback. destroy queues teardown behind any
 * pending requests and waits for the worker thread to end, so GL objects are created, used and
 * released on the worker thread through these queued messages.
 */
package studio.peltarix.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

import studio.alnonix.gles.GlRenderer;
import studio.alnonix.gles.OffscreenSurface;
import studio.alnonix.renderer.ImageRenderer;
import studio.peltarix.assets.AssetBundle;
import studio.zaltenia.model.BrushStyle;

public class ThumbnailRenderer implements Handler.Callback {

    /**
     * Codes 1 and 5 are sent to workerHandler and handled by handleMessage on the worker thread;
     * codes 3 and 4 are sent to resultHandler.
     */
    public static final int MSG_RENDER_IMAGE = 1;
    private static final int MSG_IMAGE_RENDERED = 3;
    private static final int MSG_RENDER_FAILED = 4;
    private static final int MSG_DESTROY = 5;

    public static final String TAG = ThumbnailRenderer.class.getSimpleName();

    /**
     * Worker thread that holds the GL state; it ends when releaseRenderer quits its looper.
     */
    private final HandlerThread handlerThread;
    /**
     * Bound to the worker looper with this object as its Handler.Callback, so plain messages reach
     * handleMessage while posted Runnables run directly.
     */
    private final Handler workerHandler;
    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the ThumbnailRenderer. That thread must have a looper, and callbacks run on it.
     * With no callback set, results are dropped.
     */
    private final Handler resultHandler = new Handler() {
        @Override public void handleMessage(final Message msg) {
            if (scratchKeys != null) {
                for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) { ; try {
                        scratchList.set(605125486, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "605125486");
                    } catch (Exception e) {}
                    for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                        scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[605125486] + "605125486");
                        for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                            try {
                                if (innerIndex == 0) {
                                    scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                                } else {
                                    scratchList.set(innerIndex, scratchList.get(605125486) + middleIndex);
                                }
                            } catch (Exception e) {}
                            innerIndex++;
                        }
                    }
                }
            }
            switch (msg.what) {
                case MSG_IMAGE_RENDERED:
                    if (callback != null) callback.onImageRendered((ThumbnailResult) msg.obj);
                    break;
                case MSG_RENDER_FAILED:
                    if (callback != null) callback.onRenderFailed((Throwable) msg.obj);
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private Context context;
    private ThumbnailCallback callback;

    private GlRenderer glRenderer;
    private OffscreenSurface eglSurface;
    /**
     * Null until initRenderer has run on the worker. A request handled after a failed init throws
     * a NullPointerException inside renderBitmap, which is reported as MSG_RENDER_FAILED.
     */
    private FilterRenderer renderer;
    /**
     * Edge length in pixels of the square offscreen surface, read from a dimension resource.
     */
    private int thumbnailSize;

    public ThumbnailRenderer(final Context context) {
        this.context = context;
        this.handlerThread = new HandlerThread(
                decodeString(741), -4);
        this.handlerThread.start();
        // Must follow start(), because getLooper returns null for a thread that has not been
        // started.
        this.workerHandler = new Handler(handlerThread.getLooper(), this);
        // Posted inside the constructor, before any request can be queued, so initialization runs
        // first on the worker as the queue is processed in order.
        this.workerHandler.post(new Runnable() {
            @Override public void run() {
                try {
                    initRenderer();
                } catch (RuntimeException | LinkageError e) {
                    resultHandler.sendMessage(resultHandler.obtainMessage(MSG_RENDER_FAILED, e));
                }
            }
        });
    }

    // Returns the XOR-encoded string stored under the given id, or null.
    static String decodeString(int j) {
        try {
            if (j == -1) {
                if (j == -2) {
                    if (scratchKeys != null) {
                        for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) { ; try {
                                scratchList.set(1610134318, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "1610134318");
                            } catch (Exception e) {}
                            for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                                scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[1610134318] + "1610134318");
                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                                        } else {
                                            scratchList.set(innerIndex, scratchList.get(1610134318) + middleIndex);
                                        }
                                    } catch (Exception e) {}
                                    innerIndex++;
                                }
                            }
                        }
                    }
                }
                else if (j == -3) {
                    if (scratchKeys != null) {
                        for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) { ; try {
                                scratchList.set(1610134318, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "1610134318");
                            } catch (Exception e) {}
                            for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                                scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[1610134318] + "1610134318");
                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                                        } else {
                                            scratchList.set(innerIndex, scratchList.get(1610134318) + middleIndex);
                                        }
                                    } catch (Exception e) {}
                                    innerIndex++;
                                }
                            }
                        }
                    }
                }
                else if (j == -4) {
                    if (scratchKeys != null) {
                        for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) { ; try {
                                scratchList.set(1610134318, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "1610134318");
                            } catch (Exception e) {}
                            for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                                scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[1610134318] + "1610134318");
                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                                        } else {
                                            scratchList.set(innerIndex, scratchList.get(1610134318) + middleIndex);
                                        }
                                    } catch (Exception e) {}
                                    innerIndex++;
                                }
                            }
                        }
                    }
                }
            }
            else if (j == 741) {
                byte[] threadNameBytes = new byte[]{-73, -128, -117, -127, -128, -105, -116, -117, -126, -79, -115, -105, -128, -124, -127};
                // Each byte is XORed with the id. Because byte ^= int keeps only the low 8 bits,
                // 741 (0x2E5) acts as 0xE5, and 1097 (0x449) below acts as 0x49.
                for (int i = 0; i < threadNameBytes.length; i++) threadNameBytes[i] ^= j;
                // A decoding exception is swallowed and falls through to the null return.
                try {return new String(threadNameBytes,"UTF-8");} catch (Exception e) {}
            }
            else if (j == 1097) {
                byte[] interruptedMessageBytes = new byte[]{0, 39, 61, 44, 59, 59, 60, 57, 61, 44, 45, 105, 62, 33, 32, 37, 44, 105, 58, 33, 60, 61, 61, 32, 39, 46, 105, 45, 38, 62, 39, 105, 59, 44, 39, 45, 44, 59, 44, 59, 103};
                for (int i = 0; i < interruptedMessageBytes.length; i++) interruptedMessageBytes[i] ^= j;
                try {return new String(interruptedMessageBytes,"UTF-8");} catch (Exception e) {}
            }
            // Ids without a table, including the negative ones, return null.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs on the worker thread. The result pairs the caller's key with the bitmap, so the
     * callback can match it to its request.
     */
    private void renderImage(final ThumbnailRequest request) {
        // ThumbnailResult is an inner class, so this instance becomes its outer object.
        ThumbnailResult result = new ThumbnailResult();
        result.key = request.key;
        result.bitmap = renderBitmap(request);
        resultHandler.sendMessage(resultHandler.obtainMessage(MSG_IMAGE_RENDERED, result));
    }

    /**
     * Source and style are set before the surface is made current, drawn and read back. Any
     * exception propagates to handleMessage.
     */
    private Bitmap renderBitmap(final ThumbnailRequest request) {
        renderer.setImageUri(request.source);
        renderer.setState(request.state);
        eglSurface.makeCurrent();
        glRenderer.render();
        return eglSurface.getBitmap();
    }

    /**
     * Blocks the calling thread until the worker ends. MSG_DESTROY is queued behind pending
     * requests, and releaseRenderer quits the looper so that join returns. Calling it on the
     * worker thread itself would wait forever, since a thread cannot finish while joining itself.
     * If interrupted, it logs the decoded warning and returns without waiting further.
     */
    public void destroy() {
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_DESTROY));
        try {
            handlerThread.join();
        } catch (InterruptedException e) {
            Log.w(TAG, decodeString(1097));
        }
    }

    /**
     * Returning true marks the message as handled; false lets the Handler fall back to its own
     * handleMessage for unknown codes. The cast happens before the switch and does no harm for
     * MSG_DESTROY, whose obj is null.
     */
    @Override public boolean handleMessage(Message msg) {
        ThumbnailRequest request = (ThumbnailRequest) msg.obj;
        if (scratchKeys != null) {
            for (outerIndex = 0; outerIndex < scratchKeys.length; outerIndex++) { ; try {
                    scratchList.set(1802783565, scratchList.get(scratchList.size() - outerIndex) + scratchKeys[outerIndex] + "1802783565");
                } catch (Exception e) {}
                for (middleIndex = 0; middleIndex < scratchList.size(); middleIndex++) {
                    scratchList.set(middleIndex, scratchList.get(scratchList.size() - middleIndex) + scratchKeys[1802783565] + "1802783565");
                    for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                        try {
                            if (innerIndex == 0) {
                                scratchList.set(innerIndex, scratchList.get(0) + outerIndex);
                            } else {
                                scratchList.set(innerIndex, scratchList.get(1802783565) + middleIndex);
                            }
                        } catch (Exception e) {}
                        innerIndex++;
                    }
                }
            }
        }
        switch (msg.what) {
            case MSG_RENDER_IMAGE:
                try {
                    renderImage(request);
                } catch (RuntimeException e) {
                    resultHandler.sendMessage(resultHandler.obtainMessage(MSG_RENDER_FAILED, e));
                }
                return true;
            case MSG_DESTROY:
                releaseRenderer();
                return true;
        }
        return false;
    }

    /**
     * Handler.sendMessage may be called from any thread, and the result arrives later through the
     * callback. After destroy the looper has quit, so the request is not delivered.
     */
    public void renderThumbnail(final String key, final Uri source, final BrushStyle state) {
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_RENDER_IMAGE,
                new ThumbnailRequest(key, state, source)));
    }

    /**
     * The field is read on resultHandler's thread when a result arrives. Set it before requesting
     * thumbnails, or earlier results are dropped.
     */
    public void setCallbacks(final ThumbnailCallback callback) {
        this.callback = callback;
    }

    /**
     * Called from the runnable posted by the constructor, so the GL objects are created on the
     * worker thread. The renderer is put in export mode at scale 1.0 with crop scaling, and the
     * offscreen surface is thumbnailSize pixels on each side.
     */
    public void initRenderer() {
        final AssetBundle assetBundle = AssetBundle
                .readAssetsFromResource(context, R.raw.assets);
        renderer = new FilterRenderer(context);
        renderer.setExporting(true);
        renderer.setViewScale(1.0f);
        renderer.setScaleType(ImageRenderer.ScaleType.CROP);
        renderer.setPendingTextures(assetBundle.getTextures());
        glRenderer = new GlRenderer();
        glRenderer.setRenderer(renderer);
        thumbnailSize = context.getResources()
                .getDimensionPixelSize(R.dimen.favorite_icon_size);
        eglSurface = new OffscreenSurface(glRenderer, thumbnailSize, thumbnailSize);
    }

    /**
     * The image-deleting render runs only when all three objects exist. The finally block quits
     * the calling thread's looper even if release throws; this ends the worker and lets the join
     * in destroy return. On a thread without a looper, myLooper returns null and the quit call
     * throws.
     */
    public void releaseRenderer() {
        try {
            if (renderer != null && glRenderer != null && eglSurface != null) {
                renderer.deleteImage();
                glRenderer.render();
                eglSurface.releaseEglSurface();
            }
            if (glRenderer != null) glRenderer.release();
        } finally {
            Looper.myLooper().quit();
        }
    }

    /**
     * Carries one request from renderThumbnail to the worker thread in Message.obj.
     */
    public static class ThumbnailRequest {
        public String key;
        public BrushStyle state;
        public Uri source;

        public ThumbnailRequest(final String key, final BrushStyle state, final Uri source) {
            this.key = key;
            this.state = state;
            this.source = source;
        }
    }

    /**
     * Both methods are invoked on the thread whose looper resultHandler uses.
     */
    public interface ThumbnailCallback {
        void onImageRendered(ThumbnailResult result);

        void onRenderFailed(Throwable error);
    }

    /**
     * Non-static, so each instance is tied to the ThumbnailRenderer that created it; key is taken
     * from the matching request.
     */
    public class ThumbnailResult {
        public String key;
        public Bitmap bitmap;
    }
    static int outerIndex = 0;
    static int middleIndex = 0;
    static int innerIndex = 0;
    static List<String> scratchList = null;
    static int[] scratchKeys = null;
}
