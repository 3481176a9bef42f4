/*
 * Holds back a cart event that arrives while the cart list is empty and replays it later. onEvent
 * clears any earlier pending state. It then either queues this handler as the list's only pending
 * task with the sender's component key and data, or calls handleEvent at once when data is
 * non-null. run() replays the stored event, so subclasses only implement handleEvent and always
 * receive non-null data.
 */
package me.ele.alsccarts.v2.events;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.CartsListView;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public abstract class BaseEventHandler extends AlscBaseEventHandler implements Runnable {
    protected CartsListView cartContext;
    private String pendingKey;
    private JSONObject pendingData;

    public BaseEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartsListView cartContext) {
        super(checkoutPage);
        this.cartContext = cartContext;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventType, BaseModel2 sender, JSONObject data) {
        // Reset first so an event handled immediately leaves no stale deferred event for a later
        // run().
        this.pendingKey = "";
        this.pendingData = null;

        String tag = sender.component.getKey();
        // 列表为空时先暂存事件，待 run() 时再处理
        if (this.cartContext != null && this.cartContext.isEmpty()) {
            // Clearing before adding leaves only the latest deferred handler queued; tasks queued
            // earlier by any handler are dropped.
            this.cartContext.getPendingTasks().clear();
            this.cartContext.getPendingTasks().add(this);

            this.pendingKey = tag;
            this.pendingData = data;
        } else if (data != null) {
            handleEvent(tag, data);
        }
    }

    @Override
    public void run() {
        // A deferred event with null data or an empty component key is never replayed.
        if (!TextUtils.isEmpty(this.pendingKey) && pendingData != null) {
            handleEvent(this.pendingKey, pendingData);
        }
    }

    protected abstract void handleEvent(String tag, final JSONObject jsonObject);

}
