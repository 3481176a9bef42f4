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

public class VideoDiskCache implements Closeable, Flushable {
    /**
     * DiskLruCache discards all existing entries when this number differs from the one stored on
     * disk.
     */
    private static final int APP_VERSION = 191125;
    private static final int VALUE_INDEX = 0;
    private static final int VALUE_COUNT = 1;
    /**
     * 品牌广告视频的本地缓存路径。
     */
    public static final File BRAND_VIDEO_DIR = new File(BaseApplication.get().getCacheDir(), "brand_video");
    /**
     * 默认视频缓存。
     */
    public static VideoDiskCache getDefault() {
        // Each call opens a new cache over the same directory, capped at 20 MiB (20 × 1024 × 1024
        // = 20,971,520 bytes).
        return new VideoDiskCache(BRAND_VIDEO_DIR, 20 * 1024 * 1024);
    }
    final DiskLruCache cache;

    /**
     * @param directory
     *   A writable directory.
     * @param maxSize
     *   The maximum number of bytes this cache should use to store.
     */
    public VideoDiskCache(File directory, long maxSize) {
        this.cache = DiskLruCache.create(
            // Cache File System.
            FileSystem.SYSTEM,
            // Cache Directory.
            directory,
            // Support version.
            APP_VERSION,
            // Number of values to be stored
            // for each cache entry.
            VALUE_COUNT,
            // Maximum cache size in bytes.
            maxSize
        );
    }
    /**
     * 获取视频文件缓存。
     *
     * @param key
     *   cache key.
     * @return
     *   media cache file.
     */
    public File getFile(String key) {
        try {
            // The lookup result is not used; errors are printed and ignored.
            cache.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is the path DiskLruCache uses for value 0, e.g. key "abc" maps to "abc.0"; the file
        // may not exist.
        return new File(cache.getDirectory(), key + "." + VALUE_INDEX);
    }
    /**
     * 存储视频流。
     *
     * @param key
     *   cache key.
     * @param stream
     *   media inputStream.
     * @throws IOException
     */
    public void put(String key, InputStream stream) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        if (null == editor) {
            // edit() returns null while another edit of the same key is open; the entry is then
            // removed and the outcome is added to the message.
            throw new IOException("DiskLruCache.Editor is null, remove:\t" + cache.remove(key));
        }
        BufferedSink sink = Okio.buffer(editor.newSink(VALUE_INDEX));
        sink.writeAll(Okio.source(stream));
        sink.flush();
        sink.close();
        // The entry becomes readable only after commit; an exception before this leaves it
        // uncommitted.
        editor.commit();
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
