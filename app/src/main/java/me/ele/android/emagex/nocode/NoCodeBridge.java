/*
 * Connects the MistNoCode native engine to host services. init fills a MistConfig with the nested
 * handler classes as its location, log, network, material, thread and config providers, moves the
 * old template folder into the download directory, and starts NativeBridge with that directory as
 * root. Engine calls then pass through those handlers: requests are rewritten and handed to the
 * registered RequestInterceptor, templates are resolved through ResManager, file downloads are
 * merged per URL, and cloud material payloads go out to registered PayloadListeners. The init flag
 * and the listener list are static, so this state is shared by the whole process.
 */
package me.ele.android.emagex.nocode;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.MistNoCode.JSONStringCallback;
import me.ele.android.MistNoCode.MistConfig;
import me.ele.android.MistNoCode.NativeBridge;
import me.ele.android.emagex.EventTracker2;
import me.ele.android.emagex.download.MistDownloadParam;
import me.ele.android.emagex.util.FileMigrator;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.InterceptorCallback;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.res.util.FileUtil2;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MapUtils2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 无代码模式（NoCodeMode）桥接类。
 */
public class NoCodeBridge {

    /**
     * Double-checked guard for init: the unlocked get skips the lock once the flag is set, and the
     * second check inside the block lets only one thread continue. The flag is set before any
     * setup runs, so a later call returns early even if that setup threw.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Every access to this list (add, remove and the copy in notifyListeners) locks on the list
     * itself.
     */
    private static final List<PayloadListener> listeners = new ArrayList<PayloadListener>();

    public static void init(Context context) {
        if (initialized.get()) {
            return;
        }

        synchronized (initialized) {
            if (initialized.get()) {
                return;
            }
            initialized.set(true);
        }

        MistConfig config = new MistConfig();
        config.locationProvider = new LocationHandler();
        config.logProvider = new LogAndAnalyticsHandler();
        config.networkProvider = new RequestHandler();
        config.materialProvider = new DownloadHandler();
        config.threadProvider = new EmptyResultHandler();
        config.configProvider = new ConfigProvider2();

        // 将旧目录中的内容迁移到下载目录
        String oldMistPath = ResInitialize.getDownloadDirectory() + "/mist_no_code/";
        String newMistPath = ResInitialize.getDownloadDirectory();
        FileMigrator.migrateDirectory(oldMistPath, newMistPath);
        // Makes sure the root exists for the engine even when there was nothing to migrate.
        File mt = new File(newMistPath);
        if (!mt.exists()) {
            mt.mkdirs();
        }
        config.rootPath = newMistPath;
        // Runs last, so the engine receives a config with every provider and rootPath already set.
        NativeBridge.init(context, config, false);
    }

    public static void addListener(PayloadListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeListener(PayloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Snapshots the list under the lock and calls listeners outside it, so a listener can add or
     * remove itself inside onPayload without a ConcurrentModificationException. A listener added
     * twice is called twice, since ArrayList keeps duplicates.
     */
    private static void notifyListeners(Map<String, Object> payload) {
        List<PayloadListener> results;

        synchronized (listeners) {
            results = new ArrayList<PayloadListener>(listeners);
        }

        for (PayloadListener listener : results) {
            listener.onPayload(payload);
        }

    }

    /**
     * Both methods only hop onto the work scheduler and answer with the empty JSON object "{}".
     * The delay is taken as seconds and truncated to long, so 1.7 waits 1 second and 0.5 runs with
     * no delay.
     */
    public static class EmptyResultHandler implements MistConfig.ThreadProvider {

        @Override
        public void runInSubThread(final JSONStringCallback callback) {
            LMagexSchedulers.workScheduler().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue("{}");
                }
            });

        }

