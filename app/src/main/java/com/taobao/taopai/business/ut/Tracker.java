/*
 * Base for analytics trackers: a page name and spm value fixed at construction are stamped on
 * exposure and control hit builders, which subclasses fill in and send, while the public send
 * methods report events, errors and messages directly. The send entry points funnel into private
 * guarded methods that run inside a try which swallows every Throwable, so a failure in those
 * methods never reaches the caller. Errors go to BizErrorReporter grouped by stack, messages
 * grouped by content, and events go out through the UT default tracker. Every method except the
 * constructor first asks AndroidInstantRuntime whether its id is supported and, if so, forwards
 * its arguments to ipc$dispatch instead of running its body.
 */
package com.taobao.taopai.business.ut;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.mtl.appmonitor.AppMonitor.Alarm;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.statistic.CT;
import com.taobao.taopai.logging.Log;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import com.ut.mini.UTTracker;

import java.util.concurrent.Callable;

public abstract class Tracker {
    /**
     * Read by every method. When AndroidInstantRuntime.support accepts it for that method's id,
     * the arguments are boxed into an Object array for ipc$dispatch and the body that follows is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Module name used for every alarm committed by sendFailureAlarm.
     */
    private static final String MODULE_MONITOR_PAGE = "Page_TaoPai";

    private static final String TAG = "";

    protected static final String BIZ_ERROR_TYPE_TAOPAI = "TAOPAI_ERROR";

    /**
     * Written as _field_event_id on every exposure hit and on every event sent by sendEvent.
     */
    protected static final String EVENT_ID_EXPOSURE = "2201";

    //=====参数KEY值
    protected static final String KEY_ERROR_CODE = "errorCode";//错误码

    protected static final String KEY_ERROR_DESCRIPTION = "errorDescription";//错误描述

    protected static final String KEY_DURATION_MILLIS = "duration_ms";

    protected static final String KEY_SPM_CNT = "spm-cnt";

    protected static final String KEY_SPM_URL = "spm-url";

    protected static final String KEY_BIZ_SCENE = "biz_scene";

    /**
     * Set once in the constructor. page becomes the event page of exposure and control hits, and
     * spm goes into their spm-cnt property.
     */
    protected final String page;

    protected final String spm;

    //可以在使用tracker前赋值
    public static String biz_scene = "";

    /**
     * UT default tracker fetched once at construction; sendEvent's hits are sent through it.
     */
    protected final UTTracker tracker;

    /**
     * Null when BizErrorReporter.getInstance threw at construction. guardedSendMessage then drops
     * every message.
     */
    @Nullable
    private final BizErrorReporter reporter;

    static {
        ReportUtil.addClassCallTime(-427120655);
    }

    /**
     * Subclasses create their shared instances in static initializers, so getReporterInstanceSafe
     * catching lookup failures keeps a reporter error from failing class initialization.
     */
    public Tracker(String page, String spm) {
        this.page = page;
        this.spm = spm;
        this.tracker = UTAnalytics.getInstance().getDefaultTracker();
        this.reporter = getReporterInstanceSafe();
    }

