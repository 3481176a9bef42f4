/*
 * Defines the action string that marks when launch has completed.
 */
package me.ele.base.launch;

public class LaunchActions {

    /**
     * 启动完成的时机
     */
    public static final String LAUNCH_COMPLETE_ACTION = "ACTION_LAUNCH_COMPLETE";
}
