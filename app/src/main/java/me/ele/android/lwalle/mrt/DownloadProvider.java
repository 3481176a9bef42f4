/*
 * Implements the MRT download service on top of Downloader2: each downloadFile call builds a
 * request aimed at Walle's "mrt" cache file, enqueues it, and reports the outcome through the
 * caller's completion callback. The anonymous listener closes over url, md5 and completion, logs
 * each stage, decides in verify whether the fetched file is accepted, and then calls completion
 * with either the local path or an MRTRuntimeException. Every method first checks
 * AndroidInstantRuntime.support and, when it returns true, returns whatever ipc$dispatch produces
 * instead of running its own body.
 */
package me.ele.android.lwalle.mrt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.service.DownloadService;
import com.taobao.mrt.task.MRTRuntimeException;

import java.io.File;
import java.util.Objects;

import me.ele.android.download.AbstractDownloadListener;
import me.ele.android.download.DownloadFileInfo;
import me.ele.android.download.DownloadRequest2;
import me.ele.android.download.Downloader2;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.util.WalleLog;

public class DownloadProvider implements DownloadService {
    private static transient IpChange $ipChange;

    private static final String TAG = "MRTDownloadProvider";
    /**
     * One Downloader2 per provider, built once with Walle's work executor, so every download
     * started from this instance goes through it.
     */
    private final Downloader2 downloader;

    public DownloadProvider() {
        this.downloader = new Downloader2(Walle.getWorkExecutor());
    }

    @Override
    public int downloadFile(String url, String md5, DownloadCompletionCallback completion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145414")) {
            return ((Integer) ipChange.ipc$dispatch("145414", new Object[]{this, url, md5, completion})).intValue();
        }
        File saveTo = Walle.getCacheFile("mrt");
        DownloadRequest2 request = new DownloadRequest2(saveTo, url);
        request.contentType = "mrt";
        return this.downloader.enqueue(request, new AbstractDownloadListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart(int i, DownloadRequest2 downloadRequest2) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "145301")) {
                    ipChange2.ipc$dispatch("145301", new Object[]{this, new Integer(i), downloadRequest2});
                    return;
                }
                WalleLog.infoFormat(DownloadProvider.TAG, "onStart: %s, %s", Integer.valueOf(i), url);
            }

            @Override
            public boolean verify(int i, DownloadRequest2 downloadRequest2, DownloadFileInfo downloadFileInfo) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "145317")) {
                    return ((Boolean) ipChange2.ipc$dispatch("145317", new Object[]{this, new Integer(i), downloadRequest2, downloadFileInfo})).booleanValue();
                }
                String downloadFileMD5 = downloadFileInfo.getFileMd5();
                WalleLog.infoFormat(DownloadProvider.TAG, "%s, md5: %s, %s", Integer.valueOf(i), md5, downloadFileMD5);
                // A non-empty expected md5 decides on its own: the file's md5 must match it
                // ignoring case, so "AB12" accepts "ab12" and rejects anything else, and isValid
                // is never consulted.
                if (md5 != null && md5.length() > 0) {
                    return md5.equalsIgnoreCase(downloadFileMD5);
                }
                // With a null or empty expected md5, the file passes if its md5 equals the
                // expected value (both null, for example) or, failing that, if
                // DownloadFileInfo.isValid approves the request and file info.
                return Objects.equals(md5, downloadFileMD5) || DownloadFileInfo.isValid(downloadRequest2, downloadFileInfo);
            }

            @Override
            public void onFailed(int taskId, DownloadRequest2 request2, int code, String msg) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "145283")) {
                    ipChange2.ipc$dispatch("145283", new Object[]{this, new Integer(taskId), request2, new Integer(code), msg});
                    return;
                }
                // On failure the third callback argument is always null, and the error code and
                // message travel inside an MRTRuntimeException.
                String downloadCompletionCallback = null;
                WalleLog.infoFormat(DownloadProvider.TAG, "%s, onFailure: %s, %s, %s.", Integer.valueOf(taskId), Integer.valueOf(code), msg, url);
                DownloadCompletionCallback downloadCompletionCallback2 = completion;
                if (downloadCompletionCallback2 != null) {
                    downloadCompletionCallback2.onCompletion(false, new MRTRuntimeException(code, msg), downloadCompletionCallback);
                }
            }

            @Override
            public void onSuccess(int i, DownloadRequest2 downloadRequest2, File file) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "145308")) {
                    ipChange2.ipc$dispatch("145308", new Object[]{this, new Integer(i), downloadRequest2, file});
                    return;
                }
                // Success hands back the absolute path of the downloaded file and a null
                // exception.
                String localPath = file.getAbsolutePath();
                WalleLog.infoFormat(DownloadProvider.TAG, "%s, onSuccess, %s, %s.", Integer.valueOf(i), localPath, url);
                DownloadCompletionCallback downloadCompletionCallback = completion;
                if (downloadCompletionCallback != null) {
                    downloadCompletionCallback.onCompletion(true, null, localPath);
                }
            }
        });
    }

}
