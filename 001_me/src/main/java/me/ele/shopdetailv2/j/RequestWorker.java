/*
 * Runs one shop detail request, either the header or the body, as a progressive worker and reports
 * its outcome through setResult. The unfeeling flag chosen at construction decides in doCollect
 * which request runs; it also picks the default worker name. Each request keeps its MtopBusiness
 * in a field, so onEvent can attach a page-tracing tag to any request already created. When a
 * prefetch request fails, the failure callback also removes the cached item named by unfeelingKey
 * and reports the failure, so callers must set that key before the request can fail. The static
 * helpers and getMtopStats read the response and the parsed object back out of a finished result.
 */
package me.ele.shopdetailv2.j;

import android.content.Intent;
import android.os.Build;
import android.os.Trace;
import android.text.TextUtils;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.cartv2.network.MtopCallback2;
import me.ele.progressive.Data2;
import me.ele.progressive.Result;
import me.ele.progressive.stats.BaseStats;
import me.ele.progressive.stats.MtopStats;
import me.ele.progressive.stats.StatsProvider;
import me.ele.progressive.worker.WorkerParameters;
import me.ele.progressive.worker.Worker2;
import me.ele.shopdetailv2.unfeeling.UnfeelingCacheManager;
import me.ele.shopdetailv2.unfeeling.UnfeelingReport;
import me.ele.shopdetailv2.request2.ShopDetailRequests;
import me.ele.wm.utils.ApiMonitorLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.MtopStatistics;

public class RequestWorker extends Worker2 implements StatsProvider {
    public static final String LOG_TAG = "WMShopRequestWorker";

    public static final String PAGE_APPEAR_EVENT = "onPageAppear";

    public static final String HEAD_TYPE = "Head";

    public static final String BODY_TYPE = "Body";

    public static final String UNFEELING_HEAD_TYPE = "unfeeling_Head";

    public static final String UNFEELING_BODY_TYPE = "unfeeling_Body";

    public static final String EMPTY = "";

    public static final String RESPONSE_KEY = "response";

    public static final String BASE_OUT_DO_KEY = "BaseOutDo";

    public static final String INTENT_KEY = "intent";

    /**
     * Set once in the constructor. True routes doCollect to the header request, false to the body
     * request.
     */
    private final boolean unfeeling;

    /**
     * Both business handles stay null until the matching request is created, and onEvent skips any
     * handle that is still null.
     */
    private MtopBusiness headerBusiness;

    private MtopBusiness bodyBusiness;

    /**
     * An empty key means a failed prefetch removes nothing from the cache and reports nothing.
     */
    private String unfeelingKey = "";

    @Override
    public BaseStats getStats(Result result) {
        return getMtopStats(result);
    }

    public RequestWorker(Intent intent, boolean unFeeling) {
        // The worker name follows the flag: true gives "Head", false gives "Body".
        super(new WorkerParameters(unFeeling ? HEAD_TYPE : BODY_TYPE, new Data2().put(INTENT_KEY, intent)));
        this.unfeeling = unFeeling;
    }

    /**
     * A non-empty prefetchName replaces the default name. For example, (true, "") gives "Head",
     * while (false, "p1") gives "p1".
     */
    public RequestWorker(Intent intent, boolean isUnFeeling, String prefetchName) {
        super(new WorkerParameters(TextUtils.isEmpty(prefetchName)
                ? isUnFeeling ? HEAD_TYPE : BODY_TYPE
                : prefetchName
                , new Data2().put(INTENT_KEY, intent)));
        this.unfeeling = isUnFeeling;
    }

    public boolean isUnfeeling() {
        return unfeeling;
    }

    @Override
    public void doCollect(Data2 data2) {
        Object obj = data2.get(INTENT_KEY);
        if (obj instanceof Intent) {
            Intent intent = (Intent) obj;
            if (unfeeling) {
                requestHeader(intent);
            } else {
                requestBody(intent);
            }
        } else {
            // doCollect throws when the input data has no Intent under "intent", for example when
            // a worker was built without going through these constructors.
            throw new RuntimeException("can't find intent args");
        }
    }

    protected void requestBody(Intent intent) {
        requestBodyWithPrefetch(intent, false);
    }

    protected void requestBodyWithPrefetch(Intent intent, boolean prefetch) {
        Logger2.trace("");

        // The async trace section uses cookie 1 and is closed in whichever callback fires. The
        // header request uses cookie 0, so the two sections can overlap without clashing.
        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("RequestBody", 1);
        }

        // Extra header that marks the request as a prefetch
        Map<String, String> prefetchMap = null;
        // The prefetch marker header is built only for prefetch calls, so ordinary body requests
        // pass null.
        if (prefetch) {
            prefetchMap = new HashMap<>();
            prefetchMap.put("x-eshadow-prefetch", "1");
        }

