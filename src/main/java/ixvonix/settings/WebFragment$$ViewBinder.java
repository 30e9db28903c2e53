/*
 * Binds WebFragment's web view field and its close button, and clears both on unbind. The
 * constructor assigns mWebView directly on the target, so the field is set only after binding
 * runs. unbind nulls the field, removes the click listener and throws if the bindings were already
 * cleared.
 */
package ixvonix.settings;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

public class WebFragment$$ViewBinder<T extends ixvonix.settings.WebFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ixvonix.settings.WebFragment> implements Unbinder {
    protected T target;

    private View view2131427474;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A missing webView id fails binding at once, and the found view is cast to WebView before
      // it is stored in the fragment's field.
      target.mWebView = (WebView) finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
      view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
      view2131427474 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the field together with the listener keeps the fragment from holding a view that
      // is no longer shown.
      target.mWebView = null;

      view2131427474.setOnClickListener(null);
      view2131427474 = null;

      this.target = null;
    }
  }
}
