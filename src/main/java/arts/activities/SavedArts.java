/*
 * Shows the image files saved in an "arts" folder on external storage as a two-column grid, and
 * opens any tapped image in a dialog with three actions: set it as wallpaper, share it, or delete
 * it. onCreate lists the folder into the paths array, which is shared by index between the adapter
 * and zoomImage. Sharing either sends the file through an ACTION_SEND intent or, once signed in,
 * posts it through Posted.uploadonserver; otherwise it offers sign-in, which also stores the login
 * locally and writes a user row to DynamoDB. Leaving the screen by back press or toolbar
 * navigation tries to show an interstitial ad before finishing.
 */
package arts.activities;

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

public class SavedArts extends AppCompatActivity
{
    private ImageAdapter ia;
    /**
     * Loaded once in onCreate so that it is likely ready by the time the user leaves; shown by
     * onBackPressed and by the toolbar navigation listener.
     */
    private InterstitialAd interstitial;
    private RecyclerView rv;
    /**
     * Raw folder listing from onCreate; File.listFiles returns null when the folder cannot be
     * read, in which case paths is never filled.
     */
    private File[] files;
    /**
     * Absolute paths in listing order. The adapter receives this same array, so a grid position is
     * directly an index into it, and zoomImage and the delete handler rely on that.
     */
    private String[] paths;
    /**
     * Shown in place of the grid when the folder has no files or the listing throws.
     */
    private TextView nodtaa;
    /**
     * Builds a title-less dialog with a transparent window for the image at index i of paths. The
     * full-size bitmap is decoded once here and is captured by the wallpaper and post handlers.
     * Glide separately loads a smaller preview into the dialog's image view.
     */
    private void zoomImage(final int i) {
        final Dialog dialog = new Dialog(SavedArts.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView iv = (ImageView) dialog.findViewById(R.id.imageView1);
        final String s = paths[i];
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, so the wallpaper
        // handler checks for null before using it.
        final Bitmap bitmap = BitmapFactory.decodeFile(s);
        dialog.show();
        // override(500, 500) caps the decoded preview size, and skipMemoryCache keeps this preview
        // out of Glide's memory cache while it still uses the disk cache.
        Glide.with(SavedArts.this).load(new File(s)).override(500, 500).placeholder(R.drawable.loading1).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(iv);
        ImageView set_wallpaper = (ImageView) dialog.findViewById(R.id.set_wallpaper);
        set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(SavedArts.this);
                if (bitmap == null) {
                    Toast.makeText(SavedArts.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // setBitmap can throw IOException, which is caught below and reported with the
                    // same failure toast as a null bitmap.
                    wallpaperManager.setBitmap(bitmap);
                    Toast.makeText(SavedArts.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SavedArts.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                }
            }
        });
        ImageView share = (ImageView) dialog.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-way choice: the positive button shares the file to other apps, and the
                // negative button posts it through Posted.uploadonserver.
                AlertDialog.Builder alert = new AlertDialog.Builder(SavedArts.this,R.style.Dialog_Theme);
                alert.setTitle("Share");
                alert.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))
                        .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The authority string must match a FileProvider declared in the
                                // app manifest, or getUriForFile throws. The resulting content URI
                                // lets other apps read the file without a raw path.
                                Uri uri = FileProvider.getUriForFile(SavedArts.this, "com.alnonix.perfect.photoeditor.provider", new File(s));
                                // Html.fromHtml turns the <br> into a line break, and
                                // getPackageName builds this app's own store listing address for
                                // the caption.
                                String location =  String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id="+ getPackageName()));
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("image/*");
                                // The read-grant flag gives the receiving app temporary read
                                // access to the content URI. Without it, that app could not open
                                // the image.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, location);
                                startActivity(shareIntent);
                            }
                        })
                        .setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                final SharedPreference_Book book = new SharedPreference_Book();
                                // Sign-in state comes from SharedPreference_Book and is written by
                                // the onSignedIn handler below, so after one successful sign-in
                                // later posts take this branch directly.
                                if(book.isSignIn(SavedArts.this)) {
                                    // Posts under the bare file name. For example,
                                    // "/storage/x/arts/a.png" gives "a.png"; with no slash,
                                    // lastIndexOf returns -1 and the whole string is used.
                                    final String nop = s.substring(s.lastIndexOf("/") + 1);
                                    new Posted.uploadonserver(SavedArts.this,bitmap,nop).execute();
                                }
                                else
                                {
                                    // The Snackbar is attached to the activity's content view, and
                                    // its OK action starts the sign-in flow.
                                    Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                                            .setAction("OK", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // A non-cancelable progress dialog blocks the screen
                                                    // during sign-in. Both sign-in callbacks dismiss it.
                                                    final ProgressDialog progressDialog = new ProgressDialog(SavedArts.this, R.style.MyTheme1);
                                                    progressDialog.setMessage("Please Wait..");
                                                    progressDialog.setCancelable(false);
                                                    progressDialog.show();
                                                    // Uses the static identityManager held by
                                                    // MainAbblabbActivity; the result arrives through
                                                    // the SignInListener wrapped in SignInHandler.
                                                    MainAbblabbActivity.identityManager.signInOrSignUp(SavedArts.this, new SignInHandler(new SignInListener() {
                                                        @Override
                                                        public void onSignedIn(Activity ac, IdentityProvider identityProvider) {
                                                            progressDialog.dismiss();
                                                            IdentityProfile identityProfile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                                            // Marks the user as logged in and stores the user
                                                            // name, so the isSignIn check above passes on the
                                                            // next post attempt.
                                                            book.storeIsLoggedIn(getApplicationContext(), true);
                                                            book.storeUserName(getApplicationContext(), identityProfile.getUserName());
                                                            try {
                                                                final AmazonDynamoDBAsyncClient addb = MyApp.clientManager.getAddb();
                                                                final PutItemRequest request = new PutItemRequest();
                                                                // Writes a row to the "Users" table with user_name
                                                                // and an installation count of 0.
                                                                request.setTableName("Users");
                                                                final Map<String, AttributeValue> attributes = new HashMap<>();
                                                                attributes.put("user_name", new AttributeValue().withS(identityProfile.getUserName()));
                                                                attributes.put("installation", new AttributeValue().withN("0"));
                                                                request.setItem(attributes);
                                                                // The condition makes the write create-only. If a
                                                                // row with this user_name already exists, DynamoDB
                                                                // rejects the put with a conditional check failure
                                                                // instead of resetting installation to 0. That
                                                                // rejection reaches onError below.
                                                                request.setConditionExpression("attribute_not_exists(user_name)");
                                                                // The write is asynchronous, and both callbacks are
                                                                // empty, so its outcome does not change the UI or
                                                                // block the sign-in flow.
                                                                addb.putItemAsync(request, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                                    @Override
                                                                    public void onError(Exception e) {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {

                                                                    }
                                                                });
                                                            } catch (final Exception exc) {
                                                            }
                                                        }

                                                        @Override
                                                        public void onSignInFailed(String msg) {
                                                            progressDialog.dismiss();
                                                            // Shows the provider's failure message; the user
                                                            // stays signed out, so the post is not attempted.
                                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                                        }
                                                    }));
                                                }
                                            })
                                            .setActionTextColor(getResources().getColor(R.color.colorAccent))
                                            .show();
                                }
                            }
                        });
                final AlertDialog dialog = alert.create();
                // Sizes the dialog window to its content instead of the theme's default width.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Button colors are set in onShow because AlertDialog.getButton returns the
                // buttons only once the dialog has been shown.
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                dialog.show();
                // The message TextView is looked up after show(), because AlertDialog builds its
                // content views only when it is shown. The typeface is read from an asset font
                // file.
                Typeface tf = Typeface.createFromAsset(getAssets(), "black1.otf");
                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setTypeface(tf);
            }
        });
        ImageView delete = (ImageView) dialog.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SavedArts.this,R.style.Dialog_Theme);
                alert.setTitle("Delete");
                // The positive-button callback's own parameter is named dialog and hides the outer
                // zoom dialog, so this alias is what lets that callback close the zoom dialog too.
                final Dialog zoomDialog = dialog;
                alert.setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                zoomDialog.dismiss();
                                // Deletes the file at the same index that opened this dialog.
                                File file = new File(paths[i]);
                                file.delete();
                                rv.getAdapter().notifyDataSetChanged();
                                rv.setAdapter(rv.getAdapter());
                                // Restarting the activity with its own intent makes onCreate list
                                // the folder again. The adapter still holds the old paths array,
                                // which includes the deleted file, so notifying it alone would
                                // leave that entry in the grid.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                // Styled the same way as the share dialog: content-sized window and black button
                // text once shown.
                final AlertDialog dialog = alert.create();
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                dialog.show();

            }
        });
    }
    /**
     * If the interstitial loaded in onCreate is ready, it is shown and the activity finishes when
     * the ad closes. Otherwise a fresh ad is requested and the activity finishes at once; the new
     * ad shows itself from onAdLoaded whenever it arrives. super.onBackPressed is never called, so
     * finish() is the only way out here.
     */
    @Override
    public void onBackPressed() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // finish() is reached only through this listener, so the activity stays open
                    // until the ad closes.
                    super.onAdClosed();
                    finish();
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    finish();
                }
            });
        } else {
            final InterstitialAd ad = new InterstitialAd(this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest req = new AdRequest.Builder().build();
            ad.loadAd(req);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
                @Override
                public void onAdLoaded() {
                    // Checks isLoaded again before show, since this callback can arrive after the
                    // activity has already finished.
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }
            });
            // Finishes without waiting for the fallback ad to load.
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedarts);
        // Loading starts here so the ad has the whole visit to become ready before an exit tries
        // to show it.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // setStatusBarColor and setNavigationBarColor exist from API 21. The translucent flag must
        // be cleared, and the bar-background flag added, for the status bar color to take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);
            getWindow().setNavigationBarColor(Constant.a_color1);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView bar_title=(TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        bar_title.setText("My Artworks");
        // The toolbar uses Constant.a_color, while the system bars above use Constant.a_color1.
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "black1.otf");
        bar_title.setTypeface(custom_font);
        // Navigation clicks repeat the onBackPressed ad-then-finish logic, using SavedArts.this as
        // the context because this code runs inside a listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            finish();
                        }
                    });
                } else {
                        final InterstitialAd ad = new InterstitialAd(SavedArts.this);
                        ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                        AdRequest req = new AdRequest.Builder().build();
                        ad.loadAd(req);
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
                        finish();
                    }
            }
        });
        LinearLayout linearLayout=(LinearLayout)findViewById(R.id.ll);
        // The gradient runs from Constant.a_color at the bottom-right to fully transparent
        // ("#00000000") at the top-left.
        int[] colors = {Constant.a_color, Color.parseColor("#00000000")};
        GradientDrawable gd_ll=new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        // setBackground exists from API 16, and older versions fall back to setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            linearLayout.setBackground(gd_ll);
        } else {
            linearLayout.setBackgroundDrawable(gd_ll);
        }
        AdView adView1;
        adView1=(AdView)findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        // Banner ad for this screen, loaded independently of the interstitial.
        adView1.loadAd(adRequest1);
        nodtaa=(TextView)findViewById(R.id.nodtaa);
        rv = (RecyclerView) findViewById(R.id.saved_ll);
        // Fixed size lets RecyclerView skip relayout of the grid itself when items change.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new GridLayoutManager(this,2));
        // The folder is external storage root + "/" + the app_name string + "/arts/". The string
        // is read through the R class of the com.github.rahatarmanahmed.cpv package.
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(com.github.rahatarmanahmed.cpv.R.string.app_name)+"/arts/");
        // Uses the folder if it exists, otherwise tries mkdirs. If both fail, nothing is listed
        // and the grid is left with no adapter.
        boolean isDirectoryCreated = myDir.exists();
        if(!isDirectoryCreated) {
            isDirectoryCreated = myDir.mkdirs();
        }
        // Only list saved arts when the folder exists or could be created
        if(isDirectoryCreated) {
            // If listFiles returns null, files.length throws inside this try and paths stays null.
            // The next try then fails on paths.length and its catch shows the empty-state message.
            files = myDir.listFiles();
            try {
                paths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    paths[i] = files[i].getAbsolutePath();
                }
            }catch (Exception e){}
            try
            {
                // An empty folder gives a zero-length array, which hides the grid and shows nodtaa
                // instead of attaching an empty adapter.
                if(paths.length>0) {
                    ia = new SavedArts.ImageAdapter(SavedArts.this, rv, paths);
                    rv.setAdapter(ia);
                }
                else {
                    rv.setVisibility(View.GONE);
                    nodtaa.setVisibility(View.VISIBLE);
                }
            }catch (Exception e)
            {
                rv.setVisibility(View.GONE);
                nodtaa.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Binds each path in the array to a grid cell and sends taps on a cell to zoomImage with that
     * cell's position.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        private String[] path;
        private Context mContext;
        private RecyclerView recyclerView;
        public ImageAdapter(Context context,RecyclerView rv,String[] paths) {
            mContext=context;
            recyclerView=rv;
            path=paths;
        }

        @Override
        public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_style, parent, false);
            // The click listener is attached once per created view and reads the position at click
            // time. A recycled view therefore opens whichever item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i=recyclerView.getChildLayoutPosition(v);
                    zoomImage(i);
                }
            });
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ImageAdapter.MyViewHolder holder, int position)
        {
            // The selector overlay in each cell is always hidden on this screen.
            holder.style.setVisibility(View.GONE);
            File imgFile = new  File(path[position]);
            // Glide decodes the file off the main thread and caches it on disk, so scrolling back
            // to a cell avoids decoding it again.
            Glide.with(mContext).load(imgFile).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ImageView);
        }

        @Override
        public int getItemCount() {
            // One cell per path; this is 0 only if an empty array is passed, which onCreate
            // avoids.
            return path.length;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The field named ImageView holds the view with id style, where the image is drawn. The
         * field named style holds the view with id selector, which onBindViewHolder hides.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView ImageView,style;
            public MyViewHolder(View view)
            {
                super(view);
                ImageView = (ImageView) view.findViewById(R.id.style);
                style = (ImageView) view.findViewById(R.id.selector);
            }
        }
    }
    /**
     * The home item finishes the activity directly with no interstitial, and every item is still
     * passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
