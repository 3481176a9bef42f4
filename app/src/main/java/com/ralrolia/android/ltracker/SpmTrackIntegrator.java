/*
 * Tracks page views: it records each page's start and end, builds its tracking properties and
 * links each page to the one shown before it. Each page has one PageInfo, stored in pageInfos
 * under the key that SpmUtils.getObjectKey gives for the page object. logPageStartWithSpmId
 * creates or reuses that PageInfo and makes it mCurrentPageInfo, so the next page can copy it as
 * its previous or refer page. logPageEndWithSpmId marks it ended and pushes the properties again.
 * Entries leave the map when a View detaches, on a delayed pageOnDestroy, or when the
 * weak-reference queue is drained, unless onSaveInstanceState has put the key in saveStateKeys.
 */
package com.ralrolia.android.ltracker;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.ext.TrackPageMng;
import com.ralrolia.android.ltracker.plugin.LogIdentity;
import com.ralrolia.android.ltracker.plugin.PageGlobal;
import com.ralrolia.android.ltracker.plugin.PageMonitorHelper;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ralrolia.android.ltracker.version.BuildInfo;
import com.ut.mini.UTAnalytics;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @ClassName SpmTrackIntegrator
 * @Description 对外提供接口，记录页面跳转过程
 */
public class SpmTrackIntegrator {

    /**
     * Created lazily by getInstance.
     */
    private static SpmTrackIntegrator INSTANCE = null;
    private static final String TAG = SpmTrackIntegrator.class.getSimpleName();
    /**
     * Set to true only by turnOffAutoPageTrack; logPageEndWithSpmId calls pageDisAppear only when
     * this flag and skipPageTrack are both true.
     */
    private boolean needHandleUTPV = false;//是否需要关闭UT默认页面埋点功能


    /**
     * Keyed by SpmUtils.getObjectKey(page). Start, end, save and lookup must derive the same key,
     * or they will not find the entry.
     */
    private Map<String, PageInfo> pageInfos = new ConcurrentHashMap<>();

    /**
     * 用于统计最近两次是否为重建的activity或fragment ，desotory 时候需要处理pageinfo问题
     */
    private final Set<String> saveStateKeys = new CopyOnWriteArraySet<>();

    /**
     * The most recently started PageInfo. A new start clones it as the previous and refer page,
     * and compares it by identity to detect a repeat.
     */
    private PageInfo mCurrentPageInfo;//页面的上一个消息
    // 页面销毁时，会先调用onPageEnd,存在onPageEnd后立即退Activity的case，onPageDestroy执行顺序不能满足，activity已经清理，
    // 但SpmTrackIntegrator即没有触发若引用回收也未释放，保留所有缓存直至弱引用引用回收
    private ReferenceQueue<Object> pageWeakRefrenceQueue = new ReferenceQueue<>();
    /**
     * Weak references registered with pageWeakRefrenceQueue, mapped to their page keys so
     * cleanPageInfo can find the key once the page object is collected.
     */
    private Map<WeakReference, String> pageWeakkeys = new ConcurrentHashMap<>();

