/*
 * Carries the state of one task run: the triggering event and its task config, the JSON forms of
 * both taken once at construction, and a mutable extension map that steps use to pass values to
 * each other. Typed lookups on that map fall back to a default when a key is missing or holds the
 * wrong type. Task state checks and interruption go to TaskStateManager, keyed by the config, and
 * beginStateMonitoring registers this context there.
 */
package com.taobao.android.behavir.solution;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.context.BHRContext;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.ucp.track.IUcpTracker;
import com.taobao.android.ucp.track.UcpTracker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContextImpl implements BHRContext {
    private final BHREvent mEvent;
    private final BHRTaskConfigBase mBaseConfig;
    private final JSONObject mTriggerEvent;
    private final JSONObject mConfig;
    @NonNull
    private final Map<String, Object> mExtMap;
    private UcpTracker mUcpTracker;

    public ContextImpl(BHREvent event, BHRTaskConfigBase config) {
        this(event, config, false);
    }

    /**
     * Both arguments are dereferenced here (toJsonObject, getOriginal), so they must be non-null;
     * pass true for useSynchronizedMap when several threads will write to the extension map.
     */
    public ContextImpl(@NonNull BHREvent event, @NonNull BHRTaskConfigBase config, boolean useSynchronizedMap) {
        this.mEvent = event;
        mBaseConfig = config;
        mTriggerEvent = event.toJsonObject();
        mConfig = config.getOriginal();
        if (useSynchronizedMap) {
            mExtMap = Collections.synchronizedMap(new HashMap<>());
        } else {
            mExtMap = new HashMap<>();
        }
    }

    public void putKVToExt(String key, Object value) {
        mExtMap.put(key, value);
    }

    @Nullable
    public <T> T getValueFromExt(String key, @NonNull Class<T> requiredType) {
        return getValueFromExt(key, requiredType, null);
    }

    @Nullable
    public <T> T getValueFromExt(String key, @NonNull Class<T> requiredType, T defaultValue) {
        Object result = getValueFromExt(key);
        if (result == null) {
            return defaultValue;
        }
        if (requiredType.isInstance(result)) {
            return (T) result;
        } else {
            return defaultValue;
        }
    }

    @Nullable
    public Object getValueFromExt(String key) {
        return mExtMap.get(key);
    }

    public String getInstanceId() {
        final BHREvent event = getEvent();
        // Gives an empty string when there is no event, and Utils.notNullString is applied to the
        // sessionId otherwise.
        return event != null ? Utils.notNullString(event.sessionId) : "";
    }

    @Override
    public JSONObject getTriggerEvent() {
        return mTriggerEvent;
    }

    @Override
    public JSONObject getTaskConfig() {
        return mConfig;
    }

    @NonNull
    @Override
    public Map<String, Object> getExtMap() {
        return mExtMap;
    }

    public BHREvent getEvent() {
        return mEvent;
    }

    @NonNull
    public BHRTaskConfigBase getConfig() {
        // Falls back to BHRTaskConfig.EMPTY_CONFIG when mBaseConfig is null, so callers such as
        // getUcpTracker always get a config.
        return mBaseConfig == null ? BHRTaskConfig.EMPTY_CONFIG : mBaseConfig;
    }

    @NonNull
    public IUcpTracker getUcpTracker() {
        // Created from the current config on the first call, then the same tracker is returned
        // afterward.
        if (mUcpTracker == null) {
            mUcpTracker = new UcpTracker(getConfig());
        }
        return mUcpTracker;
    }

    /**
     * With no config there is nothing to look up, so the task counts as not in process.
     */
    public boolean isTaskInProcess() {
        if (mBaseConfig != null) {
            return TaskStateManager.isTaskInProcess(mBaseConfig);
        }
        return false;
    }

    public void interrupt() {
        if (mBaseConfig != null) {
            TaskStateManager.interruptTask(mBaseConfig);
        }
    }

    /**
     * Hands this context to TaskStateManager, whose state isTaskInProcess and interrupt later
     * query or change through mBaseConfig.
     */
    public void beginStateMonitoring() {
        TaskStateManager.registerTask(this);
    }
}
