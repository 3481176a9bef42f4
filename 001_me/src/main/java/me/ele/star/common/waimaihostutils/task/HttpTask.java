/*
 * Sends form-encoded POST requests through OkHttp and delivers their lifecycle callbacks on the
 * main thread; a subclass supplies processResponse to read a successful body. Callers add query,
 * form and cookie values first, then call execute for an asynchronous call or executeSync for a
 * blocking one. Both paths build the final URL from the base URL and the ordered query pairs, set
 * an X-Shard header from shop, order, location and city values, and post the form body built so
 * far. All tasks share one static Dispatcher and ConnectionPool. Each task's cookie jar merges
 * stored cookies with that task's extra cookies, and failures are sorted into exception types
 * before reaching the callback.
 */
package me.ele.star.common.waimaihostutils.task;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.star.common.waimaihostutils.HttpDNS.HttpDNSUtil;
import me.ele.star.common.waimaihostutils.HttpDNS.OkHttpClientFactory;
import me.ele.star.common.waimaihostutils.Https.WMHostnameVerifier;
import me.ele.star.common.waimaihostutils.Https.WMSSLSocketClient;
import me.ele.star.common.waimaihostutils.bridge.HostBridge;
import me.ele.star.common.waimaihostutils.cookie.CookieManager;
import me.ele.star.common.waimaihostutils.cookie.PersistentCookieStore;
import me.ele.star.common.waimaihostutils.log.WMLog;
import me.ele.star.common.waimaihostutils.net.callback.HttpCallBack;
import me.ele.star.common.waimaihostutils.utils.HttpUtils;
import me.ele.star.common.waimaihostutils.utils.NetworkStatsUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.utils.WMUriSchemeMapper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpTask {
    public Context mContext;
    public HttpCallBack mCallBack = null;
    public String mBaseUrl;
    public boolean mExceptionReport = true;
    /**
     * Bound to the main looper, so callbacks posted through it run on the UI thread whichever
     * thread posts them.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both statics are created lazily by the synchronized getters below, so every client built
     * here reuses one thread pool and one set of pooled connections.
     */
    public static ConnectionPool connectionPool;
    public static Dispatcher dispatcher;
    public CookieManager cookieManager;
    public OkHttpClientFactory factory;
    public OkHttpClient client = null;
    public PersistentCookieStore persistentCookieStore;
    /**
     * A subclass can add headers to this builder before sending; execute and executeSync then set
     * X-Shard, the POST body and the URL on it.
     */
    public Request.Builder mBuilder = new Request.Builder();
    public final FormBody.Builder mFormBilder = new FormBody.Builder();
    public final MultipartBody.Builder mMultiPartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    /**
     * The list keeps order and duplicate keys for the query string, while the map below keeps only
     * the last value per key and feeds getShardKeyHeader.
     */
    public List<Pair<String, String>> mUrlParams = new ArrayList<>();
    public Map<String, String> mLocalUrlParams = new HashMap<>();
    public Map<String, String> mLocalFormParams = new HashMap<>();
    public Map<String, String> mCookies = new HashMap<>();
    public Call mCall;
    /**
     * Wall-clock milliseconds, while startTime and responseTime use elapsedRealtime, so only those
     * two can be subtracted from each other.
     */
    public long mRequestTime;
    public String mFinalUrl;
    public long startTime;
    public long responseTime;

    public HttpTask(HttpCallBack callback, Context context, String baseUrl) {
        mCallBack = callback;
        mBaseUrl = baseUrl;
        mContext = context;
        // With a null context no client is built, so execute returns at once and executeSync
        // returns null.
        if (mContext != null) {
            cookieManager = HttpUtils.COOKIE_MANAGER;
            if (cookieManager == null) {
                cookieManager = new CookieManager();
            }
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            if (persistentCookieStore == null) {
                persistentCookieStore = PersistentCookieStore.getInstance(mContext.getApplicationContext());
            }
            cookieManager = HttpUtils.COOKIE_MANAGER;
            if (cookieManager == null) {
                cookieManager = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL);
            }

            // The factory's builder is given the shared dispatcher and pool, the SSL settings from
            // the WMSSLSocketClient singleton, a hostname verifier bound to the base URL's host,
            // and a cookie jar over the chosen cookie manager.
            factory = new OkHttpClientFactory(mContext);
            client = factory.createOkHttpClient()
                    .dispatcher(getDispatcher())
                    .connectionPool(getConnectionPool())
                    .sslSocketFactory(WMSSLSocketClient.getInstance().getSSLSocketFactory(), WMSSLSocketClient.getInstance().getTrustManager())
                    .hostnameVerifier(new WMHostnameVerifier(Uri.parse(mBaseUrl).getHost()))
                    .cookieJar(new WMCookieJar(cookieManager))
                    .build();
        } else {
            WMLog.e("Request url(" + mBaseUrl + "),Context is null!");
        }
    }

    public void setExceptionReport(boolean exceptionReport) {
        this.mExceptionReport = exceptionReport;
    }

    public boolean isExceptionReport() {
        return this.mExceptionReport;
    }

    /**
     * An empty key is ignored, and a null or empty value is sent as "". Repeated keys are all
     * added to the body, but the map keeps only the last value.
     */
    public void addFormParams(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            mFormBilder.add(key, TextUtils.isEmpty(value) ? "" : value);
            mLocalFormParams.put(key, TextUtils.isEmpty(value) ? "" : value);
        }
    }

    /**
     * These are not sent as a header; WMCookieJar appends them to the cookies loaded for every
     * request this task's client makes.
     */
    public void addCookie(String key, String value) {
        mCookies.put(key, value);
    }

    /**
     * The key is not checked here; pairs with an empty key are skipped when the URL is built.
     */
    public void addURLParams(String key, String value) {
        mUrlParams.add(new Pair<String, String>(key, TextUtils.isEmpty(value) ? "" : value));
        mLocalUrlParams.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    private String buildUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(mBaseUrl);
        builder.append("?");
        if (mUrlParams != null && mUrlParams.size() > 0) {
            for (int i = 0; i < mUrlParams.size(); i++) {
                try {
                    Pair<String, String> param = mUrlParams.get(i);
                    if (param != null) {
                        String key = param.first;
                        String value = param.second;
                        if (!TextUtils.isEmpty(key)) {
                            builder.append(URLEncoder.encode(key, "UTF-8"));
                            builder.append("=");
                            builder.append(URLEncoder.encode(TextUtils.isEmpty(value) ? "" : value, "UTF-8"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (i < mUrlParams.size() - 1) {
                    builder.append("&");
                }
            }
        }

        // When the HTTPS setting is on, the URL goes through WMUriSchemeMapper's mapping;
        // otherwise it is returned as built.
        return HttpDNSUtil.getIsSettingHttps(mContext) ? WMUriSchemeMapper.getInstance().getUrl(builder.toString()) : builder.toString();
    }

    /**
     * The order is fixed: record the time, build the URL, build the request, post onStart, then
     * enqueue. Without a client nothing happens and no callback fires.
     */
    public void execute() {
        if (client == null) {
            return;
        }
        mRequestTime = System.currentTimeMillis();
        mFinalUrl = buildUrl();
        // header() replaces any earlier X-Shard value. The request is always a POST, even when no
        // form values were added.
        Request request = mBuilder.header("X-Shard", getShardKeyHeader())
                .post(mFormBilder.build())
                .url(mFinalUrl)
                .build();

        // onStart only posts to the main thread, so the callback's onStart may run after the call
        // is already queued.
        onStart();
        mCall = client.newCall(request);
        // Both methods run on OkHttp's dispatcher threads, not on the main thread.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                processOnFailure("Post", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response has its body closed and is passed to onFailure with a message
                // that processOnFailure recognizes as EXCEPTION_IO_UNEXPECTED_CODE.
                if (!response.isSuccessful()) {
                    response.body().close();
                    onFailure(call, new IOException("Unexpected code from onResponse" + response));
                } else {
                    // An interrupted worker thread returns without notifying the callback.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    responseTime = SystemClock.elapsedRealtime();
                    // Any other 2xx code, such as 204, is reported as an application-layer
                    // exception whose message carries the code.
                    if (response.code() == 200) {
                        try {
                            // Exceptions thrown by the subclass are reported as
                            // EXCEPTION_PROCESS_RESPONSE instead of reaching OkHttp.
                            processResponse(response);
                        } catch (Exception e) {
                            onException(HttpCallBack.EXCEPTION_TYPE.EXCEPTION_PROCESS_RESPONSE,
                                    "POST", e, "");
                        }
                    } else {
                        String message = "Application Exception with Code:" + response.code();
                        Exception exception = new Exception(message);
                        onException(HttpCallBack.EXCEPTION_TYPE.EXCEPTION_CODE_APPLAYER, "POST", exception, null);
                    }
                    response.body().close();
                }
            }
        });
    }

    /**
     * Form values are scanned after URL values, so a form shop_id or order_id overrides the URL's.
     * Example: URL shop_id=12, form order_id=34, longitude 120.1, latitude 30.2, city "5" gives
     * "shopid=12;wloc=120.1,30.2;wcityid=5;weosid=34".
     */
    public String getShardKeyHeader() {
        String shopid = "";
        String wloc = "";
        String weosid = "";
        String wcityid = "";
        if (mLocalUrlParams != null && mLocalUrlParams.size() > 0) {
            for (Map.Entry<String, String> item : mLocalUrlParams.entrySet()) {
                if ("shop_id".equals(item.getKey())) {
                    if (item.getValue() != null && !"".equals(item.getValue())) {
                        shopid = "shopid=" + item.getValue();
                    }
                }
                if ("order_id".equals(item.getKey())) {
                    if (item.getValue() != null && !"".equals(item.getValue())) {
                        weosid = "weosid=" + item.getValue();
                    }
                }
            }
        }
        if (mLocalFormParams != null && mLocalFormParams.size() > 0) {
            for (Map.Entry<String, String> item : mLocalFormParams.entrySet()) {
                if ("shop_id".equals(item.getKey())) {
                    if (item.getValue() != null && !"".equals(item.getValue())) {
                        shopid = "shopid=" + item.getValue();
                    }
                }
                if ("order_id".equals(item.getKey())) {
                    if (item.getValue() != null && !"".equals(item.getValue())) {
                        weosid = "weosid=" + item.getValue();
                    }
                }
            }
        }
        // wloc always has its prefix, so it is never empty and always appears in the header.
        wloc = "wloc=" + HostBridge.getLng() + "," + HostBridge.getLat();
        // The city id is kept only when it is numeric and parses to a value above zero, so "0" or
        // "-1" is left out.
        if (HostBridge.getCityId() != null && Utils.isNumber(HostBridge.getCityId())) {
            double id = Double.parseDouble(HostBridge.getCityId());
            if (id > 0) {
                wcityid = "wcityid=" + HostBridge.getCityId();
            }
        }
        String value = "";
        if (!"".equals(shopid)) {
            value += shopid + ";";
        }
        if (!"".equals(wloc)) {
            value += wloc + ";";
        }
        if (!"".equals(wcityid)) {
            value += wcityid + ";";
        }
        if (!"".equals(weosid)) {
            value += weosid;
        }

        // Removes the trailing separator left when weosid is absent, e.g. "shopid=12;wloc=1,2;"
        // becomes "shopid=12;wloc=1,2".
        if (value.endsWith(";")) {
            value = value.substring(0, value.length() - 1);
        }

        return value;
    }

    /**
     * Blocks the calling thread, so it cannot run on the Android main thread. It returns null on
     * an IOException or when there is no client. processResponse and onException are not called,
     * and the caller must close the response. cancel() does not reach this call because mCall is
     * not assigned here.
     */
    public Response executeSync() {
        Response response = null;
        if (client == null) {
            return response;
        }
        mRequestTime = System.currentTimeMillis();
        mFinalUrl = buildUrl();
        Request request = mBuilder.header("X-Shard", getShardKeyHeader())
                .post(mFormBilder.build())
                .url(mFinalUrl)
                .build();
        onStart();
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Exceptions from the callback's onStart are swallowed so they cannot break the posted
     * runnable.
     */
    public void onStart() {
        startTime = SystemClock.elapsedRealtime();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCallBack != null) {
                        mCallBack.onStart(HttpTask.this);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * execute does not call this; when called, it posts the callback's onSuccess to the main
     * thread.
     */
    public void onSuccess() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCallBack != null) {
                        mCallBack.onSuccess(HttpTask.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on an OkHttp worker thread and only for status 200. The body is closed once it returns,
     * so it must read the body before returning.
     */
    public abstract void processResponse(Response response);

    /**
     * Logs the type and the calling site at once on the calling thread, then posts the callback.
     * The response body text is not passed to the callback.
     */
    public void onException(final HttpCallBack.EXCEPTION_TYPE type, String where, final Exception e, String responseBody) {
        if (responseBody == null) {
            responseBody = "";
        }
        if (responseBody.length() > 200) {
            responseBody.substring(0, 200);
        }
        WMLog.e("Exception_Net", "Exception:" + type.name() + ", where=" + where);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mCallBack != null) {
                        mCallBack.onException(HttpTask.this, type, e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only affects a call started by execute. OkHttp then reports the cancellation through
     * onFailure, which processOnFailure classifies like any other IOException.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    public CookieManager getCookieManager() {
        return this.cookieManager;
    }

    /**
     * An inner class, so it reads the owning task's mCookies and can report through that task's
     * onException.
     */
    public class WMCookieJar implements CookieJar {
        public final CookieManager cookieHandler;

        public WMCookieJar(CookieManager cookieHandler) {
            this.cookieHandler = cookieHandler;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            try {
                cookieHandler.put(url.uri(), cookies);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to store response cookies reaches the callback as EXCEPTION_COOKIE;
                // the response itself goes on.
                onException(HttpCallBack.EXCEPTION_TYPE.EXCEPTION_COOKIE, "HttpTask:saveFromResponse", e, "");
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> cookies = null;
            try {
                cookies = cookieHandler.get(url.uri());
                // A null from the manager becomes an empty list so the task's extra cookies can
                // still be appended.
                if (cookies == null) {
                    cookies = new ArrayList<>();
                }
                if (mCookies != null && mCookies.size() > 0) {
                    for (Map.Entry<String, String> entry : mCookies.entrySet()) {
                        if (entry != null) {
                            // Each extra cookie gets the same fixed domain and root path, whatever
                            // the request URL. Empty names and values become "".
                            Cookie.Builder builder = new Cookie.Builder().domain("service.example").path("/");
                            String key = entry.getKey();
                            if (!TextUtils.isEmpty(key)) {
                                builder.name(key);
                            } else {
                                builder.name("");
                            }
                            String value = entry.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                builder.value(value);
                            } else {
                                builder.value("");
                            }
                            Cookie cookie = builder.build();
                            cookies.add(cookie);
                        }
                    }
                }
            } catch (Exception e) {
                // On an exception, the list built so far is returned.
                e.printStackTrace();
            }
            return cookies;
        }
    }

    /**
     * UnknownHostException is split by network status: status 0 maps to disconnected, any other
     * value to unknown host.
     */
    public void processOnFailure(String TAG, IOException e) {
        e.printStackTrace();
        HttpCallBack.EXCEPTION_TYPE type;
        if (e instanceof SocketTimeoutException) {
            type = HttpCallBack.EXCEPTION_TYPE.EXCEPTION_SOCKET_TIMEOUT;
        } else if (e instanceof UnknownHostException) {
            int netStatus = NetworkStatsUtil.checkNetStatus(mContext);
            if (netStatus == 0) {
                type = HttpCallBack.EXCEPTION_TYPE.EXCEPTION_DISCONNECTED_NET;
            } else {
                type = HttpCallBack.EXCEPTION_TYPE.EXCEPTION_UNKNOWN_HOST;
            }
        } else if (e.getMessage() != null && e.getMessage().contains("Unexpected code from onResponse")) {
            type = HttpCallBack.EXCEPTION_TYPE.EXCEPTION_IO_UNEXPECTED_CODE;
        } else {
            type = HttpCallBack.EXCEPTION_TYPE.EXCEPTION_IO;
        }
        onException(type, TAG, e, null);
    }

    /**
     * Synchronized, so tasks built at the same time on different threads still share one instance.
     */
    private static synchronized Dispatcher getDispatcher() {
        if (dispatcher == null) {
            dispatcher = new Dispatcher();
        }
        return dispatcher;
    }

    private static synchronized ConnectionPool getConnectionPool() {
        if (connectionPool == null) {
            // Keeps at most 10 idle connections, each for up to 3 minutes.
            connectionPool = new ConnectionPool(10, 3, TimeUnit.MINUTES);
        }
        return connectionPool;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * Returns the live list and builder, so changes made through them show up in the next built
     * URL and body.
     */
    public List<Pair<String, String>> getUrlParams() {
        return mUrlParams;
    }

    public FormBody.Builder getFormBilder() {
        return mFormBilder;
    }

    public Map<String, String> getmLocalUrlParams() {
        return mLocalUrlParams;
    }

    public Map<String, String> getmLocalFormParams() {
        return mLocalFormParams;
    }

    /**
     * Null until execute or executeSync has built the URL.
     */
    public String getFinalUrl() {
        return mFinalUrl;
    }
}
