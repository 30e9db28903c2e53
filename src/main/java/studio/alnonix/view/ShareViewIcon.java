/*
 * Shows an app entry as a TextView whose icon sits above its title. applyFromApplicationInfo sizes
 * the entry's drawable to a square, sets its padding and text, and stores the AppInfo as the
 * view's tag so code holding the view can read it back with getTag().
 */
package studio.alnonix.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

import studio.alnonix.model.AppInfo;

public class ShareViewIcon extends TextView {

    public ShareViewIcon(Context context) {
        this(context, null);
    }

    public ShareViewIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareViewIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * size is a dimension resource id, not pixels; it is resolved once per side for a square, e.g.
     * 48dp on a 2x screen gives 96x96. The bounds are needed because setCompoundDrawables draws
     * with the drawable's current bounds.
     */
    public void applyFromApplicationInfo(AppInfo info, int size,
                                         final IconPressedListener listener) {
        Resources resources = getContext().getResources();
        Drawable bd = info.getIconBitmap();
        bd.setBounds(0, 0, resources.getDimensionPixelSize(size),
                resources.getDimensionPixelSize(size));
        setCompoundDrawables(null, bd, null, null);
        setCompoundDrawablePadding(resources.getDimensionPixelSize(R.dimen.app_icon_padding));
        setText(info.getTitle());
        setTag(info);

    }

    /**
     * Callback for a press on one of these icons; it receives the pressed view.
     */
    public interface IconPressedListener {
        void iconPressed(ShareViewIcon icon);
    }

}
