/*
 * The activity keeps one live BrushStyle in state; every control, tap and drag changes it in place
 * and then calls onStateChanged, which hands it to the renderer and asks the GL view for a frame.
 * onCreate builds the renderer and defaults, then gets the picture from its intent, its saved
 * state or the chooser's result; openPicture reads the size and applyState redraws points and
 * controls from state. Favourites store copies of state and get thumbnails rendered into a bitmap
 * cache. Export copies state, renders at the picture's own size off the main thread, writes the
 * JPEG and opens the share screen. Points, favourites and export do nothing until openPicture has
 * accepted a picture.
 */
package studio.evvelor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.alnonix.perfect.photoeditor.MyApp;
import com.alnonix.perfect.photoeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import studio.alnonix.activity.ShareChooserActivity;
import studio.alnonix.exif.ExifInterface;
import studio.alnonix.gles.GlRenderer;
import studio.alnonix.gles.OffscreenSurface;
import studio.alnonix.imagechooser.PhotoChooserActivity;
import studio.alnonix.renderer.EglConfigChooser;
import studio.alnonix.renderer.ImageRenderer;
import studio.alnonix.util.FileUtils2;
import studio.alnonix.util.TaskBuilder;
import studio.alnonix.view.ScrollingIntensityView;
import studio.beldarex.adapter.FavoriteAdapter;
import studio.beldarex.util.ErrorDialogs;
import studio.beldarex.util.StateStore;
import studio.beldarex.util.SwipeDismissTouchListener;
import studio.beldarex.util.TooltipManager;
import studio.peltarix.assets.AssetBundle;
import studio.peltarix.renderer.FilterRenderer;
import studio.peltarix.renderer.ThumbnailRenderer;
import studio.peltarix.view.DraggablePointView;
import studio.peltarix.view.TutorialVideoView;
import studio.zaltenia.model.BrushStyle;
import studio.zaltenia.model.ColorAdjust;
import uk.co.senab.bitmapcache.BitmapLruCache;

/**
 * The Multiple Filters editor. It shows the picture (from Splash, or else asked of
 * PhotoChooserActivity) through the FilterRenderer with the current BrushStyle: taps place colour
 * points that are dragged to move, the intensity slider sets the strength, the bars the other
 * fields. Favourites keep styles (StateStore) with thumbnails; Share renders the picture at full
 * size offscreen, keeps its EXIF and hands the file to ShareActivity.
 */
