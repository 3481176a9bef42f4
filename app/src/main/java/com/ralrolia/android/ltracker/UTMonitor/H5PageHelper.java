/*
 * Keeps page tracking state (spm, utparam and scm for the current, source and previous page) in a
 * static map keyed by page plus spm, and copies a chosen entry onto the page state object that
 * UTPageHitHelper holds. setLTrackerPageStateObject fills an entry from H5 parameters, while
 * createLTrackerPageStateObject and onPageDisAppearEnd select the entry for an spm and push it to
 * UTPageHitHelper. clearPageStateObjects drops the entries of a page name. onSaveInstanceState
 * marks an entry in saveStateKeys so that clearing skips it, and onRestoreInstanceState
 * re-registers that entry under the key built for the restored activity.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTPageHitHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * scene: 1. H5页面相关处理逻辑
 */
public class H5PageHelper {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Keys come from SpmUtils.getPageKeyWithSpm; clearPageStateObjects treats a key as belonging
     * to a page when it starts with that page name plus "__".
     */
    private static final Map<String, UTPageHitHelper.UTPageStateObject> pageStateObjectMap = new ConcurrentHashMap<>();
    /**
     * Keys recorded by onSaveInstanceState stay in pageStateObjectMap through clearing until
     * onRestoreInstanceState removes them.
     */
    private static final Set<String> saveStateKeys = new CopyOnWriteArraySet<>();

