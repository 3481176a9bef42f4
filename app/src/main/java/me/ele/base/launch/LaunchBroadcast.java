/*
 * Defines the shared action string that names the launch-complete event.
 */
package me.ele.base.launch;

public class LaunchBroadcast {
    public final static String LAUNCH_COMPLETE_ACTION = "ACTION_LAUNCH_COMPLETE";
}
