/*
 * Declares two boolean-returning hooks, each receiving a WMDownloadRequest, named pre- and
 * post-download.
 */
package me.ele.star.common.waimaihostutils.manager.download;

public interface WMDownloadInterceptorInThread {
    public boolean onInterceptPreDownload(WMDownloadRequest request);
    public boolean onInterceptPostDownload(WMDownloadRequest request);
}
