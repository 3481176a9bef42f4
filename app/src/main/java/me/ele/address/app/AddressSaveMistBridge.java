/*
 * Forwards address save, edit, delete and load-error EventBus events as local broadcasts on the
 * same action that AddressMistBridge uses, all under the tag ELEME_ADDRESSES. The single instance
 * from getInstance must be subscribed once through register3 before its handlers run. For save and
 * edit events, buildAddressParams flattens the address into an addressInfo JSON object nested in
 * bizData. A delete sends only the two ids, and an error puts errorType at the top level with no
 * bizData. broadcast then sends each map, reports it for timing and logs it.
 */
package me.ele.address.app;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.ele.address.LocationMonitor;
import me.ele.base.BaseApplication;
import me.ele.service.booking.wrapper.AddressEditEvent;
import me.ele.service.booking.wrapper.AddressErrorEvent;
import me.ele.service.booking.wrapper.AddressHolder;
import me.ele.service.booking.wrapper.AddressNote;
import me.ele.log.LogUtil2;

public class AddressSaveMistBridge {

    private static final String ACTION_LBS_NOTIFICATION = "ALSC_GENERAL_LBS_NOTIFICATION";

    private static final String EVENT_SAVE_ADD_ADDRESS = "saveAddAddress";
    private static final String EVENT_SAVE_EDIT_ADDRESS = "saveEditAddress";
    private static final String EVENT_DELETE_ADDRESS = "deleteAddress";
    private static final String EVENT_GET_ADDRESS_ERROR = "getAddressError";
    /**
     * Set by the first register3 call so that later calls do not subscribe this object a second
     * time.
     */
    private boolean registered = false;

    private static class SingletonHolder {
        private static final AddressSaveMistBridge INSTANCE = new AddressSaveMistBridge();
    }

    public static AddressSaveMistBridge getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register3() {
        if (!registered) {
            registered = true;
            EventBus.getDefault().register(this);
        }
    }

    public void onEvent(AddressNote note) {
        // Every AddressNote that has an address becomes saveAddAddress, including notes with text
        // "1" that AddressMistBridge skips.
        if (note == null || note.getAddress() == null) {
            return;
        }

        HashMap<String, Object> params = buildAddressParams(note.getAddress());
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tag", "ELEME_ADDRESSES");
        paramsMap.put("event", EVENT_SAVE_ADD_ADDRESS);
        paramsMap.put("bizData", params);

        broadcast(paramsMap);
    }

    public void onEvent(AddressEditEvent holder) {
        // An edit with an address is sent as saveEditAddress, with the same addressInfo shape as a
        // save.
        if (holder == null || holder.getDeliverAddress() == null) {
            return;
        }

        HashMap<String, Object> params = buildAddressParams(holder.getDeliverAddress());
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tag", "ELEME_ADDRESSES");
        paramsMap.put("event", EVENT_SAVE_EDIT_ADDRESS);
        paramsMap.put("bizData", params);

        broadcast(paramsMap);
    }

    public void onEvent(AddressHolder holder) {
        // A delete carries only the two ids. The null check above ensures both getters are called
        // on a non-null address.
        if (holder == null || holder.getAddress() == null) {
            return;
        }

        me.ele.service.booking.model.DeliverAddress deliverAddress = holder.getAddress();
        HashMap<String, Object> bizData = new HashMap<>();
        bizData.put("uicAddressId", deliverAddress.getAddressId());
        bizData.put("eleAddressId", deliverAddress.getId());

        HashMap<String, Object> params = new HashMap<>();
        params.put("tag", "ELEME_ADDRESSES");
        params.put("event", EVENT_DELETE_ADDRESS);
        params.put("bizData", bizData);

        broadcast(params);
    }

    public void onEvent(AddressErrorEvent event) {
        // Events without an error type are dropped, and errorType sits beside tag and event rather
        // than inside a bizData map.
        if (event == null || event.getErrorType() == null) {
            return;
        }

        HashMap<String, Object> errorParams = new HashMap<>();
        errorParams.put("tag", "ELEME_ADDRESSES");
        errorParams.put("event", EVENT_GET_ADDRESS_ERROR);
        errorParams.put("errorType", event.getErrorType());

        broadcast(errorParams);
    }

    /**
     * The handlers here pass only non-null addresses, and a null address would still yield an
     * empty addressInfo. A missing tag gives an empty tag name and a missing gender gives sex 0.
     * Every other field is stored as its getter returns it, nulls included.
     */
    private HashMap<String, Object> buildAddressParams(me.ele.service.booking.model.DeliverAddress deliverAddress) {
        HashMap<String, Object> bizData = new HashMap<>();

        JSONObject addressInfo = new JSONObject();
        if (deliverAddress != null) {
            addressInfo.put("id", deliverAddress.getId());
            addressInfo.put("address_id", deliverAddress.getAddressId());
            addressInfo.put("tag", deliverAddress.getTag() != null ? deliverAddress.getTag().getName() : "");
            addressInfo.put("name", deliverAddress.getName());
            addressInfo.put("show_phone", deliverAddress.getPhone());
            addressInfo.put("address", deliverAddress.getAddress());
            addressInfo.put("address_detail", deliverAddress.getAddressDetail());
            addressInfo.put("st_geohash", deliverAddress.getGeoHash());
            addressInfo.put("tag_type", deliverAddress.getTagCode());
            addressInfo.put("sex", deliverAddress.getGender() != null ? deliverAddress.getGender().getValue() : 0);
        }

        bizData.put("addressInfo", addressInfo);

        return bizData;
    }

    /**
     * Runs the same steps as AddressMistBridge.broadcast: the local broadcast, the timing report,
     * then an info log under the same MistNotificationBridge label.
     */
    private void broadcast(HashMap<String, Object> params) {
        Intent intent = new Intent(ACTION_LBS_NOTIFICATION);
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);
        LocationMonitor.reportOrderAddressTiming(params);

        LogUtil2.log("Address", "MistNotificationBridge", Log.INFO, "broadcast send, params=" + params);
    }
}
