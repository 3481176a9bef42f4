/*
 * Serialises a subclass's field map into a single string once, at construction, and returns it
 * from value(). available() returns a flag that the subclass sets. Unless the caller turns it off,
 * device data is merged in first. A map of deviceId, terminalParams and any pairs parsed from the
 * cashier page's device ext params is serialised and added as deviceExtParams. The page's pay ext
 * params are added as payExtParams.
 */
package me.ele.epay.impl.mtop;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;

import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.ui.activity.CashierPostActivity;
import me.ele.epay.impl.ui.flow.CashierFlow;
import me.ele.epay.xele.mtop.Request;
import me.ele.foundation.Device;

import mtopsdk.mtop.util.ReflectUtil;

public abstract class PostRequestData implements DataAvailability, Request.Data {
    private boolean available;
    @NonNull
    private String value;

    /**
     * The two-argument form always adds the device data; both subclasses in this package use it.
     */
    PostRequestData(boolean available, @NonNull Map<String, String> fields) {
        this.available = available;
        // The value is fixed here, so later changes to the cashier page's ext params are not
        // reflected in it.
        value = buildValue(fields, true);
    }

    PostRequestData(boolean available, @NonNull Map<String, String> fields, boolean isDeviceSet) {
        this.available = available;
        value = buildValue(fields, isDeviceSet);
    }

    /**
     * Writes payExtParams and deviceExtParams straight into the caller's map, so that map must be
     * mutable.
     */
    @NonNull
    private static String buildValue(@NonNull Map<String, String> fields, boolean isDeviceSet) {
        if (isDeviceSet) {
            // device info plus extra params from the cashier page, sent as deviceExtParams
            final Map<String, String> deviceParams = new HashMap<>();
            deviceParams.put("deviceId", Device.getAppUUID());
            deviceParams.put("terminalParams", CashierFlow.getTerminalParams());
            // If extParams is not valid JSON, the exception skips the payExtParams step too,
            // because it sits in the same try. deviceExtParams is still added, holding only
            // deviceId and terminalParams.
            try {
                final String extParams = CashierPostActivity.getDeviceExtParams();
                if (!TextUtils.isEmpty(extParams)) {
                    // putAll runs after deviceId and terminalParams are set, so parsed keys with
                    // those names overwrite them.
                    deviceParams.putAll(JSON.parseObject(extParams, new TypeReference<Map<String, String>>() {
                    }.getType()));
                }
                final String payExtParams = CashierPostActivity.getPayExtParams();
                if (!TextUtils.isEmpty(payExtParams)) {
                    fields.put("payExtParams", payExtParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The device map is serialised on its own and nested as one string value inside the
            // outer fields.
            fields.put("deviceExtParams", ReflectUtil.convertMapToDataStr(deviceParams));
        }
        return ReflectUtil.convertMapToDataStr(fields);
    }

    @Override
    public boolean available() {
        return available;
    }

    @NonNull
    @Override
    public String value() {
        return value;
    }

    @NonNull
    @Override
    public String toString() {
        return "{available: " + available + ", value: " + value + "}";
    }
}
