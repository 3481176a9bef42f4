/*
 * Turns a closeRedpackage component event into a back action on the event bus, marked to close the
 * popup and tagged with the popup's current dialog name.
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

public class CloseRedpackageEventHandler2 extends ComponentEventHandler {
    private static final String TAG = "CloseRedpackageEventHandler";
    public static final String EVENT_NAME = "closeRedpackage";

    @NonNull
    TakeoutPopupHelper popup;

    public CloseRedpackageEventHandler2(@NonNull TakeoutPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String event) {
        return EVENT_NAME.equals(event);
    }

    /**
     * The data argument is only logged, and nothing is posted when the popup has no dialog name.
     * The handler never dismisses the popup itself; it only posts the event with needClose set to
     * true.
     */
    @Override
    public void invoke(EventCenter.EventHost eventHost, View view, String event, BaseModel2 componentModel, JSONObject data) {
        LogUtils2.d2(TAG,
                "invoke data=" + JsonUtils2.toJsonString(data, ""));

        String ownerComponentKey = popup.getDialogName();
        if (StringUtils2.isNotEmpty(ownerComponentKey)) {
            LogUtils2.i(TAG, "invoke owerComponentKey=" + ownerComponentKey);
            RedPacketSelectEvent2 selectEvent = new RedPacketSelectEvent2(ownerComponentKey);
            // ACTION_BACK maps to COUPON_BACK_TAKEOUT in getCouponAction; no group or identifier
            // is set, so getCouponMapFromComponent on this event returns null.
            selectEvent.setActionType(RedPacketSelectEvent2.ACTION_BACK);
            selectEvent.setNeedClose(true);
            EventBusManager.getDefault().post(selectEvent);
        }
    }
}
