/*
 * Turns a local broadcast carrying an order's address details into a call to the address service's
 * reportAddress. One shared instance comes from getInstance. reRegister attaches that instance to
 * the application's LocalBroadcastManager for a single action. onReceive then unpacks a "params"
 * HashMap from the intent extras and forwards the address id, address name, order id and optional
 * extra parameters.
 */
package me.ele.address.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressService;

public class CWifiCollectOrderReceiver extends BroadcastReceiver {
    private static transient IpChange $ipChange;

    private static final String ACTION_NOTIFICATION = "ALSC_CWIFI_COLLECT_NOTIFICATION";
    public static CWifiCollectOrderReceiver getInstance() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipc$dispatch and the
        // normal body is skipped; every method here starts with the same check.
        if (AndroidInstantRuntime.support(ipChange, "85320")) {
            return (CWifiCollectOrderReceiver) ipChange.ipc$dispatch("85320", new Object[0]);
        }
        return Holder.instance;
    }

    /**
     * The instance is created only when the JVM first loads Holder, which happens on the first
     * getInstance call.
     */
    private static class Holder {
        private static final CWifiCollectOrderReceiver instance = new CWifiCollectOrderReceiver();
    }

    public void reRegister(AddressService serviceCollector) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85347")) {
            ipChange.ipc$dispatch("85347", new Object[]{this, serviceCollector});
            return;
        }
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(BaseApplication.get());
        // Unregistering before registering means repeated reRegister calls leave one registration
        // instead of several.
        instance.unregisterReceiver(this);
        IntentFilter filter = new IntentFilter(ACTION_NOTIFICATION);
        instance.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "85326")) {
            ipChange.ipc$dispatch("85326", new Object[]{this, context, intent});
        } else if (intent != null && ACTION_NOTIFICATION.equals(intent.getAction())) {
            LogFacade.log("Address", "CWifiCollectOrderReceiver", 4, "CWifiCollectOrderReceiver received, params=" + intent.getExtras());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // This cast sits outside any try, so a "params" value that is not a HashMap throws
                // out of onReceive.
                HashMap params = (HashMap) extras.get("params");
                if (params != null) {
                    // String.valueOf turns a missing key into the text "null", so an absent
                    // addressId is passed on as that four-character string.
                    String addressId = String.valueOf(params.get("addressId"));
                    String addressName = String.valueOf(params.get("addressName"));
                    String orderId = String.valueOf(params.get("orderId"));
                    HashMap extraParams = null;
                    try {
                        // A value of another type raises ClassCastException here, which is caught,
                        // so extraParams stays null.
                        extraParams = (HashMap) params.get("extraParams");
                    } catch (Throwable ignored) {
                        // extraParams is optional; leave it null if it can't be read
                    }
                    AddressService serviceCollector = BaseApplication.getInstance(AddressService.class);
                    // Without a registered AddressService the report is dropped silently.
                    if (serviceCollector != null) {
                        serviceCollector.reportAddress(addressId, addressName, orderId, extraParams);
                    }
                }
            }
        }
    }
}
