/*
 * Displays a source bitmap fitted and centred in the view and lets the user work on it in three
 * modes: moving, scaling and rotating an overlay bitmap (PREVIEW), painting or erasing a mask with
 * a pannable and zoomable view (EDIT), and sampling a pixel colour (COLOR). setOrignBitmap must
 * run first, because it creates the working copy, the mask and its canvases. The first onDraw
 * after that allocates the screen-sized buffers and the fitted size. Each frame composites, in
 * order, the working copy, the overlay, the original pixels kept by the mask, and cleared
 * letterbox bands. postimg, saveImgToSdCard and share repeat that composition in source-bitmap
 * pixels through the inverse of imageMatrix.
 */
package velleren.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.SignInListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.Posted;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ZoomView extends View {
    /**
     * Minimum movement in mask-bitmap pixels, along either axis, before touch_move adds another
     * curve segment to the stroke.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Gesture states shared by mode (overlay gestures in PREVIEW) and modeErase (view pan and zoom
     * in EDIT).
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    boolean showMask;
    Mode viewMode = Mode.PREVIEW;

    /**
     * Screen-sized offscreen buffer that onDraw builds each frame and then copies onto the real
     * canvas.
     */
    Bitmap displayBitmap;

    Bitmap overBitmap;
    /**
     * Draws into srbBitmap, the working copy of the source. setModeEditMask bakes the overlay in
     * through it, and setModePreview paints the original back over it.
     */
    Canvas srbCanvas;
    Canvas displayCanvas;
    boolean resized;
    boolean clean;
    Paint overPaint;
    Bitmap scaledBitmap;
    private Bitmap colorCross;
    Matrix editMatrix = new Matrix();
    private boolean isText;

    /**
     * fullMaskBitmap is in source-bitmap pixels, while screenMaskBitmap is in view pixels and
     * holds the original image already cut by the mask.
     */
    private Canvas fullMaskCanvas;
    private Bitmap fullMaskBitmap;
    private Bitmap screenMaskBitmap;
    private Canvas screenMaskCanvas;
    /**
     * Screen position of the last ACTION_DOWN in EDIT mode. It is cleared when a pinch starts, so
     * lifting the fingers after a pinch does not stamp a dot.
     */
    float[] erasePoint;
    private Path mPath;
    private float mX, mY;
    private int xCanvas;
    private int yCanvas;
    private Bitmap srbBitmap;
    private Bitmap orignBitmap;
    /**
     * Overlay tint and sampled colour. It starts as opaque black.
     */
    private int colorLabel = 0xFF000000;
    private boolean isInit = false;   // true after init()
    private boolean isColorCheck;
    private Bitmap tmpOver;
    private boolean toSkip = true;   // false after setOrignBitmap()
    float[] pointerCoords = null;
    float[] erasePointerCoords = null;
    float startRotation = 0;
    float startRotationErase = 0;
    float currentRotation = 0;
    float lastRotation = 0;
    /**
     * Maps source-bitmap pixels to view pixels. drawZoom rebuilds it on every frame, so touch
     * handlers read the value from the last draw.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * matrix places the overlay on screen in PREVIEW, and matrixErase is the EDIT-mode pan and
     * zoom applied to the fitted image rectangle.
     */
    private Matrix matrix = new Matrix();
    private Matrix matrixErase = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private Matrix savedMatrixErase = new Matrix();
    private float scale = 0;
    private float newDist = 0;
    private String TAG = getClass().getSimpleName();
    private int mode = NONE;
    private int modeErase = NONE;
    private PointF start = new PointF();
    private PointF startErase = new PointF();
    private PointF mid = new PointF();
    private PointF midErase = new PointF();
    float startSpacing = 1f;
    float startSpacingErase = 1f;
    float zoomScale = 1;
    float eraseScale = 0;
    float[] matrixValues = new float[16];
    /**
     * Letterbox bands around the fitted image, in view pixels. onDraw clears them so nothing shows
     * outside the image.
     */
    Rect topRect = new Rect();
    Rect bottomRect = new Rect();
    Rect leftRect = new Rect();
    Rect rightRect = new Rect();
    /**
     * COLOR-mode finger position in view pixels. It is set to (-1, -1) after the finger lifts.
     */
    float[] touchPoint = new float[2];
    /**
     * fitWidth and fitHeight are the size of the source image once fitted into the view by resize.
     * lastX and lastY hold the previous EDIT-mode touch position.
     */
    int lastX, lastY, curX, curY, fitWidth, fitHeight;
    /**
     * Holds the current stroke path. touch_move draws every path in it and then leaves only mPath
     * in it.
     */
    private LinkedList<Path> paths = new LinkedList<Path>();

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomView(Context context) {
        super(context);
    }

    /**
     * Converts dp to pixels with the system display density. For example, 10 dp at density 3 gives
     * 30 px.
     */
    public static float dpToPx(int dp) {
        Resources r = Resources.getSystem();
        return dp * r.getDisplayMetrics().density;
    }

    /**
     * Builds imageMatrix so that the whole srbBitmap fills the fitted rectangle, and draws
     * srbBitmap into displayCanvas. In EDIT mode, every corner is first mapped through
     * matrixErase, so the image and its letterbox bands pan and zoom together.
     */
    private void drawZoom(Canvas canvas) {

        Matrix matrix = new Matrix();
        if (viewMode == Mode.EDIT) {
            matrix.set(matrixErase);
        }
        // Corners of the fitted image in view pixels. For a 1080x1920 view and a 2000x1000 source,
        // fitHeight is 540, so the image spans (0,690) to (1080,1230).
        float[] leftMid = {(xCanvas - fitWidth) / 2, canvas.getHeight() / 2 - fitHeight / 2};
        float[] rightMid = {canvas.getWidth() - (xCanvas - fitWidth) / 2, canvas.getHeight() / 2 + fitHeight / 2};
        float[] iv_LL = {0f, 0f};
        float[] iv_LR = {canvas.getWidth(), canvas.getHeight() / 2 - fitHeight / 2};

        float[] iv_RL = {0f, canvas.getHeight() / 2 + fitHeight / 2};
        float[] iv_RR = {canvas.getWidth(), canvas.getHeight()};

        float[] iv_LL1 = {(xCanvas - fitWidth) / 2, canvas.getHeight()};
        float[] iv_RR1 = {canvas.getWidth() - (xCanvas - fitWidth) / 2, canvas.getHeight()};

        matrix.mapPoints(leftMid, leftMid);
        matrix.mapPoints(rightMid, rightMid);
        matrix.mapPoints(iv_LL, iv_LL);
        matrix.mapPoints(iv_LR, iv_LR);

        matrix.mapPoints(iv_RL, iv_RL);
        matrix.mapPoints(iv_RR, iv_RR);
        matrix.mapPoints(iv_LL1, iv_LL1);
        matrix.mapPoints(iv_RR1, iv_RR1);

        // The top band runs from the view's top-left to the image's top edge, and the bottom band
        // runs from the image's bottom edge to the view's bottom-right. The left and right bands
        // cover the side margins, which are zero-wide when the image fills the width.
        topRect.set((int) iv_LL[0], (int) iv_LL[1],
                (int) iv_LR[0], (int) iv_LR[1]);
        bottomRect.set((int) iv_RL[0], (int) iv_RL[1],
                (int) iv_RR[0], (int) iv_RR[1]);
        leftRect.set((int) iv_LL[0], (int) iv_LL[1],
                (int) iv_LL1[0], (int) iv_LL1[1]);
        rightRect.set((int) iv_RR1[0], (int) iv_LL[1],
                (int) iv_RR[0], (int) iv_RR[1]);


        Matrix m3 = new Matrix();
        m3.setTranslate(0, yCanvas / 2 - fitHeight / 2);
        int ww = srbBitmap.getWidth() / xCanvas;
        int left = (int) leftMid[0] * -1;
        float scale = srbBitmap.getWidth() / srbBitmap.getHeight();
        RectF rect = new RectF(0, 0, srbBitmap.getWidth(),
                srbBitmap.getHeight());
        RectF rectLayout = new RectF(leftMid[0], leftMid[1], rightMid[0],
                rightMid[1]);

        // FILL stretches the whole source onto the mapped rectangle. This works because resize
        // already chose a rectangle with the source's aspect ratio.
        imageMatrix.setRectToRect(rect, rectLayout, Matrix.ScaleToFit.FILL);
        displayCanvas.drawBitmap(srbBitmap, imageMatrix, null);
    }


    /**
     * Maps a view-space touch point through matrix (the inverse of imageMatrix in callers) into
     * mask pixels, optionally stamps a filled dot there, and restarts the stroke path at that
     * point.
     */
    private void drawwingStart(float x, float y, float radius, Paint p, Matrix matrix, boolean fill) {

        float[] touchPoint = {x, y};
        matrix.mapPoints(touchPoint, touchPoint);
        if(fill)fullMaskCanvas.drawCircle(touchPoint[0], touchPoint[1], radius, p);
        touch_start(touchPoint[0], touchPoint[1], fullMaskCanvas, p);
    }

    /**
     * Sets up the stroke path and the overlay paint. The SRC_IN colour filter replaces every
     * overlay pixel's colour with colorLabel while keeping that pixel's alpha, so an overlay is
     * shown as a tinted silhouette.
     */
    private synchronized void init() {
        if (!isInit) {
            mPath = new Path();
            paths.add(mPath);
            overPaint = new Paint();
            overPaint.setAntiAlias(true);
            overPaint.setFilterBitmap(true);
            overPaint.setDither(true);
            overPaint.setColor(colorLabel);
            overPaint.setColorFilter(new PorterDuffColorFilter(colorLabel, PorterDuff.Mode.SRC_IN));
            colorCross = AppUtils.getBitmapFromVectorDrawable(getContext(), R.drawable.ic_plus_small);
            isInit = true;
        }
    }

    /**
     * Euclidean distance between two 2D points. For example, (0,0) and (3,4) give 5.
     */
    public static float length(float[] a, float[] b) {
        float x = a[0] - b[0];
        float y = a[1] - b[1];
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the midpoint of the first two pointers, which is the pivot for pinch scaling.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Multiplies a 3x3 matrix, stored row-major in the order Matrix.getValues uses, by a
     * homogeneous 3-vector. With w = 1, result[0] is the mapped x.
     */
    private void multiplayMV(float[] matrix, float[] vector, float[] result) {

        result[0] = matrix[0] * vector[0] + matrix[1] * vector[1] + matrix[2]
                * vector[2];
        result[1] = matrix[3] * vector[0] + matrix[4] * vector[1] + matrix[5]
                * vector[2];
        result[2] = matrix[6] * vector[0] + matrix[7] * vector[1] + matrix[8]
                * vector[2];

    }

    private void recalcZoomImg(Matrix matrix) {
        float[] ll = {0f, yCanvas / 2 - fitHeight / 2};
        float[] rr = {0f, yCanvas - (yCanvas / 2 - fitHeight / 2)};

        matrix.mapPoints(ll, ll);
        matrix.mapPoints(rr, rr);
        Matrix m3 = new Matrix();

        m3.setTranslate(0, yCanvas / 2 - fitHeight / 2);
        int ww = srbBitmap.getWidth() / xCanvas;
        int left = (int) ll[0] * -1 * ww;
        m3.setScale(2, 2);
    }

    /**
     * Recycles each bitmap that is non-null and not already recycled. Null arguments are skipped.
     */
    private void recycler(Bitmap... bitmap) {
        for (Bitmap b : bitmap) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }

    /**
     * Fits the source into the canvas while keeping its aspect ratio. It fits the width first and
     * falls back to fitting the height if the image would be too tall. For example, a 1000x3000
     * source in 1080x1920 first gives fitHeight 3240, which is too tall, so it becomes 1920 with
     * fitWidth 640.
     */
    private void resize(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int b_w = orignBitmap.getWidth();
        int b_h = orignBitmap.getHeight();
        float ratio_width = (float) b_w / width;
        fitHeight = (int) (b_h / ratio_width);
        fitWidth = width;
        if (fitHeight > height) {
            fitHeight = height;
            float ratio_height = (float) b_h / height;
            fitWidth = (int) (b_w / ratio_height);
        }
        recycler(scaledBitmap);
        scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Marks the buffers as sized, so onDraw stops reallocating them until setOrignBitmap
        // resets this flag.
        resized = true;
    }

    /**
     * Angle in degrees (-180 to 180) of the line from pointer 1 to pointer 0. For example, pointer
     * 0 at (100,100) and pointer 1 at (0,0) give 45.
     */
    private float rotation(MotionEvent event) {
        double delta_y = (event.getY(0) - event.getY(1));
        double delta_x = (event.getX(0) - event.getX(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Distance between the first two pointers. Pinch scale is the ratio of this value to its value
     * at ACTION_POINTER_DOWN.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Ignores jitter below TOUCH_TOLERANCE. Each accepted point adds a quadratic curve that ends
     * halfway between the previous and new points, which smooths the stroke. For example, moving
     * from x=10 to x=20 ends the segment at 15 with control point 10. The growing path is redrawn
     * onto the mask on every call.
     */
    private void touch_move(float x, float y, Canvas canvas, Paint p) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
        for (Path path : paths) {
            canvas.drawPath(path, p);
        }
        paths.clear();
        paths.add(mPath);
    }

    /**
     * Starts a fresh stroke at the given point. The canvas and paint parameters are not used here.
     */
    private void touch_start(float x, float y, Canvas canvas, Paint p) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * Closes the stroke at its last point and draws it once more. It then swaps in a new Path, so
     * the next stroke does not extend this one.
     */
    private void touch_up(Canvas canvas, Paint p) {
        mPath.lineTo(mX, mY);
        canvas.drawPath(mPath, p);
        paths.clear();
        mPath = new Path();
        paths.add(mPath);
    }

    /**
     * Restores the overlay that setOverBitmap replaced, but only while both the backup and the
     * current overlay are live bitmaps.
     */
    public void cancelOverBitmap() {
        if (tmpOver != null && !tmpOver.isRecycled()) {
            if (overBitmap != null && !overBitmap.isRecycled()) {
                overBitmap = tmpOver;
                tmpOver = null;
                invalidate();
            }
        }
    }

    /**
     * Recycles every bitmap the view owns without nulling the fields. The view must not be drawn
     * again unless setOrignBitmap installs new bitmaps first.
     */
    public void destroy() {
        recycler(scaledBitmap, displayBitmap, tmpOver, screenMaskBitmap, srbBitmap, orignBitmap, fullMaskBitmap);
    }

    /**
     * Accepts the current overlay by dropping the backup, so a later cancelOverBitmap has nothing
     * to restore.
     */
    public void doneOverBitmap() {
        if (tmpOver != null && !tmpOver.isRecycled()) {
            tmpOver = null;
            invalidate();
        }
    }

    public int getColorLabel() {
        return colorLabel;
    }

    public Bitmap getFullMaskBitmap() {
        return fullMaskBitmap;
    }

    /**
     * Overlay opacity, 0 to 255, as set on overPaint.
     */
    public int getOpacityLabel() {
        return overPaint.getAlpha();
    }

    /**
     * Draws nothing of its own until setOrignBitmap clears toSkip. After that, each frame rebuilds
     * displayBitmap from the working copy, the optional colour probe and overlay, and the masked
     * original. It then clears the letterbox and copies the result to the screen.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (toSkip) {
            super.onDraw(canvas);
        } else {
            // The buffers match the canvas size and are allocated only on the first draw after
            // setOrignBitmap.
            if (!resized) {
                xCanvas = canvas.getWidth();
                yCanvas = canvas.getHeight();
                displayBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                screenMaskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                screenMaskCanvas = new Canvas(screenMaskBitmap);

                displayCanvas = new Canvas(displayBitmap);
                resize(displayCanvas);
            }
            drawZoom(canvas);
            super.onDraw(canvas);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            Paint eraser = new Paint();
            eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            eraser.setAntiAlias(true);

            if (viewMode == Mode.COLOR) {

                // Draws the crosshair centred on the finger.
                displayCanvas.drawBitmap(colorCross, touchPoint[0] - colorCross.getWidth() / 2, touchPoint[1] - colorCross.getHeight() / 2, null);

                // Maps the finger back into source pixels through the inverse of imageMatrix, so
                // the sample comes from orignBitmap and not from the composited screen. The
                // (-1,-1) used after lift fails the bounds test.
                float[] myPoint = touchPoint.clone();
                Matrix inv = new Matrix();
                imageMatrix.invert(inv);
                inv.mapPoints(myPoint, myPoint);
                System.out.println(myPoint[0] + ";" + myPoint[1]);
                if(myPoint[0]>0&&myPoint[1]>0&&myPoint[0]<orignBitmap.getWidth()&&myPoint[1]<orignBitmap.getHeight()) {
                    int pixel = orignBitmap.getPixel((int) myPoint[0], (int) myPoint[1]);

                    Paint color = new Paint();
                    color.setColor(pixel);
                    // Passes false so that no further redraw is requested from inside onDraw.
                    setColorLabel(pixel, false);
                    color.setAntiAlias(true);
                    float radius = AppUtils.dpToPx(20);
                    // The swatch is drawn at distance h from the finger, above it by default, and
                    // below it if it would reach above the image's top edge. With a 48 px cross
                    // and density 3, the radius is 60 and h is 144. A touch at y=700 with the top
                    // at 690 puts the swatch at y=844.
                    float w = colorCross.getWidth() / 2f + radius * 2;
                    float h = colorCross.getHeight() / 2f + radius * 2;
                    if (touchPoint[1] - h < yCanvas / 2 - fitHeight / 2) {
                        displayCanvas.drawCircle(touchPoint[0], touchPoint[1] + h, radius, color);
                    } else {
                        displayCanvas.drawCircle(touchPoint[0], touchPoint[1] - h, radius, color);
                    }
                }
            }

            // In EDIT mode the overlay is not drawn here, because setModeEditMask has already
            // baked it into srbBitmap.
            if (viewMode != Mode.EDIT) {
                if (isText)
                    displayCanvas.drawBitmap(overBitmap, matrix, overPaint);

            }
            // Paints the original through imageMatrix, then applies DST_IN with the mask, keeping
            // original pixels only where the mask has alpha. That restores the original on top of
            // the overlay in masked areas.
            screenMaskCanvas.drawBitmap(orignBitmap, imageMatrix, paint);
            Paint drawMask = new Paint();
            drawMask.setAntiAlias(true);
            drawMask.setFilterBitmap(true);
            drawMask.setDither(true);
            drawMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            screenMaskCanvas.drawBitmap(fullMaskBitmap, imageMatrix, drawMask);
            // Tints the masked area at low alpha so the user can see the mask.
            if (showMask) {
                Paint p = new Paint();
                p.setAlpha(50);
                screenMaskCanvas.drawBitmap(fullMaskBitmap, imageMatrix, p);
            }
            displayCanvas.drawBitmap(screenMaskBitmap, 0, 0, paint);
            // CLEAR paint makes the letterbox bands transparent in displayBitmap.
            displayCanvas.drawRect(topRect, eraser);
            displayCanvas.drawRect(bottomRect, eraser);
            displayCanvas.drawRect(leftRect, eraser);
            displayCanvas.drawRect(rightRect, eraser);
            canvas.drawBitmap(displayBitmap, new Matrix(), paint);
        }
    }

    /**
     * Always consumes the event. EDIT mode paints the mask and pans or zooms matrixErase. PREVIEW
     * mode moves the overlay through matrix, and COLOR mode tracks touchPoint.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewMode == Mode.EDIT) {
            // The brush is 10 dp on screen. Mapping (0,0) and (0,pp) through the inverse of
            // imageMatrix converts that to mask pixels. For example, pp=30 with the image shown at
            // half size gives a radius of 60 and a stroke width of 120, so the brush keeps its
            // screen size at any zoom.
            float pp = dpToPx(10);
            System.out.println("PP:" + pp);
            Paint p2 = new Paint();
            p2.setColor(0xFFFF0000);
            p2.setStyle(Paint.Style.FILL);
            p2.setAntiAlias(true);
            p2.setDither(true);
            Matrix invert = new Matrix();
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setDither(true);
            p.setColor(0xFFFF0000);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setStrokeCap(Paint.Cap.ROUND);

            imageMatrix.invert(invert);
            float[] center = {0f, 0f};
            float[] circlePoint2 = {0f, pp};
            invert.mapPoints(center, center);
            invert.mapPoints(circlePoint2, circlePoint2);
            float radius = length(center, circlePoint2);
            p.setStrokeWidth(radius * 2);
            // With clean set, strokes paint opaque red into the mask, which reveals the original.
            // Otherwise, SRC with a transparent colour overwrites the mask with alpha 0, which
            // erases it.
            if(clean){
                p.setColor(0xFFFF0000);
                p2.setColor(0xFFFF0000);
            }else{
                p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                p.setColor(0x00000000);
                p2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                p2.setColor(0x00000000);
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Saves matrixErase as the baseline for a pan or pinch and starts a stroke at the
                // touch point without stamping a dot.
                case MotionEvent.ACTION_DOWN:
                    savedMatrixErase.set(matrixErase);
                    startErase.set(event.getX(), event.getY());
                    modeErase = DRAG;
                    erasePointerCoords = null;
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    erasePoint = new float[]{event.getX(), event.getY()};
                    drawwingStart(event.getX(), event.getY(),radius,p,invert, false);
                    invalidate();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // The pinch starts only if the fingers are more than 10 px apart. Otherwise
                    // modeErase stays DRAG, and the second finger pans the view.
                    startSpacingErase = spacing(event);
                    if (startSpacingErase > 10f) {
                        savedMatrixErase.set(matrixErase);
                        midPoint(midErase, event);
                        modeErase = ZOOM;
                    }
                    erasePointerCoords = new float[4];
                    erasePointerCoords[0] = event.getX(0);
                    erasePointerCoords[1] = event.getX(1);
                    erasePointerCoords[2] = event.getY(0);
                    erasePointerCoords[3] = event.getY(1);
                    startRotationErase = rotation(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // erasePoint survives only if no pinch happened. In that case a dot is stamped
                    // at the down point, so a plain tap still marks the mask, and the stroke is
                    // finished.
                    if (erasePoint != null){
                        drawwingStart(erasePoint[0], erasePoint[1],radius,p2,invert, true);
                        touch_up(fullMaskCanvas, p);
                        invalidate();
                    }
                    erasePointerCoords = null;
                    if (event.getPointerCount() == 1) {
                    }

                    // When one of two fingers lifts, tracking continues from the finger that
                    // remains.
                    if (event.getPointerCount() > 1) {
                        if (event.getActionIndex() == 0) {
                            lastX = (int) event.getX(1);
                            lastY = (int) event.getY(1);
                        }
                        if (event.getActionIndex() == 1) {
                            lastX = (int) event.getX(0);
                            lastY = (int) event.getY(0);
                        }
                    }
                    modeErase = NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance is measured in mask pixels between consecutive events. The stroke
                    // extends only when one event moves more than 10 mask pixels from the previous
                    // one.
                    if (event.getPointerCount() == 1) {

                        curX = (int) event.getX();
                        curY = (int) event.getY();
                        float[] ls = {lastX, lastY};
                        float[] cs = {curX, curY};
                        imageMatrix.invert(invert);
                        invert.mapPoints(ls, ls);
                        invert.mapPoints(cs, cs);

                        float length = length(ls, cs);
                        if (length > 10) {
                            touch_move(cs[0], cs[1], fullMaskCanvas, p);
                        }
                        lastX = curX;
                        lastY = curY;
                    } else if (modeErase == DRAG) {
                        matrixErase.set(savedMatrixErase);
                        matrixErase.postTranslate(event.getX() - startErase.x, event.getY() - startErase.y);
                    } else if (modeErase == ZOOM) {
                        // Rebuilds matrixErase from the saved baseline, applies the pinch scale
                        // about the midpoint, and then clamps the view so the image cannot slide
                        // away from the view's edges.
                        if (event.getPointerCount() == 2) {
                            erasePoint = null;
                            float newDist = spacing(event);
                            matrixErase.set(savedMatrixErase);
                            boolean onlyMove = true;
                            float[] m = new float[9];
                            float[] ll = {0f, yCanvas / 2, 1f};
                            float[] rr = {xCanvas, yCanvas / 2, 1f};

                            if (newDist > 10f) {
                                eraseScale = newDist / startSpacingErase;
                                matrixErase.postScale(eraseScale, eraseScale, midErase.x, midErase.y);
                                matrixErase.getValues(m);
                                // never zoom out below the original size
                                if (Float.compare(m[0] - 1, 0) < 0) {
                                    m[0] = 1;
                                    m[2] = 0;
                                    m[4] = 1;
                                    matrixErase.setValues(m);
                                    onlyMove = false;
                                }
                            }
                            // Panning during a pinch follows the first pointer relative to
                            // startErase. It is skipped when the scale was just reset to 1.
                            if (onlyMove) {
                                matrixErase.postTranslate(event.getX() - startErase.x, event.getY() - startErase.y);
                                matrixErase.getValues(m);
                            }
                            matrixErase.getValues(m);
                            multiplayMV(m, ll, ll);
                            // If the image's left edge has moved right of the view's left edge,
                            // the x translation is set to 0.
                            if (ll[0] > 0) {
                                m[2] = 0f;
                                matrixErase.setValues(m);
                            }
                            multiplayMV(m, rr, rr);
                            float[] distRight = {xCanvas, yCanvas / 2};
                            matrixErase.mapVectors(distRight);
                            float s = yCanvas / 2 - fitHeight / 2;
                            float e = yCanvas - (yCanvas / 2 - fitHeight / 2);

                            // keep the bitmap's top and bottom edges inside the view
                            float[] endBitmapS = {0f, yCanvas / 2 - fitHeight / 2};
                            float[] endBitmapE = {0f, yCanvas - (yCanvas / 2 - fitHeight / 2)};
                            matrixErase.mapPoints(endBitmapS);
                            matrixErase.mapPoints(endBitmapE);

                            // s and e are the fitted image's top and bottom in view pixels. With
                            // yCanvas 1920 and fitHeight 540, s=690 and e=1230. A mapped top at
                            // 880 is shifted up by 190.
                            if (endBitmapS[1] > s) {
                                m[5] -= (endBitmapS[1] - s);
                                matrixErase.setValues(m);

                            }
                            if (endBitmapE[1] < e) {
                                m[5] += (e - endBitmapE[1]);
                                matrixErase.setValues(m);
                            }

                            // Sets the x translation so the right edge lands exactly on xCanvas,
                            // because sx*xCanvas + tx equals xCanvas. At scale 2 with xCanvas
                            // 1080, tx becomes -1080.
                            if (rr[0] < xCanvas) {
                                m[2] = -(m[0] * xCanvas - xCanvas);
                                matrixErase.setValues(m);
                            }
                            recalcZoomImg(matrixErase);
                        }
                    }
                    invalidate();
                    break;
            }
        } else {
            if (viewMode == Mode.PREVIEW)
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Each drag or pinch restarts from savedMatrix, so deltas are measured
                        // from gesture start and do not accumulate.
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());
                        mode = DRAG;
                        pointerCoords = null;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = spacing(event);
                        if (startSpacing > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);
                            mode = ZOOM;
                        }
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        startRotation = rotation(event);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        pointerCoords = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                        } else if (mode == ZOOM) {
                            if (event.getPointerCount() == 2) {
                                float newDist = spacing(event);
                                matrix.set(savedMatrix);

                                if (newDist > 10f) {
                                    float newScale = newDist / startSpacing;
                                    matrix.postScale(newScale, newScale, mid.x, mid.y);
                                }
                                // Rotates by the change in finger angle since the pinch began,
                                // about the view centre. For example, a start of 45° and a current
                                // 60° rotate the overlay by 15°.
                                if (pointerCoords != null) {
                                    currentRotation = rotation(event);
                                    matrix.postRotate(currentRotation - startRotation, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
                                }
                            }
                        }
                        break;
                }
            if (viewMode == Mode.COLOR) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // The probe follows the finger while it is down and is moved to (-1,-1)
                        // when it lifts, so no colour is sampled then.
                        touchPoint[0] = event.getX();
                        touchPoint[1] = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchPoint[0] = -1f;
                        touchPoint[1] = -1f;
                        break;
                }
            }

            invalidate();
        }
        return true;
    }

    /**
     * The export copies srbBitmap and places the overlay there with inverse(imageMatrix) preConcat
     * matrix. That maps the overlay to the screen first and then from the screen into bitmap
     * pixels. The screen mask goes back through the same inverse combined with matrixErase. Any
     * exception in this method is reported with a toast.
     */
    public void postimg(Activity activity) {
        // Composes the overlay through the inverse of imageMatrix combined with matrix, which
        // takes overlay pixels to screen and then to source pixels. The masked screen layer is
        // composed the same way with matrixErase.
        try {
            Bitmap bmp = Bitmap.createBitmap(srbBitmap);
            Canvas finBitmap = new Canvas(bmp);
            Matrix m = new Matrix();

            Paint overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setDither(true);
            overlayPaint.setColor(colorLabel);
            imageMatrix.invert(m);
            m.preConcat(matrix);
            finBitmap.drawBitmap(overBitmap, m, overPaint);
            imageMatrix.invert(m);
            m.preConcat(matrixErase);
            finBitmap.drawBitmap(screenMaskBitmap, m, overlayPaint);

            // Inserts a JPEG entry into the shared MediaStore images collection and writes the
            // composite at quality 100.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            OutputStream sOut = getContext().getContentResolver().openOutputStream(uri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, sOut);
            sOut.close();
            final SharedPreference_Book sp = new SharedPreference_Book();
            // A signed-in user gets an upload named after the last path segment of the new
            // MediaStore URI. The bitmap goes to the upload task, so it is not recycled on this
            // branch.
            if (sp.isSignIn(getContext())) {
                String s = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
                new Posted.uploadonserver(activity, bmp,s).execute();
            } else {
                // Otherwise the user gets a snackbar whose OK action starts sign-in with a
                // blocking progress dialog.
                Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                        .setAction("OK", new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.MyTheme1);
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                MainAbblabbActivity.identityManager.signInOrSignUp(activity, new SignInHandler(new SignInListener() {
                                    @Override
                                    public void onSignedIn(Activity act, IdentityProvider provider) {
                                        progressDialog.dismiss();
                                        IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                        // After sign-in, the login flag and user name are stored
                                        // locally before the remote user record is written.
                                        sp.storeIsLoggedIn(ZoomView.this.getContext(), true);
                                        sp.storeUserName(ZoomView.this.getContext(), identityProfile.getUserName());
                                        try {
                                            AmazonDynamoDBAsyncClient client = MyApp.clientManager.getAddb();
                                            PutItemRequest itemRequest = new PutItemRequest();
                                            itemRequest.setTableName("Users");
                                            Map<String, AttributeValue> item = new HashMap<>();

                                            item.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                            item.put("installation", new AttributeValue().withN("0"));
                                            itemRequest.setItem(item);
                                            // The condition makes DynamoDB reject the put when an
                                            // item with this key already has user_name, so an
                                            // existing record is not reset. Failures of this put
                                            // are ignored.
                                            itemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                            client.putItemAsync(itemRequest, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                @Override
                                                public void onError(Exception e) {

                                                }

                                                @Override
                                                public void onSuccess(PutItemRequest putItemRequest, PutItemResult putItemResult) {

                                                }
                                            });
                                        } catch (Exception e) {

                                        }

                                    }

                                    @Override
                                    public void onSignInFailed(String text) {
                                        progressDialog.dismiss();
                                        Toast.makeText(ZoomView.this.getContext(), text, Toast.LENGTH_SHORT).show();

                                    }
                                }));
                            }
                        })
                        .setActionTextColor(getResources().getColor(R.color.colorAccent))
                        .show();
                // Recycled only on the not-signed-in branch, because the upload task still holds
                // the bitmap on the other branch.
                bmp.recycle();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "Could not save the image", Toast.LENGTH_SHORT).show();

        }
    }

    public void saveImgToSdCard(String filename) {

        // Nothing is saved until an overlay has been set. The composition matches postimg.
        if (overBitmap != null) {
            Bitmap bmp = Bitmap.createBitmap(srbBitmap);
            Canvas finBitmap = new Canvas(bmp);
            Matrix m = new Matrix();

            Paint overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setDither(true);
            overlayPaint.setColor(colorLabel);
            imageMatrix.invert(m);
            m.preConcat(matrix);
            finBitmap.drawBitmap(overBitmap, m, overPaint);
            imageMatrix.invert(m);
            m.preConcat(matrixErase);
            finBitmap.drawBitmap(screenMaskBitmap, m, overlayPaint);
            saveSubmission(getContext(), bmp, filename);
            bmp.recycle();
        }
    }

    /**
     * Writes the bitmap as a PNG named filename + ".png" into a folder under external storage,
     * made of the library resource app_name plus "velleren", and creates the folder if needed. The
     * media-scanner broadcast makes the file visible to gallery apps. I/O errors are only printed.
     */
    public void saveSubmission(Context context, Bitmap bitmap, String filename) {

        String root = Environment.getExternalStorageDirectory()
                + File.separator
                + context.getString(com.github.rahatarmanahmed.cpv.R.string.app_name) + "/velleren/";
        try {
            File file1 = new File(root);
            if (!file1.exists()) {
                file1.mkdirs();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(root, filename + ".png");
            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            try {
                // Compresses fully into memory before writing, and closes the file stream even if
                // compression or writing throws.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses whether EDIT strokes add to the mask (true) or erase it (false). setModeEditMask
     * sets it to true.
     */
    public void setClean(boolean clean) {
        this.clean = clean;
    }

    public void setColorLabel(int selectedColor) {
        setColorLabel(selectedColor, true);
    }

    /**
     * Recolours the overlay through the SRC_IN filter, which also applies to exports because they
     * draw with overPaint.
     */
    public void setColorLabel(int selectedColor, boolean isRedraw) {
        colorLabel = selectedColor;
        overPaint.setColorFilter(new PorterDuffColorFilter(colorLabel, PorterDuff.Mode.SRC_IN));
        if (isRedraw) {
            invalidate();
        }
    }

    /**
     * setModePreview runs first, so it discards the erase zoom, any baked overlay in srbBitmap and
     * the mask tint before COLOR sampling starts.
     */
    public void setColorMode() {

        setModePreview();
        viewMode = Mode.COLOR;
    }

    @Override
    public void setForeground(Drawable drawable) {
        super.setForeground(drawable);
    }

    /**
     * An immutable input is replaced by a mutable ARGB_8888 copy. A mutable input is kept by
     * reference, not copied.
     */
    public void setFullMaskBitmap(Bitmap shapeBitmap) {
        if (shapeBitmap.isMutable()) {
            fullMaskBitmap = shapeBitmap;
        } else {
            fullMaskBitmap = shapeBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

    }

    /**
     * editMatrix is the inverse of imageMatrix combined with matrix, which maps overlay pixels to
     * source pixels. The overlay is drawn into srbBitmap so that it zooms with the image in EDIT
     * mode, where onDraw does not draw it separately.
     */
    public void setModeEditMask() {
        viewMode = Mode.EDIT;
        Matrix matrix1 = new Matrix(matrix);
        imageMatrix.invert(editMatrix);
        editMatrix.preConcat(matrix1);

        Paint tmpOverlayPaint = new Paint();
        tmpOverlayPaint.setAntiAlias(true);
        tmpOverlayPaint.setFilterBitmap(true);
        tmpOverlayPaint.setDither(true);
        if (isText) {
            srbCanvas.drawBitmap(overBitmap, editMatrix, overPaint);
        }
        setClean(true);
    }

    /**
     * Resets the EDIT zoom and paints orignBitmap over srbBitmap at (0,0). The two are the same
     * size, so a baked overlay is covered wherever the original is opaque. This needs srbCanvas
     * from setOrignBitmap.
     */
    public void setModePreview() {
        viewMode = Mode.PREVIEW;
        matrixErase.reset();
        srbCanvas.drawBitmap(orignBitmap, 0, 0, null);
        setShowMask(false);
    }

    /**
     * Opacity is 0 (transparent) to 255 (opaque) and applies to both screen and export.
     */
    public void setOpacityLabel(int alpha) {
        overPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * A null input falls back to the launcher icon. A new working copy and a fully transparent
     * mask of the same size are created, so nothing of the original shows over the overlay until
     * the user paints. Clearing resized makes the next onDraw reallocate its buffers.
     */
    public void setOrignBitmap(Bitmap oBitmap) {
        Bitmap quotes = oBitmap;
        if (quotes == null)
            quotes = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        toSkip = false;
        recycler(srbBitmap, fullMaskBitmap);
        orignBitmap = quotes;
        srbBitmap = orignBitmap.copy(Bitmap.Config.ARGB_8888, true);
        srbCanvas = new Canvas(srbBitmap);
        fullMaskBitmap = Bitmap.createBitmap(orignBitmap.getWidth(), orignBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        fullMaskCanvas = new Canvas(fullMaskBitmap);
        resized = false;
        invalidate();
    }


    public void setOverBitmap(Bitmap oBitmap) {
        // Only the first replaced overlay is kept as a backup until doneOverBitmap or
        // cancelOverBitmap clears it.
        if (tmpOver == null)
            tmpOver = overBitmap;
        isText = true;
        overBitmap = oBitmap;
        // Scales each axis on its own so the overlay covers a 180 dp square centred in the view,
        // which does not keep its aspect ratio. For example, a 900x450 overlay at density 3 gets
        // scales 0.6 and 1.2, so it appears as 540x540. Before the first draw xCanvas and yCanvas
        // are 0, so the centre is the origin.
        float xRatio = overBitmap.getWidth() / AppUtils.dpToPx(180);
        float yRatio = overBitmap.getHeight() / AppUtils.dpToPx(180);
        matrix.setTranslate(xCanvas / 2 - (overBitmap.getWidth() / xRatio) / 2, yCanvas / 2 - (overBitmap.getHeight() / yRatio) / 2);
        float[] mm = new float[9];
        matrix.getValues(mm);

        mm[0] = 1f / xRatio;
        mm[4] = 1f / yRatio;
        matrix.setValues(mm);
        invalidate();
    }

    /**
     * Toggles the translucent mask tint drawn in onDraw.
     */
    public void setShowMask(boolean show) {
        showMask = show;

        invalidate();

    }


    /**
     * Uses the same composition as postimg. Exceptions are reported with a toast.
     */
    public void share() {
        // Publishes the composite through MediaStore.insertImage and offers it in a chooser with
        // an accompanying text line. The local bitmap is recycled after the chooser starts.
        try {
            Bitmap bmp = Bitmap.createBitmap(srbBitmap);
            Canvas finBitmap = new Canvas(bmp);
            Matrix m = new Matrix();

            Paint overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setDither(true);
            overlayPaint.setColor(colorLabel);
            imageMatrix.invert(m);
            m.preConcat(matrix);
            finBitmap.drawBitmap(overBitmap, m, overPaint);
            imageMatrix.invert(m);
            m.preConcat(matrixErase);
            finBitmap.drawBitmap(screenMaskBitmap, m, overlayPaint);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getContext().getPackageName())));
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bmp, "title", "description")));
            shareIntent.setType("image/png");
            getContext().startActivity(Intent.createChooser(shareIntent, "Share to"));
            bmp.recycle();
        } catch (Exception e) {
            Toast.makeText(getContext(), "Could not share the image", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * PREVIEW moves the overlay, EDIT paints the mask with pan and zoom, and COLOR samples source
     * pixels under the finger.
     */
    enum Mode {
        PREVIEW,
        EDIT,
        COLOR
    }

}
