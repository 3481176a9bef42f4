/*
 * Adapts a DiskCache2 to the Storage interface for one directory with a size limit. String values
 * are stored as UTF-8 bytes through the byte methods. Every method that takes a key turns a null
 * or empty key into a failed result before touching the disk cache. The backing DiskLruCache2 gets
 * its executor from the thread service registered in ConfigHub.
 */
package com.lorradex.cache3;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.diskcache.DiskCache2;
import com.lorradex.diskstore.DiskLruCache2;
import com.lorradex.proxy.ThreadService;
import com.lorradex.remote2.Storage;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * 封装 DiskCache
 */
@VersionInfo(value = {0, 1, 787, 39})
public final class FileCache implements Storage {

    public final DiskCache2 diskCache;
    public final File dir;

    // The executor lookup runs during construction, so if ConfigHub has no thread_service, calling
    // getExecutor on the null result throws a NullPointerException here.
    public FileCache(File dir, long maxSize) {
        this.dir = dir;
        //最大空间
        diskCache = new DiskLruCache2(dir, maxSize, getExecutor());
    }

    @Override
    public File getDir() {
        return dir;
    }

    @Override
    public boolean putBytes(String key, byte[] data) {
        // Fails without writing when the key is empty or the data is null; otherwise returns the
        // disk cache's write result.
        return !TextUtils.isEmpty(key) && data != null && diskCache.write(key, data);
    }

    @Override
    public boolean putString(String key, String value) {
        // A null value becomes null data, which putBytes rejects.
        byte[] data = value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
        return putBytes(key, data);
    }

    @Override
    public byte[] getBytes(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return diskCache.read(key);
    }

    @Override
    public String getString(String key) {
        byte[] data = getBytes(key);
        // A missing entry gives null rather than an empty string.
        if (data == null) {
            return null;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public InputStream openStream(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return diskCache.openStream(key);
    }

    @Override
    public boolean contains(String key) {
        return !TextUtils.isEmpty(key) && diskCache.contains(key);
    }

    @Override
    public boolean remove(String key) {
        return !TextUtils.isEmpty(key) && diskCache.remove(key);
    }

    @Override
    public void clear() {
        diskCache.clear();
    }

    @Override
    public void setMaxRatio(double ratio) {
        // The ratio is clamped into 0..1 first; for example, 1.5 becomes 1 and -0.2 becomes 0.
        if (ratio < 0) {
            ratio = 0;
        } else if (ratio > 1) {
            ratio = 1;
        }
        diskCache.setMaxRatio(ratio);
    }

    @Override
    public int getCount() {
        return diskCache.count();
    }

    @Override
    public long getSize() {
        return diskCache.size();
    }

    /**
     * 清空磁盘缓存内容
     */
    public boolean flush() {
        // Clears all entries and always returns true; FileStore calls it when deleting a directory
        // whose cache is open.
        diskCache.clear();
        return true;
    }

    /**
     * 获取线程池
     */
    private ExecutorService getExecutor() {
        ThreadService threadService = (ThreadService) ConfigHub.get("thread_service");
        return threadService.getExecutor();
    }
}
