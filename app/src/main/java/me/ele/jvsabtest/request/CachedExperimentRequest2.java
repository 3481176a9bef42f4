/*
 * Adds a version-update path and a parser for condition-gated experiment JSON to the base request.
 * updateExpiredVersion asks shouldUpdate, sets version at once, and then calls persistConfig on a
 * TaskCoordinator thread. shouldUpdate accepts every update and persistConfig does nothing until a
 * subclass overrides them. parseExperiments flattens scene objects into one map of experiment
 * field to value object.
 */
package me.ele.jvsabtest.request;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.task.TaskCoordinator;

/**
 * 带本地缓存配置的实验请求基类
 */
public abstract class CachedExperimentRequest2 extends BaseExperimentRequest {

    // local save keys
    protected static final String experimentsKey = "jarvis2ExperimentsKey";
    protected static final String expiredVersionKey = "jarvis2ClientExpiredVersionKey";
    protected static final String expiredExperimentsKey = "jarvis2ClientExpiredExperimentsKey";

    // 特殊配置 key, 解析实验时跳过
    protected static final String unusualRouteSchemeConfigKey = "_unusual_route_scheme_config";

    private final static String logTag2 = "d";

    public CachedExperimentRequest2(String version, KeyedResultCallback callback) {
        super(version, callback);
    }

    /**
     * Called by saveResult before parsing. The in-memory version changes synchronously, while
     * persistence is deferred.
     */
    @Override
    protected void updateExpiredVersion(final String expireUrl, final String ossVersion) {
        if (shouldUpdate(expireUrl, ossVersion)) {
            this.version = ossVersion;
            TaskCoordinator.execute(new Runnable() { // 异步持久化配置
                @Override
                public void run() {
                    persistConfigAsync(expireUrl,ossVersion);
                }
            });
        }
    }

    private void persistConfigAsync(String expireUrl, String ossVersion){
        persistConfig(expireUrl,ossVersion);
    }

    /**
     * Returns null for null input, otherwise a map that may be empty. Fields from every scene
     * share one map, so a field name that appears in two scenes keeps the one from the scene
     * iterated last.
     */
    protected Map<String, Map<String, Object>> parseExperiments(JSONObject resultData) {

        Map<String, Map<String, Object>> map = null;

        if (resultData != null) {
            map = new HashMap<>();

            for (String key : resultData.keySet()) {
                if(unusualRouteSchemeConfigKey.equals(key)){ // 跳过特殊配置
                    continue;
                }
                // This lookup is outside the try, so a scene value that is not a JSON object ends
                // the whole parse with an exception.
                JSONObject scene = resultData.getJSONObject(key);

                for (String field:scene.keySet()) {
                    try{
                        // Only String-valued fields are candidates. That excludes the _condition_
                        // arrays themselves; field "a" is kept only when
                        // ConditionEvaluator.matchConditions accepts scene["_condition_a"].
                        if (scene.get(field) instanceof String &&
                                ConditionEvaluator.matchConditions(scene.getJSONArray("_condition_" + field))) {
                            // The stored value is the string field read back through
                            // getJSONObject; any failure in the check or the read skips just this
                            // field.
                            map.put(field, scene.getJSONObject(field));
                        }
                    }catch (Exception e){
                        // 解析单个实验的时候出现错误 忽略它对其它实验的干扰
                    }
                }
            }
        }
        return map;
    }

    // true : 需要更新本地缓存配置
    // false : 无需更新
    protected boolean shouldUpdate(String key, String expiredVersion) {
        // Always true by default, so every response with data moves version to its ossVersion.
        return true;
    }

    // 缓存配置
    protected void persistConfig(String key,String version) {

    }


}
