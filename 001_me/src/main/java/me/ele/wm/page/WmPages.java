/*
 * Builds workers for the page's init, skeleton, mtop and render stages, each tagged with one of
 * the constants. Stages given a callback hand their collected data to it, while the others
 * dispatch it straight away as a success.
 */
package me.ele.wm.page;

import me.ele.progressive.DataMap;
import me.ele.progressive.Result2;
import me.ele.progressive.task.TaskInfo2;
import me.ele.progressive.task.Worker2;

public class WmPages {

    public static final String INIT_TAG = "WM-Init";

    public static final String SKELETON_TAG = "WM-Skeleton";

    public static final String MTOP_TAG = "WM-Mtop";

    public static final String RENDER_TAG = "WM-Render";

    public static Worker2 init() {
        return create(INIT_TAG);
    }

    public static Worker2 skeleton() {
        return create(SKELETON_TAG);
    }

    public static Worker2 mtop(Callback2 callback) {
        return create(MTOP_TAG, callback);
    }

    public static Worker2 render(Callback2 callback) {
        return create(RENDER_TAG, callback);
    }

    /**
     * With a non-null callback nothing is dispatched here; the callback gets this worker and the
     * data instead.
     */
    public static Worker2 create(String tag, Callback2 callback) {
        TaskInfo2 task = new TaskInfo2(tag);
        return new Worker2(task) {
            @Override
            public void doCollect(DataMap result) {
                if (callback != null) {
                    callback.onResult(this, result);
                } else {
                    dispatchResult(this, Result2.success(result));
                }
            }
        };
    }

    /**
     * Same as create with no callback, so the worker reports success with its collected data.
     */
    public static Worker2 create(String tag) {
        return create(tag, null);
    }

}
