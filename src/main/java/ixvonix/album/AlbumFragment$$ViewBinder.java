/*
 * Wires AlbumFragment's layout to its fields and click handlers for ButterKnife. bind passes the
 * Finder, the target fragment and the source object to InnerUnbinder, whose constructor looks up
 * each required view. It stores five buttons and the thumbnail list on the target and routes
 * clicks on eight views to the target's onClick methods through debouncing listeners. The unbinder
 * keeps its own reference to each of those eight views so that unbind can later detach their
 * listeners and clear the target's fields. A binding can be unbound once.
 */
package ixvonix.album;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alnonix.perfect.photoeditor.R;

/**
 * Holds no state. Each bind call returns a fresh InnerUnbinder, so one binder instance can serve
 * any number of fragments.
 */
public class AlbumFragment$$ViewBinder<T extends AlbumFragment>
        implements ViewBinder<T>
{
    /**
     * Holds one binding: the target and the views whose listeners it installed. target also acts
     * as the bound flag: it is non-null from construction until unbind.
     */
    protected static class InnerUnbinder<T extends AlbumFragment> implements Unbinder
    {
        /**
         * These view fields exist so that unbind can remove the listeners. The camera, news and
         * menu views have no field on the target, so the fields here are this class's only
         * reference to them.
         */
        private View addButtonView;
        private View cameraButtonView;
        private View deleteButtonView;
        private View editButtonView;
        private View flagButtonView;
        private View menuButtonView;
        private View newsButtonView;
        protected T target;
        private View shareButtonView;

        /**
         * findRequiredView fails when an id is missing from the layout, so binding stops at the
         * first missing view. The quoted strings only describe the field or method in that failure
         * message. Views bound to both a field and a method also pass through castView, so a wrong
         * widget type fails here too.
         */
        protected InnerUnbinder(final T target, Finder finder, Object object)
        {
            this.target = target;
            target.mThumbView = ((AlbumView)finder.findRequiredView(object, R.id.listView, "field 'mThumbView'"));
            View localView = (View)finder.findRequiredView(object, R.id.album_edit, "field 'mEditButton' and method 'onClickEdit'");
            target.mEditButton = ((ImageButton)finder.castView(localView, R.id.album_edit, "field 'mEditButton'"));
            this.editButtonView = localView;
            // Each listener captures the final target parameter, not this.target. Clearing
            // this.target in unbind therefore does not reach the listener; removing the listener
            // is what stops the calls.
            localView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickEdit();
                }
            });
            localView = (View)finder.findRequiredView(object, R.id.album_add, "field 'mAddButton' and method 'onClickAdd'");
            target.mAddButton = ((ImageButton)finder.castView(localView, R.id.album_add, "field 'mAddButton'"));
            this.addButtonView = localView;
            localView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickAdd();
                }
            });
            localView = (View)finder.findRequiredView(object, R.id.album_delete, "field 'mDeleteButton' and method 'onClickDelete'");
            target.mDeleteButton = ((ImageButton)finder.castView(localView, R.id.album_delete, "field 'mDeleteButton'"));
            this.deleteButtonView = localView;
            localView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickDelete();
                }
            });
            localView = (View)finder.findRequiredView(object, R.id.album_flag, "field 'mFlagButton' and method 'onClickFlag'");
            target.mFlagButton = ((ImageButton)finder.castView(localView, R.id.album_flag, "field 'mFlagButton'"));
            this.flagButtonView = localView;
            localView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickFlag();
                }
            });
            localView = (View)finder.findRequiredView(object, R.id.album_share, "field 'mShareButton' and method 'onClickShare'");
            target.mShareButton = ((ImageButton)finder.castView(localView, R.id.album_share, "field 'mShareButton'"));
            this.shareButtonView = localView;
            localView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickShare();
                }
            });
            // The camera, news and menu views get click handlers only, because the target has no
            // field for them.
            this.cameraButtonView = finder.findRequiredView(object, R.id.shoot, "method 'onClickCamera'");
            this.cameraButtonView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickCamera();
                }
            });
            this.newsButtonView = finder.findRequiredView(object, R.id.news, "method 'onClickNews'");
            this.newsButtonView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickNews();
                }
            });
            this.menuButtonView = finder.findRequiredView(object, R.id.menu, "method 'onClickMenu'");
            this.menuButtonView.setOnClickListener(new DebouncingOnClickListener()
            {
                @Override
                public void doClick(View paramAnonymousView)
                {
                    target.onClickMenu();
                }
            });
        }

        @Override
        public void unbind()
        {
            // A second call throws IllegalStateException instead of touching views that are
            // already null.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            T t = this.target;
            // The target's view fields are nulled so the fragment keeps no references to a view
            // hierarchy it has released.
            t.mThumbView = null;
            t.mEditButton = null;
            t.mAddButton = null;
            t.mDeleteButton = null;
            t.mFlagButton = null;
            t.mShareButton = null;
            // Each listener is removed before its reference is dropped, so the view no longer
            // calls back into the fragment.
            this.editButtonView.setOnClickListener(null);
            this.editButtonView = null;
            this.addButtonView.setOnClickListener(null);
            this.addButtonView = null;
            this.deleteButtonView.setOnClickListener(null);
            this.deleteButtonView = null;
            this.flagButtonView.setOnClickListener(null);
            this.flagButtonView = null;
            this.shareButtonView.setOnClickListener(null);
            this.shareButtonView = null;
            this.cameraButtonView.setOnClickListener(null);
            this.cameraButtonView = null;
            this.newsButtonView.setOnClickListener(null);
            this.newsButtonView = null;
            this.menuButtonView.setOnClickListener(null);
            this.menuButtonView = null;
            // This is cleared last because it marks the binding as finished for the check at the
            // top of unbind.
            this.target = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object object)
    {
        // Binding happens inside the InnerUnbinder constructor, so the returned Unbinder is
        // already live, and its unbind is what releases the views and listeners.
        return new InnerUnbinder<>(target, finder, object);
    }
}
