/*
 * Lets the app turn logging of network metric reports on or off.
 */
package me.ele.wp.monitor;

import me.ele.wp.monitor.okhttp.NetworkEventListener;

public class MonitorConfig {

    public static void setDebug(boolean enabled){
        NetworkEventListener.debugEnabled = enabled;
    }
}
