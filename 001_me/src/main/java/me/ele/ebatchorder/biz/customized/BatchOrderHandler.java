/*
 * Defines the base for business-specific handlers on a batch order page. Each handler holds a
 * Context and a PlaceOrderApi, and subclasses must supply sub-business presenters, activate and
 * deactivate hooks, event handling and data binding. The concrete writeback helpers all route into
 * writebackAndAdjust. That method writes data into a component through the API's writebacker, then
 * asks the writebacker to adjust that component with a refresh mode. When a callback is given, the
 * boolean adjust result is mapped onto ResultCallback: success gives an empty JSON result, and
 * failure gives onFinished(false) with a CheckoutException2.
 */
package me.ele.ebatchorder.biz.customized;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.request.callback.ResultCallback;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.EventHandler;
import me.ele.echeckout.ultronage.base.RefreshMode;

public abstract class BatchOrderHandler implements EventHandler {

    @NonNull
    protected Context context;
    /**
     * Typed as the PlaceOrderApi despite its name; every writeback helper reaches the writebacker
     * through it.
     */
    @NonNull
    protected PlaceOrderApi placeOrderPresenter;

    public BatchOrderHandler(@NonNull Context context, @NonNull PlaceOrderApi placeOrderApi) {
        this.context = context;
        this.placeOrderPresenter = placeOrderApi;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public PlaceOrderApi getPlaceOrderPresenter() {
        return placeOrderPresenter;
    }

    public abstract List<BasePlaceOrderPresenter> getSubBizList();

    public abstract void activate();

    public abstract void deactivate();

    @Override
    public abstract boolean handleEvent(EventCenter.EventHost host, View view, String eventType, BaseModel2 component, final JSONObject event);

    public abstract void bindData(IDMContext dataContext);

    /**
     * The data is written back before adjust runs, so the adjust for componentKey works on the
     * updated component. A null cb passes a null listener to adjust instead of a wrapping lambda,
     * so nothing reports the outcome.
     */
    public void writebackAndAdjust(String componentKey, Map<String, Object> data, RefreshMode refreshMode, ResultCallback cb) {
        placeOrderPresenter.getWritebacker().writebackComponent(componentKey, data);
        placeOrderPresenter.getWritebacker().adjust(componentKey, refreshMode, cb == null ? null : (Boolean succ) -> notifyAdjustResult(cb, succ));
    }

    private static void notifyAdjustResult(ResultCallback cb, Boolean succ) {
        // Success carries no response data here, so the callback receives a new empty JSONObject
        // rather than server content.
        if (succ) {
            // 没数据
            cb.onJsonResult(new JSONObject());
        } else {
            cb.onFinished(false, new CheckoutException2("哪里出错了"));
        }
    }

    public void writebackAndRefresh(String componentKey, Map<String, Object> data, ResultCallback cb) {
        writebackAndAdjust(componentKey, data, RefreshMode.REQUEST_AND_REFRESH, cb);
    }

    /**
     * Uses the same REQUEST_AND_REFRESH mode as writebackAndRefresh but passes no callback, so the
     * caller never learns whether the adjust succeeded.
     */
    public void writeback(String componentKey, Map<String, Object> data) {
        writebackAndAdjust(componentKey, data, RefreshMode.REQUEST_AND_REFRESH, null);
    }

    /**
     * The caller chooses the refresh mode; as with writeback, no callback is attached.
     */
    public void writebackWithMode(String componentKey, Map<String, Object> data, RefreshMode mode) {
        writebackAndAdjust(componentKey, data, mode, null);
    }
}
