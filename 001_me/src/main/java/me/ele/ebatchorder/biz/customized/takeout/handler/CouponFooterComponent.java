/*
 * Handles the "expandInvalidRedpackage" event from the coupon popup. When the payload asks to
 * expand a coupon group, it posts an ExchangeEvent carrying the expand-invalid action and that
 * group id. The event is addressed to the component whose popup the shared helper currently names.
 * TakeoutBizHandler then appends the group to that component's list of expanded invalid groups.
 */
package me.ele.ebatchorder.biz.customized.takeout.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusManager;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.BaseEventHandler;
import me.ele.component.magex2.event.EventDispatcher;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.ebatchorder.biz.customized.takeout.event.ExchangeEvent;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 展开失效红包事件
 */
public class CouponFooterComponent extends BaseEventHandler {

    public static final String EVENT_NAME = "expandInvalidRedpackage";

    private static final String TAG = "ExpandInvalidRedpackageEventHandler";

    @NonNull
    TakeoutPopupHelper popupController;

    public CouponFooterComponent(@NonNull TakeoutPopupHelper popupController) {
        this.popupController = popupController;
    }

    @Override
    public boolean availableForEvent(String sceneName) {
        // The dispatcher routes here only events with exactly this name.
        return EVENT_NAME.equals(sceneName);
    }

    @Override
    public void invoke(EventDispatcher.EventSource eventType, View trigger, String scope, ComponentModel model, JSONObject params) {
        CheckoutLog.debug(TAG, "invoke data=" + JsonUtils.toJsonOrDefault((Object) params, ""));
        // The popup's dialog name serves as the owner component key; with no name, nothing is
        // posted.
        String owerComponentKey = popupController.getDialogName();
        if (!StringUtils.isNotEmpty(owerComponentKey)) {
            return;
        }
        CheckoutLog.info(TAG, "invoke owerComponentKey=" + owerComponentKey);
        // Both the expand and groupId keys are required; a payload missing either is ignored.
        if (params == null || !params.containsKey(ExchangeEvent.KEY_EXPAND) || !params.containsKey(ExchangeEvent.KEY_GROUP_ID)) {
            return;
        }

        int isExpand = params.getIntValue(ExchangeEvent.KEY_EXPAND);
        String groupId = params.getString(ExchangeEvent.KEY_GROUP_ID);
        CheckoutLog.info(TAG, "invoke isExpand=" + isExpand + " groupId=" + groupId);
        // Only an expand value of 1 posts; any other value, such as 0 for collapsing, posts
        // nothing, and buildExpandInvalidGroupList only ever adds to the list.
        if (ExchangeEvent.CHECKED_VALUE == isExpand && StringUtils.isNotEmpty(groupId)) {
            ExchangeEvent redPacketSelectEvent = new ExchangeEvent(owerComponentKey);
            redPacketSelectEvent.setActionType(ExchangeEvent.ACTION_EXPAND_INVALID);
            redPacketSelectEvent.setGroupId(groupId);
            EventBusManager.getInstance().post(redPacketSelectEvent);
        }
    }
}
