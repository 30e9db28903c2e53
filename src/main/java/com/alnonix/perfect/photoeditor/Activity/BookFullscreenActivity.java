/*
 * Shows a list of images as a page-curl book and lets the user move page by page. The "title"
 * extra picks the mode: "Book_Show" reads images from Book/<dir_name> and loops the book's music,
 * while any other value reads the images folder and allows saving to a preview screen.
 * downloadAllAssets reduces each all_path entry to a file name, which PageProvider and loadBitmap
 * use to find the file; an entry without "/" is treated as a drawable resource name instead. The
 * gallery button runs DownloadTask to unzip the current page's archive, then a local broadcast
 * with JSON from GetRemoteData opens GalleryActivity.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Data.Book_Selected_Data;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.Data.sdcardjson.SdcardJson;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.CurlPage;
import com.alnonix.perfect.photoeditor.Utils.CurlView;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;
import com.alnonix.perfect.photoeditor.Utils.DecompressZip;
import com.alnonix.perfect.photoeditor.Utils.GetRemoteData;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;

public class BookFullscreenActivity extends AppCompatActivity{

    /**
     * From the "all_path" extra; its length is the page count and each index is one page.
     */
    private String[] all_path;
    int currentIndex,savedIndex;
    private CurlView mCurlView;

    ProgressDialog progressDialog;
    ImageView fullscreenGallery;
    MenuItem nextItem,saveItem;
    /**
     * title selects the mode; dirName is the book's folder name and is set only in Book_Show mode.
     */
    String title,dirName;

    SharedPreference_Book sharedPreference = new SharedPreference_Book();

    String ringtonePath = new String();
    /**
     * Starts as an unconfigured player so release in initMediaPlayer and onDestroy always has an
     * object, even when no music plays.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();

    ArrayList<Book_Selected_Data> selectedBookList = new ArrayList<>();
    Book_Selected_Data selectedData;
    String[] fileNames;
    /**
     * Filled index-aligned with all_path: entry i holds the last path segment of all_path[i], and
     * array_All_Path holds that name joined to imageDir.
     */
    private ArrayList<String> icon_name = new ArrayList<>();
    private ArrayList<String> array_All_Path = new ArrayList<>();
    File imageDir;

    /**
     * Loaded only in Book_Show mode; onDestroy reads it in that mode only.
     */
    private ArrayList<create_book> Shlist_Book = new ArrayList<>();

    /**
     * Created only outside Book_Show mode; every use is behind a title check for that reason.
     */
    private Handler m_handler;
    /**
     * Delay in milliseconds before check_NextorSave runs again.
     */
    private int m_interval=1;

    /**
     * Nothing is fetched here: it picks the folder by mode and takes the last "/" segment of each
     * path. For example "/sdcard/App/images/p1.jpg" gives "p1.jpg", and a bare "flower" stays
     * "flower". title, dirName and all_path must be set first.
     */
    private void downloadAllAssets() {

        String path = Environment.getExternalStorageDirectory() + File.separator
                + getResources().getString(R.string.app_name);
        if(title.equals("Book_Show")){
            imageDir = new File(path+"/Book"+"/"+dirName);
        }else {
            imageDir = new File(path + "/images");
        }
        for(int i = 0;i<all_path.length;i++){
            String[] st = all_path[i].split("/");
            icon_name.add(st[st.length-1]);
            array_All_Path.add(imageDir.getAbsolutePath()+"/"+st[st.length-1]);
        }
        // The folder is listed once here; loadBitmap scans this listing for every page it renders.
        fileNames = imageDir.list();
    }

    /**
     * Runs on DownloadTask's background thread: it empties the image folder, then unzips
     * zip/<rid>.zip into it.
     */
    private void downloadAllAssets_unzip(String rid) {

        File data,imageFiles;

        String path = Environment.getExternalStorageDirectory() + File.separator
                + getResources().getString(R.string.app_name);
            data = new File(path + "/image");
            imageFiles = new File(path + "/zip");

        // Clearing first keeps files from an earlier archive from being read with this one's JSON.
        String[] children = data.list();
        for (int i = 0; i < children.length; i++) {
            new File(data, children[i]).delete();
        }

        unzipFiles(new File(imageFiles,rid+".zip"),new File(data.toString()));
    }

    /**
     * Treats the all_path entry as a drawable name; getIdentifier returns 0 when none matches.
     * width and height are not used, so the bitmap is decoded at its full size.
     */
    private Bitmap loadBitmap2(int width, int height, int index) {
        Bitmap b = null;
        String s = all_path[index];
        int resourceId = getResources().getIdentifier(s, "drawable",getPackageName());
        try {
            b = BitmapFactory.decodeResource(getResources(),resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    protected void showProgressDialog() {
        progressDialog = new ProgressDialog(BookFullscreenActivity.this,R.style.MyTheme1);
        progressDialog.setMessage("Downloading..");
        // Not cancelable, so it stays up through the unzip until the broadcast receiver dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void unzipFiles(File zipFile,File Folder_Dir) {
        String zipname = zipFile.getPath();
        // The target folder is passed with a trailing separator appended.
        String zipdir = Folder_Dir.getPath()+File.separator;
        DecompressZip decompressZip = new DecompressZip(zipname,zipdir);
        decompressZip.unzip();
    }

    protected void dismissProgressDialog() {
        // These checks skip dismissing when the dialog is already gone or has no window; nulling
        // the field makes a second call do nothing.
        if (progressDialog != null && progressDialog.isShowing()
                && progressDialog.getWindow() != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    /**
     * Takes the rid as its only parameter. onPreExecute shows the dialog on the UI thread, and
     * doInBackground unzips. Any failure while unzipping is dropped, so the JSON step still runs
     * on whatever the image folder holds.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(String... params) {
            String rid = params[0];
            try {
                downloadAllAssets_unzip(rid);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onDownloadComplete(result);
        }

        protected void onDownloadComplete(Void result) {
            super.onPostExecute(result);

            String path =Environment.getExternalStorageDirectory() +File.separator +
                    getResources().getString(R.string.app_name)+"/image";

            // The receiver is registered before the fetch starts, so a reply sent from within
            // fetchjsonfromsdcard still finds it.
            LocalBroadcastManager.getInstance(BookFullscreenActivity.this).registerReceiver(mRemoteDataReceiver,
                    new IntentFilter("REMOTE_DATA_INTENT"));
            new GetRemoteData(BookFullscreenActivity.this,path).fetchjsonfromsdcard();

        }
    }

    /**
     * Unregisters itself first, so each gallery tap handles one reply. It closes the dialog,
     * parses the response into DataHolder, and opens GalleryActivity only when status is 1,
     * passing fields of the page's selectedData. With any other status the parse is still stored
     * but the screen stays.
     */
    private BroadcastReceiver mRemoteDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            String data = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);

            Gson gsonAll = new Gson();
            dismissProgressDialog();
            try {
                SdcardJson sdcardJson = gsonAll.fromJson(data, SdcardJson.class);
                DataHolder.setLibjson(sdcardJson);
                if(status == 1) {

                    if(!title.equals("Book_Show")){
                        // m_handler exists only outside Book_Show mode, so the menu loop is
                        // stopped only there before leaving.
                        m_handler.removeCallbacks(runnable);
                    }

                    startActivity(new Intent(BookFullscreenActivity.this,GalleryActivity.class)
                            .putExtra("image",selectedData.getImgcount())
                            .putExtra("dataName",selectedData.getDataName())
                            .putExtra("title","FullScreen")
                            .putExtra("fileName",selectedData.getIcon_name())
                            .putExtra("pos",selectedData.getPosition()));

                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            // Each size change resets view mode 1 and a 4% margin on every side.
            mCurlView.setViewMode(1);
            mCurlView.setMargins(.04f, .04f, .04f, .04f);
        }
    }

    // Updates the next/save menu items and reschedules itself on the handler.
    public void check_NextorSave() {
        // With 5 pages, index 4 (last page) or 5 hides next; any lower index shows next and hides
        // save. Save is shown only outside Book_Show mode.
        if (mCurlView.getCurrentIndex() == all_path.length - 1 || mCurlView.getCurrentIndex() == all_path.length) {
            nextItem.setVisible(false);
            if(title.equals("Book_Show")) {
                saveItem.setVisible(false);
            }else{
                saveItem.setVisible(true);
            }

        } else {
            nextItem.setVisible(true);
            saveItem.setVisible(false);
        }
        // Each run posts the next one 1 ms later, so the loop continues until removeCallbacks
        // clears the pending post. It needs m_handler, so it cannot run in Book_Show mode.
        m_handler.postDelayed(runnable, m_interval);
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            check_NextorSave();
        }
    };

    /**
     * Releases the previous player before creating one for path, so only one plays at a time;
     * looping is set, and the completion listener also restarts playback.
     */
    public void initMediaPlayer(String path) {

        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(100, 100);
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });

    }

    /**
     * The page count equals all_path.length. updatePage picks the loader by whether the entry
     * contains "/": one segment goes to loadBitmap2 as a drawable name, and a path goes to
     * loadBitmap by file name.
     */
    private class PageProvider implements CurlView.PageProvider {

        @Override
        public int getPageCount() {
            return all_path.length;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            String s = all_path[index];
            String[] st = s.split("/");

            if(!title.equals("Book_Show")){
                // Any page render outside Book_Show mode stops the menu-update loop.
                m_handler.removeCallbacks(runnable);
            }

            // The last page gets its texture with flag 1 and a half-transparent color with flag 2;
            // every other page gets its texture with flag 3.
            if (index + 1 == all_path.length) {
                page.setTexture(st.length == 1 ? loadBitmap2(width, height,
                                index) : loadBitmap(index),
                        1);
                page.setColor(Color.argb(127, 255, 127, 255), 2);
            } else {
                page.setTexture(st.length == 1 ? loadBitmap2(width, height, index) : loadBitmap(index), 3);
            }

        }
    }

    /**
     * Scans the imageDir listing for the file named icon_name[index] and decodes the first match
     * at full size; returns null when no file has that name.
     */
    public Bitmap loadBitmap(int index) {
        Bitmap bitmap = null;

        for (int j = 0; j < fileNames.length; j++) {
            File fPath = new File(imageDir,fileNames[j]);

            String vFilePath=fPath.getAbsolutePath();

            String filename_total = fPath.getName();

            if (filename_total.equals(icon_name.get(index))) {
                try {
                    bitmap = BitmapFactory.decodeFile(vFilePath);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);

        LinearLayout linearLayout=(LinearLayout) findViewById(R.id.ll);

        int[] colors = {
                Constant.a_color,
                Color.parseColor("#00000000")
        };

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        if (Build.VERSION.SDK_INT >= 16) {
            linearLayout.setBackground(gd);
        }else{
            linearLayout.setBackgroundDrawable(gd); }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);

            getWindow().setNavigationBarColor(Constant.a_color1);
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(myToolbar);
        final TextView mTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mTitle.setText("Create Photo Book");
        myToolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));


        Intent intent = getIntent();

        fullscreenGallery = (ImageView) findViewById(R.id.fullscreen__gallery);
        mCurlView = (CurlView) findViewById(R.id.curl);

        title = intent.getStringExtra("title");

        all_path = intent.getStringArrayExtra("all_path");

        // Book_Show mode loads the saved books, titles the toolbar with the folder name, hides the
        // gallery button and starts the book's music. The music path comes from
        // Data.getmCreateBook(), so Data must hold this book before the activity starts.
        if(title.equals("Book_Show")){
            Shlist_Book = sharedPreference.loadFavourites(getApplicationContext());
            dirName = intent.getStringExtra("dir_name");
            mTitle.setText(dirName);

            fullscreenGallery.setVisibility(View.GONE);

            Constant.outpath_ringtone_book = "";

            ringtonePath = Data.getmCreateBook().getOutpath_ringtone_book();

            if(ringtonePath != null && !ringtonePath.equals("")) {
                initMediaPlayer(ringtonePath);
            }
        }else{
            // Preview mode only creates the handler here; nothing in onCreate posts the runnable.
            m_handler = new Handler();
        }

        downloadAllAssets();

        selectedBookList = Data.getSelected_Book_Data();

        // A retained Integer from a previous instance sets the starting page; otherwise the book
        // opens at page 0.
        int index = 0;
        if (getLastCustomNonConfigurationInstance() != null) {
            index = (Integer) getLastCustomNonConfigurationInstance();
        }

        currentIndex = 0;
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mCurlView.setCurrentIndex(index);

        fullscreenGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    currentIndex = mCurlView.getCurrentIndex();
                    selectedData = new Book_Selected_Data();
                    // The curl page index is used as the index into the selection list; an index
                    // past its end, or a missing list, is caught and shown as a toast.
                    selectedData = selectedBookList.get(currentIndex);

                    new DownloadTask().execute(selectedData.getRid());
                }catch (Exception e){
                    Toast.makeText(BookFullscreenActivity.this, "Something Went Wrong. Please try again..",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fullscreen_home, menu);

        // Kept for toggling from the next button and check_NextorSave; they stay null until this
        // method runs.
        nextItem = menu.findItem(R.id.next);
        saveItem = menu.findItem(R.id.save);

        // Book_Show mode hides next from the start, so only curling changes pages there.
        if(title.equals("Book_Show")){
            nextItem.setVisible(false);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sets the music path on the matching in-memory book entries; the list is not passed to
        // sharedPreference afterwards in this class.
        if(title.equals("Book_Show")){
            for(int i =0;i<Shlist_Book.size();i++){
                if(dirName.equals(Shlist_Book.get(i).getName())){
                    Shlist_Book.get(i).setOutpath_ringtone_book(Constant.outpath_ringtone_book);
                }
            }

            if(ringtonePath != null && !ringtonePath.equals("")) {
                mediaPlayer.stop();
            }
        }
        // Release runs in both modes, freeing the player whether or not it was ever started.
        mediaPlayer.release();

        if(!title.equals("Book_Show")){
            m_handler.removeCallbacks(runnable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.next:
                // With 5 pages at index 3, next_index is 4, the last page: next hides, save shows
                // outside Book_Show, and the view moves to 4. At index 4, next_index 5 is not
                // below 5, so the page stays.
                int next_index =mCurlView.getCurrentIndex()+1;

                if (next_index == all_path.length - 1) {
                    nextItem.setVisible(false);
                    if(title.equals("Book_Show")) {
                        saveItem.setVisible(false);
                    }else{
                        saveItem.setVisible(true);
                    }
                }
                if(next_index < all_path.length){
                    mCurlView.setCurrentIndex(mCurlView.getCurrentIndex()+1);
                }else{
                    nextItem.setVisible(false);
                    if(title.equals("Book_Show")) {
                        saveItem.setVisible(false);
                    }else{
                        saveItem.setVisible(true);
                    }
                }
                break;

            case R.id.save:

                if(!title.equals("Book_Show")){
                    // The menu loop is stopped before the preview opens, which receives the same
                    // all_path.
                    m_handler.removeCallbacks(runnable);
                }

                startActivity(new Intent(getApplicationContext(),Activity_BookPreview.class)
                        .putExtra("all_path",all_path));
                break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music pauses and resumes with the screen only in Book_Show mode with a non-empty path;
        // the curl view always gets onPause and onResume.
        if(title.equals("Book_Show") && ringtonePath != null && !ringtonePath.equals("")) {
            mediaPlayer.pause();
        }
        mCurlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(title.equals("Book_Show")) {
            if (ringtonePath != null && !ringtonePath.equals("")){
                mediaPlayer.start();
            }
        }
        mCurlView.onResume();
    }

}
