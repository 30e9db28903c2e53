/*
 * Loads, orients, crops, scales and tints Android bitmaps. Loading decodes twice: a bounds-only
 * pass reads the source size, an inSampleSize is chosen from the requested box, and a real decode
 * to ARGB_8888 follows. The result goes to rotateToPortrait with an orientation code from
 * getOrientation, which reads EXIF for file URIs and the MediaStore orientation column otherwise.
 * The other methods are standalone transforms that draw a source through a Matrix, PorterDuff mode
 * or ColorMatrix onto a new bitmap. No state is kept between calls, and recycle flags decide
 * whether an input bitmap is recycled once its replacement exists.
 */
package ixvonix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import studio.alnonix.util.FileUtils2;

public class ImageTools
{
    /**
     * Orientation codes 1 to 8 in the numbering of ExifInterface.TAG_ORIENTATION. getOrientation
     * maps MediaStore degrees onto the same codes, so rotateToPortrait can handle both sources.
     */
    public static final int ORI_NORMAL    = 1;
    public static final int ORI_FLIP_HOR  = 2;
    public static final int ORI_ROTATE_180= 3;
    public static final int ORI_FLIP_VERT = 4;
    public static final int ORI_TRANSPOSE = 5;
    public static final int ORI_ROTATE_90 = 6;
    public static final int ORI_TRANSVERSE= 7;
    public static final int ORI_ROTATE_270= 8;
    
    /**
     * Decodes only the header (inJustDecodeBounds), so no pixel memory is allocated before
     * outMimeType is read. Any exception, including an unopenable URI, leaves the empty string set
     * below as the result.
     */
    static String getMimeType(Context context, Uri uri)
    {
    	String sMime = "";
    	BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inJustDecodeBounds = true;
    	try
    	{
    		InputStream in = context.getContentResolver().openInputStream(uri);
    		BitmapFactory.decodeStream(in, null, opt);
    		sMime = opt.outMimeType;
    		in.close();
    	} catch (Exception e)
    	{
    	}
    	return sMime;
    }
    
    /**
     * Round-trips the pixels through a memory-mapped file so the source can be recycled before the
     * new bitmap is allocated, and the two never have to be in memory at once.
     * Bitmap.createBitmap(width, height, config) returns a mutable bitmap, which is what makes the
     * copy mutable.
     */
    public static Bitmap convertToMutable(Bitmap imgIn)
    {
        File file = null;
        RandomAccessFile randomAccessFile = null;
        try
        {
            //this is the file going to use temporally to save the bytes.
            // This file will not be a image, it will store the raw image data.
            file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "temp.tmp");

            //Open an RandomAccessFile
            randomAccessFile = new RandomAccessFile(file, "rw");

            // get the width and height of the source bitmap.
            int width = imgIn.getWidth();
            int height = imgIn.getHeight();
            Bitmap.Config type = imgIn.getConfig();

            //Copy the byte to the file
            FileChannel channel = randomAccessFile.getChannel();
            // The mapped size is exactly what copyPixelsToBuffer writes, e.g. a 100 × 50 ARGB_8888
            // bitmap has 400 row bytes, so 20000 bytes. Mapping READ_WRITE past the end of the
            // file grows the file to that size.
            MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, imgIn.getRowBytes()*height);
            imgIn.copyPixelsToBuffer(map);
            //recycle the source bitmap, this will be no longer used.
            imgIn.recycle();
            System.  gc();// try to force the bytes from the imgIn to be released

            //Create a new bitmap to load the bitmap again. Probably the memory will be available.
            imgIn = Bitmap.createBitmap(width, height, type);
            // copyPixelsToBuffer left the position at the end of the data. Without the rewind,
            // copyPixelsFromBuffer would find no remaining bytes and throw.
            map.position(0);
            //load it back from temporary
            imgIn.copyPixelsFromBuffer(map);
            //close the temporary file and channel , then delete that also
            channel.close();
            randomAccessFile.close();

