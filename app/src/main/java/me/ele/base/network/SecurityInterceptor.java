/*
 * Implements an OkHttp interceptor that adds common client headers to each request and, once the
 * security components are set up, signing headers built from the app key, a hash of the body and a
 * seconds timestamp. After the signed request is sent, the response status and headers go to the
 * FC component. If the component asks to handle them, the calling thread blocks on a FcWaitResult
 * latch until a FcActionHandler callback releases it, then resends with added headers, throws, or
 * returns the first response. Component setup is lazy and guarded by the initialized flag, and any
 * throwable becomes a synthetic 400 response.
 */
package me.ele.base.network;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.FCAction.FCMainAction;
import com.alibaba.wireless.security.open.middletier.fc.FCAction.FCSubAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.BaseApplication;
import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.error.CommonUtils2;
import me.ele.android.network.gateway.error.GatewayHeaders;
import me.ele.android.network.gateway.error.limit.Cooldown;
import me.ele.android.network.http.Listener;
import me.ele.android.network.log.NetworkLog;
import me.ele.base.utils.AppUtils;
import me.ele.log.LogUtil2;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.Okio;
import okio.Source;

public class SecurityInterceptor implements Interceptor {
    private static final String logModule = "Network.Pizza";
    private static final String logCategory = "OkHttp3";
    /**
     * Becomes true only after initComponents finishes without SecException; until then requests go
     * out unsigned and setup is retried on each request.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    private final Application application;

    /**
     * Assigned inside the synchronized block of initComponents and read later without locking by
     * doIntercept, handleFcResponse and addSecurityHeaders.
     */
    private IUnifiedSecurityComponent securityComponent;
    private IFCComponent fcComponent;

    public SecurityInterceptor() {
        application = BaseApplication.get();
    }

    protected Response doIntercept(Chain chain) throws IOException {
        Request request = chain.request();
        Builder builder = request.newBuilder();

        addCommonHeaders(builder);
        // A non-empty X-Shard header from the caller is kept; a fresh one is built only when it is
        // missing or empty.
        if (TextUtils.isEmpty(request.header("X-Shard"))) {
            String shardId = GatewayHeaders.builder().build();
            addHeader(builder, "X-Shard", shardId);
        }

        initComponents(); // do nothing if already initialized
        // Read after the init attempt, so a request whose own call completed setup is already
        // signed.
        boolean enableSecurity = initialized.get();
        // Built for every signed request but only awaited when the FC component asked to handle
        // the response.
        FcWaitResult fcWaitResult = new FcWaitResult();
        if (enableSecurity) {
            // Whole seconds, e.g. 1234567 ms becomes "1234"; the same string feeds the sign source
            // and the x-t header, so both carry the same value.
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);

            String signSource;
            signSource = buildSignSource(request, timestamp);
            boolean requestUseWua = false;
            String wua = "";
            try {
                // if there's a wua place holder header, then we should fetch the wua data
                String wuaPlaceHolder = request.header("wua");
                // Only the exact value placeHolder turns on WUA; the placeholder is replaced later
                // only if the factors return a wua value.
                if (wuaPlaceHolder != null && wuaPlaceHolder.equals("placeHolder")) {
                    requestUseWua = true;
                }
            } catch (Throwable e) {
                // ignore
            }

            try {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("appkey", NetworkGlobalConfig.getAppKey());
                hashMap.put("data", signSource);
                hashMap.put("useWua", requestUseWua);
                hashMap.put("api", "default");
                hashMap.put("env", GlobalAppRuntimeInfo.getEnv().getEnvMode());
                hashMap.put("authCode", "");
                // The returned factors feed the security headers, and their wua value is kept for
                // FcActionHandler to send on a WUA retry.
                HashMap<String, String> securityFactors = securityComponent.getSecurityFactors(hashMap);
                if (securityFactors != null) {
                    if (securityFactors.containsKey("wua")) {
                        wua = securityFactors.get("wua");
                    }
                }
                addSecurityHeaders(builder, securityFactors, requestUseWua, timestamp);
            } catch (Throwable e) {
                e.printStackTrace();
                NetworkLog.warn("ENET", "[getSecurityFactors] getSecurityFactors failed, " + e.getMessage());
                // On any failure here the request still goes out with the common headers but
                // without security headers, and no FC handling happens.
                return chain.proceed(builder.build());
            }

            Request requestWithSecInfo = builder.build();

            // 如果需要触发安全
            Response response = chain.proceed(requestWithSecInfo);
            // A true result means either no FC processing was needed or it threw SecException; the
            // first response is then returned as is.
            if (handleFcResponse(requestWithSecInfo, response, fcWaitResult, wua)) return response;

            try {
                // Blocks this network thread until a listener callback counts down the latch,
                // which may happen only after a login flow finishes; an interrupt just prints and
                // continues with whatever fields are set.
                fcWaitResult.latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // success comes from onSuccessWithHeaders or a completed login; the resend reuses the
            // original signature and timestamp plus any returned headers such as x-bx-resend or
            // e_wua.
            if (fcWaitResult.success) {
                Builder newBuilder = requestWithSecInfo.newBuilder();
                if (fcWaitResult.headers != null) {
                    for (Pair<String, String> kv : fcWaitResult.headers) {
                        addHeader(newBuilder, kv.first, kv.second);
                    }
                }
                return chain.proceed(newBuilder.build());

            } else {
                // onError and a failed login set error; onSuccess and onRetry set neither field,
                // so they fall through to returning the first response.
                if (fcWaitResult.error != null) {
                    // intercept catches this and turns it into a 400 response.
                    throw new IOException(fcWaitResult.error.getMessage(), fcWaitResult.error);

                } else {
                    return response;
                }
            }
        }
        return chain.proceed(builder.build());
    }

