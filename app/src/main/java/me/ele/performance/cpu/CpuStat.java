package me.ele.performance.cpu;

/**
 * One CPU sample: the device rate and the main process rate, each a share of the total CPU time
 * of the sampled span.
 */
public class CpuStat {

    private final float deviceRate;
    private final float mainProcRate;

    public CpuStat(float deviceRate, float mainProcRate) {
        this.deviceRate = deviceRate;
        this.mainProcRate = mainProcRate;
    }

    public float getDeviceRate() {
        return deviceRate;
    }

    public float getMainProcRate() {
        return mainProcRate;
    }
}
