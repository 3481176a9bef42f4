/*
 * Resolves scanned QR codes through an Alipay mPaaS RPC call. isHostAllowed limits it to hosts
 * from an Orange-configured list, or to two built-in hosts when none is configured. handleScan
 * runs on TaskCoordinator, packs the code, product details and user id into an AlipayRouteRequest
 * of key/value lists, and reads the route from the alipayRouteScheme item of the reply. Successes,
 * failures and exceptions are logged to SLS or AppMonitor before the callback, which is skipped
 * once cancel() has been called.
 */
package me.ele.component.barcode.alipay;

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
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.component.barcode.BaseBarcodeHandler;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.rpc.GlobalRpcManager;

import org.json.JSONArray;

/**
 * 类说明：通过支付宝 RPC 解析扫码路由
 */
public class AlipayRouteHandler extends BaseBarcodeHandler {
    private static final String SDK_NAME = "alipay-inside-sdk_ELEME";
    private static final String PRODUCT_NAME = "product_eleme";
    private static final String PRODUCT_ID = "Android-container";

    @Override
    public boolean isHostAllowed(String url) {
        // A URL with no host yields null here, which none of the equalsIgnoreCase checks below
        // match, so it is rejected.
        final String host = Uri.parse(url).getHost();

        // 优先使用 Orange 下发的域名白名单
        String hosts = OrangeConfig.getInstance().getConfig("android_scan_code", "alipay_ma_host", "");
        // A non-empty config must be a JSON array of host strings, e.g.
        // ["a.example.com","b.example.com"]; when it parses, it alone decides and the built-in
        // hosts are not consulted.
        if (!TextUtils.isEmpty(hosts)) {
            DebugLog.logDebug(tag, "android_scan_code " + hosts);
            try {

                JSONArray itemArray = new JSONArray(hosts);
                final int length = itemArray.length();
                for (int i = 0; i < length; i++) {
                    String item = itemArray.optString(i);
                    // Blank entries are skipped rather than compared.
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    if (item.equalsIgnoreCase(host)) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                // A malformed config is logged and the method falls through to the built-in hosts.
                DebugLog.logError(tag, "android_scan_code parse fail." + hosts, e);
            }
        }

        return "qr.lorrezo.com".equalsIgnoreCase(host)
                || "qr.alipay.com".equalsIgnoreCase(host);
    }

    @Override
    public void handleScan(final String value, final RouteCallback callback) {
        // The blocking RPC runs in a Runnable on TaskCoordinator; the callback is invoked from
        // that task, not posted back to the caller's thread.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AlipayRouteRequest request = new AlipayRouteRequest();
                    request.bizType = "qrCode";

                    Map<String, String> queryMap = new HashMap<>();
                    queryMap.put("code", value);
                    // Each parameter group is built as a map and turned into a CodeItemList of
                    // code/label pairs by toKeyValues.
                    request.codeParams = toKeyValues(queryMap);

                    queryMap = new HashMap<>();
                    queryMap.put("product", PRODUCT_NAME);
                    queryMap.put("productId", PRODUCT_ID);
                    queryMap.put("productVersion", AppUtils2.getVersionName(BaseApplication.get()));
                    queryMap.put("productChannel", SDK_NAME);
                    request.productParams = toKeyValues(queryMap);

                    queryMap = new HashMap<>();
                    queryMap.put("outUserId", ServiceLocator.getAccountService().getUserId());
                    request.userParams = toKeyValues(queryMap);

                    MpaasRpcService rpcService = GlobalRpcManager.getRpcServiceSingleton();
                    NetworkMetrics networkMetrics = rpcService.getRpcProxy(NetworkMetrics.class);
                    // The 15 000 ms timeout is set on this proxy's invoke context before
                    // queryRoute is called.
                    rpcService.getRpcInvokeContext(networkMetrics).setTimeout(15 * 1000L);
                    ScanOptions response = networkMetrics.queryRoute(request);
                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        logExchange(request, response);
                    }
                    if (response.enabled && response.silent) {
                        queryMap = toMap(response.itemList);
                        if (queryMap.containsKey("alipayRouteScheme")) {
                            String route = queryMap.get("alipayRouteScheme");
                            DebugLog.logDebug(tag, "route " + route);
                            if (!TextUtils.isEmpty(route) && (route.startsWith("eleme://") || route.startsWith("http"))) {
                                AppMonitor.Alarm.commitSuccess("scan", "alipay_route");
                                if (!cancelled)
                                    callback.onRouteSuccess(route);
                                return;
                            } else {
                                DebugLog.logWarn(tag, "route invalid." + route);
                            }
                        }
                    }
                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        showDebugToast(response);
                    }
                    DebugLog.logWarn(tag, "result invalid." + response.timeout + " ," + response.message);
                    SlsTracker.getInstance().track((LogRecord) new SlsEvent.Builder("alipay_route", "error")
                            .putExtraValue("res", response)
                            .build());
                    AppMonitor.Alarm.commitFail("scan", "alipay_route",
                            String.valueOf(response.timeout),
                            response.message);
                    if (!cancelled)
                        callback.onRouteFailure(response.enabled ? RouteCallback.CODE_ROUTE_OK : RouteCallback.CODE_ROUTE_FAILED);
                } catch (Exception e) {
                    // An exception anywhere in building, sending or reading the request ends as
                    // CODE_ROUTE_FAILED, with the throwable attached to the SLS event.
                    DebugLog.logError(tag, e.getLocalizedMessage(), e);
                    SlsTracker.getInstance().track((LogRecord) new SlsEvent.Builder("alipay_route", "error")
                            .setThrowable(e)
                            .build());
                    if (!cancelled)
                        callback.onRouteFailure(RouteCallback.CODE_ROUTE_FAILED);
                }
            }
        });
    }

    private void logExchange(AlipayRouteRequest request, ScanOptions response) {
        DebugLog.logWarn(tag, "request :" + JSON.toJSONString(request));
        DebugLog.logWarn(tag, "response :" + JSON.toJSONString(response));
    }

    /**
     * Returns null, not an empty map, when the list or its items are null or empty; for duplicate
     * codes the later item's label wins, e.g. [(k,a),(k,b)] gives {k=b}.
     */
    public static Map<String, String> toMap(CodeItemList params) {
        Map<String, String> map = null;
        if (params != null && params.items != null && !params.items.isEmpty()) {
            map = new HashMap<>();
            for (CodeItem item : params.items) {
                map.put(item.code, item.label);
            }
        }
        return map;
    }

    /**
     * Mirror of toMap: null or empty input gives null, otherwise one CodeItem per entry in the
     * map's iteration order, which for a HashMap is not insertion order.
     */
    public static CodeItemList toKeyValues(Map<String, String> queryMap) {
        CodeItemList codeItemList = null;
        if (queryMap != null && !queryMap.isEmpty()) {
            codeItemList = new CodeItemList();
            codeItemList.items = new ArrayList<>();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                CodeItem item = new CodeItem();
                item.code = entry.getKey();
                item.label = entry.getValue();
                codeItemList.items.add(item);
            }
        }
        return codeItemList;
    }
}
