/*
 * Supplies request-signing values to the gateway by making one security SDK call per instance and
 * answering each header getter from the map that call returns. The constructor asks the SDK for
 * all factors at once, built from the SignInput fields. getSign, getMiniWua, getWua, getUmt and
 * getSgext then only look up their key and URL-encode it, so repeated calls do no further SDK
 * work. A missing key, a null value, a null map or a failed SDK call all end as an empty string,
 * so these getters never return null. getBxVersion differs: it queries the SDK's FC component
 * directly on each call.
 */
package me.ele.android.network.gateway.security;

import me.ele.android.network.gateway.sign.SignInput;
import me.ele.android.network.gateway.sign.SignProvider;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.android.network.log.NetworkLog;

/**
 * get sign, miniWua, wua, umt, sgext and bxVersion from sdk;
 */
public class InnerSignProvider implements SignProvider {

    private final SignInput signParams;
    private final SecurityGuardManager securityGuard;
    private final static String TAG = "InnerSignImpl";

    private final IUnifiedSecurityComponent securityComponent;

    private HashMap<String, String> securityFactors;

    public InnerSignProvider(SignInput signParams, SecurityGuardManager securityGuard, IUnifiedSecurityComponent securityComponent) {
        this.signParams = signParams;
        this.securityGuard = securityGuard;
        this.securityComponent = securityComponent;
        // The field is still null at this point, so loadSecurityFactors always makes the SDK call
        // during construction, and the cached map reflects only the SignInput this provider was
        // built with.
        this.securityFactors = loadSecurityFactors();
    }

    @Override
    public String getSign() {
        String sign = "";
        try {
            // containsKey covers the absent case; a key present with a null value still reaches
            // urlEncode, which turns null into an empty string.
            if (securityFactors != null && securityFactors.containsKey("x-sign")) {
                sign = securityFactors.get("x-sign");
            } else {
                NetworkLog.warn(TAG, "[getSign]sign is null");
            }
        } catch (Throwable t) {
            NetworkLog.warn(TAG, "[getSign]get sign failed" + t.getMessage());
        }

        return urlEncode(sign);
    }

    @Override
    public String getMiniWua() {
        String mWua = "";
        try {
            if (securityFactors != null && securityFactors.containsKey("x-mini-wua")) {
                mWua = securityFactors.get("x-mini-wua");
            } else {
                NetworkLog.warn(TAG, "[getMiniWua]miniWua is null");
            }
        } catch (Throwable t) {
            NetworkLog.warn(TAG, "[getMiniWua]get miniWua failed" + t.getMessage());
        }

        return urlEncode(mWua);
    }

    @Override
    public String getWua() {
        String wua = "";
        try {
            if (securityFactors != null && securityFactors.containsKey("wua")) {
                wua = securityFactors.get("wua");
            } else if (NetworkLog.isDebuggable()) {
                NetworkLog.warn(TAG, "[getWua]wua is null");
            }
        } catch (Throwable t) {
            NetworkLog.warn(TAG, "[getWua]get wua failed" + t.getMessage());
        }
        return urlEncode(wua);
    }

    @Override
    public String getUmt() {
        String umt = "";
        try {
            if (securityFactors != null && securityFactors.containsKey("x-umt")) {
                umt = securityFactors.get("x-umt");
            } else {
                NetworkLog.warn(TAG, "[getUmt]umt is null");
            }
        } catch (Throwable t) {
            NetworkLog.warn(TAG, "[getUmt]get umt failed" + t.getMessage());
        }
        return urlEncode(umt);
    }

    @Override
    public String getSgext() {
        String sgext = "";
        try {
            if (securityFactors != null && securityFactors.containsKey("x-sgext")) {
                sgext = securityFactors.get("x-sgext");
            } else {
                NetworkLog.warn(TAG, "[getSgext]sgext is null");
            }
        } catch (Throwable t) {
            NetworkLog.warn(TAG, "[getSgext]get sgext failed" + t.getMessage());
        }

        return urlEncode(sgext);
    }

    @Override
    public String getBxVersion() {
        try {
            // Read live from the FC component rather than from securityFactors; a SecException
            // yields an empty version string.
            return securityGuard.getInterface(IFCComponent.class).getFCPluginVersion();
        } catch (SecException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Nullable
    private HashMap<String, String> loadSecurityFactors() {
        if (securityFactors == null || securityFactors.isEmpty()) {
            // 调用 sdk接口，获取安全相关的信息
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("appkey", signParams.getAppKey());
                params.put("data", signParams.getData());
                // useWua goes in as a Boolean and env as an int, so the SDK receives a map mixing
                // String, Boolean, Integer and nested map values.
                params.put("useWua", signParams.isUseWua());
                params.put("api", signParams.getApi());
                params.put("env", signParams.getEnvMode2());
                params.put("authCode", signParams.getAuthCode());

                HashMap<String, String> extendParams = signParams.getExtendParas();
                if (extendParams != null && !extendParams.isEmpty()) {
                    // The key is left out entirely when there are no extra parameters, rather than
                    // sent as an empty map.
                    params.put("extendParas", extendParams);
                }

                if (NetworkLog.isDebuggable()) {
                    NetworkLog.info(TAG, signParams.getApi() + " input params: " + params);
                }
                securityFactors = securityComponent.getSecurityFactors(params);
                if (NetworkLog.isDebuggable()) {
                    NetworkLog.info(TAG, signParams.getApi() + " output params: " + securityFactors.toString());
                }
            } catch (SecException e) {
                e.printStackTrace();
                NetworkLog.warn(TAG, "[getSecurityFactors] getSecurityFactors failed, " + e.getMessage());
                // Replacing the map with an empty one sends every getter into its missing-key
                // branch, so each returns an empty string instead of failing.
                securityFactors = new HashMap<>();
            }

        }
        return securityFactors;
    }

    /**
     * Null or empty input returns an empty string; otherwise the value is form-encoded as UTF-8,
     * so "a b+c" becomes "a+b%2Bc". If encoding throws, the raw input is returned unchanged.
     */
    public static String urlEncode(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                return URLEncoder.encode(s, "utf-8");
            }
            return "";
        } catch (Exception e) {
            NetworkLog.warn(TAG, "[buildRequestHeaders]urlEncode " + s + "error");
        }
        return s;
    }

}
