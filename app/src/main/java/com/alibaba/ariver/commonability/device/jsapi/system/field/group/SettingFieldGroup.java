package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.core.service.SystemUtils;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Field group of dynamic setting fields: whether bluetooth, location and wifi are enabled.
 */
public class SettingFieldGroup extends DynamicFieldGroup {

    private static final String TAG = "CommonAbility#SettingFieldGroup";

    /**
     * The name of the "bluetoothEnabled" field
     */
    private static final String BLUETOOTH_ENABLED = "bluetoothEnabled";
    
    /**
     * The name of the "locationEnabled" field
     */
    private static final String LOCATION_ENABLED = "locationEnabled";
    
    /**
     * The name of the "wifiEnabled" field
     */
    private static final String WIFI_ENABLED = "wifiEnabled";

    @Override
    public List<String> getFieldNames() {
        // Each name here needs a matching key written in putFieldValues; the capacity of 3 is the
        // number of fields.
        List<String> fieldNames = new ArrayList<String>(3);
        fieldNames.add(BLUETOOTH_ENABLED);
        fieldNames.add(LOCATION_ENABLED);
        fieldNames.add(WIFI_ENABLED);
        return fieldNames;
    }

    @Override
    public void putFieldValues(Context context, App app, Map<String, Object> result) {
        // The bluetooth check takes no context. The other two checks read state through the given
        // context.
        result.put(BLUETOOTH_ENABLED, SystemUtils.isBluetoothEnabled());
        // The location field is filled from the GPS check.
        result.put(LOCATION_ENABLED, SystemUtils.isGpsEnabled(context));
        result.put(WIFI_ENABLED, SystemUtils.isWifiEnabled(context));
    }

}
