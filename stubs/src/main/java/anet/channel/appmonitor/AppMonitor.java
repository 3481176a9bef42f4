/*
 * Stand-in for the maker's network client SDK's AppMonitor: holds the monitor the network layer commits to.
 */
package anet.channel.appmonitor;

public final class AppMonitor {

    private static volatile IAppMonitor instance = new DefaultAppMonitor();

    private AppMonitor() {
    }

    public static IAppMonitor getInstance() {
        return instance;
    }

    public static void setInstance(IAppMonitor monitor) {
        if (monitor != null) {
            instance = monitor;
        }
    }
}
