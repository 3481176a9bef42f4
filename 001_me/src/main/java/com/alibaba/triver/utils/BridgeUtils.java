/*
 * Builds the launch URI and argument Bundle for opening a mini program or brand zone, then passes
 * both to Triver.openApp. buildMiniProgramUri and buildMiniProgramData are the two builders;
 * navigateToMiniProgram joins them and adds caller query text. Both openBrandZone overloads add
 * brand-zone defaults such as chInfo, the sub-process flag and loading-screen data before
 * launching. The widget-relation methods build the URI and referrer Bundle from an App's start
 * params. Remote config read by closeSubParam controls whether a requested _sub_process flag is
 * passed on.
 */
package com.alibaba.triver.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class BridgeUtils {
    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body; the same guard opens every method in these files.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns true only when the "closeSubParam" entry of the "triver_common_config" group equals
     * "true" in any letter case. A missing group, an empty value, any other text or any thrown
     * error all give false.
     */
    public static boolean closeSubParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172092")) {
            return (Boolean) change.ipc$dispatch("172092", new Object[0]);
        }
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
            if (configs != null) {
                String str = configs.get("closeSubParam");
                if (!TextUtils.isEmpty(str)) {
                    return "true".equalsIgnoreCase(str);
                }
            }
        } catch (Throwable th) {
            RVLogger.e("BridgeUtils", "closeSubParam error", th);
        }
        return false;
    }

    /**
     * Key order decides which value wins: entries from the "param" object go in first, then
     * _sub_process, then the fixed keys, and the extra bundle last. For example, if param holds
     * page "a", str2 is "b" and the extra bundle holds page "c", the result has page "c".
     */
    public static Bundle buildMiniProgramData(JSONObject jSONObject, String str, long j, String str2, String str3, String str4, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172040")) {
            return (Bundle) change.ipc$dispatch("172040", new Object[]{jSONObject, str, j, str2, str3, str4, bundle});
        }
        Bundle bundle2 = new Bundle();
        if (jSONObject != null && !jSONObject.isEmpty()) {
            if (jSONObject.containsKey("param")) {
                bundle2.putAll(JSONUtils.toBundle(jSONObject.getJSONObject("param")));
            }
            // A requested _sub_process value is copied only while closeSubParam() is false, so
            // turning that config on drops the flag.
            if (jSONObject.getString("_sub_process") != null && !closeSubParam()) {
                bundle2.putString("_sub_process", jSONObject.getString("_sub_process"));
            }
        }
        bundle2.putString("page", str2);
        bundle2.putString("referAppId", str);
        bundle2.putLong("referToken", j);
        bundle2.putString("transition", str3);
        bundle2.putString("superSplash", str4);
        if (bundle != null) {
            bundle2.putAll(bundle);
        }
        return bundle2;
    }

    /**
     * Returns null unless the appId (str2) and str are non-empty and context and bundle2 are
     * non-null.
     */
    public static Uri buildMiniProgramUri(Context context, String str, Bundle bundle, Bundle bundle2, JSONObject jSONObject, String str2, String str3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172057")) {
            return (Uri) change.ipc$dispatch("172057", new Object[]{context, str, bundle, bundle2, jSONObject, str2, str3});
        }
        if (!TextUtils.isEmpty(str2) && bundle2 != null && context != null && !TextUtils.isEmpty(str)) {
            Uri.Builder appendQueryParameter = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", str2);
            if (bundle != null && bundle.containsKey("spm_ori")) {
                appendQueryParameter.appendQueryParameter("spm_ori", bundle.getString("spm_ori", ""));
            }
            if (jSONObject != null && !jSONObject.isEmpty()) {
                String string = jSONObject.getString("envVersion");
                // The env parameters are added only when envVersion is non-empty and bundle2 has
                // deleteFileWhenExit set to true.
                if (!(TextUtils.isEmpty(string) || !bundle2.getBoolean("deleteFileWhenExit", false))) {
                    // Maps "develop" to DEBUG, "trial" to TRIAL and "examine" to REVIEW, and any
                    // other value to ONLINE; nbsource is "online" only for ONLINE. For example,
                    // "trial" gives nbsn=TRIAL and nbsource=debug.
                    String envName = "develop".equals(string) ? "DEBUG" : "trial".equals(string) ? "TRIAL" : "examine".equals(string) ? "REVIEW" : "ONLINE";
                    String str4 = "ONLINE".equals(envName) ? "online" : "debug";
                    String string2 = jSONObject.getString("version");
                    appendQueryParameter.appendQueryParameter("nbsn", envName);
                    appendQueryParameter.appendQueryParameter("nbsource", str4);
                    appendQueryParameter.appendQueryParameter("nbsv", string2);
                }
            }
            Uri build = appendQueryParameter.build();
            if (!TextUtils.isEmpty(str3)) {
                // The builder has already added _ariver_appid, so a leading "&" is valid here.
                // str3 is appended as given, so the builder does not encode it.
                build = Uri.parse(build.toString() + "&query=" + str3);
            }
            return build;
        }
        return null;
    }

    /**
     * Takes the URI from buildMiniProgramUri and the data from buildMiniProgramData, copies
     * triverOverParams from bundle, appends str7 after an "&", and opens the app. It returns true
     * whenever it reaches the end.
     */
    private static boolean navigateToMiniProgram(Context context, String str, long j, Bundle bundle, Bundle bundle2, JSONObject jSONObject, String str2, String str3, String str4, String str5, String str6, String str7, Bundle bundle3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172108")) {
            return (Boolean) change.ipc$dispatch("172108",
                    new Object[]{context, str, j, bundle, bundle2, jSONObject, str2, str3, str4, str5, str6, str7, bundle3});
        }
        Uri buildMiniProgramUri = buildMiniProgramUri(context, str, bundle, bundle2, jSONObject, str2, str4);
        Bundle buildMiniProgramData = buildMiniProgramData(jSONObject, str, j, str3, str5, str6, bundle3);
        buildMiniProgramData.putBundle("triverOverParams", bundle.getBundle("triverOverParams"));
        if (!TextUtils.isEmpty(str7)) {
            buildMiniProgramUri = Uri.parse(buildMiniProgramUri.toString() + "&" + str7);
        }
        Triver.openApp(context, buildMiniProgramUri, buildMiniProgramData);
        return true;
    }

    /**
     * Needs a non-empty appId (str) and a context, otherwise it returns false. Unset transition
     * and superSplash become "drop" and "YES". The query goes through the builder, so it is
     * encoded, while str6 is appended as given.
     */
    public static boolean openBrandZone(Context context, String str, String str2, String str3, String str4, JSONObject jSONObject, String str5, String str6, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172185")) {
            return (Boolean) change.ipc$dispatch("172185", new Object[]{context, str, str2, str3, str4, jSONObject, str5, str6, bundle});
        }
        if (!TextUtils.isEmpty(str) && context != null) {
            Bundle bundle2 = bundle == null ? new Bundle() : bundle;
            Uri.Builder appendQueryParameter = Uri.parse("https://m.duanqu.com").buildUpon().appendQueryParameter("_ariver_appid", str);
            if (!TextUtils.isEmpty(str3)) {
                appendQueryParameter.appendQueryParameter("query", str3);
            }
            Bundle bundle3 = new Bundle();
            bundle3.putString("page", str2);
            if (TextUtils.isEmpty(str4)) {
                str4 = "drop";
            }
            bundle3.putString("transition", str4);
            if (TextUtils.isEmpty(str5)) {
                str5 = "YES";
            }
            bundle3.putString("superSplash", str5);
            bundle3.putString("chInfo", "brandzone_private");
            if (!TROrangeController.brandZoneInMainProcess()) {
                bundle3.putString("_sub_process", "true");
            }
            if (jSONObject != null && !jSONObject.isEmpty()) {
                String string = jSONObject.getString("loadingImage");
                String string2 = jSONObject.getString("loadingLogo");
                Bundle bundle4 = new Bundle();
                bundle4.putString("loadingImage", string);
                bundle4.putString("loadingLogo", string2);
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, bundle4);
                // loadingParams is written into bundle2, which is the caller's bundle when one was
                // passed, so the caller's object gains this key.
                bundle2.putString("loadingParams", jSONObject.toJSONString());
            }
            // Copied in last, so caller entries replace page, transition, superSplash, chInfo and
            // _sub_process when they use the same key.
            bundle3.putAll(bundle2);
            Uri build = appendQueryParameter.build();
            if (!TextUtils.isEmpty(str6)) {
                build = Uri.parse(build.toString() + "&" + str6);
            }
            Triver.openApp(context, build, bundle3);
            return true;
        }
        return false;
    }

    /**
     * Sets the brand-zone keys on bundle4, which is the caller's bundle3 when one is passed, then
     * hands off to navigateToMiniProgram. jSONObject must not be null because getJSONObject is
     * called on it directly.
     */
    public static boolean openBrandZone(Context context, String str, long j, Bundle bundle, Bundle bundle2, JSONObject jSONObject, String str2, String str3, String str4, String str5, JSONObject jSONObject2, String str6, String str7, Bundle bundle3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172138")) {
            return (Boolean) change.ipc$dispatch("172138",
                    new Object[]{context, str, j, bundle, bundle2, jSONObject, str2, str3, str4, str5, jSONObject2, str6, str7, bundle3});
        }
        Bundle bundle4 = bundle3 == null ? new Bundle() : bundle3;
        String str8 = TextUtils.isEmpty(str6) ? "YES" : str6;
        if (!TROrangeController.brandZoneInMainProcess()) {
            bundle4.putString("_sub_process", "true");
        }
        bundle4.putString("chInfo", "brandzone_private");
        if (jSONObject2 != null && !jSONObject2.isEmpty()) {
            String string = jSONObject2.getString("loadingImage");
            String string2 = jSONObject2.getString("loadingLogo");
            Bundle bundle5 = new Bundle();
            bundle5.putString("loadingImage", string);
            bundle5.putString("loadingLogo", string2);
            AppManager.getInstance().sendPrelaunchMsgToNextProcess(context, bundle5);
            bundle4.putString("loadingParams", jSONObject2.toJSONString());
        }
        // When extraData is present, the caller's jSONObject gets a new "param" of
        // {"referrerInfo":{"extraData":...,"appId":str}}, replacing any earlier param.
        // buildMiniProgramData then turns it into Bundle entries.
        JSONObject jSONObject3 = jSONObject.getJSONObject("extraData");
        if (jSONObject3 != null) {
            JSONObject jSONObject4 = new JSONObject();
            JSONObject jSONObject5 = new JSONObject();
            jSONObject5.put("extraData", (Object) jSONObject3);
            jSONObject5.put("appId", (Object) str);
            jSONObject4.put("referrerInfo", (Object) jSONObject5);
            jSONObject.put("param", (Object) jSONObject4);
        }
        return navigateToMiniProgram(context, str, j, bundle, bundle2, jSONObject, str2, str3, str4, str5, str8, str7, bundle4);
    }

    /**
     * widgetRelationUrl is used as the target when set; otherwise a URL is built from relationId,
     * and null is returned when both are empty.
     */
    public static Uri buildWidgetRelationMiniProgramUri(App app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172075")) {
            return (Uri) change.ipc$dispatch("172075", new Object[]{app});
        }
        String string = app.getStartParams().getString("widgetRelationUrl");
        if (TextUtils.isEmpty(string)) {
            String string2 = app.getStartParams().getString("relationId");
            if (!TextUtils.isEmpty(string2)) {
                string = "https://m.duanqu.com?_ariver_appid=" + string2;
            } else {
                return null;
            }
        }
        Uri parse = Uri.parse(string);
        String string3 = app.getStartParams() != null ? app.getStartParams().getString("widgetSpmUrl") : "";
        // The fallback "MiniApp_" plus the appId is never empty, so the block below always runs.
        // It records spm-url and spm_ori as the next page's monitor properties and adds spm_ori to
        // the URI.
        if (TextUtils.isEmpty(string3)) {
            string3 = "MiniApp_" + app.getAppId();
        }
        if (!TextUtils.isEmpty(string3)) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("spm-url", string3);
            hashMap.put("spm_ori", string3);
            ((ITriverMonitorProxy) RVProxy.get(ITriverMonitorProxy.class)).updateNextPageProperties(app, hashMap);
            parse = parse.buildUpon().appendQueryParameter("spm_ori", string3).build();
        }
        return parse;
    }

    /**
     * Merges extraData first and the parsed widgetNavParams second, so shared keys take the
     * widgetNavParams value. For example, {a:1,b:2} with '{"b":3}' gives referrerInfo
     * {"extraData":{"a":1,"b":3}}. A parse error is printed, and the Bundle returned may then be
     * empty.
     */
    public static Bundle buildWidgetRelationMiniProgramData(App app, JSONObject jSONObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172070")) {
            return (Bundle) change.ipc$dispatch("172070", new Object[]{app, jSONObject});
        }
        Bundle bundle = new Bundle();
        try {
            JSONObject jSONObject2 = new JSONObject();
            if (jSONObject != null && jSONObject.containsKey("extraData")) {
                jSONObject2.putAll(jSONObject.getJSONObject("extraData"));
            }
            String string = app.getStartParams().getString("widgetNavParams");
            if (string != null) {
                jSONObject2.putAll(JSON.parseObject(string));
            }
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("extraData", (Object) jSONObject2);
            bundle.putString("referrerInfo", jSONObject3.toJSONString());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return bundle;
    }
}
