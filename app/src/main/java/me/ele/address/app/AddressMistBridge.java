/*
 * Turns address-related EventBus events into key-value maps and sends them as in-process local
 * broadcasts on one shared action, each marked with an event kind of selectPoi, selectAddress,
 * addAddress or editAddress. One instance, reached through getInstance, must be subscribed once
 * via register2 before any handler runs, and its only state is the registered flag. Each handler
 * builds a bizData map from its event, wraps it in a params map with a tag (usually the event's
 * own name) and the event kind, and hands that to broadcast. broadcast sends the map, reports it
 * to LocationMonitor for timing and logs it.
 */
package me.ele.address.app;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.ele.address.LocationMonitor;
import me.ele.address.entity.CollectionPoi;
import me.ele.address.entity.event.AddressIndexEvent;
import me.ele.address.entity.event.AddressSelectEvent;
import me.ele.address.entity.event.AddressSelectEvent2;
import me.ele.address.entity.event.DeliverAddressEvent;
import me.ele.address.entity.event.SimpleAddressEvent;
import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressType;
import me.ele.service.booking.model.DeliveryFeeInfo;
import me.ele.service.booking.wrapper.AddressNote;

public class AddressMistBridge {

    /**
     * Receivers listen for this action, and AddressSaveMistBridge sends on the same string, so a
     * receiver tells messages apart only by their "event" and "tag" entries.
     */
    private static final String ACTION_LBS_NOTIFICATION = "ALSC_GENERAL_LBS_NOTIFICATION";

    private static final String EVENT_SELECT_POI = "selectPoi";
    private static final String EVENT_SELECT_ADDRESS = "selectAddress";
    private static final String EVENT_ADD_ADDRESS = "addAddress";
    private static final String EVENT_EDIT_ADDRESS = "editAddress";
    /**
     * Set by the first register2 call so that later calls do not subscribe this object to EventBus
     * a second time.
     */
    private boolean registered = false;

    private static class SingletonHolder {
        /**
         * Created during class initialization on the first getInstance call, so no bridge exists
         * until one is asked for.
         */
        private static final AddressMistBridge INSTANCE = new AddressMistBridge();
    }

