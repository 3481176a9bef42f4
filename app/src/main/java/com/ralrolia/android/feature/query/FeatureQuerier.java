/*
 * Holds the feature-query configuration and sends each query to BUFS (through BXUFS) or PUFS.
 * initFeatureConfig must run first. It stores the PUFS and BehaviX settings and registers a Walle
 * init listener. On success that listener creates the helpers, registers the BehaviX config,
 * creates PUFS tables and sets the static INITED flag. It then builds queryArgsMap from the query
 * config, keyed by featureScene. queryBufs answers synchronously with a JSON string. query hands
 * QueryPUFSTask to LTracker's thread service, and results arrive through the callback. Errors are
 * JSON objects holding fetchTime and error_code, returned either alone or keyed by bizScene.
 */
package com.ralrolia.android.feature.query;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.feature.data.QueryInfo;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.taobao.android.behavix.BehaviX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lwalle.OnInitializedListener;
import me.ele.android.lwalle.Walle;
import me.ele.base.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

/**
 * RTFeature SDK总入口类，封装查询等对外接口（实时特征+离线特征）
 *
 */
public class FeatureQuerier {
    private static final String TAG = "FeatureQuerier";

    /**
     * Both helpers are created only in a successful init callback, so they stay null until then,
     * and every query checks them before use.
     */
    private BXUFS bxufs;
    private PUFS pufs;
    /**
     * Holds the configured QueryInfo instances for each featureScene. query hands out these same
     * shared instances rather than copies.
     */
    private Map<String, QueryInfo> queryArgsMap;
    private final String KEY_RT_FEATURE_BEHAVIX_CONFIG = "lbehavor_rt_feature_behavix_config";
    public final String KEY_RT_FEATURE_PUFS_CONFIG = "lbehavor_rt_feature_pufs_config";
    private final String KEY_RT_FEATURE_QUERY_CONFIG = "lbehavor_rt_feature_query_config";
    /**
     * Read when the init callback runs, not when it is registered. Null or empty counts as invalid
     * BehaviX config, both in queryBufs and in QueryPUFSTask.
     */
    private JSONObject behaviXConfig;
    /**
     * 按featureScene存放的pufs消费配置
     */
    private JSONObject pufsConsumeConfig;
    /**
     * pufs查询超时时间（毫秒）
     */
    private int queryTimeOutMs = 20;
    /**
     * pufs表配置
     */
    private JSONArray pufsTableConfig;
    /**
     * 初始化标识
     */
    private static final AtomicInteger INITED = new AtomicInteger(0);
    /**
     * parseQueryConfig drops every scene whose "type" is not one of these strings.
     */
    private final List<String> featureTypes;

    /**
     * 构造函数
     */
    public FeatureQuerier() {
        featureTypes = new ArrayList<>();
        featureTypes.add(FeatureType.BUFS);
        featureTypes.add(FeatureType.PUFS);
        featureTypes.add(FeatureType.PUFS_CACHE);
    }

    /**
     * These values must match the "type" strings in the query config exactly.
     */
    public static final class FeatureType {
        public static final String BUFS = "bufs";
        public static final String PUFS = "pufs";
        public static final String PUFS_CACHE = "pufs_cache";
    }

