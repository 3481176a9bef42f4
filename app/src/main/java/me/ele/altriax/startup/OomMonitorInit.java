/*
 * Memory-monitoring setup gated by BuildFlags.isMemoryDetect. One entry point runs the KOOM
 * default init task. The other registers and starts a native leak monitor that shows leak reports
 * as a Toast. Both public methods do nothing when the flag is off. startLeakMonitor skips all
 * setup once LeakMonitor reports it is initialized.
 */
package me.ele.altriax.startup;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.kwai.koom.base.DefaultInitTask;
import com.kwai.koom.base.MonitorManager;
import com.kwai.koom.nativeoom.leakmonitor.LeakListener;
import com.kwai.koom.nativeoom.leakmonitor.LeakMonitor;
import com.kwai.koom.nativeoom.leakmonitor.LeakMonitorConfig;
import com.kwai.koom.nativeoom.leakmonitor.LeakRecord;

import java.lang.reflect.Method;
import java.util.Collection;

import me.ele.flags.BuildFlags;
import p.r.o.x.y.PrivacyApi;

public class OomMonitorInit {

    private static transient IpChange $ipChange;

    /**
     * Runs KOOM's DefaultInitTask with the application, but only in builds where memory detection
     * is enabled.
     */
    public static void initDefaultTask(Application context) {
        if (AndroidInstantRuntime.support($ipChange, "101016")) {
            $ipChange.ipc$dispatch("101016", new Object[]{context});
            return;
        }

        if (BuildFlags.isMemoryDetect()) {
            DefaultInitTask.INSTANCE.init(context);
        }
    }

    /**
     * Entry point for leak monitoring; the flag check keeps startLeakMonitor from running in
     * builds without memory detection.
     */
    public static void initLeakMonitor(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "101023")) {
            $ipChange.ipc$dispatch("101023", new Object[]{context});
            return;
        }

        if (BuildFlags.isMemoryDetect()) {
            startLeakMonitor(context);
        }
    }

    private static void startLeakMonitor(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "101048")) {
            $ipChange.ipc$dispatch("101048", new Object[]{context});
            return;
        }

        if (LeakMonitor.INSTANCE.isInitialized()) {
            return;
        }
        // The monitored library list comes from MonitorManager. A non-empty name gives a one-item
        // list, while null or empty gives an empty list, since TextUtils.isEmpty treats both
        // alike.
        String soName = MonitorManager.getSoName();
        String[] selectedSoList;
        if (!TextUtils.isEmpty(soName)) {
            selectedSoList = new String[1];
            selectedSoList[0] = soName;
        } else {
            selectedSoList = new String[0];
        }
        // The monitor threshold depends on that list: with one selected library it is 1, and with
        // an empty list it is 2048. The native heap threshold is 0, no libraries are ignored, and
        // local symbolication is on.
        MonitorManager.addMonitorConfig(
                new LeakMonitorConfig.Builder().setLoopInterval(50000L).setMonitorThreshold(
                        selectedSoList.length > 0 ? 1 : 2048).setNativeHeapAllocatedThreshold(
                        0).setSelectedSoList(selectedSoList).setIgnoredSoList(
                        new String[0]).setEnableLocalSymbolic(true).setLeakListener(
                        new LeakListener() {
                            private static transient IpChange $ipChange;

                            public void a(@NonNull Collection<LeakRecord> records) {
                                if (AndroidInstantRuntime.support($ipChange, "101069")) {
                                    $ipChange.ipc$dispatch("101069", new Object[]{this, records});
                                    return;
                                }

                                // An empty batch produces no Toast. Otherwise every record's
                                // toString is joined without separators and shown with the short
                                // duration (0), using the context passed to startLeakMonitor.
                                if (records.isEmpty()) {
                                    return;
                                }
                                StringBuilder sb = new StringBuilder();
                                for (LeakRecord record : records) {
                                    sb.append(record.toString());
                                }
                                Toast.makeText(context, sb.toString(), 0).show();
                            }
                        }).build());
        // Start is called only after the config has been added, so the monitor runs with the
        // settings built above.
        LeakMonitor.INSTANCE.start();
    }

    // Calls the hidden Trace.setAppTracingAllowed(true) via reflection
    private static void enableTracing() {
        if (AndroidInstantRuntime.support($ipChange, "101037")) {
            $ipChange.ipc$dispatch("101037", new Object[0]);
            return;
        }

        try {
            Method method = Class.forName("android.os.Trace").getDeclaredMethod(
                    "setAppTracingAllowed", new Class[]{Boolean.TYPE});
            PrivacyApi.invoke(method, null, Boolean.TRUE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
