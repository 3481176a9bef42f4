// Stand-in for the prefetch scheduler SDK's task factory (com.taobao.android.tschedule.TScheduleTaskFactory).
package com.taobao.android.tschedule;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tschedule.task.HttpScheduleTask;
import com.taobao.android.tschedule.task.ScheduleTask;
import com.taobao.android.tschedule.taskcontext.HttpTaskContext;

/** Builds a task from its JSON configuration ("type", "trigger", "bizCode", "version", "params"). */
public class TScheduleTaskFactory {

    /** The task the configuration describes, or null for a type this program has no task for. */
    public static ScheduleTask getTask(String key, JSONObject config) {
        if (config == null) {
            return null;
        }
        String type = config.getString("type");
        if ("http".equals(type)) {
            HttpTaskContext context = JSONObject.toJavaObject(config, HttpTaskContext.class);
            ScheduleTask task = new HttpScheduleTask(type, context);
            TScheduleConfig.setTrigger(task, config.getString("trigger"));
            return task;
        }
        return null;
    }
}
