/*
 * Stand-in for the device log SDK's log file upload. The stand-in writes no log files and there
 * is no upload server, so every request fails through its listener, as the SDK does when it
 * cannot reach the server.
 */
package com.taobao.tao.log.upload;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class LogFileUploadManager {

    private final Context context;

    public LogFileUploadManager(Context context) {
        this.context = context;
    }

    public void uploadWithFilePrefix(String type, String bizCode, Map<String, String> extraInfo,
                                     FileUploadListener listener) {
        Log.w("TLog", "no log upload here: " + type + " " + bizCode);
        if (listener != null) {
            listener.onError(type, "NO_UPLOAD_SERVER", "log upload is not available");
        }
    }
}
