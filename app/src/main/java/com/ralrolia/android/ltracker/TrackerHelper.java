/*
 * Keeps per-page tracking state behind a single enum instance: lifecycle flags, page ids and
 * names, spm values, page properties, parameter maps and tagged views. Most lookups normalize the
 * page with ViewUtils.convertPageObject and checkPageIsContextThemeWrap, then read the PageInfo
 * held by SpmTrackIntegrator, so a page without PageInfo gets defaults such as "", null or false.
 * The lifecycle calls run create, resume, ready and pause, and they notify LTrackerListenerMgr
 * only when a flag actually changes. Parameters sit in two concurrent maps, one keyed by spm and
 * one keyed by a page key built from the page and its spm. onSaveInstanceState and
 * onRestoreInstanceState carry that page key across page recreation, and saveStateKeys keeps those
 * entries alive through onPageDestroy until they are restored.
 */
package com.ralrolia.android.ltracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.H5PageHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.ext.LTrackerView;
import com.ralrolia.android.ltracker.ext.TrackPageMng;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.plugin.LTrackerSource;
import com.ralrolia.android.ltracker.plugin.PageGlobal;
import com.ralrolia.android.ltracker.plugin.PageMonitorHelper;
import com.ralrolia.android.ltracker.utils.CollectionsUtils;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.MonitorConstant;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The single constant holds all state, and that state lives in concurrent collections, so the maps
 * and the set can be read and changed from several threads without outside locking.
 */
public enum TrackerHelper {
    instance;
    private final String TAG = TrackerHelper.class.getSimpleName();
    /**
     * Keys come from SpmUtils.getPageKeyWithSpm(page, spm). The private clearPageGlobalParams
     * deletes every key that starts with the page id followed by "__".
     */
    private final Map<String, Map<String, String>> pageParamsForPageObject = new ConcurrentHashMap<>();
    /**
     * Keyed by the spm string alone. getGlobalParamsMerged looks up each dotted prefix of an spm
     * in this map.
     */
    private final Map<String, Map<String, String>> pageParamsForSpm = new ConcurrentHashMap<>();
    /**
     * Page keys whose parameters were referenced from a saved Bundle. Their entries in
     * pageParamsForPageObject survive onPageDestroy until onRestoreInstanceState moves them to the
     * restored page.
     */
    private final Set<String> saveStateKeys = new CopyOnWriteArraySet<>();
    /**
     * Spms of the home page's tabs, as last set by SpmMonitor.setHomePageTabSpms.
     */
    private volatile List<String> homePageTabSpms = new ArrayList<>();

    /**
     * pageCreated is set only when a PageInfo exists, but the listener still fires when
     * triggerListener is true, even if there is no PageInfo.
     */
    public void onPageCreate(Object pageObject, boolean triggerListener) {
        PageInfo pageInfo = getPageInfoByView(pageObject);
        if (pageInfo != null) {
            pageInfo.pageCreated = true;
        }

        if (triggerListener) {
            LTrackerListenerMgr.instance.onPageCreate(pageObject);
        }
    }

    /**
     * The create check runs first, so a page resumed without a recorded create still produces a
     * create event before its resume event.
     */
    public void onPageResume(Object pageObject) {
        if (!isPageCreated(pageObject)) {
            onPageCreate(pageObject, true);
        }

        // The resume event fires only when the page is not already resumed, which stops duplicate
        // resume events. The flag itself is set below.
        if (!isPageResumed(pageObject)) {
            LTrackerListenerMgr.instance.onPageResume(pageObject);
        }


        PageInfo pageInfo = getPageInfoByView(pageObject);

        if (pageInfo != null) {
            pageInfo.pageResumed = true;
            Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(pageObject);
            // A blank or missing "spm-url" leaves the previous referSpm in place. getPageSpmUrl
            // falls back to referSpm for non-activity pages.
            if (properties != null && StringUtils.isNotBlank(properties.get("spm-url"))) {
                pageInfo.referSpm = properties.get("spm-url");
            }
        }

        // Front pages become ready on every resume. A repeat onPageReady does not fire again
        // because pause clears pageReady.
        if (isFrontPage(pageObject)) {
            onPageReady(pageObject);
        }
    }

