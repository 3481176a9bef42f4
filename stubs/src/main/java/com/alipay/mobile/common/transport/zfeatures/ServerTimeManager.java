// Stand-in for the network SDK's server clock (com.alipay.mobile.common.transport.zfeatures.ServerTimeManager).
package com.alipay.mobile.common.transport.zfeatures;

/** Keeps the offset between the server's clock and this device's. */
public class ServerTimeManager {
    private static final ServerTimeManager INSTANCE = new ServerTimeManager();
    private volatile long offset;
    private volatile boolean enableCorrectCheckSignTimestamp = true;

    public static ServerTimeManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnableCorrectCheckSignTimestamp() {
        return enableCorrectCheckSignTimestamp;
    }

    public void setServerTime(long serverTime) {
        offset = serverTime - System.currentTimeMillis();
    }

    /** This device's time corrected by the last server time seen. */
    public long getServerTime() {
        return System.currentTimeMillis() + offset;
    }
}
