/*
 * Sets up memory monitoring only when the memory-detection build flag is on. initKoom runs the
 * monitoring library's default init. initLeakMonitor configures and starts the native leak
 * monitor, which reports each batch of leak records to the user as a short toast.
 */
package me.ele.altriax.init;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.kwai.koom.base.DefaultInitTask;
import com.kwai.koom.base.MonitorManager;
import com.kwai.koom.nativeoom.leakmonitor.LeakListener;
import com.kwai.koom.nativeoom.leakmonitor.LeakMonitor;
import com.kwai.koom.nativeoom.leakmonitor.LeakMonitorConfig;
import com.kwai.koom.nativeoom.leakmonitor.LeakRecord;

import java.lang.reflect.Method;
import java.util.Collection;

import me.ele.device.BuildFlags;
import p.r.o.x.y.PrivacyApi;

public class KoomInitializer {
    public static void initKoom(Application application) {
        // kwai oom
        if (BuildFlags.isMemoryDetect()) {
            DefaultInitTask.INSTANCE.init(application);
        }
    }

    public static void initLeakMonitor(Context context) {
        if (BuildFlags.isMemoryDetect()) {
            startLeakMonitor(context);
        }
    }

    private static void startLeakMonitor(Context context) {
        // Returning early means a repeat call neither registers a second config nor starts the
        // monitor again.
        if (LeakMonitor.INSTANCE.isInitialized()) {
            return;
        }

        // With a non-empty library name, only that library is watched. With a null or empty name,
        // the selected list is empty.
        String soName = MonitorManager.getSoName();
        String[] selectedSoList;
        if (!TextUtils.isEmpty(soName)) {
            selectedSoList = new String[]{soName};
        } else {
            selectedSoList = new String[]{};
        }

        // The loop interval is 50 seconds (50 * 1000 ms). The monitor threshold is 1 when a
        // library is selected and 2048 when the list is empty. The native heap threshold is set to
        // 0, no library is ignored, and local symbolization is enabled.
        LeakMonitorConfig config = new LeakMonitorConfig.Builder()
                .setLoopInterval(50 * 1000L)
                .setMonitorThreshold(selectedSoList.length > 0 ? 1 : 2048)
                .setNativeHeapAllocatedThreshold(0)
                .setSelectedSoList(selectedSoList)
                .setIgnoredSoList(new String[]{})
                .setEnableLocalSymbolic(true)
                .setLeakListener(new LeakListener() {
                    @Override
                    public void a(@NonNull Collection<LeakRecord> collection) {
                        if (collection.isEmpty()) {
                            return;
                        }
                        StringBuilder sb = new StringBuilder();
                        for (LeakRecord record : collection) {
                            sb.append(record.toString());
                        }
                        Toast.makeText(context, sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .build();
        MonitorManager.addMonitorConfig(config);
        LeakMonitor.INSTANCE.start();
    }

    /**
     * allow record the trace of app
     */
    private static void allowAppTracing() {
        try {
            Class clz = Class.forName("android.os.Trace");
            Method method = clz.getDeclaredMethod("setAppTracingAllowed",
                    boolean.class);
            PrivacyApi.invoke(method, null, Boolean.TRUE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
