/*
 * Serves A/B experiment results only from local storage, with no network call. requestOnline reads
 * the cached experiments JSON, parses it into ABTestResultDTO, runs processResult and hands the
 * layers and knobs to listener.onResult. createBusiness does the same for expired experiments, and
 * only when the expired feature is enabled and the stored version equals the requested one.
 * needsExpiredDownload decides from the flag, the version string and the inherited scene field.
 */
package me.ele.jvsabtest.request;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.jvsabtest.model.ABTestResultDTO;
import me.ele.jvsabtest.utils.JarvisLog;
import me.ele.jvsabtest.utils.JarvisMonitor;

/**
 * 用来处理只有缓存实验, 走normal流程
 */
public class CacheExperimentRequest2 extends CachedExperimentRequest {
    private static final String logTag = "g";

    /**
     * Passes an empty string where RemoteExperimentRequest passes its version argument.
     */
    public CacheExperimentRequest2(ABTestRequest.RawResultCallback raw) {
        super("", raw);
    }

    @Override
    public void requestOnline() {
        // Despite the method name, this only replays cached data.
        readCachedExperiments();

    }

    private void readCachedExperiments() {
        String cacheExperimentsKey = CachedExperimentRequest.experimentsKey;
        // An empty or missing entry skips parsing and reports "cache data is empty" to the
        // monitor.
        String cacheExperimentsStr = loadLocal(cacheExperimentsKey);
        if (!TextUtils.isEmpty(cacheExperimentsStr)) {
            ABTestResultDTO dto = null;
            try {
                dto = GsonProvider.getGson().fromJson(cacheExperimentsStr, new TypeToken<ABTestResultDTO>() {
                }.getType());
                JarvisMonitor.trackCacheInit("normalClientExperiment", "", true);
            }catch (Exception e){
                // Drops the unparsable entry so later reads do not fail on it again, then logs the
                // raw text for diagnosis.
                removeLocal(cacheExperimentsKey);
                e.printStackTrace();
                JarvisLog.logTagged(logTag,"--cacheExperimentsStr-->"+ cacheExperimentsStr);
                JarvisMonitor.trackCacheInit("normalClientExperiment", "json transform exception", false);
            }
            // If parsing failed, dto is still null here and is still passed on; the listener fires
            // only when processResult returns a non-null pair.
            Pair<Map<String, Map<String, Object>>, Map<String, String>> resultPair = processResult(dto, true, "cache");
            if (resultPair != null) {
                listener.onResult(resultPair.first, resultPair.second);
            }
        } else {
            JarvisMonitor.trackCacheInit("normalClientExperiment", "cache data is empty", false);
        }
    }

    @Override
    protected void createBusiness(String version) {

        // The version saved with the expired experiments must match the caller's version before
        // those experiments are reused.
        String savedVersion = loadLocal(expiredVersionKey);
        String cacheExpiredExperimentsStr = "";

        // version must be non-null, since equals is called on it. For example, with the flag on,
        // version "5" and saved "5", the expired JSON is loaded; with saved "4" or the flag off,
        // both expired keys are cleared and the string stays empty, so nothing is emitted.
        if (JarvisConfig.expiredExperimentsEnabled && version.equals(savedVersion)) {
            cacheExpiredExperimentsStr = loadLocal(expiredExperimentsKey);
        } else {
            removeLocal(expiredVersionKey);
            removeLocal(expiredExperimentsKey);
        }

        if (!TextUtils.isEmpty(cacheExpiredExperimentsStr)) {
            ABTestResultDTO dto = null;
            try {
                dto = GsonProvider.getGson().fromJson(cacheExpiredExperimentsStr, new TypeToken<ABTestResultDTO>() {
                }.getType());
                JarvisMonitor.trackCacheInit("normalClientExperiment", "", true);
            }catch (Exception e){
                // Only the expired entry is removed; its version key stays until the next mismatch
                // clears it.
                removeLocal(expiredExperimentsKey);
                e.printStackTrace();
                JarvisLog.logTagged(logTag,"--cacheExperimentsStr-->"+ cacheExpiredExperimentsStr);
                JarvisMonitor.trackCacheInit("normalClientExperiment", "json transform exception", false);
            }
            Pair<Map<String, Map<String, Object>>, Map<String, String>> pair = processResult(dto, true, "cache");
            if (pair != null) {
                listener.onExpiredResult(version, pair.first, pair.second);
            }
        }

    }

    @Override
    protected boolean needsExpiredDownload(String version) {
        // Returns true only when the flag is on, version is non-empty and version differs from
        // scene; for example, version "v2" against scene "v1" gives true. Unlike
        // RemoteExperimentRequest, scene is not first filled from storage.
        if (!JarvisConfig.expiredExperimentsEnabled) {
            JarvisLog.logTagged(logTag, "victoria not needDownloadExpiredExperiments ExpiredExperimentsEnable : " + JarvisConfig.expiredExperimentsEnabled);
            return false;
        }
        // oss非热更新文件，version为空的情况
        if (TextUtils.isEmpty(version)) {
            JarvisLog.logTagged(logTag, "victoria not needDownloadExpiredExperiments oss version is null");
            return false;
        }
        // oss更新的文件和本地保存的不一致，需要拉最新的数据
        if (!TextUtils.isEmpty(version) && version.equals(scene)) {
            JarvisLog.logTagged(logTag, "victoria not needDownloadExpiredExperiments oss version is equals");
            return false;
        }
        return true;
    }

    /*
     * Description：返回在线实验接口名
     */
    @Override
    String getApiName() {
        // Empty because neither requestOnline nor createBusiness here issues a request by
        // interface name.
        return "";
    }

    /*
     * Description：返回在线实验接口版本名
     */
    @Override
    String getVersion() {
        return "";
    }
}
