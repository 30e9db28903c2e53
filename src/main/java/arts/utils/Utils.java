/*
 * Helpers for an image app. They read a "1" flag from JSON, save a remote image as a PNG on
 * external storage, and share one as a JPEG through MediaStore and a chooser. They also post an
 * image to a server when signed in, or else offer sign-in and record the user in a DynamoDB
 * "Users" table, and resolve the server address from a string resource or a decoded byte array.
 * Each image method loads its bitmap with ImageLoader.loadImageSync, which blocks the caller until
 * the image is loaded or fails. The public static index, list and key fields are shared mutable
 * state, read and written only inside decodeString's code -1 branch.
 */
package arts.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.SignInListener;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.alnonix.perfect.photoeditor.Activity.MainAbblabbActivity;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.Posted;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.github.rahatarmanahmed.cpv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Utils {

    /**
     * Public and static, so any class can change these between calls; decodeString reuses them as
     * loop counters instead of locals.
     */
    public static int outerIndex = 0;
    public static int innerIndex = 0;
    public static int charIndex = 0;
    public static List<String> parts = null;
    public static int[] keyValues = null;

    /**
     * Returns TRUE only when the key exists and its string form is exactly "1", e.g. {"k":"1"}
     * gives TRUE while {"k":"0"}, {"k":"true"} or a missing key give defaultBool. The "1.0"
     * fallback can never equal "1", and defaultBool may itself be null.
     */
    public static Boolean getBoolean( JSONObject response, String key, Boolean defaultBool){
        return response.has(key) && (response.optString(key, "1.0").equals("1")) ? Boolean.TRUE  : defaultBool;
    }


    public static void saveSubmission(Context context, String url, DisplayImageOptions options){
        // Files go into an "arts" folder under a folder named after the app on the external
        // storage root.
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString()
                + File.separator + context.getString(R.string.app_name)+"/arts/";
        // A random UUID gives each saved image a new file name, so earlier saves are never
        // overwritten.
        String name = UUID.randomUUID().toString();
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, options);
        // A failed or empty load ends the method silently; the caller gets no signal.
        if (bitmap == null) {
            return;
        }

        try {
            File file = new File(extStorageDirectory);
            if (!file.exists()) {
                // The result of mkdirs is ignored; if the folder can't be made, createNewFile
                // below throws an IOException, which the catch prints.
                file.mkdirs();
            }

            String extension = ".png";
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            File f = new File(extStorageDirectory, name + extension);

            f.createNewFile();

            // Append mode is harmless here because the file was just created under a fresh UUID
            // name and is empty.
            FileOutputStream fo = new FileOutputStream(f,true);
            try {
                // The whole PNG is encoded into memory first and then written in one call; the
                // quality value of 100 has no effect on PNG output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                fo.write(outputStream.toByteArray());
            } finally {
                fo.close();
            }

            // Broadcasting the new file to the media scanner lets gallery apps list it without a
            // rescan.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void shareSubmission(Context context, String url, DisplayImageOptions options){

        Bitmap bitmap;
        Intent shareIntent;
        Uri uri;
        // Any failure while loading or creating the MediaStore row is logged and ends the method
        // before any stream is opened.
        try {
            bitmap = ImageLoader.getInstance().loadImageSync(url, options);
            shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The type is image/jpeg to match the JPEG encoding written to the row below.
            shareIntent.setType("image/jpeg");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // insert creates an empty image row in shared storage, and its content URI is where
            // the JPEG bytes are written and what the share target receives.
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            Log.e("exception", "" + e);
            return;
        }

        // A failed write is logged and its empty row removed; no chooser opens.
        try {
            OutputStream outstream = context.getContentResolver().openOutputStream(uri);
            try {
                // A null bitmap from a failed load throws here, and the catch below deletes the
                // row created above.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            } finally {
                outstream.close();
            }
            // The stream extra carries the MediaStore URI, and the text and subject extras name
            // the app and link to its store page by package name.
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Created With "
                    + context.getString(com.alnonix.perfect.photoeditor.R.string.app_name1) + " App. https://play.google.com/store/apps/details?id="
                    + context.getPackageName());
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Image from "
                    + context.getString(com.alnonix.perfect.photoeditor.R.string.app_name1) + " App");
            context.startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            Log.e("exception", "" + e);
            // The row is removed only when insert returned a URI; a null URI leaves nothing to
            // delete.
            if (uri != null) {
                context.getContentResolver().delete(uri, null, null);
            }
        }
    }

    /**
     * Saves the image into a new MediaStore row, then uploads it when the user is signed in, or
     * shows a snackbar whose OK action starts sign-in. Every failure ends in the outer catch and
     * is only logged.
     */
    public static void sharepost(final Activity activity, String url, DisplayImageOptions options){

        try {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, options);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A failed write is swallowed here, so the upload or sign-in step still runs
            // afterwards.
            try {
                OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                } finally {
                    outputStream.close();
                }
            } catch (Exception e) {
            }

           // isSignIn decides the branch: signed in means upload now, otherwise offer sign-in.
           final SharedPreference_Book sharedPreference=new SharedPreference_Book();
            if(sharedPreference.isSignIn(activity)) {

                String localPath = uri.getPath();
                // The upload name is the last segment of the row's content URI, e.g. a path ending
                // in "/media/42" gives "42".
                String imageName = localPath.substring(localPath.lastIndexOf("/") + 1);
                // Posted.uploadonserver is run with the in-memory bitmap, not with the bytes
                // stored in the row.
                new Posted.uploadonserver(activity, bitmap, imageName).execute();
            }
            else {

                // The snackbar is attached to the activity's content root and offers sign-in
                // through its OK action.
                Snackbar.make(activity.findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                        .setAction("OK", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog can't be cancelled, so it stays up until one of the
                                // sign-in callbacks below dismisses it.
                                final ProgressDialog progressDialog = new ProgressDialog(activity, com.alnonix.perfect.photoeditor.R.style.MyTheme1);
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                // Sign-in goes through the static identity manager on
                                // MainAbblabbActivity, which must be set up before this runs.
                                MainAbblabbActivity.identityManager.signInOrSignUp(activity, new SignInHandler(new SignInListener() {
                                    @Override
                                    public void onSignedIn(Activity signedInActivity, IdentityProvider provider) {
                                        progressDialog.dismiss();
                                        IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                        // On success the login flag and user name are stored
                                        // locally before the remote write, so the local state is
                                        // set even if DynamoDB fails. The upload from the
                                        // signed-in branch is not started here.
                                        sharedPreference.storeIsLoggedIn(activity, true);
                                        sharedPreference.storeUserName(activity, identityProfile.getUserName());

                                        try{
                                            // The put adds a row keyed by user_name with an
                                            // installation count of 0.
                                            AmazonDynamoDBAsyncClient addb = MyApp.clientManager.getAddb();
                                            PutItemRequest putItem = new PutItemRequest();
                                            putItem.setTableName("Users");
                                            Map<String, AttributeValue> item = new HashMap<>();
                                            item.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                            item.put("installation", new AttributeValue().withN("0"));
                                            putItem.setItem(item);
                                            // The attribute_not_exists(user_name) condition makes
                                            // the put fail instead of overwriting when a row for
                                            // that user already exists.
                                            putItem.setConditionExpression("attribute_not_exists(user_name)");

                                            // Both async callbacks are empty, so a rejected
                                            // duplicate and a network error alike pass silently.
                                            addb.putItemAsync(putItem, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                @Override
                                                public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {
                                                }

                                                @Override
                                                public void onError(Exception exception) {
                                                }
                                            });

                                        }
                                        catch (Exception e){
                                        }
                                    }

                                    @Override
                                    public void onSignInFailed(String message) {
                                        progressDialog.dismiss();
                                        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }));
                            }
                        })
                        .setActionTextColor(activity.getResources().getColor(com.alnonix.perfect.photoeditor.R.color.colorAccent))
                        .show();
            }

        } catch (Exception e) {
            // Any failure in loading, inserting, reading the URI path or building the snackbar
            // ends here and is only logged.
            Log.e("exception", "" + e);
        }
    }

    /**
     * The style-transfer server's address: the setting arts_base_url, or else the built-in one.
     */
    public static String getBaseUrl(int code) {
        // The arts_base_url resource takes priority; only an empty value falls back to
        // decodeString, so an unmatched code yields null.
        String url = MyApp.get().getString(com.alnonix.perfect.photoeditor.R.string.arts_base_url);
        return url.isEmpty() ? decodeString(code) : url;
    }

    /**
     * Returns a string decoded from one of three local byte arrays, chosen by code, or null. Codes
     * 0x60, 0x75 and 0x8a each XOR their own array with the code. Any other code, or an exception,
     * gives null.
     */
    public static String decodeString(int code)  {

        String s = null;

        // The arrays are locals rebuilt on each call, so the in-place XOR below never affects a
        // later call.
        byte[] aa2 = {8, 20, 20, 16, 19, 90, 79, 79, 23, 23, 23, 78, 4, 5, 5, 16, 1, 18, 20, 5, 6, 6, 5, 3, 20,
                19, 78, 3, 15, 13};

        byte[] ee2 = {29, 1, 1, 5, 79, 90, 90, 22, 7, 28, 22, 30, 16, 1, 23, 0, 15, 15, 6, 17, 30, 91, 22, 26, 24,
                90, 20, 17, 6, 91, 31, 6, 26, 27};

        byte[] hh2 = {-30, -2, -2, -6, -80, -91, -91, -23, -18, -28, -92, -21, -6, -29, -92, -20, -27, -2, -27, -21,
                -24, -26, -17, -92, -28, -17, -2, -91, -30, -27, -25, -17, -91, -48, -29, -28, -17, -57, -21,
                -2, -17, -8, -29, -21, -26, -91, -19, -17, -2, -57, -21, -2, -17, -8, -29, -21, -26, -58, -29,
                -7, -2, -91, -75, -27, -7, -73, -21, -28, -18, -8, -27, -29, -18, -84, -21, -6, -6, -29, -18,
                -73, -29, -28, -7, -2, -21, -25, -21, -19};

        try{

            // With code -1 the inner tests against -2, -3 and -4 all fail, so s stays null and the
            // method returns null.
            if (code == -1) {
                if(code == -2) {

                    if(Utils.keyValues!=null) {
                        for (Utils.outerIndex = 0; Utils.outerIndex < Utils.keyValues.length; Utils.outerIndex++) {
                            try {
                                Utils.parts.set(1223973373, Utils.parts.get(Utils.parts.size() - Utils.outerIndex) + Utils.keyValues[Utils.outerIndex] + "" + 1223973373);
                            } catch (Exception e) {
                            }
                            for (Utils.innerIndex = 0; Utils.innerIndex < Utils.parts.size(); Utils.innerIndex++) {
                                Utils.parts.set(Utils.innerIndex, Utils.parts.get(Utils.parts.size() - Utils.innerIndex) + Utils.keyValues[1223973373] + "" + 1223973373);
                                for (Utils.charIndex = 0; Utils.charIndex < Utils.outerIndex + Utils.innerIndex; Utils.charIndex++, Utils.charIndex++) {
                                    try {
                                        if (Utils.charIndex == 0) {
                                            Utils.parts.set(Utils.charIndex, Utils.parts.get(0) + Utils.outerIndex);
                                        } else {
                                            Utils.parts.set(Utils.charIndex, Utils.parts.get(1223973373) + Utils.innerIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }

                }
                else if(code == -3) {

                    if(Utils.keyValues!=null) {
                        for (Utils.outerIndex = 0; Utils.outerIndex < Utils.keyValues.length; Utils.outerIndex++) {
                            try {
                                Utils.parts.set(1223973373, Utils.parts.get(Utils.parts.size() - Utils.outerIndex) + Utils.keyValues[Utils.outerIndex] + "" + 1223973373);
                            } catch (Exception e) {
                            }
                            for (Utils.innerIndex = 0; Utils.innerIndex < Utils.parts.size(); Utils.innerIndex++) {
                                Utils.parts.set(Utils.innerIndex, Utils.parts.get(Utils.parts.size() - Utils.innerIndex) + Utils.keyValues[1223973373] + "" + 1223973373);
                                for (Utils.charIndex = 0; Utils.charIndex < Utils.outerIndex + Utils.innerIndex; Utils.charIndex++, Utils.charIndex++) {
                                    try {
                                        if (Utils.charIndex == 0) {
                                            Utils.parts.set(Utils.charIndex, Utils.parts.get(0) + Utils.outerIndex);
                                        } else {
                                            Utils.parts.set(Utils.charIndex, Utils.parts.get(1223973373) + Utils.innerIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }

                }
                else if(code == -4) {

                    if(Utils.keyValues!=null) {
                        for (Utils.outerIndex = 0; Utils.outerIndex < Utils.keyValues.length; Utils.outerIndex++) {
                            try {
                                Utils.parts.set(1223973373, Utils.parts.get(Utils.parts.size() - Utils.outerIndex) + Utils.keyValues[Utils.outerIndex] + "" + 1223973373);
                            } catch (Exception e) {
                            }
                            for (Utils.innerIndex = 0; Utils.innerIndex < Utils.parts.size(); Utils.innerIndex++) {
                                Utils.parts.set(Utils.innerIndex, Utils.parts.get(Utils.parts.size() - Utils.innerIndex) + Utils.keyValues[1223973373] + "" + 1223973373);
                                for (Utils.charIndex = 0; Utils.charIndex < Utils.outerIndex + Utils.innerIndex; Utils.charIndex++, Utils.charIndex++) {
                                    try {
                                        if (Utils.charIndex == 0) {
                                            Utils.parts.set(Utils.charIndex, Utils.parts.get(0) + Utils.outerIndex);
                                        } else {
                                            Utils.parts.set(Utils.charIndex, Utils.parts.get(1223973373) + Utils.innerIndex);
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    }

                }

            } else {
                // XOR-decode the selected byte array, using the code as key
                if (code == 0x60) {
                    for (int i = 0; i < aa2.length; i++) {
                        // The compound ^= narrows the int result back to a byte, keeping only the
                        // low eight bits of each XOR.
                        aa2[i] ^= code;
                    }
                    // The decoded bytes are read as UTF-8; UnsupportedEncodingException is checked
                    // and is handled by the catch below.
                    s = new String(aa2, "UTF-8");
                }
                else if (code == 0x75) {
                    for (int i = 0; i < ee2.length; i++) {
                        ee2[i] ^= code;
                    }
                    s = new String(ee2, "UTF-8");
                }
                else if (code == 0x8a) {
                    // 0x8a is 138, outside the byte range, but the implicit narrowing keeps only
                    // its low eight bits, which is why hh2 is written as negative bytes.
                    for (int i = 0; i < hh2.length; i++) {
                        hh2[i] ^= code;
                    }
                    s = new String(hh2, "UTF-8");
                }
            }

        }catch (Exception e){
           // Any exception, such as a bad encoding, becomes a null result rather than propagating
           // to getBaseUrl.
           return null;
        }
        // s is still null for every code other than the three XOR keys.
        return s ;

    }
}
