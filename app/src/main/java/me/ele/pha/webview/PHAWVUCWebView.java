/*
 * Extends the prerender-capable UC WebView with PHA behaviour: finding its AppController, tagged
 * page view and owning page fragment; preparing the user agent and timing hooks for preloading;
 * and sharing touch and scroll gestures with an enclosing ViewPager. Attach and detach report to
 * an optional UcWebViewCallback, and attaching a prehot or prerendered view also fires preload
 * events and notifies the host interceptor. Preload timings use SystemClock uptime, while the
 * attach time uses wall-clock millis, so only the preload values can be subtracted from each
 * other.
 */
package me.ele.pha.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.taobao.windvane.extra.uc.preRender.PreRenderWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.ui.view.DefaultPageView;
import com.taobao.pha.core.ui.view.IPageView;
import com.uc.webview.export.WebView;

import java.util.List;

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.bridge.WebViewEventHandler;
import me.ele.pha.bridge.WebViewHook;

/**
 * pha的WebView, 内部封装了UCWebView
 */
public class PHAWVUCWebView extends PreRenderWebView {

    public static final String TAG = "PHAWVUCWebView";

    /**
     * 是否是预热处理， 如果页面进行提前预热或者预渲染相关逻辑，可认为是预热操作
     */
    private boolean isPreHot = false;

    /**
     * Stays -1 until the view attaches; onAttachedToWindow overwrites it on every attach, so it
     * holds the latest attach time.
     */
    private long firstPageAttachedToWindowTime = -1;

    OnScrollChangedCallback mOnScrollChangedCallback;

    com.taobao.pha.core.ui.view.OnScrollChangeListener mListener;

    private AppController mAppController;

    public PHAWVUCWebView(Context context) {
        super(context);
        // The callback field has no initializer, so this only fires if a callback was stored while
        // the superclass constructor ran; otherwise onWebViewReady is not called.
        if (mPHAWVUCWebViewCallback != null) {
            mPHAWVUCWebViewCallback.onWebViewReady(this);
        }
    }

    public void setAppController(@NonNull AppController appController) {
        mAppController = appController;
    }

    public static AppController getAppController(IWVWebView webView) {
        if (webView instanceof PHAWVUCWebView) {
            return ((PHAWVUCWebView) webView).mAppController;
        }

        return null;
    }

    public IPageView getPageView() {
        Object tag = this.getTag(DefaultPageView.getPageViewTag());
        return tag instanceof IPageView ? (IPageView) tag : null;
    }

    /**
     * Matches fragments by identity of their page view against this view's tagged page view;
     * returns null when there is no controller, no tagged page view, no fragment list or no match.
     */
    public IPageFragment getPageFragment() {
        IPageView pageView = this.getPageView();
        if (null != mAppController && null != pageView) {
            List<IPageFragment> pageFragments = mAppController.getPageFragments();
            if (null != pageFragments) {
                for (IPageFragment fragment : pageFragments) {
                    if (fragment != null && fragment.getPageView() == pageView) {
                        return fragment;
                    }
                }
            }
        }

        return null;
    }

    void setScrollListener(com.taobao.pha.core.ui.view.OnScrollChangeListener listener) {
        mListener = listener;
    }

    public void setPHAWVUCWebViewCallback(UcWebViewCallback callback) {
        mPHAWVUCWebViewCallback = callback;
    }