    /**
     * cleanPageInfo only drains the queue once more than 30 weak keys are held, so at least 31 are
     * needed.
     */
    public static final int PAGE_INFO_MAX_SIZE = 30;// 弱引用记录超过此数量时清理已回收页面
    /**
     * Weakly held object from the latest start. getTopPage reads it to fill alsc_top_pvid.
     */
    private WeakReference<Object> mTopPage;
    /**
     * Separators for the default pageId; getMiniPageId splits on the first one and ends its result
     * with the second.
     */
    public static final String SEPARATOR_CHAR = "__";
    public static final String END_SEPARATOR_CHAR = "_";


    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized SpmTrackIntegrator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SpmTrackIntegrator();
        }
        return INSTANCE;
    }

    /**
     * 记录页面跳转spm 位置信息-即Activity进入后的第一个跳转
     *
     * @param spm  页面spm位置
     * @param view view 跳转前的activity
     */
    public void logPageStartWithSpmId(String spm, Object view) {
        // An empty customPageId makes the three-argument overload build the default pageId.
        logPageStartWithSpmId(spm, view, "");
    }

    /**
     * 关闭UT默认页面埋点功能
     */
    public void turnOffAutoPageTrack() {
        // Turns off UT's automatic page tracking. From then on, ending a page can send
        // pageDisAppear itself.
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        needHandleUTPV = true;
    }


    /**
     * 记录页面跳转spm 位置信息-即Activity进入后的第一个跳转
     *
     * @param spm           页面spm位置
     * @param view          view 跳转前的activity
     * @param customPageId  customPageId
     */
    public void logPageStartWithSpmId(String spm, Object view, String customPageId) {
        // Without a page object or an spm, nothing is recorded and no UT call is made.
        if (view == null || TextUtils.isEmpty(spm)) {
            SpmLogCator.info(TAG, "Start_view is null or spm is null");
            return;
        }

        String key = SpmUtils.getObjectKey(view);
        if (TextUtils.isEmpty(key)) {
            SpmLogCator.info(TAG, "Start_view.toString() is null");
            return;
        }

        PageInfo lastInfo;
        // Runs before any branch, so a repeated start that was never ended still reports a page
        // appear to UT.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(view);
        lastInfo = pageInfos.get(key);
        // Started but not yet ended: only spm and isFrontPage change; times, pageId and properties
        // keep their first values.
        if (lastInfo != null && !lastInfo.isEnd) {
            // 同一页面未结束时再次start，仅更新spm
            SpmLogCator.info(TAG, "Start_not call end,and start twice,update spm");
            updateLastInfoSpm(lastInfo, spm);
            lastInfo.isFrontPage = TrackerHelper.instance.isH5Page(view) || TrackerHelper.instance.isTinyPage(view) || TrackerHelper.instance.isWeexPage(view);
            return;
        }

        //first pv
        if (lastInfo == null) {
            // Reclaiming collected pages is only attempted when a new key appears.
            cleanPageInfo();
            //H5页面key为view的toString，和H5 onDestory事件不匹配
            if (!isH5Page(view)) {
                pageWeakkeys.put(new WeakReference<>(view, pageWeakRefrenceQueue), key);
            }

            lastInfo = new PageInfo();
            Object pageObject = view;
            // A NULLActivity is replaced by its track context, but only for building className.
            if (view instanceof TrackPageMng.NULLActivity) {
                pageObject = ((TrackPageMng.NULLActivity) view).getTrackContext();
            }
            if (pageObject instanceof Fragment) {
                Fragment fragment = (Fragment) pageObject;
                FragmentActivity activity = fragment.getActivity();
                String activityName = "null";
                if (activity != null) {
                    activityName = activity.getClass().getSimpleName();
                }
                // For example, an Activity named Main holding a fragment named Home gives
                // "Main#Home"; a fragment with no activity gives "null#Home".
                lastInfo.className = activityName + "#" + pageObject.getClass().getSimpleName();
            } else if (pageObject instanceof View) {
                Activity activity = ViewUtils.getActivity((View) pageObject);
                if (activity != null) {
                    lastInfo.className = activity.getClass().getSimpleName() + "#" + pageObject.getClass().getSimpleName();
                } else {
                    lastInfo.className = "null#" + pageObject.getClass().getSimpleName();
                }
            } else if (pageObject != null) {
                lastInfo.className = pageObject.getClass().getSimpleName();
            }

            lastInfo.pageKey = key;
            if (mCurrentPageInfo != null) {
                // referPageInfo is set only when the PageInfo is created. It stays the same on
                // later restarts and is what updateLastInfoSpm checks for a refresh.
                lastInfo.referPageInfo = PageInfo.clonePageInfo(mCurrentPageInfo);
            }
            // On the first start, the page counts as a refresh when the page just before it had
            // the same spm.
            lastInfo.pageRefresh = mCurrentPageInfo != null && mCurrentPageInfo.spm.equals(spm);
            TrackerHelper.instance.onPageCreate(view, false);
        } else {
            //第二次触发，忽略函数和pagecreate，仅记录时间
            lastInfo.isEnd = false;
            lastInfo.pageBack = false;
            lastInfo.pageRefresh = false;
            lastInfo.pageRepeat = false;
            lastInfo.tabSwitch = false;
            // Same object as the current page means no other page started in between, so this
            // counts as a repeat.
            if (lastInfo == mCurrentPageInfo) {
                lastInfo.pageRepeat = true;
            } else {
                //跳到别的页面后取上一个实例的
                boolean pageBack = (boolean) TrackerHelper.instance.checkIsPageBack(view);
                if (pageBack) {
                    lastInfo.pageBack = true;
                } else {
                    lastInfo.tabSwitch = true;
                }
            }
        }

        //保存view与pageinfo之间的关系 用于在事件中获取上一个pageinfo
        ViewUtils.savePageContext(view);

        // Must run before mCurrentPageInfo is replaced at the end of this method, otherwise the
        // page would refer to itself.
        lastInfo.previousPageInfo = PageInfo.clonePageInfo(mCurrentPageInfo);

        // spmPrevious
        lastInfo.previousSpm = PageInfo.getPreviousSpm(mCurrentPageInfo);

        // Wall-clock and uptime start times are both kept. The form converted by c10to64 goes into
        // pageId and alsc_pagets.
        lastInfo.pageStartTime10 = System.currentTimeMillis();
        lastInfo.pageStartUpTime10 = SystemClock.uptimeMillis();
        lastInfo.pageStartTime64 = SpmUtils.c10to64(lastInfo.pageStartTime10);

        lastInfo.spm = spm;
        lastInfo.logId = LogIdentity.getLogId();

        // A non-blank customPageId is used as is. Otherwise, spm "a1.b2", utdid U and start time
        // form T give "a1.b2__U__T_".
        lastInfo.pageId = !StringUtils.isNotBlank(customPageId) ? spm + "__" + SpmUtils.getUtdid(
            ViewUtils.getContext(view)) + "__" + lastInfo.pageStartTime64 + "_" : customPageId;
        // Set only once, at the first start, so restarts keep the creation id while pageId
        // changes.
        if (StringUtils.isBlank(lastInfo.pageCreateId)) {
            lastInfo.pageCreateId = lastInfo.pageId;
        }

        lastInfo.isFrontPage = TrackerHelper.instance.isH5Page(view) || TrackerHelper.instance.isTinyPage(view) || TrackerHelper.instance.isWeexPage(view);

        // 首次记录该spm时保存页面创建时间
        if (StringUtils.isBlank(lastInfo.pageCreateTs.get(spm))){
            String pageTimeStamp = String.valueOf(System.currentTimeMillis());
            lastInfo.pageCreateTs.put(spm, pageTimeStamp);
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("ltracker_pagecreate_timestamp", pageTimeStamp);
            extraMap.put("_ltracker_page_class_name", lastInfo.className);
            TrackerHelper.instance.updatePageGlobalParams(view, spm, extraMap);
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(view, spm);
        // For example, "a1.b2__U__T_" gives "a1.b2__U_".
        lastInfo.miniPageId = getMiniPageId(lastInfo.pageId);
        // Storing the entry and replacing mCurrentPageInfo only after every field is filled means
        // readers never see a partly built page.
        pageInfos.put(key, lastInfo);
        mCurrentPageInfo = lastInfo;

        SpmLogCator.info(TAG, "page start " + key + " name = " + view.getClass().getName() + " spm = " + spm);

        //检查当前页面是否已经销毁，以便回收pageinfos中的key
        try {
            // Only View pages get a detach listener. It removes the entry unless the key was saved
            // for recreation.
            if (view instanceof View) {
                ((View) view).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (!saveStateKeys.contains(key)) {
                            pageInfos.remove(key);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            SpmLogCator.handleThrowable(TAG, e);
        }

        //最新一次startPage 使用
        mTopPage = new WeakReference<>(view);
        // spm-cnt is written first, so the UT properties read back and copied into lastInfo
        // already include it.
        Map<String, String> extra = new HashMap<>();
        extra.put("spm-cnt", spm);
        LTrackerPageHelper.updatePageProperties(view, extra);
        Map<String, String> utProps = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(view);
        lastInfo.updatePageProperties(spm, utProps);
        // "LORREZO" is the bizCode used at start; at end, the caller's bizCode is used.
        checkPageProperties(view, lastInfo, spm, "LORREZO");
        // Read through getTopPage, so the id reflects the page object just started.
        LTracker.updateGlobalProperty("alsc_top_pvid",
                TrackerHelper.instance.getPageId(getTopPage()));
    }

    /**
     * activity onSaveInstance时调用
     * 必须调用 否则重建的activity 会出现pageinfo为空的情况 导致一系列打点没数据
     */
    public void onSaveInstanceState(Object activity, Bundle outState) {
        if (Logger.isDebug()) {
            SpmLogCator.debug("SpmTrackIntegrator", "onSaveInstanceState page:" + activity + ";outState:" + outState);
        }

        String key;
        PageInfo info;
        // Stores the page key in the bundle and marks it in saveStateKeys, so detach and delayed
        // destroy keep the PageInfo for the recreated page. With a null outState, a local Bundle
        // is created, so only saveStateKeys records the key.
        if (activity == null) {
            return;
        }
        key = SpmUtils.getObjectKey(activity);
        info = pageInfos.get(key);
        if (info == null) {
            return;
        }
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putString(LTrackerPageHelper.getSaveInstStateKey("SpmTrackIntegrator_PageKey"), key);
        saveStateKeys.add(key);
    }

    /**
     * activity OnRestoreInstanceState时调用
     */
    public void onRestoreInstanceState(Object activity, Bundle outState) {
        if (Logger.isDebug()) {
            SpmLogCator.debug("SpmTrackIntegrator", "onRestoreInstanceState page:" + activity + ";outState:" + outState);
        }

        // Moves the saved PageInfo from the old key to the recreated page's key, marks the next
        // page view as a restore, then drops the old key and its saved mark.
        if (activity == null || outState == null) {
            return;
        }
        String key;
        PageInfo info;
        String pageKey = outState.getString(LTrackerPageHelper.getSaveInstStateKey("SpmTrackIntegrator_PageKey"));
        if (StringUtils.isBlank(pageKey)){
            return;
        }
        info = pageInfos.get(pageKey);
        if (info == null) {
            return;
        }
        key = SpmUtils.getObjectKey(activity);
        // 重建页面activity oncreate 之后 view 的hascode有可能变化，这里需要修正下，防止ondestory时异常
        pageInfos.put(key, info);
        Map<String, String> extra = new HashMap<>();
        extra.put("__ltracker_is_restore_pv__", "1");
        if (StringUtils.isNotBlank(info.referSpm)) {
            extra.put("spm-url", info.referSpm);
        }
        // 页面参数中已有spm-url时直接更新当前页面参数，否则更新到下一个页面参数
        Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(activity);
        // If the page already has spm-url, the restore flags are applied to it now; otherwise they
        // are queued for the next page's properties.
        if (pageProperties != null && pageProperties.containsKey("spm-url")) {
            LTrackerPageHelper.updatePageProperties(activity, extra);
        } else {
            LTrackerPageHelper.updateNextPageProperties(extra);
        }
        pageInfos.remove(pageKey);
        saveStateKeys.remove(pageKey);
    }

    public Object getTopPage() {
        return mTopPage != null ? mTopPage.get() : null;
    }

    /**
     * Returns an empty string for a blank pageId or for one with fewer than three parts when split
     * on "__", such as most custom ids.
     */
    private String getMiniPageId(String pageId) {
        if (StringUtils.isNotBlank(pageId)) {
            String[] pageIdArr = pageId.split(SEPARATOR_CHAR);
            if (pageIdArr.length > 2) {
                return pageIdArr[0] + SEPARATOR_CHAR + pageIdArr[1] + END_SEPARATOR_CHAR;
            }
        }
        return "";
    }


    /**
     * Builds the base fields from pageInfo, then merges four parameter sources in a fixed order,
     * each without ltracker_source_params. Activity pages then get spm-url from the intent, and
     * the SDK version is added last. The result is sent in one update.
     */
    private void checkPageProperties(Object view, PageInfo pageInfo, String spm, String bizCode) {
        Map<String, String> pageProperties = new HashMap<>();
        pageProperties.put("alsc_pvid", pageInfo.pageId);
        pageProperties.put("_LTRACKER_SDK_LOG_IDENTITY_", pageInfo.logId);
        pageProperties.put("alsc_bizcode", bizCode);
        pageProperties.put("spm-refer", pageInfo.previousSpm);
        pageProperties.put("alsc_pagets", pageInfo.pageStartTime64);
        pageProperties.put("alsc_pageback", pageInfo.pageBack ? "1" : "0");
        pageProperties.remove("pageBack");
        pageProperties.put("alsc_pagerepeat", pageInfo.pageRepeat ? "1" : "0");
        pageProperties.put("alsc_tabswitch", pageInfo.tabSwitch ? "1" : "0");
        pageProperties.put("alsc_pageback", pageInfo.pageBack ? "1" : "0");
        pageProperties.put("alsc_page_createid", pageInfo.pageCreateId == null ? "" : pageInfo.pageCreateId);
        pageProperties.put("ltracker_record_timestamp", String.valueOf(pageInfo.pageStartTime10));
        pageProperties.put("ltracker_record_uptime", String.valueOf(pageInfo.pageStartUpTime10));

        // global扩展参数
        Map<String, String> globalParams = TrackerHelper.instance.getGlobalParamsMerged(spm);
        if (globalParams != null && !globalParams.isEmpty()) {
            globalParams.remove("ltracker_source_params");
            pageProperties = LTrackerUtils.mergeMap(pageProperties, globalParams, false);
        }

        // 页面全局参数
        Map<String, String> pageParams = TrackerHelper.instance.getPageGlobalParams(view, spm);
        if (pageParams != null && !pageParams.isEmpty()) {
            pageParams.remove("ltracker_source_params");
            pageProperties = LTrackerUtils.mergeMap(pageProperties, pageParams, false);
        }

        Map<String, String> pageGlobalParams = PageGlobal.inst.getPageGlobalParams(view);
        if (pageGlobalParams != null && !pageGlobalParams.isEmpty()) {
            pageGlobalParams.remove("ltracker_source_params");
            pageProperties = LTrackerUtils.mergeMap(pageProperties, pageGlobalParams, false);
        }

        // 页面性能参数
        Map<String, String> performance = PageMonitorHelper.inst.getPvData(view, spm);
        if (performance != null && !performance.isEmpty()) {
            performance.remove("ltracker_source_params");
            pageProperties = LTrackerUtils.mergeMap(pageProperties, performance, false);
        }

        // Only Activities carry an Intent. An intent spm replaces whatever spm-url the merges
        // produced.
        if (ViewUtils.isActivityInstance(view)) {
            Activity activity = (Activity) view;
            // intent中spm取值
            String intentSpm = activity.getIntent().getStringExtra("spm");
            if (StringUtils.isNotBlank(intentSpm)) {
                pageProperties.put("spm-url", intentSpm);
            }

            // intent中的o2o扩展参数写入页面参数
            updateO2OExtraParam(view, activity.getIntent().getStringExtra("o2o_extra_param"));
        }

        pageProperties.put("_LTRACKER_SDK_VERSION_", BuildInfo.getInstance().getSDKVersion());
        LTrackerPageHelper.updatePageProperties(view, pageProperties);
    }

    /**
     * The JSON string is turned into a map with LTrackerUtils.json2map and written to the page
     * properties. A blank value makes no call.
     */
    private void updateO2OExtraParam(Object view, String extParam) {
        if (StringUtils.isNotBlank(extParam)) {
             Map<String, String> map = LTrackerUtils.json2map(extParam);
            LTrackerPageHelper.updatePageProperties(view, map);
        }
    }


    /**
     * 记录页面跳转时spm 位置信息
     *
     * @param spm  页面spm位置
     * @param view 跳转前的activity
     */
    public void logPageEndWithSpmId(String spm, Object view, String bizCode, boolean skipPageTrack) {
        // Ignored unless a matching PageInfo exists that has been started and not yet ended.
        if (view == null || TextUtils.isEmpty(spm)) {
            SpmLogCator.info(TAG, "End_View is null or spm is null");
            return;
        }
        String key = SpmUtils.getObjectKey(view);
        if (TextUtils.isEmpty(key)) {
            SpmLogCator.info(TAG, "End_view.toString() is null");
            return;
        }
        PageInfo pageInfo = pageInfos.get(key);
        if (pageInfo == null) {
            SpmLogCator.info(TAG, "End_pageInfo is null");
            return;
        }
        if (pageInfo.isEnd) {
            SpmLogCator.info(TAG, "is already call pageEnd");
            return;
        }
        // Set before any other work, so a second end call returns early until the next start
        // clears it.
        pageInfo.isEnd = true;
        // End-time properties are built from the same PageInfo as the start, but with the caller's
        // bizCode instead of "LORREZO".
        checkPageProperties(view, pageInfo, spm, bizCode);
        TrackerHelper.instance.onPagePause(view);
        if (needHandleUTPV && skipPageTrack) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(view);
        }
    }

    /**
     * The PageInfo is looked up now but removed 1000 ms later on the main handler. A key saved by
     * onSaveInstanceState is kept, but its view list is still cleared.
     */
    public void pageOnDestroy(final String key) {
        if (key == null) {
            return;
        }
        final PageInfo info = pageInfos.get(key);
        if (info == null) {
            return;
        }
        // 1s后清除pageinfo
        LTrackerUtils.mainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!saveStateKeys.contains(key)) {
                    pageInfos.remove(key);
                }
                info.clearViewList();
            }
        }, 1000);
    }

    /**
     * Uses the same key function as start, so it only finds pages that have been started and not
     * yet removed.
     */
    public PageInfo getPageInfoByView(Object view) {
        if (view == null) {
            SpmLogCator.info(TAG, "getPageInfoByView is null or spm is null");
            return null;
        }
        String key = SpmUtils.getObjectKey(view);
        if (TextUtils.isEmpty(key)) {
            SpmLogCator.info(TAG, "getPageInfoByView() is null");
            return null;
        }
        PageInfo pageInfo = pageInfos.get(key);
        if (pageInfo == null) {
            SpmLogCator.info(TAG, "getPageInfoByView view is null");
            return null;
        }
        return pageInfo;
    }

    /**
     * Null until the first successful start.
     */
    public PageInfo getPageMonitorCurrentPageInfo() {
        return mCurrentPageInfo;
    }

    /**
     * 更新pageinfo中的spm 且检查是否是刷新行为
     */
    private void updateLastInfoSpm(PageInfo lastInfo, String spm) {
        if (lastInfo == null || TextUtils.isEmpty(spm)) {
            SpmLogCator.info(TAG, "updateLastInfoSpm spm or lastInfo is null");
            return;
        }
        lastInfo.spm = spm;

        //判断当前位置是否是刷新
        if (lastInfo.referPageInfo != null && spm.equals(lastInfo.referPageInfo.spm)) {
            lastInfo.pageRefresh = true;
        }
    }

    /**
     * pageinfos对象会有未消耗的实例, 可能不会进入pageOnDestroy()方法
     * 用弱引用来检查并清理剩余对象
     */
    private void cleanPageInfo() {
        // Does nothing while 30 or fewer weak keys are held. Otherwise, for each collected page
        // object, it runs both destroy paths and drops its weak key.
        if (pageWeakkeys.size() <= PAGE_INFO_MAX_SIZE) {
            return;
        }
        WeakReference reference = null;
        String key = "";
        while ((reference = (WeakReference) pageWeakRefrenceQueue.poll()) != null) {
            key = pageWeakkeys.get(reference);
            TrackerHelper.instance.onPageDestroy(key);
            pageOnDestroy(key);
            pageWeakkeys.remove(reference);
        }
    }

    /**
     * 是否为H5页面 如果是 key为view的toString
     */
    private boolean isH5Page(Object view) {
        // Only String page objects count as H5 here.
        if (view instanceof String) {
            return true;
        }
        return false;
    }
}
