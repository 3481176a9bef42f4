/*
 * Handles the NNRClickItem event from the page's event host. It removes the promoId in "removeArr"
 * from the event's "selectedCouponIdArr" and passes the event to RnCouponManager. It then writes
 * back a parameter map built from the event's "writeback" object plus the selected coupons to the
 * popup presenter's component, and asks the writebacker to adjust. When adjust reports true, the
 * "window" object stored from this event is handed to NrClickItemBiz. Any exception along the way
 * is logged with a report, and the event is dropped.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 事件名称: NNRClickItem
 */
public class ClickItemEventHandler extends UltronEventHandler {

    private static final String TAG = "RetailNNRClickItemEventHandler";
    private static final String EVENT_NAME = "NNRClickItem";
    /**
     * Created once in the constructor from the activity and page host, and read only inside the
     * adjust callback.
     */
    private NrClickItemBiz popupHandler;
    /**
     * Overwritten on every event; the adjust callback reads this field when it fires, so a second
     * event arriving first replaces the window it passes on.
     */
    private JSONObject windowData;
    private RnCouponManager couponUpdater = new RnCouponManager();


    public ClickItemEventHandler(@NonNull @NotNull UltronPageHost baseEventHandler, Activity activity) {
        super(baseEventHandler);
        this.popupHandler = new NrClickItemBiz(activity, baseEventHandler);
    }


    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventHost host, View view, String eventName,
                           BaseModel2 component, JSONObject event)
    {
        // A missing host or context is reported as an error, while a null event is ignored
        // silently.
        if (host == null || host.getContext7() == null) {
            RetailLogUtils.errorWithReport(TAG, "invoke error null pointer contextProvider=" + host);
            return;
        }
        if (event == null) {
            return;
        }
        try {
            // The same component key is used for both the writeback and the adjust call below.
            String componentKey = super.getAlscUltronPresenter().getPopupPresenter().getComponentKey();
            RetailLogUtils.info(TAG, "invoke data=" + JsonUtils2.toJsonString(event) + " componentKey=" + componentKey);
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils2.toJsonString(event) + " componentKey=" + componentKey);
            this.windowData = JsonUtils2.getJsonObject(event, "window");
            // Example: removeArr {"promoId":"p1"} with selectedCouponIdArr ["p1","p2"] leaves
            // ["p2"]; the event itself is changed before handleData sees it.
            JSONObject removeArrData = JsonUtils2.getJsonObject(event, "removeArr");
            if (removeArrData != null) {
                String promoId = JsonUtils2.getString(removeArrData, "promoId");
                if(StringUtils2.isNotEmpty(promoId)){
                    JSONArray selectedCoupon =  JsonUtils2.getJsonArray(event, "selectedCouponIdArr");
                    if(selectedCoupon!= null){
                        selectedCoupon.remove(promoId);
                    }
                }
            }

            // Runs after the removal, so the coupon manager works on the trimmed selection.
            couponUpdater.handleData(event, false, "");
            // Starts as an empty map, so an event without a "writeback" object still writes back
            // the selected coupons.
            Map<String, Object> writebackParams = new HashMap<>();
            JSONObject writebackObj = event.getJSONObject("writeback");
            if (writebackObj != null) {
                writebackParams = JsonMapUtils.toMap(writebackObj);
            }

            if (writebackParams != null) {
                JSONArray jsonArray = JsonUtils2.getJsonArray(event, "selectedCoupon");
                if (jsonArray != null) {
                    // The array is stored as a JSON string under the event's "key" value, e.g.
                    // [{"id":1}] becomes "[{\"id\":1}]". When it is absent, an empty JSONArray
                    // object is stored instead.
                    writebackParams.put(event.getString("key"), jsonArray.toJSONString());
                } else {
                    writebackParams.put(event.getString("key"), new JSONArray());
                }
            }
            // Reached only if JsonMapUtils.toMap returned null, in which case nothing is written
            // back or adjusted.
            if (writebackParams == null) {
                return;
            }
            super.getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, writebackParams);
            super.getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean result) {
                    handleResult(result);
                }

                public void handleResult(Boolean success) {
                    // The window data is applied only when adjust reports true.
                    if (success && ClickItemEventHandler.this.popupHandler != null) {
                        ClickItemEventHandler.this.popupHandler.updateNrCouponError(ClickItemEventHandler.this.windowData);
                    }
                }
            });

        } catch (Exception e) {
            RetailLogUtils.errorWithReport(TAG, "invoke error, e=" + e);
        }
    }

}
