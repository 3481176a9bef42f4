/*
 * Presents a platform android.webkit.WebBackForwardList, held in mList, as this package's history
 * list. Size and index queries pass straight through to mList, while item lookups wrap the
 * platform WebHistoryItem through createItem. Every method first offers its key to
 * AndroidInstantRuntime; if the key is supported, the result of ipc$dispatch is returned and the
 * body below is skipped. The query methods are synchronized on this wrapper, so concurrent readers
 * of one instance take turns. mList must be set before any of these methods reaches it.
 */
package com.uc.webview.export;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public class WebBackForwardList {
    private static transient IpChange $ipChange;
    public android.webkit.WebBackForwardList mList = null;

    static {
        ReportUtil.addClassCallTime(-680013830);
    }

    /**
     * Returns null when the platform list has no current item; otherwise it returns whatever
     * createItem builds from that item.
     */
    public synchronized WebHistoryItem getCurrentItem() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151861")) {
            return (WebHistoryItem)((IpChange)this.$ipChange).ipc$dispatch("151861", new Object[]{this});
        }
        WebHistoryItem webHistoryItem = null;
        android.webkit.WebHistoryItem currentItem = this.mList.getCurrentItem();
        if (currentItem != null) {
            webHistoryItem = this.createItem(currentItem);
        }
        return webHistoryItem;
    }

    public synchronized int getCurrentIndex() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151847")) {
            return (Integer)((IpChange)this.$ipChange).ipc$dispatch("151847", new Object[]{this});
        }
        return this.mList.getCurrentIndex();
    }

    /**
     * Index n goes to the platform list unchanged. A null platform item comes back as null and is
     * never passed to createItem.
     */
    public synchronized WebHistoryItem getItemAtIndex(int n) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151883")) {
            return (WebHistoryItem)((IpChange)this.$ipChange).ipc$dispatch("151883", new Object[]{this, Integer.valueOf(n)});
        }
        WebHistoryItem webHistoryItem = null;
        android.webkit.WebHistoryItem itemAtIndex = this.mList.getItemAtIndex(n);
        if (itemAtIndex != null) {
            webHistoryItem = this.createItem(itemAtIndex);
        }
        return webHistoryItem;
    }

    /**
     * The count comes from the platform list unchanged, so it agrees with the indices that
     * getItemAtIndex accepts.
     */
    public synchronized int getSize() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151890")) {
            return (Integer)((IpChange)this.$ipChange).ipc$dispatch("151890", new Object[]{this});
        }
        return this.mList.getSize();
    }

    @Override
    protected synchronized WebBackForwardList clone() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151822")) {
            return (WebBackForwardList)((IpChange)this.$ipChange).ipc$dispatch("151822", new Object[]{this});
        }
        return null;
    }

    public WebHistoryItem createItem(android.webkit.WebHistoryItem item) {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"151837")) {
            return (WebHistoryItem)((IpChange)this.$ipChange).ipc$dispatch("151837", new Object[]{this, item});
        }
        return null;
    }
}
