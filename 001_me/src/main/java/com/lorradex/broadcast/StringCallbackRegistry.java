/*
 * Keeps one StringCallback per string code and delivers an optional string to it once, through a
 * lazily built shared registry. register files the callback, and broadcast removes the entry and
 * picks the onResult overload by whether data is null.
 */
package com.lorradex.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.StringCallback;
import com.lorradex.zs.VersionInfo;

import java.util.HashMap;

@VersionInfo(
        versions = {
            0,
            1,
            698,
            72
        }
)
public class StringCallbackRegistry extends CallbackStubBase {
    private static transient IpChange $ipChange;

    // Volatile so the unlocked read in getInstance never sees a partly built object.
    public static volatile StringCallbackRegistry instance;
    public static HashMap<String, RemoteCallbackList<StringCallback>> callbacks = new HashMap<>();




    public static StringCallbackRegistry getInstance() {
        IpChange ipChange = $ipChange;
        // If the runtime supplies a replacement for this id, it runs instead of the body.
        if (AndroidInstantRuntime.support(ipChange, "211802")) {
            return (StringCallbackRegistry)ipChange.ipc$dispatch("211802", new Object[0]);
        } else {
            if (instance == null) {

                synchronized(StringCallbackRegistry.class) {
                    // Second check under the lock keeps racing threads from building two
                    // instances.
                    if (instance == null) {
                        instance = new StringCallbackRegistry();
                    }
                }
            }

            return instance;
        }
    }



    @Override
    public void register(String code, StringCallback callback) throws RemoteException {
        if (AndroidInstantRuntime.support($ipChange, "211809")) {
            $ipChange.ipc$dispatch("211809", new Object[]{this, code, callback});
        } else if (callback != null) {
            // Each call starts a new list, replacing any earlier callback under the same code.
            RemoteCallbackList<StringCallback> list = new RemoteCallbackList<>();
            list.register(callback);
            callbacks.put(code, list);
        }
    }

    @Override
    public void broadcast(String code, String data) throws RemoteException {
        if (AndroidInstantRuntime.support($ipChange, "211818")) {
            $ipChange.ipc$dispatch("211818", new Object[]{this, code, data});
        } else {
            // Taken out of the map first, so a second broadcast for the code does nothing.
            RemoteCallbackList<StringCallback> list = callbacks.remove(code);
            if (list != null) {
                int N = list.beginBroadcast();

                for(int i = 0; i < N; ++i) {
                    StringCallback callback = list.getBroadcastItem(i);
                    if (callback != null) {
                        // E.g. broadcast("k", null) calls onResult(); broadcast("k", "ok") calls
                        // onResult("ok").
                        if (data == null) {
                            callback.onResult();
                        } else {
                            callback.onResult(data);
                        }
                    }
                }

                // Must close beginBroadcast; kill releases the callbacks of the discarded list.
                list.finishBroadcast();
                list.kill();
            }
        }
    }
}
