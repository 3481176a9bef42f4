/*
 * Serves WindVane JavaScript bridge calls for ads by switching on the action name and reading its
 * argument as a JSON object. Three actions run synchronously: reporting an exposure, committing a
 * CPA event, and creating a click id from an ad URL. Each of these answers success or reports the
 * exception message through the callback. The fourth, requestO2OCpmApi, registers with
 * CpmAdManager and answers later from that manager's callback, with the ad array on success or an
 * error code and message on failure. execute returns true for these four action names and false
 * for any other.
 */
package me.ele.o2oads;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.util.Log;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.O2OAdvertising;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.AppState;
import me.ele.base.utils.StringUtils2;
import me.ele.o2oads.support.CpmAdManager;
import me.ele.o2oads.support.UrlUtils2;

public class O2OAdsBridge {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1654410896);
    }

    public boolean execute(String action, String param, final WVCallBackContext callback) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53097")) {
            return ((Boolean) ipChange.ipc$dispatch("53097", new Object[]{this, action, param, callback})).booleanValue();
        } else if (AppState.isDebugMode)
            Log.i("O2OAdsBridge", action + ", " + param);

        // A matched action returns true even when its handling fails, because the failure is
        // already reported through the callback.
        switch (action) {
            case "commitO2OExpoEvent": {
                try {
                    JSONObject paramJson = JSON.parseObject(param);
                    // Missing expo or namespace fields become empty strings, so AdTracker receives
                    // non-null values; a null param JSON still throws and lands in the catch.
                    AdTracker.trackExposure(StringUtils2.nullToEmpty(paramJson.getString("expo")), StringUtils2.nullToEmpty(paramJson.getString("namespace")));
                    callback.success(WVResult.RET_SUCCESS);
                } catch (Exception e) {
                    // The error result carries the exception's message under "msg".
                    WVResult t = WVResult.RET_FAIL;
                    t.addData("msg", e.getMessage());
                    callback.error(t);
                }
                return true;
            }
            case "commitO2OCpaEvent": {
                try {
                    JSONObject json = JSON.parseObject(param);
                    String actionUrl = StringUtils2.nullToEmpty(json.getString("url"));
                    String actionType = StringUtils2.nullToEmpty(json.getString("actionType"));
                    // The CPA event is built from the url and actionType fields, with missing
                    // fields defaulting to empty strings, and committed at once.
                    O2OAdvertising.instance().buildCpaEvent(actionUrl, actionType).commit();
                    callback.success(WVResult.RET_SUCCESS);
                } catch (Exception e) {
                    WVResult t = WVResult.RET_FAIL;
                    t.addData("msg", e.getMessage());
                    callback.error(t);
                }
                return true;
            }
            case "genO2OClickIdBy": {
                try {
                    JSONObject json = JSON.parseObject(param);
                    String adUrl = json.getString("url");
                    // When the URL yields no o2o parameters, the page still gets a success result
                    // whose o2oclickid is the empty string. Unlike the route interceptor, this
                    // path does not add an AB-test parameter before asking for the id.
                    Pair<String, String> params = UrlUtils2.parseO2oParams(adUrl);
                    String v = "";
                    if (params != null) {
                        v = AdTracker.handleAdClick(params.first, params.second);
                    }
                    WVResult t = new WVResult();
                    t.addData("o2oclickid", v);
                    callback.success(t);
                } catch (Exception e) {
                    WVResult t = WVResult.RET_FAIL;
                    t.addData("msg", e.getMessage());
                    callback.error(t);
                }
                return true;
            }
            case "requestO2OCpmApi": {
                // This parse is not inside a try, so a malformed param throws out of execute
                // instead of reaching the callback.
                JSONObject param2 = JSON.parseObject(param);

                // The anonymous callback captures the bridge callback, so the JavaScript side gets
                // its answer only when CpmAdManager calls one of the methods below.
                CpmAdManager.register(param2, new CpmAdManager.CpmAdCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(750972701);
                        ReportUtil.addClassCallTime(-1743928015);
                    }

                    @Override
                    public void onAdsLoaded(JSONArray ads) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "52981")) {
                            ipChange.ipc$dispatch("52981", new Object[]{this, ads});
                            return;
                        }

                        // On success the loaded ad array is returned under "data".
                        WVResult t = new WVResult();
                        t.addData("data", ads);
                        callback.success(t);
                    }

                    @Override
                    public void onAdsFailed(String code, String errorMsg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "52991")) {
                            ipChange.ipc$dispatch("52991", new Object[]{this, code, errorMsg});
                            return;
                        }

                        // The failure result still includes an empty "data" array, next to the
                        // error code and message.
                        WVResult t = WVResult.RET_FAIL;
                        t.addData("data", new JSONArray());
                        t.addData("errorCode", code);
                        t.addData("errorMsg", errorMsg);
                        callback.error(t);
                    }
                });
                // true is returned at registration, before any ads have loaded.
                return true;
            }
        }
        return false;
    }
}
