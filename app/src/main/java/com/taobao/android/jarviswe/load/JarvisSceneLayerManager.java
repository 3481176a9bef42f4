/*
 * Reads the scene-layer configuration string from the remote config and, for each scene whose
 * publishVersion changed, chooses its online or beta branch. It then resolves the branch's
 * version-matched config, either inline or as a CDN file fetched through JarvisResourceManager,
 * and writes the configs of the experiments this device hits into DAIKVStoreage memory, keyed by
 * scene name and layer name. mLayerValidMap remembers the last accepted config per scene so
 * unchanged versions are skipped, and it is replaced as a whole after each pass. CDN urls and md5s
 * gathered during a pass are passed to cleanResourceFile and then cleared.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *      Jarvis 场景分层配置管理
 * </p>
 * <p>
 *     解析远程场景分层配置，并将命中实验的配置写入内存
 * </p>
 */
public class JarvisSceneLayerManager {

    /**
     * Scene name mapped to the last accepted scene-layer JSON; its publishVersion decides whether
     * a scene is parsed again on the next pass.
     */
    private ConcurrentHashMap<String,JSONObject> mLayerValidMap;
    /**
     * CDN urls of config files resolved in the current pass, index-aligned with configCdnFileMd5s;
     * filled in getFullSceneConfigFromOrangeScene and emptied at the end of
     * parseRemoteLayerConfig.
     */
    private ArrayList<String> configCdnUrls = new ArrayList<String>();
    private ArrayList<String> configCdnFileMd5s = new ArrayList<String>();

    private static JarvisSceneLayerManager instance;

    private JarvisSceneLayerManager(){
        mLayerValidMap = new ConcurrentHashMap<>();
    }

    /**
     * Lazily created singleton; synchronized so that concurrent first calls create only one
     * instance.
     */
    public static synchronized JarvisSceneLayerManager getInstance(){
        if(instance == null){
            instance = new JarvisSceneLayerManager();
        }
        return instance;
    }


    /**
     * 拉取远程配置，并更新规则集
     */
    public void reCheckLayerInfo(){
        // Devices rejected by the init checker never load or refresh layer configs.
        if(!JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()){
            return;
        }

        JarvisLog.inf(LOG_TAG,"update configs");

        IOrangeConfig configColumn = JarvisCoreManager.getInstance().getOrangeConfig();
        if(configColumn==null){
            JarvisLog.w(LOG_TAG,"orangeConfig == null");
            return;
        }

        // 解析远程规则集，一旦有不合法的地方，返回false，不更新
        parseRemoteLayerConfig(configColumn.getJarvisSceneLayerConfig());
    }

    private static String LOG_TAG = "JarvisSceneLayerManager";

    /**
     * Returns false without touching mLayerValidMap when the string is empty, is not valid JSON,
     * or any scene value is not an object. An exception inside one scene is logged, and that scene
     * is left out of validScenes, so it drops out of the cache.
     */
    private boolean parseRemoteLayerConfig(String remoteConfig){
        if (TextUtils.isEmpty(remoteConfig)){
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }
        JSONObject remoteConfigJson = null;
        try {
            remoteConfigJson = new JSONObject(remoteConfig);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
            return false;
        }
        String currentAppVersion = JarvisEngine.getInstance().getAppVersion();

        // 已经生效的场景
        Map<String,JSONObject> validScenes = new HashMap<String,JSONObject>();
        Iterator<String> ite = remoteConfigJson.keys();
        while(ite.hasNext()){
            String jarvisSceneName = ite.next();
            JSONObject sceneLayerConfig = null;
            try{
                sceneLayerConfig = remoteConfigJson.optJSONObject(jarvisSceneName);
                if (sceneLayerConfig == null){
                    JarvisLog.e(LOG_TAG, "Parse scene layer config err, name:" + jarvisSceneName);
                    // Returning here skips the cache swap and the CDN cleanup, although scenes
                    // handled earlier in this pass may already have written their hits to memory.
                    return false;
                }
                String publishVersion = sceneLayerConfig.optString("publishVersion");
                if (TextUtils.isEmpty(publishVersion)){
                    // A scene without publishVersion is not put in validScenes, so it is removed
                    // from mLayerValidMap when the map is replaced.
                    continue;
                }
                JSONObject lastConfig = mLayerValidMap.get(jarvisSceneName);
                // Example: cached publishVersion "3" and remote "3" keep the old JSON, with no new
                // hit check and no CDN fetch; remote "4" goes on to parseSceneLayer.
                if (lastConfig != null && lastConfig.optString("publishVersion") != null
                    && lastConfig.optString("publishVersion").equals(publishVersion)){
                    // 版本没有变化，不需要解析
                    validScenes.put(jarvisSceneName,lastConfig);
                    continue;
                }
                parseSceneLayer(jarvisSceneName,sceneLayerConfig,currentAppVersion);
                // The scene is cached under its new version even when parseSceneLayer wrote
                // nothing, for example with no sceneId or CDN content not yet loaded, so it is not
                // retried until publishVersion changes.
                validScenes.put(jarvisSceneName,sceneLayerConfig);
            }catch (Throwable e){
                JarvisLog.e(LOG_TAG,"Parse scene layer config err, name:"+jarvisSceneName);
                e.printStackTrace();
            }
        }
        // Replacing rather than merging removes scenes that are no longer in the remote config.
        mLayerValidMap.clear();
        mLayerValidMap.putAll(validScenes);

        // 回收不需要的配置
        JarvisResourceManager.getInstance().cleanResourceFile(JarvisResourceManager.JarvisResourceType.RESOURCE_LAYER_CONFIG,configCdnUrls,configCdnFileMd5s);
        // Cleared after cleanup so that the next pass starts with only the files it resolves
        // itself.
        configCdnFileMd5s.clear();
        configCdnUrls.clear();
        return true;
    }

