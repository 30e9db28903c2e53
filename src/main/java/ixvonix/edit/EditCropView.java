/*
 * Shows seven fixed aspect-ratio choices in a horizontal strip and turns a selection into a crop
 * id for a listener. The inner adapter owns the highlighted row. The view separately records the
 * last row picked by selection, so picking that row again clears the crop back to EDIT_CROP_FREE.
 * Clicks only move the highlight, while selections also update that record and notify the
 * listener. setCrop and getCrop convert between crop ids and rows by one, which relies on init
 * adding the rows in id order.
 */
package ixvonix.edit;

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

import java.util.ArrayList;
import java.util.List;

import ixvonix.common.HorizontalListView;

public class EditCropView extends HorizontalListView {
	// Listener notified with the crop id of the selected item

	public interface OnCropChangeListener {
		public void onCropChanged(int crop);
	}

	/**
	 * One row: its label, the crop id reported for it, and the drawables for its highlighted and
	 * plain states.
	 */
	class ListItem {
		int activeIconId;
		String label;
		int inactiveIconId;
		int cropId;

		/**
		 * The second argument is stored as the row's crop id.
		 */
		ListItem(String label, int align, int activeIconId, int inactive) {
			this.label = label;
			this.cropId = align;
			this.activeIconId = activeIconId;
			this.inactiveIconId = inactive;
		}
	
	}

	class CropAdapter extends ArrayAdapter<ListItem> {
		/**
		 * Row to highlight; -1 highlights none, so a fresh strip starts with nothing selected.
		 */
		private int mCurrentIndex = -1;

		public CropAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public CropAdapter(Context context, int resource,
				List<ListItem> textViews) {
			super(context, resource, textViews);
		}

		int getCurrentIndex() {
			return mCurrentIndex;
		}

		/**
		 * Rows are redrawn only when the index actually changes.
		 */
		void setCurrentIndex(int index) {
			if (index != mCurrentIndex) {
				mCurrentIndex = index;
				notifyDataSetChanged();
			}
		}

		/**
		 * Every field is set on each call because a recycled convertView still carries the text
		 * color and icon of the row it showed before.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.color_item, parent,
						false);
			}

			((TextView) convertView.findViewById(R.id.textView))
					.setText(this.getItem(position).label);

			// highlight the selected item
			((TextView) convertView.findViewById(R.id.textView))
					.setTextColor(getResources().getColor(
							(position == mCurrentIndex) ? R.color.item_selected
									: R.color.item_unselected));

			((ImageView) convertView.findViewById(R.id.image))
					.setImageResource((position == mCurrentIndex) ? this
							.getItem(position).activeIconId
							: this.getItem(position).inactiveIconId);

			return convertView;
		}
	}

	/**
	 * Crop ids run 1 to 7 in the order init adds the rows, so row n reports id n + 1, and 0 means
	 * no crop.
	 */
	public static final int EDIT_CROP_3_2 = 1;
	public static final int EDIT_CROP_4_3 = EDIT_CROP_3_2 + 1;
	public static final int EDIT_CROP_5_4 = EDIT_CROP_4_3 + 1;
	public static final int EDIT_CROP_1_1 = EDIT_CROP_5_4 + 1;
	public static final int EDIT_CROP_4_5 = EDIT_CROP_1_1 + 1;
	public static final int EDIT_CROP_3_4 = EDIT_CROP_4_5 + 1;
	public static final int EDIT_CROP_2_3 = EDIT_CROP_3_4 + 1;
	public static final int EDIT_CROP_FREE = 0;

	private OnCropChangeListener mOnCropChangeListener;

	private int mCropIndex = 3;

	public EditCropView(Context context) {
		super(context, null);
		init();
	}

	public EditCropView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		ArrayList<ListItem> items = new ArrayList<ListItem>();
		items.add(new ListItem("3:2", EDIT_CROP_3_2, R.drawable.crop_3_2, R.drawable.crop_3_2_disabled));
		items.add(new ListItem("4:3", EDIT_CROP_4_3, R.drawable.crop_4_3, R.drawable.crop_4_3_disabled));
		items.add(new ListItem("5:4", EDIT_CROP_5_4, R.drawable.crop_5_4, R.drawable.crop_5_4_disabled));
		items.add(new ListItem("1:1", EDIT_CROP_1_1, R.drawable.crop_1_1, R.drawable.crop_1_1_disabled));
		items.add(new ListItem("4:5", EDIT_CROP_4_5, R.drawable.crop_4_5, R.drawable.crop_4_5_disabled));
		items.add(new ListItem("3:4", EDIT_CROP_3_4, R.drawable.crop_3_4, R.drawable.crop_3_4_disabled));
		items.add(new ListItem("2:3", EDIT_CROP_2_3, R.drawable.crop_2_3, R.drawable.crop_2_3_disabled));
		// Set to -1 before any event, so the first pick can never count as a repeat.
		mCropIndex = -1;

		final CropAdapter cropAdapter = new CropAdapter(getContext(),
				R.layout.color_item, items);
		setAdapter(cropAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Only the highlight moves here; the listener is notified from the selection
				// callback.
				cropAdapter.setCurrentIndex(position);
			}
		});

		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// selecting the current item again clears the crop
				if (mCropIndex == position) {
					position = -1;
				}
				cropAdapter.setCurrentIndex(position);

				mCropIndex = position;

				// Stays EDIT_CROP_FREE when the selection was cleared.
				int crop = EDIT_CROP_FREE;
				if (position != -1) {
					crop = cropAdapter.getItem(position).cropId;
				}

				if (mOnCropChangeListener != null) {
					mOnCropChangeListener.onCropChanged(crop);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * Returns the highlighted row's crop id, or 0 (EDIT_CROP_FREE) when none is highlighted;
	 * reading the adapter makes it reflect clicks and setCrop too.
	 */
	public int getCrop() {
		int id = ((CropAdapter) getAdapter()).getCurrentIndex();
		if (id < 0)
			return 0;
		return ((CropAdapter) getAdapter()).getItem(id).cropId;
	}

	/**
	 * Returns the highlighted row's label, or an empty string when none is highlighted.
	 */
	public String getCurrentNoiseLabel() {
		int id = ((CropAdapter) getAdapter()).getCurrentIndex();
		if (id < 0)
			return "";
		return ((CropAdapter) getAdapter()).getItem(id).label;
	}

	public void setCrop(int index) {
		// Clearing the record makes the next pick of the row set here a new choice: after
		// setCrop(EDIT_CROP_1_1) highlights row 3, picking row 3 reports 4, and only a second pick
		// clears it.
		mCropIndex = -1;
		// index is a crop id as getCrop returns it; its row is id - 1, so EDIT_CROP_FREE (0)
		// highlights no row.
		((CropAdapter) getAdapter()).setCurrentIndex(index - 1);
	}

	// Set the OnCropChangeListener
	public void setOnCropChangeListener(OnCropChangeListener l) {
		mOnCropChangeListener = l;
	}
}
