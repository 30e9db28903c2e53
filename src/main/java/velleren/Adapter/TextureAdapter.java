/*
 * Shows a grid of drawables named by strings, resolving each name to a resource id in the app's
 * package whenever an item is bound or tapped. A tap decodes that drawable into a bitmap for the
 * ZoomView's setOverBitmap and also shows it in the cover image view.
 */
package velleren.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.R;

import velleren.Utils.ZoomView;

/**
 * A set's letterings, named by drawable. A tap puts the lettering over the picture and on the
 * cover.
 */
public class TextureAdapter extends RecyclerView.Adapter<TextureAdapter.Holder> {
    private final ZoomView zoomView;
    private final String[] names;
    private final AppCompatImageView coverImageView;

    public TextureAdapter(ZoomView zoomView, String[] names, AppCompatImageView coverImageView) {
        this.zoomView = zoomView;
        this.names = names;
        this.coverImageView = coverImageView;
    }

    /**
     * The name is looked up on every call rather than cached; an unknown name yields 0.
     */
    private int idOf(Context context, int position) {
        return context.getResources().getIdentifier(names[position], "drawable", context.getPackageName());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velleren_item_texture, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(idOf(holder.image.getContext(), position));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.texture_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = idOf(v.getContext(), getAdapterPosition());
                    // The ZoomView gets a decoded bitmap, while the cover view below is only given
                    // the resource id.
                    zoomView.setOverBitmap(BitmapFactory.decodeResource(v.getResources(), id));
                    coverImageView.setImageResource(id);
                    // The cover view is made visible on every tap, so it appears after the first
                    // pick and stays shown.
                    coverImageView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
