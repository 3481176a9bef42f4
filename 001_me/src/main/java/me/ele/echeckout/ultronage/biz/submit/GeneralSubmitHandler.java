/*
 * Handles the "generalSubmit" event by running the page submitter and reporting its outcome
 * through the action callback. A static timestamp shared by every instance throttles submissions,
 * so an event arriving less than 800 ms after the last accepted one is dropped without the
 * callback ever being called. On success the callback receives the response's "data" object. On
 * failure it receives a JSON object with the error code and message.
 */
package me.ele.echeckout.ultronage.biz.submit;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.echeckout.ultronage.base.BaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutCallback;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.util.JsonUtils2;

/**
 * 统一的通用提交逻辑
 */
public class GeneralSubmitHandler extends BaseEventHandler {

    private static transient /* synthetic */ IpChange $ipChange;
    public static final String GENERAL_SUBMIT_EVENT = "generalSubmit";
    private String TAG = "GeneralSubmitEventHandler";
    /**
     * This field is static, so the 800 ms window spans all handler instances. Its initial value of
     * 0 means the first event is accepted, because the current time minus 0 far exceeds 800.
     */
    private static long lastSubmitTime = 0;

    public GeneralSubmitHandler(@NonNull CheckoutPage presenter) {
        super(presenter);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject, @NonNull ActionResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17774")) {
            ipChange.ipc$dispatch("17774", new Object[]{this, eventHost, view, s, baseModel2, jsonObject, callback});
        } else if (System.currentTimeMillis() - lastSubmitTime >= 800) {//防止重复点击导致提交多次
            // The time is recorded when the submit starts, so the window is measured from the tap
            // and not from when the request completes.
            lastSubmitTime = System.currentTimeMillis();
            getPresenter().getSubmiter().submit(new CheckoutCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onMtopSuccess(JSONObject result, long completedTime) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17806")) {
                        ipChange.ipc$dispatch("17806", new Object[]{this, result, Long.valueOf(completedTime)});
                    } else {
                        // Only the response's "data" field is forwarded; completedTime is not
                        // used.
                        JSONObject data = JsonUtils2.getJsonObject(result, "data");
                        callback.onSuccess(data);
                    }
                }

                @Override
                public void onFailure(@NonNull CheckoutException2 e) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "17789")) {
                        ipChange.ipc$dispatch("17789", new Object[]{this, e});
                        return;
                    }
                    // The error code comes from the exception's return code and the message from
                    // its message text.
                    JSONObject errInfo = new JSONObject();
                    errInfo.put("errorCode", e.getRetCode());
                    errInfo.put("errorMsg", e.getMessage());
                    callback.onError(errInfo);
                }
            });
        }
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "17768") ? (String) ipChange.ipc$dispatch("17768", new Object[]{this}) : GENERAL_SUBMIT_EVENT;
    }

}
