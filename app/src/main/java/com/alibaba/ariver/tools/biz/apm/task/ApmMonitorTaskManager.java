/*
 * Periodically samples memory and CPU figures for the app's process on the shared APM handler
 * thread and sends them to the tools server. The constructor builds one collector per type and an
 * empty list per type name. startRecord posts a self-rescheduling task that appends each
 * collector's sample to its list, then flushToServer snapshots the lists under the current app id,
 * clears them and dispatches an APM message. Starting, stopping, resuming and flushing first check
 * RVTools.hasRun() and the remote APM config, and that check also refreshes the sampling interval.
 */
package com.alibaba.ariver.tools.biz.apm.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import androidx.annotation.NonNull;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.apm.ApmHandlerThread;
import com.alibaba.ariver.tools.biz.apm.bean.ApmModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsConfigHelper;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

/**
 * 性能监控采集任务
 */
public class ApmMonitorTaskManager implements IApmTaskManager {

    public static final String TAG = "RVTools_ApmTaskManager";

    private static final String RVTOOLS_CONFIG_KEY_APM = "rvtools_config_apm";

    private static final boolean ENABLE = true;

    private static final String KEY_SAMPLING = "sampling";

    /**
     * 采样数据间隔最小时长，ms
     */
    private static final int SAMPLING_TIME_MIN = 500;

    private boolean isRunning;
    private List<ApmModel.TYPE> mApmTypes;
    private List<IApmCollect> mApmCollectList;

    private Map<String, List<ApmModel>> mApmDataMap;

    private WeakReference<Context> mContextRef;

    /**
     * Zero means the pid is not yet known; the first non-zero pid found through
     * getRunningAppProcesses is kept for later calls.
     */
    private int mPidCache = 0;

    /**
     * Delay in ms between samples; it is replaced by the config's sampling value each time
     * isEnable runs.
     */
    private int SAMPLING_TIME = 1000;

    public ApmMonitorTaskManager(@NonNull Context context) {
        mContextRef = new WeakReference<>(context);
        mApmTypes = Collections.synchronizedList(new ArrayList<ApmModel.TYPE>());
        mApmCollectList = Collections.synchronizedList(new ArrayList<IApmCollect>());
        mApmDataMap = Collections.synchronizedMap(new HashMap<String, List<ApmModel>>());
        // Each type gets its data list even when no collector is created for it, so lookups by
        // type name in the run loop and cleanRecords still find a list.
        ApmModel.TYPE[] types = new ApmModel.TYPE[]{ApmModel.TYPE.MEMORY, ApmModel.TYPE.CPU};
        for (ApmModel.TYPE type : types) {
            IApmCollect impl = createApmCollectObj(type);
            if (impl != null) {
                mApmTypes.add(type);
                mApmCollectList.add(impl);
                impl.setup();
            }
            mApmDataMap.put(type.getName(), new ArrayList<ApmModel>());
        }
    }

    @Override
    public void setup() {

    }

    @Override
    public void tearDown() {
        cleanRecords();
        ApmHandlerThread.getDefaultHandler().removeCallbacks(mRunningTask);
        // Nulling the task after removing it makes onAppResume skip restarting until startRecord
        // is called again.
        mRunningTask = null;
    }

    @Override
    public void cleanRecords() {
        for (ApmModel.TYPE type : mApmTypes) {
            mApmDataMap.get(type.getName()).clear();
        }
    }

    @Override
    public void startRecord() {
        if (RVTools.hasRun() && isEnable()) {
            this.isRunning = true;
            // The pid is read once per start and captured by the task, so every sample in this run
            // uses the same pid.
            int appPid = getPid(mContextRef.get());
            mRunningTask = new Runnable() {
                @Override
                public void run() {
                    Context context = mContextRef.get();
                    if (context != null) {
                        // When the context has been collected or isRunning is false, the task
                        // returns without reposting, which ends the loop.
                        if (isRunning) {
                            for (IApmCollect apm : mApmCollectList) {
                                ApmModel currentData = apm.getCurrentData(context, appPid);
                                // Samples are filed under the type the collector reports, not
                                // under the loop position.
                                mApmDataMap.get(currentData.getModelType().getName()).add(currentData);
                                RVLogger.d(TAG,"startRecord: "+currentData.toString()+", pid="+appPid);
                            }
                            //先提前上送数据
                            flushToServer();
                            ApmHandlerThread.getDefaultHandler().postDelayed(this, SAMPLING_TIME);
                        }
                    }
                }
            };
            ApmHandlerThread.getDefaultHandler().post(mRunningTask);
        }
    }

