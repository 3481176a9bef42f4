/*
 * Handles the updatePhaOrangeConfig route by making sure the PHA SDK is initialized. On the first
 * call in the process, it registers a local broadcast receiver and then announces readiness with a
 * local broadcast. The receiver takes prehot notifications whose "params" extra is a Map and reads
 * an optional integer "timeout" and a "prehotUrls" list from it. It passes both to
 * PhaPrehotJSBridge.prehotUrls under the "pha" tag. The static registered flag holds the
 * registration state, so later route calls only run the initialization check.
 */
package me.ele.pha.shell.schema;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.pha.shell.PhaInitializer;
import me.ele.pha.shell.jsbridge.PhaPrehotJSBridge;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://updatePhaOrangeConfig")
public class PrehotSchemaHandler implements Executor2 {
    public static final String ACTION_PREHOT_NOTIFICATION = "ELMPrehotWebviewNotification";
    public static final String ACTION_PREHOT_READY = "ELMPrehotWebview_BE_READY";
    private static final String TAG = "ElePHAPrefetchSchema";
    private static transient IpChange $ipChange;

    public PrehotSchemaHandler() {
    }

    @Override
    public void execute(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148905")) {
            ipChange.ipc$dispatch("148905", new Object[]{this, request});
        } else {
            try {
                if (!PHASDK.isInitialized()) {
                    PhaInitializer.init(BaseApplication.get());
                }

                // compareAndSet lets exactly one caller register, across threads and instances.
                // The ready broadcast is sent only after the receiver is registered, so a
                // notification sent in reply can be received.
                if (registered.compareAndSet(false, true)) {
                    // The literal action strings here equal ACTION_PREHOT_NOTIFICATION and
                    // ACTION_PREHOT_READY.
                    LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this.prehotReceiver, new IntentFilter("ELMPrehotWebviewNotification"));
                    LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent("ELMPrehotWebview_BE_READY"));
                    PHASDK.adapter().getLogHandler().logi("ElePHAPrefetchSchema", "PhaPre 注册Prehot监听并发送ready通知");
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

        }
    }

    public static final AtomicBoolean registered = new AtomicBoolean(false);

    private BroadcastReceiver prehotReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "148919")) {
                ipChange.ipc$dispatch("148919", new Object[]{this, context, intent});
            } else {
                try {
                    // A missing extras bundle throws here and the catch below drops the
                    // notification; a params value that is not a Map is only logged.
                    Object params = intent.getExtras().get("params");
                    PHASDK.adapter().getLogHandler().logi("ElePHAPrefetchSchema", "PhaPre 首页触发prehot params=" + params);
                    if (params != null && params instanceof Map) {
                        String timeout = "";
                        Map m = (Map)params;
                        PHASDK.adapter().getLogHandler().logi("ElePHAPrefetchSchema", "PhaPre 超时时间:" + m.get("timeout"));
                        if (m.containsKey("timeout")) {
                            // The cast needs an Integer: a timeout of 3000 becomes "3000", while
                            // another numeric type throws and the whole notification is dropped.
                            // Without the key, timeout stays the empty string.
                            timeout = "" + (int)m.get("timeout");
                        }

                        PHASDK.adapter().getLogHandler().logi("ElePHAPrefetchSchema", "PhaPre prehotUrls:" + m.get("prehotUrls"));
                        if (m.containsKey("prehotUrls")) {
                            // The value is cast to a raw List without checking its elements;
                            // without the key nothing is prehot.
                            PhaPrehotJSBridge.prehotUrls("pha", (List)m.get("prehotUrls"), timeout);
                        }
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }

            }
        }
    };
}