    /**
     * Returns an unsent custom hit named arg on this page, tagged with the exposure event id and
     * spm-cnt. The caller adds properties and sends it, as SystemModuleTracker does.
     */
    protected UTHitBuilder onExposure(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175527")) {
            return (UTHitBuilder) ipChange.ipc$dispatch("175527", new Object[]{this, arg});
        }
        return new UTCustomHitBuilder(arg)
                .setEventPage(page)
                .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
                .setProperty(KEY_SPM_CNT, spm);
    }

    /**
     * Overridable shortcut for a Button control hit. With arg "Record" the control name becomes
     * "Button-Record".
     */
    protected UTHitBuilder onButtonHit(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175509")) {
            return (UTHitBuilder) ipChange.ipc$dispatch("175509", new Object[]{this, arg});
        }
        return onControlHit(CT.Button, arg);
    }

    /**
     * Uses arg unchanged as the control name. Unlike the CT overload, this one is final and cannot
     * be overridden.
     */
    protected final UTHitBuilder onControlHit(String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175518")) {
            return (UTHitBuilder) ipChange.ipc$dispatch("175518", new Object[]{this, arg});
        }
        return new UTControlHitBuilder(page, arg).setProperty(KEY_SPM_CNT, spm)
                .setProperty(KEY_BIZ_SCENE, biz_scene);
    }

    protected UTHitBuilder onControlHit(CT ct, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175521")) {
            return (UTHitBuilder) ipChange.ipc$dispatch("175521", new Object[]{this, ct, arg});
        }
        // The control name is the enum constant's name, a hyphen, then arg. Both control overloads
        // add spm-cnt and the biz_scene value current at this moment.
        return new UTControlHitBuilder(page, ct.name() + "-" + arg).setProperty(KEY_SPM_CNT, spm)
                .setProperty(KEY_BIZ_SCENE, biz_scene);
    }

    /**
     * Commits an AppMonitor failure alarm under Page_TaoPai, passing the four arguments through in
     * order. It has no try, so an exception from commitFail reaches the caller.
     */
    protected void sendFailureAlarm(String arg, String arg2, String arg3, String arg4) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175585")) {
            ipChange.ipc$dispatch("175585", new Object[]{this, arg, arg2, arg3, arg4});
            return;
        }
        Alarm.commitFail(MODULE_MONITOR_PAGE, arg, arg2, arg3, arg4);
    }

    /**
     * SystemClock.elapsedRealtime counts milliseconds since boot and is not moved by wall-clock
     * changes, so the difference of two calls is a reliable duration.
     */
    protected static long now() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175503")) {
            return ((Long) ipChange.ipc$dispatch("175503", new Object[0])).longValue();
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * Copies each query parameter of url onto the builder as a property. A query of a=1&b=2 gives
     * properties a=1 and b=2, while a=1&a=2 gives only a=1, because getQueryParameter returns the
     * first value. A null url adds nothing. An opaque url of the form scheme:data makes
     * getQueryParameterNames throw UnsupportedOperationException, which this method does not
     * catch.
     */
    protected static void addQueryParameters(UTHitBuilder builder, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175378")) {
            ipChange.ipc$dispatch("175378", new Object[]{builder, url});
            return;
        }
        if (url == null) return;
        Uri uri = Uri.parse(url);
        if (uri == null) return;

        for (String name : uri.getQueryParameterNames()) {
            builder.setProperty(name, uri.getQueryParameter(name));
        }

    }


    /**
     * Every Throwable from the guarded call is swallowed, so action tracking cannot disturb the
     * caller. The two sendActionEnd overloads below guard their calls the same way.
     */
    public final void sendActionBegin(String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175532")) {
            ipChange.ipc$dispatch("175532", new Object[]{this, action});
            return;
        }

        try {
            guardedSendActionBegin(action);
        } catch (Throwable ignored) {
        }
    }

    public final void sendActionEnd(String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175544")) {
            ipChange.ipc$dispatch("175544", new Object[]{this, action});
            return;
        }
        try {
            guardedSendActionEnd(action);
        } catch (Throwable ignored) {
        }
    }

    public final void sendActionEnd(
            String action,
            Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175551")) {
            ipChange.ipc$dispatch("175551", new Object[]{this, action, throwable});
            return;
        }
        try {
            guardedSendActionEnd(action, throwable);
        } catch (Throwable ignored) {
        }
    }

    /**
     * All sendError overloads end here. Any failure while building or sending the report is
     * swallowed.
     */
    public final void sendError(
            int errorClass,
            @NonNull Throwable throwable,
            @Nullable String errorDetail,
            @Nullable String detailMessage
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175556")) {
            ipChange.ipc$dispatch("175556", new Object[]{this, Integer.valueOf(errorClass), throwable, errorDetail, detailMessage});
            return;
        }
        try {
            guardedSendThrowable(errorClass, throwable, errorDetail, detailMessage);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports with both detail strings null.
     */
    public final void sendError(int errorClass, @NonNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175563")) {
            ipChange.ipc$dispatch("175563", new Object[]{this, Integer.valueOf(errorClass), throwable});
            return;
        }
        sendError(errorClass, throwable, null, null);
    }

    /**
     * Reports with errorClass 0 and no detail strings.
     */
    public final void sendError(@NonNull Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175567")) {
            ipChange.ipc$dispatch("175567", new Object[]{this, throwable});
        } else {
            sendError(0, throwable, null, null);
        }
    }

    /**
     * Every sendMessage overload ends here, with errorDetail already final. This overload itself
     * does no logging.
     */
    public final void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable,
            @Nullable String errorDetail
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175600")) {
            ipChange.ipc$dispatch("175600", new Object[]{this, errorCode, errorMessage, throwable, errorDetail});
            return;
        }
        try {
            guardedSendMessage(errorCode, errorMessage, throwable, errorDetail);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Builds the detail with String.format. If formatting throws, for example %d given a String,
     * the detail becomes ERROR_DETAIL_GEN and the formatting exception replaces the caller's
     * throwable, so the original one is not reported. The detail and throwable are logged as an
     * error before sending.
     */
    public final void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable,
            @NonNull String detailMessageFormat,
            Object... detailMessageArgs
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175606")) {
            ipChange.ipc$dispatch("175606", new Object[]{this, errorCode, errorMessage, throwable, detailMessageFormat, detailMessageArgs});
            return;
        }
        String errorDetail;
        try {
            errorDetail = String.format(detailMessageFormat, detailMessageArgs);
        } catch (Throwable e) {
            errorDetail = "ERROR_DETAIL_GEN";
            throwable = e;
        }
        if (errorDetail == null) {
            errorDetail = "";
        }
        Log.e(TAG, errorDetail, throwable);
        sendMessage(errorCode, errorMessage, throwable, errorDetail);
    }

    /**
     * Builds the detail lazily by calling generateDetailMessage on the calling thread. An
     * exception from it is handled like a formatting failure: the detail becomes ERROR_DETAIL_GEN
     * and the exception becomes the throwable.
     */
    public final void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable,
            @NonNull Callable<String> generateDetailMessage
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175624")) {
            ipChange.ipc$dispatch("175624", new Object[]{this, errorCode, errorMessage, throwable, generateDetailMessage});
            return;
        }
        String errorDetail;
        try {
            errorDetail = generateDetailMessage.call();
        } catch (Throwable e) {
            errorDetail = "ERROR_DETAIL_GEN";
            throwable = e;
        }
        // The Callable may return null; an empty detail is logged and sent in its place.
        if (errorDetail == null) {
            errorDetail = "";
        }
        Log.e(TAG, errorDetail, throwable);
        sendMessage(errorCode, errorMessage, throwable, errorDetail);
    }

    public final void sendMessage(@NonNull @ErrorCode String errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175632")) {
            ipChange.ipc$dispatch("175632", new Object[]{this, errorCode});
        } else {
            // The (String) cast picks the String-detail overload. A bare null would match both it
            // and the Callable overload, and the call would not compile.
            sendMessage(errorCode, null, null, (String) null);
        }
    }

    /**
     * The throwable is null and errorDetail is sent as given, without the logging that the format
     * and Callable overloads do.
     */
    public final void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @Nullable String errorDetail
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175635")) {
            ipChange.ipc$dispatch("175635", new Object[]{this, errorCode, errorMessage, errorDetail});
        } else {
            sendMessage(errorCode, errorMessage, null, errorDetail);
        }
    }

    public final void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @NonNull String detailMessageFormat,
            Object... detailMessageArgs
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175642")) {
            ipChange.ipc$dispatch("175642", new Object[]{this, errorCode, errorMessage, detailMessageFormat, detailMessageArgs});
        } else {
            // Goes through the format overload with a null throwable, so the detail is still
            // logged and a formatting failure still becomes ERROR_DETAIL_GEN.
            sendMessage(errorCode, errorMessage, null, detailMessageFormat, detailMessageArgs);
        }
    }

    public final void sendMessage(
            @NonNull @ErrorCode String errorCode,
            @Nullable String errorMessage,
            @NonNull Callable<String> generateDetailMessage
    ) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175646")) {
            ipChange.ipc$dispatch("175646", new Object[]{this, errorCode, errorMessage, generateDetailMessage});
        } else {
            // Goes through the Callable overload with a null throwable, keeping its lazy detail
            // and its logging.
            sendMessage(errorCode, errorMessage, null, generateDetailMessage);
        }
    }


    public final void sendMessage(@NonNull @ErrorCode String errorCode, @Nullable String errorMessage, @Nullable Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175656")) {
            ipChange.ipc$dispatch("175656", new Object[]{this, errorCode, errorMessage, throwable});
        } else {
            // Sends with a null detail; the cast chooses the String overload for the same reason
            // as in the single-argument form.
            sendMessage(errorCode, errorMessage, throwable, (String) null);
        }
    }

    /**
     * arg is the event page and arg3 alternates keys and values. Any exception from building or
     * sending the hit is swallowed.
     */
    public final void sendEvent(String arg2, String... arg3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175573")) {
            ipChange.ipc$dispatch("175573", new Object[]{this, arg2, arg3});
            return;
        }

        try {
            guardedSendEvent(arg2, arg3);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports are grouped by stack trace under TAOPAI_ERROR. errorDetail fills exceptionCode,
     * detailMessage fills exceptionDetail, and errorClass 3 gives exceptionId "3". The calling
     * thread is recorded with the throwable.
     */
    private void guardedSendThrowable(
            int errorClass,
            @NonNull Throwable throwable,
            @Nullable String errorDetail,
            @Nullable String detailMessage
    ) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175488")) {
            ipChange.ipc$dispatch("175488", new Object[]{this, Integer.valueOf(errorClass), throwable, errorDetail, detailMessage});
            return;
        }

        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.STACK;
        module.businessType = BIZ_ERROR_TYPE_TAOPAI;
        module.exceptionCode = errorDetail;
        module.exceptionId = errorClass + "";
        module.exceptionDetail = detailMessage;
        module.thread = Thread.currentThread();
        module.throwable = throwable;
        module.exceptionArg1 = null;

        // The Context comes from the SendService singleton rather than from the caller.
        Context context = SendService.getInstance().context;
        reporter.send(context, module);
    }

    /**
     * Reports are grouped by content instead of by stack. errorCode fills exceptionCode and
     * errorMessage fills exceptionId.
     */
    private void guardedSendMessage(
            @NonNull String errorCode,
            @Nullable String errorMessage,
            @Nullable Throwable throwable,
            @Nullable String errorDetail
    ) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175460")) {
            ipChange.ipc$dispatch("175460", new Object[]{this, errorCode, errorMessage, throwable, errorDetail});
            return;
        }

        // The reporter lookup failed at construction, so the message is dropped.
        if (null == reporter) {
            return;
        }

        BizErrorModule module = new BizErrorModule();
        module.aggregationType = AggregationType.CONTENT;
        module.businessType = BIZ_ERROR_TYPE_TAOPAI;
        module.exceptionCode = errorCode;
        module.exceptionId = errorMessage;
        module.exceptionDetail = errorDetail;
        module.thread = Thread.currentThread();
        module.throwable = throwable;

        Context context = SendService.getInstance().context;
        reporter.send(context, module);
    }

    private void guardedSendEvent(String arg, String... arg3) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175454")) {
            ipChange.ipc$dispatch("175454", new Object[]{this, arg, arg3});
            return;
        }

        // The hit is built with a null event name; the event page and the key/value pairs carry
        // the information.
        UTCustomHitBuilder builder = new UTCustomHitBuilder(null);
        builder.setEventPage(arg).setProperty("_field_event_id", EVENT_ID_EXPOSURE);
        // properties come as key/value pairs
        for (int i = 0; i < arg3.length; i += 2) {
            // With ("k1","v1","k2"), the first pair is set, then index 3 is read past the end and
            // throws before tracker.send, so nothing is sent and sendEvent swallows the exception.
            builder.setProperty(arg3[i], arg3[i + 1]);
        }
        tracker.send(builder.build());
    }

    /**
     * Any Throwable from getInstance yields null instead of propagating out of the constructor.
     */
    private static BizErrorReporter getReporterInstanceSafe() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175392")) {
            return (BizErrorReporter) ipChange.ipc$dispatch("175392", new Object[0]);
        }
        try {
            BizErrorReporter instance = BizErrorReporter.getInstance();
            return instance;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void guardedSendActionBegin(String action) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175399")) {
            ipChange.ipc$dispatch("175399", new Object[]{this, action});
        }
    }

    private void guardedSendActionEnd(String action) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175415")) {
            ipChange.ipc$dispatch("175415", new Object[]{this, action});
        }
    }

    private void guardedSendActionEnd(
            String action,
            Throwable throwable) throws Throwable {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "175433")) {
            ipChange.ipc$dispatch("175433", new Object[]{this, action, throwable});
        }
    }
}
