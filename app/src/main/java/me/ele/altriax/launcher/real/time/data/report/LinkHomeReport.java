package me.ele.altriax.launcher.real.time.data.report;

/**
 * The real time data of a launch from an external link into the home page, one per process.
 */
public class LinkHomeReport extends RealTimeData {
    private static final LinkHomeReport INSTANCE = new LinkHomeReport();

    public static LinkHomeReport getInstance() {
        return INSTANCE;
    }
}
