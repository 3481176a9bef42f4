/*
 * Tracks view exposures for analytics, sending each distinct exposure at most once per page until
 * that page's activity is destroyed. trackExpo builds an ExpoIdentifier from the view's page
 * context, event name, spm and log parameters, checks it against hasExposuredKeys, and if it is
 * new sends a custom hit through UTAnalytics and records it. The lifecycle callback that init
 * registers wraps a tracked activity's content children in an AutoExpoFrameLayout on resume. On
 * destroy it removes that wrapper and clears the page's recorded keys. All callers share the
 * singleton's ignore set and dedup map.
 */
package com.ut.mini.exposure;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.ReflectUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.TraceUtil;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ExpoManager {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id string, each method
     * here forwards its arguments to that handler's ipc$dispatch and returns its result instead of
     * running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Added to ignoreCompKeys in the constructor, so a log map entry under this key never changes
     * an exposure's identity.
     */
    public static final String MERGE_LOG_TAG = "_ltracker_auto_exp_log_";
    private static ExpoManager instance = new ExpoManager();
    /**
     * Keys removed from the copied log map in getExpoIdentifier before expoId is built, so these
     * entries never make two exposures look different. It is a plain HashSet, filled by the
     * constructor and addIgnoreCompKeys.
     */
    private final Set<String> ignoreCompKeys = new HashSet();
    /**
     * Maps a controlKey (page key, "__", event name, spm) to the expoIds already sent under it.
     * clearExposuredMaps removes entries page by page.
     */
    private final Map<String, Set<String>> hasExposuredKeys = new ConcurrentHashMap();
    /**
     * Activity classes read by reflection from TrackerManager's mNeedToTrackActivitys field. It
     * stays null until that lookup yields a Set.
     */
    private Set<Class> needToTrackActivitys;

    private ExpoManager() {
        this.ignoreCompKeys.add("_ltracker_tracelessconfig");
        this.ignoreCompKeys.add("__LTRACKER_LOG_MONITOR__");
        this.ignoreCompKeys.add("ltracker_record_timestamp");
        this.ignoreCompKeys.add("ltracker_record_uptime");
        this.ignoreCompKeys.add("_key_ut_pagename");
        this.ignoreCompKeys.add("alsc_bizcode");
        this.ignoreCompKeys.add("spm-url");
        this.ignoreCompKeys.add("alsc_spmid");
        this.ignoreCompKeys.add("autoexp");
        this.ignoreCompKeys.add("alsc_top_pvid");
        this.ignoreCompKeys.add("_ltracker_changeInfo");
        this.ignoreCompKeys.add("_LTRACKER_SDK_LOG_IDENTITY_");
        this.ignoreCompKeys.add(MERGE_LOG_TAG);
    }

    /**
     * Returns the eagerly created singleton, so every caller works on the same ignore set and
     * dedup map.
     */
    public static ExpoManager instance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "93966") ? (ExpoManager) ipChange.ipc$dispatch("93966", new Object[0]) : instance;
    }

    public void init(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93948")) {
            ipChange.ipc$dispatch("93948", new Object[]{this, application});
            return;
        }
        // Removes TrackerManager's lifecycle callbacks first, then registers
        // ActivityLifecycleForTracker only if ExposureConfigMgr.trackerExposureOpen is set. The
        // flag is read once here, so a later change to it does not add or remove the callback.
        TraceUtil.beginSection("TrackerManager#unregisterActivityLifecycleCallbacks");
        TrackerManager.getInstance().unregisterActivityLifecycleCallbacks(application);
        TraceUtil.endSection();
        TraceUtil.beginSection("registerActivityLifecycleCallbacks");
        if (ExposureConfigMgr.trackerExposureOpen) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleForTracker());
        }
        TraceUtil.endSection();
        // The set may still be null after this call; onActivityResumed retries the lookup on every
        // resume.
        initNeedToTrackActivity();
    }

    private void initNeedToTrackActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93956")) {
            ipChange.ipc$dispatch("93956", new Object[]{this});
        } else if (this.needToTrackActivitys == null) {
            TraceUtil.beginSection("ReflectUtils#getDeclaredValue");
            Object valueObj = ReflectUtils.getDeclaredValue(TrackerManager.getInstance(), "mNeedToTrackActivitys");
            if (valueObj instanceof Set) {
                this.needToTrackActivitys = (Set) valueObj;
            }
            TraceUtil.endSection();
        }
    }

    /**
     * Without an explicit spm, the identifier takes its spm from logMap's "spm" entry. The map is
     * sent unchanged, including keys that were ignored for identity.
     */
    public void trackExpo(View curView, String pageName, String eventName, Map<String, String> logMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93987")) {
            ipChange.ipc$dispatch("93987", new Object[]{this, curView, pageName, eventName, logMap});
            return;
        }
        ExpoIdentifier expoIdentifier = getExpoIdentifier(curView, eventName, null, logMap);
        if (!isExposured(expoIdentifier)) {
            commitExpo(expoIdentifier, pageName, eventName, logMap);
        }
    }

    /**
     * Returns true only when a hit was sent in merged form. An exposure that was already recorded
     * returns false whatever format would have applied.
     */
    public boolean trackExpo(View curView, String pageName, String eventName, AutoExpoFrameLayout.ExposureEntity exposureEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93995")) {
            return ((Boolean) ipChange.ipc$dispatch("93995", new Object[]{this, curView, pageName, eventName, exposureEntity})).booleanValue();
        }
        boolean isMergeLog = false;
        // Identity rests on the entity's spm and exargs alone; commonInfo, scm and viewid do not
        // affect deduplication.
        ExpoIdentifier expoIdentifier = getExpoIdentifier(curView, eventName, exposureEntity.spm, exposureEntity.exargs);
        if (!isExposured(expoIdentifier)) {
            Map<String, String> map = new HashMap<>();
            // commonInfo goes in first, so any key written below overrides a commonInfo entry of
            // the same name.
            if (!(exposureEntity.commonInfo == null || exposureEntity.commonInfo.isEmpty())) {
                map.putAll(exposureEntity.commonInfo);
            }
            // In the merged format the whole entity is serialized into one "expdata" value instead
            // of flat spm/scm/viewid fields.
            if (useMergeLog(exposureEntity)) {
                isMergeLog = true;
                map.put("expdata", getExpData(exposureEntity));
                if (exposureEntity.exargs != null) {
                    // This removes the key from the entity's own exargs map. expdata was
                    // serialized on the line above, before the removal, so the JSON still contains
                    // the key as well.
                    String aplusAppReleaseType = exposureEntity.exargs.remove("aplus_app_release_type");
                    if (StringUtils.isNotBlank(aplusAppReleaseType)) {
                        map.put("aplus_app_release_type", aplusAppReleaseType);
                    }
                }
            } else {
                // In the flat format exargs is copied last, so an exargs entry named spm, scm or
                // viewid replaces the value set here.
                map.put("spm", exposureEntity.spm);
                map.put("scm", exposureEntity.scm);
                map.put("viewid", exposureEntity.viewid);
                if (exposureEntity.exargs != null) {
                    map.putAll(exposureEntity.exargs);
                }
            }
            commitExpo(expoIdentifier, pageName, eventName, map);
        }
        return isMergeLog;
    }

    /**
     * Sends first and records afterwards, so an identifier is marked as exposured only after send
     * has been called for it.
     */
    private void commitExpo(ExpoIdentifier expoIdentifier, String pageName, String eventName, Map<String, String> logMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93926")) {
            ipChange.ipc$dispatch("93926", new Object[]{this, expoIdentifier, pageName, eventName, logMap});
            return;
        }
        // Builds a hit with event id 2201, the event name and two empty arguments, carrying the
        // prepared map as its properties.
        UTOriginalCustomHitBuilder utOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder(pageName, 2201, eventName, "", "", logMap);
        UTAnalytics.getInstance().getDefaultTracker().send(utOriginalCustomHitBuilder.build());
        addToExposured(expoIdentifier);
    }

    /**
     * Prefix matching includes the "__" separator, so clearing page key "P1" removes "P1__E..."
     * but leaves "P12__E..." in place.
     */
    public void clearExposuredMaps(Object pageKeyObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93920")) {
            ipChange.ipc$dispatch("93920", new Object[]{this, pageKeyObject});
            return;
        }
        String pageKey = SpmUtils.getObjectKey(pageKeyObject);
        Iterator<Map.Entry<String, Set<String>>> iterator = this.hasExposuredKeys.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().startsWith(pageKey + "__")) {
                iterator.remove();
            }
        }
    }

    /**
     * A null or empty set is ignored. New keys affect only identifiers built afterwards; expoIds
     * recorded earlier with the old set no longer match.
     */
    public void addIgnoreCompKeys(Set<String> keys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93901")) {
            ipChange.ipc$dispatch("93901", new Object[]{this, keys});
        } else if (keys != null && !keys.isEmpty()) {
            this.ignoreCompKeys.addAll(keys);
        }
    }

    /**
     * A null identifier or a blank part gives false, and addToExposured never records such
     * identifiers, so these exposures are sent on every call.
     */
    public boolean isExposured(ExpoIdentifier expoIdentifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93973")) {
            return ((Boolean) ipChange.ipc$dispatch("93973", new Object[]{this, expoIdentifier})).booleanValue();
        }
        if (expoIdentifier == null || StringUtils.isBlank(expoIdentifier.controlKey) || StringUtils.isBlank(expoIdentifier.expoId)) {
            return false;
        }
        Set<String> stringSet = this.hasExposuredKeys.get(expoIdentifier.controlKey);
        return stringSet != null && stringSet.contains(expoIdentifier.expoId);
    }

    /**
     * Gets or creates the per-controlKey set. CopyOnWriteArraySet ignores a duplicate expoId, and
     * the put stores the set under its key.
     */
    private void addToExposured(ExpoIdentifier expoIdentifier) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93908")) {
            ipChange.ipc$dispatch("93908", new Object[]{this, expoIdentifier});
        } else if (expoIdentifier != null && !StringUtils.isBlank(expoIdentifier.controlKey) && !StringUtils.isBlank(expoIdentifier.expoId)) {
            Set<String> stringSet = this.hasExposuredKeys.get(expoIdentifier.controlKey);
            if (stringSet == null) {
                stringSet = new CopyOnWriteArraySet<>();
            }
            stringSet.add(expoIdentifier.expoId);
            this.hasExposuredKeys.put(expoIdentifier.controlKey, stringSet);
        }
    }

    /**
     * Returns false (flat format) when the switch list is exactly {"ALL"} or the spm starts with
     * any listed prefix, and true otherwise. With an empty list every entity is merged. With
     * {"ALL","a1"}, "ALL" counts only as a prefix. With {"a1.b2"}, spm "a1.b2.c3" is flat and
     * "x.y" is merged.
     */
    private static boolean useMergeLog(AutoExpoFrameLayout.ExposureEntity exposureEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94004")) {
            return ((Boolean) ipChange.ipc$dispatch("94004", new Object[]{exposureEntity})).booleanValue();
        }
        Set<String> expoFormatSpmList = UTMonitorSwitcher.getExpoFormatSpmList();
        if (expoFormatSpmList.size() == 1 && expoFormatSpmList.contains("ALL")) {
            return false;
        }
        for (String format : expoFormatSpmList) {
            if (exposureEntity.spm.startsWith(format)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps the single entity in a fastjson JSONArray, so the result is a one-element JSON array
     * string of the entity's serialized fields.
     */
    private static String getExpData(AutoExpoFrameLayout.ExposureEntity exposureEntity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93933")) {
            return (String) ipChange.ipc$dispatch("93933", new Object[]{exposureEntity});
        }
        List<AutoExpoFrameLayout.ExposureEntity> array = new ArrayList<>();
        array.add(exposureEntity);
        JSONArray jsonArray = new JSONArray();
        jsonArray.addAll(array);
        return jsonArray.toJSONString();
    }

    /**
     * Example: page key "K", event "E", no exSpm, logMap {spm:"a.b", x:"1",
     * ltracker_record_uptime:"9"} gives controlKey "K__Ea.b" and expoId "K__Ea.b{x=1}". With a
     * null logMap both fields are "K__E", so every exposure of that event on the page counts as
     * one.
     */
    public ExpoIdentifier getExpoIdentifier(View curView, String eventName, String exSpm, Map<String, String> logMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93941")) {
            return (ExpoIdentifier) ipChange.ipc$dispatch("93941", new Object[]{this, curView, eventName, exSpm, logMap});
        }
        String pageKey = SpmUtils.getObjectKey(ViewUtils.traversePageContext(curView));
        String keyPrefix = pageKey + "__" + eventName;
        ExpoIdentifier expoIdentifier = new ExpoIdentifier();
        expoIdentifier.controlKey = keyPrefix;
        expoIdentifier.expoId = keyPrefix;
        if (logMap != null) {
            // Works on a copy, so removing spm and the ignored keys leaves the caller's map
            // intact.
            HashMap<String, String> map = new HashMap<>(logMap);
            // exSpm takes precedence. In that case the map's own "spm" entry is not removed and
            // becomes part of expoId.
            if (StringUtils.isNotBlank(exSpm)) {
                keyPrefix = keyPrefix + exSpm;
            } else if (StringUtils.isNotBlank(map.get("spm"))) {
                keyPrefix = keyPrefix + map.remove("spm");
            }
            expoIdentifier.controlKey = keyPrefix;
            for (String ignoreCompKey : this.ignoreCompKeys) {
                if (StringUtils.isNotBlank(ignoreCompKey)) {
                    map.remove(ignoreCompKey);
                }
            }
            // Sorting makes equal parameters in different insertion order give the same string,
            // such as "{a=1, b=2}".
            expoIdentifier.expoId = keyPrefix + sortParam4(map).toString();
        }
        return expoIdentifier;
    }

    /**
     * Copies the map into a TreeMap ordered by String.compareTo. A null input gives null, though
     * getExpoIdentifier passes only non-null copies.
     */
    private Map<String, String> sortParam4(Map<String, String> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93979")) {
            return (Map) ipChange.ipc$dispatch("93979", new Object[]{this, param});
        } else if (param == null) {
            return null;
        } else {
            Map<String, String> result = new TreeMap<>(new Comparator<String>() {
                private static transient IpChange $ipChange;

                @Override
                public int compare(String o1, String o2) {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "93880") ? ((Integer) ipChange.ipc$dispatch("93880", new Object[]{this, o1, o2})).intValue() : o1.compareTo(o2);
                }
            });
            result.putAll(param);
            return result;
        }
    }

    /**
     * controlKey groups exposures of one page, event and spm; expoId also includes the remaining
     * sorted parameters and decides whether a hit is a repeat.
     */
    public static class ExpoIdentifier {
        public String controlKey;
        public String expoId;

        public ExpoIdentifier() {
        }
    }

    /**
     * Inner class reading the outer needToTrackActivitys; init creates it only when exposure
     * tracking is open.
     */
    public class ActivityLifecycleForTracker implements Application.ActivityLifecycleCallbacks {
        private transient IpChange $ipChange;

        private ActivityLifecycleForTracker() {
        }

        /**
         * Paused, stopped, save-state and started do nothing beyond the dispatch hook.
         */
        @Override
        public void onActivityPaused(Activity activity) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93812")) {
                ipChange.ipc$dispatch("93812", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93853")) {
                ipChange.ipc$dispatch("93853", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93839")) {
                ipChange.ipc$dispatch("93839", new Object[]{this, activity, outState});
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93806")) {
                // Acts only on non-tab, non-group activities whose class name equals one fixed
                // name (case-insensitive) or whose class is in needToTrackActivitys.
                ipChange.ipc$dispatch("93806", new Object[]{this, activity});
            } else if (activity != null && !(activity instanceof TabActivity) && !(activity instanceof ActivityGroup) && ("com.taobao.weex.WXActivity".equalsIgnoreCase(activity.getClass().getName()) || ExpoManager.this.needToTrackActivitys.contains(activity.getClass()))) {
                try {
                    ViewGroup frameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                    if (frameLayout != null && (frameLayout.getChildAt(0) instanceof AutoExpoFrameLayout)) {
                        // Removing the wrapper also detaches the original content children it
                        // holds.
                        frameLayout.removeViewAt(0);
                    }
                } catch (Exception e) {
                    // The exception is logged so the page's keys are still cleared below.
                    ExpLogger.e(null, e, new Object[0]);
                }
                // Drops recorded exposures whose page key derives from this activity, so the same
                // views can be sent again on a new page instance.
                ExpoManager.instance().clearExposuredMaps(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93847")) {
                ipChange.ipc$dispatch("93847", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93793")) {
                ipChange.ipc$dispatch("93793", new Object[]{this, activity, savedInstanceState});
            } else if (UTMonitorSwitcher.getAutoExpActivityList().contains(activity.getClass().getName())) {
                UTTeamWork.getInstance().startExpoTrack(activity);
            }
        }

        @Override
        @RequiresApi(api = 21)
        public void onActivityResumed(Activity activity) {
            IpChange ipChange = this.$ipChange;
            if (AndroidInstantRuntime.support(ipChange, "93822")) {
                ipChange.ipc$dispatch("93822", new Object[]{this, activity});
            } else if (activity != null && !(activity instanceof ActivityGroup)) {
                // Retries the reflective lookup in case the set was not yet available at init.
                ExpoManager.this.initNeedToTrackActivity();
                if ("com.taobao.weex.WXActivity".equalsIgnoreCase(activity.getClass().getName()) || ExpoManager.this.needToTrackActivitys.contains(activity.getClass())) {
                    if (ExposureConfigMgr.trackerExposureOpen) {
                        try {
                            ViewGroup frameLayout = (ViewGroup) activity.findViewById(android.R.id.content);
                            if (frameLayout != null && frameLayout.getChildCount() > 0) {
                                // Returns early when the content is already wrapped, so repeated
                                // resumes never nest wrappers.
                                if (frameLayout.getChildAt(0) instanceof AutoExpoFrameLayout) {
                                    ExpLogger.d((String) null, "no attachTrackerFrameLayout ", activity.toString());
                                    return;
                                }
                                // Move the content children into a tracking layout
                                AutoExpoFrameLayout autoExpoFrameLayout = new AutoExpoFrameLayout(activity);
                                // Always takes index 0 after removing it, so children move in
                                // their original order and keep their own layout params.
                                while (frameLayout.getChildCount() > 0) {
                                    View child = frameLayout.getChildAt(0);
                                    frameLayout.removeViewAt(0);
                                    autoExpoFrameLayout.addView(child, child.getLayoutParams());
                                }
                                // -1 is MATCH_PARENT, so the wrapper fills the content frame in
                                // both dimensions.
                                frameLayout.addView(autoExpoFrameLayout, new ViewGroup.LayoutParams(-1, -1));
                            }
                        } catch (Exception e) {
                            ExpLogger.e(null, e, new Object[0]);
                        }
                    }
                }
            }
        }
    }
}
