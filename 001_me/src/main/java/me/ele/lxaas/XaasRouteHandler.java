/*
 * Routes a URI of the form biz/service to XaasManager and reports the outcome through the
 * request's result callback. handle checks the path, parses the params and optional extraParams
 * JSON strings and merges them. It then runs the service with a callback that wraps success or
 * error into a result bundle. Malformed paths or empty names never reach the manager and are
 * answered directly as failures with an inner code of -3.
 */
package me.ele.lxaas;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import me.ele.lxaas.service.ServiceCallback;
import me.ele.lxaas.util.XaasLogger;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.ResultCallback;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params(":S{params}")
@RouterAlias("eleme://lxaas")
public class XaasRouteHandler implements Executor2 {
    public XaasRouteHandler() {
    }

    @Override
    public void execute(RouteRequest request) {
        handle(request);
    }

    public static void handle(final RouteRequest request) {
        List<String> segments = request.getUri().getPathSegments();
        if (segments != null && segments.size() == 2) {
            Context context = request.getContext();
            String params = request.getParam("params");
            String extraParams = request.getParam("extraParams");
            String biz = segments.get(0);
            String service = segments.get(1);
            if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(service)) {
                // Logger setup happens only once a request has passed validation.
                XaasLogger.init();
                JSONObject param = JSONObject.parseObject(params);
                if (!TextUtils.isEmpty(extraParams)) {
                    JSONObject extra = JSONObject.parseObject(extraParams);
                    // Extra keys overwrite same-named keys in params, and they are dropped when
                    // params parses to null.
                    if (param != null) {
                        param.putAll(extra);
                    }
                }

                XaasManager.getInstance().runService(context, biz, service, param, new ServiceCallback() {
                    @Override
                    public void onSuccess(JSONObject param) {
                        XaasRouteHandler.sendSuccess(request, param);
                    }

                    @Override
                    public void onError(JSONObject error) {
                        XaasRouteHandler.sendFailure(request, error);
                    }
                });
            } else {
                XaasLogger.debug(request.toString(), "illegal biz:" + biz + " service:" + service);
                JSONObject error = new JSONObject();
                error.put("msg", "illegal biz:" + biz + " service:" + service);
                error.put("code", -3);
                sendFailure(request, error);
            }

        } else {
            XaasLogger.debug(request.toString(), "illegal path");
            JSONObject error = new JSONObject();
            error.put("msg", "illegal path");
            error.put("code", -3);
            sendFailure(request, error);
        }
    }

    /**
     * Wraps the error as data with code -1 in a JSONObject stored under resultData; when the
     * request has no callback the result is dropped.
     */
    private static void sendFailure(RouteRequest request, JSONObject error) {
        ResultCallback callback = request.getCallback();
        if (callback != null) {
            Bundle resultBundle = new Bundle();
            JSONObject result = new JSONObject();
            result.put("data", error);
            result.put("code", -1);
            resultBundle.putSerializable("resultData", result);
            callback.onResult(-1, resultBundle);
        }
    }

    /**
     * Mirrors sendFailure with code 1 and the service's result as data, so callers tell the two
     * outcomes apart by result code.
     */
    private static void sendSuccess(RouteRequest request, JSONObject param) {
        ResultCallback callback = request.getCallback();
        if (callback != null) {
            Bundle resultBundle = new Bundle();
            JSONObject result = new JSONObject();
            result.put("data", param);
            result.put("code", 1);
            resultBundle.putSerializable("resultData", result);
            callback.onResult(1, resultBundle);
        }
    }
}
