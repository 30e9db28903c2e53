/*
 * Static accessors over the app's default SharedPreferences, which every method here opens fresh
 * through PreferenceManager. Each getter supplies its own default for when the key has never been
 * written, and each setter writes one key and commits synchronously. Paired methods share a key,
 * such as autosave, quality, silent_mode, auto_focus and grid_line, so renaming one side breaks
 * the other. String arrays are stored as a size entry plus one string entry per index, written by
 * saveArray and read back by loadArray.
 */
package ixvonix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.github.rahatarmanahmed.cpv.R;

import java.io.File;

public class SettingsHelper {

	public static boolean getAutoSave(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("autosave", false);
	}

	/**
	 * The public Pictures directory is only the fallback; once a "folder" string is stored, that
	 * value is returned as is.
	 */
	public static String getBaseOutputFolder(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String defaultfolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
		return preferences.getString("folder", defaultfolder);
	}

	/**
	 * The caller's key is used directly as the preference name, matching setFilterState; an
	 * unknown key reads as false.
	 */
	public static boolean getFilterState(String key, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, false);
	}

	@SuppressLint("NewApi")
	public static String getOutputFolder(Context context) {
		// The result is the external storage root plus the app_name resource and a fixed
		// subfolder, always ending in a slash so callers can append a file name.
		String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
		folder += ("/" + context.getString(R.string.app_name) + "/" + "B&WPhotoEditor/");
		// Missing directories are created on every call before the path is returned.
		new File(folder).mkdirs();
		return folder;
	}

	public static int getOutputQuality(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The stored int is returned without clamping; 95 applies only until setOutputQuality has
		// run.
		return preferences.getInt("quality", 95);
	}

	public static boolean getSilentMode(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("silent_mode", false);
	}

	public static int getTimer(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt("timer", 0);
	}

	/**
	 * This returns true only on the first call after install or data clear, because that call
	 * writes first_startup=false before returning.
	 */
	public static boolean isFirstTime(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		boolean temp = preferences.getBoolean("first_startup", true);
		if (temp) {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean("first_startup", false);
			// The synchronous commit stores the flag before return, so a second call right after
			// already sees false.
			editor.commit();
		}
		return temp;
	}

	public static boolean keepOriginal(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Unlike most flags here, this defaults to true.
		return preferences.getBoolean("keep_org", true);
	}

	/**
	 * Entries are keyed as name_index; for "filters" with filters_size=2 this reads filters_0 and
	 * filters_1, and a missing entry becomes null. A missing size key yields an empty array.
	 */
	public static String[] loadArray(String array, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int size = preferences.getInt(array + "_size", 0);
		String ary[] = new String[size];
		for(int i = 0; i < size; i++)
			ary[i] = preferences.getString(array + "_" + i, null);
		return ary;
	}

	public static String[] loadFilterNames(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return loadArray("filters",context);
	}

	/**
	 * Stored states are kept only when their count matches names; for 3 names and 2 stored states
	 * the result is three "true" strings.
	 */
	public static String[] loadFilterStates(String[] names, Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String[] states = loadArray("states",context);
		if(states.length != names.length) {
			states = new String[names.length];
			for(int i = 0; i < states.length; i++)
				states[i] = "true";
		}
		return states;
	}

	/**
	 * This writes the same name_size and name_index layout that loadArray reads, and returns
	 * commit's success flag. Indexes past a shorter new size stay stored, but loadArray never
	 * reads them because it stops at the new size.
	 */
	public static boolean saveArray(String[] array, String arrayName, SharedPreferences preferences) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(arrayName + "_size", array.length);
		for(int i = 0; i < array.length; i++)
			editor.putString(arrayName + "_" + i, array[i]);
		return editor.commit();
	}

	public static void setAutoFocus(Context context, boolean state) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("auto_focus", state);
		editor.commit();
	}

	public static void setAutoSave(Context context, boolean temp) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("autosave", temp);
		editor.commit();
	}

	public static void setFilterState(String filter, Context context, boolean state) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean(filter, state);
		editor.commit();

	}

	public static void setOutputQuality(Context context,int mSeekBar1) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putInt("quality", mSeekBar1);
		editor.commit();
	}

	public static void setSilentMode(Context context , boolean state) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("silent_mode", state);
		editor.commit();
	}

	public static void setUseGridLine(Context context,boolean state) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putBoolean("grid_line", state);
		editor.commit();
	}

	public static boolean useAutoFocus(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("auto_focus", false);
	}

	public static boolean useGridLine(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Grid lines default to on, while auto focus and the volume key default to off.
		return preferences.getBoolean("grid_line", true);
	}

	public static boolean useVolumeKeyToTakePhoto(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean("volume_key", false);
	}



}
