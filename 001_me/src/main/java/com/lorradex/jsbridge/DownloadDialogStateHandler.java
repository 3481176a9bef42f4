/*
 * Registers a bridge handler named RendUgenDownloadDialogState that reads a status code from the
 * incoming JSON and reports it to a DownloadDialogListener. register builds the handler around the
 * listener, and each call to handle passes the input to handleResponse and then returns an empty
 * JSON object. Each method first asks AndroidInstantRuntime whether its key is supported. If it
 * is, the method hands the receiver and arguments to $ipChange.ipc$dispatch instead of running its
 * own body.
 */
package com.lorradex.jsbridge;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.euy.BridgeContext;
import com.lorradex.euy.JsApiHandler2;
import com.lorradex.euy.JsBridge2;
import com.lorradex.download.DownloadDialogListener;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo({0, 1, 254, 1574})
public class DownloadDialogStateHandler extends JsApiHandler2<JSONObject, JSONObject> {
    public static void register(JsBridge2 bridge, DownloadDialogListener callback) {
        if (!AndroidInstantRuntime.support($ipChange, "212636")) {
            bridge.registerHandler("RendUgenDownloadDialogState", new DownloadDialogStateHandler(callback));
        } else {
            final Object[] objArr = {bridge, callback};
            $ipChange.ipc$dispatch("212636", objArr);
        }
    }

    public DownloadDialogListener callback;

    public DownloadDialogStateHandler(DownloadDialogListener callback) {
        this.callback = callback;
    }


    public JSONObject emptyResult() {
        if (!AndroidInstantRuntime.support($ipChange, "212623")) {
            return new JSONObject();
        }
        final Object[] objArr = {this};
        return (JSONObject) $ipChange.ipc$dispatch("212623", objArr);
    }

    @Override
    public JSONObject handle(JSONObject input, BridgeContext context) throws Exception {
        if (!AndroidInstantRuntime.support($ipChange, "212642")) {
            handleResponse(input);
            return emptyResult();
        }
        final Object[] objArr = {this, input, context};
        return (JSONObject) $ipChange.ipc$dispatch("212642", objArr);
    }

    private void handleResponse(JSONObject input) {
        if (AndroidInstantRuntime.support($ipChange, "212659")) {
            final Object[] objArr = {this, input};
            $ipChange.ipc$dispatch("212659", objArr);
            return;
        }
        // A null input or a missing listener makes the call a no-op, and the caller still gets an
        // empty result.
        if (input != null && callback != null) {
            // optInt yields 0 when code is absent or cannot be parsed, so such a payload reaches
            // onError with code 0. Only exactly 200 counts as success.
            int code = input.optInt("code");
            if (code == 200) {
                callback.onSuccess();
            } else {
                String errorMsg = input.optString("errorMsg");
                callback.onError(code, errorMsg);
            }

        }
    }

    private static transient IpChange $ipChange;
}