        bodyBusiness = ShopDetailRequests.createIntentBusinessAlt(intent, prefetchMap, new MtopCallback2() {
            @Override
            public void handleSuccess(int method, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("RequestBody", 1);
                }
                Logger2.trace("");
                Data2 result = new Data2()
                        .put(EMPTY, method)
                        .put(RESPONSE_KEY, mtopResponse)
                        .put(BASE_OUT_DO_KEY, baseOutDo);
                // The result is published before any cache cleanup, so consumers see the failure
                // even if the cleanup below runs.
                setResult(RequestWorker.this, Result.success(result));
                Logger2.reset();
            }

            @Override
            public void handleFailure(int method, MtopResponse mtopResponse) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("RequestBody", 1);
                }
                Logger2.trace("");
                Data2 result = new Data2()
                        .put(EMPTY, method)
                        .put(RESPONSE_KEY, mtopResponse);
                setResult(RequestWorker.this, Result.failure(result));
                // Cleanup happens only for prefetch calls with a non-empty key. The log line is
                // inside the key check here, unlike the header path, which logs before checking
                // the key.
                if (prefetch) {
                    if (!TextUtils.isEmpty(getUnfeelingKey())) {
                        ApiMonitorLogger.logInfo(LOG_TAG, "UnfeelingPrefetch requestBody simpleHandleFailure");
                        UnfeelingCacheManager.getInstance().removeItem(getUnfeelingKey());
                        UnfeelingReport.report(12, "cache_fail", isUnfeeling());
                    }
                }
                Logger2.reset();
            }
        });
        Logger2.reset();
    }

    protected void requestHeader(Intent intent) {
        requestHeaderWithPrefetch(intent, false);
    }

    /**
     * Unlike the body path, the marker map is always built, but it is passed only when prefetch is
     * true.
     */
    protected void requestHeaderWithPrefetch(Intent intent, boolean prefetch) {

        // Extra header that marks the request as a prefetch
        Map<String, String> prefetchMap = new HashMap<>();
        prefetchMap.put("x-eshadow-prefetch", "1");

        Logger2.trace("");

        if (Build.VERSION.SDK_INT >= 29) {
            Trace.beginAsyncSection("RequestHeader", 0);
        }

        headerBusiness = ShopDetailRequests.createIntentBusiness(intent, prefetch ? prefetchMap : null, new MtopCallback2() {
            @Override
            public void handleSuccess(int method, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("RequestHeader", 0);
                }
                Logger2.trace("");
                Data2 result = new Data2()
                        .put(EMPTY, method)
                        .put(RESPONSE_KEY, mtopResponse)
                        .put(BASE_OUT_DO_KEY, baseOutDo);
                setResult(RequestWorker.this, Result.success(result));
                Logger2.reset();
            }

            @Override
            public void handleFailure(int method, MtopResponse mtopResponse) {
                if (Build.VERSION.SDK_INT >= 29) {
                    Trace.endAsyncSection("RequestHeader", 0);
                }
                Logger2.trace("");
                Data2 result = new Data2()
                        .put(EMPTY, method)
                        .put(RESPONSE_KEY, mtopResponse);
                setResult(RequestWorker.this, Result.failure(result));
                if (prefetch) {
                    // Logged for every failed header prefetch, even when there is no key and so
                    // nothing is removed.
                    ApiMonitorLogger.logInfo(LOG_TAG, "UnfeelingPrefetch requestHeader simpleHandleFailure");
                    if (!TextUtils.isEmpty(getUnfeelingKey())) {
                        UnfeelingCacheManager.getInstance().removeItem(getUnfeelingKey());
                        UnfeelingReport.report(12, "cache_fail", isUnfeeling());
                    }
                }
                Logger2.reset();
            }
        });
        Logger2.reset();
    }

    @Override
    public void onEvent(String event, Object extra) {
        super.onEvent(event, extra);
        // Adds the event's extra as the full-tracing page tag to each request created so far. An
        // event that arrives before doCollect finds both handles null and is not applied later.
        if (PAGE_APPEAR_EVENT.equals(event)) {
            if (bodyBusiness != null) {
                bodyBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", extra);
            }

            if (headerBusiness != null) {
                headerBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", extra);
            }
        }
    }

    /**
     * Both success and failure results store the response, so this works for either. It throws if
     * the output data is missing, and the cast fails if another type sits under the key.
     */
    public static MtopResponse getResponse(Result result) {
        return (MtopResponse) result.getOutputData().get(RESPONSE_KEY);
    }

    /**
     * Only success results store a parsed object, so this returns null for a failure result.
     */
    public static BaseOutDo getBaseOutDo(Result result) {
        return (BaseOutDo) result.getOutputData().get(BASE_OUT_DO_KEY);
    }

    /**
     * Follows the same null checks as the popup worker: any missing piece yields null instead of
     * partial stats.
     */
    public MtopStats getMtopStats(Result result) {
        if (result == null) {
            return null;
        }

        Data2 outputData = result.getOutputData();
        MtopStats mtopStats = null;
        if (outputData != null) {
            Object response = outputData.get(RESPONSE_KEY);
            if (response instanceof MtopResponse) {
                MtopStatistics mtopStat = ((MtopResponse) response).getMtopStat();
                if (mtopStat != null) {
                    mtopStats = new MtopStats(mtopStat.retType, mtopStat.eagleEyeTraceId, mtopStat.netStats.serverRT, mtopStat.totalTime);
                }
            }
        }
        return mtopStats;
    }

    public String getUnfeelingKey() {
        return unfeelingKey;
    }

    /**
     * Must be called before the request fails for the prefetch failure path to clear the cache
     * entry.
     */
    public void setUnfeelingKey(String unfeelingKey) {
        this.unfeelingKey = unfeelingKey;
    }
}
