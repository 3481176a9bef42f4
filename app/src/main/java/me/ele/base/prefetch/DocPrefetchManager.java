/*
 * Prefetches an HTML main document over the anetwork stack when a remote Orange switch is on and
 * either the URL carries doc_prefetch=true or a configured whitelist contains it, then serves the
 * stored bytes to a UC WebView request for the same URL. prefetchDocument publishes a single
 * PrefetchEntry holding url, request, start time and, once the blocking fetch returns, the
 * response. getDocument matches that entry by exact URL string; if the response has not arrived
 * yet, it blocks on a ResponseWaiter until prefetchDocument notifies it. After a hit, entry and
 * waiter are cleared, so a later request for the same URL misses unless it is prefetched again.
 * All of this state lives in one lazily created singleton.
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
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import me.ele.apm.span.PageTracker;

/**
 * 主文档预加载[全链路提速]
 */
public class DocPrefetchManager {

    /**
     * Whenever AndroidInstantRuntime reports support for a method's id, that method forwards its
     * arguments through this field and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "TS.DocPrefetchManager";
    // prefetch 数据
    private PrefetchEntry entry;
    /**
     * Built once in the constructor from the Context given to the first getInstance call.
     */
    private Network network;
    // 等待预加载响应
    private ResponseWaiter waiter;
    /**
     * 开启预加载的白名单
     */
    private List<String> prefetchList;
    /**
     * 单例
     */
    private volatile static DocPrefetchManager INSTANCE;

    static {
        ReportUtil.addClassCallTime(667986880);
    }

