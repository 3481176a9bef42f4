/*
 * Process-wide holder of launch details with public mutable fields. It has one instance, created
 * on the first getInstance call, and the fields start as false or null.
 */
package me.ele.altriax.diagnostics;

public class LaunchInfo {

    public boolean enabled;
    public String routeName;
    public String schemeUrl;
    public String extraData;
    public String launchSource;
    public boolean skipRoute;
    public String pageName;

    private LaunchInfo() {
    }

    public static LaunchInfo getInstance() {
        return LaunchInfoHolder.INSTANCE;
    }

    /**
     * Loading this class on the first getInstance call creates the instance once.
     */
    public static final class LaunchInfoHolder {
        private static final LaunchInfo INSTANCE = new LaunchInfo();
    }

}
