/*
 * Exposes two MUS module methods to script: openRemote parses a remote-info string and opens a
 * RemoteChannel, and configBackend parses a JSON config string and passes it to InspectorConfig.
 * Both hand a completion callback to the lower layer. When that layer finishes with a status and
 * reason, invokeCallback turns the pair into a small JSON result for the script callback.
 */
package com.taobao.android.riverlogger.internal;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.RVLUtils;
import com.taobao.android.riverlogger.inspector.InspectorConfig;
import com.taobao.android.riverlogger.remote.RemoteChannel;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class RVLMUSModule extends MUSModule {
    public RVLMUSModule(String instanceId, MUSDKInstance instance) {
        super(instanceId, instance);
    }

    @MUSMethod(uiThread = false)
    public void openRemote(String remoteInfo, final MUSCallback callback) {
        // The MUSCallback is captured by the anonymous callback, so the script is answered
        // whenever the channel reports its outcome, not when openRemote returns.
        RemoteChannel.openChannel(RVLRemoteInfo.parse(remoteInfo), new RVLRemoteConnectCallback() {
            @Override
            public void finish(boolean status, String reason) {
                invokeCallback(status, reason, callback);
            }
        });
    }

    @MUSMethod(uiThread = false)
    public void configBackend(String backendConfigString, final MUSCallback musCallback) {
        JSONObject config = RVLUtils.parseJSON(backendConfigString);
        InspectorConfig.configBackend(config, new InspectorConfig.ConfigCallback() {
            @Override
            public void finish(boolean status, String reason) {
                invokeCallback(status, reason, musCallback);
            }
        });
    }

    /**
     * Builds the one result shape both methods return: {"status":"SUCCESS"} on success, or
     * {"status":"FAILED","msg":reason} on failure. The reason is dropped whenever status is true.
     */
    private void invokeCallback(boolean status, String reason, MUSCallback callback) {
        JSONObject data = new JSONObject();
        try {
            if (status) {
                data.put("status", "SUCCESS");
            } else {
                data.put("status", "FAILED");
                data.put("msg", reason);
            }
        } catch (JSONException e) {
            // ignore
        }
        callback.invoke(data);
    }
}
