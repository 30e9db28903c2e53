/*
 * Lists the "_thumb.jpg" files of the app's private files folder, newest first, in a two-column
 * grid, and keeps a persisted set of flagged thumbnails and an in-memory selection. The view owns
 * the filename list; the inner adapter reads it directly, binds cells with Glide and records
 * clicks as selections. Deleting, flagging and adding work on that shared list, and adding runs a
 * background task that copies each chosen file, writes its thumbnail and inserts it at the top.
 * The host should call onPause and onResume from its own lifecycle, so that flags are saved and
 * the folder watcher is stopped and restarted.
 */
package ixvonix.album;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.FileObserver;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.signature.StringSignature;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import ixvonix.ImageTools;

/**
 * AlbumView is a grid that fits two thumbnails in one row, enables
 * selecting multiple items and has a fixed sorting order (date descending).
 */
public class AlbumView extends RecyclerView {

    private static final String TAG = "Album";

    /**
     * Created in init only after changeDirectory has run, so it is still null during the first
     * directory scan.
     */
    private ImageAdapter mImageAdapter;
    /**
     * Full paths of thumbnail files; index i is adapter position i, so every insert or removal
     * must be matched by an adapter notification.
     */
    private List<String> mFilenames;
    private OnSelectionChangeListener mOnSelectionChangeListener;

    /**
     * Full thumbnail paths marked with the corner flag, read from and written to "flag.txt" in the
     * app's files folder, one path per line.
     */
    private ArrayList<String> mFlagArray;

    private File mSelectedDir;
    /**
     * Set while paused so that refreshDirectory skips rescanning.
     */
    private boolean mDontRefresh = false;
    private FileObserver mFileObserver;


    public AlbumView(Context context) {
        super(context, null);
        init();
    }

