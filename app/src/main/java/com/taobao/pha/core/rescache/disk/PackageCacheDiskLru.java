/*
 * Stores text entries in a size-limited disk LRU cache kept in a per-prefix directory, choosing
 * external or internal app cache storage through the nested parameters class. Callers construct
 * it, call init to open the cache, then put, check, read or remove entries by key. A shared lock
 * guards the cache, and a starting flag, set until init finishes or again during clear, makes
 * existence checks and reads wait until the cache is ready. Reads compare the decoded text's byte
 * count with the stored length and drop entries that differ.
 */
package com.taobao.pha.core.rescache.disk;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.pha.core.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;

public class PackageCacheDiskLru implements IDiskCache {
    private static final String TAG = "PackageCacheDiskLru";
    /**
     * Default size limit, 10 * 1024 * 1024 = 10,485,760 bytes; constructor values that are zero or
     * negative leave it in place.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10MB
    /**
     * Each entry holds a single value, so index 0 is the only slot written and read.
     */
    private static final int DISK_CACHE_INDEX = 0;

    private final DiskCacheParams mCacheParams;
    /**
     * Volatile because checkExistFromDisk tests it for null before taking the lock.
     */
    private volatile DiskLruCache mDiskLruCache;
    private final Object mDiskCacheLock = new Object();
    /**
     * Starts true so readers block until the first init call finishes; clear sets it again while
     * the cache is rebuilt.
     */
    private boolean mDiskCacheStarting = true;

    public PackageCacheDiskLru(Context context, String cachePrefix) {
        this(context, cachePrefix, DEFAULT_DISK_CACHE_SIZE);
    }

    public PackageCacheDiskLru(Context context, String cachePrefix, int diskCacheSize) {

        /**
         * class {@link DiskCacheParams} includes diskCacheDir
         */
        mCacheParams = new DiskCacheParams(context, cachePrefix);
        // The size only affects the next DiskLruCache.open in init, not a cache that is already
        // open.
        setDiskCacheSize(diskCacheSize);
    }

    public void setDiskCacheSize(int diskCacheSize) {
        if (mCacheParams != null) {
            mCacheParams.setDiskCacheSize(diskCacheSize);
        }
    }

