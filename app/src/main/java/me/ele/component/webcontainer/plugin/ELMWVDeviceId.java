/*
 * A WindVane JavaScript bridge plugin that lets a web page read device and app identifiers.
 * execute maps the action name to one of six cases, reads the matching identifier, and reports
 * success with the value under a fixed key, or error when the value is missing. The umid token and
 * mini wua are cached in static fields shared by every instance. getUmidToken fills its cache
 * synchronously. getMiniWua starts a background fetch and returns whatever is already cached, so
 * it can return null until that fetch finishes. getDeviceIds gathers all five values into one JSON
 * object.
 */
package me.ele.component.webcontainer.plugin;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.ECoordinator;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;
import me.ele.foundation.Device;
import me.ele.log.LogUtil2;
import me.ele.paganini.Paganini;

import org.json.JSONObject;

public class ELMWVDeviceId extends WVApiPlugin {
    private static final String MODULE = "ELMWVDeviceId";
    /**
     * Stays null until the background task in getMiniWua stores a value, and is read by later
     * calls from any thread.
     */
    private static String miniWua;
    /**
     * Cached after the first non-empty lookup; a null or empty value is looked up again on the
     * next call.
     */
    private static String umidToken;
    private static transient IpChange $ipChange;

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this key, the call is forwarded to it and its
        // result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "66151")) {
            return ((Boolean) ipChange.ipc$dispatch("66151", new Object[]{this, action, params, callback})).booleanValue();
        } else if (callback == null || callback.getWebview() == null) {
            return false;
        } else {
            Context webContext = callback.getWebview()._getContext();
            if (webContext == null) {
                return false;
            }
            WVResult result = new WVResult();
            // c selects the case: 0 for getDeviceIds, 1 to 5 for the single-value actions, and
            // 65535 for any other name, which ends in return false. Each test compares against a
            // different string, so at most one assignment below applies.
            char c = TextUtils.equals(action, "getDeviceIds") ? (char) 0 : (char) 65535;
            if (TextUtils.equals(action, "getUtdid")) {
                c = 1;
            }
            if (TextUtils.equals(action, "getUmidToken")) {
                c = 2;
            }
            if (TextUtils.equals(action, "getTtid")) {
                c = 3;
            }
            if (TextUtils.equals(action, "getDeviceUUID")) {
                c = 4;
            }
            if (TextUtils.equals(action, "getMiniWua")) {
                c = 5;
            }
            // Every known action returns true even when it reports error, because the action was
            // recognized; only unknown names return false.
            if (c == 0) {
                JSONObject deviceIds = getDeviceIds(webContext);
                // getDeviceIds returns an empty object when nothing was found, and that is
                // reported as error rather than as an empty success.
                if (deviceIds == null || deviceIds.length() <= 0) {
                    callback.error();
                } else {
                    result.setData(deviceIds);
                    callback.success(result);
                }
                return true;
            } else if (c == 1) {
                String utdid = AppUtils2.getUtdid(webContext);
                if (!TextUtils.isEmpty(utdid)) {
                    result.addData("utdid", utdid);
                    callback.success(result);
                } else {
                    callback.error();
                }
                return true;
            } else if (c == 2) {
                String token = getUmidToken(webContext);
                if (!TextUtils.isEmpty(token)) {
                    result.addData("umidToken", token);
                    callback.success(result);
                } else {
                    callback.error();
                }
                return true;
            } else if (c == 3) {
                String userAgent = AppUtils2.getUserAgent();
                // Only a user agent containing the app marker counts as a ttid; a plain browser
                // user agent without "@eleme_android_" gives error.
                if (TextUtils.isEmpty(userAgent) || !userAgent.contains("@eleme_android_")) {
                    callback.error();
                } else {
                    result.addData("ttid", userAgent);
                    callback.success(result);
                }
                return true;
            } else if (c == 4) {
                String appUUID = Device.getAppUUID();
                if (!TextUtils.isEmpty(appUUID)) {
                    result.addData("deviceUUID", appUUID);
                    callback.success(result);
                } else {
                    callback.error();
                }
                return true;
            } else if (c != 5) {
                return false;
            } else {
                String wua = getMiniWua(webContext);
                // Unlike the other cases this tests only for null, so an empty mini wua string is
                // still reported as success.
                if (wua != null) {
                    result.addData("miniWua", wua);
                    callback.success(result);
                } else {
                    callback.error();
                }
                return true;
            }
        }
    }

    private static String getUmidToken(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66167")) {
            return (String) ipChange.ipc$dispatch("66167", new Object[]{context});
        }
        try {
            // If the lookup throws, the cache keeps its old value and an empty string is returned,
            // which execute reports as error.
            if (TextUtils.isEmpty(umidToken)) {
                umidToken = Paganini.getInstance(context).getUmidToken();
            }
            return umidToken;
        } catch (Exception e) {
            return "";
        }
    }

    public static JSONObject getDeviceIds(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66154")) {
            return (JSONObject) ipChange.ipc$dispatch("66154", new Object[]{context});
        }
        JSONObject deviceIds = new JSONObject();
        String utdid = AppUtils2.getUtdid(context);
        String token = getUmidToken(context);
        String userAgent = AppUtils2.getUserAgent();
        String appUUID = Device.getAppUUID();
        String wua = getMiniWua(context);
        // Mini wua is not part of this test, so when the other four values are empty the object
        // comes back empty even if a cached mini wua exists.
        if (TextUtils.isEmpty(utdid) && TextUtils.isEmpty(token) && TextUtils.isEmpty(userAgent) && TextUtils.isEmpty(appUUID)) {
            return deviceIds;
        }
        try {
            if (!TextUtils.isEmpty(utdid)) {
                deviceIds.put("utdid", utdid);
            }
            if (!TextUtils.isEmpty(token)) {
                deviceIds.put("umidToken", token);
            }
            if (!TextUtils.isEmpty(userAgent) && userAgent.contains("@eleme_android_")) {
                deviceIds.put("ttid", userAgent);
            }
            if (!TextUtils.isEmpty(appUUID)) {
                deviceIds.put("deviceUUID", appUUID);
            }
            if (!TextUtils.isEmpty(wua)) {
                deviceIds.put("miniWua", wua);
            }
        } catch (Throwable th) {
            LogUtil2.log("WindVane", MODULE, 5, "getDeviceIds error:" + Log.getStackTraceString(th));
        }
        return deviceIds;
    }

    public static String getMiniWua(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "66164")) {
            return (String) ipChange.ipc$dispatch("66164", new Object[]{context});
        }
        // Each call made while the cache is empty submits another fetch. The current call returns
        // the cached value, which is null on first use.
        if (TextUtils.isEmpty(miniWua)) {
            // Fetched asynchronously; the cached value is returned on later calls
            ECoordinator.getDefaultThreadPoolExecutor().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "66549")) {
                        ipChange.ipc$dispatch("66549", new Object[]{this});
                        return;
                    }
                    try {
                        IMiddleTierGenericComponent component = (IMiddleTierGenericComponent) SecurityGuardManager.getInstance(context).getInterface(IMiddleTierGenericComponent.class);
                        // The environment key is the only parameter passed to the security
                        // component.
                        HashMap<String, Object> hashMap = new HashMap<>(2);
                        hashMap.put("env", AppUtils2.getEnvironmentKey());
                        Map wuaResult = component.getMiniWua(hashMap);
                        // The value under "x-miniwua" replaces the cache even when it is null, so
                        // a missing entry makes the next call fetch again. Any exception, such as
                        // a null component or result map, is logged and leaves the cache
                        // unchanged.
                        ELMWVDeviceId.miniWua = (String) wuaResult.get("x-miniwua");
                    } catch (Throwable th) {
                        LogUtil2.logError(ELMWVDeviceId.MODULE, "miniWua", th.getMessage(), th);
                    }
                }
            });
        }
        return miniWua;
    }
}
