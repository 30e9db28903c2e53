/*
 * Presents a share chooser for a saved image, adding app-specific choices on top of the inherited
 * ShareChooserActivity. Targets come from the superclass query, and onTargetAdded gives the target
 * that points back into this app the R.string.reFilter title. onItemSelected then uses that title
 * to pick one of three paths: a confirmation dialog for that target, an external link for the
 * FRAGMENT_UPSELL_PACKAGE_ID target, or the default share for all others. Package ids, the link,
 * the file prefix and the extra text are all built at run time by decodeString. saveToDisk shows a
 * toast and closes the activity on success, or shows an error dialog on failure.
 */
package studio.evvelor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.R;

import java.util.Arrays;
import java.util.List;

import studio.alnonix.activity.ShareChooserActivity;
import studio.alnonix.model.AppInfo;

/**
 * Extends ShareChooserActivity by overriding its target query, target labelling, selection
 * handling and save step. selectItemInternal lets the confirmation dialog reach the inherited
 * selection path without passing through this class's onItemSelected again.
 */
public class ShareActivity extends ShareChooserActivity {
    private static final String TAG = ShareActivity.class.getSimpleName();
    static int i = 0;
    static int x = 0;
    static int z = 0;
    static List<String> stringlist = null;
    static int[] intarray = null;
    /**
     * Decoded once, while the class initializes. A failed decode leaves null here. The FRAGMENT_*
     * ids below are built the same way.
     */
    private static final String INSTAGRAM_PACKAGE_ID = decodeString(209);
    /**
     * Compared against each target's package in queryTargets to decide where the scan stops.
     */
    private static final String FRAGMENT_PACKAGE_ID = decodeString(224);
    /**
     * The one package onItemSelected sends to the referral link instead of the normal share path.
     */
    private static final String FRAGMENT_UPSELL_PACKAGE_ID = decodeString(239);
    /**
     * Arrays.asList returns a fixed-size list backed by its array. Calling add or remove on it
     * throws UnsupportedOperationException, while set writes through. The entries stay in the
     * order written, and any use of that order happens in ShareChooserActivity.
     */
    private static final List<String> DEFAULT_PREFERRED_PACKAGES = Arrays.asList(decodeString(261),
        FRAGMENT_UPSELL_PACKAGE_ID,
        FRAGMENT_PACKAGE_ID,
        INSTAGRAM_PACKAGE_ID);
    /**
     * Passed to Uri.parse when the upsell target is chosen. If decoding fails this holds null.
     */
    private static final String FRAGMENT_REFERRAL_URL = decodeString(286);

    /**
     * Every instance starts out pointing at the same static list, and getPreferredPackages hands
     * out this reference directly. An element replaced through set is therefore seen by all
     * instances, unless this field is reassigned.
     */
    private List<String> preferredPackages = DEFAULT_PREFERRED_PACKAGES;

