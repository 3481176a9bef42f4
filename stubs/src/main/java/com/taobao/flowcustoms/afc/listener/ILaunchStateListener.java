// Stand-in for the traffic-attribution SDK's app-state source (com.taobao.flowcustoms.afc.listener.ILaunchStateListener).
package com.taobao.flowcustoms.afc.listener;

/** Hands the SDK's app-switch callback to whatever watches the app's state. */
public interface ILaunchStateListener {
    void onEvent(OnAfcBfEventListener listener);
}