    /**
     * args is taken as the page spm: it selects the entry in pageStateObjectMap and, with ".0.0"
     * appended, becomes spm-cnt, so "a21.b22" gives "a21.b22.0.0".
     */
    public static void setLTrackerPageStateObject(Object page, String args, Map<String, String> utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94109")) {
            ipChange.ipc$dispatch("94109", new Object[]{page, args, utParams});
            return;
        }
        UTPageHitHelper.UTPageStateObject stateObject = null;
        if (StringUtils.isNotBlank(args)) {
            stateObject = getPageStateObject(page, args);
        }
        // getPageStateObject creates an entry whenever none exists, so this fallback runs only for
        // blank args, and UTPageHitHelper's own object is then filled and copied onto itself.
        if (stateObject == null) {
            //避免使用错误的args获取到null的情况
            stateObject = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page);
        }
        if (stateObject != null) {
            String spmCnt = null;
            if (StringUtils.isNotBlank(args)) {
                spmCnt = args + ".0.0";
            } else if (StringUtils.isNotBlank(utParams.get("spm-cnt"))) {
                spmCnt = utParams.get("spm-cnt");
            }
            String utParamCnt = utParams.get("utparam-cnt");
            String spmUrl = utParams.get("spm-url");
            String utParamUrl = utParams.get("utparam-url");
            String scm = utParams.get("scm");

            String h5url = utParams.get("_h5url");
            try {
                // Values missing from utParams are read from the spm, utparam and scm query
                // parameters of the _h5url address; a parse exception leaves the values as they
                // were.
                if (!TextUtils.isEmpty(h5url)) {
                    Uri uri = Uri.parse(h5url);
                    if (TextUtils.isEmpty(spmUrl)) {
                        spmUrl = uri.getQueryParameter("spm");
                    }
                    if (TextUtils.isEmpty(utParamUrl)) {
                        utParamUrl = uri.getQueryParameter("utparam");
                    }
                    if (TextUtils.isEmpty(scm)) {
                        scm = uri.getQueryParameter("scm");
                    }
                }
            } catch (Exception e) {
                // ignore
            }
            // These three fields are filled only while still empty, so the first value seen for an
            // entry is kept once mIsH5Page is true.
            if (TextUtils.isEmpty(stateObject.mSpmUrl)) {
                stateObject.mSpmUrl = spmUrl;
            }
            if (TextUtils.isEmpty(stateObject.mUtparamUrl)) {
                stateObject.mUtparamUrl = utParamUrl;
            }
            if (TextUtils.isEmpty(stateObject.mScmUrl)) {
                stateObject.mScmUrl = scm;
            }

            // While mIsH5Page is false, every field is overwritten with the new values, and the
            // previous-page fields come from UTPageHitHelper's last cache key when that key is
            // non-empty.
            if (!stateObject.mIsH5Page) {
                stateObject.mSpmCnt = spmCnt;
                stateObject.mSpmUrl = spmUrl;
                if (!TextUtils.isEmpty(UTPageHitHelper.getInstance().getLastCacheKey())) {
                    stateObject.mSpmPre = UTPageHitHelper.getInstance().getLastCacheKeySpmUrl();
                }
                stateObject.mScmUrl = scm;
                if (!TextUtils.isEmpty(UTPageHitHelper.getInstance().getLastCacheKey())) {
                    stateObject.mScmPre = UTPageHitHelper.getInstance().getLastCacheKeyScmUrl();
                }
                stateObject.mUtparamCnt = utParamCnt;
                // The source utparam is merged with the last page's utparam-cnt, with the values
                // of this page winning.
                stateObject.mUtparamUrl = refreshUtParam(utParamUrl, UTPageHitHelper.getInstance().getLastCacheKeyUtParamCnt());
                if (!TextUtils.isEmpty(UTPageHitHelper.getInstance().getLastCacheKeyUtParam())) {
                    stateObject.mUtparamPre = UTPageHitHelper.getInstance().getLastCacheKeyUtParam();
                }
            }
            // A true result from isFrontPage makes the next call for this entry skip the overwrite
            // block above.
            stateObject.mIsH5Page = TrackerHelper.instance.isFrontPage(page);
            copyPageStateObjectToUT(page, stateObject);
        }
    }

    public static void onPageDisAppearEnd(Object page, Map<String, String> utParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94070")) {
            ipChange.ipc$dispatch("94070", new Object[]{page, utParams});
            return;
        }
        String spmA = "";
        if (utParams != null && utParams.containsKey("spm-cnt")
                && StringUtils.isNotBlank(utParams.get("spm-cnt"))) {
            // The page spm is derived from spm-cnt; without a usable spm-cnt, UTPageHitHelper's
            // object is flagged directly.
            spmA = SpmUtils.getPageSpmBySpmId(utParams.get("spm-cnt"));
        }
        UTPageHitHelper.UTPageStateObject stateObject = null;
        if (StringUtils.isNotBlank(spmA)) {
            stateObject = getPageStateObject(page, spmA);
        }
        if (stateObject == null) {
            //避免使用错误的args获取到null的情况
            stateObject = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page);
        }
        if (stateObject != null) {
            stateObject.mIsBack = true;
            copyPageStateObjectToUT(page, stateObject);
        }
    }

    /**
     * Merges two utparam JSON objects, where keys of utParam override those of lastUtParamCnt,
     * drops null and empty-string values, and returns JSON. For example, {"a":"1","b":""} over
     * {"a":"0","c":"2"} gives {"a":"1","c":"2"}. If both are empty or unparsable, or anything
     * throws, it returns "".
     */
    private static String refreshUtParam(String utParam, String lastUtParamCnt) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94100")) {
            return (String) ipChange.ipc$dispatch("94100", new Object[]{utParam, lastUtParamCnt});
        }
        try {
            Map<String, Object> currentParamMap = null;
            Map<String, Object> lastParamMap = null;
            if (!TextUtils.isEmpty(utParam)) {
                currentParamMap = parseJsonToMap(utParam);
            }
            if (!TextUtils.isEmpty(lastUtParamCnt)) {
                lastParamMap = parseJsonToMap(lastUtParamCnt);
            }
            if (!isEmptyMap(currentParamMap) && !isEmptyMap(lastParamMap)) {
                // putAll into lastParamMap makes the current values win on shared keys.
                lastParamMap.putAll(currentParamMap);
                clearMapEmptyValue(lastParamMap);
                return JSON.toJSONString(lastParamMap);
            } else if (!isEmptyMap(currentParamMap) && isEmptyMap(lastParamMap)) {
                clearMapEmptyValue(currentParamMap);
                return JSON.toJSONString(currentParamMap);
            } else if (isEmptyMap(currentParamMap) && !isEmptyMap(lastParamMap)) {
                clearMapEmptyValue(lastParamMap);
                return JSON.toJSONString(lastParamMap);
            }
        } catch (Exception e) {
            Logger.d("", e);
        }
        return "";
    }

    private static boolean isEmptyMap(Map<String, Object> tmpMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94063")) {
            return ((Boolean) ipChange.ipc$dispatch("94063", new Object[]{tmpMap})).booleanValue();
        }
        return tmpMap == null || tmpMap.size() < 1;
    }

    /**
     * Walks the entries with an explicit iterator so removal during the walk is allowed;
     * non-String values such as nested objects are kept even when empty.
     */
    private static void clearMapEmptyValue(Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93899")) {
            ipChange.ipc$dispatch("93899", new Object[]{map});
            return;
        }
        try {
            Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
            Object object;
            while (iter.hasNext()) {
                object = iter.next().getValue();
                if (object == null) {
                    iter.remove();
                } else if (object instanceof String) {
                    if (TextUtils.isEmpty((CharSequence) object)) {
                        iter.remove();
                    }
                }
            }
        } catch (Exception e) {
            Logger.d("", e);
        }
    }

    /**
     * Returns null when fastjson throws, and refreshUtParam counts a null map as empty.
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94092")) {
            return (Map) ipChange.ipc$dispatch("94092", new Object[]{json});
        }
        try {
            return JSON.parseObject(json, Map.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the entry for this page and spm pair, first creating and storing an empty one if
     * absent, so the result is never null.
     */
    public static UTPageHitHelper.UTPageStateObject getPageStateObject(Object page, String spmId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94053")) {
            return (UTPageHitHelper.UTPageStateObject) ipChange.ipc$dispatch("94053", new Object[]{page, spmId});
        }
        String pageKey = SpmUtils.getPageKeyWithSpm(page, spmId);
        if (pageStateObjectMap.containsKey(pageKey)) {
            return pageStateObjectMap.get(pageKey);
        }
        UTPageHitHelper.UTPageStateObject stateObject = new UTPageHitHelper.UTPageStateObject();
        pageStateObjectMap.put(pageKey, stateObject);
        return stateObject;
    }

    /**
     * Copies every state field onto UTPageHitHelper's object for the page; a null source or a null
     * target leaves everything unchanged.
     */
    private static void copyPageStateObjectToUT(Object page, UTPageHitHelper.UTPageStateObject srcState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93927")) {
            ipChange.ipc$dispatch("93927", new Object[]{page, srcState});
            return;
        }
        if (srcState != null) {
            UTPageHitHelper.UTPageStateObject stateObject = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page);
            if (stateObject == null) {
                return;
            }
            stateObject.mSpmCnt = srcState.mSpmCnt;
            stateObject.mSpmUrl = srcState.mSpmUrl;
            stateObject.mSpmPre = srcState.mSpmPre;
            stateObject.mIsBack = srcState.mIsBack;
            stateObject.mIsFrame = srcState.mIsFrame;
            stateObject.mIsSwitchBackground = srcState.mIsSwitchBackground;
            stateObject.mUtparamCnt = srcState.mUtparamCnt;
            stateObject.mUtparamUrl = srcState.mUtparamUrl;
            stateObject.mUtparamPre = srcState.mUtparamPre;
            stateObject.mScmUrl = srcState.mScmUrl;
            stateObject.mScmPre = srcState.mScmPre;
            stateObject.mIsH5Page = srcState.mIsH5Page;
        }
    }

    /**
     * mIsFrame is always taken from UTPageHitHelper's object. When both objects hold the same
     * spm-cnt (both null counts as equal under Objects.equals), the entry is refreshed from the UT
     * object; otherwise the entry's stored state overwrites the UT object.
     */
    @SuppressLint({"NewApi"})
    public static void createLTrackerPageStateObject(Object page, String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94039")) {
            ipChange.ipc$dispatch("94039", new Object[]{page, spm});
            return;
        }
        UTPageHitHelper.UTPageStateObject pageStateObject = getPageStateObject(page, spm);
        if (pageStateObject != null) {
            UTPageHitHelper.UTPageStateObject utPageStateObject = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page);
            if (utPageStateObject == null) {
                return;
            }
            pageStateObject.mIsFrame = utPageStateObject.mIsFrame;
            if (Objects.equals(pageStateObject.mSpmCnt, utPageStateObject.mSpmCnt)) {
                pageStateObject.mSpmCnt = utPageStateObject.mSpmCnt;
                pageStateObject.mSpmUrl = utPageStateObject.mSpmUrl;
                pageStateObject.mSpmPre = utPageStateObject.mSpmPre;
                pageStateObject.mIsBack = utPageStateObject.mIsBack;
                pageStateObject.mIsSwitchBackground = utPageStateObject.mIsSwitchBackground;
                pageStateObject.mUtparamCnt = utPageStateObject.mUtparamCnt;
                pageStateObject.mUtparamUrl = utPageStateObject.mUtparamUrl;
                pageStateObject.mUtparamPre = utPageStateObject.mUtparamPre;
                pageStateObject.mScmUrl = utPageStateObject.mScmUrl;
                pageStateObject.mScmPre = utPageStateObject.mScmPre;
                pageStateObject.mIsH5Page = utPageStateObject.mIsH5Page;
                return;
            }
            copyPageStateObjectToUT(page, pageStateObject);
        }
    }

    /**
     * Removes each entry whose key starts with the page name followed by "__", except the keys
     * saved by onSaveInstanceState; "Home" removes "Home__x" but not "HomeDetail__x".
     */
    public static void clearPageStateObjects(String pageUtPageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93917")) {
            ipChange.ipc$dispatch("93917", new Object[]{pageUtPageName});
            return;
        }
        List<String> needDelKeys = new ArrayList<>();
        Set<String> existKeys = pageStateObjectMap.keySet();
        for (String key : existKeys) {
            if (key.startsWith(pageUtPageName + "__") && !saveStateKeys.contains(key)) {
                needDelKeys.add(key);
            }
        }
        for (String key : needDelKeys) {
            pageStateObjectMap.remove(key);
        }
    }

    public static void onSaveInstanceState(Object activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94086")) {
            ipChange.ipc$dispatch("94086", new Object[]{activity, outState});
            return;
        }
        if (Logger.isDebug()) {
            SpmLogCator.debug("H5PageHelper", "onSaveInstanceState page:" + activity + ";outState:" + outState);
        }
        if (activity == null) {
            return;
        }
        // Writes to the bundle only when the activity's page spm maps to an existing entry,
        // storing the entry key and the spm and protecting the key from clearing.
        String pageSpm = TrackerHelper.instance.getPageSpm(activity);
        if (StringUtils.isNotBlank(pageSpm)) {
            String pageKey = SpmUtils.getPageKeyWithSpm(activity, pageSpm);
            if (pageStateObjectMap.containsKey(pageKey)) {
                if (outState == null) {
                    outState = new Bundle();
                }
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("H5PageHelper_PageKey"), pageKey);
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("H5PageHelper_PageSpm"), pageSpm);
                saveStateKeys.add(pageKey);
            }
        }
    }

    /**
     * Moves the saved entry from its old key to the key built from the restored activity and the
     * saved spm.
     */
    public static void onRestoreInstanceState(Object activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94073")) {
            ipChange.ipc$dispatch("94073", new Object[]{activity, savedInstanceState});
            return;
        }
        if (Logger.isDebug()) {
            SpmLogCator.debug("LTrackerSource", "onRestoreInstanceState page:" + activity + ";outState:" + savedInstanceState);
        }
        if (activity == null || savedInstanceState == null) {
            return;
        }
        String pageKey = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("H5PageHelper_PageKey"));
        String pageSpm = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("H5PageHelper_PageSpm"));
        if (StringUtils.isNotBlank(pageSpm) && StringUtils.isNotBlank(pageKey)) {
            UTPageHitHelper.UTPageStateObject pageStateObject = pageStateObjectMap.get(pageKey);
            if (pageStateObject != null) {
                String pageSpmKey = SpmUtils.getPageKeyWithSpm(activity, pageSpm);
                pageStateObjectMap.put(pageSpmKey, pageStateObject);
            }
            // The old key is removed and unprotected even when no entry was found under it.
            pageStateObjectMap.remove(pageKey);
            saveStateKeys.remove(pageKey);
        }
    }

}
