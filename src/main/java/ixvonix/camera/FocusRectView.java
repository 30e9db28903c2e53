/*
 * Draws a 2-pixel white outline of a rectangle whenever setHaveTouch has marked a touch as active;
 * setHaveTouch does not invalidate, so callers must request a redraw themselves.
 */
package ixvonix.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class FocusRectView extends View {
    private Paint paint;
    private Rect touchArea;
    private boolean haveTouch = false;

    public FocusRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        haveTouch = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // touchArea must be non-null whenever haveTouch is true, or drawing throws.
        if (haveTouch) {
            canvas.drawRect(touchArea.left, touchArea.top, touchArea.right, touchArea.bottom, paint);
        }
    }

    public void setHaveTouch(boolean bool, Rect rect) {
        haveTouch = bool;
        touchArea = rect;
    }
}
