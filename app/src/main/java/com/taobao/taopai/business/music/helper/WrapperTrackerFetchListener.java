/*
 * Decorates a fetch listener so each download lifecycle callback is forwarded to the wrapped
 * listener and, for start, success and failure, also reported to a download tracker. Progress
 * updates go only to the wrapped listener. Both collaborators are fixed at construction and used
 * without null checks, so callers must supply non-null ones.
 */
package com.taobao.taopai.business.music.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.tracking.DownloadTracker;

public class WrapperTrackerFetchListener implements FileFetcher.FetchListener {
    private static transient IpChange $ipChange;
    private FileFetcher.FetchListener mFetchListener;
    private DownloadTracker mDownloadTracker;

    static {
        ReportUtil.addClassCallTime(1336491547);
        ReportUtil.addClassCallTime(983667847);
    }

    public WrapperTrackerFetchListener(DownloadTracker tracker, FileFetcher.FetchListener listener) {
        this.mFetchListener = listener;
        this.mDownloadTracker = tracker;
    }

    @Override
    public void onFetchSuccess(FileFetcher.FetchEvent event) {
        // When the runtime hook reports support for this method's key, the call and its arguments
        // are handed to it and the forwarding below is skipped, so neither listener nor tracker
        // sees the event.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175281")) {
            change.ipc$dispatch("175281", new Object[]{this, event});
            return;
        }
        // The wrapped listener runs first; if it throws, the tracker never records the success.
        this.mFetchListener.onFetchSuccess(event);
        mDownloadTracker.onSuccess();
    }

    @Override
    public void onFetchFailure(FileFetcher.FetchEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175273")) {
            change.ipc$dispatch("175273", new Object[]{this, event});
            return;
        }
        this.mFetchListener.onFetchFailure(event);
        mDownloadTracker.onFailure(event.code);
    }

    @Override
    public void onFetchProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175276")) {
            change.ipc$dispatch("175276", new Object[]{this, progress});
            return;
        }
        this.mFetchListener.onFetchProgress(progress);
    }

    @Override
    public void onDownloadStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175268")) {
            change.ipc$dispatch("175268", new Object[]{this});
            return;
        }
        this.mFetchListener.onDownloadStart();
        mDownloadTracker.onStart();
    }
}
