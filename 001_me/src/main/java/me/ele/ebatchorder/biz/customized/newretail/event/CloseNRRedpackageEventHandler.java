/*
 * Turns a "closeNRRedpackage" event from the MageX engine into an NRRedpackageEvent posted on the
 * app event bus, addressed by the popup's dialog name so listeners can tell which popup it belongs
 * to. The engine first asks availableForEvent whether this handler takes an event name, then calls
 * invoke. invoke reads only the dialog name from the shared NRCouponSelectPopup and uses the
 * payload just for logging.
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

public class CloseNRRedpackageEventHandler extends BaseEventHandler {
    // Patch hook; when supported, calls are dispatched to it instead.
    private static transient IpChange $ipChange;
    public static final String eventName = "closeNRRedpackage";

    private static final String TAG = "CloseNRRedpackageEventHandler";
    /**
     * Popup shared with the other handlers built for it; its dialog name addresses every event
     * this handler posts.
     */
    @NonNull
    NRCouponSelectPopup popup;

    static {
        ReportUtil.addClassCallTime(-973518686);
    }

    public CloseNRRedpackageEventHandler(@NonNull NRCouponSelectPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String str) {
        IpChange ipChange2 = $ipChange;
        // Without a patch, this is an exact, case-sensitive match on the same string as eventName;
        // a null name gives false.
        return AndroidInstantRuntime.support(ipChange2, "13046") ? ((Boolean) ipChange2.ipc$dispatch("13046", new Object[]{this, str})).booleanValue() : "closeNRRedpackage".equals(str);
    }

    @Override
    public void invoke(EventContext eventContext, View view, String str, ComponentModel component, JSONObject jSONObject) {
        if (AndroidInstantRuntime.support($ipChange, "13059")) {
            $ipChange.ipc$dispatch("13059", new Object[]{this, eventContext, view, str, component, jSONObject});
            return;
        }
        CheckoutLog.d(TAG, "invoke data=" + JsonUtils.toJsonString((Object) jSONObject, ""));
        String dialogName = this.popup.getDialogName();
        // With no dialog name there is nothing to address the event to, so nothing is posted.
        if (StringUtils.isNotEmpty(dialogName)) {
            CheckoutLog.i(TAG, "invoke owerComponentKey=" + dialogName);
            NRRedpackageEvent event = new NRRedpackageEvent(dialogName);
            // Action type "0" with needClose true is what sets this event apart from the confirm
            // handler's, which posts "2" with the same flag.
            event.setActionType("0");
            event.setNeedClose(true);
            EventBusManager.getInstance().post(event);
        }
    }
}
