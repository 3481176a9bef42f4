/*
 * Declares what a downloader supplies (an HTTP service, availability, download info, error
 * wrapping and retry decisions) plus a default implementation. Each default method first offers
 * the call to the static IpChange handler; when none takes it, the method returns null or false,
 * so callers must handle those results.
 */
package com.lorradex.download11;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.download.error.ExtraInfoException;
import com.lorradex.network.DownloadInfo2;
import com.lorradex.network.IDownloadHttpService;

/**
 * 下载特征 也就是是否有网络请求对象。下载对象等等。
 */
public interface DownloadSupport {
    IDownloadHttpService getHttpService();
    boolean isAvailable();
    DownloadInfo2 getDownloadInfo();

    /**
     * Takes the failing cause together with the request URL; the default can return null instead
     * of an exception.
     */
    ExtraInfoException wrapError(Throwable t,String url);
    boolean isRetryable(Throwable t);

    @VersionInfo(value = {0, 1, 108, 130})
    class DefaultDownloadSupport implements DownloadSupport {
        // Static, so one handler, when set, is shared by every instance; each method reads it into
        // a local once per call.
        private static transient IpChange $ipChange;

        @Override
        public IDownloadHttpService getHttpService() {
            IpChange change = $ipChange;
            // Dispatch happens only when the handler exists and claims this method's key; the
            // receiver is passed first in the argument array.
            if (AndroidInstantRuntime.support(change, "213201")) {
                return (IDownloadHttpService) change.ipc$dispatch("213201", new Object[]{this});
            }
            return null;
        }

        @Override
        public DownloadInfo2 getDownloadInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "213212")) {
                return (DownloadInfo2) change.ipc$dispatch("213212", new Object[]{this});
            }
            return null;
        }

        @Override
        public ExtraInfoException wrapError(Throwable t, String url) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "213229")) {
                return (ExtraInfoException) change.ipc$dispatch("213229", new Object[]{this, t, url});
            }
            return null;
        }

        @Override
        public boolean isAvailable() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "213219")) {
                // The handler returns Object, so the result is cast to Boolean and unboxed.
                return ((Boolean) change.ipc$dispatch("213219", new Object[]{this})).booleanValue();
            }
            return false;
        }

        @Override
        public boolean isRetryable(Throwable t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "213239")) {
                return ((Boolean) change.ipc$dispatch("213239", new Object[]{this, t})).booleanValue();
            }
            // Without a handler, no failure is treated as retryable.
            return false;
        }
    }
}
