/*
 * Measures storage space in bytes with StatFs and classifies files as pictures by their extension.
 * getAvailableSize and getTotalSize follow one pattern. Each resets a static accumulator and adds
 * one primary volume: the EXTERNAL_STORAGE path if that variable is set, otherwise the external
 * storage directory. Each then adds the volume named by SECONDARY_STORAGE, if that is set. Each
 * volume contributes its block size times a block count, read through the long getters on API 18
 * and up and through the int getters below that. Results are returned and also left in the public
 * static fields, so callers can read the last totals without measuring again.
 */
package com.alnonix.perfect.photoeditor.Utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

@SuppressLint("DefaultLocale")
public class FileUtils {
    public static long mUsedSize = 0L;
    /**
     * Free bytes from the last getAvailableSize call; reset to zero at the start of each call and
     * summed over the volumes measured.
     */
    public static long mFreeSize = 0L;
    public static long mDeleteFileCount = 0L;
    /**
     * Read once at class load; not final because both size methods overwrite it with its first
     * colon-separated entry, so later calls see the trimmed path.
     */
    static String secondaryStorage = System.getenv("SECONDARY_STORAGE");
    /**
     * Primary volume path from the environment; when it is null, mSdCard is measured instead.
     */
    static final String externalStorage = System.getenv("EXTERNAL_STORAGE");
    /**
     * Total bytes from the last getTotalSize call, built the same way as mFreeSize.
     */
    public static long mTotalSize = 0L;
    /**
     * Fallback primary volume, resolved once when the class loads.
     */
    public static File mSdCard = new File(
            Environment.getExternalStorageDirectory().getAbsolutePath());

    /**
     * Constructing an instance only resets the shared mDeleteFileCount; every other member is
     * static.
     */
    public FileUtils() {
        mDeleteFileCount = 0L;
    }

