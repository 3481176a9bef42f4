/*
 * Forwards JSBridge calls that come from a PHA worker, which has no webview, to
 * PHABridgeManager.execute with a null webview. Success and failure are relayed to the caller's
 * callback when one is given. In debuggable builds a failure is also shown as a short toast and
 * written to the log.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.widget.Toast;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHAJSBridgeHandler;
import com.taobao.pha.core.utils.LogUtils;

import me.ele.base.DebugConfig;

public class PHAWorkerJSBridgeHandler implements IPHAJSBridgeHandler {
    @Override
    public void handle(final Context context, final String api, final String param, final String type, final IDataCallback<String> callback) {
        PHABridgeManager.execute(context, null, api, param, type, new IDataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(String data) {
                if (callback != null) {
                    callback.onFail(data);
                }
                if (DebugConfig.debuggable) {
                    try {
                        // Toast creation can throw, for example on a thread without a Looper. The
                        // catch keeps that from escaping after the failure has already been passed
                        // to the callback.
                        Toast.makeText(GlobalConfig.context, "PHA-WorkerJSBridge执行失败:" + data,Toast.LENGTH_SHORT).show();
                        LogUtils.logd("PHAWorkerJSBridgeHandler.execute onFail:"+data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
