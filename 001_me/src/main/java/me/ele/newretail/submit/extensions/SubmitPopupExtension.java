/*
 * Provides the popup factory that the checkout framework uses for submit-page popups. Each call to
 * getPopupGenerator builds a new SubmitPopupGenerator with four event handlers, for payment
 * selection, out-of-stock choice, red-package confirmation and item clicks, all sharing one
 * PlaceOrderApi. The generator is an inner class, so every dialog it creates can read the outer
 * submitParams and apply its extras as a style. Popup interception is left to the parent class.
 */
package me.ele.newretail.submit.extensions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.placeorder.api.extension.spi.PopupHandler;
import me.ele.echeckout.ultronage.base.PopupGenerator;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.biz.redpackage.ClickItemEventHandler;
import me.ele.newretail.submit.biz.redpackage.RedPackageConfirmEventHandler;
import me.ele.newretail.submit.biz.select.SelectOutStockEventHandler;
import me.ele.newretail.submit.biz.select.SelectPaymentEventHandler;

/**
 * 下单场景交互弹层处理
 */
public class SubmitPopupExtension extends PopupHandler {

    private final SubmitParams submitParams;
    private final Activity activity;
    private final PlaceOrderApi orderPlacer;

    public SubmitPopupExtension(SubmitParams submitParams, Activity activity, PlaceOrderApi orderPlacer) {
        this.submitParams = submitParams;
        this.activity = activity;
        this.orderPlacer = orderPlacer;
    }

    @Override
    @NonNull
    public PopupGenerator getPopupGenerator() {
        // A fresh handler list and generator are built on every call; nothing is cached between
        // calls.
        return new SubmitPopupGenerator(new ArrayList<UltronEventHandler>() {
            {
                add(new SelectPaymentEventHandler(getOrderPlacer(), submitParams));
                add(new SelectOutStockEventHandler(getOrderPlacer()));
                add(new RedPackageConfirmEventHandler(getOrderPlacer()));
                add(new ClickItemEventHandler(getOrderPlacer(), activity));
            }
        });
    }

    private PlaceOrderApi getOrderPlacer() {
        return orderPlacer;
    }

    @Override
    public boolean onInterceptOpenPopup(EventCenter.EventHost eventHost, View view, String s, BaseModel2 baseModel2, JSONObject jsonObject) {
        return super.onInterceptOpenPopup(eventHost, view, s, baseModel2, jsonObject);
    }

    /**
     * Non-static inner class so that createPopupDialog can reach the enclosing submitParams.
     */
    public class SubmitPopupGenerator extends me.ele.echeckout.ultronage.biz.ultronpopup.PopupDialogFactory {

        public SubmitPopupGenerator(List<UltronEventHandler> ultronEventHandlerList) {
            super(ultronEventHandlerList);
        }

        @Override
        @NonNull
        public UltronPopupWindowDialog createPopupDialog(@NonNull Context context, @NonNull me.ele.echeckout.ultronage.biz.ultronpopup.NameValue nameValue) {
            UltronPopupWindowDialog dialog = super.createPopupDialog(context, nameValue);
            // submitParams itself must be non-null here, unlike in the other extensions. When its
            // extras are null, the dialog keeps whatever style the parent factory gave it.
            if (submitParams.getExtras() != null) {
                dialog.applyStyle(submitParams.getExtras());
            }

            return dialog;
        }
    }
}
