/*
 * Serves Weex template and resource requests by first asking the package SDK for a cached or
 * prefetched copy, with a plain MUSHttpAdapter as the fallback. sendRequest chooses a route: a
 * null request or a cache-disabled URL goes straight to the delegate. URLs flagged with wh_muise
 * or wh_weex go through getResourceNewPipeline, unless use_pkg is off, and PkgRequestListener
 * performs that pipeline's network fetch. All other URLs go through loadData. On both package
 * routes a shared callback turns the package result into a MUSResponse, records download start and
 * end times and updates release-type tracking properties.
 */
package me.ele.muise.http;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.prefetch.PrefetchManager2;
import me.ele.pkg_sdk.prefetch.PrefetchInfo;
import me.ele.pkg_sdk.network.AbsNetworkSyncHandler;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.io.PkgUtils;

/**
 * The delegate adapter serves every fallback path and also performs the actual network fetch for
 * the new pipeline.
 */
@SuppressLint({"RestrictedApi"})
public class EleHttpAdapter implements IMUSHttpAdapter {
    private static final String TAG = "EleHttpAdapter";
    // When AndroidInstantRuntime reports support for a method id, the method forwards its
    // arguments to this dispatcher and skips its own body.
    private static transient IpChange $ipChange;
    @NonNull
    final MUSHttpAdapter delegate = new MUSHttpAdapter();

