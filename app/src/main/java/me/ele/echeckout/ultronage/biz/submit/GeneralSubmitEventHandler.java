/*
 * Handles the "generalSubmit" event by starting the page's order submission and reporting the
 * outcome to the event's callback. Repeated taps are filtered by time, and the last accepted tap
 * time is shared by every instance through a static field. On success only the response's "data"
 * object is passed on. On failure the error code and message are wrapped into a new JSON object.
 */
package me.ele.echeckout.ultronage.biz.submit;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.AbstractUltronEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public class GeneralSubmitEventHandler extends AbstractUltronEventHandler {

    public static final String SUBMIT_EVENT = "generalSubmit";

    private String TAG = "GeneralSubmitEventHandler";

    public GeneralSubmitEventHandler(@NonNull CheckoutPage checkoutPage) {
        super(checkoutPage);
    }

    @Override
    protected String getEventName() {
        return SUBMIT_EVENT;
    }

    // 按钮连点问题，800ms误差范围内，认定为同一次点击提交
    private static long lastSubmitTime;

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View sender, String name, BaseModel2 model, JSONObject params, @NonNull final CallbackWrapper callback) {
        final long submitTimestamp = System.currentTimeMillis();
        // Starting from 0, the first tap always passes. With a last accepted tap at 10000 ms, a
        // tap at 10500 gives 500 and is dropped, and neither onSuccess nor onError is called for
        // it. A tap at 10800 gives 800 and is accepted.
        if (submitTimestamp - lastSubmitTime >= 800) {
            lastSubmitTime = submitTimestamp;

            getPresenter().getSubmiter().submit(new CheckoutCallback() {
                @Override
                public void onMtopSuccess(JSONObject resData, long timeCostMills) {
                    // Only the nested "data" object reaches the callback, not the whole response.
                    JSONObject data = JsonUtils2.getJsonObject(resData, "data");
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(@NonNull CheckoutException2 error) {
                    // The failure is reshaped into errorCode from getRetCode() and errorMsg from
                    // the exception message, so callers read one fixed pair of keys.
                    JSONObject errorData = new JSONObject();
                    errorData.put("errorCode", error.getRetCode());
                    errorData.put("errorMsg", error.getMessage());
                    callback.onError(errorData);
                }
            });
        }
    }
}