    public interface OnScrollChangedCallback {
        /**
         * Fire Scoll event when the webView content scroll
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private UcWebViewCallback mPHAWVUCWebViewCallback;

    public String mPreloadUrl;
    public long mPreloadPageStartLoad;
    public long mPreloadPageFinishedLoad;
    public long mPreloadStartLoad;

    {
        // Instance initializers run after the superclass constructor and before the constructor
        // body, so this stamps the moment of construction.
        mPreloadStartLoad = SystemClock.uptimeMillis();
    }

    // Executed when the page is preloaded.
    @Override
    public void preRenderInit(String url) {
        super.preRenderInit(url);
        this.mPreloadUrl = url;

        // The renderer hook may replace the user agent; an empty or null result keeps the original
        // string.
        String userAgent = getSettings().getUserAgentString();

        WebViewHook webViewHook = PhaHost.getAdapter().getRenderer();
        if (webViewHook != null) {
            String newUserAgent = webViewHook.transformUrl(userAgent);
            if (!TextUtils.isEmpty(newUserAgent)) {
                userAgent = newUserAgent;
            }
        }
        // The PHA token is appended only if absent, so a hook result or an earlier init that
        // already carries "PHA/" is not extended twice.
        if (userAgent != null && !userAgent.contains("PHA/")) {
            userAgent += " PHA/2.3.0.40-ele-SNAPSHOT";
        }

        setUserAgentString(userAgent);
        // Replaces the view's WebViewClient with one that records load timing; the start stamp is
        // taken before the base handling and the finish stamp after it, then the preload onload
        // event fires.
        setWebViewClient(new WVUCWebViewClient(getContext()) {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                mPreloadPageStartLoad = SystemClock.uptimeMillis();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mPreloadPageFinishedLoad = SystemClock.uptimeMillis();
                PHAWVUCWebView.this.fireEvent("WV.Event.Preload.OnLoad");
            }
        });
    }

    @Override
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        // On each new touch the nearest ViewPager ancestor is told not to intercept, so the page
        // content gets the gesture first.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent viewParent = findViewParentIfNeeds(this);
            if (viewParent instanceof ViewPager) {
                viewParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.coreDispatchTouchEvent(event);
    }

    @Override
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                    int maxOverScrollY, boolean isTouchEvent) {


        // Once content overscrolls, the pager may intercept again, letting a swipe at the edge
        // change pages.
        ViewParent viewParent = findViewParentIfNeeds(this);
        if (viewParent instanceof ViewPager) {
            viewParent.requestDisallowInterceptTouchEvent(false);
        }

        if (null != mListener) {
            // top or bottom
            mListener.onOverScrolled(scrollX, scrollY, deltaY >= 0, deltaY < 0);
        }
        return super.coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }

    @Override
    public void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        super.coreOnScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    /**
     * Walks up the parent chain and returns the first ViewPager; if none exists it returns the
     * first non-View parent, or null when detached, which callers ignore because they act only on
     * ViewPager.
     */
    private ViewParent findViewParentIfNeeds(View child) {
        ViewParent viewParent = child.getParent();
        if (viewParent instanceof ViewPager) {
            return viewParent;
        } else if (viewParent instanceof View) {
            return findViewParentIfNeeds((View) viewParent);
        } else {
            return viewParent;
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

    private String pageKey;
    private String pageType;

    @Override
    public void destroy() {
        super.destroy();
        // Cleared after the base destroy so later overscrolls no longer reach the listener.
        mListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPHAWVUCWebViewCallback != null) {
            mPHAWVUCWebViewCallback.onPageStart();
        }

        // The preload attach event is fired for prehot views that are not also prerendered.
        if (isPreHot() && !isPreRender()) {
            fireEvent("WV.Event.Preload.Attach");
        }

        // This is the counterpart of the title-time dispatch in ChromeClientDelegate, which skips
        // these views.
        if (this.isPreHot() || this.isPreRender()) {
            try {
                WebViewEventHandler webViewEventHandler = PhaHost.getAdapter().getInterceptor();
                if (null != webViewEventHandler) {
                    webViewEventHandler.onEventDispatched(this, this.getUrl());
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        firstPageAttachedToWindowTime = System.currentTimeMillis();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback is told the page ended before the base class detaches.
        if (mPHAWVUCWebViewCallback != null) {
            mPHAWVUCWebViewCallback.onPageEnd();
        }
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
