/*
 * Prefetches one HTML document over the network and later hands it to a UC WebView request for
 * exactly the same URL. prefetch first asks shouldPrefetch, which checks a remote on/off switch, a
 * doc_prefetch query flag and a configured path list. It then builds a GET request, publishes a
 * CachedDocument with a null response, sends synchronously and stores the response.
 * interceptRequest serves a match in full when the response is present; when it is still null, it
 * blocks on a DocWaiter until prefetch notifies it. Both methods share currentDocument and
 * docWaiter, and a served document is cleared so it is used once.
 */
package me.ele.base.prefetch;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.analysis.v3.FalcoBusinessSpan;
import com.taobao.analysis.v3.FalcoGlobalTracer;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.apm.trace.PageSpanTracer;

/**
 * Description:   browser document prefetch manager
 * 1 when prefetch page url, intercept and cache browser document.
 * 2 when request document, may full hit, half hit and maybe miss cache
 */
public class PrefetchManager2 {
    /**
     * Hook for the runtime patching support: when AndroidInstantRuntime.support reports a
     * replacement for a method's key, that method passes its arguments to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "TS.DocPrefetchManager";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile PrefetchManager2 instance = null;

    /**
     * Double-checked locking creates the single instance lazily; the context is used only by the
     * call that creates it, and later callers' contexts are ignored.
     */
    public static PrefetchManager2 getInstance(Context context) {
        IpChange $ipChange = PrefetchManager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70257")) {
            return (PrefetchManager2) $ipChange.ipc$dispatch("70257", new Object[]{context});
        }
        if (instance == null) {
            synchronized (PrefetchManager2.class) {
                if (instance == null) {
                    instance = new PrefetchManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parsed once from remote config by shouldPrefetch and then reused; it stays null while the
     * config key is absent, so the lookup is repeated on later calls.
     */
    private java.util.List<String> prefetchList;
    private Network network;
    /**
     * Holds at most one document: each prefetch replaces it, and interceptRequest clears it after
     * serving it.
     */
    private CachedDocument currentDocument;
    /**
     * Created by interceptRequest only when it has to wait; prefetch notifies it, if one exists,
     * after its network call returns.
     */
    private DocWaiter docWaiter;


    private PrefetchManager2(Context context) {
        network = new DegradableNetwork(context);
    }

    /**
     * The send is synchronous, so the calling thread blocks for up to the 10 s connect and 10 s
     * read timeouts, with one retry. Any failure is logged and swallowed, and currentDocument then
     * keeps a null response.
     */
    public void prefetch(String url) {
        IpChange $ipChange = PrefetchManager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70272")) {
            $ipChange.ipc$dispatch("70272", new Object[]{this, url});
            return;
        }
        try {
            if (!shouldPrefetch(url)) {
                return;
            }

            TLog.loge(TAG,  "[ " + url + " ]prefetch doc start");

            Request request = new RequestImpl(url);
            // Redirects are not followed, so a 3xx answer is stored as it is; interceptRequest
            // logs such a status but still serves it.
            request.setFollowRedirects(false);
            request.setBizId("windvane");
            request.setRetryTime(1);
            request.setConnectTimeout(10 * 1000);
            request.setReadTimeout(10 * 1000);
            request.setMethod("GET");

            attachTraceContext(request);

            // The entry is published before the send with a null response, so an interceptRequest
            // that arrives meanwhile matches the URL and waits instead of missing.
            currentDocument = new CachedDocument();
            currentDocument.url = url;
            currentDocument.request = request;
            currentDocument.startTime = SystemClock.uptimeMillis();
            currentDocument.response = null;

            TLog.loge(TAG, "[ " + url + " ] prefetch doc start");
            final Response response = network.syncSend(request, null);
            TLog.loge(TAG, "[ " + url + " ] prefetch doc end");
            // The response is stored before the notify, so a woken waiter reads it from
            // currentDocument.
            currentDocument.response = response;
            if (docWaiter != null) {
                docWaiter.notifyResponse(url);
            }
        } catch (Throwable t) {
            TLog.loge(TAG, "prefetchDocument error", t);
        }
    }

    /**
     * Returns null when there is no cached document, when the URL differs, or on any error. On a
     * hit it returns the prefetched bytes with status and headers, and the cache is emptied.
     */
    public WebResourceResponse interceptRequest(WebResourceRequest webResourceRequest) {
        IpChange $ipChange = PrefetchManager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70249")) {
            return (WebResourceResponse) $ipChange.ipc$dispatch("70249", new Object[]{this, webResourceRequest});
        }
        if (webResourceRequest == null) {
            return null;
        }
        try {
            Uri uri = webResourceRequest.getUrl();
            if (uri == null) {
                return null;
            }

            if (currentDocument == null) {
                return null;
            }

            String url = currentDocument.url;
            Response response = currentDocument.response;

            // Exact string comparison: a URL that differs only by an extra query parameter or a
            // trailing slash counts as a miss.
            if (!TextUtils.equals(url, uri.toString())) {
                return null;
            }
            TLog.loge(TAG, "[ " + url + " ] document cache is found");
            // Half hit: the prefetch is still in flight, so this thread blocks in awaitResponse
            // until prefetch calls notifyResponse.
            if (response == null) {
                TLog.loge(TAG, "[ " + url + " ] response is null, wait for response");
                docWaiter = new DocWaiter();
                docWaiter.awaitResponse(url);
                response = currentDocument.response;
            }

            TLog.loge(TAG, "[ " + url + " ] response is not null, build WebResourceResponse");

            // The body is always labelled text/html in utf-8; the response's own headers are still
            // copied below.
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytedata());
            WebResourceResponse webResourceResponse = new WebResourceResponse("text/html", "utf-8", bis);

            int statusCode = response.getStatusCode();
            // This only logs. Statuses outside 100..599, such as 0, or in 300..399, such as 302,
            // are still served.
            if ((statusCode < 100 || statusCode > 599) || ((statusCode > 299) && (statusCode < 400))) {
                TLog.loge(TAG, "[ " + url + " ] error statusCode: " + statusCode);
            }

            // Only 200 gets "Success"; any other code, for example 304, gets "Fail".
            String reasonPhrase = (response.getStatusCode() == 200) ? "Success" : "Fail";
            webResourceResponse.setStatusCodeAndReasonPhrase(response.getStatusCode(), reasonPhrase);
            Map<String, String> headersMap = new HashMap<>();
            Map<String, List<String>> headers = response.getConnHeadFields();

            if (headers != null) {
                // Multi-valued headers are joined with ", ", so ["a", "b"] becomes "a, b". Null or
                // empty value lists are left out.
                for (String key : headers.keySet()) {
                    List<String> value = headers.get(key);
                    if (value != null && value.size() != 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < value.size(); i++) {
                            builder.append(value.get(i));
                            if (i != value.size() - 1) {
                                builder.append(", ");
                            }
                        }
                        headersMap.put(key, builder.toString());
                    }
                }
            }

            webResourceResponse.setResponseHeaders(headersMap);
            TLog.loge(TAG, "[ " + url + " ] hit cache");
            // Cleared on a hit, so a second request for the same URL misses until another prefetch
            // runs.
            clearCache();
            return webResourceResponse;
        } catch (Throwable t) {
            TLog.loge(TAG, "getDocument error", t);
            return null;
        }
    }

    /**
     * clear cached document
     */
    public void clearCache() {
        IpChange $ipChange = PrefetchManager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70140")) {
            $ipChange.ipc$dispatch("70140", new Object[]{this});
            return;
        }
        // Also drops the waiter reference, so a later prefetch notifies no one from an earlier
        // round.
        currentDocument = null;
        docWaiter = null;
    }

    /**
     * Gates are checked in this order. A null URL gives false. The TSchedule switch
     * isDocPrefetchEnable must not be exactly "false", and a missing key defaults to "false". A
     * doc_prefetch=true query parameter then wins. Otherwise the URL's scheme, authority and path
     * are looked up in the configured list.
     */
    public boolean shouldPrefetch(String url) {
        IpChange $ipChange = PrefetchManager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70262")) {
            return (Boolean) $ipChange.ipc$dispatch("70262", new Object[]{this, url});
        }
        if (url == null) {
            return false;
        }

        if (TextUtils.equals(OrangeConfig.getInstance().getConfig("TSchedule", "isDocPrefetchEnable", "false"), "false")) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String path = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();

        // params config
        if (TextUtils.equals(uri.getQueryParameter("doc_prefetch"), "true")) {
            TLog.loge(TAG, "[ " + url + " ] isDocPrefetchEnable true with doc_prefetch");
            return true;
        }

        // orange config
        if (prefetchList == null) {
            String configString = OrangeConfig.getInstance().getConfig("TSchedule", "docPrefetchList", null);
            if (configString != null) {
                prefetchList = JSONArray.parseArray(configString).toJavaList(String.class);
            }
        }

        if (prefetchList != null && prefetchList.contains(path)) {
            TLog.loge(TAG, "[ " + url + " ] isDocPrefetchEnable true with prefetchList");
            return true;
        }

        return false;
    }

    /**
     * Tags the request and copies the current page span's trace context into it when a span
     * exists. Any trace exception is ignored, so tracing never stops the prefetch.
     */
    private static void attachTraceContext(@Nullable Request request) {
        IpChange $ipChange = PrefetchManager2.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70145")) {
            $ipChange.ipc$dispatch("70145", new Object[]{request});
            return;
        }
        if (request == null) {
            return;
        }

        try {
            FalcoBusinessSpan currentSpan = PageSpanTracer.getCurrentSpan();

            if (currentSpan != null) {
                Map<String, String> carrier = FalcoGlobalTracer.get().injectContextToMap(currentSpan.context());
                request.setExtProperty("ele-network-type", "prefetch html doc");
                request.setTraceContext(carrier);
            }
        } catch (Exception e) {
            //ignore trace exception
        }
    }


    /**
     * Mutable record written by prefetch. startTime is the uptime in milliseconds when the send
     * began, and response stays null until the send returns.
     */
    static class CachedDocument {
        public String url;

        public Request request;

        public Response response;

        public long startTime;

    }

    /**
     * Wraps the object monitor. awaitResponse calls wait() without a timeout, so it returns only
     * after a notify on this same instance or an interrupt, which is caught and logged.
     * notifyResponse wakes one waiter and notifyAllResponses wakes all of them.
     */
    public static class DocWaiter {
        DocWaiter() {}

        private static transient IpChange $ipChange;

        public void awaitResponse(String url) {
            synchronized (this) {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "70329")) {
                    ipChange.ipc$dispatch("70329", new Object[]{this, url});

                    return;
                }

                synchronized (this) {
                    try {
                        TLog.loge(TAG, "[ " + url + " ] waitForResponse >> start");
                        wait();
                        TLog.loge(TAG, "[ " + url + " ] waitForResponse >> end");
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.loge(TAG, "[ " + url + " ] waitForResponse >> exception: " + e.getMessage());
                    }
                }
            }
        }

        public void notifyResponse(String url) {
            synchronized (this) {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "70324")) {
                    ipChange.ipc$dispatch("70324", new Object[]{this, url});

                    return;
                }

                synchronized (this) {
                    try {
                        TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> start");
                        notify();
                        TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> end");
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> exception: " + e.getMessage());
                    }
                }
            }
        }

        public void notifyAllResponses(String url) {
            synchronized (this) {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "70315")) {
                    ipChange.ipc$dispatch("70315", new Object[]{this, url});

                    return;
                }

                synchronized (this) {
                    try {
                        TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> start");
                        notifyAll();
                        TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> end");
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> exception: " + e.getMessage());
                    }
                }
            }
        }
    }
}
