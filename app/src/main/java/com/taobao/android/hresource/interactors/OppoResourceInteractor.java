/*
 * Bridges the resource API to the OPPO oiface system service through the shared OifaceManager
 * singleton. Scene and resource models are serialized to JSON strings before they are sent. The
 * status reply comes back as a JSON string and is parsed into a SystemStatus for the caller's
 * callback.
 */
package com.taobao.android.hresource.interactors;

import com.alibaba.fastjson.JSON;
import com.oppo.oiface.CallBack;
import com.oppo.oiface.OifaceManager;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.android.hresource.model.SystemStatus;

import java.io.UnsupportedEncodingException;

import me.ele.base.log.LogUtil2;

public class OppoResourceInteractor implements ResourceInteractor {
    private static final String TAG = "OppoResource";

    OppoResourceInteractor() {}

    @Override
    public void querySystemStatus(final SystemStatusCallback callback) {
        LogUtil2.d(TAG, "querySystemStatus");
        OifaceManager.getInstance().systemStatus(new CallBack() {
            @Override
            public void systemCallBack(String s) {
                LogUtil2.d(TAG, "querySystemStatus.systemCallback: " + s);
                // fastjson maps the reply onto SystemStatus fields by name before it reaches the
                // caller.
                SystemStatus status = JSON.parseObject(s, SystemStatus.class);
                callback.onReportStatus(status);
            }
        });
    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {
        LogUtil2.d(TAG, "updateSceneStatus");
        // Scene updates and submit share updateGameInfo; here the payload is the JSON form of the
        // SceneStatus fields pkg, sceneId, fps, apply and loadLevel.
        OifaceManager.getInstance().updateGameInfo(JSON.toJSONString(sceneStatus));
    }

    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        LogUtil2.d(TAG, "applyResource");
        return OifaceManager.getInstance().applyHardwareResource(JSON.toJSONString(resourceInfo));
    }

    @Override
    public String getVersion() {
        LogUtil2.d(TAG, "getVersion");
        return OifaceManager.getInstance().getOifaceversion();
    }

    @Override
    public void submit(String message) {
        LogUtil2.e(TAG, "submit: " + message);
        // Round-trip the message through UTF-8 before handing it to the system service
        try {
            byte[] data = message.getBytes("UTF8");
            message = new String(data, "UTF8");
        } catch (UnsupportedEncodingException e) {
            // nop
        }
        // If the encoding step throws, the original message is still sent unchanged.
        OifaceManager.getInstance().updateGameInfo(message);
    }
}
