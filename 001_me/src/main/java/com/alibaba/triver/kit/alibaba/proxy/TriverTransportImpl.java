/*
 * Carries HTTP requests and file downloads for the mini-app container. HTTP requests go through
 * the anet DegradableNetwork: httpRequest picks between a blocking send and an asynchronous send
 * that the caller still waits on, up to 30 seconds. Both HTTP paths build the request the same
 * way: trace id, caller headers, Accept-Language, method, retry count, timeout and a cookie
 * policy. Both report the outcome to RVMonitor and RVCountDispatcher, using subtype 1 for success,
 * 2 for error and 3 for duration. Downloads are handed to the Downloader singleton, and its error
 * and finish events are forwarded to the caller's callback.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.CookieManager;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.alibaba.utils.NetworkUtils;
import com.alibaba.triver.kit.api.network.TBNetworkError;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state; every request builds its own anet Request, DegradableNetwork and, on
 * the async path, its own HandlerThread.
 */
public class TriverTransportImpl implements RVTransportService {

    /**
     * Passed through RVLogger.makeLogTag for the start and end logs of requests and downloads.
     */
    private static final String TAG = "TriverNetwork";

    /**
     * A null request yields null. Otherwise the async path is chosen only for an async request
     * type or a big-file header, and only while the remote switch in closeAsyncHttp is off. Every
     * other request is sent synchronously.
     */
    @Override
    public RVHttpResponse httpRequest(RVHttpRequest request) {
        if (request == null) {
            return null;
        }
        // TextUtils.equals accepts null, so a missing requestType ext param simply fails this
        // test.
        if (TextUtils.equals("async", request.getExtParams("requestType"))) {
            if (closeAsyncHttp()) {
                return syncHttpRequest(request);
            } else {
                return asyncHttpRequest(request);
            }
        } else if (request.getHeaders() != null && "true".equals(request.getHeaders().get("x-miniapp-big-file"))) {
            if (closeAsyncHttp()) {
                return syncHttpRequest(request);
            } else {
                return asyncHttpRequest(request);
            }
        } else {
            // Default path for ordinary requests; no config lookup is made here.
            return syncHttpRequest(request);
        }
    }

