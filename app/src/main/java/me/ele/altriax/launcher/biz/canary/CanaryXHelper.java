/*
 * Loads a monitoring class by reflection and drives its start and stop, only when the launch
 * switch "isMinNextArchExtremeMonitorMode" is enabled. The constructor resolves the class once,
 * start obtains its instance through a static getInstance and calls start on it, and stop reuses
 * that instance. Every reflective failure is printed and swallowed.
 */
package me.ele.altriax.launcher.biz.canary;

import com.taobao.android.launcher.common.LauncherRuntime;

import java.lang.reflect.Method;

import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.LaunchSwitches;

import p.r.o.x.y.PrivacyApi;

public class CanaryXHelper {

    private static final String TAG = "CanaryXHelper";

    /**
     * Stays null if the class can't be loaded; later reflective calls then throw inside their try
     * blocks and are only printed.
     */
    private Class<?> canaryClass;
    private Object canaryInstance;

    private CanaryXHelper() {
        try {
            canaryClass = Class.forName("me.ele.altriax.canaryx.CanaryInitX");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static class SingletonHolder {
        /**
         * Holder idiom: the helper and its class lookup are created on the first getInstance call.
         */
        private static final CanaryXHelper instance = new CanaryXHelper();
    }

    public static CanaryXHelper getInstance() {
        return SingletonHolder.instance;
    }


    private void createCanaryInstance() {
        try{
            Method instanceMethod = canaryClass.getDeclaredMethod("getInstance");
            // Null receiver, as for a static method; the result is kept so stop can reach the same
            // object.
            canaryInstance = PrivacyApi.invoke(instanceMethod, null);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void start() {
        AltriaXLog.vx(TAG,"start");

        boolean isOpen = LaunchSwitches.isEnabled(LauncherRuntime.application, "isMinNextArchExtremeMonitorMode");
        if(!isOpen){
            AltriaXLog.vx(TAG,"start false");
            return;
        }
        AltriaXLog.vx(TAG,"start true");
        //create instance
        createCanaryInstance();
        try {
            // Null when the lookup or getInstance failed, so start is skipped.
            if (canaryInstance != null) {
                Method start = canaryClass.getDeclaredMethod("start");
                start.setAccessible(true);
                PrivacyApi.invoke(start, canaryInstance);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void stop() {
        AltriaXLog.vx(TAG,"stop");

        boolean isOpen = LaunchSwitches.isEnabled(LauncherRuntime.application, "isMinNextArchExtremeMonitorMode");
        if(!isOpen){
            AltriaXLog.vx(TAG,"stop false");
            return;
        }
        AltriaXLog.vx(TAG,"stop true");

        try {
            // Set only by a start that passed the switch; stop before start does nothing.
            if (canaryInstance != null) {
                Method stop = canaryClass.getDeclaredMethod("stop");
                stop.setAccessible(true);
                PrivacyApi.invoke(stop, canaryInstance);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
