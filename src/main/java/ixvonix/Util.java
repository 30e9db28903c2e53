/*
 * Writes images to files and registers them in the MediaStore external images table, and reads and
 * writes EXIF tags on saved JPEG files. addFile registers an existing file path, reusing any row
 * with the same DATA path. addImage first writes either raw JPEG bytes or a compressed Bitmap,
 * closes the stream, and then inserts a row. Errors are logged, turned into a null result, or
 * silently dropped, so callers must handle null returns and unchanged files.
 */
package ixvonix;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {

	/**
	 * Log tag for the warnings addImage writes when file writing fails.
	 */
	private static final String TAG = "Util";
	
	/**
	 * Add file to media store
	 */
	public static MyUri addFile(ContentResolver cr, String title, final long dateTaken,
			Location location, String data) {


		// Check to file already in media content
		Cursor allCursor = null;
		try {
			// Looks up an existing MediaStore row whose DATA column equals the given path, so a
			// file is not registered twice.
			allCursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { 
					 ImageColumns._ID
					 },

					 ImageColumns.DATA + "=? ",
					 new String[] { data },
					 null
					);
	
			if ( (allCursor != null) && (allCursor.moveToFirst()) ) {
				int id = allCursor.getInt(allCursor.getColumnIndex(ImageColumns._ID));
				String contentUri = "content://media/external/images/media";
				Uri uri = Uri.parse(contentUri);
				Uri ret = Uri.fromFile(new File(data));
				return new MyUri( ret, data );
			}
		} catch (Throwable e) {
			// A failed query returns null at once, and no insert is attempted.
			return null;
		} finally {
			if (allCursor != null)
				allCursor.close();
		}
		try {
			// Insert into MediaStore.
			ContentValues values = new ContentValues(7);
			if (title != null)
				values.put(Images.Media.TITLE, title);

			File f = new File(data);

			// Without a title, the file's name is used, so TITLE is always set on insert.
			if (title == null) {
				values.put(Images.Media.TITLE, f.getName());
			}

			values.put(Images.Media.DISPLAY_NAME, f.getName());

			// A dateTaken of 0 means no DATE_TAKEN value is stored.
			if (dateTaken != 0l) {
				values.put(Images.Media.DATE_TAKEN, dateTaken);
			}
			// The MIME type is always image/jpeg, whatever the file's extension.
			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			values.put(Images.Media.DATA, data);

			if (location != null) {
				values.put(Images.Media.LATITUDE, location.getLatitude());
				values.put(Images.Media.LONGITUDE, location.getLongitude());
			}

			Uri uri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
			return new MyUri( uri, data );
		} catch (Throwable e) {
			// ignore exception
		}
		// Reached when insert throws; the exception is dropped and the caller gets null.
		return null;
	}

	/**
	 * degreesRotated is a one-element output array that must have length of at least 1; index 0 is
	 * written in both branches and then stored as the row's ORIENTATION. When source is null,
	 * jpegData is written unchanged, otherwise source is compressed, and any quality value is
	 * ignored by Bitmap.compress for PNG. Returns null on any IOException.
	 */
	public static MyUri addImage(ContentResolver cr, String title, final long dateTaken,
							 Location location, String dirPath, String filename, Bitmap source,
							 byte[] jpegData, int[] degreesRotated, boolean saveToJPEG, int quality) {

		// The same dirPath + "/" + filename path goes into DATA and into the returned MyUri, so
		// both match the file written below.
		String path = dirPath + "/" + filename;
		FileOutputStream out = null;
		try {
			// build a path for file saving
			File dir = new File(dirPath);
			if (!dir.exists())
				dir.mkdirs();
			out = new FileOutputStream(new File(dirPath, filename));

			// Raw JPEG bytes are written as received, and the reported rotation is 0.
			if (source == null) {
				// apply source data to file
				out.write(jpegData);

				// do not rotate for source data
				degreesRotated[0] = 0;
			} else {

				if (saveToJPEG) {
					// JPEG
					source.compress(CompressFormat.JPEG, quality, out);

				} else {
					// PNG
					source.compress(CompressFormat.PNG, quality, out);
				}

				degreesRotated[0] = 0;

			}

			// The stream is closed before the MediaStore insert, so the file is complete when it
			// is registered. The close in finally covers early exits, and a second close of the
			// FileOutputStream has no effect.
			Util.closeSilently(out);			
			
			// add file to MediaStore
			ContentValues values = new ContentValues(7);
			if (title != null)
				values.put(Images.Media.TITLE, title);

			values.put(Images.Media.DISPLAY_NAME, filename);

			if (dateTaken != 0l) {
				values.put(Images.Media.DATE_TAKEN, dateTaken);
			}

			// The MIME type follows the saveToJPEG choice so it matches the compress format used
			// above.
			if (saveToJPEG)
				values.put(Images.Media.MIME_TYPE, "image/jpeg");
			else 
				values.put(Images.Media.MIME_TYPE, "image/png");

			values.put(Images.ImageColumns.ORIENTATION, degreesRotated[0]);
			values.put(Images.Media.DATA, path);

			
			if (location != null) {
				values.put(Images.Media.LATITUDE, location.getLatitude());
				values.put(Images.Media.LONGITUDE, location.getLongitude());
			}

			Uri uri = cr.insert(Images.Media.EXTERNAL_CONTENT_URI, values);

			
			return new MyUri( uri, dirPath + "/" + filename);
		} catch (FileNotFoundException ex) {
			Log.w(TAG, ex);
			return null;
		} catch (IOException ex) {
			Log.w(TAG, ex);
			return null;
		} finally {
			Util.closeSilently(out);
		}
	}

	/**
	 * The orientation int is stored as its decimal string; any failure, such as an unreadable
	 * file, is ignored and the file is left unchanged.
	 */
	public static void applyExifOrientation(String strFile, int orientation) {
		// set orientation
		try {
			ExifInterface exif = new ExifInterface(strFile);
			exif.setAttribute(ExifInterface.TAG_ORIENTATION,
					"" + orientation);
			exif.saveAttributes();
		}
		catch (Exception e) {
		}

	}
	/**
	 * Maps a rotation in degrees to an EXIF orientation value: 90 to "6", 180 to "3", and 270 or
	 * -90 to "8". Example: 450 % 360 = 90 gives "6", and -90 % 360 stays -90 in Java, giving "8".
	 */
	public static void applyExifRotation(String strFile, int degreesRotated) {
		// set orientation
		try {
			// Rotations that are multiples of 360 return before the file is opened, so no EXIF
			// write happens.
			if ( degreesRotated % 360 == 0 || degreesRotated % 360 == 360  ) {
				return;
			}
			ExifInterface exif = new ExifInterface(strFile);
			if ( degreesRotated % 360 == 90 ) {
				exif.setAttribute(ExifInterface.TAG_ORIENTATION,
						 "6" );
			} else if ( degreesRotated % 360 == 180 ) {
				exif.setAttribute(ExifInterface.TAG_ORIENTATION,
						 "3" );				
			} else if ( degreesRotated % 360 == 270 || degreesRotated % 360 == -90  ) {
				exif.setAttribute(ExifInterface.TAG_ORIENTATION,
						 "8" );				
			}
			// Reached also for angles such as 45 or -270 that match no branch; attributes are then
			// saved without a new orientation.
			exif.saveAttributes();
		}
		catch (Exception e) {
		}

	}
	


	/**
	 * Common code for closing streams without throwing exceptions.
	 * 
	 * @param c
	 */
	public static void closeSilently(Closeable c) {
		// A null argument is allowed and does nothing, and any Throwable from close is swallowed.
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}	
	
	/**
	 * Copies chosen EXIF tags from sourcePath into destPath and writes the given width and height.
	 * Each tag is copied only when the source has it, so existing destination values survive
	 * otherwise. Any exception, including one while opening either file, is swallowed, so a
	 * failure leaves the destination unchanged.
	 */
	public static void copyExif(String sourcePath, final String destPath, final int width,final  int height,boolean saveLocationInfo) {
		try {
			final ExifInterface exifSource = new ExifInterface(sourcePath);
			final ExifInterface exifDest = new ExifInterface(destPath);
			final int SDK_INT = android.os.Build.VERSION.SDK_INT;
	
			// Each tag group is gated on the API level where ExifInterface first defines those tag
			// constants.
			if (SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if ( exifSource.getAttribute(ExifInterface.TAG_F_NUMBER) != null ) {
					exifDest.setAttribute(ExifInterface.TAG_F_NUMBER,
									exifSource.getAttribute(ExifInterface.TAG_F_NUMBER));			
				}
				if ( exifSource.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null ) {
					exifDest.setAttribute(ExifInterface.TAG_EXPOSURE_TIME,
						exifSource.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
				}
				if ( exifSource.getAttribute(ExifInterface.TAG_ISO) != null ) {
					exifDest.setAttribute(ExifInterface.TAG_ISO,
						exifSource.getAttribute(ExifInterface.TAG_ISO));
				}
		
			}
			if ( SDK_INT >= Build.VERSION_CODES.GINGERBREAD ) {

				// GPS altitude here, and the GPS tags in the Froyo block below, are copied only
				// when saveLocationInfo is true.
				if ( saveLocationInfo ) {
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_ALTITUDE,
											exifSource.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF,
											exifSource.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));				
					}						
				}
			}
			
			if ( SDK_INT >= Build.VERSION_CODES.FROYO ) {
				
				if ( exifSource.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null ) {
					exifDest.setAttribute(ExifInterface.TAG_FOCAL_LENGTH,
							exifSource.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));				
				}
				
				
				if ( saveLocationInfo ) {
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_DATESTAMP,
										exifSource.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD,
										exifSource.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));				
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP,
										exifSource.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_LATITUDE,
										exifSource.getAttribute(ExifInterface.TAG_GPS_LATITUDE));				
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,
										exifSource.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));								
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,
										exifSource.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
					}
					if ( exifSource.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null ) {
						exifDest.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,
										exifSource.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
					}
				}
				if ( exifSource.getAttribute(ExifInterface.TAG_DATETIME) != null ) {
					exifDest.setAttribute(ExifInterface.TAG_DATETIME,
								exifSource.getAttribute(ExifInterface.TAG_DATETIME));										
				}
				if ( exifSource.getAttribute(ExifInterface.TAG_FLASH) != null ) {
					exifDest.setAttribute(ExifInterface.TAG_FLASH,
								exifSource.getAttribute(ExifInterface.TAG_FLASH));																	
				}
			}
		
			// Dimensions come from the caller, not the source, since the destination image may be
			// a different size.
			exifDest.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(height) );
			exifDest.setAttribute(ExifInterface.TAG_IMAGE_WIDTH,  String.valueOf(width) );
			
			
			if ( exifSource.getAttribute(ExifInterface.TAG_MAKE) != null ) {
				exifDest.setAttribute(ExifInterface.TAG_MAKE,
							exifSource.getAttribute(ExifInterface.TAG_MAKE));				
			}
			if ( exifSource.getAttribute(ExifInterface.TAG_MODEL) != null ) {
				exifDest.setAttribute(ExifInterface.TAG_MODEL,
							exifSource.getAttribute(ExifInterface.TAG_MODEL));
			}
			// Copying the source's orientation tag replaces any orientation the destination
			// already had.
			if ( exifSource.getAttribute(ExifInterface.TAG_ORIENTATION) != null ) {
				exifDest.setAttribute(ExifInterface.TAG_ORIENTATION,
							exifSource.getAttribute(ExifInterface.TAG_ORIENTATION));				
			}
			if ( exifSource.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null ) {
				exifDest.setAttribute(ExifInterface.TAG_WHITE_BALANCE,
							exifSource.getAttribute(ExifInterface.TAG_WHITE_BALANCE));				
			}
			// All tags above are written to the file in this single call; nothing reaches disk if
			// an earlier step throws.
			exifDest.saveAttributes();
		} catch (FileNotFoundException e) {			
		} catch (Exception e) {
		}
	}		
}
