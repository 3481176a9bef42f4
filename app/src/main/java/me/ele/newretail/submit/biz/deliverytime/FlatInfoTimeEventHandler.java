/*
 * Handles "clickFlatInfoTime" events. It reads the chosen slot from selectItem and writes either
 * self-pickup or delivery fields back to the event's component, depending on isSelfPick. It then
 * asks the writebacker to adjust that component. Only when adjust reports true is the chosen time,
 * along with related values, recorded in CacheManager. An event host with a context is required.
 */
package me.ele.newretail.submit.biz.deliverytime;

import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.biz.base.BaseUltronPresenter;
import me.ele.newretail.submit.cache.CacheManager;

public class FlatInfoTimeEventHandler extends BaseUltronPresenter {

    public FlatInfoTimeEventHandler(@NonNull PlaceOrderDelegate delegate) {
        super(delegate);
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost contextProvider, View view, String type, BaseModel2 model, JSONObject eventData) {

        if (contextProvider == null || contextProvider.getContext() == null) {
            return;
        }
        // Used as the component key for both writeback and adjust; it is empty when the model has
        // no idmComponent.
        String engineType = "";
        if (model != null && model.idmComponent != null) {
            engineType = model.idmComponent.getKey();
        }
        if (eventData != null) {
            try {
                JSONObject selectItem = JsonUtils2.getJsonObject(eventData, "selectItem");
                if (selectItem != null) {
                    String timeBegin = JsonUtils2.getString(selectItem, "timeInMills");
                    int isDeliverNow = JsonUtils2.getInteger(selectItem, "deliverNow");
                    int isBookOrder = JsonUtils2.getInteger(selectItem, "bookOrder");
                    int productId = JsonUtils2.getInteger(selectItem, "productId");
                    // A missing isSelfPick is treated as "0", which selects the delivery branch.
                    String pickUpType = eventData.containsKey("isSelfPick")
                            ? JsonUtils2.getString(eventData, "isSelfPick") : "0";
                    Map<String, Object> extFields = new HashMap<>();
                    JSONObject writeback = null;
                    // When timeBegin is empty, extFields stays empty, yet writeback and adjust
                    // still run with the empty map.
                    if (StringUtils2.isNotEmpty(timeBegin)) {
                        if (isSelfPick(pickUpType)) {
                            extFields.put("selfPickTime", timeBegin);
                            extFields.put("isSelfPickNow", isDeliverNow);
                            writeback = JsonUtils2.getJsonObject(eventData, "writeback");
                            if (writeback != null) {
                                // putAll runs after the two self-pickup fields, so writeback
                                // entries with the same keys replace them.
                                extFields.putAll(writeback);
                            }
                        } else {
                            extFields.put("selectedDaytime", timeBegin);
                            extFields.put("isDeliverNow", isDeliverNow);
                            extFields.put("isBookOrder", isBookOrder);
                            extFields.put("productId", productId);
                        }
                    }
                    getUltronPresenter().getWritebacker().writebackComponent(engineType, extFields);
                    // writeback is reassigned above, so this effectively final copy is what the
                    // callback captures.
                    JSONObject finalWriteback = writeback;
                    getUltronPresenter().getWritebacker().adjust(engineType, new ValueCallback<Boolean>() {
                        @Override
                        public void onReceiveValue(Boolean adjusted) {
                            if (adjusted) {
                                if (!isSelfPick(pickUpType)) {
                                    // Delivery path: the time and product id are stored before
                                    // resetCaches.
                                    CacheManager.getInstance()
                                            .putValue("promiseBeginTime", (Object) timeBegin);
                                    CacheManager.getInstance()
                                            .putValue("productId", Integer.valueOf(productId));
                                    CacheManager.getInstance().resetCaches();
                                } else {
                                    CacheManager.getInstance()
                                            .putValue("selfPickTime", (Object) timeBegin);
                                    // Self-pickup path: the time is stored before resetCaches,
                                    // while reservePhone from writeback is stored after it.
                                    CacheManager.getInstance().resetCaches();
                                    if (finalWriteback != null
                                            && finalWriteback.containsKey("reservePhone")) {
                                        CacheManager.getInstance().putValue("reservePhone",
                                                finalWriteback.get("reservePhone")
                                        );
                                    }
                                }
                                // Both branches store isBookOrder for every scope once adjustment
                                // succeeds.
                                CacheManager.getInstance().putValueForAllScopes("isBookOrder", Integer.valueOf(isBookOrder));
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Failures while reading the event are only printed; in that case neither
                // writeback nor adjust runs.
                e.printStackTrace();
            }
        }
    }

    // "1" 表示自提
    private boolean isSelfPick(String type) {
        // The isNotEmpty check comes before the equality check, so a null or empty type counts as
        // not self-pickup.
        return StringUtils2.isNotEmpty(type) && "1".equals(type);
    }

    @Override
    protected String getEventName() {
        // Events with this name are routed to onEvent.
        return "clickFlatInfoTime";
    }
}
