/*
 * Adds the gateway's security headers to each outgoing request, sends it, records how long the
 * signing steps took, and can retry once after a security-driven downgrade. The first request
 * lazily creates the SecurityGuardManager and the unified component under a class lock, and later
 * requests reuse them. Every request builds a fresh InnerSignProvider from its own body and
 * timestamp, which makes the SDK call, and copies each non-empty value into a header. After the
 * response arrives, the timings go into its AppMonitorStat. When the request's holder is enabled,
 * DefaultActionCallback inspects the response, and a failed check blocks on a SyncResult latch,
 * then either resends with extra headers or rethrows the stored error.
 */
package me.ele.android.network.gateway.security;

import me.ele.android.network.gateway.sign.SignProvider;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.Interceptor2;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.SyncResult;
import me.ele.android.network.gateway.error.limit.DefaultActionCallback;
import me.ele.android.network.http.AppMonitorStat;
import me.ele.android.network.http.Holder;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;
import me.ele.android.network.log.NetworkLog;

/**
 * 网关安全Interceptor, 添加请求头：
 * x-appkey, x-t, x-bx-version, x-mini-wua, x-umt, x-pv, x-sgext, wua, x-sign
 */
public class SecurityGuardInterceptor implements Interceptor2 {

    private static final String TAG = "SecurityGuardInterceptor";
    /**
     * Set once initSecurityGuard returns, including when it caught a SecException, so a failed SDK
     * init is not attempted again by later requests.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private SecurityGuardManager securityGuard;
    private IUnifiedSecurityComponent securityComponent;

    /**
     * 加签，加签失败不影响请求发出
     */
    @Override
    public Response2 intercept(Chain chain) throws NetException {
        Request2 request = chain.request();

        request.setHeader("x-appkey", NetworkGlobalConfig.getAppKey());
        // Seconds since the epoch, so 1700000000123 ms becomes "1700000000"; the same string goes
        // into SignRequestParams so that the signed data and the x-t header agree.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        request.setHeader("x-t", timestamp);

        long demoteSignStart = System.currentTimeMillis();
        if (!initialized.get()) {
            synchronized (SecurityGuardInterceptor.class) {
                // Any thread that read false before the flag was set runs this too;
                // initSecurityGuard and initSecurityComponent skip the manager and unified
                // component when they already exist.
                initSecurityGuard();
                initialized.set(true);
            }
        }
        long demoteSignEnd = System.currentTimeMillis() - demoteSignStart;

        // The SDK call for all factors happens inside this constructor, so the timed sections
        // below measure only map lookups and URL encoding, not the signing work itself.
        SignProvider signProvider = new InnerSignProvider(new SignRequestParams(request, timestamp), securityGuard, securityComponent);

        // bxVersion
        request.setHeader("x-bx-version", signProvider.getBxVersion());

        // miniWua
        long computeMiniWuaStart = System.currentTimeMillis();
        // Each getter is called twice, but both calls read the same cached map and return the same
        // string.
        if (!TextUtils.isEmpty(signProvider.getMiniWua())) {
            request.setHeader("x-mini-wua", signProvider.getMiniWua());
        }
        long computeMiniWuaEnd = System.currentTimeMillis() - computeMiniWuaStart;

        // umt
        long computeUmtStart = System.currentTimeMillis();
        if (!TextUtils.isEmpty(signProvider.getUmt())) {
            request.setHeader("x-umt", signProvider.getUmt());
        }
        long computeUmtEnd = System.currentTimeMillis() - computeUmtStart;

        request.setHeader("x-pv", "6.3");

        if (!TextUtils.isEmpty(signProvider.getSgext())) {
            request.setHeader("x-sgext", signProvider.getSgext());
        }

        long computeWuaStart = System.currentTimeMillis();
        // The wua header is sent only for requests that opted in through useWua, even when the SDK
        // produced a value.
        if (request.useWua() && !TextUtils.isEmpty(signProvider.getWua())) {
            request.setHeader("wua", signProvider.getWua());
        }
        long computeWuaEnd = System.currentTimeMillis() - computeWuaStart;

        long computeSignStart = System.currentTimeMillis();
        if (!TextUtils.isEmpty(signProvider.getSign())) {
            request.setHeader("x-sign", signProvider.getSign());
        }
        long computeSignEnd = System.currentTimeMillis() - computeSignStart;

        Response2 response = chain.proceed(request);
        AppMonitorStat stat = response.getStat();
        stat.guardInitTime = demoteSignEnd;
        stat.computeMiniWuaTime = computeMiniWuaEnd;
        stat.computeUmtTime = computeUmtEnd;
        stat.computeWuaTime = computeWuaEnd;
        stat.computeSignTime = computeSignEnd;
        // The total covers only the four timed header sections; initialization, bx-version and
        // sgext are not included.
        stat.securityTime = computeMiniWuaEnd + computeUmtEnd + computeWuaEnd + computeSignEnd;
        response.setStat(stat);

        Holder holder = request.getInvokeContext().getHolder();
        // Without an enabled holder no downgrade handling happens, and the first response is
        // returned as is.
        if (holder == null || !holder.enabled) {
            return response;
        }

        SyncResult res = new SyncResult();
        // 安全降级处理，按照错误码分别处理
        boolean signSuccess = DefaultActionCallback.processFCResponse(request, response, res, signProvider.getWua());

        if (!initialized.get() || signSuccess) {
            return response;
        } else {
            // 同步等待处理结果
            try {
                // Blocks this request thread until the latch in res is counted down; an
                // interruption is caught and printed, and the fields of res are then read as they
                // stand.
                res.latch.await();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // On a completed downgrade the returned headers are added, cast to String, and the
            // request is sent once more; that second response gets no stats and no further checks.
            if (res.done) {//降级重试
                if (res.headers != null) {
                    for (Pair pair : res.headers) {
                        request.addHeader((String) pair.first, (String) pair.second);
                    }
                }
                response = chain.proceed(request);
            } else if (res.error != null) {
                throw res.error;
            }
        }

        return response;
    }


    /**
     * The manager is created from the application context only once, and component setup follows
     * on every call; a SecException from getInstance is reported as InitSecuritySDK and leaves
     * securityGuard null.
     */
    public void initSecurityGuard() {
        try {
            if (securityGuard == null) {
                securityGuard = SecurityGuardManager.getInstance(AppContextHolder.getContext());
            }
            initSecurityComponent();
        } catch (SecException e) {
            reportInitError(e, "InitSecuritySDK");
            e.printStackTrace();
        }
    }

    private void initSecurityComponent() {
        try {
            if (securityComponent == null) {
                // The unified component is fetched and initialised once with an authCode entry; if
                // the SDK returns none, the field stays null and only a warning is logged, so the
                // next call to this method tries again.
                securityComponent = securityGuard.getInterface(IUnifiedSecurityComponent.class);

                HashMap<String, Object> extraParams = new HashMap<>();
                extraParams.put("authCode", getAuthCode());
                if (securityComponent != null) {
                    securityComponent.init(extraParams);
                } else {
                    NetworkLog.warn("initSecurityComponent", "[initMiddleTier]IUnifiedSecurityComponent is null");
                }
            }

            // The FC component is set up on every call to this method, with key_login_module
            // enabled in its context map.
            HashMap<String, Object> context = new HashMap<>();
            context.put("key_login_module", true);
            IFCComponent ifcComponent = securityGuard.getInterface(IFCComponent.class);
            if (ifcComponent != null) {
                ifcComponent.setUp(AppContextHolder.getContext(), context);
            }

        } catch (SecException e) {
            reportInitError(e, "InitIFCComponent");
        }

    }

    /**
     * Logs a SecException with its error code and message, tagged with flag so that
     * InitSecuritySDK and InitIFCComponent failures can be told apart.
     */
    private static void reportInitError(SecException e, String flag) {
        Map<String, Object> point = new HashMap<>();
        point.put("error_code", e.getErrorCode());
        point.put("error_msg", e.getMessage());
        point.put("init", true);

        Map<String, String> params = new HashMap<>();
        params.put("tag", "sgmid");
        params.put("flag", flag);
        NetworkLog.logWithParams(TAG, point, params);
    }

    private static String getAuthCode() {
        return "";
    }
}
