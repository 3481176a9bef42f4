// Stand-in for the traffic-attribution SDK's user source (com.taobao.flowcustoms.afc.listener.ILoginListener).
package com.taobao.flowcustoms.afc.listener;

/** Tells the SDK who the user is. */
public interface ILoginListener {
    boolean isLogin();

    String getUserId();

    String getNick();
}