    /**
     * 获得 DocPrefetchManager 单例
     *
     * @return DocPrefetchManager
     */
    public static DocPrefetchManager getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58081")) {
            return (DocPrefetchManager) ipChange
                .ipc$dispatch("58081", new Object[]{context});
        }
        // Double-checked locking on the volatile INSTANCE creates the manager once; the Context
        // passed to any later call is ignored.
        if (INSTANCE == null) {
            synchronized (DocPrefetchManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DocPrefetchManager(context);
                }
            }
        }
        return INSTANCE;
    }

    private DocPrefetchManager(Context context) {
        network = new DegradableNetwork(context);
    }

    /**
     * 尝试预加载主文档，在开关控制下，进行主文档预加载
     *
     * @param url doc url
     */
    public void prefetchDocument(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58105")) {
            ipChange.ipc$dispatch("58105", new Object[]{this, url});
            return;
        }

        try {
            // Returns quietly when the switches reject the URL, so callers can call this for every
            // page without checking first.
            if (!shouldPrefetch(url)) {
                return;
            }
            TLog.loge(TAG, "[ " + url + " ]prefetch doc start");
            Request request = new RequestImpl(url);
            // Redirects are not followed, so a 3xx answer is stored and served as is; timeouts are
            // 10 s for connect and 10 s for read, with one retry.
            request.setFollowRedirects(false);
            request.setBizId("windvane");
            request.setRetryTime(1);
            request.setConnectTimeout(10000);
            request.setReadTimeout(10000);
            request.setMethod("GET");
            //ext property
            attachTraceContext(request);
            // The entry is published before the network call with a null response, so a
            // getDocument arriving mid-fetch finds it and waits instead of missing.
            entry = new PrefetchEntry();
            entry.url = url;
            entry.request = request;
            entry.time = SystemClock.uptimeMillis();
            entry.response = null;

            TLog.loge(TAG, "[ " + url + " ] prefetch doc start");
            // syncSend blocks the calling thread until the response or a failure comes back.
            Response response = network.syncSend(request, null);
            TLog.loge(TAG, "[ " + url + " ] prefetch doc end");
            // The response is stored before notifying, so the woken getDocument reads it from
            // entry.
            entry.response = response;

            //prefetch doc end, notify waiting
            if (waiter != null) {
                // Only a waiter that getDocument created before this point is woken.
                waiter.notifyForResponse(url);
            }
        } catch (Throwable throwable) {
            // Any failure, including an exception while parsing the whitelist, is logged and
            // swallowed; the caller never sees it.
            TLog.loge(TAG, "prefetchDocument error", throwable);
        }
    }

    /**
     * 获取Document预加载缓存
     *
     * @param request UC WebResourceRequest
     * @return WebResourceResponse
     */
    public WebResourceResponse getDocument(WebResourceRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58067")) {
            return (WebResourceResponse) ipChange
                .ipc$dispatch("58067", new Object[]{this, request});
        }
        if (request == null) {
            return null;
        }

        try {
            Uri uri = request.getUrl();
            if (uri == null) {
                return null;
            }
            if (entry == null) {
                return null;
            }
            String prefetchUrl = entry.url;
            Response prefetchResponse = entry.response;
            if (!TextUtils.equals(prefetchUrl, uri.toString())) {
                return null;
            }

            TLog.loge(TAG, "[ " + prefetchUrl + " ] document cache is found");
            if (prefetchResponse == null) {
                TLog.loge(TAG, "[ " + prefetchUrl + " ] response is null, wait for response");
                // The waiter is stored where prefetchDocument can reach it, and this thread then
                // blocks on the waiter's monitor until notified.
                waiter = new ResponseWaiter();
                waiter.waitForResponse(prefetchUrl);
                prefetchResponse = entry.response;
            }
            TLog.loge(TAG, "[ " + prefetchUrl + " ] response is not null, build WebResourceResponse");
            // The body bytes are wrapped unchanged; MIME type and charset are fixed to text/html
            // and utf-8 whatever the response headers say.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                prefetchResponse.getBytedata());

            WebResourceResponse cacheResponse = new WebResourceResponse("text/html", "utf-8",
                inputStream);

            int mStatusCode = prefetchResponse.getStatusCode();
            // check HTTP status code; non-success codes are only logged
            if (mStatusCode < 100 || mStatusCode > 599
                || (mStatusCode > 299 && mStatusCode < 400)) {
                TLog.loge(TAG, "[ " + prefetchUrl + " ] error statusCode: " + mStatusCode);
            }

            // Only exactly 200 gets the phrase "Success"; for example, 204 or 404 gets "Fail".
            String message = prefetchResponse.getStatusCode() == 200 ? "Success" : "Fail";
            cacheResponse.setStatusCodeAndReasonPhrase(prefetchResponse.getStatusCode(), message);
            // 设置 response header
            Map<String, String> headers = new HashMap<>();
            Map<String, List<String>> originHeaders = prefetchResponse.getConnHeadFields();
            if (originHeaders != null) {
                // Multi-valued headers are joined with ", ", so two values a=1 and b=2 become
                // "a=1, b=2"; keys whose lists are null or empty are dropped.
                for (String key : originHeaders.keySet()) {
                    List<String> originValues = originHeaders.get(key);
                    if (originValues != null && originValues.size() != 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < originValues.size(); i++) {
                            stringBuilder.append(originValues.get(i));
                            if (i != originValues.size() - 1) {
                                stringBuilder.append(", ");
                            }
                        }
                        headers.put(key, stringBuilder.toString());
                    }
                }
            }
            cacheResponse.setResponseHeaders(headers);
            TLog.loge(TAG, "[ " + prefetchUrl + " ] hit cache");
            // Clearing on a hit releases the stored bytes and makes the next request for this URL
            // go to the network.
            clear();
            return cacheResponse;
        } catch (Throwable throwable) {
            TLog.loge(TAG, "getDocument error", throwable);
        }

        // Null means no prefetched document applies to this request.
        return null;
    }

    /**
     * 清除预加载缓存
     *
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57960")) {
            ipChange.ipc$dispatch("57960", new Object[]{this});
            return;
        }
        // Removing both references makes getDocument miss until the next prefetchDocument call
        // creates a new entry.
        entry = null;
        waiter = null;
    }

    /**
     * 是否允许 doc 预加载
     */
    public boolean shouldPrefetch(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58088")) {
            return (Boolean) ipChange
                .ipc$dispatch("58088", new Object[]{this, url});
        }
        if (url == null) {
            return false;
        }
        /**
         * 总开关
         */
        String isEnableAll = OrangeConfig.getInstance().getConfig("TSchedule",
            "isDocPrefetchEnable", "false");
        // Only the exact string "false" disables prefetching, and it is also the default when the
        // key is unset; any other value, such as "true" or "0", enables it.
        if (TextUtils.equals(isEnableAll, "false")) {
            return false;
        }
        /**
         * scheme + authority + path
         */
        Uri uri = Uri.parse(url);
        String prefetchUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
        /**
         * 是否存在 doc_prefetch=true
         */
        String doc_prefetch = uri.getQueryParameter("doc_prefetch");
        // The query flag enables prefetch on its own, without consulting the whitelist.
        if (TextUtils.equals(doc_prefetch, "true")) {
            TLog.loge(TAG, "[ " + url + " ] isDocPrefetchEnable true with doc_prefetch");
            return true;
        }

        /**
         * 是否在白名单内
         */
        if (prefetchList == null) {
            // The whitelist is parsed once and then cached; a missing config leaves it null, so it
            // is read again on the next call.
            String config = OrangeConfig.getInstance().getConfig("TSchedule", "docPrefetchList",
                null);
            if (config != null) {
                prefetchList = JSONArray.parseArray(config).toJavaList(String.class);
            }
        }

        // Whitelist entries are compared with the query-free form above, so an entry containing a
        // query string never matches.
        if (prefetchList != null && prefetchList.contains(prefetchUrl)) {
            TLog.loge(TAG, "[ " + url + " ] isDocPrefetchEnable true with prefetchList");
            return true;
        }

        return false;
    }

    /**
     * Wraps Object wait/notify on its own monitor, letting getDocument block until
     * prefetchDocument delivers a response.
     */
    public static class ResponseWaiter {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-761680022);
        }

        ResponseWaiter() {
        }

        public void waitForResponse(String url) {
            synchronized (this) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57908")) {
                    ipChange.ipc$dispatch("57908", new Object[]{this, url});
                    return;
                }
                try {
                    TLog.loge(TAG, "[ " + url + " ] waitForResponse >> start");
                    // wait releases the monitor while blocked; an InterruptedException is caught
                    // and logged, and the method then returns normally.
                    this.wait();
                    TLog.loge(TAG, "[ " + url + " ] waitForResponse >> end");

                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.loge(TAG, "[ " + url + " ] waitForResponse >> exception: " + e.getMessage());

                }
            }
        }

        /**
         * Holding the monitor is required for notify; this wakes one thread blocked in
         * waitForResponse on this instance.
         */
        public void notifyForResponse(String url) {
            synchronized (this) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57898")) {
                    ipChange.ipc$dispatch("57898", new Object[]{this, url});
                    return;
                }
                try {
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> start");
                    this.notify();
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> end");

                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> exception: " + e.getMessage());

                }
            }
        }

        /**
         * Wakes every thread waiting on this instance and logs the same messages as
         * notifyForResponse.
         */
        public void notifyAllForResponse(String url) {
            synchronized (this) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "57889")) {
                    ipChange.ipc$dispatch("57889", new Object[]{this, url});
                    return;
                }
                try {
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> start");
                    this.notifyAll();
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> end");

                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> exception: " + e.getMessage());

                }
            }
        }
    }


    /**
     * Holder for one prefetch: response stays null while the fetch is in flight or after it
     * failed.
     */
    static class PrefetchEntry {

        public String url;

        /**
         * SystemClock.uptimeMillis() taken just before the fetch starts.
         */
        public long time;

        public Request request;
        /**
         * anetwork response
         */
        public Response response;

        static {
            ReportUtil.addClassCallTime(-2145972957);
        }
    }

    /**
     * 通过Trace协议，为request设置 fulllink trace
     */
    private static void attachTraceContext(@Nullable Request request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57965")) {
            ipChange.ipc$dispatch("57965", new Object[]{request});
            return;
        }
        // A null request is skipped so tracing can never block the prefetch.
        if (request == null) {
            return;
        }
        try {
            // Trace data is attached only while a page span is active; otherwise the request goes
            // out untraced.
            FalcoBusinessSpan currentSpan = PageTracker.getCurrentSpan();
            if (currentSpan != null) {
                // 往request塞入trace_context
                Map<String, String> traceContext = FalcoGlobalTracer.get().injectContextToMap(
                    currentSpan.context());

                // ele-network-type
                request.setExtProperty("ele-network-type",
                    "prefetch html doc");

                // The trace context map carries the current span's context so the network layer
                // can link this request to the page trace; any exception here is ignored.
                request.setTraceContext(traceContext);
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
