/*
 * The view draws the current page's texture flat into a margin-inset rectangle over the page
 * colour and changes pages on horizontal swipes.
 */
package com.alnonix.perfect.photoeditor.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the page-curl renderer (a GL renderer, not rebuilt here): it shows the current
 * page's bitmap, which the PageProvider fills, inside the margins, and moves between pages with
 * setCurrentIndex, which a horizontal swipe calls too (to the left the next page, to the right the
 * previous one); there is no curl animation.
 */
public class CurlView extends View {
    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    public interface PageProvider {
        int getPageCount();

        void updatePage(CurlPage page, int width, int height, int index);
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private final CurlPage page = new CurlPage();
    private int currentIndex;
    private int viewMode = SHOW_ONE_PAGE;
    private float marginLeft, marginTop, marginRight, marginBottom;
    private boolean pageReady;
    private float downX, downY;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        invalidatePage();
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.sizeChangedObserver = observer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (pageProvider == null || index < 0) {
            currentIndex = Math.max(index, 0);
        } else {
            currentIndex = Math.min(index, pageProvider.getPageCount());
        }
        invalidatePage();
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidatePage();
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setMargins(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        invalidatePage();
    }

    /** The page shown now, once the provider has filled it. */
    public CurlPage getCurrentPage() {
        fillPage();
        return pageReady ? page : null;
    }

    /**
     * Empty in this stub; there is no rendering thread to pause here.
     */
    public void onPause() {
    }

    public void onResume() {
        invalidatePage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedObserver != null) {
            sizeChangedObserver.onSizeChanged(w, h);
        }
        invalidatePage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && pageProvider != null) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > getWidth() / 8f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                if (dx < 0 && currentIndex + 1 < pageProvider.getPageCount()) {
                    setCurrentIndex(currentIndex + 1);
                } else if (dx > 0 && currentIndex > 0) {
                    setCurrentIndex(currentIndex - 1);
                }
            }
        }
        return true;
    }

    private void invalidatePage() {
        pageReady = false;
        invalidate();
    }

    private Rect pageRect() {
        int w = getWidth(), h = getHeight();
        return new Rect((int) (w * marginLeft), (int) (h * marginTop),
                (int) (w - w * marginRight), (int) (h - h * marginBottom));
    }

    private void fillPage() {
        if (pageReady || pageProvider == null || currentIndex >= pageProvider.getPageCount()) {
            return;
        }
        Rect rect = pageRect();
        pageProvider.updatePage(page, Math.max(rect.width(), 1), Math.max(rect.height(), 1), currentIndex);
        pageReady = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        fillPage();
        if (!pageReady) {
            return;
        }
        Rect rect = pageRect();
        canvas.drawColor(page.getColor());
        Bitmap texture = page.getTexture();
        if (texture != null && !texture.isRecycled()) {
            canvas.drawBitmap(texture, null, rect, null);
        }
    }
}
