/*
 * Translates address-related EventBus events into local broadcasts with the action
 * ALSC_GENERAL_LBS_NOTIFICATION. After register2 subscribes the shared instance, each onEvent
 * overload keeps or drops an event by its own checks. A kept event becomes a params map holding
 * three keys: "tag" (the event's name, or "userCoors" for note holders), "event" (selectAddress,
 * addAddress, editAddress or selectPoi) and a nested "bizData" map. sendNotification broadcasts
 * that map, passes it to AddressReporter and logs it.
 */
package me.ele.address.app;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import me.ele.address.AddressReporter;
import me.ele.address.entity.PoiItem2;
import me.ele.address.entity.event.ActionEvent;
import me.ele.address.entity.event.AddAddressEvent;
import me.ele.address.entity.event.AddressSelectedEvent;
import me.ele.address.entity.event.DeliverAddressEvent;
import me.ele.address.entity.event.IndexedEvent;
import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressType;
import me.ele.service.booking.event.AddressNoteHolder;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.model.DeliverInfo;

public class MistNotificationBridge {

    /**
     * When AndroidInstantRuntime reports support for a method's id on this field, the call goes to
     * ipc$dispatch and the method body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Action that receivers of these local broadcasts must filter on.
     */
    private static final String NOTIFICATION_ACTION = "ALSC_GENERAL_LBS_NOTIFICATION";
    /**
     * Values used in the "event" key of params; the handlers write the same strings as literals.
     */
    private static final String EVENT_SELECT_POI = "selectPoi";
    private static final String EVENT_SELECT_ADDRESS = "selectAddress";
    private static final String EVENT_ADD_ADDRESS = "addAddress";
    private static final String EVENT_EDIT_ADDRESS = "editAddress";

    /**
     * Guards register2 so the instance is subscribed to the default EventBus at most once.
     */
    private boolean registered = false;

