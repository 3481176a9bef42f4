/*
 * Reports timing and success of model tasks to tracking services, acting as a model-task listener.
 * Each instance is bound to one action at construction, and only the end callback does work. It
 * logs in debug mode, then picks tracker calls by action: most actions go to both trackers,
 * queue-up only to WalleTracker2.
 */
package me.ele.android.lwalle;

import com.taobao.mrt.task.desc.MRTTaskDescription;
import com.taobao.mrt.task.listener.ModelListener;

import java.util.HashMap;

import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.WalleTracker;
import me.ele.android.lwalle.tracker.WalleTracker2;

public class ModelMonitor implements ModelListener {
    static final String ACTION_GET = "model_get";

    static final String ACTION_PARSE = "model_parse";

    static final String ACTION_INVOKE = "model_invoke";

    static final String ACTION_RUN = "model_run";

    static final String ACTION_QUEUE_UP = "model_queue_up";

    /**
     * Expected to be one of the ACTION_ constants; any other value makes reportMonitor track
     * nothing.
     */
    private final String action;

    public ModelMonitor(String action) {
        this.action = action;
    }

    @Override
    public void onStart(MRTTaskDescription description) {
        // Nothing
    }

    @Override
    public void onError(MRTTaskDescription description, Throwable e) {
        // Nothing
    }

    @Override
    public void onEnd(MRTTaskDescription description, boolean success, long costTime, HashMap<String, String> extras) {
        reportMonitor(description, success, costTime, extras);
    }

    private void reportMonitor(MRTTaskDescription description, boolean success, long costTime, HashMap<String, String> extras) {
        String taskName = taskName(description);
        if (LWalle.getAdapter().isDebug()) {
            Logger2.debug("LWalle", "ModelMonitor", "monitor, action=" + action
                    + ", taskName=" + taskName
                    + ", extras=" + (extras == null ? "" : extras.toString()));
        }
        // The action must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (action) {
            case ACTION_GET: {
                // A null extras map gives a size of 0 without reading any path; otherwise the size
                // comes from the "filePath" entry.
                final long fileSize = null != extras ? LwalleUtils.getFileSize(extras.get("filePath")) : 0L;
                WalleTracker2.getInstance().trackDownload(success, costTime, taskName, fileSize);
                WalleTracker.getInstance().logModelGet(taskName, success, costTime);
            }
                break;
            case ACTION_PARSE:
                WalleTracker2.getInstance().trackParse(success, costTime, taskName);
                WalleTracker.getInstance().logModelParse(taskName, success, costTime);
                break;

            case ACTION_INVOKE:
                WalleTracker2.getInstance().trackInvoke(success, costTime, taskName);
                WalleTracker.getInstance().logModelInvoke(taskName, success, costTime);
                break;

            case ACTION_RUN: {
                // Success always gives null. On failure, an initialized runtime passes on extras'
                // "errorMsg" (null if extras is null); otherwise a fixed message is sent.
                final String errorMsg = success ? null : (LWalle.isJarvisInitialized() ? (null == extras ? null : extras.get("errorMsg")) : "端智能未初始化");
                WalleTracker2.getInstance().trackRun(success, costTime, taskName, errorMsg);
                WalleTracker.getInstance().logModelRun(taskName, success, costTime);
            }
                break;

            // No WalleTracker call exists for this action, so it is tracked only once.
            case ACTION_QUEUE_UP:
                WalleTracker2.getInstance().trackQueue(success, costTime, taskName);
                break;
        }
    }
}
