/*
 * Handles "expandNRInvalidRedpackage" engine events by posting an NRRedpackageEvent that carries a
 * group id, addressed by the shared popup's dialog name. Unlike the other popup handlers, it posts
 * only for an expand request and ignores a collapse. invoke needs, in order, a non-empty dialog
 * name, a payload with both expand and groupId keys, an expand value of 1 and a non-empty group
 * id; if any step fails, nothing is posted.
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

public class ExpandNRInvalidRedpackageEventHandler extends BaseEventHandler {
    // Patch hook; when supported, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    public static final String eventName = "expandNRInvalidRedpackage";

    private static final String TAG = "ExpandNRInvalidRedpackageEventHandler";
    @NonNull
    NRCouponSelectPopup popup;

    static {
        ReportUtil.addClassCallTime(-1309954977);
    }

    public ExpandNRInvalidRedpackageEventHandler(@NonNull NRCouponSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String str) {
        IpChange ipChange2 = $ipChange;
        // Without a patch, this is an exact match on the same string as eventName; a null name
        // gives false.
        return AndroidInstantRuntime.support(ipChange2, "13076") ? ((Boolean) ipChange2.ipc$dispatch("13076", new Object[]{this, str})).booleanValue() : "expandNRInvalidRedpackage".equals(str);
    }

    @Override
    public void invoke(EventContext eventContext, View view, String str, ComponentModel component, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "13089")) {
            $ipChange.ipc$dispatch("13089", new Object[]{this, eventContext, view, str, component, jSONObject});
            return;
        }
        CheckoutLog.d(TAG, "invoke data=" + JsonUtils.toJsonString((Object) jSONObject, ""));
        String dialogName = this.popup.getDialogName();
        // The dialog name is checked before the payload, so with no dialog name even a valid
        // payload is dropped.
        if (StringUtils.isNotEmpty(dialogName)) {
            CheckoutLog.i(TAG, "invoke owerComponentKey=" + dialogName);
            if (jSONObject != null && jSONObject.containsKey("expand") && jSONObject.containsKey("groupId")) {
                // fastjson's getIntValue gives 0 for a null value, which then fails the check
                // below.
                int intValue = jSONObject.getIntValue("expand");
                String string = jSONObject.getString("groupId");
                CheckoutLog.i(TAG, "invoke isExpand=" + intValue + " groupId=" + string);
                // Example: {"expand":1,"groupId":"g1"} posts an event for group "g1";
                // {"expand":0,"groupId":"g1"} or {"expand":1,"groupId":""} is logged above but
                // posts nothing.
                if (1 == intValue && StringUtils.isNotEmpty(string)) {
                    NRRedpackageEvent event = new NRRedpackageEvent(dialogName);
                    // Action type "10000" is used only by this handler, and the group id is the
                    // only payload field it carries.
                    event.setActionType("10000");
                    event.setGroupId(string);
                    EventBusManager.getInstance().post(event);
                }
            }
        }
    }
}
