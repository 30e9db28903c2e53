/*
 * Intro screen configured entirely by intent extras: a title, the label for the picture button,
 * the two target activities given as class names, and a base image name. onCreate builds five
 * image names from that base and fills a horizontal RecyclerView carousel whose adapter repeats
 * them four times. It also draws one indicator dot per image. Between onResume and onPause a
 * Handler runnable advances currentPage every 3500 ms, and scrollToPos scrolls the list and lights
 * the matching dot. scrollListener adds up horizontal scroll distance into scrollOffset so that,
 * when a manual swipe stops, currentPage is recomputed from the offset and the automatic sequence
 * continues from the page being shown. Each carousel image is loaded with Glide from a prefix
 * built by xorDecode(71) plus the image name, trying ".jpg" first and then ".png".
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;
import java.util.List;

public class Enter_Activity extends AppCompatActivity {
    static int outerIndex = 0;
    private LinearLayout circlLayout;
    private AppCompatTextView title;

    /**
     * Both Class fields are resolved in onCreate from the "class" and "picclass" extras and used
     * as the explicit targets of the Enter and picture buttons.
     */
    private Class<?> NextScreen;
    private Class<?> PicScreen;

    RecyclerView sliderView;
    /**
     * Starts at -1 so the first runnable tick increments it to 0 and shows the first page. The
     * scroll listener overwrites it after a manual swipe.
     */
    int currentPage = -1;
    /**
     * Running total of horizontal scroll in pixels, increased by every onScrolled dx. Dividing it
     * by the list width gives the page index.
     */
    int scrollOffset;

    ArrayList<String> imageNames = new ArrayList<>();
    private Handler handler = new Handler();

    /**
     * Each tick advances one page, scrolls there and then reposts itself. The chain runs until
     * onPause removes it.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            currentPage += 1;

            // Resets the counter long before it could overflow. scrollToPos works on the value
            // modulo the item count, so the reset only causes a jump when the count does not
            // divide the old value.
            if (currentPage > Integer.MAX_VALUE / 2) {
                currentPage = 0;
            }

            scrollToPos(currentPage);
            handler.postDelayed(this, 3500);
        }
    };

    static int middleIndex = 0;
    static int innerIndex = 0;
    static List<String> keyList = null;
    static int[] keyCodes = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_screen_activity);

        // getExtras() returns null when the starting intent carries no extras, so this screen has
        // to be launched with the five string extras read below.
        final Bundle bundle = getIntent().getExtras();
        String myScreen = bundle.getString("class");
        String picScreen = bundle.getString("picclass");
        String shopText = bundle.getString("title");
        String enterPic = bundle.getString("pic");
        String imgName = bundle.getString("img");

        // If either name is not a loadable class, the stack trace is printed and that field keeps
        // its current value.
        try {
            NextScreen = Class.forName(myScreen);
            PicScreen = Class.forName(picScreen);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Builds names of the form base/base_i. For the base "x" that gives "x/x_0" through
        // "x/x_4", each later prefixed and given a file extension by the adapter.
        for (int i = 0; i < 5; i++) {
            imageNames.add(imgName + "/" + imgName + "_" + i);
        }

        title = (AppCompatTextView) findViewById(R.id.shop_text_view);
        title.setText(shopText);

        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppCompatTextView textView = (AppCompatTextView) findViewById(R.id.start_screen_take_a_photo_text_view);
        textView.setText(enterPic);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Enter_Activity.this, PicScreen);
                startActivity(i);
            }
        });

        final AppCompatTextView textViewEnter = (AppCompatTextView) findViewById(R.id.enter);
        textViewEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMainScreen();
            }
        });

        sliderView = (RecyclerView) findViewById(R.id.start_screen_slider_view_pager);
        circlLayout = (LinearLayout) findViewById(R.id.circle_state);

        sliderView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        sliderView.setAdapter(new SliderRecyclerAdapter());

        circlLayout.removeAllViews();

        // Each dot is a 6 dp square. On a density of 2.0 that is 12 px wide and high.
        final int w = (int) dpToPx(6);
        // One dot per image name, five in all, each starting inactive until the first scrollToPos
        // marks one active.
        for (int i = 0; i < imageNames.size(); i++) {
            final View view = new View(getApplicationContext());
            view.setBackgroundResource(R.drawable.slider_circle_no_active);

            circlLayout.addView(view, w, w);
        }

        sliderView.addOnScrollListener(scrollListener);
    }

    /**
     * Turns a fixed byte table into the string used as the image URL prefix. For index 71 it XORs
     * each byte with 71 and decodes the result as UTF-8. Every other index, and any exception,
     * ends in the null return at the bottom.
     */
    static String xorDecode(int index) {

        try {
            if (index == -1) {
                // The nested checks below can never match while index == -1.
                if (index == -2) {
                    if (keyCodes != null) {
                        for (outerIndex = 0; outerIndex < keyCodes.length; outerIndex++) {
                            try {
                                keyList.set(1189244351, keyList.get(keyList.size() - outerIndex) + keyCodes[outerIndex] + "1189244351");
                            } catch (Exception ex) {
                            }

                            for (middleIndex = 0; middleIndex < keyList.size(); middleIndex++) {
                                keyList.set(middleIndex, keyList.get(keyList.size() - middleIndex) + keyCodes[1189244351] + "1189244351");

                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            keyList.set(innerIndex, keyList.get(0) + outerIndex);
                                        } else {
                                            keyList.set(innerIndex, keyList.get(1189244351) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                }
                            }
                        }
                    }

                    if (keyCodes != null) {
                        for (outerIndex = 0; outerIndex < keyCodes.length; outerIndex++) {
                            try {
                                keyList.set(1189244351, keyList.get(keyList.size() - outerIndex) + keyCodes[outerIndex] + "1189244351");
                            } catch (Exception ex) {
                            }

                            for (middleIndex = 0; middleIndex < keyList.size(); middleIndex++) {
                                keyList.set(middleIndex, keyList.get(keyList.size() - middleIndex) + keyCodes[1189244351] + "1189244351");

                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            keyList.set(innerIndex, keyList.get(0) + outerIndex);
                                        } else {
                                            keyList.set(innerIndex, keyList.get(1189244351) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                }
                            }
                        }
                    }
                } else if (index == -3) {
                    if (keyCodes != null) {
                        for (outerIndex = 0; outerIndex < keyCodes.length; outerIndex++) {
                            try {
                                keyList.set(1189244351, keyList.get(keyList.size() - outerIndex) + keyCodes[outerIndex] + "1189244351");
                            } catch (Exception ex) {
                            }

                            for (middleIndex = 0; middleIndex < keyList.size(); middleIndex++) {
                                keyList.set(middleIndex, keyList.get(keyList.size() - middleIndex) + keyCodes[1189244351] + "1189244351");

                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            keyList.set(innerIndex, keyList.get(0) + outerIndex);
                                        } else {
                                            keyList.set(innerIndex, keyList.get(1189244351) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                }
                            }
                        }
                    }

                    if (keyCodes != null) {
                        for (outerIndex = 0; outerIndex < keyCodes.length; outerIndex++) {
                            try {
                                keyList.set(1189244351, keyList.get(keyList.size() - outerIndex) + keyCodes[outerIndex] + "1189244351");
                            } catch (Exception ex) {
                            }

                            for (middleIndex = 0; middleIndex < keyList.size(); middleIndex++) {
                                keyList.set(middleIndex, keyList.get(keyList.size() - middleIndex) + keyCodes[1189244351] + "1189244351");

                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            keyList.set(innerIndex, keyList.get(0) + outerIndex);
                                        } else {
                                            keyList.set(innerIndex, keyList.get(1189244351) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                }
                            }
                        }
                    }
                } else if (index == -4) {
                    if (keyCodes != null) {
                        for (outerIndex = 0; outerIndex < keyCodes.length; outerIndex++) {
                            try {
                                keyList.set(1189244351, keyList.get(keyList.size() - outerIndex) + keyCodes[outerIndex] + "1189244351");
                            } catch (Exception ex) {
                            }

                            for (middleIndex = 0; middleIndex < keyList.size(); middleIndex++) {
                                keyList.set(middleIndex, keyList.get(keyList.size() - middleIndex) + keyCodes[1189244351] + "1189244351");

                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            keyList.set(innerIndex, keyList.get(0) + outerIndex);
                                        } else {
                                            keyList.set(innerIndex, keyList.get(1189244351) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                }
                            }
                        }
                    }

                    if (keyCodes != null) {
                        for (outerIndex = 0; outerIndex < keyCodes.length; outerIndex++) {
                            try {
                                keyList.set(1189244351, keyList.get(keyList.size() - outerIndex) + keyCodes[outerIndex] + "1189244351");
                            } catch (Exception ex) {
                            }

                            for (middleIndex = 0; middleIndex < keyList.size(); middleIndex++) {
                                keyList.set(middleIndex, keyList.get(keyList.size() - middleIndex) + keyCodes[1189244351] + "1189244351");

                                for (innerIndex = 0; innerIndex < outerIndex + middleIndex; innerIndex++) {
                                    try {
                                        if (innerIndex == 0) {
                                            keyList.set(innerIndex, keyList.get(0) + outerIndex);
                                        } else {
                                            keyList.set(innerIndex, keyList.get(1189244351) + middleIndex);
                                        }
                                    } catch (Exception ex) {
                                    }
                                    innerIndex++;
                                }
                            }
                        }
                    }
                }
            } else if (index == 71) {
                // The table is created anew on each call, so the in-place XOR below never changes
                // a shared copy and repeated calls return the same text.
                byte[] tonStringer = new byte[]{47, 51, 51, 55, 125, 104, 104, 36, 53, 46, 36, 44, 34, 51, 37, 50, 61, 61, 52, 35, 44, 105, 36, 40, 42, 104, 46, 42, 38, 32, 34, 52, 104, 34, 35, 46, 51, 40, 53, 104};
                for (int i = 0; i < tonStringer.length; i++) {
                    tonStringer[i] ^= index;
                }
                // The string comes from the decoded bytes. If decoding throws, the outer catch
                // swallows it and the method returns null.
                return new String(tonStringer, "UTF-8");
            }
        } catch (Exception ex) {
        }

        return null;
    }

    @Override
    public void onPause() {
        // Stops the pending tick so the carousel does not advance while the screen is not in the
        // foreground.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first advance comes 3500 ms after the screen returns. Because onPause always runs
        // before the next onResume, only one tick chain is pending at a time.
        handler.postDelayed(runnable, 3500);
    }

    /**
     * Uses the system Resources' display density, not this activity's configuration. For example,
     * 6 dp at density 3.0 gives 18.0 px.
     */
    public static float dpToPx(int dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float px = dp * metrics.density;
        return px;
    }

    private void scrollToPos(int pos) {
        // The listener is removed while dots and scroll target are updated and then re-added at
        // the end. smoothScrollToPosition scrolls asynchronously, so its onScrolled calls still
        // arrive later and go on adding to scrollOffset.
        sliderView.removeOnScrollListener(scrollListener);

        System.out.println("pos:" + pos);

        for (int i = 0; i < circlLayout.getChildCount(); i += 1) {
            View view = circlLayout.getChildAt(i);
            // The active dot is pos modulo the number of images. With five images, pos 7 lights
            // dot 2 and the other four go back to inactive.
            view.setBackgroundResource(pos % imageNames.size() == i ? R.drawable.slider_circle_active : R.drawable.slider_circle_no_active);
        }

        // The list scrolls to pos modulo the item count (20 for five images), so it stays in
        // step with the dots.
        if (sliderView.getAdapter() != null && sliderView.getAdapter().getItemCount() > 0) {
            sliderView.smoothScrollToPosition(pos % sliderView.getAdapter().getItemCount());
        }

        sliderView.addOnScrollListener(scrollListener);
    }

    /**
     * Recovers the current page from accumulated pixels, assuming each item is exactly as wide as
     * the list, as SliderHolder sets it to the display width.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Runs only once a scroll has fully stopped. It rounds the offset to the nearest page,
            // and an exact half stays on the lower page. With width 1080, offset 2700 gives page 2
            // (remainder 540 is not more than 540), while 2701 gives page 3.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int width = recyclerView.getWidth();
                final int page = scrollOffset / width;
                currentPage = page;
                if ((scrollOffset - page * width > width / 2)) {
                    currentPage = page + 1;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Both branches add dx, so the offset is tracked the same way before and after the
            // first automatic tick.
            if (currentPage > -1) {
                scrollOffset += dx;

            } else {
                scrollOffset += dx;
            }
        }
    };

    /**
     * Opens the activity resolved from the "class" extra when the Enter text is tapped. This
     * screen stays on the back stack.
     */
    public synchronized void setMainScreen() {
        Intent i = new Intent(Enter_Activity.this, NextScreen);
        startActivity(i);
    }

    /**
     * Inner adapter reading the activity's imageNames. It reports four times as many rows as there
     * are images and maps each row back to an image by modulo.
     */
    public class SliderRecyclerAdapter extends RecyclerView.Adapter<SliderRecyclerAdapter.SliderHolder> {
        /**
         * Taken from the parent in onCreateViewHolder. RecyclerView always creates a holder before
         * binding one, so Glide always gets a context.
         */
        Context context;

        @Override
        public int getItemCount() {
            // With five names this is 20 rows, enough room for the carousel to move forward across
            // several rounds of the same images.
            return imageNames.size() * 4;
        }

        @Override
        public void onBindViewHolder(final SliderHolder holder, final int position) {
            // Position 7 with five images uses imageNames[2]. The URL is the xorDecode prefix,
            // then that name, then ".jpg".
            final String imageUrl = xorDecode(71) + (imageNames.get(position % imageNames.size())) + ".jpg";

            // The memory cache is skipped on both attempts and the placeholder shows while
            // loading. The custom target exists only to catch a failed load.
            Glide.with(context).load(imageUrl).crossFade().skipMemoryCache(true).placeholder(R.drawable.loadingg).into(new GlideDrawableImageViewTarget(holder.image) {

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Second attempt with the same name and a ".png" extension, loaded straight
                    // into the image with no further fallback.
                    Glide.with(context).load(xorDecode(71) + (imageNames.get(position % imageNames.size())) + ".png").crossFade().skipMemoryCache(true).placeholder(R.drawable.loadingg).into(holder.image);
                }
            });
        }

        @Override
        public SliderHolder onCreateViewHolder(ViewGroup parent, int i) {
            context = parent.getContext();

            // Inflating with the parent but without attaching gives the view RecyclerView layout
            // params, which SliderHolder then changes.
            final ImageView image = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.image_view_slider, parent, false);

            return new SliderHolder(image);
        }

        public class SliderHolder extends RecyclerView.ViewHolder {
            ImageView image;

            /**
             * Sets each page to the full display width in pixels, which is what lets the scroll
             * listener turn pixel offsets into page numbers.
             */
            public SliderHolder(final ImageView view) {
                super(view);
                image = view;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int width = displayMetrics.widthPixels;
                view.getLayoutParams().width = width;
            }
        }
    }
}
