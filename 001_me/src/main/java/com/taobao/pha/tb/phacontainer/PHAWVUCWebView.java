/*
 * Provides a UC-based pre-render web view for PHA pages that records preload timing, sets its user
 * agent and status bar padding from the page URL, and passes events to the page. preRenderInit
 * prepares the view before a URL loads, and its client stamps the start and finish times, then
 * fires a preload onload event. Touch and overscroll callbacks first switch interception on the
 * nearest ViewPager ancestor, then let the optional listener consume them. While the view is
 * attached to a window, app foreground and background changes reach the page as DOM events.
 */
package com.taobao.pha.tb.phacontainer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.viewpagerx.ViewPager;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.tao.util.SystemBarDecorator;
import com.taobao.tao.util.TBStatusBarUtils;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.JsonConverter;
import me.ele.component.webcontainer.script.PreRenderScripts;
import me.ele.component.webcontainer.view.WebViewUCClient;

public class PHAWVUCWebView extends PreRenderWebView {

    static final String TAG = PHAWVUCWebView.class.getSimpleName();

    private IWebView.IWebViewListener mListener = null;

    /**
     * Preload timestamps use SystemClock.uptimeMillis. mPreloadStartLoad is stamped when the
     * instance is created. The page start and finish values are set by the client installed in
     * preRenderInit, so they stay 0 until those callbacks run.
     */
    public long mPreloadPageStartLoad;
    public long mPreloadStartLoad = SystemClock.uptimeMillis();
    public long mPreloadPageFinishedLoad;
    public String mPreloadUrl;

    private String pageKey;
    private String pageType;

    private boolean isPreHot = false;

