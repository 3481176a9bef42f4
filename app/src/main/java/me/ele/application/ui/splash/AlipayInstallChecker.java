package me.ele.application.ui.splash;

import mtopsdk.mtop.util.MtopStatistics;

/**
 * Times the splash play-control (quantity control) steps of SplashManager: the local pick, and the
 * real-time request whose timing and mtop figures go to SplashMonitor.
 */
public class AlipayInstallChecker {

    private static class Holder {
        private static final AlipayInstallChecker INSTANCE = new AlipayInstallChecker();
    }

    public static AlipayInstallChecker getInstance() {
        return Holder.INSTANCE;
    }

    private long quantityControlStartTime;
    private long localSelectStartTime;
    /** The ms that the local pick took. */
    private long localSelectTime;

    private AlipayInstallChecker() {
    }

    public void markQuantityControlStart() {
        quantityControlStartTime = System.currentTimeMillis();
    }

    public void markLocalSelectStart() {
        localSelectStartTime = System.currentTimeMillis();
    }

    public void markLocalSelectEnd() {
        localSelectTime = System.currentTimeMillis() - localSelectStartTime;
    }

    public void markRequestStart() {
        SplashMonitor.getInstance().startRequestControl();
    }

    public void markRequestEnd() {
        SplashMonitor.getInstance().stopRequestControl();
    }

    public void recordMtopStat(MtopStatistics statistics) {
        SplashMonitor.getInstance().recordMtop(statistics);
    }
}
