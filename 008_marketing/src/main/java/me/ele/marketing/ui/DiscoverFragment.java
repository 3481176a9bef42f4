/*
 * Shows the discover tab either as a Weex page or as a web page, and decides which one once in
 * onCreate. Only one of weexContainer and webView is ever created. loadContent picks whichever one
 * exists, and it is called on refresh, when this tab becomes the current page and when the
 * fragment becomes visible again. Each load records lastLoadTime, which refreshIfStale compares
 * against a ten-minute limit to decide whether to reload.
 */
package me.ele.marketing.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.weex.WXEnvironment;
import com.uc.webview.export.WebView;

import me.ele.BaseFragment;
import me.ele.BookingScheme;
import me.ele.EventTracker;
import me.ele.TimeUnit2;
import me.ele.component.web.AppWebView;
import me.ele.component.web.AppWebViewClient;
import me.ele.component.weex.WeexContainerView;
import me.ele.component.weex.WeexSupport;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.H5Registry;
import me.ele.h5manager.H5Registry.H5Type;
import me.ele.registry.ComponentRegistration;

@ComponentRegistration(group = "home_tab", priority = "200")
public class DiscoverFragment extends BaseFragment {
    /**
     * Elapsed minutes must be strictly greater than this, so a load exactly 10 minutes old does
     * not trigger a reload.
     */
    public static final long REFRESH_INTERVAL_MINUTES = 10;

    public static final String DISCOVER_PAGE_KEY = "discover";
    private AppWebView webView;
    private WeexContainerView weexContainer;
    /**
     * 0 means nothing has been loaded yet. refreshIfStale skips reloading in that case, whatever
     * the current time is.
     */
    private long lastLoadTime = 0L;
    /**
     * Resolved once at construction from the H5 registry for the discover key and the running Weex
     * SDK version. Only the Weex path uses it.
     */
    private String weexUrl;

    public DiscoverFragment() {
        weexUrl = H5Manager.getInstance().getUrl(DISCOVER_PAGE_KEY, WXEnvironment.WXSDK_VERSION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The choice is fixed for the fragment's lifetime. loadContent relies on exactly one of
        // the two views being non-null.
        if (shouldUseWeex()) {
            initWeexView();
        } else {
            // Starts a timing that the web client's callbacks close, with true on finish and false
            // on error. The Weex path records no timing.
            EventTracker.begin("discover_web");
            this.initWebView();
        }

        getToolbar().setTitle("发现");
    }

    private void initWeexView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        weexContainer = new WeexContainerView(getContext());
        weexContainer.setLayoutParams(params);
        weexContainer.setContainer(null);

        setContentView(weexContainer);
        weexContainer.setDownloadListener(new WeexContainerView.DownloadListener() {

            @Override
            public void onDownloadFailed() {
                // A failed Weex bundle download shows the fragment's error state. No timing is
                // recorded on this path.
                DiscoverFragment.this.showError();
            }

        });

    }

    private void initWebView() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new AppWebView(getContext());
        webView.setLayoutParams(params);
        setContentView(webView);

        webView.setWebClient(new AppWebViewClient() {
            @Override
            public void onLoadFinished(WebView webView, String s) {
                super.onLoadFinished(webView, s);
                EventTracker.end("discover_web", true);
            }

            @Override
            public void onLoadError(WebView webView, AppWebView.WebErrorInfo errorInfo, String s, String s2) {
                DiscoverFragment.this.showError();
                EventTracker.end("discover_web", false);
            }
        });
    }

    @Override
    protected void refreshIfStale() {
        super.refreshIfStale();

        long currentTime = System.currentTimeMillis();
        long span = currentTime - lastLoadTime;
        // Example: last load 12 minutes ago gives 12, which is greater than 10, and lastLoadTime
        // is non-zero, so reload runs. A fragment that never loaded has lastLoadTime 0 and is
        // skipped.
        if ((TimeUnit2.MILLISECONDS.toMinutes(span)) > REFRESH_INTERVAL_MINUTES
                && lastLoadTime != 0L) {
            reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null on the Weex path, so only the web variant is released here.
        if (webView != null) {
            webView.release();
        }
    }

    @Override
    protected void onRefresh(View contentView) {
        loadContent();
    }

    @Override
    public void onPageChanged(View tabView, int position) {
        // Loads only when the tab selected in the pager is this fragment's tab.
        if (isCurrentTab(position)) {
            loadContent();
        }
    }

    @Override
    public void reloadOnVisible() {
        super.reloadOnVisible();
        loadContent();
    }

    private void loadContent() {
        // The loading state is shown before the load starts, and the callbacks replace it with an
        // error on failure.
        this.showLoading();
        if (weexContainer != null) {
            weexContainer.load(weexUrl, DISCOVER_PAGE_KEY);
        } else if (webView != null) {
            webView.load(BookingScheme.DISCOVER.getUrl());
        }
        // This is stamped when the load starts, not when it finishes, so the staleness clock
        // counts from the request.
        lastLoadTime = System.currentTimeMillis();
    }

    private boolean shouldUseWeex() {
        final H5Registry h5Registry = H5Manager.getInstance();

        // All three conditions must hold: Weex is enabled, the registry lists the page as WEEX,
        // and a bundle is available for this SDK version. If any one fails, the page falls back to
        // the web view.
        return (WeexSupport.isEnabled()
                && h5Registry.getType(DISCOVER_PAGE_KEY) == H5Type.WEEX
                && h5Registry.isAvailable(DISCOVER_PAGE_KEY, WXEnvironment.WXSDK_VERSION));
    }
}
