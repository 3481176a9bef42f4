/*
 * Keeps, per template file name, the listeners waiting on one running fetch, so the download
 * manager starts a single fetch per name and notifies every waiter when it ends. Both methods lock
 * the holder, which makes the check and insert in addListener atomic against removeListeners
 * called by a finishing background task.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
* 模板下载监听器
*/
public class TemplateListenerHolder {
    private static final String LOG_TAG = "TemplateListenerHolder";

    private final SCore mCore;

    @NonNull
    private Map<String, LinkedList<TemplateDownloadManager.TemplateDownloadListener>> mCurrentListener;

    public TemplateListenerHolder(SCore core) {
        mCore = core;
        mCurrentListener = new HashMap<>();
    }

    public synchronized boolean addListener(String fileName, TemplateDownloadManager.TemplateDownloadListener listener) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(LOG_TAG, "文件名为空");
            return false;
        }
        if (listener == null) {
            mCore.log().e(LOG_TAG, "listener为空");
            return false;
        }
        LinkedList<TemplateDownloadManager.TemplateDownloadListener> existListeners = mCurrentListener.get(fileName);
        if (existListeners != null) {
            existListeners.offer(listener);
            // False tells the caller to join the running fetch instead of starting another.
            return false;
        }
        LinkedList<TemplateDownloadManager.TemplateDownloadListener> listeners = new LinkedList<>();
        mCurrentListener.put(fileName, listeners);
        listeners.offer(listener);
        return true;
    }

    @Nullable
    public synchronized LinkedList<TemplateDownloadManager.TemplateDownloadListener> removeListeners(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            mCore.log().e(LOG_TAG, "文件名为空");
            return null;
        }
        // Hands over the whole queue and clears the pending state; null if none exists.
        return mCurrentListener.remove(fileName);
    }
}
