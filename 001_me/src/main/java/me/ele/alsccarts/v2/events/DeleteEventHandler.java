/*
 * Handles delete events by passing the event's clickType, cartIds array and success message
 * straight to AlscCartController.updateComponent2. Deferral while the list is empty comes from
 * BaseEventHandler.
 */
package me.ele.alsccarts.v2.events;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.AlscCartController;
import me.ele.alsccarts.v2.CartsListView;
import me.ele.echeckout.ultronage.base.CheckoutPage;

/**
 * 删除
 */
public class DeleteEventHandler extends BaseEventHandler {

    public DeleteEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartsListView cartListView) {
        super(checkoutPage, cartListView);
    }

    @Override
    protected void handleEvent(String tag, final JSONObject data) {
        String clickType = data.getString("clickType");
        String deleteSuccessMsg = data.getString("deleteSuccessMsg");

        // The empty array is kept only if reading cartIds throws; the exception is printed and
        // updateComponent2 is still called.
        JSONArray deleteItems = new JSONArray();
        try {
            deleteItems = data.getJSONArray("cartIds");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((AlscCartController) getAlscUltronPresenter()).updateComponent2(clickType, deleteItems, deleteSuccessMsg);
    }

    @Override
    protected String getEventName() {
        return "alscCart_delete";
    }
}
