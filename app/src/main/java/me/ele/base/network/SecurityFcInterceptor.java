/*
 * Decorates every outgoing OkHttp request with device and client headers and, once the security
 * SDK components are set up, with signature headers built from the app key, an MD5 of the query or
 * JSON body, and a timestamp in seconds. The response then goes to the SDK's flow-control
 * component. If that component asks for processing, the calling thread blocks on an FcState latch
 * until FcActionCallback maps the SDK action onto an FcActionListener, which records success,
 * result headers or an error. Success triggers a second attempt carrying any returned headers, an
 * error becomes an IOException, and any Throwable from the whole path is turned into a synthetic
 * 400 response.
 */
package me.ele.base.network;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;
import com.alibaba.wireless.security.open.middletier.fc.FCAction;
import com.alibaba.wireless.security.open.middletier.fc.IFCActionCallback;
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.network.config.NetworkGlobalConfig;
import me.ele.android.network.error.NetException;
import me.ele.android.network.gateway.error.NetworkUtils2;
import me.ele.android.network.gateway.error.RequestParams2;
import me.ele.android.network.gateway.sgmid.RetryThrottle;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.request.Info;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.Okio;
import okio.Source;

/**
 * Holds lazily initialised SDK component handles that every request through this instance shares;
 * proceedWithSecurity calls initSecurity on each request before either handle is read.
 */
public class SecurityFcInterceptor implements Interceptor {

    private static final String LOG_TAG = "Network.Pizza";
    private static final String LOG_CATEGORY = "OkHttp3";

    /**
     * Set only after SDK setup in initSecurity finishes without a SecException, and it alone
     * decides whether signing and flow-control handling happen for a request.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final Application application = BaseApplication.get();
    private IUnifiedSecurityComponent securityComponent;
    private IFCComponent fcComponent;

    @Override
    public @NonNull
    Response intercept(@NonNull Chain chain) {
        Response response;
        try {
            // Any Throwable, including runtime exceptions and the IOException raised for a
            // flow-control error, is logged with the network type and turned into a 400 response,
            // so nothing is thrown back into the chain from here.
            response = proceedWithSecurity(chain);
        } catch (Throwable e) {
            LogFacade.logText("Network", "ENet", android.util.Log.ERROR, NetworkStatusHelper.getStatus().getType() + "\n" + LogFacade.formatStackTrace(e));
            response = buildErrorResponse(chain.request(), e);
        }
        return response;
    }

    /**
     * The status message is the network status type, a newline, then the formatted stack trace
     * when error is non-null; the body is empty text/plain on HTTP/1.1.
     */
    protected Response buildErrorResponse(Request request, Throwable error) {
        String message = NetworkStatusHelper.getStatus().getType() + "\n";

        if (error != null) {
            message += LogFacade.formatStackTrace(error);
        }

        ResponseBody body = new RealResponseBody("text/plain", 0L, Okio.buffer((Source) new Buffer()));
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(400).message(message).body(body).build();
    }

