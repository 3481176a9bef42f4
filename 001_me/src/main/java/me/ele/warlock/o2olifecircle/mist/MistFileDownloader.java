package me.ele.warlock.o2olifecircle.mist;

import java.io.File;

import me.ele.download.DownloadCallback;
import me.ele.download.DownloadListener2;
import me.ele.download.DownloadTask2;
import me.ele.download.FileDownloader;

/**
 * Downloads one mist resource file and reports to a DownloadListener2. download() blocks, so it is
 * run on the downloader's executor.
 */
public class MistFileDownloader {

    private final FileDownloader downloader;

    public MistFileDownloader(DownloadTask2 task) {
        this.downloader = new FileDownloader(task);
    }

    public void setDownloadListener(final DownloadListener2 listener) {
        downloader.setCallback(listener == null ? null : new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                listener.onProgressChanged(progress);
            }

            @Override
            public void onSuccess(File file) {
                listener.onSuccess(file);
            }

            @Override
            public void onError2(Exception exception) {
                listener.onFailure(exception);
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    public void download() {
        downloader.download();
    }

    public void cancel() {
        downloader.cancel();
    }
}
