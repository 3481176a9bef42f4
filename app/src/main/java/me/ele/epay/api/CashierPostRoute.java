package me.ele.epay.api;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AbTestHelper;
import me.ele.epay.impl.ApiDelegate;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;
import me.ele.epay.impl.monitor.PayResultMonitor;
import me.ele.epay.utils.CashierUtils;
import me.ele.foundation.Device;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.util.ReflectUtil;

@Route
@RouterAlias("eleme://cashier")
@Params({":S{checkoutOrderNos}", ":S{termNos}", ":S{returnUrl}", ":S{payEntrance}", ":S{__from__}", ":S{__token__}", ":S{deviceExtParams}", ":S{payExtParams}"})
public final class CashierPostRoute implements Executor2 {
    private String TAG = "CashierPostRoute";

    // Contract for a handler that takes the raw route request, which may be null.
    public interface Delegate {
        void execute(@Nullable RouteRequest request);
    }

    @Override
    public void execute(@Nullable RouteRequest request) {
        WmLogger.log(TAG,"execute");
        // The flag result decides which of the two cashier paths runs for this request.
        if (AbTestHelper.isTargetValueNew("enableLMagexCashierAndroidV2","enable","1", "1")) {
            String deviceExtParams = request.getString("deviceExtParams");
            // deviceId and terminalParams go in first. Because putAll runs afterwards, keys of the
            // same name in deviceExtParams overwrite them.
            Map<String, String> bizExtraInfo = new HashMap<>();
            bizExtraInfo.put("deviceId", Device.getAppUUID());
            bizExtraInfo.put("terminalParams", CashierUtils.getPayTerminalParams());

            // If deviceExtParams is malformed, the exception is printed and ignored, and the map
            // keeps only the two device entries.
            try {
                if (!TextUtils.isEmpty(deviceExtParams)) {
                    bizExtraInfo.putAll((Map<? extends String, ? extends String>) JSON.parseObject(deviceExtParams, new TypeReference<Map<String, String>>() {
                    }.getType()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every value is passed as a string extra, so the nested lmagex and cashierParams
            // objects are serialized with toJSONString.
            SchemeRequest.SchemeRequestBuilder schemeRequestBuilder = ActivitySchemeRequest.createFromString(request.getContext(), "eleme://lmagex")
                    .putExtra("scene_name", "eleme_payment_post_cashier")
                    .putExtra("is_mist_page", "1")
                    .putExtra("page_name", "Page_pay")
                    .putExtra("spm_b", "12783853")
                    .putExtra("autoZoomInForElder", "1")
                    .putExtra("lmagex", new JSONObject() {{
                        put("backgroundColor", "#F5F5F5");
                    }}.toJSONString())
                    .putExtra("cashierParams", new JSONObject() {{
                        // A missing returnUrl becomes "". An empty or missing payEntrance falls
                        // back to "ELE_APP", so payEntrance "" gives "ELE_APP".
                        put("redirectUrl", request.getString("returnUrl") == null ? "" : request.getString("returnUrl"));
                        put("payEntrance", TextUtils.isEmpty(request.getString("payEntrance")) ? "ELE_APP" : request.getString("payEntrance"));
                        put("termNos", request.getString("termNos"));
                        put("checkoutOrderNos", request.getString("checkoutOrderNos"));
                        // The merged device map is flattened into a single string before it goes
                        // into the cashier JSON.
                        put("deviceExtParams", ReflectUtil.convertMapToDataStr(bizExtraInfo));
                        put("payExtParams", request.getString("payExtParams"));
                    }}.toJSONString());
            // launchFromCheckout is not in the declared @Params, but it is forwarded when the
            // request carries a non-empty value.
            if (!TextUtils.isEmpty(request.getString("launchFromCheckout"))) {
                schemeRequestBuilder.putExtra("launchFromCheckout", request.getString("launchFromCheckout"));
            }
            schemeRequestBuilder.dispatch();
        } else {
            ApiDelegate.getInstance().getPostDelegate().execute(request);
            if (request != null && request.getContext() != null) {
                // the calling page's class name serves as the default scene name
                PayResultMonitor.setDefaultSceneName(request.getContext().getClass().getSimpleName());
            }
        }
        // Runs after either branch, so Alipay registration does not depend on the flag.
        AlipayPayment.registerAlipay(request.getContext());
    }
}
