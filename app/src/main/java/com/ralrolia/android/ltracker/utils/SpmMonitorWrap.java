/*
 * A static facade over SpmMonitor, TrackerHelper and LTracker that handles page lifecycle, page
 * ids, and click and exposure tracking. It takes pages as plain Objects and passes each through
 * SpmUtils.convertWindow before delegating. The lifecycle and lookup methods first offer the call
 * to the patch hook in $ipChange and skip their body when it is taken; they also bracket every
 * exit with AppMethodBeat.i/o calls that share one number. Short overloads fill in a default and
 * call the full form, and checkParam4 builds the parameter map shared by pause, click and expose.
 * The class keeps no state of its own besides the hook field.
 */
package com.ralrolia.android.ltracker.utils;

import com.ralrolia.android.ltracker.SpmMonitor;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.performance.core.AppMethodBeat;

public class SpmMonitorWrap {
    /**
     * The patch hook checked at the top of most methods. When AndroidInstantRuntime.support
     * accepts it with the method's key, ipc$dispatch gets the arguments as an Object array, and
     * its result, if any, is returned in place of the body.
     */
    private static transient IpChange $ipChange;

    /**
     * Sent as the bizCode of every page pause, whatever bizCode the caller passes.
     */
    public static final String BIZCODE = "LORREZO";

    static {
        // Runs once when the class loads and reports the load through ReportUtil inside its own
        // AppMethodBeat bracket.
        AppMethodBeat.i(90657);
        ReportUtil.addClassCallTime(358411631);
        AppMethodBeat.o(90657);
    }

//生命周期相关