    /**
     * 初始化UFS特征信息管理器
     * @param packageConfig 包含pufs、behaviX及查询配置的JSON
     */
    public synchronized void initFeatureConfig(JSONObject packageConfig) {
        // packageConfig must not be null, because it is dereferenced immediately.
        JSONObject pufsConfig = packageConfig.getJSONObject(KEY_RT_FEATURE_PUFS_CONFIG);
        if (pufsConfig != null) {
            pufsConsumeConfig = pufsConfig.getJSONObject("pufsConsumeConfig");
            pufsTableConfig = pufsConfig.getJSONArray("pufsTablesConfig");
            // A negative pufsIOTimeout is ignored. A non-numeric one throws, is logged, and also
            // leaves the previous timeout in place. For example, 50 gives a 50 ms timeout, while
            // -1 keeps 20.
            if (pufsConfig.containsKey("pufsIOTimeout")) {
                try {
                    int timeout = pufsConfig.getIntValue("pufsIOTimeout");
                    if (timeout >= 0) {
                        queryTimeOutMs = timeout;
                    }
                } catch (Throwable e) {
                    SpmLogCator.handleThrowable("RTFeature", e);
                }
            }
        }
        // behaviXConfig is assigned before the listener is registered, because the listener reads
        // the field and may run synchronously.
        behaviXConfig = packageConfig.getJSONObject(KEY_RT_FEATURE_BEHAVIX_CONFIG);
        initBehaviorXConfig();
        // pufsConsumeConfig is already set at this point, which parseQueryConfig needs to attach
        // consume settings to each scene.
        JSONObject queryConfig = packageConfig.getJSONObject(KEY_RT_FEATURE_QUERY_CONFIG);
        parseQueryConfig(queryConfig);
    }

    /**
     * 查询bufs特征
     * @param featureScene
     * @param currentScene
     * @return
     */
    public String queryBufs(String featureScene, String currentScene) {
        // The checks run in a fixed order, and the first failing one wins. Each returns a bare
        // error object, not one keyed by bizScene.
        if (isInited() == false || bxufs == null) {
            String errorCodeJson = errorResult("60308_lbehavor").toJSONString();
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return errorCodeJson;
        }
        if (isBehaviXConfigValid() == false) {
            String errorCodeJson = errorResult("60310_lbehavor").toJSONString();
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return errorCodeJson;
        }
        if (queryArgsMap == null || queryArgsMap.isEmpty()) {
            String errorCodeJson = errorResult("60302_lbehavor").toJSONString();
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return errorCodeJson;
        }
        // An unknown or null featureScene falls through to 60303_lbehavor.
        QueryInfo queryInfo = queryArgsMap.get(featureScene);
        if (queryInfo == null) {
            String errorCodeJson = errorResult("60303_lbehavor").toJSONString();
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return errorCodeJson;
        }
        // The query goes ahead if either flag is set. With only toUT set, the value is reported to
        // LTracker but the caller still gets 60301_lbehavor.
        if (queryInfo.isAllow() == false && queryInfo.isToUT() == false) {
            String errorCodeJson = errorResult("60304_lbehavor").toJSONString();
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return errorCodeJson;
        }
        String bufs = bxufs.queryBufs(queryInfo, currentScene);
        if (StringUtils.isNotBlank(bufs)) {
            if (queryInfo.isToUT()) {
                Map<String, String> trackMap = new HashMap<>();
                trackMap.put("rt_feature_value", LTrackerUtils.urlEncode(bufs));
                trackMap.put("biz_scene", queryInfo.getBizScene());
                LTracker.customAdvance("19997", "LBehavor_RTFeature", "rt_feature_query", "", "", trackMap);
            } else {
                Logger.d("RTFeature", "not to ut query feature:", bufs);
            }
            if (queryInfo.isAllow()) {
                Logger.d("RTFeature", "query feature:", bufs);
                return bufs;
            } else {
                String errorCodeJson = errorResult("60301_lbehavor").toJSONString();
                Logger.d("RTFeature", "query feature:", errorCodeJson);
                return errorCodeJson;
            }
        } else {
            String errorCodeJson = errorResult("60306_lbehavor").toJSONString();
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return errorCodeJson;
        }
    }

