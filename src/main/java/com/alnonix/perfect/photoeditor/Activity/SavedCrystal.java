/*
 * Shows every file in a folder on external storage as a two-column image grid, and opens a dialog
 * on tap that can set the image as wallpaper, share it, post it or delete it. onCreate loads the
 * ads, styles the toolbar and lists the folder into paths, which the adapter and zoomImage both
 * index by grid position. The share dialog's post action first checks a stored sign-in flag and
 * can sign the user in and record them in a DynamoDB table. Back and the toolbar's up arrow show
 * an interstitial ad before the screen finishes.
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
import android.util.Log;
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

public class SavedCrystal extends AppCompatActivity{
    /**
     * The grid; the delete handler reaches its adapter through this field.
     */
    private RecyclerView rv;
    /**
     * Raw result of listFiles in onCreate, in whatever order the file system returns; null if
     * listing failed.
     */
    private File[] files;
    /**
     * Absolute paths at the same index as files; grid positions index into this array, and it
     * stays null if files was null.
     */
    private String paths[];
    private ImageAdapter ia;
    /**
     * Empty-folder message, made visible whenever no adapter is attached.
     */
    private TextView nodtaa;
    /**
     * Loaded in onCreate so it is likely ready by the time the user presses back or up.
     */
    private InterstitialAd interstitial;

    /**
     * Binds one path per cell through Glide and sends cell taps to zoomImage with the tapped
     * cell's position.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {

        private Context mContext;
        private RecyclerView recyclerView;
        /**
         * Holds the activity's paths array itself, so positions here and in zoomImage refer to the
         * same entries.
         */
        private String path[];

        public ImageAdapter(Context c, RecyclerView recyclerView, String path[]) {

            mContext = c;
            this.recyclerView = recyclerView;

            this.path = path;
        }

        @Override
        public int getItemCount() {
            // onCreate attaches this adapter only when the array has at least one entry, so the
            // count is never zero while it is shown.
            return path.length;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int i) {
            // The selector overlay in the shared item layout is always hidden in this grid.
            holder.style.setVisibility(View.GONE);
            File file=new File(path[i]);
            // Glide decodes the file off the main thread; DiskCacheStrategy.ALL caches both the
            // source and the resized result.
            Glide.with(mContext)
                    .load(file)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ImageView);

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            View view = layoutInflater.inflate(R.layout.list_item_style, parent, false);
            // The position is looked up when the cell is tapped, not when it is created, so a
            // recycled view reports the entry it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = recyclerView.getChildLayoutPosition(view);
                    zoomImage(position);
                }
            });
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView ImageView;
            public ImageView style;

            public MyViewHolder(View itemView) {
                super(itemView);

                // The image is loaded into the view with id style, and the field named style holds
                // the view with id selector.
                ImageView = (ImageView) itemView.findViewById(R.id.style);
                style = (ImageView) itemView.findViewById(R.id.selector);
            }
        }
    }

    /**
     * Builds a borderless dialog for paths[position] with a preview and wallpaper, share and
     * delete actions. The bitmap is decoded once here at full size and shared by the wallpaper and
     * post actions.
     */
    private void zoomImage(int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        ImageView image = (ImageView) dialog.findViewById(R.id.imageView1);

        final String path = paths[position];
        // decodeFile returns null if the file cannot be decoded; the wallpaper action checks for
        // that, and the post action passes the value on as it is.
        final Bitmap bitmap = BitmapFactory.decodeFile(path);

        // The dialog is shown before Glide starts, so the loading placeholder is visible while the
        // preview decodes.
        dialog.show();
        // override(500,500) caps the preview's decode size, and skipMemoryCache keeps the preview
        // out of the memory cache while the disk cache is still used.
        Glide.with(this)
                .load(new File(path))
                .override(500,500)
                .placeholder(R.drawable.loading1)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .into(image);

        ImageView set=(ImageView)dialog.findViewById(R.id.set_wallpaper);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the system wallpaper with the bitmap decoded when the dialog opened,
                // not with a fresh read of the file.
                WallpaperManager myWallpaperManager=WallpaperManager.getInstance(SavedCrystal.this);
                if (bitmap == null) {
                    Toast.makeText(SavedCrystal.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                    return;
                }
                try
                {
                    // setBitmap can throw IOException. In that case a stack trace is printed
                    // and a failure toast appears.
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(SavedCrystal.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(SavedCrystal.this, "Could not set wallpaper", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView share=(ImageView)dialog.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The positive button sends the file to another app; the negative button posts it,
                // and only for a user who is signed in.
                AlertDialog.Builder nn=new AlertDialog.Builder(SavedCrystal.this,R.style.Dialog_Theme);
                nn.setTitle("Share");
                nn.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))           .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // FileProvider turns the file into a content URI. The authority must match
                        // the provider declared in the manifest, and the read-grant flag added
                        // below lets the receiving app open it.
                        Uri uri = FileProvider.getUriForFile(SavedCrystal.this, "com.alnonix.perfect.photoeditor.provider", new File(path));
                        String settext=String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id="+SavedCrystal.this.getPackageName()));
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_TEXT,settext);
                        startActivity(share);
                    }
                }).setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Sign-in state is read from SharedPreference_Book. When it is false, only
                        // the snackbar is shown, and after a successful sign-in the image is still
                        // not posted: the user must choose this action again.
                        final SharedPreference_Book book=new SharedPreference_Book();
                        boolean isloged=book.isSignIn(SavedCrystal.this);
                        if(isloged==false)
                        {
                            Snackbar snackbar = Snackbar
                                    .make(findViewById(android.R.id.content),"Please Login First", Snackbar.LENGTH_LONG)
                                    .setAction("OK", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The progress dialog cannot be cancelled, so it stays
                                            // up until one of the two sign-in callbacks dismisses
                                            // it.
                                            final ProgressDialog pb=new ProgressDialog(SavedCrystal.this,R.style.MyTheme1);
                                            pb.setMessage("Please Wait..");
                                            pb.setCancelable(false);
                                            pb.show();
                                            MainAbblabbActivity.identityManager.signInOrSignUp(SavedCrystal.this, new SignInHandler(new SignInListener() {
                                                @Override
                                                public void onSignedIn(Activity activity, IdentityProvider provider) {
                                                    pb.dismiss();
                                                    final IdentityProfile profile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                                    // The flag and user name are stored before the table
                                                    // write, so the next tap on the post action takes
                                                    // the upload branch even if that write fails.
                                                    book.storeIsLoggedIn(getApplicationContext(),true);
                                                    Log.e("mojj_user",""+profile.getUserName());
                                                    book.storeUserName(getApplicationContext(),profile.getUserName());
                                                    try {
                                                        final AmazonDynamoDBAsyncClient addb= MyApp.clientManager.getAddb();
                                                        // Writes a row to the Users table keyed by user
                                                        // name, with installation starting at 0; DynamoDB
                                                        // takes numbers as strings, hence withN("0").
                                                        final PutItemRequest add=new PutItemRequest();
                                                        add.setTableName("Users");
                                                        final Map<String,AttributeValue> m=new HashMap<>();
                                                        m.put("user_name",new AttributeValue().withS(profile.getUserName()));
                                                        m.put("installation",new AttributeValue().withN("0"));
                                                        add.setItem(m);
                                                        // The condition lets the put succeed only when no
                                                        // row with this user_name exists, so a returning
                                                        // user's row and installation count are not
                                                        // overwritten; in that case the condition fails and
                                                        // onError runs, which does nothing.
                                                        add.setConditionExpression("attribute_not_exists(user_name)");
                                                        addb.putItemAsync(add, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                                            @Override
                                                            public void onError(Exception e) {

                                                            }

                                                            @Override
                                                            public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {

                                                            }
                                                        });
                                                    }catch (Exception e){}
                                                }

                                                @Override
                                                public void onSignInFailed(String message) {
                                                    pb.dismiss();
                                                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                                                }
                                            }));
                                        }
                                    });

                            snackbar.setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                        }
                        else
                        {
                            // Keeps only the file name, e.g. "/storage/App/crystals/a.png" gives
                            // "a.png". With no slash, lastIndexOf returns -1 and the start index
                            // becomes 0, keeping the whole string.
                            String pathh=path.substring(path.lastIndexOf("/")+1);
                            // Hands the bitmap decoded when the dialog opened, the file name and
                            // true to Posted.uploadonserver and starts it.
                            new Posted.uploadonserver(SavedCrystal.this,bitmap,pathh,true).execute();
                        }

                    }
                });
                AlertDialog nnn = nn.create();
                // The window size is set before show so that the dialog wraps its content.
                nnn.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                // Dialog buttons exist only once the dialog is shown, so they are coloured in the
                // show listener.
                nnn.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        nnn.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        nnn.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });

                nnn.show();

                // The font is loaded from assets on every tap. The message view is looked up after
                // show() because it does not exist before then.
                Typeface custom_font = Typeface.createFromAsset(SavedCrystal.this.getAssets(),  "black1.otf");
                TextView textView = (TextView) nnn.findViewById(android.R.id.message);
                textView.setTypeface(custom_font);
            }

        });

        ImageView delete=(ImageView)dialog.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder nn=new AlertDialog.Builder(SavedCrystal.this,R.style.Dialog_Theme);
                nn.setTitle("Delete");
                // Not cancelable, so only OK or CANCEL closes the confirmation.
                nn.setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        dialog.dismiss();
                        // Deletes the file at the same position that opened the preview; the
                        // boolean result of delete() is not checked.
                        File file = new File(paths[position]);
                        file.delete();
                        rv.getAdapter().notifyDataSetChanged();
                        rv.setAdapter(rv.getAdapter());
                        // paths still contains the deleted entry, so the activity restarts with
                        // its own intent to run onCreate again and re-list the folder.
                        Intent intent=getIntent();
                        finish();
                        startActivity(intent);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog nnn = nn.create();
                nnn.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                nnn.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        nnn.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        nnn.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                    }
                });
                nnn.show();




            }

        });
    }

    /**
     * Replaces the default back handling without calling super. A loaded interstitial is shown and
     * the screen finishes when the ad closes. Otherwise a new ad is requested, shown once it
     * loads, and finish() runs at once without waiting for it.
     */
    @Override
    public void onBackPressed(){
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
        }
        else
        {
            final InterstitialAd ad = new InterstitialAd(SavedCrystal.this);
            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            ad.loadAd(new AdRequest.Builder().build());

            ad.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                public void onAdLoaded() {
                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }});
            finish();
        }
    }

    /** The folder this screen lists: <external storage>/<app_name>/crystals/. */
    protected File savedFolder() {
        // Built by string concatenation, e.g. an app name of "X" gives "<root>/X/crystals/".
        // onCreate creates the folder if it is missing.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+getString(R.string.app_name)+"/crystals/");
    }

    /**
     * Set as the toolbar title text in onCreate; protected so a subclass can supply another title.
     */
    protected String screenTitle() {
        return "My Crystal Pics";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savedarts);

        // Loaded early so that onBackPressed and the up arrow can usually show it without waiting.
        interstitial = new InterstitialAd(SavedCrystal.this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest2);

        // Status and navigation bar colours exist from API 21. The translucent flag is cleared and
        // the system-bar-background flag added, because setStatusBarColor has no effect without
        // them.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);
            this.getWindow().setNavigationBarColor(Constant.a_color1);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        // The visible title is this custom TextView inside the toolbar, which gets screenTitle()
        // and the bundled font.
        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        textView.setText(screenTitle());

        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        Typeface custom_font2 = Typeface.createFromAsset(SavedCrystal.this.getAssets(), "black1.otf");
        textView.setTypeface(custom_font2);

        // The up arrow repeats the onBackPressed ad flow, so leaving by either route behaves the
        // same.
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
                }
                else
                {
                    final InterstitialAd ad = new InterstitialAd(SavedCrystal.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    ad.loadAd(new AdRequest.Builder().build());

                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                        }

                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }});
                    finish();
                }
            }
        });
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        // A gradient from Constant.a_color to fully transparent, drawn from bottom-right to
        // top-left behind the layout.
        int[] colors = {Constant.a_color,Color.parseColor("#00000000")};

        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BR_TL,colors);

        // setBackground exists from API 16 (JELLY_BEAN); older versions use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            ll.setBackground(gradientDrawable);
        }
        else
        {
            ll.setBackgroundDrawable(gradientDrawable);

        }

        // Banner ad in the layout, loaded once with a default request.
        final AdView mAdView2 = (AdView) findViewById(R.id.adView1);
        AdRequest adRequest3 = new AdRequest.Builder().build();

        mAdView2.loadAd(adRequest3);
        
        nodtaa=(TextView)findViewById(R.id.nodtaa);
        rv=(RecyclerView)findViewById(R.id.saved_ll);
        // The grid's size does not depend on its content, which lets RecyclerView skip relayout
        // when items change.
        rv.setHasFixedSize(true);
        // Two columns; each cell comes from list_item_style.
        rv.setLayoutManager(new GridLayoutManager(this,2));

        // If the folder neither exists nor can be made, no adapter is set and the empty message
        // stays as the layout has it.
        File file=savedFolder();
        // List the folder only if it exists or could be created
        if(file.exists() || file.mkdirs())
        {
            // Every entry in the folder is listed, subfolders and non-image files included, and
            // Glide is asked to load each one. listFiles returns null on an I/O error.
            files=file.listFiles();

            // If files is null, reading its length throws NullPointerException, which is caught,
            // and paths keeps its previous value (null on a first launch).
            try {
                paths = new String[files.length];
                for (int i = 0; i < files.length; i++) {
                    paths[i] = files[i].getAbsolutePath();
                }
            }
            catch(Exception e)
            {}


            // Three files give an adapter with three cells. An empty folder takes the else branch.
            // A null paths throws on length and lands in the catch; both of the last two cases
            // hide the grid and show the message.
            try {
                if (paths.length > 0) {
                    ia = new ImageAdapter(this, rv, paths);
                    rv.setAdapter(ia);
                } else {
                    rv.setVisibility(View.GONE);
                    nodtaa.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception e)
            {
                rv.setVisibility(View.GONE);
                nodtaa.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The home item finishes directly, with no interstitial, unlike the toolbar's navigation
     * listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
