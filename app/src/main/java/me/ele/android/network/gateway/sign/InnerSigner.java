/*
 * Reads the signing headers for one request from the unified security component. The constructor
 * gathers inputs from a SignInput, calls getSecurityFactors once and caches the returned map. Each
 * getter then looks up one key, logs when the key is absent, and URL-encodes the value, returning
 * an empty string on any miss or failure. getBxVersion alone bypasses the cache and asks the FC
 * component directly.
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

import me.ele.android.network.log.Logger2;

public class InnerSigner implements SignProvider {

    private static final String TAG = "InnerSignImpl";

    private final SignInput params;

    private final SecurityGuardManager securityManager;

    private final IUnifiedSecurityComponent component;

    /**
     * Cached output of getSecurityFactors; it is an empty map after a SecException, so every
     * factor getter then returns "".
     */
    private HashMap<String, String> factors;

    public InnerSigner(SignInput params,
        SecurityGuardManager securityManager, IUnifiedSecurityComponent component) {
        this.params = params;
        this.securityManager = securityManager;
        this.component = component;
        // factors is still null at this point, so buildSecurityFactors always calls the component
        // here.
        this.factors = buildSecurityFactors();
    }


    /**
     * 获取hash256签名
     */
    @Override
    public String getSign() {
        String sign = "";
        try {
            // A present key whose value is null still ends as "" through urlEncode.
            if (factors != null && factors.containsKey("x-sign")) {
                sign = factors.get("x-sign");
            } else {
                Logger2.warn(TAG, "[getSign]sign is null");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "[getSign]get sign failed" + e.getMessage());
        }
        return urlEncode(sign);
    }

    /**
     * 获取miniWua标识
     */
    @Override
    public String getMiniWua() {
        String miniWua = "";
        try {
            if (factors != null && factors.containsKey("x-mini-wua")) {
                miniWua = factors.get("x-mini-wua");
            } else {
                Logger2.warn(TAG, "[getMiniWua]miniWua is null");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "[getMiniWua]get miniWua failed" + e.getMessage());
        }
        return urlEncode(miniWua);
    }

    /**
     * 获取X-Wua
     */
    @Override
    public String getWua() {
        String wua = "";
        try {
            if (factors != null && factors.containsKey("wua")) {
                wua = factors.get("wua");
            } else if (Logger2.isDebug()) {
                Logger2.warn(TAG, "[getWua]wua is null");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "[getWua]get wua failed" + e.getMessage());
        }
        return urlEncode(wua);
    }

    /**
     * 获取X-Umt
     */
    @Override
    public String getUmt() {
        String umt = "";
        try {
            if (factors != null && factors.containsKey("x-umt")) {
                umt = factors.get("x-umt");
            } else {
                Logger2.warn(TAG, "[getUmt]umt is null");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "[getUmt]get umt failed" + e.getMessage());
        }
        return urlEncode(umt);
    }

    /**
     * 获取中间层信息
     */
    @Override
    public String getSgext() {
        String sgext = "";
        try {
            if (factors != null && factors.containsKey("x-sgext")) {
                sgext = factors.get("x-sgext");
            } else {
                Logger2.warn(TAG, "[getSgext]sgext is null");
            }
        } catch (Throwable e) {
            Logger2.warn(TAG, "[getSgext]get sgext failed" + e.getMessage());
        }
        return urlEncode(sgext);
    }

    /**
     * 获取中间层版本
     */
    @Override
    public String getBxVersion() {
        try {
            // Looked up on every call rather than cached; a SecException yields "".
            return securityManager.getInterface(IFCComponent.class).getFCPluginVersion();
        } catch (SecException e) {
            e.printStackTrace();
        }
        return "";
    }


    @Nullable
    private HashMap<String, String> buildSecurityFactors() {
        // Skips recomputation when a non-empty map already exists; when called from the
        // constructor the check always passes.
        if (factors == null || factors.isEmpty()) {
            try {
                HashMap<String, Object> inputParams = new HashMap<String, Object>();
                inputParams.put("appkey", params.getAppKey());
                inputParams.put("data", params.getData());
                inputParams.put("useWua", params.isUseWua());
                inputParams.put("api", params.getApi());
                inputParams.put("env", params.getEnvMode2());
                inputParams.put("authCode", params.getAuthCode());
                HashMap<String, String> extendParas = params.getExtendParas();
                // Added only when non-empty, so the key is absent rather than mapped to an empty
                // map.
                if (extendParas != null && !extendParas.isEmpty()) {
                    inputParams.put("extendParas", extendParas);
                }
                if (Logger2.isDebug()) {
                    Logger2.debug(TAG, params.getApi() + " input params: " + inputParams);
                }
                // Only SecException is caught; whatever map the component returns is stored as is.
                factors = component.getSecurityFactors(inputParams);
                if (Logger2.isDebug()) {
                    Logger2.debug(TAG, params.getApi() + " output params: " + factors.toString());
                }
            } catch (SecException e) {
                e.printStackTrace();
                Logger2.warn(TAG, "[getSecurityFactors] getSecurityFactors failed, " + e.getMessage());
                factors = new HashMap<String, String>();
            }
        }
        return factors;
    }

    /**
     * Applies UTF-8 form encoding, e.g. "a b+c" becomes "a+b%2Bc"; null or empty input returns "",
     * and if encoding throws, the raw value is returned.
     */
    public static String urlEncode(String val) {
        try {
            if (!TextUtils.isEmpty(val)) {
                return URLEncoder.encode(val, "utf-8");
            }
        } catch (Exception e) {
            Logger2.warn(TAG, "[buildRequestHeaders]urlEncode " + val + "error");

        }
        return val == null ? "" : val;
    }

}
