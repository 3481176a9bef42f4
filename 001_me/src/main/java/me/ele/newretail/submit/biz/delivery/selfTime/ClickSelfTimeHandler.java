/*
 * Handles the clickHimselfTime page event by passing it unchanged to RetailTimeEventHandler, built
 * with the place-order API, the TimeDataCallback and the SubmitParams. Apart from the event name,
 * this class adds nothing over its superclass.
 */
package me.ele.newretail.submit.biz.delivery.selfTime;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.biz.delivery.RetailTimeEventHandler;
import me.ele.newretail.submit.biz.delivery.callback.TimeDataCallback;

import org.jetbrains.annotations.NotNull;

public class ClickSelfTimeHandler extends RetailTimeEventHandler {
    private static transient IpChange $ipChange;
    public static final String EVENT_NAME = "clickHimselfTime";

    static {
        ReportUtil.addClassCallTime(319819171);
    }

    public ClickSelfTimeHandler(@NonNull @NotNull PlaceOrderApi api, TimeDataCallback callback, SubmitParams submitContext) {
        super(api, callback, submitContext);
        // The literal here duplicates EVENT_NAME, so a rename must touch both or the handler stops
        // matching the event.
        setEventName("clickHimselfTime");
    }

    @Override
    protected void onEvent(EventCenter.EventHost host, View view, String path, BaseModel2 model, JSONObject args) {
        IpChange change = $ipChange;
        // If $ipChange holds a replacement for this method, the call is forwarded there with every
        // argument and super.onEvent is not reached.
        if (AndroidInstantRuntime.support(change, "16267")) {
            change.ipc$dispatch("16267", new Object[]{this, host, view, path, model, args});
            return;
        }
        super.onEvent(host, view, path, model, args);
    }
}
