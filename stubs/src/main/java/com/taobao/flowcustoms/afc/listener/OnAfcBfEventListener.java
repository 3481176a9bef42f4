// Stand-in for the traffic-attribution SDK's app-switch callback (com.taobao.flowcustoms.afc.listener.OnAfcBfEventListener).
package com.taobao.flowcustoms.afc.listener;

/** Told when the app goes to the background or comes back. */
public interface OnAfcBfEventListener {
    void onForground2Background();

    void onBackground2Forground();
}
