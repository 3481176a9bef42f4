/*
 * Receives forwarded plugin state changes on the RemoteService stub side and hands the package
 * name, state and message to a StateListener.
 */
package com.lorradex.plugin3;

import android.os.RemoteException;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.RemoteService;
import com.lorradex.ipc.StateListener;

/**
 * 接收转发的插件状态变化，然后调用监听器。
 */
@VersionInfo(value = {0, 1, 21, 57})
public class StateCallbackStub extends RemoteService.Stub {

    public final StateListener listener;

    public StateCallbackStub(StateListener listener) {
        this.listener = listener;
    }

    /**
     * 将状态变更信息回调给StateListener。
     */
    @Override
    public void forward(String instanceName, int stateType, String extra) throws RemoteException {
        // A null listener turns each forwarded change into a silent no-op rather than an
        // exception.
        if (listener != null) {
            listener.onStateChanged(instanceName, stateType, extra);
        }
    }
}
