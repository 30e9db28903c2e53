/*
 * Builds a tabbed pager of magazine and manga template pages from the data in DataHolder, and
 * tints the status bar, toolbar and tab strip with Constant colors. onCreate fills a
 * NavigationAdapter with one Mag_Fragment per entry, magazine sets first. It then gives the
 * adapter to the ViewPager and links the TabLayout to the pager, after which changeTabsFont
 * restyles the tab labels. The pager is kept in a static field, so other code can reach it through
 * this class.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.Data.magazineData;
import com.alnonix.perfect.photoeditor.Data.mangaData;
import com.alnonix.perfect.photoeditor.Fragment.Mag_Fragment;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.DataHolder;

import java.util.ArrayList;
import java.util.List;

public class InstaActivity extends AppCompatActivity {


    /**
     * Static, so it points at the pager of the most recently created instance until another
     * onCreate replaces it.
     */
    public static ViewPager mPager;
    public TabLayout tabLayout;
    private NavigationAdapter mPagerAdapter;
    private List<magazineData> magazineData;
    private List<mangaData> mangaData;
    private LinearLayout gradientLayout;

    /**
     * Walks the tab strip, which is the TabLayout's first child, and each tab view's children,
     * setting the bundled font on every TextView it finds. It only sees tabs that already exist,
     * so it must run after setupWithViewPager. A fresh Typeface is loaded from assets for each
     * label.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "black1.otf");
                    ((TextView) tabViewChild).setTypeface(typeface);

                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instamags);

        // Bar colors can only be set from API 21. Translucent status must be cleared and bar
        // backgrounds enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.a_color1);
            getWindow().setNavigationBarColor(Constant.a_color1);

        }


        Toolbar t = (Toolbar) findViewById(R.id.toolbar_top);
        setSupportActionBar(t);
        TextView title = (TextView) t.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        title.setText("Create Collage");
        t.setBackgroundDrawable(new ColorDrawable(Constant.a_color));

        Typeface tf = Typeface.createFromAsset(getAssets(), "black1.otf");

        title.setTypeface(tf);

        // Any exception from here on, such as a failed data lookup or a missing view, skips the
        // remaining setup and shows only a toast.
        try {
            magazineData = DataHolder.getLibrary().getData().getMagazineData();
            mangaData = DataHolder.getLibrary().getData().getMangaData();


            mPagerAdapter =
                    new NavigationAdapter(getSupportFragmentManager());

            // Magazine pages come first and manga pages follow. With 3 magazines and 2 manga,
            // adapter positions are 0–2 and 3–4. Each fragment gets its combined index, as
            // Mag_Fragment counts manga sets after the magazine sets, so manga pages get 3 and 4.
            try {
                // Each loop swallows its own exceptions, so a failing entry stops only that loop
                // and the pages added so far stay in the adapter.
                for (int i = 0; i < magazineData.size(); i++) {
                    mPagerAdapter.addFragment(new Mag_Fragment().newInstance(i), magazineData.get(i).getListNameEN());
                }
            } catch (Exception e) {

            }
            try {
                for (int i = 0; i < mangaData.size(); i++) {
                    mPagerAdapter.addFragment(new Mag_Fragment().newInstance(magazineData.size() + i), mangaData.get(i).getListNameEN());
                }
            } catch (Exception e) {

            }


            gradientLayout = (LinearLayout) findViewById(R.id.ll);
            mPager = (ViewPager) findViewById(R.id.pager);
            tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
            tabLayout.setBackgroundColor(Constant.a_color);
            // All pages are added before the adapter is attached. Pages added later would need
            // notifyDataSetChanged before the pager and tabs could see them.
            mPager.setAdapter(mPagerAdapter);
            tabLayout.setupWithViewPager(mPager);

            changeTabsFont();

            // The gradient runs from the accent color at the bottom-right corner to fully
            // transparent at the top-left.
            int[] colors = {Constant.a_color, Color.parseColor("#00000000"),};

            GradientDrawable gradient = new GradientDrawable(
                    GradientDrawable.Orientation.BR_TL, colors);
            // setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                gradientLayout.setBackground(gradient);
            } else {
                gradientLayout.setBackgroundDrawable(gradient);

            }
        } catch (Exception e) {

            Toast.makeText(this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int itemId = item.getItemId();
        // The toolbar's up arrow closes this screen rather than navigating to a parent activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds pages as two parallel lists, so the fragment and the title at index i belong together.
     * getItem hands back the stored instance rather than creating one, and getCount follows the
     * list size.
     */
    private static class NavigationAdapter extends FragmentStatePagerAdapter {

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        ArrayList<String> titles = new ArrayList<String>();

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String titlename) {
            fragments.add(fragment);
            titles.add(titlename);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
