/*
 * Stand-in for the device log SDK's log upload. The stand-in keeps no log files and there is no
 * upload server, so every request fails through its listener, as the SDK does when it cannot
 * reach the server.
 */
package com.taobao.tao.log.upload;

import android.util.Log;

import java.util.Map;

public class FileUploadManager {

    public static void uploadCurrentLog(String type, String bizCode, Map<String, Object> extraInfo,
                                        FileUploadListener listener) {
        Log.w("TLog", "no log upload here: " + type + " " + bizCode);
        if (listener != null) {
            listener.onError(type, "NO_UPLOAD_SERVER", "log upload is not available");
        }
    }
}