    protected Response proceedWithSecurity(Chain chain) throws IOException {
        Request request = chain.request();

        // add common headers
        Request.Builder builder = request.newBuilder();
        addCommonHeaders(builder);

        // A caller-supplied X-Shard header wins; the generated value is used only when the header
        // is absent or empty.
        if (TextUtils.isEmpty(request.header("X-Shard"))) {
            addHeader(builder, "X-Shard", RequestParams2.builder().build());
        }

        // add security headers
        initSecurity();
        // If setup failed, needFC is false and the request goes out with only the common headers.
        boolean needFC = initialized.get();
        FcState fcState = new FcState();

        if (needFC) {
            // Seconds since the epoch; the same string goes into the signed data and the x-t
            // header, so the two stay in step.
            String t = String.valueOf(System.currentTimeMillis() / 1000L);
            String data = buildSignSource(request, t);
            boolean useWua = false;
            String wua = "";

            try {
                // A wua header equal to "placeHolder" asks for a real wua; addSecurityHeaders
                // later overwrites it, because builder.header replaces same-named headers.
                String e_wua = request.header("wua");
                if (e_wua != null && e_wua.equals("placeHolder")) {
                    useWua = true;
                }
            } catch (Throwable e) {
            }

            try {
                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("appkey", NetworkGlobalConfig.getAppKey());
                paramsMap.put("data", data);
                paramsMap.put("useWua", useWua);
                paramsMap.put("api", "default");
                paramsMap.put("env", GlobalAppRuntimeInfo.getEnv().getEnvMode());
                paramsMap.put("authCode", "");
                // If securityComponent came back null during setup, this call throws, and the
                // catch below sends the request with only the common headers and no flow-control
                // handling.
                HashMap<String, String> result = securityComponent.getSecurityFactors(paramsMap);
                if (result != null) {
                    // wua is kept even when useWua is false, so a later WUA retry action can still
                    // supply it.
                    if (result.containsKey("wua")) {
                        wua = result.get("wua");
                    }
                }
                addSecurityHeaders(builder, result, useWua, t);
            } catch (Throwable e) {
                e.printStackTrace();
                Logger2.d("ENET", "[getSecurityFactors] getSecurityFactors failed, " + e.getMessage());

                return chain.proceed(builder.build());
            }

            Request secRequest = builder.build();
            Response response = chain.proceed(secRequest);
            // True means the SDK needs no processing, or raised a SecException, so the first
            // response is final. False means processFCContent has started and its callback will
            // release fcState.completion.
            if (handleFcResponse(secRequest, response, fcState, wua)) return response;

            try {
                // Blocks this thread with no timeout until a listener calls markDone; the latch's
                // happens-before edge makes the fields written on the callback thread visible
                // here.
                fcState.completion.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Success comes from onResultList or a successful login. The retry builds on the
            // signed request, so its security headers stay, plus any returned pairs such as
            // x-bx-resend or e_wua. After a login, resultHeaders is null and the same headers are
            // sent again.
            if (fcState.succeeded) {
                builder = secRequest.newBuilder();
                if (fcState.resultHeaders != null) {
                    for (Pair<String, String> result : fcState.resultHeaders) {
                        addHeader(builder, result.first, result.second);
                    }
                }
                Request finalRequest = builder.build();
                return chain.proceed(finalRequest);
            } else if (fcState.error != null) {
                throw new IOException(fcState.error.getMessage(), fcState.error);
            } else {
                // Reached after onMainFail or onRetry, which release the latch without setting
                // success or error, so the first response is returned as is.
                return response;
            }
        }

        // proceed without security headers
        return chain.proceed(builder.build());
    }

    private void addCommonHeaders(Request.Builder builder) {
        // user agent
        addHeader(builder, "User-Agent", MtopHeaderManager.buildUserAgent());
        // device info
        addHeader(builder, "X-DeviceInfo", NetworkManager.getDeviceInfo(application));
        // utdid
        addHeader(builder, "x-utdid", AppUtils2.getUtdid(application));
        addHeader(builder, "X-Jarvis-Load", "1");
        // ttid
        addHeader(builder, "x-ttid", AppUtils2.getUserAgent());
    }

    /**
     * Produces appKey&md5(body)&t. GET hashes the encoded query; POST hashes only a body whose
     * content type starts with application/json. Other methods and non-JSON or unreadable POST
     * bodies hash the empty string. Example: GET with query a=1&b=2 and t "1000" gives appKey +
     * "&" + md5("a=1&b=2") + "&1000".
     */
    private String buildSignSource(Request originaRequest, String t) {
        String method = originaRequest.method();

        String body = "";
        //获取请求的参数并计算其md5值
        if (method.equals("GET")) {
            //get请求直接使用查询字符串参与签名
            body = originaRequest.url().encodedQuery();
        } else if (method.equals("POST")) {
            //post请求仅json body参与签名
            try {
                RequestBody requestBody = originaRequest.body();
                if (requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    if (mediaType != null && mediaType.toString().toLowerCase().startsWith("application/json")) {
                        Buffer buffer = new Buffer();
                        // Serialises the body into memory so its bytes can be hashed as UTF-8
                        // text.
                        requestBody.writeTo(buffer);
                        body = buffer.readString(StandardCharsets.UTF_8);
                    }
                }
            } catch (IOException e) {
            }

        }
        // A null query, from a GET without parameters, is hashed as the empty string.
        String bodyMd5 = NetworkUtils2.md5(TextUtils.isEmpty(body) ? "" : body);
        String dataToSign = NetworkGlobalConfig.getAppKey() + "&" + bodyMd5;
        dataToSign += "&" + t;
        return dataToSign;
    }

    /**
     * Copies the response headers into a map, taking the last value per name as Headers.get does,
     * and asks the SDK whether this status code and these headers need processing.
     */
    private boolean handleFcResponse(Request originaRequest, Response response, FcState fcState, String wua) {
        try {
            HashMap<String, String> headerMap = new HashMap<>(2);

            int code = response.code();
            final Headers headers = response.headers();
            for (String name : headers.names()) {
                headerMap.put(name, headers.get(name));
            }

            // Returning true tells the caller to return this response unchanged.
            if (!fcComponent.needFCProcessOrNot(code, headerMap, IFCComponent.ResponseHeaderType.KVO)) {
                return true;
            }

            IFCActionCallback fcCallback = createFcCallback(originaRequest, fcState, wua);
            fcComponent.processFCContent(code, headerMap, fcCallback, IFCComponent.ResponseHeaderType.KVO);
            return false;
        } catch (SecException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Each outcome sets FcState fields before calling markDone, so the waiting thread reads them
     * after await; the super calls keep the event logging in FcActionListener.
     */
    private IFCActionCallback createFcCallback(@NonNull Request request, final FcState fcState, final String wua) {
        FcActionListener listener = new FcActionListener() {
            @Override
            public void onMainFail(int mainAction) {
                super.onMainFail(mainAction);

                fcState.markDone();
            }

            @Override
            public void onFailMessage(int mainAction, long subAction, String message) {
                super.onFailMessage(mainAction, subAction, message);

                fcState.error = new Exception(message);
                fcState.markDone();
            }

            @Override
            public void onRetry(int mainAction, long subAction, long retryTime) {
                super.onRetry(mainAction, subAction, retryTime);

                // A positive sleep time blocks further calls to this URL path through
                // RetryThrottle; zero or negative values skip the block but still release the
                // waiter.
                if (retryTime > 0) {
                    RetryThrottle.getInstance().blockExactly(request.url().encodedPath(), retryTime);
                }

                fcState.markDone();
            }

            @Override
            public void onSubResult(int mainAction, long subAction) {
                super.onSubResult(mainAction, subAction);

                // The latch stays closed until the login flow reports back, so the request thread
                // waits for the login to succeed or fail.
                new LoginRequester().requestLogin(new Info.Callback() {
                    @Override
                    public void onFailure(String error) {
                        fcState.error = NetException.bizError(error);
                        fcState.markDone();
                    }

                    @Override
                    public void onSuccess() {
                        fcState.succeeded = true;
                        fcState.markDone();
                    }
                });
            }

            @Override
            public void onResultList(int mainAction, long subAction, @NonNull List<Pair<String, String>> res) {
                super.onResultList(mainAction, subAction, res);

                // These pairs become headers on the second attempt.
                fcState.resultHeaders = res;
                fcState.succeeded = true;
                fcState.markDone();
            }
        };

        return new FcActionCallback(wua, listener);
    }

    /**
     * Values taken from result are URL-encoded, e.g. "a b/c" becomes "a+b%2Fc", and only keys
     * present in result are added; a null result still gets the fixed headers. A SecException here
     * is logged with init=false, and headers added before it stay on the builder.
     */
    private void addSecurityHeaders(Request.Builder builder, HashMap<String, String> result, boolean useWua, String t) {
        try {
            addHeader(builder, "x-pv", "6.3");
            addHeader(builder, "x-appkey", NetworkGlobalConfig.getAppKey());
            addHeader(builder, "x-t", t);
            addHeader(builder, "x-bx-version", fcComponent.getFCPluginVersion());
            if (result != null) {
                if (result.containsKey("x-mini-wua")) {
                    addHeader(builder, "x-mini-wua", urlEncode(result.get("x-mini-wua")));
                }
                if (result.containsKey("x-sign")) {
                    addHeader(builder, "x-sign", urlEncode(result.get("x-sign")));
                }
                if (result.containsKey("x-umt")) {
                    addHeader(builder, "x-umt", urlEncode(result.get("x-umt")));
                }
                if (result.containsKey("x-sgext")) {
                    addHeader(builder, "x-sgext", urlEncode(result.get("x-sgext")));
                }
                // wua is sent only when the caller asked for it with the placeholder header.
                if (result.containsKey("wua") && useWua) {
                    addHeader(builder, "wua", urlEncode(result.get("wua")));
                }
            }
        } catch (SecException ex) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("sgmid", "sgmid");
            eventMap.put("error_code", ex.getErrorCode());
            eventMap.put("init", false);
            LogFacade.logMap(LOG_TAG, LOG_CATEGORY, android.util.Log.INFO, eventMap);
        }
    }

    /**
     * Double-checked locking: the unsynchronised read skips the lock once setup is done, and the
     * second read inside the lock stops two threads from both running setup.
     */
    private void initSecurity() {
        if (initialized.get()) {
            return;
        }
        synchronized (this) {
            if (initialized.get()) {
                return;
            }

            try {
                SecurityGuardManager guardManager = SecurityGuardManager.getInstance(application);
                // securityComponent is fetched and initialised once; an attempt that follows a
                // SecException reuses it and repeats only the flow-control component setup.
                if (securityComponent == null) {
                    securityComponent = guardManager.getInterface(IUnifiedSecurityComponent.class);
                    HashMap paramsMap = new HashMap();
                    paramsMap.put("authCode", "");

                    if (securityComponent != null) {
                        securityComponent.init(paramsMap);
                    } else {
                        Logger2.d("ENET", "[initMiddleTier]IUnifiedSecurityComponent is null");
                    }
                }

                HashMap extraInfo = new HashMap();
                extraInfo.put("key_login_module", true);
                fcComponent = guardManager.getInterface(IFCComponent.class);
                if (fcComponent != null) {
                    fcComponent.setUp(application, extraInfo);
                }
                // Set even when a component came back null; a null component then throws inside
                // the try in proceedWithSecurity, whose catch sends the request with only the
                // common headers.
                initialized.set(true);
            } catch (SecException ex) {
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("sgmid", "sgmid");
                eventMap.put("error_code", ex.getErrorCode());
                eventMap.put("init", true);
                LogFacade.logMap(LOG_TAG, LOG_CATEGORY, android.util.Log.INFO, eventMap);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the input unchanged when it is null or encoding fails.
     */
    public static String urlEncode(String input) {
        String output = input;
        if (input != null) {
            try {
                output = URLEncoder.encode(input, "utf-8");
            } catch (Exception e) {
                Logger2.d("ENet.Sign", "[buildRequestHeaders]urlEncode error");
            }

        }
        return output;
    }

    /**
     * Skips a null builder or an empty key; header() replaces any existing value of the same name.
     */
    void addHeader(Request.Builder builder, String key, String header) {
        if (builder == null) return;
        if (TextUtils.isEmpty(key)) return;

        builder.header(key, stripNonAscii(header));
    }

    /**
     * Keeps only printable ASCII from 0x20 to 0x7e, e.g. "café\n" becomes "caf"; null or empty
     * input is returned as is.
     */
    private String stripNonAscii(String originalString) {
        if (TextUtils.isEmpty(originalString)) return originalString;

        return originalString.replaceAll("[^\\x20-\\x7e]","");
    }

    /**
     * Notify listener of IFCAction result
     */
    public static abstract class FcActionListener {
        /**
         * The private constructor lets only code inside SecurityFcInterceptor subclass this, as
         * createFcCallback does.
         */
        private FcActionListener() {
        }

        /**
         * Called for {@link FCAction.FCMainAction#SUCCESS}.
         */
        @CallSuper
        public void onMainFail(int mainAction) {
            logEvent(mainAction, -1, "");
        }

        /**
         * Called with a failure message: timeout, user cancel, missing wua
         * or an unhandled fail action.
         */
        @CallSuper
        public void onFailMessage(int mainAction, long subAction, String message) {
            logEvent(mainAction, subAction, message);
        }

        @CallSuper
        public void onRetry(int mainAction, long subAction, long retryTime) {
            logEvent(mainAction, subAction, "");
            LogFacade.infoCode("IFCAction", "retryTime=" + retryTime);
        }

        @CallSuper
        public void onSubResult(int mainAction, long subAction) {
            logEvent(mainAction, subAction, "");
        }

        @CallSuper
        public void onResultList(int mainAction, long subAction, @NonNull List<Pair<String, String>> resultList) {
            logEvent(mainAction, subAction, "");
        }

        /**
         * Each callback logs one map; subAction is -1 and the message empty when there is none.
         */
        private void logEvent(int mainAction, long subAction, String message) {
            Map<String, Object> eventMap = new HashMap<>();
            eventMap.put("sgmid", "sgmid_event");
            eventMap.put("mainCode", mainAction);
            eventMap.put("subCode", subAction);
            eventMap.put("error_msg", message);
            LogFacade.logMap(LOG_TAG, LOG_CATEGORY, android.util.Log.INFO, eventMap);
        }
    }

    /**
     * Maps {@link IFCActionCallback#onAction(long, FCAction.FCMainAction, long, HashMap)}
     * results to a {@link FcActionListener}.
     */
    public static class FcActionCallback implements IFCActionCallback {
        private final String wua;
        private final FcActionListener listener;

        public FcActionCallback(String wua, FcActionListener listener) {
            this.wua = wua;
            this.listener = listener;
        }

        @Override
        public void onAction(long actionId, FCAction.FCMainAction action, long subAction, HashMap actionInfo) {
            // Dispatches on the main action. FcState is released only through listener methods,
            // and the default branch calls none of them.
            LogFacade.infoCode("IFCAction", "mainCode=" + action + " subCode=" + subAction);

            switch (action) {
                case RETRY:
                    handleLoginOrWua(action, subAction, actionInfo);

                    break;
                case FAIL:
                    handleFailAction(action, subAction, actionInfo);
                    break;
                case SUCCESS:
                    // SUCCESS goes to onMainFail, which only releases the waiter, so the caller
                    // returns the first response.
                    listener.onMainFail(action.ordinal());
                    break;
                case TIMEOUT:
                    listener.onFailMessage(action.ordinal(), subAction, "handle sig mid timeout");
                    break;
                case CANCEL:
                    listener.onFailMessage(action.ordinal(), subAction, "user cancel verification");
                    break;
                default:
                    break;
            }
        }

        /**************** Retry Callback Action ****************/
        // 处理至登录或者wua信息
        private void handleLoginOrWua(FCAction.FCMainAction action, long subAction, HashMap actionInfo) {
            // A LOGIN sub-action under RETRY starts the login flow through onSubResult instead of
            // building retry headers.
            if (subAction == FCAction.FCSubAction.LOGIN.getValue()) {
                listener.onSubResult(action.ordinal(), subAction);
                return;
            }

            List<Pair<String, String>> results = new ArrayList<>();
            // A non-empty x-bx-resend value from the SDK is echoed back as a header on the retry.
            String resend = (String) actionInfo.get("x-bx-resend");
            if (!TextUtils.isEmpty(resend)) {
                results.add(new Pair<>("x-bx-resend", resend));
            }

            // The WUA sub-action needs the wua captured during signing; without one, the action
            // ends with a failure message instead of a resend.
            if (subAction == FCAction.FCSubAction.WUA.getValue()) {
                if (!TextUtils.isEmpty(wua)) {
                    results.add(new Pair<>("e_wua", wua));
                    listener.onResultList(action.ordinal(), subAction, results);
                } else {
                    listener.onFailMessage(action.ordinal(), subAction, "retrieve wua failed");
                }
            } else {
                listener.onResultList(action.ordinal(), subAction, results);
            }
        }

        /**************** Failed Callback Action ****************/
        private void handleFailAction(FCAction.FCMainAction action, long subAction, HashMap actionInfo) {
            // Under FAIL, LOGIN also triggers login, FL becomes a delayed-retry block, and every
            // other sub-action becomes an error message.
            if (subAction == FCAction.FCSubAction.LOGIN.getValue()) {
                listener.onSubResult(action.ordinal(), subAction);
            } else if (subAction == FCAction.FCSubAction.FL.getValue()) {
                handleRetryDelay(action, subAction, actionInfo);
            } else {
                listener.onFailMessage(action.ordinal(), subAction, "handle sig fail with action  " + subAction);
            }
        }

        /******************* Delayed Retry Action ***********/
        private void handleRetryDelay(FCAction.FCMainAction action, long subAction, HashMap actionInfo) {
            if (actionInfo == null) {
                listener.onFailMessage(action.ordinal(), subAction, "actionInfo is null when handle sgmid retry");
                return;
            }

            // bx-sleep is unboxed to a long and passed to onRetry as the block time.
            long retryTime = (long) actionInfo.get("bx-sleep");
            listener.onRetry(action.ordinal(), subAction, retryTime);
        }

        @Override
        public void onPreAction(long actionId, boolean interrupt) {
            // nothing to do before an action
        }
    }

    /**
     * Per-request handoff between the SDK callback thread and the interceptor thread; the latch
     * has a count of one, so the first markDone releases the waiter and later calls have no
     * effect.
     */
    public static class FcState {
        private final CountDownLatch completion;
        volatile boolean succeeded;
        volatile List<Pair<String, String>> resultHeaders;
        /**
         * Not volatile; it is visible to the waiter because it is written before countDown and
         * read after await.
         */
        Exception error;

        FcState() {
            this.completion = new CountDownLatch(1);
        }

        void markDone() {
            completion.countDown();
        }
    }
}
