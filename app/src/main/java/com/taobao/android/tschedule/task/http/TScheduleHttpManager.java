/*
 * Prefetches HTTP responses ahead of page loads and keeps them in memory so a web view request can
 * be answered from a stored response. One process-wide instance holds two concurrent maps keyed by
 * request URL string: one for cache entries and one for per-URL params such as the callback and
 * the query blacklist. syncRequest and connectionRequest first store an entry without a response,
 * then update it when data arrives. getWebResourceResponse removes the entry for the incoming
 * scheme+host+path and checks its params against the incoming query. It then turns the stored
 * response into a WebResourceResponse and reports a hit or a miss.
 */
package com.taobao.android.tschedule.task.http;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.tschedule.TScheduleConfig;
import com.taobao.android.tschedule.TScheduleTaskFactory;
import com.taobao.android.tschedule.cache.TScheduleHttpCache;
import com.taobao.android.tschedule.task.ScheduleTask;
import com.taobao.android.tschedule.taskcontext.HttpTaskContext;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;
import com.taobao.tao.log.TLog;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.HeaderHandlerUtil;
import mtopsdk.common.util.StringUtils;
import mtopsdk.network.util.NetworkUtils;

/**
 * HttpSchedule管理器：
 *  1、指定url，进行网络请求
 *  2、缓存请求结果
 *  3、判断、获取缓存
 */
public class TScheduleHttpManager {

    private static final String TAG = "TS.TScheduleHttpManager";

    // 单例模式
    private static volatile TScheduleHttpManager instance;
    // 缓存管理对象
    private Map<String, TScheduleHttpCache> mHttpCacheMap = new ConcurrentHashMap<>();
    // 参数管理对象
    private Map<String, HttpTaskContext.HttpParams> mHttpParamsMap = new ConcurrentHashMap<>();
    // 请求对象
    private Network network;

