/*
 * Intercepts the popup-open event of the "batchOrderNRCouponSelect" component and shows a local
 * coupon popup through NRPopupHelper instead. It also handles CouponSelectEvent and writes the
 * selection result back to the named component. activate registers this handler on the event bus
 * and starts the exchange sub-business, and deactivate undoes both and closes the popup. bindData
 * supplies the data context that onEvent later uses to look up components.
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

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.component.magex2.model.Cell2;
import me.ele.component.magex2.model.Event2;
import me.ele.echeckout.placeorder.api.core.PlaceOrderApi;
import me.ele.echeckout.placeorder.biz.order.BasePlaceOrderPresenter;
import me.ele.echeckout.ultronage.base.RefreshMode;
import me.ele.echeckout.util.EventBusUtil;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.echeckout.util2.LogUtils2;
import me.ele.ebatchorder.biz.customized.BatchOrderHandler;
import me.ele.ebatchorder.biz.customized.newretail.event2.CouponSelectEvent;
import me.ele.ebatchorder.biz.customized.newretail.exchange.ExchangePopupBiz;
import me.ele.ebatchorder.biz.customized.newretail.popup.NRPopupHelper;

/**
 * 新零售红包业务Handler
 *
 */
public class NewRetailBizHandler extends BatchOrderHandler {

    private static final String TAG = "NRBizHandler";
    private ExchangePopupBiz exchangeHandler;
    private NRPopupHelper popupHandler;
    /**
     * Holds the context from the first non-null bindData call, and later calls never replace it.
     */
    private IDMContext dmContext;

    /**
     * The popup helper is created first because the exchange sub-business is built around that
     * same helper instance.
     */
    public NewRetailBizHandler(@NonNull Context context, PlaceOrderApi placeOrderApi) {
        super(context, placeOrderApi);
        // 新零售红包弹层
        popupHandler = new NRPopupHelper(placeOrderApi);
        // 兑换券子业务
        exchangeHandler = new ExchangePopupBiz(context, popupHandler);

    }

    @Override
    public void activate() {
        // Registration lets onEvent receive CouponSelectEvent until deactivate unregisters it.
        EventBusUtil.register(this);
        // 兑换券子业务
        exchangeHandler.init();
    }

    @Override
    public void deactivate() {
        // The exchange sub-business is torn down before unregistering, and the popup is closed
        // last.
        exchangeHandler.destroy();
        EventBusUtil.unregister(this);
        popupHandler.dismissPopupWindowDialog();
    }

    /**
     * 拦截弹层事件；新零售红包使用本地弹层
     */
    @Override
    public boolean handleEvent(EventCenter.EventHost eventHost, View view, String eventName, BaseModel2 baseModel2, JSONObject eventParams) {
        // Returns false for a null model or any other component. For the coupon component it
        // returns true, including when no openPopupWindow event is found.
        LogUtils2.i(TAG, "onInterceptOpenPopup");
        // 这里只拦截新零售红包组件的弹层事件openPopupWindow
        if (baseModel2 == null) {
            LogUtils2.errorTracked(TAG, "onInterceptOpenPopup error, model is null");
            return false;
        }

        // 组件名称过滤
        String componentName = JsonUtils2.getString(baseModel2.component.getContainerInfo(), "name");
        // Only the container name from the component's container info decides interception; the
        // event name is not checked.
        if (StringUtils2.isNotEqual(componentName, "batchOrderNRCouponSelect")) {
            LogUtils2.i(TAG, "onInterceptOpenPopup no need intercept");
            return false;
        }

        LogUtils2.i(TAG, "onInterceptOpenPopup intercept");

        // The cast requires the model to be a Cell2.
        HashMap<String, List<Event2>> eventMap = ((Cell2)baseModel2).eventMap;
        if(eventMap != null) {
            // Keys are visited in HashMap order, and empty keys are skipped. The first
            // openPopupWindow event found opens the local dialog with that event's payload, and
            // the method returns at once.
            for (String key: eventMap.keySet()) {
                if (StringUtils2.isNotEmpty(key)) {
                    List<Event2> eventList = eventMap.get(key);
                    if (eventList != null)
                    {
                        Event2 event = null;
                        for (Event2 eventTmp : eventList)
                        {
                            if (eventTmp != null && "openPopupWindow".equals(eventTmp.eventName))
                            {
                                event = eventTmp;

                                LogUtils2.i(TAG, "onInterceptOpenPopup showPopupWindowDialog");
                                popupHandler.showPopupWindowDialog(context, baseModel2.component, event.event);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // Reached when no list holds an openPopupWindow event; the event is still reported as
        // handled.
        LogUtils2.warnTracked(TAG, "onInterceptOpenPopup error, invalid");
        return true;
    }

    @Override
    public void bindData(IDMContext dmContext) {
        // Only the first context is stored, so updateDialog always receives that one.
        if (this.dmContext == null) {
            this.dmContext = dmContext;
        }
        popupHandler.updateDialog(this.dmContext);
    }

    @Override
    public List<BasePlaceOrderPresenter> getSubBizList() {
        // Returns null, so this handler declares no sub-businesses.
        return null;
    }

    /**
     * 观察弹层数据变化，回写选择结果及弹层状态
     */
    public void onEvent(CouponSelectEvent event) {
        String actionType = event.getActionType();
        String componentName = event.getComponentName();
        // Events with an empty action type or component name are ignored.
        if (!StringUtils2.isEmpty(actionType)
            && !StringUtils2.isEmpty(componentName)) {
            IDMComponent component = null;
            if(this.dmContext != null)
            {
                component = this.dmContext.getComponentByName(componentName);
            }

            Map<String, Object> writebackMap = new HashMap<>();
            // For the expand-invalid action, only the expanded group list is written, and only if
            // the component exists. DO_NOTHING mode is used and the method returns without
            // touching the popup.
            if (CouponSelectEvent.ACTION_EXPAND_INVALID.equalsIgnoreCase(actionType)) {
                // 展开的不可用红包分组
                if(component != null)
                {
                    writebackMap.put(CouponSelectEvent.KEY_EXPAND_INVALID_GROUP_LIST, event.buildExpandInvalidGroups(component.getFields()));
                }
                // 仅回写，不刷新
                writebackWithMode(componentName,writebackMap,RefreshMode.DO_NOTHING);
                return;
            }

            // 动作回写
            writebackMap.put(CouponSelectEvent.KEY_ACTION_TYPE,actionType);
            // 已选红包
            if(component != null)
            {
                JSONObject selectedCouponMap = event.buildSelectedCouponMap(component.getFields());
                if(selectedCouponMap != null)
                {
                    writebackMap.put(CouponSelectEvent.KEY_SELECTED_COUPON_MAP, selectedCouponMap.toJSONString());
                }
            }
            writebackMap.put(CouponSelectEvent.KEY_EXCHANGE_COUPON_ID, event.getExchangeCouponId());

            writeback(componentName, writebackMap);

            // 是否需要关闭弹层
            if (event.isExpand()) {
                // 关闭
                popupHandler.dismissPopupWindowDialog();
            }
        }
    }
}
