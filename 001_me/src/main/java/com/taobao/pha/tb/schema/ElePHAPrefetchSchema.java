package com.taobao.pha.tb.schema;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.config.GlobalConfig;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.PHAInitializer;
import com.taobao.pha.tb.jsbridge.PhaPrehotHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.router.RouteModule;
import me.ele.router.Router;
import me.ele.router.RouterAlias;
import me.ele.router.UrlRouter;

/**
 * Registers the prehot broadcast receiver once and announces that it is ready.
 */
@RouteModule
@RouterAlias("eleme://updatePhaOrangeConfig")
public class ElePHAPrefetchSchema implements Router {
    private static transient IpChange $ipChange;
    public static final String BROADCAST_ACTION_PHAPREHOT = "ELMPrehotWebviewNotification";
    public static final String BROADCAST_ACTION_PHAPREHOT_BE_READY = "ELMPrehotWebview_BE_READY";
    /**
     * Static, so only the first instance that executes registers its receiver; later instances
     * stop after initialization without registering.
     */
    public static final AtomicBoolean sInitPhaOrangeConfig = new AtomicBoolean(false);
    private BroadcastReceiver mPhaPrehotReceiver = new BroadcastReceiver() {

        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-58053610);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "107576")) {
                ipChange.ipc$dispatch("107576", new Object[]{this, context, intent});
                return;
            }
            try {
                // A missing extras bundle throws here and is caught below, so that broadcast is
                // dropped.
                Object params = intent.getExtras().get("params");
                LogUtils.logi("PhaPre 首页触发prehot params=" + params);
                if (params != null && (params instanceof Map)) {
                    Map paramsMap = (Map) params;
                    // Stays -1 when the key is missing or the value is not an Integer, because the
                    // cast failure is caught and only printed.
                    int timeout = -1;
                    LogUtils.logi("PhaPre 超时时间:" + paramsMap.get("timeout"));
                    if (paramsMap.containsKey("timeout")) {
                        try {
                            timeout = ((Integer) paramsMap.get("timeout")).intValue();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtils.logi("PhaPre prehotUrls:" + paramsMap.get("prehotUrls"));
                    if (paramsMap.containsKey("prehotUrls")) {
                        // Without prehotUrls nothing is preloaded, even if a timeout was sent.
                        PhaPrehotHandler.prehotUrls("pha", (List) paramsMap.get("prehotUrls"), timeout);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(1859155401);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UrlRouter router) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107562")) {
            ipChange.ipc$dispatch("107562", new Object[]{this, router});
            return;
        }
        // PHA initialization below needs a context, so the application is filled in when none has
        // been set.
        if (GlobalConfig.context == null) {
            GlobalConfig.context = BaseApplication.get();
        }
        if (!PHAGlobal.instance().inited()) {
            PHAInitializer.init(GlobalConfig.context, new HashMap<>());
        }
        if (sInitPhaOrangeConfig.compareAndSet(false, true)) {
            // Registering before sending the ready broadcast means a listener that answers ready
            // with a prehot request finds the receiver already in place.
            LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this.mPhaPrehotReceiver, new IntentFilter(BROADCAST_ACTION_PHAPREHOT));
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent(BROADCAST_ACTION_PHAPREHOT_BE_READY));
            LogUtils.logi("PhaPre 注册Prehot监听并发送ready通知");
        }
    }
}