    public AlbumView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init();
    }

    public AlbumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the list must exist before changeDirectory fills it, and the adapter is built
     * afterwards, which is why changeDirectory tolerates a null adapter.
     */
    private void init() {
        mFilenames = new ArrayList<>();
        mFlagArray =new ArrayList<>();
        changeDirectory(getContext().getFilesDir());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);

        mImageAdapter = new ImageAdapter(mFilenames);
        setAdapter(mImageAdapter);
        // Cell sizes do not depend on the adapter's contents, so the grid can skip relayout of
        // itself when items change.
        this.setHasFixedSize(true);
        loadFlagArray();
    }

    /**
     * Replaces the flag list with the lines of "flag.txt"; if the file is missing, openFileInput
     * throws and the caught exception leaves the list empty.
     */
    private void loadFlagArray() {
        mFlagArray = new ArrayList<>();
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(getContext().openFileInput("flag.txt")));
            String receiveString = "";
            while ((receiveString = bufferedReader.readLine()) != null) {
                mFlagArray.add(receiveString);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites "flag.txt" with every flagged path, each followed by a newline, in the format
     * loadFlagArray reads back.
     */
    private void saveFlagArray() {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getContext().openFileOutput("flag.txt", Context.MODE_PRIVATE));
            for (String d : mFlagArray)
                outputStreamWriter.write(d + "\n");
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Saves flags first, then blocks refreshes and stops watching the folder until onResume.
     */
    public void onPause() {
        saveFlagArray();
        mDontRefresh = true;
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
        }
    }

    public void onResume() {
        mDontRefresh = false;
        if (mFileObserver != null) {
            mFileObserver.startWatching();
        }
    }

    /**
     * Rescans dir and replaces the filename list only when dir is an existing, readable directory;
     * in every failing case the old list, folder and watcher stay as they were.
     */
    private void changeDirectory(File dir) {
        if (dir == null) {
            Log.d(TAG, "Could not change folder: dir was null");
        } else if (!dir.isDirectory()) {
            Log.d(TAG, "Could not change folder: dir is no directory");
        } else {
            final File[] files = dir.listFiles();
            if (files == null) {
                Log.d(TAG, "Could not change folder: contents of dir were null");
            } else {
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        // The long difference is reduced to its sign rather than cast to int, so
                        // large time gaps cannot overflow; for f1 at 1000 and f2 at 2000 the
                        // result is 1000, so f1 sorts after f2 and newer files come first.
                        long result = f2.lastModified() - f1.lastModified();
                        if (result < 0) {
                            return -1;
                        } else if (result > 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });

                mFilenames.clear();
                for (int i = 0; i < files.length; i++) {
                    // Only plain files whose names end in "_thumb.jpg" become grid items, stored
                    // as the folder path plus separator plus name.
                    if (!files[i].isDirectory() && files[i].getName().endsWith("_thumb.jpg")) {
                        mFilenames.add(dir.getPath() + File.separator + files[i].getName());
                    }
                }

                mSelectedDir = dir;
                if (mImageAdapter != null) {
                    mImageAdapter.notifyDataSetChanged();
                }

                // A fresh watcher for create, delete and move events is made on each scan; its
                // callback only logs the event.
                mFileObserver = createFileObserver(dir.getAbsolutePath());
                mFileObserver.startWatching();
                Log.d(TAG, "Changed directory to " + dir.getAbsolutePath());
            }
        }
    }

    /**
     * Rescans the current folder unless the view is paused or no folder has been set yet.
     */
    private void refreshDirectory() {
        if (mSelectedDir != null && !mDontRefresh) {
            changeDirectory(mSelectedDir);
            if (mFilenames.size() == 0) {

            }
        }
    }

    private FileObserver createFileObserver(String path) {
        return new FileObserver(path, FileObserver.CREATE | FileObserver.DELETE | FileObserver.MOVED_FROM | FileObserver.MOVED_TO) {

            @Override
            public void onEvent(int event, final String path) {
                Log.d(TAG, "FileObserver received event " + event);
            }
        };
    }

    /**
     * Toggles each selected thumbnail in or out of the flag list and rebinds its cell so the flag
     * overlay follows; the change is written to disk only on the next onPause.
     */
    public void flagSelectedItems() {
        List<AlbumItem> selectedAlbumItems = mImageAdapter.getSelectedItems();
        for (int i = 0; i < selectedAlbumItems.size(); i++) {
            AlbumItem item = selectedAlbumItems.get(i);
            if (mFlagArray.contains(item.mThumbFilename)) {
                mFlagArray.remove(item.mThumbFilename);
            }else
                mFlagArray.add(item.mThumbFilename);
            mImageAdapter.notifyItemChanged(item.mPosition);
        }
    }

    /**
     * Deletes every selected item from storage, from the list and from the grid, drops any flags
     * on it, clears the selection and reports zero selected; it returns true whatever each delete
     * reports.
     */
    public boolean deleteSelectedItems() {
        List<AlbumItem> items = getSelectedItems();

        //one after another starting with the highest position
        Collections.sort(items, new Comparator<AlbumItem>() {
            @Override
            public int compare(AlbumItem lhs, AlbumItem rhs) {
                // Highest position first, so removing by index does not shift items still waiting:
                // for positions 2 and 5, removing 5 then 2 works, while removing 2 first would
                // move the item at 5 to 4.
                return lhs.mPosition > rhs.mPosition ? -1 : (lhs.mPosition < rhs.mPosition) ? 1 : 0;
            }
        });

        // Selection is cleared before removal, since the items to delete have already been
        // resolved to positions.
        mImageAdapter.resetSelectedItems();
        for (AlbumItem item : items) {
            item.delete();
            mFilenames.remove(item.mPosition);
            mImageAdapter.notifyItemRemoved(item.mPosition);

            if (mFlagArray.contains(item.mThumbFilename)){
                mFlagArray.remove(item.mThumbFilename);
            }
        }

        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onSelectionChanged(0);
        }

        return true;
    }

    /**
     * Reports the number of URIs to the listener, then hands them as one list to a background task
     * that copies them and inserts their thumbnails.
     */
    public void addItems(Uri[] uris) {
        List<Uri> list = new ArrayList<>();
        for (Uri uri : uris) {
            list.add(uri);
        }

        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onProcessStarted(uris.length);
        }

        AddingTask task = new AddingTask();
        task.execute(list);
    }

    public void setOnValueChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
        mOnSelectionChangeListener = onSelectionChangeListener;
    }

    public List<AlbumItem> getSelectedItems() {
        List<AlbumItem> selected = mImageAdapter.getSelectedItems();
        return selected;
    }

    /**
     * Returns the selected thumbnail path only when exactly one item is selected; with none or
     * several it returns null.
     */
    public String getSelectedItem() {
        List<AlbumItem> selected = getSelectedItems();
        String filename = null;
        if (selected.size() == 1) {
            filename = selected.get(0).mThumbFilename;
        }
        return filename;
    }

    /**
     * Maps each selected thumbnail to its full image filename via AlbumHelper, in selection order.
     */
    public ArrayList<String> getSelectedFiles() {
        ArrayList<String> result = new ArrayList<>();
        for (AlbumItem item : getSelectedItems()) {
            result.add(item.getImageFilename());
        }
        return result;
    }

    /*########################################################################*/
    /*### ADAPTER CLASS FOR THE IMAGE VIEW ####################################*/
    /*########################################################################*/

    /**
     * Manages image loading and keeps track of the selected items.
     */
    public class ImageAdapter extends Adapter<RecyclerView.ViewHolder> {

        /**
         * Selection is kept as thumbnail paths rather than positions, so it stays correct when new
         * items are inserted at the top and shift every position.
         */
        private List<String> mSelectedItems;
        private int mScreenWidth;
        /**
         * Options for the Universal Image Loader: no memory or disk cache, EXIF orientation
         * applied, and 32-bit ARGB bitmaps.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

        /**
         * Reads the screen width from the window, so the view's context must be an Activity or the
         * cast fails; the item count comes from the enclosing view's list, not from the
         * constructor argument.
         */
        public ImageAdapter(List<String> filenames) {
            mSelectedItems = new ArrayList<>();

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mScreenWidth = metrics.widthPixels;
        }

        @Override
        public int getItemCount() {
            return mFilenames == null ? 0 : mFilenames.size();
        }

        /**
         * Resolves each selected path to its current position with indexOf and skips paths no
         * longer in the list, so each AlbumItem position is valid only until the list next
         * changes.
         */
        public List<AlbumItem> getSelectedItems() {
            List<AlbumItem> items = new ArrayList<>();
            for (String thumbFilename : mSelectedItems) {
                int position = mFilenames.indexOf(thumbFilename);
                if (position >= 0) {
                    items.add(new AlbumItem(position, thumbFilename));
                }
            }
            return items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) holder;
            final String filename = mFilenames.get(position);



            // The listener reads the holder's layout position at click time instead of the bound
            // position, because inserts at the top can move the cell after it was bound.
            viewHolder.getImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int layoutPosition = viewHolder.getLayoutPosition();
                    Log.d(TAG, "CLick : "+layoutPosition);
                    String filename = mFilenames.get(layoutPosition);
                    if (mSelectedItems.contains(filename)) {
                        mSelectedItems.remove(filename);
                        Log.d(TAG, "REMOVE: "+layoutPosition);
                    } else {
                        mSelectedItems.add(filename);
                        Log.d(TAG, "ADD: "+layoutPosition);
                    }
                    // Rebinding the cell updates its selection overlay; the listener then gets the
                    // new selection count.
                    notifyItemChanged(layoutPosition);
                    if (mOnSelectionChangeListener != null) {
                        mOnSelectionChangeListener.onSelectionChanged(mSelectedItems.size());
                    }
                }
            });

            // Overlays are set on every bind, because a reused holder may carry the flag or
            // selection state of another file.
            viewHolder.getFlag().setVisibility(mFlagArray.contains(filename)? VISIBLE : GONE);
            viewHolder.getSelect().setVisibility(mSelectedItems.contains(filename) ? VISIBLE : GONE);
            
            if (filename != null) {
                ImageTools.Info info = ImageTools.getInfo(getContext(), Uri.fromFile(new File(filename)));
                RecyclerView.LayoutParams params = (LayoutParams) viewHolder.getContainer().getLayoutParams();
                // Cells are square at half the screen width, e.g. 540 by 540 on a 1080-pixel-wide
                // screen; the image aspect from ImageTools is only logged.
                int w = mScreenWidth / 2;
                int h = w;

                Log.d(TAG, "Load " + position + ": " + w + " " + (info == null ? w : info.height * w / info.width));

                viewHolder.getContainer().setLayoutParams(new RecyclerView.LayoutParams(w, h));
                // A 1-by-1 placeholder bitmap clears the previous file's image from a reused cell
                // before Glide delivers the new one.
                viewHolder.getImageView().setImageBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));

                viewHolder.getProgressBar().setProgress(0);
                viewHolder.getProgressBar().setVisibility(VISIBLE);

                // Glide scales and center-crops to the square cell. The progress bar is hidden on
                // both success and failure. The file's time keys Glide's caches, so a thumbnail the
                // editor rewrote is loaded afresh.
                Glide.with(getContext()).load("file://"+filename).signature(new StringSignature(String.valueOf(new File(filename).lastModified()))).override(w, h).centerCrop().into(new GlideDrawableImageViewTarget(viewHolder.getImageView()){
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        viewHolder.getProgressBar().setVisibility(GONE);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(resource, animation);
                        viewHolder.getProgressBar().setVisibility(GONE);
                    }
                });

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item, parent, false);
            AlbumItemViewHolder holder = AlbumItemViewHolder.newInstance(view);
            return holder;
        }

        public void resetSelectedItems() {
            mSelectedItems.clear();
        }
    }


    /*########################################################################*/
    /*### ALBUMITEM CLASS ######################################################*/
    /*########################################################################*/

    /**
     * Represents one album item.
     */
    public class AlbumItem {
        /**
         * Position in the filename list when the item was created; it is not updated when the list
         * changes afterwards.
         */
        public int mPosition;
        public String mThumbFilename;

        AlbumItem(int position, String thumbnailFilename) {
            mPosition = position;
            mThumbFilename = thumbnailFilename;
        }

        boolean delete() {
            return AlbumHelper.deleteItem(mThumbFilename);
        }

        String getImageFilename() {
            return AlbumHelper.getImageFilename(mThumbFilename);
        }
    }

    /*########################################################################*/
    /*### THE ADDING TASK ######################################################*/
    /*########################################################################*/

    private class AddingTask extends AsyncTask<Object, Object, Integer> {

        private int mScreenWidth;
        private int mScreenHeight;
        private Context mContext;

        /**
         * Runs on the UI thread before the background work, caching screen size and context for
         * use off that thread.
         */
        protected void onPreExecute() {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
            mContext = getContext();
        }

        protected Integer doInBackground(Object... params) {
            return addFiles(params);
        }

        /**
         * Runs on the UI thread: values are the new thumbnail path and a percentage; the path is
         * inserted at position 0 to match the newest-first order, and the grid scrolls there to
         * show it.
         */
        protected void onProgressUpdate(Object... values) {
            mFilenames.add(0, (String) values[0]);
            int progress = (int) values[1];
            scrollToPosition(0);
            mImageAdapter.notifyItemInserted(0);
            if (mOnSelectionChangeListener != null) {
                mOnSelectionChangeListener.onProcessUpdated(progress);
            }
        }

        protected void onPostExecute(Integer result) {
            notifyFinished(result);
        }

        /**
         * The single parameter is the URI list from addItems; URIs whose copy returns an empty
         * path are skipped and produce no progress report.
         */
        protected Integer addFiles(Object... params) {
            List<Uri> list = (List<Uri>) params[0];

            int counter = 0;
            for (Uri uri : list) {
                String out = AlbumHelper.copyFile(mContext, uri.toString());
                if (!out.isEmpty()) {
                    // Thumbnails are sized for one grid column, half the screen width, bounded by
                    // the screen height.
                    String thumbFilename = AlbumHelper.saveJpegThumbnail(out, mScreenWidth / 2, mScreenHeight);
                    // The counter is read before it is incremented, so with 4 files the reports
                    // are 0, 25, 50 and 75, and the listener learns of the end only through
                    // onProcessFinished.
                    publishProgress(thumbFilename, counter * 100 / list.size());
                    counter++;
                }
            }

            return 0;
        }

        /**
         * The integer result is not passed on; the listener is only told that processing ended.
         */
        protected void notifyFinished(Integer result) {
            if (mOnSelectionChangeListener != null) {
                mOnSelectionChangeListener.onProcessFinished();
            }
        }
    }


    /*########################################################################*/
    /*### ON SELECTION CHANGE LISTENER #########################################*/
    /*########################################################################*/

    /**
     * Is invoked when the selection of album items changes.
     */
    public interface OnSelectionChangeListener {
        /**
         * Is called when an item has been selected or deselected.
         *
         * @param selectedItems The number of currently selected items.
         */
        void onSelectionChanged(int selectedItems);

        /**
         * Is called when a background action has been started.
         *
         * @param filesCount Number of files to process, can be used to display
         *                   the current progress.
         */
        void onProcessStarted(int filesCount);

        /**
         * Is called periodically when a background action has been started.
         *
         * @param progressPercent Progress in percent.
         */
        void onProcessUpdated(int progressPercent);

        /**
         * Is called when a background action has been finished.
         */
        void onProcessFinished();
    }
}
