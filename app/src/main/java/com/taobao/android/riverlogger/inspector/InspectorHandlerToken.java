/*
 * Lets a caller undo a command registration: unregister removes the held command from Inspector
 * once and then clears it, so later calls do nothing.
 */
package com.taobao.android.riverlogger.inspector;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class InspectorHandlerToken {
    private static transient IpChange $ipChange;
    /**
     * Shared token that holds no command, so its unregister never reaches Inspector.
     */
    static final InspectorHandlerToken instance = new InspectorHandlerToken(null);

    private InspectorCommand _command;

    InspectorHandlerToken(InspectorCommand command) {
        _command = command;
    }

    /**
     * Unregister current handler from inspector.
     */
    public void unregister() {
        IpChange ipChange_86118 = $ipChange;
        boolean isSupport_86118 = AndroidInstantRuntime.support(ipChange_86118, "86118");
        if (isSupport_86118) {
            ipChange_86118.ipc$dispatch("86118", new Object[]{this});
            return;
        }

        if (_command != null) {
            Inspector.unregisterCommand(_command);
            _command = null;
        }
    }
}
