/*
 * Listens for WindVane events and, on event type 1002, makes the current page load the JavaScript
 * file whose URL was given to the constructor. onEvent filters the event type, and loadJsFile
 * injects a script tag through the context's WebView.
 */
package com.alibaba.ut.ltracker;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * LTracker页面load的监听类，windvcane队页面进行监听
 *
 */
public class LTrackerWVEventListener implements WVEventListener {
    private static transient IpChange $ipChange;

    /** js代码文件地址 */
    private String jsUrl;

    static {
        ReportUtil.addClassCallTime(1327300335);
        ReportUtil.addClassCallTime(1845411121);
    }

    public LTrackerWVEventListener(String js_url) {
        super();
        jsUrl = js_url;
    }

    @Override
    public WVEventResult onEvent(int type, WVEventContext context, Object... objects) {
        // When the runtime change object supports this key, the whole call is forwarded to it and
        // the body below is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69204")) {
            return (WVEventResult) change.ipc$dispatch("69204", new Object[]{this, type, context, objects});
        }
        // Every other event type goes straight to returning null.
        if (type == 1002) {
            try {
                this.loadJsFile(context, this.jsUrl);
            } catch (Throwable e) {
            }
        }

        return null;
    }

    private void loadJsFile(WVEventContext wvCxt, String jsUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69196")) {
            change.ipc$dispatch("69196", new Object[]{this, wvCxt, jsUrl});
            return;
        }
        if (wvCxt != null && wvCxt.webView != null) {
            // Adds a script element whose src is jsUrl to the first head element, so the page
            // fetches and runs that file.
            String call =
                "javascript:" + "var jsref=document.createElement('script');" + "jsref.setAttribute(\"type\",\"text/javascript\");" + "jsref.setAttribute(\"src\", \"" + jsUrl + "\");" + "document.getElementsByTagName(\"head\")[0].appendChild(jsref)";
            wvCxt.webView.loadUrl(call);
        }
    }

}
