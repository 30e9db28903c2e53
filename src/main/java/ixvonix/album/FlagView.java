/*
 * Draws a small white right triangle in the bottom-right corner of the view as a corner flag, with
 * legs a quarter of the view's width.
 */
package ixvonix.album;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class FlagView extends View {

    @SuppressLint("NewApi")
    public FlagView(Context context) {

        super(context);

        if (Build.VERSION.SDK_INT >= 11) {

            // The one-argument constructor switches to software drawing on API 11 and above; the
            // constructor used when inflating from layout does not.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }


    public FlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // For a view 80 pixels wide the notch is 20, so the triangle's corners are the
        // bottom-right corner, 20 pixels above it and 20 pixels to its left.
        int notch = getWidth() / 4;

        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);

        float[] coord = new float[]{

                getWidth(), getHeight(),
                getWidth(), getHeight() - notch,
                getWidth() - notch, getHeight(),
                getWidth(), getHeight()
        };

        Path path = new Path();
        path.moveTo(coord[0], coord[1]);
        path.lineTo(coord[2], coord[3]);
        path.lineTo(coord[4], coord[5]);


        // A filled path is closed implicitly, so the three points form the whole triangle.
        canvas.drawPath(path, p);

    }
}
