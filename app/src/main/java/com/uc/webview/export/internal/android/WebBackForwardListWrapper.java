/*
 * Presents an android.webkit back/forward list as the export WebBackForwardList: the constructor
 * stores the platform list in the inherited mList, and createItem turns each platform history item
 * into an export WebHistoryItem by wrapping it in WebHistoryItemWrapper.
 */
package com.uc.webview.export.internal.android;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;

public final class WebBackForwardListWrapper extends WebBackForwardList {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1093013464);
    }

    WebBackForwardListWrapper(android.webkit.WebBackForwardList mList) {
        this.mList = mList;
    }

    @Override
    public final WebHistoryItem createItem(android.webkit.WebHistoryItem mItem) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime supports this key on $ipChange, ipc$dispatch handles the call
        // and its result is returned in place of a new wrapper.
        if (AndroidInstantRuntime.support(change, "152778")) {
            return (WebHistoryItem) change.ipc$dispatch("152778", new Object[]{this, mItem});
        }
        return new WebHistoryItemWrapper(mItem);
    }

    final class WebHistoryItemWrapper extends WebHistoryItem {
        static {
            ReportUtil.addClassCallTime(1881049829);
        }

        WebHistoryItemWrapper(android.webkit.WebHistoryItem mItem) {
            // Only the platform reference is kept, in the inherited mItem; the wrapper adds no
            // state of its own.
            this.mItem = mItem;
        }
    }
}
