/*
 * Connects the close, quality and rate buttons of a settings fragment's view to the fragment's
 * matching handler methods, and undoes that on request. bind creates an InnerUnbinder, whose
 * constructor looks up each view, keeps it in a field and installs a debouncing listener that
 * forwards clicks to the target. unbind removes those listeners and drops every stored reference.
 * A second unbind finds the target already null and throws.
 */
package ixvonix.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

public class SettingsFragment$$ViewBinder<T extends ixvonix.settings.SettingsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the three clicked views so that unbind can remove exactly the
   * listeners that the constructor installed.
   */
  protected static class InnerUnbinder<T extends ixvonix.settings.SettingsFragment> implements Unbinder {
    protected T target;

    private View view2131427474;

    private View view2131427505;

    private View view2131427435;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the layout lacks the id, and the description names the method
      // in that error, so a layout missing any of the three buttons breaks binding at once.
      view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
      view2131427474 = view;
      // The debouncing listener drops rapid repeat clicks, so a double tap calls the handler once
      // rather than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
      view = finder.findRequiredView(source, R.id.quality, "method 'onClickQuality'");
      view2131427505 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickQuality();
        }
      });
      view = finder.findRequiredView(source, R.id.rate, "method 'onClickRate'");
      view2131427435 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRate();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks bindings that are already cleared, so calling unbind twice throws
      // instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Removing each listener releases the anonymous class that holds the fragment, so the views
      // no longer keep the fragment alive.
      view2131427474.setOnClickListener(null);
      view2131427474 = null;
      view2131427505.setOnClickListener(null);
      view2131427505 = null;
      view2131427435.setOnClickListener(null);
      view2131427435 = null;

      this.target = null;
    }
  }
}