    /**
     * Reads the triver_common_config group on every call, so a config change takes effect on the
     * next request. It returns true only for the exact string "true"; a null map or a missing key
     * gives false.
     */
    private boolean closeAsyncHttp() {
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (configs != null && "true".equals(configs.get("closeAnetAsync"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns as soon as the task is queued; the callback fires later from the Downloader's
     * listener. Only onFailed and onFinish are ever invoked, and rvDownloadCallback may be null.
     */
    @Override
    public void addDownload(final RVDownloadRequest rvDownloadRequest,
                            final RVDownloadCallback rvDownloadCallback) {
        // Captured here so onDownloadFinish can log the total duration, queueing time included.
        final long start = System.currentTimeMillis();
        String tag = RVLogger.makeLogTag(TAG);
        RVLogger.d(tag, "download request , url:" + rvDownloadRequest.getDownloadUrl());
        String downloadFileName = rvDownloadRequest.getDownloadFileName();
        // 1.拼接要下载到的磁盘路径
        String fileName;
        if (null != downloadFileName && !"".equals(downloadFileName.trim())) {
            fileName = "/" + downloadFileName;
        } else {
            fileName = rvDownloadRequest.getDownloadUrl().substring(rvDownloadRequest.getDownloadUrl().lastIndexOf("/"));
        }
        // Checked before the path is combined, so a name such as "../x" or "a\\..\\b" is rejected.
        // onFailed then receives a null task id and code -1, and no download starts.
        if (hasParentSegment(fileName)) {
            RVLogger.e(tag, "invalid download file name: " + fileName);
            if (rvDownloadCallback != null) {
                rvDownloadCallback.onFailed(null, -1, "invalid download file name");
            }
            return;
        }
        // In both branches fileName begins with '/', and it is joined onto the requested download
        // directory.
        String filePath = FileUtils.combinePath(rvDownloadRequest.getDownloadDir(), fileName);
        // 2.新建下载请求
        DownloadRequest downloadRequest = new DownloadRequest();
        Item aItem = new Item(rvDownloadRequest.getDownloadUrl());
        if (rvDownloadRequest.getHeaders() != null) {
            JSONObject jb = rvDownloadRequest.getHeaders();
            // A value that cannot be read as a long is logged and leaves len at 0. Only a non-zero
            // length is copied into the item size, so an absent or bad header leaves the Item
            // default.
            if (jb.containsKey("content-length")) {
                long len = 0;
                try {
                    len = jb.getLongValue("content-length");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (len != 0) {
                    aItem.size = len;
                }
            }
        }
        // Each call downloads exactly one item; the list is immutable.
        downloadRequest.downloadList = Collections.singletonList(aItem);//文件的url地址
        downloadRequest.downloadParam = new Param();
        downloadRequest.downloadParam.bizId = "triver";
        downloadRequest.downloadParam.fileStorePath = filePath;//文件路径
        // The title takes the raw requested name, which is null or blank whenever the URL tail was
        // used for the file.
        downloadRequest.downloadParam.title = rvDownloadRequest.getDownloadFileName();
        // Non-urgent resources get no retries; urgent ones keep whatever retry count Param starts
        // with.
        if (!rvDownloadRequest.isUrgentResource()) {
            downloadRequest.downloadParam.retryTimes = 0;
        }
        // 3.设置下载监听
        Downloader.getInstance().download(downloadRequest, new DownloadListener() {

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
            }

            @Override
            public void onDownloadError(String taskId, int errorCode, String errorMsg) {
                if (rvDownloadCallback != null) {
                    rvDownloadCallback.onFailed(taskId, errorCode, errorMsg);
                }
            }

            @Override
            public void onDownloadProgress(int i) {
            }

            // The second argument is passed unchanged to onFinish, and the duration is measured
            // from the moment addDownload was called.
            @Override
            public void onDownloadFinish(String s, String s1) {
                if (rvDownloadCallback != null) {
                    rvDownloadCallback.onFinish(s1);
                }
                long duration = System.currentTimeMillis() - start;
                String tag = RVLogger.makeLogTag(TAG);
                RVLogger.d(tag, "download request end, url:" + rvDownloadRequest.getDownloadUrl() + ", duration:" + duration);
            }

            @Override
            public void onFinish(boolean b) {


            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {


            }
        });
    }

    /**
     * Splits on both '/' and '\\' and looks for a segment that is exactly "..". For example,
     * "/../x" splits into "", "..", "x" and returns true, while "/a..b" returns false.
     */
    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an Accept-Language value with the primary locale first, then its bare language at
     * q=0.8, then English fallbacks. For example, en_US gives
     * "en-US,en;q=0.8,en-US;q=0.5,en;q=0.3" and zh_CN gives "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3".
     * Any exception returns the zh-CN string.
     */
    private String getLanguageString() {

        try {
            Locale locale;
            // From API 24 the first entry of the user's locale list is used; older releases only
            // have Locale.getDefault().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            String lang = locale.getLanguage() + "-" + locale.getCountry();
            if ("zh".equals(locale.getLanguage())) {
                lang += ",zh;q=0.8" + ",en-US;q=0.5,en;q=0.3";
            } else {
                lang += "," + locale.getLanguage() + ";q=0.8" + ",en-US;q=0.5,en;q=0.3";
            }
            return lang;
        } catch (Exception e) {
            return "zh-CN,zh;q=0.8" + ",en-US;q=0.5,en;q=0.3";
        }

    }

    /**
     * Blocks the calling thread until anet returns. It returns null only when syncSend yields no
     * response. Otherwise it returns the wrapped response whatever the status code, after
     * reporting success or error counts.
     */
    private RVHttpResponse syncHttpRequest(RVHttpRequest rvHttpRequest) {
        final long start = System.currentTimeMillis();
        String tag = RVLogger.makeLogTag(TAG);
        RVLogger.d(tag, "http request , url:" + rvHttpRequest.getUrl());
        RVHttpResponse rvHttpResponse;

        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        Application context = environmentService.getApplicationContext();
        Request request = new RequestImpl(rvHttpRequest.getUrl());
        // startParams is null when the appId has no app record. Any failure while reading the
        // session id is swallowed, so a request can go out without f-traceId.
        Bundle startParams = getStartParams(rvHttpRequest.getExtParams("appId"));
        try {
            request.setExtProperty("f-traceId", AppManagerUtils.getSessionId(startParams));
        } catch (Throwable throwable) {
            //ignore
        }
        request.setBizId("windmill");

        String method = rvHttpRequest.getMethod();
        byte[] paramsByte = rvHttpRequest.getRequestData();

        // Each header value is cast to String, so callers must supply string values only.
        if (rvHttpRequest.getHeaders() != null) {
            for (String key : rvHttpRequest.getHeaders().keySet()) {
                request.addHeader(key, (String) rvHttpRequest.getHeaders().get(key));
            }
        }
        // Added after the caller's headers, so both values reach the Request when the caller also
        // set Accept-Language.
        request.addHeader("Accept-Language", getLanguageString());

        // A null or empty method becomes GET.
        request.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
        request.setCharset("UTF-8");
        // Retry resolution: a missing value gives 2, an unparseable one such as "abc" is logged
        // and gives 2, and a parsed value is used as is. For example, "0" disables retries and "5"
        // gives 5.
        String retryStr = rvHttpRequest.getExtParams("retryTime");
        int retryTime = 0;

        if (!TextUtils.isEmpty(retryStr)) {
            try {
                retryTime = Integer.parseInt(retryStr);
            } catch (Exception e) {
                RVLogger.e(TAG, "parse retryTime error", e);
                retryTime = 2;
            }
        } else {
            retryTime = 2;
        }

        request.setRetryTime(retryTime);
        // 15000 is the default. A positive getTimeout() replaces it, truncated to int, and the
        // same value serves as both read and connect timeout.
        int timeout = 15000;
        try {
            if (rvHttpRequest.getTimeout() > 0) {
                timeout = (int) rvHttpRequest.getTimeout();
            }
        } catch (Exception e) {
        }
        request.setReadTimeout(timeout);
        request.setConnectTimeout(timeout);

        // When the remote switch is on, the WebView cookie jar for this URL is sent and
        // KeepCustomCookie is set. Otherwise a non-empty cookie ext param is sent as the Cookie
        // header, and KeepCustomCookie is set only when that param is empty.
        if (TROrangeController.closeRevertHttpCookie()) {
            request.setExtProperty("KeepCustomCookie", "true");
            String cookieStr = CookieManager.getInstance().getCookie(rvHttpRequest.getUrl());
            request.addHeader("Cookie", cookieStr);
        } else {
            String cookieStr = rvHttpRequest.getExtParams("cookie");
            if (!TextUtils.isEmpty(cookieStr)) {
                request.addHeader("Cookie", cookieStr);
            } else {
                request.setExtProperty("KeepCustomCookie", "true");
            }
        }

        // A null or zero-length body leaves the request without a body entry.
        if (paramsByte != null && paramsByte.length > 0) {
            request.setBodyEntry(new ByteArrayEntry(paramsByte));
        }

        DegradableNetwork degradableNetwork = new DegradableNetwork(context);
        Response response = degradableNetwork.syncSend(request, null);
        // A null response is counted as an error (subtype 2) but is not sent to RVMonitor, and the
        // caller receives null.
        if (response == null) {
            // httpRequest error
            RVCountDispatcher.NetworkEvent errorEvent = new RVCountDispatcher.NetworkEvent();
            errorEvent.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(errorEvent);
            RVLogger.e("Triver:HttpRequest", "syncHttpRequest finish");
            return null;
        }
        // The response is wrapped before the status check, so a non-200 reply is still returned to
        // the caller with its status and body.
        rvHttpResponse = NetworkUtils.wrapResponse(response);
        // Only exactly 200 counts as success; 204, 304 and other codes all take the error branch.
        if (200 != response.getStatusCode()) {
            Map<String, Object> monitorContent = new HashMap<>();
            monitorContent.put("networkErrorUrl", rvHttpRequest.getUrl());
            monitorContent.put("desc", response.getDesc());
            // The statistic fields are collected under a catch-all, so a failure here drops only
            // these details and not the error report.
            try {
                StatisticData statisticData = response.getStatisticData();
                if (statisticData != null) {
                    monitorContent.put("connectionType", statisticData.connectionType);
                    monitorContent.put("dataSpeed", statisticData.dataSpeed);
                    monitorContent.put("host", statisticData.host);
                    monitorContent.put("ip_port", statisticData.ip_port);
                    monitorContent.put("isSSL", statisticData.isSSL);
                    monitorContent.put("resultCode", statisticData.resultCode);
                    monitorContent.put("rtt", statisticData.rtt);
                    monitorContent.put("sendSize", statisticData.sendSize);
                    monitorContent.put("totalSize", statisticData.totalSize);
                    monitorContent.put("cacheTime", statisticData.cacheTime);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            Map<String, Object> errorArgs = new HashMap<>();
            String appId = rvHttpRequest.getExtParams("appId");
            String sessionId = rvHttpRequest.getExtParams("sessionId");
            String pluginId = rvHttpRequest.getExtParams("pluginId");
            errorArgs.put("appId", appId);
            errorArgs.put("pluginId", pluginId);
            // The page comes from the sessionId ext param; with no matching app, the error is
            // reported with a null page.
            App app = AppLifecycleExtension.getAppBySessionId(sessionId);
            Page page = null;
            if (null != app) {
                page = app.getActivePage();
            }
            // The status code as a string is both the error code and the lookup key for
            // TBNetworkError's message.
            RVProxy.get(RVMonitor.class).error(page, "RV_NETWORK_ERROR",
                    String.valueOf(response.getStatusCode()), TBNetworkError.getErrorMsg(String.valueOf(response.getStatusCode())), errorArgs, monitorContent);
            // error code
            RVCountDispatcher.NetworkEvent errorEvent = new RVCountDispatcher.NetworkEvent();
            errorEvent.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(errorEvent);
        } else {
            // The duration covers request building, retries and the full send, measured from
            // method entry.
            long duration = System.currentTimeMillis() - start;
            String tag2 = RVLogger.makeLogTag(TAG);
            RVLogger.d(tag2, "http request end, url:" + rvHttpRequest.getUrl() + ", duration:" + duration);
            // request success
            RVCountDispatcher.NetworkEvent requestSuccessEvent = new RVCountDispatcher.NetworkEvent();
            requestSuccessEvent.subtype = 1;
            RVProxy.get(RVCountDispatcher.class).dispatch(requestSuccessEvent);
            // request duration
            RVCountDispatcher.NetworkEvent requestDurationEvent = new RVCountDispatcher.NetworkEvent();
            requestDurationEvent.subtype = 3;
            requestDurationEvent.duration = duration;
            RVProxy.get(RVCountDispatcher.class).dispatch(requestDurationEvent);
        }
        RVLogger.d("Triver:HttpRequest", "syncHttpRequest finish");
        return rvHttpResponse;
    }

    /**
     * Merges the finish, input-stream and response-code listeners into one type, so a single
     * anonymous object can serve as asyncSend's callback.
     */
    abstract class NetCallback implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener,
            NetworkCallBack.ResponseCodeListener {

    }

    /**
     * Sends asynchronously but still blocks the caller for up to 30 seconds on a latch. Every
     * callback is moved onto a private HandlerThread, so header, body and finish handling run one
     * at a time in posting order. The same RVHttpResponse object is returned even after a timeout,
     * so it may have no status, headers or body.
     */
    private RVHttpResponse asyncHttpRequest(final RVHttpRequest rvHttpRequest) {

        final long start = System.currentTimeMillis();
        String tag = RVLogger.makeLogTag(TAG);
        RVLogger.d(tag, "http request , url:" + rvHttpRequest.getUrl());
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        Application context = environmentService.getApplicationContext();
        Request request = new RequestImpl(rvHttpRequest.getUrl());
        if (rvHttpRequest != null) {
            Bundle startParams = getStartParams(rvHttpRequest.getExtParams("appId"));
            try {
                request.setExtProperty("f-traceId", AppManagerUtils.getSessionId(startParams));
            } catch (Throwable throwable) {
                //ignore
            }
        }
        request.setBizId("windmill");
        String method = rvHttpRequest.getMethod();
        byte[] paramsByte = rvHttpRequest.getRequestData();

        if (rvHttpRequest.getHeaders() != null) {
            for (String key : rvHttpRequest.getHeaders().keySet()) {
                request.addHeader(key, (String) rvHttpRequest.getHeaders().get(key));
            }
        }
        request.addHeader("Accept-Language", getLanguageString());

        request.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
        request.setCharset("UTF-8");
        String retryStr = rvHttpRequest.getExtParams("retryTime");
        // Initialised to 2, so an unparseable retryTime keeps 2 without a second assignment.
        int retryTime = 2;

        if (!TextUtils.isEmpty(retryStr)) {
            try {
                retryTime = Integer.parseInt(retryStr);
            } catch (Exception e) {
                RVLogger.e(TAG, "parse retryTime error", e);
            }
        } else {
            retryTime = 2;
        }

        request.setRetryTime(retryTime);
        int timeout = 15000;
        try {
            if (rvHttpRequest.getTimeout() > 0) {
                timeout = (int) rvHttpRequest.getTimeout();
            }
        } catch (Exception e) {
        }
        request.setReadTimeout(timeout);
        request.setConnectTimeout(timeout);

        if (TROrangeController.closeRevertHttpCookie()) {
            request.setExtProperty("KeepCustomCookie", "true");
            String cookieStr = CookieManager.getInstance().getCookie(rvHttpRequest.getUrl());
            request.addHeader("Cookie", cookieStr);
        } else {
            String cookieStr = rvHttpRequest.getExtParams("cookie");
            if (!TextUtils.isEmpty(cookieStr)) {
                request.addHeader("Cookie", cookieStr);
            } else {
                request.setExtProperty("KeepCustomCookie", "true");
            }
        }

        if (paramsByte != null && paramsByte.length > 0) {
            request.setBodyEntry(new ByteArrayEntry(paramsByte));
        }

        DegradableNetwork degradableNetwork = new DegradableNetwork(context);
        // Counted down only at the end of the finish runnable, so await returns once the response
        // is fully populated or the 30-second limit passes.
        final CountDownLatch latch = new CountDownLatch(1);
        // Filled in on the handler thread by the three callbacks and read by the caller after
        // await.
        final RVHttpResponse rvHttpResponse = new RVHttpResponse();
        // A fresh thread per request, stopped by quit() after the wait, so no looper outlives the
        // call.
        HandlerThread thread = new HandlerThread("TriverTransportThread");
        thread.start();
        final Handler netHandler = new Handler(thread.getLooper());
        degradableNetwork.asyncSend(request, null, null, new NetCallback() {
            // Shared between the stream and finish runnables. Both run on the one handler thread,
            // so a finish posted after the stream callback sees the buffer fully read.
            ByteArrayOutputStream mBos = null;

            @Override
            public void onInputStreamGet(final ParcelableInputStream stream, Object obj) {
                netHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (stream != null) {
                                byte[] buffer = new byte[4096];
                                int count;
                                // The buffer starts at the stream's reported length, or 20 * 1024
                                // = 20480 bytes when that is not positive, and is filled in
                                // 4096-byte reads.
                                int length = stream.length() > 0 ? stream.length() : 20 * 1024;
                                mBos = new ByteArrayOutputStream(length);
                                while ((count = stream.read(buffer)) != -1) {
                                    mBos.write(buffer, 0, count);
                                }
                            }
                        } catch (Throwable e) {
                            // On a read failure the buffer is discarded, so the finish runnable
                            // leaves the body unset instead of returning partial data.
                            mBos = null;
                            RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                        } finally {
                            try {
                                if (stream != null) {
                                    stream.close();
                                }
                            } catch (Throwable e) {
                                RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                            } finally {
                                try {
                                    if (mBos != null) {
                                        mBos.close();
                                    }
                                } catch (Exception e) {
                                    RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinished(final NetworkEvent.FinishEvent finishEvent, Object obj) {
                netHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The body is set only when the stream was read without error.
                        if (mBos != null) {
                            rvHttpResponse.setResStream(new ByteArrayInputStream(mBos.toByteArray()));
                        }
                        // The status comes from the finish event, and the error or success
                        // reporting below mirrors the sync path with the same subtypes.
                        rvHttpResponse.setStatusCode(finishEvent.getHttpCode());
                        StatisticData statisticData = finishEvent.getStatisticData();
                        if (200 != rvHttpResponse.getStatusCode()) {
                            Map<String, Object> monitorContent = new HashMap<>();
                            monitorContent.put("networkErrorUrl", rvHttpRequest.getUrl());
                            monitorContent.put("desc", finishEvent.getDesc());
                            try {
                                if (statisticData != null) {
                                    monitorContent.put("connectionType", statisticData.connectionType);
                                    monitorContent.put("dataSpeed", statisticData.dataSpeed);
                                    monitorContent.put("host", statisticData.host);
                                    monitorContent.put("ip_port", statisticData.ip_port);
                                    monitorContent.put("isSSL", statisticData.isSSL);
                                    monitorContent.put("resultCode", statisticData.resultCode);
                                    monitorContent.put("rtt", statisticData.rtt);
                                    monitorContent.put("sendSize", statisticData.sendSize);
                                    monitorContent.put("totalSize", statisticData.totalSize);
                                    monitorContent.put("cacheTime", statisticData.cacheTime);
                                }
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                            Map<String, Object> errorArgs = new HashMap<>();
                            String appId = rvHttpRequest.getExtParams("appId");
                            String sessionId = rvHttpRequest.getExtParams("sessionId");
                            String pluginId = rvHttpRequest.getExtParams("pluginId");
                            errorArgs.put("appId", appId);
                            errorArgs.put("pluginId", pluginId);
                            App app = AppLifecycleExtension.getAppBySessionId(sessionId);
                            Page page = null;
                            if (null != app) {
                                page = app.getActivePage();
                            }
                            RVProxy.get(RVMonitor.class).error(page, "RV_NETWORK_ERROR",
                                    String.valueOf(rvHttpResponse.getStatusCode()), TBNetworkError.getErrorMsg(String.valueOf(rvHttpResponse.getStatusCode())), errorArgs, monitorContent);
                            // error code
                            RVCountDispatcher.NetworkEvent errorEvent = new RVCountDispatcher.NetworkEvent();
                            errorEvent.subtype = 2;
                            RVProxy.get(RVCountDispatcher.class).dispatch(errorEvent);
                        } else {
                            long duration = System.currentTimeMillis() - start;
                            String tag2 = RVLogger.makeLogTag(TAG);
                            RVLogger.d(tag2, "http request end, url:" + rvHttpRequest.getUrl() + ", duration:" + duration);
                            // request success
                            RVCountDispatcher.NetworkEvent requestSuccessEvent = new RVCountDispatcher.NetworkEvent();
                            requestSuccessEvent.subtype = 1;
                            RVProxy.get(RVCountDispatcher.class).dispatch(requestSuccessEvent);
                            // request duration
                            RVCountDispatcher.NetworkEvent requestDurationEvent = new RVCountDispatcher.NetworkEvent();
                            requestDurationEvent.subtype = 3;
                            requestDurationEvent.duration = duration;
                            RVProxy.get(RVCountDispatcher.class).dispatch(requestDurationEvent);
                        }
                        // Released last, after reporting, so the caller never returns while this
                        // runnable is still writing to the response.
                        latch.countDown();
                    }
                });
            }

            @Override
            public boolean onResponseCode(int code, final Map<String, List<String>> headMap, Object obj) {
                netHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        rvHttpResponse.setHeaders(headMap);
                    }
                });
                return false;
            }
        });
        try {
            // The boolean result is ignored, so a timeout and a normal finish both fall through to
            // return the response. An interrupt is only logged.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
        }
        // Stops the looper; any runnable still queued, such as a late finish, will not run after
        // this point.
        thread.quit();
        RVLogger.d("Triver:HttpRequest", "asyncHttpRequest finish");
        return rvHttpResponse;
    }

    /**
     * Resolves appId to a start token through AppManager, then to an RVAppRecord, and returns that
     * record's start params, or null when no record exists.
     */
    protected Bundle getStartParams(String appId) {
        AppManager appManager = AppManager.getInstance();
        String tempToken = appManager.getStartToken(appId);
        RVAppRecord appRecord = RVMain.getAppRecord(tempToken);
        if (appRecord != null) {
            return appRecord.getStartParams();
        }
        return null;
    }

}
