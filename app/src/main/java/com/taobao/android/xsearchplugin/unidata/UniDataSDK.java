/*
 * Attaches monitoring and user-track verification to a search core. The monitor installers
 * register listeners on the core's event bus. The installUserTrackReporter overloads all pass down
 * to the five-argument form, which by default uses a SimpleUtVerifyPlugin and no reporter params.
 * In debug builds it makes a UserTrackReporterImpl the delegate of the shared SFUserTrackReporter
 * and registers the plugin with UTAnalytics.
 */
package com.taobao.android.xsearchplugin.unidata;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.util.SFUserTrackReporter;
import com.taobao.android.xsearchplugin.unidata.utverify.SimpleUtVerifyPlugin;
import com.taobao.android.xsearchplugin.unidata.utverify.UserTrackReporterImpl;
import com.ut.mini.UTAnalytics;
import com.ut.mini.module.plugin.UTPlugin;

import java.util.Map;

public class UniDataSDK {

    private static final String TAG = "UniDataSDK";

    public static void installSFMonitor(SCore core, SFMonitorAdapter adapter) {
        SFMonitor monitor = new SFMonitor(core, adapter);
        // Only the SFTracking object is registered on the bus, and it holds the SFMonitor instead
        // of the monitor being registered itself.
        SFTracking tracking = new SFTracking(monitor, adapter);
        core.eventBus().register(tracking);
    }

    public static void installTemplateMonitor(SCore core, SFTemplateMonitor templateMonitor) {
        core.eventBus().register(templateMonitor);
    }

    public static void installUserTrackReporter(SCore core, long bizId, String appKey) {
        installUserTrackReporter(core, bizId, appKey, new SimpleUtVerifyPlugin());
    }

    public static void installUserTrackReporter(SCore core, long bizId, String appKey, UTPlugin utPlugin) {
        installUserTrackReporter(core, bizId, appKey, utPlugin, null);
    }

    public static void installUserTrackReporter(SCore core, long bizId, String appKey, UTPlugin utPlugin, @Nullable Map<String, String> reporterParams) {
        // only installed in debug builds
        if (!core.constant().isDebug()) {
            return ;
        }
        UserTrackReporterImpl impl = new UserTrackReporterImpl(core, appKey, bizId, reporterParams);
        SFUserTrackReporter.getInstance().setDelegate(impl);
        // Passing a null plugin still installs the reporter delegate but registers no plugin.
        if (utPlugin != null) {
            UTAnalytics.getInstance().registerPlugin(utPlugin);
        }
    }
}
