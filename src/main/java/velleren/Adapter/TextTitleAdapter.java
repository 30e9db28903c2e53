/*
 * Lists a heading followed by one title per TypeSet, so the count is the number of sets plus one
 * and adapter position n + 1 stands for pager page n. A tap turns the pager, while setSelector
 * stores one adapter position and rebinds every item so only that title shows as selected.
 */
package velleren.Adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

import velleren.Utils.sets.TypeSet;

/**
 * The title strip over the lettering pager. Position 0 is the strip's heading; title n + 1 names
 * page n, and a tap on it turns the pager there. setSelector marks the title of the page shown.
 */
public class TextTitleAdapter extends RecyclerView.Adapter<TextTitleAdapter.Holder> {
    private final ViewPager viewPager;
    private final List<TypeSet> sets;
    /**
     * This is an adapter position, not a page index: the default of 1 marks the first set's title,
     * which is pager page 0, and page n is marked by passing n + 1.
     */
    private int selector = 1;

    public TextTitleAdapter(ViewPager viewPager, List<TypeSet> sets) {
        this.viewPager = viewPager;
        this.sets = sets;
    }

    public void setSelector(int selector) {
        this.selector = selector;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.velleren_item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(position == 0 ? holder.title.getContext().getString(R.string.velleren_letterings) : sets.get(position - 1).getNameSet());
        // Only the item whose position equals selector is selected; the heading is selected only
        // if selector is 0.
        holder.title.setSelected(position == selector);
    }

    @Override
    public int getItemCount() {
        return sets.size() + 1;
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The heading at position 0 has no page, so a tap on it does nothing.
                    if (getAdapterPosition() > 0) {
                        viewPager.setCurrentItem(getAdapterPosition() - 1);
                    }
                }
            });
        }
    }
}
