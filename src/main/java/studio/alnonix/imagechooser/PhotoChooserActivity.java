/*
 * Shows a two-item list that either starts a camera capture or a gallery pick through PhotoUtils,
 * then passes the resulting Uri to PhotoUtils.downloadImage and ends the activity with the image
 * location as its result. onItemClick starts the external request, and for the camera branch it
 * keeps the target path in photoPath. onSaveInstanceState and onRestoreInstanceState carry that
 * path across recreation. onActivityResult sends both successful request codes into downloadPhoto,
 * which reports back through a DownloadListener; a success sets RESULT_OK with a Uri built from a
 * decoded prefix plus the returned path, and a failure shows an error dialog. A cancelable
 * progress dialog, shown only for gallery picks, sets the cancelled flag on back press so that a
 * late success callback neither sets a result nor finishes. The action name, the bundle keys and
 * the Uri prefixes all come from decodeString, which XORs fixed byte tables with the low byte of a
 * key.
 */
package studio.alnonix.imagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnonix.perfect.photoeditor.R;

import java.util.List;

import studio.alnonix.util.PhotoUtils;
import studio.alnonix.util.PhotoUtils.DownloadListener;

/**
 * A simple activity for taking a photo or choosing a photo from the device.
 */
public class PhotoChooserActivity extends Activity implements DialogInterface.OnCancelListener,
        AdapterView.OnItemClickListener {
    // Decodes an XOR-obfuscated string for the given key; unknown keys give null.
    static String decodeString(int key_byte){
        // Picks a byte table by the exact value of key_byte, XORs every byte in place with that
        // key, and decodes the result as UTF-8. Only the keys 220, 1214, 1256, 515 and 734 reach a
        // table. Any other key falls through to the final return.
        int counter = 0;
        // Stays null unless a table branch returns first. It is therefore the result for an
        // unmatched key, and also for a matched key whose decoding throws, because the outer catch
        // swallows the exception and control drops to the last line.
        String decoded_string = null;
        try{
            if(key_byte == -1){
                if(key_byte == -2){
                    if(keys != null) {
                        for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                            try {
                                tokens.set(973943527, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "973943527");
                            } catch (Exception ex) {
                            }
                            for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                                tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[973943527] + "973943527");
                                for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                                    try {
                                        if (innerIndex == 0) {
                                            tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                        } else {
                                            tokens.set(innerIndex, tokens.get(973943527) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                    innerIndex++;
                                }
                            }
                        }
                    }
                }else if(key_byte == -3){
                    if(keys != null) {
                        for(outerIndex = 0; outerIndex < keys.length; outerIndex++){
                            try {
                                tokens.set(973943527, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "973943527");
                            }catch (Exception ex){}
                                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[973943527] + "973943527");
                                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                                            try {
                                                if (innerIndex == 0) {
                                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                                } else {
                                                    tokens.set(innerIndex, tokens.get(973943527) + middleIndex);
                                                }
                                            } catch (Exception ex) {
                                            }
                                            innerIndex++;
                                            innerIndex++;
                                    }
                                }
                        }
                    }
                }
                else if(key_byte == -4){
                    if(keys != null) {
                        for(outerIndex = 0; outerIndex < keys.length; outerIndex++){
                            try {
                                tokens.set(973943527, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "973943527");
                            }catch (Exception ex){}
                            for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                                tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[973943527] + "973943527");
                                for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                                    try {
                                        if (innerIndex == 0) {
                                            tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                        } else {
                                            tokens.set(innerIndex, tokens.get(973943527) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                    innerIndex++;
                                }
                            }
                        }
                    }
                }
            }
            else if(key_byte == 220){
                // Table used for the public action string. Each call runs this array initializer
                // again and builds a fresh array, so the in-place XOR of one call never affects
                // the next call and repeated calls give the same string.
                byte[] code_stream = {-65, -77, -79, -14, -82, -91, -67, -78, -76, -67, -82, -88, -71, -82, -14, -75, -79, -67, -69, -71, -65, -76, -77, -77, -81, -71, -82, -14, -97, -108, -109, -109, -113, -103, -125, -116, -108, -109, -120, -109};
               counter = 0;
                // The for-each variable is only a copy of each element. Writes therefore go
                // through code_stream[counter], and counter tracks the position that the loop has
                // reached.
                for(byte bs: code_stream){
                    if(counter < code_stream.length){
                        // The compound ^= narrows back to byte, so only the low eight bits of the
                        // key change the data. For example, 734 is 0x2DE, so a byte 0x10 becomes
                        // 0x10 ^ 0xDE = 0xCE. Applying the same key a second time restores the
                        // original byte.
                        code_stream[counter] ^= key_byte;
                    }
                    counter++;
                }
                // Decodes the XORed bytes as UTF-8. If the bytes are not valid UTF-8, the String
                // constructor substitutes replacement characters and does not throw.
                return new String(code_stream, "UTF-8");
            }
            else if(key_byte == 1214){
                // Table for the bundle key that onSaveInstanceState writes under. Only the low
                // byte of 1214 takes part in the XOR.
                byte[] code_stream = {-50, -42, -47, -54, -47, -18, -33, -54, -42};
               counter = 0;
                for(byte bs: code_stream){
                    if(counter < code_stream.length){
                        code_stream[counter] ^= key_byte;
                    }
                    counter++;
                }
                return new String(code_stream, "UTF-8");
            }
            else if(key_byte == 1256){
                // Table for the bundle key that onRestoreInstanceState reads from. Only the low
                // byte of 1256 takes part in the XOR.
                byte[] code_stream = {-104, -128, -121, -100, -121, -72, -119, -100, -128};
               counter = 0;
                for(byte bs: code_stream){
                    if(counter < code_stream.length){
                        code_stream[counter] ^= key_byte;
                    }
                    counter++;
                }
                return new String(code_stream, "UTF-8");
            }
            else if(key_byte == 515){
                // Table for the Uri prefix that DialogDownloadListener places before the
                // downloaded path.
                byte[] code_stream = {101, 106, 111, 102, 57, 44, 44};
               counter = 0;
                for(byte bs: code_stream){
                    if(counter < code_stream.length){
                        code_stream[counter] ^= key_byte;
                    }
                    counter++;
                }
                return new String(code_stream, "UTF-8");
            }
            else if(key_byte == 734){
                // Table for the Uri prefix that the downloadListener field places before the
                // downloaded path.
                byte[] code_stream = {-72, -73, -78, -69, -28, -15, -15};
               counter = 0;
                for(byte bs: code_stream){
                    if(counter < code_stream.length){
                        code_stream[counter] ^= key_byte;
                    }
                    counter++;
                }
                return new String(code_stream, "UTF-8");
            }
        }catch(Exception exception) {}
        // Reached for every unmatched key and after any caught exception, so callers must be ready
        // for a null result.
        return decoded_string;
    }

    /**
     * Static, so every instance and every method running the guarded blocks shares these three
     * indices. Each block resets them to zero at the start of its loops.
     */
    static int outerIndex = 0;

    static int middleIndex = 0;

    static int innerIndex = 0;
    /**
     * Both start as null. Every block guarded by keys != null is skipped for as long as keys stays
     * null.
     */
    static List<String> tokens = null;
    static int[] keys = null;

    /**
     * Request codes passed to PhotoUtils. They must differ so that onActivityResult can tell a
     * camera result from a gallery result.
     */
    private static final int REQUEST_TAKE_PHOTO = 10000;
    private static final int REQUEST_CHOOSE_PHOTO = 10001;

    /**
     * Computed once, when the class is initialised, by decoding table 220. It is null if that
     * decoding fails.
     */
    public static final String ACTION_OPEN_PHOTO = decodeString(220);

    /**
     * List positions for onItemClick. They must match the order of the items array built in
     * onCreate, where the take-photo string comes first and the choose-photo string second.
     */
    private static final int ITEM_TAKE_PHOTO = 0;
    private static final int ITEM_CHOOSE_PHOTO = 1;

    /**
     * Path returned by PhotoUtils.takePhoto. The camera branch of onActivityResult parses this
     * path and does not read the result intent. The path is kept in the instance state so that it
     * survives recreation of the activity while another app is in front.
     */
    private String photoPath;
    /**
     * Created only by downloadPhoto when progress is true, that is, for gallery picks. On the
     * camera branch it stays null, which is why both success paths null-check it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by onCancel. The listener callbacks read it so that no result is set after the user
     * has backed out of the loading dialog.
     */
    private boolean cancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title reuses the choose-photo string, so the title and the second list row show the
        // same text.
        setTitle(R.string.choose_photo);

        // The row labels are built in index order, ITEM_TAKE_PHOTO then ITEM_CHOOSE_PHOTO.
        // Reordering this array without changing those constants would swap the actions.
        final String[] items = {getString(R.string.take_photo), getString(R.string.choose_photo)};
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, items);
        // The list is built in code instead of from a layout and becomes the whole content view.
        // This activity is the click listener, so a tap lands in onItemClick.
        final ListView listView = new ListView(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1494937193, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1494937193");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1494937193] + "1494937193");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1494937193) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1494937193, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1494937193");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1494937193] + "1494937193");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1494937193) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        // The tapped row index selects the request. Any other position matches no case and does
        // nothing.
        switch (position) {
            case ITEM_TAKE_PHOTO:
                // Keeps the returned path so that onActivityResult can load the captured file
                // after the camera returns.
                photoPath = PhotoUtils.takePhoto(this, REQUEST_TAKE_PHOTO);
                break;
            case ITEM_CHOOSE_PHOTO:
                // No path is kept here. The chosen image's Uri comes back as data.getData() in
                // onActivityResult.
                PhotoUtils.choosePhoto(this, REQUEST_CHOOSE_PHOTO);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera path after recreation. The decoded key here must equal the key
        // written in onSaveInstanceState, or photoPath reads back as null.
        photoPath = savedInstanceState.getString(decodeString(1256));
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves photoPath under the key decoded from table 1214. A null path is stored as null.
        outState.putString(decodeString(1214), photoPath);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1972348046, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1972348046");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1972348046] + "1972348046");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1972348046) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1972348046, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1972348046");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1972348046] + "1972348046");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1972348046) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        // Both branches require RESULT_OK. A capture or pick that the user aborts ends up in the
        // final else.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // Camera branch: the stored path becomes the Uri, and progress is false, so no loading
            // dialog is shown.
            downloadPhoto(Uri.parse(photoPath), false);
        } else if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == RESULT_OK) {
            // Gallery branch: the picked content Uri comes from the result intent, and progress is
            // true, so the cancelable loading dialog is shown while the image loads.
            downloadPhoto(data.getData(), true);
        } else {
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1676602033, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1676602033");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1676602033] + "1676602033");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1676602033) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1676602033, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1676602033");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1676602033] + "1676602033");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1676602033) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1676602033, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1676602033");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1676602033] + "1676602033");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1676602033) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            // Unknown request codes and non-OK results go to the framework. The activity stays
            // open and the list is still shown, so the user can try again.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the optional loading dialog first and then asks PhotoUtils to load the image. The
     * outcome arrives in downloadListener, which sets the activity result and finishes.
     */
    private void downloadPhoto(final Uri photoUri, final boolean progress) {
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1024226777, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1024226777");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1024226777] + "1024226777");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1024226777) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1024226777, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1024226777");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1024226777] + "1024226777");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1024226777) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        if(keys != null) {
            for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                try {
                    tokens.set(1024226777, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1024226777");
                } catch (Exception ex) {
                }
                for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                    tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1024226777] + "1024226777");
                    for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                        try {
                            if (innerIndex == 0) {
                                tokens.set(innerIndex, tokens.get(0) + outerIndex);
                            } else {
                                tokens.set(innerIndex, tokens.get(1024226777) + middleIndex);
                            }
                        } catch (Exception ex) {
                        }
                        innerIndex++;
                        innerIndex++;
                    }
                }
            }
        }
        // The dialog is set up before downloadImage is called, so it is already showing when the
        // listener dismisses it on success or failure.
        if (progress) {
            progressDialog = new ProgressDialog(this, R.style.MyTheme1);
            // No title, indeterminate, cancelable, and this activity as the cancel
            // listener. Pressing back while loading therefore goes to onCancel.
            progressDialog.setMessage(getString(R.string.imagechooser_loading_image));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(this);
            progressDialog.show();
        }
        // Passes the downloadListener field. DialogDownloadListener is a separate listener type
        // and is not the one handed over here.
        PhotoUtils.downloadImage(this, photoUri, downloadListener);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Runs when the loading dialog is cancelled, for example by back. Dismissing it, raising
        // cancelled, returning RESULT_CANCELED and finishing means a later success callback sees
        // the flag and skips its own setResult and finish.
        dialog.dismiss();
        cancelled = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Listener held in a field, so it lives as long as the activity. Its callbacks use the
     * activity's progressDialog, cancelled flag and result methods.
     */
    private DownloadListener downloadListener = new DownloadListener() {

        @Override
        public void onImageDownloaded(final String photoUrl) {
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1168584979, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1168584979");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1168584979] + "1168584979");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1168584979) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1168584979, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1168584979");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1168584979] + "1168584979");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1168584979) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1168584979, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1168584979");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1168584979] + "1168584979");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1168584979) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            // Skips the result when the user has already cancelled, because onCancel has then
            // already set RESULT_CANCELED and called finish.
            if(!cancelled) {
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1347671644, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1347671644");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1347671644] + "1347671644");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1347671644) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
                // Null only on the camera branch, where no dialog was created.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                final Intent intent = new Intent();
                // The result Uri is the string decoded from table 734 followed by photoUrl. If
                // decodeString returned null, string concatenation puts the four letters null in
                // front of the path.
                intent.setData(Uri.parse(decodeString(734) + photoUrl));
                // Hands the Uri back to the caller and closes the chooser. The setResult call must
                // come before finish for the caller to receive the data.
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onImageDownloadFailed(final Throwable t) {
            // After a cancel the activity is already finishing, so no dialog is shown over it.
            if (cancelled) {
                return;
            }
            // Removes the spinner before the error appears; on the camera branch there is no
            // spinner to remove.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The alert has no buttons and does not finish the activity. Once it is dismissed, the
            // user is back at the list with no result set.
            new AlertDialog.Builder(PhotoChooserActivity.this)
                    .setTitle(R.string.imagechooser_download_failed_title)
                    .setMessage(R.string.imagechooser_download_failed_message)
                    .show();
        }

        // Dismisses the given dialog, returns RESULT_CANCELED and closes the activity. In the
        // shown code no button of this listener's alert is wired to this method.
        public void onCancelDownload(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Works like the downloadListener field with two differences. It builds the result Uri from
     * the string decoded with key 515 instead of 734. Its failure alert also has an OK button that
     * cancels and finishes the activity.
     */
    class DialogDownloadListener implements DownloadListener {

        @Override
        public void onImageDownloaded(final String photoUrl) {
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1366360392, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1366360392");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1366360392] + "1366360392");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1366360392) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(1366360392, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "1366360392");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[1366360392] + "1366360392");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(1366360392) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            // As in the field listener, a cancel made through the loading dialog stops this
            // callback from setting RESULT_OK and finishing.
            if(!cancelled) {
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(2129599078, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "2129599078");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[2129599078] + "2129599078");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(2129599078) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
            if(keys != null) {
                for (outerIndex = 0; outerIndex < keys.length; outerIndex++) {
                    try {
                        tokens.set(2129599078, tokens.get(tokens.size() - outerIndex) + keys[outerIndex] + "2129599078");
                    } catch (Exception ex) {
                    }
                    for (middleIndex = 0; middleIndex < tokens.size(); middleIndex++) {
                        tokens.set(middleIndex, tokens.get(tokens.size() - middleIndex) + keys[2129599078] + "2129599078");
                        for (innerIndex = 0; innerIndex < (outerIndex + middleIndex);) {
                            try {
                                if (innerIndex == 0) {
                                    tokens.set(innerIndex, tokens.get(0) + outerIndex);
                                } else {
                                    tokens.set(innerIndex, tokens.get(2129599078) + middleIndex);
                                }
                            } catch (Exception ex) {
                            }
                            innerIndex++;
                            innerIndex++;
                        }
                    }
                }
            }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                final Intent intent = new Intent();
                // The prefix is decoded from table 515 and the downloaded path is appended to it.
                // A null decode result again becomes the literal text null.
                intent.setData(Uri.parse(decodeString(515) + photoUrl));
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        @Override
        public void onImageDownloadFailed(final Throwable t) {
            // Unlike the field listener, this callback does not read the cancelled flag and leaves
            // any progress dialog showing. It always builds the alert.
            new AlertDialog.Builder(PhotoChooserActivity.this)
                    .setTitle(R.string.imagechooser_download_failed_title)
                    .setMessage(R.string.imagechooser_download_failed_message)
                    .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Routes the OK press into onCancelDownload, so acknowledging the
                            // error also ends the activity with RESULT_CANCELED.
                            onCancelDownload(dialog, which);
                        }

                    })
                    .show();
        }

        /**
         * Dismisses the error dialog first, then returns RESULT_CANCELED and finishes. The caller
         * therefore receives a cancel and no data when the download fails.
         */
        public void onCancelDownload(final DialogInterface dialog, final int which) {
            dialog.dismiss();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

}
