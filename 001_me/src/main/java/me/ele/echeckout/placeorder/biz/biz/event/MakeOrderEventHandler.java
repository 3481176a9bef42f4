/*
 * Handles the makeOrder event by passing order submission to an injected RunnableExecutor, so
 * whoever supplies the executor decides the thread and timing. onEvent ignores all of its
 * arguments and only queues submitOrder. submitOrder reaches the PlaceOrderApi through the base
 * class and asks its order error handler to confirm validation without a callback. getEventName
 * returns MAKE_ORDER, the event name this handler answers to.
 */
package me.ele.echeckout.placeorder.biz.biz.event;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.presenter.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.base.CheckoutCallback;

public class MakeOrderEventHandler extends BasePlaceOrderPresenter {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-528131955);
    }

    @NonNull
    private RunnableExecutor runner;

    public static final String MAKE_ORDER = "makeOrder";
    private static final String TAG = "MakeOrderEventHandler";

    public MakeOrderEventHandler(@NonNull PlaceOrderApi presenter, @NonNull RunnableExecutor runner) {
        super(presenter);
        this.runner = runner;
    }

    @Override
    protected void onEvent(EventCenter.EventHost eventHost, View view, String s, BaseModel2 baseModel, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // If the runtime reports a replacement for this method id, the call and its arguments are
        // forwarded to it, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "23353")) {
            ipChange.ipc$dispatch("23353", new Object[]{this, eventHost, view, s, baseModel, jsonObject});
            return;
        }
        // The host, view, name, model and payload are unused; only the firing of the event
        // matters.
        this.runner.execute(this::submitOrder);
    }

    private void submitOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23347")) {
            ipChange.ipc$dispatch("23347", new Object[]{this});
            return;
        }
        // Casting null to CheckoutCallback gives the argument that static type, so the call binds
        // to the signature taking a CheckoutCallback.
        getPresenter().getOrderErrorHandler().confirmValidation((CheckoutCallback) null);
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23344")) {
            return (String) ipChange.ipc$dispatch("23344", new Object[]{this});
        }
        return MAKE_ORDER;
    }
}
