/*
 * Shows one swatch per colour in the R.array.velleren_colors resource, painted as the item's
 * background. A tap hands that swatch's colour to the ZoomView through setColorLabel.
 */
package velleren.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnonix.perfect.photoeditor.R;

import velleren.Utils.ZoomView;

/**
 * The colour swatches: a tap tints the overlay with the swatch's colour.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    private final ZoomView zoomView;
    private final int[] colors;

    public ColorAdapter(ZoomView zoomView) {
        this.zoomView = zoomView;
        // The array is read once here; the item count and the bind and click handlers all index it
        // by adapter position.
        this.colors = zoomView.getResources().getIntArray(R.array.velleren_colors);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velleren_item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.swatch.setBackgroundColor(colors[position]);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    class Holder extends RecyclerView.ViewHolder {
        final View swatch;

        Holder(View itemView) {
            super(itemView);
            swatch = itemView.findViewById(R.id.color_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than when the holder is made,
                    // because a recycled holder shows a different item.
                    zoomView.setColorLabel(colors[getAdapterPosition()]);
                }
            });
        }
    }
}
