/*
 * Plain holder for one picker entry: a path Uri, an orientation and a video flag, compared by
 * identity.
 */
package ixvonix.imagepicker;

import android.net.Uri;

public class Image
{
  public boolean mIsVideo;
  public int mOrientation;
  public Uri mUri;
  
  public Image(Uri uri, int orientation, boolean isVideo)
  {
    mUri = uri;
    mOrientation = orientation;
    mIsVideo = isVideo;
  }
}
