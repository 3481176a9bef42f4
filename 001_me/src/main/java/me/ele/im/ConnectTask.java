/*
 * Asks the given IMManagerApi to connect, but only if registering the im module succeeds and the
 * Ele user is logged in. If either check fails, it logs a login-trace line and returns without
 * connecting.
 */
package me.ele.im;

import me.ele.base.RemoteSoManager;

public class ConnectTask implements Runnable {
    private IMManagerApi connector;

    public ConnectTask(IMManagerApi connector) {
        this.connector = connector;
    }

    @Override
    public void run() {
        if (!RemoteSoManager.registerModule("im")) {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_LOGIN", "IMConnect.isInitComplete: false");
            return;
        }
        IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_LOGIN", "IMConnect.isInitComplete: true");
        if (!IManager.isEleUserLogined()) {
            IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_LOGIN", "IMConnect.isEleUserLogined: false");
            return;
        }
        // With a null connector the task does nothing after both checks pass.
        if (connector != null) {
            connector.connect();
        }
    }
}
