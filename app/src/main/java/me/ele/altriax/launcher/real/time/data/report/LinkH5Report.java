package me.ele.altriax.launcher.real.time.data.report;

/**
 * The real time data of a launch from an external link into an H5 page, one per process.
 */
public class LinkH5Report extends RealTimeData {
    private static final LinkH5Report INSTANCE = new LinkH5Report();

    public static LinkH5Report getInstance() {
        return INSTANCE;
    }
}
