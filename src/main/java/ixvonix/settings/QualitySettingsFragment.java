/*
 * Settings screen for choosing the JPEG output quality from three options, where only one option
 * is selected at a time. When the view is created, the stored quality selects one option. Each
 * toggle clears all three options and then selects its own. Close maps the selected option to 70,
 * 80 or 100, saves it through SettingsHelper and pops the back stack, so the value is saved only
 * on close.
 */
package ixvonix.settings;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alnonix.perfect.photoeditor.R;

import ixvonix.MyFragment;
import ixvonix.SettingsHelper;

public class QualitySettingsFragment extends MyFragment
{
    public static QualitySettingsFragment newInstance()
    {
        return new QualitySettingsFragment();
    }

    @OnClick(R.id.close)
    void onClickClose()
    {
        // Low maps to 70 and medium to 80; anything else, including no selection, maps to 100.
        int output_quality;
        if (getView().findViewById(R.id.jpeg_low).isSelected())
            output_quality = 70;
        else if (getView().findViewById(R.id.jpeg_medium).isSelected())
            output_quality = 80;
        else
            output_quality = 100;
        SettingsHelper.setOutputQuality(getContext(), output_quality);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @OnClick(R.id.jpeg_low)
    void onClickToggle1()
    {
        // Clearing first leaves exactly one option in the selected state.
        clear();
        getView().findViewById(R.id.jpeg_low).setSelected(true);
    }

    @OnClick(R.id.jpeg_medium)
    void onClickToggle2()
    {
        clear();
        getView().findViewById(R.id.jpeg_medium).setSelected(true);
    }

    @OnClick(R.id.jpeg_high)
    void onClickToggle3()
    {
        clear();
        getView().findViewById(R.id.jpeg_high).setSelected(true);
    }

    private void clear()
    {
        getView().findViewById(R.id.jpeg_low).setSelected(false);
        getView().findViewById(R.id.jpeg_medium).setSelected(false);
        getView().findViewById(R.id.jpeg_high).setSelected(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates with the light theme whatever theme the activity uses.
        return inflater
                .cloneInContext(new ContextThemeWrapper(getActivity(), R.style.AppThemeLight))
                .inflate(R.layout.fragment_settings_quality, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Binding needs the inflated view, because the binder looks up the clickable views inside
        // it.
        ButterKnife.bind(this, view);
        initUI(view);
    }

    private void initUI(View view)
    {
        int output_quality = SettingsHelper.getOutputQuality(getContext());
        // Maps any stored value to the nearest option at or above it: 50 selects low, 75 selects
        // medium and 90 selects high.
        if (output_quality <= 70) {
            view.findViewById(R.id.jpeg_low).setSelected(true);
        } else if (output_quality <= 80) {
            view.findViewById(R.id.jpeg_medium).setSelected(true);
        } else {
            view.findViewById(R.id.jpeg_high).setSelected(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }
}
