/*
 * Bridges WindVane JavaScript calls to Xtop requests. Once register has run, a page's "sendXtop"
 * action is handed to a single background thread. There sendXtop reads the JSON arguments, builds
 * an XtopRequest and enqueues it on the XtopClient stored in a static field by setXtop. The
 * request's outcome is sent back to the page through the callback context. setXtop must be called
 * before any request, or the page gets an error.
 */
package me.ele.android.network.xtop;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.WindVaneInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import me.ele.android.network.log.NetworkLog;
import me.ele.android.network.util.StringUtils2;

public class XtopWvPlugin extends WVApiPlugin {
    private static final String TAG = "XtopWvPlugin";

    /**
     * Static, so every plugin instance sends through the same client; it stays null until setXtop
     * is called.
     */
    private static XtopClient xtop;
    /**
     * One worker thread for all instances, so JS requests are parsed and enqueued one at a time,
     * in arrival order, off the calling thread.
     */
    private static final ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    public static XtopClient getXtop() {
        return xtop;
    }

    public static void setXtop(XtopClient xtop) {
        XtopWvPlugin.xtop = xtop;
    }

    public static void register() {
        // JavaScript reaches this plugin by the name "XtopWvPlugin".
        WVPluginManager.registerPlugin("XtopWvPlugin", XtopWvPlugin.class);
        NetworkLog.info(TAG, "register XtopWvPlugin succeed!");
    }

    @Override
    protected boolean execute(String action, String params, final WVCallBackContext context) {
        // Only the "sendXtop" action is handled; every other action returns false, so WindVane
        // treats it as not handled here.
        if ("sendXtop".equals(action)) {
            try {
                executorService.execute(() -> sendXtop(params, context));
            } catch (Throwable e) {
                // Runs only if handing the task to the executor throws; the page then gets an
                // error callback and false is returned.
                NetworkLog.warn(TAG, e.getMessage());
                WVResult result = new WVResult();
                result.addData("code", "-1");
                result.addData("msg", e.getMessage());
                result.addData("ret", "send");
                context.error();
                return false;
            }
            // True means the action was accepted; its result reaches the page later, from the
            // background thread.
            return true;
        }
        return false;
    }

    /**
     * Xtop 插件接口
     *
     * @param jsParams {
     *                 customHost : host,
     *                 api : api,
     *                 v : version,
     *                 params : {param1 : param2 ...},
     *                 metas : {meta1 : metas2...}
     *                 }
     * @param context  jsCallback
     */
    @WindVaneInterface
    public void sendXtop(String jsParams, final WVCallBackContext context) {
        try {
            NetworkLog.info(TAG, "jsParams: " + jsParams);
            // Returns without calling the context, so the page gets no callback for a blank
            // argument string.
            if (StringUtils2.isBlank(jsParams)) {
                NetworkLog.warn(TAG, "jsParams cannot be empty");
                return;
            }
            JSONObject params = JSON.parseObject(jsParams);
            XtopRequest.Builder builder = new XtopRequest.Builder();
            final String host = params.getString("customHost");
            if (StringUtils2.isNotBlank(host)) {
                builder.setCustomHost(host);
            }

            // "api", "v" and "params" are required and each ends the call with an error callback
            // when blank; "customHost", "metas" and "extra_header" are optional.
            final String api = params.getString("api");
            if (StringUtils2.isBlank(api)) {
                NetworkLog.warn(TAG, "params cannot be empty");
                context.error("api cannot be empty");
                return;
            }
            builder.setApi(api);

            final String v = params.getString("v");
            if (StringUtils2.isBlank(v)) {
                NetworkLog.warn(TAG, v + ": v cannot be empty");
                context.error("v cannot be empty");
                return;
            }
            builder.setV(v);

            final String businessParams = params.getString("params");
            if (StringUtils2.isBlank(businessParams)) {
                NetworkLog.warn(TAG, businessParams + ": params cannot be empty");
                context.error("params cannot be empty");
                return;
            }
            builder.setParams(buildParams(businessParams));

            final String metas = params.getString("metas");
            if (StringUtils2.isNotBlank(metas)) {
                builder.setMetas(buildParams(metas));
            }

            final String headers = params.getString("extra_header");
            if (StringUtils2.isNotBlank(headers)) {
                builder.setHeaders(buildParams(headers));
            }

            XtopRequest request = builder.build();

            // The client is checked only after the request is built, so invalid JSON arguments are
            // reported even before setXtop has been called.
            XtopClient xtop1 = getXtop();
            if (xtop1 == null) {
                NetworkLog.warn(TAG, api + ": xtop has not init yet!!!");
                context.error("xtop has not init yet!!!");
                return;
            }

            // The type argument Object means data arrives as the generic fastjson structure, which
            // is then serialized back to a JSON string for the page.
            xtop1.enqueue(request, new XtopCallback<Object>() {
                @Override
                public void onSuccess(XtopRequest request, XtopResponse<Object> response, Object data) {
                    NetworkLog.info(TAG, request.getApi() + ": onSuccess");
                    WVResult result = new WVResult();
                    result.addData("success", response.isSuccess());
                    result.addData("code", response.getCode());
                    result.addData("httpCode", response.getHttpCode());
                    result.addData("requestId", response.getId());
                    result.addData("data", JSON.toJSONString(data));
                    // Success reports the request's flag, code, HTTP code and id, with the payload
                    // under "data".
                    context.success(result);
                }

                @Override
                public void onFailed(XtopRequest request, XtopResponse<Object> response, XtopResponse.Error error) {
                    NetworkLog.warn(TAG, request.getApi() + ": onFailed");
                    WVResult result = new WVResult();
                    result.addData("success", response.isSuccess());
                    result.addData("code", response.getCode());
                    result.addData("httpCode", response.getHttpCode());
                    result.addData("requestId", response.getId());
                    result.addData("error", JSON.toJSONString(error));
                    // Failures are also delivered through context.success, with the serialized
                    // error under "error" instead of "data", so the page must read the "success"
                    // field to tell the two apart.
                    context.success(result);
                }

                @Override
                public void onFinish() {
                    NetworkLog.error(TAG, "onFinish");
                }
            });
        } catch (Throwable e) {
            // Catches any failure in parsing or building, including invalid JSON, and sends its
            // text to the page as an error.
            context.error(e.toString());
        }
    }

    /**
     * Flattens a top-level JSON object into a string map, dropping blank keys and null values.
     * Values keep their toString form, so {"a":1,"b":{"c":2},"":3,"d":null} gives a="1" and
     * b="{\"c\":2}".
     */
    private static Map<String, String> buildParams(String req) {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject params = JSON.parseObject(req);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (StringUtils2.isNotBlank(key) && value != null) {
                paramsMap.put(key, value.toString());
            }
        }

        return paramsMap;
    }


}
