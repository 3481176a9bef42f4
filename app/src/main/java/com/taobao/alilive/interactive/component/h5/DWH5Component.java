/*
 * Shows an H5 page inside a transparent DWPenetrateFrameLayout and keeps the page informed of
 * visibility. initView creates the container. When the component has a non-empty URL, renderView
 * builds the web view and its client through the IWebViewAdapter from TBDWInteractiveCenter, loads
 * the page, registers the component as a JS object, adds the view, marks rendering finished,
 * notifies the listener and commits "h5_addwebview". show and hide call the page's global
 * onStatusChange function, and onPause and onResume forward to the web view. destroy removes the
 * web view, then the container, and calls super last.
 */
package com.taobao.alilive.interactive.component.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alilive.interactive.TBDWInteractiveCenter;
import com.taobao.alilive.interactive.adapter.IWebViewAdapter;
import com.taobao.alilive.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.alilive.interactive.view.DWPenetrateFrameLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.uc.webview.export.WebSettings;

public class DWH5Component extends DWComponent {
    private static transient IpChange $ipChange;
    /**
     * This is the page-side global function that show and hide call, so the page must define it to
     * receive the notifications.
     */
    private static final String sH5GlobalFunction = "onStatusChange";
    /**
     * Set only by renderView and cleared by destroy. It is null before a page is built and after
     * teardown, and every method that uses it checks for null first.
     */
    private WVUCWebView mWebView;
    static {
        ReportUtil.addClassCallTime(1339378578);
    }

    public DWH5Component(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147412")) {
            ipChange.ipc$dispatch("147412", new Object[]{this});
            return;
        }
        super.init();
    }

    @Override
    protected void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147419")) {
            ipChange.ipc$dispatch("147419", new Object[]{this});
            return;
        }
        super.initView();
        // Replaces whatever container the base initView set. destroy casts mComView back to
        // DWPenetrateFrameLayout, so it must keep this type.
        this.mComView = new DWPenetrateFrameLayout(this.mContext);
        this.mComView.setBackgroundColor(this.mContext.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void renderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147446")) {
            ipChange.ipc$dispatch("147446", new Object[]{this});
            return;
        }
        super.renderView();
        // Without a URL nothing is built: mRenderFinished is not set, the listener is not called
        // and no metric is committed.
        if (this.mDWUrl != null && !TextUtils.isEmpty(this.mDWUrl.url)) {
            IWebViewAdapter adapter = TBDWInteractiveCenter.getWebViewAdapter();
            this.mWebView = adapter.buildWebView(this.mContext, this);
            // 1 is View.LAYER_TYPE_SOFTWARE, so the page is drawn in software.
            this.mWebView.setLayerType(1, null);
            // The client comes from the same adapter as the view, so load failure handling follows
            // what that adapter builds.
            this.mWebView.setWebViewClient(adapter.buildUCWebViewClient(this.mContext));
            WebSettings webSetting = this.mWebView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            // The web view will not offer to save passwords typed into the page.
            webSetting.setSavePassword(false);
            this.mWebView.loadUrl(this.mDWUrl.url);
            // Registers this component under "GardeLix_JSObject". TBDWInteractiveApiPlugin looks it
            // up by that name to read data and UT params and to close the layer.
            this.mWebView.addJsObject("GardeLix_JSObject", this);
            // 0 is fully transparent ARGB, so whatever lies under the layer shows through the
            // page's empty areas.
            this.mWebView.setBackgroundColor(0);
            // -1 is MATCH_PARENT for both width and height, so the page fills the container.
            this.mComView.addView(this.mWebView, new FrameLayout.LayoutParams(-1, -1));
            // Rendering counts as finished once the load is started, not when the page finishes.
            // The web view client reports the load result separately.
            this.mRenderFinished = true;
            if (this.mDWLiveRenderListener != null) {
                this.mDWLiveRenderListener.onRenderSuccess(this);
            }
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "h5_addwebview", TrackUtils.buildArgs(this.mMsgId));
        }
    }

    /**
     * Uses the one-argument overload when no callback is given. Does nothing when no web view
     * exists, such as during show before renderView or after destroy.
     */
    private void evaluateJavascript(String paramString, ValueCallback<String> paramValueCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147387")) {
            ipChange.ipc$dispatch("147387", new Object[]{this, paramString, paramValueCallback});
        } else if (this.mWebView != null) {
            if (paramValueCallback == null) {
                this.mWebView.evaluateJavascript(paramString);
            } else {
                this.mWebView.evaluateJavascript(paramString, paramValueCallback);
            }
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147456")) {
            ipChange.ipc$dispatch("147456", new Object[]{this});
            return;
        }
        super.show();
        StringBuilder stringBuilder = new StringBuilder(256);
        // Builds the script onStatusChange("appear", ""). The second argument is always empty.
        stringBuilder.append(sH5GlobalFunction).append("(\"appear\", \"\");");
        evaluateJavascript(stringBuilder.substring(0), null);
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147401")) {
            ipChange.ipc$dispatch("147401", new Object[]{this});
            return;
        }
        super.hide();
        StringBuilder stringBuilder = new StringBuilder(256);
        // The same call as in show, with "disappear" as the first argument.
        stringBuilder.append(sH5GlobalFunction).append("(\"disappear\", \"\");");
        evaluateJavascript(stringBuilder.substring(0), null);
    }

    /**
     * This is not an override here, so the host must call it, and onResume, to pause and resume
     * the page.
     */
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147429")) {
            ipChange.ipc$dispatch("147429", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147439")) {
            ipChange.ipc$dispatch("147439", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147376")) {
            ipChange.ipc$dispatch("147376", new Object[]{this});
            return;
        }
        if (this.mWebView != null) {
            // 8 is View.GONE. The view is hidden before it is detached and destroyed.
            this.mWebView.setVisibility(8);
            if (this.mWebView.getParent() != null) {
                ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
            }
            this.mWebView.coreDestroy();
            // Clearing the field turns later show, hide, onPause and onResume calls into no-ops,
            // and makes a repeated destroy skip this block.
            this.mWebView = null;
        }
        // The container is removed and destroyed only while attached. super.destroy runs after the
        // views are gone.
        if (!(this.mComView == null || this.mComView.getParent() == null)) {
            ((ViewGroup) this.mComView.getParent()).removeView(this.mComView);
            ((DWPenetrateFrameLayout) this.mComView).destroy();
        }
        super.destroy();
    }
}
