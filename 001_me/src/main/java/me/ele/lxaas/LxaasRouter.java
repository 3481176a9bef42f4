package me.ele.lxaas;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.service.ResultCallback;
import me.ele.router.Action2;
import me.ele.router.Params;
import me.ele.router.Request;
import me.ele.router.Route;
import me.ele.router.RouteAlias;
import me.ele.router.RouteCallback;

@Route
@RouteAlias("eleme://lxaas")
@Params(value = ":S{params}")
public class LxaasRouter implements Action2 {
    /**
     * Static dispatcher read at the start of every method; when runtime support reports true for
     * it, that method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void execute(Request request) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "")) {
            route(request);
        } else {
            ipChange2.ipc$dispatch("", new Object[]{this, request});
        }
    }

    public static void route(Request request) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "")) {
            List<String> segments = request.getUri().getPathSegments();
            if (segments == null || segments.size() != 2) {
                XaasLogger.routeError(request.toString(), "illegal path");
                JSONObject err = new JSONObject();
                err.put("msg", (Object) "illegal path");
                err.put("code", Integer.valueOf(-3));
                sendFailure(request, err);
                return;
            }
            Context context = request.getContext();
            String paramStr = request.getString("params");
            String extra = request.getString("extraParams");
            String biz = segments.get(0);
            String service = segments.get(1);
            // Both names must also be non-empty, and the failure message echoes them so the
            // rejected request can be identified in the log.
            if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(service)) {
                XaasLogger.routeError(request.toString(), "illegal biz:" + biz + " service:" + service);
                JSONObject err2 = new JSONObject();
                err2.put("msg", (Object) ("illegal biz:" + biz + " service:" + service));
                err2.put("code", Integer.valueOf(-3));
                sendFailure(request, err2);
                return;
            }
            // The timing mark is taken only after validation, so rejected requests never reach it.
            XaasLogger.markStart();
            JSONObject params = JSONObject.parseObject(paramStr);
            // If parsing params gives null, extraParams are discarded and null is dispatched,
            // because the merge below runs only on a non-null object.
            if (!TextUtils.isEmpty(extra)) {
                JSONObject extraParams = JSONObject.parseObject(extra);
                if (params != null) {
                    // putAll lets keys from extraParams overwrite keys of the same name in params.
                    params.putAll(extraParams);
                }
            }
            // Captured by the callback so that a later result is delivered to the request that
            // started the dispatch.
            final Request newRequest = request;
            XaasManager.getInstance().dispatchService(context, biz, service, params, new ResultCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(JSONObject jSONObject) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "")) {
                        LxaasRouter.sendSuccess(newRequest, jSONObject);
                    } else {
                        ipChange2.ipc$dispatch("", new Object[]{this, jSONObject});
                    }
                }

                @Override
                public void onFailure(JSONObject jSONObject) {
                    IpChange ipChange2 = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange2, "")) {
                        LxaasRouter.sendFailure(newRequest, jSONObject);
                    } else {
                        ipChange2.ipc$dispatch("", new Object[]{this, jSONObject});
                    }
                }
            });
        } else {
            ipChange2.ipc$dispatch("", new Object[]{request});
        }
    }

    /**
     * Wraps the error as {data, code: -1} in a Bundle under resultData and reports result code -1.
     * The error's own code, such as -3, stays nested inside data. With no RouteCallback on the
     * request, the result is dropped.
     */
    private static void sendFailure(Request request, JSONObject data) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "")) {
            RouteCallback uiCallback = request.getOptions();
            if (uiCallback != null) {
                Bundle resultBundle = new Bundle();
                JSONObject resultData = new JSONObject();
                resultData.put("data", (Object) data);
                resultData.put("code", Integer.valueOf(-1));
                resultBundle.putSerializable("resultData", resultData);
                uiCallback.onResult(-1, resultBundle);
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("", new Object[]{request, data});
    }

    /**
     * Mirrors sendFailure but uses code 1, both in the wrapper and in the onResult call.
     */
    private static void sendSuccess(Request request, JSONObject data) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "")) {
            RouteCallback uiCallback = request.getOptions();
            if (uiCallback != null) {
                Bundle resultBundle = new Bundle();
                JSONObject resultData = new JSONObject();
                resultData.put("data", (Object) data);
                resultData.put("code", (Object) 1);
                resultBundle.putSerializable("resultData", resultData);
                uiCallback.onResult(1, resultBundle);
                return;
            }
            return;
        }
        ipChange2.ipc$dispatch("", new Object[]{request, data});
    }
}
