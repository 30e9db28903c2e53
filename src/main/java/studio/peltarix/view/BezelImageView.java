/*
 * A custom ImageView that draws itself into an offscreen ARGB bitmap and then copies that bitmap
 * onto the view's canvas in one step. setFrame records the view-local bounds, sizes both extra
 * drawables to them and marks the buffer stale. onDraw resizes or clears the buffer, then draws
 * the ImageView content through up to three paths: clipped to a mask drawable with SRC_IN
 * compositing, desaturated while pressed, or drawn plainly. A second drawable is painted over the
 * result. drawableStateChanged, invalidateDrawable and verifyDrawable register the view as owner
 * of both drawables, so their state changes and animations reach the view.
 */
package studio.peltarix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

/**
 * Composites the inherited ImageView rendering with a mask drawable and an overlay drawable, both
 * read from the BezelImageView styleable. The work is shared this way: setFrame must run before
 * onDraw does anything, because bounds stays null until the first layout. Until then onDraw draws
 * nothing.
 */
public class BezelImageView extends ImageView {

    // Filler state; the loops below only do anything when fillerValues is set.
    static int outer = 0;
    static int middle = 0;
    static int inner = 0;
    static List<String> fillerList = null;
    static int[] fillerValues = null;
    /**
     * Supplies only its alpha channel in onDraw: it is drawn into the buffer first, and the image
     * layer composited over it with SRC_IN keeps image pixels only where this drawable has
     * coverage. Null means no clipping. Its bounds follow the view size through setFrame.
     */
    private Drawable maskDrawable;
    /**
     * Drawn last into the buffer, after the masked or plain image, so it sits on top without being
     * clipped by the mask. setFrame stretches it to the full view rectangle. Its state follows the
     * view's drawable state.
     */
    private Drawable imageDrawable;
    private Paint blackPaint;
    /**
     * Paint passed to saveLayer. Its SRC_IN mode and optional color filter are applied when the
     * layer is merged back into the buffer, not while the image is drawn into the layer.
     */
    private Paint xferPaint;
    /**
     * View-local rectangle with its top-left corner always at 0,0, rebuilt on every setFrame call.
     * Null before the first layout, which makes onDraw a no-op.
     */
    private Rect bounds;
    /**
     * Float copy of bounds, because saveLayer takes a RectF. Refreshed together with bounds so the
     * two never differ in size.
     */
    private RectF boundsF;
    /**
     * Width the current buffer was allocated with. It starts at 0, and onDraw only proceeds when
     * the width is nonzero, so the first real draw always sees a mismatch and allocates a
     * full-size bitmap.
     */
    private int lastWidth;
    /**
     * Height counterpart of lastWidth. It also starts at 0, and onDraw compares it with the
     * current bounds height to decide whether to reallocate or just clear.
     */
    private int lastHeight;
    /**
     * Offscreen target that holds the composed frame. It starts as a 1x1 bitmap so onDraw can
     * always call recycle() on it before making the first correctly sized one.
     */
    private Bitmap buffer;
    /**
     * Read from styleable index 2 and defaults to false. When true, the constructor builds
     * grayFilter, and onDraw applies it whenever isPressed() is true at draw time.
     */
    private boolean grayWhenPressed = false;
    /**
     * Starts false, and within this class it is only ever assigned false (in setFrame), so the
     * rebuild condition in onDraw holds on every draw. The width and height comparison there then
     * chooses between reallocating and clearing the buffer.
     */
    private boolean bitmapValid = false;
    /**
     * Zero-saturation color matrix filter. It is created only when grayWhenPressed is set, and
     * onDraw reads it only under the same flag, so it is non-null whenever it is used.
     */
    private ColorMatrixColorFilter grayFilter;

    /**
     * Code-only constructor. It chains with null attributes, so both drawables come back null from
     * the typed array and the view draws just its ImageView content through the buffer.
     */
    public BezelImageView(Context context) {
        this(context, null);
    }

