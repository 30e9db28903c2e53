/*
 * Lists the user's saved books in a two-column grid and opens the chosen one full screen, with
 * interstitial ads on the way out. onCreate preloads one interstitial into the shared field, then
 * styles the screen (gradient background, bar colours, toolbar font and title) and loads a banner
 * ad. It then reads the saved books from SharedPreference_Book and either attaches an
 * Adapter_Instabook or shows the empty-state text. A tap stores the chosen book in Data's static
 * setters and passes its page paths to BookFullscreenActivity as an array extra. Both the system
 * back key and the toolbar arrow run the same exit logic against the preloaded interstitial, while
 * the options home item goes back to MainAbblabbActivity.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Adapter.Adapter_Instabook;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.create_book;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.SharedPreference_Book;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Books_ShowActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Adapter_Instabook adapter;
    /**
     * Only used in onCreate, where its loadFavourites result replaces the empty list that books
     * starts with.
     */
    SharedPreference_Book preference = new SharedPreference_Book();

    ArrayList<create_book> books = new ArrayList<>();

    /**
     * Written by the item click handler; it holds the tapped book's page paths just before they
     * are copied into allPaths.
     */
    ArrayList<String> paths;

    TextView emptyText;
    /**
     * Created and loaded in onCreate; the exit paths show it only once isLoaded() reports true.
     */
    private InterstitialAd interstitial;

    @Override
    public void onBackPressed() {
        // When the preloaded ad is ready it is shown, and the listener set right after decides
        // when the screen finishes. Closing the ad or a reported load failure calls finish(), so
        // until then the activity stays under the ad.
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

        }else {
            // Without a ready ad, a fresh one is requested and the activity finishes at once
            // without waiting. The new ad's onAdLoaded shows it later, after this screen has
            // already closed, and a failed load is ignored.
            final InterstitialAd ad = new InterstitialAd(Books_ShowActivity.this);

            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest request4 = new AdRequest.Builder().build();
            ad.loadAd(request4);
            ad.setAdListener(new AdListener() {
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
            Books_ShowActivity.this.finish();
        }
    }

    /**
     * Filled on each item tap with one slot per path and sent as the "all_path" extra.
     */
    String allPaths[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book__show);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest request4 = new AdRequest.Builder().build();
        // The load starts here so the ad may be ready by the time the user leaves through back or
        // the toolbar arrow.
        interstitial.loadAd(request4);

        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        // Two-stop gradient running from bottom-right to top-left, from the theme colour
        // Constant.a_color to fully transparent black.
        int[] col = {Constant.a_color, Color.parseColor("#00000000")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, col);

        // View.setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            rl.setBackground(gd);
        } else {
            rl.setBackgroundDrawable(gd);
        }
        // Colouring the status and navigation bars needs API 21. The translucent-status flag must
        // be cleared and the draw-system-bar-backgrounds flag set, or setStatusBarColor has no
        // visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Constant.a_color1);
            getWindow().setNavigationBarColor(Constant.a_color1);
        }

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        final TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // getSupportActionBar() is non-null here only because setSupportActionBar was just called
        // with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title goes on the custom TextView inside the toolbar layout, which then gets the
        // asset font below.
        textView.setText("My Books");
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        // The font file must exist under assets with this exact name, or Typeface creation fails
        // and onCreate does not complete.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "black1.otf");
        textView.setTypeface(typeFace);

        // Copies onBackPressed's exit logic so the toolbar arrow and the hardware back key leave
        // the screen the same way.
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
                        public void onAdFailedToLoad(int i) {
                            finish();
                        }
                    });

                }else {
                    final InterstitialAd ad = new InterstitialAd(Books_ShowActivity.this);

                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    AdRequest request4 = new AdRequest.Builder().build();
                    ad.loadAd(request4);
                    ad.setAdListener(new AdListener() {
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
                    Books_ShowActivity.this.finish();
                }
            }
        });

        emptyText = (TextView) findViewById(R.id.txt_book_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list_book);
        // Two columns in vertical orientation, so cards of different heights pack without row
        // alignment.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // Any exception in the block below, such as calling size() when the loaded list is null,
        // lands in the catch and shows the empty state.
        books = preference.loadFavourites(Books_ShowActivity.this);
        try {
            if (books.size() > 0) {
                adapter = new Adapter_Instabook("", getApplicationContext(), books, new Adapter_Instabook.OnItemClickListener() {
                    @Override
                    public void onItemClick(create_book places, int position) {

                        // The fresh list is replaced on the next line by the book's own path list,
                        // so paths ends up referring to that list.
                        paths = new ArrayList<>();
                        paths = places.getAll_path();

                        // The array takes its length from paths, and the loop copies each path in
                        // order. A book with no paths gives an empty array.
                        allPaths = new String[paths.size()];
                        for (int j = 0; j < places.getAll_path().size(); j++) {
                            allPaths[j] = places.getAll_path().get(j);
                        }

                        // The full-screen activity gets the selected book through Data's static
                        // fields plus the three intent extras. "Book_Show" as title and the book's
                        // name as "dir_name" go with the path array.
                        Data.setSelected_Book_Data(places.getSelected_book_data());
                        Data.setmCreateBook(places);
                        startActivity(new Intent(Books_ShowActivity.this, BookFullscreenActivity.class).putExtra("all_path", allPaths).putExtra("title", "Book_Show").putExtra("dir_name", places.getName()));
                    }

                });
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(Books_ShowActivity.this, MainAbblabbActivity.class);
                // CLEAR_TOP pops every activity above an existing MainAbblabbActivity in the task
                // instead of stacking a new copy over them.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }

        // Returning true for every item id marks any menu selection as handled, including ids the
        // switch ignores.
        return true;
    }
}
