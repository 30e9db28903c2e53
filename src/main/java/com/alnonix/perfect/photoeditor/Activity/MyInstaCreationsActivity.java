package com.alnonix.perfect.photoeditor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Adapter.Pic_Creations_Adapter;
import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.Posted;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.SignInHandler;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.amazonaws.handlers.AsyncHandler;
import com.amazonaws.mobilehelper.auth.IdentityProvider;
import com.amazonaws.mobilehelper.auth.user.IdentityProfile;
import com.amazonaws.mobilehelper.bapunulistener;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * My Collages: the collages GalleryActivity saved in <app>/Collage/. A tap opens the saved-work
 * dialog, as in SavedCrystal: set as wallpaper, share (as a message, or to Discover once signed
 * in) and delete.
 */
public class MyInstaCreationsActivity extends AppCompatActivity {
    private ArrayList<String> paths = new ArrayList<>();
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_creations);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        interstitial.loadAd(new AdRequest.Builder().build());
        ((AdView) findViewById(R.id.adView1)).loadAd(new AdRequest.Builder().build());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Constant.a_color1);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("My Collages");
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getString(R.string.app_name) + "/Collage/");
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            paths.add(files[i].getAbsolutePath());
        }

        GridView grid = (GridView) findViewById(R.id.grid_creations);
        if (paths.isEmpty()) {
            grid.setVisibility(View.GONE);
            findViewById(R.id.nodtaa).setVisibility(View.VISIBLE);
        } else {
            grid.setAdapter(new Pic_Creations_Adapter(this, paths));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    zoomImage(paths.get(position));
                }
            });
        }
    }

    private void zoomImage(final String path) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog);
        final Bitmap bitmap = BitmapFactory.decodeFile(path);
        dialog.show();
        Glide.with(this).load(new File(path)).placeholder(R.drawable.loading1)
                .into((ImageView) dialog.findViewById(R.id.imageView1));

        dialog.findViewById(R.id.set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WallpaperManager.getInstance(MyInstaCreationsActivity.this).setBitmap(bitmap);
                    Toast.makeText(MyInstaCreationsActivity.this, "Set as Wallpaper Successfully", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MyInstaCreationsActivity.this, R.style.Dialog_Theme).setTitle("Share")
                        .setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))
                        .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String text = String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName()));
                                startActivity(new Intent(Intent.ACTION_SEND).setType("image/*")
                                        .putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
                                        .putExtra(Intent.EXTRA_TEXT, text));
                            }
                        })
                        .setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                shareToDiscover(path, bitmap);
                            }
                        }).show();
            }
        });

        dialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(MyInstaCreationsActivity.this, R.style.Dialog_Theme).setTitle("Delete")
                        .setMessage(Html.fromHtml("<font color='#000000'>Would you like to delete?</font>"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                new File(path).delete();
                                // Restarting rescans the folder.
                                Intent intent = getIntent();
                                finish();
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("CANCEL", null).show();
            }
        });
    }

    /** Posts the collage under its file name when signed in; otherwise offers the sign-in. */
    private void shareToDiscover(String path, Bitmap bitmap) {
        final SharedPreference_Book book = new SharedPreference_Book();
        if (book.isSignIn(this)) {
            new Posted.uploadonserver(this, bitmap, path.substring(path.lastIndexOf("/") + 1), true).execute();
            return;
        }
        Snackbar.make(findViewById(android.R.id.content), "Please Login First", Snackbar.LENGTH_LONG)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final ProgressDialog pb = new ProgressDialog(MyInstaCreationsActivity.this, R.style.MyTheme1);
                        pb.setMessage("Please Wait..");
                        pb.setCancelable(false);
                        pb.show();
                        MainAbblabbActivity.identityManager.signInOrSignUp(MyInstaCreationsActivity.this, new SignInHandler(new bapunulistener() {
                            @Override
                            public void hamojha(Activity activity, IdentityProvider provider) {
                                pb.dismiss();
                                IdentityProfile profile = MainAbblabbActivity.identityManager.getIdentityProfile();
                                book.storeIsLoggedIn(getApplicationContext(), true);
                                book.storeUserName(getApplicationContext(), profile.getUserName());
                                try {
                                    PutItemRequest add = new PutItemRequest();
                                    add.setTableName("Users");
                                    Map<String, AttributeValue> m = new HashMap<>();
                                    m.put("user_name", new AttributeValue().withS(profile.getUserName()));
                                    m.put("installation", new AttributeValue().withN("0"));
                                    add.setItem(m);
                                    add.setConditionExpression("attribute_not_exists(user_name)");
                                    MyApp.clientManager.getAddb().putItemAsync(add, new AsyncHandler<PutItemRequest, PutItemResult>() {
                                        @Override
                                        public void onError(Exception e) {
                                        }

                                        @Override
                                        public void onSuccess(PutItemRequest request, PutItemResult putItemResult) {
                                        }
                                    });
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void namojna(String message) {
                                pb.dismiss();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }));
                    }
                })
                .setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
    }

    @Override
    public void onBackPressed() {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
