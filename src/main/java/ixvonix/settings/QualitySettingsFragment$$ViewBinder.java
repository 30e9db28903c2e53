/*
 * Connects the quality fragment's four clickable views to its handler methods and later
 * disconnects them. bind creates an InnerUnbinder, which looks up each required view, keeps it in
 * a field and gives it a debounced listener that calls the matching method on the target. unbind
 * removes those listeners and drops every reference, and it can succeed only once.
 */
package ixvonix.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

public class QualitySettingsFragment$$ViewBinder<T extends QualitySettingsFragment>
        implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and the bound views so that unbind can detach exactly the listeners this
     * binding attached.
     */
    protected static class InnerUnbinder<T extends QualitySettingsFragment> implements Unbinder {
        protected T target;

        private View view2131427474;
        private View view2131427509;
        private View view2131427510;
        private View view2131427511;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // Each view is required; the text names the handler it serves.
            view = (View) finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
            view2131427474 = view;
            // The debouncing listener filters out rapid repeated clicks before it calls doClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClickClose();
                }
            });
            view = (View) finder.findRequiredView(source, R.id.jpeg_low, "method 'onClickToggle1'");
            view2131427509 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClickToggle1();
                }
            });
            view = (View) finder.findRequiredView(source, R.id.jpeg_medium, "method 'onClickToggle2'");
            view2131427510 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClickToggle2();
                }
            });
            view = (View) finder.findRequiredView(source, R.id.jpeg_high, "method 'onClickToggle3'");
            view2131427511 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onClickToggle3();
                }
            });
        }

        @Override public void unbind() {
            // A second unbind throws, because the first one sets target to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            view2131427474.setOnClickListener(null);
            view2131427474 = null;
            view2131427509.setOnClickListener(null);
            view2131427509 = null;
            view2131427510.setOnClickListener(null);
            view2131427510 = null;
            view2131427511.setOnClickListener(null);
            view2131427511 = null;

            // Clearing target marks this binding as released.
            target = null;
        }
    }
}
