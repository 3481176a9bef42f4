package me.ele.altriax.launcher.real.time.data.callback;

/** The real-time launch reporter, as the launch recorders reach it. */
public interface Recorder {


}
