/*
 * Handles the "recommendMedPay" event on the order page by writing new data back into one page
 * component and then asking the presenter's writebacker to adjust it. onEvent reads the component
 * key and the "writeBackParams" object from the event JSON. It acts only when both are present.
 * getEventName supplies the event name this handler is registered under. Every failure is logged
 * rather than thrown.
 */
package me.ele.newretail.submit.biz.event2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.base.AbstractAlscUltronBiz;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;

/**
 * @ClassName RecommendMedPayEventHandler
 * @Description 处理 recommendMedPay 事件
 */
public class RecommendMedPayEventHandler extends AbstractAlscUltronBiz {

    private static transient IpChange $ipChange;
    private static final String EVENT_NAME = "recommendMedPay";

    private static final String TAG = "RetailRecommendMedPayEventHandler";

    public RecommendMedPayEventHandler(@NonNull PlaceOrderApi checkoutApi) {
        super(checkoutApi);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventType, BaseModel2 fields, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this id, the whole call is handed to ipChange with
        // all arguments, and the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "10069")) {
            ipChange.ipc$dispatch("10069", new Object[]{this, eventHost, view, eventType, fields, jsonObject});
            return;
        }
        try {
            Logger2.infoAlt(TAG, "invoke data=" + JsonUtils2.toJsonString(jsonObject, ""));
            // The payload is logged before this check, so a null payload appears in the log as
            // well as in the error line.
            if (jsonObject == null) {
                Logger2.errorAlt(TAG, "data error");
                return;
            }
            // A payload without "key" yields an empty string, which skips the write-back; for
            // example, {"writeBackParams":{}} alone does nothing.
            final String componentKey = jsonObject.containsKey("key") ? JsonUtils2.getString(jsonObject, "key") : "";
            if (!TextUtils.isEmpty(componentKey)) {
                // 写回组件数据并触发调整
                JSONObject params = JsonUtils2.getJsonObject(jsonObject, "writeBackParams");
                // The params are written to the component first, and adjust is then requested for
                // that same key.
                if (params != null) {
                    getPresenter().getWritebacker().writebackComponent(componentKey, params);
                    getPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                        private static transient IpChange $ipChange;
                        @Override
                        public void onReceiveValue(Boolean aBoolean) {
                            // The adjust outcome arrives as a Boolean and goes straight to
                            // handleAdjustResult.
                            handleAdjustResult(aBoolean);
                        }

                        public void handleAdjustResult(Boolean isSuccess) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "10088")) {
                                ipChange.ipc$dispatch("10088", new Object[]{this, isSuccess});
                                return;
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception from reading the JSON or from the writebacker ends here, so the event
            // dispatcher never sees it.
            Logger2.error(TAG, "invoke error, e=" + e);
        }
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10064")) {
            return (String) ipChange.ipc$dispatch("10064", new Object[]{this});
        }
        // Without a runtime replacement, the constant "recommendMedPay" is returned.
        return EVENT_NAME;
    }
}
