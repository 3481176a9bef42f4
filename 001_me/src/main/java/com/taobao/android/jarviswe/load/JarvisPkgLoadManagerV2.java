/*
 * Turns the remote scene configuration into on-device model registrations. reCheckPkgInfo reads
 * the V2 scene JSON, and parseRemotePkg rebuilds mSceneValidMap. For each scene it picks the beta
 * or online block, then the solution list for the closest app version at or below the running one,
 * then one solution by gray rule or by A/B bucket. covertToEngineJson then registers each chosen
 * solution with DAI through updatePythonEngine, passes beta markers to the crash listener and
 * unregisters jobs that were not chosen. The job, trigger and scene-to-solution collections live
 * across refreshes and are exposed through getters.
 */
package com.taobao.android.jarviswe.load;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBeanV2;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance.
 */
public class JarvisPkgLoadManagerV2 {

    private static final String LOG_TAG = "JarvisPkgLoadManagerV2";
    private static JarvisPkgLoadManagerV2 instance;
    /**
     * Task names handed to DAI, including ones whose registration returned a failure code;
     * covertToEngineJson unregisters and drops any name not chosen in the latest refresh.
     */
    private List<String> mPythonJobList = new ArrayList<>();
    /**
     * Trigger ids in "page#eventId" form, one per registered solution that produced one, in
     * registration order.
     */
    private List<String> mTriggerIdList = new ArrayList<String>();
    /**
     * Trigger id to the task name registered with it; a later solution with the same id replaces
     * the earlier entry.
     */
    private Map<String, String> mTriggerToModelName = new HashMap<String, String>();
    /**
     * Scene id to the task names chosen for it; names are appended on every refresh and the map is
     * not cleared here.
     */
    private Map<String, List<String>> mScenesToSolutions = new HashMap<>();
    /**
     * Scene key from the remote JSON to its chosen solution; cleared at the start of each parse
     * whose JSON is readable.
     */
    private Hashtable<String, JarvisPkgBeanV2> mSceneValidMap;
    /**
     * Registered with the crash reporter in the constructor; covertToEngineJson pushes the latest
     * "+scene_"/"-scene_" list into it.
     */
    private JarvisCrashCaughtListener mCrashCaughtListener = new JarvisCrashCaughtListener();

    private JarvisPkgLoadManagerV2() {
        mSceneValidMap = new Hashtable<>();
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    /**
     * Synchronized so two threads cannot build two instances and register two listeners.
     */
    public synchronized static JarvisPkgLoadManagerV2 getInstance() {
        if (instance == null) {
            instance = new JarvisPkgLoadManagerV2();
        }
        return instance;
    }

    /**
     * Public refresh entry point; only logs when no Orange config provider is available.
     */
    public void reCheckPkgInfo(){
        JarvisLog.inf(LOG_TAG, "update configs");
        // parse config
        IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
        if (orangeConfig == null) {
            JarvisLog.w(LOG_TAG, "orangeConfig == null");
            return ;
        }
        String sceneConfig = orangeConfig.getSceneConfigV2();
        parseRemotePkg(sceneConfig);
    }

    /**
     * Returns false for empty or malformed JSON without touching current state. A scene value that
     * is not an object aborts mid-loop after the map was cleared, so nothing is registered or
     * unregistered in that round.
     */
    private boolean parseRemotePkg(String config) {
        if (TextUtils.isEmpty(config)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        }

        JSONObject mBucketsMessage = null;
        try {
            mBucketsMessage = new JSONObject(config);
        } catch (JSONException e) {
            JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
            return false;
        }
        //清除缓存
        mSceneValidMap.clear();
        String appVersion = JarvisEngine.getInstance().getAppVersion();

        Iterator iterator = mBucketsMessage.keys();
        while (iterator.hasNext()) {
            String scene = (String) iterator.next();
            JSONObject sceneObj = mBucketsMessage.optJSONObject(scene);
            if (sceneObj == null) {
                JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + scene);
                return false;
            }
            //解析配置
            parseSceneObj(mSceneValidMap, scene, sceneObj, appVersion);
        }
        // Passing true unregisters models from earlier rounds that were not picked this time.
        covertToEngineJson(mSceneValidMap, true);
        return true;
    }

