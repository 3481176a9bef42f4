/*
 * Reports how each resource download ended. onEnd measures the downloaded file from the info map's
 * "filePath" entry, logs the outcome when the adapter is in debug mode, and passes success, cost,
 * task name and size to the tracker. onStart does nothing.
 */
package me.ele.android.lwalle;

import android.text.TextUtils;

import com.taobao.mrt.task.desc.MRTPythonLibDescription;
import com.taobao.mrt.task.listener.ResourceListener;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.WalleTracker2;

public class ResourceMonitorListener implements ResourceListener {

    private static final String TAG = "ResourceMonitor";

    @Override
    public void onStart(MRTPythonLibDescription mrtPythonLibDescription) {

    }

    @Override
    public void onEnd(MRTPythonLibDescription mrtPythonLibDescription, boolean success, long cost, Map<String, Object> info) {
        // Size stays 0 when no info map is given.
        long size = 0L;
        if (info != null) {
            size = LwalleUtils.getFileSize(info.get("filePath"));
        }
        if (LWalle.getAdapter().isDebug()) {
            Logger2.debug("LWalle", TAG, "onEnd success=" + success
                    + ", consume=" + cost
                    + ", taskName=" + taskName(mrtPythonLibDescription)
                    + ", size=" + size);
        }
        WalleTracker2.getInstance().trackResDownload(success, cost, taskName(mrtPythonLibDescription), size);
    }

    private static String taskName(MRTPythonLibDescription description) {
        // A missing description or an empty name is reported under the task name "other".
        return description == null || TextUtils.isEmpty(description.name) ? "other" : description.name;
    }
}
