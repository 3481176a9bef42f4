package me.ele.altriax.launcher.real.time.data.callback;

/** The real-time launch reporter, as the launch metrics reach it. */
public interface LaunchMetricsContract {


}
