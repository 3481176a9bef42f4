package com.ralrolia.android.ltracker;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.event.AbstractLTEvent;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.SpmUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 监控页面 API
 * （请确保所有的page层都接入）
 */
public enum  SpmMonitor {
    /**
     * The constant is spelled INTANCE; callers reference it by that name.
     */
    INTANCE;

    private final String TAG = SpmMonitor.class.getSimpleName();
    /**
     * 设置是否 Debug 模式
     * @param isDebug
     */
    public void setIsDebug(boolean isDebug) {
        SpmUtils.isDebug = isDebug;
    }

    /**
     * mPageId为空
     * @param page
     * @param pageSpmId
     */
    public void pageOnCreate(Object page, String pageSpmId) {
        pageOnCreate(page, pageSpmId, "");
    }

    /**
     * @Param page 唯一性页面标识，native页面是Activity、Fragment对象，H5页面是当前页面的URL
     * @Param pageSpmId 完整的页面SPMID
     * @Param mPageId 页面PV的ID
     */
    public void pageOnCreate(Object page, String pageSpmId, String mPageId){
        SpmLogCator.debug(TAG, "pageOnCreate spmId:"+pageSpmId + ";pageId:"+mPageId);
        // An empty or null spmId skips tracking and listener calls entirely.
        if (!TextUtils.isEmpty(pageSpmId)) {
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(pageSpmId, page, mPageId);

            // Runs after logPageStartWithSpmId. The flag is set only if TrackerHelper has a
            // PageInfo for the page by then.
            setPageCreated(page);

            LTrackerListenerMgr.instance.onPageCreate(page);

        }
    }

    /**
     * @Param page 唯一性页面标识，native页面是Activity、Fragment对象，H5页面是当前页面的URL
     * @Param pageSpmId 完整的页面SPMID
     */
    public void pageOnResume(Object page, String pageSpmId) {
        SpmLogCator.debug(TAG, "pageOnResume spmId:"+pageSpmId);

        if (!TextUtils.isEmpty(pageSpmId)) {
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(pageSpmId, page);

            // With this switch, a page that never went through pageOnCreate still gets
            // onPageCreate once, on its first resume.
            if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_on_page_created")) {
                if (!TrackerHelper.instance.isPageCreated(page)) {
                    setPageCreated(page);
                    LTrackerListenerMgr.instance.onPageCreate(page);
                }
            }

            // With this switch, repeated resumes without a pause notify listeners once, because
            // pageOnPause clears the flag. Without the switch, every call notifies.
            if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_on_page_resumed")) {
                if (!TrackerHelper.instance.isPageResumed(page)) {
                    LTrackerListenerMgr.instance.onPageResume(page);
                }
                setPageResumed(page, true);
            } else {
                LTrackerListenerMgr.instance.onPageResume(page);
            }
        }
    }

    private void setPageCreated(Object page) {
        PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(page);
        if (pageInfo != null) {
            pageInfo.pageCreated = true;
        }
    }

    private void setPageResumed(Object page, boolean resume) {
        PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(page);
        if (pageInfo != null) {
            pageInfo.pageResumed = resume;
        }
    }

    /**
     * @Param page 唯一性页面标识，native页面是Activity、Fragment对象，H5页面是当前页面的URL
     * @Param pageSpmId 完整的页面SPMID
     * @Param pageSpmArgs 页面上需要的参数，如需要TPP区分page中的内容，这部分参数可以放在这里
     * @Param isCloseEvent 是否是点击关闭按钮等显式的返回行为
     * @note 若该page接入了关闭相关接口（销毁规则一种），isCloseEvent 的取值需要根据实际情况判断
     */
    public void pageOnPause(Object page, String pageSpmId, String pageSpmArgs, boolean isCloseEvent) {
        SpmLogCator.debug(TAG, "pageOnPause spmId:"+pageSpmId);
        if (!TextUtils.isEmpty(pageSpmId)) {
            SpmTrackIntegrator.getInstance().logPageEndWithSpmId(pageSpmId, page, pageSpmArgs, isCloseEvent);
            // Clearing the flag lets the next pageOnResume notify listeners again.
            setPageResumed(page, false);
            LTrackerListenerMgr.instance.onPagePause(page);
        }
    }

    /**
     * There is no spm check here, so cleanup always runs. Tracker state is cleared before
     * listeners are told.
     */
    public void pageOnDestroy(Object page) {
       String key = SpmUtils.getObjectKey(page);
        TrackerHelper.instance.onPageDestroy(key);
        AbstractLTEvent.clearPageUTEvent(page);
        SpmTrackIntegrator.getInstance().pageOnDestroy(key);

        LTrackerListenerMgr.instance.onPageDestroy(page);
    }

    /**
     * Held weakly so the top page can still be collected. getTopPage then returns null.
     */
    private WeakReference<Object> mTopPage;

    public Object getTopPage() {
        return mTopPage != null ? mTopPage.get() : null;
    }

    void setmTopPage(Object object) {
        mTopPage = new WeakReference<>(object);
    }

    /**
     * 本方法用于当前界面全局点击回退事件时设置
     * 部分容器点击事件是全局绑定的，用这个方法设置前一次点击事件的spm
     * @param lastClickViewSpm
     */
    public void setLastClickSpm(String lastClickViewSpm) {
        // The last click's spm is handed to the next page as its spm-url, as LTracker does after a click.
        LTracker.updateNextPageProperties(Collections.singletonMap(LTracker.KEY_UT_SPM_URL, lastClickViewSpm));
    }

    /**
     * 主页面tab的spmid集合
     * @param tabs
     */
    public void setHomePageTabSpms(List<String> tabs) {
        TrackerHelper.instance.setHomePageTabSpms(tabs);
    }

    public boolean isPageStarted(Object page) {
        return TrackerHelper.instance.isPageStarted(page);
    }

    /**
     * H5 pages are identified by their URL string; native pages by their Activity or Fragment
     * object.
     */
    public static boolean isH5Page(Object page) {
        return page instanceof String;
    }

    public void turnOffAutoPageTrack(){
        SpmTrackIntegrator.getInstance().turnOffAutoPageTrack();
    }



    /**
     * Semantic click: rid, semType and pos (as text) are put into the caller's map, which is
     * created when null, and the click is sent through LTracker for the page. An empty spmId sends
     * nothing. LTracker's click has no business-code slot, so eventId is not sent.
     */
    public void behaviorSemClk(Object page, String spmId, String eventId, String rid, String semType, int pos, Map<String, String> extProperties) {
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        if (extProperties == null) {
            extProperties = new HashMap<>();
        }
        extProperties.put("rid", rid);
        extProperties.put("semType", semType);
        extProperties.put("pos", pos + "");
        LTracker.trackClickWithPage(page, spmId, extProperties);
    }

    /**
     * Semantic exposure: fills the map as behaviorSemClk does and sends it through LTracker with no
     * view. eventId is not sent.
     */
    public void behaviorSemExpo(Object page, String spmId, String eventId, String rid, String semType, int pos, Map<String, String> extProperties) {
        if (TextUtils.isEmpty(spmId)) {
            return;
        }
        if (extProperties == null) {
            extProperties = new HashMap<>();
        }
        extProperties.put("rid", rid);
        extProperties.put("semType", semType);
        extProperties.put("pos", pos + "");
        LTracker.trackExpo(null, spmId, extProperties);
    }

}