    /**
     * Returns the single instance from InstanceHolder, which is created the first time this runs.
     */
    public static MistNotificationBridge getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117962")) {
            return (MistNotificationBridge) change.ipc$dispatch("117962", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Repeat calls do nothing once registered is true; handlers receive nothing before the first
     * call.
     */
    public void register2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117965")) {
            change.ipc$dispatch("117965", new Object[]{this});
        } else if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    /**
     * AddressSelectedEvent instances are excluded here because the instanceof check shows they are
     * also ActionEvents. The overload below handles them, so each is broadcast once. Persistent
     * and null events are dropped.
     */
    public void onEvent(ActionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117968")) {
            change.ipc$dispatch("117968", new Object[]{this, event});
        } else if (event != null && !event.isPersistent() && !(event instanceof AddressSelectedEvent)) {
            DeliverAddress address = event.getDeliverAddress();
            PoiItem2 poiItem = event.getAddressEntity();
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("actionType", event.getActionType());
            // A missing address still yields an entry: ids fall back to 0L and geohash to an empty
            // string, so receivers always find these keys.
            bizData.put("uicAddressId", address != null ? address.getAddressId() : 0L);
            bizData.put("eleAddressId", address != null ? address.getId() : 0L);
            bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
            // collectionPoiId is an empty string when the event carries no PoiItem2.
            bizData.put("collectionPoiId", poiItem != null ? poiItem.getCollectionId() : "");
            bizData.put("geohash", address != null ? address.getGeoHash() : "");
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", event.getEventName());
            params.put("event", "selectAddress");
            params.put("bizData", bizData);
            sendNotification(params);
        }
    }

    /**
     * Only non-persistent events with a delivery address get through. Unlike the ActionEvent path,
     * bizData has no collectionPoiId key.
     */
    public void onEvent(AddressSelectedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117975")) {
            change.ipc$dispatch("117975", new Object[]{this, event});
        } else if (event != null && !event.isPersistent() && event.getDeliverAddress() != null) {
            DeliverAddress address = event.getDeliverAddress();
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("actionType", event.getActionType());
            bizData.put("uicAddressId", address != null ? address.getAddressId() : 0L);
            bizData.put("eleAddressId", address != null ? address.getId() : 0L);
            bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
            bizData.put("geohash", address != null ? address.getGeoHash() : "");
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", event.getEventName());
            params.put("event", "selectAddress");
            params.put("bizData", bizData);
            sendNotification(params);
        }
    }

    public void onEvent(AddressNoteHolder event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117979")) {
            change.ipc$dispatch("117979", new Object[]{this, event});
        } else if (event != null && event.getAddress() != null && !"1".equals(event.getNote())) {
            DeliverAddress address = event.getAddress();
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("uicAddressId", address != null ? address.getAddressId() : 0L);
            bizData.put("eleAddressId", address != null ? address.getId() : 0L);
            bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
            bizData.put("geohash", address != null ? address.getGeoHash() : "");
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", "userCoors");
            params.put("event", "selectAddress");
            params.put("bizData", bizData);
            sendNotification(params);
        }
    }

    public void onEvent(AddAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117984")) {
            change.ipc$dispatch("117984", new Object[]{this, event});
        } else if (event != null) {
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
            // Both ids are Integer 0 here, while the other handlers put Long values, so receivers
            // should not rely on a single numeric type.
            bizData.put("uicAddressId", 0);
            bizData.put("eleAddressId", 0);
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", event.getEventName());
            params.put("event", "addAddress");
            params.put("bizData", bizData);
            sendNotification(params);
        }
    }

    public void onEvent(DeliverAddressEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117990")) {
            change.ipc$dispatch("117990", new Object[]{this, event});
        } else if (event != null) {
            DeliverAddress address = event.getDeliverAddress();
            PoiItem2 poiItem = event.getAddress();
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("uicAddressId", address != null ? address.getAddressId() : 0L);
            bizData.put("eleAddressId", address != null ? address.getId() : 0L);
            bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
            bizData.put("collectionPoiId", poiItem != null ? poiItem.getCollectionId() : "");
            // Action type follows the address's delivery info; 0 when there is none
            DeliverInfo info = address != null ? address.getDeliverInfo() : null;
            // Worked cases: outside the delivery area gives 3. Inside the area and over the amount
            // gives 2 if moreAgentFee is set, otherwise 0. Inside the area and not over the amount
            // gives 1. With isInDeliverArea true, overDeliverAmount true and moreAgentFee false,
            // the result is 0, the same as having no info.
            int actionType = 0;
            if (info != null) {
                if (!info.isInDeliverArea) {
                    actionType = 3;
                } else if (info.overDeliverAmount) {
                    actionType = info.moreAgentFee ? 2 : 0;
                } else {
                    actionType = 1;
                }
            }
            bizData.put("actionType", Integer.valueOf(actionType));
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", event.getEventName());
            params.put("event", "editAddress");
            params.put("bizData", bizData);
            sendNotification(params);
        }
    }

    /**
     * Forwards the event's target object unchanged as poiInfo and its index as actionType under
     * the selectPoi event; there is no null check on either value.
     */
    public void onEvent(IndexedEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "117996")) {
            change.ipc$dispatch("117996", new Object[]{this, event});
        } else if (event != null) {
            Map<String, Object> bizData = new HashMap<>();
            bizData.put("poiInfo", event.getTarget());
            bizData.put("actionType", event.getIndex());
            HashMap<String, Object> params = new HashMap<>();
            params.put("tag", event.getEventName());
            params.put("event", "selectPoi");
            params.put("bizData", bizData);
            sendNotification(params);
        }
    }

    /**
     * Every handler ends here, so the broadcast, the timing report and the log line all see the
     * same map.
     */
    private void sendNotification(HashMap<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118000")) {
            change.ipc$dispatch("118000", new Object[]{this, params});
            return;
        }
        Intent intent = new Intent(NOTIFICATION_ACTION);
        // The HashMap goes into the Intent as a Serializable extra under "params", which receivers
        // must read by that key.
        intent.putExtra("params", params);
        // Sending through LocalBroadcastManager with the application context keeps the broadcast
        // inside this app's process.
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        // The reporter gets the same map object that was just put into the Intent.
        AddressReporter.reportOrderAddressTiming(params);
        LogFacade.logMessage("Address", "MistNotificationBridge", 4, "broadcast send, params=" + params);
    }

    /**
     * The JVM creates INSTANCE only when this class is first used, by getInstance, which gives
     * lazy, thread-safe creation without locking.
     */
    private static class InstanceHolder {
        private static final MistNotificationBridge INSTANCE = new MistNotificationBridge();
    }
}
