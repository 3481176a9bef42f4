/*
 * Handles the takeout coupon-selection popup for a batch order page. It intercepts component
 * requests to open a popup and shows its own popup through TakeoutPopupHelper instead. It also
 * receives ExchangeEvent objects from the event bus and writes the chosen coupons back to the
 * owning component. onAttach registers for events and initialises the exchange popup logic, and
 * onDetach tears both down and closes any open popup. The data context captured in onContextReady
 * is shared with the popup helper, and onEvent uses it to look up the component named by each
 * event, so events handled before any context arrives are written back without the component's
 * current fields.
 */
package me.ele.ebatchorder.biz.customized.takeout;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.EventDispatcher;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.component.magex2.model.EventBindingModel;
import me.ele.component.magex2.model.EventModel;
import me.ele.ebatchorder.biz.customized.AbstractBizHandler;
import me.ele.ebatchorder.biz.customized.takeout.event.ExchangeEvent;
import me.ele.ebatchorder.biz.customized.takeout.exchange.ExchangePopupBiz;
import me.ele.ebatchorder.biz.customized.takeout.popup.TakeoutPopupHelper;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.OrderItem;
import me.ele.echeckout.ultronage.base.WritebackMode;
import me.ele.echeckout.utils.EventBusUtils;
import me.ele.echeckout.utils.JsonUtils;

/**
 * 外卖业务处理器
 */
public class TakeoutBizHandler extends AbstractBizHandler {

    private static final String TAG = "TakeoutBizHandler";

    /**
     * Shared popup helper: the constructor hands it to couponSelector, and onEvent and onDetach
     * dismiss popups through it.
     */
    private TakeoutPopupHelper popupController;

    private ExchangePopupBiz couponSelector;

    /**
     * First non-null data context received; onEvent resolves components by name from it, and it is
     * null until onContextReady has run with a context.
     */
    private IDMContext componentContext;

    public TakeoutBizHandler(@NonNull Context context, @NonNull PlaceOrderApi placeOrderApi) {
        super(context, placeOrderApi);

        // Created before couponSelector because ExchangePopupBiz takes the helper as a constructor
        // argument.
        popupController = new TakeoutPopupHelper(placeOrderApi);
        couponSelector = new ExchangePopupBiz(context, popupController);
    }

    @Override
    public void onAttach() {
        // Registration is what lets onEvent receive ExchangeEvent posts while this handler is
        // attached.
        EventBusUtils.register(this);
        couponSelector.init();
    }

    @Override
    public void onDetach() {
        // Teardown undoes onAttach in reverse order, then closes any popup still shown.
        couponSelector.destroy();

        EventBusUtils.unregister(this);

        popupController.dismissPopup();
    }

    @Override
    public boolean onInterceptOpenPopup(EventDispatcher.EventSource eventType, View sender, String componentName, ComponentModel model, JSONObject arguments) {
        CheckoutLog.info(TAG, "onInterceptOpenPopup");
        if (model == null) {
            CheckoutLog.error(TAG, "onInterceptOpenPopup error, model is null");

            return false;
        }

        // 选券弹窗容器本身不拦截
        String containerName = JsonUtils.getString(model.component.getContainerInfo(), "name");
        // Returning false leaves the open request to the default handling.
        if (StringUtils.isEqual(containerName, "batchOrderCouponSelect")) {
            CheckoutLog.info(TAG, "onInterceptOpenPopup no need intercept");

            return false;
        }
        CheckoutLog.info(TAG, "onInterceptOpenPopup intercept");

        // 在组件的事件映射中查找 openPopupWindow 事件，改由自定义弹窗打开
        HashMap<String, List<EventModel>> dinamicFieldEventMap = ((EventBindingModel) (Object) model).eventMap;
        // Takes the first openPopupWindow event found under any non-empty property name, in the
        // map's key iteration order, and passes its data to the custom popup.
        if (dinamicFieldEventMap != null) {
            for (String propertyName : dinamicFieldEventMap.keySet()) {
                if (StringUtils.isNotEmpty(propertyName)) {
                    List<EventModel> eventList = dinamicFieldEventMap.get(propertyName);
                    if (eventList != null) {
                        for (EventModel event : eventList) {
                            if (event != null && "openPopupWindow".equals(event.type)) {
                                CheckoutLog.info(TAG, "onInterceptOpenPopup showPopupWindowDialog");

                                popupController.showPopupWindow(context, model.component, event.data);

                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Even when no openPopupWindow event is found the method returns true, so the default
        // popup is not opened either.
        CheckoutLog.warn(TAG, "onInterceptOpenPopup error, invalid");

        return true;
    }

    /**
     * 只保留首次拿到的上下文
     * @param dmContext
     */
    @Override
    public void onContextReady(IDMContext dmContext) {
        // Later contexts are ignored once one is held, but the helper is given the held context
        // again on every call.
        if (componentContext == null) {
            componentContext = dmContext;
        }
        popupController.setDmContext(componentContext);
    }

    /**
     * 处理红包选择事件
     */
    public void onEvent(ExchangeEvent event) {
        // Both the action type and the owner component key are required; an event missing either
        // is dropped with nothing written back.
        String actionType = event.getActionType();
        String componentKey = event.getOwnerComponentKey();
        if (StringUtils.isEmpty(actionType) || StringUtils.isEmpty(componentKey)) {
            return;
        }

        // component stays null when no context is held or the name is unknown; both branches below
        // then write back without component-derived data.
        IDMComponent component = null;
        if (componentContext != null) {
            component = componentContext.getComponentByName(componentKey);
        }
        Map<String, Object> writeback = new HashMap<>();

        // Example: expanding group "g2" when the writeback list is ["g1"] writes ["g1","g2"] under
        // expandInvalidCouponGroupList. This path uses DO_NOTHING mode rather than the plain
        // writeback used for other actions, and never dismisses the popup.
        if (ExchangeEvent.ACTION_EXPAND_INVALID.equalsIgnoreCase(actionType)) {
            if (component != null) {
                writeback.put(ExchangeEvent.KEY_EXPAND_INVALID_COUPON_GROUP_LIST, event.buildExpandInvalidGroupList(component.getFields()));
            }

            writebackWithMode(componentKey, writeback, WritebackMode.DO_NOTHING);
        } else {
            // Other actions always send the action type; the selected coupon map is added as a
            // JSON string only when the component exposes one.
            writeback.put(ExchangeEvent.KEY_ACTION_TYPE, actionType);

            if (component != null) {
                com.alibaba.fastjson.JSONObject selectedCouponMapJO = event.getSelectedCouponMap(component.getFields());
                if (selectedCouponMapJO != null) {
                    writeback.put(ExchangeEvent.KEY_SELECTED_COUPON_MAP, selectedCouponMapJO.toJSONString());
                }
            }

            writeback(componentKey, writeback);

            // needClose is set by the close and confirm handlers, and by the select handler when
            // its payload asks for it.
            if (event.isNeedClose()) {
                popupController.dismissPopup();
            }
        }
    }

    @Override
    public List<OrderItem> getOrderItems() {
        // Returns null; this handler supplies no order items.
        return null;
    }
}
