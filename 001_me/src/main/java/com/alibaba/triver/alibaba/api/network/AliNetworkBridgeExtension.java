/*
 * Exposes network actions to mini-app pages through the bridge: HTTP requests, file download, HTTP
 * form upload and upload through NetworkImpl.uploadFileByArup. httpRequest and request both go
 * through sendHttp, which merges the headers into one JSONObject, records the start time and hands
 * the fetch to NetworkImpl. The asynchronous result returns in submitHttpResponse, which turns it
 * into a JSON reply or an error and, outside prefetch, writes flow logs and alarms through
 * monitorHttpRequestSuccess or monitorHttpRequestFailed. downloadFile and the two upload actions
 * validate their arguments, then either work locally or delegate to NetworkImpl, which then sends
 * the reply itself.
 */
package com.alibaba.triver.alibaba.api.network;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.api.ui.PermissionRationaleProxy;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.NativePermissionRequire;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.proxy.ILogNetworkPoint;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.prefetch.http.HttpPrefetchManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

public class AliNetworkBridgeExtension extends NetworkBridgeExtension {

    private volatile AtomicInteger mRequestId = new AtomicInteger(0);

    private static final String TAG = "AliNetworkBridgeExtension";

    /**
     * Shared code for two failures in downloadFile: a URL outside the domain whitelist and a
     * failed write of decoded data.
     */
    private static final int ERROR_WRITE_FILE_FAIL = 13;
    /**
     * Request code used both for the permission request and for the PermissionReceiver in
     * arupUploadFile, so the receiver reacts to the matching result.
     */
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 1;

    /**
     * Converts the raw NetworkImpl result into the bridge reply. Only a Map is understood; any
     * other object, including null, is answered as a parse failure. In a Map, an "ok" value of
     * true means success and builds a JSON reply; a missing or false "ok" means failure.
     */
    private void submitHttpResponse(final String url, Object response, final BridgeCallback bridgeCallback, final String extra, final long startTime, final Page page, final boolean isPrefetch, int requestId, boolean callFromTriverPrefetch, String pluginId) {
        if (response instanceof Map) {
            // a response without an "ok" flag is treated as failed
            boolean ok = false;
            Map map = (Map) response;
            if (map.containsKey("ok")) {
                ok = (Boolean) map.get("ok");
            }
            if (!ok) {
                String code = String.valueOf(map.get("status"));
                String msg = String.valueOf(map.get("statusText"));
                // The status goes into the message, so status 404 replies error 12 with
                // "Error404"; statusText reaches only the monitor.
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error" + code));
                // Monitoring is skipped for prefetch requests, for calls from the prefetch source,
                // and when there is no page or app to supply the app id.
                if(!isPrefetch) {
                    if (page != null && page.getApp() != null && !callFromTriverPrefetch) {
                        RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED", extra + "____TimeCost=" + (System.currentTimeMillis() - startTime) + "____ErrorCode=" + code, "Api", page.getApp().getAppId(), null, null);
                        monitorHttpRequestFailed(url, page, System.currentTimeMillis() - startTime, code, msg, pluginId);
                    }
                }
            } else {
                JSONObject jsonObject = new JSONObject();
                // The body is normalized: JSON objects and arrays become JSON text, String and
                // byte[] pass through unchanged, other non-null values become their toString()
                // form, and a null body stays null.
                Object content = map.get("data");
                Object data = null;
                if (content instanceof JSONObject) {
                    data = ((JSONObject) content).toJSONString();
                } else if (content instanceof JSONArray) {
                    data = ((JSONArray) content).toJSONString();
                } else if (content instanceof String || content instanceof byte[]) {
                    data = content;
                } else if (content instanceof Object) {
                    data = content.toString();
                }
                jsonObject.put("data", data);
                jsonObject.put("headers", map.get("headers"));
                jsonObject.put("status", map.get("status"));
                // Prefetch-source callers also receive the unserialized body as dataObj, alongside
                // the text form in data.
                if (callFromTriverPrefetch) {
                    jsonObject.put("dataObj", content);
                }
                // The local-cache marker is copied only when the result carries it, so ordinary
                // replies have no such key.
                if (map.containsKey("fromMiniAppLocalCache")) {
                    jsonObject.put("fromMiniAppLocalCache", map.get("fromMiniAppLocalCache"));
                }
                // The reply is sent before any logging, so failures in the monitoring calls below
                // come after the caller already has its result.
                bridgeCallback.sendJSONResponse(jsonObject);
                if(!isPrefetch) {
                    if (page != null && page.getApp() != null && !callFromTriverPrefetch) {
                        RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_SUCCESS", extra + "____TimeCost=" + (System.currentTimeMillis() - startTime) + "____status=" + map.get("status"), "Api", page.getApp().getAppId(), null, null);
                        monitorHttpRequestSuccess(url, page, System.currentTimeMillis() - startTime, pluginId);
                    }
                }
                // Unlike the flow log above, this cost report also runs for prefetch calls; it
                // needs only a registered ILogNetworkPoint and a page with an app.
                if (RVProxy.get(ILogNetworkPoint.class) != null && page != null && page.getApp() != null) {
                    RVProxy.get(ILogNetworkPoint.class).onHttpRequestCost(url, page.getApp(), System.currentTimeMillis() - startTime);
                }
            }

        } else {
            Map<String, String> reportObject = new HashMap<>();
            reportObject.put("status", "PARSE_RESPONSE_FAILED");
            // Any non-Map result is answered with code 12 and logged as PARSE_RESPONSE_FAILED.
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Error"));
            if(!isPrefetch) {
                if (page != null && page.getApp() != null && !callFromTriverPrefetch) {
                    RVProxy.get(RVMonitor.class).flowLog("HTTP_REQUEST_FAILED", extra + "____TimeCost=" + (System.currentTimeMillis() - startTime) + "____ErrorCode=12"
                            + "____ErrorMsg=PARSE_RESPONSE_FAILED", "Api", page.getApp().getAppId(), null, null);
                    monitorHttpRequestFailed(url, page, System.currentTimeMillis() - startTime, "12", "PARSE_RESPONSE_FAILED", pluginId);
                }
            }
        }
    }