    /**
     * Every value goes through addHeader, so empty keys are skipped and non-printable characters
     * are removed.
     */
    private void addCommonHeaders(Builder builder) {
        addHeader(builder, "User-Agent", MtopInitializer.buildGatewayToken());
        addHeader(builder, "x-utdid", AppUtils.getUtdid(this.application));
        addHeader(builder, "X-Jarvis-Load", "1");
        addHeader(builder, "x-ttid", AppUtils.getUserAgent());
    }

    /**
     * Produces appKey&md5(body)&timestamp; for example a GET with query a=1 at timestamp 1234
     * gives appKey + "&" + md5("a=1") + "&1234". Methods other than GET and POST, and non-JSON
     * POST bodies, hash an empty string.
     */
    private String buildSignSource(Request request, String timestamp) {
        // 拼签名所需的body串
        String body = "";
        if ("GET".equals(request.method())) {
            body = request.url().encodedQuery();
        } else if ("POST".equals(request.method())) {
            try {
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    MediaType localMediaType = requestBody.contentType();
                    // Case-insensitive prefix match, so application/json; charset=utf-8 also
                    // counts as JSON.
                    if (localMediaType != null && localMediaType.toString().toLowerCase().startsWith("application/json")) {
                        Buffer localBuffer = new Buffer();
                        requestBody.writeTo(localBuffer);
                        body = localBuffer.readString(StandardCharsets.UTF_8);
                    }
                }
            } catch (IOException e) {
                body = "";
            }
        }

