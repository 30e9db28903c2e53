/*
 * Runs a photo editor screen. It loads the image named by the "imageUri" intent extra into a
 * shared ZoomView and switches among five bottom panels (preview, mask, opacity, color, text)
 * through one click handler. Each click first hides every panel, then shows the one the clicked
 * control leads to and calls the matching ZoomView mode or value setter. Color and opacity are
 * snapshotted when their panel opens so cancel can write them back. Text overlays come from
 * EditTextFragment, which renders typed text in a chosen font to a bitmap and hands it to the
 * ZoomView; the text panel's done or cancel then keeps or drops that bitmap.
 */
package velleren.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import velleren.Adapter.ColorAdapter;
import velleren.Adapter.TextTitleAdapter;
import velleren.Adapter.TitlePagerAdapter;
import velleren.Utils.AppUtils;
import velleren.Utils.ZoomView;
import velleren.Utils.sets.ClockSet;
import velleren.Utils.sets.TypeSet;

public class VelleRenActivity extends AppCompatActivity implements View.OnClickListener {
    // 导航栏控制
    private View maskEdit;
    /**
     * Together with maskEdit, these panel roots are all hidden at the start of every click, so
     * after a click at most one of them is visible.
     */
    private View previewEdit;
    private View opacityEdit;
    private View colorEdit;
    private View textEdit;
    // mask
    private ToggleButton eyeMaskEdit;
    /**
     * The eraser and brush labels act as a two-way selector: the active one is tinted purply_pink
     * and the other white.
     */
    private TextView eraseMaskEdit;
    private TextView brushMaskEdit;
    // opacity
    private AppCompatSeekBar appCompatSeekBar;
    // preview
    private AppCompatImageView preview;
    // 绘制
    private static ZoomView imageView;
    private RecyclerView colorRecyclerView;
    private RecyclerView textItemsRecyclerView;
    /**
     * Kept as a field so page changes can move the title strip's selection.
     */
    private TextTitleAdapter qAdapter;
    // 当前编辑记录
    private int colorLabel = Color.BLACK;
    /**
     * Opacity here and colorLabel above hold the ZoomView values read when the opacity or color
     * panel opens; the matching cancel button writes them back.
     */
    private int opacityLabel;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velleren);
        // Assigned first because the Glide callback, the seek bar listener, the adapters and the
        // click handlers all use it.
        imageView = (ZoomView) findViewById(R.id.qwer);
        preview = (AppCompatImageView) findViewById(R.id.preview_title);
        // Tapping the preview image only hides it. The same view is also passed to
        // TitlePagerAdapter below.
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview.setVisibility(View.INVISIBLE);
            }
        });
        // The launching intent must carry a string extra "imageUri". Without extras, getExtras()
        // returns null and onCreate fails here.
        final Uri imgUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        // Glide decodes the image off the main thread and delivers the Bitmap later, so the
        // ZoomView has no original bitmap until onResourceReady runs.
        Glide.with(this).load(imgUri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setOrignBitmap(resource);
            }
        });
        maskEdit = findViewById(R.id.mask_edit);
        previewEdit = findViewById(R.id.preview_edit);
        opacityEdit = findViewById(R.id.opacity_edit);
        colorEdit = findViewById(R.id.color_edit);
        textEdit = findViewById(R.id.text_edit);
        appCompatSeekBar = (AppCompatSeekBar) findViewById(R.id.seek_bar_opacity_edit);
        appCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Opacity changes apply live while dragging. cancel_opacity_edit undoes them by
                // restoring the snapshot in opacityLabel.
                imageView.setOpacityLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // One list holds the text style sets, here a single ClockSet. The same instance goes to
        // AppUtils, the pager adapter and the title adapter, so all three see the same entries.
        List<TypeSet> sets = new ArrayList<>();
        sets.add(new ClockSet());
        AppUtils.putSets(sets);
        eyeMaskEdit = (ToggleButton) findViewById(R.id.eye_mask_edit);
        eraseMaskEdit = (TextView) findViewById(R.id.eraser_mask_edit);
        brushMaskEdit = (TextView) findViewById(R.id.brush_mask_edit);

        // 界面初始化效果
        maskEdit.setVisibility(View.INVISIBLE);

        viewPager = (ViewPager) findViewById(R.id.view_pager_text_edit);
        TitlePagerAdapter adapter = new TitlePagerAdapter(getSupportFragmentManager(), imageView, sets, preview);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title strip is shifted one slot against the pager: page 0 scrolls to and
                // selects title item 1, and page 2 selects item 3. Both fields are assigned
                // further down in onCreate, before setCurrentItem at its end.
                textItemsRecyclerView.scrollToPosition(position + 1);
                qAdapter.setSelector(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        colorRecyclerView = (RecyclerView) findViewById(R.id.recycler_color_edit);
        textItemsRecyclerView = (RecyclerView) findViewById(R.id.recycler_text_edit);
        // Each RecyclerView needs its own LayoutManager, because one instance cannot be attached
        // to two lists.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(layoutManager);
        textItemsRecyclerView.setLayoutManager(layoutManager1);
        ColorAdapter colorAdapter = new ColorAdapter(imageView);
        qAdapter = new TextTitleAdapter(viewPager, sets);
        colorRecyclerView.setAdapter(colorAdapter);
        textItemsRecyclerView.setAdapter(qAdapter);
        // Every panel button routes to the single onClick below. done_text_edit has no case there
        // and is handled by its default branch.
        findViewById(R.id.shop_save).setOnClickListener(this);
        findViewById(R.id.shop_share).setOnClickListener(this);
        findViewById(R.id.opacity_preview_edit).setOnClickListener(this);
        findViewById(R.id.mask_preview_edit).setOnClickListener(this);
        findViewById(R.id.cancel_mask_edit).setOnClickListener(this);
        findViewById(R.id.done_mask_edit).setOnClickListener(this);
        findViewById(R.id.eraser_mask_edit).setOnClickListener(this);
        findViewById(R.id.brush_mask_edit).setOnClickListener(this);
        findViewById(R.id.eye_mask_edit).setOnClickListener(this);
        findViewById(R.id.cancel_opacity_edit).setOnClickListener(this);
        findViewById(R.id.done_opacity_edit).setOnClickListener(this);
        findViewById(R.id.color_preview_edit).setOnClickListener(this);
        findViewById(R.id.cancel_color_edit).setOnClickListener(this);
        findViewById(R.id.text_preview_edit).setOnClickListener(this);

        findViewById(R.id.cancel_text_edit).setOnClickListener(this);
        findViewById(R.id.done_text_edit).setOnClickListener(this);
        findViewById(R.id.text_preview_back).setOnClickListener(this);
        findViewById(R.id.done_color_edit).setOnClickListener(this);
        findViewById(R.id.edit_text).setOnClickListener(this);
        // Opens on pager page 1 without a slide animation. With the one-slot offset, that page
        // matches title item 2.
        viewPager.setCurrentItem(1, false);
    }


    /**
     * This writes the full mask to the cache as PNG before the activity leaves the foreground. A
     * null or already recycled mask skips the write. The mask stays live: ZoomView keeps drawing it.
     */
    @Override
    public void onPause() {
        Bitmap maskBitmap = imageView.getFullMaskBitmap();
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            FileOutputStream fileOutputStream = null;
            try {
                // The file name is fixed, so each pause overwrites the mask cached by the previous
                // one.
                fileOutputStream = new FileOutputStream(getCacheDir() + "/over.png");
                // PNG keeps the alpha channel. The quality argument 100 is ignored for this
                // lossless format.
                maskBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The close sits in finally so the stream is released even when compress throws.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have stored its own ZoomView in the static field. The
        // context check leaves that one in place and drops only this activity's view, so the field
        // no longer holds this activity.
        if (imageView != null && imageView.getContext() == this) {
            imageView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every click starts by hiding all five panels, and each case then shows the panel it
        // leads to.
        maskEdit.setVisibility(View.INVISIBLE);
        previewEdit.setVisibility(View.INVISIBLE);
        opacityEdit.setVisibility(View.INVISIBLE);
        colorEdit.setVisibility(View.INVISIBLE);
        textEdit.setVisibility(View.INVISIBLE);
        switch (v.getId()) {
            // Cancel and done in the mask panel share one branch: both return the ZoomView to
            // preview mode and show the preview panel.
            case R.id.cancel_mask_edit:
            case R.id.done_mask_edit:
                imageView.setModePreview();
                previewEdit.setVisibility(View.VISIBLE);
                break;

            // Eraser and brush set the ZoomView's clean flag (true for eraser) and swap the
            // highlight. The mask panel is shown again because the opening hide cleared it.
            case R.id.eraser_mask_edit:
                imageView.setClean(true);
                eraseMaskEdit.setTextColor(getResources().getColor(R.color.purply_pink));
                brushMaskEdit.setTextColor(getResources().getColor(R.color.white));
                maskEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.brush_mask_edit:
                imageView.setClean(false);
                brushMaskEdit.setTextColor(getResources().getColor(R.color.purply_pink));
                eraseMaskEdit.setTextColor(getResources().getColor(R.color.white));
                maskEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.eye_mask_edit:
                // A ToggleButton flips its checked state before the click listener runs, so this
                // reads the new state.
                boolean isChecked = eyeMaskEdit.isChecked();
                imageView.setShowMask(isChecked);
                maskEdit.setVisibility(View.VISIBLE);
                break;
            // No break: cancel first restores the opacity read when the panel opened, then runs
            // done's code to return to the preview panel.
            case R.id.cancel_opacity_edit:
                imageView.setOpacityLabel(opacityLabel);
            case R.id.done_opacity_edit:
                previewEdit.setVisibility(View.VISIBLE);
                break;
            // Shows the preview panel, then leaves through the activity's back handling.
            case R.id.text_preview_back:
                previewEdit.setVisibility(View.VISIBLE);
                onBackPressed();

                break;
            case R.id.text_preview_edit:
                textEdit.setVisibility(View.VISIBLE);
                break;
            // Opens the text entry dialog over the preview panel. Its done button hands a rendered
            // text bitmap to the ZoomView.
            case R.id.edit_text:
                previewEdit.setVisibility(View.VISIBLE);
                new EditTextFragment().show(getSupportFragmentManager(),"edittext");
                break;
            // Drops the pending text bitmap from the ZoomView. The default branch, reached by
            // done_text_edit, keeps it through doneOverBitmap.
            case R.id.cancel_text_edit:
                imageView.cancelOverBitmap();
                textEdit.setVisibility(View.INVISIBLE);
                previewEdit.setVisibility(View.VISIBLE);
                break;
            // Entering mask mode reapplies the eye toggle's current state to the ZoomView and
            // highlights the eraser label, with the same colors as the eraser case.
            case R.id.mask_preview_edit:
                imageView.setModeEditMask();
                imageView.setShowMask(eyeMaskEdit.isChecked());
                maskEdit.setVisibility(View.VISIBLE);
                eraseMaskEdit.setTextColor(getResources().getColor(R.color.purply_pink));
                brushMaskEdit.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.color_preview_edit:
                // The color is snapshotted before the ZoomView switches to color mode, so
                // cancel_color_edit can restore it.
                colorLabel = imageView.getColorLabel();
                imageView.setColorMode();
                colorEdit.setVisibility(View.VISIBLE);
                break;
            case R.id.opacity_preview_edit:
                // Only the value is snapshotted. The seek bar keeps whatever position it had, and
                // moving it applies changes live through its listener.
                opacityLabel = imageView.getOpacityLabel();
                opacityEdit.setVisibility(View.VISIBLE);
                break;
            // No break: cancel writes back the saved color, then runs done's code, which returns
            // the ZoomView to preview mode.
            case R.id.cancel_color_edit:
                imageView.setColorLabel(colorLabel);
            case R.id.done_color_edit:
                imageView.setModePreview();
                previewEdit.setVisibility(View.VISIBLE);
                break;
            // Saves through the ZoomView first, then starts loading an interstitial ad and shows
            // the saved dialog right away, without waiting for the ad.
            case R.id.shop_save:
            {
                previewEdit.setVisibility(View.VISIBLE);
                imageView.saveImgToSdCard("pew");
                final InterstitialAd interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Shown from the load callback because show() needs a loaded ad. A failed
                        // load does nothing.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
                shosaveDialog();

            }
            break;
            case R.id.shop_share:
            {
                previewEdit.setVisibility(View.VISIBLE);
                // The positive button shares through the ZoomView. The negative button posts the
                // image with this activity as context.
                AlertDialog.Builder builder = new AlertDialog.Builder(VelleRenActivity.this, R.style.Dialog_Theme);
                builder.setTitle("Share");
                builder.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))
                        .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                imageView.share();
                            }


                        })
                        .setNegativeButton("Share to Discover (POST)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                imageView.postimg(VelleRenActivity.this);
                            }
                        })
                ;
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The dialog's buttons exist only once it is shown, so their text color is set in
                // the show listener.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                    @Override
                    public void onShow(DialogInterface arg) {
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));

                    }
                });
                dialog.show();
                // The message view is created when the dialog is shown, so the font is applied
                // after show(). The asset font is loaded anew on each share.
                Typeface externalTypeface1 = Typeface.createFromAsset(getAssets(), "black1.otf");
                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(externalTypeface1);

            }

            break;
            // Of the registered buttons, only done_text_edit reaches this branch. It commits the
            // pending text bitmap and returns to the preview panel.
            default:
                imageView.doneOverBitmap();
                textEdit.setVisibility(View.INVISIBLE);
                previewEdit.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows a confirmation whose ok button only closes it. It is styled like the share dialog:
     * black button text set once shown, and the asset font on the message.
     */
    private void shosaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VelleRenActivity.this, R.style.Dialog_Theme);
        builder.setTitle("Saved Successfully");
        builder.setMessage(Html.fromHtml("<font color='#000000'>Picture saved to your Photo Album</font>"))
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(Color.parseColor("#000000"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
            }
        });


        dialog.show();
        Typeface externalTypeface1 = Typeface.createFromAsset(getAssets(), "black1.otf");

        ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(externalTypeface1);


    }

    /**
     * Dialog for typing text and picking one of 21 fonts. On done it renders the preview TextView
     * to a bitmap and sets it on the activity's static ZoomView. onCreateView must bind the views
     * before init and addListner, since both read the bound fields.
     */
    public static class EditTextFragment extends DialogFragment implements View.OnClickListener {

        private EditText edtWriteText;
        private Button font;
        private TextView tvDisplayText;
        private LinearLayout llDisplayFont;
        private boolean isFont = true;


        /**
         * Shared by all 21 font rows. Each row's tag holds its asset path, set in init, and a tap
         * applies that font to the preview text.
         */
        View.OnClickListener fontClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface externalTypeface = Typeface.createFromAsset(getActivity().getAssets(), view.getTag().toString());
                tvDisplayText.setTypeface(externalTypeface);

            }
        };

        private void addListner(View view) {
            font.setOnClickListener(this);
            edtWriteText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Mirrors every edit into the preview TextView, which is what gets rendered on
                    // done.
                    tvDisplayText.setText(s.toString());

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            view.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            view.findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text keeps the dialog open and shows a toast. Otherwise the preview is
                    // set to 40sp before rendering, so the bitmap is drawn at that size.
                    if (!tvDisplayText.getText().toString().equals("")){
                        tvDisplayText.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
                        imageView.setOverBitmap(setChips(tvDisplayText));
                        dismiss();
                    }else
                    {
                        Toast.makeText(getActivity(), "Please Enter Text", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        private void bindView(View view) {
            tvDisplayText = (TextView) view.findViewById(R.id.tvDisplayTextForWriteNote);
            font = (Button) view.findViewById(R.id.btnFontForWriteNote);
            edtWriteText = (EditText) view.findViewById(R.id.edtNoteforWriteNote);
            llDisplayFont = (LinearLayout) view.findViewById(R.id.llDisplayFOntForWriteNote);

        }

        /**
         * Requires bindView first. It gives the preview the first font as default and adds one row
         * per font to llDisplayFont.
         */
        private void init() {

            Typeface externalTypeface = Typeface.createFromAsset(getActivity().getAssets(), "font/1.ttf");
            tvDisplayText.setTypeface(externalTypeface);
            // Fonts are numbered assets: i = 0 gives font/1.ttf and i = 20 gives font/21.ttf. Each
            // row's sample text uses its own font, and the row stores that path as its tag.
            for (int i = 0; i < 21; i++) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the row root's layout parameters from XML are not
                // applied before addView.
                View view = mInflater.inflate(R.layout.font_inflater, null);
                LinearLayout llChoosfont = (LinearLayout) view.findViewById(R.id.llChooseFontForFontInflater);
                TextView tvFonts = (TextView) view.findViewById(R.id.tvFontForFontInflater);
                Typeface externalTypeface1 = Typeface.createFromAsset(getActivity().getAssets(), "font/" + (i + 1) + ".ttf");
                tvFonts.setTypeface(externalTypeface1);
                llChoosfont.setTag(("font/" + (i + 1) + ".ttf"));
                llChoosfont.setOnClickListener(fontClickListener);
                llDisplayFont.addView(view);
            }
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btnFontForWriteNote:

                    if (!isFont) {
                        isFont = true;
                    }
                    break;
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.write_note, container, false);
            // Order matters here: init and addListner read fields that bindView assigns.
            bindView(view);
            init();
            addListner(view);
            return  view;
        }

        /**
         * Renders the TextView at its natural size. An UNSPECIFIED spec lets it measure to fit its
         * text, layout gives it that width and height, and a mutable ARGB_8888 copy of its drawing
         * cache is returned.
         */
        public Bitmap setChips(TextView tvDisplayText) {
            // Render the TextView into a bitmap
            int spec = View.MeasureSpec.makeMeasureSpec(0 /*any*/, View.MeasureSpec.UNSPECIFIED);
            tvDisplayText.measure(spec, spec);
            // Layout is needed because getWidth and getHeight stay at 0 until the view is laid
            // out, and createBitmap rejects a zero width or height.
            tvDisplayText.layout(0, 0, tvDisplayText.getMeasuredWidth(), tvDisplayText.getMeasuredHeight());
            Bitmap b = Bitmap.createBitmap(tvDisplayText.getWidth(), tvDisplayText.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.translate(-tvDisplayText.getScrollX(), -tvDisplayText.getScrollY());
            tvDisplayText.draw(c);
            tvDisplayText.setDrawingCacheEnabled(true);
            Bitmap cacheBmp = tvDisplayText.getDrawingCache();
            // The bitmap is copied because destroyDrawingCache below releases the cached one.
            // ARGB_8888 keeps transparency around the text.
            Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
            tvDisplayText.destroyDrawingCache();
            return viewBmp;
        }
    }
}