    /**
     * Builds the success alarm payload: timeCost and url always, then app id, pluginId and both
     * versions only when the page's app holds an AppModel. templateId and bizType or subBizType
     * are added only when their parts exist; a missing bizType becomes the text "null" because
     * String.valueOf receives a null Integer.
     */
    private void monitorHttpRequestSuccess(String url, Page page, long time, String pluginId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timeCost", time);
        jsonObject.put("url", url);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            jsonObject.put("miniAppId", page.getApp().getAppId());
            jsonObject.put("pluginId", pluginId);
            jsonObject.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            jsonObject.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                jsonObject.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                jsonObject.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                jsonObject.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        // Recorded as a success alarm, with no error code or message.
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(true, "Triver", "http", null, null, jsonObject.toString());
    }

    /**
     * Builds the same payload as the success path; here the status code and status text fill the
     * alarm's error code and message fields.
     */
    private void monitorHttpRequestFailed(String url, Page page, long time, String code, String msg, String pluginId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("timeCost", time);
        jsonObject.put("url", url);
        if (page != null && page.getApp() != null && page.getApp().getData(AppModel.class) != null) {
            jsonObject.put("miniAppId", page.getApp().getAppId());
            jsonObject.put("pluginId", pluginId);
            jsonObject.put("deployVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getVersion());
            jsonObject.put("developerVersion", page.getApp().getData(AppModel.class).getAppInfoModel().getDeveloperVersion());
            if (page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig() != null) {
                jsonObject.put("templateId", page.getApp().getData(AppModel.class).getAppInfoModel().getTemplateConfig().getTemplateId());
            }
            if (page.getApp().getData(AppModel.class).getExtendInfos() != null) {
                jsonObject.put("bizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("bizType")));
                jsonObject.put("subBizType", String.valueOf(page.getApp().getData(AppModel.class).getExtendInfos().getInteger("subBizType")));
            }
        }
        RVProxy.get(ITriverAppMonitorProxy.class).trackAlarm(false, "Triver", "http", code, msg, jsonObject.toString());
    }

    /**
     * Bridge action with the same body as request; __appxDomain arrives as the pluginId argument
     * of sendHttp.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void httpRequest(@BindingNode(App.class) App app,
                            @BindingNode(Page.class) Page page,
                            @BindingParam(name = "url") String url,
                            @BindingParam(name = "headers") Object headers,
                            @BindingParam(name = "method") String method,
                            @BindingParam(name = "data") String data,
                            @BindingParam(name = "timeout") float timeout,
                            @BindingParam(name = "dataType") String dataType,
                            @BindingParam("__appxDomain") String defaultAppxReportDomain,
                            @BindingParam("isPrefetch") boolean isPrefetch,
                            @BindingCallback BridgeCallback callback,
                            @BindingApiContext ApiContext apiContext) {
        sendHttp(app, page, defaultAppxReportDomain, url, headers, method, data, timeout, dataType, callback, isPrefetch, apiContext);
    }

    /**
     * Same action under the request name; any change here must be mirrored in httpRequest.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void request(@BindingNode(App.class) App app,
                        @BindingNode(Page.class) Page page,
                        @BindingParam(name = "url") String url,
                        @BindingParam(name = "headers") Object headers,
                        @BindingParam(name = "method") String method,
                        @BindingParam(name = "data") String data,
                        @BindingParam(name = "timeout") float timeout,
                        @BindingParam(name = "dataType") String dataType,
                        @BindingParam("__appxDomain") String defaultAppxReportDomain,
                        @BindingParam(name = "isPrefetch") boolean isPrefetch,
                        @BindingCallback BridgeCallback callback,
                        @BindingApiContext ApiContext apiContext) {
        sendHttp(app, page, defaultAppxReportDomain, url, headers, method, data, timeout, dataType, callback, isPrefetch, apiContext);
    }

    /**
     * The third parameter receives __appxDomain from both callers and is forwarded to NetworkImpl
     * and to the monitors as the pluginId.
     */
    private void sendHttp(final App app, final Page page, final String pluginId, final String url, Object headers, String method, String data, float timeout, String dataType, final BridgeCallback bridgeCallback, final boolean isPrefetch, final ApiContext apiContext) {
        // All arguments are summarized once here so the asynchronous callback can append the text
        // to its flow log.
        final String extra = " url = [" + url + "], headers = [" + headers + "], method = [" + method + "], data = [" + data + "], timeout = [" + timeout + "], dataType = [" + dataType + "]";
        // Wall-clock start; every time cost below is the gap between this and the moment the
        // result is handled in submitHttpResponse.
        final long startTime = System.currentTimeMillis();
        JSONObject jsonObject = null;
        // Headers may come as one object or as an array of objects. The array is merged into a
        // single object, and a later entry wins on a repeated key: [{a:1},{a:2,b:3}] gives
        // {a:2,b:3}. Any other type, including null, leaves the headers null.
        if (headers instanceof JSONObject) {
            jsonObject = ((JSONObject) headers);
        } else if (headers instanceof JSONArray) {
            jsonObject = new JSONObject();
            for (int i = 0 ; i < ((JSONArray) headers).size() ; ++i) {
                for (Map.Entry<String, Object> entry : ((JSONArray) headers).getJSONObject(i).entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        }

        String appId = app.getAppId();
        if (CommonUtils.isMiniAppDebug(app)) {
            synchronized (AliNetworkBridgeExtension.class) {
                Map<String, String> headerMap = new HashMap<>();

                if (jsonObject != null) {
                    for (String key : jsonObject.keySet()) {
                        Object value = jsonObject.get(key);
                        String valueStr = "";
                        if (value != null) {
                            if (value instanceof String) {
                                valueStr = (String) value;
                            } else {
                                valueStr = value.toString();
                            }
                        }

                        headerMap.put(key, valueStr);
                    }
                }

            }
        }
        final int currentRequestId = mRequestId.get();
        // The prefetch flow marks its calls with the api context id "prefetch_source"; such calls
        // get dataObj in the reply and no flow log or alarm.
        final boolean callFromTriverPrefetch = apiContext != null && TextUtils.equals(apiContext.getContextId(), "prefetch_source");
        // NetworkImpl calls back later, so the final locals above carry the request context into
        // the listener.
        NetworkImpl.fetch(appId, pluginId, url, jsonObject, method, data, timeout, dataType, new NetworkImpl.FetchResultListener() {

            @Override
            public void onFetchResult(Object response) {
                submitHttpResponse(url, response, bridgeCallback, extra, startTime, page, isPrefetch, currentRequestId, callFromTriverPrefetch, pluginId);
            }
        }, page, isPrefetch);
    }

    private boolean isUrl(String uri) {
        return !TextUtils.isEmpty(uri) && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /**
     * Either saves inline Base64 content to a file or downloads a remote URL. An empty url is
     * rejected before a missing activity, each with error 12.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void downloadFile(@BindingApiContext(required = true) ApiContext context,
                             @BindingNode(App.class) App app,
                             @BindingParam(name = "url") String urlParam,
                             @BindingCallback BridgeCallback bridgeCallback,
                             @BindingParam("__appxDomain") String domain,
                             @BindingParam(name = "header") JSONObject header) {
        Activity activity = context.getActivity();
        if (TextUtils.isEmpty(urlParam)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Url null"));
            return;
        }

        if (activity == null) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "Context empty"));
            return;
        }

        // A value that is not an http(s) URL is tried as Base64; a decode failure leaves buf null,
        // so the value is then downloaded as a URL.
        byte[] buf = null;
        try {
            if (!isUrl(urlParam)) {
                buf = Base64.decode(urlParam, Base64.DEFAULT);
            }
        } catch (Throwable e) {
            // not base64 data: handled as a normal download below
        }
        if (buf == null) {
            // The whitelist check applies only to apps that need authentication; a rejected URL
            // gets error 13 and nothing is fetched.
            if (TRiverUtils.needAuthentication(app) && !DomainNameController.checkResourceUrlValid(urlParam, app, domain)) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(ERROR_WRITE_FILE_FAIL, "please insure your url  is in domain whitelist"));
                return;
            }
            // For remote downloads NetworkImpl sends the reply itself.
            NetworkImpl.downloadFile(activity, urlParam, bridgeCallback, app.getAppId(), header);
            return;
        }

		/* cache into app local path */
        String tempPath = activity.getApplicationContext().getExternalCacheDir().getAbsolutePath() + File.separator + "ariver" + File.separator + app.getAppId();
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        // The file name is the current thread's CPU time in milliseconds, and an existing file of
        // that name is deleted and replaced.
        File file = new File(tempFile, String.valueOf(SystemClock.currentThreadTimeMillis()));
        if (file.exists()) {
            file.delete();
        }
        // Any exception while creating or writing the file answers error 13 "write fail"; on
        // success the reply holds the path turned into an apFilePath URL.
        try {
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream buffStream = new BufferedOutputStream(fileOutputStream);
            buffStream.write(buf);
            buffStream.flush();
            buffStream.close();
            JSONObject result = new JSONObject();
            result.put("apFilePath", FileUtils.filePathToApUrl(file.getPath(), ""));
            bridgeCallback.sendJSONResponse(result);
        } catch (Exception e) {
            RVLogger.e("downloadFile writeString2LocalFile", e);
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(ERROR_WRITE_FILE_FAIL, "write fail"));
        }
        return;
    }

    @ActionFilter
    @NativePermissionRequire(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    @ThreadType(ExecutorType.NETWORK)
    public void uploadFile(@BindingApiContext(required = true) ApiContext context,
                           @BindingNode(App.class) App app,
                           @BindingParam(name = "url") String uploadUrl,
                           @BindingParam(name = "filePath") String filePath,
                           @BindingParam(name = "localId") String localId,
                           @BindingParam(name = "name") String name,
                           @BindingParam(name = "type") String mediaType,
                           @BindingParam(name = "header") JSONObject header,
                           @BindingParam(name = "formData") JSONObject formData,
                           @BindingCallback BridgeCallback bridgeCallback) {
        String resultFilePath;
        // filePath takes precedence; localId is used only when filePath is empty.
        if (!TextUtils.isEmpty(filePath)) {
            resultFilePath = filePath;
        } else {
            resultFilePath = localId;
        }
        // When the config switch for URL checks is on, only local URLs are accepted; an empty or
        // rejected path gets error 11.
        if (TextUtils.isEmpty(resultFilePath) || (TROrangeController.enableGetFileInfoUrlCheck() && !DomainNameController.isLocalURL(resultFilePath))) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("UploadFile filePath null or error");
            return;
        }

        resultFilePath = FileUtils.apUrlToFilePath(resultFilePath);
        // After conversion the path must contain a dot ("a.jpg" splits into two parts, "a" into
        // one), and both type and url must be given; otherwise error 12.
        if (TextUtils.isEmpty(resultFilePath) || resultFilePath.split("\\.").length < 2 || TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(uploadUrl)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "arguments error"));
            RVLogger.e("UploadFile arguments error");
            return;
        }

        // Upload needs an Activity; with any other context the call ends with error 12 and nothing
        // is sent.
        Object appContext = app.getAppContext().getContext();
        if (!(appContext instanceof Activity)) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
            RVLogger.e("UploadFile App context not Activity");
        } else {
            NetworkImpl.uploadFileByHttp((Activity)appContext, bridgeCallback, formData, resultFilePath, name, mediaType, uploadUrl, header);
        }
    }

