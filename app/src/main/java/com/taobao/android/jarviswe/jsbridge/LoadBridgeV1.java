/*
 * Serves a web page's bridge calls for listing, choosing and inspecting Jarvis task packages per
 * scene. getTaskList rebuilds the scene-to-package map from the scene config and the load
 * manager's debug packages, then returns a JSON list that marks which package is selected. setTask
 * and getTaskDetail only look up that map, so they answer with an error until getTaskList has
 * filled it. A choice made through setTask is kept per scene in mDebugSolutions and changes the
 * "selected" flags of later listings. One shared instance holds all of this state.
 */
package com.taobao.android.jarviswe.jsbridge;

import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisCoreManager;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.bean.JarvisPkgBean;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.BucketTestUtil;
import com.taobao.android.jarviswe.util.ParseUtil;
import com.tmall.android.dai.DAI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsbridge class: jarvis offline package
 *
 */

public class LoadBridgeV1
{

    /**
     * Scene name to its candidate packages; null until getTaskList runs, and replaced by a new map
     * on each run.
     */
    private Map<String,List<JarvisPkgBean>> mAllSolutions;
    /**
     * Beta variants built while parsing packages that carry a "beta" key; setTask falls back to it
     * when no normal package matches. Nothing in this class clears it, so it grows with each
     * getTaskList.
     */
    private ArrayList<JarvisPkgBean> mAllBetaSolution = new ArrayList<JarvisPkgBean>();


    /**
     * Task names appended once per listed package by convertToTaskListFormat; never cleared here.
     */
    public ArrayList<String> mAllSolutionNames = new ArrayList<String>();
    /**
     * Scene name to the package last chosen through setTask; it survives getTaskList refreshes and
     * overrides the "selected" flags in the listing.
     */
    private Map<String,JarvisPkgBean> mDebugSolutions = new HashMap<>();

