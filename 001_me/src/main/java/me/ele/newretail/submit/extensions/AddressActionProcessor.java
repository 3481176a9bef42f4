/*
 * Handles the place-order action that opens the address selector: it reads the current fields of
 * the address component through the presenter's writebacker and passes them, with the host
 * activity and the same component key, to AddressEventHandler.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.api.hook.handler.OrderAdjustAdapter;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.utils.action.UltronAction;
import me.ele.newretail.submit.biz.event.AddressEventHandler;

public class AddressActionProcessor extends OrderAdjustAdapter {
    private static transient IpChange $ipChange;
    private final Activity activity;
    private final PlaceOrderDelegate presenter;

    public AddressActionProcessor(Activity activity, PlaceOrderDelegate presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public boolean processAction(@NonNull UltronAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9816")) {
            return (Boolean) ipChange.ipc$dispatch("9816", new Object[]{this, action});
        }
        try {
            // The comparison ignores case, so "OpenAddress" also matches; a null action code
            // simply fails it and the method returns false.
            if ("openAddress".equalsIgnoreCase(action.getActionCode())) {
                JSONObject jsonObject = this.presenter.getWritebacker().queryComponentFields("alscNrAddress_alscNrAddress");
                AddressEventHandler.openAddressSelector(this.activity, jsonObject, "alscNrAddress_alscNrAddress");
                // true reports the action as handled; if the query or the selector throws, the
                // exception is only printed and the method falls through to false, as it does for
                // any other action code.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
