/*
 * Connects one request of a download group to the caller's listener. Each notify method forwards
 * to the listener with the group's taskId and the request, and does nothing when the listener is
 * null. notifyProgress turns the public totalBytes and downloadedBytes fields into a percentage.
 * verifyFile lets the listener accept or reject a downloaded file. notifyFinish also asks
 * Downloader2 to drop the group's futures if all of them are done.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class TaskCallback {
    private static transient IpChange $ipChange;
    private final int taskId;
    private final DownloadRequest2 request;
    private final DownloadListener2 listener;


    /**
     * the total bytes of the file.
     */
    public long totalBytes;
    /**
     * the already downloaded bytes of the file. not used while totalBytes is 0.
     */
    public long downloadedBytes;

    public TaskCallback(int taskId, DownloadRequest2 request, DownloadListener2 listener) {
        this.taskId = taskId;
        this.request = request;
        this.listener = listener;
    }


    public void notifyStart() {
        if (AndroidInstantRuntime.support($ipChange, "145073")) {
            $ipChange.ipc$dispatch("145073", new Object[]{this});
            return;
        }
        if (listener != null) {
            listener.onStart(taskId, request);
        }
    }

    public void notifyProgress() {
        if (AndroidInstantRuntime.support($ipChange, "145065")) {
            $ipChange.ipc$dispatch("145065", new Object[]{this});
            return;
        }
        if (listener != null && totalBytes != 0) {
            // Multiplying before dividing keeps whole-number precision: 250 of 1000 bytes gives
            // 25. The zero check above avoids division by zero. No clamping is done, so
            // downloadedBytes above totalBytes gives more than 100.
            int progress = (int) (downloadedBytes * 100 / totalBytes);
            listener.onProgress(taskId, request, progress);
        }
    }


    public boolean verifyFile(DownloadFileInfo fileInfo) {
        if (AndroidInstantRuntime.support($ipChange, "145091")) {
            return ((Boolean) $ipChange.ipc$dispatch("145091", new Object[]{this, fileInfo})).booleanValue();
        }
        if (listener != null) {
            return listener.verify(taskId, request, fileInfo);
        }
        // Without a listener, every file is accepted.
        return true;
    }

    public void notifyFailure(int code, String message) {
        if (AndroidInstantRuntime.support($ipChange, "145027")) {
            $ipChange.ipc$dispatch("145027", new Object[]{this, Integer.valueOf(code), message});
            return;
        }
        if (listener != null) {
            listener.onFailed(taskId, request, code, message);
        }
    }

    public void notifySuccess(File file) {
        if (AndroidInstantRuntime.support($ipChange, "145078")) {
            $ipChange.ipc$dispatch("145078", new Object[]{this, file});
            return;
        }
        if (listener != null) {
            listener.onSuccess(taskId, request, file);
        }
    }

    public void notifyCancel() {
        if (AndroidInstantRuntime.support($ipChange, "145008")) {
            $ipChange.ipc$dispatch("145008", new Object[]{this});
            return;
        }
        if (listener != null) {
            listener.onCancel(taskId, request);
        }
    }

    public void notifyFinish() {
        if (AndroidInstantRuntime.support($ipChange, "145043")) {
            $ipChange.ipc$dispatch("145043", new Object[]{this});
            return;
        }
        if (listener != null) {
            listener.onFinish(taskId, request);
        }

        // Runs even without a listener, so group cleanup does not depend on one.
        Downloader2.removeIfDone(taskId);
    }
}
