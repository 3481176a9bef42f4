/*
 * Decides whether UCP trace logs should be uploaded and hands out IUcpTracker instances. Upload is
 * wanted under user-id sampling, a real-time upload switch, or a debug build. The from overloads
 * return the shared EmptyTracer when given null, so callers can chain tracker calls without null
 * checks. The sampling verdict is computed once and cached in sShouldTrack for all later calls.
 */
package com.taobao.android.ucp.track;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.ContextImpl;
import com.taobao.android.behavir.util.UppUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.status.GlobalBehaviX;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.behavix.utils.GrayVersionUtils;
import com.taobao.tao.log.TLog;

import java.util.List;
import java.util.Map;

public class TrackUtils {

    public static final int MIN_SAMPLING = 0;
    public static final int MAX_SAMPLING = 100;

    /**
     * Shared no-op tracer; every method returns itself or an empty value, so callers never need a
     * null check.
     */
    public static EmptyTracer sEmptyTracer = new EmptyTracer();

    /**
     * Cached sampling verdict; null means it has not yet been computed or the last user-id parse
     * failed.
     */
    private static Boolean sShouldTrack;

    private static final String check64 = "device=" + (Build.VERSION.SDK_INT >= 21 ? (Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32") : "32");

    @Deprecated
    public static void commit(BHRContext context) {
        // Any Throwable is caught and printed, so tracking failures never reach the caller.
        try {
            if (context == null) {
                return;
            }

            if (!needLog() && isTaskOpen(context, null)) {
                return;
            }

            UppUtils.getTrack(context).commit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Deprecated
    public static void commit(BHRContext context, IUcpTracker tracker) {
        try {
            if (context == null) {
                return;
            }

            if (!needLog() && isTaskOpen(context, null)) {
                return;
            }

            // A null tracker falls back to the one held by the context.
            IUcpTracker ucpTracker = tracker == null ? UppUtils.getTrack(context) : tracker;
            ucpTracker.commit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True when at least one of sampling, the real-time upload switch, or a debug build asks for
     * logging.
     */
    public static boolean needLog() {
        return isHitSimple() || Utils.isEnableRealTimeUtUpload() ||
            Debuggable.isDebug();
    }

    /**
     * With sampling 30, user id "1020" gives 1020 % 100 = 20 < 30, so it is tracked, while "12345"
     * gives 45, so it is not. Sampling of 0 or less returns false before the gray-version override
     * is applied. A gray version forces 100, which returns true without looking at the user id.
     */
    private static boolean isHitSimple() {
        int sampling = BehaviXSwitch.MemorySwitch.getUppTrackSampling();
        if (sampling <= MIN_SAMPLING) {
            return false;
        }

        if (GrayVersionUtils.isGrayVersion()) {
            sampling = MAX_SAMPLING;
        }

        if (sampling == MAX_SAMPLING) {
            return  true;
        }

        if (TextUtils.isEmpty(GlobalBehaviX.userId)) {
            return false;
        }

        // Computed once, so later changes to the user id or the sampling switch do not change the
        // cached result. A non-numeric id throws, is logged, and leaves the cache null; this call
        // returns false and the next call tries again.
        if (sShouldTrack == null) {
            try {
                sShouldTrack = Long.parseLong(GlobalBehaviX.userId) % MAX_SAMPLING < sampling;
            } catch (Throwable t) {
                TLog.loge("UtUtils", "parse user id error.", t);
            }
        }

        if (sShouldTrack == null || !sShouldTrack) {
            return false;
        }

        return true;
    }

    /**
     * An explicit task wins; otherwise the config is read from the context, which must be a
     * ContextImpl for the cast to succeed.
     */
    private static boolean isTaskOpen(@Nullable BHRContext context, BHRTaskConfigBase task) {
        if (context != null && task == null) {
            task = ((ContextImpl) context).getConfig();
        }

        return task != null && task.enableDebugLog();
    }

    /**
     * A non-null context must be a ContextImpl; its own tracker is returned rather than a new one.
     */
    @NonNull
    public static IUcpTracker from(@Nullable BHRContext context) {
        if (context == null) {
            return sEmptyTracer;
        }
        return ((ContextImpl) context).getUcpTracker();
    }

    @NonNull
    public static IUcpTracker from(@Nullable IUcpTracker tracker) {
        return tracker == null ? sEmptyTracer : tracker;
    }

    /**
     * Each call builds a new UcpTracker with a fresh timestamp-based trace id, so two calls never
     * share buffered logs.
     */
    @NonNull
    public static IUcpTracker from(@Nullable BHRTaskConfigBase task) {
        if (task == null) {
            return sEmptyTracer;
        }
        return new UcpTracker(task);
    }

    /**
     * The current millisecond time goes in as an event argument; null content is sent as an empty
     * string.
     */
    public static void trackPerfWithStepName(String step, JSONObject content) {
        UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "Perf", step, String.valueOf(System.currentTimeMillis()), content == null ? "" : UtUtils.toTrackString(content));
    }

    public static void trackPerfWithStepName(String step) {
        trackPerfWithStepName(step, null);
    }

    /**
     * No-op IUcpTracker; its private constructor means only TrackUtils creates it, through
     * sEmptyTracer.
     */
    public static class EmptyTracer implements IUcpTracker {

        private EmptyTracer() { }

        @Override
        public IUcpTracker addTrace(LogEntity log) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(List<LogEntity> log) {
            return this;
        }

        @Override
        public String getTraceId() {
            return "";
        }

        @Override
        public void commit() {

        }

        @Override
        public boolean enableSample() {
            return false;
        }

        @NonNull
        @Override
        public IUcpTracker fork() {
            return this;
        }


        @Override
        public IUcpTracker addGeneralContent(String key, Object value) {
            return this;
        }

        @Override
        public IUcpTracker addGeneralContents(JSONObject contentJSON) {
            return this;
        }

        @Override
        public Map<String, Object> getGeneralContent() {
            // A new empty map is returned on each call, so anything a caller puts into it is lost
            // rather than shared.
            return new JSONObject(0);
        }

        @Override
        public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result, JSONObject content, JSONObject traceLog) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result, JSONObject content) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result, BHREvent event, JSONObject content, JSONObject traceLog) {
            return this;
        }

        @Override
        public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result) {
            return this;
        }
    }
}