    @Override
    public void onAppPause() {
        if (isRunning){
            stopRecord();
        }
    }

    @Override
    public void onAppResume() {
        if (RVTools.hasRun() && isEnable()) {
            // A null task means startRecord never ran or tearDown has run, so resume does not
            // begin recording on its own.
            if (!isRunning && mRunningTask != null) {
                startRecord();
            }
        }
    }

    @Override
    public void stopRecord() {
        if (RVTools.hasRun() && isEnable()) {
            isRunning = false;
            ApmHandlerThread.getDefaultHandler().removeCallbacks(mRunningTask);
        }
    }

    private Runnable mRunningTask;

    @Override
    public void flushToServer() {
        if (!RVTools.hasRun() || !isEnable()){
            return;
        }
        RVLogger.d(TAG, "mApmDataMap: "+this.mApmDataMap);
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        JSONObject dataJson = new JSONObject();
        // The copy is taken before cleanRecords, so the payload keeps this tick's samples after
        // the shared lists are emptied.
        dataJson.put(manager.getCurrentAppId(), cloneAmpDataMap());
        //清空
        cleanRecords();
        OperationRequest request = OperationRequest.obtain(MessageType.APM, dataJson);
        RVLogger.d(TAG, "resource request: "+request.toJSONString());
        // Records are already cleared at this point, so outside network mode the samples are
        // dropped rather than kept for a later send.
        if (manager.getContext().isNetWorkMode()) {
            manager.dispatchOperationMessage(request);
        }
    }

    /**
     * Copies each list into a new ArrayList; the ApmModel objects themselves are shared with the
     * original lists, not copied.
     */
    private Map<String, List<ApmModel>> cloneAmpDataMap() {
        Map<String, List<ApmModel>> cloneMap = new HashMap<>();
        for (Map.Entry<String, List<ApmModel>> entry : mApmDataMap.entrySet()) {
            cloneMap.put(entry.getKey(), new ArrayList<ApmModel>());
            cloneMap.get(entry.getKey()).addAll(entry.getValue());
        }
        return cloneMap;
    }

    private IApmCollect createApmCollectObj(@NonNull ApmModel.TYPE type) {
        switch (type) {
            case MEMORY:
                return new MemoryCollect();
            case CPU:
                return new CpuCollect();
        }
        return null;
    }

    private int getRunningAppProcessPid(Context context) {
        if (context == null) {
            return 0;
        }
        if (mPidCache != 0) {
            return mPidCache;
        }
        ActivityManager am = (ActivityManager)
                context.getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first process in the list is used; a null or empty list leaves the cache at 0
        // and returns 0.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = PrivacyApi.getRunningAppProcesses(am);
        if (appProcessInfoList != null && !appProcessInfoList.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                mPidCache = info.pid;
                return mPidCache;
            }
        }
        return mPidCache;
    }

    private int getPid(Context context) {
        int pid = Process.myPid();
        // Falls back to ActivityManager only when myPid reports 0.
        if (pid == 0) {
            pid = getRunningAppProcessPid(context);
        }
        return pid;
    }

    private boolean isEnable() {
        JSONObject configJson = RVToolsConfigHelper.getCommonConfig(RVTOOLS_CONFIG_KEY_APM);
        if (configJson == null) {
            return false;
        }
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        RVToolsConfigHelper.isEnable(configJson, manager.getCurrentAppId());
        // Applying the config here means every enable check also resets SAMPLING_TIME, even when
        // the check then returns false.
        initConfig(configJson);
        return RVToolsConfigHelper.isEnable(RVTOOLS_CONFIG_KEY_APM, manager.getCurrentAppId());
    }

    private void initConfig(JSONObject configJson) {
        int sampling = configJson.getIntValue(KEY_SAMPLING);
        // Values from 1 to 499 are raised to 500, so 200 becomes 500; 800 stays 800, and values at
        // or below zero are stored unchanged.
        if (sampling <= 0 || sampling >= SAMPLING_TIME_MIN) {
        } else {
            sampling = SAMPLING_TIME_MIN;
        }
        this.SAMPLING_TIME = sampling;
    }
}
