/*
 * Holds global parameters per page object, keyed by SpmUtils.getObjectKey of the converted page,
 * and forwards each update to TrackerHelper's page properties. Each update merges into the
 * existing map for that key. onSaveInstanceState stores only the key in the Bundle and marks it so
 * the String-keyed clear leaves the entry. onRestoreInstanceState merges the old entry into the
 * new page object's entry, then removes the old key and its mark. The Bundle carries no parameter
 * values, so restore depends on this in-memory map.
 */
package com.ralrolia.android.ltracker.plugin;

import android.os.Bundle;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 *   按页面对象保存页面全局参数，并在页面状态保存/恢复时迁移
 */
public enum PageGlobal {
    inst;

    /**
     * Maps each object key to that page's parameter map.
     */
    private final Map<String, Map<String,String>> pageParamsForPageObject = new ConcurrentHashMap<String, Map<String,String>>();
    private final Set<String> saveStateKeys = new CopyOnWriteArraySet<String>();

    public void updatePageGlobalParams(Object pageObject, Map<String,String> params){
        pageObject = ViewUtils.convertPageObject(pageObject);
        // A null page or null or empty params skip the merge, but the forward to
        // updatePageProperties below still runs with the same arguments.
        if(pageObject != null && params != null && !params.isEmpty()){
            String objKey = SpmUtils.getObjectKey(pageObject);
            Map<String,String> pageParams = pageParamsForPageObject.get(objKey);
            if (pageParams == null) {
                // A page with no entry starts from an empty concurrent map. mergeMap's result is
                // what gets stored, replacing the previous entry.
                pageParams = new ConcurrentHashMap<String, String>();
            }
            pageParams = LTrackerUtils.mergeMap(
                    pageParams,params, true);
            pageParamsForPageObject.put(objKey,pageParams);
        }
        TrackerHelper.instance.updatePageProperties(pageObject,params);
    }

    /**
     * Removes the entry outright and ignores saveStateKeys, unlike the String overload.
     */
    public void clearPageGlobalParams(Object pageObject){
        String objID = SpmUtils.getObjectKey(ViewUtils.convertPageObject(pageObject));
        pageParamsForPageObject.remove(objID);
    }

    public void clearPageGlobalParams(String objectKey){
        List<String> removeKeys = new ArrayList<String>();
        for(String key : pageParamsForPageObject.keySet()){
            // Only an exact key match is removed, so this loop removes at most one entry, and none
            // if that key was marked at save time.
            if (key.equals(objectKey)) {
                if (saveStateKeys.contains(key)){
                    //已保存状态的key留待恢复时处理
                    continue;
                }
                removeKeys.add(key);
            }
        }
        for(String removeKey : removeKeys){
            pageParamsForPageObject.remove(removeKey);
        }
    }

    public Map<String, String> getPageGlobalParams(Object pageObject){
        String objKey = SpmUtils.getObjectKey(ViewUtils.convertPageObject(pageObject));
        if(pageParamsForPageObject.containsKey(objKey)){
            // Returns the stored map object itself; no copy is made here.
            return pageParamsForPageObject.get(objKey);
        }
        return null;
    }

    public void onSaveInstanceState(Object activity, Bundle outState){
        if (Logger.isDebug()){
            SpmLogCator.debug("PageGlobal","onSaveInstanceState page:" + activity + ";" + "outState:" + outState);
        }
        if (activity == null){
            return;
        }

        Object pageObject = ViewUtils.convertPageObject(activity);
        Map<String,String> params = getPageGlobalParams(pageObject);
        if(params != null && !params.isEmpty()){
            if (outState == null){ //如果outState为空，需要新建
                outState = new Bundle();
            }

            String pageKey = SpmUtils.getObjectKey(pageObject);
            outState.putString(LTrackerPageHelper.getSaveInstStateKey("PageGlobal_PageKey"),pageKey);
            // The mark stops clearPageGlobalParams(String) from dropping the entry between save
            // and restore.
            saveStateKeys.add(pageKey);
        }
    }

    public void onRestoreInstanceState(Object activity, Bundle savedInstanceState){
        if (Logger.isDebug()){
            SpmLogCator.debug("PageGlobal","onRestoreInstanceState page:" + activity + ";" + "outState:" + savedInstanceState);
        }

        if (activity == null){
            return;
        }

        if (savedInstanceState == null){ //如果savedInstanceState为空代表之前没有存过
            return;
        }

        String pageKey = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("PageGlobal_PageKey"));
        if (StringUtils.isBlank(pageKey)){
            return;
        }

        // Parameters are found under the key saved from the old page object. They are re-applied
        // through updatePageGlobalParams, which also forwards them to TrackerHelper for the new
        // page.
        Map<String,String> params = pageParamsForPageObject.get(pageKey);
        if (StringUtils.isNotBlank(pageKey) && params != null && !params.isEmpty()){
            updatePageGlobalParams(ViewUtils.convertPageObject(activity),params);
            pageParamsForPageObject.remove(pageKey);

            saveStateKeys.remove(pageKey);
        }
    }
}