    //获取所有任务包
    public void getTaskList(String data, WVCallBackContext callback)
    {

        // An exception here is only printed, and the callback is then never answered.
        try
        {
            String config = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfig();
            JSONObject taskConfig;
            try{
                taskConfig = new JSONObject(config);
            }
            catch(JSONException  exception){
                // A config that is not valid JSON ends the call without any callback.
                return;
            }
            // Starts a fresh map so scenes dropped from the config disappear from the listing.
            mAllSolutions = new HashMap<>();
            String appVersion = JarvisEngine.getInstance().getAppVersion();
            Iterator iterator = taskConfig.keys();
            while (iterator.hasNext())
            {

                String sceneName = (String) iterator.next();
                JSONObject sceneConfig = taskConfig.optJSONObject(sceneName);
                if(sceneConfig == null)
                {
                    // A scene whose value is not a JSON object stops the whole scan, and no
                    // callback is sent.
                    return;
                }
                parseSceneObj(mAllSolutions,sceneName, sceneConfig,appVersion);
            }


            //load debug jarvis pkg
            Map<String,JarvisPkgBean> debugJarvisPkgs = JarvisPkgLoadManager.getInstance().getDebugPkgs();
            // Debug packages are applied after the config scenes, so each debug key replaces that
            // scene's whole list with a single-package list.
            if(debugJarvisPkgs != null && debugJarvisPkgs.size() > 0)
            {
                Iterator debugIterator = debugJarvisPkgs.entrySet().iterator();
                while (debugIterator.hasNext())
                {
                    Map.Entry<String,JarvisPkgBean> entry = (Map.Entry) debugIterator.next();
                    List<JarvisPkgBean> debugPkgs = new ArrayList<>();
                    debugPkgs.add(entry.getValue());
                    mAllSolutions.put(entry.getKey(),debugPkgs);
                }
            }

            // An empty array here means no scene produced packages, which is reported as the error
            // message below.
            JSONArray result = convertToTaskListFormat();
            if(result != null && result.length() > 0)
            {
                WVResult success = new WVResult();
                success.addData("resultData", result);
                callback.success(success);
            }
            else {
                callback.error("Jarvis还未注册完成，请稍后重试");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs getTaskList to have run first; otherwise mAllSolutions is null and the call answers
     * with an error.
     */
    public void setTask(String data, WVCallBackContext callback){
        try
        {
            // Invalid input JSON throws into the empty catch, so the callback is never answered.
            JSONObject jsonObject = new JSONObject(data);
            //设置当前的数据
            String inputSceneName = jsonObject.optString("sceneName");
            String inputTaskName = jsonObject.optString("taskName");
            String inputBeta = jsonObject.optString("isBeta");
            // An unknown scene name goes straight to callback.error().
            if (mAllSolutions != null && mAllSolutions.containsKey(inputSceneName))
            {
                List<JarvisPkgBean> allPkgs = mAllSolutions.get(inputSceneName);
                for (JarvisPkgBean element : allPkgs)
                {
                    // Boolean.parseBoolean gives true only for "true" in any case; a missing or
                    // empty "isBeta" means false and matches only non-beta packages.
                    if (element.taskName.equals(inputTaskName)
                            && (element.isBeta == Boolean.parseBoolean(inputBeta)))
                    {
                        //update pythonEngine
                        JarvisPkgLoadManager.getInstance().updatePythonEngine(element);
                        mDebugSolutions.put(inputSceneName,element);
                        callback.success();
                        return;
                    }

                }

                //if not found in normal list
                for (JarvisPkgBean element : mAllBetaSolution)
                {
                    // The fallback matches by task name alone and searches beta variants from
                    // every scene, so the first bean with that name wins.
                    if (element.taskName.equals(inputTaskName))
                    {
                        JarvisPkgLoadManager.getInstance().updatePythonEngine(element);
                        mDebugSolutions.put(inputSceneName,element);
                        callback.success();
                        return;
                    }
                }
            }

            // Reached when the scene is unknown or neither list has a match.
            callback.error();
        }
        catch (Exception e)
        {

        }
    }

    //根据data的情况，判断是否处理该任务
    private void parseSceneObj(Map<String,List<JarvisPkgBean>> resultMap,String sceneName, @NonNull JSONObject sceneObj,String appVersion) throws JSONException {
        // -1 marks an app version that could not be parsed, which the check below rejects.
        long appVersionLong = ParseUtil.parseVersionToLong(appVersion,-1);
        //step1:to select which pkg should be downloaded

        String abtestName = sceneObj.optString("abtestName", null);
        String abtestType = sceneObj.optString("abtestType", null);
        String abtestTotalBuckets = sceneObj.optString("totalBuckets", null);
        JSONObject appVersions = sceneObj.optJSONObject("appVersions");
        // A scene without version mapping, a valid app version or A/B test name and type is
        // skipped and left out of resultMap.
        if(appVersions == null || appVersionLong < 1 || abtestName == null || abtestType == null)
        {
            return;
        }
        //找出当前app version应该配的包
        TreeMap<Long, String> longVersionMap = new TreeMap<>();
        // Keys that fail to parse (negative result) are dropped; two keys that parse to the same
        // number keep only the later one.
        Iterator iterator = appVersions.keys();
        while(iterator.hasNext())
        {
            String oneTaskVersionString = (String)iterator.next();
            long oneTaskVersionLong = ParseUtil.parseVersionToLong(oneTaskVersionString,-1);
            if(oneTaskVersionLong >= 0)
            {
                longVersionMap.put(oneTaskVersionLong,oneTaskVersionString);
            }
        }
        // Keeps versions above 0 and up to and including the app version, so lastKey is the newest
        // config not newer than the app. For parsed values 100, 200 and 300 with an app version of
        // 250, the range holds 100 and 200, and 200 is chosen.
        SortedMap<Long, String> sortedMap = longVersionMap.subMap((long)0, false, appVersionLong, true);

        // Every configured version is newer than the app, so the scene has no package.
        if(sortedMap.isEmpty() )
        {
            return;
        }
        Long keyToGet = sortedMap.lastKey();
        //step1 该jarvis任务包合法
        JSONArray taskJsonArray = appVersions.optJSONArray(sortedMap.get(keyToGet));
        // A missing or empty package array for the chosen version leaves the scene out.
        if(taskJsonArray == null || taskJsonArray.length() == 0)
        {
            return;
        }


        //to select which pkg should selected
        String bucketId = ""+ BucketTestUtil.getBucketId(abtestName,abtestType,BucketTestUtil.getUtdid(),abtestTotalBuckets);
        //step2:we should only parseout the one should selected
        List<JarvisPkgBean> jarvisPkgBeanList = parsePkgBeanByBucket(taskJsonArray,bucketId);

        // parsePkgBeanByBucket returns null only for an empty bucket id.
        if(jarvisPkgBeanList == null)
        {
            return;
        }

        // Copies scene-level settings onto every bean, with defaults "0" for priority and async
        // and "1" for oldRes when absent.
        for(JarvisPkgBean bean : jarvisPkgBeanList)
        {
            bean.sceneName = sceneName;
            bean.sceneAbtestName = abtestName;
            bean.abtestType = abtestType;
            bean.totalBuckets = abtestTotalBuckets;
            bean.priority = sceneObj.optString("priority", "0");
            bean.async =  sceneObj.optString("async", "0");
            bean.oldRes = sceneObj.optString("oldRes", "1");
            bean.sceneConfig = sceneObj.optJSONObject("sceneConfig");
        }

        resultMap.put(sceneName,jarvisPkgBeanList);
    }

    /**
     * Writes a "selected" flag into each package object of the input array before parsing, so the
     * config JSON is changed in place.
     */
    private List<JarvisPkgBean> parsePkgBeanByBucket(JSONArray singleTaskConfig, String bucketId) throws JSONException {
        if(TextUtils.isEmpty(bucketId)){
            return null;
        }

        List<JarvisPkgBean> resultList =  new ArrayList<>();
        for(int i = 0 ; i < singleTaskConfig.length() ; i++)
        {
            //step 1: to init all origin jarvis pkg obj
            JSONObject oneJarvisPkgObject = singleTaskConfig.optJSONObject(i);
            // Entries that are not objects, or lack an "abtest" list, are skipped.
            if(oneJarvisPkgObject != null) {

                String abTestIds = oneJarvisPkgObject.optString("abtest", null);
                if(abTestIds == null)
                {
                    continue;
                }
                // Matching is exact string equality per comma-split part, with no trimming; "1, 2"
                // yields " 2", which bucket "2" does not match.
                List<String> abTestList = Arrays.asList(abTestIds.split(","));
                if(!abTestList.contains(bucketId))
                {
                    oneJarvisPkgObject.put("selected",false);
                }
                else
                {
                    oneJarvisPkgObject.put("selected",true);
                }
                //没有beta的正常 包
                if(!oneJarvisPkgObject.has("beta"))
                {
                    // Packages without a "beta" key give only a normal bean and add nothing to
                    // mAllBetaSolution.
                    JarvisPkgBean jarvisPkgBean  = JarvisPkgLoadManager.getInstance().parseJVSBean(oneJarvisPkgObject,bucketId,false);
                    resultList.add(jarvisPkgBean);

                }
                else
                {
                    //parseOrigin
                    JarvisPkgBean jarvisPkgBean  = JarvisPkgLoadManager.getInstance().parseJVSBean(oneJarvisPkgObject,bucketId,false);
                    // The normal bean is parsed and kept before "beta" is removed, so it still
                    // sees the beta data.
                    resultList.add(jarvisPkgBean);

                    //parseBetaPkg
                    if(jarvisPkgBean.isBeta)
                    {
                        // If the normal bean already counts as beta, the key is removed before the
                        // second parse, and the beta copy gets an empty beta object below.
                        oneJarvisPkgObject.remove("beta");
                    }

                    JarvisPkgBean jarvisPkgBetaBean  = JarvisPkgLoadManager.getInstance().parseJVSBean(oneJarvisPkgObject,bucketId,true);
                    if(jarvisPkgBean.isBeta)
                    {
                        jarvisPkgBetaBean.beta = new JSONObject();
                    }
                    // Beta variants go only to the shared beta list, not to the scene's list, so
                    // the listing never shows them as separate rows.
                    mAllBetaSolution.add(jarvisPkgBetaBean);
                }
            }
        }
        // May be empty when no entry has an "abtest" list; the caller stores it anyway.
        return resultList;
    }
    // only parseout  list and selected
    private JSONArray convertToTaskListFormat() throws JSONException {

        // The returned map is not used here.
        JarvisPkgLoadManager.getInstance().getDebugPkgs();

        JSONArray result = new JSONArray();
        // Scene order in the result follows HashMap iteration order, which is unspecified.
        Set<String> keys = mAllSolutions.keySet();
        for(String sceneName : keys)
        {
            List<JarvisPkgBean> jarvisPkgBeans = mAllSolutions.get(sceneName);
            if(jarvisPkgBeans == null || jarvisPkgBeans.isEmpty())
            {
                continue;
            }
            JSONObject singleScene = new JSONObject();
            singleScene.put("sceneName",sceneName);
            JSONArray allJarvisPkg = new JSONArray();
            for(JarvisPkgBean oneJarvisPkg : jarvisPkgBeans)
            {
                JSONObject oneJarvisPkgResult = new JSONObject();
                JarvisPkgBean selectedJarvisPkg = oneJarvisPkg;
                boolean isSelected = oneJarvisPkg.isSelected;

                //if debug mode
                if (mDebugSolutions != null && mDebugSolutions.containsKey(sceneName))
                {
                    selectedJarvisPkg = mDebugSolutions.get(sceneName);
                    isSelected = selectedJarvisPkg.taskName.equals(oneJarvisPkg.taskName);

                }

                //todo empty可能会有隐患
                oneJarvisPkgResult.put("taskName", oneJarvisPkg.taskName);
                oneJarvisPkgResult.put("selected", isSelected);


                //如果有beta
                if(oneJarvisPkg.beta != null )
                {
                    JSONObject beta = new JSONObject();
                    beta.put("selected",selectedJarvisPkg.isBeta);
                    // For packages with a beta part, "selected" is replaced by the chosen bean's
                    // own flag, and the beta object shows whether that choice is the beta variant.
                    oneJarvisPkgResult.put("selected",selectedJarvisPkg.isSelected);
                    oneJarvisPkgResult.put("beta",beta);
                }
                allJarvisPkg.put(oneJarvisPkgResult);
                mAllSolutionNames.add(oneJarvisPkg.taskName);

            }
            // Each scene becomes {"sceneName": name, "abs": [ {taskName, selected, beta?}, ... ]}.
            singleScene.put("abs", allJarvisPkg);
            result.put(singleScene);
        }


        return result;
    }

    //取某一个具体的任务包
    public void getTaskDetail(String data, WVCallBackContext callback)
    {
        try
        {

            // Bad input JSON, or an element whose toString is not JSON, lands in the empty catch
            // with no callback.
            JSONObject jsonObject = new JSONObject(data);
            String inputSceneName = jsonObject.optString("sceneName");
            String inputTaskName = jsonObject.optString("taskName");

            if (mAllSolutions != null && mAllSolutions.containsKey(inputSceneName))
            {
                List<JarvisPkgBean> allPkgs = mAllSolutions.get(inputSceneName);
                for (JarvisPkgBean element : allPkgs)
                {
                    // Only the first package with the task name in this scene is returned; beta
                    // variants in mAllBetaSolution are not searched.
                    if (element.taskName.equals(inputTaskName))
                    {
                        JSONObject result = new JSONObject();
                        // "walleConfig" is added only when DAI has a model registered under the
                        // task name; otherwise the key is absent.
                        if(DAI.getRegisteredModel(element.taskName) != null)
                        {
                            result.put("walleConfig", "true");
                        }
                        result.put("jarvisConfig", new JSONObject(element.toString()));
                        WVResult success = new WVResult();
                        success.addData("resultData", result);
                        callback.success(success);
                        return;
                    }

                }
            }

            // Reached when the scene is unknown or has no package with that task name.
            callback.error();

        }
        catch (Exception e)
        {

        }
    }

    //懒汉单例模式
    private static LoadBridgeV1 instance = null;
    private LoadBridgeV1() {
    }
    /**
     * Synchronized so concurrent first calls cannot create two instances, each with its own state.
     */
    public synchronized static LoadBridgeV1 getInstance() {
        if(instance == null){
            instance = new LoadBridgeV1();
        }
        return instance;
    }


}
