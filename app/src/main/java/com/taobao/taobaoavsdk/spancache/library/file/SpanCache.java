/*
 * Caches one media resource, named by a cache key, as span files in its own directory under a
 * cache root. Byte reads and appends go through SpanFileGroup, while SpanCacheIndex holds per-key
 * metadata such as file size, cached fragments and completion state. The read, append, close,
 * complete and completion-check methods are synchronized on the instance, but the range, size and
 * seek queries are not. Finishing runs complete, which closes the span files before closing the
 * index entry and updating disk usage.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import com.taobao.taobaoavsdk.spancache.library.Cache;
import com.taobao.taobaoavsdk.spancache.library.CacheErrorCode;
import com.taobao.taobaoavsdk.spancache.library.ProxyCacheException;

import java.io.File;
import java.io.IOException;

import me.ele.base.log.AppLogger;

/**
 * Use case:缓存实现主管，调用SpanFileGroup，SpanCacheIndex 实现 缓存文件的读写
 */

public class SpanCache implements Cache {
    /**
     * Told about the file group on each close.
     */
    private final DiskUsage diskUsage;
    public File mCacheRoot;
    private File mCacheDirectory;
    private SpanFileGroup mFileGroup;
    private SpanCacheIndex mSpanCacheIndex;
    private String mCacheKey;

    /**
     * Every argument must be non-null, and the key must resolve to a directory inside the root.
     * The file group reuses the index's database helper and the span metadata stored for this key.
     */
    public SpanCache(File cacheRoot, String cacheKey, DiskUsage diskUsage, SpanCacheIndex cacheIndex) throws IOException {
        try {
            if (cacheRoot == null || diskUsage == null || cacheIndex == null || cacheKey == null) {
                throw new NullPointerException();
            }
            this.diskUsage = diskUsage;
            this.mCacheRoot = cacheRoot;
            this.mSpanCacheIndex = cacheIndex;
            this.mCacheKey = cacheKey;
            Files.makeDir(this.mCacheRoot);
            mCacheDirectory = new File(cacheRoot, mCacheKey);
            // A key such as "../other" resolves outside the root and is rejected here, before any
            // directory is created for it.
            if (!isInsideRoot(cacheRoot, mCacheDirectory)) {
                throw new IOException("Cache key " + mCacheKey + " does not name a directory inside the cache root");
            }
            Files.makeDir(mCacheDirectory);

            mFileGroup = new SpanFileGroup(mCacheDirectory, mSpanCacheIndex.getDatabaseHelper(), mSpanCacheIndex.getSpanMeta(mCacheKey));

        } catch (IOException e) {
            // Any IOException, including the rejected key, surfaces with this message and the
            // original as its cause.
            throw new IOException("Error using file " + cacheRoot + " as disc cache", e);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links. The trailing separator stops a sibling like
     * "/data/cache2" from passing the prefix test for root "/data/cache".
     */
    private static boolean isInsideRoot(File root, File dir) throws IOException {
        String rootPath = root.getCanonicalPath();
        String dirPath = dir.getCanonicalPath();
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        return dirPath.startsWith(rootPath);
    }


    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // The long offset is narrowed to int for the file group.
            return mFileGroup.read(buffer, (int) offset, length);
        } catch (Exception e) {
            AppLogger.e("AVSDK", "SpanCache read error " + e);
            throw new ProxyCacheException("SpanCache read error ", CacheErrorCode.SPAN_READ, e);
        }
    }

    @Override
    public synchronized void append(byte[] data, int length) throws ProxyCacheException {
        // Completion state comes from the index, so a finished key refuses further data.
        if (isCompleted()) {
            throw new ProxyCacheException("Error append cache: cache file  is completed!", CacheErrorCode.SPAN_COMPLETE_APPEND);
        }

        try {
            mFileGroup.append(data, length);
        } catch (Exception e) {
            AppLogger.e("AVSDK", "SpanCache read error " + e);
            throw new ProxyCacheException("SpanCache read error ", CacheErrorCode.SPAN_APPEND, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            // The index entry for the key is closed before disk usage is touched.
            mSpanCacheIndex.close(mCacheKey);
            diskUsage.touch(mFileGroup);
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing file ", CacheErrorCode.SPAN_CLOSE, e);
        }
    }

    @Override
    public synchronized void complete() throws ProxyCacheException {
        // A second call does nothing.
        if (isCompleted()) {
            return;
        }

        // Span files are closed before close() updates the index and disk usage.
        mFileGroup.close();
        close();
    }

    @Override
    public synchronized boolean isCompleted() {
        return mSpanCacheIndex.isCompleted(mCacheKey);
    }

    @Override
    public boolean getRequestRange(int offset, int[] range) {
        return mSpanCacheIndex.getFragmentRange(mCacheKey, offset, range);
    }

    @Override
    public int getFileSize() {
        return mSpanCacheIndex.getFileSize(mCacheKey);
    }

    @Override
    public int getMaxCacheOffset(int byteStart) {
        return mSpanCacheIndex.getMaxCacheOffset(mCacheKey, byteStart);
    }

    @Override
    public boolean hasData(int byteStart, int byteEnd) {
        return mSpanCacheIndex.hasData(mCacheKey, byteStart, byteEnd);
    }

    @Override
    public boolean seekTo(int offset) {
        // Moves the point where the next append writes.
        return mFileGroup.seekToAppend(offset);
    }

    @Override
    public void setFileSize(int length) {
        // Only the first non-zero size is stored; later calls are ignored while a size is known.
        if (getFileSize() == 0)
            mSpanCacheIndex.setFileSize(mCacheKey, length);
    }

    @Override
    public int getCacheSize() throws ProxyCacheException {
        // Reports the valid cached bytes from the index, which can differ from the full file size.
        return mSpanCacheIndex.getValidSize(mCacheKey);
    }
}
