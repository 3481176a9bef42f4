/*
 * Turns a "confirmNRUseRedpackage" event from the MageX engine into an NRRedpackageEvent on the
 * app event bus, addressed by the shared popup's dialog name. The engine first checks
 * availableForEvent, then calls invoke. invoke logs the payload but builds the event only from
 * fixed values: action type "2" with needClose set.
 */
package me.ele.ebatchorder.biz.customized.newretail.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.context.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.newretail.model.NRRedpackageEvent;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRCouponSelectPopup;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.util.JsonUtils;

public class ConfirmNRUseRedpackageEventHandler extends BaseEventHandler {
    // Patch hook; when supported, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    public static final String eventName = "confirmNRUseRedpackage";

    private static final String TAG = "ConfirmNRUseRedpackageEventHandler";
    @NonNull
    NRCouponSelectPopup popup;

    static {
        ReportUtil.addClassCallTime(-978971609);
    }

    public ConfirmNRUseRedpackageEventHandler(@NonNull NRCouponSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String str) {
        IpChange ipChange2 = $ipChange;
        // Without a patch, this is an exact, case-sensitive match on the same string as eventName;
        // a null name gives false.
        return AndroidInstantRuntime.support(ipChange2, "13080") ? ((Boolean) ipChange2.ipc$dispatch("13080", new Object[]{this, str})).booleanValue() : "confirmNRUseRedpackage".equals(str);
    }

    @Override
    public void invoke(EventContext eventContext, View view, String str, ComponentModel component, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "13095")) {
            $ipChange.ipc$dispatch("13095", new Object[]{this, eventContext, view, str, component, jSONObject});
            return;
        }
        CheckoutLog.d(TAG, "invoke data=" + JsonUtils.toJsonString((Object) jSONObject, ""));
        String dialogName = this.popup.getDialogName();
        // An empty or missing dialog name means there is no popup to address, so nothing is
        // posted.
        if (StringUtils.isNotEmpty(dialogName)) {
            CheckoutLog.i(TAG, "invoke owerComponentKey=" + dialogName);
            NRRedpackageEvent event = new NRRedpackageEvent(dialogName);
            // Action type "2" separates this event from the close handler's, which also sets
            // needClose but uses "0".
            event.setActionType("2");
            event.setNeedClose(true);
            EventBusManager.getInstance().post(event);
        }
    }
}
