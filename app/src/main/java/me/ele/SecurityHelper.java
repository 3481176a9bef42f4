package me.ele;

import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.net.URLEncoder;
import java.util.HashMap;

import me.ele.foundation.Application;

/**
 * 阿里安全
 */
public class SecurityHelper {

    private static final String TAG = "SecurityManager";

    private String appKey;
    private final String api;
    private final String data;
    private int env;
    private boolean useWua;

    private SecurityGuardManager securityGuardManager;
    private IUnifiedSecurityComponent securityComponent;
    private HashMap<String, String> securityFactors;

    /**
     * Runs init right away, so the factors are fetched with the default app key, env 0 and no wua.
     */
    private SecurityHelper(String api, String data) {
        this.appKey = "YOUR_APP_KEY";
        this.env = 0;
        this.useWua = false;

        this.api = api;
        this.data = data;

        init();
    }

    /**
     * Only the first call creates the instance. Later calls return it and their api and data are
     * ignored.
     */
    public static SecurityHelper getInstance(String api, String data) {
        if (instance == null) {
            instance = new SecurityHelper(api, data);
        }
        return instance;
    }

    private static SecurityHelper instance;

    /**
     * The setters only affect a fetch that happens after them, since the constructor has already
     * fetched once.
     */
    public SecurityHelper setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public SecurityHelper setEnv(int env) {
        this.env = env;
        return this;
    }

    public SecurityHelper setUseWua(boolean useWua) {
        this.useWua = useWua;
        return this;
    }

    /**
     * Exceptions are printed, not thrown. Afterwards the manager or the factors may still be null,
     * and the getters then return empty strings.
     */
    public synchronized void init() {
        try {
            if (securityGuardManager == null) {
                securityGuardManager = SecurityGuardManager.getInstance(Application.getApplicationContext());
            }
            initSecurityComponent();
        } catch (SecException e) {
            e.printStackTrace();
        }
    }

    public String getXSign() {
        String xsign = "";
        try {
            // Null factors or a missing key both yield an empty string.
            if (securityFactors != null) {
                if (securityFactors.containsKey("x-sign")) {
                    xsign = securityFactors.get("x-sign");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return urlEncode(xsign);
    }

    public String getXMiniWua() {

        String xUmt = "";
        try {
            if (securityFactors != null) {
                if (securityFactors.containsKey("x-mini-wua")) {
                    xUmt = securityFactors.get("x-mini-wua");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return urlEncode(xUmt);
    }

    public String getWua() {

        String wua = "";
        try {
            if (securityFactors != null) {
                if (securityFactors.containsKey("wua")) {
                    wua = securityFactors.get("wua");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return urlEncode(wua);
    }

    public String getXUmt() {
        String xUmt = "";
        try {
            if (securityFactors != null) {
                if (securityFactors.containsKey("x-umt")) {
                    xUmt = securityFactors.get("x-umt");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return urlEncode(xUmt);
    }

    public String getXSgext() {
        String xSgext = "";
        try {
            if (securityFactors != null) {
                if (securityFactors.containsKey("x-sgext")) {
                    xSgext = securityFactors.get("x-sgext");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return urlEncode(xSgext);
    }


    public String getFcPluginVersion() {
        try {
            IFCComponent jaqComp = securityGuardManager.getInterface(IFCComponent.class);
            return jaqComp.getFCPluginVersion();
        } catch (SecException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void initSecurityComponent() {
        try {
            // The guard makes repeated init calls reuse the component and its factors instead of
            // fetching again.
            if (securityComponent == null) {
                securityComponent = securityGuardManager.getInterface(IUnifiedSecurityComponent.class);
                HashMap<String, Object> initParams = new HashMap<>();
                initParams.put("authCode", "");
                // If no component is returned, init is skipped and the fetch below throws. The
                // handler swallows that and the factors stay null, so a later init tries again.
                if (securityComponent != null) {
                    securityComponent.init(initParams);
                }

                securityFactors = fetchSecurityFactors();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private HashMap<String, String> fetchSecurityFactors() {

        // Fetches only when nothing usable is cached, so an empty map left by a failed fetch is
        // fetched again on the next call.
        if ((securityFactors == null || securityFactors.isEmpty())) {
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("appkey", appKey);
                params.put("data", data);
                params.put("useWua", useWua);
                params.put("api", api);
                params.put("env", env);
                params.put("authCode", "");
                securityFactors = securityComponent.getSecurityFactors(params);
            } catch (SecException e) {
                e.printStackTrace();
                // An empty map keeps the getters on their empty-string path.
                securityFactors = new HashMap<>();
            }
        }
        return securityFactors;
    }

    /**
     * Null or empty input gives an empty string. Otherwise the value is UTF-8 form-encoded, so "a
     * b/c" becomes "a+b%2Fc". On failure the raw value is returned.
     */
    public static String urlEncode(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return URLEncoder.encode(value, "utf-8");
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
    }
}
