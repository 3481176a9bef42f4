/*
 * Computes every security factor for one set of SignParams in a single SDK call at construction,
 * then serves them through getters. Each getter looks up one key in the returned map, logs when
 * the key is absent, and returns the value URL-encoded as UTF-8, or an empty string when nothing
 * was found. The FC plugin version is queried from the IFC component on each call instead of
 * coming from the map.
 */
package me.ele.android.network.gateway.sign;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.android.network.log.NetworkLogger;

public class SecuritySigner implements SignProvider {

    private static final String TAG = "InnerSignImpl";

    private final SignParams signParams;
    private final SecurityGuardManager securityGuardManager;
    private final IUnifiedSecurityComponent securityComponent;
    /**
     * Filled once in the constructor; after a SecException it is an empty map, so every getter
     * then returns "".
     */
    private HashMap<String, String> securityFactors;

    public SecuritySigner(SignParams signParams, SecurityGuardManager securityGuardManager, IUnifiedSecurityComponent securityComponent) {
        this.signParams = signParams;
        this.securityGuardManager = securityGuardManager;
        this.securityComponent = securityComponent;
        securityFactors = buildSecurityFactors();
    }

    /**
     * 获取签名
     */
    @Override
    public String getSign() {
        // Example: with no "x-sign" key, sign stays "", urlEncode("") returns "", and the
        // interceptor skips the header.
        String sign = "";
        try {
            if (securityFactors != null
                    && securityFactors.containsKey("x-sign")) {
                sign = securityFactors.get("x-sign");
            } else {
                NetworkLogger.error(TAG, "[getSign]sign is null");
            }
        } catch (Throwable throwable) {
            NetworkLogger.error(TAG, "[getSign]get sign failed" + throwable.getMessage());
        }
        // Encoding turns characters such as "+", "/" and "=" in the SDK value into percent escapes
        // before the value becomes a header.
        return urlEncode(sign);
    }


    /**
     * 获取miniWua
     */
    @Override
    public String getMiniWua() {
        String miniWua = "";
        try {
            if (securityFactors != null
                    && securityFactors.containsKey("x-mini-wua")) {
                miniWua = securityFactors.get("x-mini-wua");
            } else {
                NetworkLogger.error(TAG, "[getMiniWua]miniWua is null");
            }
        } catch (Throwable throwable) {
            NetworkLogger.error(TAG, "[getMiniWua]get miniWua failed" + throwable.getMessage());
        }
        return urlEncode(miniWua);
    }

    /**
     * 获取wua
     */
    @Override
    public String getWua() {
        String wua = "";
        try {
            if (securityFactors != null
                    && securityFactors.containsKey("wua")) {
                wua = securityFactors.get("wua");
            } else {
                // A missing wua is logged only in debuggable builds, unlike the other getters,
                // which always log an absent key.
                if (NetworkLogger.isDebuggable()) {
                    NetworkLogger.error(TAG, "[getWua]wua is null");
                }
            }
        } catch (Throwable throwable) {
            NetworkLogger.error(TAG, "[getWua]get wua failed" + throwable.getMessage());
        }
        return urlEncode(wua);
    }

    /**
     * 获取UMT
     */
    @Override
    public String getUmt() {
        String umt = "";
        try {
            if (securityFactors != null
                    && securityFactors.containsKey("x-umt")) {
                umt = securityFactors.get("x-umt");
            } else {
                NetworkLogger.error(TAG, "[getUmt]umt is null");
            }
        } catch (Throwable throwable) {
            NetworkLogger.error(TAG, "[getUmt]get umt failed" + throwable.getMessage());
        }
        return urlEncode(umt);
    }

    /**
     * 获取sgext
     */
    @Override
    public String getSgext() {
        String sgext = "";
        try {
            if (securityFactors != null
                    && securityFactors.containsKey("x-sgext")) {
                sgext = securityFactors.get("x-sgext");
            } else {
                NetworkLogger.error(TAG, "[getSgext]sgext is null");
            }
        } catch (Throwable throwable) {
            NetworkLogger.error(TAG, "[getSgext]get sgext failed" + throwable.getMessage());
        }
        return urlEncode(sgext);
    }

    @Override
    public String getFcPluginVersion() {
        try {
            // Asked of the SDK on every call rather than cached; a SecException yields "" for the
            // x-bx-version header.
            return securityGuardManager.getInterface(IFCComponent.class).getFCPluginVersion();
        } catch (SecException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Nullable
    private HashMap<String, String> buildSecurityFactors() {
        // From the constructor the field is still unset here, so each signer queries the SDK
        // exactly once; the early return only serves a later call with a non-empty map.
        if (securityFactors != null && !securityFactors.isEmpty()) {
            return securityFactors;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            // Keys must match what the unified component expects; useWua and env go in as boxed
            // boolean and int, not strings.
            params.put("appkey", signParams.getAppKey());
            params.put("data", signParams.getSignContent());
            params.put("useWua", signParams.useWua());
            params.put("api", signParams.getApi());
            params.put("env", signParams.getEnv());
            params.put("authCode", signParams.getAuthCode());
            HashMap<String, String> extendParams = signParams.getExtendParams();
            // RequestSignParams returns an empty map, so extendParas is left out for requests
            // signed through it.
            if (extendParams != null && !extendParams.isEmpty()) {
                params.put("extendParas", extendParams);
            }

            // Debug logging prints the full input, including the sign content with the request
            // body or query.
            if (NetworkLogger.isDebuggable()) {
                NetworkLogger
                        .info(TAG, signParams.getApi() + " input params: " + params);
            }

            // Only SecException is caught below, and the resulting map is returned as the SDK
            // produced it.
            securityFactors = securityComponent.getSecurityFactors(params);

            if (NetworkLogger.isDebuggable()) {
                NetworkLogger
                        .info(TAG,
                                signParams.getApi() + " output params: " + securityFactors
                                        .toString());
            }

        } catch (SecException e) {
            e.printStackTrace();
            NetworkLogger
                    .error(TAG, "[getSecurityFactors] getSecurityFactors failed, " + e
                            .getMessage());
            // An empty map, rather than null, lets the getters take their logged "absent" branch.
            securityFactors = new HashMap<>();
        }
        return securityFactors;
    }

    /**
     * 编码
     *
     * @return 编码后的字符串
     */
    public static String urlEncode(String value) {
        String result = "";
        try {
            if (!TextUtils.isEmpty(value)) {
                result = URLEncoder.encode(value, "utf-8");
            }
        } catch (Exception e) {
            NetworkLogger.error(TAG, "[buildRequestHeaders]urlEncode " + value + "error");
            result = value;
        }
        return result;
    }

}
