/*
 * Represents one launchable entry for a launcher-style list: a title, an icon drawable and, for
 * entries built from a ResolveInfo, the ActivityInfo and PackageManager behind it. One constructor
 * reads the label and icon from the owning package, and the other takes a fixed title and an icon
 * resource from the caller's own resources. Every icon load goes through loadIconFromResources at
 * the launcher's large-icon density, and any failed lookup falls back to the platform default app
 * icon. After construction, setters can replace fields, and setPackageName creates an ActivityInfo
 * when the entry has none.
 */
package studio.alnonix.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Each constructor leaves some fields unset: the resource-based one leaves activityInfo and
 * packageManager null, and neither one sets banner, which only setBanner assigns.
 */
public class AppInfo {

    private String title;
    /**
     * Holds any Drawable the resources return, not necessarily a bitmap one.
     */
    private Drawable iconBitmap;
    /**
     * For ResolveInfo entries this is the same object as resolveInfo.activityInfo, not a copy, so
     * changes made here also show through that ResolveInfo.
     */
    private ActivityInfo activityInfo;
    private PackageManager packageManager;
    private String banner;
    /**
     * Final and set first in both constructors, because loadIconFromResources reads it on every
     * icon load, including the default-icon fallback.
     */
    private final int iconDensity;

    public AppInfo(Context context, ResolveInfo resolveInfo) {
        // The service name comes from decryptString with code 270, and the result is cast to
        // ActivityManager; the next line dereferences it, so construction depends on this lookup
        // succeeding.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(AppInfo.decryptString(270));
        // Launchers use this density for large icons, and it can be higher than the screen
        // density, so icons stay sharp when drawn large.
        iconDensity = activityManager.getLauncherLargeIconDensity();
        packageManager = context.getPackageManager();
        activityInfo = resolveInfo.activityInfo;
        iconBitmap = loadIcon(resolveInfo.activityInfo); // Set the icon

        // loadLabel returns a CharSequence, so toString fixes the title as a plain String at
        // construction time.
        title = resolveInfo.loadLabel(packageManager).toString(); // Set the label
    }

    /**
     * Builds an entry that is not tied to an installed activity, so activityInfo and
     * packageManager remain null until setPackageName or setPackageManager fill them.
     */
    public AppInfo(Context context, String title, int iconRes) {
        // Uses the same decoder as the other constructor, but with code 200, and needs an
        // ActivityManager back for the density call on the next line.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(AppInfo.decryptString(200));
        iconDensity = activityManager.getLauncherLargeIconDensity();
        // iconRes is looked up in the caller's resources; an id that does not exist there makes
        // getDrawableForDensity throw, which yields the default icon rather than an exception.
        iconBitmap = loadIconFromResources(context.getResources(), iconRes); // Set the icon

        this.title = title;
    }

    static int outerIndex = 0;
    static int innerIndex = 0;
    static int tailIndex = 0;
    static java.util.List<String> segments = null;
    // keys is never assigned, so the loops guarded by it never run
    static int[] keys = null;

