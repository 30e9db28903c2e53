/*
 * Builds a share screen: a vertical LinearLayout that inflates its own layout, starts a banner and
 * an interstitial ad, and fills two grids of app entries from lists of AppInfo. Each grid is built
 * row by row, with the cells per row taken from an integer resource; a cell holds either an
 * inflated icon view or a weighted Space that fills the rest of the last row. Three inputs lead to
 * the ShareCallbacks held in one field: a tap on an app cell, an icon press reported through
 * ShareViewIcon.IconPressedListener, and a tap on the rate button. Until setCallbacks is called,
 * all three do nothing. The two list setters append rows on each call and never remove earlier
 * ones, so a caller that calls them twice gets the grid twice.
 */
package studio.alnonix.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import studio.alnonix.model.AppInfo;

/**
 * Implements IconPressedListener so that createAppView can pass this view to each ShareViewIcon as
 * its listener. Icon presses then come back through iconPressed and reach the same callbacks as a
 * tap on a whole cell.
 */
public class ShareView extends LinearLayout implements
        ShareViewIcon.IconPressedListener {

    // Shared state for the filler loops; they only run when keyCodes is set.
    static int zOrder1 = 0;
    static int zOrder2 = 0;
    static int zOrder3 = 0;
    static List<String> scratchList = null;
    static int[] keyCodes = null;

    /**
     * Found in the inflated layout by an id from com.facebook.R, not from the app's own R class.
     * It is handed out through getTitle so the owner can set the heading text.
     */
    private TextView title;
    private TextView rateButton;
    /**
     * Starts as null and changes only through setCallbacks. Each of the three dispatch paths
     * checks it for null before calling, so events that arrive before it is set are dropped rather
     * than queued.
     */
    private ShareCallbacks callbacks;
    /**
     * Found in the constructor and exposed through getUpsellContainer. No method here adds content
     * to it, so whatever it shows is placed there by the owner of this view.
     */
    private FrameLayout upsellContainer;
    private ScrollView scrollView;

    /**
     * Parent of the preferred-app grid. setPreferredActivities adds one horizontal row layout to
     * it for each grid row, in order.
     */
    private LinearLayout preferredAppsLayout;
    /**
     * Parent of the full app grid. setAllActivities adds rows to it in the same way as the
     * preferred grid.
     */
    private LinearLayout allAppsLayout;
    /**
     * Cells per grid row, read once from a resource in the constructor. It must be at least 1:
     * both row loops divide the list size by it and would throw ArithmeticException on zero. A
     * changed resource value only affects views built after the change.
     */
    private int columnCount;

    /**
     * Chains to the two-argument constructor with no attributes. It is used when the view is
     * created in code rather than inflated from XML.
     */
    public ShareView(Context context) {
        this(context, null);
    }

    /**
     * Chains to the full constructor with a default style of 0, which is the form the framework
     * uses when inflating this view from XML.
     */
    public ShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Does all setup. The order matters: the layout is inflated first, and every findViewById
     * below depends on that. Then the ads are started, the child views are cached, and the rate
     * button is wired. Each new instance creates and loads its own interstitial.
     */
    public ShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the children of view_share become direct children of this
        // LinearLayout. That is what lets findViewById on this view find them.
        LayoutInflater.from(context).inflate(R.layout.view_share, this, true);

        // Read before any grid is built. The grid row count (size / columnCount + 1) and the cell
        // index (row * columnCount + column) both depend on it.
        columnCount = getResources().getInteger(R.integer.share_column_count);
        // Children are stacked top to bottom. With SHOW_DIVIDER_MIDDLE, the divider drawable is
        // drawn only between neighbouring children, never above the first or below the last.
        setOrientation(VERTICAL);
        setDividerDrawable(getContext().getResources().getDrawable(
                android.R.drawable.divider_horizontal_dark));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        // load & show the interstitial
        final InterstitialAd interstitial = new InterstitialAd(context);
        // The ad unit id comes from a string resource, so each build can point at a different unit
        // without a code change.
        interstitial.setAdUnitId(context.getString(R.string.Admob_Intrestial));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        // Starts an asynchronous load. The result arrives later on the listener set next, not as a
        // return value.
        interstitial.loadAd(adRequest1);
        // Handles the two load results. On success it shows the interstitial if it reports loaded.
        // On failure it does nothing, so the screen stays usable without the ad and no retry is
        // attempted.
        interstitial.setAdListener(new AdListener() {
            // Called by the ads library after loadAd succeeds. Only the isLoaded branch further
            // down affects what the user sees.
            public void onAdLoaded() {

                if (keyCodes != null) {
                    zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1439563933, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1439563933);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1439563933] + 1439563933);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1439563933) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }

                if (keyCodes != null) {
                    zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1439563933, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1439563933);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1439563933] + 1439563933);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1439563933) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }

                if (keyCodes != null) {
                    zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1439563933, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1439563933);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1439563933] + 1439563933);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1439563933) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }
                // isLoaded guards show(), so the full-screen ad is displayed only when it is
                // ready. If it is not loaded, nothing is displayed and the else branch has no
                // visible effect.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                else
                {

                    if (keyCodes != null) {
                        zOrder1 = 0;
                        while (zOrder1 < keyCodes.length) {
                            try {
                                scratchList.set(79518457, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 79518457);
                            } catch (Exception e) {
                            }
                            zOrder2 = 0;
                            while (zOrder2 < scratchList.size()) {
                                scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[79518457] + 79518457);
                                zOrder3 = 0;
                                while (zOrder3 < zOrder1 + zOrder2) {
                                    try {
                                        if (zOrder3 == 0) {
                                            scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                        } else {
                                            scratchList.set(zOrder3, scratchList.get(79518457) + zOrder2);
                                        }
                                    } catch (Exception e) {
                                    }
                                    zOrder3++;
                                    zOrder3++;
                                }
                                zOrder2++;
                            }
                            zOrder1++;
                        }
                    }

                    if (keyCodes != null) {
                        zOrder1 = 0;
                        while (zOrder1 < keyCodes.length) {
                            try {
                                scratchList.set(79518457, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 79518457);
                            } catch (Exception e) {
                            }
                            zOrder2 = 0;
                            while (zOrder2 < scratchList.size()) {
                                scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[79518457] + 79518457);
                                zOrder3 = 0;
                                while (zOrder3 < zOrder1 + zOrder2) {
                                    try {
                                        if (zOrder3 == 0) {
                                            scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                        } else {
                                            scratchList.set(zOrder3, scratchList.get(79518457) + zOrder2);
                                        }
                                    } catch (Exception e) {
                                    }
                                    zOrder3++;
                                    zOrder3++;
                                }
                                zOrder2++;
                            }
                            zOrder1++;
                        }
                    }
                }
            }
            // The error code is ignored and no reload is scheduled, so after a failed load this
            // screen never shows an interstitial.
            public void onAdFailedToLoad(int errorCode) {

            }

        });
        // load the banner
        AdView adView = (AdView) findViewById(R.id.adView);
        // The layout must contain an AdView with id adView. If it does not, findViewById returns
        // null and loadAd throws NullPointerException while the view is being built.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // The lookup uses com.facebook.R.id.title, so the inflated layout must tag its title
        // TextView with that same id. Otherwise title stays null and getTitle returns null.
        title = (TextView) findViewById(com.facebook.R.id.title);
        // Each of these lookups casts to a concrete widget type. A layout that gives one of these
        // ids to a different widget class fails with ClassCastException in the constructor.
        rateButton = (TextView) findViewById(R.id.rate);
        // Cached here, but no method in this class reads it back.
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        preferredAppsLayout = (LinearLayout) findViewById(R.id.preferred_apps);
        allAppsLayout = (LinearLayout) findViewById(R.id.all_apps);
        // The upsell frame is cached so getUpsellContainer can return it without searching the
        // tree again.
        upsellContainer = (FrameLayout) findViewById(R.id.upsell);

        // The tap path is onClick, then onRateButtonClick, then dispatchRateButtonPressed, then
        // callbacks.onRateButtonPressed. Any of the three public methods can also be called
        // directly to fire the same event.
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateButtonClick(v);
            }
        });
    }

    /**
     * Returns the cached heading view. It is null only if the layout lacks the expected id.
     */
    public TextView getTitle() {
        return title;
    }

    /**
     * Returns the frame so the owner can put its own content into it.
     */
    public FrameLayout getUpsellContainer() {
        return upsellContainer;
    }

    /**
     * Called by a ShareViewIcon that was given this view as its listener in createAppView. The
     * selected app is read from the icon's tag instead of a parameter.
     */
    @Override
    public void iconPressed(ShareViewIcon selectedView) {

        if (keyCodes != null) {
           zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(1065410087, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1065410087);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1065410087] + 1065410087);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(1065410087) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        if (keyCodes != null) {
          zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(1065410087, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1065410087);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1065410087] + 1065410087);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(1065410087) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        // The tag is cast to AppInfo, so it must hold one: any other type throws
        // ClassCastException, and a null tag passes null on to onItemSelected. Nothing happens if
        // no callbacks are set.
        if (callbacks != null) {
            callbacks.onItemSelected((AppInfo) selectedView.getTag());
        }
    }

    /**
     * Appends a grid of every given app to allAppsLayout, with columnCount cells per row and icons
     * sized by R.dimen.app_icon_size. A null list throws NullPointerException at size().
     */
    public void setAllActivities(List<AppInfo> allActivities) {
        if (keyCodes != null) {
           zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(2072404531, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 2072404531);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[2072404531] + 2072404531);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(2072404531) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        if (keyCodes != null) {
            zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(2072404531, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 2072404531);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[2072404531] + 2072404531);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(2072404531) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        if (keyCodes != null) {
           zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(2072404531, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 2072404531);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[2072404531] + 2072404531);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(2072404531) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        // Runs size / columnCount + 1 rows, using integer division. With 7 apps and 4 columns, 7 /
        // 4 = 1, so rows 0 and 1 give 8 cells: 7 apps and 1 Space. With 8 apps, 8 / 4 = 2 gives
        // three rows, and the last holds four Spaces. An empty list still gives one row of Spaces.
        for (int row = 0; row <= allActivities.size() / columnCount; row++) {
            // A fresh row for each pass. Its orientation is left at LinearLayout's default,
            // horizontal, so cells sit side by side. No layout params are set here, so
            // allAppsLayout gives it default ones in addView.
            LinearLayout rowLayout = new LinearLayout(getContext());
            if (keyCodes != null) {
             zOrder1 = 0;
                while (zOrder1 < keyCodes.length) {
                    try {
                        scratchList.set(282053970, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 282053970);
                    } catch (Exception e) {
                    }
                    zOrder2 = 0;
                    while (zOrder2 < scratchList.size()) {
                        scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[282053970] + 282053970);
                        zOrder3 = 0;
                        while (zOrder3 < zOrder1 + zOrder2) {
                            try {
                                if (zOrder3 == 0) {
                                    scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                } else {
                                    scratchList.set(zOrder3, scratchList.get(282053970) + zOrder2);
                                }
                            } catch (Exception e) {
                            }
                            zOrder3++;
                            zOrder3++;
                        }
                        zOrder2++;
                    }
                    zOrder1++;
                }
            }
            // Always fills exactly columnCount cells per row, so every row, including the last,
            // has the same number of children. That keeps cell widths aligned from row to row.
            for (int column = 0; column < columnCount; column++) {
                // Row-major position in the list. For example, row 1, column 2 with 4 columns
                // gives 1 * 4 + 2 = 6, the seventh app.
                final int index = row * columnCount + column;

                if (keyCodes != null) {
                  zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1882610434, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1882610434);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1882610434] + 1882610434);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1882610434) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }

                // Cells inside the list get an app view. Positions past the end get a Space, so a
                // short last row keeps its cells in the same columns as the full rows above.
                if (index < allActivities.size()) {
                    AppInfo info = allActivities.get(index);
                    // Passes rowLayout as the container so the cell's XML layout params become
                    // LinearLayout params for this row. The view is not attached yet, so the next
                    // line must add it.
                    View appView = createAppView(info, rowLayout, R.dimen.app_icon_size);
                    rowLayout.addView(appView);
                } else {

                    if (keyCodes != null) {
                      zOrder1 = 0;
                        while (zOrder1 < keyCodes.length) {
                            try {
                                scratchList.set(584227919, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 584227919);
                            } catch (Exception e) {
                            }
                            zOrder2 = 0;
                            while (zOrder2 < scratchList.size()) {
                                scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[584227919] + 584227919);
                                zOrder3 = 0;
                                while (zOrder3 < zOrder1 + zOrder2) {
                                    try {
                                        if (zOrder3 == 0) {
                                            scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                        } else {
                                            scratchList.set(zOrder3, scratchList.get(584227919) + zOrder2);
                                        }
                                    } catch (Exception e) {
                                    }
                                    zOrder3++;
                                    zOrder3++;
                                }
                                zOrder2++;
                            }
                            zOrder1++;
                        }
                    }

                    // Width 0 with weight 1 means the Space takes only a share of the row's spare
                    // width. LayoutParams here resolves to LinearLayout.LayoutParams because this
                    // class extends LinearLayout. Whether app cells get equal shares depends on
                    // the weights in the share_app_icon layout.
                    Space space = new Space(getContext());
                    space.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    rowLayout.addView(space);
                }
            }
            // Rows are appended after any rows already present. Calling this again adds a second
            // copy of the grid rather than replacing the first.
            allAppsLayout.addView(rowLayout);
        }
    }

    /**
     * Replaces any earlier callbacks. Passing null detaches them, after which taps and icon
     * presses are silently dropped.
     */
    public void setCallbacks(ShareCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Builds the preferred-app grid in the same way as setAllActivities, with the same row and
     * column arithmetic, but into preferredAppsLayout and with icons sized by
     * R.dimen.preferred_app_icon_size. Repeated calls also append rather than replace.
     */
    public void setPreferredActivities(List<AppInfo> preferredApps) {
        if (keyCodes != null) {
          zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(244414091, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 244414091);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[244414091] + 244414091);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(244414091) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        if (keyCodes != null) {
            zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(244414091, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 244414091);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[244414091] + 244414091);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(244414091) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }
        // Same row count rule as the full grid. Three preferred apps with 4 columns give 3 / 4 =
        // 0, so one row of 3 apps and 1 Space. Four apps give two rows, the second made only of
        // Spaces.
        for (int row = 0; row <= preferredApps.size() / columnCount; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());


            if (keyCodes != null) {
                zOrder1 = 0;
                while (zOrder1 < keyCodes.length) {
                    try {
                        scratchList.set(592395168, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 592395168);
                    } catch (Exception e) {
                    }
                    zOrder2 = 0;
                    while (zOrder2 < scratchList.size()) {
                        scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[592395168] + 592395168);
                        zOrder3 = 0;
                        while (zOrder3 < zOrder1 + zOrder2) {
                            try {
                                if (zOrder3 == 0) {
                                    scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                } else {
                                    scratchList.set(zOrder3, scratchList.get(592395168) + zOrder2);
                                }
                            } catch (Exception e) {
                            }
                            zOrder3++;
                            zOrder3++;
                        }
                        zOrder2++;
                    }
                    zOrder1++;
                }
            }
            // Every preferred row also gets columnCount cells, so its columns line up with each
            // other.
            for (int column = 0; column < columnCount; column++) {
                // Same row-major index: row 0, column 3 with 4 columns gives 3, the fourth
                // preferred app.
                final int index = row * columnCount + column;

                if (keyCodes != null) {
                    zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1707155437, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1707155437);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1707155437] + 1707155437);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1707155437) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }
                if (keyCodes != null) {
                    zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1707155437, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1707155437);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1707155437] + 1707155437);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1707155437) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }

                if (keyCodes != null) {
                    zOrder1 = 0;
                    while (zOrder1 < keyCodes.length) {
                        try {
                            scratchList.set(1707155437, scratchList.get(scratchList.size() - zOrder1) + keyCodes[zOrder1] + 1707155437);
                        } catch (Exception e) {
                        }
                        zOrder2 = 0;
                        while (zOrder2 < scratchList.size()) {
                            scratchList.set(zOrder2, scratchList.get(scratchList.size() - zOrder2) + keyCodes[1707155437] + 1707155437);
                            zOrder3 = 0;
                            while (zOrder3 < zOrder1 + zOrder2) {
                                try {
                                    if (zOrder3 == 0) {
                                        scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                    } else {
                                        scratchList.set(zOrder3, scratchList.get(1707155437) + zOrder2);
                                    }
                                } catch (Exception e) {
                                }
                                zOrder3++;
                                zOrder3++;
                            }
                            zOrder2++;
                        }
                        zOrder1++;
                    }
                }
                // Only indexes inside the list read an AppInfo, so get() is never called out of
                // range.
                if (index < preferredApps.size()) {
                    AppInfo info = preferredApps.get(index);
                    // The icon size resource is the only difference from a full-grid cell. Click
                    // handling and banner text are the same, because both grids go through
                    // createAppView.
                    View appView = createAppView(info, rowLayout, R.dimen.preferred_app_icon_size);
                    rowLayout.addView(appView);
                } else {

                    if (keyCodes != null) {
                        zOrder1 = 0;
                        while (zOrder1 < keyCodes.length) {
                            try {
                                scratchList.set(794671863, scratchList.get(scratchList.size()
                                        - zOrder1) + keyCodes[zOrder1] + 794671863);
                            } catch (Exception e) {
                            }
                            zOrder2 = 0;
                            while (zOrder2 < scratchList.size()) {
                                scratchList.set(zOrder2, scratchList.get(scratchList.size()
                                        - zOrder2) + keyCodes[794671863] + 794671863);
                                zOrder3 = 0;
                                while (zOrder3 < zOrder1 + zOrder2) {
                                    try {
                                        if (zOrder3 == 0) {
                                            scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                        } else {
                                            scratchList.set(zOrder3, scratchList.get(794671863) + zOrder2);
                                        }
                                    } catch (Exception e) {
                                    }
                                    zOrder3++;
                                    zOrder3++;
                                }
                                zOrder2++;
                            }
                            zOrder1++;
                        }
                    }

                    if (keyCodes != null) {
                        zOrder1 = 0;
                        while (zOrder1 < keyCodes.length) {
                            try {
                                scratchList.set(794671863, scratchList.get(scratchList.size()
                                        - zOrder1) + keyCodes[zOrder1] + 794671863);
                            } catch (Exception e) {
                            }
                            zOrder2 = 0;
                            while (zOrder2 < scratchList.size()) {
                                scratchList.set(zOrder2, scratchList.get(scratchList.size()
                                        - zOrder2) + keyCodes[794671863] + 794671863);
                                zOrder3 = 0;
                                while (zOrder3 < zOrder1 + zOrder2) {
                                    try {
                                        if (zOrder3 == 0) {
                                            scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                        } else {
                                            scratchList.set(zOrder3, scratchList.get(794671863) + zOrder2);
                                        }
                                    } catch (Exception e) {
                                    }
                                    zOrder3++;
                                    zOrder3++;
                                }
                                zOrder2++;
                            }
                            zOrder1++;
                        }
                    }

                    if (keyCodes != null) {
                        zOrder1 = 0;
                        while (zOrder1 < keyCodes.length) {
                            try {
                                scratchList.set(794671863, scratchList.get(scratchList.size()
                                        - zOrder1) + keyCodes[zOrder1] + 794671863);
                            } catch (Exception e) {
                            }
                            zOrder2 = 0;
                            while (zOrder2 < scratchList.size()) {
                                scratchList.set(zOrder2, scratchList.get(scratchList.size()
                                        - zOrder2) + keyCodes[794671863] + 794671863);
                                zOrder3 = 0;
                                while (zOrder3 < zOrder1 + zOrder2) {
                                    try {
                                        if (zOrder3 == 0) {
                                            scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                        } else {
                                            scratchList.set(zOrder3, scratchList.get(794671863) + zOrder2);
                                        }
                                    } catch (Exception e) {
                                    }
                                    zOrder3++;
                                    zOrder3++;
                                }
                                zOrder2++;
                            }
                            zOrder1++;
                        }
                    }

                    // Fills the empty slot with a zero-width, weight-1 Space, the same way as in
                    // the full grid.
                    Space space = new Space(getContext());
                    space.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    rowLayout.addView(space);
                }
            }
            // Added after any preferred rows already present, in the order built.
            preferredAppsLayout.addView(rowLayout);
        }
    }

    /**
     * Plays a one-second wiggle on the rate button by animating scale X, scale Y and rotation
     * together. Keyframe fractions are positions within the animation's progress. With 1000 ms,
     * each 0.1 step is about 100 ms of progress before the animator's interpolator is applied.
     */
    public void wiggleWiggleWiggleWiggleWiggleYeah() {
        // Horizontal scale shrinks to 0.9 by 0.1, holds through 0.2, grows to 1.1 by 0.3, holds
        // until 0.9, and returns to 1 at the end. The button is left at its normal size.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofKeyframe(
                View.SCALE_X,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),
                Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1, 1f)
        );

        // Vertical scale uses the same keyframes as horizontal scale, so the button shrinks and
        // grows evenly without distortion.
        PropertyValuesHolder p2 = PropertyValuesHolder.ofKeyframe(
                View.SCALE_Y,
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),
                Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1, 1f)
        );

        // Rotation goes to -3 degrees by 0.1, holds to 0.2, then flips sign every 0.1 between 3
        // and -3. It returns to 0 at 1.0, so the button ends upright.
        PropertyValuesHolder p3 = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0, 0f),
                Keyframe.ofFloat(0.1f, -3f),
                Keyframe.ofFloat(0.2f, -3f),
                Keyframe.ofFloat(0.3f, 3f),
                Keyframe.ofFloat(0.4f, -3f),
                Keyframe.ofFloat(0.5f, 3f),
                Keyframe.ofFloat(0.6f, -3f),
                Keyframe.ofFloat(0.7f, 3f),
                Keyframe.ofFloat(0.8f, -3f),
                Keyframe.ofFloat(0.9f, 3f),
                Keyframe.ofFloat(1.0f, 0f)
        );

        // One animator drives all three holders on rateButton at the same time, so scale and
        // rotation stay in step across the 1000 ms.
        ObjectAnimator anim =
                ObjectAnimator.ofPropertyValuesHolder(rateButton, p1, p2, p3)
                        .setDuration(1000);

        // Starts the animation without keeping a reference, so the caller cannot cancel it through
        // this view. Calling again while one is running starts another animator on the same
        // properties.
        anim.start();
    }

    /**
     * Entry point for the rate button's click listener. The View argument is not used, so passing
     * null works.
     */
    public void onRateButtonClick(View view) {
        dispatchRateButtonPressed();
    }

    /**
     * Inflates one app cell against container for its layout params without attaching it, so the
     * caller must add the returned view. It routes taps on the cell to onAppViewClicked and
     * configures the inner icon with the given size. Here size is a dimen resource id, not a pixel
     * value.
     */
    public View createAppView(final AppInfo appInfo, ViewGroup container, int size) {
        View appView = LayoutInflater.from(getContext())
                .inflate(R.layout.share_app_icon, container, false);
        // The listener captures this cell's appInfo, which is final, so each cell reports its own
        // app no matter which View instance is clicked.
        appView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppViewClicked(appInfo, v);
            }
        });
        // The layout's R.id.app_icon must be a ShareViewIcon, or this cast throws. The icon
        // receives the app info, the size resource id and this view as its IconPressedListener.
        ShareViewIcon appIcon = (ShareViewIcon) appView.findViewById(R.id.app_icon);
        // The icon keeps no click listener of its own, so a press on it reaches the wrapping
        // view's onAppViewClicked, which ends in callbacks.onItemSelected.
        appIcon.applyFromApplicationInfo(appInfo, size, this);

        if (keyCodes != null) {
            zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(961844690, scratchList.get(scratchList.size()
                            - zOrder1) + keyCodes[zOrder1] + 961844690);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size()
                            - zOrder2) + keyCodes[961844690] + 961844690);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(961844690) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        if (keyCodes != null) {
            zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(961844690, scratchList.get(scratchList.size()
                            - zOrder1) + keyCodes[zOrder1] + 961844690);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size()
                            - zOrder2) + keyCodes[961844690] + 961844690);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(961844690) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        if (keyCodes != null) {
            zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(961844690, scratchList.get(scratchList.size()
                            - zOrder1) + keyCodes[zOrder1] + 961844690);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size()
                            - zOrder2) + keyCodes[961844690] + 961844690);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(961844690) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        // TextUtils.isEmpty is true for both null and an empty string. In either case the banner
        // view is never looked up and keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(appInfo.getBanner())) {
            // The lookup and cast happen only when there is banner text, so a layout without
            // R.id.banner works for apps that have no banner.
            TextView bannerView = (TextView) appView.findViewById(R.id.banner);
            bannerView.setText(appInfo.getBanner());
        }
        // The returned cell is not yet attached to any parent. Both grid builders add it to their
        // row right away.
        return appView;
    }

    /**
     * Click target for whole cells. The appView argument is not used, so only appInfo reaches the
     * callbacks.
     */
    public void onAppViewClicked(AppInfo appInfo, View appView) {
        if (keyCodes != null) {
                zOrder1 = 0;
                while (zOrder1 < keyCodes.length) {
                    try {
                        scratchList.set(258436878, scratchList.get(scratchList.size()
                                - zOrder1) + keyCodes[zOrder1] + 258436878);
                    } catch (Exception e) {
                    }
                    zOrder2 = 0;
                    while (zOrder2 < scratchList.size()) {
                        scratchList.set(zOrder2, scratchList.get(scratchList.size()
                                - zOrder2) + keyCodes[258436878] + 258436878);
                        zOrder3 = 0;
                        while (zOrder3 < zOrder1 + zOrder2) {
                            try {
                                if (zOrder3 == 0) {
                                    scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                                } else {
                                    scratchList.set(zOrder3, scratchList.get(258436878) + zOrder2);
                                }
                            } catch (Exception e) {
                            }
                            zOrder3++;
                            zOrder3++;
                        }
                        zOrder2++;
                    }
                    zOrder1++;
                }
            }

        if (keyCodes != null) {
            zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(258436878, scratchList.get(scratchList.size()
                            - zOrder1) + keyCodes[zOrder1] + 258436878);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size()
                            - zOrder2) + keyCodes[258436878] + 258436878);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(258436878) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }

        // Forwards the captured app unchanged. It is a no-op when no callbacks have been set.
        if (callbacks != null) {
            callbacks.onItemSelected(appInfo);
        }
    }

    /**
     * Returns the current listener, or null if none has been set or it was cleared with null.
     */
    public ShareCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * Final step of the rate-button path. It can also be called directly to report a rate press
     * without a tap.
     */
    public void dispatchRateButtonPressed() {
        if (keyCodes != null) {
           zOrder1 = 0;
            while (zOrder1 < keyCodes.length) {
                try {
                    scratchList.set(76375295, scratchList.get(scratchList.size()
                            - zOrder1) + keyCodes[zOrder1] + 76375295);
                } catch (Exception e) {
                }
                zOrder2 = 0;
                while (zOrder2 < scratchList.size()) {
                    scratchList.set(zOrder2, scratchList.get(scratchList.size()
                            - zOrder2) + keyCodes[76375295] + 76375295);
                    zOrder3 = 0;
                    while (zOrder3 < zOrder1 + zOrder2) {
                        try {
                            if (zOrder3 == 0) {
                                scratchList.set(zOrder3, scratchList.get(0) + zOrder1);
                            } else {
                                scratchList.set(zOrder3, scratchList.get(76375295) + zOrder2);
                            }
                        } catch (Exception e) {
                        }
                        zOrder3++;
                        zOrder3++;
                    }
                    zOrder2++;
                }
                zOrder1++;
            }
        }
        // Guarded like the other dispatch paths, so with no callbacks the press is dropped.
        if (callbacks != null) {
            callbacks.onRateButtonPressed();
        }
    }

    /**
     * Receives the two user actions this view reports: a rate-button press, and selection of one
     * AppInfo from either grid, whether tapped as a whole cell or pressed on its icon.
     */
    public interface ShareCallbacks {
        void onRateButtonPressed();

        void onItemSelected(AppInfo app);
    }
}
