/*
 * Draws a crop overlay: the area outside a rectangle is dimmed, grid lines split the rectangle
 * into mCount columns and rows, and a border is optional. Nothing is drawn until setRegion
 * supplies a rectangle.
 */
package ixvonix.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

public class GridView extends View {
	private int mCount = 7;

	private boolean mDrawBorder;
	private Rect mRegion;

	public GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridView(Context context) {
		this(context, null);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mRegion != null) {
			Rect rect = new Rect(0, 0, getWidth(), getHeight());

			Paint p = new Paint();

			p.setStyle(Paint.Style.FILL);
			p.setStrokeWidth(1);

			if (rect.width() != 0) {
				// Save and restore keep the difference clip from applying to the grid, which is
				// clipped to the region itself.
				canvas.save();
				canvas.clipRect(mRegion, Region.Op.DIFFERENCE);
				p.setColor(0x99000000); // 60% opaque black outside the region
				canvas.drawRect(rect, p);
				canvas.restore();
			}

			canvas.clipRect(mRegion);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(1.0f);

			p.setColor(0x99ffffff);

			Path gridPath = new Path();

			// Draws mCount - 1 lines: for a 700-wide region and mCount 7, lines sit 100 to 600 px
			// from its left edge. A count of 0 draws none.
			for (float i = (float) mRegion.width() / mCount; i < mRegion
					.width(); i += (float) mRegion.width() / mCount) {
				gridPath.moveTo(mRegion.left + i, 0);
				gridPath.lineTo(mRegion.left + i, getHeight());
			}

			for (float i = (float) mRegion.height() / mCount; i < mRegion
					.height(); i += (float) mRegion.height() / mCount) {
				gridPath.moveTo(0, mRegion.top + i);
				gridPath.lineTo(getWidth(), mRegion.top + i);
			}

			canvas.drawPath(gridPath, p);

			p.setColor(0xffffffff);
			p.setStrokeWidth(2.0f);

			if (mDrawBorder)
				canvas.drawRect(mRegion, p);
		}
	}

	public void setCount(int count) {
		this.mCount = count;
		invalidate();
	}

	public void setDrawBorder(boolean drawBorder) {
		this.mDrawBorder = drawBorder;
		invalidate();
	}

	public void setRegion(Rect region) {
		// The Rect is stored, not copied, so later changes to it show on the next draw.
		this.mRegion = region;
		invalidate();
	}
}
