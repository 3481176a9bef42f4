/*
 * Intercepts each outgoing request, stamps it with the app key and a timestamp in seconds,
 * initializes the security SDK once, then asks a per-request SecuritySigner for mini-wua, umt,
 * sgext, wua and sign values, setting each non-empty one as a header and timing the lookups. After
 * the chain returns, the timings are copied into the response's stat. When the request's invoke
 * context is enabled, SignVerifier inspects the response; unless it reports that it handles the
 * case itself, the interceptor waits on a SyncResult latch and then retries with extra headers,
 * throws the reported error, or returns the first response. The SDK manager and unified component
 * are shared fields filled by initSecuritySdk and handed to every signer.
 */
package me.ele.android.network.gateway.sign;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.network.AppContext2;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.SyncResult;
import me.ele.android.network.gateway.security.SignVerifier;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.InvokeContext;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLogger;

public class SecurityGuardInterceptor implements Interceptor2 {

    private static final String TAG = "SecurityGuardInterceptor";

    private SecurityGuardManager securityGuardManager;
    private IUnifiedSecurityComponent securityComponent;
    /**
     * Set to true after initSecuritySdk returns even when it caught a SecException, so a failed
     * initialization is not attempted again by intercept.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    @Override
    public Response2 intercept(Chain chain) throws NetworkException {
        Request2 request = chain.request();
        request.setHeader("x-appkey", NetworkGlobalConfig.getAppKey());
        //时间戳，精确到秒
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.setHeader("x-t", timeStamp);

        long guardInitTime;
        long computeMiniWuaTime;
        long computeUmtTime;
        long computeWuaTime;
        long computeSignTime;

        //获取初始化时间
        long startTime = System.currentTimeMillis();
        // Threads that both see false enter the lock one after another; the null checks in
        // initSecuritySdk make a repeated call reuse the existing manager and component.
        if (!initialized.get()) {
            synchronized (SecurityGuardInterceptor.class) {
                initSecuritySdk();
                initialized.set(true);
            }
        }
        // Near zero on every call after the first, since the init branch is skipped.
        guardInitTime = System.currentTimeMillis() - startTime;

        // The signer's constructor makes the one getSecurityFactors call for this request's
        // content and timestamp, so the SDK's compute time falls before the timers below start.
        SignProvider signProvider = new SecuritySigner(new RequestSignParams(request, timeStamp),
                securityGuardManager, securityComponent);
        request.setHeader("x-bx-version", signProvider.getFcPluginVersion());

        //获取sign时间
        startTime = System.currentTimeMillis();
        //MiniWua
        if (!TextUtils.isEmpty(signProvider.getMiniWua())) {
            request.setHeader("x-mini-wua", signProvider.getMiniWua());
        }
        computeMiniWuaTime = System.currentTimeMillis() - startTime;

        //Umt
        startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(signProvider.getUmt())) {
            request.setHeader("x-umt", signProvider.getUmt());
        }
        computeUmtTime = System.currentTimeMillis() - startTime;


        //sgext
        request.setHeader("x-pv", "6.3");
        if (!TextUtils.isEmpty(signProvider.getSgext())) {
            request.setHeader("x-sgext", signProvider.getSgext());
        }

        //获取Wua时间
        startTime = System.currentTimeMillis();
        //获取Wua字段
        if (request.useWua() && !TextUtils.isEmpty(signProvider.getWua())) {
            request.setHeader("wua", signProvider.getWua());
        }
        computeWuaTime = System.currentTimeMillis() - startTime;

        //获取填入sign字段
        startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(signProvider.getSign())) {
            request.setHeader("x-sign", signProvider.getSign());
        }
        computeSignTime = System.currentTimeMillis() - startTime;

        // The signed request goes through the rest of the chain once here; a second pass happens
        // only on the verified-retry path below.
        Response2 response = chain.proceed(request);

        AppMonitorStat stat = response.getStat();
        stat.guardInitTime = guardInitTime;
        stat.computeMiniWuaTime = computeMiniWuaTime;
        stat.computeUmtTime = computeUmtTime;
        stat.computeWuaTime = computeWuaTime;
        stat.computeSignTime = computeSignTime;
        // securityTime sums the four timed lookups; SDK init time and the sgext lookup are not
        // included.
        stat.securityTime = computeUmtTime + computeWuaTime + computeSignTime + computeMiniWuaTime;
        response.setStat(stat);

        // Without an invoke context there is nothing to verify, so the first response is returned
        // as is.
        InvokeContext invokeContext = request.getInvokeContext().getContext();
        if (invokeContext == null) {
            return response;
        }
        if (invokeContext.enabled) {

            SyncResult syncResult = new SyncResult();
            // The wua passed here is the same URL-encoded value the request may already carry in
            // its wua header.
            boolean isNeedHandle = SignVerifier
                    .check(request, response, syncResult, signProvider.getWua());

            // Waiting happens only when the SDK was initialized and the verifier did not handle
            // the response; the thread blocks until the SyncResult latch is released.
            if (initialized.get() && !isNeedHandle) {
                try {
                    syncResult.latch.await();
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

                if (syncResult.success) {
                    // 设置要加的头部
                    if (syncResult.headers != null) {
                        // Each pair is added to the same request object, which keeps every header
                        // set earlier, including the original x-sign and x-t.
                        for (Pair<String, String> pair : syncResult.headers) {
                            request.addHeader(pair.first, pair.second);
                        }
                    }
                    // The retry reuses the earlier signature and timestamp; nothing is recomputed.
                    return chain.proceed(request);
                }
                if (syncResult.error != null) {
                    throw syncResult.error;
                } else {
                    // With neither success nor error, the caller gets the first response.
                    return response;
                }
            }
        }
        return response;
    }

    /**
     * Only SecException from obtaining the manager reaches this catch, reported under
     * "InitSecuritySDK"; initSecurityComponents handles its own.
     */
    public void initSecuritySdk() {
        try {
            if (securityGuardManager == null) {
                securityGuardManager = SecurityGuardManager.getInstance(AppContext2.getContext());
            }
            initSecurityComponents();
        } catch (SecException e) {
            reportInitError(e, "InitSecuritySDK");
            e.printStackTrace();
        }
    }

