package me.ele.android.lmagex.res.download;

import me.ele.android.lmagex.res.model.ResModel;

/** Told of the progress and outcome of a resource download, per resource and for the whole request. */
public interface DownloadCallback {

    void onProgress(int progress);

    void onFailure(ResModel resModel, int errorCode, String msg);

    void onSuccess(ResModel resModel);

    /** One resource of the request is done, successfully or not. */
    void onComplete(ResModel resModel, boolean success);

    /** Every resource of the request is done; successful when all succeeded. */
    void onFinished(boolean successful);

    void onStateChanged(int state, DownloadRequest2.DownloadParam param, DownloadStatus status);
}
