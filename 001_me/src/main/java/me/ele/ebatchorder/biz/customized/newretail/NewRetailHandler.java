/*
 * Handles new-retail coupon popups for the batch order page. It opens its popup helper for
 * eligible popup events and keeps the first data context it is given for later refreshes and
 * component lookups. It also turns CouponSelectEvent values into component writebacks. onAttach
 * registers this object with EventBusHelper and initialises the exchange controller; onDetach
 * undoes both and dismisses the popup, so the two calls are meant to be paired.
 */
package me.ele.ebatchorder.biz.customized.newretail;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.BaseMagexModel;
import me.ele.component.magex2.model.MagexAction;
import me.ele.component.magex2.model.MagexModel;
import me.ele.ebatchorder.biz.customized.AbstractBizHandler;
import me.ele.ebatchorder.biz.customized.newretail.controller.NRExchangePopupBiz;
import me.ele.ebatchorder.biz.customized.newretail.event.CouponSelectEvent;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.model.OrderItem;
import me.ele.echeckout.ultronage.base.AdjustMode;
import me.ele.echeckout.utils.EventBusHelper;
import me.ele.echeckout.utils.JsonUtils;

public class NewRetailHandler extends AbstractBizHandler {

    private static final String TAG = "NRBizHandler";

    /**
     * The same popup helper is handed to the exchange controller in the constructor.
     */
    private NRPopupHelper popup;
    private NRExchangePopupBiz controller;
    /**
     * Set once, by the first onContextReady call. Until then onEvent finds no component and writes
     * without selection data.
     */
    private IDMContext dataContext;

    public NewRetailHandler(@NonNull Context context, PlaceOrderApi placeOrderApi) {
        super(context, placeOrderApi);
        this.popup = new NRPopupHelper(placeOrderApi);
        this.controller = new NRExchangePopupBiz(context, popup);
    }

    @Override
    public void onAttach() {
        EventBusHelper.register(this);
        controller.init();
    }

    @Override
    public void onDetach() {
        controller.destroy();
        EventBusHelper.unregister(this);
        popup.dismissPopup();
    }

    @Override
    public List<OrderItem> getOrderItems() {
        // Contributes no order items; CompositeHandler skips the null.
        return null;
    }

    @Override
    public boolean onInterceptOpenPopup(MagexEvent.Type eventType, View targetView, String popupType,
        MagexModel eventModel, JSONObject params) {
        CheckoutLog.info(TAG, "onInterceptOpenPopup");
        if (eventModel == null) {
            CheckoutLog.error(TAG, "onInterceptOpenPopup error, model is null");
            return false;
        }
        // Models inside the coupon-select container are left for other handlers; everything else
        // that gets past this check is claimed.
        if (StringUtils.isEqual(JsonUtils.getString(eventModel.component.getContainerInfo(), "name"),
            "batchOrderNRCouponSelect")) {
            CheckoutLog.info(TAG, "onInterceptOpenPopup no need intercept");
            return false;
        }
        CheckoutLog.info(TAG, "onInterceptOpenPopup intercept");
        // Scans every action list in the model's event map, in key-set order. It opens the popup
        // with the data of the first openPopupWindow action found.
        Map<String, List<MagexAction>> keyMemoryEvents = ((BaseMagexModel) (Object) eventModel).eventMap;
        if (keyMemoryEvents != null) {
            Set<String> keys = keyMemoryEvents.keySet();
            for (String key : keys) {
                if (StringUtils.isNotEmpty(key)) {
                    List<MagexAction> memoryEvent = keyMemoryEvents.get(key);
                    if (memoryEvent == null) {
                        continue;
                    }
                    // 遍历动作列表
                    for (MagexAction sourceField : memoryEvent) {
                        if (sourceField != null && "openPopupWindow".equals(sourceField.type)) {
                            CheckoutLog.info(TAG, "onInterceptOpenPopup showPopupWindowDialog");
                            popup.showPopup(context, eventModel.component, sourceField.data);
                            return true;
                        }
                    }
                }
            }
        }
        // Reached when no openPopupWindow action exists; the event is still reported as
        // intercepted, so no later handler sees it.
        CheckoutLog.warn(TAG, "onInterceptOpenPopup error, invalid");
        return true;
    }

    @Override
    public void onContextReady(IDMContext context) {
        // Later contexts are ignored, and the popup is refreshed with the stored first context
        // every time.
        if (this.dataContext == null) {
            this.dataContext = context;
        }
        popup.refreshPopup(this.dataContext);
    }

    /**
     * An event without an action type or component name is dropped. The component is looked up by
     * name in the stored context and may be null.
     */
    public void onEvent(CouponSelectEvent couponSelectEvent) {
        String actionType = couponSelectEvent.getActionType();
        String componentName = couponSelectEvent.getComponentName();
        if (StringUtils.isEmpty(actionType) || StringUtils.isEmpty(componentName)) {
            return;
        }
        IDMComponent component = null;
        if (null != dataContext) {
            component = dataContext.getComponentByName(componentName);
        }
        Map<String, Object> write = new HashMap<>();
        // 展开已失效红包分组事件
        if (CouponSelectEvent.ACTION_EXPAND_INVALID.equalsIgnoreCase(actionType)) {
            if (null != component) {
                write.put(CouponSelectEvent.KEY_EXPAND_INVALID_LIST,
                    couponSelectEvent.buildExpandInvalidCouponGroupList(component.getFields()));
            }
            writebackWithMode(componentName, write, AdjustMode.DO_NOTHING);
            return;
        }
        // 动作类型
        write.put(CouponSelectEvent.KEY_ACTION_TYPE, actionType);
        if (null != component) {
            // The event updates the component's current selection, which is written back as a JSON
            // string. When the component or its selectedCouponMap is missing, the key is omitted.
            JSONObject retailRedPacketResult = couponSelectEvent.applySelection(component.getFields());
            if (null != retailRedPacketResult) {
                write.put(CouponSelectEvent.KEY_SELECTED_COUPON_MAP, retailRedPacketResult.toJSONString());
            }
        }
        // 兑换券识别码
        write.put(CouponSelectEvent.KEY_EXCHANGE_COUPON_ID, couponSelectEvent.getExchangeCouponId());
        // Uses REQUEST_AND_REFRESH; the popup is closed only afterwards, and only when the event
        // asks for it.
        writeback(componentName, write);
        if (couponSelectEvent.isNeedClose()) {
            popup.dismissPopup();
        }
    }
}
