/*
 * Wraps OkHttp's DiskLruCache to store downloaded streams by key in a 20 MB brand_video cache
 * folder. put writes an entry's single value file, and getCacheFile returns its path. getInstance
 * opens a new cache object on each call.
 */
package me.ele.o2oads.support;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;

import me.ele.base.BaseApplication;

import okhttp3.internal.cache.DiskLruCache;
import okhttp3.internal.io.FileSystem;

import okio.BufferedSink;
import okio.Okio;

public class DiskCache2 implements Closeable, Flushable {
    /**
     * DiskLruCache records this number in its journal, and changing it discards existing entries.
     */
    private static final int APP_VERSION = 191125;
    private static final int ENTRY_METADATA = 0;
    private static final int ENTRY_DATA = 1;

    public static final File CACHE_DIR = new File(BaseApplication.get().getCacheDir(), "brand_video");

    final DiskLruCache cache;

    public static DiskCache2 getInstance() {
        return new DiskCache2(CACHE_DIR, 20 * 1024 * 1024);
    }

    public DiskCache2(File directory, long maxSize) {
        cache = DiskLruCache.create(FileSystem.SYSTEM, directory,
                APP_VERSION, 1, maxSize);
    }

    public File getCacheFile(String key) {
        try {
            // The result is ignored; the call only makes the cache load. The returned path is
            // built by hand and may not exist.
            cache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new File(cache.getDirectory(), key + "." + ENTRY_METADATA);
    }

    public void put(String key, InputStream data) throws IOException {
        DiskLruCache.Editor editViewor = cache.edit(key);
        // edit returns null while another edit of this key is open; the key is then removed and
        // the outcome is put in the message.
        if (editViewor == null) {
            throw new IOException("DiskLruCache.Editor is null, remove:\t"
                    + cache.remove(key));
        }
        BufferedSink wtire = Okio.buffer(editViewor.newSink(ENTRY_METADATA));

        wtire.writeAll(Okio.source(data));
        wtire.flush();
        wtire.close();
        editViewor.commit();
    }

    @Override
    public void flush() throws IOException {
        cache.flush();
    }

    @Override
    public void close() throws IOException {
        cache.close();
    }
}
