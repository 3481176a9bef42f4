/*
 * Declares a narrower listener contract for ordinary procedures that combines BaseListener and
 * ProcedureListener but not BasicObserver. It offers no-argument callbacks that mark procedure
 * stages, and setters for launch and restart flags and for resource ratios.
 */
package me.ele.altriax.launcher.real.time.data.listener;

/**
 * 用于普通procedure
 *
 * @see FullObserver
 */
public interface ProcedureObserver extends BaseListener,ProcedureListener {
    void markBeginTime();

    void markEndTime();

    void markLastEvent();

    void markCreateTime();

    void markInitEndTime();

    void markReadyTime();

    void markPauseTime();

    void markFinishTime();

    void markDrawEndTime();

    void markTearDownTime();

    void markFinished();

    void setLaunched(boolean launched);

    void setRestarted(boolean restarted);

    /**
     * Each ratio arrives as a double, and this interface sets no range for it.
     */
    void setNetRatio(double netRatio);

    void setIoRatio(double ioRatio);

    void setGpuRatio(double gpuRatio);

    void setFpsRatio(double fpsRatio);

    void setMemRatio(double memRatio);

    void setBatteryRatio(double batteryRatio);
}
