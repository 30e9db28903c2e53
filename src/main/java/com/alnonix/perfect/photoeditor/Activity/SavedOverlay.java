/*
 * Shows the images saved in the app's Overlay folder on external storage as a two-column grid;
 * tapping a tile opens a dialog to view it, set it as wallpaper, share or post it, or delete it.
 * onCreate lists the folder into paths, and both ImageAdapter and zoomImage index that one array
 * by grid position, so tile order and array order match. Posting needs a signed-in flag from
 * SharedPreference_Book; otherwise a snackbar offers sign-in, which on success stores the login
 * and writes a row to the Users table. Leaving by back or the toolbar arrow first tries to show an
 * interstitial ad.
 */
package com.alnonix.perfect.photoeditor.Activity;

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
import android.widget.Button;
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

public class SavedOverlay extends AppCompatActivity {
    /**
     * Absolute paths of the files in the Overlay folder, in listFiles order. Filled once in
     * onCreate and indexed by grid position in both the adapter and zoomImage.
     */
    private String[] paths;
    private RecyclerView rv;
    private File[] files;
    /**
     * Empty-state view, made visible in place of the grid when there is nothing to list.
     */
    private TextView nodtaa;
    /**
     * Requested in onCreate so it may already be loaded by the time the user leaves; the back and
     * up handlers check isLoaded before showing it.
     */
    private InterstitialAd interstitial;
    private ImageAdapter ia;

