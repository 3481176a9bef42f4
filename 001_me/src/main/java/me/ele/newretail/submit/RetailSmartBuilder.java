/*
 * Starts a speculative checkout request when an incoming JSON payload asks for pre-rendering, and
 * keeps the prepared request in a shared cache for a later order page. smartRequest checks a
 * config switch and the "preRender" flag, records the scene code, then calls initConfig before
 * executeSmart. initConfig builds the cache handler once, with limits taken from that payload.
 * executeSmart either hands the buy parameters to a page renderer (when the secondary-flow switch
 * is on) or builds an Mtop request and saves it into the cache under the store id and unique id.
 * Each step tracks events that carry the shared sceneCode field.
 */
package me.ele.newretail.submit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.RequestTracker;
import me.ele.echeckout.ultronage.biz.server.BatchOrderServerManager;
import me.ele.echeckout.ultronage.biz.smartcache.CacheConfig;
import me.ele.echeckout.ultronage.biz.smartcache.SmartCache;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.request.PrebuildParam;
import me.ele.newretail.submit.params.MtopParamsBiz;
import me.ele.newretail.submit.params.SchemeParamsBuilder;
import me.ele.newretail.submit.params2.SubmitParams;

/**
 * 创建预解析请求，维护缓存
 */
public class RetailSmartBuilder {

    /**
     * Key read from the payload and also used as the tracking dimension name in every event this
     * class sends.
     */
    public static final String KEY_SCENE_CODE = "sceneCode";
    public static final String SCENE_EMALL = "eMall";
    public static final String SCENE_SHOP = "shop";
    public static final String SCENE_SEARCH = "search";
    public static final String SCENE_ESHOP = "eShop";
    public static final String SCENE_GOODS_INFO = "goodsinfo";
    public static final String SCENE_SEARCH_WEEX = "search_weex";
    public static final String SCENE_MARKET = "market";
    /**
     * volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a half-built instance.
     */
    private static volatile RetailSmartBuilder instance;
    /**
     * Overwritten by each smartRequest, even one that stops at the preRender check; request
     * callbacks read this field when they fire, so they report the latest scene rather than the
     * one that started the request.
     */
    public String sceneCode;
    private final String logTag = "NewRetailSmartInstance";
    /**
     * Created once by initConfig; the first payload that reaches initConfig fixes its config, and
     * limits in later payloads are ignored.
     */
    private SmartCache quickOrderHandler;