    /**
     * Picks at most one solution for a scene and stores it in sceneMap; every early return leaves
     * the scene out, so its previous model is unregistered by covertToEngineJson. Each of the
     * "online" and "beta" blocks carries sceneId, abtestName, abtestType, totalBuckets and
     * appVersions.
     */
    private void parseSceneObj(Map<String, JarvisPkgBeanV2> sceneMap, String scene, @NonNull JSONObject sceneObj, String appVersion) {
        // An unparsable version yields -1, and zero is rejected too, so no scene can match.
        long appVersionLong = ParseUtil.parseVersionToLong(appVersion, -1);
        if (appVersionLong < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return;
        }
        JarvisPkgBeanV2 bean = new JarvisPkgBeanV2();
        String sceneId = null;
        // The scene id used for the beta-ratio lookup comes from online when present, else from
        // beta.
        if (null != sceneObj.optJSONObject("online")) {
            sceneId = sceneObj.optJSONObject("online").optString("sceneId");
        } else if (sceneObj.has("beta")){
            sceneId = sceneObj.optJSONObject("beta").optString("sceneId");
        }
        if (TextUtils.isEmpty(sceneId)) {
            return ;
        }
        bean.hasBeta = false;
        // Also sets bean.hasBeta when the ratio config lists this scene id.
        int betaRatio = getBetaRatio(sceneId, bean);
        JSONObject optJSONScene;
        //beta
        if (BucketTestUtil.isInBetaVersion(betaRatio, 10000, scene)) {
            bean.isBeta = true;
            optJSONScene = sceneObj.optJSONObject("beta");
        } else {
            //online
            bean.isBeta = false;
            optJSONScene = sceneObj.optJSONObject("online");
        }

        // Copies sceneId, abtestName, abtestType and totalBuckets into bean only when all of them
        // are present and appVersions is an object.
        boolean filterScene = isValidScenes(scene, optJSONScene, appVersion, bean);
        if (filterScene) {
            //匹配版本
            JSONArray optBucketArray = null;
            optBucketArray = getSolutionArrays(optJSONScene, appVersionLong);
            if (optBucketArray == null || optBucketArray.length() == 0) {
                return;
            }
            // Bucket number from the device utdid, the scene's A/B name, type and bucket count,
            // made a string so it can be compared with the comma lists in "abtest".
            String bucketId = BucketTestUtil.getBucketId(bean.sceneAbtestName, bean.abtestType, BucketTestUtil.getUtdid(), bean.totalBuckets) + "";

            //先按照规则匹配方案
            JarvisPkgBeanV2 jvsbean = parsePkgBeanByRule(optBucketArray, bucketId);
            // 规则中没有找到，返回实验了的
            if (jvsbean == null) {
                jvsbean = parsePkgBeanByBucket(optBucketArray, bucketId);
            }

            if (jvsbean != null) {
                // Flags and sceneId come from the scene-level bean, since parseJVSBean builds a
                // fresh bean without them.
                jvsbean.isBeta = bean.isBeta;
                jvsbean.hasBeta = bean.hasBeta;
                jvsbean.sceneId = bean.sceneId;
            }

            if (null != jvsbean) {
                jvsbean.sceneConfig = optJSONScene.optJSONObject("sceneConfig");
                // ea1 is created when absent so updatePythonEngine can serialize it. Tracking
                // fields are added and the object is also stored in DAI memory under the task
                // name. Failures here are swallowed and the scene is still kept.
                try {
                    if (jvsbean.ea1 == null) {
                        jvsbean.ea1 = new JSONObject();
                    }
                    jvsbean.ea1.put("jarvis_version", JarvisEngine.getInstance().getAppVersion());
                    jvsbean.ea1.put("jarvis_abtestId", bucketId);
                    jvsbean.ea1.put("jarvis_abtype", optJSONScene.optString("abtestType"));
                    jvsbean.ea1.put("jarvis_abtestName", optJSONScene.optString("abtestName"));
                    JSONObject a1 = jvsbean.ea1;
                    boolean result = DAIKVStoreage.putToMemory(jvsbean.taskName, "jarvis_solution_ea1", a1.toString());
                    JarvisLog.d("jarvis", "result:" + result);
                } catch (Exception ex) {
                }
                sceneMap.put(scene, jvsbean);
            }
        }
    }

