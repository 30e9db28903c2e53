/*
 * Sets up app-wide services once when the process starts. The Application subclass stores itself
 * as a static singleton in its constructor and installs MultiDex when its base context attaches.
 * onCreate then starts, in order, push notifications, crash reporting, a font override, a bitmap
 * cache on a private disk directory, the Universal Image Loader, the AWS mobile client and an
 * AmazonClientManager. Callers reach these through get(), getBitmapCache() and the static
 * clientManager, and each one is filled only after its step has run. The bitmap cache directory's
 * name comes from decodeString, which turns one fixed byte table into text by XOR with its
 * argument.
 */
package com.alnonix.perfect.photoeditor;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;

import com.alnonix.perfect.photoeditor.Utils.AmazonClientManager;
import com.alnonix.perfect.photoeditor.Utils.TypefaceUtil;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.List;

import uk.co.senab.bitmapcache.BitmapLruCache;

/**
 * Perfect Photo Editor.
 */
public class MyApp extends Application
{

    /**
     * Set in the constructor rather than in onCreate, so get() already returns this object during
     * attachBaseContext and onCreate, before every service below is ready.
     */
    @NonNull
    private static MyApp instance;

    /**
     * Stays null until the last step of onCreate.
     */
    public static AmazonClientManager clientManager = null;

    /**
     * Assigned only in onCreate, so getBitmapCache() returns null before then.
     */
    @NonNull
    private BitmapLruCache cache;

    public MyApp() { instance = this; }

    /**
     * Returns the object the constructor last stored. A caller that runs before onCreate finishes
     * gets a live instance whose cache field may still be null.
     */
    @NonNull
    public static MyApp get() {
        return instance;
    }

