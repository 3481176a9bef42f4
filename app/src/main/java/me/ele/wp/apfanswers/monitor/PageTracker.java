/*
 * Turns page-resume callbacks from the LTracker library into UserPageEvent reports. A listener is
 * installed only when TrackerHelper can be loaded. On each resume it reads spm, page id and
 * previous page id, and picks a page name. It then copies back, repeat and tab-switch flags that
 * are set to "1", and attaches a start time from pageStartTimes keyed by the context's hash code.
 * Finally it sends the event. The static pageName override applies to every resume until it is
 * cleared.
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

import me.ele.wp.apfanswers.events.page.UserPageEvent;

public class PageTracker {

    private static final String TAG = "e";
    private static String pageName = "";

    /**
     * Keyed by the page context's hashCode; each entry is consumed and removed by the first resume
     * of a context with that hash, so a stored time reaches at most one event.
     */
    public static final HashMap<Integer, Long> pageStartTimes = new HashMap<>();

    /**
     * 当pageName非空的时候，将使用pageName，否则使用由解析出来的pageName
     */
    public static void setPageName(String pageName) {
        // A null or empty value restores the name derived from the page context's class.
        PageTracker.pageName = pageName;
    }

    /**
     * 注册监听器
     */
    public static void registerPageListener() {

        try {
            // If the class cannot be loaded, the ClassNotFoundException is caught below and no
            // listener is registered.
            Class.forName("com.ralrolia.android.ltracker.TrackerHelper");
            LTrackerListenerMgr.instance.registerLTrackerListener(new LTrackerListener() {
                @Override
                public String listenerName() {
                    return "answer";
                }

                @Override
                public void onPageResume(Object pageTrackContext) {

                    if (pageTrackContext == null) {
                        return;
                    }
                    // These stay empty when no PageInfo is found, and fromId also stays empty when
                    // there is no previous page.
                    String spm = "";
                    String pageId = "";
                    String fromId = "";

                    PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(pageTrackContext);
                    if (pageInfo != null) {
                        spm = pageInfo.spm;

                        PageInfo prev = pageInfo.previousPageInfo;
                        if (prev != null) {
                            fromId = prev.pageId;
                        }
                        pageId = pageInfo.pageId;
                    }

                    int address = pageTrackContext.hashCode();
                    String pageName;

                    if (!TextUtils.isEmpty(PageTracker.pageName)) {
                        pageName = PageTracker.pageName;
                    } else {
                        // For a NULLActivity wrapper the name comes from its track context's
                        // class, or is empty if that context is null.
                        if (pageTrackContext instanceof TrackPageMng.NULLActivity) {
                            Object trackContext = ((TrackPageMng.NULLActivity) pageTrackContext).getTrackContext();
                            pageName = trackContext != null ? trackContext.getClass().getSimpleName() : "";
                        } else {
                            pageName = pageTrackContext.getClass().getSimpleName();
                        }
                    }

                    Long timestamp = pageStartTimes.get(address);

                    String _back;
                    String _repeat;
                    String _tabSwitch;
                    Map<String, String> pageProperties = TrackerHelper.instance.getPageProperties(pageTrackContext);
                    if (pageProperties != null) {
                        _back = pageProperties.get("alsc_pageback");
                        _repeat = pageProperties.get("alsc_pagerepeat");
                        _tabSwitch = pageProperties.get("alsc_tabswitch");
                    } else {
                        _back = _repeat = _tabSwitch = "";
                    }

                    UserPageEvent userPageEvent = UserPageEvent.of(pageName)
                            .setAddress(address)
                            .setSpm(spm)
                            .setFromId(fromId)
                            .setPid(pageId);

                    // Only the exact value "1" sets a flag; null, empty or any other value leaves
                    // it off the event.
                    if ("1".equals(_back)) {
                        userPageEvent.setBack(_back);
                    }
                    if ("1".equals(_repeat)) {
                        userPageEvent.setRepeat(_repeat);
                    }

                    if ("1".equals(_tabSwitch)) {
                        userPageEvent.setTabSwitch(_tabSwitch);
                    }

                    // Zero counts as no start time. For example, with {12345=1000}, a context
                    // whose hashCode is 12345 gets timestamp 1000 and the entry is removed, so its
                    // next resume carries none.
                    if (timestamp != null && 0L != timestamp) {
                        userPageEvent.setTimestamp(timestamp);
                        pageStartTimes.remove(address);
                    }

                    userPageEvent.send();
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