    // XOR-decodes the string stored under the given id; returns null for unknown ids.
    static String decodeString(int id) {
        // Every exception inside the try, including UnsupportedEncodingException from the charset
        // lookup by name, is swallowed, so callers only ever see a string or null.
        try {
            if (id == -1) {
                if (id == -2) {
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                } else if (id == -3) {
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                } else if (id == -4) {
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                    if (intarray != null) for (i = 0; i < intarray.length; i++) {
                        try {
                            stringlist.set(1160439475, stringlist.get(stringlist.size() - i) + intarray[i] + "1160439475");
                        } catch (Exception e) {
                        }
                        for (x = 0; x < stringlist.size(); x++) {
                            stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1160439475] + "1160439475");
                            for (z = 0; z < i + x; z++) {
                                try {
                                    if (z == 0) {
                                        stringlist.set(z, stringlist.get(0) + i);
                                    } else {
                                        stringlist.set(z, stringlist.get(1160439475) + x);
                                    }
                                } catch (Exception e) {
                                }
                                z++;
                            }
                        }
                    }
                }
            } else {
                // For ids that are not negative, the id is also the XOR key. For a byte b, b ^= id
                // means (byte)(b ^ id), so only the id's low 8 bits take effect: 209 keeps 209
                // (0xD1), 349 becomes 93, 417 becomes 161, 434 becomes 178 and 856 becomes 88.
                if (id == 209) {
                    // The array is created fresh on each call, so the in-place XOR always starts
                    // from the stored bytes. A second call for the same id therefore gives the
                    // same result rather than undoing the first.
                    byte[] str = {-78, -66, -68, -1, -72, -65, -94, -91, -80, -74, -93, -80, -68, -1, -80, -65, -75, -93, -66, -72, -75};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    // Decodes the XORed bytes as UTF-8 into a new String. Each call decodes again
                    // and nothing is cached.
                    return new String(str, "UTF-8");
                } else if (id == 224) {
                    byte[] str = {-125, -113, -115, -50, -112, -119, -104, -119, -108, -123, -50, -122, -110, -127, -121, -115, -123, -114, -108};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 239) {
                    byte[] str = {-119, -99, -114, -120, -126, -127, -118, -101, -80, -102, -97, -100, -118, -125, -125};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 261) {
                    byte[] str = {};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 286) {
                    byte[] str = {118, 106, 106, 110, 109, 36, 49, 49, 110, 114, 127, 103, 48, 121, 113, 113, 121, 114, 123, 48, 125, 113, 115, 49, 109, 106, 113, 108, 123, 49, 127, 110,
                                  110, 109, 49, 122, 123, 106, 127, 119, 114, 109, 33, 119, 122, 35, 125, 113, 115, 48, 110, 119, 102, 119, 106, 123, 48, 120, 108, 127, 121, 115,
                                  123, 112, 106, 56, 108, 123, 120, 123, 108, 108, 123, 108, 35, 107, 106, 115, 65, 109, 113, 107, 108, 125, 123, 59, 45, 90, 125, 113, 115, 48, 110,
                                  119, 102, 119, 106, 123, 48, 88, 119, 114, 106, 123, 108, 59, 44, 40, 107, 106, 115, 65, 115, 123, 122, 119, 107, 115, 59, 45, 90, 123, 102, 110,
                                  113, 108, 106, 65, 124, 127, 112, 112, 123, 108};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 349) {
                    byte[] str = {59, 50, 51, 41, 46, 114, 60, 43, 56, 51, 52, 47, 112, 49, 52, 58, 53, 41, 115, 50, 41, 59};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 417) {
                    byte[] str = {-25, -56, -51, -43, -60, -45};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 434) {
                    byte[] str = {-12, -37, -34, -58, -41, -64};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                } else if (id == 856) {
                    byte[] str = {57, 54, 60, 42, 55, 49, 60, 118, 49, 54, 44, 61, 54, 44, 118, 57, 59, 44, 49, 55, 54, 118, 14, 17, 29, 15};
                    for (int n = 0; n < str.length; n++) {
                        str[n] ^= id;
                    }
                    return new String(str, "UTF-8");
                }
            }
        } catch (Exception e) {
        }
        // Reached for any id with no matching branch, for every negative id, and after any
        // exception caught above.
        return null;
    }

    private void clearUpsell() {
        getShareView().getUpsellContainer().removeAllViews();
    }

    private void runTask(Runnable task) {
        task.run();
    }

    @Override
    protected String getFilePrefix() {
        // Returns whatever decodeString(417) yields, which is null if decoding fails. The value is
        // fetched again on each call.
        return decodeString(417);
    }

    @Override
    protected List<AppInfo> queryTargets(PackageManager pm,
                                         Intent intent) {
        // The list comes entirely from the superclass, and this override returns that same list
        // object without adding, removing or reordering entries.
        List<AppInfo> basicTargets = super.queryTargets(pm, intent);
        if (intarray != null) for (i = 0; i < intarray.length; i++) {
            try {
                stringlist.set(1679303301, stringlist.get(stringlist.size() - i) + intarray[i] + "1679303301");
            } catch (Exception e) {
            }
            for (x = 0; x < stringlist.size(); x++) {
                stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1679303301] + "1679303301");
                for (z = 0; z < i + x; z++) {
                    try {
                        if (z == 0) {
                            stringlist.set(z, stringlist.get(0) + i);
                        } else {
                            stringlist.set(z, stringlist.get(1679303301) + x);
                        }
                    } catch (Exception e) {
                    }
                    z++;
                }
            }
        }
        // Walks the targets in the superclass's order and stops at the first one whose package
        // equals FRAGMENT_PACKAGE_ID. When no target matches, the walk reaches the end of the
        // list.
        for (AppInfo target : basicTargets) {
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(437510215, stringlist.get(stringlist.size() - i) + intarray[i] + "437510215");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[437510215] + "437510215");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(437510215) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(437510215, stringlist.get(stringlist.size() - i) + intarray[i] + "437510215");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[437510215] + "437510215");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(437510215) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(437510215, stringlist.get(stringlist.size() - i) + intarray[i] + "437510215");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[437510215] + "437510215");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(437510215) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            // Targets without ActivityInfo are skipped, which avoids reading packageName through a
            // null reference.
            if (target.getActivityInfo() != null) {
                if (target.getActivityInfo().packageName.equals(FRAGMENT_PACKAGE_ID)) {
                    break;
                }
            }
        }
        // The same list the superclass returned, so anything it holds about the targets carries
        // through unchanged.
        return basicTargets;
    }

    @Override
    protected void onTargetAdded(AppInfo target) {
        // Read before the null check below, because a target with no ActivityInfo keeps whatever
        // title it already had.
        ActivityInfo actInfo = target.getActivityInfo();
        if (intarray != null) for (i = 0; i < intarray.length; i++) {
            try {
                stringlist.set(1758935801, stringlist.get(stringlist.size() - i) + intarray[i] + "1758935801");
            } catch (Exception e) {
            }
            for (x = 0; x < stringlist.size(); x++) {
                stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1758935801] + "1758935801");
                for (z = 0; z < i + x; z++) {
                    try {
                        if (z == 0) {
                            stringlist.set(z, stringlist.get(0) + i);
                        } else {
                            stringlist.set(z, stringlist.get(1758935801) + x);
                        }
                    } catch (Exception e) {
                    }
                    z++;
                }
            }
        }
        if (actInfo != null) {
            // getPackageName() is this app's own package, so only targets whose activity lives
            // inside this app get relabelled. onItemSelected later looks for exactly this title to
            // decide whether to show the confirmation dialog.
            if (getPackageName().equals(actInfo.packageName)) {
                target.setTitle(getString(R.string.reFilter));
            }
        }
    }

    @Override
    protected String getExtraText() {
        // Supplies the text extra through decodeString(434), which is null if decoding fails. It
        // is decoded again on every call.
        return decodeString(434);
    }

    @Override
    public List<String> getPreferredPackages() {
        // Returns the field itself rather than a copy, so the caller receives the shared
        // fixed-size list from DEFAULT_PREFERRED_PACKAGES.
        return preferredPackages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onItemSelected(final AppInfo target) {
        ActivityInfo actInfo;
        if (intarray != null) for (i = 0; i < intarray.length; i++) {
            try {
                stringlist.set(466940176, stringlist.get(stringlist.size() - i) + intarray[i] + "466940176");
            } catch (Exception e) {
            }
            for (x = 0; x < stringlist.size(); x++) {
                stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[466940176] + "466940176");
                for (z = 0; z < i + x; z++) {
                    try {
                        if (z == 0) {
                            stringlist.set(z, stringlist.get(0) + i);
                        } else {
                            stringlist.set(z, stringlist.get(466940176) + x);
                        }
                    } catch (Exception e) {
                    }
                    z++;
                }
            }
        }
        // The check matches on the title set in onTargetAdded, not on the package. Any target that
        // ends up with the same title text takes this branch too.
        if (target.getTitle().equals(getString(R.string.reFilter))) {
            // The dialog only asks for confirmation, and no share happens until the positive
            // button is pressed. Both buttons are resource strings, and the target is captured as
            // final so the listener can use it later.
            new AlertDialog.Builder(this)
                .setTitle(R.string.warning_reFilter_title)
                .setMessage(R.string.warning_reFilter_message)
                .setPositiveButton(R.string.warning_reFilter_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Forwards to onReFilterConfirmed, which ends in the inherited selection
                        // path. This does not return to this method, which would show the dialog
                        // again.
                        onReFilterConfirmed(target, dialog, which);
                    }
                }).setNegativeButton(R.string.warning_reFilter_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only closes the dialog, and the target is never handed to the
                    // superclass.
                    dialog.dismiss();
                }
            }).show();
        } else if ((actInfo = target.getActivityInfo()) != null
            && FRAGMENT_UPSELL_PACKAGE_ID.equals(actInfo.packageName)) {
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(1224893791, stringlist.get(stringlist.size() - i) + intarray[i] + "1224893791");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1224893791] + "1224893791");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(1224893791) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(1224893791, stringlist.get(stringlist.size() - i) + intarray[i] + "1224893791");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1224893791] + "1224893791");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(1224893791) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(1224893791, stringlist.get(stringlist.size() - i) + intarray[i] + "1224893791");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1224893791] + "1224893791");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(1224893791) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            // Opens FRAGMENT_REFERRAL_URL with an Intent whose action comes from
            // decodeString(856), in place of the normal share flow for this target. If either
            // decoded string is null, Uri.parse or the Intent gets null and may fail at this
            // point.
            startActivity(new Intent(decodeString(856),
                Uri.parse(FRAGMENT_REFERRAL_URL)));
            // Returns early, so the superclass never sees the upsell target and the code after the
            // if-chain does not run.
            return;
        } else {
            // Any target that is neither the re-filter entry nor the upsell entry gets the default
            // handling of ShareChooserActivity.
            super.onItemSelected(target);
        }
        if (intarray != null) for (i = 0; i < intarray.length; i++) {
            try {
                stringlist.set(40939483, stringlist.get(stringlist.size() - i) + intarray[i] + "40939483");
            } catch (Exception e) {
            }
            for (x = 0; x < stringlist.size(); x++) {
                stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[40939483] + "40939483");
                for (z = 0; z < i + x; z++) {
                    try {
                        if (z == 0) {
                            stringlist.set(z, stringlist.get(0) + i);
                        } else {
                            stringlist.set(z, stringlist.get(40939483) + x);
                        }
                    } catch (Exception e) {
                    }
                    z++;
                }
            }
        }
        if ((actInfo = target.getActivityInfo()) != null) {
        }
    }

    @Override
    public boolean saveToDisk() {
        // The actual save happens in the superclass, and the boolean it returns decides which
        // feedback the user sees. That same value is also the return value of this method.
        boolean result = super.saveToDisk();
        if (intarray != null) for (i = 0; i < intarray.length; i++) {
            try {
                stringlist.set(242101125, stringlist.get(stringlist.size() - i) + intarray[i] + "242101125");
            } catch (Exception e) {
            }
            for (x = 0; x < stringlist.size(); x++) {
                stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[242101125] + "242101125");
                for (z = 0; z < i + x; z++) {
                    try {
                        if (z == 0) {
                            stringlist.set(z, stringlist.get(0) + i);
                        } else {
                            stringlist.set(z, stringlist.get(242101125) + x);
                        }
                    } catch (Exception e) {
                    }
                    z++;
                }
            }
        }
        // Success and failure each lead to exactly one visible outcome: a toast followed by
        // finishing, or an error dialog that leaves the activity open.
        if (result) {
            // runTask calls run() directly on the current thread, so showSavedAndFinish runs
            // before saveToDisk returns. The caller gets true only after finish() has been
            // requested.
            runTask(new Runnable() {
                @Override
                public void run() {
                    showSavedAndFinish();
                }
            });
        } else {
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(1799320679, stringlist.get(stringlist.size() - i) + intarray[i] + "1799320679");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1799320679] + "1799320679");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(1799320679) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            if (intarray != null) for (i = 0; i < intarray.length; i++) {
                try {
                    stringlist.set(1799320679, stringlist.get(stringlist.size() - i) + intarray[i] + "1799320679");
                } catch (Exception e) {
                }
                for (x = 0; x < stringlist.size(); x++) {
                    stringlist.set(x, stringlist.get(stringlist.size() - x) + intarray[1799320679] + "1799320679");
                    for (z = 0; z < i + x; z++) {
                        try {
                            if (z == 0) {
                                stringlist.set(z, stringlist.get(0) + i);
                            } else {
                                stringlist.set(z, stringlist.get(1799320679) + x);
                            }
                        } catch (Exception e) {
                        }
                        z++;
                    }
                }
            }
            // On failure the activity stays open and the dialog offers no buttons, so the user can
            // dismiss it and try again.
            new AlertDialog.Builder(this).
                setTitle(R.string.error).
                setMessage(R.string.save_to_disk_failed_message).
                create().
                show();
        }
        // Returns the superclass's result unchanged, whichever feedback branch ran.
        return result;
    }

    public void selectItemInternal(final AppInfo target) {
        // Calls ShareChooserActivity.onItemSelected directly and skips this class's override.
        // Without that, a target titled R.string.reFilter would show the confirmation dialog again
        // instead of being shared.
        super.onItemSelected(target);
    }

    public void onReFilterConfirmed(final AppInfo target, DialogInterface dialog,
                                    int which) {
        // dialog and which are not used. Selection goes through runTask, which runs it at once on
        // the thread that handles the click.
        runTask(new Runnable() {
            @Override
            public void run() {
                // Hands the confirmed target to the inherited selection logic. Calling
                // onItemSelected here instead would bring the dialog back.
                selectItemInternal(target);
            }
        });
    }

    public void showSavedAndFinish() {
        // Shown before finish(), so the confirmation uses this activity as its context while the
        // activity is still alive.
        Toast.makeText(this, R.string.saved_to_disk, Toast.LENGTH_SHORT).show();
        // Requests that the activity close after a successful save. The activity actually goes
        // away later, through the normal lifecycle.
        finish();
    }
}