    public static void pageOnCreate(Object window, String spmPage) {
        // The i call opens the bracket, and each path, including the dispatched one, closes it
        // with the matching o call before returning. Any new early return needs its own o call.
        AppMethodBeat.i(90645);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72403")){
            ipChange.ipc$dispatch("72403",new Object[]{window,spmPage});
            AppMethodBeat.o(90645);
            return;
        }
        pageOnCreate(window, spmPage, "");
        AppMethodBeat.o(90645);
    }

    public static void pageOnCreate(Object window, String spmPage, String pageid) {
        AppMethodBeat.i(90646);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72418")){
            ipChange.ipc$dispatch("72418",new Object[]{window,spmPage,pageid});
            AppMethodBeat.o(90646);
            return;
        }
        // The pageid passes through unchanged; the two-argument form sends an empty string here.
        SpmMonitor.INTANCE.pageOnCreate(SpmUtils.convertWindow(window), spmPage, pageid);
        AppMethodBeat.o(90646);
    }

    public static void pageOnResume(Object window, String spmPage) {
        AppMethodBeat.i(90647);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72455")){
            ipChange.ipc$dispatch("72455",new Object[]{window,spmPage});
            AppMethodBeat.o(90647);
            return;
        }
        // Forwards a null pageid, but the full form hands only the converted window and spmPage to
        // SpmMonitor.
        pageOnResume(window, spmPage, null);
        AppMethodBeat.o(90647);
    }

    public static void pageOnResume(Object window, String spmPage, String pageid) {
        AppMethodBeat.i(90648);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72459")){
            ipChange.ipc$dispatch("72459",new Object[]{window,spmPage,pageid});
            AppMethodBeat.o(90648);
            return;
        }
        SpmMonitor.INTANCE.pageOnResume(SpmUtils.convertWindow(window), spmPage);
        AppMethodBeat.o(90648);
    }

    public static void pageOnPause(Object window, String spmPage, HashMap<String, String> properties, String bizCode) {
        AppMethodBeat.i(90649);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72436")){
            ipChange.ipc$dispatch("72436",new Object[]{window,spmPage,properties,bizCode});
            AppMethodBeat.o(90649);
            return;
        }
        // Forwards a null pageid to the full form.
        pageOnPause(window, spmPage, properties, bizCode, null);
        AppMethodBeat.o(90649);
    }

    public static void pageOnPause(Object window, String spmPage, HashMap<String, String> properties, String bizCode, String pageid) {
        AppMethodBeat.i(90650);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72448")){
            ipChange.ipc$dispatch("72448",new Object[]{window,spmPage,properties,bizCode,pageid});
            AppMethodBeat.o(90650);
            return;
        }
        Object winpage = SpmUtils.convertWindow(window);
        // The constant BIZCODE is the page end's bizcode. The caller's bizCode is its channel
        // source and goes with the properties as "chInfo" onto the page before it ends. The
        // converted window is reused so that srcSem is looked up on the same object that is
        // paused.
        Map<String, String> extParams = checkParam4(winpage, properties);
        // This runs after checkParam4, so it replaces any "chInfo" key the caller put in
        // properties. A null or empty bizCode leaves the map with no chInfo unless properties
        // already had one.
        if (!TextUtils.isEmpty(bizCode)) {
            extParams.put("chInfo", bizCode);
        }
        TrackerHelper.instance.updatePageProperties(winpage, extParams);
        SpmMonitor.INTANCE.pageOnPause(winpage, spmPage, BIZCODE, true);
        AppMethodBeat.o(90650);
    }

    public static void pageOnDestory(Object window) {
        AppMethodBeat.i(90651);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72426")){
            ipChange.ipc$dispatch("72426",new Object[]{window});
            AppMethodBeat.o(90651);
            return;
        }
        SpmMonitor.INTANCE.pageOnDestroy(SpmUtils.convertWindow(window));
        AppMethodBeat.o(90651);
    }

    public static String createPageId(String spmPage) {
        AppMethodBeat.i(90652);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72368")){
            String dispatched = (String) ipChange.ipc$dispatch("72368",new Object[]{spmPage});
            AppMethodBeat.o(90652);
            return dispatched;
        }
        // Example: spmPage "a.b" gives "a.b__", then the device utdid, then "__", then the current
        // milliseconds passed through SpmUtils.c10to64, then "_". A null spmPage becomes the text
        // "null" through string concatenation. Two calls with the same spmPage in the same
        // millisecond give the same id.
        String pageId = spmPage + "__" + SpmUtils.getUtdid(LTracker.getApplication()) + "__" + SpmUtils.c10to64(System.currentTimeMillis()) + "_";
        AppMethodBeat.o(90652);
        return pageId;
    }

    public static String getPageSpm(Object window) {
        AppMethodBeat.i(90653);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72379")){
            String dispatched = (String) ipChange.ipc$dispatch("72379",new Object[]{window});
            AppMethodBeat.o(90653);
            return dispatched;
        }
        // The window is converted first, so the lookup uses the same converted form that the
        // lifecycle methods pass on.
        String pageSpm = TrackerHelper.instance.getPageSpm(SpmUtils.convertWindow(window));
        AppMethodBeat.o(90653);
        return pageSpm;
    }

    public static Object getTopPage() {
        AppMethodBeat.i(90654);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72398")){
            Object dispatched = (Object) ipChange.ipc$dispatch("72398",new Object[]{});
            AppMethodBeat.o(90654);
            return dispatched;
        }
        // Returned exactly as SpmMonitor holds it, without SpmUtils.convertWindow.
        Object topPage = SpmMonitor.INTANCE.getTopPage();
        AppMethodBeat.o(90654);
        return topPage;
    }

    public static Map<String, String> checkParam4(Object window, Map<String, String> extParams) {
        AppMethodBeat.i(90655);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72353")){
            Map<String, String> dispatched = (Map<String, String>) ipChange.ipc$dispatch("72353",new Object[]{window,extParams});
            AppMethodBeat.o(90655);
            return dispatched;
        }
        // This is always a new map, so the puts below and in pageOnPause never write into the
        // caller's extParams. A null or empty extParams yields an empty map.
        Map<String, String> spmParams = new HashMap<String, String>();
        if (extParams != null && !extParams.isEmpty()) {
            spmParams.putAll(extParams);
        }
        if (window != null) {
            // Skipped for a null window. Otherwise the srcSem key is set even if TrackerHelper
            // returns null, and it replaces any srcSem the caller passed. Example: {"k":"v"} with
            // a page gives {"k":"v","srcSem":<that page's srcSem>}.
            String srcSem = TrackerHelper.instance.getSrcSem(window);
            spmParams.put("srcSem", srcSem);
        }
        AppMethodBeat.o(90655);
        return spmParams;
    }


    public static void turnOffAutoPageTrack(){
        AppMethodBeat.i(90656);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "72467")){
            ipChange.ipc$dispatch("72467",new Object[]{});
            AppMethodBeat.o(90656);
            return;
        }
        SpmMonitor.INTANCE.turnOffAutoPageTrack();
        AppMethodBeat.o(90656);
    }

//点击、曝光埋点

    public static void behaviorClick(Object window, String spm) {
        // The click and exposure methods call straight through, without the patch hook or the
        // AppMethodBeat brackets.
        behaviorClick(window, spm, null);
    }

    public static void behaviorClick(Object window, String spm, Map<String, String> params) {
        // Converted once, so the click and its srcSem come from the same page object.
        Object page = SpmUtils.convertWindow(window);
        LTracker.trackClickWithPage(page, spm, checkParam4(page, params));
    }

    /**
     * The exposure is sent with no view, as Behavor's expose does; the page only adds its srcSem.
     */
    public static void behaviorExpose(Object window, String spm, Map<String, String> params) {
        LTracker.trackExpo(null, spm, checkParam4(SpmUtils.convertWindow(window), params));
    }

    public static String getPageId(Object window) {
        // Converted like getPageSpm, so the id is read from the same form the lifecycle methods
        // use.
        return TrackerHelper.instance.getPageId(SpmUtils.convertWindow(window));
    }

    /** Tags the view with its spm on the page that holds it. */
    public static void setViewSpmTag(String spm, View view) {
        // Unlike the other tracking methods, it takes no window and skips checkParam4, so no
        // srcSem is attached.
        TrackerHelper.instance.setViewTag(view, spm, null);
    }
}
