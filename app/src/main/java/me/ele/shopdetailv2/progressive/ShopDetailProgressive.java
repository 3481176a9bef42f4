package me.ele.shopdetailv2.progressive;

import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.cartv2.network.MtopCallback2;
import me.ele.progressive.Payload;
import me.ele.progressive.Result2;
import me.ele.progressive.worker.BuildParameters;
import me.ele.progressive.worker.ProgressiveWorker;
import me.ele.shopdetailv2.api.ShopDetailApi;
import me.ele.shopdetailv2.unfeeling.UnfeelingCacheManager;
import me.ele.shopdetailv2.unfeeling.UnfeelingReport;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Worker of the shop detail launch chain that sends the header or the body request of the shop
 * named by the launch intent, and hands the response on as its result (status under "", the
 * MtopResponse under "response", the parsed data under "BaseOutDo").
 */
public class ShopDetailProgressive extends ProgressiveWorker {

    public static final String TAG = "WMShopRequestWorker";
    public static final String HEAD_TYPE = "Head";
    public static final String BODY_TYPE = "Body";
    public static final String STATUS_KEY = "";
    public static final String RESPONSE_KEY = "response";
    public static final String BASE_OUT_DO_KEY = "BaseOutDo";
    public static final String INTENT_KEY = "intent";
    public static final String PAGE_APPEAR_EVENT = "onPageAppear";

    private final boolean head;
    private String unfeelingKey = "";
    private MtopBusiness headerBusiness;
    private MtopBusiness bodyBusiness;

    public ShopDetailProgressive(Intent intent, boolean head) {
        this(intent, head, null);
    }

    /**
     * The identifier is the worker's type, by which ChainRegistry finds it; without one it is
     * "Head" or "Body".
     */
    public ShopDetailProgressive(Intent intent, boolean head, String identifier) {
        super(new BuildParameters(TextUtils.isEmpty(identifier) ? (head ? HEAD_TYPE : BODY_TYPE) : identifier,
                new Payload().put(INTENT_KEY, intent)));
        this.head = head;
    }

    public boolean isHeader() {
        return head;
    }

    public String getIdentifier() {
        return getBizName();
    }

    public String getUnfeelingKey() {
        return unfeelingKey;
    }

    public void setUnfeelingKey(String unfeelingKey) {
        this.unfeelingKey = unfeelingKey;
    }

    @Override
    public void doCollectData(Payload input) {
        Object obj = input == null ? null : input.get(INTENT_KEY);
        if (!(obj instanceof Intent)) {
            throw new RuntimeException("can't find intent args");
        }
        if (head) {
            requestHeader((Intent) obj, false);
        } else {
            requestBody((Intent) obj, false);
        }
    }

    protected void reloadHeader(Intent intent) {
        requestHeader(intent, false);
    }

    protected void reloadBody(Intent intent) {
        requestBody(intent, false);
    }

    /**
     * A prefetch marks the request with the x-eshadow-prefetch header; a failed prefetch drops its
     * cached chain so that the page requests again.
     */
    protected void requestHeader(Intent intent, boolean prefetch) {
        headerBusiness = ShopDetailApi.createShopBusiness(intent, prefetchHeaders(prefetch), new ResultCallback(prefetch));
    }

    protected void requestBody(Intent intent, boolean prefetch) {
        bodyBusiness = ShopDetailApi.createShopBusinessForSend(intent, prefetchHeaders(prefetch), new ResultCallback(prefetch));
    }

    private static Map<String, String> prefetchHeaders(boolean prefetch) {
        if (!prefetch) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        map.put("x-eshadow-prefetch", "1");
        return map;
    }

    @Override
    public void onEvent(String event, Object data) {
        super.onEvent(event, data);
        if (PAGE_APPEAR_EVENT.equals(event)) {
            if (bodyBusiness != null) {
                bodyBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", data);
            }
            if (headerBusiness != null) {
                headerBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", data);
            }
        }
    }

    public static MtopResponse getResponse(Result2 result) {
        return (MtopResponse) result.getOutputData().get(RESPONSE_KEY);
    }

    public static BaseOutDo getBaseOutDo(Result2 result) {
        return (BaseOutDo) result.getOutputData().get(BASE_OUT_DO_KEY);
    }

    private class ResultCallback extends MtopCallback2 {
        private final boolean prefetch;

        ResultCallback(boolean prefetch) {
            this.prefetch = prefetch;
        }

        @Override
        public void handleSuccess(int status, MtopResponse response, BaseOutDo outDo) {
            setResult(ShopDetailProgressive.this, Result2.success(new Payload()
                    .put(STATUS_KEY, status)
                    .put(RESPONSE_KEY, response)
                    .put(BASE_OUT_DO_KEY, outDo)));
        }

        @Override
        public void handleFailure(int status, MtopResponse response) {
            setResult(ShopDetailProgressive.this, Result2.failure(new Payload()
                    .put(STATUS_KEY, status)
                    .put(RESPONSE_KEY, response)));
            if (prefetch && !TextUtils.isEmpty(unfeelingKey)) {
                WmMonitorUtils.logInfo(TAG, "UnfeelingPrefetch request failed " + unfeelingKey);
                UnfeelingCacheManager.getInstance().removeItemByUrl(unfeelingKey);
                UnfeelingReport.reportEvent(UnfeelingReport.CODE_CACHE_FAIL, UnfeelingReport.CACHE_FAIL, head);
            }
        }
    }
}
