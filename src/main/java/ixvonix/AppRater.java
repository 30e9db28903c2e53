/*
 * Decides on each app launch whether to ask the user to rate the app, and shows that prompt.
 * app_launched keeps counters in a private SharedPreferences file named after the package plus
 * ".appirater" and calls showRateDialog once the launch and time thresholds are met. The dialog's
 * three buttons write the user's choice (rated, remind later, never) through the same editor.
 * Later calls to app_launched check the rated and never flags first. With a null editor the
 * buttons only dismiss the dialog.
 */
package ixvonix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;

public class AppRater {
    private final static String PREF_APP_VERSION_CODE = "versioncode";
    private final static String PREF_RATE_CLICKED = "rate_clicked";
    private final static String PREF_LAUNCH_COUNT = "launch_count";
    private final static String PREF_DATE_FIRST_LAUNCHED = "date_firstlaunch";
    private final static String PREF_DATE_REMINDER_PRESSED = "date_reminder_pressed";
    private final static String PREF_DONT_SHOW = "dont_show";
    
    /**
     * Each call counts as one launch and commits the updated counters before returning. The prompt
     * needs at least three launches since the last version change and 48 hours since the first
     * recorded launch; after "remind later" it also needs 48 hours since that press.
     */
    public static void app_launched(Context context) {        
        SharedPreferences prefs = context.getSharedPreferences(
                context.getPackageName() + ".appirater", 0);
        // A "no" or a "rate" answer stops all further counting and prompting, and nothing here
        // clears these flags.
        if (prefs.getBoolean(PREF_DONT_SHOW, false)) {
            return; 
        }
        if (prefs.getBoolean(PREF_RATE_CLICKED, false)) {        	
            return ; 
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Get the launch counter, reset it when the app version changed, and increment it.
        long launch_count = prefs.getLong(PREF_LAUNCH_COUNT, 0);
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Any difference from the stored code restarts the count, including the first run when
            // none is stored, so after an update the prompt needs three fresh launches.
            if (prefs.getInt(PREF_APP_VERSION_CODE, 0) != versionCode) {
                launch_count = 0;
            }
            editor.putInt(PREF_APP_VERSION_CODE, versionCode);
        } catch (Exception e) {}
        launch_count = launch_count + 1;
        editor.putLong(PREF_LAUNCH_COUNT, launch_count);

        // Get the date of first launch
        Long date_firstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCHED, 0);
        // Zero means no first launch is recorded yet; the timestamp is written once and is not
        // reset on a version change.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong(PREF_DATE_FIRST_LAUNCHED, date_firstLaunch);
        }
        
        //Wait at least n days before opening
        final long LAUNCHES_UNTIL_PROMPT = 3;
        // 60*60*1000*48 = 172,800,000 ms, which still fits in an int before it is widened to long.
        final long MILISECONDS_UNTIL_PROMPT = 60*60*1000*48 ;// 48 hours
        // Example: on the third launch (count 3), three days after the first launch and with no
        // reminder pressed, the dialog is shown.
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch + MILISECONDS_UNTIL_PROMPT) {
                Long date_reminder_pressed = prefs.getLong(PREF_DATE_REMINDER_PRESSED, 0);
                if (date_reminder_pressed == 0) {
                    //Never press remind later button
                    showRateDialog(context,editor);
                } else  {
                    // Wait at least n days before reopening
                    if (System.currentTimeMillis() >= date_reminder_pressed + MILISECONDS_UNTIL_PROMPT) {
                        showRateDialog(context,editor);
                    }
                }
            }
        }
        // Dialog.show does not block, so this commit runs at once; a button tap later writes to
        // this same editor and commits it again.
        editor.commit();
    }   
    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        //get app information
        PackageInfo packageInfo = null;
        String appName = "" ;
    	String appPackage = "" ;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);            
            appPackage = packageInfo.packageName ;
            appName = context.getResources().getString(packageInfo.applicationInfo.labelRes) ;
        } catch(Exception e){
            e.printStackTrace();
        }        
        
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + appName);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.apprater, null);
        //add text message
        TextView tv = (TextView) view.findViewById(R.id.message);
        // The rate_using string is expected to contain the literal token APPNAME, which is
        // replaced by the app's label.
        tv.setText(context.getString(R.string.rate_using).replace("APPNAME", appName));
        
        //add rate button
        Button rateButton = (Button) view.findViewById(R.id.rate);
        rateButton.setText(context.getString(R.string.rate_rate) + ' ' + appName);
        final String marketPackage = appPackage;
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketPackage)));
                } catch (ActivityNotFoundException e) {
                    // No app can open the store listing on this device.
                }
                if (editor != null) {
                    editor.putBoolean(PREF_RATE_CLICKED, true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        
        //add remind me later button
        Button lateButton = (Button) view.findViewById(R.id.rateLater);
        lateButton.setText(R.string.rate_remind);
        lateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
                if (editor != null) {
                    // Stores the press time, and app_launched then waits 48 hours from it before
                    // prompting again.
                    editor.putLong(PREF_DATE_REMINDER_PRESSED, System.currentTimeMillis());
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        
        //add cancel button
        Button cancelButton = (Button) view.findViewById(R.id.cancel);
        cancelButton.setText(R.string.rate_no);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
                if (editor != null) {
                    editor.putBoolean(PREF_DONT_SHOW, true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }   
}
