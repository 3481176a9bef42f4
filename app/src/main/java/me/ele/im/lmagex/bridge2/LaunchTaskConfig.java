package me.ele.im.lmagex.bridge2;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The keyboard operate state that a command sets for a chat activity: 1 when the session is
 * disabled, 0 when it is enabled. It is kept per activity until the activity is collected.
 */
public class LaunchTaskConfig {

    private static final Map<Activity, Integer> OPERATE_STATES = new WeakHashMap<>();

    public static synchronized void setOperateState(Activity activity, int state) {
        if (activity != null) {
            OPERATE_STATES.put(activity, state);
        }
    }

    public static synchronized int getOperateState(Activity activity) {
        Integer state = activity != null ? OPERATE_STATES.get(activity) : null;
        return state != null ? state : 0;
    }
}
