/*
 * Loads on-device algorithm solutions from the remote scene config and keeps them registered with
 * the DAI engine. reCheckPkgInfo reads the Orange config, and parseRemotePkg walks each scene.
 * parseSceneObj then picks the online or beta branch and the version entry for the current app
 * version, and selects one solution by user rule, Auge group or A/B bucket. The chosen beans are
 * registered through updatePythonEngine. The results land in shared concurrent maps, which the
 * trigger and query methods read. Debug packages take a parallel path into mDebugPkgs and are
 * re-registered after every remote refresh.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.EncodeUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jarvis-1 pipeline1内逻辑入口，注册pythonEngine的逻辑在这个实现类里面
 */

public class JarvisPkgLoadManagerV3 implements JarvisPkgLoad{


    private final static String LOG_TAG = "JarvisPkgLoadManagerV3";

    /**
     * Task names with a "+" (beta) or "-" (online with a beta counterpart) prefix, added by
     * addCrashCaughtRecordIfNeed while scenes are walked and then handed to the crash listener as
     * its beta list.
     */
    private ArrayList<String> crashCaughtTaskNames = new ArrayList<>();
    // python算法列表，任务名列表
    private List<String> mPythonJobList = new ArrayList<>();
    // triggerId list
    private CopyOnWriteArrayList<String> mTriggerIdList = new CopyOnWriteArrayList<>();
    // triggerId to solution name
    private ConcurrentHashMap<String,String> mTriggerToModelName = new ConcurrentHashMap<>();

    /**
     * Scene-to-solutions map exposed by getScenesToSolutions; nothing in this class puts entries
     * into it.
     */
    private Map<String,List<String>> mScenesToSolutions = new HashMap<>();

    /**
     * Scene name to the bean currently registered for it. parseRemotePkg rebuilds it, and it is
     * the source for trigger lookups, scene model versions and getSceneValidMap.
     */
    private ConcurrentHashMap<String,JarvisPkgBean> mSceneValidMap = new ConcurrentHashMap<>();

    /**
     * Debug beans keyed by scene name. They are kept apart from mSceneValidMap so
     * reCheckAllDebugSolution can register them again after each remote refresh.
     */
    private ConcurrentHashMap<String,JarvisPkgBean> mDebugPkgs = new ConcurrentHashMap<>();

    /**
     * Lazily created singleton, guarded by the synchronized getInstance.
     */
    private static JarvisPkgLoadManagerV3 instance = null;

    public static synchronized JarvisPkgLoadManagerV3 getInstance(){
        if( instance == null ){
            instance = new JarvisPkgLoadManagerV3();
        }
        return instance;
    }

    /**
     * Created once with the singleton and installed in the constructor as the crash reporter's
     * listener, so later setBetaList calls reach the live listener.
     */
    private JarvisCrashCaughtListener mCrashCaughtListener = new JarvisCrashCaughtListener();

