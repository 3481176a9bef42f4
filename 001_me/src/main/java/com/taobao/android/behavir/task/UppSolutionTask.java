/*
 * Builds and runs a task for a named solution from the config center and passes its input and
 * result between the task and that solution. newInstance looks the solution up by the task's
 * solution name and records trace entries: interrupt entries when the solution is missing, pass
 * entries when it is found. prepareInput extends the parent's input map with the current enter
 * event and turns JSONObject values into JSON strings. run sends a UcpSolution down its own entry
 * point and every other solution to the parent, and notifyFinish hands the result to the
 * solution's onFinish, either inside the solution's takeover or as a posted runnable.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfigBase;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.solution.BHRSolution;
import com.taobao.android.behavir.util.ExceptionUtils;
import com.taobao.android.behavir.util.JSONUtils;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.UcpSolution;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.ucp.track.TrackerCode;

import java.util.HashMap;
import java.util.Map;

public class UppSolutionTask extends PythonSolutionTask {
    /**
     * Also used as the error tag when onFinish throws inside the takeover path of notifyFinish.
     */
    public static final String TYPE = "upp_python_solution";

    public UppSolutionTask(@NonNull BHRSolution solution, @NonNull BHRTaskConfigBase task, @NonNull BHREvent event) {
        super(solution, task, event);
    }

    public static UppSolutionTask newInstance(BHRTaskConfigBase task, @NonNull BHREvent event) {
        // Returns null both for a null task and for a name with no registered solution, so callers
        // must check the result.
        if (task == null) {
            return null;
        }
        String solutionName = task.getTaskInfoModel().solutionName;
        BHRSolution solution = BHRConfigCenter.findSolution(solutionName);
        if (solution == null) {
            // Both traces go to the tracker built from the task config, because no task object
            // exists yet; the match itself is recorded before the lookup failure.
            TrackUtils.from(task).addTrace(TrackerCode.INTERRUPT, "BHR", "MatchTask","Task匹配命中.",event,null,null);
            TrackUtils.from(task).addTrace(TrackerCode.INTERRUPT, "UCP", "FindSolution", String.format("未找到solution,%s", solutionName), event,null,null);
            LogUtils.e("task", "upp_python_solution", "find_solution", "find_solution_error", "10005 查找solution失败, solution name 是" + solutionName);
            return null;
        } else {
            final UppSolutionTask task1 = new UppSolutionTask(solution, task, event);
            // Pass traces go to the tracker of the new task's context; eventCreateTime is the
            // event's createTime multiplied by 1000, so a createTime of 12 is recorded as 12000.
            TrackUtils.from(task1.getContext()).addTrace(TrackerCode.PASS, "BHR", "MatchTask","Task匹配命中.", event,JSONUtils.buildObject("eventCreateTime",Long.valueOf(event.createTime*1000L)), task.getOriginal()).addTrace(TrackerCode.PASS, "UCP", "FindSolution", String.format("找到solution,%s", solutionName), event,null,null);
            return task1;
        }
    }

    @Override
    public Map<String, Object> prepareInput() {
        Map<String, Object> map = super.prepareInput();
        // The parent may return null, so an empty map is started and the steps below still apply.
        if (map == null) {
            map = new HashMap<>(5);
        }
        final BHREventDataProvider dataProvider = getDataProvider();
        if (dataProvider != null) {
            BHREvent enterEvent = dataProvider.currentEnterEvent();
            if (enterEvent != null) {
                // The enter event is stored as a JSON string under "pvEvent", not as an object.
                map.put("pvEvent", enterEvent.toJsonObject().toJSONString());
            }
        }
        // Only values of keys already in the map are replaced, so the set of keys stays the same
        // while it is being walked.
        for (Map.Entry<String, Object> objectEntry : map.entrySet()) {
            if (objectEntry.getValue() instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) objectEntry.getValue();
                // DisableCircularReferenceDetect makes fastjson write repeated objects in full
                // instead of as "$ref" references.
                map.put(objectEntry.getKey(), JSON.toJSONString(jsonObject, SerializerFeature.DisableCircularReferenceDetect));
            }
        }
        return map;
    }

    @Override
    public void run(Map<String, Object> params) {
        BHRSolution<HashMap<String, Object>, Map<String, Object>> solution = getSolution();
        // A UcpSolution also receives the task context and config, which the parent's run path
        // does not pass.
        if (solution instanceof UcpSolution) {
            ((UcpSolution) solution).run(this.getContext(), taskConfig, params);
        } else {
            super.run(params);
        }
    }

    @Override
    protected void notifyFinish(final Map<String, Object> result) {
        final BHRSolution<HashMap<String, Object>, Map<String, Object>> solution = getSolution();
        // Without a solution, no onFinish is called at all.
        if (solution == null) {
            return;
        }
        // A solution that takes over the run decides how the callback runs; errors raised there
        // are caught and reported here. Otherwise the callback is posted through ThreadUtil.
        if (solution.isNeedTakeOverRun()) {
            solution.takeOverRun(getContext(), new Runnable() {
                @Override
                public void run() {
                    try {
                        // The solution is read again when the runnable executes rather than taken
                        // from the local variable.
                        UppSolutionTask.this.getSolution().onFinish(UppSolutionTask.this.getContext(), result);
                    } catch (Throwable e) {
                        // The error message is reported under TYPE with code "0", then the
                        // exception itself is recorded.
                        ExceptionUtils.catchErrorToUm(TYPE, "0", e.getMessage());
                        ExceptionUtils.catchException(TYPE, e);
                    }
                }
            });
        } else {
            ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
                @Override
                protected void safeRun() {
                    UppSolutionTask.this.getSolution().onFinish(UppSolutionTask.this.getContext(), result);
                }
            });
        }
    }
}
