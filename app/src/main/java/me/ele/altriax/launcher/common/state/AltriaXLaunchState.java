package me.ele.altriax.launcher.common.state;

/**
 * What the application proxies learnt about this launch: whether it is a first install, and
 * whether the main process was held back because no privacy protocol has been agreed yet.
 */
public class AltriaXLaunchState {
    private static final AltriaXLaunchState INSTANCE = new AltriaXLaunchState();

    private volatile boolean firstInstall;
    private volatile boolean notRunning;

    public static AltriaXLaunchState getInstance() {
        return INSTANCE;
    }

    public void setFirstInstall(boolean firstInstall) {
        this.firstInstall = firstInstall;
    }

    public void setNotRunning(boolean notRunning) {
        this.notRunning = notRunning;
    }

    /** The protocol has to be checked before anything else: first install or held back launch. */
    public boolean isDirectCheckProtocol() {
        return firstInstall || notRunning;
    }

    /** The main process launched normally. */
    public boolean isLaunched() {
        return !isDirectCheckProtocol();
    }

    /** Launch work beyond the protocol check may run. */
    public boolean isEnabled() {
        return isLaunched();
    }
}
