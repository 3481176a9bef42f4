/*
 * Answers span-cache questions for a cache key by fetching its SpanMeta through
 * SpanCacheDatabaseHelper.getItem and then reading fields or delegating to it. Because getItem
 * inserts a row for an unknown key, any query here can also create one. setFileSize and close are
 * the write paths, and removeDirtyData clears rows left in removal or error states together with
 * their files.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.File;
import java.util.List;

public class SpanCacheIndex {

    private SpanCacheDatabaseHelper mDatabaseHelper;
    public SpanCacheIndex(SpanCacheDatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    SpanCacheDatabaseHelper getDatabaseHelper() {
        return mDatabaseHelper;
    }

    SpanMeta getSpanMeta(String cacheKey) {
       return mDatabaseHelper.getItem(cacheKey);
    }
    /**
     * check cache exist or not
     */
    public boolean isHitCache(String cacheKey) {
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        // A hit needs more than 1024 valid bytes: 1024 is a miss and 1025 is a hit.
        return meta == null ? false : meta.mValidSize > 1024;
    }

    /**
     * check cache completed or not
     */
    public boolean isCompleted(String cacheKey) {
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        return meta != null ? meta.isComplete() : false;
    }


    /**
     * get the gap
     *
     * @param cacheKey
     * @param index
     * @param range receives the gap range
     * @return result of the fragment gap lookup
     */
    public boolean getFragmentRange(String cacheKey, int index, int[] range) {
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        // Both the result and the filled range come from SpanMeta.getFragmentGapRange.
        return meta.getFragmentGapRange(index, range);
    }

    /**
     * get file size
     */
    public int getFileSize(String cacheKey) {
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        return meta != null ? meta.mFileSize: 0;
    }

    /**
     * 获取断点
     */
    public int getMaxCacheOffset(String cacheKey, int offset){
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        return meta != null ? meta.getMaxCacheOffset(offset) : 0;
    }

    /**
     * check range has data or not
     */
    public boolean hasData(String cacheKey, int offset, int count) {
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        boolean result = false;
        if (meta != null) {
            // A range that starts inside the file and reaches its end counts as present without
            // checking fragments. With fileSize 1000, offset 900 and count 200, the check gives
            // 1000 <= 1100 and 1000 > 900, so true. With offset 0 and count 100 it is false, and
            // meta.hasData decides.
            result = meta.mFileSize <= offset + count && meta.mFileSize > offset;
            if (!result) {
                result = meta.hasData(offset, count);
            }
        }
        return result;
    }

    public SpanFragment getFragment(String cacheKey,int index) {
        SpanMeta span = mDatabaseHelper.getItem(cacheKey);
        return span.getFragment(index);
    }

    public void setFileSize(String cacheKey, int size) {
        mDatabaseHelper.setFileSize(cacheKey, size);
    }


    /**
     * Closes the SpanMeta in memory first, then persists it through the helper's commitItem.
     */
    public void close(String cacheKey) {
        SpanMeta span = mDatabaseHelper.getItem(cacheKey);
        if (span != null) {
            span.close();
            mDatabaseHelper.close(span);
        }
    }

    public int getValidSize(String cacheKey) {
        SpanMeta meta = mDatabaseHelper.getItem(cacheKey);
        if (meta != null) {
           return meta.mValidSize;
        }
        return 0;
    }

    /**
     * Keys in REMOVING or ERROR state have their files under cacheFile passed to Files.delete;
     * REMOVED rows are only dropped from the table. Each pop deletes the rows before the files are
     * deleted.
     */
    public void removeDirtyData(File cacheFile) {
        List<String> cacheKeyList = mDatabaseHelper.popCacheKeysByStatus(SpanMetaStatus.REMOVING);
        Files.delete(cacheFile, cacheKeyList);
        cacheKeyList =  mDatabaseHelper.popCacheKeysByStatus(SpanMetaStatus.ERROR);
        Files.delete(cacheFile,cacheKeyList);
        mDatabaseHelper.popCacheKeysByStatus(SpanMetaStatus.REMOVED);
    }

}
