/*
 * Presents a platform WebBackForwardList as the exported WebBackForwardList. The list is stored in
 * the inherited mList field, and createItem wraps each platform history item in an exported item
 * whose inherited mItem field holds it, so the exported base class works entirely through these
 * two fields.
 */
package com.uc.webview.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;

public final class WebBackForwardListAdapter extends WebBackForwardList {
    private static transient IpChange $ipChange;

    WebBackForwardListAdapter(android.webkit.WebBackForwardList webBackForwardList) {
        // Package-private constructor; the platform list is kept as it is, not copied.
        this.mList = webBackForwardList;
    }

    @Override
    public final WebHistoryItem createItem(android.webkit.WebHistoryItem webHistoryItem) {

        IpChange $ipChange = WebBackForwardListAdapter.$ipChange;

        if (!AndroidInstantRuntime.support($ipChange, "236105")) {
            // A new wrapper is made on each call, so asking twice for the same platform item gives
            // two distinct exported objects.
            return new WebHistoryItemAdapter(webHistoryItem);
        }
        return (WebHistoryItem) $ipChange.ipc$dispatch("236105", new Object[]{this, webHistoryItem});

    }

    /**
     * Adds no behaviour of its own and only stores the platform item in the inherited mItem field.
     */
    final class WebHistoryItemAdapter extends WebHistoryItem {
        WebHistoryItemAdapter(android.webkit.WebHistoryItem webHistoryItem) {
            this.mItem = webHistoryItem;
        }
    }
}
