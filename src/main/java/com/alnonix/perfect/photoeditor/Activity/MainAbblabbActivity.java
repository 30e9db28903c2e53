/*
 * Hosts the main screen, where a bottom navigation bar swaps the content area between three
 * fragments and updates the title text, starting on the home fragment. onResume loads a fresh
 * interstitial ad each time. A back press shows that ad if it has loaded, then moves to
 * MoreActivity and finishes. The AWS identity manager is fetched once at creation and kept in a
 * static field for other classes.
 */
package com.alnonix.perfect.photoeditor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.alnonix.perfect.photoeditor.AWSMobileClient;
import com.alnonix.perfect.photoeditor.Fragment.AlnonixFragment;
import com.alnonix.perfect.photoeditor.Fragment.DiscoverFragment;
import com.alnonix.perfect.photoeditor.Fragment.SettingsFragment;
import com.alnonix.perfect.photoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainAbblabbActivity extends AppCompatActivity {
    private TextView titleView;
    /**
     * Each known item replaces whatever fragment is in the content area with a new instance and
     * returns true, so the bar marks it selected. Any other id returns false and the selection
     * stays as it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    titleView.setText("Photo Transformers");
                    FragmentTransaction applabbfragment = getSupportFragmentManager().beginTransaction();
                    applabbfragment.replace(R.id.content, new AlnonixFragment());
                    applabbfragment.commit();
                    return true;
                case R.id.navigation_discover:
                    titleView.setText("Discover");
                    FragmentTransaction discoverfragment = getSupportFragmentManager().beginTransaction();
                    discoverfragment.replace(R.id.content, new DiscoverFragment());
                    discoverfragment.commit();
                    return true;
                case R.id.navigation_dashboard:
                    titleView.setText("Settings");
                    FragmentTransaction settingsfragment = getSupportFragmentManager().beginTransaction();
                    settingsfragment.replace(R.id.content, new SettingsFragment());
                    settingsfragment.commit();
                    return true;

            }
            return false;
        }
    };
    /**
     * Stays null if the AWS client setup in onCreate throws, since that exception is swallowed.
     */
    public static IdentityManager identityManager;

    InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {

        // The ad loads asynchronously after onResume, so a back press soon after resuming may find
        // it not yet loaded and leave without showing it.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            // The listener is attached after show(). Closing the ad and a load failure both lead
            // to the same exit to MoreActivity.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // CLEAR_TOP removes activities above an existing MoreActivity in the task.
                    // finish() removes this screen, so back from MoreActivity does not return
                    // here.
                    startActivity(new Intent(MainAbblabbActivity.this, MoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    startActivity(new Intent(MainAbblabbActivity.this, MoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            });
        } else {
            startActivity(new Intent(this, MoreActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alnonix);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("Photo Transformers");

        try {
            AWSMobileClient.initializeMobileClientIfNecessary(this);
            identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
        } catch (Exception e) {

        }


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);


        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the home fragment at start, the same fragment the home navigation item loads.
        FragmentTransaction applabbfragment = getSupportFragmentManager().beginTransaction();
        applabbfragment.replace(R.id.content, new AlnonixFragment());
        applabbfragment.commit();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces the previous ad object on each resume, so every return to this screen starts a
        // new load.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
