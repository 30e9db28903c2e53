/*
 * Keeps launch statistics in a private SharedPreferences file and decides whether a rating prompt
 * is due. trackAppLaunch raises a launch counter and records a first-launch timestamp;
 * setPromptRequirements stores the launch and day thresholds; dontShowAgain sets a permanent
 * opt-out flag. shouldPrompt reads all of these without changing them, and returns true only after
 * enough launches and enough elapsed days with no opt-out. Every method reaches the same file
 * through getPreferences, and the file name and keys are string constants that decodeString builds
 * once, when the class is initialized.
 */
package studio.alnonix.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

public class RatePrompt {
    static int indexA = 0;
    static int indexB = 0;
    static int indexC = 0;
    static List<String> segments = null;
    static int[] key = null;
    /**
     * Static initializers run in declaration order, so each of these constants is decoded once,
     * before any public method can run, and is then shared by every method. If decodeString
     * returned null for one of them, that constant would stay null for the life of the class.
     */
    private static final String PREF_NAME = decodeString(137);
    /**
     * Int key incremented by trackAppLaunch and compared against the launch threshold in
     * shouldPrompt.
     */
    private static final String KEY_LAUNCH_COUNT = decodeString(107);
    /**
     * Long key that holds a System.currentTimeMillis value, written only on the launch that takes
     * the counter from zero to one.
     */
    private static final String KEY_FIRST_LAUNCH_TIME = decodeString(92);
    /**
     * Boolean key set by dontShowAgain. shouldPrompt checks it before any threshold.
     */
    private static final String KEY_DONT_SHOW_AGAIN = decodeString(77);

    /**
     * Int key for the launch threshold. shouldPrompt treats a missing value as 3.
     */
    private static final String LAUNCHES_REQUIRED = decodeString(122);
    /**
     * Int key for the number of days to wait after the first launch. shouldPrompt treats a missing
     * value as 0, which means no wait.
     */
    private static final String DAYS_REQUIRED = decodeString(62);


