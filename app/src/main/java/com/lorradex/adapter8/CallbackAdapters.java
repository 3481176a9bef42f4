/*
 * Wraps a JsonListener in an anonymous JsonCallback so that code expecting a callback can drive a
 * listener. Each method first reads a static IpChange field, and if AndroidInstantRuntime reports
 * support for that method's key, it routes the call through ipc$dispatch instead of running its
 * own body. Otherwise, success, failure, progress and cancel events are forwarded unchanged to the
 * wrapped listener.
 */
package com.lorradex.adapter8;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.callback.JsonCallback;
import com.lorradex.callback.JsonListener;
import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

/** Utility转换JsonListener到JsonCallback的适配器。 */
@VersionInfo(version = {0, 1, 643, 23})
public final class CallbackAdapters {
    private static transient IpChange $ipChange;

    public static JsonCallback asAdapter(final JsonListener listener) {
        // The field is copied into a local so that the support check and the dispatch use the same
        // object.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "199810")) {
            return (JsonCallback)
                    change.ipc$dispatch("199810",new Object[]{listener});}
        // A null listener yields a null adapter rather than one that would throw on its first
        // event, so callers must handle null.
        if (listener == null) {
            return null;
        }
        return new JsonCallback(null) {
            // This field is static to the anonymous class, so every adapter returned by asAdapter
            // shares it.
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(JSONObject response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "199782")) {
                    change.ipc$dispatch("199782",new Object[]{this, response});return;}
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(JSONObject error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "199772")) {
                    change.ipc$dispatch("199772",new Object[]{this, error});return;}
                listener.onFailure(error);
            }

            @Override
            public void onProgress(JSONObject progress) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "199778")) {
                    change.ipc$dispatch("199778",new Object[]{this, progress});return;}
                listener.onProgress(progress);
            }

            @Override
            public void onCancel() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "199775")) {
                    change.ipc$dispatch("199775",new Object[]{this});return;}
                listener.onCancel();
            }

            @Override
            public JSONObject getParams() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "199783")) {
                    return (JSONObject)
                            change.ipc$dispatch("199783",new Object[]{this});}
                // No parameters are supplied unless the call is dispatched, because the listener
                // has no counterpart method.
                return null;
            }
        };
    }
}
