/*
 * Sends the shop-detail header request for a worker, and reuses a request that was built and
 * signed ahead of time when one matches. prefetch builds a request from a wm_scheme URI, signs it
 * and puts it in a static cache. takePrefetched hands out a fresh entry once and removes it, and
 * sendRequest uses that entry or builds a new request from the intent. execute calls sendRequest
 * with a callback that preloads the header page on success and then posts the result to the main
 * thread; bindContext later tags the same request with a page context.
 */
package me.ele.shopdetailv2.workers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.TraceRecorder;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.Logger2;
import me.ele.cartv2.network.MtopCallback2;
import me.ele.shopdetailv2.model.RequestParams2;
import me.ele.shopdetailv2.model.RequestParams3;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.Spd2PageDo;
import me.ele.shopdetailv2.request.ShopDetailRequester;
import me.ele.shopdetailv2.request2.ShopDetailRequests;

import mtopsdk.security.prepare.SignImpl;

public class HeadRequestWorker extends WorkerTask {
    private static transient IpChange $ipChange;

    public static final String WORKER_NAME = "WMShopRequestHeaderWorker";
    public static final String TYPE_HEAD = "Head";
    /**
     * Holds presigned header requests keyed by the wm_scheme string. prefetch writes entries, and
     * takePrefetched removes an entry when it returns it. A stale entry stays in place until
     * prefetch for the same key overwrites it.
     */
    private static Map<String, PendingRequest> PRESIGN_CACHE = new ConcurrentHashMap<>();
    /**
     * Holds the request started by the latest execute, weakly, so this worker does not keep it
     * reachable. It is null until execute has run, so a bindContext call before execute only binds
     * the worker itself.
     */
    private WeakReference<MtopBusiness> businessRef = null;

    public HeadRequestWorker(Intent intent) {
        super(TYPE_HEAD, intent);
    }

