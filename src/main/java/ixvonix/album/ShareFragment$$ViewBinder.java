/*
 * Connects the share screen's clickable views to ShareFragment's handler methods and later
 * disconnects them. bind creates an InnerUnbinder, whose constructor looks up each view by
 * resource id in the source, keeps it in a field and installs a debouncing click listener that
 * calls the matching no-argument method on the target. unbind reverses that: it removes the
 * listeners, drops the view references and the target, and works once only, since a second call
 * finds the target null and throws. The fields are the state shared between the two phases.
 */
package ixvonix.album;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

/**
 * Binds ShareFragment or any subclass; the type bound lets each listener call the fragment's
 * package-private handlers, which are reachable because both classes share a package.
 */
public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener wiring happen eagerly in the constructor, so a missing view fails
    // here rather than on the first click; the returned Unbinder is the only handle for undoing
    // the bindings.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and every bound view while the bindings live; target is non-null from
   * construction until unbind, and that null-or-not state is what unbind checks.
   */
  protected static class InnerUnbinder<T extends ShareFragment> implements Unbinder {
    protected T target;

    private View shareView;

    private View backView;

    private View closeView;

    private View saveButtonView;

    private View saveView;

    // never assigned in the constructor
    private View staleView;

    // never assigned in the constructor
    private View otherStaleView;

    private View facebookButtonView;

    private View twitterButtonView;

    private View instagramButtonView;

    private View facebookView;

    private View twitterView;

    private View instagramView;

    private View emailButtonView;

    private View emailView;

    private View otherButtonView;

    private View otherView;

    /**
     * target is final so the anonymous listeners can capture it; they call through this captured
     * parameter, not the field, so nulling the field in unbind does not stop them, which is why
     * unbind also removes each listener.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when no view with the id exists in source, and the quoted text
      // names the handler in that error. The single view local is reused for each lookup in turn.
      view = finder.findRequiredView(source, R.id.share, "method 'onClick'");
      shareView = view;
      // Debouncing listeners drop a click that follows too closely on one just handled, so a quick
      // double tap does not start the fragment's action twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      view = finder.findRequiredView(source, R.id.back_view, "method 'onClickBackView'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBackView();
        }
      });
      view = finder.findRequiredView(source, R.id.close, "method 'onClickClose'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
      // Each share target has two ids, a button and a second view, bound to separate handler
      // methods; both ids must be present in the layout or construction throws.
      view = finder.findRequiredView(source, R.id.save_button, "method 'onClickSave'");
      saveButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSave();
        }
      });
      view = finder.findRequiredView(source, R.id.save, "method 'onClickSave2'");
      saveView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSave2();
        }
      });
      view = finder.findRequiredView(source, R.id.facebook_button, "method 'onClickFacebook'");
      facebookButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFacebook();
        }
      });
      view = finder.findRequiredView(source, R.id.facebook, "method 'onClickFacebook2'");
      facebookView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFacebook2();
        }
      });
      view = finder.findRequiredView(source, R.id.twitter_button, "method 'onClickTwitter'");
      twitterButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTwitter();
        }
      });
      view = finder.findRequiredView(source, R.id.twitter, "method 'onClickTwitter2'");
      twitterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTwitter2();
        }
      });
      view = finder.findRequiredView(source, R.id.instagram_button, "method 'onClickInstagram'");
      instagramButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickInstagram();
        }
      });
      view = finder.findRequiredView(source, R.id.instagram, "method 'onClickInstagram2'");
      instagramView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickInstagram2();
        }
      });
      view = finder.findRequiredView(source, R.id.email_button, "method 'onClickEmail'");
      emailButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEmail();
        }
      });
      view = finder.findRequiredView(source, R.id.email, "method 'onClickEmail2'");
      emailView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEmail2();
        }
      });
      view = finder.findRequiredView(source, R.id.other_button, "method 'onClickOther'");
      otherButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickOther();
        }
      });
      view = finder.findRequiredView(source, R.id.other, "method 'onClickOther2'");
      otherView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickOther2();
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind fails here before any view is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Removing each listener releases the anonymous objects that capture the target, so the
      // views no longer keep the fragment reachable or forward clicks to it. The unguarded calls
      // rely on the constructor having assigned each of these fields.
      shareView.setOnClickListener(null);
      shareView = null;
      backView.setOnClickListener(null);
      backView = null;
      closeView.setOnClickListener(null);
      closeView = null;
      saveButtonView.setOnClickListener(null);
      saveButtonView = null;
      saveView.setOnClickListener(null);
      saveView = null;
      if (staleView != null) staleView.setOnClickListener(null);
      staleView = null;
      if (otherStaleView != null) otherStaleView.setOnClickListener(null);
      otherStaleView = null;
      facebookButtonView.setOnClickListener(null);
      facebookButtonView = null;
      twitterButtonView.setOnClickListener(null);
      twitterButtonView = null;
      instagramButtonView.setOnClickListener(null);
      instagramButtonView = null;
      facebookView.setOnClickListener(null);
      facebookView = null;
      twitterView.setOnClickListener(null);
      twitterView = null;
      instagramView.setOnClickListener(null);
      instagramView = null;
      emailButtonView.setOnClickListener(null);
      emailButtonView = null;
      emailView.setOnClickListener(null);
      emailView = null;
      otherButtonView.setOnClickListener(null);
      otherButtonView = null;
      otherView.setOnClickListener(null);
      otherView = null;

      // Cleared last, so the check at the top makes any later unbind call throw.
      this.target = null;
    }
  }
}
