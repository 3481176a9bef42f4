/*
 * Keeps one source string per page and spm in an in-memory map, keyed by
 * SpmUtils.getPageKeyWithSpm on the converted page object. Entries are added or read per page and
 * cleared in bulk by spm prefix. onSaveInstanceState writes only the key and spm into the Bundle
 * and marks the key so the bulk clear leaves it. onRestoreInstanceState then moves the value from
 * the old key to the key for the new page object and drops the mark. The value itself never enters
 * the Bundle, so restore finds it only while this map still holds it.
 */
package com.ralrolia.android.ltracker.plugin;

import android.os.Bundle;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public enum LTrackerSource {
    inst;
    /**
     * Both collections are concurrent, so calls may come from any thread.
     */
    private final Map<String,String> sourceParamsMap = new ConcurrentHashMap<String, String>();
    /**
     * Holds keys marked at save time; clearLTrackerSourceParams skips them until
     * onRestoreInstanceState unmarks them.
     */
    private final Set<String> saveStateKeys = new CopyOnWriteArraySet<String>();

    public void updateLTrackerSourceParams(Object page , String spm , String value){
        String key = SpmUtils.getPageKeyWithSpm(ViewUtils.convertPageObject(page),spm);
        // A null value is ignored, so this method cannot remove or blank an existing entry.
        if(value != null){
            sourceParamsMap.put(key,value);
        }
    }

    public String getLTrackerSourceParams(Object page , String spm){
        String key = SpmUtils.getPageKeyWithSpm(ViewUtils.convertPageObject(page),spm);
        return sourceParamsMap.get(key);
    }

    public void clearLTrackerSourceParams(String spm){
        List<String> removeKeys = new ArrayList<String>();
        for(String key : sourceParamsMap.keySet()){
            // Matches keys that start with spm plus "__": for spm "a.b" it removes "a.b__x" but
            // not "a.bc__x".
            if (key.startsWith(spm + "__")){
                if (saveStateKeys.contains(key)){
                    //已保存状态的key留待恢复时处理
                    continue;
                }
                removeKeys.add(key);
            }
        }
        // Keys are gathered in the first pass and removed in this second pass.
        for(String removeKey : removeKeys){
            sourceParamsMap.remove(removeKey);
        }
    }

    public void onSaveInstanceState(Object page, Bundle outState){
        if (Logger.isDebug()){
            SpmLogCator.debug("LTrackerSource","onSaveInstanceState page:" + page + ";" + "outState:" + outState);
        }
        if (page == null){
            return;
        }

        page = ViewUtils.convertPageObject(page);
        String pageSpm = TrackerHelper.instance.getPageSpm(page);
        if (StringUtils.isNotBlank(pageSpm)){
            String value = getLTrackerSourceParams(page,pageSpm);
            if (value != null){ //无source不用存
                if (outState == null){ //如果outState为空，需要新建
                    outState = new Bundle();
                }
                String pageKey = SpmUtils.getPageKeyWithSpm(page,pageSpm);
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("LTrackerSource_PageKey"),pageKey);
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("LTrackerSource_PageSpm"),pageSpm);

                // The mark keeps this entry out of clearLTrackerSourceParams until
                // onRestoreInstanceState runs.
                saveStateKeys.add(pageKey);
            }
        }
    }

    public void onRestoreInstanceState(Object page, Bundle savedInstanceState){
        if (Logger.isDebug()){
            SpmLogCator.debug("LTrackerSource","onRestoreInstanceState page:" + page + ";" + "outState:" + savedInstanceState);
        }

        if (page == null){
            return;
        }

        if (savedInstanceState == null){ //如果savedInstanceState为空代表之前没有存过
            return;
        }

        String pageKey = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("LTrackerSource_PageKey"));
        if (StringUtils.isBlank(pageKey)){
            return;
        }

        String pageSpm = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("LTrackerSource_PageSpm"));
        // The value is found under the key saved with the old page. It is then stored again under
        // the key built from the page passed in and the saved spm, and the old entry and its mark
        // are removed.
        String value = sourceParamsMap.get(pageKey);
        if (StringUtils.isNotBlank(pageSpm) && StringUtils.isNotBlank(pageKey) && value != null){
            updateLTrackerSourceParams(ViewUtils.convertPageObject(page),pageSpm,value);
            sourceParamsMap.remove(pageKey);

            saveStateKeys.remove(pageKey);
        }
    }
}
