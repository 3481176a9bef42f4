/*
 * Static entry points that forward each call to one shared ModuleTracker, so code without its own
 * tracker can report errors, events and messages through a single instance. Each method first
 * offers the call to AndroidInstantRuntime under its own id and, when it is accepted, hands the
 * arguments to ipc$dispatch without touching TRACKER. The overloads mirror the matching instance
 * methods of Tracker, so the swallowing of failures, the logging and the ERROR_DETAIL_GEN fallback
 * described there apply unchanged.
 */
package com.taobao.taopai.business.ut;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

public class Trackers {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-355838302);
    }

    /**
     * Created when Trackers is first initialized. All methods here send through this one instance,
     * sharing its reporter and UT tracker.
     */
    public static final ModuleTracker TRACKER = new ModuleTracker();

    /**
     * errorClass is passed through as the report's exception id, with no detail strings.
     */
    public static final void sendError(int errorClass, @NonNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175377")) {
            ipChange.ipc$dispatch("175377", new Object[]{Integer.valueOf(errorClass), throwable});
        } else {
            TRACKER.sendError(errorClass, throwable);
        }
    }

    /**
     * arg2 must alternate keys and values; with an odd count, the last key has no value and
     * nothing is sent.
     */
    public static void sendEvent(String arg, String... arg2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175396")) {
            ipChange.ipc$dispatch("175396", new Object[]{arg, arg2});
        } else {
            TRACKER.sendEvent(arg, arg2);
        }
    }

    /**
     * The detail is generated lazily and logged before sending; the throwable is null.
     */
    public static void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @NonNull Callable<String> generateDetailMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175431")) {
            ipChange.ipc$dispatch("175431", new Object[]{errorCode, errorMessage, generateDetailMessage});
        } else {
            TRACKER.sendMessage(errorCode, errorMessage, generateDetailMessage);
        }
    }

    /**
     * If the Callable throws, its exception replaces this throwable in the report.
     */
    public static void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable,
            @NonNull Callable<String> generateDetailMessage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175440")) {
            ipChange.ipc$dispatch("175440", new Object[]{errorCode, errorMessage, throwable, generateDetailMessage});
        } else {
            TRACKER.sendMessage(errorCode, errorMessage, throwable, generateDetailMessage);
        }
    }

    /**
     * The throwable and detail are sent as given, without the logging the Callable overloads do.
     */
    public static void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable,
            @NonNull String errorDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175446")) {
            ipChange.ipc$dispatch("175446", new Object[]{errorCode, errorMessage, throwable, errorDetail});
        } else {
            TRACKER.sendMessage(errorCode, errorMessage, throwable, errorDetail);
        }
    }

    /**
     * Sends with no detail string.
     */
    public static void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175452")) {
            ipChange.ipc$dispatch("175452", new Object[]{errorCode, errorMessage, throwable});
        } else {
            TRACKER.sendMessage(errorCode, errorMessage, throwable);
        }
    }

    /**
     * No throwable and no logging.
     */
    public static void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @NonNull String errorDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175458")) {
            ipChange.ipc$dispatch("175458", new Object[]{errorCode, errorMessage, errorDetail});
        } else {
            TRACKER.sendMessage(errorCode, errorMessage, errorDetail);
        }
    }

    /**
     * Formatting happens in Tracker; a format error there turns the detail into ERROR_DETAIL_GEN.
     */
    public static void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @NonNull String detailMessageFormat,
            Object... detailMessageArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175463")) {
            ipChange.ipc$dispatch("175463", new Object[]{errorCode, errorMessage, detailMessageFormat, detailMessageArgs});
        } else {
            TRACKER.sendMessage(errorCode, errorMessage, detailMessageFormat, detailMessageArgs);
        }
    }
}