    /**
     * 初始化所有的安全component
     */
    private void initSecurityComponents() {
        try {
            if (securityComponent == null) {
                // When getInterface returns null the field stays null, the failure is only logged,
                // and signers later receive a null component.
                securityComponent = securityGuardManager
                        .getInterface(IUnifiedSecurityComponent.class);
                HashMap<String, Object> params = new HashMap<>();
                params.put("authCode", getAuthCode());
                if (securityComponent != null) {
                    securityComponent.init(params);
                } else {
                    NetworkLogger
                            .error("initSecurityComponent",
                                    "[initMiddleTier]IUnifiedSecurityComponent is null");
                }
            }
            // 注册IFC登录
            HashMap<String, Object> ifcParams = new HashMap<>();
            ifcParams.put("key_login_module", true);
            IFCComponent ifcComponent = securityGuardManager.getInterface(IFCComponent.class);
            if (ifcComponent != null) {
                ifcComponent.setUp(AppContext2.getContext(), ifcParams);
            }
        } catch (SecException e) {
            reportInitError(e, "InitIFCComponent");
        }
    }

    /**
     * Sends the SDK error code and message with an init marker, tagged "sgmid" plus the step name,
     * through the network logger's report channel.
     */
    private static void reportInitError(SecException e, String flag) {
        Map<String, Object> errorMsg = new HashMap<>();
        errorMsg.put("error_code", e.getErrorCode());
        errorMsg.put("error_msg", e.getMessage());
        errorMsg.put("init", true);
        Map<String, String> errorArgs = new HashMap<>();
        errorArgs.put("tag", "sgmid");
        errorArgs.put("flag", flag);
        NetworkLogger.report(TAG, errorMsg, errorArgs);
    }

    private static String getAuthCode() {
        return "";
    }

}
