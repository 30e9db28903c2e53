/*
 * Lists every MediaStore bucket holding images, and optionally videos, as one row with a cover
 * thumbnail, a name and an item count. openAlbums runs a single newest-first query over all media
 * and groups rows by bucket id into AlbumData. It then sorts the albums by name and fills the
 * adapter with one cover Image per album in that same order. Both getView and the click handler
 * read mImagesGroups by adapter position, so the two lists must stay index-aligned. Nothing shows
 * until openAlbums is called, since init does no setup.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.perfect.photoeditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GalleryListView
  extends ListView
{
  private ImageGalleryAdapter mGalleryAdapter;
  private ArrayList<AlbumData> mImagesGroups;
  private OnAlbumSelectedListener mOnAlbumSelectedListener;
  
  public GalleryListView(Context context)
  {
    super(context);
    init();
  }
  
  public GalleryListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public void init() {}
  
  public void openAlbums(final boolean includeVideo)
  {
    // Rebuilt on every call, so reopening replaces the rows instead of adding to them.
    mImagesGroups = new ArrayList<>();
    mGalleryAdapter = new ImageGalleryAdapter(getContext());
    if (!isInEditMode())
    {
      Uri contentUri = null;
      String[] imageProjection = { "bucket_id", "bucket_display_name", "_data" };
      String[] mediaProjection = { "bucket_id", "bucket_display_name", "_data", "media_type" };
      HashMap<String, AlbumData> albums = new HashMap<>();
      if (includeVideo)
      {
        try
        {
          contentUri = MediaStore.Files.getContentUri("external");
        }
        catch (Exception e)
        {
          e.printStackTrace();
          if (0 != 0 && !((Cursor)null).isClosed()) {
            ((Cursor)null).close();
          }
        }
        catch (Throwable e)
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
      // Without video there is no selection, so every image row is read. The datetaken DESC order
      // is what makes the first row seen for each bucket its newest item.
      Cursor cursor = getContext().getContentResolver().query(contentUri, !includeVideo ? imageProjection : mediaProjection, includeVideo ? "media_type=1 OR media_type=3" : null, null, "datetaken DESC");
      Log.i("ListingImages", " query count=" + cursor.getCount());
      // An empty result skips grouping, leaving an empty adapter that is still installed below.
      if (cursor.moveToFirst())
      {
        int nameIndex = cursor.getColumnIndex("bucket_display_name");
        int idIndex = cursor.getColumnIndex("bucket_id");
        int dataIndex = cursor.getColumnIndex("_data");
        // -1 is never used as an index, because media_type is only read when includeVideo is true.
        int mediaTypeIndex = includeVideo ? cursor.getColumnIndex("media_type") : -1;
        do
        {
          String bucketName = cursor.getString(nameIndex);
          String bucketId = cursor.getString(idIndex);
          String dataPath = cursor.getString(dataIndex);
          // Inside a do-while, continue jumps to the moveToNext test, so a row without a path is
          // skipped without ending the scan.
          if (dataPath == null) {
            continue;
          }
          Uri fileUri = Uri.parse(dataPath);
          int mediaType = includeVideo ? cursor.getInt(mediaTypeIndex) : 1;
          Log.i("ListingImages", " bucket=" + bucketName + "  file=" + fileUri.toString());
          // The first row for a bucket becomes its cover and starts the count at 1, and later rows
          // only add to it. A bucket with 3 rows therefore ends at count 3, with its newest file
          // as cover.
          if (albums.containsKey(bucketId))
          {
            AlbumData album = albums.get(bucketId);
            if (album != null) {
              album.count++;
            }
          }
          else
          {
            albums.put(bucketId, new AlbumData(bucketId, bucketName, fileUri, mediaType == 3));
          }
        } while (cursor.moveToNext());
      }
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      // HashMap iteration order is unspecified, which is why the list is sorted afterward.
      for (AlbumData album : albums.values()) {
        if (album.count != 0) {
          mImagesGroups.add(album);
        }
      }
      try
      {
        // String.compareTo is case-sensitive, so upper-case names sort before lower-case ones,
        // such as "Zoo" before "apple". A failing comparison is printed rather than aborting the
        // listing.
        Collections.sort(mImagesGroups, new Comparator<AlbumData>()
        {
          @Override
          public int compare(AlbumData first, AlbumData second)
          {
            return first.name.compareTo(second.name);
          }
        });
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Added in mImagesGroups order, so adapter position i shows album i; orientation is passed
      // as 0.
      for (AlbumData album : mImagesGroups) {
        if (album.count != 0) {
          mGalleryAdapter.add(new Image(album.uri, 0, album.isVideo));
        }
      }
    }
    setAdapter(mGalleryAdapter);
    setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The position indexes mImagesGroups directly, relying on the alignment built above.
        AlbumData album = mImagesGroups.get(position);
        if (mOnAlbumSelectedListener != null) {
          mOnAlbumSelectedListener.albumSelected(album.name, album.id);
        }
      }
    });
  }
  
  public void setOnAlbumSelectedListener(OnAlbumSelectedListener listener)
  {
    mOnAlbumSelectedListener = listener;
  }
  
  /**
   * Built on the first row of its bucket, hence a count starting at 1.
   */
  private class AlbumData
  {
    public int count = 1;
    public String id;
    public String name;
    public Uri uri;
    public boolean isVideo;
    
    public AlbumData(String id, String name, Uri uri, boolean isVideo)
    {
      this.id = id;
      this.name = name;
      this.uri = uri;
      this.isVideo = isVideo;
    }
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
      ViewHolder holder;
      if (convertView == null)
      {
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_gallery_thumbnail, null);
        holder = new ViewHolder();
        holder.thumbnail = (ImageView)convertView.findViewById(R.id.thumbnail);
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      Image item = getItem(position);
      AlbumData album = mImagesGroups.get(position);
      ((TextView)convertView.findViewById(R.id.album_name)).setText(album.name);
      // One item uses the singular string. Otherwise each "#" in the plural string is replaced by
      // the count, so 5 items put "5" there.
      if (album.count == 1) {
        ((TextView)convertView.findViewById(R.id.photos_count)).setText(R.string.photo_count);
      } else {
        ((TextView)convertView.findViewById(R.id.photos_count)).setText(GalleryListView.this.getResources().getString(R.string.photos_count).replace("#", "" + album.count));
      }
      // Same reuse rule as the grid: the thumbnail reloads only when the cell is bound to a
      // different Image object, while the name and count above are rewritten on each call.
      if (holder.image == null || !holder.image.equals(item))
      {
        try
        {
          holder.thumbnail.setImageResource(R.drawable.no_media);
          int size = Math.max((int)GalleryListView.this.getResources().getDimension(R.dimen.list_item_width), 96);
          holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
          if (item.mIsVideo) {
            holder.thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(item.mUri.getPath(), 3));
          } else {
            Glide.with(getContext()).load("file://" + item.mUri).placeholder(R.drawable.no_media).error(R.drawable.error).override(size, size).centerCrop().into(holder.thumbnail);
          }
        }
        catch (Exception e) {}
        // Set even after a swallowed load failure, so that cell is not retried while it is bound
        // to this item.
        holder.image = item;
      }
      return convertView;
    }
  }
  
  /**
   * Receives the bucket name and id of the tapped row.
   */
  public static abstract interface OnAlbumSelectedListener
  {
    public abstract void albumSelected(String albumName, String albumId);
  }
  
  class ViewHolder
  {
    Image image;
    ImageView thumbnail;
    
    ViewHolder() {}
  }
}