    @Override // com.taobao.android.weex_framework.adapter.IMUSHttpAdapter
    public void sendRequest(final MUSRequest request, final IMUSHttpAdapter.HttpRequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63358")) {
            ipChange.ipc$dispatch("63358", new Object[]{this, request, listener});
            return;
        }
        if (request != null) {
            if (WeexInstanceUtils.isCacheDisabled(request.url)) {
                Logger2.debug(TAG, "weex cache disabled, url=" + request.url);
                this.delegate.sendRequest(request, listener);
                return;
            }
            // The instance is looked up only when the request carries a context, so it may be
            // null. Each later use either checks for null or sits inside a catch.
            final WeexInstanceImpl instance = request.requestContext != null
                    ? WeexInstanceImpl.queryInstance(request.requestContext.instanceId) : null;
            // Recorded before routing, so on the package routes the matching end time covers the
            // whole lookup and download. The cache-disabled route returns before this line and
            // records no stage.
            recordStage(instance, "templateDownloadStart", System.currentTimeMillis());
            boolean isBundled;
            // A URL that fails to parse is treated as not bundled and therefore goes through
            // loadData.
            try {
                isBundled = isBundledUri(Uri.parse(request.url));
            } catch (Exception e) {
                Logger2.info(TAG, "isBundledUrl exception, e=" + e);
                isBundled = false;
            }
            final WeakReference<WeexInstanceImpl> instanceRef = new WeakReference<>(instance);
            ValueCallback<PrefetchManager2.PrefetchResponse> callback = new ValueCallback<PrefetchManager2.PrefetchResponse>() {
                private static transient IpChange $ipChange;

                @Override // android.webkit.ValueCallback
                public void onReceiveValue(@NonNull PrefetchManager2.PrefetchResponse result) {
                    // Starts empty so that non-grey resources and failures record an empty release
                    // type in the APM properties.
                    String releaseType = "";
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "63199")) {
                        ipChange2.ipc$dispatch("63199", new Object[]{this, result});
                        return;
                    }
                    if (result.getBody() != null) {
                        Logger2.debug(TAG, "getResourceAPI callback, hit cache data, url=" + request.url);
                        MUSResponse response = new MUSResponse();
                        response.statusCode = "200";
                        response.originalData = result.getBody();
                        response.extendParams = new HashMap<>();
                        // Marks the response as served from ZCache in the extension params,
                        // distinguishing it from network responses.
                        response.extendParams.put("connectionType", "ZCache");
                        // Uses the resource's own content type when the metadata has a non-empty
                        // one; otherwise it falls back to application/vnd.weex.v20.
                        String contentType = result.getResource() != null && !TextUtils.isEmpty(result.getResource().rscContentType)
                                ? result.getResource().rscContentType : "application/vnd.weex.v20";
                        response.headers.put("Content-Type", Collections.singletonList(contentType));
                        if (listener != null) {
                            EleHttpAdapter.this.recordStage(instance, "templateDownloadEnd", System.currentTimeMillis());
                            listener.onHttpFinish(response);
                        }
                    } else if (result.getResult() != null) {
                        Logger2.debug(TAG, "getResourceAPI callback, download in getResourceAPI, originalResponse="
                                + result.getResult().getExtra() + " url=" + request.url);
                        // When the fetch went through PkgRequestListener, the original MUSResponse
                        // comes back as the extra and is passed on unchanged, with its status and
                        // headers.
                        if (result.getResult().getExtra() instanceof MUSResponse) {
                            if (listener != null) {
                                EleHttpAdapter.this.recordStage(instance, "templateDownloadEnd", System.currentTimeMillis());
                                listener.onHttpFinish((MUSResponse) result.getResult().getExtra());
                            }
                        } else {
                            // Otherwise the response is rebuilt from the network result. Headers
                            // are copied only when present; otherwise the MUSResponse keeps its
                            // default headers.
                            MUSResponse response = new MUSResponse();
                            response.statusCode = result.getResult().getStatusCode();
                            response.originalData = result.getResult().getBody();
                            response.extendParams = new HashMap<>();
                            if (result.getResult().getResponseHeaders() != null) {
                                response.headers = new HashMap<>(result.getResult().getResponseHeaders());
                            }
                            if (listener != null) {
                                EleHttpAdapter.this.recordStage(instance, "templateDownloadEnd", System.currentTimeMillis());
                                listener.onHttpFinish(response);
                            }
                        }
                    } else {
                        Logger2.debug(TAG, "getResourceAPI callback, no cache and not download, musHttpAdapter will sendRequest, url="
                                + request.url);
                        // Nothing was cached or downloaded, so the delegate issues the request and
                        // reports straight to the listener; no end stage is recorded on this path.
                        EleHttpAdapter.this.delegate.sendRequest(request, listener);
                    }
                    // Monitor info is attached only while the instance is still reachable and the
                    // request is for its own bundle. Both URLs are compared after simplifyUrl, so
                    // loads of other resources do not overwrite the page's entry.
                    if (instanceRef.get() != null
                            && TextUtils.equals(PkgUtils.simplifyUrl(request.url),
                            PkgUtils.simplifyUrl(WeexInstanceUtils.getWeexBundleUrl((WeexInstance) instanceRef.get())))) {
                        instanceRef.get().setTag("PKG_SDK_RESOURCE_RESULT_MONITOR_INFO", result.getMeta());
                        Logger2.debug(TAG, "getResourceAPI callback res result, hitCache=" + result.getMeta().hit
                                + " cacheFrom=" + result.getMeta().key
                                + " baseUrl=" + result.getMeta().baseUrl
                                + " version=" + result.getMeta().version);
                    }
                    String publishId;
                    try {
                        if (result.getResource() != null) {
                            PrefetchResources.Resource monitorInfo = result.getResource();
                            // Grey releases publish their release type and publish ID as global
                            // tracking properties. Any other release type removes both, so values
                            // from an earlier grey page are not carried over.
                            if ("grey".equalsIgnoreCase(monitorInfo.releaseType)) {
                                LTracker.updateGlobalProperty("aplus_app_release_type", monitorInfo.releaseType);
                                LTracker.updateGlobalProperty("_ltracker_weex_publishid", monitorInfo.publishID);
                                releaseType = monitorInfo.releaseType;
                                publishId = monitorInfo.publishID;
                            } else {
                                LTracker.removeGlobalProperty("aplus_app_release_type");
                                LTracker.removeGlobalProperty("_ltracker_weex_publishid");
                                publishId = "";
                            }
                        } else {
                            publishId = "";
                        }
                    } catch (Exception e) {
                        publishId = "";
                    }
                    try {
                        // The same values go onto the instance's APM properties. A null instance
                        // or adapter throws here, and the exception is ignored.
                        WMInstanceApm weexInstanceApm = instance.<MUSDKAdapterInstance>getAdapterMUSInstance().getWeexInstanceApm();
                        if (weexInstanceApm != null) {
                            weexInstanceApm.addProperty("aplus_app_release_type", releaseType);
                            weexInstanceApm.addProperty("_ltracker_weex_publishid", publishId);
                        }
                    } catch (Exception e) {
                        // performance properties are best effort
                    }
                }
            };
            // For bundled URLs the remote switch use_pkg_default_value decides, with true as its
            // default. A use_pkg query parameter on the instance's bundle URL overrides it.
            if (isBundled) {
                boolean usePkg = "true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "use_pkg_default_value", "true"));
                String pageName = "";
                String pageUrl;
                // Without an instance, pageUrl and pageName stay empty and only the remote default
                // decides.
                if (instance != null) {
                    String bundleUrl = instance.getBundleUrl();
                    pageUrl = toPkgPageUrl(bundleUrl);
                    pageName = WeexRenderMonitor.getPageName(instance, bundleUrl);
                    usePkg = parseUsePkg(bundleUrl, usePkg);
                } else {
                    pageUrl = "";
                }
                Logger2.info(TAG, "sendRequest \u56de\u6e90\u94fe\u63a5 usePkg=" + usePkg + "pageName=" + pageName + " pageUrl=" + pageUrl);
                if (usePkg) {
                    // PkgRequestListener is handed in so the pipeline can fetch through the
                    // delegate when it needs the network; the PrefetchResponse is delivered to
                    // callback.
                    PkgApiImpl.getInstance().getResourceNewPipeline(pageUrl, request.url, new PrefetchInfo(pageName),
                            new PkgRequestListener(this.delegate, request, listener), callback);
                } else {
                    this.delegate.sendRequest(request, listener);
                }
            } else {
                // Non-bundled URLs go through loadData, which also hands its PrefetchResponse to
                // the same callback.
                PkgApiImpl.getInstance().loadData(request.url, callback);
            }
        } else {
            this.delegate.sendRequest(request, listener);
        }
    }

    // Stage times are kept in a map stored as the instance tag weex_performance_stage_map. The map
    // is created and stored on first use, and later calls write into the same map, so a repeated
    // key keeps only the latest time. A null instance does nothing, and any failure is swallowed.
    private void recordStage(WeexInstanceImpl instance, String key, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63396")) {
            ipChange.ipc$dispatch("63396", new Object[]{this, instance, key, Long.valueOf(time)});
        } else if (instance != null) {
            try {
                Map<String, Long> stageMap = null;
                Object obj2 = instance.getTag("weex_performance_stage_map");
                if (obj2 instanceof Map) {
                    stageMap = (Map) obj2;
                }
                if (stageMap == null) {
                    stageMap = new HashMap<>();
                    instance.setTag("weex_performance_stage_map", stageMap);
                }
                stageMap.put(key, Long.valueOf(time));
            } catch (Exception e) {
            }
        }
    }

    // Network handler for the package pipeline. It ignores the NetworkRequest2 it receives,
    // re-sends the original MUSRequest through the delegate and forwards each listener event to
    // the page's listener.
    public static class PkgRequestListener extends AbsNetworkSyncHandler {
        private static transient IpChange $ipChange;
        @NonNull
        final MUSHttpAdapter delegate;
        @NonNull
        final MUSRequest request;
        /**
         * May be null, and each forwarded event checks it before calling.
         */
        final IMUSHttpAdapter.HttpRequestListener requestListener;

        public PkgRequestListener(@NonNull MUSHttpAdapter delegate, @NonNull MUSRequest request, IMUSHttpAdapter.HttpRequestListener requestListener) {
            this.delegate = delegate;
            this.request = request;
            this.requestListener = requestListener;
        }

        @Override // me.ele.pkg_sdk.network.AbsNetworkSyncHandler
        public void requestAsync(@NonNull NetworkRequest2 request, NetworkCallback callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63088")) {
                ipChange.ipc$dispatch("63088", new Object[]{this, request, callback});
                return;
            }
            this.delegate.sendRequest(this.request, new IMUSHttpAdapter.HttpRequestListener() {
                private static transient IpChange $ipChange;

                @Override // com.taobao.android.weex_framework.adapter.IMUSHttpAdapter.HttpRequestListener
                public void onHttpStart() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "63170")) {
                        ipChange2.ipc$dispatch("63170", new Object[]{this});
                    } else if (PkgRequestListener.this.requestListener != null) {
                        PkgRequestListener.this.requestListener.onHttpStart();
                    }
                }

                @Override // com.taobao.android.weex_framework.adapter.IMUSHttpAdapter.HttpRequestListener
                public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "63149")) {
                        ipChange2.ipc$dispatch("63149", new Object[]{this, Integer.valueOf(statusCode), headers});
                    } else if (PkgRequestListener.this.requestListener != null) {
                        PkgRequestListener.this.requestListener.onHeadersReceived(statusCode, headers);
                    }
                }

                @Override // com.taobao.android.weex_framework.adapter.IMUSHttpAdapter.HttpRequestListener
                public void onHttpUploadProgress(int uploadProgress) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "63174")) {
                        ipChange2.ipc$dispatch("63174", new Object[]{this, Integer.valueOf(uploadProgress)});
                    } else if (PkgRequestListener.this.requestListener != null) {
                        PkgRequestListener.this.requestListener.onHttpUploadProgress(uploadProgress);
                    }
                }

                @Override // com.taobao.android.weex_framework.adapter.IMUSHttpAdapter.HttpRequestListener
                public void onHttpResponseProgress(int progress) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "63165")) {
                        ipChange2.ipc$dispatch("63165", new Object[]{this, Integer.valueOf(progress)});
                    } else if (PkgRequestListener.this.requestListener != null) {
                        PkgRequestListener.this.requestListener.onHttpResponseProgress(progress);
                    }
                }

                @Override // com.taobao.android.weex_framework.adapter.IMUSHttpAdapter.HttpRequestListener
                public void onHttpFinish(MUSResponse response) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "63156")) {
                        ipChange2.ipc$dispatch("63156", new Object[]{this, response});
                    } else if (PkgRequestListener.this.requestListener != null) {
                        // The page listener gets the response first. The pipeline callback then
                        // gets a NetworkResponse2 whose extra is the original MUSResponse, which
                        // is how the shared callback recognizes it. Both steps happen only when
                        // requestListener is non-null.
                        PkgRequestListener.this.requestListener.onHttpFinish(response);
                        if (callback != null) {
                            NetworkResponse2 responseHandler = new NetworkResponse2();
                            // A null response still produces an empty NetworkResponse2 for the
                            // callback.
                            if (response != null) {
                                responseHandler.setBody(response.originalData);
                                responseHandler.setStatusCode(response.statusCode);
                                responseHandler.setResponseHeaders(response.headers);
                                responseHandler.setExtra(response);
                            }
                            callback.onNetworkFinish(responseHandler);
                        }
                    }
                }
            });
        }
    }

    // For a URL with a non-http scheme, returns the first non-empty value of the _mus_tpl,
    // weex_tpl and _wx_tpl query parameters. Every other case returns the input unchanged.
    // Example: a custom-scheme URL carrying weex_tpl=X and no _mus_tpl yields X, while an https
    // URL or one without a scheme comes back as is.
    public static String toPkgPageUrl(String instBundleUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63311")) {
            return (String) ipChange.ipc$dispatch("63311", new Object[]{instBundleUrl});
        }
        try {
            if (!TextUtils.isEmpty(instBundleUrl)) {
                Uri uri = Uri.parse(instBundleUrl);
                String scheme = uri.getScheme();
                // startsWith matches both http and https, so both schemes skip the
                // template-parameter lookup.
                if (scheme != null && !scheme.startsWith("http")) {
                    String muiseTplKey = uri.getQueryParameter("_mus_tpl");
                    String weexTplKey = uri.getQueryParameter("weex_tpl");
                    String wxcTplKey = uri.getQueryParameter("_wx_tpl");
                    if (!TextUtils.isEmpty(muiseTplKey)) {
                        return muiseTplKey;
                    }
                    if (!TextUtils.isEmpty(weexTplKey)) {
                        return weexTplKey;
                    }
                    if (!TextUtils.isEmpty(wxcTplKey)) {
                        return wxcTplKey;
                    }
                    return instBundleUrl;
                }
                return instBundleUrl;
            }
        } catch (Exception e) {
            // For example, an opaque URI makes getQueryParameter throw; it is logged here and the
            // input is returned.
            Logger2.info(TAG, "bundleUrl2pkgPageUrl exception, e=" + e);
        }
        return instBundleUrl;
    }

    // The use_pkg query parameter overrides the default. Uri.getBooleanQueryParameter reads
    // "false" or "0", in any case, as false and any other present value as true. A missing
    // parameter or a parse failure keeps the default.
    private static boolean parseUsePkg(String bundleUrl, boolean defaultValue) {
        Uri bundleUriObj;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63344")) {
            return ((Boolean) ipChange.ipc$dispatch("63344", new Object[]{bundleUrl, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(bundleUrl) && (bundleUriObj = Uri.parse(bundleUrl)) != null) {
                defaultValue = bundleUriObj.getBooleanQueryParameter("use_pkg", defaultValue);
            }
        } catch (Exception e) {
            Logger2.info(TAG, "isUsePkg exception, e=" + e);
        }
        return defaultValue;
    }

    // True only when wh_muise or wh_weex equals exactly "true", so "TRUE" or "1" counts as not
    // bundled. A throw from getQueryParameter is caught by sendRequest.
    public static boolean isBundledUri(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63333")) {
            return ((Boolean) ipChange.ipc$dispatch("63333", new Object[]{uri})).booleanValue();
        }
        String host = uri.getHost();
        assert host != null;
        return "true".equals(uri.getQueryParameter("wh_muise")) || "true".equals(uri.getQueryParameter("wh_weex"));
    }
}