    @Override
    public void init() {
        synchronized (mDiskCacheLock) {
            // Reopens after close or after clear nulls the field; an already open cache is left as
            // is.
            if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
                File diskCacheDir = mCacheParams.diskCacheDir;
                if (diskCacheDir != null) {
                    if (!diskCacheDir.exists()) {
                        diskCacheDir.mkdirs();
                    }
                    // Opens only when free space exceeds the limit, so with the 10 MB default the
                    // volume needs more than 10,485,760 usable bytes; otherwise the cache stays
                    // null and writes and reads fall through to false or null.
                    if (getUsableSpace(diskCacheDir) > mCacheParams.diskCacheSize) {
                        try {
                            // init mDiskLruCache object
                            mDiskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, mCacheParams.diskCacheSize);
                            LogUtils.logi(TAG, "Disk cache initialized");
                        } catch (final IOException e) {
                            // Clearing the directory makes every later init skip opening, so one
                            // failed open disables the disk cache for this instance.
                            mCacheParams.diskCacheDir = null;
                            LogUtils.loge(TAG, "initDiskCache - " + e);
                        }
                    }
                }
            }
            // Runs whether or not the open succeeded, so waiting readers are released even when
            // there is no cache and then see it as null.
            mDiskCacheStarting = false;
            mDiskCacheLock.notifyAll();
        }
    }

    @Override
    public synchronized boolean removeOneItemFromDisk(String key) {
        // A missing cache or a null key gives false without touching the disk.
        if (mDiskLruCache == null || key == null) {
            return false;
        }
        try {
            mDiskLruCache.remove(key);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean putContentToDiskCache(String key, String content) {
        if (content == null || key == null) {
            return false;
        }
        synchronized (mDiskCacheLock) {
            // Add to disk cache
            if (mDiskLruCache != null) {
                final String lruKey = key;
                OutputStream out = null;
                try {
                    // A null editor makes the method return false without writing anything.
                    final DiskLruCache.Editor editor = mDiskLruCache.edit(lruKey);
                    if (editor == null) {
                        return false;
                    }
                    // Text is written with the platform default charset; getContentFromDisk
                    // decodes and measures it with that same default.
                    out = editor.newOutputStream(DISK_CACHE_INDEX);
                    OutputStreamWriter writer = new OutputStreamWriter(out);
                    writer.write(content);
                    writer.flush();

                    // The commit comes before the streams are closed; the finally block closes the
                    // stream again on every path, including after an exception.
                    editor.commit();
                    writer.close();
                    out.close();
                    return true;
                } catch (final Exception e) {
                    LogUtils.loge(TAG, "addBitmapToCache - " + e);
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean checkExistFromDisk(String key) {
        // Wait for disk cache to initialize
        synchronized (mDiskCacheLock) {
            // Loops rather than waiting once, so a wake-up while clear still holds the flag true
            // leads to another wait; an interrupt is swallowed and the wait continues.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (final InterruptedException e) {
                }
            }
        }

        // An empty or null key is reported as absent without querying the cache.
        if (mDiskLruCache != null && !TextUtils.isEmpty(key)) {
            synchronized (mDiskCacheLock) {
                return mDiskLruCache.exist(key);
            }
        }

        return false;
    }

    @Override
    public String getContentFromDisk(final String key) {
        // Wait for disk cache to initialize
        synchronized (mDiskCacheLock) {
            // Same wait as in checkExistFromDisk, but here the lock is held for the whole read and
            // the validation after it.
            while (mDiskCacheStarting) {
                try {
                    mDiskCacheLock.wait();
                } catch (final InterruptedException e) {
                }
            }
            String content = null;
            DiskLruCache.Snapshot snapshot = null;
            // Stays -1 when no value stream is read, but then content is also null and the length
            // check below is skipped.
            int cacheLength = -1;

            if (mDiskLruCache != null) {
                InputStream inputStream = null;
                Reader reader = null;
                try {
                    snapshot = mDiskLruCache.get(key);
                    if (snapshot == null) {
                        return null;
                    }
                    LogUtils.logd(TAG, "Disk cache hit");
                    inputStream = snapshot.getInputStream(DISK_CACHE_INDEX);
                    if (inputStream != null) {
                        reader = new InputStreamReader(inputStream);

                        StringWriter content_stringWriter = new StringWriter();
                        // The stored length is in bytes while the buffer holds chars, so a
                        // multi-byte text decodes to fewer chars than the buffer size and fits in
                        // one read.
                        cacheLength = (int) snapshot.getLength(0);
                        // The stored length is kept for the check below; only the buffer falls back to 1024
                        int bufferSize = cacheLength > 0 ? cacheLength : 1024;
                        char[] default_buffer = new char[bufferSize];
                        int n = -1;
                        while ((n = reader.read(default_buffer)) != -1) {
                            content_stringWriter.write(default_buffer, 0, n);
                        }

                        reader.close();

                        content = content_stringWriter.toString();
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "getBitmapFromDiskCache - " + e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }

            // Validation: the decoded text is re-encoded with the default charset and its byte
            // count must equal the stored length. For example, a 12-byte stored value that
            // re-encodes to 12 bytes is returned; if it re-encodes to 10 bytes the entry is
            // removed and null is returned, so the next read is a miss.
            if (content != null) {
                String contentStr = content;
                byte[] content_byte_array = contentStr.getBytes();
                if (content_byte_array != null && content_byte_array.length == cacheLength) {
                    LogUtils.logd(TAG, "succeeded to read the cache content");
                } else {
                    // A failed removal is ignored; the method still returns null for this read.
                    try {
                        // 删除磁盘中对应的文件
                        mDiskLruCache.remove(key);
                    } catch (Exception e) {
                    }
                    LogUtils.loge(TAG, "failed to get the right content with key: " + key);
                    return null;
                }
            }

            return content;
        }
    }

    @Override
    public void clear() {
        synchronized (mDiskCacheLock) {
            // Holding the lock and raising the flag keeps readers waiting; when an open cache
            // exists it is deleted and init reopens it, which lowers the flag and wakes them.
            mDiskCacheStarting = true; // 设置为true,会阻塞其他拿值的请求,直到完成清理工作
            if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
                try {
                    mDiskLruCache.delete();
                    LogUtils.logd(TAG, "Disk cache cleared");
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "clearCache - " + e);
                }
                mDiskLruCache = null;
                // Called with mDiskCacheLock already held; Java monitors are reentrant, so init's
                // synchronized block does not deadlock.
                init();
            }
        }
    }

    @Override
    public boolean flush() {
        // Returns true only when a cache exists and its flush finishes without an IOException.
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    mDiskLruCache.flush();
                    LogUtils.logd(TAG, "Disk cache flushed");
                    return true;
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "flush - " + e);
                }
            }
            return false;
        }
    }

    public void close() {
        synchronized (mDiskCacheLock) {
            if (mDiskLruCache != null) {
                try {
                    // The field is nulled only after a successful close, so a later init opens a
                    // fresh cache.
                    if (!mDiskLruCache.isClosed()) {
                        mDiskLruCache.close();
                        mDiskLruCache = null;
                        LogUtils.logd(TAG, "Disk cache closed");
                    }
                } catch (final IOException e) {
                    LogUtils.loge(TAG, "close - " + e);
                }
            }
        }
    }

    private long getUsableSpace(File path) {
        // A null path counts as no free space, so the size check in init fails.
        if (path == null) {
            return 0;
        }
        return path.getUsableSpace();
    }

    /**
     * Parameters used by the disk cache: the cache directory and its maximum size.
     * To initialize the {@link PackageCacheDiskLru}, use the
     * {@link PackageCacheDiskLru#init()} method.
     */
    public static class DiskCacheParams {
        /**
         * The maximum quantity of space the cache will use to store data.
         */
        public int diskCacheSize = DEFAULT_DISK_CACHE_SIZE; // 10 MB

        /**
         * The directory holding the cache files.
         */
        public File diskCacheDir;

        /**
         * The directory is resolved once here; later changes in storage state do not move an
         * existing instance's cache.
         */
        public DiskCacheParams(Context context, String uniqueName) {
            /** get cache directory */
            diskCacheDir = getDiskCacheDir(context, uniqueName);
        }

        /**
         * Sets the size of the disk cache to use.
         *
         * @param diskCacheSize
         */
        public void setDiskCacheSize(int diskCacheSize) {
            // Rejects zero and negative sizes, keeping the previous limit.
            if (diskCacheSize > 0) {
                this.diskCacheSize = diskCacheSize;
            }
        }

        File getDiskCacheDir(Context context, String uniqueName) {
            // Check if media is mounted or storage is built-in, if so, try and use
            // external cache dir else use internal cache dir
            final String cachePath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !isExternalStorageRemovable() ? getExternalCacheDir(context).getPath() : context.getCacheDir()
                    .getPath();

            return new File(cachePath + File.separator + uniqueName);
        }

        File getExternalCacheDir(Context context) {
            File cacheDir = null;

            // Context.getExternalCacheDir exists only from API level 8, so older versions skip
            // straight to the manual path.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                cacheDir = context.getExternalCacheDir();
            }

            // Construct the external cache dir ourselves when none is available
            if (cacheDir == null) {
                // Without a platform-provided directory, the path is built as <external storage
                // root>/Android/data/<package name>/cache/.
                final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
                cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
            }
            return cacheDir;
        }

        boolean isExternalStorageRemovable() {
            // Wrapped in its own method so getDiskCacheDir reads the removability check through a
            // single call.
            return Environment.isExternalStorageRemovable();
        }

    }
}
