/*
 * Listens on the app-local broadcast channel for the general LBS notification. It turns a
 * "deleteAddressForNative" event into an empty AddressHolder posted on the default EventBus 250 ms
 * later, through the UI handler. One shared instance is created lazily through a holder class.
 * reregister unregisters it before registering again, so repeated calls leave a single
 * registration.
 */
package me.ele.address.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogUtil2;
import me.ele.service.address.AddressService;
import me.ele.service.booking.wrapper.AddressHolder;

public class MistPageReceiver extends BroadcastReceiver {


    private static final String LBS_ACTION = "ALSC_GENERAL_LBS_NOTIFICATION";

    /**
     * The instance is created once, on the first getInstance call, under JVM class-initialization
     * locking.
     */
    private static class InstanceHolder {
        private static final MistPageReceiver INSTANCE = new MistPageReceiver();
    }

    public void reregister(AddressService addressService) {
        // LocalBroadcastManager ignores unregistering a receiver that was never registered, so the
        // first call is fine.
        LocalBroadcastManager.getInstance(BaseApplication.get()).unregisterReceiver(this);
        IntentFilter lbsfilter = new IntentFilter(LBS_ACTION);
        LocalBroadcastManager.getInstance(BaseApplication.get()).registerReceiver(this, lbsfilter);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !LBS_ACTION.equals(intent.getAction())) {
            return;
        }
        LogUtil2.log("Address", "MistPageReceiver", 4, "MistPageReceiver received, params=" + intent.getExtras());
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }
        // The params extra must be a HashMap with string keys; any other type fails this cast.
        HashMap<String, Object> params = (HashMap<String, Object>) bundle.get("params");
        if(params == null){
            return;
        }
        // String.valueOf turns a missing value into the text "null", so the equals check below
        // never sees a null.
        String actionType = String.valueOf(params.get("tag"));
        String delEvent = String.valueOf(params.get("event"));
        if (delEvent.equals("deleteAddressForNative")) {
            // The delete signal is sent on the UI handler after 250 ms, not inside onReceive.
            MainHandler2.UiHandler.postDelayed(() -> postDeleteEvent(), 250);
        }
    }

    private static void postDeleteEvent() {
        // The empty AddressHolder serves only as a signal to EventBus subscribers of that type.
        AddressHolder addressHolder = new AddressHolder();
        EventBus.getDefault().post(addressHolder);
    }

    public static MistPageReceiver getInstance() {
        return MistPageReceiver.InstanceHolder.INSTANCE;
    }
}
