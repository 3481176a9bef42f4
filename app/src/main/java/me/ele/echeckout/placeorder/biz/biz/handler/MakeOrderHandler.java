/*
 * Handles the makeOrder event by dropping repeated clicks and letting the MakeOrderCallback run
 * its pre-submit step with submission as the continuation. It then registers Alipay with the
 * event's context. Submission goes through the delegate's submitter, and on success the data
 * object of the response goes to the event's CallbackWrapper. The click timestamp is static, so
 * the debounce is shared by every instance, and setLastClickTime lets callers reset it.
 */
package me.ele.echeckout.placeorder.biz.biz.handler;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.epay.impl.feature.impl.balance.AlipayPayment;

/**
 * Defines the make order bz
 */
public class MakeOrderHandler extends BasePlaceOrderPresenter {
    private static final String TAG = "MakeOrderEventHandler";

    public static final String MAKE_ORDER_ACTION = "makeOrder";

    @NonNull
    private MakeOrderCallback callback;

    /**
     * 点击时间
     */
    private static long lastClickTime = 0L;

    public MakeOrderHandler(@NonNull PlaceOrderDelegate placeOrderDelegate, @NonNull MakeOrderCallback callback) {
        super(placeOrderDelegate);
        this.callback = callback;
    }

    @Override
    protected String getEventName() {
        return MAKE_ORDER_ACTION;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 component, JSONObject jsonObject, @NonNull CallbackWrapper callback2) {
        // ignore repeated clicks within 800 ms
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        // The time is stamped before beforeMakeOrder runs, so a click during that step is still
        // rejected; for example, clicks at 1000 and 1500 give 500, which is less than 800, so the
        // second one returns.
        lastClickTime = System.currentTimeMillis();
        callback.beforeMakeOrder(() -> submitOrder(callback2));
        // This runs once beforeMakeOrder returns, whether or not submission has started.
        AlipayPayment.registerAlipay(eventHost.getContext());
    }

    private void submitOrder(CallbackWrapper wrapper) {
        getPlaceOrderApi().getSubmiter().submit(
                new CheckoutCallback() {
                    @Override
                    public void onMtopSuccess(JSONObject jsonObject, long l) {
                        super.onMtopSuccess(jsonObject, l);
                        // A null response or a null wrapper skips the success callback without any
                        // notice.
                        if (jsonObject != null) {
                            JSONObject output = jsonObject.getJSONObject("data");
                            if (wrapper != null) {
                                wrapper.onSuccess(output);
                            }
                        }
                    }
                });
    }

    public void setLastClickTime(long timeStamp) {
        lastClickTime = timeStamp;
    }
}
