/*
 * Serves the network calls of a mini-app bridge: fetch-style HTTP requests, file downloads into
 * app-private storage, and file uploads sent either as a hand-built multipart POST or through an
 * uploader library keyed by a business type. For a fetch, the method, headers and body are
 * normalized into NetworkOptions. sendRequest then asks the prefetch manager for a cached response
 * on a background AsyncTask and falls back to the transport service when nothing usable is found.
 * A cache hit or live response reaches a ResponseCallback, and parseResponse turns it into a map
 * with ok, status, statusText, data and headers. Downloads and uploads report through a
 * BridgeCallback using codes 11 (file missing), 12 (failure) and 13 (permission). Most methods
 * first consult the shared static $ipChange and, when it supports the method's id, hand their
 * arguments to it instead of running their own body.
 */
package com.alibaba.triver.alibaba.api.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.taobao.windvane.connect.ConnectManager;
import android.taobao.windvane.connect.HttpConnectListener;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import anetwork.channel.aidl.NetworkResponse;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.prefetch.core.IPrefetchListener;
import com.alibaba.triver.prefetch.http.HttpPrefetchManager;
import com.alibaba.triver.prefetch.http.HttpPrefetchOption;
import com.alibaba.triver.utils.TriverSignUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.log.LogUtil2;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

/**
 * Static-only helper: the constants are final, and $ipChange is the only static field that can
 * change. Callbacks run on several threads: the AsyncTask worker, the NETWORK executor, and
 * whatever thread the connect manager and uploader use.
 */
public class NetworkImpl {
    /**
     * Request code passed to the permission request and matched by PermissionReceiver against the
     * broadcast's requestCode extra.
     */
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 2;
    private static final String BOUNDARY = "----WebKitFormBoundaryT1HoybnYeFOGFlBR";
    /**
     * Codes sent inside BridgeResponse.Error. The download codes share their values with the
     * upload codes, so a receiver cannot tell the two operations apart by code alone.
     */
    public static final int ERROR_CODE_UPLOAD_FILE_NOT_EXIT = 11;
    public static final int ERROR_CODE_UPLOAD_FILE_FAILED = 12;
    public static final int ERROR_CODE_UPLOAD_FILE_NO_PERMISSION = 13;
    public static final int ERROR_CODE_DOWNLOAD_FAILED = 12;
    public static final int ERROR_CODE_DOWNLOAD_NO_PERMISSION = 13;
    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";
    /**
     * Key added to the parseResponse map only when the response came from the prefetch cache. Its
     * absence means a live network response.
     */
    public static final String REQUEST_FROM_MINI_APP_CACHE = "fromMiniAppLocalCache";

