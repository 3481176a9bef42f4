/*
 * Handles the NNRClickItem event from the checkout popup. It removes the promo named under
 * removeArr from the selected id list, passes the payload to a CouponDataMerger, writes the
 * selection back into the popup's component, and then asks that component to adjust. The component
 * key is read from the popup presenter on every event. If the adjust callback reports true, the
 * window data saved from the same payload goes to a CouponErrorHandler, which the constructor
 * builds once from the page and the activity.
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
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.core.AppLogHolder;
import me.ele.newretail.submit.tracking.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

public class RedPackageClickItemHandler extends AlscBaseEventHandler {

    private static final String EVENT_NAME = "NNRClickItem";
    private static final String LOG_TAG = "RetailNNRClickItemEventHandler";
    /**
     * Set from the payload's window node on every event and read later inside the adjust callback,
     * so the callback sees whatever the most recent event stored by the time it fires.
     */
    private JSONObject windowData;
    private CouponErrorHandler windowPresenter;
    /**
     * Created once per handler and reused for every event.
     */
    private CouponDataMerger couponUpdater = new CouponDataMerger();

    public RedPackageClickItemHandler(@NonNull @NotNull CheckoutPage page, Activity activity) {
        super(page);
        this.windowPresenter = new CouponErrorHandler(activity, page);
    }

    /**
     * 点击选中项事件
     */
    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View nativeView, String eventId, BaseModel2 model, JSONObject eventParams) {
        // Both the host and its context must exist; otherwise the event is only logged as an error
        // and dropped.
        if (contextProvider == null || contextProvider.getHostContext() == null) {
            AppLogHolder.errorAlt(LOG_TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        // Any exception raised while parsing or writing back inside this block is logged and not
        // rethrown to the caller.
        try {
            if (eventParams != null) {
                String componentKey = getAlscUltronPresenter().getPopupPresenter().getComponentKey();
                AppLogHolder.info(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(eventParams) + " componentKey=" + componentKey);
                AppLogHolder.infoAlt(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(eventParams) + " componentKey=" + componentKey);
                windowData = JsonUtils2.getJsonObject(eventParams, "window");
                JSONObject jsonObject = JsonUtils2.getJsonObject(eventParams, "removeArr");
                // Only a removeArr object with a non-empty promoId changes anything, and
                // JSONArray.remove(Object) deletes only the first element equal to that string.
                if (jsonObject != null) {
                    String promoId = JsonUtils2.getString(jsonObject, "promoId");
                    if (StringUtils2.isNotEmpty(promoId)) {
                        JSONArray selectedCouponIdArr = JsonUtils2.getJsonArray(eventParams, "selectedCouponIdArr");
                        if (selectedCouponIdArr != null) {
                            selectedCouponIdArr.remove(promoId);
                        }
                    }
                }
                couponUpdater.handleCouponData(eventParams, false, "");
                Map<String, Object> varsMap = new HashMap<>();//新建一个变量map
                JSONObject writeback = eventParams.getJSONObject("writeback");//获取writeback节点，节点下声明了一些回传的key，需要将其提取出来
                if (writeback != null) {
                    varsMap = JsonMapUtils.jsonToMap(writeback);
                }
                // If jsonToMap returns null, the event ends here with nothing written back.
                // Example: writeback {"a":1}, key "k" and selectedCoupon [x] give {a:1, k:"[x]"};
                // the selection is stored as a JSON string, but a missing selectedCoupon stores an
                // empty JSONArray object.
                if (varsMap != null) {
                    JSONArray selectedCoupon = JsonUtils2.getJsonArray(eventParams, "selectedCoupon");
                    if (selectedCoupon != null) {
                        varsMap.put(eventParams.getString("key"), selectedCoupon.toJSONString());
                    } else {
                        varsMap.put(eventParams.getString("key"), new JSONArray());
                    }
                } else {
                    return;
                }
                // Values are written first, and adjust is requested afterwards for the same
                // component key.
                getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, varsMap);//按组件的实际 key 写回数据
                getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {//组件调整完成后回调
                    @Override
                    public void onReceiveValue(Object value) {
                        handleAdjustResult((Boolean) value);
                    }

                    public void handleAdjustResult(Boolean result) {
                        // Only a true adjust result passes windowData to the error handler; false
                        // does nothing.
                        if (result && windowPresenter != null) {
                            windowPresenter.updateNrCouponError(windowData);
                        }
                    }
                });
            }

        } catch (Exception e) {
            AppLogHolder.errorAlt(LOG_TAG, "invoke error, e=" + e);

        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

}