    /**
     * Uploads through NetworkImpl.uploadFileByArup. A read-permission request comes first, unless
     * the file lies in the app's own cache and the config allows skipping the check.
     */
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void arupUploadFile(@BindingApiContext(required = true) ApiContext context,
                               @BindingNode(App.class) App app,
                               @BindingParam(name = "filePath") String filePath,
                               @BindingParam(name = "fileName") String fileName,
                               @BindingParam(name = "bizType") String bizType,
                               @BindingParam(name = "xArupMeta") JSONObject xArupMeta,
                               @BindingCallback BridgeCallback bridgeCallback) {
        // Same path rule as uploadFile: with URL checks enabled, only local URLs pass; otherwise
        // the reply is error 11.
        if (TextUtils.isEmpty(filePath) || (TROrangeController.enableGetFileInfoUrlCheck() && !DomainNameController.isLocalURL(filePath))) {
            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(11, "filePath null"));
            RVLogger.e("ArupUploadFile filePath null");
        } else {
            Context appContext = app.getAppContext().getContext();
            if (!(appContext instanceof Activity)) {
                bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(12, "App context not Activity"));
                RVLogger.e("ArupUploadFile App context not Activity");
                return;
            }

            final String localPath = FileUtils.apUrlToFilePath(filePath);
            // The permission step is skipped only when the config per-check switch is off and the
            // path lies in an app cache dir; every other case goes through the permission branch.
            if (!TROrangeController.uploadPerCheck() && isAppCachePath(localPath, appContext)) {
                NetworkImpl.uploadFileByArup((Activity) appContext, bridgeCallback, localPath, xArupMeta, bizType);
            } else {

                final Activity activity = (Activity)appContext;

                // On API 23 and above without the grant (0 is PERMISSION_GRANTED), permission is
                // requested, and a local broadcast receiver listening for
                // "actionRequestPermissionsResult" with the same request code either resumes the
                // upload or replies error 13.
                if (Build.VERSION.SDK_INT >= 23 && appContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != 0) {
                    requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new NetworkImpl.PermissionReceiver(PERMISSION_READ_EXTERNAL_STORAGE, new NetworkImpl.PermissionCallback() {

                        @Override
                        public void onPermissionsGranted() {
                            NetworkImpl.uploadFileByArup(activity, bridgeCallback, localPath, xArupMeta, bizType);
                        }

                        @Override
                        public void onPermissionsDenied(String tip) {
                            bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
                        }
                    }), new IntentFilter("actionRequestPermissionsResult"));
                    // A registered rationale proxy is also asked for the same permission with the
                    // same request code.
                    PermissionRationaleProxy rationaleProxy = RVProxy.get(PermissionRationaleProxy.class, true);
                    if (rationaleProxy != null) {
                        rationaleProxy.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_EXTERNAL_STORAGE);
                    }
                    // From here the upload proceeds only through the receiver callbacks.
                    return;
                }

                // Permission already granted, or below API 23: upload at once.
                NetworkImpl.uploadFileByArup(activity, bridgeCallback, localPath, xArupMeta, bizType);
            }

        }
    }

    /**
     * Prefix match on absolute paths, external cache dir first, then internal cache dir. A null
     * dir is skipped, and any thrown error is logged and counts as not cached;
     * "/data/x/cache/a.jpg" matches a cache dir "/data/x/cache".
     */
    private boolean isAppCachePath(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath) || context == null) {
            return false;
        }
        try {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && filePath.startsWith(externalCacheDir.getAbsolutePath())) {
                return true;
            }
            File cacheDir = context.getCacheDir();
            if (cacheDir != null && filePath.startsWith(cacheDir.getAbsolutePath())) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            RVLogger.w("isAppCachePath error:" + Log.getStackTraceString(t));
            return false;
        }
    }

    /**
     * Runs the base cleanup first, then drops the prefetch memory cache.
     */
    @Override
    public void onFinalized() {
        super.onFinalized();
        HttpPrefetchManager.HttpRequestMemCache.clearCache();
    }

    // asks through the privacy API first and falls back to the activity itself
    private static void requestPermissions(
            final Activity activity, String[] permissions, int requestCode) {

        // The only caller reaches this inside the SDK_INT >= 23 check, which
        // Activity.requestPermissions in the fallback needs.
        try {
            PrivacyApi.requestPermissions(activity, permissions, requestCode);
        } catch (EmptyException e) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
