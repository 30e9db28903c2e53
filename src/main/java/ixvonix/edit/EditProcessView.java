/*
 * Shows a fixed strip of editing-tool icons and forwards each selection's position to a listener.
 * The adapter draws one row per entry of processIcons and holds no data of its own. The position
 * passed to onProcessChanged is therefore the index into that array. No highlight state is kept.
 */
package ixvonix.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.common.HorizontalListView;

public class EditProcessView extends HorizontalListView {

	/**
	 * getItem always returns null and getItemId returns the position, so rows are told apart only
	 * by position.
	 */
	class ProcessAdapter extends BaseAdapter {
		private Context mContext;

		public ProcessAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return processIcons.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater
					.from(getContext());

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.process_item, parent,
						false);
			}

			((ImageView) convertView.findViewById(R.id.image))
					.setImageResource(processIcons[position]);

			return convertView;
		}
	}

	// Interface for OnProcessListener
	public interface OnProcessListener {
		public void onProcessChanged(int processInd);

	}

	/**
	 * This order defines the positions reported to the listener; inserting or moving an icon
	 * shifts every tool after it for whoever reads onProcessChanged.
	 */
	final static int processIcons[] = { 
			R.drawable.edit_exposure, 
			R.drawable.edit_contrast,
			R.drawable.edit_crop, 
			R.drawable.edit_rotate, 
			R.drawable.edit_color, 
			R.drawable.edit_fade,
			R.drawable.edit_noise, 
			R.drawable.edit_vignette, 
			R.drawable.edit_highlights, 
			R.drawable.edit_shadows };

	private OnProcessListener mOnProcessListener;

	public EditProcessView(Context context) {
		super(context, null);
		init();
	}

	public EditProcessView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setAdapter(new ProcessAdapter(getContext()));

		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
			}
		});

		setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Selections made before a listener is set are dropped, and repeated picks of the
				// same tool are each forwarded.
				if (mOnProcessListener != null) {
					mOnProcessListener.onProcessChanged(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	

	// Set the OnProcessListener
	public void setOnProcessListener(OnProcessListener l) {
		mOnProcessListener = l;
	}
}
