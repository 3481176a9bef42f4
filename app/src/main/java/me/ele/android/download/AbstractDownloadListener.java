/*
 * Gives DownloadListener2 implementations empty start, progress, cancel and finish callbacks, so a
 * subclass has to write only onFailed, onSuccess and verify. Each method does nothing unless the
 * $ipChange hook accepts the call, and then the call is forwarded to that hook.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class AbstractDownloadListener implements DownloadListener2 {

    /**
     * Hook that each method checks first. When it reports support for that method's id, the call
     * and its boxed arguments go to the hook instead of the body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onStart(int taskId, DownloadRequest2 request) {
        if (AndroidInstantRuntime.support($ipChange, "145018")) {
            $ipChange.ipc$dispatch("145018", new Object[]{this, Integer.valueOf(taskId), request});
        }
    }

    @Override
    public void onProgress(int taskId, DownloadRequest2 request, int progress) {
        if (AndroidInstantRuntime.support($ipChange, "144992")) {
            $ipChange.ipc$dispatch("144992", new Object[]{this, Integer.valueOf(taskId), request, Integer.valueOf(progress)});
        }
    }

    @Override
    public void onCancel(int taskId, DownloadRequest2 request) {
        if (AndroidInstantRuntime.support($ipChange, "144957")) {
            $ipChange.ipc$dispatch("144957", new Object[]{this, Integer.valueOf(taskId), request});
        }
    }

    @Override
    public void onFinish(int taskId, DownloadRequest2 request) {
        if (AndroidInstantRuntime.support($ipChange, "144981")) {
            $ipChange.ipc$dispatch("144981", new Object[]{this, Integer.valueOf(taskId), request});
        }
    }
}