    @Override
    public void execute() {
        // When AndroidInstantRuntime.support reports a handler for this key, the call goes through
        // ipc$dispatch and the body is skipped; every method in this file starts with the same
        // check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "595")) {
            change.ipc$dispatch("595", new Object[]{this});
            return;
        }
        // getIntent is typed as Object here; anything that is not an Intent ends the task with a
        // RuntimeException and no request is sent.
        Object o = getIntent();
        if (o instanceof Intent) {
            Intent intent = (Intent) o;
            TraceRecorder.beginSection("");
            Map<String, String> headerAppendix = new HashMap<>();
            headerAppendix.put("x-eshadow-prefetch", "1");
            Logger2.trace("");
            // useCache is true and no extras are passed, so sendRequest first looks for a
            // presigned request that matches this intent's wm_scheme.
            MtopBusiness business = sendRequest(/* use cache */true, intent, (RequestParams3) null, new ShopRequestCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void handleResult(TaskResult result) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "646")) {
                        change1.ipc$dispatch("646", new Object[]{this, result});
                        return;
                    }
                    TraceRecorder.endSection("");
                    TraceRecorder.beginSection("");
                    // The page preload starts only for a successful result whose payload is
                    // ShopDetailData with a non-null header; failures and missing headers go
                    // straight to dispatch.
                    if (result.isSuccess()) {
                        Object data = result.get("retOutObj");
                        if (data instanceof ShopDetailData) {
                            ShopDetailData shopDetailData = (ShopDetailData) data;
                            ShopDetailData.ShopDetailSection header = shopDetailData.getHeader();
                            if (header != null) {
                                WMPreloadManager.preloadPage(WorkerTask.getContext(), header.page, true);
                            }
                        }
                    }
                    TraceRecorder.endSection("");
                    TraceRecorder.beginSection("");
                    // The result is posted to the main thread for both success and failure.
                    // markPrefetch below runs on the callback's own thread and may finish before
                    // this runnable runs.
                    ThreadPoster.runOnMainFront(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "474")) {
                                change2.ipc$dispatch("474", new Object[]{this});
                                return;
                            }
                            TraceRecorder.endSection("");
                            TraceRecorder.beginSection("");
                            HeadRequestWorker.this.dispatchResult(HeadRequestWorker.this, result);
                            TraceRecorder.endSection("");
                        }
                    });
                    PreloadTracker.markPrefetch("header");
                }

                @Override
                public String getType() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "630")) {
                        return (String) change1.ipc$dispatch("630", new Object[]{this});
                    }
                    // ShopRequestCallback puts this type on every TaskResult it builds for this
                    // request.
                    return TYPE_HEAD;
                }
            });
            Logger2.reset();
            // Storing the returned business lets a later bindContext attach the page context to
            // this same request, including a presigned one taken from the cache.
            businessRef = new WeakReference<>(business);
        } else {
            throw new RuntimeException("can't find intent args");
        }
    }

    @Override
    public void bindContext(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "534")) {
            change.ipc$dispatch("534", new Object[]{this, context});
            return;
        }
        super.bindContext(context);
        // The context is attached only when execute has stored a request and that request has not
        // been collected; otherwise only the superclass binding happens.
        if (businessRef != null) {
            MtopBusiness business = businessRef.get();
            if (business != null) {
                business.addBizContext("__FULL_TRACING_PAGE_TAG__", context);
            }
        }
    }

    /**
     * Returns the request it started. The presigned path is tried only when useCache is true and
     * params3 is null. For example, sendRequest(true, intent, null, cb) with a fresh match queues
     * the cached business and returns it, while any call with a non-null params3 always builds a
     * new request.
     */
    public static MtopBusiness sendRequest(boolean useCache, Intent intent, RequestParams3 params3, MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "582")) {
            return (MtopBusiness) change.ipc$dispatch("582", new Object[]{useCache, intent, params3, callback});
        }
        Logger2.trace("");
        if (useCache && params3 == null) {
            MtopBusiness cache = takePrefetched(intent);
            if (cache != null) {
                // Sends the cached request asynchronously with Spd2PageDo as the output type, and
                // wraps the caller's callback with ShopDetailRequester.wrapHeadCallback.
                MtopManager.asyncRequest(cache,
                        Spd2PageDo.class, ShopDetailRequester.wrapHeadCallback(cache, callback));
                return cache;
            }
        }
        Logger2.reset();
        Logger2.trace("");
        // Shop id, scene, item, sku, location, business params and source come from the intent;
        // extras come from params3 when it is given and from the intent otherwise.
        RequestParams2 requestParams = ShopDetailRequests.parseCartIntent(intent);
        ShopDetailRequester requester = new ShopDetailRequester();
        RequestParams3 requestParams3;
        if (params3 == null) {
            requestParams3 = ShopDetailRequests.buildExtrasFromIntent(intent,
                    null);
        } else {
            requestParams3 = params3;
        }
        // scene is passed as text through String.valueOf and bizParams as a JSON string, and
        // useCache is passed to the requester unchanged.
        MtopBusiness business = requester.requestPrefetchHead(useCache, requestParams.shopId, String.valueOf(requestParams.scene),
                requestParams.itemId, requestParams.skuId, requestParams.latitude, requestParams.longitude, requestParams.bizParams.toJSONString(), requestParams.from,
                requestParams3,
                callback);
        Logger2.reset();
        return business;
    }

    /**
     * Works as a single-use lookup: a fresh entry for the intent's wm_scheme extra is removed and
     * its business returned, so a second call for the same scheme returns null until prefetch runs
     * again. A missing or empty extra, an unknown scheme or a stale entry each give null.
     */
    public static MtopBusiness takePrefetched(Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "605")) {
            return (MtopBusiness) change.ipc$dispatch("605", new Object[]{intent});
        }
        String wmScheme = intent.getStringExtra("wm_scheme");
        if (!TextUtils.isEmpty(wmScheme)) {
            PendingRequest request = PRESIGN_CACHE.get(wmScheme);
            if (request != null) {
                if (request.isFresh()) {
                    PRESIGN_CACHE.remove(wmScheme);
                    Logger2.debug("shopsign", "head match " + wmScheme);
                    return request.business;
                }
            }
        }

        return null;
    }

    public static void prefetch(String wmScheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "570")) {
            change.ipc$dispatch("570", new Object[]{wmScheme});
            return;
        }
        // If a fresh entry already exists, the call does nothing, so repeated calls for one scheme
        // build and sign only once. A stale or missing entry is rebuilt and overwritten.
        PendingRequest request = PRESIGN_CACHE.get(wmScheme);
        if (request != null && request.isFresh()) {
            return;
        }
        MtopBusiness business = buildRequest(wmScheme);
        // The business is signed before it is stored, so any entry that takePrefetched returns has
        // already passed through unifiedSign.
        SignImpl.getInstance().unifiedSign(business);
        Logger2.debug("shopsign", "head presign " + wmScheme);
        request = new PendingRequest(wmScheme, business);
        PRESIGN_CACHE.put(wmScheme, request);
    }

    /**
     * Builds the header request from the wm_scheme URI alone: parameters come from parseCartUri,
     * extras come from buildExtrasFromUri with no extra map, and useCache is fixed to true. In
     * this class, prefetch signs and caches the result and sendRequest later sends it.
     */
    public static MtopBusiness buildRequest(String wmScheme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "559")) {
            return (MtopBusiness) change.ipc$dispatch("559", new Object[]{wmScheme});
        }
        RequestParams2 requestParams2 = ShopDetailRequests.parseCartUri(wmScheme);
        ShopDetailRequester requester = new ShopDetailRequester();
        RequestParams3 requestParams3 = ShopDetailRequests.buildExtrasFromUri(wmScheme, (Map) null);
        MtopBusiness business = requester.createPrefetchHeadRequest(
                true,
                requestParams2.shopId,
                String.valueOf(requestParams2.scene),
                requestParams2.itemId,
                requestParams2.skuId,
                requestParams2.latitude,
                requestParams2.longitude,
                requestParams2.bizParams.toJSONString(),
                requestParams2.from,
                requestParams3);
        return business;
    }
}
