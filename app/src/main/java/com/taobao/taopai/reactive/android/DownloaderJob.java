/*
 * Wraps a single-file download from the Downloader library in an RxJava Single that emits the
 * downloaded file. create builds a request that stores one item, named after destFile, in
 * destFile's parent directory. It registers a DownloaderJob as both the download listener and the
 * emitter's cancellable, then starts the download. The job turns a finish event into success and
 * an error into an ErrorCodeException, and cancel passes the stored task id back to the
 * downloader. The remaining listener events are ignored.
 */
package com.taobao.taopai.reactive.android;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.taopai.io.ErrorCodeException;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Cancellable;

import java.io.File;

public class DownloaderJob implements DownloadListener, Cancellable {
    static final String DOWNLOADER_BIZID= "taopai";
    private final Downloader downloader;
    private final SingleEmitter<File> emitter;
    private int task;

    public static Single<File> create(String url, File destFile) {
        return create(Downloader.getInstance(), url, destFile);
    }

    public static Single<File> create(Downloader downloader, final String url, final File destFile) {
        // The body runs once per subscription, so each subscriber starts its own download.
        return Single.create(emitter -> {
            DownloadRequest dlReq = new DownloadRequest();
            dlReq.downloadParam.bizId = DOWNLOADER_BIZID;
            final Item item = new Item();
            item.name = destFile.getName();
            item.url = url;
            //设置文件存储的路径
            dlReq.downloadParam.fileStorePath = destFile.getParent();
            dlReq.downloadList.add(item);
            DownloaderJob job = new DownloaderJob(downloader, emitter);
            emitter.setCancellable(job);
            // The id returned here is the one cancel later hands to downloader.cancel.
            job.task = downloader.download(dlReq, job);
        });
    }

    public DownloaderJob(Downloader downloader, SingleEmitter<File> emitter) {
        this.downloader = downloader;
        this.emitter = emitter;
    }

    @Override
    public void cancel() {
        downloader.cancel(task);
    }

    @Override
    public void onDownloadError(String url, int errorCode, String msg) {
        // Carries both the downloader's message and its numeric error code to the subscriber.
        emitter.onError(new ErrorCodeException(msg, errorCode));
    }

    @Override
    public void onDownloadFinish(String url, String path) {
        // Emits the path the downloader reports, not destFile itself.
        emitter.onSuccess(new File(path));
    }

    @Override
    public void onDownloadProgress(int progress) {
    }

    @Override
    public void onDownloadStateChange(String url, boolean isDownloading) {
    }

    @Override
    public void onFinish(boolean success) {
    }

    @Override
    public void onNetworkLimit(int networkType, Param param, NetworkLimitCallback callback) {
    }
}
