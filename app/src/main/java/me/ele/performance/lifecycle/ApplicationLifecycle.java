package me.ele.performance.lifecycle;

import android.app.Activity;

/**
 * Callbacks for the whole app switching between foreground and background, not for single activity
 * changes.
 */
public interface ApplicationLifecycle {


    /**
     * 应用回到后台
     * @param activity 回到后台时的最后一个activity
     */
    void onApplicationBroughtToBackground(Activity activity);

    /**
     * 应用回到前台
     * @param activity 回到前台的第一个activity
     * @param backGroundTimeMills 应用在后台时的毫秒数
     */
    void onApplicationBroughtToForeground(Activity activity, long backGroundTimeMills);
}
