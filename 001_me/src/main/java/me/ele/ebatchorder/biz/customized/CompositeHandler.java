/*
 * Bundles a fixed pair of handlers, new retail then takeout, both built in the constructor with
 * the same context and API. Every IBizHandler call is fanned out to them in that list order.
 * Lifecycle and context calls reach each handler, order items are concatenated, and popup
 * interception stops at the first handler that claims the event.
 */
package me.ele.ebatchorder.biz.customized;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.MagexModel;
import me.ele.ebatchorder.biz.customized.newretail.NewRetailHandler;
import me.ele.ebatchorder.biz.customized.takeout.TakeoutBizHandler;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.model.OrderItem;
import me.ele.echeckout.ultronage.base.IBizHandler;

public class CompositeHandler implements IBizHandler {

    /**
     * Null entries are skipped by every loop below.
     */
    protected List<AbstractBizHandler> handlers;

    public CompositeHandler(@NonNull Context context, @NonNull PlaceOrderApi placeOrderApi) {
        this.handlers = new ArrayList<>();
        handlers.add(new NewRetailHandler(context, placeOrderApi));
        handlers.add(new TakeoutBizHandler(context, placeOrderApi));
    }

    @Override
    public void onAttach() {
        for (AbstractBizHandler handler : handlers) {
            if (handler != null) {
                handler.onAttach();
            }
        }
    }

    @Override
    public void onDetach() {
        for (AbstractBizHandler handler : handlers) {
            if (handler != null) {
                handler.onDetach();
            }
        }
    }

    @NonNull
    @Override
    public List<OrderItem> getOrderItems() {
        List<OrderItem> orderItems = new ArrayList<>();
        for (AbstractBizHandler handler : handlers) {
            if (handler == null) {
                continue;
            }
            List<OrderItem> tmpItems = handler.getOrderItems();
            if (CollectionUtils.isNotEmpty(tmpItems)) {
                orderItems.addAll(tmpItems);
            }
        }
        return orderItems;
    }

    /**
     * Stops at the first true, so later handlers are not asked. NewRetailHandler is first and
     * returns true for any non-null model outside its coupon-select container, so
     * TakeoutBizHandler only sees the remaining cases.
     */
    @Override
    public boolean onInterceptOpenPopup(MagexEvent.Type eventType, View targetView, String popupType,
        MagexModel eventModel, JSONObject params) {
        for (AbstractBizHandler handler : handlers) {
            if (handler == null) {
                continue;
            }
            boolean openPopup = handler.onInterceptOpenPopup(eventType, targetView, popupType, eventModel, params);
            if (openPopup) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onContextReady(IDMContext context) {
        for (AbstractBizHandler handler : handlers) {
            if (handler != null) {
                handler.onContextReady(context);
            }
        }
    }
}
