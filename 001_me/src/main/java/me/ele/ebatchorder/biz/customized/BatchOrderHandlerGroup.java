/*
 * Combines the concrete batch order handlers into one EventHandler that the page drives as a
 * single unit. The constructor fixes the membership and order: a NewRetailBizHandler, then a
 * TakeoutBizHandler, both sharing the same Context and PlaceOrderApi. Lifecycle calls and bindData
 * go to every non-null handler in list order. Sub-business presenters from all handlers are
 * concatenated into one list. An event goes to the handlers in order and stops at the first one
 * that claims it.
 */
package me.ele.ebatchorder.biz.customized;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.ebatchorder.biz.customized.newretail.NewRetailBizHandler;
import me.ele.ebatchorder.biz.customized.takeout.TakeoutBizHandler;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.base.EventHandler;

public class BatchOrderHandlerGroup implements EventHandler {

    /**
     * Protected and not final, so subclasses can change the list; every loop below skips null
     * entries.
     */
    protected List<BatchOrderHandler> handlers = new ArrayList<>();

    public BatchOrderHandlerGroup(@NonNull Context context, @NonNull PlaceOrderApi placeOrderApi) {
        handlers.add(new NewRetailBizHandler(context, placeOrderApi));
        handlers.add(new TakeoutBizHandler(context, placeOrderApi));
    }

    public void activate() {
        for (BatchOrderHandler handler : handlers) {
            if (handler != null) {
                handler.activate();
            }
        }
    }

    public void deactivate() {
        for (BatchOrderHandler handler : handlers) {
            if (handler != null) {
                handler.deactivate();
            }
        }
    }

    @NonNull
    public List<BasePlaceOrderPresenter> getSubBizList() {
        // Builds a fresh list on each call. A handler that returns null or an empty list adds
        // nothing, so the result is never null; for example, handlers returning [a] and null give
        // [a].
        List<BasePlaceOrderPresenter> presenters = new ArrayList<>();
        for (BatchOrderHandler handler : handlers) {
            if (handler != null) {
                List<BasePlaceOrderPresenter> ps = handler.getSubBizList();
                if (CollectionUtils2.isNotEmpty(ps)) {
                    presenters.addAll(ps);
                }
            }
        }
        return presenters;
    }

    @Override
    public boolean handleEvent(EventCenter.EventHost host, View view, String eventType, BaseModel2 component, final JSONObject event) {
        for (BatchOrderHandler handler : handlers) {
            if (handler != null) {
                // Short-circuits: once a handler returns true, later handlers never see the event.
                // The constructor's order therefore decides precedence, with new retail ahead of
                // takeout.
                if (handler.handleEvent(host, view, eventType, component, event)) {
                    return true;
                }
            }
        }
        // Reached when no handler consumed the event, including when the list is empty.
        return false;
    }

    public void bindData(IDMContext dataContext) {
        for (BatchOrderHandler handler : handlers) {
            if (handler != null) {
                handler.bindData(dataContext);
            }
        }
    }
}
