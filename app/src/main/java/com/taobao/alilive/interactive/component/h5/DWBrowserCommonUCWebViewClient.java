/*
 * Reports H5 page load outcomes to the app monitor and tears down web views whose load fails.
 * onPageFinished commits a success under "taolive"/"h5_load". Both error callbacks go through
 * handleError, which commits a failure with a reason string built from the error code, description
 * and URL, then detaches and destroys the view. The msgId attached to each record is read from the
 * DWComponent held by a DWWVUCWebView. It stays empty when the view is another type or carries no
 * component.
 */
package com.taobao.alilive.interactive.component.h5;

import android.content.Context;
import android.net.http.SslError;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

public class DWBrowserCommonUCWebViewClient extends WVUCWebViewClient {
    /**
     * Every method here starts with the same guard: when AndroidInstantRuntime.support accepts
     * this field and the method's id, the receiver and arguments go to ipc$dispatch and the
     * method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-328384223);
    }

    public DWBrowserCommonUCWebViewClient(Context context) {
        super(context);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147400")) {
            ipChange.ipc$dispatch("147400", new Object[]{this, webView, url});
            return;
        }
        // The base client handles the finished page first, and the metric is sent afterwards.
        super.onPageFinished(webView, url);
        // The empty default means a success is still committed for views without a component, with
        // buildArgs receiving an empty id.
        String msgId = "";
        if (webView instanceof DWWVUCWebView) {
            DWWVUCWebView dwUCView = (DWWVUCWebView) webView;
            if (dwUCView.getComponent() != null) {
                msgId = dwUCView.getComponent().getMsgId();
            }
        }
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "h5_load", TrackUtils.buildArgs(msgId));
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147408")) {
            ipChange.ipc$dispatch("147408", new Object[]{this, webView, Integer.valueOf(errorCode), description, failingUrl});
            return;
        }
        super.onReceivedError(webView, errorCode, description, failingUrl);
        handleError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147424")) {
            ipChange.ipc$dispatch("147424", new Object[]{this, webView, sslErrorHandler, sslError});
            return;
        }
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        // The SSL failure joins the network error path. The primary SslError code is used as the
        // error code and the literal "sslError" as the description, so both kinds of failure land
        // on the same monitor point.
        handleError(webView, sslError.getPrimaryError(), "sslError", sslError.getUrl());
    }

    private void handleError(WebView webView, int errorCode, String description, String failingUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147389")) {
            ipChange.ipc$dispatch("147389", new Object[]{this, webView, Integer.valueOf(errorCode), description, failingUrl});
            return;
        }
        String msgId = "";
        // The type check is kept so that the later teardown uses the same condition as the msgId
        // lookup.
        boolean support = webView instanceof DWWVUCWebView;
        if (support) {
            DWWVUCWebView dwUCView = (DWWVUCWebView) webView;
            if (dwUCView.getComponent() != null) {
                msgId = dwUCView.getComponent().getMsgId();
            }
        }
        // The reason joins its parts with underscores. For example, error code 3, description
        // "sslError" and URL u give "3_sslError_u".
        TLiveAdapter.getInstance().getAppMonitor().commitFail("taolive", "h5_load", TrackUtils.buildArgs(msgId), String.valueOf(errorCode) + "_" + description + "_" + failingUrl);
        if (support) {
            DWWVUCWebView internalWebView = (DWWVUCWebView) webView;
            // Only a view that is still attached is removed and destroyed. A later error on an
            // already detached view still commits a failure but skips the teardown.
            if (internalWebView.getParent() != null) {
                ((ViewGroup) internalWebView.getParent()).removeView(webView);
                internalWebView.coreDestroy();
            }
        }
    }
}
