/*
 * Relays StringTriple events from the app event bus as a local broadcast named
 * "generalMistNotification". init must be called to register the singleton with AppEventBusUtil.
 * Each event's secondary and tertiary values become "eventName" and "data". These are combined
 * with the component key last recorded by OpenUrlEventHandler and sent as one JSONObject extra
 * under "params".
 */
package me.ele.echeckout.ultronage.biz.notification;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.ultronage.base.TrackLogger;
import me.ele.echeckout.ultronage.biz.log.TradeModuleLogger;
import me.ele.echeckout.ultronage.biz.openurl.OpenUrlEventHandler;
import me.ele.service.bridge.StringTriple;

public class GeneralMistNotificationManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "GeneralMistNotificationManager";

    @NonNull
    private TrackLogger logger;

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates exactly
     * one instance at that point.
     */
    private static class SingletonHolder {
        private static final GeneralMistNotificationManager INSTANCE = new GeneralMistNotificationManager();
    }

    public static GeneralMistNotificationManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41923")) {
            IpChange ipc = change;
            return (GeneralMistNotificationManager) ipc.ipc$dispatch("41923", new Object[0]);
        }
        return GeneralMistNotificationManager.SingletonHolder.INSTANCE;
    }

    private GeneralMistNotificationManager() {
        // A null page name makes this logger tag its entries "UnKnowPage".
        this.logger = new TradeModuleLogger(null);
    }

    public void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41915")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41915", new Object[]{this});
            return;
        }
        logger.logDebug(TAG, "init");
        AppEventBusUtil.register(this);
    }

    public void onEvent(StringTriple event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41928")) {
            IpChange ipc = change;
            ipc.ipc$dispatch("41928", new Object[]{this, event});
            return;
        }
        // Static value shared with OpenUrlEventHandler; it is null until an openUrl event has been
        // dispatched, and then "componentKey" is null in the broadcast.
        String componentKey = OpenUrlEventHandler.getLastComponentKey();
        logger.logDebug(TAG, "onEvent OnWebNotification" + " eventName=" + event.getSecondary() + " data=" + event.getTertiary() + " componentKey=" + componentKey);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eventName", event.getSecondary());
        jsonObject.put("data", event.getTertiary());
        jsonObject.put("componentKey", componentKey);
        Intent notificationIntent = new Intent("generalMistNotification");
        // fastjson's JSONObject is Serializable, so receivers can read the whole object back from
        // the "params" extra.
        notificationIntent.putExtra("params", jsonObject);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(notificationIntent);

    }
}
