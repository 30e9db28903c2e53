/*
 * Shows a settings screen whose three switches (autosave, autofocus, silent shutter) are filled
 * from SettingsHelper when the view is created and written back when the user leaves by back or
 * the close button, around showing an interstitial ad. onActivityCreated preloads one
 * interstitial. If that ad is loaded on leaving, the switches are saved in its close or failure
 * callback. Otherwise a fresh ad is requested that shows itself once loaded, and the switches are
 * saved at once. The quality button opens a nested fragment on the back stack, and the rate button
 * opens the store listing.
 */
package ixvonix.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonix.perfect.photoeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ixvonix.MyFragment;
import ixvonix.SettingsHelper;

public class SettingsFragment extends MyFragment {

    /**
     * Reads each stored setting into its switch. Runs from onViewCreated, so the root view must
     * contain all three switch ids.
     */
    private void initUI(View root) {
        ((Switch) root.findViewById(R.id.autosave_switch)).setChecked(SettingsHelper.getAutoSave(getContext()));
        ((Switch) root.findViewById(R.id.autofocus_switch)).setChecked(SettingsHelper.useAutoFocus(getContext()));
        ((Switch) root.findViewById(R.id.shutter_switch)).setChecked(SettingsHelper.getSilentMode(getContext()));
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }
    private InterstitialAd interstitial;
    /**
     * Requests the ad early so that it may already be loaded when the user presses back or close,
     * which decides which branch those handlers take.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getString(R.string.Admob_Intrestial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
    @Override public boolean onBackPressed() {
        // interstitial stays null until onActivityCreated has run, and a loaded check fails while
        // its request is still pending, so both cases fall through to the else branch.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

            // In this branch nothing is saved right away: the switch states are read from the
            // fragment's view only when the ad closes or its failure callback fires, so they are
            // persisted after the back press rather than during it.
            interstitial.setAdListener(new AdListener() {
                @Override public void onAdClosed() {
                    super.onAdClosed();
                    SettingsHelper.setAutoSave(getContext(), ((Switch) getView().findViewById(R.id.autosave_switch)).isChecked());
                    SettingsHelper.setAutoFocus(getContext(), ((Switch) getView().findViewById(R.id.autofocus_switch)).isChecked());
                    SettingsHelper.setSilentMode(getContext(), ((Switch) getView().findViewById(R.id.shutter_switch)).isChecked());
                }

                @Override public void onAdFailedToLoad(int errorCode) {


                    SettingsHelper.setAutoSave(getContext(), ((Switch) getView().findViewById(R.id.autosave_switch)).isChecked());
                    SettingsHelper.setAutoFocus(getContext(), ((Switch) getView().findViewById(R.id.autofocus_switch)).isChecked());
                    SettingsHelper.setSilentMode(getContext(), ((Switch) getView().findViewById(R.id.shutter_switch)).isChecked());

                }
            });


        } else {
            // Each back press without a ready preloaded ad builds and requests a new ad. That ad
            // is independent of the interstitial field and shows itself whenever its load
            // completes.
            final com.google.android.gms.ads.InterstitialAd ad = new InterstitialAd(getActivity());

            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);

            ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                }


            });


            // The switches are saved immediately here, before the new ad has loaded, so saving
            // does not depend on the ad request.
            SettingsHelper.setAutoSave(getContext(), ((Switch) getView().findViewById(R.id.autosave_switch)).isChecked());
            SettingsHelper.setAutoFocus(getContext(), ((Switch) getView().findViewById(R.id.autofocus_switch)).isChecked());
            SettingsHelper.setSilentMode(getContext(), ((Switch) getView().findViewById(R.id.shutter_switch)).isChecked());

        }
        // Both branches return false, so the result does not depend on whether an ad was shown.
        return false;
    }



    /**
     * Works like onBackPressed, but also pops this fragment off the back stack. In the loaded-ad
     * branch both saving and the pop wait for the ad's close or failure callback.
     */
    @OnClick(R.id.close) void onClickClose() {

        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();

            interstitial.setAdListener(new AdListener() {
                @Override public void onAdClosed() {
                    super.onAdClosed();
                    SettingsHelper.setAutoSave(getContext(), ((Switch) getView().findViewById(R.id.autosave_switch)).isChecked());
                    SettingsHelper.setAutoFocus(getContext(), ((Switch) getView().findViewById(R.id.autofocus_switch)).isChecked());
                    SettingsHelper.setSilentMode(getContext(), ((Switch) getView().findViewById(R.id.shutter_switch)).isChecked());
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                @Override public void onAdFailedToLoad(int errorCode) {


                    SettingsHelper.setAutoSave(getContext(), ((Switch) getView().findViewById(R.id.autosave_switch)).isChecked());
                    SettingsHelper.setAutoFocus(getContext(), ((Switch) getView().findViewById(R.id.autofocus_switch)).isChecked());
                    SettingsHelper.setSilentMode(getContext(), ((Switch) getView().findViewById(R.id.shutter_switch)).isChecked());
                    getActivity().getSupportFragmentManager().popBackStack();

                }
            });

        } else {
            final com.google.android.gms.ads.InterstitialAd ad = new InterstitialAd(getActivity());

            ad.setAdUnitId(getString(R.string.Admob_Intrestial));
            AdRequest adRequest = new AdRequest.Builder().build();
           ad.loadAd(adRequest);

            ad.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                    if (ad.isLoaded()) {
                        ad.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int error) {
                }


            });


            SettingsHelper.setAutoSave(getContext(), ((Switch) getView().findViewById(R.id.autosave_switch)).isChecked());
            SettingsHelper.setAutoFocus(getContext(), ((Switch) getView().findViewById(R.id.autofocus_switch)).isChecked());
            SettingsHelper.setSilentMode(getContext(), ((Switch) getView().findViewById(R.id.shutter_switch)).isChecked());

            // Popping only after saving means the values are stored before the fragment leaves the
            // screen.
            getActivity().getSupportFragmentManager().popBackStack();
        }

    }

    /**
     * Replaces the shared container with the quality screen and records the transaction under
     * "quality", so back returns to this settings screen.
     */
    @OnClick(R.id.quality) void onClickQuality() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, QualitySettingsFragment.newInstance())
                .addToBackStack("quality")
                .commit();
    }

    @OnClick(R.id.rate) void onClickRate() {
        Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));
        // startActivity throws ActivityNotFoundException when no installed app handles market
        // links. Catching it turns the tap into a no-op instead of a crash.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No app can open the store listing on this device.
        }
    }

    /**
     * Inflating through a ContextThemeWrapper applies AppThemeLight to this layout whatever theme
     * the host activity uses.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppThemeLight))
                .inflate(R.layout.fragment_settings, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before initUI, because it wires the click handlers to the same view;
        // the returned Unbinder is not kept.
        ButterKnife.bind(this, view);
        initUI(view);
    }

}
