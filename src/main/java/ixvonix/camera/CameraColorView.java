/*
 * Horizontal strip with one row per name in NAMES, where the row position is the filter index. A
 * tap reaches the item-selected listener set in the constructor. That listener stores the index
 * through setColorFilter, which redraws every row with the new highlight, and then tells the
 * OnColorChangeListener. Calling setColorFilter directly changes only the highlight and does not
 * notify.
 */
package ixvonix.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import java.util.Arrays;

import ixvonix.common.HorizontalListView;

/**
 * Strip of black-and-white colour filters. The position is the colour-filter index (0 none),
 * which MyGPUImageGrayscaleFilter.setColor and the image engine understand.
 */
public class CameraColorView extends HorizontalListView {
    public interface OnColorChangeListener {
        void onColorChanged(int colorFilter);
    }

    /**
     * The array order defines the indices, so inserting or reordering names changes what each
     * index means downstream.
     */
    public static final String[] NAMES = {"NONE", "RED", "ORANGE", "YELLOW", "GREEN", "BLUE"};

    private OnColorChangeListener mOnColorChangeListener;
    /**
     * Index of the highlighted row; 0 until a tap or setColorFilter changes it.
     */
    private int mColorFilter = 0;

    /**
     * Non-static so getView can read mColorFilter from the enclosing view.
     */
    class ColorAdapter extends ArrayAdapter<String> {
        ColorAdapter(Context context) {
            super(context, R.layout.color_item, Arrays.asList(NAMES));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // HorizontalListView passes the row's current child as convertView, so rows are
            // rebound in place when possible.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.color_item, parent, false);
            }
            TextView text = (TextView) convertView.findViewById(R.id.textView);
            text.setText(getItem(position));
            text.setTextColor(getResources().getColor(position == mColorFilter ? R.color.item_selected : R.color.item_unselected));
            ((ImageView) convertView.findViewById(R.id.image)).setImageResource(
                    position == mColorFilter && position == 0 ? R.drawable.color_none_selected : R.drawable.color);
            return convertView;
        }
    }

    public CameraColorView(Context context) {
        this(context, null);
    }

    public CameraColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ColorAdapter(context));
        // HorizontalListView.performItemClick calls this after a tap. The highlight is updated
        // before the listener runs, so getColorFilter already returns the new index inside the
        // callback.
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setColorFilter(position);
                if (mOnColorChangeListener != null) {
                    mOnColorChangeListener.onColorChanged(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnValueChangeListener(OnColorChangeListener listener) {
        mOnColorChangeListener = listener;
    }

    public int getColorFilter() {
        return mColorFilter;
    }

    /** Highlights a filter without notifying the listener. */
    public void setColorFilter(int colorFilter) {
        // The adapter change reaches HorizontalListView's data observer, which drops all rows and
        // lays them out again. That makes getView rebind each row against the new index.
        mColorFilter = colorFilter;
        ((ColorAdapter) getAdapter()).notifyDataSetChanged();
    }
}
