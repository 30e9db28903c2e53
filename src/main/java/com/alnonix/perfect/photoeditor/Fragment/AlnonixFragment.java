/*
 * Shows a vertical list of eight fixed tool cards followed by promoted app entries read from a
 * remote JSON feed. onCreateView seeds the list from the ads cached in GlobalVars and calls
 * loadAds only when that cache is empty. The Volley response drops the entry that points at this
 * app's own package, shuffles the rest, stores them back in GlobalVars and refreshes the adapter
 * in place. Clicking a tool card puts a random colour pair into Constant's static fields and then
 * starts an activity, passing it extras that name a target class and its labels. The book card
 * first collects drawable names by prefix into Data, and an ad card opens that entry's store
 * listing.
 */
package com.alnonix.perfect.photoeditor.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alnonix.perfect.photoeditor.Activity.Enter_Activity;
import com.alnonix.perfect.photoeditor.Activity.GalleryActivity;
import com.alnonix.perfect.photoeditor.Activity.Select_Activity;
import com.alnonix.perfect.photoeditor.Data.Ads;
import com.alnonix.perfect.photoeditor.Data.Data;
import com.alnonix.perfect.photoeditor.Data.Exit;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.Constant;
import com.alnonix.perfect.photoeditor.Utils.GlobalVars;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AlnonixFragment extends Fragment {
    private RecyclerView recyclerView;
    private LabRecyclerAdapter adapter;
    /**
     * Drawable names starting with "front" and "last". Both lists are rebuilt on every book card
     * click.
     */
    private ArrayList<String> front_page=new ArrayList<String>();
    private ArrayList<String> last_page=new ArrayList<String>();
    // Resource IDs of the book's front and last page drawables
    private Integer[] imageIDs_prev_page,imageIDs_last_page;
    /**
     * Seeded with the current time and used only by generateRandomColor.
     */
    private Random mRandom=new Random(System.currentTimeMillis());
    /**
     * onCreateView hands this same list instance to the adapter, so loadAds changes it in place
     * and then notifies the adapter rather than swapping in a new list.
     */
    private List<Ads> adsList=new ArrayList<>();
    /**
     * Created lazily by loadAds. onDestroy stops it and clears the reference.
     */
    private RequestQueue requestQueue;
    /**
     * Fetches the feed as a plain string and parses it with Gson. The error listener is empty, so
     * on a network failure the list and the cache stay as they were.
     */
    private void loadAds(){

        // A single queue is reused for all calls until onDestroy drops it, after which the next
        // call builds a fresh one.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        StringRequest stringRequest = new StringRequest(Constant.getUrl(80),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any exception thrown while parsing or filtering is caught and printed,
                        // and the shown list is left unchanged. That covers a malformed body, a
                        // null ads list or link, and a null getActivity() after detach.
                        try {
                            Exit exit = new Gson().fromJson(response, Exit.class);
                            List<Ads> ads=new ArrayList<>();
                            for (int i=0;i<exit.getAds().size();i++){
                                // Keeps every entry except one whose link matches this app's
                                // package name, ignoring case. The link is later used as a store
                                // id, so this stops the app from promoting itself.
                                if (!exit.getAds().get(i).getLink().equalsIgnoreCase(getActivity().getPackageName())){
                                    ads.add(exit.getAds().get(i));
                                }
                            }
                            // The order is randomised once per fetch. The result is cached in
                            // GlobalVars so later instances of this fragment find it non-empty and
                            // skip the request.
                            Collections.shuffle(ads);
                            GlobalVars.setAds(ads);
                            // The list is refilled rather than reassigned because the adapter
                            // keeps a reference to this exact list.
                            adsList.clear();
                            adsList.addAll(ads);
                            adapter.notifyDataSetChanged();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        requestQueue.add(stringRequest);
    }
    /**
     * Each channel starts at black's 0 and is averaged with a random value from 0 to 255. That
     * puts every channel in 0..127. For example, a draw of 200 gives (0 + 200) / 2 = 100, so
     * colours run from black to medium brightness.
     */
    public int generateRandomColor() {
        int mRed = Color.red(Color.BLACK);
        int mGreen = Color.green(Color.BLACK);
        int mBlue = Color.blue(Color.BLACK);
        mRed = (mRed + mRandom.nextInt(255+1)) / 2;
        mGreen = (mGreen + mRandom.nextInt(255+1)) / 2;
        mBlue = (mBlue + mRandom.nextInt(255+1)) / 2;
        return Color.rgb(mRed, mGreen, mBlue);
    }
    /**
     * Resolves a drawable's name to its resource id in this app's package. getIdentifier returns 0
     * when no drawable has that name.
     */
    public int getResourceId(String pVariableName) {
        return getResources().getIdentifier(pVariableName, "drawable", getActivity().getPackageName());
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_alnonix, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        //set the recycler view adapter
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Starts from the cached ads so a recreated view shows them at once without waiting for
        // the network.
        adsList.clear();
        adsList.addAll(GlobalVars.getAds());
        adapter = new LabRecyclerAdapter(adsList);
        recyclerView.setAdapter(adapter);
        // The fetch runs only while the cache is empty. Since a failed fetch leaves it empty, the
        // next onCreateView tries again.
        if (GlobalVars.getAds().isEmpty()){
            loadAds();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers and drops the reference so no later call uses the stopped
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Maps positions 0–7 to fixed tool cards (view type 1) and positions from 8 up to ad entries
     * (view type 0). An ad's index in adsList is position − 8.
     */
    public class LabRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<Ads> adsList;
        Context context;
        public LabRecyclerAdapter(List<Ads> adsList) {
            this.adsList = adsList;
        }

        @Override
        public int getItemCount() {
            // The eight fixed cards are always counted. With no ads the count is 8, and with 5 ads
            // it is 13.
            return adsList.size()+8;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, position 3 gives type 1 (a tool card), while position 10 gives type 0
            // and is bound to adsList.get(2).
            if (position < 8) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Every bind sets a new click listener on the card. This matters because holders are
            // recycled across positions, and the new listener replaces whatever the previous
            // position had set.
            if (holder instanceof SliderHolder) {
                SliderHolder sliderHolder = (SliderHolder) holder;
                if (position == 0) {
                    Glide.with(getActivity())
                            .load(R.drawable.collage)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // color is random. color1 keeps its hue and saturation but scales
                            // brightness (HSV value) by 0.8, so a value of 0.5 becomes 0.4, a
                            // darker shade. Both are written to shared static fields in Constant
                            // before the activity starts. The same steps repeat for every card.
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            // The target screen is passed as a fully qualified class name in a
                            // string, together with a title, a drawable name, a saved-items class
                            // name and its label. Each Enter_Activity card uses these same five
                            // keys.
                            Intent i = new Intent(getActivity(), Enter_Activity.class);
                            i.putExtra("class", "com.alnonix.perfect.photoeditor.Activity.InstaActivity");
                            i.putExtra("title", "Collage Maker");
                            i.putExtra("img", "collage");
                            i.putExtra("picclass", "com.alnonix.perfect.photoeditor.Activity.MyInstaCreationsActivity");
                            i.putExtra("pic", "My Collages");
                            startActivity(i);
                        }
                    });
                }
                else if (position==2){
                    Glide.with(getActivity())
                            .load(R.drawable.book)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            // These lists are fields and the click can run many times, so they are
                            // emptied first. Without this, each click would append the names
                            // again.
                            front_page.clear();
                            last_page.clear();
                            // Reflects over the generated R.drawable fields. Names starting with
                            // "front" go to front_page and names starting with "last" go to
                            // last_page. Because of the else-if, a name lands in at most one list.
                            // The order follows getFields, which Java does not guarantee.
                            for (Field field : R.drawable.class.getFields()) {
                                if (field.getName().startsWith("front")) {
                                    front_page.add(field.getName());
                                } else if (field.getName().startsWith("last")) {
                                    last_page.add(field.getName());
                                }
                            }
                            // The arrays are sized to the lists and run parallel to them, so
                            // imageIDs_prev_page[i] is the id of the drawable named
                            // front_page.get(i). The same holds for the last-page pair.
                            imageIDs_prev_page = new Integer[front_page.size()];
                            imageIDs_last_page = new Integer[last_page.size()];
                            for (int i = 0; i < front_page.size(); i++) {
                                imageIDs_prev_page[i] = getResourceId(front_page.get(i));
                            }
                            for (int j = 0; j < last_page.size(); j++) {
                                imageIDs_last_page[j] = getResourceId(last_page.get(j));
                            }
                            // The names and ids go into Data's static setters before
                            // GalleryActivity is started, so they are set by the time that screen
                            // runs. Only the title travels as an extra.
                            Data.setFront_page(front_page);
                            Data.setLast_page(last_page);
                            Data.setImageIDs_prev_page(imageIDs_prev_page);
                            Data.setImageIDs_last_page(imageIDs_last_page);
                            Intent i=new Intent(getActivity(),GalleryActivity.class);
                            i.putExtra("title","Book");
                            startActivity(i);
                        }
                    });
                }
                else if (position==1) {
                    Glide.with(getActivity())
                            .load(R.drawable.filters)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            Intent i = new Intent(getActivity(), Enter_Activity.class);
                            // The class names for this card are outside this app's package. They
                            // are passed only as strings.
                            i.putExtra("class", "studio.evvelor.activity.Splash");
                            i.putExtra("title", "Multiple Filters");
                            i.putExtra("img", "filters");
                            i.putExtra("picclass", "studio.evvelor.activity.SavedFilters");
                            i.putExtra("pic", "My Filter Pics");
                            startActivity(i);
                        }
                    });
                }
                else if (position==3) {
                    Glide.with(getActivity())
                            .load(R.drawable.art)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            // This card opens Select_Activity instead of Enter_Activity, using the
                            // same five extra keys.
                            Intent intent = new Intent(getActivity(), Select_Activity.class);
                            intent.putExtra("class", "arts.activities.UploadActivity");
                            intent.putExtra("title", "Art Effects");
                            intent.putExtra("img", "art");
                            intent.putExtra("picclass", "arts.activities.SavedArts");
                            intent.putExtra("pic", "My Artworks");
                            startActivity(intent);

                        }
                    });
                }
                else if (position==4) {
                    // Opens the black-and-white editor through Enter_Activity, following the same
                    // colour-then-intent pattern as the other cards.
                    Glide.with(getActivity())
                            .load(R.drawable.black)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            Intent intent = new Intent(getActivity(), Enter_Activity.class);
                            intent.putExtra("class", "com.xnview.hypocam.MainActivity");
                            intent.putExtra("title", "Black White Editor");
                            intent.putExtra("img", "black");
                            intent.putExtra("picclass", "com.alnonix.perfect.photoeditor.Activity.SavedBlackWhite");
                            intent.putExtra("pic", "My Black White Pics");
                            startActivity(intent);

                        }
                    });
                }
                else if (position==5) {
                    // The "img" extra here is "overlay" while the drawable loaded is overlay1. The
                    // two values are set independently.
                    Glide.with(getActivity())
                            .load(R.drawable.overlay1)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            Intent intent = new Intent(getActivity(), Enter_Activity.class);
                            intent.putExtra("class", "com.alnonix.perfect.photoeditor.Activity.OverlayActivity");
                            intent.putExtra("title", "Overlay Editor");
                            intent.putExtra("img", "overlay");
                            intent.putExtra("picclass", "com.alnonix.perfect.photoeditor.Activity.SavedOverlay");
                            intent.putExtra("pic", "My Overlay Pics");
                            startActivity(intent);

                        }
                    });
                }
                else if (position==6) {
                    Glide.with(getActivity())
                            .load(R.drawable.crystal)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            Intent intent = new Intent(getActivity(), Enter_Activity.class);
                            intent.putExtra("class", "com.alnonix.perfect.photoeditor.Activity.MainActivity0");
                            intent.putExtra("title", "Crystals Editor");
                            intent.putExtra("img", "crystal");
                            intent.putExtra("picclass", "com.alnonix.perfect.photoeditor.Activity.SavedCrystal");
                            intent.putExtra("pic", "My Crystal Pics");
                            startActivity(intent);

                        }
                    });
                }
                else if (position==7) {
                    // Last fixed card (position 7), again routed through Select_Activity. Any
                    // position from 8 up falls to the ad branch below.
                    Glide.with(getActivity())
                            .load(R.drawable.velleren)
                            .placeholder(R.drawable.home_loading)
                            .into(sliderHolder.labImage);
                    sliderHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int color=generateRandomColor();
                            float[] hsv = new float[3];
                            Color.colorToHSV(color, hsv);
                            hsv[2] *= 0.8f; // value component
                            int color1 = Color.HSVToColor(hsv);

                            Constant.a_color = color;
                            Constant.a_color1 = color1;

                            Intent intent = new Intent(getActivity(), Select_Activity.class);
                            intent.putExtra("class", "velleren.Activity.VelleRenActivity");
                            intent.putExtra("title", "Text On Pictures");
                            intent.putExtra("img", "velleren");
                            intent.putExtra("picclass", "velleren.Activity.SavedNameArts");
                            intent.putExtra("pic", "My Name Art Pics");
                            startActivity(intent);

                        }
                    });
                }

            }
            else {
                    // The cast holds because onCreateViewHolder creates only two holder kinds, so
                    // anything that is not a SliderHolder is an AdHolder.
                    AdHolder adHolder = (AdHolder) holder;
                    // Subtracts the eight fixed cards, so position 8 maps to adsList.get(0).
                    final Ads ad = adsList.get(position-8);

                    // Loads the ad's image through Glide and shows home_loading until it arrives.
                    Glide.with(getActivity())
                            .load(ad.getF_image())
                            .placeholder(R.drawable.home_loading)
                            .into(adHolder.adImage);

                    adHolder.name.setText(ad.getName());
                    adHolder.desc.setText(ad.getDesc());
                    adHolder.card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.getLink())));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ad.getLink())));
                            }
                        }
                    });
                }
            }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stores the parent's context on each call. Binding uses getActivity() for Glide
            // instead of this field.
            context = parent.getContext();
            // View type 1 inflates lab_view into a SliderHolder. Any other type inflates ad_view
            // into an AdHolder.
            return viewType == 1 ? new SliderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lab_view, parent, false)) : new AdHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_view, parent, false));
        }

        /**
         * Holds the views of one ad row: image, name, description and the clickable card. The
         * views are looked up once here and reused on every bind.
         */
        public class AdHolder extends RecyclerView.ViewHolder {
            ImageView adImage;
            TextView name, desc,text;
            RelativeLayout card;

            public AdHolder(View itemView) {
                super(itemView);
                adImage = (ImageView) itemView.findViewById(R.id.ad_img);
                name = (TextView) itemView.findViewById(R.id.name);
                desc = (TextView) itemView.findViewById(R.id.desc);
                text = (TextView) itemView.findViewById(R.id.text);
                card=(RelativeLayout) itemView.findViewById(R.id.card);
            }
        }
        /**
         * Holds the image and clickable card of one fixed tool row. Binding picks the drawable and
         * click target by position.
         */
        public class SliderHolder extends RecyclerView.ViewHolder {
            ImageView labImage;
            RelativeLayout card;
            public SliderHolder(View itemView) {
                super(itemView);
                labImage = (ImageView) itemView.findViewById(R.id.lab_img);
                card=(RelativeLayout) itemView.findViewById(R.id.card);
            }
        }
    }
}
