/*
 * Bridges a script-side call to open a remote logging connection. The info string is parsed and
 * passed to Remote.open, and the connect outcome goes back to the caller's callback as a JSON
 * object with a status and, on failure, a message.
 */
package com.taobao.android.riverlogger.remote;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class RemoteMUSModule extends MUSModule {
    public RemoteMUSModule(String s, MUSDKInstance musdkInstance) {
        super(s, musdkInstance);
    }

    /**
     * Declared with uiThread false, so the framework is not asked to run this method on the UI
     * thread.
     */
    @MUSMethod(uiThread = false)
    public void openRemote(String info, final MUSCallback callback) {
        Remote.open(RVLRemoteInfo.parse(info), new RVLRemoteConnectCallback() {
            @Override
            public void finish(boolean success, String errorMessage) {
                JSONObject result = new JSONObject();
                try {
                    if (success) {
                        result.put("status", "SUCCESS");
                    } else {
                        result.put("status", "FAILED");
                        result.put("msg", errorMessage);
                    }
                } catch (JSONException err) {
                    // ignore
                }
                // Reached even if a put threw, so a failed put still sends a reply, possibly with
                // fields missing.
                callback.invoke(result);
            }
        });
    }
}
