/*
 * Forwards webview core callbacks into the mini-app framework for the page it serves.
 * onWebViewEvent turns first-paint timing events into launch and page monitor points and passes
 * white-screen events to the wallet monitor. getEmbedView creates a native embedded view through
 * the page's embed view manager. It registers listeners that look the view up again by id on every
 * attach, detach, destroy, parameter or visibility callback. The page is held weakly, so each path
 * copes with it having been collected.
 */
package com.alibaba.triver.triver_render.render;

import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.appmonitor.wallet.MonitorUtils4Wallet;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.triver_render.view.UCEmbedViewWrapper;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 将H5 内核提供的一系列回调接口接入到小程序的框架中<br/>
 * <p/>
 * <pre>
 *           Not Thread safe <br/>
 * </pre>
 */
public class WMLTRClient extends WVUCClient {
    
    /**
     * Held weakly so this client does not keep a closed page alive; every reader must handle get()
     * returning null.
     */
    private WeakReference<Page> mPageWeakReference;
    private static final String TAG = "WMLTRClient";

    public WMLTRClient(IWVWebView wvWebView, Page page) {
        super(wvWebView);
        this.mPageWeakReference = new WeakReference(page);
    }

    @Override
    public void onWebViewEvent(WebView view, int event, Object extras) {
        // Event 14 is always handled as a paint timing event, while event 13 is handled only when
        // this remote switch is on.
        boolean enablePerfUpload = TROrangeController.enableT2PaintUpload();

        if (event == 9) {
            recordWhiteScreen(view, event, extras);
        } else if (event == 14 || (event == 13 && enablePerfUpload)) {

            try {
                String t2Time = "0";
                // The extras are read as a map whose "ts" value is a wall-clock millisecond
                // string; when absent the time stays "0". A non-map extras or non-numeric "ts"
                // throws and is caught and logged at the end.
                if (((Map) extras).containsKey("ts")) {
                    t2Time = (String) ((Map) extras).get("ts");
                }
                if (CommonUtils.isApkDebug()) {
                    RVLogger.d(TAG, "uc t2 detail:" + ((Map) extras).get("detail"));
                }

                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "uc_t2_time = " + t2Time);

                App app = null;
                Page page = this.mPageWeakReference.get();
                if (page != null) {
                    app = page.getApp();
                }

                if (app != null) {

                    // For apps that are not shops, uc_t2_time is stored only the first time, so
                    // later paint events do not overwrite the first paint.
                    if (app != null && app.getData(LaunchMonitorData.class) != null && !TRiverUrlUtils.isShop(app)) {
                        LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                        if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                            launchMonitorData.addPoint("uc_t2_time", Long.parseLong(t2Time));
                        }

                        // Converts the wall-clock timestamp to the elapsedRealtime scale the
                        // tracker uses: with elapsed 50,000, now 1,000,000 and ts 999,700, the
                        // tracked time is 50,000 − 300 = 49,700.
                        long time = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - Long.parseLong(t2Time));
                        RVProxy.get(RVPerformanceTracker.class).track(app, app.getStartUrl(), "uc_t2_time", time);
                    }

                    // real_uc_t2_time is added on every handled event, shops included, with no
                    // first-time check.
                    LaunchMonitorData launchMonitorData = app.getData(LaunchMonitorData.class);
                    if (launchMonitorData != null) {
                        launchMonitorData.addPoint("real_uc_t2_time", Long.parseLong(t2Time));
                    }

                    // The page's own monitor data also gets a first-only uc_t2_time for non-shop
                    // apps, alongside the app-level point.
                    if (page != null && !TRiverUrlUtils.isShop(app)) {
                        launchMonitorData = LaunchMonitorUtils.getPageMonitorData(page);
                        if (launchMonitorData != null && !launchMonitorData.containsKey("uc_t2_time")) {
                            launchMonitorData.addPoint("uc_t2_time", Long.parseLong(t2Time));
                        }
                    }
                }
            } catch (Throwable throwable) {
                RVLogger.w(TAG, throwable.getMessage());
            }
        }
    }

    /**
     * The extras are parsed as an integer; a parse failure is logged and leaves state 0, so only a
     * parsed value of 6 is passed to the wallet white-page monitor, with the page possibly null.
     */
    private void recordWhiteScreen(WebView webView, int i, Object o) {
        int state = 0;
        try {
            state = Integer.parseInt(String.valueOf(o));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        if (state == 6) {
            MonitorUtils4Wallet.addWhitePageState(webView, (Page) this.mPageWeakReference.get());
        }
    }

    /**
     * Resolves the embedded view by the "id" entry of the config's parameters through the page's
     * embed view manager. A missing id, a collected page or a missing context or manager gives
     * null, so callers must null-check.
     */
    private IEmbedView getEmbedViewImpl(EmbedViewConfig embedViewConfig) {
        if (null != embedViewConfig && null != embedViewConfig.mObjectParam) {
            String embedViewId = (String) embedViewConfig.mObjectParam.get("id");
            if (TextUtils.isEmpty(embedViewId)) {
                return null;
            }

            if (mPageWeakReference != null
                && mPageWeakReference.get() != null
                && mPageWeakReference.get().getPageContext() != null
                && mPageWeakReference.get().getPageContext().getEmbedViewManager() != null) {
                return mPageWeakReference.get().getPageContext().getEmbedViewManager().findViewById(embedViewId);
            }

        }

        return null;
    }

    @Override
    public com.uc.webview.export.extension.IEmbedView getEmbedView(EmbedViewConfig embedViewConfig, IEmbedViewContainer embedViewContainer) {
        try {
            RVLogger.e(TAG, "getEmbedView in");
            // The listeners are registered before the page check below, so they stay set even when
            // this method then returns null; each one does nothing while the view cannot be
            // resolved.
            embedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {
                @Override
                public void onAttachedToWebView() {
                    final IEmbedView iEmbedView = getEmbedViewImpl(embedViewConfig);
                    if (null != iEmbedView) {
                        iEmbedView.onAttachedToWebView();
                    }
                }

                @Override
                public void onDetachedFromWebView() {
                    final IEmbedView iEmbedView = getEmbedViewImpl(embedViewConfig);
                    if (null != iEmbedView) {
                        iEmbedView.onDetachedToWebView();
                    }
                }

                @Override
                public void onDestroy() {
                    final IEmbedView iEmbedView = getEmbedViewImpl(embedViewConfig);
                    if (null != iEmbedView) {
                        iEmbedView.onDestroy();
                    }
                }
            });

            embedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                @Override
                public void onParamChanged(String[] names, String[] values) {
                    final IEmbedView iEmbedView = getEmbedViewImpl(embedViewConfig);
                    if (null != iEmbedView) {
                        iEmbedView.onParamChanged(names, values);
                    }
                }
            });

            embedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(int visibility) {
                    final IEmbedView iEmbedView = getEmbedViewImpl(embedViewConfig);
                    if (null != iEmbedView) {
                        iEmbedView.onEmbedViewVisibilityChanged(visibility);
                    }
                }
            });

            // Without a live page there is no embed view manager to create the view, so the
            // webview gets no embedded view.
            if (mPageWeakReference.get() == null) {
                return null;
            }

            String viewId = (String) embedViewConfig.mObjectParam.get("id");
            String type = (String) embedViewConfig.mObjectParam.get("type");
            // Missing id or type is only logged; creation is still attempted with those values.
            if (TextUtils.isEmpty(viewId) || TextUtils.isEmpty(type)) {
                RVLogger.w(TAG, "getEmbedView error params");
            }

            IEmbedView iEmbedView = mPageWeakReference.get().getPageContext().getEmbedViewManager().createView(viewId, type);

            if (iEmbedView == null) {
                RVLogger.e(TAG, "Create iEmbedView fail");
                return null;
            }

            // The id of the most recently created embedded view is stored in the page's scene
            // parameters under "embedViewId".
            mPageWeakReference.get().getSceneParams().putString("embedViewId", viewId);
            View tmpView = iEmbedView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight
                , String.valueOf(embedViewConfig.mEmbedViewID)
                , embedViewConfig.mType
                , embedViewConfig.mObjectParam);
        
            // The native view is wrapped together with its IEmbedView so the webview core receives
            // its own IEmbedView type. Any exception on this path, including a null config or
            // parameter map, is logged and yields null.
            return new UCEmbedViewWrapper(tmpView, iEmbedView);
        } catch (Exception ex) {
            RVLogger.e(TAG, "getEmbedView exception:", ex);
        }

        return null;
    }
}
