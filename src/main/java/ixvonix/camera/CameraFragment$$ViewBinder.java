/*
 * Connects a CameraFragment to the views of its layout. bind hands the work to an InnerUnbinder,
 * whose constructor looks each view up by id in source through the Finder. It stores six of those
 * views in the fragment's fields and attaches debouncing click listeners that call the fragment's
 * handler methods. The unbinder keeps its own reference to every clicked view, so unbind can
 * detach each listener, clear the fragment's fields and then mark itself cleared. A second unbind
 * throws.
 */
package ixvonix.camera;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

public class CameraFragment$$ViewBinder<T extends CameraFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen in the constructor, so the returned Unbinder is the
    // only handle for undoing them.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CameraFragment> implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind sets it to null and uses that to reject a
     * repeat call.
     */
    protected T target;

    /**
     * Each of these holds a view that received a click listener, kept only so unbind can remove
     * that listener.
     */
    private View viewCameraSwitch;

    private View viewCameraColor;

    private View viewCameraGrid;

    private View viewLibrary;

    private View viewNews;

    private View viewShoot;

    private View viewCameraFlash;

    private View viewCameraContrast;

    private View viewCameraExposure;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView raises an error when the id is absent from source; the third argument
      // only describes the binding in that error.
      target.mOverlay = finder.findRequiredView(source, R.id.overlay, "field 'mOverlay'");
      target.mColorListView = finder.findRequiredView(source, R.id.colorScrollView, "field 'mColorListView'");
      target.mFocusRectView = finder.findRequiredView(source, R.id.focusRect, "field 'mFocusRectView'");
      // One lookup serves both the mFlashButton field, after castView to ImageButton, and the
      // onClickFlash listener.
      view = finder.findRequiredView(source, R.id.camera_flash, "field 'mFlashButton' and method 'onClickFlash'");
      target.mFlashButton = finder.castView(view, R.id.camera_flash, "field 'mFlashButton'");
      viewCameraFlash = view;
      // The listener captures target, so the view keeps the fragment reachable until unbind
      // removes the listener.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickFlash(v);
        }
      });
      view = finder.findRequiredView(source, R.id.camera_switch, "field 'mSwitchButton' and method 'onClickSwitch'");
      target.mSwitchButton = finder.castView(view, R.id.camera_switch, "field 'mSwitchButton'");
      viewCameraSwitch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickSwitch(v);
        }
      });
      target.mFlashView = finder.findRequiredView(source, R.id.flashView, "field 'mFlashView'");
      // Views bound only for a click get no fragment field; the unbinder's own reference is all
      // that is kept.
      view = finder.findRequiredView(source, R.id.news, "method 'onClickNews'");
      viewNews = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickNews();
        }
      });
      view = finder.findRequiredView(source, R.id.library, "method 'onClickAlbum'");
      viewLibrary = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAlbum();
        }
      });
      view = finder.findRequiredView(source, R.id.shoot, "method 'onClickShoot'");
      viewShoot = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickShoot();
        }
      });
      view = finder.findRequiredView(source, R.id.camera_grid, "method 'onClickGrid'");
      viewCameraGrid = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickGrid(v);
        }
      });
      view = finder.findRequiredView(source, R.id.camera_contrast, "method 'onClickContrast'");
      viewCameraContrast = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickContrast(v);
        }
      });
      view = finder.findRequiredView(source, R.id.camera_exposure, "method 'onClickExposure'");
      viewCameraExposure = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickExposure(v);
        }
      });
      view = finder.findRequiredView(source, R.id.camera_color, "method 'onClickColor'");
      viewCameraColor = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickColor(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fragment's fields lets it let go of the view hierarchy after unbinding.
      target.mOverlay = null;
      target.mColorListView = null;
      target.mFocusRectView = null;
      target.mFlashButton = null;
      target.mSwitchButton = null;
      target.mFlashView = null;

      // Each listener is removed before its reference is dropped, since afterwards this object
      // could no longer reach the view.
      viewCameraFlash.setOnClickListener(null);
      viewCameraFlash = null;
      viewCameraSwitch.setOnClickListener(null);
      viewCameraSwitch = null;
      viewNews.setOnClickListener(null);
      viewNews = null;
      viewLibrary.setOnClickListener(null);
      viewLibrary = null;
      viewShoot.setOnClickListener(null);
      viewShoot = null;
      viewCameraGrid.setOnClickListener(null);
      viewCameraGrid = null;
      viewCameraContrast.setOnClickListener(null);
      viewCameraContrast = null;
      viewCameraExposure.setOnClickListener(null);
      viewCameraExposure = null;
      viewCameraColor.setOnClickListener(null);
      viewCameraColor = null;

      // Set last; from here on a further unbind call throws.
      this.target = null;
    }
  }
}
