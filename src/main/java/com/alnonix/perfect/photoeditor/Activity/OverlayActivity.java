/*
 * Runs the photo editor's start screen. On create it checks that the device reports OpenGL ES 2.0
 * or higher, then wires clicks for the open, camera, extra-menu and shadow views and builds the
 * control panel and graphical handler; without ES 2.0 it shows a toast and finishes. Clicks start
 * a gallery pick or a camera capture into a cached JPEG shared through a FileProvider.
 * onActivityResult shows an interstitial ad and passes the result to handleResult, which switches
 * the control panel to main mode and loads the image. Panel fragments are added and removed in
 * pairs with fade animations, and pause and resume are forwarded to the GL surface view.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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
import com.sixhandsapps.shapical.ControlPanel;
import com.sixhandsapps.shapical.CustomFragment;
import com.sixhandsapps.shapical.DataSender;
import com.sixhandsapps.shapical.FragmentManager;
import com.sixhandsapps.shapical.GraphicalHandler;

import java.io.File;
import java.util.List;

public class OverlayActivity extends AppCompatActivity implements View.OnClickListener
{

	/**
	 * FileProvider.getUriForFile uses this authority to build content URIs for the cached photo,
	 * so it has to match the provider the app declares.
	 */
	private static final String AUTHORITY = "com.alnonix.perfect.photoeditor.provider";
	/**
	 * The camera writes to this name inside getCacheDir(). onClick deletes any earlier copy before
	 * each capture, and handleResult rebuilds the URI from the same path when mImageUri is null.
	 */
	private static final String TEMP_IMG_FILE_NAME = "temp.jpeg";

	private ControlPanel mControlPanel;
	private GraphicalHandler mGraphicalHandler;
	private long SLIDE_DURATION;
	private int mDisplayHeight;

	private final int GALLERY_REQUEST = 1;
	static final int cameraRequest = 2;
	/**
	 * Content URI of the pending camera output, set in onClick just before the capture intent
	 * starts and read back in handleResult.
	 */
	private Uri mImageUri;
	private Button mGalleryButton;
	private ImageButton mCameraButton;

	private LinearLayout mExtraSelector;
	private View mShadow;

	private boolean mFirstIdeasShow = true;

	/**
	 * Holds only the most recent transaction; each panel method begins and commits a fresh one, so
	 * nothing carries over between calls.
	 */
	private FragmentTransaction mFragTrans;
	/**
	 * Loaded once in onCreate; onActivityResult shows it only if it has finished loading by then.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//for admob
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		SLIDE_DURATION = getResources().getInteger(R.integer.slidePanelDuration);

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		mDisplayHeight = size.y;

		// When ES 2.0 is missing, none of the handler fields are set, which is why onPause and
		// onResume test mGraphicalHandler for null.
		if (supportES2())
		{
			findViewById(R.id.bottomPanelFragmentContainer).setVisibility(View.GONE);
			findViewById(R.id.topPanelFragmentContainer).setOnClickListener(this);

			mControlPanel = new ControlPanel(this);
			FragmentManager.init(this);

			mGalleryButton = (Button) findViewById(R.id.openButton);
			mCameraButton = (ImageButton) findViewById(R.id.takePhotoButton);

			View openPhotoArea = findViewById(R.id.openPhotoArea);
			openPhotoArea.setOnClickListener(this);
			findViewById(R.id.extraButton).setOnClickListener(this);
			mExtraSelector = (LinearLayout) findViewById(R.id.extraSelector);
			mExtraSelector.findViewById(R.id.rateButton).setOnClickListener(this);
			mShadow = findViewById(R.id.shadow);
			mShadow.setOnClickListener(this);

			mExtraSelector.findViewById(R.id.getFullButton).setVisibility(View.GONE);

			mCameraButton.setOnClickListener(this);
			mGalleryButton.setOnClickListener(this);

			mGraphicalHandler = new GraphicalHandler(this);
		}
		else
		{
			Toast.makeText(this, "OpenGl ES 2.0 is not supported", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Adds the fragment to container id in its own committed transaction, with no animation and no
	 * back stack entry.
	 */
	public void setFragment(int id, Fragment fragment)
	{
		mFragTrans = getFragmentManager().beginTransaction();
		mFragTrans.add(id, fragment);
		mFragTrans.commit();
	}

	public GraphicalHandler graphicalHandler()
	{
		return mGraphicalHandler;
	}

	public ControlPanel controlPanel()
	{
		return mControlPanel;
	}

	/**
	 * Mirror of setPanelFragment: the panel and its optional top panel leave in one transaction,
	 * so both fade out together. Pass the same instances that were added.
	 */
	public void hidePanelFragment(CustomFragment panel)
	{
		mFragTrans = getFragmentManager().beginTransaction();
		mFragTrans.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
		if (panel.topPanel() != null)
		{
			mFragTrans.remove(panel.topPanel());
		}
		mFragTrans.remove(panel);
		mFragTrans.commit();
	}

	/**
	 * The bottom panel goes into bottomPanelFragmentContainer and its optional topPanel() into
	 * topPanelFragmentContainer, committed together so they appear at once.
	 */
	public void setPanelFragment(CustomFragment fragment)
	{
		mFragTrans = getFragmentManager().beginTransaction();
		mFragTrans.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
		if (fragment.topPanel() != null)
		{
			mFragTrans.add(R.id.topPanelFragmentContainer, fragment.topPanel());
		}
		mFragTrans.add(R.id.bottomPanelFragmentContainer, fragment);
		mFragTrans.commit();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are dropped here, so handleResult never sees them.
		if (resultCode == RESULT_OK)
		{
			// With an ad already loaded, the result is deferred until the ad closes or reports a
			// failure, so the image loads after the ad is dismissed.
			if (interstitial != null && interstitial.isLoaded())
			{
				interstitial.show();
				interstitial.setAdListener(new AdListener()
				{
					@Override
					public void onAdClosed()
					{
						super.onAdClosed();
						handleResult(requestCode, resultCode, data);
					}

					@Override
					public void onAdFailedToLoad(int errorCode)
					{
						handleResult(requestCode, resultCode, data);
					}
				});
			}
			else
			{
				// Otherwise the result is handled at once, and a fresh ad is requested and shown
				// whenever it finishes loading; a load failure is ignored.
				final InterstitialAd ad = new InterstitialAd(OverlayActivity.this);
				ad.setAdUnitId(getString(R.string.Admob_Intrestial));
				ad.loadAd(new AdRequest.Builder().build());
				ad.setAdListener(new AdListener()
				{
					@Override
					public void onAdLoaded()
					{
						if (ad.isLoaded())
							ad.show();
					}

					@Override
					public void onAdFailedToLoad(int i)
					{
					}
				});
				handleResult(requestCode, resultCode, data);
			}
		}
	}

	private void handleResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case GALLERY_REQUEST:
				if (resultCode == RESULT_OK && data.getData() != null)
				{
					// The content resolver gives the MIME type and MimeTypeMap turns it into an
					// extension, so "image/gif" becomes "gif" and is refused. Any other extension
					// goes on to load.
					String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(data.getData()));
					// GIF images are rejected
					if ("gif".equals(extension))
						mGraphicalHandler.showToast(getString(R.string.invalidImageFormat));
					else
					{
						mControlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
						mGraphicalHandler.loadFromGallery(data.getData());
					}
				}
				else
					super.onResume();
				break;

			case cameraRequest:
				if (resultCode == RESULT_OK)
				{
					mControlPanel.setState(ControlPanel.ControlPanelState.MAIN_MODE);
					// mImageUri is normally set by onClick; when it is null, it is rebuilt from
					// the same cache file the capture wrote to.
					if (mImageUri == null)
						mImageUri = FileProvider.getUriForFile(this, AUTHORITY, new File(getCacheDir(), TEMP_IMG_FILE_NAME));
					getContentResolver().notifyChange(mImageUri, null);
					try
					{
						// The decoded bitmap and its URI go to loadFromCamera under a read grant
						// to this package, revoked straight after. Any exception, including a
						// failed decode, shows the toast instead.
						Bitmap img = MediaStore.Images.Media.getBitmap(getContentResolver(), mImageUri);
						grantUriPermission(getPackageName(), mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
						mGraphicalHandler.loadFromCamera(img, mImageUri);
						revokeUriPermission(mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					catch (Exception e)
					{
						mGraphicalHandler.showToast("Cannot load photo");
						super.onResume();
					}
				}
				else
					super.onResume();
				break;
		}
	}

	private boolean supportES2()
	{
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = manager.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower
		// 16, so 0x20000 means 2.0, and 3.0 (0x30000) also passes.
		if (info.reqGlEsVersion >= 0x20000)
		{ return true; }
		return false;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (mGraphicalHandler != null)
		{
			// Asks the view to keep the EGL context across the pause so GL resources can survive
			// until onResume, where the device honours it.
			mGraphicalHandler.mGLSurfaceView.setPreserveEGLContextOnPause(true);
			mGraphicalHandler.mGLSurfaceView.onPause();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mGraphicalHandler != null)
		{
			mGraphicalHandler.mGLSurfaceView.onResume();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.takePhotoButton:
			{
				sendData(v.getId());
				Intent intent;
				try
				{
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					java.io.File photo = new File(getCacheDir(), TEMP_IMG_FILE_NAME);
					// Removing an old file makes sure the result read later comes from this
					// capture; if there is no file yet, the cache directory is created instead.
					if (photo.exists())
						photo.delete();
					else
						photo.getParentFile().mkdirs();
					mImageUri = FileProvider.getUriForFile(this, AUTHORITY, photo);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
					// From Lollipop the framework copies EXTRA_OUTPUT into ClipData, so the flags
					// alone reach the camera app. On Jelly Bean the ClipData is set by hand so the
					// flags apply to it. Before that, every matching camera package gets an
					// explicit grant.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
					{
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					{
						intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", mImageUri));
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					else
					{
						// Older versions: grant access to every camera app explicitly
						List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
						for (ResolveInfo resolveInfo : resInfoList)
						{
							String packageName = resolveInfo.activityInfo.packageName;
							grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
						}
					}
					// Any exception on this path, such as no camera app being installed, ends in
					// the unableToOpenCamera toast.
					startActivityForResult(intent, cameraRequest);
				}
				catch (Exception e)
				{
					mGraphicalHandler.showToast(getString(R.string.unableToOpenCamera));
				}
			}
			break;

			// A tap on the open area while the extra menu is showing only closes the menu.
			// Otherwise it falls through to the openButton case and opens the gallery, with
			// sendData given the open area's id.
			case R.id.openPhotoArea:
				if (mExtraSelector.getVisibility() == View.VISIBLE)
				{
					mExtraSelector.setVisibility(View.GONE);
					break;
				}
			case R.id.openButton:
			{
				sendData(v.getId());
				Intent galleryIntent = new Intent(Intent.ACTION_PICK);
				galleryIntent.setType("image/*");
				// EXTRA_ALLOW_MULTIPLE exists only from Jelly Bean MR2; false asks the picker for
				// a single image.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
					galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
				mExtraSelector.setVisibility(View.GONE);
				try
				{
					startActivityForResult(galleryIntent, GALLERY_REQUEST);
				}
				catch (ActivityNotFoundException e)
				{
					// If no app answers ACTION_PICK, the same intent is retried as GET_CONTENT
					// inside a chooser, and the toast is shown only when that also fails.
					try
					{
						// No app handles PICK, try using GET_CONTENT
						galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(galleryIntent, "Select Image"), GALLERY_REQUEST);
					}
					catch (ActivityNotFoundException e1)
					{
						mGraphicalHandler.showToast("Cannot access to gallery");
					}
				}
			}
			break;

			case R.id.extraButton:
				sendData(v.getId());
				mExtraSelector.setVisibility(View.VISIBLE);
				break;

			case R.id.shadow:
				sendData(v.getId());
				mExtraSelector.setVisibility(View.GONE);
				break;

			// A tap outside closes the extra menu without calling sendData.
			case R.id.topPanelFragmentContainer:
				mExtraSelector.setVisibility(View.GONE);
				break;

			case R.id.rateButton:
			{

				sendData(R.id.rateButton);
				Intent rateIntent = new Intent(Intent.ACTION_VIEW);
				rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
				startActivity(rateIntent);
				mExtraSelector.setVisibility(View.GONE);
			}
			break;
			case R.id.getFullButton:
			{
				sendData ( R.id.getFullButton );
				String appName = getPackageName();
				// The market: URI is tried first; when no app handles it, the https store page
				// opens instead.
				try
				{
					startActivity ( new Intent(Intent.ACTION_VIEW, Uri.parse ( "market://details?id=" + appName ) ) );
				}
				catch (ActivityNotFoundException anfe)
				{
					startActivity ( new Intent(Intent.ACTION_VIEW, Uri.parse ( "https://play.google.com/store/apps/details?id=" + appName ) ) );
				}
				mExtraSelector.setVisibility ( View.GONE );
			}
			break;
		}
	}

	/**
	 * Maps a clicked view's id to its DataSender click constant. Ids not listed, such as
	 * topPanelFragmentContainer, leave buttonTitle as it was set.
	 */
	private void sendData(int buttonId)
	{
		String buttonTitle = "";
		switch (buttonId)
		{
			case R.id.openPhotoArea:
				buttonTitle = DataSender.OPEN_AREA_CLICK;
				break;

			case R.id.openButton:
				buttonTitle = DataSender.OPEN_CLICK;
				break;

			case R.id.shadow:
				buttonTitle = DataSender.SHADOW_CLICK;
				break;

			case R.id.getFullButton:
				buttonTitle = DataSender.GET_FULL_CLICK;
				break;

			case R.id.rateButton:
				buttonTitle = DataSender.RATE_APP_CLICK;
				break;

			case R.id.takePhotoButton:
				buttonTitle = DataSender.CAMERA_CLICK;
				break;

			case R.id.extraButton:
				buttonTitle = DataSender.SETTINGS_CLICK;
				break;
		}
	}

	public int getStatusBarHeight()
	{
		int result = 0;
		// Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
		// when it is not found, and the height then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
		{
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public int dpToPx(float f)
	{
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
		// 2.75, f = 10 gives 27.5 + 0.5 = 28.0, so 28.
		int i = (int) (metrics.density * f + 0.5f);
		return i;
	}
}
