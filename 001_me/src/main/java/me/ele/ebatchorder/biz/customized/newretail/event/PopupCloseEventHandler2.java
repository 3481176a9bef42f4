/*
 * Closes the coupon popup directly when the engine reports a "popupClose" event, with nothing
 * posted on the event bus. The engine asks availableForEvent first, then calls invoke, which logs
 * the payload and tells the shared NRCouponSelectPopup to dismiss its dialog. The payload, view
 * and component are not read.
 */
package me.ele.ebatchorder.biz.customized.newretail.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.context.EventContext;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRCouponSelectPopup;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.util.JsonUtils;

public class PopupCloseEventHandler2 extends BaseEventHandler {
    // Patch hook; when supported, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    public static final String eventName = "popupClose";

    private static final String TAG = "PopupCloseEventHandler";
    @NonNull
    NRCouponSelectPopup popup;

    static {
        ReportUtil.addClassCallTime(-966581253);
    }

    public PopupCloseEventHandler2(@NonNull NRCouponSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String str) {
        IpChange ipChange2 = $ipChange;
        // Without a patch, this is an exact, case-sensitive match on the same string as eventName;
        // a null name gives false.
        return AndroidInstantRuntime.support(ipChange2, "13052") ? ((Boolean) ipChange2.ipc$dispatch("13052", new Object[]{this, str})).booleanValue() : "popupClose".equals(str);
    }

    @Override
    public void invoke(EventContext eventContext, View view, String str, ComponentModel component, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "13064")) {
            $ipChange.ipc$dispatch("13064", new Object[]{this, eventContext, view, str, component, jSONObject});
            return;
        }
        CheckoutLog.d(TAG, "invoke data=" + JsonUtils.toJsonString((Object) jSONObject, ""));
        // Dismissal does not depend on the payload, so it happens even when the payload is null.
        this.popup.dismissPopupWindowDialog();
    }
}
