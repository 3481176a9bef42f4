/*
 * Handles page actions for the retail checkout address area. Only an action whose code equals
 * "openAddress", ignoring case, is consumed. The current fields of the address component are read
 * through the presenter's writebacker and handed, with the activity, to
 * AddressEventHandler.openAddress.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.placeorder.api.extension.base.BaseCallback;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.action.Action3;
import me.ele.newretail.submit.biz.address.AddressEventHandler;

/**
 * 零售下单地址点击事件
 */
public class OpenAddressProcessor extends BaseCallback {
    private static transient IpChange $ipChange;

    private final Activity activity;

    private final PlaceOrderApi placeOrderApi;

    static {
        ReportUtil.addClassCallTime(-52446521);
    }

    public OpenAddressProcessor(Activity activity, PlaceOrderApi placeOrderApi) {
        this.activity = activity;
        this.placeOrderApi = placeOrderApi;
    }

    /**
     * Returns true only after the address handler is called; any other code, or an exception
     * thrown while reading fields or opening, returns false.
     */
    @Override
    public boolean processAction(@NonNull Action3 action3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16474")) {
            return ((Boolean) ipChange.ipc$dispatch("16474", new Object[]{this, action3})).booleanValue();
        }
        try {
            if ("openAddress".equalsIgnoreCase(action3.getActionCode())) {
                // Fields are queried at click time, so the handler gets the address component's
                // state as written back at that moment.
                JSONObject addressFields = this.placeOrderApi.getWritebacker().queryComponentFields("alscNrAddress_alscNrAddress");
                AddressEventHandler.openAddress(this.activity, addressFields);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
