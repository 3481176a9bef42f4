/*
 * Decides whether a scanned code belongs to an accepted host and, for such codes, asks an mPaaS
 * RPC endpoint for a route scheme. isAllowed compares the URI host with a host list from
 * OrangeConfig and falls back to two built-in hosts. handle builds a RouteRequest of key/value
 * lists through toParams and calls RpcProxy.route inside a task given to TaskExecutor2. It then
 * reads the reply's text list back through toMap. A reply that is enabled, beeps and carries a
 * valid alipayRouteScheme ends in onRoute; every other outcome is logged, tracked and reported
 * through onResult, with each callback skipped while cancelled2 is true.
 */
package me.ele.component.barcode.proto;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.component.barcode.ScanHandler;
import me.ele.log.a.ErrorLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.a.SlsTracker;
import me.ele.rpc.GlobalRpcManager;

import org.json.JSONArray;

/**
 * Resolves Alipay and Lorrezo QR codes through the mPaaS route RPC.
 */
public class AlipayScanHandler extends ScanHandler {

    private static transient IpChange $ipChange;
    /**
     * These three constants are sent unchanged in productParams, alongside the app's version name.
     */
    private static final String PRODUCT_CHANNEL = "YOUR_PRODUCT_CHANNEL";
    private static final String PRODUCT_NAME = "YOUR_PRODUCT_NAME";
    private static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
    private boolean cancelled2 = false;

