/*
 * Static facade that forwards page lifecycle, click, exposure and custom tracking calls to
 * LTracker with the same arguments and returns LTracker's result unchanged. Every method first
 * reads $ipChange. If the runtime supports that method's key, the call is sent through
 * ipc$dispatch with the arguments packed into an Object array, and that result is returned
 * instead. Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o with one id of its own,
 * and o is called on both the dispatched and the normal return path.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import android.app.Application;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.performance.core.AppMethodBeat;

@Deprecated
public class UTMonitorWrap {
    /**
     * Static and shared by every method. Each method copies it into a local once, so the support
     * check and the dispatch use the same instance.
     */
    private static transient IpChange $ipChange;
    @Deprecated
    public static final String KEY_UT_ALSC_BIZCODE = "alsc_bizcode";
    @Deprecated
    public static final String KEY_UT_ALSC_PAGE_CREATEID = "alsc_page_createid";
    @Deprecated
    public static final String KEY_UT_ALSC_REFER = "alsc_refer";
    @Deprecated
    public static final String KEY_UT_ALSC_PAGEBACK = "alsc_pageback";
    @Deprecated
    public static final String KEY_UT_ALSC_PVID = "alsc_pvid";
    @Deprecated
    public static final String KEY_UT_ALSC_SPMID = "alsc_spmid";
    @Deprecated
    public static final String KEY_UT_ALSC_SRCSPM = "alsc_srcspm";

    /**
     * The value is "laninfo", without the alsc_ prefix that the constant's name and its neighbours
     * suggest.
     */
    @Deprecated
    public static final String KEY_UT_ALSC_LANINFO = "laninfo";
    @Deprecated
    public static final String KEY_UT_ALSC_PAGETS = "alsc_pagets";
    @Deprecated
    public static final String KEY_UT_ALSC_REFERSPM = "alsc_referspm";
    /**
     * The value keeps its camel case, "chInfo", unlike the lower-case keys above.
     */
    @Deprecated
    public static final String KEY_UT_ALSC_CHINFO = "chInfo";

    @Deprecated
    public static final String KEY_UT_GOKEY = "gokey";
    /**
     * These two values carry a leading underscore and a _key_ut_ prefix, while the other keys here
     * are bare names.
     */
    @Deprecated
    public static final String KEY_UT_ARG1 = "_key_ut_arg1";
    @Deprecated
    public static final String KEY_UT_PAGENAME = "_key_ut_pagename";
    @Deprecated
    public static final String KEY_UT_SPM_URL = "spm-url";
    @Deprecated
    public static final String KEY_UT_SPM = "spm";

    static {
        // Class loading is bracketed with the same i/o pair as the methods, and the class is
        // registered with ReportUtil in between.
        AppMethodBeat.i(90281);
        ReportUtil.addClassCallTime(1233909492);
        AppMethodBeat.o(90281);
    }

    /**
     * This is the only method here not marked deprecated. It returns whatever
     * LTracker.getApplication gives.
     */
    public static Application getApplication(){
        AppMethodBeat.i(90267);
        IpChange change = $ipChange;
        // The dispatched result is cast to Application, so the dispatch target must return that
        // type or null.
        if (AndroidInstantRuntime.support(change, "72096")) {
            Application application = (Application) change.ipc$dispatch("72096", new Object[0]);
            AppMethodBeat.o(90267);
            return application;
        }
        Application application = LTracker.getApplication();
        AppMethodBeat.o(90267);
        return application;
    }

    @Deprecated
    public static void onPageCreated(Object page, String pageName) {
        AppMethodBeat.i(90268);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72122")) {
            change.ipc$dispatch("72122", new Object[]{page, pageName});
            AppMethodBeat.o(90268);
            return ;
        }
        LTracker.onPageCreated(page, pageName);
        AppMethodBeat.o(90268);
    }

    @Deprecated
    public static void onPageCreated(Object page, String pageName, String spmid) {
        AppMethodBeat.i(90269);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72129")) {
            change.ipc$dispatch("72129", new Object[]{page, pageName, spmid});
            AppMethodBeat.o(90269);
            return ;
        }
        LTracker.onPageCreated(page, pageName, spmid);
        AppMethodBeat.o(90269);
    }

    @Deprecated
    public static void onPageResume(Object page, String pageName) {
        AppMethodBeat.i(90270);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72146")) {
            change.ipc$dispatch("72146", new Object[]{page, pageName});
            AppMethodBeat.o(90270);
            return ;
        }
        LTracker.onPageResume(page, pageName);
        AppMethodBeat.o(90270);
    }

    @Deprecated
    public static void onPagePause(Object page, String pageName) {
        AppMethodBeat.i(90271);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72143")) {
            change.ipc$dispatch("72143", new Object[]{page, pageName});
            AppMethodBeat.o(90271);
            return ;
        }
        LTracker.onPagePause(page, pageName);
        AppMethodBeat.o(90271);
    }

    @Deprecated
    public static void onPageDestory(Object page) {
        AppMethodBeat.i(90272);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72136")) {
            change.ipc$dispatch("72136", new Object[]{page});
            AppMethodBeat.o(90272);
            return ;
        }
        LTracker.onPageDestory(page);
        AppMethodBeat.o(90272);
    }

    @Deprecated
    public static String createPageId(String pageName) {
        AppMethodBeat.i(90273);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72072")) {
            String pageId = (String) change.ipc$dispatch("72072", new Object[]{pageName});
            AppMethodBeat.o(90273);
            return pageId;
        }
        String pageId = LTracker.createPageId(pageName);
        AppMethodBeat.o(90273);
        return pageId;
    }

    @Deprecated
    public static void trackClick(View view, String spm, Map<String, String> pars){
        AppMethodBeat.i(90274);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72163")) {
            change.ipc$dispatch("72163", new Object[]{view, spm, pars});
            AppMethodBeat.o(90274);
            return ;
        }
        LTracker.trackClick(view, spm, pars);
        AppMethodBeat.o(90274);
    }

    @Deprecated
    public static void trackExpo(View view, String spm, Map<String, String> pars) {
        AppMethodBeat.i(90275);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72190")) {
            change.ipc$dispatch("72190", new Object[]{view, spm, pars});
            AppMethodBeat.o(90275);
            return ;
        }
        LTracker.trackExpo(view, spm, pars);
        AppMethodBeat.o(90275);
    }

    @Deprecated
    public static void trackEvent(String event, long duration, Map<String, String> pars) {
        AppMethodBeat.i(90276);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72170")) {
            change.ipc$dispatch("72170", new Object[]{event, duration, pars});
            AppMethodBeat.o(90276);
            return ;
        }
        LTracker.trackEvent(event, duration, pars);
        AppMethodBeat.o(90276);
    }

    @Deprecated
    public static void setExpoTag(View expoView, String spm, Map<String, String> pars) {
        AppMethodBeat.i(90277);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72155")) {
            change.ipc$dispatch("72155", new Object[]{expoView, spm, pars});
            AppMethodBeat.o(90277);
            return ;
        }
        LTracker.setExpoTag(expoView, spm, pars);
        AppMethodBeat.o(90277);
    }

    @Deprecated
    public static boolean customAdvance(String event, String arg1, String spmid, String args, String pageName, Map<String, String> pars) {
        AppMethodBeat.i(90278);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72080")) {
            // The dispatched result is cast to Boolean and unboxed, so it must be a non-null
            // Boolean, or a NullPointerException is thrown before o runs.
            boolean result = (Boolean) change.ipc$dispatch("72080", new Object[]{event, arg1, spmid, args, pageName, pars});
            AppMethodBeat.o(90278);
            return result;
        }
        boolean result = LTracker.customAdvance(event, arg1, spmid, args, pageName, pars);
        AppMethodBeat.o(90278);
        return result;
    }

    @Deprecated
    public static String getPageId(Object page) {
        AppMethodBeat.i(90279);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72103")) {
            String pageId = (String) change.ipc$dispatch("72103", new Object[]{page});
            AppMethodBeat.o(90279);
            return pageId;
        }
        String pageId = LTracker.getPageId(page);
        AppMethodBeat.o(90279);
        return pageId;
    }

    @Deprecated
    public static Object getTopPage() {
        AppMethodBeat.i(90280);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72115")) {
            // No cast is needed, since the return type is Object. Whatever the dispatch returns,
            // including null, goes back to the caller.
            Object topPage = change.ipc$dispatch("72115", new Object[0]);
            AppMethodBeat.o(90280);
            return topPage;
        }
        Object topPage = LTracker.getTopPage();
        AppMethodBeat.o(90280);
        return topPage;
    }
}