    private JarvisPkgLoadManagerV3(){
        // Installing the listener here means it is registered once per process, because the
        // constructor is private and only getInstance calls it.
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    //更新data模块， 更新配置, 重新触发注册python engine
    @Override
    public void reCheckPkgInfo() {
        JarvisLog.inf(LOG_TAG,"update configs");
        // The remote scenes are parsed and registered first, and the debug packages only
        // afterwards, so a debug package registered under the same solution name is the last one
        // DAI receives.
        parseRemotePkg(getScenesConfigJsonObject());

        try {
            // Debug beans are re-registered with DAI, but they are not put back into
            // mSceneValidMap, which parseRemotePkg has just rebuilt from remote scenes alone.
            reCheckAllDebugSolution();

            // 模型列表更新，刷新
            if( mSceneValidMap.size() > 0 ) {
                // The timing trigger is told about new models only when at least one scene ended
                // up valid.
                TimingTrigger.getInstance().onModelUpadated();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void reCheckAllDebugSolution() {
        // Each stored debug bean goes through updatePythonEngine again; a failed registration is
        // ignored and the bean stays in mDebugPkgs.
        if( mDebugPkgs != null && mDebugPkgs.size() > 0 ) {
            for (Map.Entry<String, JarvisPkgBean> entry: mDebugPkgs.entrySet()) {
                updatePythonEngine(entry.getValue());
            }
        }
    }

    @Override
    public void addDebugConfigs(String value) {
        // The value is a JSON array of debug package objects, handled by
        // reCheckPkgInfoWithDebug(String).
        reCheckPkgInfoWithDebug(value);
    }

    public JSONObject getScenesConfigJsonObject(){
        // The "jarvis_scenes_v3" custom config falls back to an empty string when absent. The
        // decoded result is the scenes object that parseRemotePkg iterates, and a null result
        // makes that method return false.
        String scenesConfig = OrangeConfig.getInstance().getCustomConfig("jarvis_scenes_v3","");
        return EncodeUtil.decodeOrangeCompressConfigToJSON(scenesConfig);
    }


    /**
     * 这里进行场景内方案的处理，涉及到：
     *  1. 根据AB实验选择场景内方案
     *  2. 场景内方案的解析
     *  3. 注册方案到python engine模块
     * @param scenesObj
     */
    private boolean parseRemotePkg(JSONObject scenesObj) {
        if( scenesObj == null ){
            //orange配置为空，不处理
            JarvisLog.e(LOG_TAG,"remote config empty");
            return false;
        }


        // Scenes mapped to the exact string "true" here are skipped, so their existing
        // registration is dropped in the unregister step below.
        Map<String,String> blacklistMap = JarvisCoreManager.getInstance()
                .getOrangeConfig().getJarvisScenesBlacklist();

        ArrayList<String> configUrls = new ArrayList<String>();
        ArrayList<String> configMd5s = new ArrayList<String>();
        ArrayList<String> triggerIds = new ArrayList<String>();
        HashMap<String,String> triggerToSceneName = new HashMap<>();

        // New scene map, built up during the loop and swapped into mSceneValidMap only after every
        // scene has been visited.
        HashMap<String,JarvisPkgBean> tmpMap = new HashMap<>();

        String appVersion = JarvisEngine.getInstance().getAppVersion();

        // 不同场景的遍历
        Iterator<String> scenesIter = scenesObj.keys();
        // Each scene is wrapped in its own try, so an exception in one scene only drops that scene
        // from tmpMap.
        while(scenesIter.hasNext()){
            try {
                String sceneName = scenesIter.next();
                // 跳过blacklist
                if (blacklistMap != null && blacklistMap.containsKey(sceneName) && TextUtils.equals("true", blacklistMap.get(sceneName))) {
                    LogUtil.d(LOG_TAG, sceneName + " : scene in blacklist!!!!");
                    continue;
                }

                // 解析出来一个场景
                JSONObject scene = scenesObj.optJSONObject(sceneName);
                if ( scene == null) {
                    JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + sceneName);
                    continue;
                }

                String publishVersion = scene.optString("publishVersion");
                // A scene without publishVersion is left out of tmpMap, so any earlier
                // registration for it is unregistered below.
                if( TextUtils.isEmpty(publishVersion) ){
                    // publish version empty, ignore this scene
                    continue;
                }

                JarvisPkgBean bean = mSceneValidMap.get(sceneName);

                // 1. Check version, if empty or different from last version, reparse this scene
                if( bean == null || !bean.publishVersion.equals(publishVersion) ){
                    // add or update

                    bean = parseSceneObj(sceneName,scene,appVersion);

                    // 2. need reparse, check bean valid
                    if ( bean == null ) {
                        // bean invalid, maybe config error or appVersion dismatch
                        continue;
                    }

                    // 3. we have a new valid solution, register to python engine
                    if (!registerToEngine(bean)) {
                        // python engine register failed, ignore this scene
                        continue;
                    }

                    // Reached only after DAI accepted the registration, so beans that fail
                    // registration never appear in the crash list, CDN list or trigger lists.
                    addCrashCaughtRecordIfNeed(bean);

                    tmpMap.put(sceneName,bean);

                    // The CDN URL and MD5 are collected so that cleanResourceFile at the end can
                    // keep the scene configs still in use.
                    if( bean.isCdnConfig != null && bean.isCdnConfig.equals("true")) {
                        configUrls.add(bean.configCdnUrl);
                        configMd5s.add(bean.configCdnMd5);
                    }
                    if(!TextUtils.isEmpty(bean.triggerId)){
                        triggerIds.add(bean.triggerId);
                        if( !TextUtils.isEmpty(bean.solutionName) ){
                            // triggerToSceneName actually maps triggerId to solutionName, and a
                            // later scene with the same triggerId overwrites an earlier one.
                            triggerToSceneName.put(bean.triggerId,bean.solutionName);
                        }
                    }

                    writeModelVersionsToCache(bean);
                }else{
                    // 4. not need reparse, use cached solution
                    tmpMap.put(sceneName,bean);

                    addCrashCaughtRecordIfNeed(bean);

                    if( bean.isCdnConfig != null && bean.isCdnConfig.equals("true")) {
                        configUrls.add(bean.configCdnUrl);
                        configMd5s.add(bean.configCdnMd5);
                    }
                    if(!TextUtils.isEmpty(bean.triggerId)){
                        triggerIds.add(bean.triggerId);
                        if( !TextUtils.isEmpty(bean.solutionName) ){
                            triggerToSceneName.put(bean.triggerId,bean.solutionName);
                        }
                    }
                }

            }catch (Throwable e){
                e.printStackTrace();
            }
        }


        // The crash listener receives the list only after every scene has been walked, so it sees
        // all the prefixes added in this pass.
        mCrashCaughtListener.setBetaList(crashCaughtTaskNames);

        // 5. update scene solution map, clear old flags
        //    if not in a scene, ignore
        try {
            // unregister old ones not in new tmpMap
            Enumeration<String> enumeration = mSceneValidMap.keys();
            // Any scene in the old map but missing from tmpMap is unregistered from DAI by its old
            // solutionName. This covers blacklisted scenes, removed scenes, and scenes whose new
            // version failed to parse or register.
            while (enumeration.hasMoreElements()) {
                String sceneName = enumeration.nextElement();
                JarvisPkgBean newOne = tmpMap.get(sceneName);
                if (newOne == null) {
                    // unregister from DAI
                    DAI.unregisterModel(mSceneValidMap.get(sceneName).solutionName);
                }
            }
        }catch (Throwable e){}

        // 8. 更新data list
        mSceneValidMap.clear();
        // The old entries, including beans put in by reCheckPkgInfoWithDebug(JarvisPkgBean), are
        // replaced wholesale by this pass's results.
        mSceneValidMap.putAll(tmpMap);

        mTriggerIdList.clear();
        mTriggerIdList.addAll(triggerIds);
        mTriggerToModelName.clear();
        mTriggerToModelName.putAll(triggerToSceneName);
        // The scene-config resource cache is cleaned against the URL and MD5 lists gathered above.
        JarvisResourceManager.getInstance().cleanResourceFile(JarvisResourceManager.JarvisResourceType.RESOURCE_SCENE_CONFIG,
                configUrls,configMd5s);
        return true;
    }

    /**
     * 解析单个场景为一个bean，在里面要进行场景内方案选取
     *  1. 根据appVersion选取场景配置
     *  2. 根据bucketId实验选取场景方案
     * @param sceneName
     * @param scene
     * @param appVersion
     * @return 命中的方案，无命中返回null
     */
    public JarvisPkgBean parseSceneObj(String sceneName, @NonNull JSONObject scene, String appVersion){
        // An app version that cannot be parsed gives the default -1, and any value below 1 rejects
        // the scene before its config is read.
        if (ParseUtil.parseVersionToLong(appVersion, -1) < 1) {
            // 直接忽略
            JarvisLog.e(LOG_TAG,"invalid appVersion: " + appVersion);
            return null;
        }
        String abtestName = null;
        String hitType = null;
        String abtestType = null;
        String hashSeed = null;
        String bucketMode = null;
        String totalBuckets = null;
        String publisVersions = null;
        JSONObject walleConfig = null;
        String sceneId = scene.optString("sceneId");
        // Each scene needs a sceneId, which also seeds the beta ratio check and is written into
        // ea1.
        if (TextUtils.isEmpty(sceneId)) {
            return null;
        }
        String isBetaStr = scene.optString("isBeta");
        String ratio = scene.optString("ratio");

        JSONObject common = scene.optJSONObject("online");
        JSONObject beta = scene.optJSONObject("beta");

        boolean isInBeta = false;
        // The beta branch is used only when isBeta is "true" and BucketTestUtil puts this sceneId
        // into the ratio. If "beta" is then missing, the check below returns null without falling
        // back to "online".
        if (isBetaStr != null && isBetaStr.equals("true")) {
            if (BucketTestUtil.isInBetaVersion(ratio, sceneId)) {
                common = beta;
                isInBeta = true;
            }
        }

        if( common == null ){
            return null;
        }

        publisVersions = scene.optString("publishVersion");

        String isCdnConfig = common.optString("isCdnConfig");

        JSONArray appVersionsCdn = common.optJSONArray("appVersionsCdn");
        JSONArray appVersionsLocal = common.optJSONArray("appVersionsLocal");

        ArrayList<String> versionInfo = new ArrayList<>();

        // versionInfo is filled by getFullSceneConfigFromOrangeScene: one entry (condition) for a
        // local config, or three (condition, url, md5) for a CDN config.
        JSONObject sceneConfig = getFullSceneConfigFromOrangeScene(common,appVersion,versionInfo);

        if (sceneConfig == null) {
            // invalid appVersion or logical error
            return null;
        }
        JSONArray solutionsArray = sceneConfig.optJSONArray("abConfigs");

        if (solutionsArray == null) {
            return null;
        }
        abtestName = sceneConfig.optString("abtestName");
        hitType = sceneConfig.optString("hitType");
        abtestType = sceneConfig.optString("abtestType");
        hashSeed = sceneConfig.optString("hashSeed");
        bucketMode = sceneConfig.optString("bucketMode");
        totalBuckets = sceneConfig.optString("totalBuckets");

        // The key is read exactly as "walleCongfig". The object is later merged into the DAI
        // registration, and sceneModelVersion reads its "r" field.
        walleConfig = sceneConfig.optJSONObject("walleCongfig");

        JarvisPkgBean bean = null;
        for (int i = 0; i < solutionsArray.length(); i++) {
            JSONObject solutionObj = solutionsArray.optJSONObject(i);
            if (solutionObj == null) {
                continue;
            }

            String forceGrayV = solutionObj.optString("forceGrayAppVersion");

            // A solution flagged forceGrayAppVersion "true" is passed over on non-gray app builds,
            // and the loop moves on to the next index.
            if (!TextUtils.isEmpty(forceGrayV) && forceGrayV.equals("true")) {
                if (!JarvisEngine.getInstance().isAppIsBetaVersion()) {
                    // need gray version, skip to next ab solution
                    continue;
                }
            }

            String abtest = "";
            // 根据规则分流
            abtest += BucketTestUtil.getBucketId(abtestName, abtestType, hashSeed, bucketMode, BucketTestUtil.getUtdid(), totalBuckets);
            // Both selectors scan the whole solutionsArray, not just solutionObj. A user-rule
            // match takes priority, and hit-type or A/B selection runs only when no rule matched.
            bean = parsePkgBeanByRule(solutionsArray, abtest);
            if( bean == null ){
                bean = parsePkgBeanByHitType(solutionsArray, hitType, abtest);
            }
            // 校验bean
            if (bean != null) {
                // 返回校验过bean的方案
                bean.isBeta = isInBeta;

                bean.ratio = ratio;

                bean.publishVersion = publisVersions;

                bean.isCdnConfig = isCdnConfig;

                bean.appVersionsCdn = appVersionsCdn;
                // A local config yields only a condition, while a CDN config also supplies the URL
                // and MD5 that parseRemotePkg hands to the resource cleanup.
                if( versionInfo.size() >= 1 ){
                    bean.condition = versionInfo.get(0);
                }
                //configUrl + configMd5
                if( versionInfo.size() == 3 ){
                    bean.configCdnUrl = versionInfo.get(1);
                    bean.configCdnMd5 = versionInfo.get(2);
                }

                bean.appVersionsLocal = appVersionsLocal;

                bean.sceneName = sceneName;

                bean.abtestName = abtestName;
                bean.abtestType = abtestType;

                bean.hashSeed = hashSeed;
                bean.bucketMode = bucketMode;
                bean.totalBuckets = totalBuckets;

                bean.walleConfig = walleConfig;

                // 填充ea1信息，失败时继续尝试下一个
                try {
                    //put
                    if(bean.ea1 == null){
                        bean.ea1 = new JSONObject();
                    }
                    bean.ea1.put("jarvis_isBeta",bean.isBeta+"");
                    bean.ea1.put("jarvis_version",JarvisEngine.getInstance().getAppVersion());
                    bean.ea1.put("jarvis_abtestId",abtest);
                    bean.ea1.put("jarvis_abtestType",abtestType);
                    bean.ea1.put("jarvis_abtestName",abtestName);
                    bean.ea1.put("jarvis_sceneName",sceneName);
                    if(sceneId!=null&&sceneId.length()>0) {
                        bean.ea1.put("jarvis_sceneId", sceneId);
                    }

                    // The ea1 string is stored in memory under the bean's taskName and
                    // "jarvis_solution_ea1", alongside the copy sent to DAI as the "ea1" field.
                    DAIKVStoreage.putToMemory(bean.taskName,"jarvis_solution_ea1",bean.ea1.toString());
                    return bean;
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    //rule
    private JarvisPkgBean parsePkgBeanByRule(JSONArray solutionsArray,String abtest){
        JarvisPkgBean bean = null;
        for (int i = 0; i < solutionsArray.length(); i++) {
            JSONObject solutionsObj = solutionsArray.optJSONObject(i);
            if (solutionsObj == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            // Solutions without a tppUIDABGrayRule object are skipped. The first one whose rule
            // matches the current user wins.
            JSONObject rules = solutionsObj.optJSONObject("tppUIDABGrayRule");
            if( rules == null ){
                //skip this one if it does not have rule field
                JarvisLog.e(LOG_TAG, "No rule to match.");
                continue;
            }
            if( BucketTestUtil.isMatchTPPUserIdABGrayRule(rules) ) {
                //match, return this one
                bean = parseJVSBean(solutionsObj, abtest, false);
                break;
            }
        }
        return bean;
    }

    //abtest
    private JarvisPkgBean parsePkgBeanByHitType(JSONArray solutionsArray,String hitType,String abtest){
        JarvisPkgBean bean = null;
        for (int i = 0; i < solutionsArray.length(); i++) {
            JSONObject solutionsObj = solutionsArray.optJSONObject(i);
            if (solutionsObj == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }


            // With hitType "auge", only the first object entry decides: a matching augeGroup
            // returns that bean, and anything else ends the search with null.
            if (hitType != null && hitType.equals("auge")) {
                String augeGroup = solutionsObj.optString("augeGroup",null);
                if( augeGroup != null ){
                    // Auge group match for solution
                    if( AugeUtil.getAugeMatch(augeGroup) ){
                        // Auge matched, return bean
                        bean = parseJVSBean(solutionsObj,abtest,false);
                        break;
                    }
                }else{
                    // Auge needs group config
                }
                // Auge not matched, no solution
                bean = null;
                break;
            }

            // With "auge+abtest", the Auge group acts as a filter: entries without a group or with
            // a non-matching one are skipped before the bucket check.
            if (hitType != null && hitType.equals("auge+abtest")) {
                String augeGroup = solutionsObj.optString("augeGroup",null);
                if( augeGroup != null ){
                    // Auge group match for solution
                    if( !AugeUtil.getAugeMatch(augeGroup)  ){
                        // Auge group not match, jump to next solution
                        continue;
                    }
                }else{
                    // Auge needs group config
                    continue;
                }
            }
            // abtest跨域判断分流
            if (hitType != null && hitType.equals("abtest")) {

            }

            // An empty bucket id stops the search outright, because no entry could match it.
            if (TextUtils.isEmpty(abtest)) {
                // abtest is empty, no solution can match
                break;
            }

            String abTestStr = solutionsObj.optString("abtest",null);
            if( TextUtils.isEmpty(abTestStr) ){
                JarvisLog.e(LOG_TAG,"Parse solution not have abtest field");
                continue;
            }
            // The field is split on commas and compared exactly. For example, bucket "3" matches
            // "1,3,5" but not "1, 3", where the element is " 3".
            List<String> abtestLists = Arrays.asList(abTestStr.split(","));
            if( abtestLists.contains(abtest) ){
                bean = parseJVSBean(solutionsObj,abtest,false);
                break;
            }
        }
        return bean;
    }

    /**
     * Returns the version-specific scene config that holds abConfigs, or null, and appends the
     * matched condition (plus URL and MD5 for CDN) to cdnInfoReturn.
     */
    private JSONObject getFullSceneConfigFromOrangeScene(JSONObject scene, String appVersion,ArrayList<String> cdnInfoReturn){
        JSONObject sceneConfig = null;
        try {
            String cdn = scene.optString("isCdnConfig");
            // 场景配置只有两种，cdn或非cdn

            if( "true".equals(cdn) ){
                // 从cdn拿完整场景配置
                JSONArray appVersionsCdn = scene.optJSONArray("appVersionsCdn");
                if( appVersionsCdn == null || appVersionsCdn.length() <= 0 ){
                    // 非正常配置，orange上没有配置符合的版本列表
                    sceneConfig = null;
                }else{
                    // The first CDN entry whose conditionTree accepts the app version is the only
                    // one used. Later entries are never tried, even when its content is
                    // unavailable.
                    for(int i = 0; i < appVersionsCdn.length(); i++){
                        JSONObject cdnInfo = appVersionsCdn.optJSONObject(i);
                        if( cdnInfo != null ){
                            String condition = cdnInfo.optString("condition");

                            JSONObject conditionTree = cdnInfo.optJSONObject("conditionTree");
                            String configMd5 = cdnInfo.optString("md5");
                            String configUrl = cdnInfo.optString("url");
                            //匹配版本规则来选择cdn，并获取resource的结果
                            if( BucketTestUtil.checkVersionRule(conditionTree,appVersion)){
                                String content = JarvisResourceManager.getInstance().getResourceContent(
                                        JarvisResourceManager.JarvisResourceType.RESOURCE_SCENE_CONFIG,configUrl,configMd5);
                                // Null content means the CDN file is not ready, so the whole scene
                                // is treated as unresolved for this pass.
                                if( content == null ){
                                    // cdn的文件下载中止或失败
                                    sceneConfig = null;
                                    break;
                                }else {
                                    sceneConfig = new JSONObject(content);
                                    cdnInfoReturn.add(condition);
                                    cdnInfoReturn.add(configUrl);
                                    cdnInfoReturn.add(configMd5);
                                    break;
                                }
                            }
                        }
                    }
                }
            }else {
                // 本地直接拿配置，去appVersionsLocal里挑选solutions列表
                JSONArray appVersions = scene.optJSONArray("appVersionsLocal");
                // For local configs, the matching version entry itself becomes the scene config. A
                // missing appVersionsLocal array throws here and is turned into null by the catch
                // below.
                for (int i = 0; i < appVersions.length(); i++) {
                    JSONObject versionConfig = appVersions.optJSONObject(i);
                    if (versionConfig != null) {
                        String condition = versionConfig.optString("condition");

                        JSONObject conditionTree = versionConfig.optJSONObject("conditionTree");
                        if (BucketTestUtil.checkVersionRule(conditionTree, appVersion)) {
                            sceneConfig = versionConfig;
                            // condition
                            cdnInfoReturn.add(condition);
                            break;
                        }
                    }
                }
            }
        }catch (Throwable e){
            sceneConfig = null;
            e.printStackTrace();
        }
        return sceneConfig;
    }

    @Nullable
    public JarvisPkgBean parseJVSBean(JSONObject singlePkg,String curAbtest,boolean isDebug){

        // Fields not present in the solution object fall back to optString's empty string or to
        // null objects. isBeta and hasBeta start out false, and parseSceneObj overwrites isBeta
        // afterwards.
        JarvisPkgBean bean = new JarvisPkgBean();

        bean.solutionName = singlePkg.optString("solutionName");

        bean.beta = singlePkg.optJSONObject("beta");

        if( singlePkg.has("selected") ){

            bean.isSelected = singlePkg.optBoolean("selected");
        }

        bean.isBeta = false;
        bean.hasBeta = false;
        try {
            //设置ea字段存入，后续使用
            bean.ea1 = singlePkg.optJSONObject("ea1");
        } catch (Exception e) {
        }
        bean.url = singlePkg.optString("url");
        bean.taskName = singlePkg.optString("taskName");
        bean.mmd5 = singlePkg.optString("mmd5");
        bean.version = singlePkg.optString("version");
        // trigger defaults to "", and new JSONArray("") then throws, so a solution without a
        // trigger gets no triggerId and the exception is only logged.
        bean.trigger = singlePkg.optString("trigger","");
        bean.cln = singlePkg.optString("cln","");
        bean.resource = getResourceObject(singlePkg);
        bean.solutionConfig = singlePkg.optJSONObject("solutionConfig");
        bean.mix = singlePkg.optJSONObject("mix");

        bean.augeGroup = singlePkg.optString("augeGroup");

        bean.abtest = singlePkg.optString("abtest");

        bean.forceGrayAppVersion = singlePkg.optString("forceGrayAppVersion");

        try {
            JSONArray jsonArray = new JSONArray(bean.trigger);
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            String type = jsonObject.optString("t");
            // Only a first trigger element of type "jt" gives a triggerId, built as first page
            // plus "#" plus eid. For example, pgin ["Page_A"] and eid "e1" give "Page_A#e1".
            if ("jt".equals(type)) {
                JSONObject detail = jsonObject.optJSONObject("de");
                JSONArray pages = detail.optJSONArray("pgin");
                String page = pages.optString(0);
                String eid = detail.optString("eid");
                bean.triggerId = page + "#" + eid;
            }
        } catch (Exception e) {
            Log.e("jarvis", "parse config e " + e.getMessage());
        }

        return bean;
    }

    private JSONObject getResourceObject(JSONObject scene){
        JSONObject resource = null;

        // A resource object is kept only if it has "furl". A string is treated as a resource name
        // and resolved through the Orange config, and any other type leaves null.
        if( scene.has("resource") ){
            Object obj = scene.opt("resource");
            if( obj instanceof JSONObject && scene.optJSONObject("resource") != null ){
                JSONObject json = scene.optJSONObject("resource");
                if( json.has("furl") ){
                    resource = json;
                }else{
                    resource = null;
                }

            }else if( obj instanceof String
                    && scene.optString("resource") != null ){
                // 从orange配置查找resource字段内容填充
                String json = JarvisCoreManager.getInstance().getOrangeConfig()
                        .getResourceByName(scene.optString("resource"));
                try {
                    resource = new JSONObject(json);
                } catch (JSONException e) {
                    resource = null;
                    e.printStackTrace();
                }
            }
        }

        return resource;

    }

    private boolean registerToEngine(JarvisPkgBean pkgBean){
        //register to engine
        try {
            // Turns any exception from registration into false, so parseRemotePkg simply skips the
            // scene.
            return updatePythonEngine(pkgBean);
        }catch (Exception e){
            return  false;
        }
    }

    // 注册到引擎，返回注册是否成功
    public boolean updatePythonEngine(JarvisPkgBean bean) {
        boolean registerStatus = false;

        try {
            // The DAI model description is built with fastjson because that is the JSONObject type
            // DAI.registerModel accepts here.
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            jsonObject.put("n", bean.solutionName); // 模型名称
            jsonObject.put("backend", "utlink"); // 模型后端
            jsonObject.put("ena", 10000);

            com.alibaba.fastjson.JSONObject dc = new com.alibaba.fastjson.JSONObject();
            dc.put("r", 1);
            dc.put("w", 1);
            dc.put("wv", 10);
            dc.put("ws", 10000);
            jsonObject.put("dc", dc);

            jsonObject.put("furl", bean.url);
            jsonObject.put("minv", 1);
            jsonObject.put("mmd5", bean.mmd5);
            jsonObject.put("cln", bean.cln);
            if (bean.ea1 != null) {
                jsonObject.put("ea1", bean.ea1.toString());
            }
            // 模型触发
            if (!TextUtils.isEmpty(bean.triggerId)) {
                jsonObject.put("na", bean.triggerId); // jt的model name为jt的id
            } else {
                jsonObject.put("t", com.alibaba.fastjson.JSONArray.parseArray(bean.trigger));
            }
            jsonObject.put("r", bean.resource);
            // The mix, walleConfig and solutionConfig objects are merged, in this order, into the
            // registration payload after the fixed fields.
            ParseUtil.putJSONObjectToMap(bean.mix, jsonObject);
            ParseUtil.putJSONObjectToMap(bean.walleConfig, jsonObject);
            ParseUtil.putJSONObjectToMap(bean.solutionConfig, jsonObject);
            int ret = DAI.registerModel(jsonObject);
            LogUtil.i(LOG_TAG,"register dai model:" + bean.solutionName + "  ; result: " + ret );
            // Only a return code of 0 counts as success. Any other code is reported as the failure
            // reason in the "jarvis"/"register" alarm.
            registerStatus = (ret == 0);

            if (registerStatus) {
                // 注册成功埋点
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            } else {
                // 注册失败埋点
                AppMonitor.Alarm.commitFail("jarvis", "register", "" + ret, "Register failure");

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return registerStatus;
    }

    private void writeModelVersionsToCache(JarvisPkgBean bean){
        try {
            // Each entry of resource.versions is stored under its own key with the field
            // "version". For example, {"m1":"3"} leads to put("m1","version","3").
            if( bean.resource != null && bean.resource.optJSONObject("versions") != null ){
                JSONObject versions = bean.resource.getJSONObject("versions");
                Iterator<String> iterator = versions.keys();
                while( iterator.hasNext() ){
                    String name = iterator.next();
                    WalleSharedKVStore.put(name,"version",versions.getString(name));
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public void reCheckPkgInfoWithDebug(String debugConfig) {
        JarvisLog.inf(LOG_TAG,"update configs");
        // 解析debug配置数组，逐个注册
        try {
            // The whole loop sits in one try, so a non-object element or a parse exception stops
            // the remaining entries, while earlier successes stay registered.
            JSONArray scenesObj = new JSONArray(debugConfig);

            for (int i = 0; i < scenesObj.length(); i++) {
                JSONObject bizObj = scenesObj.getJSONObject(i);
                JarvisPkgBean bean = JarvisPkgLoadManager.getInstance().parseDebugJVSBean(bizObj);
                boolean success = updatePythonEngine(bean);

                if (success) {
                    // Successful debug beans go only into mDebugPkgs here, unlike the bean
                    // overload, which also puts them into mSceneValidMap.
                    mDebugPkgs.put(bean.sceneName, bean);
                    writeModelVersionsToCache(bean);
                    TimingTrigger.getInstance().onModelUpadated();
                }
            }
        } catch (Exception e) {
            JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());
        }
    }

    public boolean reCheckPkgInfoWithDebug(String name, String url, String key,JSONObject config) {
        boolean result;
        try {
            // reParse bean
            JarvisPkgBean bean = JarvisPkgLoadManager.getInstance().parseDebugJVSBean(config);
            result = reCheckPkgInfoWithDebug(bean);
        } catch (Throwable e) {
            result = false;
            JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());
        }
        return result;
    }

    public boolean reCheckPkgInfoWithDebug(JarvisPkgBean bean) {
        try {
            boolean success = updatePythonEngine(bean);

            if (success) {
                mDebugPkgs.put(bean.sceneName, bean);
                // Putting the bean into mSceneValidMap makes it visible to the scene and trigger
                // lookups at once, until the next parseRemotePkg rebuilds that map from remote
                // scenes.
                mSceneValidMap.put(bean.sceneName,bean);

                writeModelVersionsToCache(bean);
                TimingTrigger.getInstance().onModelUpadated();
            }
            return success;
        } catch (Throwable e) {
            JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());
            return false;
        }
    }
    private void addCrashCaughtRecordIfNeed(JarvisPkgBean bean){
        // 通过定义beta为true/false，标记线上线下方案，便于异常捕获监听器监听异常，调整策略
        try {
            // A "+" prefix marks a beta task, and "-" marks an online task that has a beta
            // counterpart. Beans with neither flag are not recorded.
            if (bean.isBeta) {
                crashCaughtTaskNames.add("+" + bean.taskName);
            } else {
                if (bean.hasBeta) {
                    crashCaughtTaskNames.add("-" + bean.taskName);
                }
            }
        }catch (Throwable e){
            
        }
    }
    /**
     * 返回触发拉起时的TriggerId
     *
     * @return
     */
    @Override
    public List<String> getTriggerIdList() {
        // The live CopyOnWriteArrayList is returned, so callers see the contents swapped in by the
        // next parseRemotePkg.
        return mTriggerIdList;
    }

    // 触发拉起solutionName
    @Override
    public JarvisPkgBean getRegisterBeanForTriggerId(String triggerId) {
        JarvisPkgBean result = null;
        // Linear scan of the valid scenes, returning the first bean whose triggerId equals the
        // argument, or null when none does.
        for (Map.Entry<String,JarvisPkgBean> entry : mSceneValidMap.entrySet()) {
            JarvisPkgBean tmp = entry.getValue();
            if (tmp.triggerId != null && tmp.triggerId.equals(triggerId)) {
                result = tmp;
                break;
            }
        }
        return result;
    }

    @Override
    public Map<String, String> getTriggerToModelName() {
        // Live map from triggerId to solutionName, cleared and refilled on each parseRemotePkg.
        return mTriggerToModelName;
    }

    // 场景下模型版本信息
    @Override
    public Map<String, String> sceneModelVersion(String sceneName) {
        try {
            // 如果这个场景不存在 或 场景出没有模型
            // 返回null
            JarvisPkgBean bean = mSceneValidMap.get(sceneName);
            // An unknown scene makes bean null, and the resulting exception is caught below, so
            // the method returns null.
            JSONObject walleConfig = bean.walleConfig;
            if (walleConfig == null) {
                return null;
            }
            // r里包含了versions
            JSONObject resource = walleConfig.getJSONObject("r");
            HashMap<String, String> result = new HashMap<>();
            // 从versions提取有多少个模型，以及模型的版本
            JSONObject versions = resource.optJSONObject("versions");
            Iterator<String> iterable = versions.keys();
            while (iterable.hasNext()) {
                String k = iterable.next();
                result.put(k, versions.getString(k));
            }
            return result;
        }catch (Throwable e){

        }
        return null;
    }

    public JarvisPkgBean getRegisterBeanForScene(String scene) {
        return mSceneValidMap.get(scene);
    }

    /** The model registered for each valid scene; scenes whose solution has no registered model are left out. */
    public Map<String, com.tmall.android.dai.model.DAIModel> getSceneValidMap() {
        Map<String, com.tmall.android.dai.model.DAIModel> models = new HashMap<>();
        for (Map.Entry<String, JarvisPkgBean> entry : mSceneValidMap.entrySet()) {
            // DAI is queried by solutionName on every call, so the result reflects DAI's current
            // registrations and comes back as a fresh map each time.
            com.tmall.android.dai.model.DAIModel model = DAI.getRegisteredModel(entry.getValue().solutionName);
            if (model != null) {
                models.put(entry.getKey(), model);
            }
        }
        return models;
    }

    public Map<String, List<String>> getScenesToSolutions() {
        // Returns the live field itself, not a copy.
        return mScenesToSolutions;
    }

    public List<String> getPythonJobList() {
        // Returns the live list itself, not a copy.
        return mPythonJobList;
    }
}
