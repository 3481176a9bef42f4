package me.ele.apm.launch;

/**
 * run does nothing, so scheduling this task has no effect.
 */
public class LaunchFlowIdleTask implements Runnable {
    private final static String TAG = "LaunchFlowIdleTask";

    @Override
    public void run() {
        // no-op
    }
}
