/*
 * Wraps another downloader client so that any exception thrown by its callbacks is caught and
 * reported to SLS instead of reaching the downloader. If the wrapped client is null, every
 * callback does nothing, and onStart still returns true. When onSuccess fails with error code
 * 4034, disk usage is also recorded. When a download fails with any other error, the core download
 * callback held by WVCore is told through initError.
 */
package com.alibaba.lriver.uc;

import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.tao.log.TLog;
import com.uc.webview.base.UCKnownException;
import com.uc.webview.export.extension.IUrlDownloader;

import me.ele.base.BaseApplication;
import me.ele.base.utils.DiskDetectUtil;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.wp.apfanswers.event.LogLevel2;

public class UCClientWrapper extends IUrlDownloader.Client {
    private final IUrlDownloader.Client client;

    public UCClientWrapper(IUrlDownloader.Client client) {
        this.client = client;
    }

    @Override
    public boolean onStart() {
        if (this.client != null) {
            try {
                return this.client.onStart();
            } catch (Throwable throwable) {
                reportSLS(throwable, "onStart");
            }
        }
        // True is returned both when there is no wrapped client and when its onStart threw, so the
        // start is never vetoed by a failure here.
        return true;
    }

    @Override
    public void onProgressChanged(int progress) {
        if (client != null) {
            try {
                client.onProgressChanged(progress);
            } catch (Throwable throwable) {
                reportSLS(throwable, "onProgressChanged");
            }
        }
    }

    @Override
    public void onSuccess(String url, long bytesTotal, long elapsed) {
        if (client != null) {
            try {
                client.onSuccess(url, bytesTotal, elapsed);
            } catch (Throwable throwable) {
                reportSLS(throwable, "onSuccess");
                // Disk usage is recorded only for the 4034 known error. A failure while recording
                // is only logged as a warning, so it cannot escape the callback.
                if (isKnownException(throwable)){
                    try {
                        DiskDetectUtil.recordDiskUsage(BaseApplication.get());
                    } catch (Throwable inner) {
                        TLog.logw("UCClientWrapper", inner.getMessage(), inner);
                    }
                }
            }
        }
    }

    @Override
    public void onFailed(String url, Throwable throwable) {
        if (client != null) {
            try {
                client.onFailed(url, throwable);
            } catch (Throwable inner) {
                reportSLS(inner, "onFailed");
            }
            // This checks the downloader's throwable, not the one the client may have thrown, and
            // runs even if client.onFailed threw. A null throwable is not known, so initError
            // fires for it.
            if (!isKnownException(throwable)) {
                WVCore.CoreDownLoadBack downLoadBack = WVCore.getInstance().getCoreDownLoadBack();
                if (downLoadBack != null) {
                    downLoadBack.initError();
                }
            }
        }
    }

    /**
     * instanceof is false for null, so a null argument returns false.
     */
    public static boolean isKnownException(Throwable t) {
        return t instanceof UCKnownException && ((UCKnownException) t).errCode() == 4034;
    }

    /**
     * The method name is the tag key and the exception message is its value, for example
     * "onSuccess" mapped to the message text.
     */
    private void reportSLS(Throwable throwable, String methodName) {
        SlsEvent.Builder builder = new SlsEvent.Builder("RV_UCCORE", "RV_UCCORE")
                .putTag("url", WVUCWebView.UC_CORE_URL)
                .putTag(methodName, throwable.getMessage());
        builder.setLevel(LogLevel2.Error);
        SlsTracker.getInstance().track("lriver", "1.0", builder.build());
    }
}