        // encodedQuery is null when the URL has no query, and a failed body read gives empty; both
        // hash as the empty string.
        String mbody = (TextUtils.isEmpty(body) ? "" : body);
        String signBody = NetworkGlobalConfig.getAppKey() + "&" + CommonUtils2.md5(mbody);
        return signBody + "&" + timestamp;
    }

    /**
     * Shared by the blocked interceptor thread and the FC callback thread; the latch countdown
     * happens-before the return from await, which also publishes the non-volatile error field set
     * before release.
     */
    public static class FcWaitResult {
        volatile boolean success;
        volatile List<Pair<String, String>> headers;
        Exception error;
        /**
         * Count of one: the first release wakes the waiter and any later release has no effect.
         */
        private final CountDownLatch latch = new CountDownLatch(1);

        FcWaitResult() {
        }

        void release() {
            latch.countDown();
        }
    }

    public abstract static class FcActionListener {
        private FcActionListener() {
        }

        @CallSuper
        public void onSuccess(int mainCode) {
            // -1 stands for the absent sub code on a plain success.
            logEvent(mainCode, -1, "");
        }

        @CallSuper
        public void onError(int mainCode, long subCode, String message) {
            logEvent(mainCode, subCode, message);
        }

        @CallSuper
        public void onRetry(int mainCode, long subCode, long retryTime) {
            logEvent(mainCode, subCode, "");
            LogUtil2.info2("IFCAction", "retryTime=" + retryTime);
        }

        @CallSuper
        public void onSubAction(int mainCode, long subCode) {
            logEvent(mainCode, subCode, "");
        }

        @CallSuper
        public void onSuccessWithHeaders(int mainCode, long subCode, @NonNull List<Pair<String, String>> headers) {
            logEvent(mainCode, subCode, "");
        }

        /**
         * Every event is logged at INFO under the same fixed sgmid key, errors included.
         */
        private void logEvent(int mainCode, long subCode, String errorMsg) {
            Map<String, Object> hashMap = new HashMap<>();

            hashMap.put("sgmid", "sgmid_event");
            hashMap.put("mainCode", mainCode);
            hashMap.put("subCode", subCode);
            hashMap.put("error_msg", errorMsg);
            LogUtil2.log(logModule, logCategory, Log.INFO, hashMap);
        }
    }

    /**
     * Maps the FC component's main and sub action onto listener calls; the wua captured at
     * construction is used only for WUA retries.
     */
    public static class FcActionHandler implements IFCActionCallback {
        private final FcActionListener delegate;
        private final String wua;

        public FcActionHandler(String wua, FcActionListener delegate) {
            this.wua = wua;
            this.delegate = delegate;
        }

        @Override
        public void onPreAction(long id, boolean mid) {
        }

        @Override
        public void onAction(long requestCode, FCMainAction mainCode, long subCode, HashMap actionInfo) {
            LogUtil2.info2("IFCAction", "mainCode=" + mainCode + " subCode=" + subCode);
            // Listener codes are enum ordinals, so they follow the declaration order of
            // FCMainAction.
            switch (mainCode) {
                case SUCCESS:
                    delegate.onSuccess(mainCode.ordinal());
                    break;
                case FAIL:
                    handleFail(mainCode, subCode, actionInfo);
                    break;
                case CANCEL:
                    delegate.onError(mainCode.ordinal(), subCode, "user cancel verification");
                    break;
                case TIMEOUT:
                    delegate.onError(mainCode.ordinal(), subCode, "handle sig mid timeout");
                    break;
                case RETRY:
                    handleRetry(mainCode, subCode, actionInfo);
                    break;
                default:
                    break;
            }
        }

        private void handleFail(FCMainAction mainCode, long subCode, HashMap actionInfo) {
            // On FAIL, a LOGIN sub action starts a login, FL is treated as a timed retry, and any
            // other sub code becomes an error.
            if (subCode == FCSubAction.LOGIN.getValue()) {
                delegate.onSubAction(mainCode.ordinal(), subCode);

            } else if (subCode == FCSubAction.FL.getValue()) {
                handleSleepRetry(mainCode, subCode, actionInfo);

            } else {
                delegate.onError(mainCode.ordinal(), subCode, "handle sig fail with action  " + subCode);
            }
        }

        private void handleRetry(FCMainAction mainCode, long subCode, HashMap actionInfo) {
            if (subCode == FCSubAction.LOGIN.getValue()) {
                delegate.onSubAction(mainCode.ordinal(), subCode);

            } else {
                List<Pair<String, String>> headers = new ArrayList<>();

                // A resend value supplied by the FC component is carried onto the retried request
                // as an x-bx-resend header when non-empty.
                String resend = (String) actionInfo.get("x-bx-resend");
                if (!TextUtils.isEmpty(resend)) {
                    headers.add(new Pair<>("x-bx-resend", resend));
                }

                // A WUA retry resends only if a wua was obtained while signing; otherwise it is
                // reported as an error and the interceptor throws instead of resending.
                if (subCode == FCSubAction.WUA.getValue()) {
                    if (!TextUtils.isEmpty(wua)) {
                        headers.add(new Pair<>("e_wua", wua));
                        delegate.onSuccessWithHeaders(mainCode.ordinal(), subCode, headers);

                    } else {
                        delegate.onError(mainCode.ordinal(), subCode, "retrieve wua failed");
                    }
                } else {
                    delegate.onSuccessWithHeaders(mainCode.ordinal(), subCode, headers);
                }
            }
        }

        private void handleSleepRetry(FCMainAction mainCode, long subCode, HashMap actionInfo) {
            if (actionInfo == null) {
                delegate.onError(mainCode.ordinal(), subCode, "actionInfo is null when handle sgmid retry");
                return;
            }

            // The bx-sleep entry is cast and unboxed as a long; the listener in createFcCallback
            // uses a positive value as a cooldown for the request path.
            long retryTime = (long) actionInfo.get("bx-sleep");
            delegate.onRetry(mainCode.ordinal(), subCode, retryTime);
        }
    }


    /**
     * Copies the response headers into a map with one value per name, as returned by Headers.get.
     * Returns false only when the FC component wants to process the response and the callback has
     * been handed over; a SecException counts as no processing.
     */
    private boolean handleFcResponse(Request originalRequest, Response originalResponse, FcWaitResult waitResult, String wua) {
        try {
            int statusCode = originalResponse.code();
            HashMap<String, String> headers = new HashMap<>(2);
            Headers headersIterables = originalResponse.headers();//okhttp拿到的是排序后的
            Iterator<String> iterator = headersIterables.names().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                headers.put(key, headersIterables.get(key));
            }
            boolean needFcCallback = fcComponent.needFCProcessOrNot(statusCode, headers,
                    IFCComponent.ResponseHeaderType.KVO);
            if (needFcCallback) {
                IFCActionCallback ifcActionCallback = createFcCallback(originalRequest, waitResult, wua);
                fcComponent.processFCContent(statusCode, headers, ifcActionCallback, IFCComponent.ResponseHeaderType.KVO);
                return false;
            }
        } catch (SecException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Each override logs through super, fills the FcWaitResult fields and releases the latch; for
     * login the release happens later in the login callback.
     */
    private IFCActionCallback createFcCallback(Request originaRequest, FcWaitResult waitResult, String wua) {
        FcActionListener callback = new FcActionListener() {
            @Override
            public void onSuccess(int mainCode) {
                super.onSuccess(mainCode);
                waitResult.release();
            }

            @Override
            public void onError(int mainCode, long subCode, String message) {
                super.onError(mainCode, subCode, message);
                waitResult.error = new Exception(message);
                waitResult.release();
            }

            @Override
            public void onRetry(int mainCode, long subCode, long retryTime) {
                super.onRetry(mainCode, subCode, retryTime);
                if (retryTime > 0L) {
                    // Keyed by the encoded path such as /api/foo rather than the full URL, so the
                    // delay covers every query variant of that path.
                    Cooldown.getInstance().setCooldown(originaRequest.url().encodedPath(), retryTime);
                }
                waitResult.release();
            }

            @Override
            public void onSubAction(int mainCode, long subCode) {
                super.onSubAction(mainCode, subCode);
                // Setting success here makes the interceptor resend the signed request, with no
                // extra headers, once login completes.
                new LoginHelper().startLogin(new Listener.Callback2() {
                    @Override
                    public void onSuccess() {
                        waitResult.success = true;
                        waitResult.release();
                    }

                    @Override
                    public void onFailure(String message) {
                        waitResult.error = NetworkException.bizError(message);
                        waitResult.release();
                    }
                });
            }

            @Override
            public void onSuccessWithHeaders(int mainCode, long subCode, @NonNull List<Pair<String, String>> headers) {
                super.onSuccessWithHeaders(mainCode, subCode, headers);
                waitResult.headers = headers;
                waitResult.success = true;
                waitResult.release();
            }
        };
        IFCActionCallback ifcActionCallback = new FcActionHandler(wua, callback);
        return ifcActionCallback;
    }

    /**
     * Double-checked setup: the atomic read skips the lock once setup succeeded, and the recheck
     * inside the lock stops two threads setting up twice.
     */
    private void initComponents() {
        if (initialized.get()) {
            return;
        }

        synchronized (this) {
            if (initialized.get()) {
                return;
            }

            AltriaXTrace.beginSection("Network-MtopManagerInternalInterceptor#initComponent");
            try {
                SecurityGuardManager instance = SecurityGuardManager.getInstance(application);
                // securityComponent survives a failed attempt and is not fetched again, while
                // fcComponent is fetched and set up on every attempt until one succeeds.
                if (securityComponent == null) {
                    AltriaXTrace.beginSection("Network-MtopManagerInternalInterceptor#IUnifiedSecurityComponent");
                    securityComponent = (IUnifiedSecurityComponent) instance.getInterface(IUnifiedSecurityComponent.class);
                    AltriaXTrace.traceStack();
                    AltriaXTrace.endSection();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("authCode", "");
                    if (securityComponent != null) {
                        securityComponent.init(hashMap);
                    } else {
                        NetworkLog.warn("ENET", "[initMiddleTier]IUnifiedSecurityComponent is null");
                    }
                }

                HashMap<String, Object> hashMap2 = new HashMap<>();
                hashMap2.put("key_login_module", true);
                AltriaXTrace.beginSection("Network-MtopManagerInternalInterceptor#IFCComponent");
                fcComponent = (IFCComponent) instance.getInterface(IFCComponent.class);
                AltriaXTrace.endSection();
                if (fcComponent != null) {
                    fcComponent.setUp(application, hashMap2);
                }
                // Also reached when getInterface returned null for a component; the flag only
                // records that no SecException was thrown.
                initialized.set(true);

            } catch (SecException e) {
                Map hashMap = new HashMap();

                hashMap.put("sgmid", "sgmid");
                hashMap.put("error_code", e.getErrorCode());
                hashMap.put("init", true);
                LogUtil2.log(logModule, logCategory, Log.INFO, hashMap);
                e.printStackTrace();
            }
            // Closes the section opened before the try on both the success and SecException paths.
            AltriaXTrace.endSection();
        }
    }

    /**
     * Fixed protocol headers are written first; factor values are URL-encoded and then stripped by
     * addHeader. wua is written only when the request asked for it, even if the factors contain
     * one.
     */
    private void addSecurityHeaders(Builder builder, HashMap<String, String> securityInfos, boolean requestUseWua, String timestamp) {
        try {
            addHeader(builder, "x-pv", "6.3");
            addHeader(builder, "x-appkey", NetworkGlobalConfig.getAppKey());
            addHeader(builder, "x-t", timestamp);
            // If this throws SecException, the three headers above stay but no factor headers are
            // written.
            addHeader(builder, "x-bx-version", fcComponent.getFCPluginVersion());
            if (securityInfos != null) {

                if (securityInfos.containsKey("x-mini-wua")) addHeader(builder, "x-mini-wua", urlEncode(securityInfos.get("x-mini-wua")));
                if (securityInfos.containsKey("x-sign")) addHeader(builder, "x-sign", urlEncode(securityInfos.get("x-sign")));
                if (securityInfos.containsKey("x-umt")) addHeader(builder, "x-umt", urlEncode(securityInfos.get("x-umt")));
                if (securityInfos.containsKey("x-sgext")) addHeader(builder, "x-sgext", urlEncode(securityInfos.get("x-sgext")));
                if (securityInfos.containsKey("wua") && requestUseWua) addHeader(builder, "wua", urlEncode(securityInfos.get("wua")));
            }

        } catch (SecException e) {
            Map hashMap = new HashMap();

            hashMap.put("sgmid", "sgmid");
            hashMap.put("error_code", e.getErrorCode());
            hashMap.put("init", false);
            LogUtil2.log(logModule, logCategory, Log.INFO, hashMap);
        }
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) {
        Response response;
        try {
            response = doIntercept(chain);

        } catch (Throwable e) {
            LogUtil2.log("Network", "ENet", Log.ERROR, NetworkStatusHelper.getStatus().getType() + "\n" + LogUtil2.stackToString(e));
            response = createErrorResponse(chain.request(), e);
        }
        return response;
    }

    /**
     * Null input returns null, and a failed encoding returns the value unencoded.
     */
    public static String urlEncode(String param) {
        String tmpParam = param;
        try {
            if (tmpParam != null) {
                tmpParam = URLEncoder.encode(tmpParam, "utf-8");
            }
        } catch (Exception e) {
            NetworkLog.warn("ENet.Sign", "[buildRequestHeaders]urlEncode " + tmpParam + "error");
        }

        return tmpParam;
    }

    protected Response createErrorResponse(Request request, Throwable throwable) {
        String errorMessage = NetworkStatusHelper.getStatus().getType() + "\n";
        if (throwable != null) {
            errorMessage += LogUtil2.stackToString(throwable);
        }

        // The body is empty with length 0; the diagnostic text is carried only in the status
        // message.
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(400).message(errorMessage).body(new RealResponseBody("text/plain", 0, Okio.buffer((Source) new Buffer()))).build();
    }

    /**
     * Skips a null builder or an empty key; header() replaces an existing value for the key, which
     * is how a returned wua overwrites the placeholder.
     */
    void addHeader(Builder builder, String key, String value) {
        if (builder == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }

        builder.header(key, stripNonAscii(value));
    }

    /**
     * Null or empty input comes back unchanged; otherwise, for example, "a\tb" becomes "ab".
     */
    private String stripNonAscii(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // keep only printable ASCII, 0x20 to 0x7E
        return str.replaceAll("[^\\x20-\\x7e]", "");
    }

}
