/*
 * Reports the outcome of mist read, load and render actions to AppMonitor alarms under the module
 * "mist". Failures carry one of the code strings below, a message and a template URL.
 */
package me.ele.component.mist.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class MistMonitor {
    public static String CODE_100 = "-100";
    public static String CODE_101 = "-101";
    public static String CODE_102 = "-102";

    public static String CODE_200 = "-200";
    public static String CODE_202 = "-202";
    public static String CODE_300 = "-300";
    public static String CODE_400 = "-400";

    public static String ACTION_READ = "read";
    public static String ACTION_LOAD = "load";
    public static String ACTION_RENDER = "render";

    /**
     * The template URL goes to AppMonitor as the alarm's extra argument after the code and
     * message.
     */
    public static void commitFailure(String actionName, String code, String msg, String templateUrl) {
        AppMonitor.Alarm.commitFail("mist", actionName, code, msg, templateUrl);
    }

    public static void commitSuccess(String actionName) {
        AppMonitor.Alarm.commitSuccess("mist", actionName);
    }
}
