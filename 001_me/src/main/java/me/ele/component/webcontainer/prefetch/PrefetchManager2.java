/*
 * Prefetches a configured API for a web page while the page loads, then hands the stored response
 * to the web container in place of the page's own request. loadConfig fills the templates and the
 * list of awaited urls. prefetchUrl sends a GET carrying location, user and template params as
 * query parameters, and the result is stored under its url without scheme or query. fetchFromCache
 * hands that response out once, with CORS headers added, and reports the hit or miss to
 * PrefetchMonitor. All state lives in one lazily created singleton.
 */
package me.ele.component.webcontainer.prefetch;

import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

public class PrefetchManager2 {

    private static final String HTTPS_PREFIX = "https://";
    private static final String HTTP_PREFIX = "http://";
    private static final String TAG = "PrefetchApi";
    private static PrefetchManager2 instance;
    /**
     * Debuggable builds request over plain http and others over https; the flag is read once, when
     * the class loads.
     */
    private static boolean useHttp = AppUtils2.isDebuggable(BaseApplication.get());
    private AddressService locationService;
    private AccountFacade accountService;
    /**
     * Templates keyed by url without scheme or query; hasPrefetch and prefetchUrl look them up
     * here.
     */
    private Map<String, ApiTemplate> prefetchItems = new HashMap<>();
    private boolean enabled;
    private String currentUrl;
    /**
     * The api of each template whose response has not been handed out yet; fetchFromCache removes
     * an entry once it serves it, so each prefetch is served at most once per loadConfig.
     */
    private List<String> prefetchedUrls = new ArrayList<>();
    /**
     * Responses keyed by url without scheme or query; a failed request stores null under its key.
     */
    public Map<String, Response> responses = new HashMap<>();
    private Call currentCall;
    /**
     * Per api, this first holds the request start time in ms and, after putResponse, the elapsed
     * ms that is reported as request_time.
     */
    private Map<String, Long> timestamps = new HashMap<>();

    private PrefetchManager2() {
    }

    /**
     * Replaces every template and drops the responses and timings of the previous config; a null
     * parse result leaves an empty map, so later lookups find nothing.
     */
    public void loadConfig(String configs) {
        Map<String, ApiTemplate> items = ApiTemplate.parseTemplates(configs);
        prefetchItems = items == null ? new HashMap<String, ApiTemplate>() : items;
        refreshUrlList();
        responses.clear();
        timestamps.clear();
    }

    private void refreshUrlList() {
        prefetchedUrls.clear();
        for (ApiTemplate template : prefetchItems.values()) {
            prefetchedUrls.add(template.api);
        }
    }

    public static synchronized PrefetchManager2 getInstance() {
        if (instance == null) {
            instance = new PrefetchManager2();
        }
        return instance;
    }

    private long getRequestTime(String url) {
        return timestamps.containsKey(url) ? timestamps.get(url) : 0;
    }

    private void putResponse(String url, Response response) {
        String key = stripScheme(url);
        // The start time was stored under template.api, so this key must take the same form; e.g.
        // a start of 1000 and an arrival at 1350 store 350 in place of the start time.
        long cost = System.currentTimeMillis() - getRequestTime(key);
        LogUtil2.verbose(TAG, "set response : " + url + " time: " + cost);
        timestamps.put(key, cost);
        responses.put(key, response);
    }

    public void removeResponse(String key) {
        responses.remove(key);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only the exact string "1" enables; null or any other value disables.
     */
    public void setEnabled(String enabled) {
        this.enabled = enabled != null && enabled.equals("1");
    }

    private boolean hasPrefetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = WVUrlUtil.removeQueryParam(url);
        // remove http scheme prefix
        url = stripScheme(url);
        return prefetchItems.containsKey(url);
    }

    public boolean isPrefetched(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        url = WVUrlUtil.removeQueryParam(url);
        url = stripScheme(url);
        return prefetchedUrls.contains(url);
    }

    /**
     * Returns null when disabled, when the url is not awaited, or on a miss, so the container then
     * loads the url itself; origin becomes the Access-Control-Allow-Origin value.
     */
    public WVEventResult fetchFromCache(String url, String origin) {
        if (isEnabled() && isPrefetched(url)) {
            String key = stripScheme(url);
            Response response = responses.get(key);
            if (response != null) {
                LogUtil2.verbose(TAG, "fetch cache success: " + url);
                // Removing both entries makes a second call for the same url skip this branch and
                // return null.
                responses.remove(key);
                prefetchedUrls.remove(key);
                WVWrapWebResourceResponse wvResponse = buildWebResourceResponse(response, origin);
                if (wvResponse != null) {
                    PrefetchMonitor.commitPrefetchStat(currentUrl, true, getRequestTime(key));
                    return new WVEventResult(true, wvResponse);
                }
            }
            // Reached when the response has not arrived yet, the request failed, or its body could
            // not be read; the latest pending call is cancelled and a miss is reported with time
            // 0.
            LogUtil2.verbose(TAG, "fetch cache error: " + url);
            if (currentCall != null) {
                currentCall.cancel();
            }
            PrefetchMonitor.commitPrefetchStat(currentUrl, false, 0);
        }
        return null;
    }

