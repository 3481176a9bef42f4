/*
 * Single enum instance that is the entry point for SPM page and behaviour tracking. Page lifecycle
 * calls go to SpmTrackIntegrator only when an spm id is non-empty, and page destruction also
 * clears TrackerHelper state, both keyed by the page's view key. Click, expose and sem events
 * become a Behavor.Builder through getBehaviorBuilder and are committed to one shared
 * TrackerExecutor as the matching tracker type. getCurrentPageInfo packs page context into a
 * Parcelable SpmInfo whose Bundle uses fixed keys, and setCurrentPageInfo reads the same keys
 * back, so the two must stay in step. The top page is held only weakly.
 */
package com.alipay.mobile.monitor.track.spm;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.alipay.mobile.monitor.track.spm.behavor.Behavor;
import com.alipay.mobile.monitor.track.spm.monitor.TrackerExecutor;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.ExposeTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SemClickTracker;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.SemExpoTracker;
import com.alipay.mobile.monitor.track.spm.utils.SpmUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * spm相关接口
 */
public enum SpmMonitor implements ISpmMonitor {
    /**
     * The only constant; every caller reaches the tracking methods through it.
     */
    INTANCE;

    /**
     * Evaluates to "SpmMonitor", which SpmLogCator turns into the tag "SpmLogCator.SpmMonitor".
     */
    private final String TAG = SpmMonitor.class.getSimpleName();

    /*跟踪类的执行者 */
    private TrackerExecutor mTrackExcutor = new TrackerExecutor();
    /**
     * Weak so that tracking never keeps a page alive; getTopPage returns null before setmTopPage
     * is first called or after the page has been collected.
     */
    private WeakReference<Object> mTopPage; //最上层的页面

    @Override
    public void setIsDebug(boolean mode) {
        // Static flag shared through SpmUtils; when true, createExtParam throws on some reserved
        // extension keys instead of copying them.
        SpmUtils.isDebug = mode;
    }

    @Override
    public void pageOnCreate(Object page, String spmId) {
        SpmLogCator.debug(TAG,"pageOnCreate spmId:" + spmId);
        if (!TextUtils.isEmpty(spmId)) {
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(spmId, page);
        }
    }

    /**
     * Does the same as pageOnCreate, so creation and every resume each log a page start with the
     * integrator.
     */
    @Override
    public void pageOnResume(Object page, String spmId) {
        SpmLogCator.debug(TAG,"pageOnResume spmId:" + spmId);
        if (!TextUtils.isEmpty(spmId)) {
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(spmId, page);
        }
    }

    @Override
    public void pageOnPause(Object page, String spmId, String urlParams, Map<String, String> chInfo, String innerIndex) {
        SpmLogCator.debug(TAG,"pageOnPause spmId:" + spmId + ";chinfo:" + innerIndex);
        if (!TextUtils.isEmpty(spmId)) {
            // innerIndex is passed as the chinfo argument, so chInfo {"a":"1"} with innerIndex "x"
            // yields {"a":"1","chInfo":"x"}.
            Map<String, String> map = createExtParam(chInfo, innerIndex);
            SpmTrackIntegrator.getInstance().logPageEndWithSpmId(spmId, page, urlParams, map);
        }
    }

    @Override
    public void pageOnPause(Object page, String spmId, String urlParams, Map<String, String> chInfo) {
        // A null innerIndex means createExtParam adds no "chInfo" key.
        pageOnPause(page, spmId, urlParams, chInfo, null);
    }

    @Override
    public void pageOnDestroy(Object page) {
        // Both cleanup calls below use this one key, so they clear state for the same page.
        String viewKey = SpmUtils.getViewKey(page);
        TrackerHelper.instance.onPageDestroy(viewKey);
        SpmTrackIntegrator.getInstance().pageOnDestroy(viewKey);
    }

