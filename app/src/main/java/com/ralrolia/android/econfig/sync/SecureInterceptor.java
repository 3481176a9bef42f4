/*
 * Adds signing headers to an outgoing network Request. The first call to checkUnifiedSecurity sets
 * up the two security components once, under a lock. buildSecureHeader then adds fixed headers, a
 * timestamp in seconds and the city. It also adds the security factors the unified component
 * returns for a digest string built by getData from the app key, an MD5 of the query or JSON body,
 * and that same timestamp. The static components are shared and reused by every later call, and if
 * setup fails no header at all is added.
 */
package com.ralrolia.android.econfig.sync;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.request.BodyEntry;

import anetwork.channel.Request;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;
import com.ralrolia.android.econfig.GlobalConfig;
import com.ralrolia.android.econfig.util.MD5Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SecureInterceptor {

    /**
     * Set only after setup finished without SecException, even if a lookup returned null; once it
     * is true, setup never runs again.
     */
    private static final AtomicBoolean hasChecked = new AtomicBoolean(false);

    private static IUnifiedSecurityComponent unifiedSecurity;
    private static IFCComponent ifcComponent;

    public static void buildSecureHeader(Request request) {
        if (!checkUnifiedSecurity()) {
            return;
        }

        addHeader(request, "x-pv", "6.3");
        addHeader(request, "x-appkey", GlobalConfig.appKey);
        // Seconds since the epoch, for example 12345678 ms gives "12345". The same string goes
        // into both the x-t header and the signed data, so the two agree.
        String xt = String.valueOf(System.currentTimeMillis() / 1000);
        addHeader(request, "x-t", xt);

        if (GlobalConfig.configAdapter != null) {
            String city = GlobalConfig.configAdapter.cityId();
            // A blank or null city is sent as "-1". With no adapter, the city header is left out
            // entirely.
            addHeader(request, "x-secext-city", StringUtils.isBlank(city) ? "-1" : city);
        }

        // Any Throwable from the version lookup or from factor generation ends header building
        // without a trace, but headers added before that point stay on the request.
        try {
            addHeader(request, "x-bx-version", ifcComponent.getFCPluginVersion());

            HashMap<String, String> secrityHeaderMap = getFactors(request, xt);
            // Only these four keys are copied. Any other entries the security component returns
            // are ignored.
            if (secrityHeaderMap != null) {
                if (secrityHeaderMap.containsKey("x-mini-wua")) {
                    addHeader(request, "x-mini-wua", secrityHeaderMap.get("x-mini-wua"));
                }
                if (secrityHeaderMap.containsKey("x-sign")) {
                    addHeader(request, "x-sign", secrityHeaderMap.get("x-sign"));
                }
                if (secrityHeaderMap.containsKey("x-umt")) {
                    addHeader(request, "x-umt", secrityHeaderMap.get("x-umt"));
                }
                if (secrityHeaderMap.containsKey("x-sgext")) {
                    addHeader(request, "x-sgext", secrityHeaderMap.get("x-sgext"));
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Double-checked: the lock-free read serves the common case, and the second check inside the
     * lock stops two threads from both running setup.
     */
    private static boolean checkUnifiedSecurity() {
        if (hasChecked.get()) {
            return true;
        }
        synchronized (SecureInterceptor.class) {
            if (hasChecked.get()) {
                return true;
            }
            SecurityGuardManager securityGuardManager;
            try {
                securityGuardManager = SecurityGuardManager.getInstance(GlobalConfig.context);

                // The unified component is kept across failed attempts, so a retry after a later
                // SecException skips its init and only fetches and sets up the second component
                // again.
                if (unifiedSecurity == null) {
                    unifiedSecurity = securityGuardManager.getInterface(IUnifiedSecurityComponent.class);
                    HashMap<String, Object> param = new HashMap<String, Object>();
                    param.put("authCode", "");
                    if (unifiedSecurity != null) {
                        unifiedSecurity.init(param);
                    }
                }
                HashMap initParams = new HashMap();
                initParams.put("key_login_module", true);
                ifcComponent = securityGuardManager.getInterface(IFCComponent.class);
                if (ifcComponent != null) {
                    ifcComponent.setUp(GlobalConfig.context, initParams);
                }
                hasChecked.set(true);
                return true;
            } catch (SecException e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    /**
     * Sends the digest string and the fixed parameters to the unified component and returns its
     * map unchanged. A null result is tolerated by the caller.
     */
    private static HashMap<String, String> getFactors(Request request, String xt) throws Throwable {
        String data = getData(request, xt);
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("appkey", GlobalConfig.appKey);
        param.put("data", data);
        param.put("useWua", true);
        param.put("api", "default");
        param.put("env", GlobalAppRuntimeInfo.getEnv().getEnvMode());
        param.put("authCode", "");
        return unifiedSecurity.getSecurityFactors(param);
    }

    private static String getData(Request request, String xt) throws IOException {
        String body = "";
        // GET signs the URI query. POST signs the body only when its content type starts with
        // application/json, and every other method or content type signs an empty body.
        if ("GET".equals(request.getMethod())) {
            body = request.getURI().getQuery();
        } else if ("POST".equals(request.getMethod())) {
            BodyEntry bodyEntry = request.getBodyEntry();
            if (bodyEntry != null) {
                String contentType = bodyEntry.getContentType();
                if (contentType != null && contentType.startsWith("application/json")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bodyEntry.writeTo(out);
                    // ByteArrayOutputStream.toString decodes with the platform default charset.
                    body = out.toString();
                    out.flush();
                    out.close();
                }
            }
        }
        // The result has the form appKey&md5(body)&xt. A blank or null body is hashed as the empty
        // string.
        String data = GlobalConfig.appKey + "&" + MD5Util.md5(StringUtils.isBlank(body) ? "" : body);
        data = data + "&" + xt;
        return data;
    }

    /**
     * A null request or a blank key is skipped silently. The value is not checked, so a null value
     * reaches request.addHeader.
     */
    private static void addHeader(Request request, String key, String value) {
        if (request == null) {
            return;
        }
        if (StringUtils.isBlank(key)) {
            return;
        }
        request.addHeader(key, value);
    }

}
