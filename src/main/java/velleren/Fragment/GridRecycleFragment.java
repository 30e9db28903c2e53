/*
 * Shows one TypeSet as a four-column RecyclerView grid whose TextureAdapter gets the set's
 * getIdRes() array, a zoom view and a cover image. newInstance puts the set in the arguments
 * Bundle and onCreate reads it back. onCreateView then builds the grid once and caches its root,
 * and onActivityCreated tells the adapter to rebind. onCreate must run before onCreateView, which
 * reads typeSet.
 */
package velleren.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnonix.perfect.photoeditor.R;

import velleren.Adapter.TextureAdapter;
import velleren.Utils.ZoomView;
import velleren.Utils.sets.TypeSet;

public class GridRecycleFragment extends Fragment {

    public RecyclerView recyclerView;
    ZoomView zoomView;
    AppCompatImageView coverImageView;
    TypeSet typeSet;
    /**
     * Cached root; later onCreateView calls return it, with its existing adapter, instead of
     * inflating again.
     */
    private View rootView;

    /**
     * Only the set travels in the arguments Bundle; the zoom view and cover image are plain
     * fields, so a fragment that the system rebuilds takes them from its activity in
     * onCreateView.
     */
    public static Fragment newInstance(TypeSet typeSet, ZoomView zoomView, AppCompatImageView coverImageView) {
        GridRecycleFragment gridRAFragment = new GridRecycleFragment();
        gridRAFragment.zoomView = zoomView;
        gridRAFragment.coverImageView = coverImageView;
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putSerializable("pageSet", typeSet);
        gridRAFragment.setArguments(args);
        return gridRAFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having already set recyclerView and given it an adapter.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for an instance not built through newInstance, so this line would
        // throw for it.
        typeSet = (TypeSet) getArguments().getSerializable("pageSet");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // newInstance sets both views together, so one null check decides for both.
            if (zoomView == null) {
                zoomView = (ZoomView) getActivity().findViewById(R.id.qwer);
                coverImageView = (AppCompatImageView) getActivity().findViewById(R.id.preview_title);
            }
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.recycler_view, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
            recyclerView.setAdapter(new TextureAdapter(zoomView, typeSet.getIdRes(), coverImageView));
        }
        return rootView;
    }
}
