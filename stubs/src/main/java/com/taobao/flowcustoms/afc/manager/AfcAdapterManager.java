// Stand-in for the traffic-attribution SDK's adapter holder (com.taobao.flowcustoms.afc.manager.AfcAdapterManager).
package com.taobao.flowcustoms.afc.manager;

import com.taobao.flowcustoms.afc.listener.ILaunchStateListener;
import com.taobao.flowcustoms.afc.listener.ILoginListener;

/** The host's adapters that the SDK reads. */
public class AfcAdapterManager {
    private static final AfcAdapterManager INSTANCE = new AfcAdapterManager();

    public volatile ILoginListener mLoginListener;
    public volatile ILaunchStateListener mILaunchStateListener;
    public volatile boolean isUtReady;

    public static AfcAdapterManager getInstance() {
        return INSTANCE;
    }
}