    /**
     * 强烈不建议使用！\n
     * 更新当前topPage的srcUrl
     * @param page 当前topPage的对应对象，如@Activity
     * @param srcUrl 来源url（null表示没有传入）
     */
    @Override
    @Deprecated
    public void upateSrcSpm(Object page, String srcUrl) {
        TrackerHelper.instance.updateSrcSpm(page,srcUrl);
    }

    /**
     * 强烈不建议使用！
     */
    @Override
    @Deprecated
    public String getSrcSpm(Object page) {
        return TrackerHelper.instance.getSrcSpm(page);
    }

    @Override
    public Object getTopPage() {
        return mTopPage != null ? mTopPage.get() : null;
    }

    void setmTopPage(Object mTopPage) {
        // Each call wraps a fresh WeakReference; passing null makes getTopPage return null.
        this.mTopPage = new WeakReference<>(mTopPage);
    }

    @Override
    public void behaviorClick(Object page, String spmId, String eventId, Map<String, String> extProperties) {
        //检测是否参数合法
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        // Records the click spm globally before the tracker is committed, so a later
        // getCurrentPageInfo reports it as globalLastClickSpm; exposures do not update it.
        setLastClickSpm(spmId);

        // All four behaviour methods pass null for newChinfo and scm, so getBehaviorBuilder adds
        // neither field.
        Behavor.Builder builder = getBehaviorBuilder(page, spmId, eventId, extProperties, null, null);
        mTrackExcutor.commitTracker(new ClickTracker(builder));
    }

    @Override
    public void behaviorExpose(Object page, String spmId, String eventId, Map<String, String> extProperties) {
        //检测是否参数合法
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        Behavor.Builder builder = getBehaviorBuilder(page, spmId, eventId, extProperties, null, null);
        mTrackExcutor.commitTracker(new ExposeTracker(builder));
    }

    @Override
    public void behaviorSemClk(Object page, String spmId, String eventId, String rid, String semType, int pos, Map<String, String> extProperties) {
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        // When a map is passed, rid, semType and pos are written into the caller's own map,
        // replacing any same keys; pos is stored as decimal text, e.g. 3 becomes "3".
        if(extProperties == null){
            extProperties = new HashMap<>();
        }
        extProperties.put("rid",rid);
        extProperties.put("semType",semType);
        extProperties.put("pos",pos+"");
        Behavor.Builder builder = getBehaviorBuilder(page, spmId, eventId, extProperties, null, null);
        mTrackExcutor.commitTracker(new SemClickTracker(builder));
    }

    @Override
    public void behaviorSemExpo(Object page, String spmId, String eventId, String rid, String semType, int pos, Map<String, String> extProperties) {
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        // Same parameter packing as behaviorSemClk, but committed as a SemExpoTracker.
        if(extProperties == null){
            extProperties = new HashMap<>();
        }
        extProperties.put("rid",rid);
        extProperties.put("semType",semType);
        extProperties.put("pos",pos+"");
        Behavor.Builder builder = getBehaviorBuilder(page, spmId, eventId, extProperties, null, null);
        mTrackExcutor.commitTracker(new SemExpoTracker(builder));
    }

    @Override
    public void setLastClickSpm(String spm) {
        SpmTrackIntegrator.getInstance().setLastClickViewSpm(spm, null);
    }

    @Override
    public void setSpmTag(View view, String spm) {
        SpmLogCator.debug(TAG,"setSpmTag spmId:" + spm);
        SpmTrackIntegrator.getInstance().tagViewSpm(view, spm);
    }

    /**
     * 设置首页tab的SPMId
     * @param list tab的SPMIds
     */
    @Override
    public void setHomePageTabSpms(List<String> list) {
        TrackerHelper.instance.setHomePageTabSpms(list);
    }