            // delete the temp file
            file.delete();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the file handle is closed before the temporary file is deleted. A
            // FileNotFoundException is caught first by the branch above, where no file was opened.
            FileUtils2.closeStream(randomAccessFile);
            file.delete();
        }

        return imgIn;
    }
    
    /**
     * Crops with rect given as fractions of the bitmap size (0 to 1). It does this by drawing
     * through a translation onto a new ARGB_8888 bitmap. For example, rect (0.25, 0, 0.75, 1) on a
     * 400 × 300 bitmap gives w = 200, h = 300 and a shift of -100 px in x, so source columns 100
     * to 299 land in the output. If allocation or drawing fails, the input bitmap is returned.
     */
    public static Bitmap cropImage(Context context, Bitmap bitmap, RectF rect, boolean recycle)
    {
    	Matrix matrix = new Matrix();

    	matrix.reset();
		// The casts truncate, e.g. 0.333 × 100 = 33.3 gives 33, so the crop can be a pixel smaller
		// than the exact fraction.
		int w = (int)(rect.width() * bitmap.getWidth());
		int h = (int)(rect.height() * bitmap.getHeight());

		matrix.postTranslate(-(int)(rect.left * bitmap.getWidth()), -(int)(rect.top * bitmap.getHeight()));
		Bitmap outputBitmap = null;
		try
		{
			// A zero w or h makes createBitmap throw IllegalArgumentException. That is caught
			// below, and the input bitmap is returned instead.
			outputBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(outputBitmap);
    		cv.drawBitmap(bitmap, matrix, null);  
		} catch (OutOfMemoryError e)
		{
		} catch (Exception e)
		{
		}
		return outputBitmap !=null? outputBitmap : bitmap;
    }

    /**
     * Same fractional rect as the overload above, but the region is cut with
     * Bitmap.createBitmap(source, x, y, w, h). When the rect maps to the whole bitmap, the source
     * is returned as is and never recycled.
     */
    public static Bitmap cropImage(Bitmap bitmap, RectF rect, boolean bRecycle)
    {
    	Matrix matrix = new Matrix();

    	matrix.reset();
		int w = (int)(rect.width() * bitmap.getWidth());
		int h = (int)(rect.height() * bitmap.getHeight());
		int x = (int)(rect.left * bitmap.getWidth());
		int y = (int)(rect.top * bitmap.getHeight());

		// Truncated pixel bounds equal to the full bitmap, e.g. rect (0, 0, 1, 1), need no new
		// bitmap.
		if (x != 0 || y != 0 || w != bitmap.getWidth() || h != bitmap.getHeight())
		{
			matrix.postTranslate(-x, -y);
			Bitmap outputBitmap = null;
			try
			{
				// If x + w exceeds the width, y + h exceeds the height, or w or h is 0,
				// createBitmap throws IllegalArgumentException. The catch logs it and the source
				// is returned.
				outputBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
			} catch (OutOfMemoryError e)
			{
			} catch (Exception e)
			{
				Log.d("XnView", e.getMessage());
			}
			// Recycling happens only when bRecycle is set and createBitmap succeeded.
			if (bRecycle && outputBitmap != null)
				bitmap.recycle();
			return outputBitmap != null ? outputBitmap : bitmap;
		}
		return bitmap;
    }
    
    /**
     * Pixel-rect crop. It returns a new sub-bitmap, or the source when createBitmap fails. It
     * returns null when the clamped rect is the whole bitmap, so callers must read null as "no
     * crop needed" and keep their source.
     */
    public static Bitmap cropImage2(Bitmap bitmap, Rect rect, boolean recycle)
    {
    	// Clamps the caller's Rect in place, so the caller sees the adjusted bounds afterwards.
    	// right and bottom are exclusive and limited to the bitmap size.
    	if (rect.left < 0) rect.left = 0;
    	if (rect.top < 0) rect.top = 0;
    	if (rect.right > bitmap.getWidth()) rect.right = bitmap.getWidth();
    	if (rect.bottom > bitmap.getHeight()) rect.bottom = bitmap.getHeight();
    	
    	Matrix matrix = new Matrix();

    	matrix.reset();
		// Worked case: rect (-10, 5, 500, 300) on a 400 × 300 bitmap clamps to (0, 5, 400, 300),
		// giving w = 400 and h = 295, so a crop is made.
		int w = rect.width();
		int h = rect.height();
		int x = rect.left;
		int y = rect.top;

		if (x != 0 || y != 0 || w != bitmap.getWidth() || h != bitmap.getHeight())
		{
			matrix.postTranslate(-x, -y);
			Bitmap outputBitmap = null;
			try
			{
				outputBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
			} catch (OutOfMemoryError e)
			{
			} catch (Exception e)
			{
				Log.d("XnView", e.getMessage());
			}
			if (outputBitmap != null)
			{
				if (recycle)
					bitmap.recycle();
				return outputBitmap;
			}
		} else
		{
			// the rectangle covers the whole bitmap: nothing to crop
			return null;
		}
		return bitmap;
    }

	private static Bitmap decodeFile(Context context, Uri uriImage, BitmapFactory.Options options)
        throws FileNotFoundException
	{
		Bitmap bmp;
		try
		{
			FileInputStream fis = new FileInputStream(new File(uriImage.toString()));
			bmp = BitmapFactory.decodeStream(fis, null, options);
			fis.close();
		} catch (Exception e)
		{
			InputStream is = context.getContentResolver().openInputStream(uriImage);
			bmp = BitmapFactory.decodeStream(is, null, options);
			FileUtils2.closeStream(is);
		}
		return bmp;
	}
    
    /**
     * Displayed size after orientation, plus the orientation code from getOrientation.
     */
    public static class Info
    {
    	public int width, height, orientation;
    }
    
    /**
     * Size comes from a header-only decode, and orientation from getOrientation. Any exception on
     * the way gives null rather than a partly filled Info.
     */
    public static Info getInfo(Context context, Uri uriImage)
    {
    	Info info = new Info();
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inScaled = true;
        options.inJustDecodeBounds = true;
    	try
		{
			InputStream is = context.getContentResolver().openInputStream(uriImage);
			BitmapFactory.decodeStream(is, null, options);
			if (is != null)
				is.close();
			// The decoder reports -1 here when it cannot read the header, and that value is passed
			// through unchanged.
			info.width = options.outWidth;
			info.height = options.outHeight;
			// The failure values -1 and 0 from getOrientation are not quarter turns, so the size
			// stays unswapped for them.
			info.orientation = getOrientation(context, uriImage);
			// Codes 5 to 8 are quarter turns, so the size is swapped to report the displayed
			// width and height.
			if (info.orientation == ORI_TRANSPOSE || info.orientation == ORI_ROTATE_90 || info.orientation == ORI_TRANSVERSE || info.orientation == ORI_ROTATE_270)
			{
				int tmp = info.width;
				info.width = info.height;
				info.height = tmp;
			}
		} catch (Exception e)
		{
			return null;
		}
    	return info;
    }
    
    /**
     * Returns an ORI_ code. For file URIs it is the EXIF tag of the path. Otherwise the MediaStore
     * orientation column is mapped 90, 180, 270 and 0 to ORI_ROTATE_90, ORI_ROTATE_180,
     * ORI_ROTATE_270 and ORI_NORMAL. It gives -1 when there is no row or the angle is another
     * value, and 0 when the query throws, so loadBitmap acts only on positive codes.
     */
    public static int getOrientation(Context context, Uri uri)
    {
		if ("file".equals(uri.getScheme()))
		{
			return getOrientationFromPath(uri.getPath());
		} else
		{
			int degree = 0;
			Cursor c = null;
			try
			{
				c = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
				// A null cursor from query makes moveToNext throw NullPointerException, which the
				// Throwable branch turns into 0.
				if (c.moveToNext())
				{
					switch (c.getInt(0))
					{
					case 90:
						degree = ORI_ROTATE_90;
						break;
					case 180:
						degree = ORI_ROTATE_180;
						break;
					case 270:
						degree = ORI_ROTATE_270;
						break;
					case 0:
						degree = ORI_NORMAL;
						break;
					default:
						degree = -1;
						break;
					}
				} else
				{
					degree = -1;
				}
			} catch (SQLiteException e)
			{
				// a failed query reports 0
				return 0;
			} catch (Throwable e)
			{
				return 0;
			} finally
			{
				// Runs on every path, including the early returns from both catch blocks, so the
				// cursor is closed either way.
				if (c != null)
				{
					c.close();
				}
			}
			return degree;
		}
	}

	/**
	 * Yields ORIENTATION_NORMAL when the file has no orientation tag. It yields -1 only when
	 * ExifInterface throws IOException while opening the file.
	 */
	public static int getOrientationFromPath(String fileName)
	{
		int orientation = -1;
        try
        {
            ExifInterface exif = new ExifInterface( fileName );

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (IOException e)
        {
            e.printStackTrace();
        }

        return orientation;
    }

    /**
     * Clips the bitmap to a circle centred in the output, then strokes a ring of the given color
     * with stroke width CornerRadius. The radius comes from the width only. A circle is first
     * drawn as an opaque mask, and SRC_IN then keeps bitmap pixels only inside it. Everything
     * outside stays transparent.
     */
    public static Bitmap getRoundedBitmap(Bitmap bitmap, int CornerRadius, int color)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Paint paint2 = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Starting from alpha 0 everywhere is what lets SRC_IN discard the pixels outside the
        // mask.
        canvas.drawARGB(0, 0, 0, 0);
        paint2.setColor(color);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(CornerRadius);
        paint2.setAntiAlias(true);
        canvas.drawCircle(output.getWidth()/2, output.getHeight()/2 , bitmap.getWidth()/2, paint);

        // The xfermode must be set after the mask is drawn, otherwise the mask itself would be
        // composited away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The stroke is centred on its path, so the radius is reduced by CornerRadius/2 to make
        // the ring end at the mask edge. Width 200 and CornerRadius 10 give radius 95, and the
        // stroke spans 90 to 100. paint2 has no xfermode, so the ring is painted over the image.
        canvas.drawCircle(output.getWidth()/2, output.getHeight()/2 , bitmap.getWidth()/2 - CornerRadius/2, paint2);
        return output;
    }

    /**
     * Same mask-then-SRC_IN technique as getRoundedBitmap, with a rounded rectangle of corner
     * radius pixels as the mask. Under SRC_IN only the mask's alpha affects the result, so the
     * mask colour does not show.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
		float m_RoundPx = pixels;
		
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawRoundRect(rectF, m_RoundPx, m_RoundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    
    /**
     * Loads a bitmap fitted to a size, rotated upright. A non-negative height fits the image
     * inside width × height. A negative height treats width as a square box and uses a rounding
     * rule that fits the shorter side. A negative height with width of 0 or less decodes at full
     * size. Returns null when the full decode fails or an uncaught exception occurs.
     */
    public static Bitmap loadBitmap(Context context, Uri uriImage, int width, int height)
    {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	options.inScaled = true;
    	options.inJustDecodeBounds = true;
    	try
		{
    		decodeFile(context, uriImage, options);
	    	int w = options.outWidth;
	    	int h = options.outHeight;
	    	BitmapFactory.Options opt = new BitmapFactory.Options();
	    	if (height >= 0)
	    	{
		    	boolean bOK = w <= width && h <= height;
		    	if (!bOK)
		    	{
		    		// get the best size
		    	    int numTilesH=(int)Math.ceil(((float)h)/height);
		    	    int numTilesW=(int)Math.ceil(((float)w)/width);
		    	    if(numTilesH>numTilesW)
		    	        opt.inSampleSize = numTilesH;
		    	    else
		    	        opt.inSampleSize = numTilesW;
		    	    Log.d("XnView", "SCALE "+w+" "+h+" / "+width+" "+height+" => "+opt.inSampleSize);
		    	}
	    	} else
	    	{
	    		if (width > 0)
	    		{
			    	boolean bOK = w <= width && h <= width;
			    	if (!bOK)
			    	{
			    		// Uses the smaller ratio, so the shorter side is fitted. Adding 0.5 before
			    		// rounding raises any fractional scale to the next integer, and a whole
			    		// scale to one above it. Example: 4000 × 3000 with width 1000 gives ratios
			    		// 4 and 3, so scale is 3, round(3.5) is 4, and the decode is 1000 × 750.
			    		float scale_w = (float)w / width;
			    		float scale_h = (float)h / width;
			    		float scale = scale_w > scale_h ? scale_h : scale_w;
			    		
			    		opt.inSampleSize = Math.round(0.5f + scale);
			    		Log.d("xnview", " >> " + width + " : " + scale + " " + opt.inSampleSize);
			    	}
	    		}
	    	}

	    	Log.d("xnview", " >> " + width + " : " + height + " : " + opt.inSampleSize);
	    	opt.inJustDecodeBounds = false;
	    	opt.inDither = false;
	    	// Disabling inScaled keeps the sampled size from being changed again by density
	    	// scaling.
	    	opt.inScaled = false;
	    	opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    	Bitmap outputBitmap = null;
	    	try
	    	{
	    		outputBitmap = decodeFile(context, uriImage, opt);
			} catch (OutOfMemoryError e)
	    	{
			} catch (Exception e)
	    	{
			}

	    	if (outputBitmap != null)
	    	{
	    		// ORI_NORMAL is positive too; rotateToPortrait returns it untouched. On this
	    		// branch the result is returned before the RGB_565 conversion below. If rotation
	    		// throws, outputBitmap still holds the unrotated decode, which is not yet recycled
	    		// because rotateToPortrait recycles only after createBitmap returns.
	    		int orientation = getOrientation(context, uriImage);
		    	if (orientation > 0)
		    	{
		    		Log.d("XnView", "ORIENT "+orientation);
		    		try
					{
		    			outputBitmap = rotateToPortrait(outputBitmap, orientation, true);
					} catch (OutOfMemoryError e)
					{		    			
					} catch (Exception e)
					{
					}
		    		return outputBitmap;
		    	}
	    		// Redrawing onto an ARGB_8888 bitmap gives callers the 8888 config even when the
	    		// decoder produced RGB_565.
	    		if (outputBitmap.getConfig() == Bitmap.Config.RGB_565)
	    		{
	    			Bitmap result = Bitmap.createBitmap(outputBitmap.getWidth(), outputBitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    			Canvas canvas = new Canvas(result);
	    			canvas.drawBitmap(outputBitmap, new Matrix(), null);
	    			outputBitmap.recycle();
	    			outputBitmap = result;
	    		}
	    	}
	    	return outputBitmap;
		} catch (Exception e)
		{
			return null;
		}
    }
    
    /**
     * File-path variant using only the fitting-box rule; rotate asks for the EXIF orientation to
     * be applied. Returns null when the decode fails or runs out of memory.
     */
    public static Bitmap loadBitmap(String fileName, int width, int height, boolean rotate)
    {	    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	options.inScaled = true;
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeFile(fileName, options);
    	int w = options.outWidth;
    	int h = options.outHeight;
    	boolean bOK = w <= width && h <= height;
    	BitmapFactory.Options opt = new BitmapFactory.Options();
    	
    	if (!bOK)
    	{
    		// get the best size
    	    int numTilesH=(int)Math.ceil(((float)h)/height);
    	    int numTilesW=(int)Math.ceil(((float)w)/width);
    	    if(numTilesH>numTilesW)
    	        opt.inSampleSize = numTilesH;
    	    else
    	        opt.inSampleSize = numTilesW;
    	    // A computed 0 is raised to 1, so the decode asks for full size instead of passing a
    	    // zero sample size.
    	    if (opt.inSampleSize == 0)
    	    	opt.inSampleSize = 1;
    	}
    	
    	opt.inJustDecodeBounds = false;
    	opt.inDither = false;
    	opt.inScaled = false;
    	opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	
    	Bitmap outputBitmap = null;
    	try
    	{
    		outputBitmap = BitmapFactory.decodeFile(fileName, opt);
		} catch (OutOfMemoryError e)
    	{
		}
    	if (rotate && outputBitmap != null)
    	{
        	int orientation = getOrientationFromPath(fileName);
	    	if (orientation > 0)
	    	{
	    		Log.d("XnView", "ORIENT "+orientation);
	    		try
				{
	    			outputBitmap = rotateToPortrait(outputBitmap, orientation, true);
				} catch (OutOfMemoryError e)
				{
				} catch (Exception e)
				{
				}
	    	}
    	}
    	return outputBitmap;
    }
    
    /**
     * Reads the stream twice: once for bounds, then reset() to the start for the real decode. The
     * caller must pass a stream that supports reset and has been marked at the image start, e.g. a
     * marked BufferedInputStream. Otherwise the reset exception is swallowed and the second decode
     * reads from wherever the first one left off.
     */
    public static Bitmap loadBitmap(InputStream instream, int width, int height)
    {	    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inScaled = true;
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeStream(instream, null, options);
    	int w = options.outWidth;
    	int h = options.outHeight;
    	boolean bOK = w <= width && h <= height;
    	BitmapFactory.Options opt = new BitmapFactory.Options();
    	
    	if (!bOK)
    	{
    		// get the best size
    	    int numTilesH=(int)Math.ceil(((float)h)/height);
    	    int numTilesW=(int)Math.ceil(((float)w)/width);
    	    if(numTilesH>numTilesW)
    	        opt.inSampleSize = numTilesH;
    	    else
    	        opt.inSampleSize = numTilesW;
    	    if (opt.inSampleSize == 0)
    	    	opt.inSampleSize = 1;
    	}
    	
    	try
    	{
    		instream.reset();
    	} catch (Exception e) 
		{
    	}
    	
    	opt.inJustDecodeBounds = false;
    	opt.inDither = false;
    	opt.inScaled = false;
    	opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
    	
    	Bitmap outputBitmap = null;
    	try
    	{
    		outputBitmap = BitmapFactory.decodeStream(instream, null, opt);
		} catch (OutOfMemoryError e)
    	{
    		Log.d("xnview", e.getMessage());
		}
    	return outputBitmap;
    }

    /**
     * Builds a matrix for the orientation code and applies it with filtering through createBitmap.
     * Codes outside 2 to 8, including ORI_NORMAL, 0 and -1, return the original without recycling.
     * createBitmap moves the mapped bounds back to the origin, so the pivot position does not
     * shift the output.
     */
    public static Bitmap rotateToPortrait(Bitmap original, int orientation, boolean bRecycle)
    {
    	Matrix matrix = new Matrix();
    	int w = original.getWidth(), h = original.getHeight();
    	if (orientation == ORI_ROTATE_90 || orientation == ORI_ROTATE_270 
    			|| orientation == ORI_TRANSPOSE 
    			|| orientation == ORI_TRANSVERSE)
    	{
    		int tmp = w;
    		w = h;
    		h = tmp;
    	}
    	switch (orientation)
    	{
    		default: 
    			return original;
	    	case ORI_ROTATE_90: 	
	    		matrix.setRotate(90, w/2f, h/2f);	    		
	    		break;
	    	case ORI_ROTATE_180:
	    		matrix.setRotate(180, w/2f, h/2f);
	    		break;
	    	case ORI_ROTATE_270:	    		
	    		matrix.setRotate(270, w/2f, h/2f);
	    		break;
	    	case ORI_FLIP_HOR:
	    		matrix.preScale(-1f, 1f);
	    		break;
	    	case ORI_FLIP_VERT:
	    		matrix.preScale(1f, -1f);
	    		break;
	    	// preScale applies the vertical flip before the 90° turn, so (x, y) goes to (x, -y)
	    	// and then to (y, x): a mirror about the main diagonal.
	    	case ORI_TRANSPOSE:	    		
	    		matrix.setRotate(90, w/2f, h/2f);
	    		matrix.preScale(1f, -1f);
	    		break;
	    	case ORI_TRANSVERSE: 
	    		// Flip then 270°, so (x, y) goes to (x, -y) and then to (-y, -x): a mirror about
	    		// the anti-diagonal.
	    		matrix.setRotate(270, w/2f, h/2f);
	    		matrix.preScale(1f, -1f);
	    		break;
    	}
    	Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    	if (bRecycle)
    		original.recycle();
        return rotated;
    }
    
    /**
     * Rotates clockwise by any degree value. Angles that are not right angles produce a larger
     * output that holds the rotated bounds. Degree 0 or a failed createBitmap returns source
     * unrecycled.
     */
    public static Bitmap rotateImage(Bitmap source, int degree, boolean bRecycle) 
    {
    	if (degree != 0)
    	{
	    	Matrix matrix = new Matrix();
	    	matrix.postRotate(degree);
	    	Bitmap rotated = null;
	    	try
	    	{
	    		rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	    	} catch (OutOfMemoryError e)
	    	{	    		
	    	} catch (Exception e)
	    	{
	    	}
	    	
	    	if (rotated != null)
	    	{
	    		if (bRecycle)
	    			source.recycle();
	    		return rotated;
    	   }
    	}
    	return source;
 	}
    /**
     * Return a Bitmap object scaled (maybe cropped) adapted from a ImageView
     * @param bitmapIn	source bitmap
     * @param viewWidth destination width
     * @param viewHeight destination height
     * @param scaleType scale type (used to get inscribe matrix of view)
     * @return	Return a Bitmap object
     */
    
    public static Bitmap scaleImage(Context context, Bitmap bitmapIn, int viewWidth, int viewHeight, ImageView.ScaleType scaleType, boolean bRecycle)
    {
    	// Renders bitmapIn into a new viewWidth × viewHeight bitmap through a matrix chosen by
    	// scaleType, without a paint, so no filtering is applied while scaling.
    	Bitmap scaledBitmap = null;
    	Matrix bMatrix = new Matrix();
        RectF mTempSrc = new RectF();
        RectF mTempDst = new RectF();
		float scale;
		if (null == bitmapIn)
		{
			return null;
		}
		
		bMatrix.reset();
		int drawableWidth = bitmapIn.getWidth();
		int drawableHeight = bitmapIn.getHeight();
		
		switch (scaleType)
		{
			case CENTER_CROP:
				float dx, dy;
				// Compares aspect ratios by cross-multiplying. Example: 400 × 200 into 100 × 100
				// gives 40000 > 20000, so scale is 0.5, the scaled size 200 × 100, and dx = -50,
				// which shifts the image left so its centre shows.
				if (drawableWidth * viewHeight > viewWidth * drawableHeight)
				{
					scale = (float) viewHeight / (float) drawableHeight;
					dx = (viewWidth - drawableWidth * scale) * 0.5f;
					dy = 0;
				} else
				{
					scale = (float) viewWidth / (float) drawableWidth;
					dy = (viewHeight - drawableHeight * scale) * 0.5f;
					dx = 0;
				}
				bMatrix.setScale(scale, scale);
				bMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
				break;
			// No scaling, only centring. Larger images are cut at the edges and smaller ones leave
			// a transparent border.
			case CENTER:
				bMatrix.setTranslate(
						(int) ((viewWidth - drawableWidth) * 0.5f + 0.5f),
						(int) ((viewHeight - drawableHeight) * 0.5f + 0.5f));
				
				break;
			case CENTER_INSIDE:
				// Only shrinks, never enlarges: 50 × 50 into 100 × 100 keeps scale 1 with dx = dy
				// = 25.
				if (drawableWidth <= viewWidth && drawableHeight <= viewHeight)
					scale = 1.0f;
				else
					scale = Math.min((float) viewWidth / (float) drawableWidth,
							(float) viewHeight / (float) drawableHeight);

				dx = (int) ((viewWidth - drawableWidth * scale) * 0.5f + 0.5f);
				dy = (int) ((viewHeight - drawableHeight * scale) * 0.5f + 0.5f);

				bMatrix.setScale(scale, scale);
				bMatrix.postTranslate(dx, dy);
				break;
			default:
				// Every other scale type, FIT_CENTER included, stretches to fill the view without
				// keeping the aspect ratio.
				mTempSrc.set(0, 0, drawableWidth, drawableHeight);
				mTempDst.set(0, 0, viewWidth, viewHeight);
				bMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
		}
		// The output is always exactly the view size. Areas the matrix leaves uncovered stay
		// transparent.
		scaledBitmap = Bitmap.createBitmap(viewWidth, viewHeight,  Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(scaledBitmap);
		cv.drawBitmap(bitmapIn, bMatrix, null);
		return scaledBitmap;
    }
	
    /**
     * Same matrices as the overload above, but drawn with bitmap filtering and anti-aliasing,
     * which smooths scaled pixels.
     */
    public static Bitmap scaleImage(Bitmap bitmapIn, int viewWidth, int viewHeight, ImageView.ScaleType scaleType)
    {
    	Bitmap scaledBitmap = null;
    	Matrix bMatrix = new Matrix();
        RectF mTempSrc = new RectF();
        RectF mTempDst = new RectF();
		float scale;
		if (null == bitmapIn)
		{
			return null;
		}
		
		bMatrix.reset();
		int drawableWidth = bitmapIn.getWidth();
		int drawableHeight = bitmapIn.getHeight();
		
		switch (scaleType)
		{
			case CENTER_CROP:
				float dx = 0, dy = 0;
				if (drawableWidth * viewHeight > viewWidth * drawableHeight)
				{
					scale = (float) viewHeight / (float) drawableHeight;
					dx = (viewWidth - drawableWidth * scale) * 0.5f;
				} else
				{
					scale = (float) viewWidth / (float) drawableWidth;
					dy = (viewHeight - drawableHeight * scale) * 0.5f;
				}
				bMatrix.setScale(scale, scale);
				bMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
				break;
			case CENTER:
				bMatrix.setTranslate(
						(int) ((viewWidth - drawableWidth) * 0.5f + 0.5f),
						(int) ((viewHeight - drawableHeight) * 0.5f + 0.5f));
				
				break;
			case CENTER_INSIDE:
				if (drawableWidth <= viewWidth && drawableHeight <= viewHeight)
					scale = 1.0f;
				else
					scale = Math.min((float) viewWidth / (float) drawableWidth,
							(float) viewHeight / (float) drawableHeight);

				dx = (int) ((viewWidth - drawableWidth * scale) * 0.5f + 0.5f);
				dy = (int) ((viewHeight - drawableHeight * scale) * 0.5f + 0.5f);

				bMatrix.setScale(scale, scale);
				bMatrix.postTranslate(dx, dy);
				break;
			default:
				mTempSrc.set(0, 0, drawableWidth, drawableHeight);
				mTempDst.set(0, 0, viewWidth, viewHeight);
				bMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
		}
		scaledBitmap = Bitmap.createBitmap(viewWidth, viewHeight,  Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(scaledBitmap);
		Paint mPaint = new Paint();
		mPaint.setFilterBitmap(true);
		mPaint.setAntiAlias(true);
		cv.drawBitmap(bitmapIn, bMatrix, mPaint);
		return scaledBitmap;
    }

    /**
     * Saturation 0 turns each pixel into a weighted gray of its RGB while keeping alpha. The
     * result is always ARGB_8888 and the original is left as is.
     */
    public static Bitmap toGrayscale(Bitmap original)
    {
    	Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(result);
    	Paint paint = new Paint();
    	ColorMatrix colorMatrix = new ColorMatrix();
    	colorMatrix.setSaturation(0f);
    	ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
    	paint.setColorFilter(filter);
    	canvas.drawBitmap(original, 0f, 0f, paint);
    	return result;
    }

    /**
     * Scales each channel on its own without mixing channels. Alpha is multiplied by saturation as
     * well, so values below 1 also make the result translucent.
     */
    public static Bitmap toSepia(Bitmap original, float saturation)
    {
    	Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(result);
    	Paint paint = new Paint();
    	ColorMatrix colorMatrix = new ColorMatrix();
    	// Example with saturation 1: pixel (200, 200, 200, 255) becomes (200, 190, 164, 255).
    	colorMatrix.setScale(1, 0.95f * saturation, 0.82f * saturation, 1.0f * saturation);
    	ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
    	paint.setColorFilter(filter);
    	canvas.drawBitmap(original, 0f, 0f, paint);
    	return result;
    }


}
