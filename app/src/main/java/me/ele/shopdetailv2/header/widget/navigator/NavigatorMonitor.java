/*
 * Reports outcomes and timings for the shop detail header, menu, SVIP popup, SVIP coupon click and
 * shop coupon click, and writes log lines, all under one module name. Each success/fail pair sends
 * an AppMonitor alarm for a fixed monitor point, and failures carry a code and message supplied by
 * the caller. The only shared state is the menu start time: startMenuTimer records it and
 * endMenuTimer reads it, so the two must be called in that order. Every method first asks the
 * runtime whether a replacement is registered for its key, and if so forwards its arguments there
 * and skips its own body.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.base.StageMonitor;
import me.ele.log.LogFacade;

public class NavigatorMonitor {
    /**
     * Dispatcher checked at the top of every method; when it supports a method's key, that
     * method's own body does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Module name shared by every alarm, stage and log call, so all records from this class group
     * together.
     */
    private static final String moduleName = "eleme_shop_detail";

    /**
     * Monitor point names for the SVIP popup and the two coupon clicks; the header and menu points
     * use inline literals instead.
     */
    private static final String popupSvipPage = "popupSVIPWindow";
    private static final String clickSvipCouponPage = "clickSVIPCoupon";
    private static final String clickShopCouponPage = "clickShopCoupon";

    /**
     * Wall-clock start of the menu timer, written by startMenuTimer and read by endMenuTimer; it
     * stays 0 until the first start.
     */
    private static long menuStartMillis;

    static {
        // Runs once, when the class is loaded, to register this class with ReportUtil.
        ReportUtil.addClassCallTime(-472222846);
    }

    /**
     * Forwards the tag, the message and the throwable to LogFacade under the module name.
     */
    public static void logError(String arg, String msg, Throwable arg2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2687")) {
            ipChange.ipc$dispatch("2687", new Object[]{arg, msg, arg2});
            return;
        }
        String detail = msg + ",e=" + stackTraceOf(arg2);
        LogFacade.logError(moduleName, arg, msg, arg2);
    }

    public static void logInfo(String arg, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2692")) {
            ipChange.ipc$dispatch("2692", new Object[]{arg, msg});
            return;
        }
        // Level code 4 here versus 5 in logDebug is the only difference between the two logging
        // methods.
        LogFacade.logLong(moduleName, arg, 4, msg);
    }

    public static void logDebug(String arg, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2695")) {
            ipChange.ipc$dispatch("2695", new Object[]{arg, msg});
            return;
        }
        LogFacade.logLong(moduleName, arg, 5, msg);
    }

    /**
     * Renders a throwable's full stack trace as text; a null throwable gives an empty string, so
     * callers can concatenate the result without a null check.
     */
    @NonNull
    public static String stackTraceOf(Throwable t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2670")) {
            return (String) ipChange.ipc$dispatch("2670", new Object[]{t});
        } else if (t == null) {
            return "";
        } else {
            StringWriter result = new StringWriter();
            // The PrintWriter wraps the StringWriter so that printStackTrace writes into memory
            // instead of to stderr.
            PrintWriter printWriter = new PrintWriter(result);
            t.printStackTrace(printWriter);
            return result.toString();
        }
    }

    public static void commitHeaderSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2681")) {
            ipChange.ipc$dispatch("2681", new Object[0]);
        } else {
            // Records a success for the header point; commitHeaderFail records the failure for the
            // same point.
            AppMonitor.Alarm.commitSuccess(moduleName, "header");
        }
    }

    public static void commitHeaderFail(String code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2678")) {
            ipChange.ipc$dispatch("2678", new Object[]{code, message});
            return;
        }
        // The code and message become the alarm's error code and error message unchanged.
        AppMonitor.Alarm.commitFail(moduleName, "header", code, message);
    }

    public static void commitMenuSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2721")) {
            ipChange.ipc$dispatch("2721", new Object[0]);
        } else {
            // The menu point follows the same success/fail pattern as the header.
            AppMonitor.Alarm.commitSuccess(moduleName, "menu");
        }
    }

    public static void commitMenuFail(String code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2719")) {
            ipChange.ipc$dispatch("2719", new Object[]{code, message});
            return;
        }
        AppMonitor.Alarm.commitFail(moduleName, "menu", code, message);
    }

    public static void startMenuTimer(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2704")) {
            ipChange.ipc$dispatch("2704", new Object[]{tag});
            return;
        }
        // Overwrites any earlier start, so overlapping menu loads share one timer and only the
        // latest start counts.
        menuStartMillis = System.currentTimeMillis();
    }

    public static void endMenuTimer(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2709")) {
            ipChange.ipc$dispatch("2709", new Object[]{tag});
            return;
        }
        // Closes the menu stage in StageMonitor under the caller's tag, then logs the elapsed
        // time; for example, a start at 1000 and an end at 1350 log "tag ==> menu total millis:
        // 350".
        StageMonitor.getInstance().endStage(moduleName, "menu", tag);
        Log.i(moduleName, tag + " ==> " + "menu" + " total millis: " + (System.currentTimeMillis() - menuStartMillis));
    }

    public static void commitPopupSvipSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2734")) {
            ipChange.ipc$dispatch("2734", new Object[0]);
        } else {
            // Same success/fail pattern as the header, keyed on the SVIP popup point.
            AppMonitor.Alarm.commitSuccess(moduleName, popupSvipPage);
        }
    }

    public static void commitPopupSvipFail(String code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2727")) {
            ipChange.ipc$dispatch("2727", new Object[]{code, message});
            return;
        }
        AppMonitor.Alarm.commitFail(moduleName, popupSvipPage, code, message);
    }

    public static void commitSvipCouponSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2659")) {
            ipChange.ipc$dispatch("2659", new Object[0]);
        } else {
            // Success for the SVIP coupon click point; its failure counterpart follows.
            AppMonitor.Alarm.commitSuccess(moduleName, clickSvipCouponPage);
        }
    }

    public static void commitSvipCouponFail(String code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2656")) {
            ipChange.ipc$dispatch("2656", new Object[]{code, message});
            return;
        }
        AppMonitor.Alarm.commitFail(moduleName, clickSvipCouponPage, code, message);
    }

    public static void commitShopCouponSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2666")) {
            ipChange.ipc$dispatch("2666", new Object[0]);
        } else {
            // Success for the shop coupon click point, paired with commitShopCouponFail below.
            AppMonitor.Alarm.commitSuccess(moduleName, clickShopCouponPage);
        }
    }

    public static void commitShopCouponFail(String code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2661")) {
            ipChange.ipc$dispatch("2661", new Object[]{code, message});
            return;
        }
        AppMonitor.Alarm.commitFail(moduleName, clickShopCouponPage, code, message);
    }
}