    /**
     * 获取当前页面或上一个页面的上下文信息
     * @param isNext true为当前页面，否则为上一个页面
     */
    @Override
    public Parcelable getCurrentPageInfo(boolean isNext) {
        // Stays null when the integrator has no current page, and for isNext false also when no
        // page has been closed yet.
        SpmInfo spmInfo = null;
        PageInfo pageInfo = SpmTrackIntegrator.getInstance().getPageMonitorCurrentPageInfo();
        if (pageInfo != null) {
            // 附上全局最后一次点击控件的SPM
            String globalLastClickSpm = SpmTrackIntegrator.getInstance().getLastClickViewSpm();
            Bundle bundle = new Bundle();
            if (isNext) {
                bundle.putString("nextPageParams", SpmTrackIntegrator.getInstance().getNextPageParams());
                bundle.putInt("nextPageParamsMaxStep", SpmTrackIntegrator.getInstance().getNextPageParamsMaxStep());
                String nextPageNewChinfo = SpmTrackIntegrator.getInstance().getNextPageNewChinfo();
                String nextPageScm = SpmTrackIntegrator.getInstance().getNextPageScm();
                bundle.putString("nextPageNewChinfo", nextPageNewChinfo);
                bundle.putString("nextPageScm", nextPageScm);

                // Entries are copied into a nested Bundle only when the map is non-null;
                // setCurrentPageInfo reads it back under the same key.
                Map<String, String> extParams = SpmTrackIntegrator.getInstance().getNextPageExtParams();
                if (extParams != null) {
                    Bundle extBundle = new Bundle();
                    for (String key : extParams.keySet()) {
                        extBundle.putString(key, extParams.get(key));
                    }
                    bundle.putBundle("nextPageExtParams", extBundle);
                }

                // 取出后清理
                SpmTrackIntegrator.getInstance().cleanTraceParams(true);
                // The trace arrays come from the pageInfo fetched before cleanTraceParams ran.
                bundle.putStringArray("traceParamList", pageInfo.traceParams);
                bundle.putIntArray("maxStepList", pageInfo.traceSteps);
                spmInfo = new SpmInfo(pageInfo.pageId, pageInfo.spm, pageInfo.lastClickSpm, globalLastClickSpm, pageInfo.refer,
                        bundle, pageInfo.pageKey, pageInfo.chinfoNode);
            } else {
                // This branch stores only the trace arrays, none of the next-page keys used above.
                PageInfo lastClosedPageInfo = SpmTrackIntegrator.getInstance().getPageMonitorLastClosedPageInfo();
                if (lastClosedPageInfo != null) {
                    bundle.putStringArray("traceParamList", lastClosedPageInfo.traceParams);
                    bundle.putIntArray("maxStepList", lastClosedPageInfo.traceSteps);
                    spmInfo = new SpmInfo(lastClosedPageInfo.pageId, lastClosedPageInfo.spm, lastClosedPageInfo.lastClickSpm, globalLastClickSpm, lastClosedPageInfo.refer,
                            bundle, lastClosedPageInfo.pageKey, lastClosedPageInfo.chinfoNode);
                }
            }
        }
        return spmInfo;
    }

