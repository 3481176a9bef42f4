/*
 * Supplies the lwalle engine with host-app environment data and hooks: lazily cached identifiers,
 * a device tier, the top activity, config providers chosen per namespace, and trigger parameters.
 * Once the engine reports initialization, it registers three APIs and sends a launch report.
 * Tracking events pass through sendUTEvent, which may first mirror them to UEF by business type
 * and then routes them to UT exposure, click or custom tracking by event id.
 */
package me.ele.warlock.walle;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralrolia.android.uef.UEF;
import com.taobao.android.launcher.device.Device;
import com.tmall.android.dai.adapter.ConfigProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.tasks.HardwareEvaluatorInitTask;
import me.ele.android.lwalle.OnInitializedListener;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.WalleEnvironment;
import me.ele.android.lwalle.adapter.OrangeConfigProvider2;
import me.ele.android.lwalle.model.EventDescriptor;
import me.ele.android.lwalle.jni.LWalleJNI;
import me.ele.android.lwalle.value.IntConsumer;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.ut.SpmTail;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.warlock.walle.biz.EasyProvider;
import me.ele.warlock.walle.biz.trigger.InOutReport;
import me.ele.warlock.walle.entity.Page;
import me.ele.warlock.walle.jni.GetEmbedding;
import me.ele.warlock.walle.jni.GetJarvisResult;
import me.ele.warlock.walle.jni.OpenUrl;
import me.ele.warlock.walle.util.JarvisAB;
import me.ele.warlock.walle.util.Switcher;
import me.ele.warlock.walle.util.Utils;

public class ELMAdapter implements OnInitializedListener, WalleEnvironment {

    private static final String LOG_TAG = "ELMAdapter";

    /**
     * Volatile so a value cached on one thread is seen by others; an empty lookup result is not
     * kept and is retried on the next call.
     */
    private volatile String utdid;
    private volatile String ttid;

    @Override
    public String getTTID() {
        if (TextUtils.isEmpty(ttid)) {
            ttid = AppUtils2.getUserAgent();
        }
        return ttid;
    }

    @Override
    public String getUTDID() {
        if (TextUtils.isEmpty(utdid)) {
            utdid = AppUtils2.getUtdid(BaseApplication.get());
        }
        return utdid;
    }

    @Override
    public String getBizName() {
        return "eleme";
    }

    @Override
    public void onEvaluateDevice(IntConsumer resultCodeConsumer) {
        HardwareEvaluatorInitTask.getInstance(BaseApplication.get()).onTrimMemory();
        // Maps the device identity to a result code: 1 gives 0, 2 gives 1, and any other value
        // gives 2.
        int deviceIdentify = Device.deviceIdentify();
        switch (deviceIdentify) {
            case 1:
                resultCodeConsumer.accept(0);
                break;
            case 2:
                resultCodeConsumer.accept(1);
                break;
            default:
                resultCodeConsumer.accept(2);
        }
    }

    @Override
    public boolean appIsBetaVersion() {
        return false;
    }

    @Override
    public String getId() {
        return "walle";
    }

    @Override
    public void onInitialized(boolean initWalle, boolean loadLocalModel) {
        // Registers the APIs under fixed names whatever the initWalle and loadLocalModel flags
        // are, then reports the home page launch.
        LWalleJNI.getInstance().registerApi("open_url", new OpenUrl());
        LWalleJNI.getInstance().registerApi("get_jarvis_result", new GetJarvisResult());
        LWalleJNI.getInstance().registerApi("get_embedding", new GetEmbedding());

        InOutReport.launch()
                .report(new Page("Page_Home", "11834692"), "onWalleInitialized");
    }

