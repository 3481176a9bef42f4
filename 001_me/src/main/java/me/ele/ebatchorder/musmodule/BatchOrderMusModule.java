/*
 * Weex (MUS) module that lets script code start a checkout prefetch for a batch order.
 * batchOrderPrefetch turns the settle URL into checkout activity parameters, using the same
 * scheme-to-bundle conversion that BatchOrderActivity uses. It can replace the API name, then
 * calls PlaceOrderApi.prefetch with the unique id, cache time and once-only flag. The create and
 * destroy hooks only log.
 */
package me.ele.ebatchorder.musmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

import me.ele.base.BaseApplication;
import me.ele.ebatchorder.bean.BatchOrderCheckoutParams;
import me.ele.ebatchorder.entrypoint.BatchOrderActivity;
import me.ele.echeckout.placeorder.api.CheckoutActivityParams;
import me.ele.echeckout.placeorder.api.PlaceOrderApi;
import me.ele.router.Scheme;
import me.ele.wm.prefetch.PrefetchConfig;
import me.ele.wm.utils.LogUtils;
import me.ele.wm.utils.TraceLog;

public class BatchOrderMusModule extends MUSModule {

    public static final String TAG = "BatchOrderMUSModule";

    public BatchOrderMusModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @Override protected void onModuleCreate(MUSModule module) {
        super.onModuleCreate(module);
        LogUtils.log(TAG, "onModuleCreate");
    }

    @Override protected void onModuleDestroy(MUSModule module) {
        super.onModuleDestroy(module);
        LogUtils.log(TAG, "onModuleDestroy");
    }

    /**
     * Declared with uiThread = false, so the Weex framework is asked not to run this call on the
     * UI thread.
     */
    @MUSMethod(uiThread = false)
    public void batchOrderPrefetch(JSONObject params) {
        TraceLog.log(TAG, "batchOrderPrefetch 3");
        String uniqId = params.getString("uniqueId");
        String url = params.getString("toSettleUrl");
        // fastjson's getIntValue and getBooleanValue return 0 and false for missing keys, so
        // absent values reach the prefetch config as 0 and off.
        int cacheCountLimit = params.getIntValue("cacheCountLimit");
        int catchTime = params.getIntValue("catchTime");
        boolean onlyUseOnce = params.getBooleanValue("onlyUseOnce");
        String apiName = params.getString("apiName");
        TraceLog.log(TAG, "uniqueId=" + uniqId);
        TraceLog.log(TAG, "cacheCountLimit=" + cacheCountLimit);
        TraceLog.log(TAG, "catchTime=" + catchTime);
        TraceLog.log(TAG, "onceUse=" + onlyUseOnce);
        TraceLog.log(TAG, "apiName=" + apiName);
        // The URL is parsed as a router scheme against the application context, then passed
        // through BatchOrderCheckoutParams into the activity's own parameter conversion, so the
        // prefetch builds the same request the activity would.
        CheckoutActivityParams checkoutActivityParams = BatchOrderActivity.toCheckoutParams(BatchOrderCheckoutParams.toBundle(BatchOrderCheckoutParams.fromScheme(Scheme.builder(BaseApplication.get(), url).build())));
        // An empty or missing apiName keeps whatever API name the conversion produced.
        if (!TextUtils.isEmpty(apiName)) {
            checkoutActivityParams.setApiName(apiName);
        }
        PrefetchConfig prefetchParams = new PrefetchConfig();
        prefetchParams.setCacheTime((long) catchTime);
        // The flag is stored as an int, so true becomes 1 and false becomes 0.
        prefetchParams.setOnlyUseOnce(onlyUseOnce ? 1 : 0);
        PlaceOrderApi.prefetch(BatchOrderActivity.class,
                checkoutActivityParams,
                uniqId,
                prefetchParams);
    }
}
