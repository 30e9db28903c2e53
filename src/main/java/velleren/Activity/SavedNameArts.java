/*
 * Lists the files in one folder on external storage as a two-column grid and lets the user act on
 * each one. onCreate builds the folder path, collects absolute paths into the paths array and
 * hands that same array to ImageAdapter. A tapped cell reports its layout position back to
 * zoomImage, which indexes paths with it, so the grid and the activity read the same entries in
 * the same order. zoomImage's dialog wires the wallpaper, share or post, and delete actions;
 * deleting restarts the activity so the listing is rebuilt from disk. Leaving through back or the
 * toolbar's up arrow first tries an interstitial ad that onCreate created and loaded.
 */
package velleren.Activity;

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
import android.view.MenuItem;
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

/**
 * Shows the images saved under the velleren folder in a grid. Tapping one opens a dialog to set it
 * as wallpaper, share or post it, or delete it.
 */
public class SavedNameArts extends AppCompatActivity {
    /**
     * Created and loaded once in onCreate. onBackPressed and the toolbar navigation listener show
     * it only when isLoaded reports true, and then finish the activity from its listener.
     */
    private InterstitialAd interstitial;
    /**
     * Empty-state message, made visible in place of the grid when the folder yields no usable
     * paths.
     */
    private TextView nodtaa;
    private RecyclerView rv;
    /**
     * Raw result of listFiles on the folder. It is null when listing fails, and in that case paths
     * is never filled.
     */
    private File[] files;
    private ImageAdapter ia;
    /**
     * Absolute paths in listFiles order. The same array backs ImageAdapter, and zoomImage indexes
     * it with the grid position, so a cell and its dialog always point at the same file.
     */
    private String[] paths;

