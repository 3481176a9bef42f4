package com.ut.mini;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ut.mini.exposure.ExpoManager;
import com.ut.mini.module.plugin.UTPlugin;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs tracking events for one app key. A sent log is the event's fields over the tracker's
 * global properties and the session's, with what plug-ins add; it goes to the tracker listeners and to logcat (tag "UTTracker"), as
 * no log server is reachable from here. Page calls go to UTPageHitHelper.
 */
public class UTTracker {

    private static final String TAG = "UTTracker";

    static final int TAG_EXPOSURE = -17001;
    static final int TAG_SPM_AB = -17005;
    static final int TAG_SPM_CD = -17006;

    private final String appKey;
    private final Map<String, String> globalProperties = new ConcurrentHashMap<>();

    private static final java.util.Set<String> IMPORTANT_PROPERTIES = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<String>());

    /** The property keys that the tracker treats as core ones: they replace the keys set before. */
    public static void setImportantProperties(java.util.List<String> keys) {
        synchronized (IMPORTANT_PROPERTIES) {
            IMPORTANT_PROPERTIES.clear();
            if (keys != null) {
                IMPORTANT_PROPERTIES.addAll(keys);
            }
        }
    }

    UTTracker(String appKey) {
        this.appKey = appKey;
    }

    public void setGlobalProperty(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                globalProperties.remove(key);
            } else {
                globalProperties.put(key, value);
            }
        }
    }

    public String getGlobalProperty(String key) {
        return key == null ? null : globalProperties.get(key);
    }

    public void removeGlobalProperty(String key) {
        if (key != null) {
            globalProperties.remove(key);
        }
    }

    /**
     * Event fields win over global properties of the same name. A log without an event id is
     * dropped.
     */
    public void send(Map<String, String> fields) {
        if (fields == null || TextUtils.isEmpty(fields.get(UTHitBuilders.FIELD_EVENT_ID))) {
            return;
        }
        Map<String, String> log = new HashMap<>(UTAnalytics.getInstance().getSessionProperties());
        log.putAll(globalProperties);
        log.putAll(fields);
        if (!log.containsKey(UTHitBuilders.FIELD_PAGE) && UTPageHitHelper.getInstance().getCurrentPageName() != null) {
            log.put(UTHitBuilders.FIELD_PAGE, UTPageHitHelper.getInstance().getCurrentPageName());
        }
        if (appKey != null) {
            log.put("_appkey", appKey);
        }
        addPluginFields(log);
        UTTrackerListenerMgr.getInstance().send(this, log);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, log.toString());
        }
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName, false);
        UTTrackerListenerMgr.getInstance().pageAppear(this, page, pageName, false);
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppearDonotSkip(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName, true);
        UTTrackerListenerMgr.getInstance().pageAppear(this, page, pageName, true);
    }

    public void pageDisAppear(Object page) {
        UTTrackerListenerMgr.getInstance().pageDisAppear(this, page);
        Map<String, String> log = UTPageHitHelper.getInstance().pageDisAppear(page);
        if (log != null) {
            send(log);
            UTTrackerListenerMgr.getInstance().pageDisAppearEnd(this, page, log);
        }
    }

    /**
     * The page's next leave is not logged.
     */
    public void skipPage(Object page) {
        if (page != null) {
            UTPageHitHelper.getInstance().info(page).skip = true;
        }
    }

    public void updatePageName(Object page, String pageName) {
        if (page != null && !TextUtils.isEmpty(pageName)) {
            synchronized (UTPageHitHelper.getInstance()) {
                UTPageHitHelper.getInstance().info(page).pageName = pageName;
            }
        }
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (page == null || properties == null) {
            return;
        }
        synchronized (UTPageHitHelper.getInstance()) {
            Map<String, String> target = UTPageHitHelper.getInstance().info(page).properties;
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    target.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public void updatePageUrl(Object page, Uri pageUrl) {
        if (page != null) {
            synchronized (UTPageHitHelper.getInstance()) {
                UTPageHitHelper.getInstance().info(page).pageUrl = pageUrl;
            }
        }
    }

    public void updatePageUtparam(Object page, String utParam) {
        if (page != null) {
            synchronized (UTPageHitHelper.getInstance()) {
                UTPageHitHelper.getInstance().info(page).utParam = utParam;
            }
        }
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
        if (page != null) {
            synchronized (UTPageHitHelper.getInstance()) {
                UTPageHitHelper.getInstance().info(page).status = status;
            }
        }
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        UTPageHitHelper.getInstance().updateNextPageProperties(properties);
    }

    public void updateNextPageUtparam(String utParam) {
        UTPageHitHelper.getInstance().updateNextPageUtparam(utParam);
    }

    public Map<String, String> getPageProperties(Object page) {
        if (page == null) {
            return new HashMap<>();
        }
        synchronized (UTPageHitHelper.getInstance()) {
            return new HashMap<>(UTPageHitHelper.getInstance().info(page).properties);
        }
    }

    /**
     * The page's properties with its name, url and utparam, and its spm origin.
     */
    public Map<String, String> getPageAllProperties(Object page) {
        Map<String, String> all = getPageProperties(page);
        if (page == null) {
            return all;
        }
        UTPageHitHelper helper = UTPageHitHelper.getInstance();
        synchronized (helper) {
            UTPageHitHelper.PageInfo info = helper.info(page);
            UTPageHitHelper.UTPageStateObject state = helper.getOrNewUTPageStateObject(page);
            putIfValue(all, UTHitBuilders.FIELD_PAGE, info.pageName);
            putIfValue(all, "_page_url", info.pageUrl == null ? null : info.pageUrl.toString());
            putIfValue(all, UTPageHitHelper.KEY_UTPARAM_CNT, info.utParam);
            putIfValue(all, UTPageHitHelper.KEY_SPM_URL, state.mSpmUrl);
            putIfValue(all, UTPageHitHelper.KEY_SPM_PRE, state.mSpmPre);
            putIfValue(all, UTPageHitHelper.KEY_SCM, state.mScmUrl);
        }
        return all;
    }

    public String getPageSpmUrl(Object page) {
        Map<String, String> properties = getPageProperties(page);
        String spmUrl = properties.get(UTPageHitHelper.KEY_SPM_URL);
        if (TextUtils.isEmpty(spmUrl) && page != null) {
            spmUrl = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mSpmUrl;
        }
        return spmUrl;
    }

    public String getPageSpmPre(Object page) {
        Map<String, String> properties = getPageProperties(page);
        String spmPre = properties.get(UTPageHitHelper.KEY_SPM_PRE);
        if (TextUtils.isEmpty(spmPre) && page != null) {
            spmPre = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(page).mSpmPre;
        }
        return spmPre;
    }

    /**
     * Whether the page showed more than one routed page while it stayed on screen.
     */
    public boolean isPageWithRouter(Object page) {
        return getCurrentRouterIndex(page) > 0;
    }

    /**
     * How many routed pages the page went through since it appeared; -1 for a page never shown.
     */
    public int getCurrentRouterIndex(Object page) {
        if (page == null) {
            return -1;
        }
        synchronized (UTPageHitHelper.getInstance()) {
            return UTPageHitHelper.getInstance().info(page).routerIndex;
        }
    }

    /**
     * Marks a view for exposure tracking: the block (arg1) and the view's id within it, with the
     * args that its exposure log carries.
     */
    public void setExposureTag(View view, String block, String viewId, Map<String, String> args) {
        if (view == null || TextUtils.isEmpty(block) || TextUtils.isEmpty(viewId)) {
            return;
        }
        Map<String, Object> tag = new HashMap<>();
        tag.put("UT_EXPROSURE_BLOCK", block);
        tag.put("UT_EXPROSURE_VIEWID", viewId);
        if (args != null) {
            tag.put("UT_EXPROSURE_ARGS", new HashMap<>(args));
        }
        view.setTag(TAG_EXPOSURE, tag);
    }

    public void setExposureSpmAB(View view, String spmA, String spmB) {
        if (view != null) {
            Map<String, String> tag = new HashMap<>();
            tag.put("x-spm-a", spmA);
            tag.put("x-spm-b", spmB);
            view.setTag(TAG_SPM_AB, tag);
        }
    }

    public void setExposureSpmCD(View view, String spmC, String spmD) {
        if (view != null) {
            Map<String, String> tag = new HashMap<>();
            tag.put("x-spm-c", spmC);
            tag.put("x-spm-d", spmD);
            view.setTag(TAG_SPM_CD, tag);
        }
    }

    /**
     * Forgets what the current page has already exposed, so that its views log again.
     */
    public void refreshExposureData() {
        Object page = UTPageHitHelper.getInstance().getCurrentPage();
        if (page != null) {
            ExpoManager.instance().clearExposuredMaps(page);
        }
    }

    public void refreshExposureData(String block) {
        refreshExposureData();
    }

    public void refreshExposureDataByViewId(String block, String viewId) {
        refreshExposureData();
    }

    /**
     * Exposures are logged by the exposure layouts as views leave; the tracker holds none back,
     * so there is nothing to flush here.
     */
    public void commitExposureData() {
    }

    /**
     * Each plug-in that attends to the event id may add fields; the event's own fields stay.
     */
    private void addPluginFields(Map<String, String> log) {
        int eventId;
        try {
            eventId = Integer.parseInt(log.get(UTHitBuilders.FIELD_EVENT_ID));
        } catch (NumberFormatException e) {
            return;
        }
        for (UTPlugin plugin : UTAnalytics.getInstance().getPlugins()) {
            if (!plugin.isAttention(eventId)) {
                continue;
            }
            Map<String, String> added = plugin.onEventDispatch(log.get(UTHitBuilders.FIELD_PAGE), eventId,
                    log.get(UTHitBuilders.FIELD_ARG1), log.get(UTHitBuilders.FIELD_ARG2),
                    log.get(UTHitBuilders.FIELD_ARG3), new HashMap<>(log));
            if (added != null) {
                for (Map.Entry<String, String> entry : added.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null && !log.containsKey(entry.getKey())) {
                        log.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
    }

    private static void putIfValue(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
