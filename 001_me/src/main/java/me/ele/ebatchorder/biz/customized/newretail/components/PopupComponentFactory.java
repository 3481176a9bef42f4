/*
 * Builds the set of event handlers a new-retail popup dialog uses and registers them with a MageX
 * engine. createComponents wires three checkout handlers to the helper's PlaceOrderContext, then
 * adds the popup-close handler and the red-packet and coupon handlers, all bound to the same
 * NRPopupHelper. registerComponents then gives each handler to the engine in list order.
 */
package me.ele.ebatchorder.biz.customized.newretail.components;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import me.ele.component.magex2.engine.MageXEngineV2;
import me.ele.component.magex2.event.MageXEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event2.CloseNRRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event2.ComplexNRPopupSelectEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event2.ConfirmNRUseRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event2.ExpandNRInvalidRedpackageEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.event2.PopupCloseEventHandler;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;

public class PopupComponentFactory {

    // 优惠券选择容器
    public static final String COUPON_SELECT_CONTAINER = "batchOrderNRCouponSelect";

    /**
     * Private constructor, because only the static members are meant to be used.
     */
    private PopupComponentFactory() {
    }

    /**
     * 创建弹窗使用的事件处理组件
     */
    public static ArrayList<MageXEventHandler> createComponents(@NonNull NRPopupHelper popupHelper) {
        // A new list is built on each call, so every dialog gets its own handler instances bound
        // to the given helper.
        ArrayList<MageXEventHandler> components = new ArrayList<>();
        components.add(new me.ele.echeckout.ultronage.biz.common.CommonEventHandler(popupHelper.getPlaceOrderContext(), null));
        components.add(new me.ele.echeckout.ultronage.biz.shared.SharedEventHandler(popupHelper.getPlaceOrderContext(), null));
        components.add(new me.ele.echeckout.ultronage.biz.base.BaseEventHandler(popupHelper.getPlaceOrderContext()));

        components.add(new PopupCloseEventHandler(popupHelper));

        // 红包、优惠券页面监听
        components.add(new CloseNRRedpackageEventHandler(popupHelper));
        components.add(new ComplexNRPopupSelectEventHandler(popupHelper));
        components.add(new ConfirmNRUseRedpackageEventHandler(popupHelper));
        components.add(new ExpandNRInvalidRedpackageEventHandler(popupHelper));
        return components;
    }

    public static void registerComponents(MageXEngineV2 mageXEngine,
                                          ArrayList<MageXEventHandler> components) {
        // A null engine or a null list makes registration a no-op. An empty list registers
        // nothing.
        if (mageXEngine == null || components == null) {
            return;
        }

        for (int i = 0; i < components.size(); i++) {
            mageXEngine.registerEventHandler(components.get(i));
        }
    }
}
