package me.ele.wp.apfanswers.monitor;

import android.content.Context;

import me.ele.foundation.Application;

/**
 * Starts the app-wide device monitor that needs only the process's application: the low-battery
 * event. It reads the application from Foundation, so Foundation must be initialised first.
 */
public class AppMonitor {

    public static void install() {
        Context context = Application.getApplicationContext();
        // Without an application context there is nothing to register on.
        if (context == null) {
            return;
        }
        BatteryMonitor.register(context.getApplicationContext());
    }
}
