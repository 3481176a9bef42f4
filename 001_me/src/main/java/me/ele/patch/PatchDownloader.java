/*
 * Downloads the patch file described by a PatchInfo through the download Shallow, after checking
 * that the URL, verify type and verify code are all present. If that check fails, the code reports
 * an IllegalArgumentException to a listener wrapped by Util.wrapToMain and returns
 * Cancellable.NONE with no network work. Otherwise it reports DOWNLOAD, starts the download with
 * the chosen storage and retry count and callbacks on the main thread, and verifies the file with
 * a digest handler. Progress, cancel, failure and success are forwarded to the listener, and
 * DOWNLOADED is reported just before success.
 */
package me.ele.patch;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import me.ele.okhttp.OkHttpFactory;
import me.ele.patch.download.Cancellable;
import me.ele.patch.download.DownloadCallback;
import me.ele.patch.download.VerifyHandler;
import me.ele.patch.download.builtin.DigestVerifyHandler;
import me.ele.patch.exposed.DownloadListener;
import me.ele.patch.exposed.PatchType;
import me.ele.patch.model.PatchInfo;
import me.ele.patch.report.Reporter;
import me.ele.patch.report.Status;

/**
 * patch of downloader
 * 补丁下载器
 */
class PatchDownloader {

    private me.ele.patch.download.Shallow shallow;

    public PatchDownloader(Context context) {
        shallow = me.ele.patch.download.Shallow.with(context);
    }

    public void clear() {
        shallow.clear();
    }

    public Cancellable handleDownload(boolean useInternal, int retryTimes, PatchInfo patchInfo, DownloadListener listener) {
        if (!preCheck(patchInfo, listener)) {
            return Cancellable.NONE;
        }
        // The type is parsed once from the PatchInfo's type string and is used for both the
        // DOWNLOAD and the DOWNLOADED reports.
        final PatchType type = PatchType.of(patchInfo.getType());
        Reporter.report(Status.DOWNLOAD, type);
        // Each download gets a new SDK client, built with both flags false.
        return shallow.download(patchInfo.getUrl(), OkHttpFactory.newSdkClient(false, false))
                .useInternal(useInternal)
                .retryTimes(retryTimes)
                .callbackOnMain(true)
                .verifyCode(patchInfo.getVerifyCode())
                .verifyHandler(findHandler(patchInfo.getVerifyType()))
                .execute(new DownloadCallback() {

                    @Override
                    public void onProgressChanged(int progress) {
                        listener.onProgressChanged(progress);
                    }

                    @Override
                    public void onCancelled() {
                        listener.onDownloadCancelled();
                    }

                    @Override
                    public void onFailure(Throwable cause) {
                        listener.onDownloadFailure(cause);
                    }

                    @Override
                    public void onSuccess(File file) {
                        Reporter.report(Status.DOWNLOADED, type);
                        listener.onDownloadSuccess(file);
                    }
                });
    }

    private boolean preCheck(PatchInfo patchInfo, DownloadListener listener) {
        boolean pass = true;
        String url = patchInfo.getUrl();
        String verifyType = patchInfo.getVerifyType();
        String verifyCode = patchInfo.getVerifyCode();
        // With a null listener the check fails silently, because there is no one to notify.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(verifyType) || TextUtils.isEmpty(verifyCode) || listener == null) {
            pass = false;
            if (listener != null) {
                Util.wrapToMain(DownloadListener.class, listener)
                        .onDownloadFailure(new IllegalArgumentException("url or verifyType or verifyCode is illegal"));
            }
        }
        return pass;
    }

    /**
     * verifyType is passed to DigestVerifyHandler unchanged, and an empty value gives
     * VerifyHandler.FAILURE.
     */
    private VerifyHandler findHandler(String verifyType) {
        if (TextUtils.isEmpty(verifyType)) {
            return VerifyHandler.FAILURE;
        } else {
            return new DigestVerifyHandler(verifyType);
        }
    }
}
