/*
 * Builds a Task from a task config and the event that triggered it, then may wrap it in a timer.
 * create calls getTask, which turns away configs already in process or without a taskType,
 * rebuilds dynamic task info, picks a concrete Task class from the taskType string, and then sets
 * the decision engine as data provider and starts state monitoring. addDecorator then reads timing
 * keys from the config's task info and returns the bare task, a BHRTimerScheduler result or a
 * TimerTask. Null comes back whenever no task is built.
 */
package com.taobao.android.behavir.task;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.decision.BHRDecisionEngine;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.solution.TaskStateManager;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;
import com.taobao.tao.log.TLog;

public class TaskFactory {
    private static final String TAG = "BHRTaskFactory";

    @Nullable
    public static Task create(BHRTaskConfigBase config, BHREvent triggerEvent) {

        Task task = getTask(config, triggerEvent);

        // The timer keys are read from the config's task info, which is fetched again after
        // getTask has run.
        return addDecorator(config.getTaskInfo(), task);
    }

    private static Task getTask(BHRTaskConfigBase config, BHREvent event) {

        Task task = null;
        if (config == null) {
            return null;
        }

        String configName = config.getConfigName();
        // A config that is still in process is refused and traced as an interrupt, so repeated
        // triggers do not start overlapping runs of the same config.
        if (TaskStateManager.isTaskInProcess(config)) {
            TLog.loge("Behavir", "makeDecision", "task 在流程中", configName);
            TrackUtils.from(config)
                .addTrace(TrackerCode.INTERRUPT, "BHR", "MatchTask",
                    "触发过于频繁",
                    JSONUtils.buildObject("configName", configName));
            return null;
        }

        TLog.loge(TAG, "configMatch, Name: ", configName);

        JSONObject taskInfo = config.getTaskInfo();
        String taskType = taskInfo.getString("taskType");

        // A missing or empty taskType stops here, before any dynamic rebuild is tried.
        if (TextUtils.isEmpty(taskType)) {
            return null;
        }

        // Dynamic strings are resolved before any task is constructed; if the rebuild throws, the
        // error is reported and null is returned.
        if (config.checkHasDynamicString()) {
            try {
                config.rebuildTaskInfo();
            } catch (Exception e) {
                ExceptionUtils.catchErrorToUm(TAG, e.getClass().getSimpleName(), e.getMessage());
                return null;
            }
        }

        // Any taskType not listed leaves task null; the two solution cases also leave it null when
        // findSolution matches nothing.
        switch (taskType) {
            case "python":
                task = new PythonTask(config, event);
                break;
            case "action":
                task = new ActionTask(config, event);
                break;
            case "python_solution":
                BHRSolution solution = BHRConfigCenter.findSolution(taskInfo);
                LogUtils.d("task", "BHRTaskFactory", "find_solution", "-1");
                if (solution != null) {
                    task = new PythonSolutionTask(solution, config, event);
                }
                break;
            case "async_python_solution":
                BHRSolution asyncSolution = BHRConfigCenter.findSolution(taskInfo);
                if (asyncSolution != null) {
                    task = new AsyncSolutionTask(asyncSolution, config, event);
                }
                break;
            case "bx_feature":
                task = new BHRFeatureTask(config, event);
                break;
            case "py_backtrace":
                task = new EventBacktraceTask(config, event);
                break;
            case "upp_python_solution":
                LogUtils.d("task", "BHRTaskFactory", "find_solution", "-1");
                task = UppSolutionTask.newInstance(config, event);

                break;
            case UCPQueryIntentionTask.TYPE:
                task = new UCPQueryIntentionTask(config, event);
                break;
            case UCPRuleIntentionTask.TYPE:
                task = new UCPRuleIntentionTask(config, event);
                break;
        }
        // Only a built task gets the data provider and state monitoring.
        if (task != null) {
            task.setDataProvider(BHRDecisionEngine.getInstance());
            task.beginStateMonitoring();
        }
        return task;
    }

    private static Task addDecorator(JSONObject task, @Nullable Task baseTask) {
        if (baseTask == null) {
            return null;
        }
        // The scheduler path needs all three keys and takes precedence over timeInterval.
        boolean hasDTimer = task.containsKey("randomTime") &&
            task.containsKey("maxInterval") &&
            task.containsKey("timeScopes");

        if (hasDTimer) {
            return BHRTimerScheduler.schedule(task, baseTask);
        }
        // fastjson's getLongValue gives 0 for an absent key, so a config without timeInterval
        // returns the base task unwrapped; for example, timeInterval 5000 with no repeatTimes
        // yields a TimerTask with repeatTimes 0.
        long timerInterval = task.getLongValue("timeInterval");
        if (timerInterval <= 0) {
            return baseTask;
        }

        int repeatTimes = task.getIntValue("repeatTimes");
        JSONArray interruptEvents = task.getJSONArray("interruptByEventType");
        return new TimerTask(baseTask, timerInterval, repeatTimes, interruptEvents);
    }
}
