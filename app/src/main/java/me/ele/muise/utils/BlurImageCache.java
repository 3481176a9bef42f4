/*
 * Stores bitmaps in a disk LRU cache under the app's files directory, keyed by a hash of their
 * URL, and reads them back as drawables. A lazily created singleton opens the cache once. Saving
 * and reading both need the remote config switch to read "true", and the size limit also comes
 * from remote config, falling back to 5 MiB. Saving skips URLs already present and writes JPEG
 * bytes into entry value 0, committing only when compression succeeds; reading decodes that same
 * value. Errors are logged and swallowed, so callers never see an exception and get null on a miss
 * or failure.
 */
package me.ele.muise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.pkg_sdk.cache2.DiskLruCache2;

public class BlurImageCache {
    public static final String CACHE_DIR_NAME = "eleme_blur_image_file";
    public static final String TAG = "d";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BlurImageCache INSTANCE;
    private static final int APP_VERSION = 1;
    private static final long DEFAULT_MAX_BYTES = 5 * 1024 * 1024; // 5MiB
    /**
     * Null when openCache failed, in which case saving writes nothing and reading returns null.
     */
    private final DiskLruCache2 cache;

    private BlurImageCache() {
        cache = openCache(BaseApplication.get());
    }

    /**
     * The outer check skips locking once the instance exists, and the inner check stops two
     * threads that both saw null from building two caches.
     */
    public static BlurImageCache getInstance() {
        if (INSTANCE == null) {
            synchronized (BlurImageCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BlurImageCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Does nothing when the switch is off or the URL already has an entry, so an existing entry is
     * never overwritten.
     */
    public void saveBitmap(String url, Bitmap bitmap) {
        try {
            LogUtil2.info2(TAG, "saveBitmapToCache canUseBitmapCache: " + isCacheEnabled() + "  isExist: " + cache.contains(cacheKey(url)) + " url: " + url);
            if (cache == null || !isCacheEnabled() || cache.contains(cacheKey(url)) || cache.contains(cacheKey(url))) {
                return;
            }

            DiskLruCache2.DiskLruCacheEditor editor = cache.edit(cacheKey(url));

            try {
                OutputStream outputStream = editor.newOutputStream(0);
                // Quality 100 is the highest JPEG setting; if compression fails the edit is
                // aborted so no half-written entry is kept.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                    LogUtil2.info2(TAG, "save image scompress bitmap commit");
                    editor.commit();
                } else {
                    LogUtil2.info2(TAG, "save image scompress bitmap abort");
                    editor.abort();
                }
                outputStream.close();
            } catch (IOException e) {
                LogUtil2.error2(TAG, "save image error ");
            }
        } catch (Exception e) {
            LogUtil2.error2(TAG, "save image error : " + e.getMessage());
        }
    }

    /**
     * Returns null when the cache is missing, the switch is off, there is no entry, or anything
     * throws; if decodeStream cannot decode the bytes it gives null, and that null bitmap is
     * wrapped as is.
     */
    public BitmapDrawable getDrawable(String url) {
        try {
            LogUtil2.info2(TAG, "getDrawableFormCache canUseBitmapCache: " + isCacheEnabled() + "  isExist: " + cache.contains(cacheKey(url)) + " url: " + url);
            if (cache != null && cache.contains(cacheKey(url)) && isCacheEnabled()) {
                DiskLruCache2.DiskLruCacheSnapshot snapshot = cache.get(cacheKey(url));
                if (snapshot != null) {
                    Bitmap source = BitmapFactory.decodeStream(snapshot.getInputStream(0));
                    LogUtil2.info2(TAG, "get image success ");
                    return new BitmapDrawable(BaseApplication.get().getResources(), source);
                }
            }
        } catch (Exception e) {
            LogUtil2.error2(TAG, "get cache image error : " + e.getMessage());
        }
        return null;
    }

    /**
     * The same URL always hashes to the same key, so saveBitmap and getDrawable meet at one entry.
     */
    private String cacheKey(String url) {
        return MD5Util.md5(url);
    }

    /**
     * Creates the directory if it is missing and opens it with one value per entry; returns null
     * if the directory cannot be made or opening throws.
     */
    private DiskLruCache2 openCache(Context context) {
        try {
            File cacheDir = new File(context.getFilesDir(), CACHE_DIR_NAME);
            if (cacheDir.exists() || cacheDir.mkdirs()) {
                LogUtil2.info2(TAG, "create blur image file cache success");
                return DiskLruCache2.open(cacheDir, APP_VERSION, 1, getMaxCacheSize());
            }
        } catch (IOException e) {
            LogUtil2.error2(TAG, "create blur image file cache error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Read on every call, so changing the switch takes effect without reopening the cache; it is
     * off unless configured.
     */
    private boolean isCacheEnabled() {
        return "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_blur_image_cache_enable", "false"));
    }

    /**
     * Read only once, when the cache opens; a config value of "10485760" gives 10 MiB, and a
     * non-numeric value makes parseLong throw so the 5 MiB default stays.
     */
    private long getMaxCacheSize() {
        long defaultValue = DEFAULT_MAX_BYTES;
        try {
            defaultValue = Long.parseLong(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_blur_image_cache_bytes", String.valueOf(defaultValue)));
        } catch (Exception ignored) {
            // Continue normal behaviour since the disk cache itself will still be initialized
        }
        return defaultValue;
    }

}