    /**
     * Returns the lowercased text after the last dot. With no dot, lastIndexOf gives -1, so the
     * whole name is returned: "Photo.JPG" gives "jpg", "README" gives "readme", and "a." gives an
     * empty string.
     */
    public static String getFileExtention(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf(".") + 1).toLowerCase();
    }

    /**
     * Accepts jpg, bmp, png and jpeg only, ignoring case, so "x.PNG" counts but "x.gif" and
     * "x.webp" do not.
     */
    public static boolean isPicture(File file) {
        String extension = getFileExtention(file);
        return (extension.toLowerCase().equals("jpg"))
                        || (extension.toLowerCase().equals("bmp"))
                        || (extension.toLowerCase().equals("png"))
                        || (extension.toLowerCase().equals("jpeg"));
    }

    public static boolean isPicture(String path)
    {
        return isPicture(new File(path));
    }

    @TargetApi(18)
    public static Long getAvailableSize() {
        // Reset first so a repeated call does not add on top of the previous result.
        mFreeSize = 0L;

        if (externalStorage != null)
        {
            StatFs externalStatFs = new StatFs(externalStorage + "/");
            long freeSize, availableBlocks, freeSizeLong, availableBlocksLong;
            // Available blocks are those free and usable by applications. Example: a 4096-byte
            // block size with 1,000,000 available blocks adds 4,096,000,000 bytes.
            if (Build.VERSION.SDK_INT >= 18)
            {
                freeSizeLong = mFreeSize;
                availableBlocksLong = externalStatFs.getAvailableBlocksLong();
                mFreeSize = (freeSizeLong + externalStatFs.getBlockSizeLong() * availableBlocksLong);

            }
            else
            {
                freeSize = mFreeSize;
                availableBlocks = externalStatFs.getAvailableBlocks();
                // getBlockSize returns an int, but availableBlocks is a long, so the product is
                // computed in long arithmetic.
                mFreeSize = (freeSize + externalStatFs.getBlockSize() * availableBlocks);
            }
        }
        else if (mSdCard != null)
        {

            StatFs sdCardStatFs = new StatFs(mSdCard.getAbsolutePath());
            long freeSize, availableBlocks, freeSizeLong, availableBlocksLong;
            if (Build.VERSION.SDK_INT >= 18) {
                freeSizeLong = mFreeSize;
                availableBlocksLong = sdCardStatFs.getAvailableBlocksLong();
                mFreeSize = freeSizeLong + sdCardStatFs.getBlockSizeLong() * availableBlocksLong;

            } else {
                freeSize = mFreeSize;
                availableBlocks = sdCardStatFs.getAvailableBlocks();
                mFreeSize = freeSize + sdCardStatFs.getBlockSize() * availableBlocks;

            }
        }

        long freeSize, availableBlocks, freeSizeLong, availableBlocksLong;

        // The secondary volume is added on top of whichever primary volume was measured above.
        if (secondaryStorage != null) {
            StatFs secondaryStatFs;
            try {
            if (!secondaryStorage.contains(":")) {
                secondaryStatFs = new StatFs(secondaryStorage);
                if (Build.VERSION.SDK_INT >= 18) {
                    freeSizeLong = mFreeSize;
                    availableBlocksLong = secondaryStatFs.getAvailableBlocksLong();
                    mFreeSize = freeSizeLong
                            + secondaryStatFs.getBlockSizeLong() * availableBlocksLong;
                } else {
                    freeSize = mFreeSize;
                    availableBlocks = secondaryStatFs.getAvailableBlocks();
                    mFreeSize = freeSize + secondaryStatFs.getBlockSize() * availableBlocks;
                }
            } else {
                // keep only the first path of a colon-separated list
                secondaryStorage = secondaryStorage.substring(0,
                        secondaryStorage.indexOf(":"));
                // A value such as "/storage/sdcard1:/storage/usb" is cut to "/storage/sdcard1" and
                // written back to the static field, so the next call takes the branch without a
                // colon.
                secondaryStatFs = new StatFs(secondaryStorage);
                if (Build.VERSION.SDK_INT >= 18) {
                    freeSizeLong = mFreeSize;
                    availableBlocksLong = secondaryStatFs.getAvailableBlocksLong();
                    mFreeSize = freeSizeLong
                            + secondaryStatFs.getBlockSizeLong() * availableBlocksLong;
                } else {
                    freeSize = mFreeSize;
                    availableBlocks = secondaryStatFs.getAvailableBlocks();
                    mFreeSize = freeSize + secondaryStatFs.getBlockSize() * availableBlocks;
                }
            }
            } catch (IllegalArgumentException e) {
                // Nothing is mounted at that path, so only the primary volume is counted.
            }
        }
        // Boxed form of the value also left in mFreeSize.
        return Long.valueOf(mFreeSize);
    }

    @TargetApi(18)
    public static Long getTotalSize()
    {
        // Reset so totals from earlier calls are not carried over.
        mTotalSize = 0L;
        long totalSize, blockCount, totalSizeLong, blockCountLong;
        if (externalStorage != null)
        {
            StatFs externalStatFs = new StatFs(externalStorage);
            if (Build.VERSION.SDK_INT >= 18)
            {
                totalSizeLong = mTotalSize;
                // Block count covers the whole file system, used and free, so this sums capacity
                // rather than free space.
                blockCountLong = externalStatFs.getBlockCountLong();
                mTotalSize = (totalSizeLong + externalStatFs.getBlockSizeLong() * blockCountLong);
            }

            else
            {
                totalSize = mTotalSize;
                blockCount = externalStatFs.getBlockCount();
                mTotalSize = (totalSize + externalStatFs.getBlockSize() * blockCount);
            }

        }
        else if (mSdCard != null)
        {

            StatFs sdCardStatFs = new StatFs(mSdCard.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= 18)
            {
                totalSizeLong = mTotalSize;
                blockCountLong = sdCardStatFs.getBlockCountLong();
                mTotalSize = (totalSizeLong + sdCardStatFs.getBlockSizeLong() * blockCountLong);

            }
            else
            {
                totalSize = mTotalSize;
                blockCount = sdCardStatFs.getBlockCount();
                mTotalSize = (totalSize + sdCardStatFs.getBlockSize() * blockCount);

            }
        }

        // Adds the secondary capacity exactly as getAvailableSize adds its free space, including
        // the same trimming of a colon-separated list.
        if (secondaryStorage != null) {
            StatFs secondaryStatFs;
            try {
            if (!secondaryStorage.contains(":")) {
                secondaryStatFs = new StatFs(secondaryStorage);
                if (Build.VERSION.SDK_INT >= 18) {
                    totalSizeLong = mTotalSize;
                    blockCountLong = secondaryStatFs.getBlockCountLong();
                    mTotalSize = totalSizeLong
 + secondaryStatFs.getBlockSizeLong() * blockCountLong;
                } else {
                    totalSize = mTotalSize;
                    blockCount = secondaryStatFs.getBlockCount();
            mTotalSize = totalSize
                            + secondaryStatFs.getBlockSize() * blockCount;
                }
            } else {
                // keep only the first path of a colon-separated list
                secondaryStorage = secondaryStorage.substring(0,
                        secondaryStorage.indexOf(":"));
                secondaryStatFs = new StatFs(secondaryStorage);
                if (Build.VERSION.SDK_INT >= 18) {
                    totalSizeLong = mTotalSize;
                    blockCountLong = secondaryStatFs.getBlockCountLong();
            mTotalSize = totalSizeLong
                            + secondaryStatFs.getBlockSizeLong() * blockCountLong;
                } else {
                    totalSize = mTotalSize;
                    blockCount = secondaryStatFs.getBlockCount();
                mTotalSize = totalSize
                        + secondaryStatFs.getBlockSize() * blockCount;
                }
            }
            } catch (IllegalArgumentException e) {
                // Nothing is mounted at that path, so only the primary volume is counted.
            }
        }
        // Boxed form of the value also left in mTotalSize.
        return Long.valueOf(mTotalSize);
    }


}
