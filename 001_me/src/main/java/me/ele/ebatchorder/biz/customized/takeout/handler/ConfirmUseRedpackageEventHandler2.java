/*
 * Turns a confirmUseRedpackage event into a confirm action on the event bus, marked to close the
 * popup and tagged with the popup's dialog name.
 */
package me.ele.ebatchorder.biz.customized.takeout.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.ComponentEventHandler;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.ebatchorder.biz.customized.takeout.event.RedPacketSelectEvent2;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.echeckout.util.JsonUtils2;

public class ConfirmUseRedpackageEventHandler2 extends ComponentEventHandler {
    private static final String TAG = "ConfirmUseRedpackageEventHandler";
    public static final String EVENT_NAME = "confirmUseRedpackage";

    @NonNull
    TakeoutPopupHelper popup;

    public ConfirmUseRedpackageEventHandler2(@NonNull TakeoutPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String event) {
        return EVENT_NAME.equals(event);
    }

    /**
     * The data argument is only logged, and nothing is posted when the popup has no dialog name.
     * The event carries only the action type and needClose, with no coupon details, so
     * getCouponMapFromComponent on it returns null because groupId and identifier stay unset.
     */
    @Override
    public void invoke(EventCenter.EventHost eventHost, View view, String event, BaseModel2 componentModel, JSONObject data) {
        LogUtils2.d2(TAG,
                "invoke data=" + JsonUtils2.toJsonString(data, ""));

        String ownerComponentKey = popup.getDialogName();
        if (StringUtils2.isNotEmpty(ownerComponentKey)) {
            LogUtils2.i(TAG, "invoke owerComponentKey=" + ownerComponentKey);
            RedPacketSelectEvent2 selectEvent = new RedPacketSelectEvent2(ownerComponentKey);
            // getCouponAction reports this as COUPON_CONFIRM_TAKEOUT.
            selectEvent.setActionType(RedPacketSelectEvent2.ACTION_CONFIRM);
            selectEvent.setNeedClose(true);
            EventBusManager.getDefault().post(selectEvent);
        }
    }
}