    /**
     * 个性化特征（实时特征+离线特征）查询异步回调
     *
     * @param queryInfoList 存储k-v的列表，用于指定要查询的特征key，格式参照QueryInfo定义
     * @param callback      查询完成后的回调接口，在回调里获取查询结果
     */
    public void query(List<QueryInfo> queryInfoList, String currentScene, FeatureCallback callback) {
        // Without a callback the call does nothing, not even report an error.
        if (callback == null) {
            return;
        }
        // pufs and bxufs are created in the same successful init branch, so checking pufs stands
        // for both.
        if (isInited() == false || pufs == null) {
            // Errors are keyed by the caller's bizScene values. If none are usable, the callback
            // receives "".
            String errorCodeJson = errorResult(queryInfoList, "60308_lbehavor");
            callback.onCallback(false, errorCodeJson);
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return;
        }
        if (queryArgsMap == null || queryArgsMap.isEmpty()) {
            String errorCodeJson = errorResult(queryInfoList, "60302_lbehavor");
            callback.onCallback(false, errorCodeJson);
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return;
        }
        List<QueryInfo> newInfoList = new ArrayList<>();
        for(QueryInfo queryInfo : queryInfoList) {
            if (queryInfo == null) {
                continue;
            }
            // The caller's QueryInfo only supplies featureScene and bizScene. The configured
            // instance is used instead, and its bizScene is overwritten in place, so the shared
            // map entry keeps the last caller's bizScene.
            QueryInfo qInfo = queryArgsMap.get(queryInfo.getFeatureScene());
            if (qInfo != null) {
                qInfo.setBizScene(queryInfo.getBizScene());
                newInfoList.add(qInfo);
            }
        }
        // For example, a list whose only scene is not configured ends here with 60303_lbehavor
        // keyed by its bizScene.
        if (newInfoList.isEmpty()) {
            String errorCodeJson = errorResult(queryInfoList, "60303_lbehavor");
            callback.onCallback(false, errorCodeJson);
            Logger.d("RTFeature", "query feature:", errorCodeJson);
            return;
        }
        // From here on, the callback fires later on a thread-service thread, not on the caller's
        // thread.
        LTracker.getThreadService().execute(new QueryPUFSTask(newInfoList, currentScene, callback));
    }

    /**
     * 当无法构造getFeature方法的result时，用该方法来构造result json
     *
     * @param errorCode
     * @return
     */
    public static JSONObject errorResult(String errorCode) {
        // fetchTime is the current wall-clock time in milliseconds. A new object is built on each
        // call, so callers may modify it.
        JSONObject featureValue = new JSONObject();
        featureValue.put("fetchTime", System.currentTimeMillis());
        featureValue.put("error_code", errorCode);
        return featureValue;
    }

    /**
     * 当无法构造getFeature方法的result时，用该方法来构造result json
     * @param bizSceneList
     * @param errorCode
     * @return
     */
    public static String errorResultWithSceneList(List<String> bizSceneList, String errorCode) {
        JSONObject resultBody = new JSONObject();
        // Blank scenes are skipped. "" is returned when no usable scene remains.
        if (bizSceneList != null && !bizSceneList.isEmpty()) {
            for (String bizScene : bizSceneList) {
                if (StringUtils.isNotBlank(bizScene)) {
                    JSONObject featureValue = errorResult(errorCode);
                    resultBody.put(bizScene, featureValue);
                }
            }
        }
        if (resultBody.isEmpty()) {
            return "";
        }
        return resultBody.toJSONString();
    }

    /**
     * 当无法构造getFeature方法的result时，用该方法来构造result json
     * @param queryInfoList
     * @param errorCode
     * @return
     */
    public static String errorResult(List<QueryInfo> queryInfoList, String errorCode) {
        JSONObject resultBody = new JSONObject();
        if (queryInfoList != null && !queryInfoList.isEmpty()) {
            for (QueryInfo queryInfo : queryInfoList) {
                // Entries are dereferenced without a null check, so the list must not contain
                // nulls.
                if (StringUtils.isNotBlank(queryInfo.getBizScene())) {
                    JSONObject featureValue = errorResult(errorCode);
                    resultBody.put(queryInfo.getBizScene(), featureValue);
                }
            }
        }
        if (resultBody.isEmpty()) {
            return "";
        }
        return resultBody.toJSONString();
    }

    private boolean isBehaviXConfigValid() {
        return behaviXConfig != null && !behaviXConfig.isEmpty();
    }

    /**
     * 判断FeatureQuerier是否完成成功初始化
     * @return 是否完成初始化
     */
    private boolean isInited() {
        // INITED is static. Once any instance's init succeeds, every instance reports itself as
        // initialised, which is why callers also null-check their own helpers.
        return INITED.get() != 0;
    }

