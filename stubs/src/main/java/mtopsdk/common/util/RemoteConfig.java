/*
 * Stand-in for the maker's network client SDK's RemoteConfig: switches the server may turn.
 */
package mtopsdk.common.util;

import java.util.Set;

public class RemoteConfig {

    /**
     * Nothing in this stub fetches switches from the server, so each one keeps its default until
     * program code writes it.
     */
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public volatile boolean removeWifiInfo;
    public volatile boolean enablePreSign = true;
    public volatile int signPeriodThresholds = 300;
    public volatile boolean enableParsePrint;
    public volatile Set<String> enableXUAApiSet;
    public volatile Set<String> directCallbackApiSet;
    private volatile boolean disableOldSign;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setDisableOldSign(boolean disable) {
        disableOldSign = disable;
    }

    public boolean isDisableOldSign() {
        return disableOldSign;
    }
}
