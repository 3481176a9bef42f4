/*
 * Writes bitmaps as JPEG entries into a size-limited LRU disk cache under a "Pissarro" directory
 * inside the app's cache storage, and hands back the absolute path of the stored file.
 * syncStoreBitmap lazily opens the shared static cache through checkDiskCacheInit on the caller's
 * thread before each write. Close, clear and flush are posted as integer codes to a
 * CacheAsyncTask, whose background thread routes each code to the matching *Internal method. Those
 * internal methods hold mLockObj while touching the shared cache. A cache that has been closed, or
 * whose directory has vanished, is reopened by the next store.
 */
package com.taobao.android.pissarro.disk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.util.MD5Utils;
import com.taobao.android.pissarro.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  Utility class for disk cache.
 */

public class DiskLruCacheHelper {

    /**
     * When a replacement implementation is installed here and reports support for a method id,
     * each method forwards its arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Operation codes passed to CacheAsyncTask and matched in its switch.
     */
    private static final int MESSAGE_CLEAR = 0;
    private static final int MESSAGE_FLUSH = 1;
    private static final int MESSAGE_CLOSE = 2;

    private static final String DIR = "Pissarro";

    private static final String FILE_FORMAT = ".jpg";

    /**
     * Set each time the cache is (re)opened; stays null until the first store.
     */
    private static File mDiskCacheDir;
    private static DiskLruCache mDiskLruCache;

    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;
    // Image quality
    private static final int COMPRESS_QUALITY = 90;
    // Disk cache index
    private static final int DISK_CACHE_INDEX = 0;

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, the size limit handed to DiskLruCache.open.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 30 * 1024 * 1024;

    /**
     * Lock held by the close, clear and flush paths while they use mDiskLruCache.
     */
    private static Object mLockObj = new Object();

    /**
     * Store image to disk cache.
     */
    public static String syncStoreBitmap(Context context, Bitmap bitmap, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114330")) {
            return (String) change.ipc$dispatch("114330", new Object[]{context, bitmap, key});
        }

        // Must run before mDiskLruCache is used, since the cache may be null, closed or missing
        // its directory.
        checkDiskCacheInit(context);

        OutputStream out = null;
        // The caller's key is replaced by the MD5Utils.encrypt result, which becomes the entry
        // name inside the cache.
        key = MD5Utils.encrypt(key);
        try {
            DiskLruCache.Editor editor = mDiskLruCache.edit(key);
            // A null editor makes the store return null without writing anything.
            if (editor == null) {
                return null;
            }
            out = editor.newOutputStream(DISK_CACHE_INDEX);
            // The bitmap is written straight into the entry's stream; commit publishes the entry,
            // abort discards it.
            if (bitmap.compress(COMPRESS_FORMAT, COMPRESS_QUALITY, out)) {
                editor.commit();
            } else {
                editor.abort();
            }

            // Index 0 is the only value slot, matching the value count of 1 passed to open.
            File cacheFile = mDiskLruCache.getCacheFileByKey(key, DISK_CACHE_INDEX);
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            // If open failed and mDiskLruCache is still null, edit throws and the general catch
            // below turns that into a null return.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path; errors while closing are ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }


    /**
     * Check disk cache, if not work, initialize.
     */
    private static synchronized void checkDiskCacheInit(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114258")) {
            change.ipc$dispatch("114258", new Object[]{context});
            return;
        }

        // Short-circuit order matters: when mDiskLruCache is null, mDiskCacheDir may also be null
        // and is not dereferenced. A cache closed by closeCacheInternal, or one whose directory
        // was removed, is opened again here.
        if (mDiskLruCache == null || mDiskLruCache.isClosed() || !mDiskCacheDir.exists()) {
            mDiskCacheDir = getCacheDir(context);

            try {
                // Arguments: directory, app version code, one value per entry, 30 MB limit, and
                // the ".jpg" suffix for entry files. If this throws, the old (null or closed)
                // cache stays in place.
                mDiskLruCache = DiskLruCache.open(mDiskCacheDir,
                        getAppVersion(context),
                        1,
                        DEFAULT_DISK_CACHE_SIZE,
                        FILE_FORMAT);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static File getCacheDir(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114324")) {
            return (File) change.ipc$dispatch("114324", new Object[]{context});
        }

        // Resolves to <app cache directory>/Pissarro, creating it when absent.
        return createNewFile(StorageUtils.getCacheDirectory(context), DIR);

    }

    private static File createNewFile(File parent, String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114290")) {
            return (File) change.ipc$dispatch("114290", new Object[]{parent, fileName});
        }

        File newFile = new File(parent, fileName);
        // mkdirs also creates missing parents; its result is not checked, so the returned File may
        // not exist.
        if (!newFile.exists()) {
            newFile.mkdirs();
        }
        return newFile;
    }

    /**
     * Get app version.
     */
    public static int getAppVersion(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114302")) {
            return (Integer) change.ipc$dispatch("114302", new Object[]{context});
        }

        try {
            // Flag 0 asks for no extra package details; only versionCode is read.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the package lookup fails, so the cache is then opened with version 0.
        return 0;
    }

    /**
     * Close disk cache on a background {@link android.os.AsyncTask}.
     */
    public static void closeCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114281")) {
            change.ipc$dispatch("114281", new Object[0]);
            return;
        }

