/*
 * Runs the photo editor's start screen. It first checks OpenGL ES 2 support, then wires buttons
 * that open the gallery, take a camera photo into a FileProvider cache file, rate the app or
 * reveal an extra menu. Picked or captured images come back through onActivityResult, which may
 * show an interstitial ad first, and handleResult passes them to GraphicalHandler0 for loading.
 * The activity publishes itself in a static field and exposes its control panel, its graphical
 * handler and fragment helpers, so the editor classes can swap panel fragments. It also pauses and
 * resumes the handler's GLSurfaceView along with the activity.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sixhandsapps.shapical.AppName;
import com.sixhandsapps.shapical.ControlPanel0;
import com.sixhandsapps.shapical.CustomFragment0;
import com.sixhandsapps.shapical.DataSender0;
import com.sixhandsapps.shapical.FragmentManager0;
import com.sixhandsapps.shapical.GLSurfaceViewRenderer0;
import com.sixhandsapps.shapical.GraphicalHandler0;
import com.sixhandsapps.shapical.Utils0;

import java.io.File;
import java.util.List;

/*
* Main activity on an application.
*/
public class MainActivity0 extends AppCompatActivity implements View.OnClickListener{

    /**
     * The gallery pick uses the literal request code 1, and handleResult tells the two results
     * apart by these codes.
     */
    static final int CAMERA_REQUEST_CODE = 2;
    /**
     * FileProvider.getUriForFile only accepts an authority that matches a provider declared for
     * this app. A mismatch throws, and takePhoto then shows its camera error toast.
     */
    private static final String AUTHORITY = "com.alnonix.perfect.photoeditor.provider";
    private static final String TEMP_IMG_FILE_NAME = "temp.jpeg";
    /**
     * Set in onCreate, so it refers to the latest created instance, including one that finishes
     * early for lacking ES 2.
     */
    public static MainActivity0 instance;
    private LinearLayout mExtraSelector;
    private Button mGalleryButton;
    private ImageButton mCameraButton;
    private View mShadow;
    private ControlPanel0 mControlPanel;
    private GraphicalHandler0 mGraphicalHandler;
    private FragmentTransaction mFragTrans;
    /**
     * Screen size in pixels as Display.getSize reports it, filled once in onCreate.
     */
    public PointF displaySize = new PointF();
    /**
     * Only assigned in the branch of onCreate that finishes the activity. On the normal path it
     * stays null, and onActivityResult creates its own ad.
     */
    private InterstitialAd interstitial;

