/*
 * Removes an order card without a server call. When the Context is an Activity, invoke reads the
 * card's business data and posts a MessageEvent with its order or unique id on the default
 * EventBus. Unlike the other order actions here, it does not check login first.
 */
package me.ele.orderlist.magex.action;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import de.greenrobot.event.EventBus;

import me.ele.order.event.MessageEvent;
import me.ele.orderlist.biz.OrderTypeUtils;
import me.ele.orderlist.logging.LogUtils2;

public class RemoveCardAction extends BaseOrderAction {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String logTag = "RemoveCardAction";

    public RemoveCardAction(ItemController itemController) {
        super(itemController);
    }

    @Override
    public void invoke(NodeEvent event, String name, Object value) {
        IpChange $ipChange = RemoveCardAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1461")) {
            $ipChange.ipc$dispatch("1461", new Object[]{this, event, name, value});
            return;
        }
        LogUtils2.logInfo(logTag, "invoke");
        // A non-Activity Context means getContext fell back to the application; the removal is
        // then skipped with an error log.
        if (getContext(event) instanceof Activity) {
            removeCard(getBizData2(event));
        } else {
            LogUtils2.logError(logTag, "context is not a activity");
        }
    }

    protected void removeCard(JSONObject bizData) {
        IpChange $ipChange = RemoveCardAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1474")) {
            $ipChange.ipc$dispatch("1474", new Object[]{this, bizData});
            return;
        }
        LogUtils2.logInfo(logTag, "removeCardImpl");
        // The id comes from OrderTypeUtils.getOrderIdOrUniqueId, whereas DeleteOrderAction posts
        // the raw orderId field; both use the same MessageEvent type.
        EventBus.getDefault().post(new MessageEvent(OrderTypeUtils.getOrderIdOrUniqueId(bizData)));
    }

    @Override
    public String name() {
        IpChange $ipChange = RemoveCardAction.$ipChange;
        // Unlike the other two actions, this name has no trailing colon.
        return AndroidInstantRuntime.support($ipChange, "1470") ? (String) $ipChange.ipc$dispatch("1470", new Object[]{this}) : "removeCard";
    }
}
