/*
 * Collects the stage timestamps and extra string fields of one launch, then reports them once as a
 * "Themis"/"Launch" stat through the monitor adapter. Callers add points, extras and error fields
 * in any order, held in concurrent maps, and finish with commit, which merges everything with
 * common dimensions; later commits return at once.
 */
package com.taobao.themis.kernel.monitor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.themis.kernel.TMSInstance;
import com.taobao.themis.kernel.adapter.IMonitorAdapter;
import com.taobao.themis.kernel.logger.TMSRemoteLogger;
import com.taobao.themis.kernel.logger.TMSRemoteLoggerKt;
import com.taobao.themis.kernel.manager.TMSAdapterManager;
import com.taobao.themis.kernel.utils.CommonExtKt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: 记录每个应用的监控时间点, and 当程序执行失败 或者成功时, 执行暂存的结果commit
 */
public class LaunchMonitorData {
    private boolean hasError = false;
    private String errorCode;
    private String errorMessage;
    /**
     * Keys are stage names and values are millisecond times as strings; empty names or times are
     * dropped by addPoint.
     */
    private final Map<String, String> stageMap = new ConcurrentHashMap<>();
    private final Map<String, String> dataMap = new ConcurrentHashMap<>();

    /**
     * Set before the report is built, so a repeated commit returns without reporting again.
     */
    private volatile boolean hasCommit = false;
    
    public void addPoint (String stageName){
        addPoint(stageName, System.currentTimeMillis() +"");
    }
    
    public void addPoint(String stageName, String startTime) {
        if (!TextUtils.isEmpty(stageName) && !TextUtils.isEmpty(startTime)) {
            stageMap.put(stageName, startTime);
        }
    }
    
    public void addPointIfNotExist (String stageName){
        // Keeps the first recorded time, so reaching a stage twice does not move its point.
        if (!stageMap.containsKey(stageName)) {
            addPoint(stageName);
        }
    }
    
    public void addPointIfNotExist (String stageName, String startTime){
        if (!stageMap.containsKey(stageName)) {
            addPoint(stageName, startTime);
        }
    }
    
    public @NonNull
    boolean containsStagePoint (String stageName){
        if (stageMap == null) {
            return false;
        }
        return stageMap.containsKey(stageName);
    }
    
    public @Nullable
    String getStagePoint (String stageName){
        if (stageMap == null) {
            return null;
        }
        return stageMap.get(stageName);
    }
    
    
    public void addExtras(JSONObject data) {
        if (data != null) {
            // Each value is stored in its string form, and a repeated key overwrites the earlier
            // value.
            for (String key : data.keySet()) {
                dataMap.put(key, data.getString(key));
            }
        }
    }

    public void addExtra(String key, String data) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(data)) {
            dataMap.put(key, data);
        }
    }
    
    /**
     * Returns the live field, not a copy, so changes made through it appear in the committed
     * report.
     */
    public Map<String, String> getStageMap() {
        return stageMap;
    }

    public String getExtra(String key){
        return dataMap.get(key);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void commit(@NonNull TMSInstance tmsInstance) {
        if (hasCommit) {
            return;
        }
        hasCommit = true;
        JSONObject monitorDimTags = TMSMonitorUtils.getCommonDimensions(tmsInstance);
        // Later puts win, so stage points override common dimensions, extras override both, and
        // the error fields written below override any key of the same name.
        monitorDimTags.putAll(stageMap);
        monitorDimTags.putAll(dataMap);
        // Only a non-empty error code marks the launch as failed; a message alone leaves hasError
        // false.
        if (!TextUtils.isEmpty(errorCode)) {
            hasError = true;
        }
        monitorDimTags.put(TMSMonitorConstants.HAS_ERROR, hasError);
        monitorDimTags.put(TMSMonitorConstants.ERROR_CODE, errorCode);
        monitorDimTags.put(TMSMonitorConstants.ERROR_MSG, errorMessage);
        if (CommonExtKt.isDebugMode()) {
            TMSRemoteLogger.i("Themis/Monitor",
                "ON_COMMIT_LAUNCH",
                TMSRemoteLoggerKt.getLogTraceId(tmsInstance),
                TMSRemoteLoggerKt.getLogTraceId(tmsInstance) + "_monitor",
                monitorDimTags
            );
        }

        // Exceptions from adapter lookup or tracking are printed and swallowed, so commit never
        // throws, and since hasCommit is already true the report is not retried.
        try {
            IMonitorAdapter monitorAdapter = TMSAdapterManager.getNotNull(IMonitorAdapter.class);
            monitorAdapter.trackStat("Themis", "Launch", monitorDimTags, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
