/*
 * Parses a JSON preview action, turns on real-time log upload with it, broadcasts it to native
 * code as "preview", and reports the outcome through the bridge callback.
 */
package com.taobao.android.ucp.preview;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.testutils.DebugUtil;
import com.taobao.android.ucp.bridge.NativeBroadcast;

public class PreviewHandler {
    public static boolean handlePreview(String action, WVCallBackContext callback) {
        try {
            // Parsing comes first, so invalid JSON skips the upload and broadcast.
            JSONObject config = JSON.parseObject(action);
            DebugUtil.RuntimeUploadDelegate.turnOnRealTimeLogUpload(action, false);
            NativeBroadcast.sendMessageFromJava("preview", config, null);
            callback.success();
        } catch (JSONException e) {
            // Only a JSON parse failure is reported as an error; other exceptions propagate.
            callback.error();
            return false;
        }
        return true;
    }

    public static boolean isEnableRealTimeUtDebug() {
        return DebugUtil.RuntimeUploadDelegate.isEnableRealTimeUtDebug();
    }
}