    public void onPageReady(Object pageObject) {
        onPageReady(pageObject, false);
    }

    /**
     * Converts the page before checking the ready flag, so lookups and the listener see the same
     * object. Passing immediately=true fires the listener even when the page is already ready. The
     * flag is set after the call either way.
     */
    public void onPageReady(Object pageObject, boolean immediately) {
        pageObject = ViewUtils.convertPageObject(pageObject);
        if (!isPageReady(pageObject) || immediately) {
            LTrackerListenerMgr.instance.onPageReady(pageObject);
        }

        PageInfo pageInfo = getPageInfoByView(pageObject);
        if (pageInfo != null) {
            pageInfo.pageReady = true;
        }
    }

    /**
     * The pause event fires only for a resumed page. Clearing both pageResumed and pageReady means
     * the next resume of a front page fires a ready event again.
     */
    public void onPagePause(Object pageObject) {
        if (isPageResumed(pageObject)) {
            LTrackerListenerMgr.instance.onPagePause(pageObject);
        }

        PageInfo pageInfo = getPageInfoByView(pageObject);
        if (pageInfo != null) {
            pageInfo.pageResumed = false;
            pageInfo.pageReady = false;
        }
    }

    /**
     * Only the page key and spm go into the Bundle. The parameters stay in
     * pageParamsForPageObject, and adding the key to saveStateKeys protects them from
     * onPageDestroy. Nothing is saved when the spm is blank or the page has no parameters.
     */
    public void onSaveInstanceState(final Object page, Bundle outState) {
        if (Logger.isDebug()) {
            SpmLogCator.debug(TAG, "onSaveInstanceState page:" + page + ";outState:" + outState);
        }

        if (page == null) {
            return;
        }

        Object pageObject = ViewUtils.convertPageObject(page);
        String spm = getPageSpm(pageObject);

        if (StringUtils.isNotBlank(spm)) {
            Map<String, String> params = getPageGlobalParams(pageObject, spm);
            if (params != null && !params.isEmpty()) {
                if (outState == null) {
                    outState = new Bundle();
                }

                String pageKey = SpmUtils.getPageKeyWithSpm(pageObject, spm);
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("TrackerHelper_PageKey"), pageKey);
                outState.putString(LTrackerPageHelper.getSaveInstStateKey("TrackerHelper_PageSpm"), spm);
                saveStateKeys.add(pageKey);
            }
        }
    }

    /**
     * Returns early for a null page, a null Bundle or a missing saved key. If the saved entry is
     * already gone, nothing changes and the key stays in saveStateKeys.
     */
    public void onRestoreInstanceState(final Object page, final Bundle savedInstanceState) {
        if (Logger.isDebug()) {
            SpmLogCator.debug(TAG, "onRestoreInstanceState page:" + page + ";outState:" + savedInstanceState);
        }

        if (page == null || savedInstanceState == null) {
            return;
        }
        String pageKey = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("TrackerHelper_PageKey"));
        if (StringUtils.isBlank(pageKey)) {
            return;
        }

        String spm = savedInstanceState.getString(LTrackerPageHelper.getSaveInstStateKey("TrackerHelper_PageSpm"));

        Map<String, String> params = pageParamsForPageObject.get(pageKey);
        if (StringUtils.isNotBlank(spm) && StringUtils.isNotBlank(pageKey) && params != null && !params.isEmpty()) {
            Object pageObject = ViewUtils.convertPageObject(page);
            // The merge goes under the key built from the restored page object. The old key's
            // entry and its protection are dropped only afterwards, so the parameters are never
            // absent from the map.
            updatePageGlobalParams(pageObject, spm, params);
            pageParamsForPageObject.remove(pageKey);
            saveStateKeys.remove(pageKey);
        }
    }

    /**
     * Clears data for one page id across this helper and LTrackerSource, H5PageHelper,
     * PageMonitorHelper and PageGlobal. Here, entries protected by saveStateKeys are kept.
     */
    public void onPageDestroy(String pageId) {
        clearPageGlobalParams(pageId);
        LTrackerSource.inst.clearLTrackerSourceParams(pageId);
        H5PageHelper.clearPageStateObjects(pageId);
        PageMonitorHelper.inst.clearPvData(pageId);
        PageGlobal.inst.clearPageGlobalParams(pageId);
    }

    /**
     * Returns "C_NULL" when there is no PageInfo or its miniPageId is null.
     */
    @Deprecated
    public String getMiniPageId(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && pageInfo.miniPageId != null ? pageInfo.miniPageId : "C_NULL";
    }

    /**
     * Returns "" instead of null when the page or its id is unknown.
     */
    public String getPageId(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && pageInfo.pageId != null ? pageInfo.pageId : "";
    }

    public String getPageCreateId(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && pageInfo.pageCreateId != null ? pageInfo.pageCreateId : "";
    }

    /**
     * Unlike getPageId, this returns the stored value unchanged, so it can return null when
     * PageInfo exists but has no spm.
     */
    public String getPageSpm(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);

        if (pageInfo != null) {
            return pageInfo.spm;
        }

        return "";
    }

    public String getPageName(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        if (pageInfo != null) {
            return pageInfo.pageName;
        }
        return "";
    }

    /**
     * Silently ignored for pages without PageInfo.
     */
    public void updatePageName(Object page, String pageName) {
        PageInfo pageInfo = getPageInfoByView(page);
        if (pageInfo != null) {
            pageInfo.pageName = pageName;
        }
    }

    public boolean isPageCreated(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && pageInfo.pageCreated;

    }

    public boolean isPageResumed(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && pageInfo.pageResumed;
    }

    public boolean isPageReady(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && pageInfo.pageReady;
    }

    /**
     * Started means logPageStartWithSpmId ran for the page and no logPageEndWithSpmId followed.
     */
    public boolean isPageStarted(Object page) {
        // A page without PageInfo counts as not started.
        PageInfo pageInfo = getPageInfoByView(page);
        return pageInfo != null && !pageInfo.isEnd;
    }

    public void setHomePageTabSpms(List<String> tabs) {
        // Stores a copy, so later changes to the caller's list have no effect. Null becomes an
        // empty list.
        homePageTabSpms = tabs != null ? new ArrayList<>(tabs) : new ArrayList<String>();
    }

    /**
     * The page's "srcSem" property, or "" when the page has none.
     */
    public String getSrcSem(Object page) {
        // Reads the merged properties from getPageProperties, so a value set on the PageInfo
        // overrides the LTrackerPageHelper one.
        Map<String, String> properties = getPageProperties(page);
        String srcSem = properties != null ? properties.get(MonitorConstant.KEY_SRCSEM) : null;
        return srcSem != null ? srcSem : "";
    }

    /**
     * A blank spm is ignored. Null or empty params delete the whole entry for that spm instead of
     * merging. Otherwise the new params are merged with LTrackerUtils.mergeMap into any existing
     * map.
     */
    public void updateGlobalParams(String spm, Map<String, String> params) {
        if (StringUtils.isNotBlank(spm)) {
            if (params == null || params.isEmpty()) {
                pageParamsForSpm.remove(spm);
            } else {
                Map<String, String> globalParam = pageParamsForSpm.get(spm);
                if (globalParam == null) {
                    globalParam = new ConcurrentHashMap<>();
                }

                globalParam = LTrackerUtils.mergeMap(globalParam, params);
                pageParamsForSpm.put(spm, globalParam);
            }
        }
    }

    /**
     * Returns null when the spm has no entry, so callers must tell "no entry" apart from an empty
     * result.
     */
    public Map<String, String> getGlobalParams(String spm) {
        if (pageParamsForSpm.containsKey(spm)) {
            return LTrackerUtils.copyLogMap(pageParamsForSpm.get(spm));
        } else {
            return null;
        }
    }

    /**
     * Merges the parameters stored for each dotted prefix of the key, from shortest to longest, so
     * a longer prefix overrides a shorter one. The first segment alone is never looked up. For
     * example, "a.b.c.d" reads "a.b", then "a.b.c", then "a.b.c.d". A non-blank key always gets a
     * map back, possibly empty.
     */
    public Map<String, String> getGlobalParamsMerged(String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        String[] sp = key.split("\\.");
        String nowKey = "";
        for (int i = 0; i < sp.length; i++) {
            // The dot is added only once the prefix is non-blank, so a leading empty segment does
            // not produce a leading dot.
            if (StringUtils.isNotBlank(nowKey)) {
                nowKey = nowKey + ".";
            }
            nowKey = nowKey + sp[i];

            if (i == 0) {
                continue;
            }

            Map<String, String> globalParams = getGlobalParams(nowKey);
            if (globalParams != null && !globalParams.isEmpty()) {
                map.putAll(globalParams);
            }

            // Stops after index 9, so at most nine lookups run, covering prefixes of two to ten
            // segments. Any deeper segments are ignored.
            if (i >= 9) {
                break;
            }
        }
        return map;
    }

    /**
     * Does nothing for a null converted page, a blank spm or empty params. Unlike
     * updateGlobalParams, empty params never delete an existing entry.
     */
    public void updatePageGlobalParams(Object page, String spm, Map<String, String> params) {
        Object pageObject = ViewUtils.convertPageObject(page);
        if (pageObject != null && StringUtils.isNotBlank(spm) && params != null && !params.isEmpty()) {
            String key = SpmUtils.getPageKeyWithSpm(pageObject, spm);

            Map<String, String> globalParam = pageParamsForPageObject.get(key);
            if (globalParam == null) {
                globalParam = new ConcurrentHashMap<>();
            }

            globalParam = LTrackerUtils.mergeMap(globalParam, params);
            pageParamsForPageObject.put(key, globalParam);
        }
    }

    /**
     * Removes the single entry for this page and spm even if it is protected by saveStateKeys.
     */
    public void clearPageGlobalParams(Object page, String spm) {
        String key = SpmUtils.getPageKeyWithSpm(ViewUtils.convertPageObject(page), spm);
        pageParamsForPageObject.remove(key);
    }

    /**
     * Matching keys are collected first and removed in a second loop. Keys listed in saveStateKeys
     * are kept so that onRestoreInstanceState can still find them.
     */
    private void clearPageGlobalParams(String pageId) {
        List<String> removeKeys = new ArrayList<>();
        for (String key : pageParamsForPageObject.keySet()) {
            if (key.startsWith(pageId + "__")) {
                if (!saveStateKeys.contains(key)) {//当有保存状态时不去移除。
                    removeKeys.add(key);
                }
            }
        }
        for (String key : removeKeys) {
            pageParamsForPageObject.remove(key);
        }
    }

    /**
     * Returns the stored map itself, unlike getGlobalParams, so changes made by the caller affect
     * the stored parameters.
     */
    public Map<String, String> getPageGlobalParams(Object page, String spm) {
        Object pageObject = ViewUtils.convertPageObject(page);
        String key = SpmUtils.getPageKeyWithSpm(pageObject, spm);
        if (pageParamsForPageObject.containsKey(key)) {
            return pageParamsForPageObject.get(key);
        } else {
            return null;
        }
    }

    /**
     * Treats the page as returned-to when it is not in the same activity as the top page and the
     * current page's refer page has this page's id. This lookup calls SpmTrackIntegrator directly,
     * so the ContextThemeWrapper fallback is skipped.
     */
    boolean checkIsPageBack(Object page) {
        Object pageObject = ViewUtils.convertPageObject(page);
        PageInfo pageInfo = SpmTrackIntegrator.getInstance().getPageInfoByView(pageObject);
        PageInfo pageMonitorPageInfo = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        if (!comparePage(pageObject, SpmTrackIntegrator.getInstance().getTopPage()) &&
                pageMonitorPageInfo != null && pageInfo != null &&
                pageMonitorPageInfo.referPageInfo != null &&
                pageMonitorPageInfo.referPageInfo.pageId.equals(pageInfo.pageId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when both objects, after unwrapping NULLActivity, are fragments attached
     * to activities with equal object keys. Two activities, or a detached fragment, compare as
     * false.
     */
    private boolean comparePage(Object a, Object b) {
        if (a instanceof TrackPageMng.NULLActivity) {
            a = ((TrackPageMng.NULLActivity) a).getTrackContext();
        }
        Activity aAct = null;
        if (a instanceof Fragment) {
            aAct = ((Fragment) a).getActivity();
        }
        if (b instanceof TrackPageMng.NULLActivity) {
            b = ((TrackPageMng.NULLActivity) b).getTrackContext();
        }
        Activity bAct = null;
        if (b instanceof Fragment) {
            bAct = ((Fragment) b).getActivity();
        }
        return aAct != null && bAct != null && SpmUtils.getObjectKey(aAct).equals(SpmUtils.getObjectKey(bAct));
    }

    /**
     * The shared lookup used by most methods here. The page is converted first, then a wrapper
     * without its own PageInfo is swapped for its base context.
     */
    public PageInfo getPageInfoByView(Object pageObject) {
        pageObject = checkPageIsContextThemeWrap(ViewUtils.convertPageObject(pageObject));
        return SpmTrackIntegrator.getInstance().getPageInfoByView(pageObject);
    }

    /**
     * The sources are tried in order: a front page's H5 state object when its spm url is
     * non-blank, then the UT tracker for activities, then the UT page state object, then the
     * recorded referSpm. The result is "" for null or unmatched pages.
     */
    public String getPageSpmUrl(Object pageObject) {
        if (pageObject != null) {
            if (isFrontPage(pageObject)) {
                UTPageHitHelper.UTPageStateObject pso = H5PageHelper.getPageStateObject(ViewUtils.convertPageObject(pageObject), TrackerHelper.instance.getPageSpm(pageObject));
                if (pso != null && StringUtils.isNotBlank(pso.mSpmUrl)) {
                    return pso.mSpmUrl;
                }
            }
            if (pageObject instanceof Activity) {
                return UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl((Activity) pageObject);
            } else {
                UTPageHitHelper.UTPageStateObject stateObject = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(pageObject);
                if (stateObject != null) {
                    return stateObject.mSpmUrl;
                }
                PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(pageObject);
                if (pageInfo != null && StringUtils.isNotBlank(pageInfo.referSpm)) {
                    return pageInfo.referSpm;
                }
            }
        }
        return "";
    }

    /**
     * Starts from LTrackerPageHelper's properties and merges in the PageInfo properties for the
     * page's current spm.
     */
    public Map<String, String> getPageProperties(Object pageObject) {
        Map<String, String> properties = LTrackerPageHelper.getPageProperties(pageObject);
        PageInfo pageInfo = getPageInfoByView(pageObject);
        if (pageInfo != null) {
            properties = LTrackerUtils.mergeMap(properties, pageInfo.getPageProperties(pageInfo.spm));
        }
        return properties;
    }

    /**
     * Writes to both stores. Any Throwable is logged and swallowed, so callers never see a failure
     * here.
     */
    public void updatePageProperties(Object pageObject, Map<String, String> properties) {
        try {
            LTrackerPageHelper.updatePageProperties(pageObject, properties);
            PageInfo pageInfo = getPageInfoByView(pageObject);
            if (pageInfo != null) {
                pageInfo.updatePageProperties(pageInfo.spm, properties);
            }
        } catch (Throwable e) {
            SpmLogCator.handleThrowable("TrackerHepler", e);
        }

    }

    /**
     * Only a "_ish5" value of exactly "1" counts. An empty property map logs a warning and returns
     * false.
     */
    public boolean isH5Page(Object pageObject) {
        if (pageObject != null) {
            Map<String, String> map = LTrackerPageHelper.getPageProperties(pageObject);
            if (CollectionsUtils.isNotEmpty(map)) {
                return "1".equals(map.get("_ish5"));
            } else {
                SpmLogCator.warn(TAG, "page properties of page " + getPageName(pageObject) + " is empty");
            }
        }
        return false;
    }

    public boolean isTinyPage(Object pageObject) {
        if (pageObject != null) {
            Map<String, String> map = LTrackerPageHelper.getPageProperties(pageObject);
            if (CollectionsUtils.isNotEmpty(map)) {
                // The activity class-name test runs only when the property map is non-empty, so a
                // page with no properties is never reported as tiny.
                return "true".equals(map.get("isMiniApp")) ||
                        "true".equals(map.get("isMini")) ||
                        "YES".equals(map.get("iskbtiny")) ||
                        "com.alibaba.triver.container.TriverMainActivity".equals(ViewUtils.convertPageObject(pageObject).getClass().getName());
            } else {
                SpmLogCator.warn(TAG, "isTinyPage of page " + getPageName(pageObject) + " is empty");
            }
        }
        return false;
    }

    public boolean isWeexPage(Object pageObject) {
        if (pageObject != null) {
            Map<String, String> map = LTrackerPageHelper.getPageProperties(pageObject);
            if (CollectionsUtils.isNotEmpty(map)) {
                // Either bridge name "WeexBridge" or page type "weex" is enough.
                return "WeexBridge".equals(map.get("_bridgeName")) || "weex".equals(map.get("_ltracker_page_type"));
            } else {
                SpmLogCator.warn(TAG, "isTinyPage of page " + getPageName(pageObject) + " is empty");
            }
        }
        return false;
    }

    public boolean isFrontPage(Object pageObject) {
        PageInfo pageInfo = getPageInfoByView(pageObject);
        if (pageInfo != null) {
            return pageInfo.isFrontPage;
        }
        return false;
    }

    /**
     * Tags the view as a normal view, not a dialog view.
     */
    public void setViewTag(View view, String spmD, Map<String, String> properties) {
        setViewTag(view, spmD, properties, false);
    }

    /**
     * Nothing is stored when the view is null, spmD is blank, no page context is found above the
     * view, or the page has no PageInfo.
     */
    public void setViewTag(View view, String spmD, Map<String, String> properties, boolean isDialogView) {
        if (view != null) {
            if (!StringUtils.isBlank(spmD)) {
                Object pageObject = ViewUtils.traversePageContext(view);
                if (pageObject == null) {
                    return;
                }

                PageInfo pageInfo = getPageInfoByView(pageObject);
                if (pageInfo != null) {
                    pageInfo.putView(new LTrackerView(view, spmD, LTrackerUtils.copyLogMap(properties), isDialogView));
                }
            }
        }
    }

    /**
     * Returns null, not an empty set, for pages without PageInfo.
     */
    public Set<LTrackerView> getViewListByPage(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        if (pageInfo != null) {
            return pageInfo.getViewList();
        } else {
            return null;
        }
    }

    /**
     * Like getViewListByPage, but returns the views tagged as dialog views.
     */
    public Set<LTrackerView> getDialogViewListByPage(Object page) {
        PageInfo pageInfo = getPageInfoByView(page);
        if (pageInfo != null) {
            return pageInfo.getDialogViewList();
        } else {
            return null;
        }
    }

    // Falls back to the base context when a non-activity ContextThemeWrapper has no page info of its own
    private Object checkPageIsContextThemeWrap(Object object) {
        Object pObject = object;

        // Activities are never replaced. A wrapper that already has its own PageInfo keeps it.
        if(!ViewUtils.isActivityInstance(object) && pObject instanceof ContextThemeWrapper && SpmTrackIntegrator.getInstance().getPageInfoByView(pObject) == null){
            pObject = ((ContextThemeWrapper)pObject).getBaseContext();
        }

        return pObject;
    }

    @Deprecated
    public String getLTrackerSourceParams(Object pageObject, String key) {
        // Delegates directly to LTrackerSource, without the page conversion used elsewhere in this
        // class.
        return LTrackerSource.inst.getLTrackerSourceParams(pageObject, key);
    }
}
