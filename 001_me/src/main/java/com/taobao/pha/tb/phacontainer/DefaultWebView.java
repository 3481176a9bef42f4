/*
 * Wraps a WindVane UC web view (PHAWVUCWebView) behind the PHA IWebView interface for one page of
 * a tab container. instanceWebView either adopts a pre-rendered view from PreRenderManager or
 * builds a new one. It then sets the user agent, injects the page environment script, schedules a
 * delayed white-screen probe and installs the inner WebChromeClient and WebViewClient. The
 * WebViewClient answers subresource requests from built-in scripts, package resources or the
 * offline cache, using regex rules compiled from the page model into patterns, and swaps in the
 * page's downgradeUrl when the main document fails. Callbacks write shared timing fields on the
 * uptime clock, which onPageFinished turns into performance and first-URL load reports. The
 * listener reaches the view itself only at creation, so setWebViewListener must run before
 * instanceWebView for the view to see it.
 */
package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCClient;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.IAppMonitor;
import anet.channel.statist.AlarmObject;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.comm.JsBridge;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.taobao.android.tschedule.TScheduleInitialize;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IBuiltInLibraryInterceptor;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAAPIManager;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.tabcontainer.ILoadCallbackHandler;
import com.taobao.pha.core.tabcontainer.IPackageResourceHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.DataSourceProviderFactory;
import com.taobao.pha.core.utils.IDataSourceProvider;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;
import com.taobao.pha.tb.PreRenderManager;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.extension.UCSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import me.ele.base.AppEnv;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DeviceUtil;
import me.ele.base.web.UserAgentHelper;
import me.ele.component.webcontainer.WebErrorCollector;
import me.ele.component.webcontainer.track.JstScripts;
import me.ele.component.webcontainer.track.WebErrorTracker;
import me.ele.component.webcontainer.util.FormatUtils;
import me.ele.log.AppLogger;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONException;

/**
 * A page that is pre-rendered reuses the view PreRenderManager already loaded, which is why the
 * two OrPreRender load methods do nothing when mPreRender is set. After onDestroy clears mWebView,
 * every method that needs the view returns without acting, and instanceWebView would build a fresh
 * one.
 */
public class DefaultWebView implements IWebView {
    /**
     * Each method here except the constructors first checks $ipChange; when
     * AndroidInstantRuntime.support accepts the method's key, the call and its arguments go to
     * ipc$dispatch and the rest of the body is skipped, with any result unboxed from what dispatch
     * returns.
     */
    private static transient IpChange $ipChange;

    public static final String MODULE_WINDVANE = "PHAWebView";

