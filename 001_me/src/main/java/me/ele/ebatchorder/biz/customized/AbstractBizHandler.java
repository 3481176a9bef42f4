/*
 * Base class for business handlers. It holds the context and place-order API passed to the
 * constructor and lets subclasses push values into a named component. The three writeback variants
 * all delegate to writebackAndAdjust. That method writes the component through the API's
 * writebacker, then asks the writebacker to adjust the same component, and turns the boolean
 * result into success or failure on an optional ActionCallback. Lifecycle, popup interception,
 * order items and context readiness are left to subclasses.
 */
package me.ele.ebatchorder.biz.customized;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

import me.ele.component.magex2.event.MagexEvent;
import me.ele.component.magex2.model.MagexModel;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.action.callback.ActionCallback;
import me.ele.echeckout.placeorder.biz.model.OrderItem;
import me.ele.echeckout.ultronage.base.AdjustMode;
import me.ele.echeckout.ultronage.base.ErrorInfo;
import me.ele.echeckout.ultronage.base.IBizHandler;

public abstract class AbstractBizHandler implements IBizHandler {

    @NonNull
    protected Context context;
    @NonNull
    protected PlaceOrderApi placeOrderApi;

    public AbstractBizHandler(@NonNull Context context, @NonNull PlaceOrderApi placeOrderApi) {
        this.context = context;
        this.placeOrderApi = placeOrderApi;
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public PlaceOrderApi getPlaceOrderApi() {
        return this.placeOrderApi;
    }

    @Override
    public abstract void onAttach();

    @Override
    public abstract void onDetach();

    @Override
    public abstract boolean onInterceptOpenPopup(MagexEvent.Type eventType, View targetView, String popupType,
        MagexModel eventModel, JSONObject params);

    @Override
    public abstract List<OrderItem> getOrderItems();

    @Override
    public abstract void onContextReady(IDMContext context);

    public void writebackWithCallback(String componentName, Map<String, Object> result,
        ActionCallback dmAction) {
        this.writebackAndAdjust(componentName, result, AdjustMode.REQUEST_AND_REFRESH,
            dmAction);
    }

    /**
     * Fire-and-forget form: uses REQUEST_AND_REFRESH and passes no callback.
     */
    public void writeback(String componentName, Map<String, Object> result) {
        this.writebackAndAdjust(componentName, result, AdjustMode.REQUEST_AND_REFRESH, null);
    }

    public void writebackWithMode(String componentName, Map<String, Object> result, AdjustMode adjustMode) {
        this.writebackAndAdjust(componentName, result, adjustMode, null);
    }

    /**
     * Writes result into the component first, then calls adjust for the same name with the chosen
     * mode. When dmAction is null no listener is passed, so nothing hears the outcome.
     */
    public void writebackAndAdjust(String componentName, Map<String, Object> result, AdjustMode adjustMode,
        final ActionCallback dmAction) {
        placeOrderApi.getWritebacker().writebackComponent(componentName, result);
        this.placeOrderApi.getWritebacker().adjust(componentName, adjustMode,
            dmAction == null ? null : (updateOk) -> notifyResult(dmAction, updateOk));
    }

    /**
     * Maps the adjust outcome onto the callback. True gives onSuccess with an empty JSON object;
     * false gives onFail with false and a fixed error message.
     */
    private static void notifyResult(ActionCallback dmAction, Boolean updateOk) {
        if (updateOk) {
            dmAction.onSuccess(new JSONObject());
        } else {
            dmAction.onFail(false, new ErrorInfo("哪里出错了"));
        }
    }
}
