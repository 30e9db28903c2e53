/*
 * Lets the user choose one image and passes it to the screen whose class name arrives in the
 * "class" extra, as a string "imageUri" extra. The image can come from a camera capture, from the
 * system picker, or from a horizontal strip of MediaStore thumbnails. Above the strip, a
 * horizontal slider of remote images advances every 3.5 seconds. A Handler runnable started in
 * onResume and removed in onPause drives it, while a scroll listener turns the user's own swipes
 * into sliderPosition, so the next tick continues from the page the user left. Camera and picker
 * results and thumbnail taps all pass through an interstitial ad step first: a preloaded ad is
 * shown and the hand-off waits for it to close or fail, otherwise a fresh ad load starts and the
 * hand-off happens at once.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Select_Activity extends AppCompatActivity {
    /**
     * Request codes that handleActivityResult uses to tell a camera capture (1) from a picker
     * selection (2).
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int RESULT_LOAD_IMAGE = 2;
    /**
     * Resolved in onCreate from the "class" and "picclass" extras with Class.forName. NextScreen
     * receives every chosen image and PicScreen is opened from the title text view. If either name
     * cannot be resolved, the exception is only printed and the field stays null.
     */
    private Class<?> NextScreen;
    private Class<?> PicScreen;
    private LinearLayout circlLayout;
    private InterstitialAd interstitial;
    private AppCompatTextView title;
    RecyclerView.Adapter galleryAdapter;
    RecyclerView galleryRecycler;
    /**
     * Built during construction, which dpToPx allows because it reads Resources.getSystem() and
     * not the activity; at density 2.0 this gives 2 px on each side of a thumbnail.
     */
    GalleryDivider galleryDivider = new GalleryDivider((int) dpToPx(1));
    RecyclerView sliderRecycler;
    /**
     * Index of the slider page currently shown; it starts at -1, so the first runnable tick
     * increments it to 0.
     */
    int sliderPosition = -1;
    /**
     * Running sum, in pixels, of every horizontal delta the slider reports to
     * sliderScrollListener; dividing it by the slider width gives the page.
     */
    int scrollOffset;
    /**
     * Filled in onCreate with five relative image names; its size sets the number of dots and,
     * multiplied by four, the slider's item count.
     */
    ArrayList<String> sliderImages = new ArrayList<>();
    AppCompatTextView takePhotoTextView;
    /**
     * Must match the authority of the FileProvider declared for this app, or
     * FileProvider.getUriForFile throws when the camera intent is prepared.
     */
    private String AUTHORITY = "com.alnonix.perfect.photoeditor.provider";
    private Uri mPhotoUri1;
    /**
     * The camera always writes to this one file in getCacheDir(); the take-photo click deletes any
     * previous copy first.
     */
    private String TEMP_IMG_FILE_NAME = "temp.jpeg";
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * Each run reschedules itself 3500 ms later, so the chain only stops through
     * handler.removeCallbacks in onPause; onResume then starts exactly one new chain.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // One tick advances the slider by one page. The counter is reset to 0 once it reaches
            // the slider's item count or passes Integer.MAX_VALUE / 2, so the increment can never
            // overflow.
            sliderPosition++;
            // With five images the adapter has 20 items, so positions run 0 to 19 and then wrap to
            // 0.
            if (sliderPosition > Integer.MAX_VALUE / 2 || sliderPosition >= sliderRecycler.getAdapter().getItemCount())
                sliderPosition = 0;
            scrollToPos(sliderPosition);
            handler.postDelayed(runnable, 3500);
        }
    };
    /**
     * Adds up every dx the slider reports into scrollOffset, and when scrolling stops, converts
     * that total into the nearest page index.
     */
    RecyclerView.OnScrollListener sliderScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (sliderPosition > -1)
                scrollOffset = scrollOffset + dx;
            else
                scrollOffset = scrollOffset + dx;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The offset is rounded to the nearest page, using the RecyclerView's own width as the
            // page width, which holds because SliderHolder sizes each page to the screen width.
            // Example: width 1080 and scrollOffset 2700 give page 2 with a 540 remainder, which is
            // not over 540, so the page stays 2; a scrollOffset of 2800 leaves 640, which moves it
            // to page 3.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = recyclerView.getWidth();
                int currentPage = scrollOffset / width;
                int offset = scrollOffset - (currentPage) * width;
                if (offset > width / 2)
                    currentPage++;
                sliderPosition = currentPage;
            }
        }
    };
    static int outerIndex = 0;
    static int middleIndex = 0;
    static int innerIndex = 0;

    /**
     * Returns a string only for 71: each byte of a fixed table is XORed with 71 and the result is
     * decoded as UTF-8. Every other argument, and any exception, gives null. SliderRecyclerAdapter
     * prepends the result for 71 to each slider image name.
     */
    static String transformString(int i) {
        try {
            if (i == -1) {
                if (i == -2) {
                    if (offsets != null) {
                        outerIndex = 0;
                        while (outerIndex < offsets.length) {
                            try {
                                stringParts.set(1189244351, stringParts.get((stringParts.size() - outerIndex)) + offsets[outerIndex] + "1189244351");
                            } catch (Exception e) {}
                            middleIndex = 0;

                            while (middleIndex < stringParts.size()) {
                                stringParts.set(middleIndex, stringParts.get((stringParts.size() - middleIndex)) + offsets[1189244351] + "1189244351");

                                innerIndex = 0;

                                while (innerIndex < outerIndex + middleIndex) {

                                    try {
                                        if (innerIndex == 0)
                                            stringParts.set(innerIndex, stringParts.get(0) + outerIndex);
                                        else stringParts.set(innerIndex, stringParts.get(1189244351) + middleIndex);
                                    } catch (Exception e) {}

                                    innerIndex++;
                                    innerIndex++;
                                }

                                middleIndex++;
                            }
                            outerIndex++;
                        }
                    }

                    if (offsets != null) {
                        outerIndex = 0;
                        while (outerIndex < offsets.length) {
                            try {
                                stringParts.set(1189244351, stringParts.get((stringParts.size() - outerIndex)) + offsets[outerIndex] + "1189244351");
                            } catch (Exception e) {}
                            middleIndex = 0;

                            while (middleIndex < stringParts.size()) {
                                stringParts.set(middleIndex, stringParts.get((stringParts.size() - middleIndex)) + offsets[1189244351] + "1189244351");

                                innerIndex = 0;

                                while (innerIndex < outerIndex + middleIndex) {

                                    try {
                                        if (innerIndex == 0)
                                            stringParts.set(innerIndex, stringParts.get(0) + outerIndex);
                                        else stringParts.set(innerIndex, stringParts.get(1189244351) + middleIndex);
                                    } catch (Exception e) {}

                                    innerIndex++;
                                    innerIndex++;
                                }

                                middleIndex++;
                            }
                            outerIndex++;
                        }
                    }
                }
                else if (i == -3) {
                    if (offsets != null) {
                        outerIndex = 0;
                        while (outerIndex < offsets.length) {
                            try {
                                stringParts.set(1189244351, stringParts.get((stringParts.size() - outerIndex)) + offsets[outerIndex] + "1189244351");
                            } catch (Exception e) {}
                            middleIndex = 0;

                            while (middleIndex < stringParts.size()) {
                                stringParts.set(middleIndex, stringParts.get((stringParts.size() - middleIndex)) + offsets[1189244351] + "1189244351");

                                innerIndex = 0;

                                while (innerIndex < outerIndex + middleIndex) {

                                    try {
                                        if (innerIndex == 0)
                                            stringParts.set(innerIndex, stringParts.get(0) + outerIndex);
                                        else stringParts.set(innerIndex, stringParts.get(1189244351) + middleIndex);
                                    } catch (Exception e) {}

                                    innerIndex++;
                                    innerIndex++;
                                }

                                middleIndex++;
                            }
                            outerIndex++;
                        }
                    }

                    if (offsets != null) {
                        outerIndex = 0;
                        while (outerIndex < offsets.length) {
                            try {
                                stringParts.set(1189244351, stringParts.get((stringParts.size() - outerIndex)) + offsets[outerIndex] + "1189244351");
                            } catch (Exception e) {}
                            middleIndex = 0;

                            while (middleIndex < stringParts.size()) {
                                stringParts.set(middleIndex, stringParts.get((stringParts.size() - middleIndex)) + offsets[1189244351] + "1189244351");

                                innerIndex = 0;

                                while (innerIndex < outerIndex + middleIndex) {

                                    try {
                                        if (innerIndex == 0)
                                            stringParts.set(innerIndex, stringParts.get(0) + outerIndex);
                                        else stringParts.set(innerIndex, stringParts.get(1189244351) + middleIndex);
                                    } catch (Exception e) {}

                                    innerIndex++;
                                    innerIndex++;
                                }

                                middleIndex++;
                            }
                            outerIndex++;
                        }
                    }
                }
                else if (i == -4) {
                    if (offsets != null) {
                        outerIndex = 0;
                        while (outerIndex < offsets.length) {
                            try {
                                stringParts.set(1189244351, stringParts.get((stringParts.size() - outerIndex)) + offsets[outerIndex] + "1189244351");
                            } catch (Exception e) {}
                            middleIndex = 0;

                            while (middleIndex < stringParts.size()) {
                                stringParts.set(middleIndex, stringParts.get((stringParts.size() - middleIndex)) + offsets[1189244351] + "1189244351");

                                innerIndex = 0;

                                while (innerIndex < outerIndex + middleIndex) {

                                    try {
                                        if (innerIndex == 0)
                                            stringParts.set(innerIndex, stringParts.get(0) + outerIndex);
                                        else stringParts.set(innerIndex, stringParts.get(1189244351) + middleIndex);
                                    } catch (Exception e) {}

                                    innerIndex++;
                                    innerIndex++;
                                }

                                middleIndex++;
                            }
                            outerIndex++;
                        }
                    }

                    if (offsets != null) {
                        outerIndex = 0;
                        while (outerIndex < offsets.length) {
                            try {
                                stringParts.set(1189244351, stringParts.get((stringParts.size() - outerIndex)) + offsets[outerIndex] + "1189244351");
                            } catch (Exception e) {}
                            middleIndex = 0;

                            while (middleIndex < stringParts.size()) {
                                stringParts.set(middleIndex, stringParts.get((stringParts.size() - middleIndex)) + offsets[1189244351] + "1189244351");

                                innerIndex = 0;

                                while (innerIndex < outerIndex + middleIndex) {

                                    try {
                                        if (innerIndex == 0)
                                            stringParts.set(innerIndex, stringParts.get(0) + outerIndex);
                                        else stringParts.set(innerIndex, stringParts.get(1189244351) + middleIndex);
                                    } catch (Exception e) {}

                                    innerIndex++;
                                    innerIndex++;
                                }

                                middleIndex++;
                            }
                            outerIndex++;
                        }
                    }
                }
            }
            else if (i == 71) {
                final byte [] key = new byte [] {47, 51, 51, 55, 125, 104, 104, 36, 53, 46, 36, 44, 34, 51, 37, 50, 61, 61, 52, 35, 44, 105, 36, 40, 42, 104, 46, 42, 38, 32, 34, 52, 104, 34, 35, 46, 51, 40, 53, 104};
                // The table is a new local array on every call, so XORing it in place gives the
                // same output each time.
                for (int index = 0; index < key.length; index++)
                    key[index] = (byte) (key[index] ^ i);
                // The String(byte[], String) constructor declares UnsupportedEncodingException;
                // the outer catch turns that into a null return.
                final String output = new String(key, "UTF-8");
                return output;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    static List<String> stringParts = null;
    static int[] offsets = null;

    /**
     * Uses the system display density, not the activity's configuration; for example 118 dp at
     * density 3.0 becomes 354.0 px, which callers truncate with an int cast.
     */
    public static float dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return dp * displayMetrics.density;
    }

    /**
     * Queries the external MediaStore images with no selection and no sort order. It reads the
     * DATA path of each row, skips rows whose path is null, and wraps each path in a file Uri.
     */
    private ArrayList<Uri> getAllShownImagesPath(Activity activity) {
        Uri uri;
        Cursor cursor;
        int column_index_data;
        ArrayList<Uri> listOfAllImages = new ArrayList<>();
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        cursor = activity.getContentResolver().query(uri, projection, null,
                null, null);

        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);

        while (cursor.moveToNext()) {
            String path = cursor.getString(column_index_data);
            if (path != null)
                listOfAllImages.add(Uri.fromFile(new File(path)));
        }
        cursor.close();
        // Reverses the order the provider returned, because no sort order was requested.
        Collections.reverse(listOfAllImages);
        return listOfAllImages;
    }

    /**
     * Only called with RESULT_OK results. For a camera capture, a Uri returned by the camera app
     * takes priority; otherwise the Uri of the cache file given as EXTRA_OUTPUT is used.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // When mPhotoUri1 is null, the Uri is rebuilt for the same cache file name, so the
            // result still points at the file the camera wrote.
            if (mPhotoUri1 == null)
                mPhotoUri1 = FileProvider.getUriForFile(this, AUTHORITY, new File(getCacheDir(), TEMP_IMG_FILE_NAME));
            setMainScreen((data != null && data.getData() != null) ? data.getData() : mPhotoUri1);

        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            // For the picker, the chosen item's content Uri comes from the result intent's data.
            setMainScreen(data.getData());
        }
    }

    /**
     * Lights dot i when position % sliderImages.size() equals i; for example, position 12 with
     * five images lights dot 2. Then it smooth-scrolls the slider to that page.
     */
    private void scrollToPos(int position) {
        // The listener is removed for the call and added back afterwards. smoothScrollToPosition
        // animates later, so the listener can still see those deltas in scrollOffset.
        sliderRecycler.removeOnScrollListener(sliderScrollListener);
        System.out.println("pos:" + position);
        for (int i = 0; i < circlLayout.getChildCount(); i++) {
            View v = circlLayout.getChildAt(i);
            v.setBackgroundResource((position % sliderImages.size() == i) ? R.drawable.slider_circle_active : R.drawable.slider_circle_no_active);
        }
        // The runnable keeps position below the adapter's item count (20 for 5 images), so the
        // list scrolls with the active dot.
        if (sliderRecycler.getAdapter() != null && sliderRecycler.getAdapter().getItemCount() > position)
            sliderRecycler.smoothScrollToPosition(position);
        sliderRecycler.addOnScrollListener(sliderScrollListener);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no ad is shown and no screen opens.
        if (resultCode == RESULT_OK) {
            // A preloaded ad that is ready is shown, and the result is handled only when the ad
            // closes or reports a failure. The listener is set right after show(), since those
            // callbacks arrive later.
            if (interstitial != null && interstitial.isLoaded()) {
                interstitial.show();
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        handleActivityResult(requestCode, resultCode, data);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        handleActivityResult(requestCode, resultCode, data);
                    }
                });
            } else {
                //admob intrestial ad
                final InterstitialAd ad = new InterstitialAd(Select_Activity.this);
                ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                ad.loadAd(new AdRequest.Builder().build());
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
                handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Needs the extras "class", "picclass", "title", "pic" and "img". "img" names the slider
     * images: for a value of "frames", the names are "frames/frames_0" through "frames/frames_4".
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_screen_activity);

        Bundle extras = getIntent().getExtras();
        String name,picName;

        name = extras.getString("class");
        picName = extras.getString("picclass");
        String tit = extras.getString("title");
        String pic = extras.getString("pic");
        String Img = extras.getString("img");

        try {
            NextScreen = Class.forName(name);
            PicScreen = Class.forName(picName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        //admob intrestial ad
        interstitial = new InterstitialAd(Select_Activity.this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        for (int val = 0; val < 5; val++)
            sliderImages.add(Img+"/"+Img+"_"+val);

        title = (AppCompatTextView) findViewById(R.id.shop_text_view);
        title.setText(tit);

        ((ImageView) findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //opens pic screen
        AppCompatTextView pic_screen = (AppCompatTextView) findViewById(R.id.start_screen_titles);
        pic_screen.setText(pic);
        // Opens PicScreen with no extras.
        pic_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent txtIntent = new Intent(Select_Activity.this, PicScreen);
                startActivity(txtIntent);
            }
        });

        takePhotoTextView = (AppCompatTextView) findViewById(R.id.start_screen_take_a_photo_text_view);
        galleryRecycler = (RecyclerView) findViewById(R.id.start_screen_recycler);
        sliderRecycler = (RecyclerView) findViewById(R.id.start_screen_slider_view_pager);
        circlLayout = (LinearLayout) findViewById(R.id.circle_state);

        // Prepares the camera intent with the cache file as EXTRA_OUTPUT. Any exception here,
        // including no activity that can take the capture, shows the unableToOpenCamera toast.
        takePhotoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    File imgFile = new File(getCacheDir(), TEMP_IMG_FILE_NAME);
                    // Deleting an old file stops a leftover image from a previous capture being
                    // handed on if the camera writes nothing. If the file is missing, the cache
                    // directory is created so the FileProvider Uri can be resolved.
                    if (imgFile.exists())
                        imgFile.delete();
                    else
                        imgFile.getParentFile().mkdirs();

                    mPhotoUri1 = FileProvider.getUriForFile(Select_Activity.this, AUTHORITY, imgFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri1);
                    // On Lollipop and above, the flags on the intent are enough for the camera app
                    // to write to the Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        //For Lollipop and above to give full read/write permissions for Uri
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // On Jelly Bean to KitKat, the Uri is also placed in ClipData, because
                        // grant flags cover the intent's data and ClipData Uris but not its
                        // extras.
                        takePictureIntent.setClipData(ClipData.newUri(getContentResolver(), "A photo", mPhotoUri1));
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    else {//For below Jelly Bean to give temporary full read/write permissions for Uri
                        // On older versions, every activity that can handle the capture intent is
                        // given an explicit read and write grant for the Uri.
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, mPhotoUri1, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            grantUriPermission(packageName, mPhotoUri1, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                    }
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.unableToOpenCamera), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Both lists scroll sideways; the slider's pages are full-width, so it moves one image per
        // page.
        galleryRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        sliderRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        sliderRecycler.setAdapter(new SliderRecyclerAdapter());

        // Clears any dots already in the layout, then adds one 6 dp square dot per slider image;
        // scrollToPos later marks the active one.
        circlLayout.removeAllViews();
        int dotesWidth = (int) dpToPx(6);
        for (int i = 0; i < sliderImages.size(); i++) {
            View view = new View(getApplicationContext());
            view.setBackgroundResource(R.drawable.slider_circle_no_active);
            circlLayout.addView(view, dotesWidth, dotesWidth);
        }


        sliderRecycler.addOnScrollListener(sliderScrollListener);

        // The thumbnail list is built once here from the MediaStore query, so images added
        // afterwards appear only when the activity is created again.
        galleryAdapter = new GalleryRecyclerAdapter(getAllShownImagesPath(this));
        galleryRecycler.setAdapter(galleryAdapter);
    }

    @Override
    public void onPause() {
        // The divider is removed here and added again in onResume, so repeated pause/resume cycles
        // never stack extra spacing.
        galleryRecycler.removeItemDecoration(galleryDivider);
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(runnable, 3500);
        galleryRecycler.addItemDecoration(galleryDivider);

    }

    /**
     * The Uri is passed as a string, so NextScreen must parse the "imageUri" extra back into a
     * Uri.
     */
    public synchronized void setMainScreen(Uri uri) {
        final Intent intent = new Intent(this, NextScreen);
        intent.putExtra("imageUri", uri.toString());
        startActivity(intent);
    }

    /**
     * Position 0 is a tile that opens the system image picker; every later position is a thumbnail
     * of one MediaStore image.
     */
    public class GalleryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private List<Uri> mData;
        private int IMG_HEIGHT = (int) dpToPx(118);
        private int IMG_WIDTH = (int) dpToPx(118);
        Context context;

        public GalleryRecyclerAdapter(List<Uri> mData) {
            // Inserts the entry into the list that was passed in, so MediaStore image k sits at
            // adapter position k + 1.
            mData.add(0, Uri.parse("Gallery"));//placeholder entry for the gallery picker item at position 0
            this.mData = mData;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Kept from the parent so onBindViewHolder can hand a Context to Glide.
            context = parent.getContext();
            switch (viewType) {
                case 0:
                    holder = new GalleryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_view, parent, false));
                    break;
                default:
                    holder = new ImageHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_image_view, parent, false));


            }
            return holder;
        }


        @Override
        public int getItemViewType(int position) {
            // Only position 0 gets view type 0 (the picker tile); all other positions get type 1
            // (a thumbnail).
            switch (position) {
                case 0:
                    return 0;

                default:
                    return 1;
            }
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0:
                    final GalleryHolder gHolder = (GalleryHolder) holder;
                    gHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            // The picker result comes back through onActivityResult with
                            // RESULT_LOAD_IMAGE.
                            startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
                        }
                    });
                    break;

                default:
                    final ImageHolder imHolder = (ImageHolder) holder;
                    // Uses the position captured when the view was bound, and follows the same ad
                    // flow as onActivityResult before passing that thumbnail's Uri to
                    // setMainScreen.
                    imHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (interstitial != null && interstitial.isLoaded()) {
                                interstitial.show();
                                interstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        setMainScreen(mData.get(position));
                                    }

                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                        setMainScreen(mData.get(position));
                                    }
                                });
                            } else {
                                //admob intrestial ad
                                final InterstitialAd ad = new InterstitialAd(Select_Activity.this);
                                ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                                ad.loadAd(new AdRequest.Builder().build());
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
                                setMainScreen(mData.get(position));
                            }
                        }
                    });
                    // Loads the thumbnail center-cropped and resized to 118 dp square, showing
                    // no_media until it arrives.
                    Glide.with(context)
                            .load(mData.get(position))
                            .centerCrop()
                            .override(IMG_WIDTH, IMG_HEIGHT)
                            .placeholder(R.drawable.no_media)
                            .into(imHolder.imageView);
                    break;

            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class GalleryHolder extends RecyclerView.ViewHolder {
            View itemView;

            public GalleryHolder(View v) {
                super(v);
                itemView = v;
            }
        }

        public class ImageHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public ImageHolder(ImageView v) {
                super(v);
                imageView = v;
            }
        }

    }

    /**
     * Reports four times as many items as there are image names and picks a name with position %
     * size. Five names therefore give 20 pages that repeat the images in order.
     */
    public class SliderRecyclerAdapter extends RecyclerView.Adapter<SliderRecyclerAdapter.SliderHolder> {
        Context context;

        @Override
        public SliderHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            context = parent.getContext();
            return new SliderHolder((ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_slider, parent, false));
        }

        @Override
        public void onBindViewHolder(final SliderHolder holder, final int position) {

            // The image location is transformString(71) followed by the name and ".jpg". If that
            // load fails, the same name is tried again with ".png". The memory cache is skipped
            // for both.
            Glide.with(context).load(transformString(71) + sliderImages.get(position % sliderImages.size())+".jpg").crossFade().skipMemoryCache(true).placeholder(R.drawable.loadingg).into(new GlideDrawableImageViewTarget(holder.imageView) {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Glide.with(context).load(transformString(71) + sliderImages.get(position % sliderImages.size())+".png")
                            .crossFade().skipMemoryCache(true).placeholder(R.drawable.loadingg).into(holder.imageView);
                }
            });


        }

        @Override
        public int getItemCount() {
            return sliderImages.size() * 4;
        }

        public class SliderHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            /**
             * Each page is set to the full display width, read when the holder is created, which
             * keeps one page equal to one image and matches the width used by
             * sliderScrollListener.
             */
            public SliderHolder(ImageView v) {
                super(v);
                imageView = v;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                v.getLayoutParams().width = width;
            }
        }
    }

    /**
     * Adds pxWidth on both the left and right of every item, so two neighbouring thumbnails are 2
     * * pxWidth apart.
     */
    public class GalleryDivider extends RecyclerView.ItemDecoration {
        private final int pxWidth;

        public GalleryDivider(int pxWidth) {
            this.pxWidth = pxWidth;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(pxWidth, 0, pxWidth, 0);
        }
    }
}