    /**
     * Returns false at the first missing field, and bean is filled only on success; an empty
     * string still passes because only an absent key yields the null fallback.
     */
    private boolean isValidScenes(String scene, JSONObject optScene, String appVersion, JarvisPkgBeanV2 bean) {
        if (null == optScene) {
            return false;
        }
        if (ParseUtil.parseVersionToLong(appVersion, -1) < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return false;
        }
        String sceneId = optScene.optString("sceneId", null);
        if (sceneId == null) {
            JarvisLog.e(LOG_TAG, "sceneId not exist for scene" + scene);
            return false;
        }
        String sceneAbtestName = optScene.optString("abtestName", null);
        if (sceneAbtestName == null) {
            JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + scene);
            return false;
        }
        String abtestType = optScene.optString("abtestType", null);
        if (abtestType == null) {
            JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + scene);
            return false;
        }
        String totalBuckets = optScene.optString("totalBuckets", null);
        if (totalBuckets == null) {
            JarvisLog.e(LOG_TAG, "totalBuckets not exist for scene" + scene);
            return false;
        }
        JSONObject appVersions = optScene.optJSONObject("appVersions");
        if (appVersions == null) {
            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + scene);
            return false;
        }
        bean.sceneAbtestName = sceneAbtestName;
        bean.abtestType = abtestType;
        bean.totalBuckets = totalBuckets;
        bean.sceneId = sceneId;
        return true;
    }

    /**
     * Chooses the solution array under the greatest configured version not above the running app,
     * ignoring keys that parse to zero or less. For example, keys parsing to 100, 300 and 1000
     * with an app value of 500 leave 100 and 300, and the array under the 300 key is returned.
     * Returns null when appVersions is missing or every key is above the app.
     */
    private JSONArray getSolutionArrays(JSONObject sceneObj, long appVersionLong) {
        TreeMap<Long, String> verTreeMap = new TreeMap<>();
        JSONObject appVersions = sceneObj.optJSONObject("appVersions");
        if (appVersions == null) {
            return null;
        }
        JSONArray optBucketArray;
        Iterator iterator = appVersions.keys();
        while (iterator.hasNext()) {
            String appVer = (String) iterator.next();
            long l = ParseUtil.parseVersionToLong(appVer, -1);
            if (l > 0) {
                verTreeMap.put(l, appVer);
            }
        }
        // Lower bound excluded, upper bound included, so a key equal to the app version is
        // eligible.
        SortedMap<Long, String> subMap = verTreeMap.subMap(0L, false, appVersionLong, true);
        if (subMap.isEmpty()) {
            return null;
        }
        //从优匹配
        optBucketArray = appVersions.optJSONArray(subMap.get(subMap.lastKey()));
        return optBucketArray;
    }

    /**
     * Returns the first solution whose tppUIDABGrayRule matches, parsed with the bucket id.
     * Solutions without a rule object are left unchanged. A solution whose rule fails has
     * jarvisConfig.abtest set to "" in place, inside the caller's array.
     */
    private JarvisPkgBeanV2 parsePkgBeanByRule(JSONArray optBucketArray, String bucketId) {
        for (int i = 0; i < optBucketArray.length(); i++) {
            JSONObject solutionObj = optBucketArray.optJSONObject(i);
            if (solutionObj == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            JSONObject jarvisConfig = solutionObj.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                JarvisLog.e(LOG_TAG, "Parse jarvisConfig not a object");
                continue;
            }
            JSONObject rule = jarvisConfig.optJSONObject("tppUIDABGrayRule");
            if (rule == null) {
                JarvisLog.e(LOG_TAG, "No rule to match.");
                continue;
            }
            boolean isMatch = BucketTestUtil.isMatchTPPUserIdABGrayRule(rule);
            if (isMatch) {
                return parseJVSBean(solutionObj, bucketId, false);
            }
            try {
                // Emptying the bucket list makes parsePkgBeanByBucket skip this solution, so a
                // gray-ruled solution is reachable only through its rule.
                jarvisConfig.put("abtest", "");
                solutionObj.put("jarvisConfig", jarvisConfig);
                optBucketArray.put(i, solutionObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the first solution whose comma-separated abtest list contains the bucket id exactly.
     * For example, "3,17,42" matches bucket "17", but "3, 17" does not because entries are not
     * trimmed.
     */
    private JarvisPkgBeanV2 parsePkgBeanByBucket(JSONArray optBucketArray, String bucketId) {
        if(TextUtils.isEmpty(bucketId)) {
            return null;
        }
        for (int i = 0; i < optBucketArray.length(); i++) {
            JSONObject solutionObj = optBucketArray.optJSONObject(i);
            if (solutionObj == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            JSONObject jarvisConfig = solutionObj.optJSONObject("jarvisConfig");
            if (jarvisConfig == null) {
                JarvisLog.e(LOG_TAG, "Parse jarvisConfig not a object");
                continue;
            }
            String buckets = jarvisConfig.optString("abtest", null);
            if (TextUtils.isEmpty(buckets)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                continue;
            }
            String[] split = buckets.split(",");
            List<String> list = Arrays.asList(split);
            if (list.contains(bucketId)) {
                return parseJVSBean(solutionObj, bucketId, false);
            }
        }
        return null;
    }

    /**
     * Returns null when walleConfig or jarvisConfig is not an object. "t" is parsed as a JSON
     * array; when its first element's "t" is "jt", that element is dropped from the stored
     * trigger. The trigger id always comes from that first element's de.pgin[0] and de.eid, e.g.
     * pgin ["Page_Home"] and eid "2101" give "Page_Home#2101".
     */
    @Nullable
    public JarvisPkgBeanV2 parseJVSBean(JSONObject solutionObj, String bucketId, boolean isRule) {

        JarvisPkgBeanV2 jvsBean = new JarvisPkgBeanV2();
        jvsBean.walleConfig = solutionObj.optJSONObject("walleConfig");
        if (jvsBean.walleConfig == null) {
            return null;
        }
        jvsBean.taskName = jvsBean.walleConfig.optString("n");
        JSONObject jarvisConfig = solutionObj.optJSONObject("jarvisConfig");
        jvsBean.jarvisConfig = jarvisConfig;
        if (jarvisConfig == null) {
            return null;
        }
        jvsBean.trigger = jarvisConfig.optString("t", "");
        jvsBean.mix = jarvisConfig.optJSONObject("mix");
        jvsBean.abCfg = jarvisConfig.optJSONObject("abCfg");
        jvsBean.ea1 = jarvisConfig.optJSONObject("ea1");

        try {
            JSONArray jsonArray = new JSONArray(jvsBean.trigger);
            JSONObject trigger0 = jsonArray.optJSONObject(0);
            String trigId = trigger0.optString("t");
            if ("jt".equals(trigId)) {
                JSONArray jsonArra2y = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i == 0) {
                        continue;
                    }
                    Object o = jsonArray.get(i);
                    jsonArra2y.put(o);
                }
                jvsBean.trigger = jsonArra2y.toString();
            }
            JSONObject de = trigger0.optJSONObject("de");
            jvsBean.triggerId = de.optJSONArray("pgin").optString(0) + "#" + de.optString("eid");
        } catch (Exception e) {
            // An empty or non-array trigger, or a first element without "de" or "pgin", lands
            // here; triggerId stays unset while the other fields remain filled.
            Log.e("jarvis", "good to parseDebug e " + e.getMessage());
        }

        return jvsBean;
    }

    /**
     * Registers every bean, then builds the beta list: "+scene_<id>" when the device took the beta
     * block, and "-scene_<id>" when the scene has a beta entry but the device stayed online.
     * Per-bean exceptions are swallowed, so one bad bean does not stop the rest.
     */
    private void covertToEngineJson(Map<String, JarvisPkgBeanV2> map, boolean clearUnuse) {
        List<String> exitPkg = new ArrayList<>();
        List<String> betaList = new ArrayList<>();
        for (Map.Entry<String, JarvisPkgBeanV2> entry : map.entrySet()) {
            JarvisPkgBeanV2 bean = entry.getValue();
            try {
                updatePythonEngine(bean);
                exitPkg.add(bean.taskName);

                //beta
                if (bean.isBeta) {
                    betaList.add("+scene_" + bean.sceneId);
                } else if (bean.hasBeta) {
                    betaList.add("-scene_" + bean.sceneId);
                }

                List<String> solution;
                //保存场景id和方案id的映射关系
                if (mScenesToSolutions.containsKey(bean.sceneId)) {
                    solution = mScenesToSolutions.get(bean.sceneId);
                } else {
                    solution = new ArrayList<>();
                }
                solution.add(bean.taskName);
                mScenesToSolutions.put(bean.sceneId, solution);
            } catch (Exception e) {
            }
        }
        mCrashCaughtListener.setBetaList(betaList);
        // exitPkg holds this round's task names; any other tracked job is unregistered and removed
        // through the iterator, which avoids a ConcurrentModificationException.
        if (clearUnuse) {
            Iterator<String> jobIterator = mPythonJobList.iterator();
            while (jobIterator.hasNext()) {
                String key = jobIterator.next();
                if (!exitPkg.contains(key)) {
                    DAI.unregisterModel(key);
                    jobIterator.remove();
                }
            }
        }
    }

    /**
     * Builds the map DAI.registerModel takes. walleConfig fields go in first, then the fixed
     * fields backend, ena, dc and minv, then ea1 as a string, the trigger id as "na" and the
     * trigger array as "t". mix and sceneConfig are merged last. in.ea1 must be non-null, which
     * parseSceneObj ensures. Any exception is printed and skips registration.
     */
    public void updatePythonEngine(JarvisPkgBeanV2 in) {

        try {

            JSONObject mixObj = in.mix;
            com.alibaba.fastjson.JSONObject nativePython = new com.alibaba.fastjson.JSONObject();
            ParseUtil.putJSONObjectToMap(in.walleConfig, nativePython);
            nativePython.put("backend", "utlink");
            nativePython.put("ena", 10000);
            com.alibaba.fastjson.JSONObject dcJson = new com.alibaba.fastjson.JSONObject();
            dcJson.put("r", 1);
            dcJson.put("w", 1);
            dcJson.put("wv", 10);
            dcJson.put("ws", 10000);
            nativePython.put("dc", dcJson);
            nativePython.put("minv", 1);
            nativePython.put("ea1", in.ea1.toString());
            if (!TextUtils.isEmpty(in.triggerId)) {
                nativePython.put("na", in.triggerId);
            }
            nativePython.put("t", com.alibaba.fastjson.JSONArray.parseArray(in.trigger));

            ParseUtil.putJSONObjectToMap(mixObj, nativePython);
            ParseUtil.putJSONObjectToMap(in.sceneConfig, nativePython);
            int res = -1;
            // The task is tracked before registering, so a registration that returns a failure
            // code is still listed and can be unregistered later.
            mPythonJobList.add(in.taskName);
            if (!TextUtils.isEmpty(in.triggerId)) {
                mTriggerIdList.add(in.triggerId);
                mTriggerToModelName.put(in.triggerId, in.taskName);
            }
            if (in.abCfg != null) {
                DAIKVStoreage.putToMemory(in.taskName, "ab_cfg", in.abCfg.toString());
            }

            // 0 counts as success for monitoring; any other code is reported as a string in the
            // failure alarm.
            res = DAI.registerModel(nativePython);
            if (res == 0) {
                AppMonitor.Alarm.commitSuccess("jarvis", "register");
            } else {
                AppMonitor.Alarm.commitFail("jarvis", "register", res + "", "Register failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy, so changes by callers show up here.
     */
    public List<String> getTriggerIdList() {
        return mTriggerIdList;
    }

    public Map<String, String> getTriggerToModelName() {
        return mTriggerToModelName;
    }

    /**
     * Reads walleConfig.r.versions for the scene into a name-to-version string map. Any failure,
     * such as an unknown scene or a missing r or versions object, is caught and yields null.
     */
    public Map<String, String> sceneModelVersion(String sceneName) {
        Map<String, String> version = null;
        try {
            JarvisPkgBeanV2 jarvisPkgBeanV2 = mSceneValidMap.get(sceneName);
            JSONObject walleConfig = jarvisPkgBeanV2.walleConfig;

            if (walleConfig == null) {
                return null;
            }
            JSONObject r = walleConfig.getJSONObject("r");
            Map<String, String> stringMap = new HashMap<>();
            JSONObject versions = r.optJSONObject("versions");
            Iterator<String> keys = versions.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                stringMap.put(next, versions.getString(next));
            }
            version = stringMap;
        } catch (Throwable e) {
        }
        return version;
    }

    /**
     * Reads the ratio JSON {"config": {sceneId: number}} from JarvisEngine. Returns -1 when that
     * string is empty or has no config object, 0 on a parse error, and otherwise the scene's
     * value, which is 0 when the scene is absent. For example, {"config":{"123":500}} with scene
     * id "123" returns 500 and sets hasBeta.
     */
    private int getBetaRatio(String sceneId, JarvisPkgBeanV2 jarvisPkgBeanV2) {
        int betaRatio = -1;
        try {
            //beta版本实验开关
            JarvisEngine jarvisEngine = JarvisEngine.getInstance();
            String jvsVersionInfo = jarvisEngine.getRatioV2();
            if (!TextUtils.isEmpty(jvsVersionInfo)) {
                JSONObject jsonObject = new JSONObject(jvsVersionInfo);
                JSONObject ratio = jsonObject.optJSONObject("config");
                if (ratio != null) {

                    if (ratio.has(sceneId)) {
                        jarvisPkgBeanV2.hasBeta = true;
                    } else {
                        jarvisPkgBeanV2.hasBeta = false;
                    }

                    betaRatio = ratio.optInt(sceneId);
                }
            }
        } catch (Exception e) {
            betaRatio = 0;
        }
        return betaRatio;
    }

    public Map<String, List<String>> getScenesToSolutions() {
        return mScenesToSolutions;
    }

    public List<String> getPythonJobList() {
        return mPythonJobList;
    }
}