    public static AddressMistBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Can be called repeatedly, but only the first call subscribes. Until then no onEvent handler
     * here receives anything, because EventBus finds these handlers by their onEvent name only at
     * registration.
     */
    public void register2() {
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    public void onEvent(AddressSelectEvent2 event) {
        // Persistent events are skipped. EventBus can also deliver a subtype to this handler, so
        // the instanceof test leaves AddressSelectEvent instances to their own overload below. A
        // missing address sends zero ids and an empty geohash, and a missing recommended POI sends
        // an empty collectionPoiId.
        if (event == null || event.isPersistent() || event instanceof AddressSelectEvent) {
            return;
        }

        me.ele.service.booking.model.DeliverAddress deliverAddress = event.getAddress();
        CollectionPoi collectionPoi = event.getRecommendPoi();

        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("actionType", event.getActionType());
        bizData.put("uicAddressId", deliverAddress != null ? deliverAddress.getAddressId() : 0L);
        bizData.put("eleAddressId", deliverAddress != null ? deliverAddress.getId() : 0L);
        // addressType is the user-address code turned into a string in every handler here except
        // the POI one, whatever the event carries.
        bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
        bizData.put("collectionPoiId", collectionPoi != null ? collectionPoi.getCollectionId() : "");
        bizData.put("geohash", deliverAddress != null ? deliverAddress.getGeoHash() : "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", event.getEventName());
        params.put("event", EVENT_SELECT_ADDRESS);
        params.put("bizData", bizData);

        broadcast(params);
    }

    public void onEvent(AddressSelectEvent event) {
        // Unlike the AddressSelectEvent2 overload, this one drops events that have no address, and
        // it sends no collectionPoiId.
        if (event == null || event.isPersistent() || event.getAddress() == null) {
            return;
        }

        me.ele.service.booking.model.DeliverAddress deliverAddress = event.getAddress();
        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("actionType", event.getActionType());
        bizData.put("uicAddressId", deliverAddress != null ? deliverAddress.getAddressId() : 0L);
        bizData.put("eleAddressId", deliverAddress != null ? deliverAddress.getId() : 0L);
        bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
        bizData.put("geohash", deliverAddress != null ? deliverAddress.getGeoHash() : "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", event.getEventName());
        params.put("event", EVENT_SELECT_ADDRESS);
        params.put("bizData", bizData);

        broadcast(params);
    }

    public void onEvent(AddressNote note) {
        // A note whose text is "1" is not broadcast from here. Any other note with an address goes
        // out as selectAddress under the fixed tag userCoors, with no actionType.
        // AddressSaveMistBridge handles AddressNote without this filter, so with both bridges
        // registered one note can produce two broadcasts.
        if (note == null || note.getAddress() == null || "1".equals(note.getNote())) {
            return;
        }

        me.ele.service.booking.model.DeliverAddress deliverAddress = note.getAddress();

        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("uicAddressId", deliverAddress != null ? deliverAddress.getAddressId() : 0L);
        bizData.put("eleAddressId", deliverAddress != null ? deliverAddress.getId() : 0L);
        bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
        bizData.put("geohash", deliverAddress != null ? deliverAddress.getGeoHash() : "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", "userCoors");
        params.put("event", EVENT_SELECT_ADDRESS);
        params.put("bizData", bizData);

        broadcast(params);
    }

    /**
     * Sent as addAddress with both ids set to 0; only the event name is read from the event.
     */
    public void onEvent(SimpleAddressEvent event) {
        if (event == null) {
            return;
        }

        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
        bizData.put("uicAddressId", 0);
        bizData.put("eleAddressId", 0);

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", event.getEventName());
        params.put("event", EVENT_ADD_ADDRESS);
        params.put("bizData", bizData);

        broadcast(params);
    }

    /**
     * Sent as editAddress, with actionType worked out from the address's delivery info instead of
     * being read from the event.
     */
    public void onEvent(DeliverAddressEvent event) {
        if (event == null) {
            return;
        }

        me.ele.service.booking.model.DeliverAddress deliverAddress = event.getDeliverAddress();
        CollectionPoi collectionPoi = event.getExtra2();

        // Derived from the address' delivery info; 0 when there is no address or no delivery info
        int actionType = 1;
        // Outside the delivery area gives 3. Inside the area and over the amount gives 2 when
        // moreAgentFee is set, else 0. Inside and not over the amount keeps the starting 1. For
        // example, isInDeliverArea=true with overDeliverAmount=false yields 1.
        if (deliverAddress != null) {
            DeliveryFeeInfo deliverInfo = deliverAddress.getDeliverInfo();
            if (deliverInfo != null) {
                if (!deliverInfo.isInDeliverArea) {
                    actionType = 3;
                } else if (deliverInfo.overDeliverAmount) {
                    if (deliverInfo.moreAgentFee) {
                        actionType = 2;
                    } else {
                        actionType = 0;
                    }
                }
            } else {
                actionType = 0;
            }
        } else {
            actionType = 0;
        }

        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("actionType", actionType);
        bizData.put("uicAddressId", deliverAddress != null ? deliverAddress.getAddressId() : 0L);
        bizData.put("eleAddressId", deliverAddress != null ? deliverAddress.getId() : 0L);
        bizData.put("addressType", String.valueOf(AddressType.USER_ADDRESS.value));
        // editAddress messages carry no geohash, unlike the selectAddress ones.
        bizData.put("collectionPoiId", collectionPoi != null ? collectionPoi.getCollectionId() : "");

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", event.getEventName());
        params.put("event", EVENT_EDIT_ADDRESS);
        params.put("bizData", bizData);

        broadcast(params);
    }

    /**
     * Sent as selectPoi, with the event's index under the actionType key and its POI object under
     * poiInfo; no ids or addressType are added.
     */
    public void onEvent(AddressIndexEvent event) {
        if (event == null) {
            return;
        }

        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("poiInfo", event.getPoi());
        bizData.put("actionType", event.getIndex());

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", event.getEventName());
        params.put("event", EVENT_SELECT_POI);
        params.put("bizData", bizData);

        broadcast(params);
    }

    /**
     * LocalBroadcastManager delivers only inside this app's process and runs receivers later on
     * the main thread. So the timing report and log line below run before any receiver sees the
     * message.
     */
    private void broadcast(HashMap<String, Object> params) {
        Intent intent = new Intent(ACTION_LBS_NOTIFICATION);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        LocationMonitor.reportOrderAddressTiming(params);

        LogUtil2.log("Address", "MistNotificationBridge", Log.INFO, "broadcast send, params=" + params);
    }
}
