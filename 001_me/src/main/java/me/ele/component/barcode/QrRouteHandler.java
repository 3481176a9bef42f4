/*
 * Resolves a scanned QR code by sending it to the session-bound MTOP API
 * mtop.alsc.miniapp.eleRoute and passing the returned schema to the RouteCallback. Replies flow
 * through ScanHandler.MtopResultCallback, which funnels every non-success case into onErrorResult.
 * Both failure paths end in reportFailure, and callbacks are skipped once cancel() has been
 * called.
 */
package me.ele.component.barcode;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.log.tracking.BizLogRecord;
import me.ele.log.tracking.SlsTracker;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class QrRouteHandler extends ScanHandler {
    @Override
    public void routeQrCode(final String qrCode, final RouteCallback callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.miniapp.eleRoute");
        request.setVersion("1.0");
        request.setNeedSession(true);
        // The request data is the JSON object {"qrCode": <code>}.
        Map<String, String> map = new HashMap<>();
        map.put("qrCode", qrCode);
        request.setData(JSON.toJSONString(map));

        MtopManager.asyncRequest(MtopManager.taobaoBusiness(request), CommonOut.class, new MtopResultCallback() {
            @Override
            public void onSuccessResult(int retryTime, MtopResponse response, CommonOut baseOutDo) {
                String schema = baseOutDo.payload.getString("schema");
                LogUtils2.debug(tag, "route " + schema);
                if (TextUtils.isEmpty(schema) || !(schema.startsWith("eleme://") || schema.startsWith("http"))) {
                    LogUtils2.error(tag, "result route invalid.");
                    reportFailure(response, RouteCallback.CODE_INVALID_ROUTE);
                } else {
                    AppMonitor.Alarm.commitSuccess("scan", "alipay_route");
                    // Monitoring is committed even after cancellation; only the callback is
                    // suppressed.
                    if (!cancelled) {
                        callback.onRouteSuccess(schema);
                    }
                }
            }

            @Override
            public void onErrorResult(String errorType, int retryTime, MtopResponse response) {
                LogUtils2.error(tag, "result invalid. ," + response.getRetCode() + "," + response.getRetMsg());
                reportFailure(response, RouteCallback.CODE_REQUEST_FAILED);
            }

            private void reportFailure(MtopResponse res, int code) {
                // The debug toast with the raw response appears only in debuggable builds;
                // tracking and the monitor failure with the ret code happen on every failure.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    showDebugToast(res);
                }
                SlsTracker.getInstance().track(new BizLogRecord.Builder("ele_route", "error")
                        .putField("res", res)
                        .build()
                );
                AppMonitor.Alarm.commitFail("scan", "ele_route", String.valueOf(res.getRetCode()), res.getRetMsg());
                if (!cancelled) {
                    callback.onRouteFailed(code);
                }
            }
        });
    }

    @Override
    public boolean isQrCodeValid(String qrCode) {
        // Every code is accepted here, so validity is decided by the server route.
        return true;
    }
}
