/*
 * Offers six film-grain choices in a horizontal strip, with NONE first, and reports the picked
 * index to a listener. The adapter owns the highlighted row. mNoise records the last index
 * reported or set, so picking the same row again is flagged for an intensity reset. Positions
 * match the EDIT_NOISE_ constants and the mNoiseId table, which maps an index to its grain
 * drawable.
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

public class EditNoiseView extends HorizontalListView {
	// Listener notified with the selected noise index

	public interface OnColorChangeListener {
		public void onColorChanged(int color, boolean resetIntensity);
	}
	
	/**
	 * Rows are plain label strings; mCurrentIndex 0 highlights NONE at start.
	 */
	class NoiseAdapter extends ArrayAdapter<String> {
		private int mCurrentIndex = 0;

		public NoiseAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public NoiseAdapter(Context context, int resource,
				List<String> textViews) {
			super(context, resource, textViews);
		}

		int getCurrentIndex() {
			return mCurrentIndex;
		}

		void setCurrentIndex(int index) {
			if (index != mCurrentIndex) {
				mCurrentIndex = index;
				notifyDataSetChanged();
			}
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(getContext());

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.color_item, parent,
						false);
			}

			((TextView) convertView.findViewById(R.id.textView))
					.setText(this.getItem(position));

			// highlight the selected item
			((TextView) convertView.findViewById(R.id.textView))
					.setTextColor(getResources().getColor(
							(position == mCurrentIndex) ? R.color.item_selected
									: R.color.item_unselected));

			// Row 0 gets its own highlighted icon and every other row shares noise_selected, while
			// all unhighlighted rows use the same color drawable.
			if (position == 0) {
				((ImageView) convertView.findViewById(R.id.image))
						.setImageResource((position == mCurrentIndex) ? R.drawable.color_none_selected
								: R.drawable.color);
			} else {
				((ImageView) convertView.findViewById(R.id.image))
						.setImageResource((position == mCurrentIndex) ? R.drawable.noise_selected
								: R.drawable.color);
			}

			return convertView;
		}
	}

	public static final int EDIT_NOISE_NONE = 0;
	public static final int EDIT_NOISE_D400 = EDIT_NOISE_NONE + 1;
	public static final int EDIT_NOISE_FP4 = EDIT_NOISE_D400 + 1;
	public static final int EDIT_NOISE_HP5 = EDIT_NOISE_FP4 + 1;
	public static final int EDIT_NOISE_TMAX = EDIT_NOISE_HP5 + 1;
	public static final int EDIT_NOISE_TRIX = EDIT_NOISE_TMAX + 1;

	/**
	 * Indexed by the EDIT_NOISE_ constants. Entry 0 holds 0 rather than a drawable, so callers
	 * must handle NONE before loading a resource from it.
	 */
	public static int[] mNoiseId = {
			0,
			R.drawable.ilford_delta_400_grain, 
			R.drawable.ilford_fp4_grain,
			R.drawable.ilford_hp5_grain,
			R.drawable.kodak_tmax_400_grain,
			R.drawable.kodak_trix_grain
	};
	private OnColorChangeListener mOnColorChangeListener;

	private int mNoise = 0;

	public EditNoiseView(Context context) {
		super(context, null);
		init();
	}

	public EditNoiseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		ArrayList<String> items = new ArrayList<String>();
		items.add("NONE");
		items.add("D-400");
		items.add("FP4");
		items.add("HP5");
		items.add("T-MAX");
		items.add("TRI-X");

		final NoiseAdapter colorAdapter = new NoiseAdapter(getContext(),
				R.layout.color_item, items);
		setAdapter(colorAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Only the highlight changes here; mNoise and the listener are updated by the
				// selection callback.
				colorAdapter.setCurrentIndex(position);
			}
		});

		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				colorAdapter.setCurrentIndex(position);

				// Compared before mNoise is overwritten. Example: with mNoise 2, picking row 2
				// reports (2, true), and then row 4 reports (4, false). Unlike the filter strip,
				// NONE can also report true.
				boolean resetIntensity = mNoise == position;
				mNoise = position;
				
				
				if (mOnColorChangeListener != null) {
					mOnColorChangeListener.onColorChanged(mNoise, resetIntensity);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	public String getCurrentNoiseLabel() {
		return ((NoiseAdapter) getAdapter()).getItem(((NoiseAdapter) getAdapter())
				.getCurrentIndex());
	}

	/**
	 * Returns the last index picked or set, which can differ from the highlight after a click,
	 * since clicks move only the highlight.
	 */
	public int getNoiseIndex() {
		return mNoise;
	}

	/**
	 * Updates the record and the highlight without notifying, so a following pick of the same row
	 * reports resetIntensity true.
	 */
	public void setNoise(int noise) {
		mNoise = noise;
		((NoiseAdapter) getAdapter()).setCurrentIndex(noise);
	}

	// Set the OnColorChangeListener
	public void setOnValueChangeListener(OnColorChangeListener l) {
		mOnColorChangeListener = l;
	}
}
