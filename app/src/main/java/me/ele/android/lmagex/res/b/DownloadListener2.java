/*
 * Callbacks a download reports through: progress, per-model error, success and finish, an overall
 * result flag, and a completion hook that receives the request's param and a ResultCallback whose
 * onCheck takes a flag for whether an MD5 check is needed.
 */
package me.ele.android.lmagex.res.b;

import me.ele.android.lmagex.res.model.ResModel;

public interface DownloadListener2 {

    void onProgress(int progress);

    void onError(ResModel model, int code, String msg);

    void onSuccess(ResModel model);

    void onFinished(ResModel model, boolean isFromCache);

    void onResult(boolean isSuccess);

    void onComplete(int code, DownloadRequest2.DownloadParam param, ResultCallback callback);

    interface ResultCallback {
        void onCheck(boolean needCheckMD5);
    }
}
