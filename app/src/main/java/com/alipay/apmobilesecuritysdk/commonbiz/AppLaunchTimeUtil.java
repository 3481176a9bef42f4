/*
 * Keeps a short history of when each package-name-and-version pair was first launched, stored as a
 * JSON array of one-key objects in the "wallet_times" storage entry. recordLaunchTime adds an
 * entry for the current version unless one is already there, dropping the oldest entry, and
 * readWalletTimes merges the array into one JSON object. Both swallow every exception, so a
 * failure leaves storage unchanged or yields an empty object.
 */
package com.alipay.apmobilesecuritysdk.commonbiz;

import android.content.Context;

import com.alipay.security.mobile.module.commonutils.CommonUtils;
import com.alipay.security.mobile.module.deviceinfo.AppInfo;
import com.alipay.security.mobile.module.localstorage.SecurityStorageUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 钱包拉起时间
 *
 */
public class AppLaunchTimeUtil {
    /**
     * When support reports a method id for this object, that method forwards its arguments here
     * and returns the result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(401238751);
    }

    /**
     * 读取已记录的时间，合并为一个JSON对象返回
     */
    public static String readWalletTimes(Context pContext){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "157835")) {
            return (String) ipChange$.ipc$dispatch("157835", new Object[]{pContext});
        }
        String tTimes = SecurityStorageUtils.readData(pContext, "wallet_times", "t");
        JSONObject tResult = new JSONObject();
        JSONArray tArray;
        try {
            // A missing or malformed stored value throws here and falls through to return "{}".
            tArray = new JSONArray(tTimes);
            for (int i = 0, len = tArray.length(); i < len; i++) {
                // Only the first key of each element is read; recordLaunchTime writes exactly one
                // key per element.
                JSONObject tObject = (JSONObject) tArray.get(i);
                String name = (String) tObject.keys().next();
                tResult.put(name, tObject.get(name));
            }
        } catch (Exception e) {
        }
        return tResult.toString();
    }


    /**
     * 记录当前应用版本的启动时间，最多保留5条
     */
    public static void recordLaunchTime(Context pContext) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "157848")) {
            ipChange$.ipc$dispatch("157848", new Object[]{pContext});
            return;
        }
        try {
            AppInfo appInfo = AppInfo.getInstance();
            List<JSONObject> datas;
            String appName;
            String ver;
            JSONArray array;
            datas = new ArrayList<JSONObject>();
            appName = pContext.getPackageName();
            ver = appInfo.getAppVersion(pContext);
            // The key joins package and version, e.g. "pkg" and "1.0" give "pkg_1.0", so each
            // version gets its own entry.
            appName = appName + "_" + ver;
            String tTimes = SecurityStorageUtils.readData(pContext, "wallet_times", "t");
            array = new JSONArray();
            if (CommonUtils.isNotBlank(tTimes)) {
                try {
                    array = new JSONArray(tTimes);
                } catch (Exception e) {
                    array = new JSONArray();
                }
            }
            int len = array.length();
            for (int i = 0; i < len; i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.has(appName)) {
                    // An existing entry keeps its original timestamp and nothing is written.
                    return;
                }
                datas.add(object);
            }
            // With 5 stored entries the oldest is dropped, so after the add the list holds 5
            // again.
            if (datas.size() >= 5) {
                datas.remove(0);
            }
            JSONObject newObject = new JSONObject();
            // The timestamp is stored as a decimal string of epoch milliseconds.
            newObject.put(appName, "" + System.currentTimeMillis());
            datas.add(newObject);
            JSONArray tArray = new JSONArray();
            for (JSONObject object : datas) {
                tArray.put(object);
            }
            SecurityStorageUtils.writeData(pContext, "wallet_times", "t", tArray.toString());
        } catch (Exception pE) {
        }
    }

}
