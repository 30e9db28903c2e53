/*
 * Lets the user name a photo book and attach music, then builds the book on disk and in shared
 * preferences. onCreate themes the screen, loads the banner and an interstitial, and takes the
 * current image selection from Data. Next runs checkFavourite, which rejects a name already saved
 * and otherwise fills createBook and calls copyImageOfBook. copyImageOfBook copies the matching
 * images into the book's folder, saves createBook and opens the book list. onResume picks up a
 * music path left in Constant.outpath_ringtone_book, which onCreate clears first, and shows it in
 * txtBookMusic, whose text becomes the book's music path.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Data.Book_Selected_Data;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import studio.alnonix.util.FileUtils2;

public class Activity_BookTitle extends AppCompatActivity {

    Button btnNextPage,btnMusic;
    EditText editTextBookTitle;
    TextView txtBookMusic;

    /**
     * Used both to read the saved books for the duplicate check and to add the new book.
     */
    SharedPreference_Book sharedPreference = new SharedPreference_Book();
    /**
     * Replaced in onCreate by the list from Data.getSelected_Book_Data(); this empty list only
     * holds until then.
     */
    ArrayList<Book_Selected_Data> selectedBookData = new ArrayList<>();
    /**
     * Filled in two steps before being saved: name and selection in checkFavourite, then paths and
     * music in copyImageOfBook.
     */
    create_book createBook = new create_book();

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream; neither stream is closed
     * here, so the caller owns closing.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            // Only the first read bytes of the buffer are written, since a read can return fewer
            // than 1024.
            out.write(buffer, 0, read);
        }
    }

    /**
     * Builds <external storage>/<app_name>/Book/<st>, refills it from the images folder, then
     * saves the book and opens the book list. st is used as a folder name exactly as typed; a
     * title with a ".." segment, whose folder could lie outside Book, is refused.
     */
    private void copyImageOfBook(String st){
        String path = Environment.getExternalStorageDirectory() + File.separator
                + getResources().getString(R.string.app_name);

        File book = new File(path+"/Book");
        File book_name = new File(book+"/"+st);
        File file = new File(path + "/images");

        // Whole segments are compared, so "a/../x" splits to [a, .., x] and is refused, while
        // "a..b" stays one segment and is accepted.
        if (Arrays.asList(st.split("/")).contains("..")) {
            Toast.makeText(this, "Please Set Book Name", Toast.LENGTH_LONG).show();
            return;
        }

        // The mkdirs result is not checked; if a folder cannot be made, the FileOutputStream below
        // throws and that image is skipped through the catch.
        if (!book.exists()) {
            // Create the folder.
            book.mkdirs();
        }
        if (!book_name.exists()) {
            // Create the folder.
            book_name.mkdirs();
        } else {
            // Emptying an existing folder of the same name makes it hold only this selection's
            // images.
            String[] children = book_name.list();
            for (int i = 0; i < children.length; i++) {
                new File(book_name, children[i]).delete();
            }
        }

        String[] allfiles = file.list();
        // File.list returns null when the images folder is missing or unreadable; the empty array
        // lets the book still be saved with no copied images.
        if (allfiles == null) {
            allfiles = new String[0];
        }
        // For each selected entry the images folder is scanned for a file whose name equals its
        // icon name; the break stops the scan after the first match, copied or failed. Entries
        // with no match are skipped without a message.
        for(Book_Selected_Data data : selectedBookData){
            for (int i = 0; i < allfiles.length; i++) {
                File fPath = new File(file, allfiles[i]);

                String filename_total = fPath.getName();

                if(filename_total.equals(data.getIcon_name())) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {
                        in = new FileInputStream(new File(file, allfiles[i]));
                        // The copy keeps the source file name, which is what
                        // BookFullscreenActivity matches against when it reads Book/<dir_name> in
                        // Book_Show mode.
                        out = new FileOutputStream(book_name + "/" + filename_total);

                        copyFile(in, out);
                        out.flush();
                        in.close();
                        out.close();
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    } finally {
                        // The finally covers the failure path, where the close calls above were
                        // not reached.
                        FileUtils2.closeStream(in);
                        FileUtils2.closeStream(out);
                    }
                }
            }
        }

        // The book keeps the path list from Data's current book, while the image files themselves
        // now sit in the book's folder.
        createBook.setAll_path(Data.getmCreateBook().getAll_path());

        // Whatever txtBookMusic shows is stored, which onResume sets from the chosen music path.
        createBook.setOutpath_ringtone_book(txtBookMusic.getText().toString());
        sharedPreference.addFavourite(this, createBook);
        startActivity(new Intent(getApplicationContext(), Books_ShowActivity.class));
        // finish removes this screen, so going back from the book list does not return to it.
        finish();
        Toast.makeText(this, "Book Created", Toast.LENGTH_LONG).show();
    }

    /**
     * Compares name against every saved book's name and toasts if it is taken; otherwise the book
     * is built and copied. A NullPointerException anywhere in the try falls back to building the
     * book under name without the duplicate check, and any other exception ends the call with no
     * message.
     */
    public void checkFavourite(Context context, String name) {
        try {
            List<create_book> favorites = sharedPreference.loadFavourites(context);
            if (favorites == null)
                favorites = new ArrayList<create_book>();

            Boolean nameTaken = false;
            for (int i = 0; i < favorites.size(); i++) {
                // The match is exact and case-sensitive, so "Trip" and "trip" count as different
                // books.
                if (name.equals(favorites.get(i).getName())){
                    nameTaken = true;
                    break;
                }else {
                    nameTaken = false;
                }
            }

            if (nameTaken) {
                Toast.makeText(getApplicationContext(), name + " is already there. Please set other name", Toast.LENGTH_LONG).show();
            } else {
                createBook.setName(editTextBookTitle.getText().toString());
                createBook.setSelected_book_data(selectedBookData);
                copyImageOfBook(editTextBookTitle.getText().toString());
            }
        } catch (NullPointerException e) {
            createBook.setName(name);
            createBook.setSelected_book_data(selectedBookData);
            copyImageOfBook(name);
        } catch (Exception e) {
        }
    }

    /**
     * Loaded in onCreate so it is ready to show when the user backs out.
     */
    private InterstitialAd interstitial;

    @Override
    public void onBackPressed() {
        // With a loaded ad, leaving is deferred until the ad closes. Otherwise a new ad is
        // requested and the screen is left at once; that ad is shown later from onAdLoaded if it
        // loads.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Activity_BookTitle.super.onBackPressed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Activity_BookTitle.super.onBackPressed();
                }
            });
        } else {
            final InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_title_music);

        LinearLayout linearLayout=(LinearLayout) findViewById(R.id.ll);

        int[] colors = {
                Constant.a_color,
                Color.parseColor("#00000000")
        };

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
        // setBackground exists from API 16; older devices take the older setBackgroundDrawable.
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
        TextView mTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        mTitle.setText("Create Photo Book");
        myToolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));
        mTitle.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));


        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        interstitial = new InterstitialAd(Activity_BookTitle.this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);

        btnNextPage = (Button) findViewById(R.id.btn_next_page2);
        btnMusic = (Button) findViewById(R.id.btn_Music);
        editTextBookTitle = (EditText) findViewById(R.id.editText_Book_Title);
        txtBookMusic = (TextView) findViewById(R.id.txt_Book_Music);

        // The previous screen must have stored the selection in Data; every copy and the saved
        // book use this list.
        selectedBookData = Data.getSelected_Book_Data();

        // Clearing here makes onResume react only to music picked after this screen opened.
        Constant.outpath_ringtone_book = "";

        btnMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),MusicSelectActivity.class));
            }
        });

        btnNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only an empty title is refused; a title of spaces passes.
                if(editTextBookTitle.getText().toString().equals("")){
                    Toast.makeText(getApplicationContext(),"Please Set Book Name",Toast.LENGTH_LONG).show();
                }else {
                    checkFavourite(getApplicationContext(), editTextBookTitle.getText().toString());
                }

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu; the toolbar's home arrow still reaches
        // onOptionsItemSelected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Calling super here goes straight back, bypassing this class's interstitial handling.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(!Constant.outpath_ringtone_book.equals("")){
            txtBookMusic.setVisibility(View.VISIBLE);
            btnMusic.setText("Change Music");
            txtBookMusic.setText(Constant.outpath_ringtone_book);
            // Clearing consumes the value, so it is applied once and the next screen that reads it
            // finds it empty.
            Constant.outpath_ringtone_book="";
        }
    }

}