    /**
     * Builds the bridge-facing result. A statusCode of -1 yields ok=false and a fixed statusText,
     * with no data. Any other code sets ok for 200 through 299 inclusive, so 204 gives true and
     * 304 gives false. data is decoded according to type: bytes for arraybuffer, a Base64 string
     * for base64, and otherwise text that parseData may turn into JSON. The headers map is stored
     * as given, even when it is null.
     */
    public static Map<String, Object> parseResponse(int statusCode, InputStream is, Map<String, String> headers, NetworkOptions.Type type, boolean cache) {
        IpChange change = $ipChange;
        // When the hook claims this id, its return value replaces the whole body below. The same
        // guard opens nearly every method in this class.
        if (AndroidInstantRuntime.support(change, "171569")) {
            return (Map) change.ipc$dispatch("171569", new Object[]{statusCode, is, headers, type, cache});
        }
        Map<String, Object> response = new HashMap<>();
        // -1 is the sentinel that callers use for a connection failure, so no body is read and no
        // status-text lookup is made.
        if (-1 == statusCode) {
            response.put("ok", false);
            response.put(STATUS, -1);
            response.put(STATUS_TEXT, "ERR_CONNECT_FAILED");
        } else {
            response.put(STATUS, statusCode);
            response.put("ok", statusCode >= 200 && statusCode <= 299 ? true : false);
            Object data;
            // A null stream leaves data null, but ok, status and statusText are still filled from
            // the code.
            if (is == null) {
                data = null;
            } else {
                try {
                    if (NetworkOptions.Type.arraybuffer.equals(type)) {
                        data = readAsByteArray(is);
                    } else if (NetworkOptions.Type.base64.equals(type)) {
                        data = readAsBase64(is);
                    } else {
                        // With no headers the content type is empty, which makes readAsString fall
                        // back to utf-8. getHeader also accepts the all-lowercase key
                        // "content-type".
                        String contentType = headers != null ? getHeader(headers, "Content-Type") : "";
                        data = parseData(readAsString(is, contentType), type);
                    }
                } catch (JSONException e) {
                    response.put("ok", false);
                    // The replacement data is a plain string, not a parsed object, so callers that
                    // expect a JSON object receive a string instead.
                    data = "{'err':'Data parse failed!'}";
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
            response.put("data", data);
            response.put(STATUS_TEXT, Status.getStatusText(String.valueOf(statusCode)));
        }

        // Headers are set on both branches, so a connection failure still carries whatever header
        // map was passed.
        response.put("headers", headers);
        // Only true is recorded. A false flag leaves the key out entirely instead of storing
        // false.
        if (cache) {
            response.put(REQUEST_FROM_MINI_APP_CACHE, true);
        }
        return response;
    }

    /**
     * Single delivery point for sendRequest. cache is true for prefetch hits and false for
     * responses fetched live by sendHttpRequestAndCallback.
     */
    private interface ResponseCallback {
        void onResponse(int statusCode, InputStream data, Map<String, String> header, boolean cache);
    }

    /**
     * Applied to the lowercased Content-Type and captures only letters, digits and hyphens. For
     * example, "text/html; Charset=GBK" yields "gbk". A name containing other characters is cut at
     * the first one, so "charset=iso_8859" yields "iso".
     */
    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");

    /**
     * Receives the map built by parseResponse, typed as Object.
     */
    public interface FetchResultListener {
        void onFetchResult(Object response);
    }

    // Hot-patch hook: when set, calls are dispatched to the patched implementation.
    private static transient IpChange $ipChange;

    /**
     * Normalizes a fetch request and starts it asynchronously. Any exception thrown while building
     * or sending is logged and swallowed, so callback is not invoked in that case. isPrefetch is
     * passed down so that a live response is also saved to the prefetch cache.
     */
    public static void fetch(String appId, String pluginId, String url, JSONObject headers, String method, String body, float timeout, String dataType, final FetchResultListener callback, Page page, boolean isPrefetch) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171513")) {
            try {
                // The body is rewritten only when the "Content-Type" key, with exactly that
                // spelling, equals the urlencoded type. The body must be JSON object text:
                // {"a":"1","b":"x y"} becomes "a=1&b=x+y". If parsing fails, the original body is
                // kept and the error is logged.
                if (headers != null) {
                    String contentType = headers.getString("Content-Type");
                    try {
                        if (TextUtils.equals("application/x-www-form-urlencoded", contentType)) {
                            JSONObject jsonObject = JSONObject.parseObject(body);
                            body = json2StringForUrlencoded(jsonObject);
                        }
                    } catch (Throwable e) {
                        RVLogger.w(Log.getStackTraceString(e));
                    }
                }

                if (method != null) {
                    // Uppercasing lets "post" or "Patch" match the whitelist below.
                    method = method.toUpperCase();
                }

                // Methods outside GET, POST, PUT, DELETE, HEAD and PATCH, including null, become
                // GET, so "OPTIONS" is sent as GET. The float timeout is truncated by the int
                // cast, so 1500.9 becomes 1500.
                NetworkOptions.Builder builder = (new NetworkOptions.Builder()).setMethod("GET".equals(method) ? method : ("POST".equals(method) ? method : ("PUT".equals(method) ? method : ("DELETE".equals(method) ? method : ("HEAD".equals(method) ? method : ("PATCH".equals(method) ? method : "GET")))))).setUrl(url).setBody(body).setType(dataType).setTimeout((int) timeout);
                // This writes the start token into the caller's own JSONObject. It is added before
                // extractHeaders so that it travels with the request, and it is only added when a
                // headers object exists.
                if (headers != null) {
                    headers.put("startToken", AppManagerUtils.getStartToken(page));
                }
                extractHeaders(headers, builder);
                // Declared final so the anonymous callback can read the resolved response type
                // when it parses.
                final NetworkOptions options = builder.createOptions();
                sendRequest(appId, pluginId, options, new ResponseCallback() {
                    private static transient IpChange $ipChange;

                    public void onResponse(int statusCode, InputStream data, Map<String, String> header, boolean cache) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171092")) {
                            FetchResultListener listener;
                            if ((listener = callback) != null) {
                                // The type comes from the builder, which resolved it from the
                                // dataType string. It decides whether parseResponse returns bytes,
                                // Base64, JSON or raw text.
                                listener.onFetchResult(NetworkImpl.parseResponse(statusCode, data, header, options.getType(), cache));
                            }

                        } else {
                            change1.ipc$dispatch("171092", new Object[]{this, statusCode, data, header, cache});
                        }
                    }
                }, page, isPrefetch);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }

        } else {
            change.ipc$dispatch("171513", new Object[]{appId, pluginId, url, headers, method, body, timeout, dataType, callback, page, isPrefetch});
        }
    }

    /**
     * Turns text into the requested shape. json is parsed whole; jsonp has its wrapper stripped
     * and the inside parsed; any other type returns the text unchanged. A parse failure throws
     * JSONException, which parseResponse catches.
     */
    private static Object parseData(String data, NetworkOptions.Type type) throws JSONException {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171560")) {
            if (type == NetworkOptions.Type.json) {
                return JSONObject.parse(data);
            } else {
                if (type == NetworkOptions.Type.jsonp) {
                    if (data != null && !data.isEmpty()) {
                        // Strip the JSONP callback wrapper: callback({...})
                        int startIndex = data.indexOf("(") + 1;
                        int endIndex = data.lastIndexOf(")");
                        // Example: for "cb({"a":1})", startIndex is 3 and endIndex is 10, so
                        // "{"a":1}" is parsed. With no "(", indexOf returns -1 and startIndex
                        // becomes 0, which fails the test. "cb()" gives 3 and 3 and also fails.
                        // Both failures yield an empty object.
                        if (startIndex != 0 && startIndex < endIndex && endIndex > 0) {
                            return JSONObject.parse(data.substring(startIndex, endIndex));
                        } else {
                            JSONObject ret = new JSONObject();
                            return ret;
                        }
                    } else {
                        // Null or empty jsonp text yields an empty JSONObject rather than null.
                        JSONObject ret = new JSONObject();
                        return ret;
                    }
                } else {
                    return data;
                }
            }
        } else {
            return change.ipc$dispatch("171560", new Object[]{data, type});
        }
    }

    /**
     * Looks up the exact key first and then its all-lowercase form. For "Content-Type", a map
     * holding "content-type" matches, but one holding "CONTENT-TYPE" does not, and null is
     * returned.
     */
    private static String getHeader(Map<String, String> header, String key) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171544")) {
            if (header != null && key != null) {
                return header.containsKey(key) ? header.get(key) : header.get(key.toLowerCase());
            } else {
                return null;
            }
        } else {
            return (String) change.ipc$dispatch("171544", new Object[]{header, key});
        }
    }

    /**
     * Drains the stream fully without closing it, then decodes the bytes with the charset taken
     * from contentType.
     */
    private static String readAsString(InputStream inputStream, String contentType) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171580")) {
            // Used when there is no content type or it names no charset.
            String charset = "utf-8";
            if (contentType != null) {
                Matcher matcher = CHARSET_PATTERN.matcher(contentType.toLowerCase());
                if (matcher.find()) {
                    charset = matcher.group(1);
                }
            }

            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                byte[] b = new byte[1024];
                while (true) {
                    int read = inputStream.read(b);
                    if (read == -1) {
                        break;
                    }
                    bo.write(b, 0, read);
                }
                // The charset name is only checked here, after all the bytes have been read.
                return bo.toString(charset);
            } catch (UnsupportedEncodingException e) {
                RVLogger.w(Log.getStackTraceString(e));
                return bo.toString();
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                return "";
            }
        } else {
            return (String) change.ipc$dispatch("171580", new Object[]{inputStream, contentType});
        }
    }

    /**
     * Encodes the whole stream without line breaks, since NO_WRAP is set. Returns null when the
     * stream could not be read or encoding throws.
     */
    private static String readAsBase64(InputStream inputStream) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171571")) {
            String base64 = null;
            byte[] byteArray = readAsByteArray(inputStream);
            if (byteArray == null) {
                return null;
            } else {
                try {
                    base64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }

                return base64;
            }
        } else {
            return (String) change.ipc$dispatch("171571", new Object[]{inputStream});
        }
    }

    /**
     * Copies the stream in 1 KB chunks into memory. An empty stream gives an empty array; a read
     * error gives null, which readAsBase64 passes on as null.
     */
    private static byte[] readAsByteArray(InputStream inputStream) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171575")) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                byte[] b = new byte[1024];
                while (true) {
                    int bytesRead = inputStream.read(b);
                    if (bytesRead == -1) {
                        break;
                    }
                    bo.write(b, 0, bytesRead);
                }
                return bo.toByteArray();
            } catch (UnsupportedEncodingException e) {
                RVLogger.w(Log.getStackTraceString(e));
                return null;
            } catch (IOException e) {
                RVLogger.w(Log.getStackTraceString(e));
                return null;
            }
        } else {
            return (byte[]) change.ipc$dispatch("171575", new Object[]{inputStream});
        }
    }

    /**
     * Copies every header into the builder. getString converts non-string values to text, so a
     * number 5 is sent as "5". A null headers object adds nothing.
     */
    private static void extractHeaders(JSONObject headers, NetworkOptions.Builder builder) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171505")) {
            if (headers != null) {
                Set<String> keys = headers.keySet();
                Iterator keyIterator = keys.iterator();

                while (keyIterator.hasNext()) {
                    String key = (String) keyIterator.next();
                    builder.putHeader(key, headers.getString(key));
                }
            }

        } else {
            change.ipc$dispatch("171505", new Object[]{headers, builder});
        }
    }

    /**
     * Flattens multi-valued headers to their first value, so a header with values [a, b] becomes
     * a. Headers with an empty list are dropped, and a null header name is stored under "_".
     */
    private static Map<String, String> paresHeader(RVHttpResponse response) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171558")) {
            Map<String, String> headMap = new HashMap();
            if (response.getHeaders() != null) {
                Iterator entryIterator = response.getHeaders().entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Entry<String, List<String>> entry = (Entry) entryIterator.next();
                    if (((List) entry.getValue()).size() > 0) {
                        headMap.put(entry.getKey() == null ? "_" : (String) entry.getKey(), ((List<String>) entry.getValue()).get(0));
                    }
                }
            }

            return headMap;
        } else {
            return (Map) change.ipc$dispatch("171558", new Object[]{response});
        }
    }

    /**
     * Builds a transport request and a matching prefetch descriptor, then does the cache lookup
     * and any live request on an AsyncTask worker thread. When no RVTransportService is
     * registered, the call only logs, and callback is never invoked.
     */
    private static void sendRequest(final String appId, final String pluginId, final NetworkOptions options, final ResponseCallback callback, final Page page, final boolean isPrefetch) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171592")) {
            final RVTransportService httpAdapter = (RVTransportService) RVProxy.get(RVTransportService.class);
            if (httpAdapter != null) {
                byte[] postData = null;
                // getBytes() with no argument uses the platform default charset. An empty body
                // sends no request data at all, rather than a zero-length array.
                if (!TextUtils.isEmpty(options.getBody())) {
                    postData = options.getBody().getBytes();
                }

                final RVHttpRequest httpRequest = RVHttpRequest.newBuilder().url(options.getUrl()).headers(options.getHeaders()).method(options.getMethod()).timeout(options.getTimeout()).requestData(postData).build();
                // The extra parameters carry app, plugin and, when a page exists, session identity
                // alongside the request.
                httpRequest.addExtParams("appId", appId);
                httpRequest.addExtParams("pluginId", pluginId);
                if (page != null) {
                    httpRequest.addExtParams("sessionId", AppManagerUtils.getSessionId(page));
                }

                // Mirrors the request's body, type, headers, timeout, URL and method. The same
                // object is used as the cache lookup key here and as the save key in
                // sendHttpRequestAndCallback.
                final HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData = new HttpPrefetchOption.HttpPrefetchOptionData();
                httpPrefetchOptionData.setData(postData);
                httpPrefetchOptionData.setDataType(options.getType().name());
                httpPrefetchOptionData.setHeaders(options.getHeaders());
                httpPrefetchOptionData.setTimeout(options.getTimeout());
                httpPrefetchOptionData.setUrl(options.getUrl());
                httpPrefetchOptionData.setMethod(options.getMethod());

                // Serve from the prefetch cache when possible, otherwise send the real request.
                (new AsyncTask<Void, Void, Void>() {
                    private static transient IpChange $ipChange;

                    // Runs the prefetch lookup off the calling thread. Each outcome either
                    // delivers a cached response or falls through to sendHttpRequestAndCallback,
                    // which blocks whatever thread it is called on.
                    protected Void doInBackground(Void... voids) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171643")) {
                            try {
                                HttpPrefetchManager.getInstance().getPrefetchData(HttpPrefetchOption.make(httpPrefetchOptionData, page), new IPrefetchListener() {
                                    private static transient IpChange $ipChange;

                                    public void onGetDataSuccess(Object cacheItem) {
                                        IpChange change2 = $ipChange;
                                        if (!AndroidInstantRuntime.support(change2, "171196")) {
                                            // A cached RVHttpResponse is delivered with
                                            // cache=true, and the network log is told it was a
                                            // hit.
                                            if (cacheItem instanceof RVHttpResponse) {
                                                RVHttpResponse response = (RVHttpResponse) cacheItem;
                                                ResponseCallback responseCallback;
                                                if ((responseCallback = callback) != null) {
                                                    responseCallback.onResponse(response.getStatusCode(), response.getResStream(), NetworkImpl.paresHeader(response), true);
                                                }

                                                if (RVProxy.get(ILogNetworkPoint.class) != null) {
                                                    ((ILogNetworkPoint) RVProxy.get(ILogNetworkPoint.class)).onHttpCacheHit(httpRequest.getUrl(), page == null ? null : page.getApp(), true);
                                                }
                                            } else if (cacheItem instanceof NetworkResponse) {
                                                RVHttpResponse response = HttpPrefetchManager.convertNetworkResponseToRVHttpResponse((NetworkResponse) cacheItem);
                                                ResponseCallback responseCallback;
                                                if ((responseCallback = callback) != null) {
                                                    responseCallback.onResponse(response.getStatusCode(), response.getResStream(), NetworkImpl.paresHeader(response), true);
                                                }
                                            } else {
                                                try {
                                                    // If the live request throws, the stack trace is
                                                    // printed and callback is never invoked.
                                                    NetworkImpl.sendHttpRequestAndCallback(httpAdapter, httpRequest, httpPrefetchOptionData, callback, page, isPrefetch);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                } catch (ExecutionException e) {
                                                    e.printStackTrace();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        } else {
                                            change2.ipc$dispatch("171196", new Object[]{this, cacheItem});
                                        }
                                    }

                                    // A failed lookup falls back to the live request. Errors from
                                    // that request are only logged.
                                    public void onGetDataFail() {
                                        IpChange change2 = $ipChange;
                                        if (!AndroidInstantRuntime.support(change2, "171184")) {
                                            try {
                                                NetworkImpl.sendHttpRequestAndCallback(httpAdapter, httpRequest, httpPrefetchOptionData, callback, page, isPrefetch);
                                            } catch (InterruptedException e) {
                                                RVLogger.w(Log.getStackTraceString(e));
                                            } catch (ExecutionException e) {
                                                RVLogger.w(Log.getStackTraceString(e));
                                            } catch (IOException e) {
                                                RVLogger.w(Log.getStackTraceString(e));
                                            }

                                        } else {
                                            change2.ipc$dispatch("171184", new Object[]{this});
                                        }
                                    }

                                    public void onError(String errorCode, String errorMsg) {
                                        IpChange change2 = $ipChange;
                                        if (!AndroidInstantRuntime.support(change2, "171177")) {
                                        } else {
                                            change2.ipc$dispatch("171177", new Object[]{this, errorCode, errorMsg});
                                        }
                                    }
                                });
                            } catch (Throwable e) {
                                try {
                                    NetworkImpl.sendHttpRequestAndCallback(httpAdapter, httpRequest, httpPrefetchOptionData, callback, page, isPrefetch);
                                } catch (InterruptedException e1) {
                                    RVLogger.w(Log.getStackTraceString(e1));
                                } catch (ExecutionException e1) {
                                    RVLogger.w(Log.getStackTraceString(e1));
                                } catch (IOException e1) {
                                    RVLogger.w(Log.getStackTraceString(e1));
                                }
                            }

                            return null;
                        } else {
                            return (Void) change1.ipc$dispatch("171643", new Object[]{this, voids});
                        }
                    }
                }).execute(new Void[0]);
            } else {
                RVLogger.e("windmill:NetworkImpl", "No HttpAdapter found,request failed.");
            }

        } else {
            change.ipc$dispatch("171592", new Object[]{appId, pluginId, options, callback, page, isPrefetch});
        }
    }

    /**
     * Performs the blocking request with the transport service. When isPrefetch is true, the
     * response is saved to the HTTP prefetch cache; a failure there is logged and does not stop
     * delivery. Every non-null response is then passed to tryToSavePageDataCache, whatever
     * isPrefetch is, and delivered with cache=false. A null response is not delivered at all.
     */
    private static void sendHttpRequestAndCallback(RVTransportService httpAdapter, RVHttpRequest httpRequest, HttpPrefetchOption.HttpPrefetchOptionData httpPrefetchOptionData, ResponseCallback callback, Page page, boolean isPrefetch) throws InterruptedException, ExecutionException, IOException {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171584")) {
            RVHttpResponse response = httpAdapter.httpRequest(httpRequest);
            if (response != null) {
                if (isPrefetch) {
                    try {
                        HttpPrefetchManager.getInstance().saveHttpRequestCache(httpPrefetchOptionData, response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        RVLogger.e(HttpPrefetchManager.TAG, "save http cache cause exception ", e);
                    }
                }

                HttpPrefetchManager.getInstance().tryToSavePageDataCache(httpPrefetchOptionData, response, page);
                if (callback != null) {
                    callback.onResponse(response.getStatusCode(), response.getResStream(), paresHeader(response), false);
                }
            }

            // Reported as a miss, with false, after every live attempt, including one that
            // returned no response.
            if (RVProxy.get(ILogNetworkPoint.class) != null) {
                ((ILogNetworkPoint) RVProxy.get(ILogNetworkPoint.class)).onHttpCacheHit(httpRequest.getUrl(), page == null ? null : page.getApp(), false);
            }
        } else {
            change.ipc$dispatch("171584", new Object[]{httpAdapter, httpRequest, httpPrefetchOptionData, callback, page, isPrefetch});
        }
    }

    /**
     * Joins entries as key=value pairs separated by "&". Values are URL-encoded as UTF-8; keys are
     * inserted as they are. The counter drops the "&" after the last pair, so {"q":"a b","n":2}
     * gives "q=a+b&n=2", in the object's own iteration order. An empty object gives "". If an
     * entry throws, the pairs built before it are returned.
     */
    private static String json2StringForUrlencoded(JSONObject build) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171551")) {
            String bodyString = "";
            int counter = 0;

            try {
                Set<Entry<String, Object>> entries = build.entrySet();
                for (Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    if (counter >= build.size() - 1) {
                        bodyString = bodyString + key + "=" + URLEncoder.encode(value, "UTF-8");
                    } else {
                        bodyString = bodyString + key + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                    }
                    counter++;
                }
                return bodyString;
            } catch (Exception e) {
            }

            return bodyString;
        } else {
            return (String) change.ipc$dispatch("171551", new Object[]{build});
        }
    }

    /**
     * Forwards to doDownloadFile and does not use the activity.
     */
    static void downloadFile(final Activity activity, final String url, final BridgeCallback callback, String method, final JSONObject paramJSONObject) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171491")) {
            NetworkImpl.doDownloadFile(url, callback, method, paramJSONObject);
        } else {
            change.ipc$dispatch("171491", new Object[]{activity, url, callback, method, paramJSONObject});
        }
    }

    /**
     * Downloads url and stores the bytes under a path derived from the URL, then answers with the
     * file's apFilePath. An empty url returns at once without calling callback.
     */
    static void doDownloadFile(final String url, final BridgeCallback callback, String method, JSONObject paramJSONObject) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171458")) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            HttpRequest httpRequest = new HttpRequest(url);
            // Connect timeout in milliseconds, set before the headers are added.
            httpRequest.setConnectTimeout(8000);
            try {
                // Every entry of paramJSONObject becomes a request header through String.valueOf.
                // If it is null, the exception is logged and the request is sent without custom
                // headers.
                Set<Entry<String, Object>> headerSet = paramJSONObject.entrySet();
                Map<String, String> headers = new HashMap();
                Iterator headerIterator = headerSet.iterator();
                while (headerIterator.hasNext()) {
                    Entry<String, Object> entry = (Entry) headerIterator.next();
                    headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
                httpRequest.setHeaders(headers);
            } catch (Exception e) {
                RVLogger.e("downloadFile", e);
            }
            // The listener receives either onFinish or onError. Only the paths shown below ever
            // answer callback.
            ConnectManager.getInstance().connect(httpRequest, new HttpConnectListener<HttpResponse>() {
                private static transient IpChange $ipChange;

                public void onFinish(HttpResponse response, int resultCode) {
                    IpChange change1 = $ipChange;
                    if (!AndroidInstantRuntime.support(change1, "171341")) {
                        // A response with no data sends nothing to callback.
                        if (response != null && response.getData() != null) {
                            try {
                                // The same url always maps to the same path, so downloading it
                                // again overwrites the earlier file.
                                String filePath = NetworkImpl.getDownloadedFilePath(url);
                                byte[] data = response.getData();
                                NetworkImpl.writeFile(data, filePath);
                                JSONObject result = new JSONObject();
                                result.put("apFilePath", FileUtils.filePathToApUrl(filePath, ""));
                                callback.sendJSONResponse(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any failure while storing or converting the path is reported as
                                // error 12, with the url and the exception message.
                                String msg = url + " deserialization failed:" + e.getMessage();
                                callback.sendBridgeResponse(new BridgeResponse.Error(12, msg));
                            }

                        }
                    } else {
                        change1.ipc$dispatch("171341", new Object[]{this, response, resultCode});
                    }
                }

                public void onError(int errorCode, String errorMsg) {
                    IpChange change1 = $ipChange;
                    if (!AndroidInstantRuntime.support(change1, "171333")) {
                        // Reports error 12 with the connect manager's message, then lets the base
                        // listener run its own handling.
                        callback.sendBridgeResponse(new BridgeResponse.Error(12, errorMsg));
                        super.onError(errorCode, errorMsg);
                    } else {
                        change1.ipc$dispatch("171333", new Object[]{this, errorCode, errorMsg});
                    }
                }
            });
        } else {
            change.ipc$dispatch("171458", new Object[]{url, callback, method, paramJSONObject});
        }
    }

    /**
     * Names the file with TriverSignUtils.stringToMD5 of the url, placed in the download
     * directory. A given url therefore always gives the same absolute path. The
     * RVEnvironmentService must be registered, because its application context is used directly.
     */
    private static String getDownloadedFilePath(String url) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171539")) {
            RVEnvironmentService environmentService = (RVEnvironmentService) RVProxy.get(RVEnvironmentService.class);
            Context context = environmentService.getApplicationContext();
            String fileName = TriverSignUtils.stringToMD5(url);
            File file = new File(getDownloadedDir(context), fileName);
            if (!file.exists()) {
                file.mkdirs();
            }

            return file.getAbsolutePath();
        } else {
            return (String) change.ipc$dispatch("171539", new Object[]{url});
        }
    }

    /**
     * Returns the triver_downloadfile folder under the app's internal files directory, creating it
     * on first use.
     */
    private static String getDownloadedDir(Context context) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171536")) {
            File dir = new File(context.getFilesDir() + File.separator + "triver_downloadfile");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir.getAbsolutePath();
        } else {
            return (String) change.ipc$dispatch("171536", new Object[]{context});
        }
    }

    /**
     * Replaces whatever exists at fileName with data, writing from the start. Exceptions are
     * printed and not rethrown, so the caller goes on to report the path as if the write
     * succeeded.
     */
    private static void writeFile(byte[] data, String fileName) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171603")) {
            FileOutputStream fos = null;
            try {
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file, false);
                fos.write(data);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        LogUtil2.e("downloadFile", e.getMessage());
                    }
                }
            }
        } else {
            change.ipc$dispatch("171603", new Object[]{data, fileName});
        }
    }

    /**
     * For each broadcast that matches the request code, exactly one of these two methods is
     * called.
     */
    interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String paramString);
    }

    /**
     * Waits for a permission result delivered as a local broadcast with requestCode, permissions
     * and grantResults extras, and turns it into a PermissionCallback call.
     */
    public static class PermissionReceiver extends BroadcastReceiver {
        private static transient IpChange $ipChange;

        NetworkImpl.PermissionCallback mCallback;
        /**
         * Only broadcasts carrying this request code reach the callback.
         */
        int permissionCode;

        PermissionReceiver(int permissionCode, NetworkImpl.PermissionCallback callback) {
            this.permissionCode = permissionCode;
            mCallback = callback;
        }

        public void onReceive(Context context, Intent intent) {
            IpChange change = $ipChange;
            if (!AndroidInstantRuntime.support(change, "171103")) {
                boolean granted = true;

                try {
                    // A missing extra reads as 0, which never equals the request code 1 used by
                    // the upload path.
                    int requestCode = intent.getIntExtra("requestCode", 0);
                    // Returning here skips both callbacks, so the pending operation gets no answer
                    // from this receiver.
                    if (requestCode != permissionCode) {
                        return;
                    }

                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");

                    // A null grantResults array skips the loop and counts as granted. Otherwise
                    // the first non-zero entry, meaning not PERMISSION_GRANTED, reports its
                    // permission and stops the loop. For {0, -1}, permissions[1] is reported as
                    // denied.
                    for (int i = 0; grantResults != null && i < grantResults.length; ++i) {
                        if (0 != grantResults[i]) {
                            granted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }

                    if (granted) {
                        mCallback.onPermissionsGranted();
                    }
                } catch (Throwable e) {
                    // Anything thrown inside, including by a callback, is logged rather than
                    // passed on.
                    RVLogger.e("Bridge", Log.getStackTraceString(e));
                } finally {
                    // One-shot receiver: unregister after any broadcast.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } else {
                change.ipc$dispatch("171103", new Object[]{this, context, intent});
            }
        }
    }

    /**
     * Checks storage read permission before a multipart upload. On API 23 and above, a missing
     * permission triggers a request and returns, and the upload only runs if a later broadcast
     * reports it granted. Below API 23, or when the permission is already held, the upload starts
     * at once.
     */
    static void uploadFileByHttp(final Activity activity, final BridgeCallback callback, final Map<String, Object> fields, final String filePath, final String name, final String type, final String uploadUrl, final JSONObject headerField) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171599")) {
            // Runtime permission checks exist from API 23; older releases grant permissions at
            // install time.
            if (Build.VERSION.SDK_INT >= 23) {
                int ret = activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
                // 0 is PackageManager.PERMISSION_GRANTED, so any other value means the permission
                // is not held yet.
                if (0 != ret) {
                    requestPermissionsCompat(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, PERMISSION_READ_EXTERNAL_STORAGE);
                    // When this switch is off, the request is still shown, but the upload is
                    // failed with 13 at once, without waiting for the user's answer.
                    if (TROrangeController.enableNetworkApiPermissionCallback()) {
                        // The receiver is registered on the activity's LocalBroadcastManager only
                        // after the request is issued. It relies on a local broadcast with action
                        // "actionRequestPermissionsResult" carrying the request's result.
                        LocalBroadcastManager.getInstance(activity).registerReceiver(new PermissionReceiver(PERMISSION_READ_EXTERNAL_STORAGE, new PermissionCallback() {
                            private static transient IpChange $ipChange;

                            public void onPermissionsGranted() {
                                IpChange change1 = $ipChange;
                                if (!AndroidInstantRuntime.support(change1, "171248")) {
                                    NetworkImpl.doUploadFileByHttp(callback, fields, filePath, name, type, uploadUrl, headerField);
                                } else {
                                    change1.ipc$dispatch("171248", new Object[]{this});
                                }
                            }

                            public void onPermissionsDenied(String permission) {
                                IpChange change1 = $ipChange;
                                if (!AndroidInstantRuntime.support(change1, "171240")) {
                                    BridgeCallback bridgeCallback = callback;
                                    BridgeResponse.Error error = new BridgeResponse.Error(13, "Permission denied");
                                    bridgeCallback.sendBridgeResponse(error);
                                    String message = "UploadFile no permission";
                                    RVLogger.e(message);
                                } else {
                                    change1.ipc$dispatch("171240", new Object[]{this, permission});
                                }
                            }
                        }), new IntentFilter("actionRequestPermissionsResult"));
                    } else {
                        callback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
                        RVLogger.e("UploadFile no permission");
                    }

                    // Returning here keeps the upload from starting before the permission result
                    // is known.
                    return;
                }
            }

            NetworkImpl.doUploadFileByHttp(callback, fields, filePath, name, type, uploadUrl, headerField);
        } else {
            change.ipc$dispatch("171599", new Object[]{activity, callback, fields, filePath, name, type, uploadUrl, headerField});
        }
    }

    /**
     * Performs the multipart POST on the NETWORK executor, so the caller returns at once. The body
     * is built as form-field parts, then the file part header, then the raw file bytes, then the
     * closing delimiter. Content-Length is computed before anything is sent. Exactly one
     * BridgeCallback response is sent for each run, success or error.
     */
    static void doUploadFileByHttp(final BridgeCallback callback, final Map<String, Object> fields, final String filePath, final String name, final String type, final String uploadUrl, final JSONObject headerField) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171475")) {
            ((RVExecutorService) RVProxy.get(RVExecutorService.class)).getExecutor(ExecutorType.NETWORK).execute(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange change1 = $ipChange;
                    if (!AndroidInstantRuntime.support(change1, "171301")) {
                        HttpURLConnection conn = null;
                        try {
                            File file = new File(filePath);
                            // multipart/form-data body: form fields first, then the file part header
                            StringBuilder formBuilder = new StringBuilder();
                            if (fields != null) {
                                Iterator fieldIterator = fields.keySet().iterator();

                                while (fieldIterator.hasNext()) {
                                    String key = (String) fieldIterator.next();
                                    // Each delimiter line is "--" followed by the boundary
                                    // declared in Content-Type, which is why this literal has two
                                    // more leading hyphens than that parameter.
                                    formBuilder.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
                                    formBuilder.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                                    formBuilder.append("\r\n");
                                    // The value is joined as a string, so a null value is sent as
                                    // the text "null". Field names are inserted without escaping.
                                    formBuilder.append(fields.get(key) + "\r\n");
                                }
                            }

                            formBuilder.append("------WebKitFormBoundaryT1HoybnYeFOGFlBR\r\n");
                            // Uses the last path segment as the filename: "/sdcard/a/photo.jpg"
                            // gives "photo.jpg". A path with no separator gives length 1 and is
                            // sent whole.
                            String[] arr = filePath.split(File.separator);
                            String fileNameInPath = filePath;
                            if (arr.length >= 2) {
                                fileNameInPath = arr[arr.length - 1];
                            }

                            formBuilder.append("Content-Disposition: form-data; name=\"").append(name).append("\"; filename=\"").append(fileNameInPath).append("\"\r\n");
                            // The MIME type is type plus the path's extension: type "image" with
                            // "x.jpg" gives "image/jpg", and a path with no dot gives "image/".
                            formBuilder.append("Content-Type: ").append(type).append("/").append(NetworkImpl.getFileTypeByPath(filePath)).append("\r\n");
                            formBuilder.append("\r\n");
                            // Encoded as UTF-8 bytes, so Content-Length counts bytes rather than
                            // characters.
                            byte[] data1 = formBuilder.toString().getBytes("UTF-8");
                            // The leading CRLF ends the file's data, and the final "--" marks the
                            // last delimiter.
                            byte[] huanhang = "\r\n------WebKitFormBoundaryT1HoybnYeFOGFlBR--\r\n".getBytes("UTF-8");
                            URL url = new URL(uploadUrl);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("POST");
                            conn.setRequestProperty("Connection", "Keep-Alive");
                            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=----WebKitFormBoundaryT1HoybnYeFOGFlBR");
                            // The preamble length plus the file size plus the trailer length. With
                            // a 180-byte preamble and a 1000-byte file, this is 1180 plus the
                            // trailer. The file must not change size before it is copied below, or
                            // the sent length will not match the body.
                            conn.setRequestProperty("Content-Length", String.valueOf(data1.length + file.length() + huanhang.length));
                            // Caller headers are set after the defaults, so a caller key named
                            // Connection, Content-Type or Content-Length replaces the value set
                            // above.
                            if (headerField != null) {
                                Iterator headerIterator = headerField.entrySet().iterator();

                                while (headerIterator.hasNext()) {
                                    Entry<String, Object> entry = (Entry) headerIterator.next();
                                    if (entry.getValue() instanceof String) {
                                        conn.setRequestProperty(entry.getKey(), (String) entry.getValue());
                                    } else {
                                        // Non-string values are sent via toString. A null value
                                        // throws, which the generic catch reports as error 12.
                                        conn.setRequestProperty(entry.getKey(), entry.getValue().toString());
                                    }
                                }
                            }

                            // Required before getOutputStream so the connection sends a request
                            // body.
                            conn.setDoOutput(true);
                            OutputStream outStream = conn.getOutputStream();
                            FileInputStream fis = new FileInputStream(file);
                            outStream.write(data1);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = fis.read(buffer)) != -1) {
                                outStream.write(buffer, 0, len);
                            }
                            // The trailer is written after the whole file, matching the order
                            // assumed by the Content-Length sum.
                            outStream.write(huanhang);
                            fis.close();
                            outStream.flush();
                            outStream.close();

                            // Only exactly 200 counts as success; 201 or 204 are reported as error
                            // 12 together with the response code and message.
                            if (conn.getResponseCode() == 200) {
                                InputStream in = conn.getInputStream();
                                StringBuffer sb = new StringBuffer();
                                int b;
                                while ((b = in.read()) != -1) {
                                    sb.append((char) b);
                                }

                                // The whole response body, read byte by byte and trimmed, is
                                // returned as a string under data.
                                String responseText = sb.toString().trim();
                                JSONObject jsonObject = new JSONObject();
                                // The status code is sent as the string "200", not as a number.
                                jsonObject.put("statusCode", String.valueOf(conn.getResponseCode()));
                                jsonObject.put("data", responseText);
                                Map<String, List<String>> headerFields = conn.getHeaderFields();
                                Map<String, List<String>> header = new HashMap<String, List<String>>();
                                Iterator responseHeaderIterator = headerFields.entrySet().iterator();

                                while (responseHeaderIterator.hasNext()) {
                                    Entry<String, List<String>> entry = (Entry) responseHeaderIterator.next();
                                    // HttpURLConnection lists the status line under a null key,
                                    // and that entry is left out of the returned headers.
                                    if (entry.getKey() != null) {
                                        header.put((String) entry.getKey(), entry.getValue());
                                    }
                                }

                                jsonObject.put("header", header);
                                callback.sendJSONResponse(jsonObject);
                            } else {
                                callback.sendBridgeResponse(new BridgeResponse.Error(12, "response error: " + conn.getResponseCode() + ", " + conn.getResponseMessage()));
                                RVLogger.e("UploadFile errorMessage: " + conn.getResponseCode() + ", " + conn.getResponseMessage());
                            }
                        } catch (FileNotFoundException e) {
                            callback.sendBridgeResponse(new BridgeResponse.Error(11, "File not exist"));
                            RVLogger.e("UploadFile Catch FileNotFoundException", e);
                        } catch (IOException e) {
                            callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed"));
                            RVLogger.e("UploadFile Catch IOException: ", e);
                        } catch (Exception e) {
                            callback.sendBridgeResponse(new BridgeResponse.Error(12, "File upload failed"));
                            RVLogger.e("UploadFile Catch Exception", e);
                        } finally {
                            // Disconnects on every outcome, whether success, error response or
                            // exception.
                            if (conn != null) {
                                conn.disconnect();
                            }
                        }
                    } else {
                        change1.ipc$dispatch("171301", new Object[]{this});
                    }
                }
            });
        } else {
            change.ipc$dispatch("171475", new Object[]{callback, fields, filePath, name, type, uploadUrl, headerField});
        }
    }

    /**
     * Forwards directly to doUploadFileByArup with the same arguments.
     */
    static void uploadFileByArup(final Activity activity, final BridgeCallback callback, final String filePath, final JSONObject object, final String bizType) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171595")) {
            NetworkImpl.doUploadFileByArup(activity, callback, filePath, object, bizType);
        } else {
            change.ipc$dispatch("171595", new Object[]{activity, callback, filePath, object, bizType});
        }
    }

    /**
     * Uploads through the brinoro uploader. Every value in object is cast to String to become meta
     * info, so a non-string value throws before any upload starts. An empty bizType answers with
     * error 12. Otherwise the outcome arrives later through onFailure or onSuccess.
     */
    static void doUploadFileByArup(final Activity activity, final BridgeCallback callback, final String filePath, final JSONObject object, final String bizType) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171466")) {
            final Map<String, String> exportMetass = new HashMap<String, String>();
            if (object != null) {
                Iterator entryIterator = object.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Entry<String, Object> entry = (Entry) entryIterator.next();
                    exportMetass.put(entry.getKey(), (String) entry.getValue());
                }
            }

            if (!TextUtils.isEmpty(bizType)) {
                // The global context and a fresh dependency are installed on every call, before
                // uploadAsync uses them.
                UploaderGlobal.setContext(activity.getApplicationContext());
                UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(activity.getApplicationContext());
                environment.setEnvironment(0);
                UploaderDependencyImpl dependency = new UploaderDependencyImpl(activity.getApplicationContext(), environment);
                UploaderGlobal.putDependency(dependency);
                UploaderCreator.get().uploadAsync(new IUploaderTask() {
                    private static transient IpChange $ipChange;

                    @NonNull
                    public String getBizType() {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171445")) {
                            return bizType;
                        } else {
                            return (String) change1.ipc$dispatch("171445", new Object[]{this});
                        }
                    }

                    @NonNull
                    public String getFilePath() {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171447")) {
                            return filePath;
                        } else {
                            return (String) change1.ipc$dispatch("171447", new Object[]{this});
                        }
                    }

                    @NonNull
                    public String getFileType() {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171449")) {
                            // Takes the text after the last dot anywhere in the path, so
                            // "/a/b.c/file" gives "c/file" and "/a/file" gives "".
                            String[] fileName = filePath.split("\\.");
                            return fileName.length > 1 ? fileName[fileName.length - 1] : "";
                        } else {
                            return (String) change1.ipc$dispatch("171449", new Object[]{this});
                        }
                    }

                    @Nullable
                    public Map<String, String> getMetaInfo() {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171451")) {
                            // The same map built above is returned to the uploader for this task.
                            return exportMetass;
                        } else {
                            return (Map) change1.ipc$dispatch("171451", new Object[]{this});
                        }
                    }
                }, new ITaskListener() {
                    private static transient IpChange $ipChange;

                    // Classifies the failure by substrings of its info text: "Permission denied"
                    // gives 13, "!file.exists()" gives 11, and anything else gives 12. The
                    // permission check runs first. Null info is treated as empty and therefore
                    // gives 12.
                    public void onFailure(IUploaderTask task, TaskError errorInfo) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171384")) {
                            String msg = errorInfo.info != null ? errorInfo.info : "";
                            int index = msg.indexOf("Permission denied");
                            if (index > -1) {
                                callback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied: " + msg));
                            } else {
                                int notFoundIndex = msg.indexOf("!file.exists()");
                                if (notFoundIndex > -1) {
                                    callback.sendBridgeResponse(new BridgeResponse.Error(11, "File not found: " + msg));
                                } else {
                                    BridgeCallback bridgeCallback = callback;
                                    BridgeResponse.Error error = new BridgeResponse.Error(12, "File upload failed: " + msg);
                                    bridgeCallback.sendBridgeResponse(error);
                                }
                            }

                        } else {
                            change1.ipc$dispatch("171384", new Object[]{this, task, errorInfo});
                        }
                    }

                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171411")) {
                            JSONObject jsonObject = new JSONObject();
                            // The uploader's result object is sent under the key "header"; nothing
                            // else is added to the response.
                            jsonObject.put("header", result.getResult());
                            callback.sendJSONResponse(jsonObject);
                        } else {
                            change1.ipc$dispatch("171411", new Object[]{this, task, result});
                        }
                    }

                    // Progress and the other lifecycle events below send nothing to the bridge;
                    // only onFailure and onSuccess answer it.
                    public void onProgress(IUploaderTask task, int progress) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171391")) {
                        } else {
                            change1.ipc$dispatch("171391", new Object[]{this, task, progress});
                        }
                    }

                    public void onWait(IUploaderTask iUploaderTask) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171415")) {
                        } else {
                            change1.ipc$dispatch("171415", new Object[]{this, iUploaderTask});
                        }
                    }

                    public void onStart(IUploaderTask iUploaderTask) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171406")) {
                        } else {
                            change1.ipc$dispatch("171406", new Object[]{this, iUploaderTask});
                        }
                    }

                    public void onResume(IUploaderTask iUploaderTask) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171401")) {
                        } else {
                            change1.ipc$dispatch("171401", new Object[]{this, iUploaderTask});
                        }
                    }

                    public void onPause(IUploaderTask task) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171389")) {
                        } else {
                            change1.ipc$dispatch("171389", new Object[]{this, task});
                        }
                    }

                    public void onCancel(IUploaderTask iUploaderTask) {
                        IpChange change1 = $ipChange;
                        if (!AndroidInstantRuntime.support(change1, "171379")) {
                        } else {
                            change1.ipc$dispatch("171379", new Object[]{this, iUploaderTask});
                        }
                    }
                }, null);
            } else {
                callback.sendBridgeResponse(new BridgeResponse.Error(12, "bieType is null"));
            }

        } else {
            change.ipc$dispatch("171466", new Object[]{activity, callback, filePath, object, bizType});
        }
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", and "README" gives "". Dots in
     * directory names count too, so it is not limited to the file name.
     */
    private static String getFileTypeByPath(String path) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "171541")) {
            String[] ret = path.split("\\.");
            int length = ret.length;
            if (length < 2) {
                return "";
            } else {
                String fileType = ret[length - 1];
                return fileType;
            }
        } else {
            return (String) change.ipc$dispatch("171541", new Object[]{path});
        }
    }

    // Goes through the privacy proxy first; falls back to the platform call when it refuses.
    private static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException e) {
            // The platform call needs API 23, which the only caller guarantees through its version
            // check.
            activity.requestPermissions(permissions, requestCode);
        }

    }
}
