/*
 * Reports the outcome of model tasks to WalleTracker, with one listener instance for each kind of
 * task step. The action string given at construction picks the report: onError always sends a
 * generic object report under that action, while onEnd picks one of four dedicated reports.
 * onStart reports nothing, and onEnd ignores its argument map.
 */
package me.ele.android.lwalle;

import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.task.listener.ModelListener;
import me.ele.android.lwalle.monitor.WalleTracker;

import java.util.HashMap;

public class ModelTaskListener implements ModelListener {

    /**
     * reportEnd switches on these values. A listener built with any other string still reports
     * errors but sends nothing when a task ends.
     */
    final static String ACTION_GET = "model_get";
    final static String ACTION_PARSE = "model_parse";
    final static String ACTION_INVOKE = "model_invoke";
    final static String ACTION_RUN = "model_run";
    private final String taskAction;

    public ModelTaskListener(String taskAction) {
        this.taskAction = taskAction;
    }

    @Override
    public void onStart(MRTTaskDescription mrtTaskDescription) {

    }

    @Override
    public void onError(MRTTaskDescription mrtTaskDescription, Throwable throwable) {
        // A fresh map is built for each error, so reports never share state between calls.
        HashMap<String, Object> map = new HashMap<>();
        map.put("taskName", taskName(mrtTaskDescription));
        map.put("taskAction", taskAction);
        // With a null throwable, the report carries only the task name and action.
        if (throwable != null) {
            map.put("exception", throwable.getClass().getName());
            map.put("exceptionMessage", throwable.getMessage());

        }
        WalleTracker.reportObjects(taskAction, map);
    }

    @Override
    public void onEnd(MRTTaskDescription mrtTaskDescription, boolean b, long timeStamp, HashMap<String, String> args) {
        // The success flag and timestamp are passed to the tracker unchanged.
        reportEnd(mrtTaskDescription, b, timeStamp);
    }

    private void reportEnd(MRTTaskDescription mrtTaskDescription, boolean b, long timeStamp) {
        switch (taskAction) {
            case ACTION_GET:
                WalleTracker.reportModelGet(taskName(mrtTaskDescription), b, timeStamp);
                break;
            case ACTION_PARSE:
                WalleTracker.reportModelParse(taskName(mrtTaskDescription), b, timeStamp);
                break;
            case ACTION_INVOKE:
                WalleTracker.reportModelInvoke(taskName(mrtTaskDescription), b, timeStamp);
                break;
            case ACTION_RUN:
                WalleTracker.reportModelRun(taskName(mrtTaskDescription), b, timeStamp);
            default:
                break;
        }
    }

}
