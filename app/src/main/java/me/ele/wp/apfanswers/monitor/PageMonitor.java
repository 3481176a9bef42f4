/*
 * Registers a listener with the ltracker page-tracking library that, on each page resume, gathers
 * the page id, spm, previous page id and alsc page flags, picks a display name, and sends a
 * UserPageEvent keyed by the page's hash code. A name set through setCustomPageName overrides any
 * name derived from the page. A start time stored in pageStartTimes under that hash code becomes
 * the event timestamp and is used only once.
 */
package me.ele.wp.apfanswers.monitor;

import android.text.TextUtils;

import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.ext.TrackPageMng;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.event.page.UserPageEvent;

public class PageMonitor {

    private static final String TAG = "e";
    /**
     * Keyed by page.hashCode(); a non-zero value is used as the timestamp on the next resume of
     * that page and is then removed.
     */
    public static final HashMap<Integer, Long> pageStartTimes = new HashMap();
    /**
     * Empty means no override; a value set here applies to every later resume until it is set
     * again, since nothing in this class clears it.
     */
    private static String customPageName = "";

    /**
     * 设置自定义页面名，非空时优先于自动获取的页面名
     */
    public static void setCustomPageName(String pageName) {
        customPageName = pageName;
    }

    public static void registerTracker() {
        try {
            // Throws ClassNotFoundException when the tracker library is absent, so registration is
            // skipped and the exception is only printed.
            Class.forName("com.ralrolia.android.ltracker.TrackerHelper");
            LTrackerListenerMgr.instance.registerLTrackerListener(new LTrackerListener() {
                public String listenerName() {
                    return "answer";
                }

                public void onPageResume(Object page) {
                    // A null page produces no event.
                    if (page == null) return;

                    TrackerHelper helper = TrackerHelper.instance;
                    PageInfo pageInfo = helper.getPageInfoByView(page);

                    String pre = "";
                    String pageId = "";
                    String spm = "";
                    // Without page info, pre, pageId and spm stay empty strings.
                    if (pageInfo != null) {
                        PageInfo previousInfo = pageInfo.previousPageInfo;
                        pre = previousInfo != null ? previousInfo.pageId : "";
                        pageId = pageInfo.pageId;
                        spm = pageInfo.spm;
                    }
                    Integer pageHashCode = page.hashCode();
                    String pageName;
                    // Name precedence: the custom name first, then the simple class name of a
                    // NULLActivity's track context (empty if that context is null), then the
                    // page's own simple class name.
                    if (!TextUtils.isEmpty(PageMonitor.customPageName)) {
                        pageName = PageMonitor.customPageName;
                    } else if (page instanceof TrackPageMng.NULLActivity) {
                        // NULLActivity 的页面名称从 TrackContext 中取
                        Object trackContext = ((TrackPageMng.NULLActivity) page).getTrackContext();
                        pageName = trackContext != null ? trackContext.getClass().getSimpleName() : "";
                    } else {
                        pageName = page.getClass().getSimpleName();
                    }
                    Long pageStartTime = PageMonitor.pageStartTimes.get(pageHashCode);

                    String pageBack = "";
                    String pageRepeat = "";
                    String tabSwitch = "";
                    Map<String, String> properties = helper.getPageProperties(page);
                    if (properties != null) {
                        // A missing key yields null; only the value "1" sets a flag below, so
                        // null, empty or any other value leaves it unset.
                        pageBack = properties.get("alsc_pageback");
                        pageRepeat = properties.get("alsc_pagerepeat");
                        tabSwitch = properties.get("alsc_tabswitch");
                    }

                    UserPageEvent event = UserPageEvent.create(pageName)
                            .setAddress(pageHashCode)
                            .setSpm(spm)
                            .setFromId(pre)
                            .setPid(pageId);

                    if ("1".equals(pageBack)) {
                        event.setBack(pageBack);
                    }
                    if ("1".equals(pageRepeat)) {
                        event.setRepeat(pageRepeat);
                    }
                    if ("1".equals(tabSwitch)) {
                        event.setTabSwitch(tabSwitch);
                    }

                    // A zero or absent start time leaves the event's default timestamp. The int
                    // passed to remove is boxed back to Integer, so it matches the map's key.
                    if (pageStartTime != null && 0 != pageStartTime) {
                        event.setTimestamp(pageStartTime);
                        PageMonitor.pageStartTimes.remove((int) pageHashCode);
                    }
                    event.send();
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
