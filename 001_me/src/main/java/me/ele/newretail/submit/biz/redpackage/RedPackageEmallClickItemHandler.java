/*
 * Handles the NNREmallClickItem event. It builds a map from the payload's writeback node, adds the
 * curItems array under the payload's key, writes the map back into the popup's component and then
 * requests an adjust. The component key comes from the popup presenter on each event. If adjust
 * reports true, the window data saved from this payload goes to a CouponErrorHandler created in
 * the constructor. Unlike the NNRClickItem handler, it never calls a coupon merger.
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

import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.core.AppLogHolder;
import me.ele.newretail.submit.tracking.JsonMapUtils;

import org.jetbrains.annotations.NotNull;

// NNREmallClickItem 与 NNRClickItem 逻辑相近，回传 curItems，且不处理 removeArr
public class RedPackageEmallClickItemHandler extends  AlscBaseEventHandler {
    private static final String EVENT_NAME = "NNREmallClickItem";
    private static final String LOG_TAG = "RetailNNRClickItemEventHandler";
    /**
     * Overwritten by each event and read when the adjust callback fires, not captured at dispatch
     * time.
     */
    private JSONObject windowData;
    private CouponErrorHandler windowPresenter;

    public RedPackageEmallClickItemHandler(@NonNull @NotNull CheckoutPage page, Activity activity) {
        super(page);
        this.windowPresenter = new CouponErrorHandler(activity, page);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View nativeView, String eventId, BaseModel2 model, JSONObject eventParams) {
        // The event is ignored, with only an error log, when the host or its context is missing.
        if (contextProvider == null || contextProvider.getHostContext() == null) {
            AppLogHolder.errorAlt(LOG_TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        try {
            // A null payload skips everything and writes nothing back.
            if (eventParams != null) {
                String componentKey = getAlscUltronPresenter().getPopupPresenter().getComponentKey();
                AppLogHolder.info(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(eventParams) + " componentKey=" + componentKey);
                AppLogHolder.infoAlt(LOG_TAG, "invoke data=" + JsonUtils2.toJsonString(eventParams) + " componentKey=" + componentKey);
                windowData = JsonUtils2.getJsonObject(eventParams, "window");
                Map<String, Object> varsMap = new HashMap<>();//新建一个变量map
                JSONObject writeback = eventParams.getJSONObject("writeback");//获取writeback节点，节点下声明了一些回传的key，需要将其提取出来
                if (writeback != null) {
                    varsMap = JsonMapUtils.jsonToMap(writeback);
                }
                // Example: writeback {"a":1}, key "k" and curItems [y] produce {a:1, k:"[y]"};
                // without curItems, k maps to an empty JSONArray object instead of a string. A
                // null map from jsonToMap returns before any write-back.
                if (varsMap != null) {
                    JSONArray selectedCoupon = JsonUtils2.getJsonArray(eventParams, "curItems");
                    if (selectedCoupon != null) {
                        varsMap.put(eventParams.getString("key"), selectedCoupon.toJSONString());
                    } else {
                        varsMap.put(eventParams.getString("key"), new JSONArray());
                    }
                } else {
                    return;
                }
                // Write-back must happen before adjust so that both act on the same component key.
                getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, varsMap);//按组件的实际 key 写回数据
                getAlscUltronPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {//组件调整完成后回调
                    @Override
                    public void onReceiveValue(Object value) {
                        // The callback value is cast to Boolean before it is checked.
                        handleAdjustResult((Boolean) value);
                    }

                    public void handleAdjustResult(Boolean result) {
                        // The error handler gets windowData only on a true result and only if it
                        // was built.
                        if (result && windowPresenter != null) {
                            windowPresenter.updateNrCouponError(windowData);
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Failures are logged under the shared NNRClickItem tag and swallowed.
            AppLogHolder.errorAlt(LOG_TAG, "invoke error, e=" + e);

        }
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }
}