    private void parseQueryConfig(JSONObject queryConfig) {
        // A null or empty config leaves the previous queryArgsMap untouched, even if it is null.
        if (queryConfig == null || queryConfig.isEmpty()) {
            return;
        }
        if (queryArgsMap == null) {
            queryArgsMap = new HashMap<>();
        } else {
            // The map is reused and rebuilt entirely from the new config, so scenes missing from
            // it disappear.
            queryArgsMap.clear();
        }
        Set<String> featureSceneList = queryConfig.keySet();
        for (String featureScene : featureSceneList) {
            if (StringUtils.isBlank(featureScene)) {
                continue;
            }
            QueryInfo queryInfo = new QueryInfo();
            queryInfo.setFeatureScene(featureScene);
            JSONObject scConfig = queryConfig.getJSONObject(featureScene);
            if (scConfig != null && !scConfig.isEmpty()) {
                // Only the exact string "1" enables a flag; "true", for example, leaves it false.
                queryInfo.setToUT("1".equals(scConfig.getString("toUT")));
                queryInfo.setAllow("1".equals(scConfig.getString("allow")));
                queryInfo.setFeatureType(scConfig.getString("type"));
            }
            // Consume config is attached before type filtering. A scene without a "type" has a
            // null type and is dropped below.
            if (pufsConsumeConfig != null && pufsConsumeConfig.containsKey(featureScene)) {
                queryInfo.parseConsumConfig(pufsConsumeConfig.getJSONObject(featureScene));
            }
            if (featureTypes.contains(queryInfo.getFeatureType())) {
                queryArgsMap.put(featureScene, queryInfo);
            }
        }
    }

