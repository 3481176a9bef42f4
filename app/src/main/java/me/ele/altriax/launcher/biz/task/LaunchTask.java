package me.ele.altriax.launcher.biz.task;

/** A launch task, known by the name that the skip config and the launch log use. */
public interface LaunchTask {
    String taskName();
}
