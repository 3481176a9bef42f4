/*
 * Wraps one LoginWebView, built in the constructor, behind the IWebViewProxy interface and
 * forwards each interface call to it. Every method first checks the shared static IpChange hook
 * with a method-specific id string. When AndroidInstantRuntime.support reports true, the receiver
 * and arguments are packed into an Object array and handed to ipc$dispatch, and the view is not
 * touched. Otherwise the call goes straight to the wrapped view.
 */
package com.ali.user.mobile.ability.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WVUcWebViewProxy implements IWebViewProxy {
    /**
     * Shared by all instances; each method copies it into a local so the support check and the
     * dispatch use the same reference.
     */
    private static transient IpChange $ipChange;

    /**
     * Assigned only in the constructor and never replaced, so destroy() leaves this same instance
     * referenced and later calls still reach it.
     */
    private LoginWebView mWebView;

    static {
        // Runs once when the class is loaded, reporting two fixed ids through ReportUtil before
        // any instance exists.
        ReportUtil.addClassCallTime(1029302789);
        ReportUtil.addClassCallTime(-298690085);
    }

    /**
     * Only constructs the view; the view's own setup runs later, in init().
     */
    public WVUcWebViewProxy(Context context) {
        mWebView = new LoginWebView(context);
    }

    @Override
    public void init() {
        IpChange ipChange = $ipChange;
        // Each method has its own id string, and this check-then-dispatch pattern repeats in every
        // method below.
        if (AndroidInstantRuntime.support(ipChange, "85410")) {
            ipChange.ipc$dispatch("85410", new Object[]{this});
            return;
        }
        mWebView.init();
    }

    @Override
    public void loadUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85418")) {
            ipChange.ipc$dispatch("85418", new Object[]{this, url});
            return;
        }
        // Only loadUrl catches failures: any Throwable from the view is printed and swallowed, so
        // the caller sees no exception, while other methods let theirs propagate.
        try {
            mWebView.loadUrl(url);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85378")) {
            // The dispatched result is cast to the declared return type, so the hook must return a
            // String or null.
            return (String)ipChange.ipc$dispatch("85378", new Object[]{this});
        }
        return mWebView.getUrl();
    }

    @Override
    public boolean canGoBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85340")) {
            // Casting to Boolean and auto-unboxing means a null dispatch result would throw
            // NullPointerException.
            return (Boolean)ipChange.ipc$dispatch("85340", new Object[]{this});
        }
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85402")) {
            ipChange.ipc$dispatch("85402", new Object[]{this});
            return;
        }
        mWebView.goBack();
    }

    @Override
    public void resumeTimers() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85479")) {
            ipChange.ipc$dispatch("85479", new Object[]{this});
            return;
        }
        mWebView.resumeTimers();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85458")) {
            ipChange.ipc$dispatch("85458", new Object[]{this});
            return;
        }
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85453")) {
            ipChange.ipc$dispatch("85453", new Object[]{this});
            return;
        }
        mWebView.onPause();
    }

    @Override
    public void removeAllViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85468")) {
            ipChange.ipc$dispatch("85468", new Object[]{this});
            return;
        }
        mWebView.removeAllViews();
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85353")) {
            ipChange.ipc$dispatch("85353", new Object[]{this});
            return;
        }
        mWebView.destroy();
    }

    @Override
    public void fireBackEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85363")) {
            ipChange.ipc$dispatch("85363", new Object[]{this});
            return;
        }
        mWebView.fireBackEvent();
    }

    @Override
    public ViewParent getParent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85370")) {
            return (ViewParent)ipChange.ipc$dispatch("85370", new Object[]{this});
        }
        // Android returns null here until the view has been attached to a parent.
        return mWebView.getParent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85434")) {
            // The int codes are boxed so they fit in the Object array passed to the hook.
            ipChange.ipc$dispatch("85434", new Object[]{this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent});
            return;
        }
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public View getWebView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85390")) {
            return (View)ipChange.ipc$dispatch("85390", new Object[]{this, activity});
        }
        // The activity argument is ignored here; every call returns the single view built in the
        // constructor.
        return this.mWebView;
    }

    @Override
    public void addBridgeObject(String key, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85334")) {
            // Only the hook receives key and obj; when support is false the method returns without
            // doing anything.
            ipChange.ipc$dispatch("85334", new Object[]{this, key, obj});
        }

    }

}
