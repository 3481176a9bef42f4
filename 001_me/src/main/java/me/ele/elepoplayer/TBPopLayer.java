/*
 * Sets up the app's PopLayer subclass. The constructor wires in the face adapter, three layer
 * groups and the shared layer manager config, and setup registers the tracking and monitor
 * adapters before starting the SDK. AccsPopLayerService.init runs once the first config is ready:
 * from setup if it already is, and from onFirstTimeObserverConfigReady. Static helpers broadcast
 * pop events within the process and log them, while isValidActivity and onPageClean control which
 * screens host layers and what state they leave behind.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.elepoplayer.track.AppMonitorAdapter;
import me.ele.elepoplayer.track.TrackAdapter;
import me.ele.elepoplayer.view.PopBindInfoManager;
import me.ele.pops2.monitor.PopsLogger;

public class TBPopLayer extends PopLayer {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1398089371);
    }

    public TBPopLayer() {
        // Each group pairs a numeric id with a config name; both are passed to PopLayer unchanged.
        super(new PopLayerFaceAdapter(),
                new PopLayerGroup(2, "android_poplayer"),
                new PopLayerGroup(1, "android_poplayer_app"),
                new PopLayerGroup(3, "android_poplayer_view"),
                LayerManagerConfig.getInstance());
    }

    @Override
    public void setup(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103793")) {
            ipChange.ipc$dispatch("103793", new Object[]{this, application});
            return;
        }
        try {
            // Registered before super.setup, so any tracking or monitoring the SDK does during
            // setup goes to these adapters.
            UserTrackManager.instance().registerUserTrackAdapter(new TrackAdapter());
            AppMonitorManager.instance().registerAppMonitorAdapter(new AppMonitorAdapter());
            //初始化PopLayer
            super.setup(application);

            //配置已就绪时初始化Accs服务
            if (FirstTimeConfigReadyDispatcher.instance().isReady()) {
                // Covers the case where config was ready before setup ran; otherwise the init
                // happens later in onFirstTimeObserverConfigReady.
                AccsPopLayerService.init(application);
            }

            PopGlobalInfoManager.instance().syncTimeTravelSec();
            PopLayerLog.LogiTrack("sdkLifeCycle", "", "PopLayer.version{%s}.setup.success.debug{%s}", getVersion(), PopLayerLog.DEBUG);

            //埋点
            Map<String, String> args = new HashMap<>();
            // Reached only when each step above succeeded; on failure the catch logs and no
            // success event is sent.
            args.put("initStep", "success");
            UserTrackManager.instance().trackAction("sdkLifeCycle", "", null, args);
        } catch (Exception e) {
            // Setup errors are logged and swallowed, so the caller continues.
            PopLayerLog.dealException("TBPopLayer.setup()", e);
        }
    }

    @Override
    public void onFirstTimeObserverConfigReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103762")) {
            ipChange.ipc$dispatch("103762", new Object[]{this});
            return;
        }
        super.onFirstTimeObserverConfigReady();
        // If config arrives before setup has finished, init is skipped here; setup then performs
        // it when it sees the ready flag.
        if (PopLayer.isSetup()) {
            AccsPopLayerService.init(PopLayer.getReference().getApp());
        }
    }

    @Override
    public boolean isValidActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103751")) {
            return ((Boolean) ipChange.ipc$dispatch("103751", new Object[]{this, activity})).booleanValue();
        }
        // An activity is rejected when its class name exactly matches an entry in the invalid
        // list, or when it is an ActivityGroup. A null activity skips the list and, not being an
        // ActivityGroup, is accepted.
        if (activity != null) {
            String activityName = activity.getClass().getName();
            for (String tempActivityName : LayerManagerConfig.getInstance().getInvalidActivities()) {
                if (tempActivityName.equals(activityName)) {
                    return false;
                }
            }
        }
        return activity instanceof ActivityGroup ? false : true;
    }

    @Override
    public void onPageClean(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103771")) {
            ipChange.ipc$dispatch("103771", new Object[]{this, activity});
            return;
        }
        // The SDK clears its own page state first, then this activity's bind info is dropped.
        super.onPageClean(activity);
        PopBindInfoManager.instance().cleanInfo(activity);
    }

    public static void sendPopEvent(String event, @Nullable String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103798")) {
            ipChange.ipc$dispatch("103798", new Object[]{event, param});
            return;
        }
        // A local broadcast with the PopLayer POP action, delivered only within this process.
        // event is always set, and param only when non-empty.
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        intent.putExtra("event", event);
        if (StringUtils2.isNotEmpty(param)) {
            intent.putExtra("param", param);
        }

        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

        //埋点
        trackPopEvent("t1", event);
    }

    /**
     * 通过PopLayerUriBuilder构造事件并发送
     */
    public static void sendPopEvent(PopLayerUriBuilder uriBuilder, @Nullable String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103802")) {
            ipChange.ipc$dispatch("103802", new Object[]{uriBuilder, param});
            return;
        }
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
        // Same as the String overload, except the event URI comes from the builder.
        String event = uriBuilder.buildUri();
        intent.putExtra("event", event);
        if (StringUtils2.isNotEmpty(param)) {
            intent.putExtra("param", param);
        }

        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

        //埋点
        trackPopEvent("t1", event);
    }

    public static void trackPopEvent(String type, String uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103783")) {
            ipChange.ipc$dispatch("103783", new Object[]{type, uri});
            return;
        }
        Map params = new HashMap<>();
        params.put("url", uri);
        // urlHash is the URI's String hashCode, or the string -1 for a null URI, so the value may
        // be an Integer or a String. The log name is TBPopLayer_ plus the type, for example
        // TBPopLayer_t1 from sendPopEvent.
        params.put("urlHash", uri != null ? Integer.valueOf(uri.hashCode()) : "-1");
        PopsLogger.logOtherDialogWithParams("TBPopLayer_" + type, params);
    }

    public static boolean isPopLayerSetup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103743")) {
            return ((Boolean) ipChange.ipc$dispatch("103743", new Object[0])).booleanValue();
        }
        // Static shortcut to the SDK's own setup flag.
        return PopLayer.isSetup();
    }

}
