/*
 * Turns a "complexPopupSelect" component event into a coupon select event and posts it on the
 * default event bus. availableForEvent accepts only that event name. invoke reads the bizType,
 * isChecked, identifier, groupId and NeedClose values from the context payload into a new
 * RedPacketSelectEvent2. The event is tagged with the popup helper's dialog name as its owner
 * component key.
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

public class ComplexPopupSelectEventHandler2 extends ComponentEventHandler {
    private static final String TAG = "ComplexPopupSelectEventHandler";
    public static final String EVENT_NAME = "complexPopupSelect";

    /**
     * Source of the dialog name that becomes the owner key of every event this handler posts.
     */
    @NonNull
    TakeoutPopupHelper popup;

    public ComplexPopupSelectEventHandler2(@NonNull TakeoutPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String event) {
        return EVENT_NAME.equals(event);
    }

    @Override
    public void invoke(EventCenter.EventHost host, View view, String event, BaseModel2 data, JSONObject context) {
        LogUtils2.d2(TAG,
                "invoke data=" + JsonUtils2.toJsonString(context, ""));

        // Without a host or host context, nothing is posted.
        if (host == null || host.getHostContext() == null) {
            return;
        }

        String ownerComponentKey = popup.getDialogName();
        // The four keys must all be present and the dialog name must be non-empty, or nothing is
        // posted. NeedClose is not required, since fastjson's getBooleanValue yields false for an
        // absent key.
        if (context != null &&
                context.containsKey(RedPacketSelectEvent2.KEY_BIZ_TYPE) &&
                context.containsKey(RedPacketSelectEvent2.KEY_IS_CHECKED) &&
                context.containsKey(RedPacketSelectEvent2.KEY_IDENTIFIER) &&
                context.containsKey(RedPacketSelectEvent2.KEY_GROUP_ID) &&
                StringUtils2.isNotEmpty(ownerComponentKey)) {
            LogUtils2.i(TAG, "invoke owerComponentKey=" + ownerComponentKey);
            RedPacketSelectEvent2 selectEvent = new RedPacketSelectEvent2(ownerComponentKey);
            selectEvent.setBizType(context.getString(RedPacketSelectEvent2.KEY_BIZ_TYPE));
            selectEvent.setIsChecked(context.getIntValue(RedPacketSelectEvent2.KEY_IS_CHECKED));
            selectEvent.setGroupId(context.getString(RedPacketSelectEvent2.KEY_GROUP_ID));
            selectEvent.setIdentifier(context.getString(RedPacketSelectEvent2.KEY_IDENTIFIER));
            selectEvent.setNeedClose(context.getBooleanValue(RedPacketSelectEvent2.KEY_NEED_CLOSE));
            // This handler only ever posts the select action, whatever the payload holds.
            selectEvent.setActionType(RedPacketSelectEvent2.ACTION_SELECT);
            EventBusManager.getDefault().post(selectEvent);
        }
    }
}
