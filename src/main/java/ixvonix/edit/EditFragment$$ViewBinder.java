/*
 * Finds the edit screen's views in the inflated source, stores four of them in the fragment's
 * fields and routes clicks on four buttons to the fragment's handlers. bind only creates an
 * InnerUnbinder, whose constructor does every lookup. Its unbind later clears the fragment's
 * fields, detaches the listeners and drops the held buttons. Each findRequiredView call passes a
 * description naming the field or method that needs that view.
 */
package ixvonix.edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

public class EditFragment$$ViewBinder<T extends ixvonix.edit.EditFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the four button views so that unbind can detach exactly the listeners
   * attached here.
   */
  protected static class InnerUnbinder<T extends ixvonix.edit.EditFragment> implements Unbinder {
    /**
     * A null target marks the bindings as cleared, so a second unbind call fails.
     */
    protected T target;

    private View viewEditReset;

    private View viewEditClose;

    private View viewEditSave;

    private View viewEditDelete;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mProcessList = (EditProcessView) finder.findRequiredView(source, R.id.process_list, "field 'mProcessList'");
      target.mFilterList = (EditFilterView) finder.findRequiredView(source, R.id.filter_list, "field 'mFilterList'");
      target.mOrgView = (ImageView) finder.findRequiredView(source, R.id.orgView, "field 'mOrgView'");
      target.mAdjustmentContainer = (FrameLayout) finder.findRequiredView(source, R.id.adjustment, "field 'mAdjustmentContainer'");
      viewEditReset = (View) finder.findRequiredView(source, R.id.edit_reset, "method 'onClickReset'");
      // The click reaches the fragment through doClick of ButterKnife's debouncing listener, which
      // drops a repeated click that arrives before the listener re-enables itself.
      viewEditReset.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickReset();
        }
      });
      viewEditClose = (View) finder.findRequiredView(source, R.id.edit_close, "method 'onClickClose'");
      viewEditClose.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickClose();
        }
      });
      viewEditSave = (View) finder.findRequiredView(source, R.id.edit_save, "method 'onClickSave'");
      viewEditSave.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickSave();
        }
      });
      viewEditDelete = (View) finder.findRequiredView(source, R.id.edit_delete, "method 'onClickDelete'");
      viewEditDelete.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickDelete();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Fails at once on a second unbind instead of touching fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mProcessList = null;
      target.mFilterList = null;
      target.mOrgView = null;
      target.mAdjustmentContainer = null;

      // Each listener is removed before its view reference is dropped, so the button no longer
      // holds an anonymous listener that refers back to the fragment.
      viewEditReset.setOnClickListener(null);
      viewEditReset = null;
      viewEditClose.setOnClickListener(null);
      viewEditClose = null;
      viewEditSave.setOnClickListener(null);
      viewEditSave = null;
      viewEditDelete.setOnClickListener(null);
      viewEditDelete = null;

      // Cleared last, after every field and listener above has been reset.
      this.target = null;
    }
  }
}