    private void initBehaviorXConfig() {
        Walle.addJarvisInitListener(true, new OnInitializedListener() {
            @Override
            public void onInitialized(boolean isSuccess, boolean isSync) {
                LogUtil2.error(TAG, "onInitialized: ");
                if (behaviXConfig == null) {
                    return;
                }
                Logger.d("RTFeature", "initBehaviorXConfig behaviXConfig:", behaviXConfig.toJSONString());
                if (Logger.isDebug()) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                NaiveToast.makeText(LTracker.getApplication(), "initBehaviorXConfig success", Toast.LENGTH_LONG).cancel();
                            } catch (Throwable e) {
                                Toast.makeText(LTracker.getApplication(), "initBehaviorXConfig success", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                // A failed init leaves the helpers null and INITED unchanged, so queries keep
                // returning 60308_lbehavor.
                if (isSuccess) {
                    if (pufs == null) {
                        pufs = new PUFS();
                    }
                    if (bxufs == null) {
                        bxufs = new BXUFS();
                    }
                    if (behaviXConfig != null && isInstalledBX()) {
                        BehaviX.getInstance().registerExternalConfig(behaviXConfig);
                    }
                    // Table creation depends on pufsConsumeConfig being present, even though it
                    // uses pufsTableConfig.
                    if (pufsConsumeConfig != null) {
                        pufs.createAndCheckFeatureTables(pufsTableConfig);
                    }
                    int current = INITED.get();
                    // Sets the flag to 1 unless another thread changed it between this read and
                    // the compare.
                    INITED.compareAndSet(current, 1);
                }
            }
        });
    }

    private boolean isInstalledBX() {
        try {
            // Class.forName throws when the class is absent and never returns null, so this is
            // true exactly when BehaviX can be loaded.
            return Class.forName("com.taobao.android.behavix.BehaviX") != null;
        } catch (Exception e) {
            LogUtil2.error(TAG, "isInstalledBX: " + e.getMessage());
            return false;
        }
    }

    /**
     * Runs on the thread service. It splits the configured queries by type, runs BUFS first, then
     * arms a timeout, then runs PUFS, and delivers a single merged result.
     */
    public class QueryPUFSTask implements Runnable {
        private final List<QueryInfo> queryInfos;
        private final String currentScene;
        private final FeatureCallback callback;

        public QueryPUFSTask(List<QueryInfo> queryInfos, String currentScene, FeatureCallback callback) {
            this.queryInfos = queryInfos;
            this.currentScene = currentScene;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                List<QueryInfo> bufQueryList = new ArrayList<>();
                List<QueryInfo> pufQueryList = new ArrayList<>();
                for(QueryInfo info : queryInfos) {
                    if (info == null) {
                        continue;
                    }
                    // A bufs entry is dropped silently when the BehaviX config is invalid, so it
                    // produces no key in the result.
                    if (isBehaviXConfigValid() && FeatureType.BUFS.equals(info.getFeatureType())) {
                        bufQueryList.add(info);
                    }
                    if (FeatureType.PUFS.equals(info.getFeatureType())
                            || FeatureType.PUFS_CACHE.equals(info.getFeatureType())) {
                        pufQueryList.add(info);
                    }
                }
                JSONObject featureValue = new JSONObject();
                if (!bufQueryList.isEmpty()) {
                    // BUFS results are merged first. PUFS results that share a bizScene overwrite
                    // them.
                    String bufsFeatureValue = bxufs.query(bufQueryList, currentScene);
                    SpmLogCator.debug("RTFeature", "query bufsFeature:" + bufsFeatureValue);
                    if (StringUtils.isNotBlank(bufsFeatureValue)) {
                        JSONObject bufsfeature = JSON.parseObject(bufsFeatureValue);
                        featureValue.putAll(bufsfeature);
                    }
                }
                long queryStartTs = SystemClock.elapsedRealtime();
                // pufs查询超时后以超时错误码回调
                ScheduledFuture<?> timeoutFuture = LTracker.getThreadService().schedule(new Runnable() {
                    @Override
                    public void run() {
                        long execTime = SystemClock.elapsedRealtime() - queryStartTs;
                        SpmLogCator.debug("RTFeature", "timeoutFuture start timeExec:" + execTime + ";queryTimeOutMs:" + queryTimeOutMs);
                        AppMonitor.Alarm.commitFail("RTFeature", "DBIOStatus"
                                , "IOTime=" + execTime + ",timeout=" + queryTimeOutMs
                                , String.valueOf(execTime),  String.valueOf(queryTimeOutMs));
                        LTracker.getThreadService().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Reports success=true with an error payload covering only the
                                // PUFS scenes, so any BUFS values from this run are not delivered.
                                callback.onCallback(true, errorResult(pufQueryList, "20807"));
                            }
                        });
                    }
                }, queryTimeOutMs, TimeUnit.MILLISECONDS);
                if (!pufQueryList.isEmpty()) {
                    String pufsFeatureValue = pufs.query(pufQueryList, currentScene);
                    SpmLogCator.debug("RTFeature", "query pufsFeature:" + pufsFeatureValue);
                    if (StringUtils.isNotBlank(pufsFeatureValue)) {
                        JSONObject pufsFeatureJSON = JSON.parseObject(pufsFeatureValue);
                        featureValue.putAll(pufsFeatureJSON);
                    }
                }
                SpmLogCator.debug("RTFeature", "after query timeoutFuture.isDone:" + timeoutFuture.isDone());
                if (!timeoutFuture.isDone()) {
                    AppMonitor.Alarm.commitSuccess("RTFeature", "DBIOStatus"
                            , "IOTime=" + (SystemClock.elapsedRealtime() - queryStartTs) + ",timeout=" + queryTimeOutMs);
                    if (!timeoutFuture.isCancelled()) {
                        timeoutFuture.cancel(true);
                    }
                    // If neither source produced anything, every queried scene gets 20807.
                    String retStr = featureValue.isEmpty() ? errorResult(queryInfos, "20807") : featureValue.toJSONString();
                    callback.onCallback(true, retStr);
                }
            } catch (Throwable t) {
                // The callback is not invoked from here. If the failure happened after the timer
                // was armed, the timer still delivers the 20807 result.
                SpmLogCator.handleThrowable("RTFeature", t);
            }
        }
    }

}
