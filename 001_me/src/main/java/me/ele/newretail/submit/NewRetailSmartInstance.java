/*
 * Turns an incoming JSON request into an order-build call that is prefetched into a shared cache.
 * smartRequest is gated by the smart-build switch and a preRender flag, and records the scene
 * code. It lazily configures a SmartCacheApi through initConfig. executeSmart then builds order
 * parameters from buyParam and the JSON, wraps them in an MtopBusiness carrying a prefetch header,
 * and hands it to the cache keyed by storeId and uniqueId. Tracking events report whether the
 * cache accepted the prefetch and, later, whether the request succeeded. The one shared instance
 * keeps sceneCode and the cache between calls, and smartRequest is synchronized so calls do not
 * interleave their updates.
 */
package me.ele.newretail.submit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;

import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.MtopRequest2;
import me.ele.echeckout.ultronage.biz.batchorder.BatchOrderServerManager;
import me.ele.echeckout.ultronage.biz.cache.SmartCacheApi;
import me.ele.echeckout.ultronage.biz.cache.SmartCacheConfig;
import me.ele.echeckout.ultronage.entrypoint.UltronLauncher;
import me.ele.echeckout.ultronage.a.MtopDomain;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.NewRetailSwitch;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.params.OrderBuildParam;
import me.ele.newretail.submit.scheme.BuildParamsFactory;
import me.ele.newretail.submit.scheme.SchemeParamsBuilder;
import me.ele.newretail.submit.params.model.SubmitParamsBean;

public class NewRetailSmartInstance {


    /**
     * When AndroidInstantRuntime.support returns true for a method's id string, that method passes
     * its arguments to ipc$dispatch, returns that result, and skips its own body.
     */
    private static transient IpChange $ipChange;

    /** sceneCode start **/
    public final static  String GOODS_INFO = "goodsinfo";   //商详
    public final static  String E_MALL = "eMall";   //emall
    public final static  String MARKET = "market";   //超市
    public final static  String E_SHOP = "eShop";    //小店
    public final static  String SHOP = "shop";

    public final static  String SEARCH = "search";    //搜索
    public final static  String SEARCH_WEEX = "search_weex";    //搜索weex
    /** sceneCode end **/

    public static final String SCENE_CODE_KEY = "sceneCode";
    private final String logTag = "NewRetailSmartInstance";
    /**
     * Overwritten by every enabled call, even one that later returns on preRender false. The
     * prefetch callbacks read it when they fire, not when the request was sent.
     */
    public String sceneCode;

    /**
     * Created once by the first call that reaches initConfig. Later calls reuse it with that first
     * configuration and ignore their own limitCount, availableTimeMillis and removeWhenRead.
     */
    private SmartCacheApi prefetchCache;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile NewRetailSmartInstance instance;

