/*
 * An ImageView whose height always equals its measured width, so it lays out as a square.
 */
package com.alnonix.perfect.photoeditor.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Runs after the normal measure so the width already respects the parent's constraints; a
        // 300-pixel width gives a 300 by 300 view.
        setMeasuredDimension(width, width);
    }

}
