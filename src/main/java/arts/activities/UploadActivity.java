/*
 * Lets the user pick an art style for a photo passed in the launching intent, sends the photo to a
 * server for styling, and shows the result with save and share actions. onCreate sets up the views
 * and asks SessionHandler for a session token, and loadStyles fetches the style list into a
 * horizontal RecyclerView only once the user is logged in. Tapping a style uploads the photo, and
 * a TimerTask then polls every five seconds until the server reports the styled image, an error,
 * or a network failure. Fields such as isProcessing, mShareUrl and mSessionToken carry state
 * between these callbacks, and interstitial ads are shown around back navigation and saving.
 */
package arts.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import arts.model.Style;
import arts.utils.ImageHelper;
import arts.utils.ServiceApi;
import arts.utils.SessionHandler;
import arts.utils.Utils;

import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadActivity extends AppCompatActivity {
    private static final String TAG = UploadActivity.class.getSimpleName();

    private ImageView mPreviewView;
    private ProgressBar mStyleProgressView;
    private View mUploadProgressView;
    private RecyclerView mGridView;
    private FloatingActionButton mStyleBtn, mShareBtn;

    /**
     * Styles shown in the list, in the server's order. Each loadStyles call replaces it with a new
     * list, and the adapter, the holders' selection logic and getItemCount all share it.
     */
    private List<Style> mStyles;
    /**
     * Token from SessionHandler. It is set before loadStyles runs, so every upload and poll
     * started from the list has it.
     */
    private String mSessionToken;
    /**
     * URL of the latest generated image. It stays null until a poll succeeds, and the save and
     * share actions do nothing with a null value.
     */
    private String mShareUrl;

    private DisplayImageOptions mDisplayOptions;
    /**
     * Allows one job at a time. A style tap sets it, and it is cleared by an upload failure or by
     * the poll task when it finishes, fails or hits an error. While it is true, further style taps
     * are ignored.
     */
    private boolean isProcessing = false;
    private StyleImageAdapter mStyleImageAdapter;
    private Activity mActivity;
    /**
     * Photo read from the "imageUri" intent extra, used both for the preview and as the upload
     * source.
     */
    private Uri mPhotoUri;
    /**
     * Interstitial preloaded in onCreate so it can be shown at once on back or save. When it is
     * not ready, those paths build a separate ad instead.
     */
    private InterstitialAd interstitial;
    /**
     * Value of the "token" intent extra, passed unchanged to uploadV2 in two argument positions.
     */
    private String mToken;

    private LinearLayout bottom;

    /**
     * Fetches the style list and attaches a fresh adapter only after every element has parsed. If
     * the "data" key or any element fails to parse, the catch shows a network-error toast and no
     * adapter is set, so the list stays empty. The spinner is hidden in finally, so it disappears
     * on both paths. For a "data" array of three objects, mStyles holds three Style entries and
     * the list shows three cells.
     */
    private void loadStyles() {
        mStyles = new ArrayList<>();
        mStyleProgressView.setVisibility(View.VISIBLE);
        ServiceApi.getStyles(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d(TAG, "getStyles statusCode: " + statusCode);
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        mStyles.add((Style.fromJsonObject(data.getJSONObject(i))));
                    }
                    mStyleImageAdapter = new StyleImageAdapter();
                    mGridView.setAdapter(mStyleImageAdapter);
                } catch (Exception e) {
                    Toast.makeText(mActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();
                } finally {
                    mStyleProgressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Requests that get no response or an error status take this path rather than
                // onSuccess, so the spinner must be hidden here too.
                Toast.makeText(mActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();
                mStyleProgressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * If the preloaded interstitial is ready, it is shown and leaving the screen waits for the ad
     * listener, so the activity closes only after the ad is closed or reports a failure. Otherwise
     * a new ad is requested and shown whenever it loads, and the activity closes right away
     * without waiting for it.
     */
    public void onBackPressed() {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    super.onAdClosed();
                    // UploadActivity.super is needed because a plain super here would refer to
                    // AdListener, not the activity.
                    UploadActivity.super.onBackPressed();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    UploadActivity.super.onBackPressed();
                }
            });
        } else {
            InterstitialAd ad = new InterstitialAd(UploadActivity.this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            ad.loadAd(new AdRequest.Builder().build());

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }
            });
            // Runs right after loadAd starts, so back navigation never waits for this ad.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);


        // Allows blocking calls on the main thread
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        bottom = (LinearLayout) findViewById(R.id.bottom);

        CoordinatorLayout mainrel = (CoordinatorLayout) findViewById(R.id.coordinator);
        // The gradient runs from the app colour at the bottom-right to fully transparent at the
        // top-left. The same drawable is shared by the coordinator and the bottom bar.
        int[] colors = {Constant.a_color, Color.parseColor("#00000000")};


        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                colors);


        // setBackground exists from API 16; older releases need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mainrel.setBackground(gd);
            bottom.setBackground(gd);
        } else {
            mainrel.setBackgroundDrawable(gd);
            bottom.setBackgroundDrawable(gd);
        }


        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21+ the translucent-status flag must be cleared and system-bar backgrounds
            // drawn by the window, or setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);

            getWindow().setNavigationBarColor(Constant.a_color1);
        }

        Toolbar toolbar_top = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar_top);

        TextView mTitle = (TextView) toolbar_top.findViewById(R.id.toolbar_title);
        // Shows the up arrow, whose clicks arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitle.setText("Art Effects");

        toolbar_top.setBackgroundDrawable(new ColorDrawable(Constant.a_color));


        // The same asset font is loaded again later for the share dialog's message.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "black1.otf");
        mTitle.setTypeface(typeface);


        // Loaded now so it is likely ready by the time the user presses back or save. Both of
        // those paths check isLoaded, so a load that has not finished just sends them to their
        // other branch.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);


        // Memory and disk caching let the loadImageSync in the poll task warm the cache, so the
        // later displayImage call on the UI thread reuses the downloaded image. The same options
        // go to the Utils save and share helpers.
        mDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The launching intent is expected to carry "imageUri" as a string.
        mPhotoUri = Uri.parse(getIntent().getStringExtra("imageUri"));
        mToken = getIntent().getStringExtra("token");
        mActivity = this;
        mPreviewView = (ImageView) findViewById(R.id.preview);
        // The preview shows a size-limited bitmap from ImageHelper rather than the full photo,
        // until a styled result replaces it.
        mPreviewView.setImageBitmap(ImageHelper.loadSizeLimitedBitmapFromUri(mPhotoUri, getContentResolver()));

        mStyleProgressView = (ProgressBar) findViewById(R.id.load_style_progress);
        mUploadProgressView = findViewById(R.id.upload_progress);

        mGridView = (RecyclerView) findViewById(R.id.gridView);
        // Despite the field name, styles are laid out in a single horizontal row, not a grid.
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL,
                false);
        mGridView.setLayoutManager(manager);

        mStyleBtn = (FloatingActionButton) findViewById(R.id.btnStyle);
        // Both action buttons stay hidden until a poll returns a generated image and makes them
        // visible.
        mStyleBtn.setVisibility(View.GONE);
        // Save action. If the preloaded ad is ready, the save starts only when the ad is closed or
        // reports failure. Otherwise a new ad is requested and shown whenever it loads, while the
        // save starts right away. On every path the "Saved" toast appears as soon as the save
        // thread is started, not when it completes.
        mStyleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (interstitial != null && interstitial.isLoaded()) {

                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            super.onAdClosed();

                            if (mShareUrl != null) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.saveSubmission(mActivity, mShareUrl, mDisplayOptions);
                                    }
                                };

                                // Utils.saveSubmission runs on its own thread, off the main
                                // thread.
                                new Thread(runnable).start();
                            }
                            Toast.makeText(UploadActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                            if (mShareUrl != null) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.saveSubmission(mActivity, mShareUrl, mDisplayOptions);
                                    }
                                };

                                new Thread(runnable).start();
                            }
                            Toast.makeText(UploadActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                    InterstitialAd ad = new InterstitialAd(UploadActivity.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    ad.loadAd(new AdRequest.Builder().build());

                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });


                    if (mShareUrl != null) {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                Utils.saveSubmission(mActivity, mShareUrl, mDisplayOptions);

                            }
                        };

                        new Thread(runnable).start();
                    }
                    Toast.makeText(UploadActivity.this, "Saved", Toast.LENGTH_SHORT).show();

                }
            }
        });
        mShareBtn = (FloatingActionButton) findViewById(R.id.btnShare);
        mShareBtn.setVisibility(View.GONE);
        // Share action: a dialog offers two routes for the generated image, and both do nothing
        // while mShareUrl is null.
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(UploadActivity.this, R.style.Dialog_Theme);
                builder.setTitle("Share");


                builder.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))

                        .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                if (mShareUrl != null) {
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            Utils.shareSubmission(mActivity, mShareUrl, mDisplayOptions);

                                        }
                                    };

                                    // shareSubmission runs on a new thread, while the Discover
                                    // route below calls sharepost directly on the main thread.
                                    new Thread(runnable).start();
                                }
                            }
                        }).setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        if (mShareUrl != null) {

                            Utils.sharepost(mActivity, mShareUrl, mDisplayOptions);

                        }
                    }
                });

                final AlertDialog dialog = builder.create();
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Button colours are set in onShow because getButton returns null until the dialog
                // has been shown.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });

                dialog.show();


                // The message TextView is looked up after show(), once the dialog's content view
                // exists.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "black1.otf");
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setTypeface(typeface);
            }
        });


        // Styles load only after this callback reports a logged-in user, so no style can be tapped
        // before mSessionToken is set. If the user is not logged in, the list stays empty and only
        // a toast appears.
        final SessionHandler sessionHandler = new SessionHandler(this);
        sessionHandler.getSessionToken(new SessionHandler.GetSessionCallback() {
            public void onTokenReceived(boolean loggedIn) {
                if (loggedIn) {
                    mSessionToken = sessionHandler.getSessionToken();
                    loadStyles();
                } else {
                    Toast.makeText(mActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The up arrow finishes the activity directly, yet the call still falls through to super,
     * whose return value is used for every item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over mStyles. It reads the list live, so changes to isSelected show up after
     * notifyDataSetChanged.
     */
    private class StyleImageAdapter extends RecyclerView.Adapter<StyleHolder> {

        @Override
        public StyleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.list_item_style, parent, false);
            // list_item_style fills the width (the saved-work grids' cells); in this horizontal
            // list each style takes a fixed width, so several show at once.
            view.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.style_item_width);

            return new StyleHolder(view);
        }

        @Override
        public void onBindViewHolder(StyleHolder holder, int position) {
            holder.bindSubmission(mStyles.get(position));
        }

        @Override
        public int getItemCount() {
            return mStyles.size();
        }
    }

    /**
     * ViewHolder for one style cell. It keeps the bound Style so that a click knows which style to
     * upload.
     */
    private class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView styleImageView;
        private ImageView selectorImageView;
        private Style mStyle;

        public StyleHolder(View v) {
            super(v);
            styleImageView = (ImageView) v.findViewById(R.id.style);
            selectorImageView = (ImageView) v.findViewById(R.id.selector);

            v.setOnClickListener(this);
        }

        /**
         * Clears every style's flag, sets only the tapped one, then rebinds all cells so exactly
         * one selector shows. With four styles and index 2, the flags become false, false, true,
         * false.
         */
        private void setSelection(int index) {
            for (Style style : mStyles) {
                style.isSelected = false;
            }
            mStyles.get(index).isSelected = true;
            mStyleImageAdapter.notifyDataSetChanged();
        }

        public void bindSubmission(Style style) {
            mStyle = style;
            // The thumbnail URL joins Utils.getBaseUrl(96), "//images/styles/" and the style's
            // filePath.
            Glide.with(mActivity).load(Utils.getBaseUrl(96) + "//images/styles/" + style.filePath).into(styleImageView);
            // Both branches are needed because holders are recycled; a holder reused from a
            // selected cell would otherwise keep its selector visible.
            if (style.isSelected) {
                selectorImageView.setVisibility(View.VISIBLE);
            } else {
                selectorImageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // mStyle is null only before the first bind, and isProcessing blocks a second upload
            // while one is still uploading or polling.
            if (mStyle == null || isProcessing) return;
            mUploadProgressView.setVisibility(View.VISIBLE);
            mPreviewView.setVisibility(View.GONE);
            isProcessing = true;

            // The selection is marked before the upload starts, so the chosen style stays
            // highlighted even if the upload later fails.
            setSelection(getAdapterPosition());
            ServiceApi.uploadV2(mActivity,
                    mSessionToken,
                    mPhotoUri,
                    mToken,
                    16L,
                    mToken,
                    mStyle.id,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.d(TAG, "upload statusCode: " + statusCode);
                            try {
                                JSONObject response = new JSONObject(new String(responseBody));
                                // "data" holds the new submission's id as a number. A missing or
                                // non-numeric value throws JSONException, which is routed to
                                // onFailure so the progress view and isProcessing are reset.
                                final Long submissionId = response.getLong("data");
                                Timer timer = new Timer();

                                // The first poll runs 5 s after the upload succeeds, then every 5
                                // s after that (10 s, 15 s, and so on), on the Timer's own
                                // background thread until the task cancels itself.
                                timer.scheduleAtFixedRate(new CheckForResultTask(submissionId), 5000, 5000);
                            } catch (JSONException e) {
                                onFailure(statusCode, headers, responseBody, e);
                            }


                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            Log.d(TAG, "upload statusCode: " + statusCode);
                            isProcessing = false;
                            mUploadProgressView.setVisibility(View.GONE);
                            mPreviewView.setVisibility(View.VISIBLE);
                            Toast.makeText(mActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();
                        }
                    }
            );

        }
    }

    // Polls the server until the styled image of a submission is ready
    private class CheckForResultTask extends TimerTask {
        /**
         * Id returned by uploadV2, sent with each poll.
         */
        private Long mSubmissionId;

        public CheckForResultTask(Long submissionId) {
            mSubmissionId = submissionId;
        }

        @Override
        public void run() {
            Log.d(TAG, "checkForResultTask");
            ServiceApi.getSubmissionResultV2(mSessionToken,
                    mSubmissionId,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            Log.d(TAG, "getSubmissionResult statusCode: " + statusCode);
                            try {
                                JSONObject response = new JSONObject(new String(responseBody));
                                JSONObject data = response.getJSONObject("data");
                                // Throwing here sends a server-side error to the same catch as a
                                // malformed response: an error toast, the task cancelled and the
                                // preview restored.
                                if (data.getString("status").equals("error")) {
                                    throw new RuntimeException("Error processing image");
                                }
                                // A null imageId means the image is still being processed. The
                                // method returns without changes, and the timer fires again 5 s
                                // later.
                                if (!data.isNull("imageId")) {
                                    final String imageUrl = Utils.getBaseUrl(96) + "//images/generated/" + data.getString("filepath");
                                    // Stored before the UI update, so save and share use this URL
                                    // once their buttons become visible.
                                    mShareUrl = imageUrl;
                                    final ImageLoader imageLoader = ImageLoader.getInstance();
                                    // Downloads the image into the cache on the callback's thread,
                                    // blocking, so the displayImage call on the main thread does
                                    // not wait on the network.
                                    imageLoader.loadImageSync(imageUrl, mDisplayOptions);
                                    // View changes and the reset of isProcessing go through
                                    // runOnUiThread because this task runs on the Timer thread,
                                    // not the main thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            imageLoader.displayImage(imageUrl, mPreviewView, mDisplayOptions);
                                            // cancel stops further runs of this task; a run
                                            // already under way is allowed to finish.
                                            CheckForResultTask.this.cancel();
                                            isProcessing = false;
                                            mShareBtn.setVisibility(View.VISIBLE);
                                            mStyleBtn.setVisibility(View.VISIBLE);
                                            mUploadProgressView.setVisibility(View.GONE);
                                            mPreviewView.setVisibility(View.VISIBLE);

                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception in the block ends polling with a longer error
                                // toast and restores the preview, while the buttons stay as they
                                // were. This includes a missing "data", "status" or "filepath" key
                                // and the server error thrown above.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mActivity, "An error occurred while processing your image. Try again later.", Toast.LENGTH_LONG).show();
                                        CheckForResultTask.this.cancel();
                                        isProcessing = false;
                                        mUploadProgressView.setVisibility(View.GONE);
                                        mPreviewView.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A failed poll request stops polling at once rather than retrying on
                            // the next tick.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d(TAG, "onFailure: getSubmissionResult");
                                    Toast.makeText(mActivity, getText(R.string.error_network), Toast.LENGTH_SHORT).show();
                                    CheckForResultTask.this.cancel();
                                    isProcessing = false;
                                    mUploadProgressView.setVisibility(View.GONE);
                                    mPreviewView.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
            );
        }
    }
}
