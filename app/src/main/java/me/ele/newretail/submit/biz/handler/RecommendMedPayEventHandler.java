/*
 * Handles the "recommendMedPay" event by writing caller-supplied fields into a named component and
 * then asking the writebacker to adjust that component. The event data must hold a non-empty "key"
 * naming the component and a "writeBackParams" object with the fields. If either is missing,
 * nothing changes apart from the log line. Exceptions are logged and not rethrown.
 */
package me.ele.newretail.submit.biz.handler;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.common.log2.NrLog;

public class RecommendMedPayEventHandler extends BaseUltronPresenter {

    private static final String TAG = "RetailRecommendMedPayEventHandler";

    public RecommendMedPayEventHandler(@NonNull PlaceOrderDelegate placeOrderDelegate) {
        super(placeOrderDelegate);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String key, BaseModel2 event, JSONObject data) {
        try {
            NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(data, ""));
            if (data == null) {
                NrLog.remoteError(TAG, "data error");
                return;
            }
            // Both checks are needed: a missing "key" skips the handler, and so does a "key" whose
            // value is null or an empty string.
            if (data.containsKey("key")) {

                String componentKey = JsonUtils2.getString(data, "key");
                if (!TextUtils.isEmpty(componentKey)) {
                    JSONObject writeBackData = JsonUtils2.getJsonObject(data, "writeBackParams");
                    if(writeBackData!=null) {
                        // The write-back is issued before adjust, for the same component key. The
                        // adjust callback casts its value to Boolean and hands it to
                        // onAdjustComplete.
                        getUltronPresenter().getWritebacker().writebackComponent(componentKey, writeBackData);

                        getUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                onAdjustComplete((Boolean) value);
                            }

                            public void onAdjustComplete(Boolean success) {}
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookups or the writebacker ends the event here with only an
            // error log.
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }

    @Override
    protected String getEventName() {
        return "recommendMedPay";
    }
}
