/*
 * Loads the scene configuration delivered through IOrangeConfig, picks for each scene at most one
 * solution package that fits this app version, the device's bucket and any gray or auge rule, and
 * registers each chosen package as a DAI model. reCheckPkgInfo reads the remote string and hands
 * it to parseRemotePkg, which fills mSceneValidMap through parseSceneObj, the rule and hit-type
 * matchers and parseJVSBean, then merges debug packages and calls covertToEngineJson.
 * covertToEngineJson sends each bean through updatePythonEngine, gives the crash listener the beta
 * state of each task, and unregisters models that are no longer delivered. Debug configs take a
 * separate path into mDebugPkgs that registers them without unregistering anything. The trigger
 * lookups and the public getters then read the shared maps and lists.
 */
package com.taobao.android.jarviswe.load;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.config.IOrangeConfig;
import com.taobao.android.jarviswe.tracker.JarvisCrashCaughtListener;
import com.taobao.android.jarviswe.util.AugeUtil;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.WalleSharedKVStore;
import com.tmall.android.dai.internal.behaviorcollect.trigger.TimingTrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.j.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责加载后台下发的Jarvis模型.
 * 解析后台业务模块,检查是否满足运行条件,过滤可下载的模型列表
 */
public class JarvisPkgLoadManager implements JarvisPkgLoad {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, every method
     * forwards its arguments (with this first for instance methods) to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LOG_TAG = "JarvisPkgLoadManager";
    /**
     * Lazily created singleton; getInstance is synchronized, so at most one instance is built even
     * if several threads ask at once.
     */
    private static JarvisPkgLoadManager instance = null;

    /**
     * Debug packages keyed by scene name; they outlive each remote reparse and are merged over
     * remote entries with the same scene. It is a plain HashMap, unlike the concurrent collections
     * below.
     */
    private final Map<String, JarvisPkgBean> mDebugPkgs = new HashMap<>();

    /**
     * Task names passed to updatePythonEngine; covertToEngineJson compares it with the current
     * batch to decide which DAI models to unregister.
     */
    private List<String> mPythonJobList = new ArrayList<>();

    /**
     * Trigger ids of registered packages in the form pgin#eid; entries are only added in this
     * class, never removed.
     */
    private CopyOnWriteArrayList<String> mTriggerIdList = new CopyOnWriteArrayList<>();

    /**
     * Maps each trigger id to the task name registered for it; like mTriggerIdList it only grows.
     */
    private ConcurrentHashMap<String, String> mTriggerToModelName = new ConcurrentHashMap<>();

    /**
     * Beans chosen in the last remote parse, keyed by scene name, plus any debug beans merged in;
     * cleared at the start of each successful JSON parse in parseRemotePkg.
     */
    private ConcurrentHashMap<String, JarvisPkgBean> mSceneValidMap = new ConcurrentHashMap<>();

    /**
     * Registered with MotuCrashReporter in the constructor; covertToEngineJson replaces its beta
     * list after every registration batch.
     */
    private JarvisCrashCaughtListener mCrashCaughtListener;

    static {
        ReportUtil.addClassCallTime(394425440);
        ReportUtil.addClassCallTime(1932634765);
    }

    /**
     * Creating the singleton also installs its listener with MotuCrashReporter, so the listener
     * exists before any beta list is set on it.
     */
    private JarvisPkgLoadManager() {
        mCrashCaughtListener = new JarvisCrashCaughtListener();
        MotuCrashReporter.getInstance().setCrashCaughtListener(mCrashCaughtListener);
    }

