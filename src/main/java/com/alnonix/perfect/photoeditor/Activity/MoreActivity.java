/*
 * Reads the promotion list from GlobalVars once, at creation. The adapter and the click listener
 * share that list, so a row's position picks the same entry in both. The adapter reuses row views
 * and fills each one with the entry's name, its description and an image that Glide loads. A tap
 * builds a store address from the entry's link and tries the store app's scheme first, then the
 * web address.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.Data.Ads;
import com.alnonix.perfect.photoeditor.R;
import com.alnonix.perfect.photoeditor.Utils.GlobalVars;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The exit screen the home opens on back: the cross-promotion entries the home cached in
 * GlobalVars, each opening its store listing, and Exit to leave.
 */
public class MoreActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Kept final so the adapter and the click listener below index one and the same list.
        final List<Ads> ads = GlobalVars.getAds();
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public Object getItem(int position) {
                return ads.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // A null view means the list has no row to reuse, so one is inflated; otherwise
                // the old row is filled again with this entry.
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.ad_view, parent, false);
                }
                Ads ad = ads.get(position);
                ((TextView) view.findViewById(R.id.name)).setText(ad.getName());
                ((TextView) view.findViewById(R.id.desc)).setText(ad.getDesc());
                // Glide shows home_loading until the entry's image arrives.
                Glide.with(MoreActivity.this).load(ad.getF_image()).placeholder(R.drawable.home_loading)
                        .into((ImageView) view.findViewById(R.id.ad_img));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String link = ads.get(position).getLink();
                // The market scheme needs a store app to handle it. Without one, startActivity
                // throws ActivityNotFoundException and the same id is opened at the web address
                // instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + link)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + link)));
                }
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
