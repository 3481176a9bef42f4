/*
 * Holds page-view parameters per page and spm, keyed by SpmUtils.getPageKeyWithSpm on the
 * converted page, and merges each update into the existing map. Entries are read and cleared per
 * page, or cleared in bulk by spm prefix. Saving puts only the key and spm into the Bundle and
 * marks the key so the bulk clear skips it. Restoring merges the old entry into the key for the
 * new page object, then deletes the old entry and its mark. Values never enter the Bundle, so
 * restore depends on this in-memory map.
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

public enum PageMonitorHelper {
    inst;
    private final Map<String, Map<String,String>> pageParamsForPageMonitor = new ConcurrentHashMap<String, Map<String,String>>();
    private final Set<String> saveStateKeys = new CopyOnWriteArraySet<String>();

    public void updatePvdata(Object page ,String pageSpm ,Map<String,String> args){
        page = ViewUtils.convertPageObject(page);
        // The call is ignored for a null page, a blank spm, or null or empty args.
        if(page != null && StringUtils.isNotBlank(pageSpm) && args != null && !args.isEmpty()){
            String key = SpmUtils.getPageKeyWithSpm(page,pageSpm);
            Map<String,String> pvDataMap = pageParamsForPageMonitor.get(key);
            if (pvDataMap == null) {
                pvDataMap = new ConcurrentHashMap<String, String>();
            }
            // This uses the two-argument mergeMap, where PageGlobal passes an extra true flag; the
            // returned map replaces the stored one.
            pvDataMap = LTrackerUtils.mergeMap(
                    pvDataMap,args);
            pageParamsForPageMonitor.put(key,pvDataMap);
        }
    }

    public void clearPvData(Object page ,String spmAB){
        String spm = SpmUtils.getPageKeyWithSpm(ViewUtils.convertPageObject(page),spmAB);
        // Removes the single entry for this page and spm, whether or not it was marked at save
        // time.
        pageParamsForPageMonitor.remove(spm);
    }

    public void clearPvData(String spmAB){
        List<String> removeKeys = new ArrayList<String>();
        for(String key : pageParamsForPageMonitor.keySet()){
            // Bulk clear by prefix: for spmAB "a.b", keys like "a.b__x" are removed, while
            // "a.bc__x" and any marked key stay.
            if(key.startsWith(spmAB + "__")){
                if (saveStateKeys.contains(key)){
                    //已保存状态的key留待恢复时处理
                    continue;
                }
                removeKeys.add(key);
            }
        }
        for(String removeKey : removeKeys){
            pageParamsForPageMonitor.remove(removeKey);
        }
    }

    public Map<String, String> getPvData(Object page ,String spmAB){
        String spm = SpmUtils.getPageKeyWithSpm(ViewUtils.convertPageObject(page),spmAB);
        // Returns the stored map itself, or null when this page and spm have no entry.
        if(pageParamsForPageMonitor.containsKey(spm)){
            return pageParamsForPageMonitor.get(spm);
        }
        return null;
    }

    public void onSaveInstanceState(Object page, Bundle outState){
        if (Logger.isDebug()){
            SpmLogCator.debug("PageMonitorHelper","onSaveInstanceState page:" + page + ";" + "outState:" + outState);
        }
        if (page == null){
            return;
        }

        page = ViewUtils.convertPageObject(page);
        // The spm comes from TrackerHelper for this page. Without an spm no key can be built, and
        // nothing is saved.
        String pageSpm = TrackerHelper.instance.getPageSpm(page);
        if (StringUtils.isNotBlank(pageSpm)){
            Map<String,String> value = getPvData(page,pageSpm);
            if (value != null && !value.isEmpty()){ //空数据不用存
                if (outState == null){ //如果outState为空，需要新建
                    outState = new Bundle();
                }
                String pageKey = SpmUtils.getPageKeyWithSpm(page,pageSpm);

                //用于定位
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("PageMonitorHelper_PageKey"),SpmUtils.getPageKeyWithSpm(page,pageSpm));
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("PageMonitorHelper_PageSpm"),pageSpm);

                // The mark keeps clearPvData(String) from removing the entry until restore.
                saveStateKeys.add(pageKey);
            }
        }
    }

    public void onRestoreInstanceState(Object page, Bundle savedInstanceState){
        if (Logger.isDebug()){
            SpmLogCator.debug("PageMonitorHelper","onRestoreInstanceState page:" + page + ";" + "outState:" + savedInstanceState);
        }

        if (page == null){
            return;
        }

        if (savedInstanceState == null){ //如果savedInstanceState为空代表之前没有存过
            return;
        }

        //用于定位
        String pageKey = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("PageMonitorHelper_PageKey"));
        if (StringUtils.isBlank(pageKey)){
            return;
        }

        String pageSpm = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("PageMonitorHelper_PageSpm"));
        // The lookup uses the saved key. The saved spm then builds the key for the page passed in,
        // and updatePvdata merges the old values under it.
        Map<String,String> value = pageParamsForPageMonitor.get(pageKey);
        if (StringUtils.isNotBlank(pageSpm) && StringUtils.isNotBlank(pageKey) && value != null && !value.isEmpty()){
            updatePvdata(ViewUtils.convertPageObject(page),pageSpm,value);
            pageParamsForPageMonitor.remove(pageKey);

            saveStateKeys.remove(pageKey);
        }
    }
}