    public static NewRetailSmartInstance getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "9703")) {
            return (NewRetailSmartInstance) $ipChange.ipc$dispatch("9703", new Object[0]);
        } else {
            // The first check avoids locking once the instance exists. The second, inside the
            // lock, stops two threads that both saw null from creating two instances.
            if (instance == null) {
                synchronized (NewRetailSmartInstance.class) {
                    if (instance == null) {
                        instance = new NewRetailSmartInstance();
                    }
                }
            }

            return instance;
        }
    }

    public synchronized void smartRequest(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "9748")) {
            $ipChange.ipc$dispatch("9748", new Object[]{this, jsonObject});
        } else {
            try {
                boolean smartFlag = NewRetailSwitch.isSmartBuildEnabled();
                // With the switch off or a null input nothing happens at all, and sceneCode keeps
                // its previous value.
                if (smartFlag && jsonObject != null) {
                    sceneCode = JsonUtils2.getString(jsonObject, SCENE_CODE_KEY);
                    boolean preRender = JsonUtils2.getBooleanOrDefault(jsonObject, "preRender", false);
                    // preRender defaults to false, so a request without the key returns before any
                    // tracking.
                    if (!preRender) {
                        return;
                    }

                    Track.event("nr_smart_build_open")
                            .put("sceneCode", sceneCode)
                            .commit();
                    // uniqueId is the cache key, so a missing or empty value skips both setup and
                    // prefetch even though the open event has already been sent.
                    if (jsonObject.containsKey("uniqueId") && !TextUtils.isEmpty(jsonObject.getString("uniqueId"))) {
                        this.initConfig(jsonObject);
                        this.executeSmart(jsonObject);
                    }
                }
            } catch (Exception e) {
                // Errors are logged by message only and never reach the caller.
                Logger2.errorAlt(logTag, "smartRequest error：" + e.getMessage());
            }
        }
    }

    private void initConfig(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "9734")) {
            $ipChange.ipc$dispatch("9734", new Object[]{this, jsonObject});
        } else {
            try {
                // Only the first call configures the cache. For example, a request without any of
                // the three keys gets 10 entries, 180000 ms (three minutes) availability, and
                // removal on read.
                if (this.prefetchCache == null) {
                    int limitCount = jsonObject.containsKey("limitCount") ? jsonObject.getInteger("limitCount") : 10;
                    long longTime = jsonObject.containsKey("availableTimeMillis") ? jsonObject.getLong("availableTimeMillis") : 180000L;
                    boolean readAutoDelete = jsonObject.containsKey("removeWhenRead") ? jsonObject.getBoolean("removeWhenRead") : true;
                    this.prefetchCache = UltronLauncher.getBizModel("newretail");
                    this.prefetchCache.setConfig(SmartCacheConfig.builder().limitCount(limitCount).availableTimeMillis(longTime).removeWhenRead(readAutoDelete).build());
                }
            } catch (Exception e) {
                Logger2.errorAlt(logTag, "initConfig error：" + e.getMessage());
            }
        }
    }


    private void executeSmart(JSONObject jsonObject) {
        if (AndroidInstantRuntime.support($ipChange, "9681")) {
            $ipChange.ipc$dispatch("9681", new Object[]{this, jsonObject});
        } else {
            try {
                String uniqueId = jsonObject.getString("uniqueId");
                String storeId = jsonObject.getString("storeId");
                // -1 means no prefetch was attempted. It stays -1 when buyParam is missing or
                // empty, and it is then tracked as a failure below.
                int save = -1;
                if (jsonObject.containsKey("buyParam") && !TextUtils.isEmpty(jsonObject.getString("buyParam"))) {

                    OrderBuildParam bOrderParam = new OrderBuildParam();
                    bOrderParam.setBuyParam(jsonObject.getString("buyParam"));
                    SchemeParamsBuilder schemeParamsBuilder = new SchemeParamsBuilder();
                    SubmitParamsBean submitParamsBean = schemeParamsBuilder.buildSmartParams(jsonObject);
                    // Without built params the method counts error code 3 and returns, so the send
                    // event below is not recorded for this case.
                    if (submitParamsBean == null) {
                        Track.count("nr_na_smart_build_params_err")
                                .put("error", 3)
                                .put(SCENE_CODE_KEY, sceneCode)
                                .commit();
                        return;
                    }

                    // The params data is serialized into the ex-params string that goes into the
                    // order-build request.
                    String params = (new BuildParamsFactory()).buildExParams(submitParamsBean.getParamsData());

                    bOrderParam.setExParams(params);
                    MtopDomain mtopDomain = new MtopDomain("api.example", "staging-api.example", "test-api.example");
                    MtopBusiness mtopBusiness = BatchOrderServerManager.buildBusiness(bOrderParam, mtopDomain);

                    // marks the request as a prefetch
                    mtopBusiness.headers(new HashMap<String, String>() {
                        {
                            this.put("x-eshadow-prefetch", "1");
                        }
                    });
                    // The returned status is what the send event reports. The callback below runs
                    // later, when the prefetched response arrives or fails.
                    save = this.prefetchCache.prefetch(storeId, uniqueId, mtopBusiness, new MtopRequest2() {

                        private static transient IpChange $ipChange;

                        @Override
                        public void onData(JSONObject data) {
                            if (AndroidInstantRuntime.support($ipChange, "9651")) {
                                $ipChange.ipc$dispatch("9651", new Object[]{this, data});
                            } else {
                                // The base MtopRequest2 handling runs first, then a success timing
                                // of 1 is recorded.
                                super.onData(data);
                                Track.timing("nr_smart_build_request", 1L)
                                        .put(SCENE_CODE_KEY, sceneCode)
                                        .commit();

                            }
                        }

                        @Override
                        public void onException(CheckoutException2 e) {
                            if (AndroidInstantRuntime.support($ipChange, "9647")) {
                                $ipChange.ipc$dispatch("9647", new Object[]{this, e});
                            } else {
                                super.onException(e);
                                HashMap<String, String> param = new HashMap<String, String>();
                                // The scene code is attached only when the exception has a
                                // non-empty message. Otherwise the failure timing of 0 is sent
                                // with no parameters.
                                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                    param.put(SCENE_CODE_KEY, sceneCode);
                                }

                                Track.timing("nr_smart_build_request", 0L)
                                        .putAll(param)
                                        .commit();
                            }
                        }
                    });
                }
                // Only a status of 0 records 1. Every other value, including the -1 from a skipped
                // prefetch, records 0, and the raw status is attached as a string.
                if (save == 0) {
                    Track.timing("nr_na_send_smart_build", 1L)
                            .put(SCENE_CODE_KEY, sceneCode)
                            .put("save", String.valueOf(save))
                            .commit();
                } else {
                    Track.timing("nr_na_send_smart_build", 0L)
                            .put(SCENE_CODE_KEY, sceneCode)
                            .put("save", String.valueOf(save))
                            .commit();
                }
            } catch (Exception e) {
                Logger2.errorAlt(logTag, "executeSmart error：" + e.getMessage());
            }

        }
    }
}
