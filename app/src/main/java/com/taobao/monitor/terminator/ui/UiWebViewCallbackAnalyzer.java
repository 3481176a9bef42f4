/*
 * Pushes web page verdicts to a caller instead of waiting for result to be polled. analysis reuses
 * the base snapshot and registers a listener. The listener runs the shared analyzerResult whenever
 * a description arrives, or immediately if one already exists.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;

import com.taobao.monitor.terminator.ui.h5.AbsWebViewSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;

public class UiWebViewCallbackAnalyzer extends UiWebViewAnalyzer {
    private final OnDataChangedListener listener;

    public interface UiWebViewCallback {
        void callback(UiAnalyzerResult result);
    }

    public UiWebViewCallbackAnalyzer(final UiWebViewCallback uiWebViewCallback) {
        this.listener = new OnDataChangedListener(uiWebViewCallback);
    }

    @Override
    public void analysis(View view) {

        if (isWebView(view)) {
            snapshot = createSnapshotIfNotExist(view);
            // Registration happens on every call, so repeated analysis of one view adds the
            // listener again.
            snapshot.addDataChangedListener(listener);
        }


    }

    public static class OnDataChangedListener implements AbsWebViewSnapshot.DataChangedListener {
        private static final String TAG = "OnDataChangedListener";
        private final UiWebViewCallback callback;

        private OnDataChangedListener(UiWebViewCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onDataChanged(WebDescription description) {
            UiAnalyzerResult result = UiWebViewAnalyzer.analyzerResult(description);
            // Null results, meaning the page looked fine or the description was null, are not
            // forwarded.
            if (result != null && callback != null) {
                callback.callback(result);
            }
        }
    }
}