        // Returns at once; the close happens later on the AsyncTask's background thread.
        new CacheAsyncTask().execute(Integer.valueOf(MESSAGE_CLOSE));
    }

    /**
     * Clear disk cache on a background {@link android.os.AsyncTask}.
     */
    public static void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114268")) {
            change.ipc$dispatch("114268", new Object[0]);
            return;
        }

        new CacheAsyncTask().execute(Integer.valueOf(MESSAGE_CLEAR));
    }

    /**
     * Flush disk cache on a background {@link android.os.AsyncTask}.
     */
    public static void flushCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114294")) {
            change.ipc$dispatch("114294", new Object[0]);
            return;
        }

        new CacheAsyncTask().execute(Integer.valueOf(MESSAGE_FLUSH));
    }

    /**
     * Close disk cache.
     */
    private static void closeCacheInternal() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114285")) {
            change.ipc$dispatch("114285", new Object[0]);
            return;
        }

        // mDiskLruCache is set to null only after a successful close of an open cache; an already
        // closed instance is left in place and is reopened by checkDiskCacheInit.
        synchronized (mLockObj) {
            if (mDiskLruCache != null) {
                try {
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Clear disk cache.
     */
    public static void clearCacheInternal() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114276")) {
            change.ipc$dispatch("114276", new Object[0]);
            return;
        }

        synchronized (mLockObj) {
            // Skipped when the cache was never opened or is already closed.
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.delete();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Flush disk cache.
     */
    public static void flushCacheInternal() {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114299")) {
            change.ipc$dispatch("114299", new Object[0]);
            return;
        }

        synchronized (mLockObj) {
            // Unlike clear, this does not test isClosed first; any IOException is only printed.
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Each public close, clear or flush call creates a new instance, because an AsyncTask can be
     * executed only once.
     */
    public static class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

        private static transient IpChange $ipChange;

        protected CacheAsyncTask() {
        }

        @Override
        protected Void doInBackground(Object... params) {

            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "114231")) {
                return (Void) change.ipc$dispatch("114231", new Object[]{this, params});
            }

            // params[0] must be an Integer; the cast unboxes it, so a null or non-Integer first
            // argument throws on the background thread.
            switch ((Integer) params[0]) {
                case MESSAGE_CLOSE:
                    closeCacheInternal();
                    break;
                case MESSAGE_CLEAR:
                    clearCacheInternal();
                    break;
                case MESSAGE_FLUSH:
                    flushCacheInternal();
                    break;
                // Unknown codes do nothing.
                default:
                    break;
            }
            return null;
        }
    }

}
