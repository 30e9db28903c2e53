/*
 * Lists photo filters in a horizontal strip and reports the picked row's position to a listener.
 * init builds the rows once through createFilterList. The list has a leading "x" row, fixed
 * filters, groups present only when SettingsHelper reports them enabled, and a trailing "+" row
 * that opens the store page instead of selecting. The adapter owns the highlighted row.
 * getCurrentFilterId turns a reported position into a drawable id, and getFilterId is a static
 * table of the same drawables.
 */
package ixvonix.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.alnonix.perfect.photoeditor.R;
import com.xnview.hypocam.MainActivity;

import java.util.ArrayList;
import java.util.List;

import ixvonix.MyTextView;
import ixvonix.SettingsHelper;
import ixvonix.common.HorizontalListView;

public class EditFilterView extends HorizontalListView {

	// Interface for OnFilterListener
	public interface OnFilterListener {
		public void onFilterChanged(int filterInd, boolean resetIntensity);
	}

	class ProcessAdapter extends ArrayAdapter<FilterItem> {
		/**
		 * Highlighted row; 0, the leading "x" row, is highlighted until something else is picked.
		 */
		private int mCurrentIndex = 0;

		public ProcessAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		public ProcessAdapter(Context context, int resource,
				List<FilterItem> textViews) {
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
				convertView = mInflater.inflate(R.layout.filter_item, parent,
						false);
			}

			// Rows are recycled, so the marker's visibility is set on every call, not only for the
			// selected row.
			convertView.findViewById(R.id.select).setVisibility(
					position == mCurrentIndex ? View.VISIBLE : View.GONE);

			((MyTextView) convertView.findViewById(R.id.text))
					.setText(this.getItem(position).mName);

			((MyTextView) convertView.findViewById(R.id.text)).setLetterSpacing(3);
			return convertView;
		}
	}

	class FilterItem {
		public int mBitmapID;
		public String mID;
		public String mName;

		FilterItem(String name, int id) {
			mName = name;
			mBitmapID = id;
		}
	}

	private OnFilterListener mOnFilterListener;

	public EditFilterView(Context context) {
		super(context, null);
		init();
	}

	public EditFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	/**
	 * Settings are read only here, when init builds the adapter, so a group's state applies to
	 * views created afterwards. Example: with only the ML group enabled there are nine rows and
	 * "+" is position 8.
	 */
	private ArrayList<FilterItem> createFilterList(){
		final ArrayList<FilterItem> items = new ArrayList<FilterItem>();
		items.add(new FilterItem("x", R.drawable.empty));
		items.add(new FilterItem("HC|01", R.drawable.lookup_1));
		items.add(new FilterItem("HC|02", R.drawable.lookup_3));
		items.add(new FilterItem("TS|01", R.drawable.lookup_2));
		items.add(new FilterItem("TS|02", R.drawable.lookup_fade1));
		items.add(new FilterItem("HG|01", R.drawable.lookup_high));
		if (SettingsHelper.getFilterState("hypocam_ml", getContext())) {
			items.add(new FilterItem("ML|01", R.drawable.lookup_mid));
			items.add(new FilterItem("ML|02", R.drawable.lookup_low));
		}
		if (SettingsHelper.getFilterState("hypocam_xp", getContext())) {
			items.add(new FilterItem("XP|01", R.drawable.lookup_xnexpress_4));
		}
		if (SettingsHelper.getFilterState("hypocam_ak", getContext())) {
			items.add(new FilterItem("AK|01", R.drawable.lookup_ak_01));
			items.add(new FilterItem("AK|02", R.drawable.lookup_ak_02));
		}
		if (SettingsHelper.getFilterState("hypocam_ny", getContext())) {
			items.add(new FilterItem("NY|01", R.drawable.lookup_ny_01));
			items.add(new FilterItem("NY|02", R.drawable.lookup_ny_02));
		}
		items.add(new FilterItem("+", R.drawable.empty));
		return items;
	}
	
	/**
	 * Position i follows createFilterList's order with every optional group enabled, 14 entries
	 * from 0 to 13, so a new filter needs its drawable at the same place in both lists. An i
	 * outside 0..13 makes ArrayList.get throw IndexOutOfBoundsException.
	 */
	public static int getFilterId(int i){
		// only the resource ids are needed here, no FilterItem list
		final ArrayList<Integer> items = new ArrayList<Integer>();
		items.add(R.drawable.empty);
		items.add(R.drawable.lookup_1);
		items.add(R.drawable.lookup_3);
		items.add(R.drawable.lookup_2);
		items.add(R.drawable.lookup_fade1);
		items.add(R.drawable.lookup_high);
		items.add(R.drawable.lookup_mid);
		items.add(R.drawable.lookup_low);
		items.add(R.drawable.lookup_xnexpress_4);
		items.add(R.drawable.lookup_ak_01);
		items.add(R.drawable.lookup_ak_02);
		items.add(R.drawable.lookup_ny_01);
		items.add(R.drawable.lookup_ny_02);
		items.add(R.drawable.empty);
		
		return items.get(i);
	}

	private void init() {

		final ProcessAdapter processAdapter = new ProcessAdapter(getContext(),
				R.layout.filter_item, createFilterList());
		setAdapter(processAdapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {

			}
		});

		setOnItemSelectedListener(new OnItemSelectedListener() {

			// The trailing "+" row only calls showStorePage on the hosting MainActivity and leaves
			// the highlight and listener unchanged. A context of any other type makes the cast
			// throw ClassCastException.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Last item is "+"
				if(position == processAdapter.getCount() - 1){
					((MainActivity)getContext()).showStorePage();
				}
				else{
					// Computed before setCurrentIndex, after which the index always equals
					// position. Example: with row 2 highlighted, picking row 2 gives true and row
					// 3 gives false, while row 0 always gives false.
					boolean resetIntensity = ((ProcessAdapter) getAdapter()).getCurrentIndex() == position && position != 0 && position != processAdapter.getCount() - 1;
					((ProcessAdapter) getAdapter()).setCurrentIndex(position);
					
					if (mOnFilterListener != null) {
						mOnFilterListener.onFilterChanged(position, resetIntensity);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// Runs after both listeners are attached; no filter listener can be set yet during
		// construction, so nothing is reported from here.
		setSelection(0);
	}

	/**
	 * Maps a position as passed to onFilterChanged to its drawable id, using this view's own list,
	 * whose positions follow getFilterId's only when every group is enabled.
	 */
	public int getCurrentFilterId(int i) {
		return ((ProcessAdapter) getAdapter()).getItem(i).mBitmapID;
	}

	public String getCurrentFilterLabel() {
		return ((ProcessAdapter) getAdapter()).getItem(
				((ProcessAdapter) getAdapter()).getCurrentIndex()).mName;
	}

	/**
	 * Moves the highlight without notifying, so the next pick of this row counts as a repeat with
	 * resetIntensity true, unless it is row 0.
	 */
	public void setCurrent(int ind) {
		((ProcessAdapter) getAdapter()).setCurrentIndex(ind);
	}

	// Set the OnFilterListener
	public void setOnFilterListener(OnFilterListener l) {
		mOnFilterListener = l;
	}
}
