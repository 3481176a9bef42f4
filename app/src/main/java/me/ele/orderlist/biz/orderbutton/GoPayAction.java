/*
 * Routes the go-pay button to one of several payment actions, chosen by the payType string in the
 * button's extParam. The constructor fills the candidate list in a fixed order, and selectAction
 * returns the first candidate whose getActionType equals payType, else an OpenUrlAction. That same
 * OpenUrlAction instance is also wrapped by TakeoutTogetherPayAction, so a joinable group payment
 * ends by opening the button's url. Nothing runs unless the held Activity is still alive.
 */
package me.ele.orderlist.biz.orderbutton;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.StringUtils;
import me.ele.orderlist.biz.orderbutton.pay.AlipayPayAction;
import me.ele.orderlist.biz.orderbutton.pay.OrderPayButton;
import me.ele.orderlist.biz.orderbutton.pay.TakeoutTogetherPayAction;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

/**
 * 去支付
 */
public class GoPayAction extends OrderButtonAction {
    private static transient IpChange $ipChange;
    private static final String TAG = "GoPayAction";
    /**
     * Scanned in insertion order by selectAction, so an earlier entry wins when two report the
     * same type.
     */
    protected List<OrderButtonAction> actions = new ArrayList<>();
    protected OrderButtonAction defaultAction = new OpenUrlAction();
    protected Activity activity;

    /**
     * The same activity is handed to AlipayPayAction, whose toasts and dialogs use it instead of
     * the execute context.
     */
    public GoPayAction(Activity activity) {
        this.activity = activity;
        this.actions.add(new AlipayPayAction(activity));
        this.actions.add(new OrderPayButton());
        this.actions.add(new TakeoutTogetherPayAction(this.defaultAction));
    }

    @Override
    public void execute(Context context, JSONObject order, JSONObject button) {
        IpChange $ipChange = GoPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1733")) {
            $ipChange.ipc$dispatch("1733", new Object[]{this, context, order, button});
            return;
        }
        LogUtils2.logInfo(TAG, "invoke");
        // A null, finishing or destroyed activity stops the whole flow, the fallback included,
        // after an error log.
        if (this.activity == null || this.activity.isFinishing() || this.activity.isDestroyed()) {
            LogUtils2.logError(TAG, "---[invoke]---activity---" + this.activity + "---is-null-or-finishing-or-destroyed---");
        } else {
            selectAction(JsonUtils2.getString(JsonUtils2.getJSONObject(button, "extParam"), "payType")).execute(context, order, button);
        }
    }

    /**
     * 按支付类型选择动作，无匹配时使用默认动作
     */
    @NonNull
    OrderButtonAction selectAction(String payType) {
        IpChange $ipChange = GoPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1730")) {
            return (OrderButtonAction) $ipChange.ipc$dispatch("1730", new Object[]{this, payType});
        }
        // Example: payType "ALIPAY" returns the AlipayPayAction added first; a value that no
        // candidate reports falls through to defaultAction.
        for (OrderButtonAction action : this.actions) {
            if (StringUtils.equalsIgnoreNull(action.getActionType(), payType)) {
                return action;
            }
        }
        return this.defaultAction;
    }

    @Override
    public String getActionType() {
        IpChange $ipChange = GoPayAction.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1739")) {
            return (String) $ipChange.ipc$dispatch("1739", new Object[]{this});
        }
        return "GO_PAY";
    }
}
