/*
 * Lists the files in an app-named "studio" folder on external storage as a two-column grid.
 * Tapping a cell opens a dialog for that picture, where it can be set as wallpaper, shared or
 * deleted. onCreate fills the paths array from the folder once. The adapter and zoomImage both
 * index into that array by grid position, so a click passes its layout position straight to
 * zoomImage. Deleting restarts the activity so the list is read from disk again. Back and the
 * toolbar's up arrow show the interstitial preloaded in onCreate when it is ready, or else request
 * a new ad and finish at once.
 */
package studio.evvelor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SavedFilters extends AppCompatActivity {

    /**
     * Folder listing from onCreate, in the order listFiles returned it; paths holds the same
     * entries as absolute paths, and that order is the grid order.
     */
    private File[] files;
    private String[] paths;
    /**
     * Loaded once in onCreate and shown only when the user leaves by back or up.
     */
    private InterstitialAd interstitial;
    private RecyclerView recyclerView;
    /**
     * Shown in place of the grid when the folder yields no paths or cannot be listed.
     */
    private TextView noDataText;

    /**
     * Opens a borderless dialog for paths[position]. The file is decoded in full once here for the
     * wallpaper and post actions, while the preview is loaded separately by Glide at no more than
     * 500x500. decodeFile returns null when the file cannot be decoded, a case the wallpaper
     * handler checks.
     */
    private void zoomImage(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView image = (ImageView) dialog.findViewById(R.id.imageView1);
        final String s = paths[position];
        final Bitmap bitmap = BitmapFactory.decodeFile(s);
        dialog.show();
        // Glide loads after show(), and the placeholder fills the view until then. Skipping the
        // memory cache while caching on disk means reopening the same picture reads it back from
        // Glide's disk cache.
        Glide.with(SavedFilters.this)
                .load(new File(s))
                .override(500, 500)
                .placeholder(R.drawable.loading1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into((image));
        ImageView wallpaper = (ImageView) dialog.findViewById(R.id.set_wallpaper);
        wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(SavedFilters.this);
                // A null bitmap means the decode in zoomImage failed, so nothing is passed to
                // WallpaperManager.
                if (bitmap == null) {
                    Toast.makeText(SavedFilters.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The success toast appears only when setBitmap returns; an IOException is
                    // printed and reported.
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(SavedFilters.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SavedFilters.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                }
            }
        });
        ImageView share = (ImageView) dialog.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Two-way share prompt: the positive button sends the file to another app with a
                // text line, and the negative button passes the decoded bitmap to
                // Posted.uploadonserver, asking for sign-in first when needed.
                AlertDialog.Builder builder = new AlertDialog.Builder(SavedFilters.this, R.style.Dialog_Theme);
                builder.setTitle("Share");
                builder.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))
                        .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // FileProvider turns the path into a content URI, and
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read it.
                                // getUriForFile throws if the authority or the file's folder is
                                // not configured for the provider.
                                Uri uri = FileProvider.getUriForFile(SavedFilters.this, "com.alnonix.perfect.photoeditor.provider", new File(s));
                                // fromHtml turns the break tag into a newline, and String.valueOf
                                // drops any styling, leaving plain text for EXTRA_TEXT.
                                String shareBody = String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName()));
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                startActivity(shareIntent);
                            }
                        })

                        .setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                                // Sign-in state is read from stored preferences each time the
                                // button is pressed. Signing in through the snackbar below does
                                // not send the post; the user has to press the button again.
                                final SharedPreference_Book book = new SharedPreference_Book();
                                if (book.isSignIn(SavedFilters.this)) {

                                    // The upload name is the text after the last '/', e.g.
                                    // ".../studio/pic1.jpg" gives "pic1.jpg".
                                    String image2 = s.substring(s.lastIndexOf("/") + 1);
                                    new Posted.uploadonserver(SavedFilters.this, bitmap, image2).execute();

                                } else {

                                    // When the user is not signed in, the snackbar's OK action
                                    // starts sign-in instead of posting.
                                    Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // This non-cancelable progress dialog hides the outer
                                            // one of the same name, and stays up until the sign-in
                                            // callback dismisses it on success or failure.
                                            final ProgressDialog dialog = new ProgressDialog(SavedFilters.this, R.style.MyTheme1);
                                            dialog.setMessage("Please Wait..");
                                            dialog.setCancelable(false);
                                            dialog.show();

                                            // Sign-in goes through the identity manager held in
                                            // MainAbblabbActivity's static field, wrapped in a
                                            // SignInHandler.
                                            MainAbblabbActivity.identityManager.signInOrSignUp(SavedFilters.this, new SignInHandler(new SignInListener() {
                                                @Override
                                                public void onSignedIn(Activity activity, IdentityProvider identityProvider) {

                                                    dialog.dismiss();

                                                    IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();

                                                    // The login flag and user name are stored locally
                                                    // before the remote write, so they are set even when
                                                    // that write fails or throws.
                                                    book.storeIsLoggedIn(getApplicationContext(), true);
                                                    book.storeUserName(getApplicationContext(), identityProfile.getUserName());

                                                    try {

                                                        final AmazonDynamoDBAsyncClient addb = MyApp.clientManager.getAddb();

                                                        PutItemRequest putItemRequest = new PutItemRequest();
                                                        // Writes a Users item holding the user name, with
                                                        // installation set to the number 0.
                                                        putItemRequest.setTableName("Users");

                                                        // map of attributes
                                                        Map<String, AttributeValue> mapping = new HashMap<>();
                                                        mapping.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                                        mapping.put("installation", new AttributeValue().withN("0"));

                                                        // set the mapping
                                                        putItemRequest.setItem(mapping);

                                                        // The put is rejected when the item it would replace
                                                        // already has a user_name, so a returning user's
                                                        // stored item, including its installation value,
                                                        // keeps its contents. The rejection arrives as an
                                                        // exception in onError.
                                                        putItemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                                        // make the request
                                                        addb.putItemAsync(putItemRequest, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                            // Neither outcome is acted on, and the sign-in
                                                            // callback returns without waiting for this write.
                                                            @Override
                                                            public void onError(Exception exception) {
                                                            }

                                                            @Override
                                                            public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {
                                                            }
                                                        });

                                                    } catch (Exception e) {

                                                    }

                                                }

                                                // On failure the progress dialog is cleared and the
                                                // provider's error text is shown as a toast.
                                                @Override
                                                public void onSignInFailed(String error) {

                                                    dialog.dismiss();
                                                    Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                                                }
                                            }));
                                        }
                                    }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                                }
                            }
                        });
                AlertDialog dialog1 = builder.create();
                // The window is sized to its content before the dialog is shown.
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Button colours are set in onShow because getButton returns the buttons only
                // after the dialog has been built, which show() does.
                dialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        dialog1.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(Color.parseColor("#000000"));

                        dialog1.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(Color.parseColor("#000000"));

                    }
                });
                dialog1.show();
                // The font is applied after show() because the message TextView exists only once
                // the dialog is built. Each tap loads the typeface from assets again.
                Typeface Typeface1 = Typeface.createFromAsset(getAssets(), "black1.otf");
                TextView textView = (TextView) dialog1.findViewById(android.R.id.message);
                textView.setTypeface(Typeface1);
            }
        });


        ImageView delete = (ImageView) dialog.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SavedFilters.this, R.style.Dialog_Theme);
                builder.setTitle("Delete");
                // The zoom dialog is kept under a second name because the button callback's own
                // dialog parameter hides the outer variable.
                final Dialog zoomDialog = dialog;
                builder.setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                zoomDialog.dismiss();
                                // The file is picked by the position captured when the zoom dialog
                                // opened. paths is left unchanged, and the grid is refreshed by
                                // the restart below.
                                File fdelete = new File(paths[position]);
                                fdelete.delete();
                                recyclerView.getAdapter().notifyDataSetChanged();
                                recyclerView.setAdapter(recyclerView.getAdapter());
                                // Restarting with the same intent runs onCreate again, which lists
                                // the folder anew so the deleted file no longer appears.
                                Intent i = getIntent();
                                finish();
                                startActivity(i);

                            }
                        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog1 = builder.create();
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog1.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        dialog1.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(Color.parseColor("#000000"));

                        dialog1.getButton(AlertDialog.BUTTON_NEGATIVE)
                                .setTextColor(Color.parseColor("#000000"));

                    }
                });
                dialog1.show();

            }
        });


    }

    /**
     * Back never calls the superclass, so the activity ends only through the finish() calls here.
     * With a ready interstitial, the ad is shown and the activity finishes once it is closed.
     * Otherwise a new ad is requested, the activity finishes at once, and the new ad shows from
     * onAdLoaded if it arrives.
     */
    @Override
    public void onBackPressed() {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // The listener is attached after show(); both the close and the failure callbacks
            // finish the activity.
            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    finish();
                }
            });
        } else {

            // This ad is created with the finishing activity as its context.
            final InterstitialAd ad = new InterstitialAd(this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));

            ad.loadAd(new AdRequest.Builder().build());
            ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }
            });
            finish();
        }
    }

    /**
     * Sets up ads, bar colours, the toolbar and the backdrop, then lists the folder into paths. It
     * then either attaches the grid adapter or shows the empty-state text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedarts);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading starts on entry so the ad may be ready by the time the user leaves.
        interstitial.loadAd(adRequest);

        // Status and navigation bar colours can only be set from API 21; older devices keep the
        // theme's bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Constant.a_color1);
            getWindow().setNavigationBarColor(Constant.a_color1);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        final TextView textViewTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        textViewTitle.setText("My Filter Pics");
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        Typeface Typeface1 = Typeface.createFromAsset(getAssets(), "black1.otf");
        textViewTitle.setTypeface(Typeface1);

        // The up arrow repeats the back-press ad handling in full rather than calling
        // onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            finish();
                        }
                    });
                } else {

                    final InterstitialAd ad = new InterstitialAd(SavedFilters.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));

                    ad.loadAd(new AdRequest.Builder().build());
                    ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }
                    });
                    finish();
                }
            }
        });

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);

        // The gradient runs from the theme colour at the bottom-right to fully transparent at the
        // top-left.
        int[] colors = {Constant.a_color, Color.parseColor("#00000000")};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                colors);
        // setBackground exists from API 16 onward; older versions use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(gradient);
        } else {
            linearLayout.setBackgroundDrawable(gradient);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        noDataText = (TextView) findViewById(R.id.nodtaa);
        recyclerView = (RecyclerView) findViewById(R.id.saved_ll);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // The folder is <external storage>/<app_name string>/studio/ and is created if missing. If
        // mkdirs fails, nothing is listed and neither the grid nor the empty text is touched.
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/" + getString(com.github.rahatarmanahmed.cpv.R.string.app_name) + "/studio/");
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            // listFiles returns null when the folder cannot be read. In that case files.length
            // throws, the exception is swallowed and paths stays null. The paths.length check
            // below then throws into its own catch, which shows the empty-state text. Every entry
            // in the folder is listed, of any type.
            files = folder.listFiles();
            try {
                paths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    paths[i] = files[i].getAbsolutePath();
                }
            } catch (Exception e) {

            }
            try {
                // An empty folder gives a zero-length array and takes the same empty-state branch
                // as a failed listing.
                if (paths.length > 0) {
                    adapter = new ImageAdapter(this, recyclerView, paths);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                recyclerView.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Assigned only when the folder yields at least one path.
     */
    private ImageAdapter adapter;

    /**
     * Grid adapter over the same array as paths. Each cell inflates the item layout, hides its
     * selector overlay, and has Glide load the file into the image view.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        private Context mContext;
        private RecyclerView recyclerView;
        private String[] path;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ImageView;
            public ImageView style;

            public MyViewHolder(View view) {
                super(view);
                ImageView = (ImageView) view.findViewById(R.id.style);
                style = (ImageView) view.findViewById(R.id.selector);

            }
        }

        public ImageAdapter(Context c, RecyclerView recyclerView, String[] path) {
            mContext = c;
            this.recyclerView = recyclerView;
            this.path = path;
        }

        @Override
        public int getItemCount() {
            return path.length;
        }

        /**
         * Every item returns 0; because setHasStableIds is never called, RecyclerView does not
         * rely on these ids.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The item layout's selector overlay is hidden in every cell.
            holder.style.setVisibility(View.GONE);
            File requrl = new File(path[position]);
            Glide.with(mContext).load(requrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ImageView);

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View itemView = LayoutInflater.from(mContext)
                    .inflate(R.layout.list_item_style, parent, false);
            // The listener is attached once per created view and reads the view's layout position
            // at click time, so the position stays right after the holder is rebound to another
            // item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zoomImage(recyclerView.getChildLayoutPosition(v));
                }
            });
            return new MyViewHolder(itemView);
        }
    }
}
