/*
 * Subclasses PopLayer to plug app-specific pieces into the pop-up layer SDK. The constructor
 * passes it a PopFaceAdapter, three ConfigGroup instances and the LayerManagerConfig singleton.
 * setup registers the track and monitor adapters, then runs the SDK's own setup.
 * AccsPopLayerService is started either inside setup, when the first config is already ready, or
 * later from onFirstTimeObserverConfigReady once setup has run. The static helpers send events as
 * local broadcasts on one fixed action and report each one through PopsReporter.
 */
package me.ele.elepoplayer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.PopGlobalInfoManager;
import com.alibaba.poplayer.track.AppMonitorManager;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.utils.FirstTimeConfigReadyDispatcher;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.elepoplayer.track.AppMonitorAdapter;
import me.ele.elepoplayer.track.TrackAdapter;
import me.ele.elepoplayer.view.PopBindInfoManager;
import me.ele.pops2.monitor.PopsReporter;

public class ElePopLayer extends PopLayer {

    public ElePopLayer() {
        super(new PopFaceAdapter(), new ConfigGroup(2, "android_poplayer"),
                new ConfigGroup(1, "android_poplayer_app"),
                new ConfigGroup(3, "android_poplayer_view"),
                LayerManagerConfig.getInstance());
    }

    @Override
    public void setup(Application application) {
        try {
            // Both adapters are registered before super.setup so they are already in place for
            // anything super.setup tracks or monitors.
            UserTrackManager.instance().registerUserTrackAdapter(new TrackAdapter());
            AppMonitorManager.instance().registerAppMonitorAdapter(new AppMonitorAdapter());
            super.setup(application);

            // Covers the case where the first config became ready before setup, so the service is
            // started right here.
            if (FirstTimeConfigReadyDispatcher.instance().isReady()) {
                AccsPopLayerService.init(application);
            }

            PopGlobalInfoManager.instance().syncTimeTravelSec();
            PopLayerLog.LogiTrack("sdkLifeCycle", "", "PopLayer.version{%s}.setup.success.debug{%s}", getVersion(), PopLayerLog.DEBUG);
            Map<String, String> arg = new HashMap<>();
            arg.put("initStep", "success");
            UserTrackManager.instance().trackAction("sdkLifeCycle", "", null, arg);
        } catch (Exception e) {
            PopLayerLog.dealException("TBPopLayer.setup()", e);
        }
    }

    @Override
    public void onFirstTimeObserverConfigReady() {
        super.onFirstTimeObserverConfigReady();
        // Starts the service only after setup has run. If the config is ready earlier, setup's own
        // isReady check starts it instead.
        if (PopLayer.isSetup()) {
            AccsPopLayerService.init(PopLayer.getReference().getApp());
        }
    }

    @Override
    public boolean isValidActivity(Activity activity) {
        // A null activity skips the excluded-class check. It is then reported valid, because null
        // is not an ActivityGroup.
        if (activity != null) {
            String className = activity.getClass().getName();
            // The fully qualified class name must match exactly, so a subclass of a listed
            // activity is not excluded by this loop.
            for (String invalidActivity : LayerManagerConfig.getInstance().getInvalidActivities()) {
                if (invalidActivity.equals(className)) {
                    return false;
                }
            }
        }
        return !(activity instanceof ActivityGroup);
    }

    @Override
    public void onPageClean(Activity activity) {
        super.onPageClean(activity);
        // Clears the bind info held for this activity after the SDK's own page cleanup.
        PopBindInfoManager.instance().cleanInfo(activity);
    }

    /**
     * A null or empty param is left out of the intent rather than sent as an empty extra. Each
     * broadcast is then reported under the key "TBPopLayer_t1".
     */
    public static void broadcastEvent(String event, @Nullable String param) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", event);
        if (StringUtils2.isNotEmpty(param)) {
            intent.putExtra("param", param);
        }
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        reportTrack("t1", event);
    }

    public static void broadcastPopEvent(PopUriBuilder builder, @Nullable String param) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        // The event string is whatever URI the builder produces; the rest matches broadcastEvent.
        String event = builder.buildUri();
        intent.putExtra("event", event);
        if (StringUtils2.isNotEmpty(param)) {
            intent.putExtra("param", param);
        }
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        reportTrack("t1", event);
    }

    public static void reportTrack(String key, String url) {
        Map<String, Object> args = new HashMap<>();
        args.put("url", url);
        // A null url is reported with the string "-1" in place of a hash code, so urlHash can be
        // either an Integer or a String.
        args.put("urlHash", url != null ? url.hashCode() : "-1");
        PopsReporter.reportOtherDialog("TBPopLayer_" + key, args);
    }

    public static boolean isPopLayerReady() {
        return PopLayer.isSetup();
    }
}