    public static RetailSmartBuilder getInstance() {

        if (instance == null) {
            synchronized (RetailSmartBuilder.class) {
                if (instance == null) {
                    instance = new RetailSmartBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized so that concurrent calls cannot interleave the sceneCode write with the lazy
     * handler setup; any exception is logged and swallowed, so callers never see a failure.
     */
    public synchronized void smartRequest(JSONObject uri) {
        try {
            if (!RetailConfig.isSubmitOrderSmart() || uri == null) {
                return;
            }

            // Read before the preRender check so the field is updated even when nothing is
            // prefetched.
            sceneCode = JsonUtils2.getString(uri, KEY_SCENE_CODE);

            if (!JsonUtils2.getBoolean(uri, "preRender", false)) {
                return;
            }
            Tracking.newCountEvent("nr_smart_build_open").putStringParam(KEY_SCENE_CODE, sceneCode).track();
            // Without a non-empty uniqueId nothing is cached or rendered, although the open event
            // has already been counted.
            if (uri.containsKey("uniqueId") && !TextUtils.isEmpty(uri.getString("uniqueId"))) {
                initConfig(uri);
                executeSmart(uri);
            }

        } catch (Exception e) {
            NrLog.remoteError(logTag, "smartRequest error：" + e.getMessage());
        }

    }

    /**
     * Defaults apply per missing key: 10 entries, 3*60*1000 = 180000 ms lifetime, and
     * remove-on-read true; for example {"limitCount":5} gives 5 entries, 180000 ms, remove-on-read
     * true. If this throws before the handler is assigned, quickOrderHandler stays null and the
     * next call tries again.
     */
    private void initConfig(JSONObject uri) {
        try {
            if (quickOrderHandler == null) {
                int limitCount = uri.containsKey("limitCount") ? uri.getInteger("limitCount") : 10;
                long availableTimeMillis = uri.containsKey("availableTimeMillis")
                        ? uri.getLong("availableTimeMillis")
                        : 3 * 60 * 1000;
                boolean removeWhenRead = !uri.containsKey("removeWhenRead")
                        || uri.getBoolean("removeWhenRead");
                quickOrderHandler = UltronRouter.getBizHandler("newretail");
                quickOrderHandler
                        .setConfig(CacheConfig.builder().setLimitCount(limitCount).setAvailableTimeMillis(availableTimeMillis)
                                .setRemoveWhenRead(removeWhenRead).build());
            }
        } catch (Exception e) {
            NrLog.remoteError(logTag, "initConfig error：" + e.getMessage());

        }
    }

    private void executeSmart(JSONObject uri) {

        try {

            String uniqueId = uri.getString("uniqueId");
            String storeId = uri.getString("storeId");
            // Stays -1 when there is no buyParam or the secondary flow is taken, so the send event
            // below is tracked with value 0 and save "-1" in those cases.
            int saveResult = -1;
            if (uri.containsKey("buyParam") && !TextUtils.isEmpty(uri.getString("buyParam"))) {
                // 保存到缓存
                PrebuildParam prebuildParam = new PrebuildParam();
                prebuildParam.setBuyParam(uri.getString("buyParam"));
                // A null result is tracked with error code 3 and ends the method before the send
                // event.
                SubmitParams submitParams = new SchemeParamsBuilder().buildSmartParams(uri);
                if (submitParams == null) {
                    Tracking.newBusinessEvent("nr_na_smart_build_params_err")
                            .putParam("error", 3)
                            .putStringParam(KEY_SCENE_CODE, sceneCode).track();
                    return;
                }
                MtopParamsBiz paramsBiz = new MtopParamsBiz();
                prebuildParam.setExParams(paramsBiz.buildExParams(submitParams.getParamsData()));
                // Switch on: the page renderer performs the prebuild instead of the cache, so
                // saveResult is never set.
                if (RetailSwitches.isSecondaryFlowEnabled()) {
                    prebuildCheckout(uri.getString("buyParam"), paramsBiz.buildExParams(submitParams.getParamsData()), storeId, uniqueId);
                } else {
                    MtopBusiness mtopBuy = BatchOrderServerManager.buildBusiness(prebuildParam, new MtopDomain("checkout.example", "pre-checkout.example", "checkout-test.example"));
                    // Anonymous HashMap subclass whose initializer adds the prefetch header,
                    // marking this request as a prefetch.
                    mtopBuy.headers(new HashMap<String, String>() {
                        {
                            put("x-eshadow-prefetch", "1");
                        }
                    });
                    // Cached under storeId and uniqueId; a return of 0 is what the tracking below
                    // counts as success.
                    saveResult = quickOrderHandler.save(storeId, uniqueId, mtopBuy, new RequestTracker() {
                        @Override
                        public void onData(JSONObject json) {
                            super.onData(json);
                            Tracking.newTimingEvent("nr_smart_build_request", 1)
                                    .putStringParam(KEY_SCENE_CODE, sceneCode).track();
                        }

                        @Override
                        public void onException(CheckoutException2 exception) {
                            super.onException(exception);
                            Map<String, String> dimension = new HashMap<>();

                            // The scene dimension is added only when the exception has a non-empty
                            // message; otherwise the failure event carries no scene.
                            if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
                                dimension.put(KEY_SCENE_CODE, sceneCode);
                            }
                            Tracking.newTimingEvent("nr_smart_build_request", 0).putStringParams(dimension)
                                    .track();
                        }
                    });
                }
            }
            if (saveResult == 0) {
                Tracking.newTimingEvent("nr_na_send_smart_build", 1)
                        .putStringParam(KEY_SCENE_CODE, sceneCode)
                        .putStringParam("save", String.valueOf(saveResult)).track();
            } else {
                Tracking.newTimingEvent("nr_na_send_smart_build", 0)
                        .putStringParam(KEY_SCENE_CODE, sceneCode)
                        .putStringParam("save", String.valueOf(saveResult)).track();
            }

        } catch (Exception e) {
            NrLog.remoteError(logTag, "executeSmart error：" + e.getMessage());
        }
    }

    /**
     * Passes the same values as flat page parameters; the caller's storeId arrives as shopId, and
     * the prefetch flag is a plain parameter here rather than a request header.
     */
    private void prebuildCheckout(String buyParam, String exParams, String shopId, String uniqueId) {
        Map<String, Object> params = new HashMap<>();
        params.put("scene_name", "nr_lmagex_checkout");
        params.put("is_mist_page", "1");
        params.put("buyParam", buyParam);
        params.put("exParams", exParams);
        params.put("shopId", shopId);
        params.put("uniqueId", uniqueId);
        params.put("x-eshadow-prefetch", "1");
        params.put("mtopApi", "mtop.trade.bpgw.elemeorder.prebuild");
        EMagexBootstrap.renderPage("nr_lmagex_checkout", params, true);
    }
}