    /**
     * Chrome client that forwards progress and title changes to the outer mListener, reports
     * JavaScript console errors and runs the JST end script once a title arrives. Its constructor
     * is private, so only DefaultWebView creates it, in instanceWebView.
     */
    public class WebChromeClient extends WVUCWebChromeClient {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-852173636);
        }

        private WebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "108462")) {
                ipChange.ipc$dispatch("108462", new Object[]{this, view, new Integer(progress)});
                return;
            }
            super.onProgressChanged(view, progress);
            if (DefaultWebView.this.mListener != null) {
                DefaultWebView.this.mListener.onProgressChanged(view, progress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "108458")) {
                return ((Boolean) ipChange.ipc$dispatch("108458", new Object[]{this, cm})).booleanValue();
            }
            // Only ERROR-level messages are logged and reported, and only while a view is present.
            // Every path still returns super's result, so the reporting never changes whether the
            // message counts as handled. The unqualified mWebView here resolves to the field
            // inherited from WVUCWebChromeClient, the same one used as this.mWebView below, not
            // the outer DefaultWebView field.
            if (cm.messageLevel() != ConsoleMessage.MessageLevel.ERROR || mWebView == null) {
                return super.onConsoleMessage(cm);
            }
            LogUtils.loge(cm.lineNumber() + cm.message() + " url " + mWebView.getUrl());
            // The tracker gets the outer DefaultWebView view, while the log line above reads the
            // URL from the inherited client field.
            WebErrorTracker.report(DefaultWebView.this.mWebView, "EWV_ERROR_consoleMessage", FormatUtils.format("pha onConsoleMessage: %s at %s: %s", cm.message(), cm.sourceId(), String.valueOf(cm.lineNumber())));
            return super.onConsoleMessage(cm);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "108466")) {
                ipChange.ipc$dispatch("108466", new Object[]{this, view, title});
                return;
            }
            super.onReceivedTitle(view, title);
            try {
                // The end script runs only for a view that is neither pre-hot nor pre-loaded, that
                // is, one loading its page directly. A pre-rendered view skips it here. The script
                // is looked up by mPageFirstUrl, the page model's pagePath.
                if ((this.mWebView instanceof PHAWVUCWebView)) {
                    PHAWVUCWebView phaWebView = (PHAWVUCWebView) this.mWebView;
                    if (!phaWebView.isPreHot() && !phaWebView.isPreLoad()) {
                        String code = JstScripts.getEndScript(DefaultWebView.this.mPageFirstUrl);
                        if (!TextUtils.isEmpty(code)) {
                            LogUtils.logi(TAG, "jst2 onReceivedTitle evaluate JST2EndScript");
                            ((PHAWVUCWebView) this.mWebView).evaluateJavascript(code);
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any failure while building or running the script is swallowed, so the listener
                // below is still told about the title.
                throwable.printStackTrace();
            }
            if (DefaultWebView.this.mListener != null) {
                DefaultWebView.this.mListener.onReceivedTitle(title);
            }
        }
    }

    /**
     * Client that intercepts resource loads and navigation, tracks page start and finish timing,
     * and handles load errors by downgrading or reporting. The static header and tag strings name
     * what the responses it builds carry.
     */
    public class WebViewClient extends WVUCWebViewClient {
        private static transient IpChange $ipChange;
        static final String HEADER_ACAO = "Access-Control-Allow-Origin";
        static final String RESPONSE_HEADER_PHA_OFFLINE = "x-offline-resource";
        static final String RESPONSE_HEADER_PHA_PACKAGE_RESOURCE = "x-package-resource";
        static final String TAG = "PHAWebViewClient";
        /**
         * Captured once in the constructor from the outer view's tab container. A containerType of
         * "miniapp" sends every GET request to the package-resource path in
         * shouldInterceptRequest.
         */
        private final PHAManifest mPHAManifest;
        private IPackageResourceHandler mPackageResourceHandler = null;
        private String containerType;
        private boolean enableBuiltInUrl = true;
        /**
         * Set at most once, under this client's lock in tryToDowngrade; after it is set, this
         * client never downgrades again, even if the downgrade page also fails.
         */
        private boolean mHasDowngraded = false;
        private IBuiltInLibraryInterceptor mBuiltInScriptInterceptor = null;
        /**
         * Shared singleton cache. It is checked for null before each use because the request paths
         * depend on it.
         */
        private OfflineResourceManager mOfflineResourceManager = OfflineResourceManager.getInstance();
        private Network mNetwork = null;

        static {
            ReportUtil.addClassCallTime(-1238711705);
        }

        /**
         * The network is a DegradableNetwork built from the context. Interceptors come from the
         * global PHA adapter and stay null when there is no adapter, which turns off built-in
         * scripts and package resources.
         */
        public WebViewClient(Context context) {
            super(context);
            this.mNetwork = new DegradableNetwork(context);
            PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
            if (phaAdapter != null) {
                this.mBuiltInScriptInterceptor = phaAdapter.getBuiltInScriptInterceptor();
                this.mPackageResourceHandler = phaAdapter.getPackageResourceHandler();
            }
            // getPHAManifest reads DefaultWebView.this.mWebView, so this client must be built
            // after instanceWebView has assigned the view. Otherwise the manifest and
            // containerType stay null and the miniapp path is never taken.
            this.mPHAManifest = DefaultWebView.this.getPHAManifest();
            if (this.mPHAManifest != null) {
                this.containerType = this.mPHAManifest.getContainerType();
            }
        }

        /**
         * Performs a blocking GET for requestUrl with the given headers and returns the body
         * decoded as UTF-8. It returns null on an empty URL, a missing network, a non-200 status
         * or any exception. Each failure is reported to the offline manager with the time elapsed
         * since the caller's startTime. The exception codes are "102" for remote failures, "103"
         * for decoding and "104" for anything else.
         */
        String requestRemoteResource(String requestUrl, Map<String, String> headers, long startTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107724")) {
                return (String) ipChange.ipc$dispatch("107724", new Object[]{this, requestUrl, headers, new Long(startTime)});
            } else if (TextUtils.isEmpty(requestUrl)) {
                return null;
            } else {
                if (this.mNetwork == null) {
                    LogUtils.loge(TAG, "mNetwork not inited.");
                    return null;
                }
                // Every caller header is copied onto the request. An empty or null map sends the
                // request with none of them.
                Request request = new RequestImpl(requestUrl);
                if (headers != null && headers.size() > 0) {
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        request.setHeader(new BasicHeader(key, value));
                    }
                }
                request.setMethod("GET");
                Connection connection = this.mNetwork.getConnection(request, null);
                String url = null;
                try {
                    // Only exactly 200 counts as success, so a 304 or 206 also returns null. The
                    // status itself becomes the alarm code: a 404 is reported with the code "404"
                    // and the connection's description.
                    if (connection.getStatusCode() != 200) {
                        LogUtils.logw(TAG, "Request " + requestUrl + " not successfully loaded");
                        if (this.mOfflineResourceManager != null) {
                            this.mOfflineResourceManager.reportAlarmFail(requestUrl, System.currentTimeMillis() - startTime, String.valueOf(connection.getStatusCode()), connection.getDesc());
                        }
                        return null;
                    }
                    // The body is copied 2048 bytes at a time into a buffer presized to the
                    // stream's reported length. A null stream leaves the result null even after a
                    // 200.
                    ParcelableInputStream is = connection.getInputStream();
                    byte[] buffer = new byte[2048];
                    if (is != null) {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(is.length());
                        while (true) {
                            int count = is.read(buffer);
                            if (count == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, count);
                        }
                        // Despite its name, url holds the decoded response body.
                        url = outputStream.toString("UTF-8");
                    }
                    return url;
                } catch (RemoteException e) {
                    LogUtils.loge(TAG, "Fail with RemoteException " + e);
                    if (this.mOfflineResourceManager != null) {
                        this.mOfflineResourceManager.reportAlarmFail(requestUrl, System.currentTimeMillis() - startTime, "102", "Fail with RemoteException! " + e.getMessage());
                    }
                    return null;
                } catch (UnsupportedEncodingException e2) {
                    LogUtils.loge(TAG, "Fail with decoding URL " + requestUrl);
                    if (this.mOfflineResourceManager != null) {
                        this.mOfflineResourceManager.reportAlarmFail(requestUrl, System.currentTimeMillis() - startTime, "103", "Fail with decoding URL! " + e2.getMessage());
                    }
                    return null;
                } catch (Throwable e3) {
                    LogUtils.loge(TAG, "Fail unknown error:  " + e3);
                    if (this.mOfflineResourceManager != null) {
                        this.mOfflineResourceManager.reportAlarmFail(requestUrl, System.currentTimeMillis() - startTime, "104", "Fail unknown error: " + e3.getMessage());
                    }
                    return null;
                }
            }
        }

        /**
         * Legacy URL-only hook. When enableBuiltInUrl is set, built-in scripts are served first.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107732")) {
                return (WebResourceResponse) ipChange.ipc$dispatch("107732", new Object[]{this, view, url});
            }
            if (this.enableBuiltInUrl) {
                WebResourceResponse response = getBuiltInScriptResponse(url);
                if (response != null) {
                    return response;
                }
            }
            // On API 21 and above this returns super's result directly. Below 21, the
            // request-based overload is also run with a synthetic GET and an empty header map, so
            // its cache fetches and saves happen, but its response is discarded and super's URL
            // variant is returned either way.
            if (Build.VERSION.SDK_INT >= 21 || shouldInterceptRequest(view, new WebResourceRequest("GET", url, new TreeMap())) != null) {
                return super.shouldInterceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Checks run in this order: a built-in script match; a pass-through for non-GET or null
         * requests; the miniapp package-resource path; the offline path when the URL matches a
         * pattern; and finally super. Any Throwable thrown along the way is logged and also ends
         * in super, so interception failures fall back to a normal load.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107976")) {
                return (WebResourceResponse) ipChange.ipc$dispatch("107976", new Object[]{this, view, request});
            } else if (this.enableBuiltInUrl && request != null) {
                Uri uri = request.getUrl();
                if (uri != null) {
                    WebResourceResponse builtInResponse = getBuiltInScriptResponse(uri.toString());
                    if (builtInResponse != null) {
                        return builtInResponse;
                    }
                }
            }
            // Only GET requests are served from package or offline content. POST and others always
            // go to the WebView's own loader.
            if (request == null || !"GET".equals(request.getMethod())) {
                return super.shouldInterceptRequest(view, request);
            }
            try {
                if (this.mOfflineResourceManager != null) {
                    // All cost figures below, and every requestRemoteResource call made through
                    // the fetchers, measure from this one wall-clock start.
                    long requestStart = System.currentTimeMillis();
                    Uri url = request.getUrl();
                    // Decided from the original URL before any rewrite. It is used only on the
                    // full-miss path, where the URL gets a combo separator inserted before
                    // fetching.
                    final boolean isComboUrl = OfflineResourceManager.isComboURL(url);
                    // Miniapp containers with a manifest try package resources for every GET,
                    // whatever the offline patterns say.
                    if ("miniapp".equals(this.containerType) && this.mPHAManifest != null) {
                        final Map<String, String> reqMap = request.getRequestHeaders();
                        // Counters are kept in arrays because the anonymous fetcher can only
                        // change effectively final locals. Slot 0 counts resources served from the
                        // package and slot 1 counts network fetches; only slot 1 decides the hit
                        // type.
                        final int[] processCounter = {0, 0};
                        String content = this.mOfflineResourceManager.getResource(url, reqMap, new OfflineResourceManager.IResourceFetcher() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-696006348);
                                ReportUtil.addClassCallTime(38551331);
                            }

                            @Override
                            public String fetch(String url, Map<String, String> requestHeaders) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "108885")) {
                                    return (String) ipChange.ipc$dispatch("108885", new Object[]{this, url, requestHeaders});
                                }
                                // Each network fetch the manager requests is counted before the
                                // call, so even a failed fetch marks the result as partial-hit.
                                processCounter[1] = processCounter[1] + 1;
                                return WebViewClient.this.requestRemoteResource(url, requestHeaders, requestStart);
                            }

                            @Override
                            public String getResourceFromThirdParty(String url) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "108895")) {
                                    return (String) ipChange.ipc$dispatch("108895", new Object[]{this, url});
                                }
                                // The manifest maps the URL to a package resource key. Empty keys
                                // and empty package content both give null, leaving the manager to
                                // use other sources.
                                String packageResourceValue = WebViewClient.this.mPHAManifest.getMatchedPackageResourceValue(url);
                                if (!TextUtils.isEmpty(packageResourceValue)) {
                                    String packageResouce = WebViewClient.this.getPackageResource(packageResourceValue);
                                    if (!TextUtils.isEmpty(packageResouce)) {
                                        processCounter[0] = processCounter[0] + 1;
                                        return packageResouce;
                                    }
                                }
                                return null;
                            }
                        });
                        // No content means the package could not supply the resource, so the
                        // WebView loads it normally.
                        if (TextUtils.isEmpty(content)) {
                            return super.shouldInterceptRequest(view, request);
                        }
                        // The MIME type comes only from the URL suffix, and the encoding is left
                        // null. The body is the string's bytes wrapped in an in-memory stream.
                        WebResourceResponse response = new WebResourceResponse(getContentTypeFromUrl(url), null, new ByteArrayInputStream(content.getBytes()));
                        Map<String, String> headers = new HashMap<>(2);
                        headers.put("Access-Control-Allow-Origin", "*");
                        String hitType = "hit";
                        // For example, counters {2, 0} give "hit", while {1, 1} or {0, 3} give
                        // "partial-hit". The same value goes to the report and to the
                        // x-package-resource header.
                        if (processCounter[1] != 0) {
                            hitType = "partial-hit";
                        }
                        DefaultWebView.reportPackageResource(url.toString(), System.currentTimeMillis() - requestStart, hitType);
                        headers.put("x-package-resource", hitType);
                        response.setResponseHeaders(headers);
                        return response;
                    } else if (this.mOfflineResourceManager.hitTest(url, DefaultWebView.this.patterns)) {
                        // Set when the manager had to fetch anything over the network, which marks
                        // the cached answer as partial.
                        final boolean[] isPart = {false};
                        String content2 = this.mOfflineResourceManager.getResource(url, request.getRequestHeaders(), new OfflineResourceManager.IResourceFetcher() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-696006347);
                                ReportUtil.addClassCallTime(38551331);
                            }

                            @Override
                            public String fetch(String fetchUrl, Map<String, String> requestHeaders) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "107612")) {
                                    return (String) ipChange.ipc$dispatch("107612", new Object[]{this, fetchUrl, requestHeaders});
                                }
                                // The flag is raised before the network check, so a fetch attempt
                                // with no network still counts as partial. The caller then falls
                                // back to super instead of fetching again.
                                isPart[0] = true;
                                if (WebViewClient.this.mNetwork != null) {
                                    return WebViewClient.this.requestRemoteResource(fetchUrl, requestHeaders, requestStart);
                                }
                                return null;
                            }

                            @Override
                            public String getResourceFromThirdParty(String fetchUrl) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "107616")) {
                                    return (String) ipChange.ipc$dispatch("107616", new Object[]{this, fetchUrl});
                                }
                                return null;
                            }
                        });
                        long costTime = System.currentTimeMillis() - requestStart;
                        LogUtils.logd(TAG, "Resource cost: " + costTime + "ms " + url);
                        Map<String, String> headers2 = new HashMap<>(2);
                        // A cache answer is reported as a success with 2 when partial and 3 when
                        // fully cached, and the matching x-offline-resource header is set to
                        // "partial-hit" or "hit".
                        if (content2 != null) {
                            if (url != null) {
                                this.mOfflineResourceManager.reportAlarmSuccess(url.toString(), costTime, isPart[0] ? 2 : 3);
                            }
                            WebResourceResponse response2 = new WebResourceResponse(getContentTypeFromUrl(url), null, new ByteArrayInputStream(content2.getBytes()));
                            headers2.put("Access-Control-Allow-Origin", "*");
                            if (isPart[0]) {
                                headers2.put("x-offline-resource", "partial-hit");
                            } else {
                                headers2.put("x-offline-resource", "hit");
                            }
                            response2.setResponseHeaders(headers2);
                            return response2;
                        } else if (isPart[0]) {
                            return super.shouldInterceptRequest(view, request);
                        } else if (this.mNetwork != null) {
                            // Combo URLs are rewritten first, and the rewritten URL is used for
                            // the fetch, the content type and the save key.
                            if (isComboUrl) {
                                url = OfflineResourceManager.insertComboSeparator(url);
                            }
                            String content3 = requestRemoteResource(url.toString(), request.getRequestHeaders(), requestStart);
                            if (content3 == null) {
                                LogUtils.loge(TAG, "Remote resource request failed: " + url.toString());
                                return super.shouldInterceptRequest(view, request);
                            }
                            WebResourceResponse response3 = new WebResourceResponse(getContentTypeFromUrl(url), null, new ByteArrayInputStream(content3.getBytes()));
                            Map<String, String> headers3 = new HashMap<>(2);
                            headers3.put("Access-Control-Allow-Origin", "*");
                            if (this.mOfflineResourceManager != null && !this.mOfflineResourceManager.saveResource(url, content3)) {
                                LogUtils.loge(TAG, "Save source with error: " + url);
                                if (url != null) {
                                    this.mOfflineResourceManager.reportAlarmFail(url.toString(), System.currentTimeMillis() - requestStart, "101", "Save source with error!");
                                }
                                return super.shouldInterceptRequest(view, request);
                            }
                            headers3.put("x-offline-resource", "saved");
                            response3.setResponseHeaders(headers3);
                            return response3;
                        }
                    }
                }
            } catch (Throwable t) {
                // Exceptions from the cache, the network or response building end up here. The
                // request then proceeds through super.
                LogUtils.loge(TAG, "Error in module cache: " + t.toString());
            }
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Returns the interceptor's stream as JavaScript with a wildcard CORS header, or null when
         * there is no interceptor or it has no script for the URI.
         */
        private WebResourceResponse getBuiltInScriptResponse(String uri) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107698")) {
                return (WebResourceResponse) ipChange.ipc$dispatch("107698", new Object[]{this, uri});
            }
            if (this.mBuiltInScriptInterceptor != null) {
                InputStream inputStream = this.mBuiltInScriptInterceptor.getBuiltInScript(uri);
                if (inputStream != null) {
                    WebResourceResponse response = new WebResourceResponse("application/javascript", null, inputStream);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Control-Allow-Origin", "*");
                    response.setResponseHeaders(headers);
                    return response;
                }
            }
            return null;
        }

        /**
         * URLs starting with "exapp" that the app router can open are routed natively, and
         * returning true stops the WebView from loading them. This needs a live context in the
         * superclass's mContext reference. Other URLs go to super, unless login checking is on and
         * checkLoginUrl matches, in which case false lets the WebView load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107988")) {
                return ((Boolean) ipChange.ipc$dispatch("107988", new Object[]{this, view, url})).booleanValue();
            } else if (!TextUtils.isEmpty(url) && url.startsWith("exapp") && this.mContext != null && this.mContext.get() != null && me.ele.router.Router.canOpen(this.mContext.get(), url)) {
                me.ele.router.Router.open(this.mContext.get(), url);
                return true;
            } else if (!enableCheckLogin() || !checkLoginUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                return false;
            }
        }

        /**
         * Reads the "__enable_check_login__" flag from the tab container config. Only the exact
         * string "true" enables it, and it is off when no config exists.
         */
        private boolean enableCheckLogin() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107696")) {
                return ((Boolean) ipChange.ipc$dispatch("107696", new Object[]{this})).booleanValue();
            }
            ITabContainerConfig containerConfig = PHAGlobal.instance().tabContainerConfig();
            if (containerConfig != null) {
                return "true".equals(containerConfig.getConfig("__enable_check_login__", "false"));
            }
            return false;
        }

        /**
         * Stamps mPageLoadRequestStart on the uptime clock for every navigation, then notifies the
         * listener. A pre-hot or pre-loaded view also fires the preload event to the page.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107702")) {
                ipChange.ipc$dispatch("107702", new Object[]{this, view, url, favicon});
                return;
            }
            super.onPageStarted(view, url, favicon);
            LogUtils.logi("H5Fragment loadUrl onPageStarted " + url);
            DefaultWebView.this.mPageLoadRequestStart = SystemClock.uptimeMillis();
            // mPageLoadUrlTime is set only by the load methods. When a load at uptime 1000 starts
            // at 1250, the log shows 250.
            if (DefaultWebView.this.mPageLoadUrlTime > 0) {
                LogUtils.logd("home_page_load_to_started:" + (DefaultWebView.this.mPageLoadRequestStart - DefaultWebView.this.mPageLoadUrlTime));
            }
            // The first-URL start is stamped on each start of that URL until it first finishes.
            // mPageFirstUrl is "" when the page model has no pagePath, so no real URL matches and
            // first-URL timing is never recorded.
            if (!DefaultWebView.this.isPageFirstUrLoadlFinished && DefaultWebView.this.mPageFirstUrl.equals(url)) {
                DefaultWebView.this.mPageFirstUrlStart = DefaultWebView.this.mPageLoadRequestStart;
            }
            if (DefaultWebView.this.mListener != null) {
                DefaultWebView.this.mListener.onPageStarted(view, url, favicon);
            }
            // The event detail is a JSON object with one boolean, for example {"attached":false}
            // while the pre-rendered view is not yet in a window.
            if (((view instanceof PHAWVUCWebView) && ((PHAWVUCWebView) view).isPreHot()) || ((PHAWVUCWebView) view).isPreLoad()) {
                org.json.JSONObject detail = new org.json.JSONObject();
                try {
                    detail.put("attached", ViewCompat.isAttachedToWindow(view));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ((WVUCWebView) view).fireEvent("WV.Event.Preload.OnLoad", detail.toString());
            }
        }

        /**
         * Stamps mPageRenderFinished, sends load callback code 1 with the wall-clock time when
         * reporting is on, pushes timing to the tab container, hides the splash view, and reports
         * the first-URL load once. The listener is called last.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107700")) {
                ipChange.ipc$dispatch("107700", new Object[]{this, view, url});
                return;
            }
            LogUtils.logi("H5Fragment loadUrl onPageFinished " + url);
            super.onPageFinished(view, url);
            DefaultWebView.this.mPageRenderFinished = SystemClock.uptimeMillis();
            if (DefaultWebView.this.mNeedReportPerformance) {
                PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
                if (phaAdapter != null) {
                    ILoadCallbackHandler loadCallbackHandler = phaAdapter.getLoadCallbackHandler();
                    if (loadCallbackHandler != null) {
                        loadCallbackHandler.onLoadCallback(1, System.currentTimeMillis());
                    }
                }
            }
            // Container work needs the outer view and its context. After onDestroy, only the
            // listener notification below can still run.
            if (!(DefaultWebView.this.mWebView == null || DefaultWebView.this.mWebView.getContext() == null)) {
                ITabContainer phaTabContainer = CommonUtils.getTabContainer(DefaultWebView.this.mWebView.getContext());
                if (phaTabContainer != null) {
                    if (DefaultWebView.this.mNeedReportPerformance) {
                        // The pre-load timestamps are read from the outer view, so they are those
                        // recorded by PreRenderManager when the view was pre-rendered.
                        phaTabContainer.setPagePerformanceData(DefaultWebView.this.mPageCreateStart, DefaultWebView.this.mPageLoadRequestStart, DefaultWebView.this.mPageRenderFinished, DefaultWebView.this.mUrl, DefaultWebView.this.mPreRender, DefaultWebView.this.mWebView.mPreloadStartLoad, DefaultWebView.this.mWebView.mPreloadPageStartLoad, DefaultWebView.this.mWebView.mPreloadPageFinishedLoad, DefaultWebView.this.mWebView.mPreloadUrl);
                    }
                    // Without a container model the splash view is always hidden. Otherwise the
                    // model's splashViewClose flag decides.
                    boolean hide = true;
                    if (phaTabContainer.getPHAContainerModel() != null) {
                        hide = phaTabContainer.getPHAContainerModel().splashViewClose;
                    }
                    if (hide) {
                        phaTabContainer.hideSplashView();
                    }
                    // isPageFirstUrLoadlFinished makes the first-URL measure fire at most once per
                    // DefaultWebView, on the first finish of exactly mPageFirstUrl.
                    if (!DefaultWebView.this.isPageFirstUrLoadlFinished && DefaultWebView.this.mPageFirstUrl.equals(url)) {
                        DefaultWebView.this.isPageFirstUrLoadlFinished = true;
                        DefaultWebView.this.mPageFirstUrlFinished = DefaultWebView.this.mPageRenderFinished;
                        IPHALoggerHandler phaLogger = PHAGlobal.instance().loggerHandler();
                        // Both stamps must be positive. A start at 5000 and a finish at 5800 give
                        // a phaWebviewLoadCost of 800.0 ms.
                        if (phaLogger != null && DefaultWebView.this.mPageFirstUrlFinished > 0 && DefaultWebView.this.mPageFirstUrlStart > 0) {
                            Map<String, String> extras = new HashMap<>();
                            Map<String, Double> values = new HashMap<>();
                            double costTime = (double) (DefaultWebView.this.mPageFirstUrlFinished - DefaultWebView.this.mPageFirstUrlStart);
                            values.put("phaWebviewLoadCost", Double.valueOf(costTime));
                            extras.put("isPrehotHit", DefaultWebView.this.mPreRender ? "1" : "0");
                            // Rebuilds the URL from scheme, host and path only, dropping the query
                            // and fragment. If parsing throws, the raw first URL is reported as
                            // is.
                            String urlNoParam = DefaultWebView.this.mPageFirstUrl;
                            try {
                                Uri rawUri = Uri.parse(DefaultWebView.this.mPageFirstUrl);
                                urlNoParam = rawUri.getScheme() + "://" + rawUri.getHost() + rawUri.getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            extras.put("currentPageUrl", urlNoParam);
                            if (DefaultWebView.this.mPreRender) {
                                extras.put("preloadUrl", urlNoParam);
                            }
                            phaLogger.reportMeasure(2, "single_webview_performance", extras, values);
                            LogUtils.logd("pha_webview_load_cost:" + costTime + ",urlNoParam=" + urlNoParam + ",isPrehot=0");
                        }
                    }
                }
            }
            if (DefaultWebView.this.mListener != null) {
                DefaultWebView.this.mListener.onPageFinished(view, url);
            }
        }

        /**
         * A failure of the document the view is currently showing (failingUrl equals
         * view.getUrl()) is first offered to tryToDowngrade. A successful downgrade silences all
         * further handling. Any other failure, including one with a null view or URL, goes to
         * super, then the listener, then the log and both error trackers.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107709")) {
                ipChange.ipc$dispatch("107709", new Object[]{this, view, new Integer(errorCode), description, failingUrl});
                return;
            }
            if (view == null || failingUrl == null || !TextUtils.equals(view.getUrl(), failingUrl) || !tryToDowngrade(view, failingUrl)) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (DefaultWebView.this.mListener != null) {
                    DefaultWebView.this.mListener.onReceivedError(view);
                }
                // With a null view, an empty string is logged as the page URL so the message still
                // builds.
                String checkNull = view == null ? "" : view.getUrl();
                String msgLog = " pha [onReceivedError] webUrl = " + checkNull + ", errorUrl = " + failingUrl + ", description = " + (errorCode + "_" + description);
                AppLogger.log("PHAWebView", TAG, 6, msgLog);
                WebErrorTracker.report(view, "EWV_ERROR_onReceived", msgLog);
                WebErrorCollector.getInstance().collectError("PhaWeb", checkNull, failingUrl, description);
            }
        }

        /**
         * Same downgrade rule as the legacy overload. When the view, the request or its URL is
         * null, no downgrade is tried and the error is reported directly.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107714")) {
                ipChange.ipc$dispatch("107714", new Object[]{this, view, request, error});
                return;
            }
            if (view != null && request != null && request.getUrl() != null) {
                String failingUrl = request.getUrl().toString();
                if (TextUtils.equals(failingUrl, view.getUrl()) && tryToDowngrade(view, failingUrl)) {
                    return;
                }
            }
            super.onReceivedError(view, request, error);
            if (DefaultWebView.this.mListener != null) {
                DefaultWebView.this.mListener.onReceivedError(view);
            }
            String checkNull = view == null ? "" : view.getUrl();
            // Each missing part becomes an empty string. The tracker gets the numeric error code
            // as text, or null when there is no error object.
            String errorUrl = (request == null || request.getUrl() == null) ? "" : request.getUrl().toString();
            String errorMsg = error == null ? "" : error.getErrorCode() + "_" + error.getDescription();
            String msgLog = "PHAWebViewClientpha [onReceivedError_2] webUrl = " + checkNull + ", errorUrl = " + errorUrl + ", description = " + errorMsg;
            AppLogger.log("PHAWebView", TAG, 6, msgLog);
            WebErrorTracker.reportWithCode(view, "EWV_ERROR_onReceived_2", msgLog, error != null ? "" + error.getErrorCode() : null);
            WebErrorCollector.getInstance().collectResourceError("PhaWeb", checkNull, errorUrl, errorMsg);
        }

        /**
         * No downgrade is tried for certificate errors. Super gets the handler first, and the
         * error is then reported to the listener, the log and the tracker.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107721")) {
                ipChange.ipc$dispatch("107721", new Object[]{this, view, handler, error});
                return;
            }
            super.onReceivedSslError(view, handler, error);
            if (DefaultWebView.this.mListener != null) {
                DefaultWebView.this.mListener.onReceivedError(view);
            }
            String checkNull = view == null ? "" : view.getUrl();
            String errorUrl = error == null ? "" : error.getUrl();
            String errorMsg = error == null ? "" : error.toString();
            String msgLog = "pha [onReceivedSslError] webUrl = " + checkNull + ", errorUrl = " + errorUrl + ", description = " + errorMsg;
            AppLogger.log("PHAWebView", TAG, 6, msgLog);
            WebErrorTracker.report(view, "EWV_ERROR_onReceived_SSL", msgLog);
        }

        /**
         * An HTTP error status on the current document can trigger a downgrade. Other HTTP errors
         * only reach super, with no listener call and no report, unlike the onReceivedError
         * overloads.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107718")) {
                ipChange.ipc$dispatch("107718", new Object[]{this, view, request, errorResponse});
                return;
            }
            if (view != null && request != null && request.getUrl() != null) {
                String failedUrl = request.getUrl().toString();
                if (TextUtils.equals(failedUrl, view.getUrl()) && tryToDowngrade(view, failedUrl)) {
                    return;
                }
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        /**
         * Succeeds only when the failed URL is the current one, the page model has a downgradeUrl
         * and this client has not downgraded before. The view is then cleared with about:blank and
         * the downgrade URL is loaded with the page's request headers. It returns true once it has
         * claimed the downgrade, even when no tab container exists and the raw downgradeUrl is
         * loaded.
         */
        private boolean tryToDowngrade(@NonNull WebView view, @NonNull String failedUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107991")) {
                return ((Boolean) ipChange.ipc$dispatch("107991", new Object[]{this, view, failedUrl})).booleanValue();
            }
            String currentUrl = view.getUrl();
            if (currentUrl != null && currentUrl.equals(failedUrl) && DefaultWebView.this.mPHAPageModel != null && DefaultWebView.this.mPHAPageModel.downgradeUrl != null && !this.mHasDowngraded) {
                // The flag is checked again under the lock, so when two error callbacks race, only
                // the first one downgrades and the other gets false and reports normally.
                synchronized (this) {
                    if (this.mHasDowngraded) {
                        return false;
                    }
                    this.mHasDowngraded = true;
                }
                view.loadUrl("about:blank");
                String downgradeUrl = DefaultWebView.this.mPHAPageModel.downgradeUrl;
                if (downgradeUrl != null) {
                    ITabContainer phaTabContainer = CommonUtils.getTabContainer(view.getContext());
                    if (phaTabContainer != null) {
                        Uri pageUri = phaTabContainer.getPageUri();
                        PHAContainerModel containerModel = phaTabContainer.getPHAContainerModel();
                        ArrayList<String> containerQueryPass = null;
                        ArrayList<String> containerQueryPassIgnore = null;
                        if (containerModel != null) {
                            containerQueryPass = containerModel.queryPass;
                            containerQueryPassIgnore = containerModel.queryPassIgnore;
                        }
                        // Page-level query rules take precedence over the container's
                        ArrayList<String> queryPass = DefaultWebView.this.mPHAPageModel.queryPass != null ? DefaultWebView.this.mPHAPageModel.queryPass : containerQueryPass;
                        ArrayList<String> queryPassIgnore = DefaultWebView.this.mPHAPageModel.queryPassIgnore != null ? DefaultWebView.this.mPHAPageModel.queryPassIgnore : containerQueryPassIgnore;
                        // mergeQuery merges the container page URI and the downgrade URL using the
                        // chosen pass and ignore lists. A null result leaves the plain
                        // downgradeUrl in use.
                        Uri mergedUri = CommonUtils.mergeQuery(pageUri, Uri.parse(downgradeUrl), queryPass, queryPassIgnore);
                        if (mergedUri != null) {
                            downgradeUrl = mergedUri.toString();
                        }
                    }
                    DefaultWebView.this.loadUrlWithRequestHeaders(view, downgradeUrl);
                }
                return true;
            }
            return false;
        }

        /**
         * Returns the handler's content for a package key. A missing handler, an empty key or
         * empty content all give null, so callers only test for emptiness.
         */
        private String getPackageResource(String urlPrefix) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107699")) {
                return (String) ipChange.ipc$dispatch("107699", new Object[]{this, urlPrefix});
            } else if (this.mPackageResourceHandler == null || TextUtils.isEmpty(urlPrefix)) {
                return null;
            } else {
                String packageResouce = this.mPackageResourceHandler.getPackageResource(urlPrefix);
                if (!TextUtils.isEmpty(packageResouce)) {
                    return packageResouce;
                }
                return null;
            }
        }

        private boolean checkLoginUrl(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107692")) {
                return ((Boolean) ipChange.ipc$dispatch("107692", new Object[]{this, url})).booleanValue();
            }
            return false;
        }
    }

    static final int WHITE_SCREEN_CHECK_DELAY = 2000;
    static final String TAG = "DefaultWebView";
    public int errorCode;
    public String errorMsg;
    private IWebView.IWebViewListener mListener = null;
    /**
     * These timestamps come from SystemClock.uptimeMillis, so only their differences mean
     * anything. The load callbacks use System.currentTimeMillis instead.
     */
    private long mPageCreateStart;
    private long mPageFirstUrlFinished;
    private long mPageFirstUrlStart;
    private long mPageLoadRequestStart;
    private long mPageLoadUrlTime;
    private PHAContainerModel.Page mPHAPageModel = null;
    private long mPageRenderFinished;
    private boolean mPreRender = false;
    private String mUrl;
    /**
     * Boxed so null means no UC T2 event has been parsed yet. Both are reported as they are, null
     * included.
     */
    private Double mUCT2Time;
    private Long mUCT2TimeStamp;
    private PHAWVUCWebView mWebView = null;
    private String mPageKey = null;
    /**
     * Compiled offlineResources rules from the constructor. The WebViewClient passes this list to
     * hitTest.
     */
    List<Pattern> patterns = new ArrayList();
    private boolean mNeedReportPerformance = false;
    /**
     * Stays "" unless the page model gives a pagePath. It is compared with callback URLs using
     * equals, so the match must be exact.
     */
    private String mPageFirstUrl = "";
    private boolean isPageFirstUrLoadlFinished = false;

    static {
        ReportUtil.addClassCallTime(-1184895193);
        ReportUtil.addClassCallTime(541660016);
    }

    /**
     * A null page model is allowed: it leaves no downgrade URL, no request headers, no offline
     * rules and an empty first URL.
     */
    public DefaultWebView(PHAContainerModel.Page pageModel) {
        LogUtils.logi(TAG, "[Performance] Create DefaultWebView instance for page: " + pageModel + "\nCurrent time: " + System.currentTimeMillis());
        this.mPHAPageModel = pageModel;
        if (pageModel != null && pageModel.pagePath != null) {
            this.mPageFirstUrl = pageModel.pagePath;
        }
        if (pageModel != null && pageModel.offlineResources != null) {
            for (String rule : pageModel.offlineResources) {
                addOfflineRule(rule);
            }
        }
    }

    /**
     * Returns the container's current page URI as text, or "" when there is no container or URI.
     */
    private String getManifestUrl(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108777")) {
            return (String) ipChange.ipc$dispatch("108777", new Object[]{this, context});
        }
        ITabContainer phaTabContainer = CommonUtils.getTabContainer(context);
        if (phaTabContainer != null) {
            Uri currentPageUri = phaTabContainer.getPageUri();
            if (currentPageUri != null) {
                return currentPageUri.toString();
            }
        }
        return "";
    }

    /**
     * Builds the view once. Later calls return the existing view but still overwrite mPageKey,
     * mNeedReportPerformance and mUrl. With a null context and no view yet, it returns null.
     */
    @Override
    public View instanceWebView(Context context, String url, String pageKey, String pageType, boolean needReportPerformance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108791")) {
            return (View) ipChange.ipc$dispatch("108791", new Object[]{this, context, url, pageKey, pageType, new Boolean(needReportPerformance)});
        }
        this.mPageKey = pageKey;
        this.mNeedReportPerformance = needReportPerformance;
        this.mUrl = url;
        if (this.mWebView == null && context != null) {
            ITabContainer phaTabContainer = CommonUtils.getTabContainer(context);
            final String manifestUrl = getManifestUrl(context);
            PHAWVUCWebView phaWVUCWebView = null;
            if (!TextUtils.isEmpty(url)) {
                Map<String, String> urlParams = new HashMap<>();
                urlParams.put("fullUrl", manifestUrl);
                // The pre-render lookup gets the manifest URL as "fullUrl". An empty url skips the
                // lookup and always creates a new view.
                phaWVUCWebView = PreRenderManager.getInstance().getPreRender(url, context, urlParams);
            }
            PHAWVUCWebView preRenderWebView = phaWVUCWebView;
            // The create stamp is taken after the pre-render lookup, so the time spent finding a
            // pre-rendered view is left out of page timing.
            this.mPageCreateStart = SystemClock.uptimeMillis();
            if (this.mNeedReportPerformance) {
                PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
                if (phaAdapter != null) {
                    ILoadCallbackHandler loadCallbackHandler = phaAdapter.getLoadCallbackHandler();
                    if (loadCallbackHandler != null) {
                        loadCallbackHandler.onLoadCallback(0, System.currentTimeMillis());
                    }
                }
            }
            int statusbarHeight = 0;
            if (context instanceof IStatusBarHeight) {
                statusbarHeight = ((IStatusBarHeight) context).getStatusBarHeight();
            }
            PHAGlobal.instance().tabContainerConfig();
            // Pre-rendered path: marks mPreRender so later OrPreRender loads are skipped, pushes
            // timing with zero load-start and render-finish values, and gives the adopted view
            // this page's key, type and listener. The environment script is evaluated at once
            // because that page is already loaded.
            if (preRenderWebView != null) {
                if (AppEnv.isDebug) {
                    String log = "PHA容器命中" + (preRenderWebView.isPreHot() ? "预热:" : "预渲染:") + preRenderWebView.mPreloadUrl;
                    NaiveToast.makeText(BaseApplication.get(), log, 1500).show();
                    LogUtils.logd(log);
                }
                this.mPreRender = true;
                this.mWebView = preRenderWebView;
                if (phaTabContainer != null) {
                    phaTabContainer.setPagePerformanceData(this.mPageCreateStart, 0, 0, url, true, preRenderWebView.mPreloadStartLoad, preRenderWebView.mPreloadPageStartLoad, preRenderWebView.mPreloadPageFinishedLoad, preRenderWebView.mPreloadUrl);
                }
                this.mWebView.setPageKey(this.mPageKey);
                this.mWebView.setPageType(pageType);
                this.mWebView.setListener(this.mListener);
                this.mWebView.evaluateJavascript(getInjectJS(context, this.mPageKey, statusbarHeight));
                IPHALoggerHandler phaLogger = PHAGlobal.instance().loggerHandler();
                if (phaLogger != null) {
                    JSONObject reportObj = new JSONObject();
                    reportObj.put("url", manifestUrl);
                    reportObj.put("innerUrl", preRenderWebView.mPreloadUrl);
                    phaLogger.reportAlarmSuccess("PHA", "prerenderWebView", reportObj.toJSONString());
                }
            } else {
                // New view path: the listener is passed at construction, and a JsBridge is
                // registered under "UT4Aplus". The head-node script is injected only when the JST
                // SDK script exists.
                this.mWebView = new PHAWVUCWebView(context, this.mListener, pageKey, pageType);
                this.mWebView.addJavascriptInterface(new JsBridge(this.mWebView), "UT4Aplus");
                try {
                    String jstSdkCode = JstScripts.getSdkScript();
                    if (!TextUtils.isEmpty(jstSdkCode)) {
                        this.mWebView.injectJsEarly(jstSdkCode);
                        String injectJST2Code = JstScripts.getHeadNodeScript(url);
                        if (!TextUtils.isEmpty(injectJST2Code)) {
                            this.mWebView.injectNodeJsEarly(injectJST2Code);
                            LogUtils.logi(TAG, "jst2 instanceWebView injectNodeJsEarly JST2HeadNode");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Both paths continue here. Any Throwable in the user-agent or injection steps goes to
            // Crashlytics and the PHA logger, and it also skips the early environment injection
            // and the watcher setup.
            try {
                this.mWebView.setContentDescription("");
                String ua = TScheduleInitialize.getUA();
                // checkUa comes from Orange config "android_pha_config" and defaults to "true".
                // Only when it is on are empty agent parts replaced with fallbacks.
                boolean checkUa = "true".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "checkWebviewUa", "true"));
                if (checkUa && TextUtils.isEmpty(ua)) {
                    ua = UserAgentHelper.getUserAgent();
                    LogUtils.logd("DefaultWebView.instanceWebView ua为空，重新创建ua:" + ua);
                }
                String wua = TScheduleInitialize.getWUA();
                if (checkUa && TextUtils.isEmpty(wua)) {
                    String originalWua = " AliApp(EXAPP/" + DeviceUtil.getAppVersion(context) + ")";
                    if (!originalWua.contains("UCBS/")) {
                        originalWua = originalWua + " UCBS/2.11.1.1";
                    }
                    if (!originalWua.contains("TTID/")) {
                        originalWua = originalWua + " TTID/offical";
                    }
                    wua = originalWua + " WindVane/8.5.0,UT4Aplus/0.2.30.8-exapp";
                    LogUtils.logd("DefaultWebView.instanceWebView originalWua为空，重新创建originalWua:" + wua);
                }
                String phaWua = wua + " PHA/1.7.0.1";
                String uaString = WebSettings.getDefaultUserAgent(TScheduleInitialize.getContext());
                if (checkUa && TextUtils.isEmpty(uaString)) {
                    uaString = "UA_null";
                    LogUtils.logd("DefaultWebView.instanceWebView UA，重新创建UA:" + uaString);
                }
                // Missing parts are only logged and reported as a failure alarm. The user agent is
                // still set with whatever values exist.
                if (TextUtils.isEmpty(uaString) || TextUtils.isEmpty(phaWua) || TextUtils.isEmpty(ua)) {
                    String errorMsg2 = "ua:" + ua + " ,UA=" + uaString + " ,wua=" + phaWua;
                    LogUtils.logd("DefaultWebView.instanceWebView new " + errorMsg2);
                    IPHALoggerHandler phaLogger2 = PHAGlobal.instance().loggerHandler();
                    if (phaLogger2 != null) {
                        phaLogger2.reportAlarmFail("PHA", "fail", "", "0", "DefaultWebView, DefaultWebView设置ua失败 " + errorMsg2);
                    }
                }
                // The new user agent is applied only when the default agent does not already begin
                // with ua.
                if (!uaString.startsWith(ua)) {
                    this.mWebView.setUserAgentString(ua + " " + uaString + phaWua);
                    LogUtils.logd("DefaultWebView.instanceWebView new ua:" + ua + " " + uaString + phaWua);
                }
                // The environment script is registered for early injection on both paths, so later
                // loads in this view also receive it.
                this.mWebView.injectJsEarly(getInjectJS(context, this.mPageKey, statusbarHeight));
                addWoodpeckerWatcher(this.mWebView);
            } catch (Throwable ua2) {
                Crashlytics.logException(ua2);
                LogUtils.loge("DefaultWebView.instanceWebView new ua Exception:" + ua2.toString());
                IPHALoggerHandler phaLogger3 = PHAGlobal.instance().loggerHandler();
                if (phaLogger3 != null) {
                    phaLogger3.reportAlarmFail("PHA", "fail", "", "0", "DefaultWebView, DefaultWebView设置ua失败 exception:" + ua2.getMessage());
                }
            }
            // A view without a UC extension asks the container to downgrade the manifest URL (flag
            // false, code 4). This happens only when a manifest URL and a container exist.
            if (this.mWebView.getUCExtension() == null && !TextUtils.isEmpty(manifestUrl) && phaTabContainer != null) {
                phaTabContainer.downgrade(context, manifestUrl, false, 4);
            }
            // Installs a UC client that captures T2 timing. This is on by default and also when no
            // config exists.
            if (shouldNotifyUCT2()) {
                UCExtension uctExt = this.mWebView.getUCExtension();
                if (uctExt != null) {
                    uctExt.setClient(new WVUCClient(this.mWebView) {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-517945868);
                        }

                        @Override
                        public void onWebViewEvent(WebView view, int event, Object data) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "108352")) {
                                ipChange.ipc$dispatch("108352", new Object[]{this, view, new Integer(event), data});
                                return;
                            }
                            super.onWebViewEvent(view, event, data);
                            // event 14 carries the UC T2 timing data
                            if (event == 14 && (data instanceof Map)) {
                                Map<String, String> dataMap = (Map) data;
                                Object tsObj = dataMap.get("ts");
                                Object t2Obj = dataMap.get("time");
                                if (tsObj != null) {
                                    try {
                                        // Both values are parsed in one try block. If ts parses
                                        // but time is missing or invalid, the new timestamp is
                                        // kept with the previous T2 time. The report below runs
                                        // whether parsing succeeds or not.
                                        DefaultWebView.this.mUCT2TimeStamp = Long.parseLong((String) tsObj);
                                        DefaultWebView.this.mUCT2Time = Double.parseDouble((String) t2Obj);
                                    } catch (Throwable throwable) {
                                        LogUtils.loge(DefaultWebView.TAG, "error while parse t2, raw: " + tsObj);
                                    }
                                }
                                DefaultWebView.this.reportUCT2LoadCallback(context);
                            }
                        }
                    });
                }
            }
            // Two seconds after creation, the page is probed for emptiness. The callback's result
            // is a JSON-quoted string, so only the literal "\"1\"" counts as a white screen. The
            // probe is skipped when the view was destroyed before it ran.
            this.mWebView.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-517945867);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "108469")) {
                        ipChange.ipc$dispatch("108469", new Object[]{this});
                    } else if (DefaultWebView.this.mWebView != null) {
                        DefaultWebView.this.mWebView.isPageEmpty(new WVUCWebView.whiteScreenCallback() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(470229314);
                                ReportUtil.addClassCallTime(-1453311740);
                            }

                            @Override
                            public void isPageEmpty(String result) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "108563")) {
                                    ipChange.ipc$dispatch("108563", new Object[]{this, result});
                                } else if (TextUtils.equals("\"1\"", result)) {
                                    LogUtils.loge(DefaultWebView.TAG, "PHA Page WhiteScreen, with manifest: " + manifestUrl + " , webview url: " + url);
                                    DefaultWebView.this.reportWhiteScreen(manifestUrl, url);
                                }
                            }
                        });
                    }
                }
            }, 2000);
            // The clients are installed last, after mWebView is final, because the WebViewClient
            // constructor reads the manifest through it. A pre-rendered view has its existing
            // clients replaced here.
            setWebChromeClient(new WebChromeClient());
            setWebViewClient(new WebViewClient(context));
            // -1 is MATCH_PARENT, so the view fills its parent in both dimensions.
            this.mWebView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        return this.mWebView;
    }

    /**
     * Reads "__notify_uct2_2__", which defaults to "true". With no config at all it is also true.
     */
    private boolean shouldNotifyUCT2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108867")) {
            return ((Boolean) ipChange.ipc$dispatch("108867", new Object[]{this})).booleanValue();
        }
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config == null) {
            return true;
        }
        return "true".equals(config.getConfig("__notify_uct2_2__", "true"));
    }

    private ILoadCallbackHandler getLoadCallbackHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108772")) {
            return (ILoadCallbackHandler) ipChange.ipc$dispatch("108772", new Object[]{this});
        }
        PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
        if (phaAdapter != null) {
            return phaAdapter.getLoadCallbackHandler();
        }
        return null;
    }

    private IPHALoggerHandler getLoggerHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108773")) {
            return (IPHALoggerHandler) ipChange.ipc$dispatch("108773", new Object[]{this});
        }
        PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
        if (phaAdapter != null) {
            return phaAdapter.getPHALoggerHandler();
        }
        return null;
    }

    /**
     * Reads "manifestStartLoad" from the container's performance JSON. It is 0 when there is no
     * container, no data or no such key.
     */
    private long getManifestStartLoadTimeStamp(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108775")) {
            return ((Long) ipChange.ipc$dispatch("108775", new Object[]{this, context})).longValue();
        }
        long startLoadTimestamp = 0;
        ITabContainer phaTabContainer = CommonUtils.getTabContainer(context);
        if (phaTabContainer != null) {
            JSONObject performanceData = phaTabContainer.getPerformanceData();
            if (performanceData != null) {
                startLoadTimestamp = performanceData.getLongValue("manifestStartLoad");
            }
        }
        return startLoadTimestamp;
    }

    /**
     * Sends a "uct2" success alarm with the manifest URL, the view URL, T2 time and both
     * timestamps. Callback code 3 fires only when a T2 time exists.
     */
    private void reportUCT2LoadCallback(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108841")) {
            ipChange.ipc$dispatch("108841", new Object[]{this, context});
            return;
        }
        IPHALoggerHandler loggerHandler = getLoggerHandler();
        if (loggerHandler != null) {
            JSONObject reportObj = new JSONObject();
            reportObj.put("manifestUrl", getManifestUrl(context));
            reportObj.put("url", this.mWebView.getUrl());
            reportObj.put("uct2", (Object) this.mUCT2Time);
            reportObj.put("manifestStartLoadTimeStamp", (Object) Long.valueOf(getManifestStartLoadTimeStamp(context)));
            reportObj.put("uct2TimeStamp", (Object) this.mUCT2TimeStamp);
            loggerHandler.reportAlarmSuccess("PHA", "uct2", reportObj.toJSONString());
        }
        ILoadCallbackHandler callbackHandler = getLoadCallbackHandler();
        // The double is truncated, not rounded: 1234.7 becomes 1234.
        if (callbackHandler != null && this.mUCT2Time != null) {
            callbackHandler.onLoadCallback(3, this.mUCT2Time.longValue());
        }
    }

    /**
     * Reports a "whiteScreen" alarm with both URLs, then sends load callback code 4 with a zero
     * time.
     */
    private void reportWhiteScreen(String manifestUrl, String innerUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108849")) {
            ipChange.ipc$dispatch("108849", new Object[]{this, manifestUrl, innerUrl});
            return;
        }
        IPHALoggerHandler loggerHandler = getLoggerHandler();
        if (loggerHandler != null) {
            JSONObject reportObj = new JSONObject();
            reportObj.put("manifestUrl", manifestUrl);
            reportObj.put("url", innerUrl);
            loggerHandler.reportAlarmSuccess("PHA", "whiteScreen", reportObj.toJSONString());
        }
        ILoadCallbackHandler callbackHandler = getLoadCallbackHandler();
        if (callbackHandler != null) {
            callbackHandler.onLoadCallback(4, 0L);
        }
    }

    /**
     * Builds one script in this order: the environment JSON as window.__pha_environment__,
     * window.bundleUrl when enabled, the API list code, the four safe-area insets, the bridge JS,
     * and optionally the navigation bar height. getPHAEnvironment reads mWebView's context, so
     * this must run only after the view is assigned.
     */
    public String getInjectJS(Context context, String pageKey, int statusbarHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108766")) {
            return (String) ipChange.ipc$dispatch("108766", new Object[]{this, context, pageKey, new Integer(statusbarHeight)});
        }
        StringBuilder injectCode = new StringBuilder();
        injectCode.append("window.__pha_environment__=");
        injectCode.append(getPHAEnvironment(context, pageKey));
        injectCode.append(";");
        // The bundle URL is added only when "__enable_bundle_url__" is exactly "true" and the
        // container has a page URI. Its default is "false".
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config != null && "true".equals(config.getConfig("__enable_bundle_url__", "false"))) {
            String url = null;
            ITabContainer phaTabContainer = CommonUtils.getTabContainer(context);
            if (phaTabContainer != null) {
                Uri currentPageUri = phaTabContainer.getPageUri();
                if (currentPageUri != null) {
                    url = currentPageUri.toString();
                }
            }
            if (!TextUtils.isEmpty(url)) {
                injectCode.append("window.bundleUrl=\"");
                injectCode.append(url);
                injectCode.append("\";");
            }
        }
        injectCode.append(PHAAPIManager.getAPIListInjectionCode());
        // Only the top inset is real: the status bar height in pixels is converted with px2dip and
        // given in px units. The other three insets are fixed at 0.
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-top', '");
        injectCode.append(CommonUtils.px2dip(statusbarHeight));
        injectCode.append("px');");
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");
        IPHAAssetsHandler assetsHandler = PHAGlobal.instance().assetsHandler();
        if (assetsHandler != null) {
            injectCode.append(assetsHandler.getPHABridgeJSContent());
        }
        if (enableInjectNavbarHeight()) {
            injectCode.append(getInjectJSForNavBarHeightStyle(context));
        }
        return injectCode.toString();
    }

    /**
     * Returns only the safe-area and navigation-bar part of getInjectJS, with no environment, API
     * or bridge code, so it needs no DefaultWebView instance.
     */
    public static String getInjectJSForStatusBar(Context context, int statusbarHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108771")) {
            return (String) ipChange.ipc$dispatch("108771", new Object[]{context, new Integer(statusbarHeight)});
        }
        StringBuilder injectCode = new StringBuilder();
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-top', '");
        injectCode.append(CommonUtils.px2dip(statusbarHeight));
        injectCode.append("px');");
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
        injectCode.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");
        if (enableInjectNavbarHeight()) {
            injectCode.append(getInjectJSForNavBarHeightStyle(context));
        }
        return injectCode.toString();
    }

    /**
     * Returns "" when the context, the container or the manifest is missing. Otherwise it converts
     * the manifest's navigation bar height from rpx to vw and formats it with five decimals in the
     * default locale.
     */
    private static String getInjectJSForNavBarHeightStyle(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108768")) {
            return (String) ipChange.ipc$dispatch("108768", new Object[]{context});
        } else if (context == null) {
            return "";
        } else {
            ITabContainer phaTabContainer = CommonUtils.getTabContainer(context);
            if (phaTabContainer == null) {
                return "";
            }
            PHAManifest phaManifest = phaTabContainer.getPHAManifest();
            if (phaManifest == null) {
                return "";
            }
            return String.format(Locale.getDefault(), "document.documentElement.style.setProperty('--navigation-bar-height', '%.5fvw');", Float.valueOf(CommonUtils.rpxToVw(phaManifest.getNavigationBarHeight())));
        }
    }

    /**
     * When a config exists, the flag defaults to true. Without any config the height style is
     * never injected.
     */
    private static boolean enableInjectNavbarHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108760")) {
            return ((Boolean) ipChange.ipc$dispatch("108760", new Object[0])).booleanValue();
        }
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabContainerConfig != null) {
            return "true".equals(tabContainerConfig.getConfig("__enable_inject_navbar_height_css__", "true"));
        }
        return false;
    }

    /**
     * Records mPageLoadUrlTime for the start delay logged in onPageStarted, then loads with the
     * page's templated request headers. A null URL or a missing view does nothing.
     */
    @Override
    public void loadUrl(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108810")) {
            ipChange.ipc$dispatch("108810", new Object[]{this, context, url});
        } else if (this.mWebView != null && url != null) {
            if (AppEnv.isDebug) {
                LogUtils.logd("DefaultWebView.loadUrl:" + url);
            }
            this.mPageLoadUrlTime = SystemClock.uptimeMillis();
            loadUrlWithRequestHeaders(this.mWebView, url);
        }
    }

    /**
     * Same as loadUrl but skipped for a pre-rendered view, whose page is already loaded.
     */
    @Override
    public void loadUrlOrPreRender(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108814")) {
            ipChange.ipc$dispatch("108814", new Object[]{this, context, url});
        } else if (this.mWebView != null && !this.mPreRender && url != null) {
            if (AppEnv.isDebug) {
                LogUtils.logd("DefaultWebView.loadUrlOrPreRender:" + url);
                LogUtils.logd("PHA webview加载url:" + url);
            }
            this.mPageLoadUrlTime = SystemClock.uptimeMillis();
            loadUrlWithRequestHeaders(this.mWebView, url);
        }
    }

    @Override
    public void evaluateJavascript(String script) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108761")) {
            ipChange.ipc$dispatch("108761", new Object[]{this, script});
        } else if (this.mWebView != null && !TextUtils.isEmpty(script)) {
            this.mWebView.evaluateJavascript(script);
        }
    }

    /**
     * The base URL is also used as the history URL. Unlike the URL loads, no request headers are
     * sent and no code 5 callback fires.
     */
    @Override
    public void loadDataWithBaseURL(String baseUrl, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108804")) {
            ipChange.ipc$dispatch("108804", new Object[]{this, baseUrl, data});
        } else if (this.mWebView != null) {
            if (AppEnv.isDebug) {
                LogUtils.logd("DefaultWebView.loadDataWithBaseURL:" + baseUrl + "," + data);
            }
            this.mPageLoadUrlTime = SystemClock.uptimeMillis();
            this.mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", baseUrl);
        }
    }

    /**
     * Skipped for a pre-rendered view, as with loadUrlOrPreRender.
     */
    @Override
    public void loadDataWithBaseURLOrPreRender(String baseUrl, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108807")) {
            ipChange.ipc$dispatch("108807", new Object[]{this, baseUrl, data});
        } else if (this.mWebView != null && !this.mPreRender) {
            if (AppEnv.isDebug) {
                LogUtils.logd("DefaultWebView.loadDataWithBaseURLOrPreRender:" + baseUrl + "," + data);
            }
            this.mPageLoadUrlTime = SystemClock.uptimeMillis();
            this.mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", baseUrl);
        }
    }

    /**
     * Only stores the listener. Both clients read it on each callback, but the view keeps whatever
     * listener it was given in instanceWebView.
     */
    @Override
    public void setWebViewListener(IWebView.IWebViewListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108863")) {
            ipChange.ipc$dispatch("108863", new Object[]{this, listener});
            return;
        }
        this.mListener = listener;
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108830")) {
            ipChange.ipc$dispatch("108830", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108828")) {
            ipChange.ipc$dispatch("108828", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.onPause();
        }
    }

    /**
     * Teardown order: hide the view (8 is GONE), drop its children, detach it from its parent,
     * destroy it unless already destroyed, then clear both references so later calls do nothing.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108825")) {
            ipChange.ipc$dispatch("108825", new Object[]{this});
        } else if (this.mWebView != null) {
            this.mWebView.setVisibility(8);
            this.mWebView.removeAllViews();
            if (this.mWebView.getParent() != null) {
                ((ViewGroup) this.mWebView.getParent()).removeView(this.mWebView);
            }
            if (!this.mWebView.isDestroied()) {
                this.mWebView.destroy();
            }
            this.mWebView = null;
            this.mListener = null;
            LogUtils.logi("page WebView destroy");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108819")) {
            ipChange.ipc$dispatch("108819", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
        } else if (this.mWebView != null) {
            this.mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only when the view had history and went back, leaving the caller to handle the
     * back press otherwise.
     */
    @Override
    public boolean onBackPressed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108822")) {
            return ((Boolean) ipChange.ipc$dispatch("108822", new Object[]{this})).booleanValue();
        } else if (this.mWebView == null || !this.mWebView.canGoBack()) {
            return false;
        } else {
            this.mWebView.goBack();
            return true;
        }
    }

    @Override
    public View getWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108789")) {
            return (View) ipChange.ipc$dispatch("108789", new Object[]{this});
        }
        return this.mWebView;
    }

    /**
     * Reads the scroll from the inner view. It returns 0 without a view.
     */
    @Override
    public int getScrollY() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108787")) {
            return ((Integer) ipChange.ipc$dispatch("108787", new Object[]{this})).intValue();
        }
        if (this.mWebView != null && this.mWebView.getView() != null) {
            return this.mWebView.getView().getScrollY();
        }
        return 0;
    }

    /**
     * Needs a UC extension and a laid-out view with positive width and height. It captures the
     * full visible rect into an ARGB_4444 bitmap and returns null when capture fails.
     */
    @Override
    public Bitmap getPageSnapshot() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108785")) {
            return (Bitmap) ipChange.ipc$dispatch("108785", new Object[]{this});
        }
        if (this.mWebView != null && this.mWebView.getUCExtension() != null) {
            int width = this.mWebView.getWidth();
            int height = this.mWebView.getHeight();
            if (width > 0 && height > 0) {
                Rect rect = new Rect(0, 0, width, height);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                if (this.mWebView.getUCExtension().getCurrentPageSnapshot(rect, rect, bitmap, false, 1)) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    private void setWebViewClient(WVUCWebViewClient webViewClient) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108860")) {
            ipChange.ipc$dispatch("108860", new Object[]{this, webViewClient});
        } else if (webViewClient != null && this.mWebView != null) {
            this.mWebView.setWebViewClient(webViewClient);
        }
    }

    private void setWebChromeClient(WVUCWebChromeClient webChromeClient) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108853")) {
            ipChange.ipc$dispatch("108853", new Object[]{this, webChromeClient});
        } else if (webChromeClient != null && this.mWebView != null) {
            this.mWebView.setWebChromeClient(webChromeClient);
        }
    }

    @Override
    public String getPageKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108784")) {
            return (String) ipChange.ipc$dispatch("108784", new Object[]{this});
        }
        return this.mPageKey;
    }

    /**
     * Reported to the page as manifestPreset in the environment JSON, false without a page model.
     */
    private boolean isManifestPreset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108802")) {
            return ((Boolean) ipChange.ipc$dispatch("108802", new Object[]{this})).booleanValue();
        } else if (this.mPHAPageModel != null) {
            return this.mPHAPageModel.manifestPreset;
        } else {
            return false;
        }
    }

    /**
     * Extends the shared environment JSON with manifestPreset, the page key when it is non-empty,
     * and the container's manifest URL when it is known.
     */
    private String getPHAEnvironment(Context context, String pageKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108778")) {
            return (String) ipChange.ipc$dispatch("108778", new Object[]{this, context, pageKey});
        }
        JSONObject environmentObj = PHAEnvironment.getPHAEnvironment(context);
        environmentObj.put("manifestPreset", (Object) Boolean.valueOf(isManifestPreset()));
        if (!TextUtils.isEmpty(pageKey)) {
            environmentObj.put("pageKey", pageKey);
        }
        ITabContainer phaTabContainer = CommonUtils.getTabContainer(this.mWebView.getContext());
        if (phaTabContainer != null) {
            Uri currentPageUri = phaTabContainer.getPageUri();
            if (currentPageUri != null) {
                environmentObj.put("manifestUrl", (Object) currentPageUri.toString());
            }
        }
        return environmentObj.toJSONString();
    }

    /**
     * Null when there is no view or the view's context has no tab container. The WebViewClient
     * constructor relies on this.
     */
    private PHAManifest getPHAManifest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108782")) {
            return (PHAManifest) ipChange.ipc$dispatch("108782", new Object[]{this});
        } else if (this.mWebView == null) {
            return null;
        } else {
            ITabContainer phaTabContainer = CommonUtils.getTabContainer(this.mWebView.getContext());
            if (phaTabContainer != null) {
                return phaTabContainer.getPHAManifest();
            }
            return null;
        }
    }

    /**
     * Expands the page model's requestHeaders template against the target URL and the container
     * page URI and sends the result as extra headers. When there is no template or no container,
     * the map stays null and the URL loads without extras.
     */
    private void loadUrlWithRequestHeaders(@NonNull WebView view, @NonNull String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108816")) {
            ipChange.ipc$dispatch("108816", new Object[]{this, view, url});
        } else {
            ITabContainer phaTabContainer = CommonUtils.getTabContainer(view.getContext());
            Uri rawUri = Uri.parse(url);
            Map<String, String> map = null;
            if (!(this.mPHAPageModel == null || this.mPHAPageModel.requestHeaders == null || phaTabContainer == null)) {
                IDataSourceProvider dataSourceProvider = DataSourceProviderFactory.instance(rawUri, phaTabContainer.getPageUri());
                JSONObject injectHeadersJSON = TemplateParser.parseJsonObjectTemplate(this.mPHAPageModel.requestHeaders, dataSourceProvider);
                map = new HashMap<>();
                // Entries with a null key or value are dropped, and other values are turned into
                // text with toString.
                for (Map.Entry<String, Object> entry : injectHeadersJSON.entrySet()) {
                    if (!(entry == null || entry.getKey() == null || entry.getValue() == null)) {
                        map.put(entry.getKey().toString(), entry.getValue().toString());
                    }
                }
            }
            long loadStartTime = System.currentTimeMillis();
            // Load callback code 5 fires only for a "main" page type when performance reporting is
            // on. It records the same wall-clock time that is logged.
            if (this.mNeedReportPerformance && this.mWebView != null && "main".equals(this.mWebView.getPageType())) {
                PHAAdapter phaAdapter = PHAGlobal.instance().adapter();
                if (phaAdapter != null) {
                    ILoadCallbackHandler loadCallbackHandler = phaAdapter.getLoadCallbackHandler();
                    if (loadCallbackHandler != null) {
                        loadCallbackHandler.onLoadCallback(5, loadStartTime);
                    }
                }
            }
            LogUtils.logi(TAG, "[Performance] WebView.loadUrl: " + url + " currentTime: " + loadStartTime);
            view.loadUrl(url, map);
        }
    }

    /**
     * Empty rules are skipped and rules under 3 characters are ignored, so ".*" is dropped while
     * ".js" is kept. A rule that fails to compile is reported to AppMonitor and left out, and the
     * other rules still apply.
     */
    private void addOfflineRule(String rule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108576")) {
            ipChange.ipc$dispatch("108576", new Object[]{this, rule});
        } else if (!TextUtils.isEmpty(rule) && rule != null) {
            if (rule.length() < 3) {
                LogUtils.logw(TAG, "Rule ignored due to less than 3 chars: " + rule);
                return;
            }
            try {
                this.patterns.add(Pattern.compile(rule));
            } catch (Throwable thr) {
                LogUtils.loge(TAG, "Rule compile with error: " + rule);
                IAppMonitor monitor = AppMonitor.getInstance();
                if (monitor != null) {
                    AlarmObject alarmObject = new AlarmObject();
                    alarmObject.module = "PHA";
                    alarmObject.modulePoint = "Parse offline resource rule failed";
                    alarmObject.errorMsg = "Original rule: " + rule;
                    monitor.commitAlarm(alarmObject);
                }
            }
        }
    }

    /**
     * Matches the suffix of the whole URL string, so "a.js" gives application/javascript but
     * "a.js?v=1" gives null. Null also covers any type other than js, css and html.
     */
    static String getContentTypeFromUrl(Uri url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108764")) {
            return (String) ipChange.ipc$dispatch("108764", new Object[]{url});
        } else if (url == null) {
            return null;
        } else {
            String urlString = url.toString();
            if (urlString.endsWith(".js")) {
                return "application/javascript";
            }
            if (urlString.endsWith(".css")) {
                return "text/css";
            }
            if (urlString.endsWith(".html")) {
                return "text/html";
            }
            return null;
        }
    }

    /**
     * Sends a "packageResource" success alarm with the URL, the cost and the hit type. A
     * serialization failure is swallowed and nothing is sent.
     */
    private static void reportPackageResource(String url, long sumTimeCost, String hitType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108836")) {
            ipChange.ipc$dispatch("108836", new Object[]{url, new Long(sumTimeCost), hitType});
            return;
        }
        IPHALoggerHandler phaLogger = PHAGlobal.instance().loggerHandler();
        if (phaLogger != null) {
            JSONObject reportObj = new JSONObject();
            reportObj.put("url", (Object) url);
            reportObj.put("timeCost", (Object) Long.valueOf(sumTimeCost));
            reportObj.put("hitType", hitType);
            String msgStr = null;
            try {
                msgStr = reportObj.toJSONString();
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(msgStr)) {
                phaLogger.reportAlarmSuccess("PHA", "packageResource", msgStr);
            }
        }
    }

    /**
     * Applies only when the view has a UC extension. It sets the low-priority bid on the view's
     * settings and turns on the global UC "SolidColorAsEmptyScreen" flag. Exceptions are printed
     * and do not stop view setup.
     */
    private void addWoodpeckerWatcher(@NonNull WVUCWebView webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108580")) {
            ipChange.ipc$dispatch("108580", new Object[]{this, webView});
            return;
        }
        try {
            if (webView.getUCExtension() != null) {
                Log.d(TAG, "UCExtension is not null, addWoodpeckerWatcher");
                WebSettings webSettings = webView.getSettings();
                if (webSettings != null) {
                    webSettings.setLowPriWpkBid("WPK_BID_PLACEHOLDER");
                }
                UCSettings.setGlobalBoolValue("SolidColorAsEmptyScreen", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
