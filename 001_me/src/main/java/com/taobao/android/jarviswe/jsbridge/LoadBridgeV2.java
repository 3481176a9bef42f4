/*
 * Builds, for each configured scene, the list of algorithm solutions for this device and returns
 * it to a WindVane web page; the page can then pick one to run or ask for its details. getTaskList
 * parses the remote scene config and chooses the beta or online branch of each scene. It then
 * takes the newest app-version block not above the running version and marks each solution by the
 * device's bucket. Results are cached in mAllSolutions and mAllBetaSolution, which setTask and
 * getTaskDetail read, so getTaskList must run first. Choices made through setTask are kept in
 * mDebugSolutions and change the "selected" flags on later task lists.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.bean.JarvisPkgBeanV2;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV2;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadBridgeV2 {

    private static final String LOG_TAG = "JarvisPkgLoadManagerV2";

    /**
     * Lazily created in the synchronized getInstance, so every caller shares the same caches
     * below.
     */
    private static LoadBridgeV2 instance;
    /**
     * Beans parsed from the branch a scene was not assigned to (online when in beta, beta when
     * online), one added per solution handled. Only appended to, never reset, so it grows across
     * getTaskList calls; setTask searches it by task name across all scenes.
     */
    private ArrayList<JarvisPkgBeanV2> mAllBetaSolution = new ArrayList<>();
    /**
     * Replaced by a new map on each successful getTaskList; null until then, which makes setTask
     * and getTaskDetail report an error.
     */
    private Map<String/*sceneName*/, List<JarvisPkgBeanV2>> mAllSolutions;
    /**
     * Per-scene task chosen through setTask; it overrides the bean's own selected flag when
     * convertToTaskListFormat builds the output.
     */
    private Map<String/*sceneName*/, JarvisPkgBeanV2> mDebugSolutions = new HashMap<>();

    /**
     * Gets every task name written by convertToTaskListFormat and is never cleared, so names
     * repeat after repeated task-list requests.
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<>();

    private LoadBridgeV2() {
        super();
    }

    public static synchronized LoadBridgeV2 getInstance() {
        if (instance == null) {
            instance = new LoadBridgeV2();
        }
        return instance;
    }

    /**
     * If the config string is not valid JSON, the method returns without calling the callback. It
     * also returns that way if any scene value is not an object. Any other exception is printed
     * and no callback is made either.
     */
    public void getTaskList(String args, WVCallBackContext callBackContext) {
        try {
            String config = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfigV2();
            JSONObject allScenes;
            try {
                allScenes = new JSONObject(config);
            } catch (JSONException e) {
                return;
            }
            // Reset before parsing so that scenes dropped from the config do not survive from an
            // earlier call.
            mAllSolutions = new HashMap<>();
            String appVersion = JarvisEngine.getInstance().getAppVersion();
            Iterator<String> iterator = allScenes.keys();
            while(iterator.hasNext()) {
                String sceneName = (String)iterator.next();
                JSONObject sceneObj = allScenes.optJSONObject(sceneName);
                if (sceneObj == null) {
                    // Returns from the whole request, not just this scene, so scenes after a
                    // non-object value are never parsed.
                    return;
                }
                parseSceneObj(mAllSolutions, sceneName, sceneObj, appVersion);
            }

            // Debug packages from the older loader replace any parsed entry of the same scene
            // name, each as a one-element list.
            Map<String, JarvisPkgBean> debugPkgs = JarvisPkgLoadManager.getInstance().getDebugPkgs();
            if(null != debugPkgs && debugPkgs.size() > 0){
                for (Map.Entry<String, JarvisPkgBean> entry : debugPkgs.entrySet()) {
                    JarvisPkgBean jarvisPkgBean = entry.getValue();
                    ArrayList<JarvisPkgBean> beans = new ArrayList<JarvisPkgBean>();
                    beans.add(jarvisPkgBean);
                    ((Map) mAllSolutions).put(entry.getKey(),beans);
                }
            }
            // An empty array means no scene produced any solution, which is reported as an error
            // asking the user to retry later.
            JSONArray taskList = convertToTaskListFormat();
            if (taskList != null && taskList.length() > 0) {
                WVResult r = new WVResult();
                r.addData("resultData", taskList);
                callBackContext.success(r);
            } else {
                callBackContext.error("Jarvis还未注册完成，请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to result if the app version parses below 1, if neither branch gives a sceneId,
     * or if the chosen branch lacks required fields. It also adds nothing if no app-version block
     * applies. The same bean collects the scene-level fields (beta/online blocks, hasBeta, isBeta,
     * abtest settings, sceneId). Those fields are then copied onto each solution bean.
     */
    private void parseSceneObj(Map<String/*name*/, List<JarvisPkgBeanV2>> result, String sceneName, @NonNull JSONObject sceneObj, String appVersion)
            throws JSONException {
        String sceneId = null;
        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return;
        }
        JarvisPkgBeanV2 jarvisPkgBean = new JarvisPkgBeanV2();
        if(sceneObj.has("beta")){
            jarvisPkgBean.beta = sceneObj.optJSONObject("beta");
            if(jarvisPkgBean.beta != null) {
                sceneId = sceneObj.optJSONObject("beta").optString("sceneId");
            }
        }
        // Checked after "beta", so when both blocks exist the online sceneId wins; it is the one
        // passed to getBetaRatio.
        if(sceneObj.has("online")){
            jarvisPkgBean.online = sceneObj.optJSONObject("online");
            if(jarvisPkgBean.online != null) {
                sceneId = sceneObj.optJSONObject("online").optString("sceneId");
            }
        }
        if (TextUtils.isEmpty(sceneId)) {
            return;
        }

        // Cleared here so that getBetaRatio decides it fresh; that method sets it only when the
        // ratio config has a "config" object.
        jarvisPkgBean.hasBeta = false;
        JSONObject activeScene;
        // The ratio from getBetaRatio is passed with 10000 as the second argument. The ratio is -1
        // when no ratio config exists and 0 when that config cannot be parsed.
        if (BucketTestUtil.isInBetaVersion(getBetaRatio(sceneId, jarvisPkgBean), 10000, sceneName)) {// 是否中签的判断在这个方法里面
            jarvisPkgBean.isBeta = true;
            activeScene = sceneObj.optJSONObject("beta");
        } else {
            jarvisPkgBean.isBeta = false;
            activeScene = sceneObj.optJSONObject("online");
        }
        // Besides validating, this fills sceneAbtestName, abtestType, totalBuckets and sceneId on
        // the bean, and the bucket call below needs those.
        if (!isValidScenes(sceneName, activeScene, appVersion, jarvisPkgBean)) {
            return;
        }
        JSONArray solutions = getSolutionArrays(activeScene, version);
        if (solutions == null || solutions.length() == 0) {
            return;
        }
        // The bucket id is turned into a string because it is matched by exact string equality
        // against the comma-separated "abtest" entries.
        String currentBucket = "" + BucketTestUtil.getBucketId(jarvisPkgBean.sceneAbtestName, jarvisPkgBean.abtestType, BucketTestUtil.getUtdid(), jarvisPkgBean.totalBuckets);
        List<JarvisPkgBeanV2> selectedSolutions = parsePkgBeanByBucket(solutions,  currentBucket + "",  activeScene,  jarvisPkgBean, version);
        if (selectedSolutions == null || selectedSolutions == null) {
            return;
        }
        // Solution beans come from parseJVSBean without the scene-level flags, so those flags are
        // copied here.
        for (JarvisPkgBeanV2 jvsBean : selectedSolutions) {
            jvsBean.isBeta = jarvisPkgBean.isBeta;
            jvsBean.hasBeta = jarvisPkgBean.hasBeta;
            jvsBean.sceneId = jarvisPkgBean.sceneId;
        }
        result.put(sceneName, selectedSolutions);
    }

    /**
     * Returns the solution array under the newest "appVersions" key whose parsed value is above 0
     * and at most the running version. It returns null when "appVersions" is missing or no key
     * qualifies.
     */
    private JSONArray getSolutionArrays(JSONObject sceneObj, long version) {
        TreeMap<Long, String> versions = new TreeMap<>();
        JSONObject appVersionList = sceneObj.optJSONObject("appVersions");
        if (appVersionList == null) {
            return null;
        }
        Iterator<String> iterator = appVersionList.keys();
        while (iterator.hasNext()) {
            String appVersion = (String)iterator.next();
            long key = ParseUtil.parseVersionToLong(appVersion, -1);
            if (key > 0) {
                versions.put(key, appVersion);
            }
        }
        // Takes the open-closed range (0, version]. With keys parsed to 100, 200 and 300 and a
        // version of 250, it keeps 100 and 200; lastKey then picks 200.
        SortedMap<Long, String> validVerions = versions.subMap(Long.valueOf(0), false, Long.valueOf(version), true);
        JSONArray validSolutions;
        if (validVerions.isEmpty()) {
            return null;
        }
        // The original key string is stored in the TreeMap value, so the array is looked up under
        // the text exactly as written in the config.
        validSolutions = appVersionList.optJSONArray(validVerions.get(validVerions.lastKey()));

        return validSolutions;
    }

    /**
     * Returns every solution with a usable jarvisConfig.abtest, selected or not. Each one's
     * "selected" flag is written back into the config JSON itself before parsing. When the scene
     * has a beta block, each solution handled also adds to mAllBetaSolution the other branch's
     * bucket match. That entry can be null when nothing matches.
     */
    private List<JarvisPkgBeanV2> parsePkgBeanByBucket(JSONArray solutions, String utdidBucket, JSONObject sceneObj, JarvisPkgBeanV2 sceneConfigBean, long buildVersion) throws JSONException {
        if (TextUtils.isEmpty(utdidBucket)) {
            return null;
        }
        List<JarvisPkgBeanV2> pkgBeanList = new ArrayList<>();

        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solutionJson = solutions.optJSONObject(i);
            if (solutionJson == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            // 读取jarvisConfig部分的信息
            JSONObject pkgAbResult = solutionJson.optJSONObject("jarvisConfig");
            if (pkgAbResult == null) {
                JarvisLog.e(LOG_TAG, "Parse jarvisConfig not a object");
                continue;
            }

            String abtest = pkgAbResult.optString("abtest", null);
            if (TextUtils.isEmpty(abtest)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                continue;
            }
            // Exact token match: abtest "1,2,3" with bucket "2" is selected, while "12" or " 2"
            // never match bucket "2".
            List<String> abList = Arrays.asList(abtest.split(","));
            if (!abList.contains(utdidBucket)) {
                solutionJson.put("selected",false);
            } else {
                solutionJson.put("selected",true);
            }
            if (sceneConfigBean.beta == null){
                JarvisPkgBeanV2 jarvisPkgBeanV2 = JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solutionJson, utdidBucket, false);
                pkgBeanList.add(jarvisPkgBeanV2);
            } else {
                JarvisPkgBeanV2 jarvision = JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solutionJson, utdidBucket, false);
                //如果选择的是beta配置,解析online配置的单独算法方案
                pkgBeanList.add(jarvision);
                // The opposite branch is parsed once per solution in this loop, so a scene with
                // three solutions adds three entries for it.
                if (sceneConfigBean.isBeta) {
                    JSONArray onlineSolutions = getSolutionArrays(sceneConfigBean.online, buildVersion);
                    JarvisPkgBeanV2 beta = parsePkgBeanByBucket(onlineSolutions, utdidBucket);
                    mAllBetaSolution.add(beta);
                } else {//选择的是online配置,解析beta配置的单独算法方案
                    JSONArray betaSolutions = getSolutionArrays(sceneConfigBean.beta, buildVersion);
                    JarvisPkgBeanV2 beta = parsePkgBeanByBucket(betaSolutions, utdidBucket);
                    mAllBetaSolution.add(beta);
                }
            }
        }
        return pkgBeanList;
    }

    /**
     * optString with a null fallback gives null only for a missing key, so an empty string still
     * passes these checks. The bean's fields are written only after every check passes.
     */
    private boolean isValidScenes(String sceneName, JSONObject activeScene, String appVersion, JarvisPkgBeanV2 sceneConfigBean) {
        if (activeScene == null) {
            return false;
        }
        long version = ParseUtil.parseVersionToLong(appVersion, -1);
        if (version < 1) {
            JarvisLog.e(LOG_TAG, "invalid appVersion: " + appVersion);
            return false;
        }
        String sceneId = activeScene.optString("sceneId", null);
        if (sceneId == null) {
            JarvisLog.e(LOG_TAG, "sceneId not exist for scene" + sceneName);
            return false;
        }

        String abtestName = activeScene.optString("abtestName", null);
        if (abtestName == null) {
            JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + sceneName);
            return false;
        }
        String abtestType = activeScene.optString("abtestType", null);
        if (abtestType == null) {
            JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + sceneName);
            return false;
        }
        String totalBuckets = activeScene.optString("totalBuckets", null);
        if (totalBuckets == null) {
            JarvisLog.e(LOG_TAG, "totalBuckets not exist for scene" + sceneName);
            return false;
        }
        if (activeScene.optJSONObject("appVersions") == null) {
            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + sceneName);
            return false;
        }
        sceneConfigBean.sceneAbtestName = abtestName;
        sceneConfigBean.abtestType = abtestType;
        sceneConfigBean.totalBuckets = totalBuckets;
        sceneConfigBean.sceneId = sceneId;
        return true;
    }

    /**
     * Returns -1 when no ratio config string exists or it has no "config" object. It returns 0
     * when parsing throws. Otherwise it returns optInt of the sceneId key, which is 0 when the key
     * is missing or not a number.
     */
    private int getBetaRatio(String sceneId, JarvisPkgBeanV2 debugSceneConfigBean) {
        int ratio = -1;
        try {
            String scensConfigV2 = JarvisEngine.getInstance().getRatioV2();
            if (TextUtils.isEmpty(scensConfigV2)) {
                return -1;
            }
            JSONObject scenesConfig = new JSONObject(scensConfigV2);
            JSONObject ratioObj = scenesConfig.optJSONObject("config");
            if (ratioObj != null) {
                // Records whether this scene has a beta ratio entry at all, independently of the
                // ratio value.
                if (!ratioObj.has(sceneId)) {
                    debugSceneConfigBean.hasBeta = false;
                } else {
                    debugSceneConfigBean.hasBeta = true;
                }
                ratio = ratioObj.optInt(sceneId);
            }
        } catch (Exception e) {
            ratio = 0;
        }

        return ratio;
    }

    /**
     * Output shape is an array of {sceneName, abs:[{taskName, selected, beta?:{selected}}]}.
     * Scenes whose list is null or empty are left out.
     */
    private JSONArray convertToTaskListFormat() throws JSONException {
        JarvisPkgLoadManager.getInstance().getDebugPkgs();

        JSONArray rootArray = new JSONArray();
        for (String scene : mAllSolutions.keySet()) {
            List<JarvisPkgBeanV2> pkgBeans = mAllSolutions.get(scene);
            if (pkgBeans == null || pkgBeans.isEmpty()) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("sceneName", scene);

            JSONArray jsonArray = new JSONArray();
            for (JarvisPkgBeanV2 jvsBean : pkgBeans) {
                JSONObject obj = new JSONObject();
                boolean selected = jvsBean.isSelected;
                JarvisPkgBeanV2 checkBean = jvsBean;
                // A setTask choice for this scene overrides the parsed flags: only the bean with
                // the chosen task name is shown as selected.
                if (mDebugSolutions != null && mDebugSolutions.containsKey(scene)) {
                    checkBean = mDebugSolutions.get(scene);
                    selected = checkBean.taskName.equals(jvsBean.taskName);
                }
                obj.put("taskName", jvsBean.taskName);
                obj.put("selected", selected);

                // For scenes with a beta block, "selected" is overwritten with the checked bean's
                // own flag. The nested "beta" object then reports whether that bean came from the
                // beta branch.
                if (jvsBean.beta != null) {
                    JSONObject onlineTask = new JSONObject();
                    onlineTask.put("selected", checkBean.isBeta);
                    obj.put("selected", checkBean.isSelected);
                    obj.put("beta", onlineTask);
                }

                jsonArray.put(obj);
                mAllSolutionNames.add(jvsBean.taskName);
            }
            item.put("abs", jsonArray);
            rootArray.put(item);
        }

        return rootArray;
    }

    /**
     * Returns the first solution whose abtest list contains the bucket, or null if none matches or
     * the bucket is empty.
     */
    private JarvisPkgBeanV2 parsePkgBeanByBucket(JSONArray solutions, String utdidBucket) {
        if (TextUtils.isEmpty(utdidBucket)) {
            return null;
        }
        // 这里直接返回一个JarvisPkgBeanV2
        for (int i = 0; i < solutions.length(); i++) {
            JSONObject solutionJson = solutions.optJSONObject(i);
            if (solutionJson == null) {
                JarvisLog.e(LOG_TAG, "Parse solution not a object");
                continue;
            }
            // 读取jarvisConfig部分的信息
            JSONObject pkgAbResult = solutionJson.optJSONObject("jarvisConfig");
            if (pkgAbResult == null) {
                JarvisLog.e(LOG_TAG, "Parse jarvisConfig not a object");
                continue;
            }

            String abtest = pkgAbResult.optString("abtest", null);
            if (TextUtils.isEmpty(abtest)) {
                JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                continue;
            }

            List<String> abList = Arrays.asList(abtest.split(","));
            if (abList.contains(utdidBucket)) {
                JarvisPkgBeanV2 jarvis = JarvisPkgLoadManagerV2.getInstance().parseJVSBean(solutionJson, utdidBucket, false);
                return jarvis;
            }
        }
        return null;
    }

    /**
     * Expects JSON args with sceneName, taskName and isBeta. Boolean.parseBoolean treats only
     * "true", ignoring case, as true. Bad args or any exception are swallowed with no callback.
     */
    public void setTask(String args, WVCallBackContext callback) {
        try {
            JSONObject o = new JSONObject(args);
            String sceneName = o.optString("sceneName");
            String taskName = o.optString("taskName");
            String isBeta = o.optString("isBeta");
            boolean found = false;
            if (null != mAllSolutions && mAllSolutions.containsKey(sceneName)) {
                List<JarvisPkgBeanV2> jvsBeans = mAllSolutions.get(sceneName);
                for (final JarvisPkgBeanV2 jvsBean : jvsBeans) {
                    // Both name and branch must match here, so a task present in both branches
                    // resolves to the one the page asked for.
                    if (jvsBean.taskName.equals(taskName) && jvsBean.isBeta == Boolean.parseBoolean(isBeta)) {
                        found = true;
                        JarvisPkgLoadManagerV2.getInstance().updatePythonEngine(jvsBean);
                        mDebugSolutions.put(sceneName, jvsBean);
                        callback.success();
                        return;
                    }
                }
                // The fallback search matches by task name only and ignores isBeta and scene; the
                // first match in insertion order wins.
                for (final JarvisPkgBeanV2 beta : mAllBetaSolution) {
                    if (beta.taskName.equals(taskName)) {
                        found = true;
                        JarvisPkgLoadManagerV2.getInstance().updatePythonEngine(beta);
                        mDebugSolutions.put(sceneName, beta);
                        callback.success();
                        return;
                    }
                }
            }
            if (!found) {
                callback.error();
            }
        }catch (Exception e) {

        }
    }

    /**
     * Looks up only the scene's own solution list, not mAllBetaSolution. Any exception, including
     * bad args JSON, leaves the callback uncalled.
     */
    public void getTaskDetail(String args, WVCallBackContext callback) {
        try {
            JSONObject o = new JSONObject(args);
            String sceneName = o.optString("sceneName");
            String taskName = o.optString("taskName");
            boolean found = false;
            if (null != mAllSolutions && mAllSolutions.containsKey(sceneName)) {
                List<JarvisPkgBeanV2> jvsBeans = mAllSolutions.get(sceneName);
                for (final JarvisPkgBeanV2 jvsBean : jvsBeans) {
                    if (jvsBean.taskName.equals(taskName)) {
                        JSONObject json = new JSONObject();
                        // "walleConfig" is present only when DAI already has a model registered
                        // under this task name.
                        if (null != DAI.getRegisteredModel(jvsBean.taskName))
                            json.put("walleConfig", "true");
                        // Requires the bean's toString to produce JSON object text; otherwise the
                        // JSONException is swallowed below and no callback is made.
                        json.put("jarvisConfig", new JSONObject(jvsBean.toString()));
                        WVResult r = new WVResult();
                        r.addData("resultData", json);
                        callback.success(r);
                        found = true;
                        return;
                    }
                }
            }
            if (!found) {
                callback.error();
            }
        }catch (Exception e) {

        }
    }

}
