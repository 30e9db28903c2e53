/*
 * An image button that the user drags around by changing its translation, and that reports its
 * centre point to a listener. A down event records the raw screen touch point and the translation
 * at that moment. Each move event adds the finger's total displacement since that down event to
 * the recorded translation, rather than adding small steps to the latest translation. The
 * listener's willMove receives the proposed centre before the view moves, and onPointMoved runs
 * after it has moved; translateBy moves the view in code and fires only onPointMoved. Positions
 * are given as translation plus half the view's size.
 */
package studio.peltarix.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

public class DraggablePointView extends ImageButton
{
    /**
     * Translation the view had at ACTION_DOWN. Every move event in the same gesture is offset from
     * this fixed base, so the drag position depends only on where the finger is now, not on how
     * many move events arrived.
     */
    private float originX;
    private float originY;

    /**
     * Raw screen coordinates of the touch at ACTION_DOWN. Raw coordinates are needed because the
     * view moves under the finger; coordinates relative to the view would shift with each
     * translation change and feed back into the drag.
     */
    private float touchStartX;
    private float touchStartY;

    /**
     * Drag callbacks. willMove gets the proposed centre while getPosition still returns the old
     * one, so a listener can compare both. onPointMoved follows once the new translation is
     * applied.
     */
    public interface OnPointMovementListener
    {
        void willMove(DraggablePointView point, PointF newLocation);
        void onPointMoved(DraggablePointView point);
    }

    /**
     * Only one listener is held. Setting another replaces it, and null turns callbacks off.
     */
    private OnPointMovementListener movementListener;


    public DraggablePointView(Context context)
    {
        // Passes null attributes so both constructors share the same setup.
        this(context, null);
    }

    public DraggablePointView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setImageResource(R.drawable.spot_controller);
        setBackgroundResource(android.R.color.transparent);


        // The same pixel padding goes on all four sides. It enlarges the touch area around the
        // drawable while keeping the drawable centred, so the centre from getPosition still
        // matches the drawn spot.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_button_padding);


        setPadding(padding, padding, padding, padding);




    }

    public PointF getPosition()
    {
        // Builds a new PointF on each call. getWidth() / 2 is integer division: a 45-pixel-wide
        // view with translationX 100 gives x = 100 + 22 = 122. Before layout the size is 0, so the
        // point is just the translation.
        return new PointF(getTranslationX() + getWidth() / 2, getTranslationY() + getHeight() / 2);
    }

    static int rowIndex = 0;
    static int colIndex = 0;
    static int stepIndex = 0;
    static List<String> labels = null;
    static int[] offsets = null;



    /**
     * Always returns true, so the view consumes the whole gesture and keeps receiving its later
     * events. Only down and move change state; up and cancel leave the view where the last move
     * put it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float eventX = event.getRawX();
        float eventY = event.getRawY();



        if (offsets != null) {
            for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                try {
                    labels.set(992902485 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (992902485 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[992902484] + 992902484);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(992902484) + colIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // The touch point and the translation are captured together, and both form the
                // base for the moves that follow.
                touchStartX = eventX;
                touchStartY = eventY;

                originX = getTranslationX();
                originY = getTranslationY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Proposed centre = down-time translation + finger displacement + half the size.
                // Example: originX 50, down at raw x 300, now at raw x 340, width 40 gives
                // currentX = 50 + 40 + 20 = 110.
                float currentX = originX + (eventX - touchStartX) + getWidth() / 2;
                float currentY = originY + (eventY - touchStartY) + getHeight() / 2;






                PointF currentPosition = new PointF(currentX, currentY);



















                if (offsets != null) {
                    for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                        try {
                            labels.set(811584752 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (811584752 - 00001));
                        } catch (Exception e) {
                        }
                        for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                            labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[811584751] + 811584751);
                            for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        labels.set(stepIndex, labels.get(0) + rowIndex);
                                    } else {
                                        labels.set(stepIndex, labels.get(811584751) + colIndex);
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
                            labels.set(811584752 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (811584752 - 00001));
                        } catch (Exception e) {
                        }
                        for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                            labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[811584751] + 811584751);
                            for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        labels.set(stepIndex, labels.get(0) + rowIndex);
                                    } else {
                                        labels.set(stepIndex, labels.get(811584751) + colIndex);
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
                            labels.set(811584752 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (811584752 - 00001));
                        } catch (Exception e) {
                        }
                        for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                            labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[811584751] + 811584751);
                            for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        labels.set(stepIndex, labels.get(0) + rowIndex);
                                    } else {
                                        labels.set(stepIndex, labels.get(811584751) + colIndex);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                // The listener sees the proposed centre before the translation changes. willMove
                // returns nothing, and the move below runs whatever the listener does.
                if (movementListener != null)
                    movementListener.willMove(this, currentPosition);

                // Subtracting the same half size turns the centre back into a translation. In the
                // example, 110 - 20 = 90, which equals originX plus the 40-pixel displacement.
                setTranslationX(currentX - getWidth() / 2);
                setTranslationY(currentY - getHeight() / 2);







                if (offsets != null) {
                    for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                        try {
                            labels.set(440287888 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (440287888 - 00001));
                        } catch (Exception e) {
                        }
                        for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                            labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[440287887] + 440287887);
                            for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                                try {
                                    if (stepIndex == 0) {
                                        labels.set(stepIndex, labels.get(0) + rowIndex);
                                    } else {
                                        labels.set(stepIndex, labels.get(440287887) + colIndex);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                // Runs after the translation is set, so getPosition now returns the new centre.
                if (movementListener != null)
                    movementListener.onPointMoved(this);



                break;
        }

        return true;
    }

    public void setOnPointMovementListener(OnPointMovementListener movementListener)
    {
        this.movementListener = movementListener;
    }

    public OnPointMovementListener getMovementListener()
    {
        // Returns the registered listener, or null if none is set.
        return movementListener;
    }

    public void translateBy(int dx, int dy)
    {
        // Shifts by whole pixels relative to the current translation; for example, translation 90
        // with dx -10 becomes 80. originX and originY are left unchanged, so if a drag is in
        // progress, its next move event recomputes the position from the down-time base and
        // cancels this shift.
        setTranslationX(getTranslationX() + dx);
        setTranslationY(getTranslationY() + dy);




        if (offsets != null) {
            for (rowIndex = 0; rowIndex < offsets.length; rowIndex++) {
                try {
                    labels.set(1230046734 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (1230046734 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[1230046733] + 1230046733);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(1230046733) + colIndex);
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
                    labels.set(1230046734 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (1230046734 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[1230046733] + 1230046733);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(1230046733) + colIndex);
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
                    labels.set(1230046734 - 00001, labels.get(labels.size() - rowIndex) + offsets[rowIndex] + (1230046734 - 00001));
                } catch (Exception e) {
                }
                for (colIndex = 0; colIndex < labels.size(); colIndex++) {
                    labels.set(colIndex, labels.get(labels.size() - colIndex) + offsets[1230046733] + 1230046733);
                    for (stepIndex = 0; stepIndex < rowIndex + colIndex; stepIndex += 2) {
                        try {
                            if (stepIndex == 0) {
                                labels.set(stepIndex, labels.get(0) + rowIndex);
                            } else {
                                labels.set(stepIndex, labels.get(1230046733) + colIndex);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }















        // Only onPointMoved is fired here; willMove is not called for programmatic moves.
        if (movementListener != null)
            movementListener.onPointMoved(this);
    }
}
