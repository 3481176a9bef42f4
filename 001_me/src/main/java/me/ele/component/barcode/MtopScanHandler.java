/*
 * Resolves a scanned code to a route by posting it to the mtop.alsc.miniapp.eleRoute API.
 * Debuggable builds first get a chance to treat the code as a remote-debug or dx_debugger code.
 * handle either answers at once with onRoute("") for such debug codes, or sends an asynchronous
 * request whose anonymous callback checks the returned schema. A usable schema goes to onRoute;
 * anything else goes through reportFailure, which logs, records a monitor failure and calls
 * onResult with 1 or 2. Each method first asks AndroidInstantRuntime about its id and, when
 * supported, uses ipc$dispatch's result instead of its own body.
 */
package me.ele.component.barcode;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.android.ljsmanager.LJSManager;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.log.a.ErrorLog;
import me.ele.log.sls.LogRecord;
import me.ele.log.a.SlsTracker;
import me.ele.scan.platform.BuildVariant;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import p.r.o.x.y.PrivacyApi;

public class MtopScanHandler extends ScanHandler {
    private static transient IpChange $ipChange;

    @Override
    public boolean isAllowed(String str) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "103448")) {
            // Without a dispatch, the handler accepts every code, so any string can reach handle.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("103448", new Object[]{this, str})).booleanValue();
    }

    @Override
    public void handle(String str, final ScanHandler.ResultCallback resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103452")) {
            ipChange.ipc$dispatch("103452", new Object[]{this, str, resultCallback});
            return;
        }
        // The debug shortcuts run only when BuildVariant reports the app as debuggable; otherwise
        // control goes straight to the network request.
        if (BuildVariant.isDebuggable(BaseApplication.get())) {
            // If LJSManager accepts the code as a remote-debug session, the scan ends with an
            // empty route and no request is sent.
            if (LJSManager.getInstance().startRemoteDebug(str)) {
                if (!this.cancelled) {
                    resultCallback.onRoute("");
                }
                return;
            }
            if (str.contains("dx_debugger")) {
                try {
                    // launch(Context, String) is looked up by reflection and invoked with a null
                    // receiver, so it must be static; any exception, such as the class not being
                    // found, only changes the toast text.
                    PrivacyApi.invoke(Class.forName("com.taobao.android.dinamicx.devtools.DevtoolsInitializer").getMethod("launch", new Class[]{Context.class, String.class}), null, BaseApplication.get(), str);
                    Toast.makeText(BaseApplication.get(), "扫码成功，准备启动UTBD调试服务...\n" + str, 0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(BaseApplication.get(), "扫码成功，启动UTBD调试服务失败...\n" + str, 0).show();
                }
                // Both outcomes of the dx_debugger branch end with an empty route, guarded by the
                // inherited cancelled flag like every callback here.
                if (!this.cancelled) {
                    resultCallback.onRoute("");
                }
                return;
            }
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.miniapp.eleRoute");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedSession(true);
        HashMap hashMap = new HashMap();
        hashMap.put("qrCode", str);
        // The payload is a one-key JSON object; for example, scanning abc sends {"qrCode":"abc"}.
        mtopRequest.setData(JSON.toJSONString(hashMap));
        MtopManager.asyncRequest(MtopManager.taobaoBusiness(mtopRequest), CommonOut.class, new MtopCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onBizSuccess(int i, MtopResponse mtopResponse, CommonOut commonOut) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "103477")) {
                    String string = commonOut.po.getString("schema");
                    LogUtils2.debug(MtopScanHandler.this.tag, "route " + string);
                    if (!TextUtils.isEmpty(string) && (string.startsWith("exampleapp://") || string.startsWith("http"))) {
                        AppMonitor.Alarm.commitSuccess("scan", "alipay_route");
                        if (!MtopScanHandler.this.cancelled) {
                            resultCallback.onRoute(string);
                            return;
                        }
                        return;
                    }
                    LogUtils2.info(MtopScanHandler.this.tag, "result route invalid.");
                    reportFailure(mtopResponse, 1);
                    return;
                }
                ipChange.ipc$dispatch("103477", new Object[]{this, Integer.valueOf(i), mtopResponse, commonOut});
            }

            @Override
            public void onBizError(String str, int i, MtopResponse mtopResponse) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "103471")) {
                    LogUtils2.info(MtopScanHandler.this.tag, "result invalid. ," + mtopResponse.getRetCode() + "," + mtopResponse.getRetMsg());
                    // Business errors report code 2, which separates a failed call from a
                    // successful reply without a usable schema.
                    reportFailure(mtopResponse, 2);
                    return;
                }
                ipChange.ipc$dispatch("103471", new Object[]{this, str, Integer.valueOf(i), mtopResponse});
            }

            private void reportFailure(MtopResponse mtopResponse, int i) {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "103466")) {
                    // The debug toast uses AppUtils2.isDebuggable, a different check from the
                    // BuildVariant one in handle.
                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        ScanHandler.showDebugToast(mtopResponse);
                    }
                    SlsTracker.getInstance().track((LogRecord) new ErrorLog.Builder("ele_route", "error").putExtra("res", mtopResponse).build());
                    AppMonitor.Alarm.commitFail("scan", "ele_route", String.valueOf(mtopResponse.getRetCode()), mtopResponse.getRetMsg());
                    // Tracking and monitoring happen even for a cancelled scan; only the callback
                    // is suppressed.
                    if (!MtopScanHandler.this.cancelled) {
                        resultCallback.onResult(i);
                        return;
                    }
                    return;
                }
                ipChange.ipc$dispatch("103466", new Object[]{this, mtopResponse, Integer.valueOf(i)});
            }
        });
    }
}