    /**
     * 同步页面的上下文信息，并设置traceParams等下一个页面参数
     */
    @Override
    public void setCurrentPageInfo(Parcelable cpi) {
        // Any Parcelable that is not an SpmInfo is ignored.
        if (cpi != null && cpi instanceof SpmInfo) {
            SpmInfo spmInfo = (SpmInfo) cpi;
            // 使用SpmInfo中的全局最后点击SPM更新记录
            SpmTrackIntegrator.getInstance().setLastClickViewSpm(spmInfo.getGlobalLastClickSpm(), null);

            PageInfo pageInfo = new PageInfo();
            pageInfo.pageId = spmInfo.getPageId();
            pageInfo.spm = spmInfo.getSpm();
            pageInfo.lastClickSpm = spmInfo.getLastClickSpm();
            pageInfo.refer = spmInfo.getRefer();
            pageInfo.pageKey = spmInfo.getPageKey();
            pageInfo.chinfoNode = spmInfo.getChinfo();
            Bundle bundle = spmInfo.getTraceParams();
            // Keys match those written by getCurrentPageInfo; Bundle returns null for a missing
            // string and 0 for a missing int. Example: a bundle from getCurrentPageInfo(false)
            // holds only the two trace arrays, so this sets next-page params to null with step 0
            // and next-page chinfo and scm to null.
            if (bundle != null) {
                SpmTrackIntegrator.getInstance().setNextPageParams(bundle.getString("nextPageParams"),
                        bundle.getInt("nextPageParamsMaxStep"));
                pageInfo.traceParams = bundle.getStringArray("traceParamList");
                pageInfo.traceSteps = bundle.getIntArray("maxStepList");

                // 设置下一个页面新的chinfo值
                SpmTrackIntegrator.getInstance().setNextPageNewChinfo(bundle.getString("nextPageNewChinfo"), bundle.getString("nextPageScm"));

                Bundle extBundle = bundle.getBundle("nextPageExtParams");
                // Each extension entry is handed to the integrator separately, key by key.
                if (extBundle != null && !extBundle.isEmpty()) {
                    for (String key : extBundle.keySet()) {
                        SpmTrackIntegrator.getInstance().setNextPageExtParam(key, extBundle.getString(key));
                    }
                }

            }
            // Runs after the bundle values are applied, so the integrator receives pageInfo with
            // its trace arrays already set.
            SpmTrackIntegrator.getInstance().setCurrentPageInfo(pageInfo);

        }
    }

    /**
     * @param topPage 页面
     * @param traceParams 参数
     * @param deepth 页面层数
     */
    @Override
    public void setPageParams(Object topPage, String traceParams, int deepth) {
        // The integrator takes traceParams before topPage, the reverse of this method's parameter
        // order.
        SpmTrackIntegrator.getInstance().setPageParams(traceParams, topPage, deepth);
    }

    @Override
    public void setNextPageParams(String traceParams, int deepth) {
        SpmTrackIntegrator.getInstance().setNextPageParams(traceParams, deepth);
    }

    /**
     * 设置下一个页面的新chinfo
     *
     * @param parentChinfo 新的chinfo值
     * @param scm          scm信息
     */
    @Override
    public void setNextPageNewChinfo(String parentChinfo, String scm) {
        SpmTrackIntegrator.getInstance().setNextPageNewChinfo(parentChinfo, scm);
    }

    /**
     * 点击时追加chinfo
     * @param chinfo 要追加的chinfo
     */
    @Override
    public void appendChinfoWhenClick(String chinfo) {
        SpmTrackIntegrator.getInstance().appendChinfoWhenClick(chinfo);
    }

    /**
     * 设置页面的新chinfo
     * @param topPage    页面
     * @param parentChinfo 新chinfo
     * @param scm          scm
     */
    @Override
    public void setPageNewChinfo(Object topPage, String parentChinfo, String scm) {
        SpmTrackIntegrator.getInstance().setPageNewChinfo(topPage, parentChinfo, scm);
    }

    @Override
    public Pair<String, Integer> getNextPageParams() {
        // Uses the integrator's Pair-returning variant; the plain getNextPageParams used in
        // getCurrentPageInfo yields a String.
        return SpmTrackIntegrator.getInstance().getNextPageParamsForTiny();
    }

    @Override
    public Pair<String, String> getNextPageNewChinfo() {
        return SpmTrackIntegrator.getInstance().getNextPageNewChinfo(true);
    }

    @Override
    public boolean isPageStarted(Object topPage) {
        return TrackerHelper.instance.isPageStarted(topPage);
    }

    @Override
    public void pageStartForRpc(Object topPage) {
        SpmTrackIntegrator.getInstance().doPageStartForRpc(topPage);
    }

