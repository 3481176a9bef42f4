/*
 * Relays a selection made in the coupon popup. It checks the engine payload for the fields a
 * selection needs, copies them into an NRRedpackageEvent addressed by the popup's dialog name, and
 * posts it on the app event bus. The engine calls availableForEvent with the event name and, when
 * "complexNRPopupSelect" matches, calls invoke. Unlike the close and confirm handlers, most of the
 * posted event's content comes from the payload rather than from fixed values.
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

public class ComplexNRPopupSelectEventHandler extends BaseEventHandler {
    // Patch hook; when supported, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    public static final String eventName = "complexNRPopupSelect";

    private static final String TAG = "ComplexNRPopupSelectEventHandler";
    @NonNull
    NRCouponSelectPopup popup;

    static {
        ReportUtil.addClassCallTime(348650051);
    }

    public ComplexNRPopupSelectEventHandler(@NonNull NRCouponSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String str) {
        IpChange ipChange2 = $ipChange;
        // Without a patch, this is an exact match on the same string as eventName; null gives
        // false.
        return AndroidInstantRuntime.support(ipChange2, "13081") ? ((Boolean) ipChange2.ipc$dispatch("13081", new Object[]{this, str})).booleanValue() : "complexNRPopupSelect".equals(str);
    }

    @Override
    public void invoke(EventContext eventContext, View view, String str, ComponentModel component, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "13093")) {
            $ipChange.ipc$dispatch("13093", new Object[]{this, eventContext, view, str, component, jSONObject});
            return;
        }
        CheckoutLog.d(TAG, "invoke data=" + JsonUtils.toJsonString((Object) jSONObject, ""));
        String dialogName = this.popup.getDialogName();
        // All four keys must be present and the dialog name must be non-empty, or the event is
        // dropped without a log. Only the presence of each key is checked, so a key mapped to null
        // still passes.
        if (jSONObject == null || !jSONObject.containsKey("bizType") || !jSONObject.containsKey("isChecked") || !jSONObject.containsKey("identifier") || !jSONObject.containsKey("groupId") || !StringUtils.isNotEmpty(dialogName)) {
            return;
        }
        CheckoutLog.i(TAG, "invoke owerComponentKey=" + dialogName);
        NRRedpackageEvent event = new NRRedpackageEvent(dialogName);
        event.setBizType(jSONObject.getString("bizType"));
        // fastjson's getIntValue yields 0 for a null value, so an isChecked key that is present
        // but null becomes 0.
        event.setIsChecked(jSONObject.getIntValue("isChecked"));
        event.setGroupId(jSONObject.getString("groupId"));
        event.setIdentifier(jSONObject.getString("identifier"));
        // NeedClose, with a capital N, is not required by the guard above; when it is absent,
        // getBooleanValue returns false and needClose stays off.
        event.setNeedClose(jSONObject.getBooleanValue("NeedClose"));
        // multiChoice is read with false as the fallback, so payloads without it leave
        // multi-choice off.
        event.setMultiChoice(JsonUtils.getBoolean(jSONObject, "multiChoice", false));
        // Action type "1" is used only by this handler among those posting NRRedpackageEvent.
        event.setActionType("1");
        EventBusManager.getInstance().post(event);
    }
}