    /**
     * 单例模式-创建对象
     *
     * @param context 上下文
     * @return
     */
    public static TScheduleHttpManager instance(Context context) {
        // Double-checked locking: the volatile field lets threads that skip the synchronized block
        // see a fully built instance. Only the context from the first call is used; later contexts
        // are ignored.
        if (instance == null) {
            synchronized (TScheduleHttpManager.class) {
                if (instance == null) {
                    instance = new TScheduleHttpManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 私有化构造器
     * 1、初始化请求
     * @param context 上下文
     */
    private TScheduleHttpManager(Context context) {
        // This one DegradableNetwork instance serves every request made by this manager.
        network = new DegradableNetwork(context);
    }

    /**
     * 加入H5预加载任务
     *
     * @param url
     */
    public void addDocPrefetchTask(String url) {
        // A null or empty URL registers no task.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 获取URL标准路径
        Uri docUri = Uri.parse(url);
        String basicUrl = docUri.getScheme() + "://" + docUri.getHost() + docUri.getPath();

        // The task description is plain JSON with string values, read by TScheduleTaskFactory to
        // pick and configure the task.
        JSONObject rootJson = new JSONObject();
        // 设置任务类型信息-http
        rootJson.put("type", "http");
        // 设置执行时机-navBefore
        rootJson.put("trigger", "navBefore");
        // 设置业务code
        rootJson.put("bizCode", "h5");
        // 设置多进程模式支持
        rootJson.put("multiProcess", "false");
        // 设置版本号
        rootJson.put("version", "1.0");

        // 构造任务参数对象：url、params
        JSONObject paramsJson = new JSONObject();
        paramsJson.put("url", basicUrl);

        // 存储参数键值对
        JSONObject apiParams = new JSONObject();
        if (docUri.getQueryParameterNames() != null) {
            // getQueryParameter returns the first value of a key, so "?a=1&a=2" stores a:"1" and
            // later duplicates are lost.
            for (String key : docUri.getQueryParameterNames()) {
                apiParams.put(key, docUri.getQueryParameter(key));
            }
        }
        // 存储params参数
        paramsJson.put("apiParams", apiParams);
        rootJson.put("params", paramsJson);

        // 创建httpTask
        ScheduleTask task = TScheduleTaskFactory.getTask(url, rootJson);

        // 构造任务
        List<ScheduleTask> taskList = new ArrayList<>();
        // The list is registered under the full original URL, query included, while the task
        // itself carries only the stripped URL.
        taskList.add(task);

        // 加入配置列表管理器
        TScheduleConfig.addTasks(url, taskList);
    }

    /**
     * Blocks the calling thread until syncSend returns. A placeholder entry with a null response
     * is stored first, so a lookup made during the request finds the entry and reports "response
     * not return".
     */
    public void syncRequest(String originRequestUrl, Request request, HttpTaskContext.HttpParams httpParams) {
        if (request == null) {
            return;
        }

        // 获取请求地址并创建响应缓存对象
        String requestUrl = request.getUrlString();
        // A fresh entry per call replaces any earlier entry for the same URL string.
        TScheduleHttpCache reponseCache = new TScheduleHttpCache();
        // 设置httpParams
        setHttpParam(requestUrl, httpParams);

        // set and update cache
        reponseCache.key = requestUrl;
        reponseCache.originRequestUrl = originRequestUrl;
        reponseCache.request = request;
        // uptimeMillis counts from boot, not wall-clock time, so cacheTime only compares with
        // other uptimeMillis values.
        reponseCache.cacheTime = SystemClock.uptimeMillis();
        reponseCache.response = null;
        setHttpCache(requestUrl, reponseCache);

        TLog.loge(TAG, "[ " + requestUrl + " ] setHttpCache, response not return");

        // 发起同步请求
        Response response = network.syncSend(request, null);
        TLog.loge(TAG, "[ " + requestUrl + " ] setHttpCache, response return");

        // 请求结果赋值给响应缓存对象
        // set and update cache
        reponseCache.response = response;
        // If a lookup removed the placeholder while the request ran, this put adds the entry back,
        // now holding the response.
        setHttpCache(requestUrl, reponseCache);
    }

    /**
     * Opens a connection and reads the whole body into memory on the calling thread. The
     * connection is kept in the entry so getHttpCache can cancel it if a page asks for the URL
     * before the body is read.
     */
    public void connectionRequest(String originRequestUrl, Request request, HttpTaskContext.HttpParams httpParams) {
        if (request == null) {
            return;
        }

        // 获取请求地址并创建响应缓存对象
        String requestUrl = request.getUrlString();
        TScheduleHttpCache reponseCache = new TScheduleHttpCache();
        // The NetworkResponse is filled by hand from the connection's status, headers, statistics
        // and body.
        NetworkResponse response = new NetworkResponse();

        Connection connection = network.getConnection(request, null);

        // 设置httpParams
        setHttpParam(requestUrl, httpParams);

        // set and update cache
        reponseCache.key = requestUrl;
        reponseCache.originRequestUrl = originRequestUrl;
        reponseCache.request = request;
        reponseCache.cacheTime = SystemClock.uptimeMillis();
        reponseCache.response = null;
        reponseCache.connection = connection;
        setHttpCache(requestUrl, reponseCache);

        TLog.loge(TAG, "[ " + requestUrl + " ] setHttpCache, response not return");

        try {
            // 赋值给NetworkResponse
            response.setStatusCode(connection.getStatusCode());
            response.setDesc(connection.getDesc());
            response.setConnHeadFields(connection.getConnHeadFields());
            response.setStatisticData(connection.getStatisticData());

            // 计算总长度
            int bufLen = 0;
            // bufLen is only a capacity hint: content-length first, then x-bin-length. For
            // example, a header of "2048" gives 2048. An unparsable value is logged and leaves 0.
            try {
                String xContentLength = HeaderHandlerUtil.getSingleHeaderFieldByKey(connection.getConnHeadFields(),
                        "content-length");
                if (StringUtils.isBlank(xContentLength)) {
                    xContentLength = HeaderHandlerUtil.getSingleHeaderFieldByKey(connection.getConnHeadFields(),
                            "x-bin-length");
                }

                if (StringUtils.isNotBlank(xContentLength)) {
                    bufLen = Integer.parseInt(xContentLength);
                }
            } catch (Exception e) {
                TLog.loge(TAG, "[ " + requestUrl + " ] Response HeaderField ContentLength error ");
            }

            // 获取返回流，格式化
            ParcelableInputStream stream = connection.getInputStream();
            ByteArrayOutputStream outStream = null;

            if (stream != null) {
                try {
                    // A positive stream length overrides the header value.
                    if (stream.length() > 0) {
                        bufLen = stream.length();
                    }

                    TLog.loge(TAG, "[ " + requestUrl + " ] Response inputStream size: " + bufLen);

                    // The buffer grows as needed, so a wrong hint does not cut the body. A
                    // negative hint makes this constructor throw, which the inner catch absorbs,
                    // leaving the response unset.
                    outStream = new ByteArrayOutputStream(bufLen);

                    int chunk;
                    byte[] data = new byte[4096];

                    // Copies in chunks of up to 4096 bytes until read returns -1.
                    while ((chunk = stream.read(data)) != -1) {
                        outStream.write(data, 0, chunk);
                    }
                    response.setBytedata(outStream.toByteArray());
                    TLog.loge(TAG, "[ " + requestUrl + " ] setHttpCache, response return");

                    // set and update cache
                    reponseCache.cacheTime = SystemClock.uptimeMillis();
                    reponseCache.response = response;
                    setHttpCache(requestUrl, reponseCache);
                } catch (Exception e) {
                    // 读取失败时缓存中不写入响应
                } finally {
                    // Runs after success or failure, so both streams are closed either way.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    NetworkUtils.closeQuietly(outStream);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Stores the entry regardless of outcome. An entry already taken by getHttpCache is added
        // back, and after a failure it holds a connection but no response.
        mHttpCacheMap.put(requestUrl, reponseCache);
    }

    /**
     * win-sdk 接口
     *
     * url调用http请求后，获取返回数据流
     *
     * @param request WebResourceRequest
     * @return the http response
     */
    public WebResourceResponse getWebResourceResponse(WebResourceRequest request) {
        // Any Throwable inside is logged and ends in a null result.
        try {
            // A null request gives a null key. ConcurrentHashMap rejects null keys with
            // NullPointerException, which the catch turns into null.
            String requestUrl = getUrlFromResourceRequest(request);
            // 获取请求的参数
            final HttpTaskContext.HttpParams httpParams = getHttpParam(requestUrl);

            // 获取缓存，判断有无缓存
            TScheduleHttpCache cache = getHttpCache(requestUrl);
            // getHttpCache has already removed the entry, so even the miss paths below consume it.
            if (cache == null) {
                return null;
            }
            // get the response
            Response internalResponse = cache.response;

            // 对比参数和缓存请求
            boolean isSame = compareResourceRequest(cache.request, request);
            // 参数变化，没有数据返回
            if (!isSame) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", cache.originRequestUrl);
                map.put("msg", "param change");
                // Reports TYPE_MISS with the prefetch's original URL and the reason text.
                httpParams.callback.onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS, map);
                return null;
            }

            // 没有返回
            if (internalResponse == null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", cache.originRequestUrl);
                map.put("msg", "response not return");
                httpParams.callback.onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_MISS, map);
                return null;
            }

            // 接口返回的数据转换
            ByteArrayInputStream inputStream = new ByteArrayInputStream(internalResponse.getBytedata());
            // The MIME type and encoding are fixed, whatever the stored headers say.
            WebResourceResponse webResourceResponse = new WebResourceResponse("application/json", "UTF-8", inputStream);
            int statusCode = internalResponse.getStatusCode();
            // 判断状态码是否有效
            boolean isSuccess = (statusCode >= 100 && statusCode <= 599) && (statusCode <= 299 || statusCode >= 400);
            if (!isSuccess) {
                TLog.loge(TAG, "[ " + requestUrl + " ] error statusCode: " + statusCode);
            }
            // 修改状态码
            String reasonPhrase = internalResponse.getStatusCode() == 200 ? "Success" : "Fail";
            webResourceResponse.setStatusCodeAndReasonPhrase(internalResponse.getStatusCode(), reasonPhrase);

            // 参数转换
            Map<String, String> headerFields = new HashMap<>();
            Map<String, List<String>> headerFieldsList = internalResponse.getConnHeadFields();
            if (headerFieldsList != null) {
                for (String key : headerFieldsList.keySet()) {
                    List<String> headerValues = headerFieldsList.get(key);
                    if (headerValues == null || headerValues.size() == 0) {
                        continue;
                    }

                    StringBuilder newArgsBuilder = new StringBuilder();
                    // Joins multiple values with ", ": ["a","b"] becomes "a, b". Keys with null or
                    // empty value lists are left out.
                    for (int i = 0; i < headerValues.size(); i++) {
                        newArgsBuilder.append(headerValues.get(i));
                        if (i != (headerValues.size() - 1)) {
                            newArgsBuilder.append(", ");
                        }
                    }

                    headerFields.put(key, newArgsBuilder.toString());
                }
            }
            webResourceResponse.setResponseHeaders(headerFields);

            // A hit is reported only when params and a callback exist.
            if (httpParams != null && httpParams.callback != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("url", cache.originRequestUrl);
                map.put("msg", "hit cache");
                httpParams.callback.onPreload(ScheduleProtocolCallback.ScheduleProtocolCallbackType.TYPE_HIT, map);
            }

            TLog.loge(TAG, "[ " + requestUrl + " ] hit cache");

            return webResourceResponse;
        } catch (Throwable e) {
            TLog.loge(TAG, "getWebResourceResponse error", e);
        }
        return null;
    }

    /**
     * 获取缓存httpCache对象
     *
     * @param requestUrl 接口请求地址
     * @return the http cache
     */
    public TScheduleHttpCache getHttpCache(String requestUrl) {
        // remove makes every stored entry retrievable once. A second lookup for the same URL
        // returns null unless a request stores the entry again.
        TScheduleHttpCache cache = mHttpCacheMap.remove(requestUrl);
        if (cache == null) {
            return null;
        }

        // No response but a connection means connectionRequest is still reading the body, so the
        // read is cancelled. Entries from syncRequest have no connection and are not cancelled.
        if (cache.response == null && cache.connection != null) {

            AppMonitor.Counter.commit("TSchedule", "HttpRequestCancel", requestUrl, 1);

            try {
                TLog.loge(TAG, "[ " + requestUrl + " ] the prefetch does not return, try cancel the request");
                cache.connection.cancel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return cache;
    }

    /**
     * 获取httpParam对象
     *
     * @param requestUrl 接口请求地址
     * @return http参数对象
     */
    public HttpTaskContext.HttpParams getHttpParam(String requestUrl) {
        // Params are not removed on lookup. They stay until overwritten or until clearCache or
        // clearAllCache.
        return mHttpParamsMap.get(requestUrl);
    }

    /**
     * 设置httpParam
     *
     * @param requestUrl 接口请求地址
     * @param httpParams 请求参数
     */
    public void setHttpParam(String requestUrl, HttpTaskContext.HttpParams httpParams) {
        TLog.loge(TAG, "[ " + requestUrl + " ] setHttpParam");

        // httpParams must be non-null, since ConcurrentHashMap throws NullPointerException on a
        // null value. In syncRequest this happens before anything is cached or sent.
        mHttpParamsMap.put(requestUrl, httpParams);
    }

    /**
     * 存储新的缓存
     *
     * @param key 接口请求地址
     * @param cache 缓存对象
     */
    public void setHttpCache(String key, TScheduleHttpCache cache) {
        // Replaces any entry already held under the key.
        mHttpCacheMap.put(key, cache);
    }

    /**
     * 判断两个请求是否一样
     *
     * @param cacheRequest 请求
     * @param resouceRequest 请求
     * @return 是否相等
     */
    public boolean compareResourceRequest(Request cacheRequest, WebResourceRequest resouceRequest) {
        // Compares the cached Request's Param list, not its URL query, with the incoming URL's
        // query. Missing requests or missing params give false, so the cache is not used.
        if (cacheRequest == null || resouceRequest == null) {
            return false;
        }

        HttpTaskContext.HttpParams params = getHttpParam(cacheRequest.getUrlString());
        // 不返回缓存
        if (params == null) {
            return false;
        }

        // Blacklisted names are only skipped in the value check below; they still count toward the
        // size check. For example, cached {a,b,t}, incoming a,b,t with a different t, and
        // blacklist [t] gives true. Incoming a,b alone gives false, 3 vs 2.
        List<String> ignoreParams = params.queryBlackList;
        if (ignoreParams != null) {
            StringBuilder newArgsBuilder = new StringBuilder();
            for (String name : ignoreParams) {
                newArgsBuilder.append("[ ");
                newArgsBuilder.append(name);
                newArgsBuilder.append(" ]");
            }
            TLog.loge(TAG,
                    "[ " + resouceRequest.getUrl() + " ] compareRequest >> ignoreParams : " + newArgsBuilder.toString());
        }

        Uri cacheUri = Uri.parse(cacheRequest.getUrlString());
        List<Param> cacheRequestQueryParams = cacheRequest.getParams();
        // With no cached params the method returns true without looking at the incoming query at
        // all.
        if (cacheRequestQueryParams != null && cacheRequestQueryParams.size() != 0) {
            Map<String, String> cacheRequestParamsMap = new HashMap<>();
            for (Param p : cacheRequestQueryParams) {
                // A repeated Param key keeps its last value, so the size check counts distinct
                // keys.
                cacheRequestParamsMap.put(p.getKey(), p.getValue());
            }
            Set<String> cacheRequestQueryParamsNames = cacheRequestParamsMap.keySet();
            cacheRequest.getBodyEntry();

            Uri resourceUri = resouceRequest.getUrl();
            Set<String> resourceNames = resourceUri.getQueryParameterNames();
            // A null name set skips the comparison and falls through to true.
            if (resourceNames != null) {
                if (cacheRequestQueryParamsNames.size() != resourceNames.size()) {
                    TLog.loge(TAG, "[ " + resouceRequest.getUrl()
                            + " ] compareRequest >> [false]query params size is different");
                    return false;
                } else {
                    for (String name : resourceNames) {
                        // 黑名单内的参数忽略
                        if (ignoreParams != null && ignoreParams.contains(name)) {
                            continue;
                        }

                        // TextUtils.equals treats two nulls as equal. An incoming name the cached
                        // map lacks compares null with the incoming value, so it fails unless that
                        // value is null.
                        if (!TextUtils.equals(cacheRequestParamsMap.get(name), resourceUri.getQueryParameter(name))) {
                            TLog.loge(TAG, "[ " + resouceRequest.getUrl() + " ] compareRequest >> [false] the query "
                                    + name + " does not have same value");
                            return false;
                        }
                    }
                }
            }
            TLog.loge(TAG, "[ " + resouceRequest.getUrl() + " ] compareRequest >> [true]");
        }

        return true;
    }

    /**
     * 判断两个请求是否相等
     *
     * @param request1 请求1
     * @param request2 请求2
     * @return
     */
    public boolean compareRequest(Request request1, Request request2) {
        // 获取缓存的参数
        HttpTaskContext.HttpParams params = mHttpParamsMap.get(request1.getUrlString());
        // 不返回缓存
        if (params == null) {
            // Here both sides are compared through the query strings inside their URL strings.
            // request1 must be non-null or getUrlString throws, and request2 is dereferenced
            // below.
            return false;
        }

        List<String> ignoreParams = params.queryBlackList;
        if (ignoreParams != null) {
            StringBuilder newArgsBuilder = new StringBuilder();
            for (String name : ignoreParams) {
                newArgsBuilder.append("[ ");
                newArgsBuilder.append(name);
                newArgsBuilder.append(" ]");
            }
            TLog.loge(TAG, "compareRequest >> ignoreParams : " + newArgsBuilder.toString());
        }

        Uri cacheUri = Uri.parse(request1.getUrlString());
        List<Param> cacheBodyEntry = request1.getParams();
        Uri fromUri = Uri.parse(request2.getUrlString());
        List<Param> bodyEntry = request2.getParams();

        // If either name set is null, the query check is skipped and the result is true.
        if (cacheUri.getQueryParameterNames() == null || fromUri.getQueryParameterNames() == null) {
            // ignore....
        } else if (cacheUri.getQueryParameterNames().size() != fromUri.getQueryParameterNames().size()) {
            TLog.loge(TAG, "compareRequest >> [false]query params size is different");
            return false;
        } else {
            // Only names from request2's URL are looped. With equal counts but different name
            // sets, a missing name reads as null and fails the equality test.
            for (String name : fromUri.getQueryParameterNames()) {
                // 黑名单内的参数忽略
                if (ignoreParams != null && ignoreParams.contains(name)) {
                    continue;
                }

                if (!TextUtils.equals(cacheUri.getQueryParameter(name), fromUri.getQueryParameter(name))) {
                    TLog.loge(TAG, "compareRequest >> [false] the query " + name + " does not have same value");
                    return false;
                }
            }
        }

        TLog.loge(TAG, "compareRequest >> [true]");
        return true;
    }

    /**
     * 清除单个请求缓存
     *
     * @param requestUrl 请求
     */
    public void clearCache(String requestUrl) {
        // Removes the entry and its params without cancelling any connection the entry holds.
        mHttpCacheMap.remove(requestUrl);
        mHttpParamsMap.remove(requestUrl);
    }

    /**
     * 清除所有缓存
     */
    public void clearAllCache() {
        TLog.loge(TAG, "clear all h5 prefetch cache");
        mHttpCacheMap.clear();
        mHttpParamsMap.clear();
    }

    private String getUrlFromResourceRequest(WebResourceRequest request) {
        if (request == null) {
            return null;
        }

        Uri resourceUri = request.getUrl();
        return resourceUri.getScheme() + "://" + resourceUri.getHost() + resourceUri.getPath();
    }

    /******************************
     * call back                  *
     ******************************/
    public class NetCallback implements
            NetworkCallBack.FinishListener,
            NetworkCallBack.ProgressListener,
            NetworkCallBack.InputStreamListener,
            NetworkCallBack.ResponseCodeListener {

        /**
         * All four listener methods have empty bodies and onResponseCode returns false. As an
         * inner class, each instance holds a reference to its manager.
         */
        NetCallback() {
        }

        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
            return false;
        }

        @Override
        public void onInputStreamGet(ParcelableInputStream inputStream, Object context) {
        }

        @Override
        public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object context) {
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object context) {
        }
    }

    /**
     * Wraps wait/notify using the Lock instance as the monitor, so waiters and notifiers must
     * share the same Lock. No flag is kept, so a notify must come after the waiter has entered
     * wait to wake it.
     */
    public static class Lock {

        Lock() {
        }

        public void waitForResponse(String url) {
            synchronized (this) {
                try {
                    TLog.loge(TAG, "[ " + url + " ] waitForResponse >> start");

                    AppMonitor.Counter.commit("TSchedule", "HttpRequestWait", url, 1);
                    // Returns when notified. An InterruptedException is caught by the Exception
                    // handler, logged, and the method returns as if woken.
                    this.wait();

                    TLog.loge(TAG, "[ " + url + " ] waitForResponse >> end");
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.loge(TAG, "[ " + url + " ] waitForResponse >> exception: " + e.getMessage());
                }
            }

        }

        public void notifyForResponse(String url) {
            synchronized (this) {
                try {
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> start");

                    AppMonitor.Counter.commit("TSchedule", "HttpRequestNotify", url, 1);
                    // Wakes one waiting thread on this Lock; notifyForAllResponse wakes all of
                    // them.
                    this.notify();

                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> end");
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> exception: " + e.getMessage());
                }
            }
        }

        public void notifyForAllResponse(String url) {
            synchronized (this) {
                try {
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> start");

                    AppMonitor.Counter.commit("TSchedule", "HttpRequestNotify", url, 1);
                    // Logs the same text as notifyForResponse and commits the same counter, so the
                    // two calls cannot be told apart in the logs.
                    this.notifyAll();

                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> end");
                } catch (Exception e) {
                    e.printStackTrace();
                    TLog.loge(TAG, "[ " + url + " ] notifyForResponse >> exception: " + e.getMessage());
                }
            }
        }
    }

}