    /**
     * Content URI of the camera output file, set by takePhoto and read by the camera branch of
     * handleResult.
     */
    private Uri mImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main0);
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        displaySize.set(size.x, size.y);

        instance = this;

        // Without ES 2 the editor views are never set up and the handler stays null, which the
        // guards in onPause and onResume rely on.
        if (supportES2()) {
            findViewById(R.id.bottomPanelFragmentContainer).setVisibility(View.GONE);
            findViewById(R.id.topPanelFragmentContainer).setOnClickListener(this);

            mControlPanel = new ControlPanel0(this);
            FragmentManager0.init(this);

            mGalleryButton = (Button)findViewById(R.id.openButton);
            mCameraButton = (ImageButton)findViewById(R.id.takePhotoButton);
            findViewById(R.id.openPhotoArea).setOnClickListener(this);
            findViewById(R.id.extraButton).setOnClickListener(this);
            mExtraSelector = (LinearLayout)findViewById(R.id.extraSelector);
            mExtraSelector.findViewById(R.id.rateButton).setOnClickListener(this);
            mShadow = findViewById(R.id.shadow);
            mShadow.setOnClickListener(this);
            mCameraButton.setOnClickListener(this);
            mGalleryButton.setOnClickListener(this);
            mGraphicalHandler = new GraphicalHandler0(this);
            checkMemorySize();
        } else {
            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

            Toast.makeText(this, "OpenGl ES 2.0 is not supported", Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Reads total device RAM in bytes and converts it to megabytes by dividing by 1024 twice, so
     * 3221225472 bytes gives 3072 MB. Below 800 MB it shows a warning dialog whose button listener
     * does nothing.
     */
    private void checkMemorySize() {
        final ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        long totalMb = (mi.totalMem / 1024) / 1024;

        if (totalMb < 800) {
            Utils0.showInfoBox(MainActivity0.this,
                    getString(R.string.warning),
                    getString(R.string.warningMsg),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }
            );
        }
    }


    private void takePhoto(){
        sendData(R.id.takePhotoButton);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File imagePath = new File(getCacheDir(), TEMP_IMG_FILE_NAME);
            // Deleting an old temp file makes the camera write a fresh image. When no file exists,
            // the parent directories are created instead.
            if (imagePath.exists()) {
                imagePath.delete();
            } else {
                imagePath.getParentFile().mkdirs();
            }
            mImageUri = FileProvider.getUriForFile(this, AUTHORITY, imagePath);
            // EXTRA_OUTPUT makes the camera write the full-size photo to the FileProvider URI
            // rather than return a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

            // How the camera app gets access depends on the API level. From 21 the grant flags on
            // the intent cover the EXTRA_OUTPUT URI. On 16 to 20 the URI is also attached as
            // ClipData so the flags apply to it. Below 16, every app that can handle the intent is
            // granted access explicitly.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= 16) {
                ClipData clip = ClipData.newUri(getContentResolver(), "A photo", mImageUri);
                intent.setClipData(clip);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            startActivityForResult(intent, CAMERA_REQUEST_CODE);
        } catch (Exception e) {
            mGraphicalHandler.showToast(getString(R.string.unableToOpenCamera));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topPanelFragmentContainer:
                mExtraSelector.setVisibility(View.GONE);
                break;
            case R.id.openPhotoArea:
                // While the extra menu is open, a tap on the photo area only closes the menu.
                // Otherwise this case has no break and falls through to open the gallery, passing
                // the area's own id to sendData.
                if (mExtraSelector.getVisibility() == View.VISIBLE) {
                    mExtraSelector.setVisibility(View.GONE);
                    break;
                }
            case R.id.openButton:
                sendData(v.getId());
                // ACTION_PICK with an image type is tried first. If no app handles it, the intent
                // is switched to ACTION_GET_CONTENT and shown in a chooser; both attempts use
                // request code 1.
                Intent chooseImageIntent = new Intent(Intent.ACTION_PICK);
                chooseImageIntent.setType("image/*");
                if (android.os.Build.VERSION.SDK_INT >= 18) {
                    chooseImageIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                }
                mExtraSelector.setVisibility(View.GONE);
                try {
                    startActivityForResult(chooseImageIntent, 1);

                } catch (ActivityNotFoundException anfe) {
                    try{
                        chooseImageIntent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(chooseImageIntent, "Select Image"), 1);

                    } catch (ActivityNotFoundException anfe2) {
                        mGraphicalHandler.showToast("Cannot access to gallery");
                    }
                }


                break;
            case R.id.rateButton:
                sendData(R.id.rateButton);
                Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(rateIntent);
                mExtraSelector.setVisibility(View.GONE);
                break;
            case R.id.takePhotoButton:

                takePhoto();
                break;
            // Taps on the shadow are consumed and do nothing.
            case R.id.shadow:
                break;
            case R.id.extraButton:
                sendData(R.id.extraButton);
                mExtraSelector.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, including a cancelled pick or capture, are dropped here,
        // and handleResult never runs.
        if (resultCode == RESULT_OK) {
            // With an ad already loaded, the result is handled only after the ad closes or reports
            // a load failure, so the image appears after the ad.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        handleResult(requestCode, resultCode, data);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        handleResult(requestCode, resultCode, data);

                    }
                });
            } else {
                // This local ad shadows the field and is shown whenever it finishes loading, while
                // the result is handled straight away without waiting for it.
                InterstitialAd interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {

                    }
                });
                handleResult(requestCode, resultCode, data);

            }
        }
    }

    /**
     * Dispatches on the request code, and codes other than 1 and CAMERA_REQUEST_CODE do nothing.
     */
    private void handleResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && data.getData() != null) {
                    final MimeTypeMap mime = MimeTypeMap.getSingleton();
                    // The MIME type from the content resolver is mapped to a file extension. A
                    // picked GIF yields "gif" and is rejected with a toast, while other formats go
                    // to the graphical handler as a URI.
                    String type = mime.getExtensionFromMimeType(getContentResolver().getType(data.getData()));
                    if ("gif".equals(type)) {
                        mGraphicalHandler.showToast(getString(R.string.invalidImageFormat));
                    } else {
                        mGraphicalHandler.loadFromGallery(data.getData());
                    }
                } else {
                    super.onResume();
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    mControlPanel.setState(ControlPanel0.ControlPanelState.MAIN_MODE);
                    getContentResolver().notifyChange(mImageUri, null);
                    Bitmap bitmap;
                    try {
                        // The full image is decoded from the URI. Read access for this package is
                        // granted around loadFromCamera, and both read and write grants are
                        // revoked afterwards. A decode or load failure shows a toast.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
                        grantUriPermission(getPackageName(), mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mGraphicalHandler.loadFromCamera(bitmap, mImageUri);
                        revokeUriPermission(mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } catch (Exception e) {
                        mGraphicalHandler.showToast("Cannot load photo");
                        super.onResume();
                    }
                } else {
                    super.onResume();
                }
                break;
        }
    }

    // Picks the analytics event for a view; nothing is sent.
    private void sendData(int id) {
        switch (id) {
            case R.id.openButton: {
                String event = DataSender0.OPEN_CLICK;
                break;
            }
            case R.id.takePhotoButton: {
                String event = DataSender0.CAMERA_CLICK;
                break;
            }
            case R.id.extraButton: {
                String event = DataSender0.SETTINGS_CLICK;
                break;
            }
            case R.id.rateButton: {
                String event = DataSender0.RATE_APP_CLICK;
                break;
            }
            case R.id.openPhotoArea: {
                String event = DataSender0.OPEN_AREA_CLICK;
                break;
            }
            case R.id.shadow: {
                String event = DataSender0.SHADOW_CLICK;
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once an image is loaded, the GL context is kept across the pause so the surface need not
        // rebuild it. GLSurfaceView.onPause is called either way to pause its render thread.
        if (mGraphicalHandler != null) {
            if (GLSurfaceViewRenderer0.instance.imageLoaded) {
                mGraphicalHandler.mGLSurfaceView.setPreserveEGLContextOnPause(true);
            }
            mGraphicalHandler.mGLSurfaceView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGraphicalHandler != null) {
            mGraphicalHandler.mGLSurfaceView.onResume();
            // The preserve flag is cleared after resuming, so it only covers the pause that set
            // it.
            mGraphicalHandler.mGLSurfaceView.setPreserveEGLContextOnPause(false);
        }
    }

    // supports only OPENGL ES 2 and higher
    private boolean supportES2() {
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

        // reqGlEsVersion packs the major version in the upper 16 bits and the minor version in the
        // lower 16, so 0x20000 is 2.0 and 0x30000 is 3.0. Only for the CRYSTAL build does it also
        // record ES 3 support, setting CRYSTAL_FACTOR to 1 with ES 3 and to 2 without.
        if (Utils0.APP_NAME == AppName.CRYSTAL) {
            Utils0.OPENGL_ES_3 = configurationInfo.reqGlEsVersion >= 0x30000;
            GLSurfaceViewRenderer0.CRYSTAL_FACTOR = Utils0.OPENGL_ES_3 ? 1f : 2f;
        }

        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    public ControlPanel0 controlPanel() {
        return mControlPanel;
    }

    public GraphicalHandler0 graphicalHandler() {
        return mGraphicalHandler;
    }

    /**
     * Adds rather than replaces, so a fragment already in the container stays beneath the new one.
     */
    public void setFragment(int container, Fragment fragment) {
        mFragTrans = getFragmentManager().beginTransaction();
        mFragTrans.add(container, fragment);
        mFragTrans.commit();
    }

    /**
     * Counterpart of setPanelFragment, removing the panel and its top panel in one faded
     * transaction. The top panel is removed only if topPanel() returns one at this call.
     */
    public void hidePanelFragment(CustomFragment0 fragment) {
        mFragTrans = getFragmentManager().beginTransaction();
        mFragTrans.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        if (fragment.topPanel() != null) mFragTrans.remove(fragment.topPanel());
        mFragTrans.remove(fragment);
        mFragTrans.commit();
    }

    /**
     * The panel goes into the bottom container and its optional top panel into the top container,
     * committed together with fade animations.
     */
    public void setPanelFragment(CustomFragment0 fragment) {
        mFragTrans = getFragmentManager().beginTransaction();
        mFragTrans.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
        if (fragment.topPanel() != null) mFragTrans.add(R.id.topPanelFragmentContainer, fragment.topPanel());
        mFragTrans.add(R.id.bottomPanelFragmentContainer, fragment);
        mFragTrans.commit();
    }

    /**
     * Converts dp to pixels by display density and adds 0.5 before truncating, to round to the
     * nearest pixel. For example, 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px, while 10 dp
     * gives 15.5, which truncates to 15.
     */
    public int dpToPx(float dp){
        return (int)(dp * getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Brings back the camera file URI saved in onSaveInstanceState, so a camera result
        // delivered to a recreated activity still knows where the photo is.
        mImageUri = savedInstanceState.getParcelable("mImageUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mImageUri", mImageUri);
    }
}
