/*
 * Lets the user browse albums, pick images (and videos when the caller allows them) and return the
 * chosen URIs to the caller. The album list and the photo grid swap places with animations, and
 * the grid's visibility tells the back button which screen is showing. The grid reports each pick
 * through addImage, containsImage and removeImage. These keep mSelectedImages and a horizontal
 * strip of thumbnail views in step, and each thumbnail is tagged with its Uri. Done builds
 * parallel arrays of URIs and video flags in strip order and sets RESULT_OK; cancel, or Done with
 * nothing picked, sets RESULT_CANCELED.
 */
package ixvonix.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

import java.util.HashSet;
import java.util.Set;

/**
 * Serves as the grid's selection callback and the album list's choice callback, so both views talk
 * only to this activity.
 */
public class ImagePickerActivity extends AppCompatActivity implements
        GalleryGridView.OnActionListener, GalleryListView.OnAlbumSelectedListener
{
    private static final String TAG = ImagePickerActivity.class.getSimpleName();
    /**
     * Int extra holding the most items the user may pick; without it the limit is
     * Integer.MAX_VALUE.
     */
    public static final String EXTRA_SELECTION_LIMIT = "imagepicker.extra.selection_limit";
    /**
     * Boolean extra; when true, the album list and grid are opened with videos included.
     */
    public static final String EXTRA_VIDEO_FILES = "imagepicker.extra.video_files";
    /**
     * Result extra holding a Uri array, ordered as the thumbnails appear in the strip.
     */
    public static final String EXTRA_IMAGE_URIS = "imagepicker.extra.selected_image_uris";
    /**
     * Result extra holding a boolean array parallel to EXTRA_IMAGE_URIS, true where that entry is
     * a video.
     */
    public static final String EXTRA_IMAGE_TYPES = "imagepicker.extra.selected_image_types";

    private LinearLayout mSelectedImagesContainer;
    private TextView mSelectedImageEmptyMessage;
    private Button mDoneButtonView, mCancelButtonView;
    /**
     * Current picks; add relies on Image equality to reject duplicates, while containsImage and
     * removeImage compare mUri.
     */
    private Set<Image> mSelectedImages;

    /**
     * Compared with == in addImage, so once the count reaches it every further add is refused.
     */
    private int mMaxSelectionsAllowed = Integer.MAX_VALUE;
    private boolean mVideoAllowed = false;

    /**
     * Shared by Done and Cancel; it picks the result by view id and then closes the activity in
     * both cases.
     */
    private View.OnClickListener onFinishGettingImages = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.action_btn_done) {
                Uri[] uris = new Uri[mSelectedImages.size()];
                boolean[] types = new boolean[mSelectedImages.size()];

                // The strip's child order fixes the result order, and each child's tag is the Uri
                // stored by addImage.
                final int count = mSelectedImagesContainer.getChildCount();
                for (int i = 0; i < count; ++i) {
                    uris[i] = (Uri) mSelectedImagesContainer.getChildAt(i).getTag();
                    // The video flag is found by matching the Uri against the set, so this scans
                    // every selection for each thumbnail.
                    for (Image image : mSelectedImages)
                        if (image.mUri.equals(uris[i]))
                            types[i] = image.mIsVideo;
                }

                // Done with nothing selected is reported as canceled, so the caller never gets
                // empty arrays.
                if (count > 0) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_IMAGE_URIS, uris);
                    data.putExtra(EXTRA_IMAGE_TYPES, types);
                    setResult(Activity.RESULT_OK, data);
                } else
                    setResult(Activity.RESULT_CANCELED);

            } else if (v.getId() == R.id.action_btn_cancel) {
                setResult(Activity.RESULT_CANCELED);
            }

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gallery_activity);

        mSelectedImagesContainer = (LinearLayout) findViewById(R.id.selected_photos_container);
        mSelectedImageEmptyMessage = (TextView) findViewById(R.id.selected_photos_empty);
        mCancelButtonView = (Button) findViewById(R.id.action_btn_cancel);
        mDoneButtonView = (Button) findViewById(R.id.action_btn_done);
        mSelectedImages = new HashSet<>();

        mCancelButtonView.setOnClickListener(onFinishGettingImages);
        mDoneButtonView.setOnClickListener(onFinishGettingImages);
        mMaxSelectionsAllowed = getIntent().getIntExtra
                (EXTRA_SELECTION_LIMIT, Integer.MAX_VALUE);
        mVideoAllowed = getIntent().getBooleanExtra
                (EXTRA_VIDEO_FILES, false);

        ((GalleryListView) findViewById(R.id.gallery_list)).setOnAlbumSelectedListener(this);
        ((GalleryGridView) findViewById(R.id.gallery_grid)).setOnActionListener(this);
        ((GalleryListView) findViewById(R.id.gallery_list)).openAlbums(mVideoAllowed);

        // The screen starts on the album list, and the grid's visibility is the navigation state
        // read by back handling.
        findViewById(R.id.gallery_grid).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (findViewById(R.id.gallery_grid).getVisibility() == View.VISIBLE)
                    gotoAlbum();
                else
                    finish();
            }
        });
        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Shows the sort menu overlay; either sort option hides it again.
                findViewById(R.id.layout_menu).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.sort_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ((GalleryGridView) findViewById(R.id.gallery_grid)).setSortByDate(false);
                findViewById(R.id.layout_menu).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.sort_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ((GalleryGridView) findViewById(R.id.gallery_grid)).setSortByDate(true);
                findViewById(R.id.layout_menu).setVisibility(View.GONE);
            }
        });
        ((TextView) findViewById(R.id.album_title)).setText(R.string.album);
    }

    /**
     * Goes back from the grid to the album list. The list is made visible first so both animations
     * run together. The grid is hidden, its album closed and the title reset only when the out
     * animation ends, so the grid content stays on screen during the transition.
     */
    private void gotoAlbum()
    {
        findViewById(R.id.gallery_list).setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.photogrid_out);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                ((TextView) findViewById(R.id.album_title)).setText(R.string.album);
                findViewById(R.id.gallery_grid).setVisibility(View.GONE);
                ((GalleryGridView) findViewById(R.id.gallery_grid)).closeAlbum();
            }
        });
        findViewById(R.id.gallery_grid).startAnimation(ani);
        ani = AnimationUtils.loadAnimation(this, R.anim.album_in);
        findViewById(R.id.gallery_list).startAnimation(ani);
    }

    @Override
    public boolean addImage(Image image) {
        // For example, with a limit of 3 and three picks already made, a fourth call shows "3
        // images selected already" and returns false.
        if (mSelectedImages.size() == mMaxSelectionsAllowed) {
            Toast.makeText(this, mMaxSelectionsAllowed + " images selected already",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // A duplicate returns false before any thumbnail is created, so the strip never shows the
        // same item twice.
        if (!mSelectedImages.add(image))
            return false;

        View container = LayoutInflater.from(this).inflate
                (R.layout.list_item_selected_thumbnail, null);
        ImageView imageView = (ImageView) container.findViewById(R.id.selected_photo);
        // This tag is how onFinishGettingImages and removeImage map a strip view back to its
        // selection.
        container.setTag(image.mUri);

        // Converts 60dp to pixels; at density 2.0 this gives 120 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        try
        {
            imageView.setImageResource(R.drawable.no_media);
            // The load size is never below 96 px; at density 1.0 the width is 60, so Glide loads
            // 96x96.
            int loadSize = Math.max(width, 96);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (image.mIsVideo)
                imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(image.mUri.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND));
            else
                Glide.with(this)
                        .load("file://" + image.mUri)
                        .placeholder(R.drawable.no_media)
                        .error(R.drawable.error)
                        .override(loadSize, loadSize)
                        .centerCrop()
                        .into(imageView);
        }
        catch (Exception e)
        {
        }

        // The view is added even if loading threw, so the strip and the set keep the same size.
        mSelectedImagesContainer.addView(container);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, width));

        // After a successful add the set has at least one item, so the strip is shown and the
        // empty message hidden.
        if (mSelectedImages.size() >= 1) {
            mSelectedImagesContainer.setVisibility(View.VISIBLE);
            mSelectedImageEmptyMessage.setVisibility(View.GONE);
        }

        return true;
    }

    /**
     * Loads the chosen album into the grid before showing it, then animates the list out and the
     * grid in. The title changes to the album name and the list is hidden only when the list's out
     * animation ends.
     */
    @Override
    public void albumSelected(final String name, String path)
    {
        ((GalleryGridView) findViewById(R.id.gallery_grid)).openAlbum(name, path, mVideoAllowed);
        findViewById(R.id.gallery_grid).setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.album_out);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }
            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
            @Override
            public void onAnimationEnd(Animation animation)
            {
                ((TextView) findViewById(R.id.album_title)).setText(name);
                findViewById(R.id.gallery_list).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.gallery_list).startAnimation(ani);
        ani = AnimationUtils.loadAnimation(this, R.anim.photogrid_in);
        findViewById(R.id.gallery_grid).startAnimation(ani);
    }

    /**
     * Matches on Uri alone, by a linear scan of the selections.
     */
    @Override
    public boolean containsImage(Image image) {
        for (Image i : mSelectedImages) {
            if (i.mUri.equals(image.mUri))
                return true;
        }
        return false;
    }

    @Override
    public boolean removeImage(Image image) {
        boolean isRemoved = false;
        // Iteration stops right after the remove, so the loop never continues over the set it has
        // just changed.
        for (Image i : mSelectedImages) {
            if (i.mUri.equals(image.mUri)) {
                mSelectedImages.remove(i);
                isRemoved = true;
                break;
            }
        }

        if (!isRemoved)
            return false;

        // Removes the first strip child whose tag equals the removed Uri.
        final int count = mSelectedImagesContainer.getChildCount();
        for (int i = 0; i < count; ++i) {
            if (mSelectedImagesContainer.getChildAt(i).getTag().equals(image.mUri)) {
                mSelectedImagesContainer.removeViewAt(i);
                break;
            }
        }

        // When the last pick is removed, the empty message replaces the strip.
        if (mSelectedImages.size() == 0) {
            mSelectedImagesContainer.setVisibility(View.GONE);
            mSelectedImageEmptyMessage.setVisibility(View.VISIBLE);
        }

        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back from the grid returns to the album list instead of leaving the activity.
        if (findViewById(R.id.gallery_grid).getVisibility() == View.VISIBLE)
            gotoAlbum();
        else
            super.onBackPressed();
    }
}