public class MainActivity2 extends AppCompatActivity implements FavoriteAdapter.FavoriteListener,
        ThumbnailRenderer.ThumbnailCallback, DraggablePointView.OnPointMovementListener,
        ScrollingIntensityView.OnValueChangeListener {
    private static final String TAG = MainActivity2.class.getSimpleName();
    /**
     * The chooser's result arrives with this code in onActivityResult; any other code goes to the
     * superclass.
     */
    static final int REQUEST_PHOTO = 1;
    private static final String KEY_IMAGE = "image";
    private static final String KEY_STATE = "state";
    /**
     * Keys by which TooltipManager tells the three tooltips apart.
     */
    static final String TOOLTIP_POINTS = "points";
    static final String TOOLTIP_INTENSITY = "intensity";
    static final String TOOLTIP_FAVORITES = "favorites";
    private static final long TOOLTIP_DURATION = 4000;

    /**
     * Null until openPicture accepts a picture; taps, favourites, export and tooltips check it.
     */
    Uri imageUri;
    /**
     * Taken from the bounds decode; used both for the picture's on-screen rectangle and as the
     * export surface size.
     */
    int imageWidth, imageHeight;
    /**
     * Replaced by a copy when a favourite is applied or saved state is restored, otherwise mutated
     * in place by the controls.
     */
    BrushStyle state;
    /**
     * Colour of the next point placed, and the colour a swatch also gives the newest point.
     */
    private int pointColor;

    private AssetBundle assets;
    private FilterRenderer renderer;
    private GLSurfaceView glView;
    FrameLayout pointsLayer;
    ScrollingIntensityView intensity;
    private SeekBar radiusBar, hueBar, textureStrengthBar;
    private Button textureButton;
    private CheckBox invertBox, outsideBox;
    RecyclerView favoritesList;
    StateStore favoriteStore;
    FavoriteAdapter favoriteAdapter;
    BitmapLruCache bitmapCache;
    ThumbnailRenderer thumbnailRenderer;
    /**
     * -1, the same value as RecyclerView.NO_POSITION, means no favourite is being dragged.
     */
    private int draggedPosition = -1;
    TooltipManager tooltipManager;
    /**
     * A fragment with no view, found again by its tag after recreation so only one is ever added.
     */
    private Fragment tooltipHost;
    /**
     * True while applyState writes the controls, so their listeners don't write the same values
     * back into state and render each time.
     */
    private boolean updatingControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        glView = (GLSurfaceView) findViewById(R.id.gl_view);
        pointsLayer = (FrameLayout) findViewById(R.id.points_layer);
        intensity = (ScrollingIntensityView) findViewById(R.id.intensity);
        radiusBar = (SeekBar) findViewById(R.id.radius);
        hueBar = (SeekBar) findViewById(R.id.hue);
        textureButton = (Button) findViewById(R.id.texture);
        textureStrengthBar = (SeekBar) findViewById(R.id.texture_strength);
        invertBox = (CheckBox) findViewById(R.id.texture_invert);
        outsideBox = (CheckBox) findViewById(R.id.texture_outside);
        favoritesList = (RecyclerView) findViewById(R.id.favorites);

        assets = AssetBundle.readAssetsFromResource(this, R.raw.assets);
        renderer = new FilterRenderer(this);
        renderer.setScaleType(ImageRenderer.ScaleType.FIT);
        renderer.setPendingTextures(assets.getTextures());
        glView.setEGLContextClientVersion(2);
        glView.setEGLConfigChooser(new EglConfigChooser());
        glView.setRenderer(renderer);
        // Frames are drawn only when onStateChanged calls requestRender.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        state = new BrushStyle();
        state.filterStrength = 1f;
        // Radius 0.25 shows as radius bar progress 50, since applyState multiplies it by 200.
        state.pointRadius = 0.25f;
        state.textureStrength = 0.5f;
        Matrix.setIdentityM(state.textureTransform, 0);
        pointColor = ContextCompat.getColor(this, R.color.point_red);
        setUpControls();
        setUpFavorites();

        tooltipManager = new TooltipManager(this);
        tooltipHost = getSupportFragmentManager().findFragmentByTag("tooltips");
        if (tooltipHost == null) {
            tooltipHost = new Fragment();
            // commitNow attaches the fragment right away, before onPostResume shows tooltips on
            // it.
            getSupportFragmentManager().beginTransaction().add(tooltipHost, "tooltips").commitNow();
        }

        Uri picture = getIntent().getData();
        // After recreation the saved picture and state win over the intent's; the picture is null
        // if none had been opened yet.
        if (savedInstanceState != null) {
            picture = savedInstanceState.getParcelable(KEY_IMAGE);
            state = savedInstanceState.getParcelable(KEY_STATE);
        }
        if (picture != null) {
            openPicture(picture);
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, PhotoChooserActivity.class)
                    .setAction(PhotoChooserActivity.ACTION_OPEN_PHOTO), REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            openPicture(data.getData());
        } else {
            // No picture chosen: there is nothing to edit.
            finish();
        }
    }

    /** Shows the picture with the current state, or the error dialog when it can't be read. */
    void openPicture(Uri uri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is decoded, no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't open " + uri, e);
        } finally {
            FileUtils2.closeStream(in);
        }
        // A stream that couldn't be opened or isn't a decodable picture leaves a non-positive
        // size, which ends in the error dialog and then finish.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            ErrorDialogs.makeError(this, R.string.error_open_picture, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
            return;
        }
        // The fields change only once the size is known to be valid, so a failed open keeps the
        // earlier picture.
        imageUri = uri;
        imageWidth = bounds.outWidth;
        imageHeight = bounds.outHeight;
        renderer.setImageUri(uri);
        // The new picture shows with whatever state is current, default or restored.
        applyState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // imageUri may still be null here, and is then restored as null.
        outState.putParcelable(KEY_IMAGE, imageUri);
        outState.putParcelable(KEY_STATE, state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    /** The tooltips' fragment is resumed only after the activity's onResume. */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Tooltips point at controls that only matter once a picture is shown.
        if (imageUri != null) {
            tooltipManager.showTooltip(tooltipHost, TOOLTIP_POINTS, findViewById(R.id.tooltip_points),
                    TOOLTIP_DURATION, Gravity.TOP);
            tooltipManager.showTooltip(tooltipHost, TOOLTIP_INTENSITY, findViewById(R.id.tooltip_intensity),
                    TOOLTIP_DURATION, Gravity.BOTTOM);
            tooltipManager.showTooltip(tooltipHost, TOOLTIP_FAVORITES, findViewById(R.id.tooltip_favorites),
                    TOOLTIP_DURATION, Gravity.BOTTOM);
        }
    }

    @Override
    protected void onPause() {
        tooltipManager.hideAllTooltips();
        glView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Created only when the first favourite is added, so it may never exist.
        if (thumbnailRenderer != null) {
            thumbnailRenderer.destroy();
        }
        super.onDestroy();
    }

    // ---- Editing ----

    private void setUpControls() {
        intensity.setOnValueChangeListener(this);
        pointsLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A point is placed when the finger lifts; returning true on ACTION_DOWN is what
                // makes ACTION_UP arrive at all, so taps before a picture is open are neither
                // placed nor consumed.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    addPoint(event.getX(), event.getY());
                }
                return imageUri != null;
            }
        });
        // Parallel arrays: swatch i sets colour i.
        int[] swatches = {R.id.color_red, R.id.color_yellow, R.id.color_green, R.id.color_blue};
        int[] colors = {R.color.point_red, R.color.point_yellow, R.color.point_green, R.color.point_blue};
        for (int i = 0; i < swatches.length; i++) {
            final int color = ContextCompat.getColor(this, colors[i]);
            findViewById(swatches[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pointColor = color;
                    // Besides choosing the colour for new points, a swatch recolours the newest
                    // point, if there is one.
                    if (!state.points.isEmpty()) {
                        state.points.get(state.points.size() - 1).setColor(color);
                        onStateChanged();
                    }
                }
            });
        }
        SeekBar.OnSeekBarChangeListener bars = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (updatingControls) {
                    return;
                }
                if (bar == radiusBar) {
                    // Progress 50 gives radius 0.25; hue and texture strength divide by 100, so 50
                    // gives 0.5.
                    state.pointRadius = progress / 200f;
                } else if (bar == hueBar) {
                    state.hueFilter = progress / 100f;
                } else {
                    // Any bar that is neither radius nor hue is the texture strength bar, the
                    // third one sharing this listener.
                    state.textureStrength = progress / 100f;
                }
                onStateChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        radiusBar.setOnSeekBarChangeListener(bars);
        hueBar.setOnSeekBarChangeListener(bars);
        textureStrengthBar.setOnSeekBarChangeListener(bars);
        CompoundButton.OnCheckedChangeListener boxes = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton box, boolean checked) {
                if (updatingControls) {
                    return;
                }
                if (box == invertBox) {
                    // The checkbox is stored as 1f or 0f; applyState treats any value above 0 as
                    // checked.
                    state.textureInvert = checked ? 1f : 0f;
                } else {
                    state.textureOutside = checked ? 1f : 0f;
                }
                onStateChanged();
            }
        };
        invertBox.setOnCheckedChangeListener(boxes);
        outsideBox.setOnCheckedChangeListener(boxes);
        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextTexture();
            }
        });
        findViewById(R.id.add_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFavorite();
            }
        });
        findViewById(R.id.help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorial();
            }
        });
        findViewById(R.id.export).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                export();
            }
        });
    }

    /** Cycles the texture: none, then each of the bundle's textures. */
    void nextTexture() {
        // Stays -1 when no texture is chosen or the name matches none, so the increment below
        // selects the first texture.
        int index = -1;
        for (int i = 0; i < assets.getTextures().size(); i++) {
            if (assets.getTextures().get(i).name.equals(state.textureName)) {
                index = i;
            }
        }
        index++;
        // With three textures the cycle runs none, 0, 1, 2, none: index 3 is past the end and
        // gives null.
        state.textureName = index < assets.getTextures().size() ? assets.getTextures().get(index).name : null;
        textureButton.setText(state.textureName == null ? getString(R.string.editor_texture_none) : state.textureName);
        onStateChanged();
    }

    @Override
    public void onValueChange(ScrollingIntensityView view, float value) {
        state.filterStrength = value;
        onStateChanged();
    }

    /** The picture's rectangle on screen (the renderer shows it whole, centred). */
    RectF imageRect() {
        // With a 1000x800 layer and a 4000x2000 picture the scale is min(0.25, 0.4) = 0.25, giving
        // a 1000x500 rectangle at left 0, top 150.
        float scale = Math.min(pointsLayer.getWidth() / (float) imageWidth, pointsLayer.getHeight() / (float) imageHeight);
        float width = imageWidth * scale, height = imageHeight * scale;
        float left = (pointsLayer.getWidth() - width) / 2, top = (pointsLayer.getHeight() - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    /** A tap on the picture places a point of the chosen colour there. */
    void addPoint(float x, float y) {
        RectF rect = imageRect();
        // Taps outside the picture's rectangle, or once MAX_POINTS are placed, add nothing.
        if (imageUri == null || !rect.contains(x, y) || state.points.size() >= FilterRenderer.MAX_POINTS) {
            return;
        }
        // The position is stored relative to the picture: with the rectangle above, a tap at (500,
        // 400) becomes (0.5, 0.5); the other arguments are fixed starting values for every new
        // point.
        ColorAdjust point = new ColorAdjust(new PointF((x - rect.left) / rect.width(), (y - rect.top) / rect.height()),
                pointColor, 0.6f, 0f, 0.05f, 0.1f, 0f, 0f, 0.3f);
        state.points.add(point);
        addPointView(point);
        onStateChanged();
    }

    private void addPointView(ColorAdjust point) {
        DraggablePointView view = new DraggablePointView(this);
        view.setTag(point);
        view.setOnPointMovementListener(this);
        // Measured so the view can be shifted by half its own size and sit centred on the point.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        RectF rect = imageRect();
        view.setTranslationX(rect.left + point.getPosition().x * rect.width() - view.getMeasuredWidth() / 2);
        view.setTranslationY(rect.top + point.getPosition().y * rect.height() - view.getMeasuredHeight() / 2);
        pointsLayer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void willMove(DraggablePointView point, PointF newLocation) {
    }

    /** A moved point carries its ColorAdjust along, in the picture's 0..1 coordinates. */
    @Override
    public void onPointMoved(DraggablePointView point) {
        // The inverse of the mapping in addPointView, taking the view's reported position as the
        // point's screen location.
        RectF rect = imageRect();
        PointF center = point.getPosition();
        ((ColorAdjust) point.getTag()).setPosition(new PointF((center.x - rect.left) / rect.width(),
                (center.y - rect.top) / rect.height()));
        onStateChanged();
    }

    /** Shows the whole state: point views, controls, and the picture through it. */
    void applyState() {
        pointsLayer.removeAllViews();
        // Deferred to the layer's message queue, so imageRect reads the layer's size later rather
        // than during onCreate, when it may still be zero.
        pointsLayer.post(new Runnable() {
            @Override
            public void run() {
                for (ColorAdjust point : state.points) {
                    addPointView(point);
                }
            }
        });
        // Set before the controls are written and cleared after, so their listeners return early.
        updatingControls = true;
        intensity.setValue(state.filterStrength);
        radiusBar.setProgress(Math.round(state.pointRadius * 200));
        hueBar.setProgress(Math.round(state.hueFilter * 100));
        textureStrengthBar.setProgress(Math.round(state.textureStrength * 100));
        invertBox.setChecked(state.textureInvert > 0);
        outsideBox.setChecked(state.textureOutside > 0);
        textureButton.setText(state.textureName == null ? getString(R.string.editor_texture_none) : state.textureName);
        updatingControls = false;
        // One render for the whole state instead of one per control written.
        onStateChanged();
    }

    void onStateChanged() {
        renderer.setState(state);
        glView.requestRender();
    }

    // ---- Favourites ----

    private void setUpFavorites() {
        favoriteStore = new StateStore(this);
        bitmapCache = MyApp.get().getBitmapCache();
        favoriteAdapter = new FavoriteAdapter(this, favoriteStore, bitmapCache,
                SwipeDismissTouchListener.SWIPE_Y, this);
        favoritesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        favoritesList.setAdapter(favoriteAdapter);
        favoritesList.addOnScrollListener(favoriteAdapter.makeScrollListener());
        favoritesList.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                // The drag's local state is passed on so onFavoriteDrag can ignore drags from
                // elsewhere.
                return onFavoriteDrag(event.getAction(), event.getX(), event.getY(), event.getLocalState());
            }
        });
    }

    /** Keeps the current style as the first favourite, and has its thumbnail rendered. */
    void addFavorite() {
        if (imageUri == null) {
            return;
        }
        // A copy, so later edits to state don't change the stored favourite.
        BrushStyle favorite = new BrushStyle(state);
        // The name is numbered from the count before adding: with two stored, the format gets 3.
        favorite.name = getString(R.string.favorite_name, favoriteStore.getStates().size() + 1);
        favoriteStore.addState(favorite);
        // The adapter is told of a new row at position 0, matching where the store puts it.
        favoriteAdapter.notifyItemInserted(0);
        favoritesList.scrollToPosition(0);
        if (thumbnailRenderer == null) {
            thumbnailRenderer = new ThumbnailRenderer(this);
            thumbnailRenderer.setCallbacks(this);
        }
        // The key string comes back in the result and becomes the cache key in onImageRendered.
        thumbnailRenderer.renderThumbnail(String.valueOf(favorite.hashCode()), imageUri, favorite);
    }

    /** The cache (which also writes to disk) is filled off the main thread, then the rows rebind. */
    @Override
    public void onImageRendered(final ThumbnailRenderer.ThumbnailResult result) {
        TaskBuilder.build(new TaskBuilder.BackgroundTask<Void, Object>() {
            @Override
            public Object doInBackground(Void... params) {
                // Stored under the key given to renderThumbnail.
                return bitmapCache.put(result.key, result.bitmap);
            }
        }, new TaskBuilder.PostExecuteListener<Object>() {
            @Override
            public void onPostExecute(Object drawable) {
                favoriteAdapter.notifyDataSetChanged();
            }
        }).execute();
    }

    @Override
    public void onRenderFailed(Throwable error) {
        Log.e(TAG, "thumbnail failed", error);
    }

    /** A tap applies the favourite; on one swiped into delete mode, it deletes it. */
    @Override
    public void onFavoriteClick(View view, BrushStyle style) {
        int position = favoriteStore.getStates().indexOf(style);
        // Read before collapseAllItems, which leaves no row in delete mode.
        boolean delete = favoriteAdapter.isInDeleteMode(view);
        favoriteAdapter.collapseAllItems();
        if (delete) {
            favoriteAdapter.clearSelection();
            favoriteStore.removeState(position);
            favoriteAdapter.notifyItemRemoved(position);
        } else {
            // A copy, so editing afterwards doesn't change the stored favourite.
            state = new BrushStyle(style);
            favoriteAdapter.setSelectedIndex(position);
            applyState();
        }
    }

    /**
     * A long-pressed favourite (the drag's local state is this listener) follows the finger: each
     * row it passes over swaps places with it; the order is saved when it is dropped.
     */
    boolean onFavoriteDrag(int action, float x, float y, Object localState) {
        if (localState != this) {
            // Returning false for a foreign drag stops further events of that drag reaching this
            // listener.
            return false;
        }
        View under = favoritesList.findChildViewUnder(x, y);
        int position = under == null ? RecyclerView.NO_POSITION : favoritesList.getChildAdapterPosition(under);
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                draggedPosition = position;
                if (position != RecyclerView.NO_POSITION) {
                    favoriteAdapter.setHiddenPosition(position);
                }
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                // Dragging row 0 over row 2 moves it in the store and the adapter, hides row 2 and
                // makes it the dragged row; passing back over row 1 then moves it from 2 to 1.
                if (draggedPosition != RecyclerView.NO_POSITION && position != RecyclerView.NO_POSITION
                        && position != draggedPosition) {
                    favoriteStore.moveState(draggedPosition, position);
                    favoriteAdapter.notifyItemMoved(draggedPosition, position);
                    favoriteAdapter.itemMoved(draggedPosition, position);
                    favoriteAdapter.setHiddenPosition(position);
                    draggedPosition = position;
                }
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                // The order is saved once, at drop, not on every swap.
                if (draggedPosition != RecyclerView.NO_POSITION) {
                    favoriteAdapter.clearHiddenPosition(draggedPosition);
                    favoriteStore.saveStatesAsync();
                }
                draggedPosition = RecyclerView.NO_POSITION;
                return true;
            default:
                return true;
        }
    }

    // ---- Help ----

    void showTutorial() {
        new AlertDialog.Builder(this)
                .setView(new TutorialVideoView(this, "android.resource://" + getPackageName() + "/" + R.raw.tutorial,
                        getString(R.string.tutorial_caption)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    // ---- Export ----

    /** Renders the picture at full size offscreen (GL), then hands the file to the share chooser. */
    void export() {
        if (imageUri == null) {
            return;
        }
        // Copied on the main thread, so edits made during export don't reach the background
        // render.
        final BrushStyle style = new BrushStyle(state);
        TaskBuilder.build(new TaskBuilder.BackgroundTask<Void, File>() {
            @Override
            public File doInBackground(Void... params) {
                try {
                    return writeExport(renderFullSize(style));
                } catch (Throwable t) {
                    Log.e(TAG, "export failed", t);
                    return null;
                }
            }
        }, new TaskBuilder.PostExecuteListener<File>() {
            @Override
            public void onPostExecute(File file) {
                if (file == null) {
                    ErrorDialogs.makeError(MainActivity2.this, R.string.error_export, null).show();
                } else {
                    shareExport(file);
                }
            }
        }).execute();
    }

    private Bitmap renderFullSize(BrushStyle style) {
        // A renderer of its own, set up like the on-screen one but drawing into an offscreen
        // surface with its own GL context.
        FilterRenderer exporter = new FilterRenderer(this);
        exporter.setExporting(true);
        exporter.setScaleType(ImageRenderer.ScaleType.FIT);
        exporter.setPendingTextures(assets.getTextures());
        exporter.setImageUri(imageUri);
        exporter.setState(style);
        GlRenderer glRenderer = new GlRenderer();
        glRenderer.setRenderer(exporter);
        // The surface takes the source picture's size, so the export has its pixel dimensions.
        OffscreenSurface surface = new OffscreenSurface(glRenderer, imageWidth, imageHeight);
        try {
            surface.makeCurrent();
            glRenderer.render();
            return surface.getBitmap();
        } finally {
            // deleteImage and a further render run while the context is still current, before the
            // surface and the GL renderer are released.
            exporter.deleteImage();
            glRenderer.render();
            surface.releaseEglSurface();
            glRenderer.release();
        }
    }

    /** Writes the picture as a JPEG that keeps the source's EXIF, in the app's external cache. */
    File writeExport(Bitmap bitmap) throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 95 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        byte[] bytes = jpeg.toByteArray();
        InputStream in = getContentResolver().openInputStream(imageUri);
        try {
            ByteArrayOutputStream source = new ByteArrayOutputStream();
            FileUtils2.copy(in, source);
            // The source's bytes, the new JPEG and its size go to copyExif, whose result replaces
            // the JPEG bytes.
            bytes = new ExifInterface().copyExif(source.toByteArray(), bytes, bitmap.getWidth(), bitmap.getHeight());
        } finally {
            FileUtils2.closeStream(in);
        }
        // The external cache is used when available, else the internal one.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "filtered_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }

    /** ShareActivity gets the target intent it expects: a picture share carrying the file's Uri. */
    void shareExport(File file) {
        Intent target = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(ShareChooserActivity.EXTRA_TARGET_URI, Uri.fromFile(file));
        startActivity(new Intent(this, ShareActivity.class).putExtra(ShareChooserActivity.EXTRA_TARGET_INTENT, target));
    }
}
