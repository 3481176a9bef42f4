/*
 * Dispatches IPC messages that arrive in the server-side process by their what code to app
 * lifecycle actions. These actions record a launched app's task id, handle an app's destroy, move
 * apps between background and foreground, open an app, forward a pre-launch message, remove an
 * app's proxy, and append stage logs to a file. startToken and appId are read from the data bundle
 * before dispatch, whatever the code. getTaskId turns a token into an Android task id. log2TMQ
 * hands its parsing and disk work to the idle executor so the calling thread does not wait on file
 * writes.
 */
package com.alibaba.triver.ipc.remote;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.appinfo.core.AppInfoCenter;
import com.alibaba.triver.appinfo.core.PluginInfoCenter;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.resource.AppDestroyChecker;
import com.alibaba.triver.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

public class ServerIpcCommonHandler implements IpcMessageHandler {
    /**
     * Shared fallback for messages with no data, so the getters below return defaults (0 for
     * startToken, null for appId) instead of failing on a null bundle.
     */
    private final Bundle EMPTY = new Bundle();
    private static final String TAG = "Triver:ServerIpcCommonHandler";

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message msg = ipcMessage.bizMsg;
        Bundle b = msg.getData() == null ? EMPTY : msg.getData();
        long startToken = b.getLong("startToken");
        String appId = b.getString("appId");
        switch (msg.what) {
            // Launch notice: the app counts as main-process unless startParams holds _sub_process
            // whose string form parses to true. Boolean.parseBoolean ignores case, so "TRUE"
            // counts, while a value such as "1" leaves mainProcess true.
            case 1:
                Bundle startParams = (Bundle) BundleUtils.getParcelable(b, "startParams");
                boolean mainProcess = true;
                if (startParams != null) {
                    Object sub = startParams.get("_sub_process");
                    if (sub != null) {
                        mainProcess = !Boolean.parseBoolean(sub.toString());
                    }
                }
                // Only a sub-process launch asks AppManager to pre-launch a process; the task id
                // is stored either way, and it is -1 when getTaskId finds no match.
                if (!mainProcess) {
                    AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 7500);
                }
                AppManager.updateTaskIdByAppId(appId, getTaskId(startToken));
                break;
            // Destroy notice: the app is taken off the stack first, then its start and scene
            // params drive the cleanup below.
            case 2: {
                AppManager.getInstance().removeFromStack(appId, false);

                Bundle startParams2 = (Bundle) BundleUtils.getParcelable(b, "startParams");
                Bundle sceneParams = (Bundle) BundleUtils.getParcelable(b, "sceneParams");

                // While the optimization switch is not closed, cleanup goes through
                // AppDestroyChecker, and it is skipped when appId is empty; otherwise a one-time
                // data sync is queued.
                if (!TROrangeController.closeAppInfoUpdateOptimization()) {
                    if (!TextUtils.isEmpty(appId)) {
                        AppDestroyChecker checker = new AppDestroyChecker(appId, startParams2, sceneParams);
                        checker.onDestroyInMainProcess();
                    }
                } else {
                    // The synced flag is set only after dataSync returns inside the task, so two
                    // destroy messages that arrive before it finishes can both queue a sync.
                    if (!Triver.isDataSynced()) {
                        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                            @Override
                            public void run() {
                                AppInfoCenter.dataSync();
                                Triver.setDataSynced(true);
                                // App and plugin caches are cleared against the same check time,
                                // so both use one cutoff.
                                long cacheClearCheckTime = CommonUtils.getCacheClearCheckTime();
                                AppInfoCenter.clearUnusedCache(cacheClearCheckTime);
                                PluginInfoCenter.clearUnusedCache(cacheClearCheckTime);
                            }
                        });
                    }
                }

                break;
            }
            case 101:
                AppManager.getInstance().moveToBackground(appId);
                break;
            case 102:
                AppManager.getInstance().moveToForeground(appId);
                break;
            case 103:
                Uri openUri = (Uri) b.getParcelable("openUri");
                // openUri and openParams are null when absent and are passed unchanged to
                // Triver.openApp with the application context.
                Bundle openParams = b.getBundle("openParams");
                Triver.openApp(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), openUri, openParams);
                break;
            case 105:
                // The nested processMessage bundle is forwarded as it is; a missing key passes
                // null.
                AppManager.getInstance().sendPrelaunchMsgToNextProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), b.getBundle("processMessage"));
                break;
            case 202:
                AppManager.removeProxyAndFinish(appId);
                break;
            case 203:
                // Stage logging; log2TMQ returns at once unless the data holds a stage key.
                log2TMQ(b);
                break;
        }
    }

    /**
     * Resolves the Android task id of the app record behind a start token, returning -1 when the
     * record, its activity class, the ActivityManager or the task list is missing, or when no task
     * matches. A RunningTaskInfo already kept on the record wins; otherwise the running tasks are
     * scanned for one whose top activity has the record's activity class name.
     */
    private int getTaskId(long token) {
        RVAppRecord appRecord = RVMain.getAppRecord(token);
        if (appRecord != null && appRecord.getActivityClz() != null) {
            if (appRecord.getRunningTaskInfo() != null) {
                return appRecord.getRunningTaskInfo().id;
            } else {
                String className = appRecord.getActivityClz().getName();
                ActivityManager manager = (ActivityManager) RVProxy.get(RVEnvironmentService.class).getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                if (manager == null) {
                    return -1;
                }

                List<ActivityManager.RunningTaskInfo> runningTaskInfos;
                // Integer.MAX_VALUE as the limit asks for all running tasks, so a match is not
                // lost to a shortened list.
                runningTaskInfos = PrivacyApi.getRunningTasks(manager, Integer.MAX_VALUE);
                if (runningTaskInfos == null) {
                    return -1;
                }

                // The first match in list order wins: if tasks A and B both have the record's
                // activity on top, A's id is returned.
                for (ActivityManager.RunningTaskInfo task : runningTaskInfos) {
                    if (task.topActivity != null
                            && TextUtils.equals(className, task.topActivity.getClassName())) {
                        return task.id;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Appends one JSON record of launch stages to an APM_ONLINE file in a directory on external
     * storage. The bundle is checked on the calling thread, but the parsing and file work run
     * later on the idle executor, and any exception there is logged, not thrown.
     */
    private void log2TMQ(final Bundle ipcData) {
        if (ipcData == null || !ipcData.containsKey("stage")) {
            return;
        }

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // only record when the APM marker file is present on the device
                    File f = new File("/data/local/tmp/.apm_online");
                    if (!f.exists()) {
                        return;
                    }

                    // stage must be a JSON array string and extra a JSON object string; a parse
                    // failure drops to the outer catch and nothing is written.
                    String stage = ipcData.getString("stage");
                    String extra = ipcData.getString("extra");
                    if (TextUtils.isEmpty(stage)) {
                        return;
                    }

                    JSONArray stageData = JSON.parseArray(stage);
                    JSONObject extraData = TextUtils.isEmpty(stage) ? null : JSON.parseObject(extra);

                    // url and pageName are written as empty strings so each record carries the
                    // same set of keys.
                    JSONObject submitData = new JSONObject();
                    submitData.put("type", "Triver");
                    submitData.put("stage", stageData);
                    submitData.put("extra", extraData);
                    submitData.put("url", "");
                    submitData.put("pageName", "");

                    File sdCard = Environment.getExternalStorageDirectory();
                    File sdDir = new File(sdCard, "com.taobao.taobao");
                    // The mkdirs result is not checked; if the directory cannot be made,
                    // createNewFile throws, that is logged, and the exists check below skips the
                    // write.
                    if (!sdDir.exists()) {
                        sdDir.mkdirs();
                    }

                    File file = new File(sdDir, "APM_ONLINE");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            RVLogger.e(TAG, "log2TMQ error", e);
                        }
                    }

                    if (file.exists()) {
                        FileOutputStream fw = null;
                        try {
                            // Append mode keeps earlier records; each record is written between
                            // two line separators, so records end up with an empty line between
                            // them.
                            fw = new FileOutputStream(file, true);
                            byte[] newLineBuffer = System.getProperty("line.separator").getBytes();
                            fw.write(newLineBuffer);
                            fw.write(submitData.toString().getBytes());
                            fw.write(newLineBuffer);
                            fw.flush();
                            fw.close();
                        } catch (FileNotFoundException e) {
                            RVLogger.e(TAG, "log2TMQ error", e);
                        } catch (IOException e) {
                            RVLogger.e(TAG, "log2TMQ error", e);
                        } finally {
                            if (fw != null) {
                                try {
                                    fw.close();
                                } catch (IOException e) {
                                    RVLogger.w(Log.getStackTraceString(e));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "log2TMQ error", e);
                }
            }
        });
    }
}
