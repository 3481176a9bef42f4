/*
 * Turns an expandInvalidRedpackage event into an expand-invalid action on the event bus, carrying
 * the group whose invalid coupons should be listed in full. Only an expand request is forwarded; a
 * collapse request is logged and dropped.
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

public class ExpandInvalidRedpackageEventHandler extends ComponentEventHandler {
    private static final String TAG = "ExpandInvalidRedpackageEventHandler";
    public static final String EVENT_NAME = "expandInvalidRedpackage";

    @NonNull
    TakeoutPopupHelper popup;

    public ExpandInvalidRedpackageEventHandler(@NonNull TakeoutPopupHelper popup) {
        this.popup = popup;
    }

    @Override
    public boolean availableForEvent(String event) {
        return EVENT_NAME.equals(event);
    }

    /**
     * Unlike the select handler, this one does not check the host. It needs a non-empty dialog
     * name and data holding both expand and groupId.
     */
    @Override
    public void invoke(EventCenter.EventHost host, View view, String event, BaseModel2 data, JSONObject context) {
        LogUtils2.d2(TAG,
                "invoke data=" + JsonUtils2.toJsonString(context, ""));

        String ownerComponentKey = popup.getDialogName();
        if (StringUtils2.isNotEmpty(ownerComponentKey)) {
            LogUtils2.i(TAG, "invoke owerComponentKey=" + ownerComponentKey);
            if (context != null &&
                    context.containsKey(RedPacketSelectEvent2.KEY_EXPAND) &&
                    context.containsKey(RedPacketSelectEvent2.KEY_GROUP_ID)) {
                // getIntValue reads a null value as 0, so a null expand counts as a collapse.
                int isExpand = context.getIntValue(RedPacketSelectEvent2.KEY_EXPAND);
                String groupId = context.getString(RedPacketSelectEvent2.KEY_GROUP_ID);
                LogUtils2.i(TAG, "invoke isExpand=" + isExpand + " groupId=" + groupId);
                // Only expand == 1 with a non-empty groupId posts an event; that groupId is the
                // value buildExpandInvalidGroupList reads from the event.
                if ((1 == isExpand) && StringUtils2.isNotEmpty(groupId)) {
                    // 触发展开失效红包全部列表的事件
                    RedPacketSelectEvent2 selectEvent = new RedPacketSelectEvent2(ownerComponentKey);
                    // setExpand is never called, so the event's expand stays -1, and
                    // getCouponAction maps action 10000 to UNDEF.
                    selectEvent.setActionType(RedPacketSelectEvent2.ACTION_EXPAND_INVALID);
                    selectEvent.setGroupId(groupId);
                    EventBusManager.getDefault().post(selectEvent);
                }
            }
        }
    }
}
