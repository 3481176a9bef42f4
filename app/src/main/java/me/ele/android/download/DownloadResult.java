/*
 * Immutable outcome of one download task, which DownloadFuture.done reads to choose the success
 * callback, the failure callback or neither. Each factory fills only the fields that matter for
 * its kind and sets the rest to null or 0.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class DownloadResult {

    private static transient IpChange $ipChange;

    /**
     * Codes 1, 10 and 20. The public constructor accepts any other int, which DownloadFuture.done
     * matches to no case, so only the finish event is reported.
     */
    public static final int TYPE_CANCELLED = 1;
    public static final int TYPE_SUCCESS = 10;
    public static final int TYPE_FAILURE = 20;

    public final int type;
    public final int errorCode;
    public final String message;
    public final File file;

    public static DownloadResult cancelled() {
        if (AndroidInstantRuntime.support($ipChange, "145030")) {
            return (DownloadResult) $ipChange.ipc$dispatch("145030", new Object[0]);
        }
        return new DownloadResult(TYPE_CANCELLED, null, 0, null);
    }

    public static DownloadResult success(File file) {
        if (AndroidInstantRuntime.support($ipChange, "145039")) {
            return (DownloadResult) $ipChange.ipc$dispatch("145039", new Object[]{file});
        }
        // A successful result carries errorCode 0 and no message.
        return new DownloadResult(TYPE_SUCCESS, file, 0, null);
    }

    public static DownloadResult failure(int errorCode, String errorMessage) {
        if (AndroidInstantRuntime.support($ipChange, "145005")) {
            return (DownloadResult) $ipChange.ipc$dispatch("145005", new Object[]{Integer.valueOf(errorCode), errorMessage});
        }
        return new DownloadResult(TYPE_FAILURE, null, errorCode, errorMessage);
    }


    public DownloadResult(int type, File file, int errorCode, String message) {
        this.type = type;
        this.file = file;
        this.errorCode = errorCode;
        this.message = message;
    }
}
