/*
 * Buffers trace records for one UCP trace and uploads them as a URL-encoded JSON array through UT
 * events. A record is committed at once unless the tracker is in batch mode; batched records wait
 * for commit or fork, and errors and interrupts always commit. Key/value general content is merged
 * into every record built by the detailed addTrace. fork creates a child tracker with a suffixed
 * trace id and flushes the parent. The log list is guarded by synchronized(this).
 */
package com.taobao.android.ucp.track;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.FastURLEncoder;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.ucp.preview.PreviewHandler;
import com.taobao.android.ucp.util.TimerUtil;
import com.taobao.tao.log.TLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcpTracker implements IUcpTracker, Serializable {

    private final List<LogEntity> mLogList = new ArrayList<>();
    private volatile Map<String, Object> mGeneralContent = null;
    private boolean mIsBatchUpload;
    private String mConfigName = "default";
    /**
     * Counts forks so that each child gets a distinct trace-id suffix.
     */
    private int mIndex;
    private String mTraceId;
    private String mUniqueTaskId;
    private boolean mShouldUploadTrackSampling = true;

    /**
     * Copies only the settings; the trace id, buffered logs and general content are left for fork
     * to set.
     */
    private UcpTracker(UcpTracker other) {
        mIsBatchUpload = other.mIsBatchUpload;
        mConfigName = other.mConfigName;
        mShouldUploadTrackSampling = other.mShouldUploadTrackSampling;
        mUniqueTaskId = other.mUniqueTaskId;
    }

    /**
     * Keeps the field defaults: not batched, config name "default", and sampled upload on.
     */
    private UcpTracker(String traceId) {
        mTraceId = traceId;
    }



    public UcpTracker(boolean shouldUploadTrackSampling) {
        mShouldUploadTrackSampling = shouldUploadTrackSampling;
        // The microsecond timestamp becomes the trace id, so trackers created in the same
        // microsecond share an id.
        mTraceId = String.valueOf(TimerUtil.getCurMicroTimestamp());
    }

    public UcpTracker(BHRTaskConfigBase task) {
        this(task.shouldUploadTrackSampling());
        mIsBatchUpload = task.isBatchUpload();
        mConfigName = task.getConfigName();
        mUniqueTaskId = "";
    }

    public static IUcpTracker simpleTracker(String traceId) {
        // An empty trace id yields the shared no-op tracer instead of a real one.
        if (TextUtils.isEmpty(traceId)) {
            return TrackUtils.sEmptyTracer;
        }

        return new UcpTracker(traceId);
    }

    @Override
    public boolean enableSample() {
        return mShouldUploadTrackSampling;
    }

    @Override
    public IUcpTracker addTrace(@NonNull LogEntity log) {
        synchronized (this) {
            mLogList.add(log);
        }

        // Commits at once under real-time upload, in non-batch mode, or for INTERRUPT or ERROR
        // codes; batched records otherwise stay buffered until commit or fork.
        if (Utils.isEnableRealTimeUtUpload() || !mIsBatchUpload ||
                log.errCode == TrackerCode.INTERRUPT.value() ||
                log.errCode == TrackerCode.ERROR.value()) {
            commit();
        }

        // After each record, the current validPlanInfo is copied to lastValidPlanInfo so later
        // records carry it.
        if (mGeneralContent != null) {
            Object validPlanInfo = mGeneralContent.get("validPlanInfo");
            if (null != validPlanInfo) {
                mGeneralContent.put("lastValidPlanInfo", validPlanInfo);
            }
        }

        return this;
    }

    @Override
    public IUcpTracker addTrace(List<LogEntity> logs) {
        // Only buffers the records and never commits, even outside batch mode.
        if (logs == null || logs.isEmpty()) {
            return this;
        }

        synchronized (this) {
            mLogList.addAll(logs);
            return this;
        }
    }

    @Override
    public String getTraceId() {
        return mTraceId;
    }

    @Override
    public void commit() {
        // Unlocked fast path for an empty buffer; the real snapshot-and-clear happens under the
        // lock, so each record is uploaded once.
        if (mLogList.isEmpty()) {
            return;
        }

        LogEntity[] logs;
        synchronized (this) {
            logs = mLogList.toArray(new LogEntity[0]);
            mLogList.clear();
        }
        String logsParam = JSONUtils.fastToJSONString(logs);
        String content = "UCPData=" + FastURLEncoder.encode(logsParam);

        String traceId = getTraceId();
        String configName = mConfigName;

        // In real-time debug mode the records always go to UT, and the raw JSON is also sent to
        // MTop. Otherwise they go to UT only when sampled upload is on or TrackUtils.needLog() is
        // true. The local TLog line is written in every case.
        if (PreviewHandler.isEnableRealTimeUtDebug()) {
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "track", configName, traceId, content);
            DebugUtil.uploadTrackToMTop("track", configName, traceId, logsParam);
        } else if (mShouldUploadTrackSampling || TrackUtils.needLog()) {
            UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "track", configName, traceId, content);
        }

        TLog.loge("UCP", "UCP", configName, traceId, content);
    }

    @NonNull
    @Override
    public IUcpTracker fork() {
        // Given trace id "123", the first fork gets "123_0" and the second "123_1". General
        // content is copied into a new map, so the child's additions do not reach the parent; the
        // parent's pending records are then committed.
        UcpTracker tracker = new UcpTracker(this);

        if (mGeneralContent != null) {
            tracker.mGeneralContent = new ConcurrentHashMap<>(mGeneralContent);
        }
        tracker.mTraceId = mTraceId + "_" + mIndex;
        mIndex++;

        commit();
        return tracker;
    }

    @Override
    public IUcpTracker addGeneralContent(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so a null here throws
        // NullPointerException.
        if (mGeneralContent == null) {
            mGeneralContent = new ConcurrentHashMap<>();
        }

        mGeneralContent.put(key, value);
        return this;
    }

    @Override
    public IUcpTracker addGeneralContents(JSONObject contentJSON) {
        if (mGeneralContent == null) {
            mGeneralContent = new ConcurrentHashMap<>();
        }

        mGeneralContent.putAll(contentJSON);
        return this;
    }

    @Override
    public Map<String, Object> getGeneralContent() {
        if (mGeneralContent == null) {
            return Collections.emptyMap();
        }

        return mGeneralContent;
    }

    @Override
    public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result, JSONObject content, JSONObject traceLog) {
        return addTrace(stepCode, group, step, result, null, content, traceLog);
    }

    @Override
    public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result, JSONObject content) {
        return addTrace(stepCode, group, step, result, content, null);
    }

    @Override
    public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result, BHREvent event, JSONObject content, JSONObject traceLog) {
        // Logged locally before any sampling check, so every call is recorded in TLog.
        TLog.loge("UcpTracker", mConfigName, String.valueOf(stepCode), group, step, result);

        JSONObject contentJSON = Utils.newIfNull(content);
        // General content is merged after the caller's content, so it overwrites keys with the
        // same name, and configName overwrites after that.
        contentJSON.putAll(Utils.emptyIfNull(mGeneralContent));

        contentJSON.put("configName", mConfigName);

        // The UM error is reported before the sampling gate, so ERROR steps in listed groups are
        // reported even when the trace itself is dropped.
        if (stepCode == TrackerCode.ERROR) {
            if (TrackConstants.GROUPS_NAMES.contains(group)) {
                ExceptionUtils.commitUMError(String.format("%s_%s", group, step),
                    result,
                    JSONUtils.buildObject("content", contentJSON));
            }
        }

        // Outside real-time debug, the record is dropped unless needLog() is true and sampled
        // upload is on.
        if (!PreviewHandler.isEnableRealTimeUtDebug()) {
            if (!TrackUtils.needLog() || !mShouldUploadTrackSampling) {
                return this;
            }
        }

        JSONObject traceInfo = traceLog;
        // The trace log is kept only in debug builds; the event is added to a clone, so the
        // caller's traceLog object is not changed.
        if (Debuggable.isDebug()) {
            if (event != null) {
                traceInfo = (JSONObject) Utils.newIfNull(traceLog).clone();
                traceInfo.put("event", event);
            }
        } else {
            traceInfo = null;
        }

        LogEntity log = new LogEntity(group, step, stepCode, result, contentJSON, traceInfo);
        addTrace(log);

        if (stepCode == TrackerCode.INTERRUPT || stepCode == TrackerCode.ERROR) {
            if (TextUtils.equals(step, "MatchTask")) {
                return this;
            }

            TrackConstants.GROUPS_NAMES.contains(group);
        }

        return this;
    }

    @Override
    public IUcpTracker addTrace(TrackerCode stepCode, String group, String step, String result) {
        return addTrace(stepCode, group, step, result, null, null, null);
    }
}
