/*
 * Worker for the Head section of a shop detail page, built like the body worker. prepare creates a
 * prefetch MTOP business with a WorkerMtopCallback and keeps it only through a weak reference.
 * When a successful response's ShopDetailData has a header section, that header page is preloaded.
 * The result then reaches onComplete on the main thread at the front of its queue. bindContext
 * later tags the business with the page context for tracing, and createBusiness derives extra
 * params from the intent when the caller gives none.
 */
package me.ele.shopdetailv2.workers;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.Tracer2;
import me.ele.base.log.LogUtil2;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.shopdetailv2.api.ShopDetailApi;
import me.ele.shopdetailv2.error.ShopDetailMtopRequester;
import me.ele.shopdetailv2.model.CartRequestParams;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.TwoLevelMap;

/**
 * 请求 Header 分区数据的 Worker
 */
public class HeaderRequestWorker extends Worker {

    private static transient IpChange $ipChange;

    public static final String TAG = "WMShopRequestHeaderWorker";
    /**
     * Worker name. The constructor and getWorkerName use the same literal, and the two must stay
     * equal.
     */
    public static final String HEAD = "Head";
    /**
     * Static map shared by all instances of this class, held in a concurrent map of CachedBusiness
     * entries.
     */
    private static Map<String, CachedBusiness> preloadCache = new ConcurrentHashMap<>();
    /**
     * Weak reference set by prepare and read by bindContext. Null before prepare has run.
     */
    private WeakReference<MtopBusiness> businessRef = null;

    public HeaderRequestWorker(Intent intent) {
        super("Head", intent);
    }

    /**
     * Must run before bindContext. Throws when getIntent gives no Intent, and opens a Tracer2
     * section that handleResult closes.
     */
    @Override
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26016")) {
            ipChange.ipc$dispatch("26016", new Object[]{this});
            return;
        }

        Intent intent = getIntent();
        if (!(intent instanceof Intent)) {
            throw new RuntimeException("can't find intent args");
        }
        Tracer2.beginSection("");

        Intent reqIntent = (Intent) intent;
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("x-eshadow-prefetch", "1");

        LogUtil2.setTag("");
        // Passes null extra params, so createBusiness builds them from the same intent.
        final MtopBusiness business = createBusiness(true, reqIntent, null,
                new WorkerMtopCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void handleResult(Worker.Result result) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "26051")) {
                            ipChange.ipc$dispatch("26051", new Object[]{this, result});
                            return;
                        }

                        Tracer2.endSection("");
                        Tracer2.beginSection("");
                        // Only the header section itself is checked for null here, not its page or
                        // data. header.page is handed to the preload as it is.
                        if (result.isSuccess()) {
                            Object dataObj = result.getData("retOutObj");
                            if (dataObj instanceof ShopDetailData) {
                                ShopDetailData shopDetailData = (ShopDetailData) dataObj;
                                ShopDetailData.PageSection header = shopDetailData.getHeader();
                                if (header != null) {
                                    logEvent(String.valueOf(shopDetailData.getExtInfo()));
                                    // true is passed for the header page. The body worker passes
                                    // false for its menu page.
                                    WMPreloadManager.preloadPage(Worker.getContext(), header.page, true);
                                }
                            }
                        }
                        Tracer2.endSection("");

                        Tracer2.beginSection("");
                        // No waiting time is recorded on this path. Completion is still queued at
                        // the front of the main thread's queue, or runs inline when already on it.
                        MainThreadUtils.runOnMainThreadFirst(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "26025")) {
                                    ipChange.ipc$dispatch("26025", new Object[]{this});
                                    return;
                                }
                                Tracer2.endSection("");
                                Tracer2.beginSection("");
                                HeaderRequestWorker.this.onComplete(HeaderRequestWorker.this, result);
                                Tracer2.endSection("");
                            }
                        });
                        // Runs right after the post. Off the main thread it therefore precedes
                        // onComplete.
                        PreloadTracker.ignoreSign("header");
                    }

                    @Override
                    public String getWorkerName() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "26043")) {
                            return (String) ipChange.ipc$dispatch("26043", new Object[]{this});
                        }
                        // Must equal the name passed to super. Results are labelled with this
                        // value.
                        return "Head";
                    }
                });
        LogUtil2.init();
        this.businessRef = new WeakReference<>(business);
    }

    /**
     * Tags the business from prepare with the context under __FULL_TRACING_PAGE_TAG__. Skipped
     * when prepare has not run or the business has been collected.
     */
    @Override
    public void bindContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25954")) {
            ipChange.ipc$dispatch("25954", new Object[]{this, context});
            return;
        }
        super.bindContext(context);
        if (this.businessRef != null) {
            MtopBusiness business = this.businessRef.get();
            if (business != null) {
                business.addBizContext("__FULL_TRACING_PAGE_TAG__", context);
            }
        }
    }

    /**
     * When extraParams is null, it is built with ShopDetailApi.buildExtraFromIntent. A map given
     * by the caller is used unchanged. The other request fields come from parseIntentParams and go
     * to fetchHeadPrefetch along with the prefetch flag and the callback.
     */
    public static MtopBusiness createBusiness(boolean prefetch, Intent intent, TwoLevelMap extraParams,
                                               final CartMtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26010")) {
            return (MtopBusiness) ipChange.ipc$dispatch("26010", new Object[]{prefetch, intent, extraParams, callback});
        }
        LogUtil2.setTag("");
        LogUtil2.init();
        LogUtil2.setTag("");

        CartRequestParams params = ShopDetailApi.parseIntentParams(intent);

        TwoLevelMap effectiveExtraParams = extraParams;
        if (effectiveExtraParams == null) {
            effectiveExtraParams = ShopDetailApi.buildExtraFromIntent(intent, null);
        }

        MtopBusiness business = new ShopDetailMtopRequester()
                .fetchHeadPrefetch(
                        prefetch,
                        params.foodName,
                        String.valueOf(params.foodId),
                        params.skuId,
                        params.skuName,
                        params.pictureUrl,
                        params.description,
                        params.extraParams.toJSONString(),
                        params.cartDto,
                        effectiveExtraParams,
                        callback
                );

        LogUtil2.init();
        return business;
    }

    public static void logEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26003")) {
            ipChange.ipc$dispatch("26003", new Object[]{event});
        }
    }
}