    /**
     * Builds a title-less, transparent dialog for the image at position and wires its wallpaper,
     * share and delete buttons. path and bmp are captured final, so every later click in this
     * dialog acts on the file chosen when it opened.
     */
    private void zoomImage(final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView imge = (ImageView) dialog.findViewById(R.id.imageView1);
        final String path = paths[position];
        // decodeFile gives null when the file can't be decoded; the wallpaper handler checks for
        // that before calling setBitmap.
        final Bitmap bmp = BitmapFactory.decodeFile(path);
        dialog.show();
        // The preview is a 500x500 Glide load with memory caching skipped, separate from the full
        // bitmap decoded above, which is kept for wallpaper and posting.
        Glide.with(this).load(new File(path)).override(500, 500).placeholder(R.drawable.loading1).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(imge);
        ImageView set_wallpaper = (ImageView) dialog.findViewById(R.id.set_wallpaper);
        set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperManager m = WallpaperManager.getInstance(SavedOverlay.this);
                if (bmp == null) {
                    Toast.makeText(SavedOverlay.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The success toast is shown only if setBitmap returns normally. An
                    // IOException is logged and reported with a failure toast.
                    m.setBitmap(bmp);
                    Toast.makeText(SavedOverlay.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SavedOverlay.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                }
            }
        });
        ImageView share = (ImageView) dialog.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers two ways to share: the positive button sends the file to another app, and
                // the negative button posts it through the app's own upload.
                AlertDialog.Builder dialog = new AlertDialog.Builder(SavedOverlay.this, R.style.Dialog_Theme);
                dialog.setTitle("Share");
                dialog.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>")).setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The authority string must match the app's FileProvider; the content URI,
                        // together with the read-grant flag added below, lets the receiving app
                        // open the file without a raw path.
                        Uri uri = FileProvider.getUriForFile(SavedOverlay.this, "com.alnonix.perfect.photoeditor.provider", new File(path));
                        // Html.fromHtml turns the br tag into a line break, and String.valueOf
                        // flattens the styled result to plain text for EXTRA_TEXT.
                        String extraText = String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName()));
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_TEXT, extraText);
                        startActivity(share);
                    }
                }).setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The login check reads the flag that onSignedIn below stores, so after a
                        // successful sign-in the next post goes straight to the upload.
                        final SharedPreference_Book book = new SharedPreference_Book();
                        if (book.isSignIn(SavedOverlay.this)) {
                            // The upload name is the part after the last slash, e.g. a path ending
                            // in /Overlay/pic1.png gives pic1.png.
                            String imageName = path.substring(path.lastIndexOf("/") + 1);
                            new Posted.uploadonserver(SavedOverlay.this, bmp, imageName, true).execute();
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG).setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog cannot be cancelled and is dismissed only by the
                                    // onSignedIn or onSignInFailed callback below. If neither fires, the
                                    // dialog stays up.
                                    final ProgressDialog dialog = new ProgressDialog(SavedOverlay.this, R.style.MyTheme1);
                                    dialog.setMessage("Please Wait..");
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    // Uses the identity manager held statically by
                                    // MainAbblabbActivity; the listener is wrapped in
                                    // SignInHandler before being passed in.
                                    MainAbblabbActivity.identityManager.signInOrSignUp(SavedOverlay.this, new SignInHandler(new SignInListener() {
                                        @Override
                                        public void onSignedIn(Activity activity, IdentityProvider provider) {
                                            dialog.dismiss();
                                            final IdentityProfile profile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                            // Local login state and user name are stored before
                                            // the table write, so they stay set even if the write
                                            // below fails.
                                            book.storeIsLoggedIn(getApplicationContext(), true);
                                            book.storeUserName(getApplicationContext(), profile.getUserName());
                                            try {
                                                // The write is asynchronous and its handler ignores
                                                // both outcomes; any exception while building or
                                                // sending the request is caught and dropped, so
                                                // sign-in completes either way.
                                                AmazonDynamoDBAsyncClient client = MyApp.clientManager.getAddb();
                                                PutItemRequest putItemRequest = new PutItemRequest();
                                                putItemRequest.setTableName("Users");
                                                Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
                                                item.put("user_name", new AttributeValue().withS(profile.getUserName()));
                                                // The installation counter starts at 0; DynamoDB
                                                // number attributes are passed as strings.
                                                item.put("installation", new AttributeValue().withN("0"));
                                                putItemRequest.setItem(item);
                                                // Only create the user row if it doesn't exist yet
                                                putItemRequest.setConditionExpression("attribute_not_exists(user_name)");
                                                AsyncHandler<PutItemRequest, PutItemResult> result = new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                    @Override
                                                    public void onSuccess(PutItemRequest request, PutItemResult bytes) {
                                                    }

                                                    @Override
                                                    public void onError(Exception exception) {
                                                    }
                                                };
                                                client.putItemAsync(putItemRequest, result);
                                            } catch (Exception ex) {

                                            }
                                        }

                                        @Override
                                        public void onSignInFailed(String it) {
                                            dialog.dismiss();
                                            // Shows the failure text given by the callback as a
                                            // short toast.
                                            Toast.makeText(getApplicationContext(), it, Toast.LENGTH_SHORT).show();

                                        }


                                    }));
                                }
                            }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                        }
                    }
                });
                final AlertDialog alertDialog = dialog.create();
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Button colours are set in onShow because getButton returns the buttons only once
                // the dialog has been shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positive.setTextColor(Color.parseColor("#000000"));

                        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negative.setTextColor(Color.parseColor("#000000"));
                    }
                });
                alertDialog.show();
                // The message TextView can be looked up only after show(), which is why the asset
                // font is applied here and not on the builder.
                Typeface typeface =
                        Typeface.createFromAsset(getAssets(),
                                "black1.otf");
                TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
                textView.setTypeface(typeface);
            }
        });
        ImageView deletebtn = (ImageView) dialog.findViewById(R.id.delete);
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps a handle on the zoom dialog, because the Builder declared next reuses the
                // name dialog and hides the outer variable inside this method.
                final Dialog zoomDialog = dialog;
                AlertDialog.Builder dialog = new AlertDialog.Builder(SavedOverlay.this, R.style.Dialog_Theme);
                dialog.setTitle("Delete");
                // setCancelable(false) means the confirm dialog closes only through OK or CANCEL.
                dialog.setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both dialogs are dismissed before finish() so neither is left attached
                        // to the activity being closed.
                        zoomDialog.dismiss();
                        File toDelete = new File(paths[position]);
                        // The boolean result of delete is not checked; the restart below runs
                        // whether or not the file was removed.
                        toDelete.delete();
                        rv.getAdapter().notifyDataSetChanged();
                        rv.setAdapter(rv.getAdapter());
                        // Restart the activity to reload the file list
                        Intent restartIntent = getIntent();
                        finish();
                        startActivity(restartIntent);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alertDialog = dialog.create();
                alertDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positive.setTextColor(Color.parseColor("#000000"));
                        Button negative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negative.setTextColor(Color.parseColor("#000000"));
                    }
                });
                alertDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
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
            final InterstitialAd ad = new InterstitialAd(this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            ad.loadAd(adRequest1);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {

                }
            });
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedarts);
        // Loading starts here so the ad has the whole visit to become ready for the exit handlers.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
        // setStatusBarColor and setNavigationBarColor exist from Lollipop; the status bar colour
        // only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucent status
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);
            getWindow().setNavigationBarColor(Constant.a_color1);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar_title.setText("My Overlay Pics");
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        // The up arrow repeats the back-button logic: show the ready interstitial and finish when
        // it closes, or request a new one and finish at once.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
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
                    final InterstitialAd ad = new InterstitialAd(SavedOverlay.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest adRequest1 = new AdRequest.Builder().build();
                    ad.loadAd(adRequest1);
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {

                        }
                    });
                    finish();
                }
            }
        });
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        // The gradient runs from Constant.a_color at the bottom-right to fully transparent at the
        // top-left.
        int[] colors = {Constant.a_color, Color.parseColor("#00000000")};
        GradientDrawable gd = new GradientDrawable(
                GradientDrawable.Orientation.BR_TL, colors);
        // setBackground exists from Jelly Bean; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ll.setBackground(gd);
        } else {
            ll.setBackgroundDrawable(gd);
        }

        AdView adView;
        adView = (AdView) findViewById(R.id.adView1);
        AdRequest adrequest = new AdRequest.Builder().build();
        adView.loadAd(adrequest);
        nodtaa = (TextView) findViewById(R.id.nodtaa);
        rv = (RecyclerView) findViewById(R.id.saved_ll);
        rv.setHasFixedSize(true);
        // Two tiles per row; each tile opens zoomImage for its own position.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(layoutManager);

        boolean success = true;
        // The folder is <external storage>/<app_name>/Overlay/. If it can't be made, the list and
        // empty-state views are left as inflated.
        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/Overlay/");
        if (!direct.exists())
            success = direct.mkdirs();
        if (success) {
            // File.listFiles gives no set order, so the grid follows whatever order the file
            // system returns.
            files = direct.listFiles();
            // If listFiles returns null, reading files.length throws, the catch drops it and paths
            // stays null; the next block then throws on paths.length and its catch shows the empty
            // state.
            try {
                paths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    paths[i] = files[i].getAbsolutePath();
                }
            } catch (Exception e) {

            }
            try {
                // An existing but empty folder takes the else branch: the grid is hidden and
                // nodtaa is shown.
                if (paths.length > 0) {
                    ia = new ImageAdapter(this, rv, paths);
                    rv.setAdapter(ia);
                } else {
                    rv.setVisibility(View.GONE);
                    nodtaa.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                rv.setVisibility(View.GONE);
                nodtaa.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes directly without trying to show an ad; the call still falls
        // through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each saved path to a grid tile. Taps are resolved at click time through the
     * RecyclerView, so a recycled tile view opens whichever item it currently shows.
     */
    private class ImageAdapter extends
            RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
        private Context mContext;
        private RecyclerView recyclerView;
        /**
         * The same array as the activity's paths, so a position from this adapter indexes paths
         * directly in zoomImage.
         */
        private String[] path;

        public ImageAdapter(Context c, RecyclerView recyclerView, String[] path) {
            mContext = c;
            this.recyclerView = recyclerView;
            this.path = path;
        }

        @Override
        public int getItemCount() {
            // The item count comes from the array, which is fixed after onCreate; deletion
            // refreshes the grid by restarting the activity.
            return path.length;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * The field named ImageView holds the view with id style, while style holds the view with
         * id selector.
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


        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The selector overlay is hidden on every tile because the grid has no selection
            // state.
            holder.style.setVisibility(View.GONE);
            final File file = new File(path[position]);
            // Glide loads the file scaled to the tile and caches both the original and the resized
            // versions on disk.
            Glide.with(mContext).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.ImageView);
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the grid's layout params apply
            // to the tile.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_style, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getChildLayoutPosition returns the tapped view's current position in the
                    // layout, which is the index into paths that zoomImage expects.
                    zoomImage(recyclerView.getChildLayoutPosition(v));
                }
            });
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }
    }


}