    /**
     * 解析场景分层配置，将命中实验的配置写入内存
     */
    private void parseSceneLayer(String jarvisSceneName,JSONObject jarvisSceneLayer,String currentAppVersion){
        if (jarvisSceneLayer == null){
            return;
        }
        try {
            String sceneId = jarvisSceneLayer.optString("sceneId");

            if (TextUtils.isEmpty(sceneId)){
                // 没有sceneId，不允许进行灰度判断
                return;
            }

            String isBetaStr = jarvisSceneLayer.optString("isBeta");
            String ratio = jarvisSceneLayer.optString("ratio");
            JSONObject onlineConfigColumns = jarvisSceneLayer.optJSONObject("online");
            JSONObject betaConfigColumns = jarvisSceneLayer.optJSONObject("beta");

            JSONObject finalConfigColumns = onlineConfigColumns;
            // The beta branch is used only when isBeta is exactly "true" and the bucket check on
            // ratio and sceneId hits. A hit with no "beta" object leaves finalConfigColumns null,
            // so nothing is written, and online is not used instead.
            if (isBetaStr != null && isBetaStr.equals("true")){
                if (BucketTestUtil.isInBetaVersion(ratio,sceneId)){
                    // 命中灰度
                    finalConfigColumns = betaConfigColumns;
                }
            }

            if (finalConfigColumns == null)
                return;

            JSONObject dyFinalConfigColumns = getFullSceneConfigFromOrangeScene(finalConfigColumns,currentAppVersion);
            if(dyFinalConfigColumns == null){
                return;
            }

            JSONArray configLayersArray = dyFinalConfigColumns.optJSONArray("configLayers");
            if (configLayersArray == null){
                return;
            }

            // 轮询当前配置的每一层
            for(int configLayersIndex = 0;configLayersIndex<configLayersArray.length();configLayersIndex++){
                JSONObject configLayer = configLayersArray.optJSONObject(configLayersIndex);
                String hitType = configLayer.optString("hitType");
                String layerId = configLayer.optString("layerId");
                String layerName = configLayer.optString("layerName");
                String hashAlg = configLayer.optString("hashAlg");
                String hashSeed = configLayer.optString("hashSeed");
                String layerType = configLayer.optString("layerType");
                String bucketNum = configLayer.optString("bucketNum");
                String bucketMode = configLayer.optString("bucketMode");
                JSONArray experimentsArray = configLayer.optJSONArray("experiments");

                if (experimentsArray == null){
                    continue;
                }

                for (int experimentIndex = 0;experimentIndex<experimentsArray.length();experimentIndex++){

                    JSONObject experiment = experimentsArray.optJSONObject(experimentIndex);
                    if (experiment == null){
                        continue;
                    }
                    String buckets =  experiment.optString("buckets");
                    JSONObject ea1 = experiment.optJSONObject("ea1");
                    JSONObject configs = experiment.optJSONObject("configs");
                    if (configs != null){
                        if (ea1 != null){
                            // The experiment's ea1 object is put into configs so that the string
                            // stored below carries it.
                            configs.put("ea1",ea1);
                        }
                        // With "auge", only the first experiment that has configs is considered,
                        // because break leaves the experiments loop whether or not it hit.
                        // Example: experiments A (no auge match) and B (match) store nothing for
                        // this layer.
                        if (hitType != null && hitType.equals("auge")){
                            String augeGroup = experiment.optString("augeGroup");
                            if (augeGroup != null){
                                boolean isAugeHit = AugeUtil.getAugeMatch(augeGroup);
                                if (isAugeHit){
                                    DAIKVStoreage.putToMemory(jarvisSceneName,layerName,configs.toString());
                                }
                            }
                            break;
                        }else if(hitType != null && hitType.equals("auge+abtest")) {
                            String augeGroup = experiment.optString("augeGroup");
                            if (augeGroup == null){
                                continue;
                            }

                            boolean isAugeHit = AugeUtil.getAugeMatch(augeGroup);
                            if (!isAugeHit){
                                continue;
                            }
                        }else if (hitType != null && hitType.equals("abtest")){
                            // Do nothing
                        }

                        // Any hitType other than "auge", including an empty one, reaches this
                        // bucket check. The bucket id comes from the layer's hash settings and the
                        // utdid and is compared as a string. Example: buckets "3,7" and hashId 7
                        // store configs, while "3, 7" does not match, since split does not trim.
                        // When several experiments in one layer match, the last one overwrites the
                        // others.
                        int hashId = BucketTestUtil.getBucketId(layerName,hashAlg,hashSeed,bucketMode, BucketTestUtil.getUtdid(),bucketNum);
                        List<String> bucketIdsList = Arrays.asList(buckets.split(","));
                        if (bucketIdsList.contains(String.valueOf(hashId))){
                            DAIKVStoreage.putToMemory(jarvisSceneName,layerName,configs.toString());
                        }
                    }
                }
            }

        }catch (Throwable e){
            // Any exception abandons the remaining layers of this scene, and the caller still
            // caches the scene.
            e.printStackTrace();
        }
    }

