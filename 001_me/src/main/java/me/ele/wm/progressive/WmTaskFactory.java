/*
 * Builds anonymous Worker2 instances identified only by a name, with tag constants for the init,
 * skeleton, mtop and render stages. When a TaskCallback is supplied, each collected value is
 * handed to it along with the worker, so the callback decides the result. Without one, the worker
 * succeeds with the collected value.
 */
package me.ele.wm.progressive;

import me.ele.progressive.Data2;
import me.ele.progressive.Result;
import me.ele.progressive.worker.WorkerParameters;
import me.ele.progressive.worker.Worker2;

public class WmTaskFactory {
    public final static String INIT_TAG = "WM-Init";
    public final static String SKELETON_TAG = "WM-Skeleton";
    public final static String MTOP_TAG = "WM-Mtop";
    public final static String RENDER_TAG = "WM-Render";

    public static Worker2 initTask() {
        return createTask(INIT_TAG);
    }

    public static Worker2 skeletonTask() {
        return createTask(SKELETON_TAG);
    }

    public static Worker2 mtopTask(TaskCallback callback) {
        return createTask(MTOP_TAG, callback);
    }

    public static Worker2 renderTask(TaskCallback callback) {
        return createTask(RENDER_TAG, callback);
    }

    /**
     * The anonymous worker captures the callback. Because the callback replaces the default
     * success, setting a result is left to it.
     */
    public static Worker2 createTask(String name, TaskCallback callback) {
        WorkerParameters parameters = new WorkerParameters(name);
        return new Worker2(parameters) {
            @Override
            public void doCollect(Data2 value) {
                if (null != callback) {
                    callback.onCollect(this, value);
                } else {
                    setResult(this, Result.success(value));
                }
            }
        };
    }

    /**
     * Same as passing a null callback, so the worker succeeds with whatever it collects.
     */
    public static Worker2 createTask(String name) {
        return createTask(name, null);
    }
}
