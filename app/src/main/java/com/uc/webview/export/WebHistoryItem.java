/*
 * Wraps one platform android.webkit.WebHistoryItem, held in mItem, and reads its favicon, URL,
 * original URL and title straight from it. Every method first lets AndroidInstantRuntime claim its
 * key; in that case the result of ipc$dispatch is returned and mItem is not read. mItem starts as
 * null, so it must be assigned before any getter falls through to the platform call.
 */
package com.uc.webview.export;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public class WebHistoryItem {
    private static transient IpChange $ipChange;
    public android.webkit.WebHistoryItem mItem = null;

    static {
        ReportUtil.addClassCallTime(-1599607003);
    }

    public Bitmap getFavicon() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152015")) {
            return (Bitmap)((IpChange)this.$ipChange).ipc$dispatch("152015", new Object[]{this});
        }
        return this.mItem.getFavicon();
    }

    @Override
    protected synchronized WebHistoryItem clone() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152007")) {
            return (WebHistoryItem)((IpChange)this.$ipChange).ipc$dispatch("152007", new Object[]{this});
        }
        return null;
    }

    /**
     * getOriginalUrl and getUrl come from separate platform calls, so for one entry they can
     * differ, for example after a redirect.
     */
    public String getOriginalUrl() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152025")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("152025", new Object[]{this});
        }
        return this.mItem.getOriginalUrl();
    }

    public String getTitle() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152029")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("152029", new Object[]{this});
        }
        return this.mItem.getTitle();
    }

    public String getUrl() {
        if (AndroidInstantRuntime.support((IpChange)this.$ipChange, (String)"152032")) {
            return (String)((IpChange)this.$ipChange).ipc$dispatch("152032", new Object[]{this});
        }
        return this.mItem.getUrl();
    }
}
