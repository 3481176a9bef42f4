/*
 * Signs each outgoing request. It first stamps app-key and whole-second timestamp headers and
 * lazily sets up the security guard components. It then builds an InnerSigner over a
 * SignInputAdapter for the request and copies each non-empty factor into a header. After the chain
 * returns, per-step timings are written into the response stat. When the invoke-context holder is
 * enabled, FCActionHandler inspects the response; if it does not handle it, the interceptor blocks
 * on the SyncResult latch and then resends with extra headers, throws the stored error, or returns
 * the first response.
 */
package me.ele.android.network.gateway.sign;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IMiddleTierGenericComponent;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.SyncResult;
import me.ele.android.network.gateway.error.NetworkLogger;
import me.ele.android.network.gateway.sgmid.FCActionHandler;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

/**
 * The two component fields are filled by initSecurityGuard and then passed to every InnerSigner;
 * they stay null if the guard throws before assigning them.
 */
public class SignInterceptor implements Interceptor2 {

    /**
     * Set to true after the first initSecurityGuard call whether or not that call succeeded, so
     * later requests skip setup; it also gates the latch wait after the response.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private SecurityGuardManager securityManager;

    private IUnifiedSecurityComponent securityComponent;

    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();
        request.setHeader("x-appkey", NetworkGlobalConfig.getAppKey());
        // Whole seconds since the epoch, e.g. 12,345,678 ms gives "12345"; the same string goes to
        // SignInputAdapter, so the signed data and the x-t header carry one value.
        String signTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setHeader("x-t", signTimestamp);
        // init sign components
        long guardInitTime = System.currentTimeMillis();
        // initSecurityGuard null-checks the manager and unified component itself, so a second
        // thread entering here keeps the instances already stored.
        if (!initialized.get()) {
            synchronized (SignInterceptor.class) {
                initSecurityGuard();
                initialized.set(true);
            }
        }
        // Near zero once initialised, so this mostly measures the first request's setup.
        guardInitTime = System.currentTimeMillis() - guardInitTime;
        // compute sign
        SignProvider provider = new InnerSigner(new SignInputAdapter(request, signTimestamp), securityManager, securityComponent);
        // x-bx-version
        request.setHeader("x-bx-version", provider.getBxVersion());
        long computeMiniWuaTime = System.currentTimeMillis();
        // Each header is set only when its value is non-empty, so a missing factor leaves the
        // header absent rather than blank.
        if (!TextUtils.isEmpty(provider.getMiniWua())) {
            request.setHeader("x-mini-wua", provider.getMiniWua());
        }
        computeMiniWuaTime = System.currentTimeMillis() - computeMiniWuaTime;

        long computeUmtTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(provider.getUmt())) {
            // x-umt
            request.setHeader("x-umt", provider.getUmt());
        }
        computeUmtTime = System.currentTimeMillis() - computeUmtTime;

        // x-pv
        request.setHeader("x-pv", "6.3");
        if (!TextUtils.isEmpty(provider.getSgext())) {
            // x-sgext
            request.setHeader("x-sgext", provider.getSgext());
        }

        long computeWuaTime = System.currentTimeMillis();
        // wua is sent only for requests that opt in through useWua, the same flag SignInputAdapter
        // forwards to the security component.
        if (request.useWua() && !TextUtils.isEmpty(provider.getWua())) {
            request.setHeader("wua", provider.getWua());
        }
        computeWuaTime = System.currentTimeMillis() - computeWuaTime;
        long computeSignTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(provider.getSign())) {
            request.setHeader("x-sign", provider.getSign());
        }
        computeSignTime = System.currentTimeMillis() - computeSignTime;

        // First attempt; its response may be replaced by a second proceed further down.
        Response2 response = chain.proceed(request);

        // 增加签名执行时长上报
        AppMonitorStat stat = response.getStat();
        stat.guardInitTime = guardInitTime;
        stat.computeMiniWuaTime = computeMiniWuaTime;
        stat.computeUmtTime = computeUmtTime;
        stat.computeWuaTime = computeWuaTime;
        stat.computeSignTime = computeSignTime;
        // Sum of the four factor-read spans; guardInitTime is reported separately and not
        // included.
        stat.securityTime = computeMiniWuaTime + computeUmtTime + computeWuaTime + computeSignTime;
        response.setStat(stat);

        // With the holder disabled, FC response handling and any resend are skipped.
        if (!request.getInvokeContext().getHolder().enabled) {
            return response;
        }

        SyncResult result = new SyncResult();
        // The handler receives the provider's wua even when the request did not send it because
        // useWua was false.
        boolean handled = FCActionHandler.processResponse(request, response, result, provider.getWua());

        // Blocks the calling thread until the latch is released elsewhere; an interruption is only
        // printed and the result is then read as it stands.
        if (initialized.get() && !handled) {
            try {
                result.latch.await();
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
            // done resends the same request with any returned headers added; a stored error is
            // rethrown; if neither is set the first response is returned.
            if (result.done) {
                if (result.headers != null) {
                    for (Pair<String, String> header : result.headers) {
                        request.addHeader(header.first, header.second);
                    }
                }
                return chain.proceed(request);
            } else if (result.error != null) {
                throw result.error;
            }
        }
        return response;
    }

    /**
     * Gets the SecurityGuardManager for the app context if absent, then sets up components; a
     * SecException here is reported as "InitSecuritySDK" and swallowed, which can leave the fields
     * null.
     */
    public void initSecurityGuard() {
        try {
            if (securityManager == null) {
                securityManager = SecurityGuardManager.getInstance(AppContextHolder.getContext());
            }
            initSecurityComponents();
        } catch (SecException e) {
            reportInitError(e, "InitSecuritySDK");
            e.printStackTrace();
        }
    }

