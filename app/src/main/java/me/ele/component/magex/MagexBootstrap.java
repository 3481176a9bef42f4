/*
 * Sets up the module once per process: the first init call builds the single instance, whose
 * constructor routes ChangeHub change notifications to a LoggerAdapter. Each call then asks
 * MagexMonitor to register, and MagexMonitor itself skips repeats.
 */
package me.ele.component.magex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.event2.ChangeHub;
import me.ele.component.magex.logger.LoggerAdapter;

public class MagexBootstrap {
    private static transient IpChange $ipChange;
    private static MagexBootstrap instance;

    private MagexBootstrap() {
        ChangeHub.getInstance().setChangeListener(new LoggerAdapter());
    }

    public static void init() {
        if (AndroidInstantRuntime.support($ipChange, "53879")) {
            $ipChange.ipc$dispatch("53879", new Object[0]);
            return;
        }
        if (instance == null) {
            instance = new MagexBootstrap();
        }
        MagexMonitor.registerMonitor();
    }
}