    /**
     * Opens a borderless dialog previewing paths[position] and binds its three action buttons. The
     * file is decoded once at full size into bitmap for the wallpaper and post actions, while
     * Glide loads a 500 by 500 copy only for display. position must be a valid index into paths.
     */
    private void zoomImage(final int position) {
        final Dialog dialog = new Dialog(SavedNameArts.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView1);
        final String path = paths[position];
        // decodeFile returns null for an unreadable or non-image file, such as a subfolder listed
        // alongside the images; the wallpaper handler checks for that.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        dialog.show();
        // skipMemoryCache keeps this large preview out of Glide's memory cache, while
        // DiskCacheStrategy.ALL still keeps it on disk.
        Glide.with(this)
                .load(new File(path))
                .override(500, 500)
                .placeholder(R.drawable.loading1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(imageView);

        ((ImageView) dialog.findViewById(R.id.set_wallpaper)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager.getInstance(SavedNameArts.this);
                // Without this check setBitmap would receive null whenever the decode above
                // failed.
                if (bitmap == null) {
                    Toast.makeText(SavedNameArts.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // IOException is logged and reported, and the success toast appears only when
                    // setBitmap returns normally.
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(SavedNameArts.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SavedNameArts.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                }
            }
        });

        ((ImageView) dialog.findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // Two-choice dialog. The positive button hands the file to another app, and the
                // negative button posts it to the in-app feed, running sign-in first if needed.
                builder = new AlertDialog.Builder(SavedNameArts.this, R.style.Dialog_Theme);
                builder.setTitle("Share");
                builder.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>")).setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The path must lie under a root that this provider authority is
                        // configured to share, or getUriForFile throws IllegalArgumentException.
                        Uri uri = FileProvider.getUriForFile(SavedNameArts.this, "com.alnonix.perfect.photoeditor.provider", new File(path));
                        // Html.fromHtml turns the br tag into a line break, and String.valueOf
                        // flattens the styled result to plain text for EXTRA_TEXT. The link names
                        // this app's store page through getPackageName.
                        String text = String.valueOf(Html.fromHtml(
                                "Made with this app : "
                                        + "<br>" + ("https://play.google.com/store/apps/details?id="
                                        + getPackageName())));
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/*");
                        // The read grant lets the receiving app open the content URI without any
                        // storage permission of its own.
                        share.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(share);
                    }
                }).setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The same instance serves the isSignIn check here and the storing calls
                        // in the sign-in callback below.
                        final SharedPreference_Book book = new SharedPreference_Book();
                        if (book.isSignIn(SavedNameArts.this)) {
                            // File name after the last '/'. For example, ".../velleren/art1.png"
                            // gives "art1.png". With no '/', lastIndexOf returns -1 and the whole
                            // path is used.
                            final String name = path.substring(path.lastIndexOf("/") + 1);
                            // Posts the bitmap decoded when the dialog opened, not a fresh read of
                            // the file, under the file's name.
                            new Posted.uploadonserver(SavedNameArts.this, bitmap, name).execute();
                        } else {
                            // Not signed in: the Snackbar's OK action starts sign-in instead of
                            // posting. The image is not posted on this path, so after signing in
                            // the user chooses POST again.
                            Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Not cancelable, so the wait lasts until onSignedIn or
                                    // onSignInFailed dismisses it.
                                    final ProgressDialog nDialog = new ProgressDialog(SavedNameArts.this, R.style.MyTheme1);
                                    nDialog.setMessage("Please Wait..");
                                    // Not cancelable, so the wait lasts until onSignedIn or onSignInFailed
                                    // dismisses it.
                                    nDialog.setCancelable(false);
                                    nDialog.show();
                                    // identityManager is a static field of MainAbblabbActivity, so
                                    // that activity must have set it before this call runs.
                                    MainAbblabbActivity.identityManager.signInOrSignUp(SavedNameArts.this, new SignInHandler(new SignInListener() {
                                        @Override
                                        public void onSignedIn(Activity callingActivity, IdentityProvider identityProvider) {
                                            nDialog.dismiss();
                                            IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                            // Records the sign-in locally through the same
                                            // SharedPreference_Book used for the isSignIn check
                                            // above.
                                            book.storeIsLoggedIn(getApplicationContext(),true);
                                            book.storeUserName(getApplicationContext(), identityProfile.getUserName());
                                            try {
                                                AmazonDynamoDBAsyncClient amazonDynamoDbClient = MyApp.clientManager.getAddb();
                                                // Builds a row for the Users table keyed by
                                                // user_name, with installation starting at the
                                                // number 0.
                                                PutItemRequest putItemRequest = new PutItemRequest();
                                                putItemRequest.setTableName("Users");
                                                Map<String, AttributeValue> map = new HashMap<>();
                                                map.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                                map.put("installation", new AttributeValue().withN("0"));
                                                putItemRequest.setItem(map);
                                                // The condition makes the put fail for a returning
                                                // user whose user_name row already exists, so that
                                                // row and its installation value are left as they
                                                // are. The failure reaches onError.
                                                putItemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                                AsyncHandler<PutItemRequest, PutItemResult> asyncPutItemHandler =
                                                        new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                            // Both outcomes are ignored, because the sign-in was
                                                            // already recorded locally before the request was
                                                            // sent.
                                                            @Override
                                                            public void onError(Exception exception) {
                                                            }

                                                            @Override
                                                            public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {
                                                            }
                                                        };
                                                // putItemAsync returns at once, and the wait dialog
                                                // was already dismissed at the top of onSignedIn.
                                                amazonDynamoDbClient.putItemAsync(putItemRequest, asyncPutItemHandler);
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onSignInFailed(String message) {
                                            // Nothing is stored on failure. The dialog closes and
                                            // the provider's message is shown briefly.
                                            nDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        }
                                    }));
                                }
                            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                        }
                    }
                });
                // The buttons are colored in onShow because AlertDialog.getButton returns them
                // only once the dialog has been shown.
                final AlertDialog alert = builder.create();
                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                alert.show();
                // The message view exists only after show, so the font is applied afterwards.
                // black1.otf is loaded from assets each time this dialog opens.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "black1.otf");
                TextView textView = (TextView) alert.findViewById(android.R.id.message);
                textView.setTypeface(typeface);
            }
        });

        ((ImageView) dialog.findViewById(R.id.delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // The confirmation is not cancelable, so only OK or CANCEL closes it.
                builder = new AlertDialog.Builder(SavedNameArts.this, R.style.Dialog_Theme);
                builder.setTitle("Delete");
                // The zoom dialog is captured under a second name because the click parameter
                // called dialog hides the outer variable.
                final Dialog zoomDialog = dialog;
                builder.setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        zoomDialog.dismiss();
                        // Rebuilds the path from paths[position], the same entry the dialog
                        // previewed.
                        File file = new File(paths[position]);
                        file.delete();
                        // These adapter refreshes still read the old paths array. Finishing and
                        // restarting with the same intent is what rescans the folder in onCreate
                        // and drops the deleted entry.
                        rv.getAdapter().notifyDataSetChanged();
                        rv.setAdapter(rv.getAdapter());
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                alert.show();
            }
        });
    }

    /**
     * When the interstitial from onCreate is ready, it is shown and the activity finishes once the
     * ad closes. Otherwise a fresh ad is requested and the activity finishes at once; that ad's
     * onAdLoaded shows it if it loads later.
     */
    @Override
    public void onBackPressed() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            // Finishing is tied to the ad's listener, so the activity stays open behind the ad
            // until it closes.
            interstitial.setAdListener(new AdListener() {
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
            final InterstitialAd ad = new InterstitialAd(SavedNameArts.this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
            ad.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (ad.isLoaded())
                        ad.show();
                }

                public void onAdFailedToLoad(int err) {
                }
            });
            // Runs straight after loadAd, without waiting for the new ad.
            finish();
        }
    }

    /**
     * Sets up ads, the toolbar and colors, then lists the folder and chooses between the grid and
     * the empty message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedarts);
        // Loaded here so it has a chance to be ready by the time the user leaves.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);
        // Bar colors need API 21. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and translucent
        // status cleared for setStatusBarColor to take effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);
            getWindow().setNavigationBarColor(Constant.a_color1);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        titleView.setText("My Name Art Pics");
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        // The up arrow follows the same ad-then-finish steps as onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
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
                    final InterstitialAd ad = new InterstitialAd(SavedNameArts.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setAdListener(new AdListener() {
                        public void onAdLoaded() {
                            if (ad.isLoaded())
                                ad.show();
                        }

                        public void onAdFailedToLoad(int err) {
                        }
                    });
                    finish();
                }
            }
        });

        LinearLayout layout = (LinearLayout) findViewById(R.id.ll);
        // Runs from the theme color at the bottom-right corner to fully transparent at the
        // top-left.
        int[] colors1 = {Constant.a_color, Color.parseColor("#00000000")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors1);
        // setBackground exists from API 16, and older devices fall back to setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            layout.setBackground(gd);
        } else {
            layout.setBackgroundDrawable(gd);
        }

        AdView adView = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        nodtaa = (TextView) findViewById(R.id.nodtaa);
        rv = (RecyclerView) findViewById(R.id.saved_ll);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        // Example: <external storage>/<app_name>/velleren/. The app_name string is read through the
        // cpv library's R class.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(com.github.rahatarmanahmed.cpv.R.string.app_name) + "/velleren/";

        File folder = new File(dir);
        // success stays true when the folder already exists and turns false only when mkdirs
        // fails. In that case the grid gets no adapter and nodtaa keeps whatever visibility the
        // layout gave it.
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            // listFiles returns every entry, subfolders and non-image files included, in no
            // guaranteed order. It returns null on an I/O error, so files.length throws, the empty
            // catch swallows it, and paths stays null.
            files = folder.listFiles();
            try {
                paths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    paths[i] = files[i].getAbsolutePath();
                }
            } catch (Exception e) {
            }
            try {
                // A null or empty paths array both lead to the empty state. An empty array takes
                // the else branch, and a null one throws on length and lands in the catch.
                if (paths.length > 0) {
                    ia = new ImageAdapter(SavedNameArts.this, rv, paths);
                    rv.setAdapter(ia);
                } else {
                    rv.setVisibility(View.GONE);
                    nodtaa.setVisibility(View.VISIBLE);
                }
            } catch (Exception er) {
                rv.setVisibility(View.GONE);
                nodtaa.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishes directly here, without the interstitial steps used by the toolbar listener.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each path to a grid cell with Glide and reports taps to zoomImage by layout position.
     * It holds the same array as the activity's paths field.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        private Context mContext;
        private String[] path;
        private RecyclerView recyclerView;

        public ImageAdapter(Context c, RecyclerView recyclerView1, String[] pathh) {
            mContext = c;
            recyclerView = recyclerView1;
            path = pathh;
        }

        public int getItemCount() {
            return path.length;
        }

        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // The item layout also carries a selector overlay, which this grid hides on every
            // bind.
            holder.style.setVisibility(View.GONE);
            File imgFile = new File(path[position]);
            // Glide cancels any earlier load into a recycled ImageView, so a reused cell does not
            // show the previous file.
            Glide.with(mContext).load(imgFile).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ImageView);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_style, parent, false);
            // The listener is attached once per created view, not on each bind, so it reads the
            // position at click time with getChildLayoutPosition instead of capturing it. A
            // recycled view therefore opens the file it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    zoomImage(recyclerView.getChildLayoutPosition(v));
                }
            });
            return new MyViewHolder(itemView);
        }

        /**
         * Field ImageView holds the view with id style, and field style holds the view with id
         * selector; the field names cross over the ids.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ImageView;
            public ImageView style;

            public MyViewHolder(View itemView) {
                super(itemView);
                ImageView = (ImageView) itemView.findViewById(R.id.style);
                style = (ImageView) itemView.findViewById(R.id.selector);
            }
        }
    }
}
