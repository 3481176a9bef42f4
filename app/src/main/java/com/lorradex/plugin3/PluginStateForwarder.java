/*
 * Listens for plugin state changes and passes only states 5, 6 and 7 to a RemoteService callback,
 * along with the plugin package and the first extra argument as text; any other state is dropped.
 */
package com.lorradex.plugin3;

import android.os.RemoteException;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.ipc.RemoteService;
import com.bytedance.pangle.ZeusPluginStateListener;

/**
 * 插件状态监听器，收到状态5、6、7时通过RemoteService转发。
 */
@VersionInfo(value = {0, 1, 21, 23})
public class PluginStateForwarder extends ZeusPluginStateListener {

    public final RemoteService callback;
    public final int pluginId;

    public PluginStateForwarder(RemoteService callback, int pluginId) {
        this.callback = callback;
        this.pluginId = pluginId;
    }

    public int getPluginId() {
        return pluginId;
    }

    @Override
    public void onStateChangeOnCurThread(String pluginPackage, int state, Object... args) {
        try {
            if (state == 5 || state == 7 || state == 6) {
                // With no extra arguments the message is an empty string; for example, args of
                // (42) becomes "42", and a null first element becomes "null".
                String msg = (args != null && args.length > 0) ? String.valueOf(args[0]) : "";
                callback.forward(pluginPackage, state, msg);
            }
        } catch (RemoteException e) {
            // Forward failed, ignore
        }
    }
}