    /**
     * 实现原理，把extParams数据用新Map拷贝管理，再加上chinfo数据
     * @param extParams 扩展参数
     * @param chinfo    chinfo
     */
    private HashMap<String, String> createExtParam(Map<String, String> extParams, String chinfo) {
        // Always returns a new map, never null. In debug mode the keys fromHome, pageBack, srcSpm
        // and referSpm throw, while chInfo and laninfo only log an error and are still copied;
        // outside debug mode every key is copied. Because chinfo is put after putAll,
        // {"chInfo":"old"} with chinfo "new" ends as {"chInfo":"new"}.
        HashMap<String, String> map = new HashMap<>();
        if (extParams != null && !extParams.isEmpty()) {
            if (SpmUtils.isDebug) {
                if (extParams.containsKey("fromHome")) {
                    throw new IllegalArgumentException("\"fromHome\"为保留字段，扩展参数中key不能使用\"fromHome\"");
                }
            }
            if (SpmUtils.isDebug) {
                if (extParams.containsKey("pageBack")) {
                    throw new IllegalArgumentException("\"pageBack\"为保留字段，扩展参数中key不能使用\"pageBack\"");
                }
            }
            if (SpmUtils.isDebug) {
                if (extParams.containsKey("chInfo")) {
                    SpmLogCator.error(TAG,"\"chInfo\"为保留字段，扩展参数中key不能使用\"chInfo\"");
                }
            }
            if (SpmUtils.isDebug) {
                if (extParams.containsKey("srcSpm")) {
                    throw new IllegalArgumentException("\"srcSpm\"为保留字段，扩展参数中key不能使用\"srcSpm\"");
                }
            }
            if (SpmUtils.isDebug) {
                if (extParams.containsKey("referSpm")) {
                    throw new IllegalArgumentException("\"referSpm\"为保留字段，扩展参数中key不能使用\"referSpm\"");
                }
            }
            if (SpmUtils.isDebug) {
                if (extParams.containsKey("laninfo")) {
                    SpmLogCator.error(TAG,"\"laninfo\"为保留字段，扩展参数中key不能使用\"chInfo\"");
                }
            }
            map.putAll(extParams);
        }
        if (!TextUtils.isEmpty(chinfo)) {
            map.put("chInfo", chinfo);
        }
        return map;
    }

    /**
     * 判断这个Object是不是H5页面
     *
     * @return true为H5页面，false为原生页面
     */
    public static boolean isH5Page(Object page) {
        // Only a String counts as an H5 page; any other object, including null, is treated as
        // native.
        if (page instanceof String) {
            return true;
        }
        return false;
    }

    private Behavor.Builder getBehaviorBuilder(Object page, String spmId, String eventId, Map<String, String> extProperties,
                                               String newChinfo, String scm) {
        //1.拷贝扩展参数
        Map<String, String> copyExtParam = null;
        // The copy keeps later changes to the caller's map out of the event; if copying throws,
        // copyExtParam stays null and the event is still built, just without extension parameters.
        try {
            if (extProperties != null && !extProperties.isEmpty()) {
                copyExtParam = new HashMap<>(extProperties);
            }
        } catch (Throwable throwable) {
        }
        //2.构建日志
        Behavor.Builder builder = new Behavor.Builder("UC-SPM").setSeedID(spmId);
        builder.setBehaviourPro(eventId)
                .setPageId(TrackerHelper.instance.getPageId(page))
                .setLoggerLevel(1);

        if (copyExtParam != null) {
            for (String key : copyExtParam.keySet()) {
                // Each key is added in its own try, so one failing entry does not drop the rest.
                try {
                    builder.addExtParam(key, copyExtParam.get(key));
                } catch (Exception e) {
                }
            }
        }

        // scm and newChinfo go through addExtParams5 rather than addExtParam and are added only
        // when non-null.
        if(scm != null) {
            builder.addExtParams5("scm",scm);
        }

        if(newChinfo != null) {
            builder.addExtParams5("newChinfo",newChinfo);
        }
        return builder;
    }

}
