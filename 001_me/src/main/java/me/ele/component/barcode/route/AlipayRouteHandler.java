/*
 * Decides whether a scanned code belongs to this handler and, if so, asks a remote route-consult
 * service where the code should lead. isQrCodeValid checks the code's host against a host list
 * read from remote config, falling back to two built-in hosts. routeQrCode builds a RouteRequest
 * from the code, the app's product details and the user id, sends it through the RouteRpcService
 * proxy inside a background task, and reports the outcome to the RouteCallback. toKeyValueList and
 * toMap convert between plain string maps and the KeyValueList message type used in the request
 * and response.
 */
package me.ele.component.barcode.route;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.component.barcode.ScanHandler;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsRecord;
import me.ele.log.tracking.SlsTracker;
import me.ele.rpc.GlobalRpcManager;

import org.json.JSONArray;

public class AlipayRouteHandler extends ScanHandler {

    /**
     * These constants are sent in the request's extras to identify the calling app to the route
     * service.
     */
    private static final String PRODUCT_CHANNEL = "alipay-inside-sdk_ELEME";

    private static final String PRODUCT_NAME = "product_eleme";
    private static final String PRODUCT_ID = "Android-container";
    /**
     * Checked before each callback in routeQrCode; when true, the outcome is still logged and
     * reported but the caller is not called back.
     */
    private boolean callbackCancelled = false;

    /**
     * A non-empty config that parses decides alone: a match returns true, no match returns false,
     * and the built-in hosts are not consulted. A config that fails to parse is logged and the
     * built-in hosts are used instead, as they are when the config is empty.
     */
    @Override
    public boolean isQrCodeValid(String qrCode) {
        final String host = Uri.parse(qrCode).getHost();
        // Read on each call from the android_scan_code config namespace; the default empty string
        // means only the built-in hosts apply.
        final String whitelist = OrangeConfig.getInstance().getConfig("android_scan_code", "alipay_ma_host", "");
        if (!TextUtils.isEmpty(whitelist)) {
            LogUtils2.debug(tag, "android_scan_code " + whitelist);
            try {
                // Expected as a JSON array of host strings, with blank entries skipped. Example: a
                // one-entry array whose host differs from the scanned one only in letter case
                // matches through equalsIgnoreCase and returns true.
                JSONArray hosts = new JSONArray(whitelist);
                for (int i = 0, len = hosts.length(); i < len; i++) {
                    String aHost = hosts.optString(i);
                    if (!TextUtils.isEmpty(aHost) && aHost.equalsIgnoreCase(host)) {
                        return true;
                    }
                }

                return false;
            } catch (Exception e) {
                LogUtils2.error(tag, "android_scan_code parse fail." + whitelist, e);
            }
        }

        // A code without a host gives null here, which equalsIgnoreCase never matches, so such a
        // code is rejected.
        return ("qr.lorrezo.com".equalsIgnoreCase(host) || "qr.alipay.com".equalsIgnoreCase(host));
    }

    @Override
    public void routeQrCode(final String qrCode, final RouteCallback callback) {
        // The RPC blocks for up to the timeout set below, so the whole exchange and both callbacks
        // run inside the task given to TaskExecutor2.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RouteRequest routeRequest = new RouteRequest();
                    routeRequest.type = "qrCode";

                    Map<String, String> context = new HashMap<>();
                    context.put("code", qrCode);
                    // Each map becomes a KeyValueList. HashMap iteration decides the item order,
                    // which only matters for multi-entry maps such as extras.
                    routeRequest.context = toKeyValueList(context);

                    Map<String, String> extras = new HashMap<>();
                    extras.put("product", PRODUCT_NAME);
                    extras.put("productId", PRODUCT_ID);
                    extras.put("productVersion", AppUtils2.getVersionName(BaseApplication.get()));
                    extras.put("productChannel", PRODUCT_CHANNEL);
                    routeRequest.extras = toKeyValueList(extras);

                    Map<String, String> user = new HashMap<>();
                    user.put("outUserId", ServiceLocator.getAccountService().getUserId());
                    routeRequest.user = toKeyValueList(user);

                    MpaasRpcService rpcService = GlobalRpcManager.getRpcService();
                    RouteRpcService proxy = rpcService.getRpcProxy(RouteRpcService.class);

                    // The 15-second timeout is set on the proxy's invoke context before the call,
                    // so it governs requestConsult.
                    rpcService.getRpcInvokeContext(proxy).setTimeout(15000L);

                    RouteResponse response = proxy.requestConsult(routeRequest);

                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        logExchange(routeRequest, response);
                    }