    @Override
    public Activity getTopActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    @Override
    public void sendUTEvent(EventDescriptor eventDescriptor) {
        // Events without an arg1 are dropped before any UEF or UT sending.
        if (eventDescriptor == null || TextUtils.isEmpty(eventDescriptor.arg1)) {
            return;
        }
        // An empty map is replaced as well as a null one; later steps change args in place, so the
        // caller's descriptor also gains the biz-type key.
        if (CollectionUtils2.isMapEmpty(eventDescriptor.args)) {
            eventDescriptor.args = new HashMap<>();
        }
        if (!TextUtils.isEmpty(eventDescriptor.bizType)) {
            String scene = String.valueOf(eventDescriptor.eventId);
            eventDescriptor.args.put("_lwalle_biz_type_", eventDescriptor.bizType);
            // Only the "lwalle" and "merge" types are mirrored to UEF; other types just get the
            // tag. UEF failures are caught and logged so the UT tracking below still runs.
            switch (eventDescriptor.bizType) {
                case "lwalle":
                    String lwalleBiz = eventDescriptor.args.get("lwalle_biz");
                    String phase = eventDescriptor.args.get("phase");
                    List<String> bizNames = Switcher.get().lwalleToUefBiz();
                    if (bizNames == null) {
                        bizNames = new ArrayList<>();
                    }
                    // The switcher list holds "biz:phase" pairs; e.g. lwalle_biz "home" with phase
                    // "show" matches the entry "home:show". A missing key appears as the text
                    // "null" in the pair.
                    if (bizNames.contains(String.format("%s:%s", lwalleBiz, phase))) {
                        try {
                            UEF.sendEvent(null, "19995", eventDescriptor.arg1, "", eventDescriptor.args);
                        } catch (Throwable t) {
                            AppLogger.logErrorThrowable("ELMWalle", LOG_TAG, t, "UEF#sendEvent， lwalle");
                        }
                    }
                    break;
                case "merge":
                    try {
                        UEF.sendEvent(null, "19995", eventDescriptor.arg1, "", eventDescriptor.args);
                    } catch (Throwable t) {
                        AppLogger.logErrorThrowable("ELMWalle", LOG_TAG, t, "UEF#sendEvent， merge");
                    }
                    break;
            }
        }
        // Routing by event id: 2001 is not tracked, 2201 and 2101 go to exposure and click
        // tracking, 19999 depends on a switch, and every other id is sent as a custom event keyed
        // by its number.
        switch (eventDescriptor.eventId) {
            case 2001:
                break;
            case 2201:
                String[] spm = splitSpm(eventDescriptor.spm);
                // Needs at least four spm segments and uses the third and fourth as the tail; e.g.
                // "a.b.c.d" gives ("c", "d"), while "a.b.c" returns here without tracking.
                if (spm.length < 4) return;
                UTTrackerUtil.trackExpo(eventDescriptor.page, eventDescriptor.arg1, eventDescriptor.args, new SpmTail(spm[2], spm[3]));
                break;
            case 2101:
                spm = splitSpm(eventDescriptor.spm);
                if (spm.length < 4) return;
                UTTrackerUtil.trackClick(eventDescriptor.page, eventDescriptor.arg1, eventDescriptor.args, new SpmTail(spm[2], spm[3]));
                break;
            case 19999:
                // With the switch on, 19999 events are sent as custom events under id 19997
                // instead of as a page event.
                if (Switcher.get().switch1999919997()) {
                    UTTrackerUtil.customAdvance("19997", eventDescriptor.arg1, eventDescriptor.args);
                } else {
                    UTTrackerUtil.trackEvent(eventDescriptor.page, eventDescriptor.arg1, 0, eventDescriptor.args);
                }
                break;
            default:
                UTTrackerUtil.customAdvance(eventDescriptor.eventId + "", eventDescriptor.arg1, eventDescriptor.args);
        }
    }

    @NonNull
    @Override
    public ConfigProvider configProvider(@NonNull String ns) {
        // A new provider is built on every call, so the choice follows the switcher's current
        // value for that namespace.
        boolean configAsEasyConfig = Switcher.get().orangeToEConfig(ns);
        AppLogger.d("ELMWalle", LOG_TAG, "configProvider, ns: %s, orangeToEConfig: %s", ns,
                configAsEasyConfig
        );
        return configAsEasyConfig
                ? new EasyProvider(ns)
                : new OrangeConfigProvider2(ns);
    }

    @Override
    public boolean allowLTriggerBiz(String biz) {
        return JarvisAB.get().allowEngineBiz(biz);
    }

    @Override
    public void bindLTriggerParams(Map<String, Object> params) {
        // Writes into the caller's map, overwriting any existing userId, timestamp or sessionId
        // entries.
        params.put("userId", Walle.getAccountProvider().getUserId());
        params.put("timestamp", System.currentTimeMillis());
        params.put("sessionId", Utils.getUtSessionId());
    }

    /**
     * Splits on a literal dot; a null or empty spm gives an empty array. String.split drops
     * trailing empty segments, so "a.b.c." yields three parts and fails the four-segment check.
     */
    private String[] splitSpm(String spm) {
        if (TextUtils.isEmpty(spm)) {
            return new String[]{};
        } else {
            return spm.split("\\.");
        }
    }
}
