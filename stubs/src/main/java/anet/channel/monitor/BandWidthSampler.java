/*
 * Stand-in for the maker's network client SDK's BandWidthSampler: samples the bandwidth of downloads; the stand-in downloads nothing, so it samples none.
 */
package anet.channel.monitor;

public class BandWidthSampler {

    private static final BandWidthSampler INSTANCE = new BandWidthSampler();

    public static BandWidthSampler getInstance() {
        return INSTANCE;
    }

    public double getNetSpeedValue() {
        return 0;
    }
}
