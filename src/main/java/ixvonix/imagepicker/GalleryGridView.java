/*
 * Shows the images, and optionally the videos, of one MediaStore bucket as a selectable grid.
 * openAlbum queries the media provider and appends each row to the adapter as an Image, and
 * closeAlbum empties the adapter. setSortByDate does both around a new sort order, reusing the
 * album id and video flag that openAlbum stored. Selection state lives entirely in the
 * OnActionListener: taps toggle an item there, and getView asks it whether to draw the selected
 * overlay.
 */
package ixvonix.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

public class GalleryGridView
  extends GridView
{
  private OnActionListener mActionListener;
  private String mAlbumID;
  private ImageGalleryAdapter mGalleryAdapter;
  private boolean mIncludeVideo;
  private boolean mSortByDate = true;
  
  public GalleryGridView(Context context)
  {
    super(context);
    init();
  }
  
  public GalleryGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public void closeAlbum()
  {
    mGalleryAdapter.clear();
  }
  
  public void init()
  {
    mGalleryAdapter = new ImageGalleryAdapter(getContext());
    setAdapter(mGalleryAdapter);
    setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        Image item = mGalleryAdapter.getItem(position);
        // Without a listener a tap changes nothing. Otherwise the tapped item is removed if the
        // listener holds it and added if not, and the redraw below makes getView draw or clear its
        // overlay.
        if (mActionListener != null)
        {
          if (mActionListener.containsImage(item)) {
            mActionListener.removeImage(item);
          } else {
            mActionListener.addImage(item);
          }
        }
        mGalleryAdapter.notifyDataSetChanged();
      }
    });
  }
  
  public void openAlbum(String albumName, String albumId, boolean includeVideo)
  {
    mAlbumID = albumId;
    mIncludeVideo = includeVideo;
    if (!isInEditMode())
    {
      // The id goes straight into an IN list, so a comma-separated string of ids would select
      // several buckets at once.
      String albumSelection = "bucket_id IN (" + albumId + ")";
      Uri contentUri;
      // Images and videos together are only in the Files table, which needs the media_type filter
      // below. Images alone come from the Images table, which has no media_type column, hence the
      // two projections.
      if (includeVideo)
      {
        try
        {
          contentUri = MediaStore.Files.getContentUri("external");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          return;
        }
        finally
        {
          if (0 != 0 && !((Cursor)null).isClosed()) {
            ((Cursor)null).close();
          }
        }
      }
      else
      {
        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
      }
      String[] imageProjection = { "_data", "orientation" };
      String[] mediaProjection = { "_data", "orientation", "media_type" };
      String sortOrder = new StringBuilder().append(mSortByDate ? "date_added" : "_display_name").append(" DESC").toString();
      String mediaSelection = "(media_type=1 OR media_type=3) AND " + albumSelection;
      Cursor cursor = getContext().getContentResolver().query(contentUri, !includeVideo ? imageProjection : mediaProjection, !includeVideo ? albumSelection : mediaSelection, null, sortOrder);
      try
      {
        // Rows are appended, never replaced, so reopening without calling closeAlbum first leaves
        // the earlier entries in place. Rows with no _data path are skipped.
        while (cursor.moveToNext())
        {
          String data = cursor.getString(cursor.getColumnIndex("_data"));
          if (data == null) {
            continue;
          }
          Uri uri = Uri.parse(data);
          int orientation = cursor.getInt(cursor.getColumnIndex("orientation"));
          boolean isVideo = includeVideo && cursor.getInt(cursor.getColumnIndex("media_type")) == 3;
          Log.i("ListingImages", "File: " + uri.toString());
          mGalleryAdapter.add(new Image(uri, orientation, isVideo));
        }
      }
      finally
      {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
      }
    }
  }
  
  public void setOnActionListener(OnActionListener listener)
  {
    mActionListener = listener;
  }
  
  public void setSortByDate(boolean sortByDate)
  {
    closeAlbum();
    mSortByDate = sortByDate;
    openAlbum("", mAlbumID, mIncludeVideo);
  }
  
  public class ImageGalleryAdapter
    extends ArrayAdapter<Image>
  {
    public ImageGalleryAdapter(Context context)
    {
      super(context, 0);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      View itemView;
      ViewHolder holder;
      if (convertView == null)
      {
        itemView = LayoutInflater.from(getContext()).inflate(R.layout.grid_item_gallery_thumbnail, null);
        holder = new ViewHolder();
        holder.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail_image);
        itemView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
        itemView = convertView;
      }
      Image item = getItem(position);
      boolean selected = mActionListener != null && mActionListener.containsImage(item);
      ((FrameLayout)itemView).setForeground(selected ? GalleryGridView.this.getResources().getDrawable(R.drawable.gallery_photo_selected) : null);
      // Image does not override equals, so this is an identity check. A recycled cell still bound
      // to the same object keeps its loaded thumbnail, while the overlay above is refreshed on
      // every call.
      if (holder.image == null || !holder.image.equals(item))
      {
        try
        {
          holder.thumbnail.setImageResource(R.drawable.no_media);
          // The size in pixels comes from the grid item dimension, never below 96, so Glide
          // decodes a downscaled square.
          int size = Math.max((int)GalleryGridView.this.getResources().getDimension(R.dimen.grid_item_width), 96);
          holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
          if (item.mIsVideo) {
            holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.mUri.getPath(), 3));
          } else {
            Glide.with(getContext()).load("file://" + item.mUri).placeholder(R.drawable.no_media).error(R.drawable.error).override(size, size).centerCrop().into(holder.thumbnail);
          }
        }
        catch (Exception e) {}
        // Recorded even after a swallowed failure, so a cell that failed to load is not retried
        // while it stays bound to that item.
        holder.image = item;
      }
      return itemView;
    }
  }
  
  /**
   * Implemented by whoever owns the selection set; the boolean results are ignored here.
   */
  public static abstract interface OnActionListener
  {
    public abstract boolean addImage(Image image);
    
    public abstract boolean containsImage(Image image);
    
    public abstract boolean removeImage(Image image);
  }
  
  class ViewHolder
  {
    Image image;
    ImageView thumbnail;
    
    ViewHolder() {}
  }
}