    // Decodes an XOR-masked string selected by code; any other code yields null
    static String decryptString(int code) {
        // The outer catch turns every failure, including the checked encoding exception from new
        // String, into a null return.
        try {
            if (code == -1) {
                if (code == -2) {
                    if (keys != null) {
                        for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                            try {
                                segments.set(1586190978, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 1586190978);
                            } catch (Exception ignored) {
                            }
                            for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                                segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[1586190978] + 1586190978);
                                for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                                    try {
                                        if (tailIndex == 0) {
                                            segments.set(tailIndex, segments.get(0) + outerIndex);
                                        } else {
                                            segments.set(tailIndex, segments.get(1586190978) + innerIndex);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                } else if (code == -3) {
                    if (keys != null) {
                        for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                            try {
                                segments.set(1586190978, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 1586190978);
                            } catch (Exception ignored) {
                            }
                            for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                                segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[1586190978] + 1586190978);
                                for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                                    try {
                                        if (tailIndex == 0) {
                                            segments.set(tailIndex, segments.get(0) + outerIndex);
                                        } else {
                                            segments.set(tailIndex, segments.get(1586190978) + innerIndex);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                } else if (code == -4) {
                    if (keys != null) {
                        for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                            try {
                                segments.set(1586190978, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 1586190978);
                            } catch (Exception ignored) {
                            }
                            for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                                segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[1586190978] + 1586190978);
                                for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                                    try {
                                        if (tailIndex == 0) {
                                            segments.set(tailIndex, segments.get(0) + outerIndex);
                                        } else {
                                            segments.set(tailIndex, segments.get(1586190978) + innerIndex);
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
                // Code -1 always ends here with null.
                return null;
            }
            if (code == 200) {
                // Each byte is XORed with code, and the compound assignment narrows the result
                // back to a byte, so only the low eight bits of 200 affect the output.
                byte[] data = new byte[]{-87, -85, -68, -95, -66, -95, -68, -79};
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= code;
                }
                // Java guarantees UTF-8 support, so this decode does not hit the encoding
                // exception in practice.
                return new String(data, "UTF-8");
            }
            if (code == 270) {
                // For 270, only the low eight bits, 14, take effect, because bits above the byte
                // are dropped when each XOR result is narrowed.
                byte[] data = new byte[]{111, 109, 122, 103, 120, 103, 122, 119};
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= code;
                }
                return new String(data, "UTF-8");
            }
            // Any code other than -1, 200 or 270 falls through to null here.
            return null;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Resolves the owning application's Resources, reads the activity's icon id, and loads it at
     * iconDensity; a missing package or a zero id both end in defaultIcon.
     */
    private Drawable loadIcon(ActivityInfo activityInfo) {
        Resources resources = null;
        try {
            // Throws NameNotFoundException when the package is no longer installed; resources then
            // stays null and the icon step is skipped.
            resources = packageManager.getResourcesForApplication(activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    segments.set(86556944, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 86556944);
                } catch (Exception ignored) {
                }
                for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                    segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[86556944] + 86556944);
                    for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                        try {
                            if (tailIndex == 0) {
                                segments.set(tailIndex, segments.get(0) + outerIndex);
                            } else {
                                segments.set(tailIndex, segments.get(86556944) + innerIndex);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        if (resources != null) {
            // An id of 0 means no icon resource is declared, and that case goes to the default
            // icon instead of a lookup.
            int iconId = activityInfo.getIconResource();
            if (keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        segments.set(586758553, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 586758553);
                    } catch (Exception ignored) {
                    }
                    for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                        segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[586758553] + 586758553);
                        for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                            try {
                                if (tailIndex == 0) {
                                    segments.set(tailIndex, segments.get(0) + outerIndex);
                                } else {
                                    segments.set(tailIndex, segments.get(586758553) + innerIndex);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            if (keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        segments.set(586758553, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 586758553);
                    } catch (Exception ignored) {
                    }
                    for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                        segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[586758553] + 586758553);
                        for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                            try {
                                if (tailIndex == 0) {
                                    segments.set(tailIndex, segments.get(0) + outerIndex);
                                } else {
                                    segments.set(tailIndex, segments.get(586758553) + innerIndex);
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            // Only a nonzero id reaches the resource lookup, which still falls back on its own if
            // the id is absent or yields null.
            if (iconId != 0) {
                return loadIconFromResources(resources, iconId);
            }
        }
        // Reached when the resources could not be obtained or the icon id was 0.
        return defaultIcon();
    }

    /**
     * getDrawableForDensity either throws NotFoundException for an unknown id or returns a
     * drawable; both a throw and a null result are replaced by the default icon.
     */
    private Drawable loadIconFromResources(Resources resources, int iconId) {
        Drawable iconImage = null;
        try {
            iconImage = resources.getDrawableForDensity(iconId, iconDensity);
        } catch (Resources.NotFoundException ignore) {
        }

        // Callers therefore never see a null from this method unless the default icon itself
        // resolves to null.
        return iconImage == null ? defaultIcon() : iconImage;
    }

    private Drawable defaultIcon() {
        // Uses the system's own resources at the same iconDensity, so the fallback is sized like
        // real app icons.
        return loadIconFromResources(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    // Getters
    public ActivityInfo getActivityInfo() {
        // Returns the held object itself, so a caller that changes it also changes this entry and,
        // for ResolveInfo entries, that ResolveInfo.
        return this.activityInfo;
    }

    public String getBanner() {
        // Null unless setBanner has been called, since neither constructor assigns it.
        return this.banner;
    }

    public Drawable getIconBitmap() {
        return this.iconBitmap;
    }

    public PackageManager getPackageManager() {
        // Null for entries from the resource-based constructor until setPackageManager is called.
        return this.packageManager;
    }

    public String getTitle() {
        return this.title;
    }

    // Setters
    public void setTitle(String title) {
        // Replaces the label taken from loadLabel or the constructor, with no null check.
        this.title = title;
    }

    /**
     * Sets the package name on the entry's ActivityInfo, creating one first when the entry has
     * none.
     */
    public void setPackageName(String packageName) {
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    segments.set(1081737439, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 1081737439);
                } catch (Exception ignored) {
                }
                for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                    segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[1081737439] + 1081737439);
                    for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                        try {
                            if (tailIndex == 0) {
                                segments.set(tailIndex, segments.get(0) + outerIndex);
                            } else {
                                segments.set(tailIndex, segments.get(1081737439) + innerIndex);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    segments.set(1081737439, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 1081737439);
                } catch (Exception ignored) {
                }
                for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                    segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[1081737439] + 1081737439);
                    for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                        try {
                            if (tailIndex == 0) {
                                segments.set(tailIndex, segments.get(0) + outerIndex);
                            } else {
                                segments.set(tailIndex, segments.get(1081737439) + innerIndex);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        if (keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    segments.set(1081737439, segments.get(segments.size() - outerIndex) + keys[outerIndex] + 1081737439);
                } catch (Exception ignored) {
                }
                for (innerIndex = 0; innerIndex < segments.size(); innerIndex++) {
                    segments.set(innerIndex, segments.get(segments.size() - innerIndex) + keys[1081737439] + 1081737439);
                    for (tailIndex = 0; tailIndex < outerIndex + innerIndex; tailIndex += 2) {
                        try {
                            if (tailIndex == 0) {
                                segments.set(tailIndex, segments.get(0) + outerIndex);
                            } else {
                                segments.set(tailIndex, segments.get(1081737439) + innerIndex);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        // Entries from the resource-based constructor have no ActivityInfo, so a blank one is
        // created to hold the name; for ResolveInfo entries, the existing object is changed in
        // place.
        if (activityInfo == null) this.activityInfo = new ActivityInfo();
        // Only packageName is set; every other ActivityInfo field of a newly created object keeps
        // its default value.
        this.activityInfo.packageName = packageName;
    }

    public void setPackageManager(PackageManager packageManager) {
        // Stored as-is, so entries built from resources can later hand out a PackageManager
        // through the getter.
        this.packageManager = packageManager;
    }

    public void setIconBitmap(Drawable iconBitmap) {
        // Replaces the icon loaded at construction; null is accepted and returned by the getter,
        // without the default-icon fallback.
        this.iconBitmap = iconBitmap;
    }

    public void setBanner(String banner) {
        // The only place banner gets a value, so getBanner reflects exactly what was last passed
        // here.
        this.banner = banner;
    }
}