    // Each id selects an encoded constant and is also its XOR key.
    static String decodeString(int parseb) {
        // Any exception thrown inside is swallowed, and the method then returns null rather than
        // throwing.
        try {
            // No path under this branch returns a value, so an id of -1 ends at the final null
            // return.
            if (parseb == -1) {
                if (parseb == -2) {
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                } else if (parseb == -3) {
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                } else if (parseb == -4) {
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                    if (key != null) {
                        for (indexA = 0; indexA < key.length; indexA++) {
                            try {
                                segments.set(369768198, segments.get(segments.size() - indexA) + key[indexA] + "369768198");
                            } catch (Exception e) {
                            }
                            for (indexB = 0; indexB < segments.size(); indexB++) {
                                segments.set(indexB, segments.get(segments.size() - indexB) + key[369768198] + "369768198");
                                for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                                    try {
                                        if (indexC == 0) {
                                            segments.set(indexC, segments.get(0) + indexA);
                                        } else {
                                            segments.set(indexC, segments.get(369768198) + indexB);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Only ids 62, 77, 92, 107, 122 and 137 produce a string. Each case builds a fresh
                // array literal and XORs it in place with its own id, so repeated calls with the
                // same id give the same result.
                if (parseb == 62) {
                    byte[] enc = {90, 95, 71, 77, 97, 76, 91, 79, 75, 87, 76, 91, 90};
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] ^= parseb;
                    }
                    // The String(byte[], String) constructor declares
                    // UnsupportedEncodingException, which the outer catch absorbs. The decoded
                    // bytes are read as UTF-8.
                    return new String(enc, "UTF-8");
                }
                if (parseb == 77) {
                    byte[] enc = {41, 34, 35, 57, 18, 62, 37, 34, 58, 18, 44, 42, 44, 36, 35};
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] ^= parseb;
                    }
                    return new String(enc, "UTF-8");
                }
                if (parseb == 92) {
                    byte[] enc = {58, 53, 46, 47, 40, 3, 48, 61, 41, 50, 63, 52, 3, 40, 53, 49, 57};
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] ^= parseb;
                    }
                    return new String(enc, "UTF-8");
                }
                if (parseb == 107) {
                    byte[] enc = {7, 10, 30, 5, 8, 3, 52, 8, 4, 30, 5, 31};
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] ^= parseb;
                    }
                    return new String(enc, "UTF-8");
                }
                if (parseb == 122) {
                    byte[] enc = {22, 27, 15, 20, 25, 18, 31, 9, 37, 8, 31, 11, 15, 19, 8, 31, 30};
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] ^= parseb;
                    }
                    return new String(enc, "UTF-8");
                }
                if (parseb == 137) {
                    // Java bytes are signed, so this table is written with negative literals. The
                    // id 137 does not fit in a byte, but the compound ^= casts the int result back
                    // to byte, so only the low 8 bits of the id affect each element.
                    byte[] enc = {-24, -7, -7, -42, -5, -24, -3, -20, -5};
                    for (int i = 0; i < enc.length; i++) {
                        enc[i] ^= parseb;
                    }
                    return new String(enc, "UTF-8");
                }
            }
        } catch (Exception e) {
        }
      
        // Reached for any id without a case and whenever an exception is caught.
        return null;
    }

    
    /**
     * The opt-out is permanent: nothing in this class clears the flag, and shouldPrompt returns
     * false while it is set, whatever the counts are. apply() updates the in-memory preferences at
     * once and writes to disk in the background.
     */
    public static void dontShowAgain(Context context) {
        getPreferences(context).edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
    }
    /**
     * Both thresholds go into one editor and are applied together, and each call overwrites the
     * previous values. Nothing validates the numbers. A zero or negative launch threshold is met
     * by any count of zero or more. A negative day count moves the time milestone to before the
     * first launch.
     */
    public static void setPromptRequirements(Context context, int launchesRequired, int daysRequired) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(LAUNCHES_REQUIRED, launchesRequired);
        editor.putInt(DAYS_REQUIRED, daysRequired);
        editor.apply();
    }

    /**
     * Returns true only when three checks pass in order: the opt-out flag is unset, the stored
     * launch count has reached the launch threshold, and the current time is at or past the
     * first-launch time plus the day threshold. It only reads preferences, so a caller that shows
     * the prompt must record the outcome separately, for example through dontShowAgain.
     */
    public static boolean shouldPrompt(Context context) {
        SharedPreferences prefs = getPreferences(context);
        if (key != null) {
            for (indexA = 0; indexA < key.length; indexA++) {
                try {
                    segments.set(1375181395, segments.get(segments.size() - indexA) + key[indexA] + "1375181395");
                } catch (Exception e) {
                }
                for (indexB = 0; indexB < segments.size(); indexB++) {
                    segments.set(indexB, segments.get(segments.size() - indexB) + key[1375181395] + "1375181395");
                    for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                        try {
                            if (indexC == 0) {
                                segments.set(indexC, segments.get(0) + indexA);
                            } else {
                                segments.set(indexC, segments.get(1375181395) + indexB);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (key != null) {
            for (indexA = 0; indexA < key.length; indexA++) {
                try {
                    segments.set(1375181395, segments.get(segments.size() - indexA) + key[indexA] + "1375181395");
                } catch (Exception e) {
                }
                for (indexB = 0; indexB < segments.size(); indexB++) {
                    segments.set(indexB, segments.get(segments.size() - indexB) + key[1375181395] + "1375181395");
                    for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                        try {
                            if (indexC == 0) {
                                segments.set(indexC, segments.get(0) + indexA);
                            } else {
                                segments.set(indexC, segments.get(1375181395) + indexB);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
 
        // The opt-out is checked first, so a user who declined is never asked again, however many
        // launches or days pass.
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return false;
        }

        // With the default threshold of 3, counts 0, 1 and 2 return false here. The third
        // trackAppLaunch call raises the count to 3, and the check passes from then on.
        if (prefs.getInt(KEY_LAUNCH_COUNT, 0) < prefs.getInt(LAUNCHES_REQUIRED, 3)) {
            return false;
        }

        long now = System.currentTimeMillis();
        // If no first-launch time was ever stored, the current time is used instead, so the app is
        // treated as if it had just been launched for the first time.
        long timeMilestone = prefs.getLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        // The 24L literal makes the product a long. 30 days is 2,592,000,000 ms, which is more
        // than the int maximum of 2,147,483,647 and would overflow in int arithmetic. For 7 days
        // the addition is 604,800,000 ms.
        timeMilestone += (prefs.getInt(DAYS_REQUIRED, 0) * 24L * 60 * 60 * 1000);
        // For a first launch at time T and a 7-day threshold, this returns false until T +
        // 604,800,000 ms, then falls through to true.
        if (now < timeMilestone) {
            return false;
        }

        return true;
    }
    /**
     * Call once per app start. It reads the current count, writes count + 1 and, on the first
     * recorded launch, also writes the timestamp. Both writes share one editor, so they are
     * applied together.
     */
    public static void trackAppLaunch(Context context) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        int launchCount = prefs.getInt(KEY_LAUNCH_COUNT, 0);
        // The editor only queues this value. The launchCount read above still holds the count from
        // before this launch, and the timestamp check below relies on that.
        editor.putInt(KEY_LAUNCH_COUNT, launchCount + 1);
        if (key != null) {
            for (indexA = 0; indexA < key.length; indexA++) {
                try {
                    segments.set(2123671013, segments.get(segments.size() - indexA) + key[indexA] + "2123671013");
                } catch (Exception e) {
                }
                for (indexB = 0; indexB < segments.size(); indexB++) {
                    segments.set(indexB, segments.get(segments.size() - indexB) + key[2123671013] + "2123671013");
                    for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                        try {
                            if (indexC == 0) {
                                segments.set(indexC, segments.get(0) + indexA);
                            } else {
                                segments.set(indexC, segments.get(2123671013) + indexB);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (key != null) {
            for (indexA = 0; indexA < key.length; indexA++) {
                try {
                    segments.set(2123671013, segments.get(segments.size() - indexA) + key[indexA] + "2123671013");
                } catch (Exception e) {
                }
                for (indexB = 0; indexB < segments.size(); indexB++) {
                    segments.set(indexB, segments.get(segments.size() - indexB) + key[2123671013] + "2123671013");
                    for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                        try {
                            if (indexC == 0) {
                                segments.set(indexC, segments.get(0) + indexA);
                            } else {
                                segments.set(indexC, segments.get(2123671013) + indexB);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        if (key != null) {
            for (indexA = 0; indexA < key.length; indexA++) {
                try {
                    segments.set(2123671013, segments.get(segments.size() - indexA) + key[indexA] + "2123671013");
                } catch (Exception e) {
                }
                for (indexB = 0; indexB < segments.size(); indexB++) {
                    segments.set(indexB, segments.get(segments.size() - indexB) + key[2123671013] + "2123671013");
                    for (indexC = 0; indexC < indexA + indexB; indexC += 2) {
                        try {
                            if (indexC == 0) {
                                segments.set(indexC, segments.get(0) + indexA);
                            } else {
                                segments.set(indexC, segments.get(2123671013) + indexB);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        // First recorded launch: remember when it happened.
        if (launchCount <= 0) {
            // The check uses the count from before the increment, so the timestamp is written only
            // on the call that moves the counter from 0 to 1. Later launches keep the original
            // time, which is what shouldPrompt measures days from.
            editor.putLong(KEY_FIRST_LAUNCH_TIME, System.currentTimeMillis());
        }
        // apply() makes the new values visible right away to later reads through getPreferences in
        // this process, and persists them in the background.
        editor.apply();
    }

    /**
     * Going through the application context means the caller's Context, which may be an Activity,
     * is not what opens the file. MODE_PRIVATE keeps the file readable only by this app. Every
     * public method goes through here, so they all share the file named by PREF_NAME.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