    /**
     * Sets up three components in order: the unified security component (only while the field is
     * null), then the middle-tier generic and FC components, which are looked up and initialised
     * on every call. A SecException stops the remaining steps and is reported as
     * "InitIFCComponent".
     */
    private void initSecurityComponents() {
        try {
            if (securityComponent == null) {
                securityComponent = securityManager.getInterface(IUnifiedSecurityComponent.class);
                HashMap<String, Object> factorsPara = new HashMap<String, Object>();
                factorsPara.put("authCode", getAuthCode());
                if (securityComponent != null) {
                    securityComponent.init(factorsPara);
                } else {
                    Logger2.warn("initSecurityComponent", "[initMiddleTier]IUnifiedSecurityComponent is null");
                }
            }
            IMiddleTierGenericComponent component3 = securityManager.getInterface(IMiddleTierGenericComponent.class);
            HashMap<String, Object> initParams = new HashMap<String, Object>();
            initParams.put("auth_code", getAuthCode());
            if (component3 != null) {
                boolean isMidLayerInited = component3.init(initParams);
                if (!isMidLayerInited) {
                    Logger2.warn("initSecurityComponent", "[initMiddleComponent]initMiddleComponent failed");
                }
            }
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("key_login_module", true);
            IFCComponent fcComponent = securityManager.getInterface(IFCComponent.class);
            if (fcComponent != null) {
                fcComponent.setUp(AppContextHolder.getContext(), data);
            }
        } catch (SecException e) {
            reportInitError(e, "InitIFCComponent");
        }
    }

    /**
     * Sends the exception's error code with an init flag to NetworkLogger under the "sgmid"
     * category, with errorMsg naming the stage that failed.
     */
    private static void reportInitError(SecException e, String errorMsg) {
        HashMap<String, Object> errorSpace = new HashMap<String, Object>();
        errorSpace.put("error_code", e.getErrorCode());
        errorSpace.put("init", true);
        HashMap<String, String> errorArgs = new HashMap<String, String>();
        errorArgs.put("value", "sgmid");
        NetworkLogger.reportError("sgmid", errorSpace, errorArgs, errorMsg, e);
    }

    private static String getAuthCode() {
        return "";
    }
}