                    if (response.success && response.hasRoute) {
                        Map<String, String> routeInfos = toMap(response.routeInfos);
                        if (routeInfos.containsKey("alipayRouteScheme")) {
                            String scheme = routeInfos.get("alipayRouteScheme");
                            LogUtils2.debug(tag, "route " + scheme);
                            if (!TextUtils.isEmpty(scheme) && (scheme.startsWith("eleme://") || scheme.startsWith("http"))) {
                                AppMonitor.Alarm.commitSuccess("scan", "alipay_route");
                                if (!callbackCancelled) {
                                    callback.onRouteSuccess(scheme);
                                }

                                // Returning here skips the failure logging, tracking and alarm
                                // that follow.
                                return;
                            }

                            LogUtils2.error(tag, "route invalid." + scheme);
                        }
                    }

                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        showDebugToast(response);
                    }

                    LogUtils2.error(tag, "result invalid." + response.resultCode + " ," + response.memo);
                    SlsTracker.getInstance().track(
                            (SlsRecord) new BizLogRecord.Builder("alipay_route", "error")
                                    .putField("res", response)
                                    .build()
                    );

                    AppMonitor.Alarm.commitFail("scan", "alipay_route", String.valueOf(response.resultCode), response.memo);

                    if (!callbackCancelled) {
                        // Example: success true with hasRoute false gives 1, while success false
                        // gives 2.
                        callback.onRouteFailed(!response.success ? 2 : 1);
                    }
                } catch (Exception e) {
                    LogUtils2.error(tag, e.getLocalizedMessage(), e);
                    SlsTracker.getInstance().track(
                            (SlsRecord) new BizLogRecord.Builder("alipay_route", "error")
                                    .setThrowable(e)
                                    .build()
                    );

                    if (!callbackCancelled) {
                        callback.onRouteFailed(2);
                    }
                }
            }
        });
    }

    /**
     * Logs both messages as JSON; routeQrCode calls it only when the app is debuggable.
     */
    private void logExchange(RouteRequest request, RouteResponse response) {
        LogUtils2.error(tag, "request :" + JSON.toJSONString(request));
        LogUtils2.error(tag, "response :" + JSON.toJSONString(response));
    }

    /**
     * Later pairs overwrite earlier ones that have the same key. The result is null, not an empty
     * map, when the list or its items are null or empty.
     */
    public static Map<String, String> toMap(KeyValueList keyValueList) {
        Map<String, String> map = null;
        if (keyValueList != null && keyValueList.items != null && !keyValueList.items.isEmpty()) {
            map = new HashMap<>();
            for (KeyValuePair keyValuePair : keyValueList.items) {
                map.put(keyValuePair.key, keyValuePair.value);
            }
        }

        return map;
    }

    /**
     * Reverse of toMap, creating one KeyValuePair per entry. A null or empty map gives null, so
     * the request field stays unset rather than holding an empty list.
     */
    public static KeyValueList toKeyValueList(Map<String, String> map) {
        KeyValueList keyValueList = null;
        if (map != null && !map.isEmpty()) {
            keyValueList = new KeyValueList();
            keyValueList.items = new ArrayList<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                KeyValuePair item = new KeyValuePair();
                item.key = entry.getKey();
                item.value = entry.getValue();
                keyValueList.items.add(item);
            }
        }

        return keyValueList;
    }
}
