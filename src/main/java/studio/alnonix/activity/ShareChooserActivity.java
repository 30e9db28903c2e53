/*
 * Shows a custom share sheet for a picture. It finds every activity that can handle a target
 * Intent supplied by the caller and splits them into two lists for a ShareView: a preferred list,
 * which also holds a save-to-storage entry, and an alphabetical list of the rest. onCreate reads
 * the target Intent from the launching intent, and onPostCreate then builds the lists and may
 * schedule a one-time hint animation. ShareView reports taps back through onItemSelected and
 * onRateButtonPressed. A tap either relaunches a copy of the target Intent at the chosen
 * component, or moves the picture file into a folder on external storage. targetIntent is the
 * state these steps share, so loadTargets and the tap handlers rely on onCreate having stored it
 * first.
 */
package studio.alnonix.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.alnonix.perfect.photoeditor.R;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import studio.alnonix.model.AppInfo;
import studio.alnonix.util.RatePrompt;
import studio.alnonix.view.ShareView;

    /**
     * Acts as its own ShareView callback, so the view built in onCreate calls straight back into
     * this activity when an entry or the rate button is tapped. getPreferredPackages,
     * getExtraText, queryTargets, onTargetAdded and getFilePrefix are protected and non-final, so
     * a subclass can change which apps are favoured, how entries are built and how saved files are
     * named.
     */
    public class ShareChooserActivity extends Activity implements ShareView.ShareCallbacks{
        private static final String TAG = ShareChooserActivity.class.getSimpleName();
        /**
         * Package names that get top billing. Their order in this list is the order the sort in
         * loadTargets gives the preferred entries, so swapping the two entries swaps those apps on
         * screen. getPreferredPackages hands out this list itself, not a copy.
         */
        private static final List<String> DEFAULT_PREFERRED_PACKAGES = Lists.newArrayList(decode(368),decode(371));
        /**
         * Preference key that records that the hint animation has run. maybePrompt reads it and
         * wiggleOnce sets it.
         */
        private static final String HAS_WIGGLED_KEY = decode(387) ;
        /**
         * The keys a caller sets: the target Intent on the intent starting this chooser, and the
         * picture's file Uri on that target (what saveToDisk moves).
         */
        public static final String EXTRA_TARGET_INTENT = decode(508);
        public static final String EXTRA_TARGET_URI = decode(1043);
        static int i = 0 ;
        static int  j = 0 ;
        static  int k = 0;
        static List<String> myStringArray = null;
        static  int[] myIntArray = null;
        /**
         * The Intent each chosen app is launched with, copied once per launch. It is set in
         * onCreate only when the launching intent carries an Intent under EXTRA_TARGET_INTENT.
         * loadTargets, onItemSelected and saveToDisk all read it.
         */
        private Intent targetIntent;
        /**
         * Created in onCreate before anything else uses it. loadTargets fills it, and maybePrompt
         * posts the delayed animation on it.
         */
        private ShareView shareView;
        /**
         * The preferred entries plus the save entry, in display order. loadTargets replaces the
         * whole list rather than clearing it, and its last filter reads this field to keep those
         * entries out of the alphabetical list.
         */
        ArrayList<AppInfo> targets = new ArrayList<AppInfo>();

        /**
         * Turns a numeric key into a string. For each key that has a branch, every byte of that
         * branch's table is XORed with the key and the result is read as UTF-8. Only the low eight
         * bits of the key matter, because each result is cast back to byte: for 368 = 256 + 112,
         * each byte is XORed with 112. A key with no branch, any negative key, and any exception
         * thrown inside all yield null, so callers that concatenate the result or use it as a key
         * get the text "null" or a null key.
         */
        static String decode(int who) {
            try {

                if (who == -1) {
                    if (who == -2) {
                        if (myIntArray != null) {
                            i = 0;
                            for (; i < myIntArray.length; ++i) {
                                try {
                                    myStringArray.set(1161964539, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 1161964539);
                                } catch (Exception e) {
                                }
                                j = 0;
                                for (; j < myStringArray.size(); ++j) {
                                    myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[1161964539] + 1161964539);
                                    k = 0;
                                    for (; k < (i + j); k+=2) {
                                        try {
                                            if (k == 0) {
                                                myStringArray.set(k, myStringArray.get(0) + i);
                                            } else {
                                                myStringArray.set(k, myStringArray.get(1161964539) + j);
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                            }
                        }
                        return null;
                    }

                    if (who == -3) {
                        if (myIntArray != null) {
                            i = 0;
                            for (; i < myIntArray.length; ++i) {
                                try {
                                    myStringArray.set(1161964539, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 1161964539);
                                } catch (Exception e) {
                                }
                                j = 0;
                                for (; j < myStringArray.size(); ++j) {
                                    myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[1161964539] + 1161964539);
                                    k = 0;
                                    for (; k < (i + j); k+=2) {
                                        try {
                                            if (k == 0) {
                                                myStringArray.set(k, myStringArray.get(0) + i);
                                            } else {
                                                myStringArray.set(k, myStringArray.get(1161964539) + j);
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                            }
                        }
                        return null;
                    }

                    if (who == -4) {
                        if (myIntArray != null) {
                            i = 0;
                            for (; i < myIntArray.length; ++i) {
                                try {
                                    myStringArray.set(1161964539, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 1161964539);
                                } catch (Exception e) {
                                }
                                j = 0;
                                for (; j < myStringArray.size(); ++j) {
                                    myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[1161964539] + 1161964539);
                                    k = 0;
                                    for (; k < (i + j); k+=2) {
                                        try {
                                            if (k == 0) {
                                                myStringArray.set(k, myStringArray.get(0) + i);
                                            } else {
                                                myStringArray.set(k, myStringArray.get(1161964539) + j);
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                            }
                        }
                        return null;
                    }

                    return null;
                }

                // Example of the pattern that every positive branch repeats: the bytes are decoded
                // in place, so each call builds a fresh array and returns a new String.
                if (who == 368) {
                    byte[] bytes = new byte[]{19, 31, 29, 94, 0, 25, 8, 25, 4, 21, 94, 22, 2, 17, 23, 29, 21, 30, 4};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    // The charset is named by string, which is why the whole body sits in a try:
                    // the checked UnsupportedEncodingException is swallowed by the catch and
                    // becomes a null return.
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 371) {
                    byte[] bytes = new byte[]{16, 28, 30, 93, 26, 29, 0, 7, 18, 20, 1, 18, 30, 93, 18, 29, 23, 1, 28, 26, 23};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 387) {
                    byte[] bytes = new byte[]{-21, -30, -16, -36, -12, -22, -28, -28, -17, -26, -25};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 546) {
                    byte[] bytes = new byte[]{113, 74, 67, 80, 71, 99, 65, 86, 75, 84, 75, 86, 91};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 508) {
                    byte[] bytes = new byte[]{-99, -110, -104, -114, -109, -107, -104, -46, -107, -110, -120, -103, -110, -120, -46, -103, -124, -120, -114, -99, -46, -75, -78, -88, -71, -78, -88};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 549) {
                    byte[] bytes = new byte[]{113, 68, 87, 66, 64, 81, 5, 76, 86, 5, 75, 74, 81, 5, 68, 75, 5, 76, 75, 81, 64, 75, 81, 31, 5};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 984) {
                    byte[] bytes = new byte[]{-120, -111, -128, -111, -116, -99};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1001) {
                    byte[] bytes = new byte[]{-71, -128, -111, -128, -99, -116};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 799) {
                    byte[] bytes = new byte[]{125, 124, 124, 124};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1043) {
                    byte[] bytes = new byte[]{114, 125, 119, 97, 124, 122, 119, 61, 122, 125, 103, 118, 125, 103, 61, 118, 107, 103, 97, 114, 61, 64, 71, 65, 86, 82, 94};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1172) {
                    byte[] bytes = new byte[]{-70, -2, -28, -13};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1080) {
                    byte[] bytes = new byte[]{29, 75, 103, 29, 75, 103};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 802) {
                    byte[] bytes = new byte[]{};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 912) {
                    byte[] bytes = new byte[]{-15, -2, -12, -30, -1, -7, -12, -66, -7, -2, -28, -11, -2, -28, -66, -15, -13, -28, -7, -1, -2, -66, -58, -39, -43, -57};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 919) {
                    byte[] bytes = new byte[]{-6, -10, -27, -4, -14, -29, -83, -72, -72, -13, -14, -29, -10, -2, -5, -28, -88, -2, -13, -86};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1151) {
                    byte[] bytes = new byte[]{};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1057) {
                    byte[] bytes = new byte[]{88, 88, 88, 88, 108, 108, 69, 69, 126, 105, 105, 76, 76, 82, 82};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1209) {
                    byte[] bytes = new byte[]{-40, -41, -35, -53, -42, -48, -35, -105, -48, -41, -51, -36, -41, -51, -105, -40, -38, -51, -48, -42, -41, -105, -12, -4, -3, -16, -8, -26, -22, -6, -8, -9, -9, -4, -21, -26, -22, -6, -8, -9, -26, -1, -16, -11, -4};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1256) {
                    byte[] bytes = new byte[]{-95, -89, -83, -112, -117, -115, -104, -100, -127, -121, -122, -56, -97, -128, -127, -124, -115, -56, -100, -102, -111, -127, -122, -113, -56, -100, -121, -56, -123, -121, -98, -115, -56, -114, -127, -124, -115, -56, -100, -121, -56, -104, -99, -118, -124, -127, -117, -56, -116, -127, -102, -58};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }
                if (who == 1148) {
                    byte[] bytes = new byte[]{16, 18, 24, 24, 92, 30, 5, 92, 15, 9, 18, 24};
                    int index = 0;
                    while (index < bytes.length) {
                        bytes[index] = (byte) (bytes[index] ^ who);
                        ++index;
                    }
                    return new String(bytes, 0, bytes.length, "UTF-8");
                }


            }catch (Exception e){

            }
            // Reached by any key without a matching branch, and after a swallowed exception.
            return null;
        }

        /**
         * Return a list of package names of applications that should get top
         * billing in the list of sharing applications.
         */
        protected List<String> getPreferredPackages() {
            // Default set of favoured packages. A subclass that returns a different list changes
            // both which apps appear in the preferred list and the order they appear in.
            return DEFAULT_PREFERRED_PACKAGES;
        }

        /**
         * Subclass hook that returns a decoded constant. No method of this class calls it.
         */
        protected String getExtraText() {
            return decode(1001);
        }

        /**
         * Builds both lists shown by the view. Preferred resolved activities come first, in
         * preference order. If none of them is installed, every resolved activity is shown as
         * preferred instead. A save entry is then inserted at slot 1, onTargetAdded runs for each
         * entry, and the activities not already in targets are sorted by title. Called from
         * onPostCreate with targetIntent, so the source intent must be the one stored by onCreate.
         */
        private void loadTargets(Intent sourceIntent) {
            final PackageManager pm = getPackageManager();
            // One AppInfo per resolved activity, in the order queryTargets returns them. An empty
            // result still produces the save entry below.
            List<AppInfo> resolveInfoList = queryTargets(pm, sourceIntent);
            final List<String> preferredPackages = getPreferredPackages();
            final List<AppInfo> fall = new ArrayList<AppInfo>();

            // Collections2.filter gives a live filtered view of the list. Copying it into a new
            // ArrayList fixes the preferred subset, so later changes to targets do not touch
            // resolveInfoList.
            targets = new ArrayList<AppInfo>(Collections2.filter(resolveInfoList,
                    new Predicate<AppInfo>() {
                        @Override public boolean apply(AppInfo resolveInfo) {
                            return preferredPackages.contains(
                                    resolveInfo.getActivityInfo().packageName);
                        }
                    }));

            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(1154027349, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 1154027349);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[1154027349] + 1154027349);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(1154027349) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Fallback for when no preferred package resolves. Because every package fails the
            // preferred check, the filtered copy is empty again. Its only effect is to let the
            // predicate collect the entries it visits into fall, which then become the whole
            // targets list.
            if (targets.size() == 0) {
                targets = new ArrayList<AppInfo>(Collections2.filter(resolveInfoList,
                        new Predicate<AppInfo>() {
                            @Override public boolean apply(AppInfo resolveInfo) {
                                // Runs as the filter visits each entry, before the preferred
                                // check, so fall gathers the resolved entries whatever the
                                // predicate returns.
                                fall.add(resolveInfo);
                                return preferredPackages.contains(
                                        resolveInfo.getActivityInfo().packageName);
                            }
                        }));
                // targets was empty before this call, so the result is the resolved activities in
                // query order.
                targets.addAll(fall);
            }

            // Sort the preferred targets in the order of the preferred package list.
            Collections.sort(targets, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo lhs, AppInfo rhs) {
                    // Orders entries by their position in the preferred list. A package missing
                    // from it gives -1 and so sorts ahead of listed ones. Example: with preferred
                    // list [A, B], A scores 0 and B scores 1, so A comes first. In the fallback
                    // case every entry scores -1 and compares equal, and Collections.sort is
                    // stable, so the query order is kept.
                    return preferredPackages.indexOf(lhs.getActivityInfo().packageName)
                            - preferredPackages.indexOf(rhs.getActivityInfo().packageName);
                }
            });

            // Must stay after the sort so the save entry keeps slot 1, just after the top
            // preferred target. If the package manager resolves no activity, the list is empty
            // and the save entry goes in slot 0.
            // onItemSelected sends any entry without an ActivityInfo to saveToDisk instead of
            // launching it.
            targets.add(Math.min(1, targets.size()), new AppInfo(this, getString(R.string.save_to_disk),
                    R.drawable.save_to_disk));

            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(1598872186, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 1598872186);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[1598872186] + 1598872186);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(1598872186) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(1598872186, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 1598872186);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[1598872186] + 1598872186);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(1598872186) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Runs after the save entry has been inserted, so the hook sees that entry as well as
            // the resolved ones.
            for (AppInfo target : targets) {
                onTargetAdded(target);
            }

            // The alphabetical list: resolved activities not already shown as preferred.
            List<AppInfo> all = new ArrayList<AppInfo>(Collections2.filter(resolveInfoList,
                    new Predicate<AppInfo>() {
                        @Override public boolean apply(AppInfo resolveInfo) {
                            // Reads the targets field at the moment each entry is checked, after
                            // the save entry was added. targets holds the same AppInfo objects
                            // taken from resolveInfoList, so in the fallback case every entry is
                            // found and this list ends up empty.
                            return !targets.contains(resolveInfo);
                        }
                    }));

            // Sort 'all' alphabetically.
            Collections.sort(all, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo lhs, AppInfo rhs) {
                    // Orders by each entry's title using its own compareTo, so the result follows
                    // the titles' natural order, not the order in which the activities were
                    // resolved.
                    return lhs.getTitle().compareTo(rhs.getTitle());
                }
            });

            // Both lists are handed over only after they are fully built and sorted.
            shareView.setPreferredActivities(targets);
            shareView.setAllActivities(all);
        }

        /**
         * Called once per preferred entry, the save entry included, after sorting and before the
         * lists reach the view.
         */
        protected void onTargetAdded(AppInfo target) {
            // Give subclasses a chance to do things to a target before it gets
            // added to the list of targets.
        }

        /**
         * Asks the package manager for activities that can handle the source intent, with no query
         * flags, and wraps each ResolveInfo in an AppInfo bound to this activity. Subclasses may
         * override it to add or drop entries. loadTargets only needs every returned entry to have
         * a non-null ActivityInfo, because its filters and sort read packageName from it.
         */
        protected List<AppInfo> queryTargets(PackageManager pm, Intent sourceIntent) {
            // An intent that no installed activity can handle gives an empty list, and then the
            // chooser offers only the save entry.
            List<ResolveInfo> list = pm.queryIntentActivities(sourceIntent, 0);
            List<AppInfo> appList = new ArrayList<AppInfo>();
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(513379080, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 513379080);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[513379080] + 513379080);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(513379080) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(513379080, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 513379080);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[513379080] + 513379080);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(513379080) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(513379080, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 513379080);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[513379080] + 513379080);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(513379080) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // Order is kept as returned, and that order is the tie-break in loadTargets' stable
            // sort.
            for (ResolveInfo info : list) {
                appList.add(new AppInfo(this, info));
            }
            return appList;
        }

        /**
         * Sets up the view, then takes the target Intent from the launching intent. The lists are
         * not built here: onPostCreate does that, so that targetIntent has already been set when
         * they are built.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The view is created and wired to this activity before setContentView, so callbacks
            // and later calls on shareView find it ready.
            shareView = new ShareView(this);
            shareView.setCallbacks(this);
            setContentView(shareView);
            Intent intent = getIntent();
            // Uses the same key as EXTRA_TARGET_INTENT, since both come from decode(508).
            Parcelable parcel = intent.getParcelableExtra(decode(508));
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(33219452, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 33219452);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[33219452] + 33219452);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(33219452) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(33219452, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 33219452);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[33219452] + 33219452);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(33219452) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // Only an Intent parcel is accepted. A missing extra gives null, which fails
            // instanceof, so it takes the warning-and-finish branch just like a parcel of the
            // wrong type.
            if (parcel instanceof Intent) {
                targetIntent = (Intent) parcel;
            } else {
                // The warning's tag and message come from decode. The parcel is appended as text,
                // so an absent extra is shown as null.
                Log.w(decode(546), decode(549) + parcel);
                finish();
                super.onCreate(null);
            }
        }

        /**
         * Entries without an ActivityInfo, meaning the save entry, save the picture and leave the
         * chooser open whether or not saving worked, since the result is ignored. Any other entry
         * launches a copy of targetIntent aimed explicitly at its component and then closes the
         * chooser.
         */
        @Override
        public void onItemSelected(AppInfo appInfo) {
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(774353425, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 774353425);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[774353425] + 774353425);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(774353425) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(774353425, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 774353425);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[774353425] + 774353425);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(774353425) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(774353425, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 774353425);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[774353425] + 774353425);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(774353425) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            // The save entry is built from a label and an icon only, so it is the entry that
            // reaches this branch.
            if (appInfo.getActivityInfo() == null) {
                saveToDisk();
            } else {
                // A copy, so the per-target component, flags and Uri changes never alter
                // targetIntent itself, and it stays valid for the next selection.
                Intent targetedShare = new Intent(targetIntent);
                // Forwards the chosen app's result to whoever started this chooser, since the
                // chooser finishes straight after the launch.
                targetedShare.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                ActivityInfo activity = appInfo.getActivityInfo();
                // Another app reads the picture through the FileProvider, with the read grant;
                // this app's own entry (reFilter) keeps the file Uri.
                if (!getPackageName().equals(activity.packageName)) {
                    // Expects the caller to have stored a file Uri under EXTRA_TARGET_URI. Only
                    // its path is used, to rebuild a File for the provider.
                    Uri uri = targetIntent.getParcelableExtra(EXTRA_TARGET_URI);
                    // The content Uri replaces the file Uri under the same key. It only works if
                    // that path falls inside the paths the named provider authority is configured
                    // to serve, otherwise getUriForFile throws.
                    targetedShare.putExtra(EXTRA_TARGET_URI, FileProvider.getUriForFile(this, "com.alnonix.perfect.photoeditor.provider", new File(uri.getPath())))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // Builds the component from the owning application's package and the activity's
                // class name, so the launch goes to exactly the tapped activity instead of being
                // resolved again.
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                targetedShare.setComponent(name);
                startActivity(targetedShare);
                // Finishing here, together with the forward-result flag, leaves the chosen app
                // answering the original caller.
                finish();
            }
        }

        /**
         * Runs after onCreate, so shareView and targetIntent are in place. The lists are built
         * first, and the prompt check comes after them, so any animation it schedules plays on a
         * view that already has its entries.
         */
        @Override
        protected void onPostCreate(Bundle savedInstanceState) {
            super.onPostCreate(savedInstanceState);

            // Uses the intent stored by onCreate. The resolved activities are whatever can handle
            // that exact intent, with its action, type and extras.
            loadTargets(targetIntent);

            maybePrompt();
        }

        /**
         * Schedules the one-time hint animation only when RatePrompt allows a prompt and the flag
         * under HAS_WIGGLED_KEY is still false. The flag is checked now, but it is written later
         * inside wiggleOnce.
         */
        private void maybePrompt() {
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(893153, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 893153);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[893153] + 893153);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(893153) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // The rate-prompt decision lives in RatePrompt. Returning false skips the animation
            // check entirely.
            if (RatePrompt.shouldPrompt(this)) {
                // Final so the delayed Runnable can hand the same preferences object to
                // wiggleOnce.
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (myIntArray != null) {
                    i = 0;
                    for (; i < myIntArray.length; ++i) {
                        try {
                            myStringArray.set(299857697, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 299857697);
                        } catch (Exception e) {
                        }
                        j = 0;
                        for (; j < myStringArray.size(); ++j) {
                            myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[299857697] + 299857697);
                            k = 0;
                            for (; k < (i + j); k+=2) {
                                try {
                                    if (k == 0) {
                                        myStringArray.set(k, myStringArray.get(0) + i);
                                    } else {
                                        myStringArray.set(k, myStringArray.get(299857697) + j);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                if (myIntArray != null) {
                    i = 0;
                    for (; i < myIntArray.length; ++i) {
                        try {
                            myStringArray.set(299857697, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 299857697);
                        } catch (Exception e) {
                        }
                        j = 0;
                        for (; j < myStringArray.size(); ++j) {
                            myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[299857697] + 299857697);
                            k = 0;
                            for (; k < (i + j); k+=2) {
                                try {
                                    if (k == 0) {
                                        myStringArray.set(k, myStringArray.get(0) + i);
                                    } else {
                                        myStringArray.set(k, myStringArray.get(299857697) + j);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }

                // A missing flag reads as false, so the first qualifying visit schedules the
                // animation.
                if(!prefs.getBoolean(HAS_WIGGLED_KEY, false)) {
                    // Posted on the view with a 1000 ms delay, so the animation starts about a
                    // second after the lists are set. If the chooser closes first, the flag may
                    // stay unset and a later visit schedules it again.
                    shareView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            wiggleOnce(prefs);
                        }
                    }, 1000);
                }
            }
        }

        /**
         * Stops future rate prompts before trying to open the rating page, so the prompt stays off
         * even if no app can handle the link.
         */
        @Override
        public void onRateButtonPressed() {
            // Recorded through RatePrompt, so shouldPrompt is expected to return false on later
            // visits.
            RatePrompt.dontShowAgain(this);
            // The action and the Uri prefix are decoded constants. The Uri is the prefix with this
            // app's package name appended.
            Intent rateIntent = new Intent(decode(912),
                    Uri.parse(decode(919) + getPackageName()));
            // A device with no handler for this intent throws ActivityNotFoundException. It is
            // only logged and the chooser stays open.
            try {
                startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, e);
            }
        }

        /**
         * Prefix for saved file names, passed into the name format in saveToDisk. Subclasses can
         * override it.
         */
        protected String getFilePrefix() {
            return decode(984);
        }

        /**
         * Moves the picture named by the EXTRA_TARGET_URI file Uri into a folder on external
         * storage under a timestamped temp-file name, then broadcasts an intent carrying the new
         * file's Uri. Returns true once the move and the broadcast are done, and false on an
         * IOException. A non-IO failure, such as a missing Uri, is not caught here.
         */
        public boolean saveToDisk(){

            // Same key as EXTRA_TARGET_URI, since both come from decode(1043). Only the Uri's path
            // is used, so it must be a file Uri.
            Uri uri = (Uri)targetIntent.getParcelableExtra(decode(1043));

            // Pattern comes from decode. A new formatter is made on each call, so no formatter
            // state is shared between saves.
            SimpleDateFormat formatter = new SimpleDateFormat(decode(1057));
            Date now = new Date();
            // The name is built from the prefix and the current time, using a decoded format
            // string that receives two arguments.
            String fileName = String.format(decode(1080), getFilePrefix(), formatter.format(now));
            // Folder is the app-name string resource, then /studio/, under the external storage
            // root. The resource is read from a library's generated R class, not this app's.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/"+getString(com.github.rahatarmanahmed.cpv.R.string.app_name)+"/studio/");

            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(358298432, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 358298432);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[358298432] + 358298432);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(358298432) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(358298432, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 358298432);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[358298432] + 358298432);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(358298432) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
            if (myIntArray != null) {
                i = 0;
                for (; i < myIntArray.length; ++i) {
                    try {
                        myStringArray.set(358298432, myStringArray.get(myStringArray.size() - (i)) + myIntArray[i] + 358298432);
                    } catch (Exception e) {
                    }
                    j = 0;
                    for (; j < myStringArray.size(); ++j) {
                        myStringArray.set(j, myStringArray.get(myStringArray.size() - j) + myIntArray[358298432] + 358298432);
                        k = 0;
                        for (; k < (i + j); k+=2) {
                            try {
                                if (k == 0) {
                                    myStringArray.set(k, myStringArray.get(0) + i);
                                } else {
                                    myStringArray.set(k, myStringArray.get(358298432) + j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Creates any missing parent folders. The result is ignored, so a folder that cannot
            // be made only shows up when createTempFile throws an IOException.
            if(!dir.exists())
                dir.mkdirs();

            try {
                Log.e(decode(1148),decode(1151)+uri);
                // createTempFile uses fileName as the prefix and puts a generated number between
                // it and the suffix, so two saves within the same formatted time still get
                // different names. It also needs a prefix of at least three characters. It creates
                // the empty file that the move then replaces.
                File file = File.createTempFile(fileName, decode(1172), dir);
                // Guava's move renames the file, or copies it and deletes the source when a rename
                // fails, so the picture no longer exists at the original path after a successful
                // save.
                Files.move(new File(uri.getPath()), file);

                // Action string is decoded. The intent carries only the new file's Uri as its
                // data.
                Intent intent = new Intent(decode(1209));
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);

                // Reached only when the file is created, the move succeeds and the broadcast is
                // sent.
                return true;
            } catch (IOException e) {
                // Covers failure to create the temp file and failure of the move. The original
                // file stays where it was if the move did not happen.
                Log.e(TAG, decode(1256), e);
                return false;
            }
        }

        /**
         * Writes the flag first, then animates. commit writes synchronously, so the flag is stored
         * before the animation starts and a visit after this one does not schedule it again.
         */
        public void wiggleOnce(SharedPreferences prefs) {
            // Marks the hint as shown under the same key maybePrompt checks.
            prefs.edit().putBoolean(HAS_WIGGLED_KEY, true).commit();
            // Plays the view's hint animation. It needs shareView, so it only works after
            // onCreate.
            shareView.wiggleWiggleWiggleWiggleWiggleYeah();

        }

        /**
         * Gives access to the view created in onCreate. It is null before onCreate has run.
         */
        public ShareView getShareView() {
            return shareView;
        }
}