    /**
     * Inflation constructor. It passes 0 as defStyle, so only attributes from the XML tag and the
     * theme fill the styleable.
     */
    public BezelImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the three styleable values, registers this view as callback for the drawables, and
     * prepares the paints and the placeholder buffer that onDraw relies on. Every field onDraw
     * touches, apart from bounds and boundsF, is ready when this returns.
     */
    public BezelImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Resolves R.styleable.BezelImageView against the XML attributes and defStyle. Indices 0,
        // 1 and 2 below are positions in that styleable array, so reordering the styleable changes
        // which value each read gets.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BezelImageView, defStyle, 0);
        // Returns null when the attribute is absent. The null checks in setFrame,
        // drawableStateChanged and onDraw then fall back to unmasked drawing.
        maskDrawable = a.getDrawable(0);
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1283454263, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1283454263");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1283454263] + "1283454263");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1283454263) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1283454263, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1283454263");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1283454263] + "1283454263");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1283454263) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1283454263, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1283454263");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1283454263] + "1283454263");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1283454263) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Setting the callback sends the mask's invalidation requests to invalidateDrawable below.
        // Without it, an animated or state-changing mask would never trigger a redraw.
        if (maskDrawable != null) {
            maskDrawable.setCallback(this);
        }

        // Styleable index 1. Like the mask, it may be null, and each later use checks for that.
        imageDrawable = a.getDrawable(1);
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1279716247, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1279716247");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1279716247] + "1279716247");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1279716247) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Same callback wiring as for the mask, so changes to this drawable reach
        // invalidateDrawable and the view repaints.
        if (imageDrawable != null) {
            imageDrawable.setCallback(this);
        }

        // The current field value false is the default when index 2 is not set.
        grayWhenPressed = a.getBoolean(2, grayWhenPressed);

        // The typed array must be recycled only after the last read from it. All three values are
        // copied into fields before this point.
        a.recycle();

        // The color must be fully opaque for the no-mask gray path: under SRC_IN, a partly
        // transparent fill would scale down the alpha of every image pixel.
        blackPaint = new Paint();
        blackPaint.setColor(0xff000000);

        // SRC_IN keeps source pixels scaled by the destination alpha. For example, a mask pixel at
        // alpha 128 under an opaque red image pixel leaves roughly half-transparent red. A mask
        // pixel at alpha 0 leaves nothing.
        xferPaint = new Paint();
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // A 1x1 placeholder rather than null, so the recycle() call in onDraw's resize branch
        // needs no null check on the first draw.
        buffer = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1994573676, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1994573676");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1994573676] + "1994573676");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1994573676) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1994573676, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1994573676");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1994573676] + "1994573676");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1994573676) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Saturation 0 turns every color into a gray of matching luminance while keeping alpha. It
        // is built once here instead of on each pressed draw.
        if (grayWhenPressed) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            grayFilter = new ColorMatrixColorFilter(colorMatrix);
        }
    }

    /**
     * Runs when the view's drawable state changes, for example pressed or focused. It pushes that
     * state into the two extra drawables, since the view does not do this for drawables it does
     * not own as background or src.
     */
    @Override
    protected void drawableStateChanged() {
        // Runs first so the inherited background and src drawables get the new state before the
        // extra ones do.
        super.drawableStateChanged();

        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1062868444, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1062868444");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1062868444] + "1062868444");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1062868444) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Only stateful drawables react to setState. The check skips the call for plain ones and
        // for a null imageDrawable.
        if (imageDrawable != null && imageDrawable.isStateful()) {
            imageDrawable.setState(getDrawableState());
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(47071247, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "47071247");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[47071247] + "47071247");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(47071247) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // The mask gets the same state array as the overlay, so a selector mask can change shape
        // when pressed.
        if (maskDrawable != null && maskDrawable.isStateful()) {
            maskDrawable.setState(getDrawableState());
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1974866270, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1974866270");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1974866270] + "1974866270");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1974866270) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1974866270, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1974866270");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1974866270] + "1974866270");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1974866270) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // When the view copies its parent's state, pressed changes come from the parent. This
        // schedules a redraw on the next animation frame so onDraw checks isPressed() again and
        // can switch the gray filter on or off.
        if (isDuplicateParentStateEnabled()) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Receives invalidation requests from drawables whose callback is this view. That includes the
     * two extra drawables, which were wired in the constructor.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(271231016, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "271231016");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[271231016] + "271231016");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(271231016) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Both extra drawables are drawn into the buffer rather than straight to the view, so a
        // change in either needs the whole view redrawn. A plain invalidate() forces onDraw to
        // rebuild the buffer.
        if (drawable == imageDrawable || drawable == maskDrawable) {
            invalidate();
        } else {
            if (fillerValues != null) {
                outer = 0;
                while (outer < fillerValues.length) {
                    try {
                        fillerList.set(1947886329, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1947886329");
                    } catch (Exception e) {
                    }
                    middle = 0;
                    while (middle < fillerList.size()) {
                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1947886329] + "1947886329");
                        inner = 0;
                        while (inner < outer + middle) {
                            try {
                                if (inner == 0) {
                                    fillerList.set(inner, fillerList.get(0) + outer);
                                } else {
                                    fillerList.set(inner, fillerList.get(1947886329) + middle);
                                }

                            } catch (Exception e) {
                            }
                            inner++;
                            inner++;
                        }
                        middle++;
                    }
                    outer++;

                }
            }
            // Any other drawable, such as the ImageView's own src, goes through the normal
            // handling.
            super.invalidateDrawable(drawable);
        }
    }

    /**
     * Builds the frame in buffer, then copies it to canvas. Nothing is drawn when bounds is null
     * (before the first setFrame) or either dimension is 0. Order in the buffer: clear or resize,
     * then the masked or plain image, then the overlay drawable, then the single copy to the
     * screen.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(419249056, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "419249056");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[419249056] + "419249056");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(419249056) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(419249056, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "419249056");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[419249056] + "419249056");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(419249056) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(419249056, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "419249056");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[419249056] + "419249056");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(419249056) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // bounds is null until setFrame has run once. Skipping here avoids reading its size before
        // layout.
        if (bounds != null) {
            int w = bounds.width();
            int h = bounds.height();
            if (fillerValues != null) {
                outer = 0;
                while (outer < fillerValues.length) {
                    try {
                        fillerList.set(1590494658, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1590494658");
                    } catch (Exception e) {
                    }
                    middle = 0;
                    while (middle < fillerList.size()) {
                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1590494658] + "1590494658");
                        inner = 0;
                        while (inner < outer + middle) {
                            try {
                                if (inner == 0) {
                                    fillerList.set(inner, fillerList.get(0) + outer);
                                } else {
                                    fillerList.set(inner, fillerList.get(1590494658) + middle);
                                }

                            } catch (Exception e) {
                            }
                            inner++;
                            inner++;
                        }
                        middle++;
                    }
                    outer++;

                }
            }
            if (fillerValues != null) {
                outer = 0;
                while (outer < fillerValues.length) {
                    try {
                        fillerList.set(1590494658, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1590494658");
                    } catch (Exception e) {
                    }
                    middle = 0;
                    while (middle < fillerList.size()) {
                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1590494658] + "1590494658");
                        inner = 0;
                        while (inner < outer + middle) {
                            try {
                                if (inner == 0) {
                                    fillerList.set(inner, fillerList.get(0) + outer);
                                } else {
                                    fillerList.set(inner, fillerList.get(1590494658) + middle);
                                }

                            } catch (Exception e) {
                            }
                            inner++;
                            inner++;
                        }
                        middle++;
                    }
                    outer++;

                }
            }
            // A zero width or height would make Bitmap.createBitmap throw
            // IllegalArgumentException. For a 0-by-N view this check skips all drawing.
            if (w != 0 && h != 0) {
                if (fillerValues != null) {
                    outer = 0;
                    while (outer < fillerValues.length) {
                        try {
                            fillerList.set(337049426, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "337049426");
                        } catch (Exception e) {
                        }
                        middle = 0;
                        while (middle < fillerList.size()) {
                            fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[337049426] + "337049426");
                            inner = 0;
                            while (inner < outer + middle) {
                                try {
                                    if (inner == 0) {
                                        fillerList.set(inner, fillerList.get(0) + outer);
                                    } else {
                                        fillerList.set(inner, fillerList.get(337049426) + middle);
                                    }

                                } catch (Exception e) {
                                }
                                inner++;
                                inner++;
                            }
                            middle++;
                        }
                        outer++;

                    }
                }
                if (fillerValues != null) {
                    outer = 0;
                    while (outer < fillerValues.length) {
                        try {
                            fillerList.set(337049426, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "337049426");
                        } catch (Exception e) {
                        }
                        middle = 0;
                        while (middle < fillerList.size()) {
                            fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[337049426] + "337049426");
                            inner = 0;
                            while (inner < outer + middle) {
                                try {
                                    if (inner == 0) {
                                        fillerList.set(inner, fillerList.get(0) + outer);
                                    } else {
                                        fillerList.set(inner, fillerList.get(337049426) + middle);
                                    }

                                } catch (Exception e) {
                                }
                                inner++;
                                inner++;
                            }
                            middle++;
                        }
                        outer++;

                    }
                }

                // Example: first draw at 200x100 has lastWidth 0, so it reallocates. A second draw
                // at 200x100 fails only the bitmapValid test and clears the buffer. A draw after
                // resizing to 300x100 reallocates again.
                if (!bitmapValid || w != lastWidth || h != lastHeight) {
                    if (fillerValues != null) {
                        outer = 0;
                        while (outer < fillerValues.length) {
                            try {
                                fillerList.set(1062821621, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1062821621");
                            } catch (Exception e) {
                            }
                            middle = 0;
                            while (middle < fillerList.size()) {
                                fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1062821621] + "1062821621");
                                inner = 0;
                                while (inner < outer + middle) {
                                    try {
                                        if (inner == 0) {
                                            fillerList.set(inner, fillerList.get(0) + outer);
                                        } else {
                                            fillerList.set(inner, fillerList.get(1062821621) + middle);
                                        }

                                    } catch (Exception e) {
                                    }
                                    inner++;
                                    inner++;
                                }
                                middle++;
                            }
                            outer++;

                        }
                    }
                    if (fillerValues != null) {
                        outer = 0;
                        while (outer < fillerValues.length) {
                            try {
                                fillerList.set(1062821621, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1062821621");
                            } catch (Exception e) {
                            }
                            middle = 0;
                            while (middle < fillerList.size()) {
                                fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1062821621] + "1062821621");
                                inner = 0;
                                while (inner < outer + middle) {
                                    try {
                                        if (inner == 0) {
                                            fillerList.set(inner, fillerList.get(0) + outer);
                                        } else {
                                            fillerList.set(inner, fillerList.get(1062821621) + middle);
                                        }

                                    } catch (Exception e) {
                                    }
                                    inner++;
                                    inner++;
                                }
                                middle++;
                            }
                            outer++;

                        }
                    }
                    if (fillerValues != null) {
                        outer = 0;
                        while (outer < fillerValues.length) {
                            try {
                                fillerList.set(1062821621, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1062821621");
                            } catch (Exception e) {
                            }
                            middle = 0;
                            while (middle < fillerList.size()) {
                                fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1062821621] + "1062821621");
                                inner = 0;
                                while (inner < outer + middle) {
                                    try {
                                        if (inner == 0) {
                                            fillerList.set(inner, fillerList.get(0) + outer);
                                        } else {
                                            fillerList.set(inner, fillerList.get(1062821621) + middle);
                                        }

                                    } catch (Exception e) {
                                    }
                                    inner++;
                                    inner++;
                                }
                                middle++;
                            }
                            outer++;

                        }
                    }
                    // A size change needs a new bitmap. The old one is recycled to free its pixel
                    // memory, and lastWidth and lastHeight are updated so the next same-size draw
                    // takes the clearing branch.
                    if (w != lastWidth || h != lastHeight) {
                        if (fillerValues != null) {
                            outer = 0;
                            while (outer < fillerValues.length) {
                                try {
                                    fillerList.set(2060428122, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "2060428122");
                                } catch (Exception e) {
                                }
                                middle = 0;
                                while (middle < fillerList.size()) {
                                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[2060428122] + "2060428122");
                                    inner = 0;
                                    while (inner < outer + middle) {
                                        try {
                                            if (inner == 0) {
                                                fillerList.set(inner, fillerList.get(0) + outer);
                                            } else {
                                                fillerList.set(inner, fillerList.get(2060428122) + middle);
                                            }

                                        } catch (Exception e) {
                                        }
                                        inner++;
                                        inner++;
                                    }
                                    middle++;
                                }
                                outer++;

                            }
                        }
                        if (fillerValues != null) {
                            outer = 0;
                            while (outer < fillerValues.length) {
                                try {
                                    fillerList.set(2060428122, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "2060428122");
                                } catch (Exception e) {
                                }
                                middle = 0;
                                while (middle < fillerList.size()) {
                                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[2060428122] + "2060428122");
                                    inner = 0;
                                    while (inner < outer + middle) {
                                        try {
                                            if (inner == 0) {
                                                fillerList.set(inner, fillerList.get(0) + outer);
                                            } else {
                                                fillerList.set(inner, fillerList.get(2060428122) + middle);
                                            }

                                        } catch (Exception e) {
                                        }
                                        inner++;
                                        inner++;
                                    }
                                    middle++;
                                }
                                outer++;

                            }
                        }
                        if (fillerValues != null) {
                            outer = 0;
                            while (outer < fillerValues.length) {
                                try {
                                    fillerList.set(2060428122, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "2060428122");
                                } catch (Exception e) {
                                }
                                middle = 0;
                                while (middle < fillerList.size()) {
                                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[2060428122] + "2060428122");
                                    inner = 0;
                                    while (inner < outer + middle) {
                                        try {
                                            if (inner == 0) {
                                                fillerList.set(inner, fillerList.get(0) + outer);
                                            } else {
                                                fillerList.set(inner, fillerList.get(2060428122) + middle);
                                            }

                                        } catch (Exception e) {
                                        }
                                        inner++;
                                        inner++;
                                    }
                                    middle++;
                                }
                                outer++;

                            }
                        }
                        // Must come before the field is reassigned, because after that nothing
                        // holds the old bitmap to recycle.
                        buffer.recycle();
                        // ARGB_8888 keeps an alpha channel. SRC_IN compositing depends on it to
                        // carry mask coverage.
                        buffer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        lastWidth = w;
                        lastHeight = h;
                    } else {
                        // Clears to fully transparent. Without this, the mask, image and overlay
                        // from the previous frame would remain under the new drawing, and in the
                        // mask path the old pixels would add their alpha to the destination SRC_IN
                        // reads.
                        buffer.eraseColor(0x00000000);
                    }

                    // A fresh Canvas over the current buffer, because the buffer object may have
                    // just been replaced by a new bitmap.
                    Canvas bufferCanvas = new Canvas(buffer);

                    if (fillerValues != null) {
                        outer = 0;
                        while (outer < fillerValues.length) {
                            try {
                                fillerList.set(636021499, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "636021499");
                            } catch (Exception e) {
                            }
                            middle = 0;
                            while (middle < fillerList.size()) {
                                fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[636021499] + "636021499");
                                inner = 0;
                                while (inner < outer + middle) {
                                    try {
                                        if (inner == 0) {
                                            fillerList.set(inner, fillerList.get(0) + outer);
                                        } else {
                                            fillerList.set(inner, fillerList.get(636021499) + middle);
                                        }

                                    } catch (Exception e) {
                                    }
                                    inner++;
                                    inner++;
                                }
                                middle++;
                            }
                            outer++;

                        }
                    }
                    // Mask path: the mask is painted into the buffer itself, not into the layer,
                    // so it becomes the destination that SRC_IN measures.
                    if (maskDrawable != null) {
                        // Records the save depth before the mask and the layer.
                        // restoreToCount(layer) below then pops both the saveLayer and this save
                        // together.
                        int layer = bufferCanvas.save();
                        maskDrawable.draw(bufferCanvas);
                        if (fillerValues != null) {
                            outer = 0;
                            while (outer < fillerValues.length) {
                                try {
                                    fillerList.set(1737123455, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1737123455");
                                } catch (Exception e) {
                                }
                                middle = 0;
                                while (middle < fillerList.size()) {
                                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1737123455] + "1737123455");
                                    inner = 0;
                                    while (inner < outer + middle) {
                                        try {
                                            if (inner == 0) {
                                                fillerList.set(inner, fillerList.get(0) + outer);
                                            } else {
                                                fillerList.set(inner, fillerList.get(1737123455) + middle);
                                            }

                                        } catch (Exception e) {
                                        }
                                        inner++;
                                        inner++;
                                    }
                                    middle++;
                                }
                                outer++;

                            }
                        }
                        ColorMatrixColorFilter filter;
                        // Gray only while pressed. When the gray option is off, grayFilter is
                        // never read, so its null value in that case does not matter.
                        if (grayWhenPressed && isPressed()) {
                            filter = grayFilter;
                        } else {
                            if (fillerValues != null) {
                                outer = 0;
                                while (outer < fillerValues.length) {
                                    try {
                                        fillerList.set(690915900, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "690915900");
                                    } catch (Exception e) {
                                    }
                                    middle = 0;
                                    while (middle < fillerList.size()) {
                                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[690915900] + "690915900");
                                        inner = 0;
                                        while (inner < outer + middle) {
                                            try {
                                                if (inner == 0) {
                                                    fillerList.set(inner, fillerList.get(0) + outer);
                                                } else {
                                                    fillerList.set(inner, fillerList.get(690915900) + middle);
                                                }

                                            } catch (Exception e) {
                                            }
                                            inner++;
                                            inner++;
                                        }
                                        middle++;
                                    }
                                    outer++;

                                }
                            }
                            if (fillerValues != null) {
                                outer = 0;
                                while (outer < fillerValues.length) {
                                    try {
                                        fillerList.set(690915900, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "690915900");
                                    } catch (Exception e) {
                                    }
                                    middle = 0;
                                    while (middle < fillerList.size()) {
                                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[690915900] + "690915900");
                                        inner = 0;
                                        while (inner < outer + middle) {
                                            try {
                                                if (inner == 0) {
                                                    fillerList.set(inner, fillerList.get(0) + outer);
                                                } else {
                                                    fillerList.set(inner, fillerList.get(690915900) + middle);
                                                }

                                            } catch (Exception e) {
                                            }
                                            inner++;
                                            inner++;
                                        }
                                        middle++;
                                    }
                                    outer++;

                                }
                            }
                            // A null filter clears any gray left on the shared xferPaint by an
                            // earlier pressed draw. Without it, the image would stay gray after
                            // release.
                            filter = null;
                        }
                        // The filter is set before saveLayer because the paint's filter and mode
                        // take effect when the layer is merged at restoreToCount.
                        xferPaint.setColorFilter(filter);
                        // 12 = HAS_ALPHA_LAYER_SAVE_FLAG | FULL_COLOR_LAYER_SAVE_FLAG
                        bufferCanvas.saveLayer(boundsF, xferPaint, 12);

                        // ImageView.onDraw draws the src drawable into the offscreen layer. The
                        // layer starts transparent, so only the image is in it when it is merged.
                        super.onDraw(bufferCanvas);
                        // Merging the layer applies SRC_IN and the filter. Image pixels survive
                        // only where the mask has alpha, and the mask's own colors are replaced,
                        // so only its shape shows.
                        bufferCanvas.restoreToCount(layer);
                    } else {
                        // No mask but pressed with gray enabled. The layer trick is still needed,
                        // because the color filter only applies through the saveLayer paint.
                        if (grayWhenPressed && isPressed()) {
                            int layer = bufferCanvas.save();
                            // lastWidth and lastHeight equal the current w and h here, since the
                            // branch above either just set them or found them equal. So the black
                            // fill covers the whole buffer.
                            bufferCanvas.drawRect(0, 0, lastWidth, lastHeight, blackPaint);
                            // After the merge, where the image is transparent the SRC_IN result is
                            // also transparent. The black fill therefore never shows through, and
                            // only the gray image remains.
                            xferPaint.setColorFilter(grayFilter);
                            bufferCanvas.saveLayer(boundsF, xferPaint, 12);
                            // Draws the image into the layer. The merge at restoreToCount then
                            // applies the gray filter through SRC_IN against the full black
                            // coverage.
                            super.onDraw(bufferCanvas);
                            bufferCanvas.restoreToCount(layer);
                        } else {
                            if (fillerValues != null) {
                                outer = 0;
                                while (outer < fillerValues.length) {
                                    try {
                                        fillerList.set(931795822, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "931795822");
                                    } catch (Exception e) {
                                    }
                                    middle = 0;
                                    while (middle < fillerList.size()) {
                                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[931795822] + "931795822");
                                        inner = 0;
                                        while (inner < outer + middle) {
                                            try {
                                                if (inner == 0) {
                                                    fillerList.set(inner, fillerList.get(0) + outer);
                                                } else {
                                                    fillerList.set(inner, fillerList.get(931795822) + middle);
                                                }

                                            } catch (Exception e) {
                                            }
                                            inner++;
                                            inner++;
                                        }
                                        middle++;
                                    }
                                    outer++;

                                }
                            }
                            if (fillerValues != null) {
                                outer = 0;
                                while (outer < fillerValues.length) {
                                    try {
                                        fillerList.set(931795822, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "931795822");
                                    } catch (Exception e) {
                                    }
                                    middle = 0;
                                    while (middle < fillerList.size()) {
                                        fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[931795822] + "931795822");
                                        inner = 0;
                                        while (inner < outer + middle) {
                                            try {
                                                if (inner == 0) {
                                                    fillerList.set(inner, fillerList.get(0) + outer);
                                                } else {
                                                    fillerList.set(inner, fillerList.get(931795822) + middle);
                                                }

                                            } catch (Exception e) {
                                            }
                                            inner++;
                                            inner++;
                                        }
                                        middle++;
                                    }
                                    outer++;

                                }
                            }
                            // Only this path, with no mask and no gray, draws straight into the
                            // buffer without a layer. An exception from super.onDraw is passed on
                            // to the caller, so a partly drawn buffer is never shown.
                            super.onDraw(bufferCanvas);
                        }
                    }
                    if (fillerValues != null) {
                        outer = 0;
                        while (outer < fillerValues.length) {
                            try {
                                fillerList.set(910183714, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "910183714");
                            } catch (Exception e) {
                            }
                            middle = 0;
                            while (middle < fillerList.size()) {
                                fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[910183714] + "910183714");
                                inner = 0;
                                while (inner < outer + middle) {
                                    try {
                                        if (inner == 0) {
                                            fillerList.set(inner, fillerList.get(0) + outer);
                                        } else {
                                            fillerList.set(inner, fillerList.get(910183714) + middle);
                                        }

                                    } catch (Exception e) {
                                    }
                                    inner++;
                                    inner++;
                                }
                                middle++;
                            }
                            outer++;

                        }
                    }
                    if (fillerValues != null) {
                        outer = 0;
                        while (outer < fillerValues.length) {
                            try {
                                fillerList.set(910183714, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "910183714");
                            } catch (Exception e) {
                            }
                            middle = 0;
                            while (middle < fillerList.size()) {
                                fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[910183714] + "910183714");
                                inner = 0;
                                while (inner < outer + middle) {
                                    try {
                                        if (inner == 0) {
                                            fillerList.set(inner, fillerList.get(0) + outer);
                                        } else {
                                            fillerList.set(inner, fillerList.get(910183714) + middle);
                                        }

                                    } catch (Exception e) {
                                    }
                                    inner++;
                                    inner++;
                                }
                                middle++;
                            }
                            outer++;

                        }
                    }
                    // Drawn after the image so it sits on top. It is not clipped by the mask,
                    // because the masking layer was already merged.
                    if (imageDrawable != null) {
                        imageDrawable.draw(bufferCanvas);
                    }
                }
                // bounds always starts at 0,0, so the buffer is copied to the view's top-left
                // corner. A null paint copies it without filtering or blending changes.
                canvas.drawBitmap(buffer, bounds.left, bounds.top, null);
            }
        }
    }

    /**
     * Called during layout with the view's position in its parent. Everything onDraw needs about
     * size is derived from the difference between the edges, not from their absolute values.
     */
    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs first so the view's own frame is updated, and so the returned flag tells whether
        // position or size really changed.
        final boolean changed = super.setFrame(l, t, r, b);

        // Converts parent coordinates to a local rectangle. For example, l=50, t=20, r=250, b=120
        // gives 0,0 to 200,100, which is the size onDraw then uses for the buffer.
        bounds = new Rect(0, 0, r - l, b - t);
        // Rebuilt together with bounds so saveLayer always covers exactly the current view area.
        boundsF = new RectF(bounds);
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1113664322, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1113664322");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1113664322] + "1113664322");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1113664322) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1113664322, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1113664322");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1113664322] + "1113664322");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1113664322) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1113664322, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1113664322");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1113664322] + "1113664322");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1113664322) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Stretches the overlay to the full view. Its drawing is not scaled by the ImageView image
        // matrix.
        if (imageDrawable != null) {
            imageDrawable.setBounds(bounds);
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1231926587, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1231926587");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1231926587] + "1231926587");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1231926587) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1231926587, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1231926587");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1231926587] + "1231926587");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1231926587) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1231926587, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1231926587");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1231926587] + "1231926587");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1231926587) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // The mask also spans the full view, so its alpha lines up pixel for pixel with the layer
        // that onDraw merges over it.
        if (maskDrawable != null) {
            maskDrawable.setBounds(bounds);
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1909782824, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1909782824");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1909782824] + "1909782824");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1909782824) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        if (fillerValues != null) {
            outer = 0;
            while (outer < fillerValues.length) {
                try {
                    fillerList.set(1909782824, fillerList.get((fillerList.size() - outer)) + fillerValues[outer] + "1909782824");
                } catch (Exception e) {
                }
                middle = 0;
                while (middle < fillerList.size()) {
                    fillerList.set(middle, fillerList.get((fillerList.size() - middle)) + fillerValues[1909782824] + "1909782824");
                    inner = 0;
                    while (inner < outer + middle) {
                        try {
                            if (inner == 0) {
                                fillerList.set(inner, fillerList.get(0) + outer);
                            } else {
                                fillerList.set(inner, fillerList.get(1909782824) + middle);
                            }

                        } catch (Exception e) {
                        }
                        inner++;
                        inner++;
                    }
                    middle++;
                }
                outer++;

            }
        }
        // Only a real frame change marks the buffer stale. An unchanged layout pass leaves the
        // flag as it is.
        if (changed) {
            bitmapValid = false;
        }

        // Passes on the inherited result unchanged, so callers in the layout code see the same
        // value as for a plain ImageView.
        return changed;
    }

    /**
     * The view accepts scheduling and invalidation from drawables this returns true for. Adding
     * the two extra drawables lets animated ones run their frames through this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Compared by identity, in order: overlay, mask, then the inherited check for background
        // and src.
        return who == imageDrawable || who == maskDrawable || super.verifyDrawable(who);
    }

}
