/*
 * Routes a button click on an order card to a handler chosen by the button's type. invoke checks
 * login, takes the "data" object of the TemplateObject value as the click action, picks a handler
 * from its "type" field and runs it with the Context, the card's business data and that click
 * action. Handlers come from a fixed list built in the constructor, and types matched by none of
 * them fall back to a new OpenUrlAction.
 */
package me.ele.orderlist.magex.action;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils2;
import me.ele.orderlist.biz.orderbutton.CancellationAction;
import me.ele.orderlist.biz.orderbutton.ConfirmDeliveryAction;
import me.ele.orderlist.biz.orderbutton.ConfirmPickUpAction;
import me.ele.orderlist.biz.orderbutton.ContactRiderAction;
import me.ele.orderlist.biz.orderbutton.GoPayAction;
import me.ele.orderlist.biz.orderbutton.OpenUrlAction;
import me.ele.orderlist.biz.orderbutton.OrderButtonAction;
import me.ele.orderlist.biz.orderbutton.RebuyAction;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

/**
 * 用于处理订单交互邏輯
 */
public class OrderButtonClickAction extends BaseOrderAction {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String logTag = "OrderButtonClickAction";
    /**
     * Order matters: findHandler reads index 2 directly and expects the ContactRiderAction added
     * third, so inserting or reordering entries changes which handler those types get.
     */
    private List<OrderButtonAction> buttonHandlers = new ArrayList<>();

    /**
     * The Activity is handed only to the pay and cancellation handlers; the others are built
     * without it.
     */
    public OrderButtonClickAction(ItemController itemController, Activity activity) {
        super(itemController);
        buttonHandlers.add(new ConfirmDeliveryAction());
        buttonHandlers.add(new ConfirmPickUpAction());
        buttonHandlers.add(new ContactRiderAction());
        buttonHandlers.add(new GoPayAction(activity));
        buttonHandlers.add(new CancellationAction(activity));
        buttonHandlers.add(new RebuyAction());
    }

    @Override
    public void invoke(NodeEvent event, String name, Object value) {
        IpChange $ipChange = OrderButtonClickAction.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "1465")) {
            LogUtils2.logInfo(logTag, "invoke");
            if (!checkLogin(event)) {
                return;
            }
            // A value that is not a TemplateObject, or whose "data" is not a JSONObject, is
            // ignored without a log once the login check has passed.
            if (!(value instanceof TemplateObject)) {
                return;
            }
            Object data = ((TemplateObject) value).getValueAt("data");
            if (!(data instanceof JSONObject)) {
                return;
            }
            JSONObject clickAction = (JSONObject) data;

            String actionType = JsonUtils2.getString(clickAction, "type");
            OrderButtonAction action = findHandler(actionType);
            // findHandler never returns null, so execute always runs; the business data passed
            // along may be null.
            action.execute(getContext(event), getBizData2(event), clickAction);
        } else {
            $ipChange.ipc$dispatch("1465", new Object[]{this, event, name, value});
        }
    }

    @NonNull
    OrderButtonAction findHandler(String actionType) {
        IpChange $ipChange = OrderButtonClickAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1460")) {
            return (OrderButtonAction) $ipChange.ipc$dispatch("1460", new Object[]{this, actionType});
        }
        // Both "CONTACT_RIDER_NEW" and "CONTACT_MERCHANT_NEW" go to the contact-rider handler by
        // its position, before its own action type is compared.
        if (TextUtils.equals(actionType, "CONTACT_RIDER_NEW")) {
            return buttonHandlers.get(2);
        }
        if (TextUtils.equals(actionType, "CONTACT_MERCHANT_NEW")) {
            return buttonHandlers.get(2);
        }
        // The first handler whose action type matches wins, checked in the order the constructor
        // added them.
        for (OrderButtonAction buttonHandler : buttonHandlers) {
            if (StringUtils2.equalsIgnoreNull(buttonHandler.getActionType(), actionType)) {
                return buttonHandler;
            }
        }
        // Created for each unmatched click rather than kept in the list.
        return new OpenUrlAction();
    }

    @Override
    public String name() {
        IpChange $ipChange = OrderButtonClickAction.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "1496") ? (String) $ipChange.ipc$dispatch("1496", new Object[]{this}) : "orderButtonClick:";
    }
}
