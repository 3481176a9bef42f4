/*
 * Keeps one IntCallback per string code and delivers a single int outcome to it once. getInstance
 * lazily builds the shared registry. register files a callback under a code, and broadcast removes
 * that code's entry before calling it. The callbacks map is static, so a code broadcast before it
 * is registered has its result dropped.
 */
package com.lorradex.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.IntCallback;
import com.lorradex.zs.VersionInfo;

import java.util.HashMap;

@VersionInfo(
        versions = {
            0,
            1,
            698,
            23
        }
)
public class IntCallbackRegistry extends CallbackStubBase {
    private static transient IpChange $ipChange;

    // Read without a lock in getInstance; volatile makes a non-null value visible only once fully
    // constructed.
    public static volatile IntCallbackRegistry instance;
    public static HashMap<String, RemoteCallbackList<IntCallback>> callbacks = new HashMap<>();

    public static IntCallbackRegistry getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime holds a replacement for this method id, the call is handed to it and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "211800")) {
            return (IntCallbackRegistry)ipChange.ipc$dispatch("211800", new Object[0]);
        } else {
            if (instance == null) {
                synchronized(IntCallbackRegistry.class) {
                    // Rechecked under the lock so two threads that both saw null do not each
                    // create an instance.
                    if (instance == null) {
                        instance = new IntCallbackRegistry();
                    }
                }
            }

            return instance;
        }
    }

    @Override
    public void register(String code, IntCallback callback) throws RemoteException {
        if (AndroidInstantRuntime.support($ipChange, "211807")) {
            $ipChange.ipc$dispatch("211807", new Object[]{this, code, callback});
        } else if (callback != null) {
            // A fresh list per call means registering twice under one code keeps only the latest
            // callback.
            RemoteCallbackList<IntCallback> list = new RemoteCallbackList<>();
            list.register(callback);
            callbacks.put(code, list);
        }
    }

    @Override
    public void broadcast(String code, int result) throws RemoteException {
        if (AndroidInstantRuntime.support($ipChange, "211810")) {
            $ipChange.ipc$dispatch("211810", new Object[]{this, code, result});
        } else {
            // Removing before delivery makes each registration fire at most once; a repeat
            // broadcast for the code finds nothing.
            RemoteCallbackList<IntCallback> list = callbacks.remove(code);
            if (list != null) {
                int N = list.beginBroadcast();

                for(int i = 0; i < N; ++i) {
                    IntCallback callback = list.getBroadcastItem(i);
                    if (callback != null) {
                        // E.g. result 2 calls onFailure; 3 and every value other than 1 or 2 call
                        // onOther.
                        switch(result) {
                            case 1:
                                callback.onSuccess();
                                break;
                            case 2:
                                callback.onFailure();
                                break;
                            case 3:
                                callback.onOther();
                                break;
                            default:
                                callback.onOther();
                        }
                    }
                }

                // Pairs with beginBroadcast; kill then unregisters the callbacks of a list no
                // longer held in the map.
                list.finishBroadcast();
                list.kill();
            }
        }
    }
}
