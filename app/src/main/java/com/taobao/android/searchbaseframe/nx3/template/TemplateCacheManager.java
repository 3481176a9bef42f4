/*
 * Guards a pluggable disk cache for template bytes: each public call checks its arguments, asks
 * the adapter to initialize itself, then delegates and turns any exception into a logged false or
 * null. setAdapter must run before any other call. Until then the adapter is null,
 * ensureCacheInited fails, and every operation reports failure. Removing all entries works only
 * when the adapter also implements the clearable sub-interface.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

/**
* 模板file文件读写
*/
public class TemplateCacheManager {
    private static final String TAG = "TemplateCacheManager";
    /**
     * Used only to reach the logger for error reports.
     */
    private final SCore mCore;
    /**
     * Null until setAdapter runs, and read without locking by every operation.
     */
    private FileCacheAdapter  mAdapter;

    public TemplateCacheManager(SCore core) {
        mCore = core;
    }

    /**
     * save downloaded weex template to disk cache
     * @param fileName Template unique id
     * @param content Template raw data
     * @return save success or failed
     */
    public boolean saveTemplate(String fileName, byte[] content) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(TAG, "save empty file name");
            return false;
        }
        if (content == null) {
            mCore.log().e(TAG, "save empty content");
            return false;
        }
        // Initialization is asked for on every save, so an adapter can report each time whether
        // its storage is ready.
        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "save cache init error");
            return false;
        }
        boolean result = false;
        try {
            // Exceptions from the adapter are logged with the file name and reported as false, so
            // callers get a failed save rather than an exception.
            result = mAdapter.saveTemplate(fileName, content);
        } catch (Exception e) {
            mCore.log().e(TAG, "saving error:" + fileName, e);
        }
        return result;
    }

    /**
     * load template binary content
     * @param templateName Template unique id
     * @return loaded content
     */
    @Nullable
    public byte[] loadTemplate(String templateName) {
        if (TextUtils.isEmpty(templateName)) {
            mCore.log().e(TAG, "load empty file name");
            return null;
        }
        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "load init cache error");
            return null;
        }
        try {
            // A null return from the adapter is passed through unchanged, so callers cannot tell a
            // missing template from a failed read.
            return mAdapter.loadTemplate(templateName);
        } catch (Exception e) {
            mCore.log().e(TAG, "load error: "+templateName, e);
        }
        return null;
    }

    /**
     * clear all weex template file cache
     * @return clear success or failed
     */
    public boolean clearCache() {
        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "load init cache error");
            return false;
        }
        try {
            // An adapter without removeAllCache is left untouched, yet the method still returns
            // true.
            if (mAdapter instanceof ClearableFileCacheAdapter) {
                ((ClearableFileCacheAdapter) mAdapter).removeAllCache();
            }
            return true;
        } catch (Exception e) {
            mCore.log().e(TAG, "Clear cache err: ", e);
        }
        return false;
    }

    /**
     * check if weex template cached
     * @param fileName fileName
     * @return is template cached
     */
    public boolean isTemplateExist(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(TAG, "exist empty filename");
            return false;
        }
        if (!ensureCacheInited()) {
            mCore.log().e(TAG, "exist init cache error");
            return false;
        }
        try {
            return mAdapter.isFileExist(fileName);
        } catch (Exception e) {
            mCore.log().e(TAG, "exist error: " + fileName, e);
        }
        return false;
    }

    /**
     * Synchronized so concurrent callers never run the adapter's initialization at the same time.
     * A null adapter throws NullPointerException here, which the catch turns into false.
     */
    private synchronized boolean ensureCacheInited() {
        try {
            return mAdapter.ensureCacheInited();
        } catch (Exception e) {
            mCore.log().e(TAG, "ensureCacheInited error", e);
        }
        return false;
    }

    /**
     * Storage backend contract: ensureCacheInited is called before each of the other methods, and
     * names reaching them are never empty.
     */
    public interface FileCacheAdapter {
        boolean saveTemplate(String fileName, byte[] content);
        @Nullable
        byte[] loadTemplate(@NonNull String fileName);
        boolean isFileExist(@NonNull String fileName);
        boolean ensureCacheInited();
    }

    /**
     * Optional extension that lets clearCache wipe the whole cache.
     */
    public interface ClearableFileCacheAdapter extends FileCacheAdapter {
        void removeAllCache();
    }

    /**
     * Replaces the backend for later calls; it is not synchronized with calls already running.
     */
    public void setAdapter(FileCacheAdapter adapter) {
        mAdapter = adapter;
    }

}