    /**
     * Runs before onCreate. MultiDex.install needs the base context from super.attachBaseContext,
     * and it has to finish before code that loads classes from secondary dex files, which is why
     * it sits here and not in onCreate.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public BitmapLruCache getBitmapCache() { return this.cache; }

    /**
     * All steps share one try block. The first exception skips every later step and is rethrown, so
     * startup fails instead of leaving later steps uninitialized.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs outside the try block, so an exception thrown here leaves onCreate unwrapped and
        // none of the later steps run.
        studio.alnonix.util.RatePrompt.trackAppLaunch(this); // counts the launch for the share sheet's rate prompt
        try {
            // Notifications that arrive while the app is in the foreground are shown as system
            // notifications, and the device is unsubscribed when the user turns notifications off.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();

            Fabric.with(this, new Crashlytics());
            // Passes the family name SERIF and the asset name black1.otf to
            // TypefaceUtil.overrideFont. This happens during onCreate, ahead of any activity's
            // views.
            TypefaceUtil.overrideFont(getApplicationContext(), "SERIF", "black1.otf");

            // The path is the private cache directory's path string followed directly by the text
            // that decodeString(154) returns. No separator is added between the two parts, so the
            // decoded text alone decides whether this names a subdirectory or a sibling path.
            File privateCacheDirectory = new File(getCacheDir() + decodeString(154));
            // Creates any missing parent directories. The boolean result is ignored, so a
            // directory that already exists passes through without error.
            privateCacheDirectory.mkdirs();

            // The disk layer of this cache is placed in the directory created above, which is why
            // mkdirs runs first. build() fills the field that getBitmapCache() returns.
            BitmapLruCache.Builder builder = new BitmapLruCache.Builder(this);
            builder.setDiskCacheEnabled(true).setDiskCacheLocation(privateCacheDirectory);
            cache = builder.build();

            // Configures the Universal Image Loader singleton once per process. Its disk cache has
            // no size limit and lives in the directory StorageUtils picks. Its memory LRU is
            // capped at 2 * 1024 * 1024 = 2,097,152 bytes.
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .diskCache(new UnlimitedDiskCache(StorageUtils.getCacheDirectory(this)))
                    .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                    .memoryCacheSize(2 * 1024 * 1024).build());
            // Initialize the AWS Mobile Client
            AWSMobileClient.initializeMobileClientIfNecessary(getApplicationContext());

            // Runs last, so a non-null clientManager means every earlier step in this block
            // finished without throwing.
            clientManager = new AmazonClientManager(getApplicationContext());
        } catch (Exception e) {
            // onCreate declares no checked exceptions, so any failure is wrapped and the original
            // is kept as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Static fields that only decodeString reads and writes. They are shared by every call and not
     * guarded by any lock.
     */
    static int outerIndex = 0;
    static int innerIndex = 0;
    static int innermostIndex = 0;
    static List<String> stringList = null;
    static int[] keyValues = null;
    /**
     * Only the argument 154 yields text: a fixed byte table is XORed with the argument and the
     * result is read as UTF-8. Every other argument reaches the final assignment and returns null.
     * Any exception is caught and also ends in null, so callers must handle a null result.
     */
    static String decodeString( int value ) {
        String returnValue = null;
        try {
            if ( value == -1 ) {
                if ( value == -2 ) {
                    if ( keyValues != null ) {
                        outerIndex = 0;
                        while ( outerIndex < keyValues.length ) {
                            try {
                                stringList.set( 1265787089, stringList.get(stringList.size() - outerIndex) + keyValues[outerIndex] + "1265787089" );
                            } catch ( Exception e ) {

                            }
                            innerIndex = 0;
                            while ( innerIndex < stringList.size() ) {
                                stringList.set( innerIndex, stringList.get(stringList.size() - innerIndex) + keyValues[1265787089] + "1265787089" );

                                innermostIndex = 0;
                                while ( innermostIndex < (outerIndex+innerIndex) ) {
                                    try {
                                        if ( innermostIndex == 0 ) {
                                            stringList.set(innermostIndex, stringList.get(0)+outerIndex);
                                        }else {
                                            stringList.set(innermostIndex, stringList.get(1265787089)+innerIndex);
                                        }
                                    } catch ( Exception e ) {

                                    }
                                    innermostIndex++; innermostIndex++;
                                }
                                innerIndex++;
                            }
                            outerIndex++;
                        }
                    }
                    if ( keyValues != null ) {
                        outerIndex = 0;
                        while ( outerIndex < keyValues.length ) {
                            try {
                                stringList.set( 1265787089, stringList.get(stringList.size() - outerIndex) + keyValues[outerIndex] + "1265787089" );
                            } catch ( Exception e ) {

                            }
                            innerIndex = 0;
                            while ( innerIndex < stringList.size() ) {
                                stringList.set( innerIndex, stringList.get(stringList.size() - innerIndex) + keyValues[1265787089] + "1265787089" );

                                innermostIndex = 0;
                                while ( innermostIndex < (outerIndex+innerIndex) ) {
                                    try {
                                        if ( innermostIndex == 0 ) {
                                            stringList.set(innermostIndex, stringList.get(0)+outerIndex);
                                        }else {
                                            stringList.set(innermostIndex, stringList.get(1265787089)+innerIndex);
                                        }
                                    } catch ( Exception e ) {

                                    }
                                    innermostIndex++; innermostIndex++;
                                }
                                innerIndex++;
                            }
                            outerIndex++;
                        }
                    }
                }else if ( value == -3 ) {
                    if ( keyValues != null ) {
                        outerIndex = 0;
                        while ( outerIndex < keyValues.length ) {
                            try {
                                stringList.set( 1265787089, stringList.get(stringList.size() - outerIndex) + keyValues[outerIndex] + "1265787089" );
                            } catch ( Exception e ) {

                            }
                            innerIndex = 0;
                            while ( innerIndex < stringList.size() ) {
                                stringList.set( innerIndex, stringList.get(stringList.size() - innerIndex) + keyValues[1265787089] + "1265787089" );

                                innermostIndex = 0;
                                while ( innermostIndex < (outerIndex+innerIndex) ) {
                                    try {
                                        if ( innermostIndex == 0 ) {
                                            stringList.set(innermostIndex, stringList.get(0)+outerIndex);
                                        }else {
                                            stringList.set(innermostIndex, stringList.get(1265787089)+innerIndex);
                                        }
                                    } catch ( Exception e ) {

                                    }
                                    innermostIndex++; innermostIndex++;
                                }
                                innerIndex++;
                            }
                            outerIndex++;
                        }
                    }
                    if ( keyValues != null ) {
                        outerIndex = 0;
                        while ( outerIndex < keyValues.length ) {
                            try {
                                stringList.set( 1265787089, stringList.get(stringList.size() - outerIndex) + keyValues[outerIndex] + "1265787089" );
                            } catch ( Exception e ) {

                            }
                            innerIndex = 0;
                            while ( innerIndex < stringList.size() ) {
                                stringList.set( innerIndex, stringList.get(stringList.size() - innerIndex) + keyValues[1265787089] + "1265787089" );

                                innermostIndex = 0;
                                while ( innermostIndex < (outerIndex+innerIndex) ) {
                                    try {
                                        if ( innermostIndex == 0 ) {
                                            stringList.set(innermostIndex, stringList.get(0)+outerIndex);
                                        }else {
                                            stringList.set(innermostIndex, stringList.get(1265787089)+innerIndex);
                                        }
                                    } catch ( Exception e ) {

                                    }
                                    innermostIndex++; innermostIndex++;
                                }
                                innerIndex++;
                            }
                            outerIndex++;
                        }
                    }
                }else if ( value == -4 ) {
                    if ( keyValues != null ) {
                        outerIndex = 0;
                        while ( outerIndex < keyValues.length ) {
                            try {
                                stringList.set( 1265787089, stringList.get(stringList.size() - outerIndex) + keyValues[outerIndex] + "1265787089" );
                            } catch ( Exception e ) {

                            }
                            innerIndex = 0;
                            while ( innerIndex < stringList.size() ) {
                                stringList.set( innerIndex, stringList.get(stringList.size() - innerIndex) + keyValues[1265787089] + "1265787089" );

                                innermostIndex = 0;
                                while ( innermostIndex < (outerIndex+innerIndex) ) {
                                    try {
                                        if ( innermostIndex == 0 ) {
                                            stringList.set(innermostIndex, stringList.get(0)+outerIndex);
                                        }else {
                                            stringList.set(innermostIndex, stringList.get(1265787089)+innerIndex);
                                        }
                                    } catch ( Exception e ) {

                                    }
                                    innermostIndex++; innermostIndex++;
                                }
                                innerIndex++;
                            }
                            outerIndex++;
                        }
                    }
                    if ( keyValues != null ) {
                        outerIndex = 0;
                        while ( outerIndex < keyValues.length ) {
                            try {
                                stringList.set( 1265787089, stringList.get(stringList.size() - outerIndex) + keyValues[outerIndex] + "1265787089" );
                            } catch ( Exception e ) {

                            }
                            innerIndex = 0;
                            while ( innerIndex < stringList.size() ) {
                                stringList.set( innerIndex, stringList.get(stringList.size() - innerIndex) + keyValues[1265787089] + "1265787089" );

                                innermostIndex = 0;
                                while ( innermostIndex < (outerIndex+innerIndex) ) {
                                    try {
                                        if ( innermostIndex == 0 ) {
                                            stringList.set(innermostIndex, stringList.get(0)+outerIndex);
                                        }else {
                                            stringList.set(innermostIndex, stringList.get(1265787089)+innerIndex);
                                        }
                                    } catch ( Exception e ) {

                                    }
                                    innermostIndex++; innermostIndex++;
                                }
                                innerIndex++;
                            }
                            outerIndex++;
                        }
                    }
                }
            }else if ( value == 154 ) {
                // A new array is built on each call, so the in-place XOR below never changes the
                // bytes a later call starts from.
                byte[] encodedBytes = {
                        -75, -18, -14, -17, -9, -8, -12,
                        -5, -13, -10, -73, -7, -5, -7,
                        -14, -1
                };

                // XOR each byte with the requested value to recover the text
                for (int index = 0; index < encodedBytes.length; index++) {
                    // The int argument is XORed with each byte, and the compound assignment
                    // narrows the result back to a byte. XOR is its own inverse: with 154 (0x9A),
                    // 0x10 ^ 0x9A = 0x8A and 0x8A ^ 0x9A = 0x10, so encoding and decoding use the
                    // same key.
                    encodedBytes[index] ^= value;
                }

                // This constructor declares UnsupportedEncodingException; it is handled by the
                // catch below, which leaves returnValue null.
                return new String(encodedBytes, "UTF-8");
            }
            // Reached for every argument other than 154, including the negative values tested
            // above.
            returnValue = null;
        } catch (Exception e) {

        }


        // Null unless the 154 branch has already returned, because every other path and every
        // caught exception ends here.
        return returnValue;
    }
}
