/*
 * Declares a listener contract that combines BaseListener, BasicObserver and ProcedureListener. It
 * offers no-argument callbacks that mark moments across process, application and launcher
 * lifecycle stages, and setters that supply launch metrics such as start type, CPU, frame rate and
 * device score.
 */
package me.ele.altriax.launcher.real.time.data.listener;

/**
 * 通用
 */
public interface FullObserver extends BaseListener,BasicObserver,ProcedureListener {
    void markStartTime();

    void markResumeTime();

    void markProcessStartTime();

    void markProcessEndTime();

    void markAppCreateTime();

    void markAppStartTime();

    void markAppResumeTime();

    void markAppPauseTime();

    void markAppStopTime();

    void markAppDestroyTime();

    void markLauncherFinished();

    void markLauncherFinishedFlag();

    /**
     * Unlike the mark callbacks, which take no argument, this one receives the first-frame time as
     * a long from the caller.
     */
    void setFirstFrameTime(long firstFrameTime);

    void setColdStart(boolean coldStart);

    void setHotStart(boolean hotStart);

    void setPeakCpu(double peakCpu);

    void setAvgCpu(double avgCpu);

    void setMaxFps(double maxFps);

    void setMinFps(double minFps);

    void setAverageFps(double averageFps);

    void setDeviceScore(double deviceScore);

}
