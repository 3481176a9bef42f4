package me.ele.eriver.kit_ads;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eriver.api.basic.IAdsProxy;
import me.ele.o2oads.O2OAdsUtils;

public class AdsProxyImpl implements IAdsProxy {
    private static transient IpChange $ipChange;

    /**
     * Missing or empty values are sent to reportExposure as "" rather than null.
     */
    public void expo(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58959")) {
            ipChange.ipc$dispatch("58959", new Object[]{this, data});
            return;
        }
        String expoUrl = getString(data, "expo", "");
        O2OAdsUtils.reportExposure(expoUrl, getString(data, "namespace", ""));
    }

    /**
     * Null and empty values are treated the same: both give the default.
     */
    private static String getString(JSONObject data, String key, String defaultString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58989")) {
            return (String) ipChange.ipc$dispatch("58989", new Object[]{data, key, defaultString});
        }
        String string = data.getString(key);
        if (TextUtils.isEmpty(string)) {
            string = defaultString;
        }
        return string;
    }

    /**
     * Returns "" when the url is missing or empty, or when no identifier pair can be found in it.
     * Otherwise it returns whatever handleAdClick returns for (o2o, etype).
     */
    public String click(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58950")) {
            return (String) ipChange.ipc$dispatch("58950", new Object[]{this, data});
        }
        String url = data.getString("url");
        String identifying = "";
        if (TextUtils.isEmpty(url)) {
            return identifying;
        }
        Pair<String, String> values = getAdIdentifying(url);
        return values != null ? O2OAdsUtils.handleAdClick((String) values.first, (String) values.second) : identifying;
    }

    @Nullable
    private static Pair<String, String> getAdIdentifying(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58965")) {
            return (Pair) ipChange.ipc$dispatch("58965", new Object[]{url});
        }
        Pair<String, String> identifying = getAdIdentifyingInner(url);
        if (identifying == null && isWebScheme(url)) {
            identifying = getAdIdentifyingInner(Uri.parse(url).getQueryParameter("url"));
        }
        return identifying;
    }

    /**
     * Both parameters must be present and non-empty, or the result is null. A null url makes
     * Uri.parse throw, and an opaque URI makes getQueryParameter throw. The catch turns both into
     * null, which covers a nested "url" parameter that is absent.
     */
    @Nullable
    private static Pair<String, String> getAdIdentifyingInner(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58972")) {
            return (Pair) ipChange.ipc$dispatch("58972", new Object[]{url});
        }
        try {
            Uri link = Uri.parse(url);
            String o2o = link.getQueryParameter("o2o");
            String etype = link.getQueryParameter("etype");
            if (TextUtils.isEmpty(o2o) || TextUtils.isEmpty(etype)) {
                return null;
            }
            return new Pair<>(o2o, etype);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * This is a case-sensitive prefix test, so only URLs starting with exactly these two forms get
     * the nested-url retry.
     */
    private static boolean isWebScheme(String url) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "58996") ? ((Boolean) ipChange.ipc$dispatch("58996", new Object[]{url})).booleanValue() : url.startsWith("eleme://web") || url.startsWith("eleme://windvane");
    }
}