    private static WVWrapWebResourceResponse buildWebResourceResponse(Response response, String origin) {
        if (response == null || response.body() == null) {
            return null;
        } else {
            try {
                // Reads the whole body into memory, which consumes the OkHttp body; an IOException
                // yields null, and the caller then counts a miss.
                ByteArrayInputStream input = new ByteArrayInputStream(response.body().bytes());
                return new WVWrapWebResourceResponse(getMimeType(response), getCharset(response), input, buildHeaders(response, origin));
            } catch (IOException ex) {
                return null;
            }
        }
    }

    private static String getCharset(Response response) {
        if (response == null || response.body() == null) {
            return null;
        }
        MediaType mediaType = response.body().contentType();
        // With no charset in the Content-Type, "utf-8" is assumed.
        return mediaType == null || mediaType.charset() == null ? "utf-8" : mediaType.charset().name();
    }

    private static String getMimeType(Response response) {
        if (response == null || response.body() == null) {
            return null;
        }
        MediaType mediaType = response.body().contentType();
        // Drops the parameters, so "application/json; charset=utf-8" gives "application/json"; no
        // Content-Type gives "".
        return mediaType == null ? "" : mediaType.toString().split(";")[0].trim();
    }

    private static Map<String, String> buildHeaders(Response response, String origin) {
        if (response == null || response.headers() == null) {
            return null;
        } else {
            Headers headers = response.headers();
            Set<String> keys = headers.names();
            Map<String, String> headerMap = new HashMap<>();
            for (String key : keys) {
                // Headers.get returns a single value per name, the last one, so repeated headers
                // collapse to that value.
                headerMap.put(key, headers.get(key));
            }
            // These headers let the page at origin read the response and send credentials, as for
            // a cross-origin request.
            headerMap.put("Access-Control-Allow-Origin", origin);
            headerMap.put("Access-Control-Allow-Credentials", "true");
            headerMap.put("Access-Control-Allow-Headers", "Content-Type, X-Shard, X-Eleme-RequestID");
            headerMap.put("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, PATCH, OPTIONS");
            return headerMap;
        }
    }

    public void prefetchUrl(String url) {
        if (!hasPrefetch(url)) {
            LogUtil2.verbose(TAG, "no prefetch for : " + url);
            return;
        }

        // currentUrl is the page url without scheme or query, and it is the url reported to
        // PrefetchMonitor.
        currentUrl = stripScheme(url);
        ApiTemplate template = prefetchItems.get(currentUrl);
        // The template receives the full url, query included, before its params are read.
        template.resolveParams(url);

        sendPrefetchRequest(template);
    }

    public void sendPrefetchRequest(ApiTemplate template) {
        // Recorded before enqueueing, so that putResponse can turn it into elapsed time.
        timestamps.put(template.api, System.currentTimeMillis());

        String url = buildUrl(template, "GET", buildRequestHeaders(template));

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        // Only the latest call is kept, so fetchFromCache can cancel that one alone.
        currentCall = new OkHttpClient.Builder().build().newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Storing null marks the url as answered but failed, so fetchFromCache counts a
                // miss.
                putResponse(url, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                putResponse(url, response);
            }
        });
    }

    private Map<String, String> buildRequestHeaders(ApiTemplate template) {
        Map<String, String> requestHeaders = buildCommonParams();
        // Template params override common params that have the same name.
        requestHeaders.putAll(template.params);
        return requestHeaders;
    }

    private Map<String, String> buildCommonParams() {
        Map<String, String> result = new HashMap<>();
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        double[] location = locationService.getLatLng();
        // Without a location, no common params are sent, user_id included.
        if (location != null) {
            result.put("latitude", String.valueOf(location[0]));
            result.put("longitude", String.valueOf(location[1]));
            result.put("city_id", locationService.getAreaName());
            result.put("user_id", getUserId());
        }
        return result;
    }

    private String getUserId() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        // A logged-out user gets an empty user id.
        return accountService.isLoggedIn() ? accountService.getUserId() : "";
    }

    @Nullable
    private String buildUrl(ApiTemplate template, String method, Map<String, String> headers) {
        String httpUrl = useHttp ? HTTP_PREFIX : HTTPS_PREFIX;
        httpUrl += template.api;
        HttpUrl parsed = HttpUrl.parse(httpUrl);
        // Null when the scheme plus the api does not parse as a url.
        if (parsed == null) {
            return null;
        } else if (HttpMethod.permitsRequestBody(method) || headers == null) {
            // ignore
        } else {
            HttpUrl.Builder builder = parsed.newBuilder();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    builder.addEncodedQueryParameter(key, headers.get(key));
                }
            }
            return builder.build().toString();
        }
        return httpUrl;
    }

    /**
     * Also removes the query; a url with neither prefix keeps its full text, and null or empty
     * input is returned unchanged.
     */
    public static String stripScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = 0;
        url = WVUrlUtil.removeQueryParam(url);
        if (url.startsWith(HTTPS_PREFIX)) {
            index = HTTPS_PREFIX.length();
        } else if (url.startsWith(HTTP_PREFIX)) {
            index = HTTP_PREFIX.length();
        }
        return url.substring(index);
    }

}
