package me.ele.component.barcode;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.scan.util.device.BuildVariant;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import p.r.o.x.y.PrivacyApi;

/**
 * 类说明：通过 mtop 路由接口解析扫码结果
 */
public class BarcodeRouter extends BaseBarcodeHandler {
    @Override
    public boolean isHostAllowed(String url) {
        // Accepts every URL, so this handler does no host filtering.
        return true;
    }

    @Override
    public void handleScan(String reqText, RouteCallback callback) {
        // The debug shortcuts run only in debuggable builds; other builds go straight to the
        // remote lookup.
        if (BuildVariant.isDebuggable(BaseApplication.get())) {
            // 支持LJS线上调试
            if (LJSManager.getInstance().startInspect(reqText)) {
                if (!cancelled)
                    callback.onRouteSuccess("");
                return;
            }
            // 支持Dinamic线上调试
            if (reqText.contains("dx_debugger")) {
                try {
                    // Because this is a reflective lookup, a missing class appears as an exception
                    // at runtime; the catch shows a failure toast, but the scan still ends as a
                    // success below.
                    Class clazz = Class.forName("com.taobao.android.dinamicx.devtools.DevtoolsInitializer");
                    Method method = clazz.getMethod("launch", Context.class, String.class);
                    PrivacyApi.invoke(method, null, BaseApplication.get(), reqText);
                    Toast.makeText(BaseApplication.get(), "扫码成功，准备启动UTBD调试服务...\n" + reqText, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BaseApplication.get(), "扫码成功，启动UTBD调试服务失败...\n" + reqText, Toast.LENGTH_SHORT).show();
                }
                // The toast success and toast failure paths both end here with an empty route.
                if (!cancelled)
                    callback.onRouteSuccess("");
                return;
            }
        }

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.miniapp.eleRoute");
        mtopRequest.setVersion("1.0");
        // The request carries the login session, and a session problem comes back through
        // sessionInvalid as "SID_ERROR".
        mtopRequest.setNeedSession(true);

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("qrCode", reqText);
        // The payload is a JSON object with one key; for example, scanning "abc" sends
        // {"qrCode":"abc"}.
        mtopRequest.setData(JSON.toJSONString(dataMap));

        MtopManager.asyncRequest(MtopManager.innerBusiness(mtopRequest),
                CommonOut.class,
                new BizCallback() {
                    @Override
                    public void onBizSuccess(int responseCode, MtopResponse mtopResponse, CommonOut commonOut) {
                        String route = commonOut.po.getString("schema");

                        DebugLog.logDebug(tag, "route " + route);
                        if (!TextUtils.isEmpty(route) && (route.startsWith("eleme://") || route.startsWith("http"))) {
                            AppMonitor.Alarm.commitSuccess("scan", "alipay_route");
                            if (!cancelled)
                                callback.onRouteSuccess(route);
                        } else {
                            DebugLog.logWarn(tag, "result route invalid.");
                            // An API success with an unusable schema reports CODE_ROUTE_OK as the
                            // failure reason, which keeps it apart from request failures that
                            // report CODE_ROUTE_FAILED.
                            reportFailure(mtopResponse, RouteCallback.CODE_ROUTE_OK);
                        }
                    }

                    @Override
                    public void onBizFailure(String failReason, int errorCode, MtopResponse mtopResponse) {
                        DebugLog.logWarn(tag, "result invalid. ," + mtopResponse.getRetCode() + "," + mtopResponse.getRetMsg());
                        reportFailure(mtopResponse, RouteCallback.CODE_ROUTE_FAILED);
                    }

                    // This is the shared failure path. It shows a debug toast in debuggable
                    // builds, sends an SLS error event carrying the whole response, and raises an
                    // alarm keyed by retCode and retMsg. Only after that does it call back, and
                    // the logging happens even when the scan was cancelled.
                    private void reportFailure(MtopResponse response, int resultCode) {
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            showDebugToast(response);
                        }

                        SlsTracker.getInstance().track((LogRecord) new SlsEvent.Builder("ele_route", "error")
                                .putExtraValue("res", response)
                                .build());
                        AppMonitor.Alarm.commitFail("scan", "ele_route",
                                String.valueOf(response.getRetCode()),
                                response.getRetMsg());
                        if (!cancelled)
                            callback.onRouteFailure(resultCode);
                    }
                });
    }
}
