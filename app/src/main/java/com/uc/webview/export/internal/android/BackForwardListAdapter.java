/*
 * Wraps a platform android.webkit.WebBackForwardList in the export WebBackForwardList type.
 * createItem turns each platform history item into an export WebHistoryItem by building a new
 * HistoryItemAdapter, unless the static IpChange hook claims the call.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;

/**
 * @see android.webkit.WebBackForwardList
 */
public final class BackForwardListAdapter extends WebBackForwardList {
    private static transient IpChange $ipChange;

    /**
     * mList is inherited from the export base class; the constructor only stores the platform
     * list.
     */
    BackForwardListAdapter(android.webkit.WebBackForwardList mList) {
        this.mList = mList;
    }

    @Override
    public final WebHistoryItem createItem(android.webkit.WebHistoryItem mItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "158481")) {
            return (WebHistoryItem) change.ipc$dispatch("158481", new Object[]{this, mItem});
        }
        return new HistoryItemAdapter(mItem);
    }

    final class HistoryItemAdapter extends WebHistoryItem {
        /**
         * @see android.webkit.WebHistoryItem
         */

        HistoryItemAdapter(android.webkit.WebHistoryItem mItem) {
            this.mItem = mItem;
        }
    }
}