    public static synchronized JarvisPkgLoadManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163908")) {
            return (JarvisPkgLoadManager)change.ipc$dispatch("163908", new Object[0]);
        } else {
            if (instance == null) {
                instance = new JarvisPkgLoadManager();
            }

            return instance;
        }
    }

    @Override
    public void reCheckPkgInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164045")) {
            change.ipc$dispatch("164045", new Object[]{this});
        } else {
            // Nothing is parsed on devices the init checker rejects, so the state from any earlier
            // parse stays as it is.
            if (!JarvisCoreManager.getInstance().getInitChecker().isDeviceSupport()) {
                return;
            }

            JarvisLog.inf(LOG_TAG, "update configs");
            // A missing config provider only logs a warning; mSceneValidMap and the registered
            // models are left unchanged.
            IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
            if (null == orangeConfig) {
                JarvisLog.w(LOG_TAG, "orangeConfig == null");
            } else {
                String config = orangeConfig.getSceneConfig();
                parseRemotePkg(config);
            }
        }
    }

    /**
     * Parses a JSON array of debug package objects, stores them in mDebugPkgs by scene name and
     * registers them right away. Unlike the remote path it passes false to covertToEngineJson, so
     * no model is unregistered, and it does not put the beans into mSceneValidMap; they reach that
     * map, and so getRegisterBeanForTriggerId and sceneModelVersion, only at the next
     * parseRemotePkg. Any JSON error is logged and stops the loop, keeping beans stored before it.
     */
    public void reCheckPkgInfoWithDebug(String data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164054")) {
            change.ipc$dispatch("164054", new Object[]{this, data});
        } else {
            JarvisLog.inf(LOG_TAG, "update configs");

            try {
                JSONArray configs = new JSONArray(data);

                for(int i = 0; i < configs.length(); ++i) {
                    JSONObject configObj = configs.getJSONObject(i);
                    JarvisPkgBean bean = this.parseDebugJVSBean(configObj);
                    // A later object with the same sceneName replaces the earlier one.
                    this.mDebugPkgs.put(bean.sceneName, bean);
                }

                // Re-registers every stored debug package, not only the ones parsed in this call.
                if (!this.mDebugPkgs.isEmpty()) {
                    this.covertToEngineJson(this.mDebugPkgs, false);
                }

                // The timing trigger is told models changed even when the array was empty.
                TimingTrigger.getInstance().onModelUpadated();
            } catch (Exception e) {
                JarvisLog.e(LOG_TAG, "debug config err: " + e.getMessage());
            }

        }
    }

    /**
     * Parses the whole remote scene config and registers the winning package of every scene;
     * returns false for empty or unparsable input before any state changes, and true once
     * registration has run.
     */
    private boolean parseRemotePkg(String sceneConfigString) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164020")) {
            return (Boolean)change.ipc$dispatch("164020", new Object[]{this, sceneConfigString});
        } else if (TextUtils.isEmpty(sceneConfigString)) {
            JarvisLog.e(LOG_TAG, "remote config empty");
            return false;
        } else {
            JSONObject sceneConfig;
            try {
                sceneConfig = new JSONObject(sceneConfigString);
            } catch (JSONException e) {
                JarvisLog.e(LOG_TAG, "Parse config err" + e.getMessage());
                return false;
            }

            // Clearing only after the JSON has parsed keeps the old selection when the new string
            // is bad.
            this.mSceneValidMap.clear();
            // The app version is read once and used for every scene's version match.
            String appVersion = JarvisEngine.getInstance().getAppVersion();
            Iterator allScenNames = sceneConfig.keys();

            while(allScenNames.hasNext()) {
                String sceneName = (String)allScenNames.next();
                JSONObject sceneObj = sceneConfig.optJSONObject(sceneName);
                // A scene value that is not an object aborts the whole parse with false;
                // mSceneValidMap then holds only the scenes parsed before it, and nothing is
                // registered or unregistered.
                if (sceneObj == null) {
                    JarvisLog.e(LOG_TAG, "Parse scene config err, name:" + sceneName);
                    return false;
                }

                this.parseSceneObj(this.mSceneValidMap, sceneName, sceneObj, appVersion);
            }

            // Debug beans are added after the remote ones, so for the same scene name the debug
            // bean wins.
            if (!this.mDebugPkgs.isEmpty()) {
                this.mSceneValidMap.putAll(this.mDebugPkgs);
            }

            // Passing true lets covertToEngineJson unregister models missing from this batch, even
            // when the map is empty.
            this.covertToEngineJson(this.mSceneValidMap, true);
            // The timing trigger is notified only when at least one package was chosen.
            if (this.mSceneValidMap.size() > 0) {
                TimingTrigger.getInstance().onModelUpadated();
            }

            return true;
        }
    }

    /**
     * Registers every bean in validPkgMap, collects their task names and builds the beta list for
     * the crash listener. Example: a bean running its beta build with task "a" adds "+a"; a bean
     * that has a beta block but was not picked for it, task "b", adds "-b"; beans without a beta
     * block add nothing. When updateModel is true, names in mPythonJobList absent from this batch
     * are unregistered from DAI and dropped from the list.
     */
    private void covertToEngineJson(Map<String, JarvisPkgBean> validPkgMap, boolean updateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163834")) {
            change.ipc$dispatch("163834", new Object[]{this, validPkgMap, updateModel});
        } else {
            ArrayList<String> modelsTobeRegister = new ArrayList();
            List<String> inTestList = new ArrayList();
            Iterator entryIterator = validPkgMap.entrySet().iterator();

            while(true) {
                while(entryIterator.hasNext()) {
                    Map.Entry<String, JarvisPkgBean> entry = (Map.Entry)entryIterator.next();
                    JarvisPkgBean bean = (JarvisPkgBean)entry.getValue();

                    try {
                        this.updatePythonEngine(bean);
                        // The task name counts as current even when registration failed, because
                        // updatePythonEngine catches its own errors.
                        modelsTobeRegister.add(bean.taskName);
                        if (bean.isBeta) {
                            inTestList.add("+" + bean.taskName);
                        } else if (bean.hasBeta) {
                            inTestList.add("-" + bean.taskName);
                        }
                    } catch (Exception e) {
                    }
                }

                // The list is replaced after the whole batch, so it reflects only the beans of
                // this call.
                this.mCrashCaughtListener.setBetaList(inTestList);
                if (updateModel) {
                    // 注销不再下发的模型
                    ArrayList<String> offlineModels = new ArrayList();
                    Iterator jobIterator = this.mPythonJobList.iterator();

                    String modelName;
                    while(jobIterator.hasNext()) {
                        modelName = (String)jobIterator.next();
                        // Matching is by task name, so a model stays registered if any bean in
                        // this batch carries the same taskName.
                        if (!modelsTobeRegister.contains(modelName)) {
                            DAI.unregisterModel(modelName);
                            offlineModels.add(modelName);
                        }
                    }

                    // Removal runs after the loop so mPythonJobList is not changed while it is
                    // being iterated.
                    this.mPythonJobList.removeAll(offlineModels);
                }

                return;
            }
        }
    }

    /**
     * Builds a fastjson model description from the bean and registers it with DAI.registerModel; a
     * return code of 0 counts as success, stores resource versions and reports success to
     * AppMonitor, and any other code reports failure with that code. Any exception, such as a
     * non-numeric priority or oldRes, is logged and the model is not registered.
     */
    public void updatePythonEngine(JarvisPkgBean pkgBean) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164083")) {
            change.ipc$dispatch("164083", new Object[]{this, pkgBean});
        } else {
            try {
                com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                json.put("n", pkgBean.taskName);
                json.put("backend", "utlink");
                // Fixed engine settings written for every model; only the bean fields below vary.
                json.put("ena", 10000);
                com.alibaba.fastjson.JSONObject deviceCaps = new com.alibaba.fastjson.JSONObject();
                deviceCaps.put("r", 1);
                deviceCaps.put("w", 1);
                deviceCaps.put("wv", 10);
                deviceCaps.put("ws", 10000);
                json.put("dc", deviceCaps);
                json.put("furl", pkgBean.url);
                json.put("minv", 1);
                json.put("mmd5", pkgBean.mmd5);
                json.put("cln", pkgBean.cln);
                if (pkgBean.ea1 != null) {
                    json.put("ea1", pkgBean.ea1.toString());
                }

                // priority and oldRes must be integer strings; "5" becomes 5, while "high" throws
                // and ends registration before the task name is recorded.
                if (!TextUtils.isEmpty(pkgBean.priority)) {
                    json.put("priority", Integer.parseInt(pkgBean.priority));
                }

                // async is true only for the exact string "1"; "0" or "true" give false.
                if (!TextUtils.isEmpty(pkgBean.async)) {
                    json.put("async", "1".equals(pkgBean.async));
                }

                if (!TextUtils.isEmpty(pkgBean.oldRes)) {
                    json.put("oldRes", Integer.parseInt(pkgBean.oldRes));
                }

                if (!TextUtils.isEmpty(pkgBean.triggerId)) {
                    json.put("na", pkgBean.triggerId);
                }

                // The trigger string was already cleaned by parseJVSBean or parseDebugJVSBean, so
                // a leading "jt" trigger is not sent.
                com.alibaba.fastjson.JSONArray triggers = com.alibaba.fastjson.JSONArray.parseArray(pkgBean.trigger);
                json.put("t", triggers);
                json.put("r", pkgBean.resource);

                // Merges the mix, scene and solution config objects into json through ParseUtil,
                // after the fixed keys are set.
                ParseUtil.putJSONObjectToMap(pkgBean.mix, json);
                ParseUtil.putJSONObjectToMap(pkgBean.sceneConfig, json);
                ParseUtil.putJSONObjectToMap(pkgBean.solutionConfig, json);
                // The task name and trigger id are recorded before registering, so they stay
                // listed even when DAI returns a failure code.
                this.mPythonJobList.add(pkgBean.taskName);
                if (!TextUtils.isEmpty(pkgBean.triggerId)) {
                    this.mTriggerIdList.add(pkgBean.triggerId);
                    this.mTriggerToModelName.put(pkgBean.triggerId, pkgBean.taskName);
                }

                int returnCode = DAI.registerModel(json);
                LogUtil.i(LOG_TAG, "register dai model:" + pkgBean.taskName + "  ; result: " + returnCode);
                if (returnCode == 0) {
                    // Only after a successful registration, each key of resource.versions is
                    // written to WalleSharedKVStore under the field "version"; e.g. {"m1":"3"}
                    // stores "3" for key m1.
                    if (pkgBean.resource != null && pkgBean.resource.optJSONObject("versions") != null) {
                        JSONObject versions = pkgBean.resource.getJSONObject("versions");
                        Iterator ite = versions.keys();

                        while(ite.hasNext()) {
                            String key = (String)ite.next();
                            String versionTxt = versions.getString(key);
                            WalleSharedKVStore.put(key, "version", versionTxt);
                        }
                    }

                    JarvisLog.inf(LOG_TAG, "register success:" + pkgBean.taskName + " -- " + pkgBean.triggerId);
                    AppMonitor.Alarm.commitSuccess("jarvis", "register");
                } else {
                    JarvisLog.inf(LOG_TAG, "register failed:" + pkgBean.taskName + " -- " + pkgBean.triggerId);
                    AppMonitor.Alarm.commitFail("jarvis", "register", returnCode + "", "Register failure");
                }
            } catch (Exception e) {
                JarvisLog.e(LOG_TAG, e.toString() + "");
            }

        }
    }

    /**
     * Picks the package of one scene and, if one matches, puts it into validPkgMap under
     * sceneName. The scene needs abtestName, abtestType and appVersions; a missing one, an app
     * version that parses below 1, or no matching version skips the scene without telling the
     * caller. The bucket id is used first by the gray-rule matcher and, failing that, by the
     * hit-type matcher.
     */
    private void parseSceneObj(Map<String, JarvisPkgBean> validPkgMap, String sceneName, @NonNull JSONObject sceneObj, String version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164037")) {
            change.ipc$dispatch("164037", new Object[]{this, validPkgMap, sceneName, sceneObj, version});
        } else {
            long currAppVersion = ParseUtil.parseVersionToLong(version, -1);
            // parseVersionToLong gives -1 on failure, so an unparsable app version ends here.
            if (currAppVersion < 1L) {
                JarvisLog.e(LOG_TAG, "invalid appVersion: " + version);
            } else {
                String triggerId = sceneObj.optString("jarvisSceneId");
                String hitType = sceneObj.optString("hitType");
                String abtestName = sceneObj.optString("abtestName", (String)null);
                if (abtestName == null) {
                    JarvisLog.e(LOG_TAG, "abtestName not exist for scene" + sceneName);
                } else {
                    String abtestType = sceneObj.optString("abtestType", (String)null);
                    if (abtestType == null) {
                        JarvisLog.e(LOG_TAG, "abtestType not exist for scene" + sceneName);
                    } else {
                        String hashSeed = sceneObj.optString("hashSeed");
                        String bucketMode = sceneObj.optString("bucketMode");
                        String totalBuckets = sceneObj.optString("totalBuckets", (String)null);
                        // appVersions maps version strings to arrays of solution objects.
                        JSONObject appVersions = sceneObj.optJSONObject("appVersions");
                        if (appVersions == null) {
                            JarvisLog.e(LOG_TAG, "appVersions not exist for scene" + sceneName);
                        } else {
                            TreeMap<Long, String> treeMap = new TreeMap();
                            Iterator versionIterator = appVersions.keys();

                            while(versionIterator.hasNext()) {
                                String v = (String)versionIterator.next();
                                long numV = ParseUtil.parseVersionToLong(v, -1);
                                // Unparsable version keys are dropped; if two keys parse to the
                                // same number, the later one in iteration order replaces the
                                // earlier.
                                if (numV >= 0L) {
                                    treeMap.put(numV, v);
                                }
                            }

                            // 取不高于当前App版本的最大配置版本
                            SortedMap<Long, String> matchedVersions = treeMap.subMap(0L, false, currAppVersion, true);
                            // subMap keeps keys above 0 up to and including the app version, so a
                            // key parsing to 0 is never chosen. Example: keys parsing to 100, 200
                            // and 300 with the app at 250 keep 100 and 200, and lastKey picks 200,
                            // whose original string selects the solutions.
                            if (!matchedVersions.isEmpty()) {
                                String bestMatchedVersion = (String)matchedVersions.get(matchedVersions.lastKey());
                                JSONArray solutions = appVersions.optJSONArray(bestMatchedVersion);
                                // A chosen version whose value is not an array, or is an empty
                                // array, leaves the scene out; lower versions are not tried.
                                if (solutions == null) {
                                    return;
                                }

                                if (solutions.length() != 0) {
                                    // The bucket id is computed once from the scene settings and
                                    // the device utdid, and shared by both matchers and ea1.
                                    String abtestId = "" + BucketTestUtil.getBucketId(abtestName, abtestType, hashSeed, bucketMode, BucketTestUtil.getUtdid(), totalBuckets);
                                    // Gray rules take precedence: the first solution whose
                                    // tppUIDABGrayRule matches wins before hitType is looked at.
                                    JarvisPkgBean pkgBean = this.parsePkgBeanByRule(solutions, abtestId);
                                    if (pkgBean == null) {
                                        pkgBean = this.parsePkgBeanByHitType(solutions, hitType, abtestId);
                                    }

                                    if (pkgBean != null) {
                                        pkgBean.sceneName = sceneName;
                                        pkgBean.abtestName = abtestName;
                                        pkgBean.abtestType = abtestType;
                                        pkgBean.hashSeed = hashSeed;
                                        pkgBean.bucketMode = bucketMode;
                                        pkgBean.totalBuckets = totalBuckets;
                                        // Defaults when the scene omits them: priority "0", async
                                        // "0", oldRes "1"; updatePythonEngine later turns these
                                        // into its JSON types.
                                        pkgBean.priority = sceneObj.optString("priority", "0");
                                        pkgBean.async = sceneObj.optString("async", "0");
                                        pkgBean.oldRes = sceneObj.optString("oldRes", "1");
                                        pkgBean.sceneConfig = sceneObj.optJSONObject("sceneConfig");

                                        try {
                                            // ea1 comes from the solution or its beta block; a
                                            // fresh object is used when it had none, so the
                                            // jarvis_ keys can always be added.
                                            if (pkgBean.ea1 == null) {
                                                pkgBean.ea1 = new JSONObject();
                                            }

                                            // These keys overwrite same-named keys from the
                                            // solution's ea1; jarvis_isBeta holds the text "true"
                                            // or "false".
                                            pkgBean.ea1.put("jarvis_isBeta", "" + pkgBean.isBeta);
                                            pkgBean.ea1.put("jarvis_version", JarvisEngine.getInstance().getAppVersion());
                                            pkgBean.ea1.put("jarvis_abtestId", abtestId);
                                            pkgBean.ea1.put("jarvis_abtestType", sceneObj.optString("abtestType"));
                                            pkgBean.ea1.put("jarvis_abtestName", sceneObj.optString("abtestName"));
                                            pkgBean.ea1.put("jarvis_sceneName", sceneName);
                                            if (triggerId != null && triggerId.length() > 0) {
                                                pkgBean.ea1.put("jarvis_sceneId", triggerId);
                                            }

                                            // The finished ea1 is also kept in DAIKVStoreage
                                            // memory under the task name. An exception in this
                                            // block is swallowed and the bean is still added
                                            // below.
                                            DAIKVStoreage.putToMemory(pkgBean.taskName, "jarvis_solution_ea1", pkgBean.ea1.toString());
                                        } catch (Exception e) {
                                        }

                                        validPkgMap.put(sceneName, pkgBean);
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the bean for the first solution object whose tppUIDABGrayRule passes
     * BucketTestUtil.isMatchTPPUserIdABGrayRule, or null; entries that are not objects or lack a
     * rule are logged and skipped.
     */
    private JarvisPkgBean parsePkgBeanByRule(JSONArray solutions, String abtestId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164014")) {
            return (JarvisPkgBean)change.ipc$dispatch("164014", new Object[]{this, solutions, abtestId});
        } else {
            for(int i = 0; i < solutions.length(); ++i) {
                JSONObject solutioObj = solutions.optJSONObject(i);
                if (solutioObj == null) {
                    JarvisLog.e(LOG_TAG, "Parse solution not a object");
                } else {
                    JSONObject tppUIDABGrayRule = solutioObj.optJSONObject("tppUIDABGrayRule");
                    if (tppUIDABGrayRule == null) {
                        JarvisLog.e(LOG_TAG, "No rule to match.");
                    } else if (BucketTestUtil.isMatchTPPUserIdABGrayRule(tppUIDABGrayRule)) {
                        return this.parseJVSBean(solutioObj, abtestId, false);
                    }
                }
            }

            return null;
        }
    }

    /**
     * Chooses a solution by the scene's hitType. With "auge" only the first object solution is
     * examined: it wins if its augeGroup matches, otherwise the result is null. With
     * "auge+abtest", solutions whose augeGroup is absent or does not match are skipped and the
     * rest go through the abtest check. Any other value, including "abtest" or an empty string,
     * goes straight to the abtest check.
     */
    private JarvisPkgBean parsePkgBeanByHitType(JSONArray solutions, String hitType, String abTestId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163998")) {
            return (JarvisPkgBean)change.ipc$dispatch("163998", new Object[]{this, solutions, hitType, abTestId});
        } else {
            for(int i = 0; i < solutions.length(); ++i) {
                JSONObject solutioObj = solutions.optJSONObject(i);
                if (solutioObj == null) {
                    JarvisLog.e(LOG_TAG, "Parse solution not a object");
                } else {
                    if (hitType != null && hitType.equals("auge")) {
                        String augeGroup = solutioObj.optString("augeGroup", (String)null);
                        if (augeGroup != null && AugeUtil.getAugeMatch(augeGroup)) {
                            return this.parseJVSBean(solutioObj, abTestId, false);
                        }
                        // Stops the search, so later solutions are never tried in "auge" mode.
                        break;
                    }

                    if (hitType == null || !hitType.equals("auge+abtest")) {
                        if (hitType != null && hitType.equals("abtest")) {
                        }
                    } else {
                        String augeGroup = solutioObj.optString("augeGroup", (String)null);
                        if (augeGroup == null || !AugeUtil.getAugeMatch(augeGroup)) {
                            continue;
                        }
                    }

                    // Without a bucket id no solution can match, so the loop ends with null.
                    if (TextUtils.isEmpty(abTestId)) {
                        break;
                    }

                    String abtestField = solutioObj.optString("abtest", (String)null);
                    if (TextUtils.isEmpty(abtestField)) {
                        JarvisLog.e(LOG_TAG, "Parse solution not have abtest field");
                    } else {
                        // abtest lists bucket ids separated by commas and compared exactly; e.g.
                        // "3,7,12" matches bucket "7", while "3, 7" does not because " 7" keeps
                        // its space.
                        List abtestList = Arrays.asList(abtestField.split(","));
                        if (abtestList.contains(abTestId)) {
                            return this.parseJVSBean(solutioObj, abTestId, false);
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Builds a bean from one solution object. If it has a beta block whose ratio splits as "a:b"
     * (e.g. "1:10" gives 1 and 10), BucketTestUtil.isInBetaVersion decides with the beta version,
     * or isInBetaForClient forces it; either way the remaining fields are then read from the beta
     * block. hasBeta marks that a beta block exists. A ratio that is missing or not two integers
     * throws before isInBetaForClient is checked, so the normal solution is used.
     */
    @Nullable
    public JarvisPkgBean parseJVSBean(JSONObject solutionObj, String abTestId, boolean isInBetaForClient) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163984")) {
            return (JarvisPkgBean)change.ipc$dispatch("163984", new Object[]{this, solutionObj, abTestId, isInBetaForClient});
        } else {
            JarvisPkgBean pkgBean = new JarvisPkgBean();
            pkgBean.solutionName = solutionObj.optString("solutionName");
            pkgBean.type = solutionObj.optString("type", "js");
            pkgBean.beta = solutionObj.optJSONObject("beta");
            if (solutionObj.has("selected")) {
                pkgBean.isSelected = solutionObj.optBoolean("selected");
            }

            pkgBean.isBeta = false;
            pkgBean.hasBeta = false;
            if (pkgBean.beta != null) {
                try {
                    pkgBean.hasBeta = true;
                    String rates = pkgBean.beta.optString("ratio");
                    String[] tmp = rates.split(":");
                    if (BucketTestUtil.isInBetaVersion(Integer.parseInt(tmp[0]), Integer.parseInt(tmp[1]), pkgBean.beta.optString("version")) || isInBetaForClient) {
                        pkgBean.isBeta = true;
                        // From here solutionObj may be the beta block, so url, taskName, ea1,
                        // resource and trigger come from it, while solutionName, type and selected
                        // stay from the outer solution.
                        solutionObj = pkgBean.beta;
                    }
                } catch (Exception e) {
                }
            }

            try {
                pkgBean.ea1 = solutionObj.optJSONObject("ea1");
            } catch (Exception e) {
            }

            pkgBean.url = solutionObj.optString("url");
            pkgBean.taskName = solutionObj.optString("taskName");
            pkgBean.mmd5 = solutionObj.optString("mmd5");
            pkgBean.version = solutionObj.optString("version");
            pkgBean.trigger = solutionObj.optString("trigger", "");
            pkgBean.cln = solutionObj.optString("cln", "");
            // resource may be an inline object or a name looked up through IOrangeConfig; see
            // getResourceObject.
            pkgBean.resource = this.getResourceObject(solutionObj);
            pkgBean.solutionConfig = solutionObj.optJSONObject("solutionConfig");
            pkgBean.mix = solutionObj.optJSONObject("mix");

            try {
                // An empty or invalid trigger string throws here; the error is logged and the bean
                // is returned without a trigger id.
                JSONArray triggers = new JSONArray(pkgBean.trigger);
                JSONObject trigger = triggers.optJSONObject(0);
                if (trigger != null) {
                    // 首个触发器类型为"jt"时将其移除
                    if ("jt".equals(trigger.optString("t"))) {
                        // Example: [{"t":"jt",...},{"t":"x"}] becomes [{"t":"x"}]; only index 0 is
                        // dropped.
                        JSONArray newTriggers = new JSONArray();

                        for(int k = 0; k < triggers.length(); ++k) {
                            if (k != 0) {
                                newTriggers.put(triggers.get(k));
                            }
                        }

                        pkgBean.trigger = newTriggers.toString();
                    }

                    // The trigger id is taken from the original first trigger even when that was
                    // the removed "jt" one. A first trigger without "de" throws here, leaving the
                    // rewritten trigger string but no trigger id.
                    JSONObject de = trigger.optJSONObject("de");
                    JSONArray pgin = de.optJSONArray("pgin");
                    if (pgin != null) {
                        String pginString = pgin.optString(0);
                        String eid = de.optString("eid");
                        // e.g. pgin ["Page_A"] and eid "100" give "Page_A#100".
                        pkgBean.triggerId = pginString + "#" + eid;
                    }
                }
            } catch (Exception e) {
                a_2.e("jarvis", "good to parseDebug e " + e.getMessage());
                e.printStackTrace();
            }

            return pkgBean;
        }
    }

    /**
     * Builds a bean from a flat debug object: fields are read directly with no beta, gray-rule or
     * version handling, and oldRes is fixed at "1". A trigger id is set only when the first
     * trigger has type "jt", which is then removed; otherwise the trigger string is kept whole.
     * Errors while reading triggers are logged and the bean is still returned.
     */
    public JarvisPkgBean parseDebugJVSBean(JSONObject solutionObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163966")) {
            return (JarvisPkgBean)change.ipc$dispatch("163966", new Object[]{this, solutionObj});
        } else {
            boolean isOnline = false;
            JarvisPkgBean pkgBean = new JarvisPkgBean();
            pkgBean.sceneName = solutionObj.optString("sceneName");
            pkgBean.solutionName = solutionObj.optString("solutionName");
            pkgBean.taskName = solutionObj.optString("taskName");
            pkgBean.url = solutionObj.optString("url");
            pkgBean.mmd5 = solutionObj.optString("mmd5");
            pkgBean.version = solutionObj.optString("version");
            pkgBean.type = solutionObj.optString("type");
            pkgBean.trigger = solutionObj.optString("trigger", "");
            pkgBean.cln = solutionObj.optString("cln", "");
            pkgBean.oldRes = "1";
            pkgBean.solutionConfig = solutionObj.optJSONObject("solutionConfig");
            pkgBean.condition = solutionObj.optString("condition");
            pkgBean.mix = solutionObj.optJSONObject("mix");
            // An inline resource without "furl" is dropped; resource names are not looked up on
            // this path.
            if (solutionObj.has("resource") && solutionObj.optJSONObject("resource") != null) {
                pkgBean.resource = solutionObj.optJSONObject("resource");
                if (!pkgBean.resource.has("furl")) {
                    pkgBean.resource = null;
                }
            } else {
                pkgBean.resource = null;
            }

            try {
                JSONArray triggers = new JSONArray(pkgBean.trigger);
                JSONObject trigger = triggers.optJSONObject(0);
                if ("jt".equals(trigger.optString("t"))) {
                    isOnline = true;
                    JSONArray newTriggers = new JSONArray();

                    for(int k = 0; k < triggers.length(); ++k) {
                        if (k != 0) {
                            newTriggers.put(triggers.get(k));
                        }
                    }

                    pkgBean.trigger = newTriggers.toString();
                }

                // de and pgin are read for every first trigger, so a first trigger lacking them
                // throws and skips the trigger id even in the "jt" case.
                JSONObject de = trigger.optJSONObject("de");
                JSONArray pgin = de.optJSONArray("pgin");
                String pginString = pgin.optString(0);
                String eid = de.optString("eid");
                if (isOnline) {
                    pkgBean.triggerId = pginString + "#" + eid;
                }
            } catch (Exception e) {
                a_2.e("jarvis", "good to parseDebug e " + e.getMessage());
            }

            return pkgBean;
        }
    }

    @Override
    public List<String> getTriggerIdList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163937")) {
            return (List)change.ipc$dispatch("163937", new Object[]{this});
        } else {
            // Returns the live list itself, which keeps ids across parses.
            return this.mTriggerIdList;
        }
    }

    @Override
    public Map<String, String> getTriggerToModelName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163954")) {
            return (Map)change.ipc$dispatch("163954", new Object[]{this});
        } else {
            // Returns the live map from trigger id to task name.
            return this.mTriggerToModelName;
        }
    }

    /**
     * Returns the resource description of a solution, or null. An inline object is kept only when
     * it has "furl"; a string is treated as a resource name, resolved through
     * IOrangeConfig.getResourceByName and parsed as JSON, giving null on a JSON error. Any other
     * value type gives null.
     */
    private JSONObject getResourceObject(JSONObject solutionObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163931")) {
            return (JSONObject)change.ipc$dispatch("163931", new Object[]{this, solutionObj});
        } else {
            JSONObject resourceObj = null;
            if (solutionObj.has("resource")) {
                Object resource = solutionObj.opt("resource");
                if (resource instanceof JSONObject && solutionObj.optJSONObject("resource") != null) {
                    resourceObj = solutionObj.optJSONObject("resource");
                    if (!resourceObj.has("furl")) {
                        resourceObj = null;
                    }
                } else if (resource instanceof String && solutionObj.optString("resource") != null) {
                    // 按名称从配置中获取资源描述
                    IOrangeConfig orangeConfig = JarvisCoreManager.getInstance().getOrangeConfig();
                    String resourceString = orangeConfig.getResourceByName(solutionObj.optString("resource"));

                    try {
                        resourceObj = new JSONObject(resourceString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            return resourceObj;
        }
    }

    /**
     * Returns the versions object of the scene's chosen resource as a map, e.g. {"m1":"3"} gives
     * m1 to "3". Any failure, such as an unknown scene or a resource without versions, gives null
     * through the catch, as does a bean without resource.
     */
    @Override
    public Map<String, String> sceneModelVersion(String scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "164068")) {
            return (Map)change.ipc$dispatch("164068", new Object[]{this, scene});
        } else {
            Map<String, String> hashMap = null;

            try {
                // Reads only mSceneValidMap, so debug beans are seen only after the next remote
                // parse merged them.
                JarvisPkgBean pkgBean = (JarvisPkgBean)this.mSceneValidMap.get(scene);
                JSONObject resource = pkgBean.resource;
                if (resource == null) {
                    return null;
                }

                hashMap = new HashMap();
                JSONObject versions = resource.optJSONObject("versions");
                Iterator iterator = versions.keys();

                while(iterator.hasNext()) {
                    String key = (String)iterator.next();
                    hashMap.put(key, versions.getString(key));
                }
            } catch (Throwable e) {
                return null;
            }

            return hashMap;
        }
    }

    /**
     * Linear search of mSceneValidMap for the bean whose triggerId equals the argument; beans
     * without a trigger id are skipped and null is returned when none match. With several matches
     * the first in the map's iteration order wins.
     */
    @Override
    public JarvisPkgBean getRegisterBeanForTriggerId(String triggerId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163918")) {
            return (JarvisPkgBean)change.ipc$dispatch("163918", new Object[]{this, triggerId});
        } else {
            Iterator iterator = this.mSceneValidMap.entrySet().iterator();

            JarvisPkgBean bean;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }

                    Map.Entry<String, JarvisPkgBean> entry = (Map.Entry)iterator.next();
                    bean = (JarvisPkgBean)entry.getValue();
                } while(bean.triggerId == null);
            } while(!bean.triggerId.equals(triggerId));

            return bean;
        }
    }

    @Override
    public void addDebugConfigs(String debugConfigs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163819")) {
            change.ipc$dispatch("163819", new Object[]{this, debugConfigs});
        } else {
            JarvisLog.inf(LOG_TAG, "addDebugConfigs: " + debugConfigs);
            // Behaves like reCheckPkgInfoWithDebug after logging the raw input.
            this.reCheckPkgInfoWithDebug(debugConfigs);
        }
    }

    public JarvisCrashCaughtListener getCrashCaughtListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163883")) {
            return (JarvisCrashCaughtListener)change.ipc$dispatch("163883", new Object[]{this});
        } else {
            return this.mCrashCaughtListener;
        }
    }

    /**
     * Returns the live debug map; changes made through it are merged at the next parseRemotePkg.
     */
    public Map<String, JarvisPkgBean> getDebugPkgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163900")) {
            return (Map)change.ipc$dispatch("163900", new Object[]{this});
        } else {
            return this.mDebugPkgs;
        }
    }

    /**
     * Returns the live list of registered task names, which covertToEngineJson also edits.
     */
    public List<String> getPythonJobList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "163913")) {
            return (List)change.ipc$dispatch("163913", new Object[]{this});
        } else {
            return this.mPythonJobList;
        }
    }
}