        @Override
        public void runInSubThreadWithDelay(final JSONStringCallback callback, double delay) {
            LMagexSchedulers.workScheduler().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    callback.onReceiveValue("{}");
                }
            }, (long)delay, TimeUnit.SECONDS);
        }
    }

    public static class LocationHandler implements MistConfig.LocationProvider2 {

        @Override
        public Map<String, Object> getLocationInfo() {
            // Passes null to the shared static location lookup and returns its map unchanged.
            return LMagexMistItemController.getStaticLocationInfo(null);
        }
    }

    /**
     * Receives the parsed cloud material JSON from onCloudMaterialLoaded, on whatever thread the
     * engine used to deliver it.
     */
    public interface PayloadListener {
        public void onPayload(Map<String, Object> payload);
    }

    public static class RequestHandler implements MistConfig.NetworkProvider {
        @Override
        public void sendRequest(String requestJson, final MistConfig.RequestCallback callback) {
            ApiRequest request = JSON.parseObject(requestJson, ApiRequest.class);
            Map<String, Object> nParam = request.data;
            // Nested JSON objects and arrays in the request data are turned into JSON strings,
            // while scalar values pass through unchanged; {"a":1,"b":{"c":2}} becomes a=1 and
            // b="{\"c\":2}". A null or empty data map becomes an empty map, never null.
            Map<String, Object> data = new HashMap<>();
            if (nParam != null && !nParam.isEmpty()) {
                Set<String> paramKeys = nParam.keySet();
                for (String key : paramKeys) {
                    Object object = nParam.get(key);
                    if (object instanceof JSONArray || object instanceof JSONObject) {
                        String valueStr = ((JSON) object).toJSONString();
                        data.put(key, valueStr);
                    } else {
                        data.put(key, object);
                    }
                }
            }
            request.data = data;

            RequestInterceptor requestInterceptor = LMagexInitializer.<RequestInterceptor>getService(RequestInterceptor.class);
            // The interceptor's response is wrapped as {"response":{"data":...}} and always sent
            // back through onSuccess.
            requestInterceptor.interceptAsync(null, request, new InterceptorCallback() {
                @Override
                public void onResult(ApiResponse response) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject responseObj = new JSONObject();
                    responseObj.put("data", response.getData());
                    jsonObject.put("response", responseObj);
                    if (!TextUtils.isEmpty(response.errorType)) {
                        JSONObject errorObj = new JSONObject();
                        errorObj.put("errorCode", response.errorType);
                        errorObj.put("errorMsg", response.errorType);
                    }

                    callback.onSuccess(jsonObject.toJSONString());
                }
            });

        }
    }

    public static class DownloadHandler implements MistConfig.MaterialProvider {

        /**
         * Maps a URL to the callers waiting for it; an entry exists only while that URL's download
         * is running. The get-then-put in downloadFile and the remove in the download callbacks
         * are done under a lock on this map, so checking and registering happen as one step.
         */
        private static final Map<String, List<DownloadListener>> pendingDownloads = new ConcurrentHashMap<String, List<DownloadListener>>();

        @Override
        public void onCloudMaterialLoaded(String matResponse, boolean isSuccess) {

            JSONObject payload = JSON.parseObject(matResponse);
            buildKey(payload);
            // The parsed JSONObject is passed on as a Map; a null parse result would reach
            // listeners as null.
            notifyListeners(payload);

        }

        @Override
        public void loadMistTemplate(String info, MistConfig.Callback2<String> callback) {
            // Builds a "mist" TemplateModel2 from the info JSON; a missing version reads as 0.
            JSONObject root = JSON.parseObject(info);
            String name = root.getString("name");
            int version = root.getIntValue("version");
            TemplateModel2 model = new TemplateModel2("mist", name, version);
            model.md5 = root.getString("md5");
            model.url = root.getString("url");
            model.downloadStrategy = root.getString("downloadStrategy");

            String mistpDirPath = root.getString("mistpDirPath");
            if (!TextUtils.isEmpty(mistpDirPath)) {
                model.unZipedDirPath = mistpDirPath;
                if (mistpDirPath.startsWith("assets://")) {
                    model.isAsset = true;
                    //将“assets://”删除
                    model.filePath = mistpDirPath.split("assets://")[1] + File.separator + name + ".mist";
                } else {
                    model.filePath = model.unZipedDirPath + File.separator + name + ".mist";
                }
            }
            // store receives the clone, and the reply below reads fileData, fileMd5 and
            // fileVersion from that clone rather than from model.
            TemplateModel2 model2 = model.clone();
            boolean ret = ResManager.getInstance().store(model2);

            JSONObject callbackJson = new JSONObject();
            callbackJson.put("success", ret);
            callbackJson.put("tplContent", model2.fileData);
            // isPreset is true only when fileMd5 is not "dev" and the requested version differs
            // from the file version: requested 5 with file 3 gives true, and fileMd5 "dev" gives
            // false whatever the versions.
            callbackJson.put("isPreset", (!TextUtils.equals(model2.fileMd5, "dev") && (model2.version != model2.fileVersion)));
            // A failed store still replies through the callback, adding errorCode 1 and
            // TEMPLATE_FILE_NOT_FOUND next to success=false.
            if (!ret) {
                callbackJson.put("errorCode", 1);
                callbackJson.put("errorMsg", "TEMPLATE_FILE_NOT_FOUND");
            }
            callback.onResult(callbackJson.toJSONString());

        }

        /**
         * Builds one listener per caller that turns downloader results into that caller's JSON
         * reply. Only the error and finish events produce a reply; the other events are ignored.
         */
        private DownloadListener createDownloadListener(final String url, final String savePath, final MistConfig.Callback2<String> callback) {

            return new DownloadListener() {

                @Override
                public void onDownloadError(String url, int errorCode, String msg) {
                    MagexLogger.logDebugPlain("MIST_NOCODE", "onDownloadError url:" + url + ", errorCode:" + errorCode + ", msg:" + msg + ", hash:" + callback.hashCode());
                    JSONObject callbackJson = new JSONObject();
                    callbackJson.put("success", false);
                    callbackJson.put("errorCode", errorCode);
                    callbackJson.put("errorMsg", errorCode);

                    callback.onResult(callbackJson.toJSONString());
                }

                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onDownloadStateChange(String state, boolean isProcess) {

                }

                @Override
                public void onFinish(boolean finish) {

                }

                @Override
                public void onNetworkLimit(int limitType, Param param, NetworkLimitCallback networkLimitCallback) {

                }

                @Override
                public void onDownloadFinish(String url, String filePath) {

                    // The file must read as a JSON object to count as success. Empty text or a
                    // null parse is reported as success=false with no errorCode, and success
                    // returns the raw text, not the parsed object.
                    String fileContent = FileUtil2.readFileToString(filePath);
                    JSONObject fileContentJson = JSON.parseObject(fileContent);
                    if (TextUtils.isEmpty(fileContent) || fileContentJson == null) {
                        MagexLogger.logDebugPlain("MIST_NOCODE", "onDownloadError url:" + url + ", msg: fileContent not json" + ", hash:" + callback.hashCode());
                        JSONObject callbackJson = new JSONObject();
                        callbackJson.put("success", false);
                        callbackJson.put("errorMsg", "fileContent not json");
                        callback.onResult(callbackJson.toJSONString());
                    } else {
                        MagexLogger.logInfo("MIST_NOCODE", "onDownloadSuccess url:" + url + ", filePath:" + filePath + ", hash:" + callback.hashCode());
                        JSONObject callbackJson = new JSONObject();
                        callbackJson.put("success", true);
                        callbackJson.put("fileContent", fileContent);
                        callback.onResult(callbackJson.toJSONString());
                    }

                }
            };

        }

        @Override
        public void downloadFile(final String url, String savePath, MistConfig.Callback2<String> callback) {

            DownloadRequest downloadRequest = new DownloadRequest();

            MagexLogger.logInfo("MIST_NOCODE", "start downloadFile url:" + url + ", savePath:" + savePath + ", hash:" + callback.hashCode());

            MistDownloadParam param = new MistDownloadParam();
            param.bizId = "LMagex";
            param.priority = 10;
            param.network = 7;
            param.callbackCondition = 1;
            param.callbackType = 1;
            param.askIfNetLimit = false;
            param.downloadStrategy = 0;
            param.title = "mist";
            param.description = null;
            // Files go to the same download directory that init gave the engine as its root.
            param.fileStorePath = ResInitialize.getDownloadDirectory();
            param.notificationUI = false;
            param.notificationVisibility = 0;
            param.foreground = false;
            param.retryTimes = 3;
            param.useCache = true;
            param.from = "lmagex-nocode";

            downloadRequest.downloadParam = param;
            downloadRequest.downloadList = new ArrayList<Item>();

            // Only the last path segment of savePath is used, as the item name: "/a/b/t.json"
            // gives "t.json", and the file is stored under fileStorePath. For a savePath made only
            // of separators, such as "/", split yields an empty array and the method returns
            // without calling the callback.
            String[] parsed = savePath.split(File.separator);
            if (parsed.length <= 0)
                return;
            String finalName = parsed[parsed.length - 1];
            Item item = new Item();
            item.url = url;
            item.size = 0;
            item.name = finalName;
            downloadRequest.downloadList.add(item);

            // The first caller for a URL creates the list and goes on to start the download, while
            // later callers only append their listener and return. Three calls for the same URL
            // while the first is running give one Downloader request and three replies.
            synchronized (pendingDownloads) {
                List<DownloadListener> calls = pendingDownloads.get(url);
                if (calls != null) {
                    //如果requests里有url，说明正在下载，将回调添加到list里并返回
                    calls.add(createDownloadListener(url, savePath, callback));
                    MagexLogger.logInfo("MIST_NOCODE", "url is downloading, add callback return, url:" + url + ", savePath:" + savePath + ", hash:" + callback.hashCode());
                    return;
                } else {
                    calls = new ArrayList<DownloadListener>();
                    pendingDownloads.put(url, calls);
                    calls.add(createDownloadListener(url, savePath, callback));
                }
            }

            EventTracker2.report("MIST_NOCODE", "EMagexNoCode#downloadFile");
            // This shared listener takes the URL's entry out of the map and passes the result to
            // every waiting caller under the lock. Removing the entry means the next request for
            // that URL starts a new download.
            Downloader.getInstance().download(downloadRequest, new DownloadListener() {
                @Override
                public void onDownloadError(String downloadUrl, int errorCode, String msg) {
                    synchronized (pendingDownloads) {
                        // Keys on the captured url rather than downloadUrl, so the lookup matches
                        // the entry downloadFile registered.
                        List<DownloadListener> calls = pendingDownloads.remove(url);
                        if (calls != null) {
                            //如果requests里有url，说明正在下载
                            for (DownloadListener call: calls) {
                                call.onDownloadError(downloadUrl, errorCode, msg);
                            }
                        }
                    }

                }

                @Override
                public void onDownloadProgress(int progress) {

                }

                @Override
                public void onDownloadStateChange(String state, boolean isProcess) {

                }

                @Override
                public void onFinish(boolean finish) {

                }

                @Override
                public void onNetworkLimit(int limitType, Param param, NetworkLimitCallback networkLimitCallback) {

                }

                @Override
                public void onDownloadFinish(String downloadUrl, String filePath) {
                    synchronized (pendingDownloads) {
                        List<DownloadListener> calls = pendingDownloads.remove(url);
                        if (calls != null) {
                            //如果requests里有url，说明正在下载
                            for (DownloadListener call: calls) {
                                call.onDownloadFinish(downloadUrl, filePath);
                            }
                        }
                    }

                }
            });

        }
    }

    public static class LogAndAnalyticsHandler implements MistConfig.LogProvider {

        private static final int LEVEL_DEBUG = 0;
        private static final int LEVEL_INFO = 1;
        private static final int LEVEL_WARN = 2;
        private static final int LEVEL_ERROR = 3;

        @Override
        public void logMsg(int level, String tag, String msg) {

            // Each engine level is routed to the logger call chosen below; levels outside 0 to 3
            // are dropped.
            switch (level) {
                case LEVEL_DEBUG:
                    MagexLogger.logInfo(tag, msg);
                    break;
                case LEVEL_INFO:
                    MagexLogger.logWarn(tag, msg);
                    break;
                case LEVEL_WARN:
                    MagexLogger.logError(tag, msg);
                    break;
                case LEVEL_ERROR:
                    MagexLogger.logDebugPlain(tag, msg);
                    break;
                default: break;
            }

        }

        @Override
        public void logCustom(String eventId, String pageName, String kVMapJson, String customKeysJson, String logLevelJson, int logLevel) {

            // From the key-value JSON only numeric values are kept, so {"n":3,"s":"x"} becomes
            // {n=3}. A null or unparsable-to-null string yields an empty map.
            JSONObject rawNumbers = JSON.parseObject(kVMapJson);
            HashMap<String, Number> mappedNumbers = new HashMap<>();
            if (rawNumbers != null && !rawNumbers.isEmpty()) {
                for (String key : rawNumbers.keySet()) {
                    Object object = rawNumbers.get(key);
                    if (object instanceof Number) {
                        mappedNumbers.put(key, (Number) object);
                    }
                }
            }
            JSONObject rawStrings = JSON.parseObject(customKeysJson);
            HashMap<String, String> mappedStrings = new HashMap<>();
            if (rawStrings != null && !rawStrings.isEmpty()) {
                for (String key : rawStrings.keySet()) {
                    Object object = rawStrings.get(key);
                    // Custom key values are stringified, and a JSON null becomes the text "null".
                    mappedStrings.put(key, object != null ? object.toString() : "null");
                }
            }
            JSONObject rawObjects = JSON.parseObject(logLevelJson);
            HashMap<String, Object> mappedObjects = new HashMap<>();
            if (rawObjects != null && !rawObjects.isEmpty()) {
                for (String key : rawObjects.keySet()) {
                    Object object = rawObjects.get(key);
                    mappedObjects.put(key, object);
                }
            }

            LogLevel2 real2;
            // Only levels 0 to 2 are tracked; level 3 or any other value returns before anything
            // is sent.
            switch (logLevel) {
                case LEVEL_DEBUG:
                    real2 = LogLevel2.Info;
                    break;
                case LEVEL_INFO:
                    real2 = LogLevel2.Warning;
                    break;
                case LEVEL_WARN:
                    real2 = LogLevel2.Error;
                    break;
                default: return;
            }

            APFAnswers.getInstance().trackWebImageWithIdsBuilder("LMagex", "", eventId, mappedNumbers, mappedStrings, mappedObjects, pageName, real2);

        }
    }

    /**
     * Created only from init through the private constructor. getConfig returns s2 when the config
     * group for s is missing or empty, or when it has no entry for s1.
     */
    public static class ConfigProvider2 implements MistConfig.EasyConfigProvider {

        private ConfigProvider2() {}

        @Override
        public String getConfig(String s, String s1, String s2) {
            Map<String, String> configs = EConfig.instance().getConfigs(s);
            if (configs == null || configs.isEmpty()) {
                return s2;
            }
            String ret = configs.get(s1);
            return ret == null ? s2 : ret;
        }
    }

    /**
     * Joins id, planId and version with underscores, using an empty string for a missing key: id
     * 12 and version 3 with no planId give "12__3".
     */
    public static String buildKey(Map<String, Object> matInfo) {
        return MapUtils2.getStringOrDefault(matInfo, "id", "")
                + "_"
                + MapUtils2.getStringOrDefault(matInfo, "planId", "")
                + "_"
                + MapUtils2.getStringOrDefault(matInfo, "version", "");
    }
}
