/*
 * Handles the "confirmTying" event. It collects the cart parameters of the checked bundled items
 * and stores them on the submit context. It then rebuilds the checkout in dialog scope and reports
 * through a tracking event whether the rebuild rendered. The list is set on the context before the
 * build is started.
 */
package me.ele.newretail.submit.biz.tying;

import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.BuildScope;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.OrderSubmitParams;

/**
 * 搭售组件事件分发处理
 */

public class TyingEventHandler extends AlscTradeEventHandler {

    private OrderSubmitParams submitContext;

    public TyingEventHandler(@NonNull CheckoutPage checkoutPage, OrderSubmitParams submitContext) {
        super(checkoutPage);
        this.submitContext = submitContext;
    }

    @Override
    protected String getEventName() {
        return "confirmTying";
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, View view, String eventType, BaseModel2 model, JSONObject data) {
        if (data == null) return;
        // When checkedItems is missing, the list stays empty, and the empty list is still set and
        // the rebuild still runs.
        JSONArray jsonArray = data.getJSONArray("checkedItems");
        List<String> cartIds = new ArrayList<>();
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.size(); index++) {
                JSONObject itemObj = jsonArray.getJSONObject(index);
                // Null entries and entries with an empty cartParam are skipped; for example,
                // [{cartParam:"a"}, {}, null] yields ["a"].
                if (itemObj != null) {
                    String cartId = itemObj.getString("cartParam");
                    if (!TextUtils.isEmpty(cartId)) {
                        cartIds.add(cartId);
                    }
                }
            }
        }
        // The collected cartParam values are handed over through setShopIds, ahead of the build
        // below.
        submitContext.setShopIds(cartIds);
        getAlscUltronPresenter().getBuilder().build(BuildScope.DIALOG, new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                onBuildResult((Boolean) value);
            }

            public void onBuildResult(Boolean result) {
                // The build result is tracked as render 1 for true and 0 for false.
                Tracking.newBusinessEvent("nr_checkout_tying_build")
                    .putParam("render", result ? 1:0)
                    .track();
            }
        });
    }
}
