package me.ele.android.lwalle.strategy.task;

import java.util.Map;

import me.ele.android.lwalle.JarvisTrigger;

/**
 * Runs a trigger computation on the work executor and hands its result to the callback.
 */
public class CallbackTask implements Runnable {
    private static final String BIZ_CODE = "LWalle";
    private final String triggerId;
    private final Map<String, Object> args;
    private final JarvisTrigger.TriggerCallback callback;

    public CallbackTask(String triggerId, Map<String, Object> args, JarvisTrigger.TriggerCallback callback) {
        this.triggerId = triggerId;
        this.args = args;
        this.callback = callback;
    }

    @Override
    public void run() {
        JarvisTrigger.getInstance().trigger2(BIZ_CODE, triggerId, args, callback);
    }
}