    @Override
    public boolean isAllowed(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103369")) {
            return ((Boolean) ipChange.ipc$dispatch("103369", new Object[]{this, str})).booleanValue();
        }
        // Uri.getHost gives null for a string without an authority; equalsIgnoreCase(null) is
        // false, so such a code matches no host.
        String host = Uri.parse(str).getHost();
        String config = OrangeConfig.getInstance().getConfig("android_scan_code", "alipay_ma_host", "");
        // A non-empty config replaces the built-in hosts entirely: with ["qr.example.com"], a code
        // on QR.EXAMPLE.COM is accepted and one on qr.alipay.com is rejected.
        if (!TextUtils.isEmpty(config)) {
            LogUtils2.debug(this.tag, "android_scan_code " + config);
            try {
                JSONArray jSONArray = new JSONArray(config);
                int length = jSONArray.length();
                for (int i = 0; i < length; i++) {
                    String optString = jSONArray.optString(i);
                    if (!TextUtils.isEmpty(optString) && optString.equalsIgnoreCase(host)) {
                        return true;
                    }
                }
                // This is reached only when the array parsed and no entry matched, so the fallback
                // hosts are not consulted.
                return false;
            } catch (Exception e) {
                // A config that is not a JSON array is logged, and the check then falls through to
                // the built-in hosts.
                LogUtils2.error(this.tag, "android_scan_code parse fail." + config, e);
            }
        }
        // The fallback list is qr.lorrezo.com and qr.alipay.com, matched case-insensitively.
        if (!"qr.lorrezo.com".equalsIgnoreCase(host) && !"qr.alipay.com".equalsIgnoreCase(host)) {
            return false;
        }
        return true;
    }

    @Override
    public void handle(final String str, final ScanHandler.ResultCallback resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103382")) {
            ipChange.ipc$dispatch("103382", new Object[]{this, str, resultCallback});
        } else {
            // All work, including the blocking route call, runs inside this Runnable, so callbacks
            // come from whatever thread TaskExecutor2 uses.
            TaskExecutor2.execute(new Runnable() {

                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "103289")) {
                        ipChange.ipc$dispatch("103289", new Object[]{this});
                        return;
                    }
                    try {
                        RouteRequest routeRequest = new RouteRequest();
                        routeRequest.bizType = "qrCode";
                        HashMap hashMap = new HashMap();
                        hashMap.put("code", str);
                        // Each parameter group is a BarcodeTextList built from a map;
                        // {code=scanned text} becomes one BarcodeText with key code.
                        routeRequest.codeParams = AlipayScanHandler.toParams(hashMap);
                        HashMap hashMap2 = new HashMap();
                        hashMap2.put("product", AlipayScanHandler.PRODUCT_NAME);
                        hashMap2.put("productId", AlipayScanHandler.PRODUCT_ID);
                        hashMap2.put("productVersion", AppUtils2.getVersionName(BaseApplication.get()));
                        hashMap2.put("productChannel", AlipayScanHandler.PRODUCT_CHANNEL);
                        routeRequest.productParams = AlipayScanHandler.toParams(hashMap2);
                        HashMap hashMap3 = new HashMap();
                        // If getUserId returns null, the entry is still added, with a null value.
                        hashMap3.put("outUserId", ServiceLocator.getAccountService().getUserId());
                        routeRequest.userParams = AlipayScanHandler.toParams(hashMap3);
                        MpaasRpcService rpcServiceSingleton = GlobalRpcManager.getRpcServiceSingleton();
                        RpcProxy rpcProxy = rpcServiceSingleton.getRpcProxy(RpcProxy.class);
                        // The 15000 ms timeout is set on the proxy's invoke context before route
                        // is called, so it applies to this call.
                        rpcServiceSingleton.getRpcInvokeContext(rpcProxy).setTimeout(15000L);
                        ScanConfig result = rpcProxy.route(routeRequest);
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            AlipayScanHandler.this.logRpcTrace(routeRequest, result);
                        }
                        // Both enabled and beep must be true; booleanValue on a null field throws,
                        // and the catch below turns that into onResult(2).
                        if (result.enabled.booleanValue() && result.beep.booleanValue()) {
                            Map<String, String> map = AlipayScanHandler.toMap(result.textList);
                            if (map.containsKey("alipayRouteScheme")) {
                                String str = map.get("alipayRouteScheme");
                                LogUtils2.debug(AlipayScanHandler.this.tag, "route " + str);
                                if (!TextUtils.isEmpty(str) && (str.startsWith("exampleapp://") || str.startsWith("http"))) {
                                    AppMonitor.Alarm.commitSuccess("scan", "alipay_route");
                                    if (!AlipayScanHandler.this.cancelled2) {
                                        resultCallback.onRoute(str);
                                        return;
                                    }
                                    return;
                                }
                                LogUtils2.info(AlipayScanHandler.this.tag, "route invalid." + str);
                            }
                        }
                        // This is reached when the reply is disabled, beep is false, the scheme
                        // key is absent or the scheme was rejected.
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            ScanHandler.showDebugToast(result);
                        }
                        LogUtils2.info(AlipayScanHandler.this.tag, "result invalid." + result.count + " ," + result.text);
                        SlsTracker.getInstance().track((LogRecord) new ErrorLog.Builder("alipay_route", "error").putExtra("res", result).build());
                        AppMonitor.Alarm.commitFail("scan", "alipay_route", String.valueOf(result.count), result.text);
                        if (!AlipayScanHandler.this.cancelled2) {
                            // The result is 2 when the endpoint reports enabled=false and 1
                            // otherwise; for example, enabled=true with beep=false yields 1.
                            resultCallback.onResult(!result.enabled.booleanValue() ? 2 : 1);
                        }
                    } catch (Exception e) {
                        // Any exception in the block, whether from building the request, the RPC
                        // or reading the reply, is tracked with its throwable and reported as code
                        // 2.
                        LogUtils2.error(AlipayScanHandler.this.tag, e.getLocalizedMessage(), e);
                        SlsTracker.getInstance().track((LogRecord) new ErrorLog.Builder("alipay_route", "error").setThrowable(e).build());
                        if (!AlipayScanHandler.this.cancelled2) {
                            resultCallback.onResult(2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Writes both messages as fastjson strings; the only call, in handle, is behind an AppUtils2
     * debuggable check.
     */
    private void logRpcTrace(RouteRequest routeRequest, ScanConfig scanConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103375")) {
            ipChange.ipc$dispatch("103375", new Object[]{this, routeRequest, scanConfig});
            return;
        }
        LogUtils2.info(this.tag, "request :" + JSON.toJSONString(routeRequest));
        LogUtils2.info(this.tag, "response :" + JSON.toJSONString(scanConfig));
    }

    /**
     * Keys the map by BarcodeText.key. It returns null, not an empty map, when the list or its
     * texts are null or empty. A later entry overwrites an earlier one with the same key, so [a=1,
     * a=2] gives {a=2}.
     */
    public static Map<String, String> toMap(BarcodeTextList barcodeTextList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103356")) {
            return (Map) ipChange.ipc$dispatch("103356", new Object[]{barcodeTextList});
        } else if (barcodeTextList == null || barcodeTextList.texts == null || barcodeTextList.texts.isEmpty()) {
            return null;
        } else {
            HashMap hashMap = new HashMap();
            for (BarcodeText barcodeText : barcodeTextList.texts) {
                hashMap.put(barcodeText.key, barcodeText.value);
            }
            return hashMap;
        }
    }

    /**
     * Creates one BarcodeText per map entry in the map's iteration order, which is unspecified for
     * the HashMaps built in handle. A null or empty map gives null, so the matching RouteRequest
     * field stays unset.
     */
    public static BarcodeTextList toParams(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103364")) {
            return (BarcodeTextList) ipChange.ipc$dispatch("103364", new Object[]{map});
        } else if (map == null || map.isEmpty()) {
            return null;
        } else {
            BarcodeTextList barcodeTextList = new BarcodeTextList();
            barcodeTextList.texts = new ArrayList();
            for (Map.Entry next : map.entrySet()) {
                BarcodeText barcodeText = new BarcodeText();
                barcodeText.key = (String) next.getKey();
                barcodeText.value = (String) next.getValue();
                barcodeTextList.texts.add(barcodeText);
            }
            return barcodeTextList;
        }
    }
}
