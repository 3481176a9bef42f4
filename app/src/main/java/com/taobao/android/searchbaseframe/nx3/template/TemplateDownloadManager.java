/*
 * Deduplicates template fetches. A request is validated, its listener is queued under the file
 * name, and only the first request for a name schedules background work. That work first tries the
 * optional cache provider, checking and storing the bytes through the downloader. It falls back to
 * a network download when the provider has nothing or the bytes fail. Finishing removes the whole
 * queue for the name and calls each listener once, so requests arriving during a fetch share its
 * outcome.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.HttpUtil;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;

import java.util.LinkedList;

import me.ele.base.log.LogUtil2;

/**
* 模板下载器
*/
public class TemplateDownloadManager {

    private static final String LOG_TAG = "TemplateDownloadManager";

    @NonNull
    protected TemplateDownloader mDownloader;

    @NonNull
    protected TemplateListenerHolder mListenerHolder;

    /**
     * Volatile because it can be swapped while background tasks read it; null skips the cache
     * lookup.
     */
    @Nullable
    protected volatile DownloadCacheProvider mCacheProvider;

    @NonNull
    protected SCore mCore;

    public TemplateDownloadManager(@NonNull SCore core) {
        mCore = core;
        mDownloader = new TemplateDownloader(core);
        mListenerHolder = new TemplateListenerHolder(core);
    }

    public void setCacheProvider(@Nullable DownloadCacheProvider cacheProvider) {
        mCacheProvider = cacheProvider;
    }

    /**
     * 下载模板文件，校验MD5
     *
     * @param templateBean
     * @param listener
     */
    public void downloadTemplate(TemplateBean templateBean, TemplateDownloadListener listener) {
        downloadTemplate(templateBean, listener, true, false);
    }

    /**
     * 下载模板文件，可设置是否校验 MD5， 可设置是否立刻回调 success
     *
     * @param templateBean
     * @param listener
     * @param needMd5Check
     * @param callbackImmediately
     */
    public void downloadTemplate(final TemplateBean templateBean, TemplateDownloadListener listener, boolean needMd5Check, boolean callbackImmediately) {
        // An incomplete bean is rejected on the calling thread, without touching the listener
        // queue.
        if (mCore.weexUtil().templateInvalid(templateBean)) {
            mCore.log().e(LOG_TAG, "模板信息不完整");
            if (listener != null) {
                listener.onError("模板信息不完整");
            }
            return;
        }
        // True only when no fetch for this name is pending. A null listener also yields false, so
        // no fetch starts for it.
        if (mListenerHolder.addListener(templateBean.getFileName(), listener)) {
            doDownload(templateBean, needMd5Check, callbackImmediately);
        }
    }

    protected void doDownload(TemplateBean templateBean, boolean needMd5Check, boolean callbackImmediately) {
        HttpUtil.runInBackground(mCore.config().net().BG_EXECUTOR, new Runnable() {

            @Override
            public void run() {
                double startTime = System.currentTimeMillis();
                // 优先尝试从缓存读取模板
                if (mCacheProvider != null) {
                    // Provider bytes go through the same MD5 check and memory and disk save as
                    // downloaded bytes. A failure there falls through to the network instead of
                    // failing the listeners.
                    byte[] data = mCacheProvider.syncReadFile(mCore, templateBean.url);
                    if (data != null) {
                        String result = mDownloader.handleTemplate(templateBean.md5, templateBean.getFileName(), needMd5Check, data);
                        double reqTime = System.currentTimeMillis() - startTime;
                        if (TemplateDownloader.SUCCESS.equals(result)) {
                            handleSuccess(templateBean.getFileName(), reqTime);
                            return;
                        } else {
                            mCore.log().e(LOG_TAG, "ZCache template err, fallback to download: " + result);
                            // fallback to download
                            doDownloadInternal(startTime, callbackImmediately, templateBean, needMd5Check);
                            return;
                        }
                    }
                }
                // fallback to download
                doDownloadInternal(startTime, callbackImmediately, templateBean, needMd5Check);
            }
        });
    }

    /**
     * With callbackImmediately, listeners complete with time 0 before the download, and the result
     * reaches only the downloader's tracking events. The queue is already cleared, so a new
     * request for the name during this download starts another fetch.
     */
    private void doDownloadInternal(double startTime, boolean callbackImmediately, TemplateBean templateBean, boolean needMd5Check) {
        if (callbackImmediately) {
            mCore.log().df(LOG_TAG, "Template Download skip: %s", templateBean.getFileName());
            handleSuccess(templateBean.getFileName(), 0);
        }
        String result = mDownloader.downloadFile(templateBean, needMd5Check);
        // startTime predates any provider attempt, so a failed cache read adds to the reported
        // download time.
        double reqTime = System.currentTimeMillis() - startTime;
        if (!callbackImmediately) {
            if (TemplateDownloader.SUCCESS.equals(result)) {
                //下载文件 、保存成功
                handleSuccess(templateBean.getFileName(), reqTime);
            } else {
                //保存失败、文件下载失败
                handleFailure(templateBean.getFileName(), result);
            }
        }
    }

    protected void handleSuccess(String fieldName, double reqTime) {
        // Removing the queue ends the pending state, so the next request for this name starts a
        // fresh fetch.
        LinkedList<TemplateDownloadListener> listeners = mListenerHolder.removeListeners(fieldName);
        if (listeners == null) {
            LogUtil2.e("SearchWeexDownloader", "listener为空");
            return;
        }
        for (TemplateDownloadListener listener : listeners) {
            if (listener == null){
                continue;
            }
            listener.onComplete(reqTime);
        }
    }

    protected void handleFailure(String fieldName, String errorMsg) {
        // Each listener gets the downloader's result string, e.g. "download_error:md5error".
        LinkedList<TemplateDownloadListener> listeners = mListenerHolder.removeListeners(fieldName);
        if (listeners == null) {
            LogUtil2.e("SearchWeexDownloader", "listener为空");
            return;
        }
        for (TemplateDownloadListener listener : listeners) {
            if (listener == null){
                continue;
            }
            listener.onError(errorMsg);
        }
    }

    /**
     * Callbacks after a fetch run on the background executor; the invalid-bean error runs on the
     * caller's thread.
     */
    public interface TemplateDownloadListener {
        void onComplete(double reqTime);
        void onError(String errMsg);
    }

    /**
     * Returns the bytes for a template URL synchronously, or null to send the fetch to the
     * network.
     */
    public interface DownloadCacheProvider {
        byte[] syncReadFile(SCore core, String url);
    }
}