    /**
     * 获取指定OrangeScene所在版本的配置信息
     *
     * @param configScene 场景的线上或灰度配置
     * @param currentAppVersion 当前应用版本
     * @return 符合当前版本规则的配置，没有则返回null
     */
    private JSONObject getFullSceneConfigFromOrangeScene(JSONObject configScene,String currentAppVersion){
        // Only the exact string "true" selects the CDN path; anything else reads appVersionsLocal.
        String isCdnConfig = configScene.optString("isCdnConfig");
        if ("true".equals(isCdnConfig)){
            try {
                JSONArray appVersionsArray = configScene.optJSONArray("appVersionsCdn");
                if (appVersionsArray == null || appVersionsArray.length() <=0)
                    return null;
                // The first entry whose conditionTree matches the current app version wins. If its
                // content is missing or is not valid JSON, null is returned and later entries are
                // not tried.
                for(int appVersionIndex = 0;appVersionIndex < appVersionsArray.length();appVersionIndex++){
                    JSONObject appVersionObj = appVersionsArray.optJSONObject(appVersionIndex);
                    if (appVersionObj == null)
                        continue;
                    String ruleCondition = appVersionObj.optString("condition");
                    JSONObject ruleConditionTree = appVersionObj.optJSONObject("conditionTree");
                    String cdnFileMd5 = appVersionObj.optString("md5");
                    String cdnUrl = appVersionObj.optString("url");

                    // 根据版本条件决定是否使用这份配置
                    boolean ruleMatchResult = BucketTestUtil.checkVersionRule(ruleConditionTree,currentAppVersion);
                    if (ruleMatchResult){
                        // 通过资源管理器获取CDN文件内容
                        // 记录url和Md5，用于后期的废弃资源删除等操作
                        String content = JarvisResourceManager.getInstance().getResourceContent(JarvisResourceManager.JarvisResourceType.RESOURCE_LAYER_CONFIG,cdnUrl,cdnFileMd5);
                        if(content == null){
                            //资源未加载
                            return null;
                        }
                        // Parsing happens before the url and md5 are recorded, so content that
                        // fails to parse is not added to the lists passed to cleanResourceFile.
                        JSONObject configResult = new JSONObject(content);
                        configCdnUrls.add(cdnUrl);
                        configCdnFileMd5s.add(cdnFileMd5);
                        return configResult;
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }else{
            // Local的方式获取应用约束
            JSONArray versionConfigColumnsArray = configScene.optJSONArray("appVersionsLocal");
            try{
                for (int index = 0;index < versionConfigColumnsArray.length();index++){

                    JSONObject versionConfigColumns = versionConfigColumnsArray.optJSONObject(index);
                    if (versionConfigColumns == null)
                        continue;
                    String ruleCondition = versionConfigColumns.optString("condition");
                    JSONObject ruleConditionTree = versionConfigColumns.optJSONObject("conditionTree");
                    boolean ruleMatchResult = BucketTestUtil.checkVersionRule(ruleConditionTree,currentAppVersion);
                    // The matching local entry itself is returned, and parseSceneLayer reads
                    // configLayers directly from it.
                    if (ruleMatchResult){
                        // 符合当前版本规则
                        return versionConfigColumns;
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return null;
    }


}