    /**
     * Wall-clock time (System.currentTimeMillis) of the latest attach, so it must not be compared
     * directly with the uptime-based preload fields; -1 means the view has never been attached.
     */
    private long firstPageAttachedToWindowTime = -1;

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow, so the page only
     * receives foreground and background events while this view is attached.
     */
    private BaseApplication.ApplicationLifecycleCallback lifecycleCallback = new BaseApplication.LifecycleCallbackAdapter() {

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long timeInMillis) {
            sendEvent("eleme_app_didBecomeActive");
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            sendEvent("eleme_app_willResignActive");
        }
    };

    /**
     * Stores the listener and page identifiers before init. The single-argument constructor leaves
     * all three null, so listener callbacks are skipped until setListener is called.
     */
    public PHAWVUCWebView(Context context, IWebView.IWebViewListener listener, String pageKey, String pageType) {
        super(context);
        this.mListener = listener;
        this.pageKey = pageKey;
        this.pageType = pageType;
        init();
    }

    private void init() {
        // Routes UC extension callbacks to a WebViewUCClient wrapping this view; this step is
        // skipped when the UC extension is unavailable.
        UCExtension ext = this.getUCExtension();
        if (ext != null) {
            ext.setClient(new WebViewUCClient(this));
        }
    }

    public PHAWVUCWebView(Context context) {
        super(context);
        init();
    }

    @Override
    public void preRenderInit(String url) {
        super.preRenderInit(url);

        mPreloadUrl = url;

        // Immersive mode needs status_bar_transparent=true in the URL query and, when a tab
        // container config exists, that config's enableImmersive. For example,
        // "?status_bar_transparent=true" with no config gives true, and any parse error leaves it
        // false.
        boolean isEnableImmersive = false;

        try {
            Uri uri = Uri.parse(url);

            if (uri != null && uri.isHierarchical()) {
                isEnableImmersive = uri.getBooleanQueryParameter("status_bar_transparent", false);
                // enableImmersive: false时，effectiveEnableImmersive 赋值为 false
                if (isEnableImmersive && PHAGlobal.instance().tabContainerConfig() != null) {
                    isEnableImmersive = PHAGlobal.instance().tabContainerConfig().enableImmersive();
                }
            }
        } catch (Throwable ignored) {
        }

        int topPadding = 0;
        // The flag is true on API 19 and above regardless of vendor, or on devices the status bar
        // utility reports as MIUI or Meizu. Padding equals the status bar height only when both
        // this flag and immersive mode hold; otherwise it is 0.
        boolean isMIUIDevice = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT || TBStatusBarUtils.isMIUIDevice() || TBStatusBarUtils.isMeizuDevice();
        if (isMIUIDevice && isEnableImmersive) {
            topPadding = SystemBarDecorator.getStatusBarHeight(getContext());
        }

        try {
            String utdid = TScheduleInitialize.getUA();
            String wua = TScheduleInitialize.getWUA() + " PHA/1.7.0.1";
            String ua = WebSettings.getDefaultUserAgent(TScheduleInitialize.getContext());
            if(!ua.startsWith(utdid)){
                String newUa = utdid + " " + ua + wua;
                setUserAgentString(newUa);
                LogUtils.logd("PHAWVUCWebView new ua:"+utdid + " " + ua + wua);
            }
        } catch (Exception exp) {
            // If any of those values fails, the view's current UA gets the PHA tag appended
            // instead; a null UA is passed through as null.
            exp.printStackTrace();
            String ua = this.getSettings().getUserAgentString();
            setUserAgentString(ua != null ? ua + " PHA/1.7.0.1" : ua);
        }


        // Hands the computed top padding (0 unless immersive) to the page through the status bar
        // script built by DefaultWebView.
        String injectJS = DefaultWebView.getInjectJSForStatusBar(getContext(), topPadding);
        injectJsEarly(injectJS);

        setWebViewClient(new WVUCWebViewClient(getContext()) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                mPreloadPageStartLoad = SystemClock.uptimeMillis();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The finish time is stamped after super returns, and then the preload onload
                // event tells the page that loading completed.
                mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                PHAWVUCWebView.this.fireEvent("WV.Event.Preload.OnLoad");
            }
        });

    }

    @Override
    public void OnScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.OnScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (mListener != null) {
            mListener.onScrollListener(scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent ev) {
        // On each new gesture, the nearest ViewPager ancestor is told not to intercept, so drags
        // reach the web content first; coreOverScrollBy hands control back to the pager.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = this.findViewParentIfNeeds(this);
            if (parent instanceof ViewPager) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // A listener that returns true consumes the event, and the UC core never sees it.
        if (mListener != null && mListener.dispatchTouchEvent(ev)) {
            return true;
        }
        return super.coreDispatchTouchEvent(ev);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Overscroll means the content cannot scroll further, so the pager may intercept again and
        // take over the swipe.
        ViewParent parent = this.findViewParentIfNeeds(this);
        if (parent instanceof ViewPager) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        if (mListener != null && mListener.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent)) {
            return true;
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Walks up the parent chain and returns the first ViewPager. If there is none, it returns the
     * first parent that is not a View, or null when detached; callers only act when the result is
     * a ViewPager.
     */
    private ViewParent findViewParentIfNeeds(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewPager) {
            return parent;
        }
        if (parent instanceof View) {
            return this.findViewParentIfNeeds((View) parent);
        } else {
            return parent;
        }

    }

    public String getPageKey() {
        return pageKey;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setListener(IWebView.IWebViewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void destroy() {
        // The listener is cleared after the core is destroyed, so any late scroll or touch
        // callbacks skip it.
        super.destroy();
        this.mListener = null;
    }

    public void sendEvent(String eventName) {
        // Sends the event with an empty map, so the page sees detail as {}.
        sendEvent(eventName, new HashMap<String, Object>());
    }

    /**
     * message: {
     * bubbles: BOOL,
     * cancelable: BOOL,
     * detail: UserMessage
     * }
     */
    public void sendEvent(String eventName, Map<String, Object> data) {
        try {
            // Builds a javascript: URL that creates a DOM event that bubbles and cannot be
            // cancelled, with the JSON-serialized map as detail, and dispatches it on document.
            // The event name is placed inside single quotes, and serialization or load failures
            // are silently ignored.
            String message = String.format(
                "javascript:var _ev_=document.createEvent('Events');" +
                    "_ev_.initEvent('%s', true, false);" +
                    "_ev_.detail=%s;" +
                    "document.dispatchEvent(_ev_)", eventName, JsonConverter.getSerializer().toJson(data));
            this.loadUrl(message);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BaseApplication.registerApplicationLifecycleCallbacks(this.lifecycleCallback);
        // A pre-hot view that was not preloaded reports its attach to the page. Pre-hot and
        // preloaded views both get the end script for the current URL, when one exists.
        if (isPreHot() && !isPreLoad()) {
            fireEvent("WV.Event.Preload.Attach");
        }

        if (isPreHot() || isPreLoad()) {
            try {
                String script = PreRenderScripts.getEndScript(getUrl());
                if (!TextUtils.isEmpty(script)) {
                    evaluateJavascript(script);
                    LogUtils.logi(TAG, "jst2 onAttachedToWindow evaluate JST2EndScript");
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }

        // Overwritten on every attach, not only the first one.
        firstPageAttachedToWindowTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so a detached view stops receiving
        // app lifecycle events.
        BaseApplication.unregisterApplicationLifecycleCallbacks(this.lifecycleCallback);
        super.onDetachedFromWindow();
    }

    public boolean isPreHot() {
        return isPreHot;
    }

    public void setPreHot(boolean preHot) {
        isPreHot = preHot;
    }

    public long getFirstPageAttachedToWindowTime() {
        return firstPageAttachedToWindowTime;
    }
}
