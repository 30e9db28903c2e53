/*
 * Backs a ViewPager with one GridRecycleFragment per TypeSet. Each fragment is built from its set,
 * the shared ZoomView and the cover image view, so taps in every grid reach the same views.
 */
package velleren.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.AppCompatImageView;

import java.util.List;

import velleren.Fragment.GridRecycleFragment;
import velleren.Utils.ZoomView;
import velleren.Utils.sets.TypeSet;

/**
 * One page a lettering set: the set's grid (GridRecycleFragment).
 */
public class TitlePagerAdapter extends FragmentPagerAdapter {
    private final ZoomView zoomView;
    private final List<TypeSet> sets;
    private final AppCompatImageView coverImageView;

    public TitlePagerAdapter(FragmentManager fm, ZoomView zoomView, List<TypeSet> sets, AppCompatImageView coverImageView) {
        super(fm);
        this.zoomView = zoomView;
        this.sets = sets;
        this.coverImageView = coverImageView;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each page is built once and then reused.
        return GridRecycleFragment.newInstance(sets.get(position), zoomView, coverImageView);
    }

    @Override
    public int getCount() {
        return sets.size();
    }
}
