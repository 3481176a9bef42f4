/*
 * Reports mini app page launch data to the monitor proxy at most once per page bundle, and detects
 * white pages by running a bundled script in the web view. addWhitePageState reads the detection
 * script on the IO executor and evaluates it on the UI executor. When the script's JSON result has
 * isDSLError true, recordWhitePge sets the white page flag in the app's scene params, but only for
 * the app's first page. commitPageMonitor builds a JSON record from the app and its scene params,
 * sends it with the white page flag read from the page's scene params, and then marks that page's
 * bundle as reported so later calls return early.
 */
package com.alibaba.triver.kit.api.appmonitor.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;

public class MonitorUtils4Wallet {
    private static transient IpChange $ipChange;
    private static final String TAG = "LaunchMonitor";
    /**
     * Bundle key that marks a page's launch data as already committed.
     */
    public static final String KEY_APP_MONITOR_DATA_REPORT_FINISH = "monitorDataReportFinish4W";
    /**
     * Bundle key for the flag that a white page was detected.
     */
    public static final String KEY_APP_UC_6S_WHITEPAGE = "uc_6s_white_page";

    public static void commitPageMonitor(Page page) {
        IpChange ipChange = $ipChange;
        boolean grey = false;
        // When a replacement handler is registered for this method id, the call is forwarded to it
        // and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "173981")) {
            ipChange.ipc$dispatch("173981", new Object[]{page});
        } else if (page == null) {
        } else {
            App app = page.getApp();
            if (app == null) {
                return;
            }
            Bundle sceneParams = page.getSceneParams();
            // A missing bundle aborts without marking anything, and a bundle already flagged by an
            // earlier call ends here, so each page is committed at most once.
            if (sceneParams == null || sceneParams.getBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, false)) {
                return;
            }
            String appId = app.getAppId();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("miniAppId", (Object) appId);
                Page activePage = app.getActivePage();
                if (activePage != null && !TextUtils.isEmpty(activePage.getPageURI())) {
                    jsonObject.put("pagePath", (Object) UrlUtils.getHash(activePage.getPageURI()));
                }
                if (app != null && app.getSceneParams() != null) {
                    // The app model is read from the app's scene params under appInfo; a value of
                    // another type throws a ClassCastException, which the catch below logs.
                    AppModel appModel = (AppModel) app.getSceneParams().get("appInfo");
                    if (appModel != null && appModel.getExtendInfos() != null) {
                        // isGrey is 1 only when the extend info string is exactly "true"; any
                        // other value, including null, gives 0, and the key is left out when there
                        // is no extend info.
                        if ("true".equals(appModel.getExtendInfos().getString("grey"))) {
                            grey = true;
                        }
                        jsonObject.put("isGrey", (Object) Integer.valueOf(grey ? 1 : 0));
                    }
                    if (appModel != null) {
                        jsonObject.put("deployVersion", (Object) appModel.getAppVersion());
                    }
                    if (appModel != null && appModel.getAppInfoModel() != null) {
                        jsonObject.put("developVersion", (Object) appModel.getAppInfoModel().getDeveloperVersion());
                    }
                    jsonObject.put("jSEngine", (Object) app.getSceneParams().getString("jSEngine"));
                }
                // With no monitor proxy registered nothing is sent, yet the page is still marked
                // as reported afterwards.
                if (RVProxy.get(ITriverAppMonitorProxy.class) != null) {
                    // The white page flag comes from the page's scene params and defaults to false
                    // when absent.
                    RVProxy.get(ITriverAppMonitorProxy.class).commitPageLaunch(jsonObject.toString(), sceneParams.getBoolean(KEY_APP_UC_6S_WHITEPAGE, false));
                }
            } catch (Exception e) {
                RVLogger.e("LaunchMonitor", "commitMonitor error", e);
            }
            // This runs after the try block, so a failed or skipped commit still counts as done
            // and the next call for this page returns at the early check.
            sceneParams.putBoolean(KEY_APP_MONITOR_DATA_REPORT_FINISH, true);
        }
    }

    public static void addWhitePageState(WebView webView, final Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173977")) {
            ipChange.ipc$dispatch("173977", new Object[]{webView, page});
            return;
        }
        // Only a weak reference is captured, so the queued tasks do not keep the web view alive
        // while the asset is read.
        final WeakReference weakReference = new WeakReference(webView);
        ((RVExecutorService) RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.IO).execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "173890")) {
                    ipChange2.ipc$dispatch("173890", new Object[]{this});
                    return;
                }
                // The asset is read on the IO executor; an empty or missing script ends the check
                // with nothing recorded.
                final String readAsset = IOUtils.readAsset(((RVEnvironmentService) RVProxy.get(RVEnvironmentService.class)).getResources(null), "render_whitepage_detect.js");
                if (TextUtils.isEmpty(readAsset)) {
                    return;
                }
                ((RVExecutorService) RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange3 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange3, "173928")) {
                            ipChange3.ipc$dispatch("173928", new Object[]{this});
                            return;
                        }
                        WebView webView2 = (WebView) weakReference.get();
                        // The web view may have been collected or destroyed while the script was
                        // loading, in which case the check is dropped.
                        if (webView2 == null || webView2.isDestroied()) {
                            return;
                        }
                        webView2.evaluateJavascript(readAsset, new ValueCallback<String>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void onReceiveValue(String str) {
                                IpChange ipChange4 = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange4, "174035")) {
                                    ipChange4.ipc$dispatch("174035", new Object[]{this, str});
                                    return;
                                }
                                RVLogger.d("LaunchMonitor", "check dsl result : " + str);
                                try {
                                    // A null or non-JSON result, or one without isDSLError, throws
                                    // here and is only logged; for example {"isDSLError":true}
                                    // records a white page, while {"isDSLError":false} does
                                    // nothing.
                                    if (JSONObject.parseObject(str).getBoolean("isDSLError").booleanValue()) {
                                        MonitorUtils4Wallet.recordWhitePge(page);
                                    }
                                } catch (Throwable th) {
                                    RVLogger.e("LaunchMonitor", th);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private static void recordWhitePge(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173992")) {
            ipChange.ipc$dispatch("173992", new Object[]{page});
            return;
        }
        App app = null;
        if (page != null) {
            app = page.getApp();
        }
        // A null page, or a page without an app, returns silently.
        if (app == null) {
            return;
        }
        // Only a white page on the app's first page is recorded.
        if (!TRiverUtils.isFirstPage(page)) {
            return;
        }
        Bundle sceneParams = app.getSceneParams();
        if (sceneParams == null) {
            return;
        }
        // The flag is stored in the app-level scene params bundle.
        sceneParams.putBoolean(KEY_APP_UC_6S_WHITEPAGE, true);
    }
}
