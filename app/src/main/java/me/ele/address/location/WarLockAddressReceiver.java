/*
 * Listens on the in-process broadcast bus for two actions and turns each into a call on an address
 * service. A collect broadcast carries a params map, and its address and order fields go to the
 * AddressService that BaseApplication looks up. A location-update broadcast runs only if the
 * remote switch allows it. It is then unpacked key by key into a DeliverAddress, marked as
 * web-sourced and handed to the listener stored by registerListener. One shared instance comes
 * from getInstance, and the location path needs registerListener to have run first, because it
 * calls that stored listener directly.
 */
package me.ele.address.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

import me.ele.address.address.AddressManager;
import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils2;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.service.booking.model.DeliverAddress;

public class WarLockAddressReceiver extends BroadcastReceiver {

    /**
     * These action strings must match the sender's exactly, or the filter never delivers the
     * broadcast.
     */
    private static final String LOCATION_UPDATE_ACTION = "NVMLocationSyncManager_WebLocationUpdate";

    private static final String COLLECT_ACTION = "ALSC_CWIFI_COLLECT_NOTIFICATION";

    /**
     * Replaced on every registerListener call. Only the location-update path uses it; the collect
     * path looks up its own service.
     */
    AddressService listener;

    public void registerListener(AddressService listener) {
        this.listener = listener;

        // Unregistering first keeps repeated calls from adding this receiver twice, so each
        // broadcast is handled once; LocalBroadcastManager ignores an unregister for a receiver it
        // does not hold.
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(COLLECT_ACTION);
        intentFilter.addAction(LOCATION_UPDATE_ACTION);

        // Local registration means only broadcasts sent through LocalBroadcastManager in this
        // process reach onReceive.
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // One outer catch means any failure, such as a bad cast of params, is logged and swallowed
        // instead of propagating out of onReceive.
        try {
            if (intent != null && COLLECT_ACTION.equals(intent.getAction())) {
                LogUtil2.log("Address", "CWifiCollectOrderReceiver", Log.INFO, "CWifiCollectOrderReceiver received, params=" + intent.getExtras());
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The cast expects a HashMap; any other type throws and the whole broadcast is
                    // dropped through the outer catch.
                    HashMap params = (HashMap) bundle.get("params");
                    if (params != null) {
                        // String.valueOf turns a missing key into the text "null", so the service
                        // receives that string rather than a null reference.
                        String addressId = String.valueOf(params.get("addressId"));
                        String addressName = String.valueOf(params.get("addressName"));
                        String orderId = String.valueOf(params.get("orderId"));
                        HashMap extraParams = null;
                        // A separate try means a wrongly typed extraParams only loses that map,
                        // and the report still goes out with null.
                        try {
                            extraParams = (HashMap) params.get("extraParams");
                        } catch (Throwable ignore) {
                        }
                        AddressService ads = BaseApplication.getInstance(AddressService.class);
                        if (ads != null) {
                            ads.reportAddress(addressId, addressName, orderId, extraParams);
                        }
                    }
                }

            } else if (intent != null && LOCATION_UPDATE_ACTION.equals(intent.getAction())) {
                // remote switch, enabled by default
                if ("1".equals(OrangeConfig.getInstance().getConfig("et_address_setkv", "enable_et_address_setkv", "1"))) {
                    // The third argument "1" in the config lookup is the default, so the handler
                    // runs when no value is configured; any other configured value skips it and
                    // only logs.
                    LogUtil2.log("LocationLog", "onReceive--0", Log.INFO, JSONObject.toJSONString(intent));
                    handleWebLocationUpdate(intent);
                } else {
                    LogUtil2.log("LocationLog", "onReceive", Log.INFO, "setKvEnable false");
                }
            }
        } catch (Throwable e) {
            LogUtil2.log("LocationLog", "onReceive", Log.ERROR, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Only keys that are present are read, so absent ones leave the DeliverAddress fields
     * untouched. Several keys write the same field and the later check wins: an intent with both
     * cityId and city_id ends with the city_id value.
     */
    private void handleWebLocationUpdate(Intent intent) {
        try {
            if (intent.getExtras() == null) {
                return;
            }
            DeliverAddress deliverAddress = new DeliverAddress();
            if (intent.getExtras().containsKey("cityId")) {
                deliverAddress.setCityId(intent.getStringExtra("cityId"));
            }
            if (intent.getExtras().containsKey("districtId")) {
                deliverAddress.setDistrictId(intent.getStringExtra("districtId"));
            }
            if (intent.getExtras().containsKey("latitude")) {
                String latStr = intent.getStringExtra("latitude");
                // A non-numeric or null latitude string makes parseDouble throw; the catch below
                // logs it and nothing is saved for that broadcast.
                deliverAddress.setLatitude(Double.parseDouble(latStr));
            }
            if (intent.getExtras().containsKey("longitude")) {
                String lngStr = intent.getStringExtra("longitude");
                deliverAddress.setLongitude(Double.parseDouble(lngStr));
            }

            // Computed after both coordinates are read, from whatever values the object holds at
            // this point, so a missing coordinate key leaves that field's initial value in the
            // hash.
            deliverAddress.setGeoHash(LocationUtils2.encodeGeoHash(deliverAddress.getLatitude(), deliverAddress.getLongitude()));

            if (intent.getExtras().containsKey("address_detail")) {
                deliverAddress.setAddressDetail(intent.getStringExtra("address_detail"));
            }

            //采集点名
            if (intent.getExtras().containsKey("name")) {
                deliverAddress.setPoiName(intent.getStringExtra("name"));
            }

            if (intent.getExtras().containsKey("district_adcode")) {
                deliverAddress.setDistrictAdcode(intent.getStringExtra("district_adcode"));
            }

            if (intent.getExtras().containsKey("lorrezoDistrictAdcode")) {
                deliverAddress.setLorrezoDistrictAdcode(intent.getStringExtra("lorrezoDistrictAdcode"));
            }

            if (intent.getExtras().containsKey("address")) {
                deliverAddress.setAddress(intent.getStringExtra("address"));
            }

            //采集地图地址名
            if (intent.getExtras().containsKey("locationName")) {
                // This check runs after the address key, so locationName replaces address when
                // both are sent.
                deliverAddress.setAddress(intent.getStringExtra("locationName"));
            }

            //采集地址ID
            if (intent.getExtras().containsKey("addressId")) {
                String addressId = intent.getStringExtra("addressId");
                // Empty strings are skipped, but a non-numeric one makes parseLong throw and ends
                // the handler with only a log.
                if (!TextUtils.isEmpty(addressId)) {
                    deliverAddress.setId(Long.parseLong(addressId));
                }
            }
            //采集uic地址ID
            if (intent.getExtras().containsKey("uicAddressId")) {
                String addressId = intent.getStringExtra("uicAddressId");
                if (!TextUtils.isEmpty(addressId)) {
                    deliverAddress.setAddressId(Long.parseLong(addressId));
                }
            }

            if (intent.getExtras().containsKey("city_id")) {
                deliverAddress.setCityId(intent.getStringExtra("city_id"));
            }

            if (intent.getExtras().containsKey("poi_id")) {
                deliverAddress.setPoiId(intent.getStringExtra("poi_id"));
            }

            if (intent.getExtras().containsKey("addressType")) {
                // getIntExtra gives -1 when the key holds a String or the int -1, and those cases
                // are resolved from the string form; an int 2 becomes "2" before lookup.
                int addressType = intent.getIntExtra("addressType", -1);
                if (addressType == -1) {
                    // The type is stored in a static on AddressManager, not on the DeliverAddress,
                    // so it outlives this broadcast and is shared with other readers.
                    AddressManager.addressType = AddressType.fromValue(intent.getStringExtra("addressType"));
                } else {
                    AddressManager.addressType = AddressType.fromValue(addressType + "");
                }
                LogUtil2.log("LocationLog", "addressType:", Log.INFO, AddressManager.addressType.value + "");
            }
            if (intent.getExtras().containsKey("district_id")) {
                deliverAddress.setDistrictId(intent.getStringExtra("district_id"));
            }

            if (intent.getExtras().containsKey("global_context")) {
                String globalContext = intent.getStringExtra("global_context");
                if (!TextUtils.isEmpty(globalContext)) {
                    // Malformed JSON makes parseObject throw, which ends the handler through the
                    // outer catch before anything is saved.
                    JSONObject jsonObject = JSONObject.parseObject(globalContext);
                    if (jsonObject.containsKey("cityName")) {
                        String cityName = jsonObject.getString("cityName");
                        deliverAddress.setCityName(cityName);
                    }
                    if (jsonObject.containsKey("provinceId")) {
                        String provinceId = jsonObject.getString("provinceId");
                        deliverAddress.setProvinceId(provinceId);
                    }
                    if (jsonObject.containsKey("divisionCode")) {
                        String divisionCode = jsonObject.getString("divisionCode");
                        // This block runs after the district_adcode key, so divisionCode
                        // overwrites that earlier value.
                        deliverAddress.setDistrictAdcode(divisionCode);
                    }
                    if (jsonObject.containsKey("aoiIds")) {
                        String aoiIds = jsonObject.getString("aoiIds");
                        deliverAddress.setAoiIds(aoiIds);
                    }
                }
            }

            deliverAddress.setWebLocation(true);
            LogUtil2.log("LocationLog", "onReceive--1", Log.INFO, "xx");
            LogUtil2.log("LocationLog", "onReceive", Log.INFO, JSONObject.toJSONString(deliverAddress));
            // Uses the listener from registerListener; if it was never set, this throws and the
            // failure is only logged.
            listener.saveDeliverAddressFlags(deliverAddress, true, true);

        } catch (Throwable e) {
            LogUtil2.log("LocationLog", "onReceive", Log.ERROR, e.getMessage());
        }
    }


    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes the single instance be created once, even across threads.
     */
    private static class SingletonHolder {
        private static final WarLockAddressReceiver instance = new WarLockAddressReceiver();
    }

    public static WarLockAddressReceiver getInstance() {
        return SingletonHolder.instance;
    }
}
