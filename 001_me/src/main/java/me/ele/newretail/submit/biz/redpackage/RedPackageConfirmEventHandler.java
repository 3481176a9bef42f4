/*
 * Handles the selectedRedPackageConfirm event raised when a coupon choice is confirmed in a popup.
 * It recomputes the selectedCoupon list of the event data with RnCouponManager. It then writes
 * that list, together with the data's writeback fields, into the popup's current component and
 * asks the presenter to adjust. Once adjust succeeds, the selectedId from the common protocol
 * component is cached for all checkout steps. The popup then navigates back unless noBack says
 * otherwise.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.action.CheckoutCache;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;

import org.jetbrains.annotations.NotNull;

public class RedPackageConfirmEventHandler extends BasePlaceOrderPresenter {
    private static final String TAG = "RetailRedPackageConfirmEventHandler";
    /**
     * getEventName returns this name, which the base presenter uses to match incoming events to
     * this handler.
     */
    private static final String eventName = "selectedRedPackageConfirm";
    /**
     * This instance keeps no state between events.
     */
    private RnCouponManager couponManager = new RnCouponManager();

    public RedPackageConfirmEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi) {
        super(placeOrderApi);
    }

    @Override
    protected void onEvent(EventCenter.EventHost contextProvider, View view, String args, BaseModel2 model, JSONObject data) {
        // A missing host or host context only logs an error. Null data is skipped silently.
        if (contextProvider == null || contextProvider.getHostContext() == null) {
            RetailLogUtils.error(TAG, "invoke error null pointer contextProvider=" + contextProvider);
            return;
        }
        if (data != null) {
            try {
                String componentKey = getAlscUltronPresenter().getPopupPresenter().getComponentKey();
                RetailLogUtils.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
                // The second log call also reports the same data and componentKey, on top of the
                // local log line above.
                RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

                RnCouponManager rnCouponManager = couponManager;
                // handleData rewrites selectedCoupon inside data, so this call must come before
                // selectedCoupon is read below.
                rnCouponManager.handleData(data, false, ""); //处理新、旧数组的比对替换等
                // noBack is read now because the adjust callback runs later and captures this
                // value.
                String noBack = JsonUtils2.getString(data, "noBack");

                Map<String, Object> map = new HashMap<>();
                JSONObject writeback = data.getJSONObject("writeback");
                if (writeback != null) {
                    map = JsonMapUtils.toMap(writeback);
                }
                if (map != null) {
                    JSONArray selectedCoupons = JsonUtils2.getJsonArray(data, "selectedCoupon");
                    if (selectedCoupons != null) {
                        // The coupon list is keyed by the value of data's key field and stored as
                        // a JSON string. When no list exists, an empty JSONArray object is stored
                        // instead.
                        map.put(data.getString("key"), selectedCoupons.toJSONString());
                    } else {
                        map.put(data.getString("key"), new JSONArray());
                    }
                }
                if (map == null) {
                    return;
                }
                getPresenter().getWritebacker().writebackComponent(componentKey, map); //回写选完劵的信息 触发组件map中的key关联回写调整
                getPresenter().getWritebacker().adjust(componentKey, new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        // The callback value is cast to Boolean, so a value of any other type
                        // would throw inside the callback.
                        onAdjusted((Boolean) value);
                    }
                    public void onAdjusted(Boolean success) {
                        if (success) {
                            // The selectedId is read after the page has adjusted, so it reflects
                            // the newly written coupons.
                            JSONObject ret = getPresenter().getWritebacker().queryComponentFields("alscNrCommonProtocal_alscNrCommonProtocal");
                            if (ret != null) {
                                JSONObject extInfo = ret.getJSONObject("extInfo");
                                if (extInfo != null) {
                                    String selectId = extInfo.getString("selectedId");
                                    if (StringUtils2.isNotEmpty(selectId)) {
                                        // The value is stored for every checkout step, so later
                                        // requests carry the same selectedId.
                                        CheckoutCache.getInstance().putParamInAllSteps("selectedId",selectId);
                                    }
                                }
                            }
                            // Going back is skipped only when noBack is exactly "noBack". For
                            // example, null, empty or "no" each lead to goBack.
                            if (!StringUtils2.isNotEmpty(noBack) || !"noBack".equals(noBack)) {
                                getPresenter().getPopupPresenter().goBack();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Failures before the adjust call are logged and swallowed. The popup stays open.
                RetailLogUtils.error(TAG, "invoke error, e=" + e);
            }
        }
    }

    @Override
    protected String getEventName() {
        return eventName;
    }
}
