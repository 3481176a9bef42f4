/*
 * Stand-in for the OPPO performance service's client (a device's system service). No such
 * service runs here: status queries get no answer, resource requests are refused and the
 * version is unknown.
 */
package com.oppo.oiface;

public class OifaceManager {
    private static final OifaceManager INSTANCE = new OifaceManager();

    public static OifaceManager getInstance() {
        return INSTANCE;
    }

    public void systemStatus(CallBack callBack) {
    }

    public boolean updateGameInfo(String info) {
        return false;
    }

    public boolean applyHardwareResource(String info) {
        return false;
    }

    public String getOifaceversion() {
        return null;
    }
}
