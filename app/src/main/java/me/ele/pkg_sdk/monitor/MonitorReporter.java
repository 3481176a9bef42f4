/*
 * Defines the sink for monitoring reports, one call per event with a module, an action, maps of
 * string, number and object values and an int value, together with shared string constants.
 */
package me.ele.pkg_sdk.monitor;

import java.util.HashMap;
import java.util.Map;

public interface MonitorReporter {
    /**
     * Implementors write this HashMap form; the default Map overload below converts its arguments
     * and delegates here.
     */
    void report(String module, String action, HashMap<String, String> pointer, HashMap<String, Number> measure, HashMap<String, Object> dimension, int value);

    /**
     * Same report for callers holding plain maps: each map is copied, and a null map stays null.
     */
    default void report(String module, String action, Map<String, String> pointer, Map<String, Number> measure, Map<String, Object> dimension, int value) {
        report(module, action,
                pointer == null ? null : new HashMap<>(pointer),
                measure == null ? null : new HashMap<>(measure),
                dimension == null ? null : new HashMap<>(dimension),
                value);
    }

    /**
     * Interface fields are implicitly public static final, so each of these is a constant read as
     * MonitorReporter.missKey and so on.
     */
    String missKey = "missKey";
    String manifestVersion = "manifestVersion";
    String missData = "missData";
    /**
     * hitCacheRatio and hitCacheRate hold the same string, so either name emits the same key.
     */
    String hitCacheRatio = "hitCacheRate";
    String compareError = "compareError";
    String manifestResource = "manifestResource";
    String patchMissReason = "patchMissReason";
    String hitCacheRate = "hitCacheRate";
    String processingRT = "processingRT";
    String successRate = "successRate";
    String downloadRT = "downloadRT";
    String requestFinishRate = "requestFinishRate";
    String preloadCreationSuccess = "PreloadCreationSuccess";
    String rejectedExecution = "rejectedExecution";

    String manifestFrom = "manifestFrom";
    String sdkTag = "PKG_SDK";
    String resourceApi = "getReourceAPI";
    String prefetchDataApi = "getPrefetchDataAPI";

    String downloadResourceAction = "pkgSdkDownloadResource";
    String downloadRepeatAction = "pkgSdkDownloadRepeat";
    String prefetchResourceAction = "pkgSdkPrefetchResource";

    String manifestPrefetch = "manifestPrefetch";

    /**
     * From here the field name and the string it holds can differ, for example reportType holds
     * type and failReason holds reason, so the emitted text is the value, not the field name.
     */
    String apiName = "api";
    String reportType = "type";
    String rscVersion = "rscVersion";
    String resVersion = "resVersion";
    String manifestUrl = "manifestUrl";
    String sourceUrl = "sourceUrl";
    String resUrl = "resUrl";
    String pageName = "pageName";
    String hitCache = "hitCache";
    String cacheFrom = "cacheFrom";
    String successFlag = "success";
    String requestFinishFlag = "requestFinish";
    String failReason = "reason";

    String requestType = "requestType";
    String resourceMd5 = "md5";
    String errorCode = "errorCode";

    String prefetchKey = "prefetchKey";

}
