/*
 * Receives the outcome of network preparation for a RecapNetLoaderImpl, writes the net into that
 * loader, then relays progress, success or failure to an optional NetPrepareCallback. The loader's
 * net is set before the callback runs, so a callback that calls runInference on success already
 * sees the new net.
 */
package com.alibaba.security.biometrics.service.build;

import com.alibaba.security.common.log.Logging;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;
import com.taobao.android.alinnkit.net.LivenessFullNet;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecapNetPreparedListener implements NetPreparedListener {
    public final RecapNetLoaderImpl loader;
    public final NetPrepareCallback callback;

    static {
        ReportUtil.addClassCallTime(-1267719218);
        ReportUtil.addClassCallTime(1162287994);
    }

    public RecapNetPreparedListener(RecapNetLoaderImpl loader, NetPrepareCallback cb) {
        this.loader = loader;
        this.callback = cb;
    }

    public void handleNetReady(LivenessFullNet net) {
        Logging.d(RecapNetLoaderImpl.TAG, "LivenessFullNet.prepareNet onSucceeded");
        RecapNetLoaderImpl.setNet(loader, net);
        // The callback may be null; preparation then only updates the loader.
        if (callback != null) {
            callback.handleNetReady(loader);
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        Logging.d(RecapNetLoaderImpl.TAG, "LivenessFullNet.prepareNet onProgressUpdate:" + progress);
        if (callback != null) {
            callback.onProgressUpdate(progress);
        }
    }

    @Override
    public void onSucceeded(AliNNKitBaseNet aliNNKitBaseNet) {
        // Assumes the prepared net is a LivenessFullNet; any other subtype would throw
        // ClassCastException here.
        handleNetReady((LivenessFullNet) aliNNKitBaseNet);
    }

    @Override
    public void onFailed(Throwable tr) {
        Logging.e(RecapNetLoaderImpl.TAG, "LivenessFullNet.prepareNet onFailed");
        // Clearing the net makes runInference return null after a failed preparation.
        RecapNetLoaderImpl.setNet(loader, null);
        ErrorReporter.getInstance().report(tr);
        if (callback != null) {
            callback.onFailed(tr);
        }
    }
}
