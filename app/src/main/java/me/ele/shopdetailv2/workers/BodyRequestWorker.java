/*
 * Worker for the Body section of a shop detail page. prepare builds a prefetch MTOP business
 * through createBusiness with a WorkerMtopCallback and keeps only a weak reference to it. When a
 * successful response carries ShopDetailData with a menu_page section that has page data, that
 * page is preloaded. The result then goes to onComplete on the main thread, ahead of other queued
 * work. bindContext can tag the business with the page context only after prepare has run, and
 * each phase opens a Tracer2 section that the next step closes.
 */
package me.ele.shopdetailv2.workers;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.lang.ref.WeakReference;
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
 * 请求 Body 分区数据的 Worker
 */
public class BodyRequestWorker extends Worker {

    private static transient IpChange $ipChange;

    public static final String TAG = "WMShopRequestBodyWorker";
    /**
     * Name of this worker. The same literal is passed to super and returned by getWorkerName, so
     * keep the three in step.
     */
    public static final String BODY = "Body";
    /**
     * Static map shared by every instance of this class, held in a concurrent map. Each
     * CachedBusiness entry carries its own five-minute freshness check.
     */
    private static Map<String, CachedBusiness> preloadCache = new ConcurrentHashMap<>();
    /**
     * Weak reference, so this worker does not keep the business reachable. Stays null until
     * prepare sets it.
     */
    private WeakReference<MtopBusiness> businessRef = null;

    public BodyRequestWorker(Intent intent) {
        super("Body", intent);
    }

    /**
     * Must run before bindContext. Throws when the worker has no Intent. Otherwise it creates the
     * business with prefetch true and no extra headers, and opens a Tracer2 section that
     * handleResult closes.
     */
    @Override
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26064")) {
            ipChange.ipc$dispatch("26064", new Object[]{this});
            return;
        }

        Intent intent = getIntent();
        if (!(intent instanceof Intent)) {
            throw new RuntimeException("can't find intent args");
        }
        Tracer2.beginSection("");

        // The callback runs when the response arrives, after prepare has returned, and reaches
        // this worker through BodyRequestWorker.this.
        final MtopBusiness business = createBusiness(true, (Intent) intent, null,
                new WorkerMtopCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void handleResult(Worker.Result result) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "25985")) {
                            ipChange.ipc$dispatch("25985", new Object[]{this, result});
                            return;
                        }

                        Tracer2.endSection("");
                        Tracer2.beginSection("");
                        // Preloading needs every link present: retOutObj, then body, then
                        // menu_page, then page, then data. A failed result or any missing link
                        // skips the preload but still completes the worker below.
                        if (result.isSuccess()) {
                            Object dataObj = result.getData("retOutObj");
                            if (dataObj instanceof ShopDetailData) {
                                ShopDetailData shopDetailData = (ShopDetailData) dataObj;
                                Map<String, ShopDetailData.PageSection> body = shopDetailData.getBody();
                                if (body != null) {
                                    ShopDetailData.PageSection menuPage = body.get("menu_page");
                                    if (menuPage != null && menuPage.page != null && menuPage.page.data != null) {
                                        logEvent(String.valueOf(shopDetailData.getExtInfo()));
                                        // false is passed for this menu page. The header worker
                                        // passes true for its header page.
                                        WMPreloadManager.preloadPage(Worker.getContext(), menuPage.page, false);
                                    }
                                }
                            }
                        }
                        Tracer2.endSection("");

                        Tracer2.beginSection("");
                        // The timestamp is taken before posting, so the waiting time recorded
                        // later is the delay until the main thread runs the task. Example: if it
                        // runs 12 ms later, 12 is recorded. When already on the main thread, the
                        // task runs inline and records about 0.
                        final long startTime = System.currentTimeMillis();
                        MainThreadUtils.runOnMainThreadFirst(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "26014")) {
                                    ipChange.ipc$dispatch("26014", new Object[]{this});
                                    return;
                                }
                                Tracer2.endSection("");
                                PreloadTracker.setBodyWaitingTime((int) (System.currentTimeMillis() - startTime));
                                Tracer2.beginSection("");
                                BodyRequestWorker.this.onComplete(BodyRequestWorker.this, result);
                                Tracer2.endSection("");
                            }
                        });
                        // Off the main thread this runs before onComplete, because the task is
                        // only queued. On the main thread onComplete has already run inline.
                        PreloadTracker.ignoreSign("body");
                    }

                    @Override
                    public String getWorkerName() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "25980")) {
                            return (String) ipChange.ipc$dispatch("25980", new Object[]{this});
                        }
                        // Must equal the name passed to super. WorkerMtopCallback labels each
                        // Worker.Result with this value.
                        return "Body";
                    }
                });
        LogUtil2.init();
        this.businessRef = new WeakReference<>(business);
    }

    /**
     * Adds the context under __FULL_TRACING_PAGE_TAG__ to the business created in prepare. Nothing
     * happens if prepare has not run or the business has been collected.
     */
    @Override
    public void bindContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26026")) {
            ipChange.ipc$dispatch("26026", new Object[]{this, context});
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
     * Static and public, so no worker instance is needed. Reads the request fields from the intent
     * through ShopDetailApi.parseIntentParams and passes them to fetchBodyPrefetch, together with
     * the prefetch flag, the extra headers and the callback. Unlike the header variant, a null
     * extraHeaders is passed through unchanged.
     */
    public static MtopBusiness createBusiness(boolean prefetch, Intent intent, TwoLevelMap extraHeaders,
                                               final CartMtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26050")) {
            return (MtopBusiness) ipChange.ipc$dispatch("26050", new Object[]{prefetch, intent, extraHeaders, callback});
        }
        LogUtil2.setTag("");
        LogUtil2.init();
        LogUtil2.setTag("");

        CartRequestParams params = ShopDetailApi.parseIntentParams(intent);

        MtopBusiness business = new ShopDetailMtopRequester()
                .fetchBodyPrefetch(
                        prefetch,
                        params.foodName,
                        String.valueOf(params.foodId),
                        params.skuId,
                        params.skuName,
                        params.pictureUrl,
                        params.description,
                        params.extraParams.toJSONString(),
                        params.cartDto,
                        extraHeaders,
                        callback
                );

        LogUtil2.init();
        return business;
    }

    public static void logEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26036")) {
            ipChange.ipc$dispatch("26036", new Object[]{event});
        }
    }
}
