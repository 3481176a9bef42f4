/*
 * Holds back page actions that arrive while the cart list is empty, as the cart BaseEventHandler
 * does, but also stores the ActionResultCallback. A deferred action can then still report its
 * outcome when run() replays it. onEvent resets pending state, then queues this handler as the
 * list's only pending task or calls handlePendingEvent at once for non-null data.
 */
package me.ele.alsccarts.v2.events;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.CartsListView;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.mist.action.ActionResultCallback;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.BaseEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public abstract class PendingEventHandler extends BaseEventHandler implements Runnable {
    /**
     * Cart list view whose isEmpty result and pending task list decide whether an event is
     * deferred.
     */
    protected CartsListView eventQueue;
    private String pendingKey;
    private JSONObject pendingData;
    private ActionResultCallback pendingAction;

    public PendingEventHandler(@NonNull CheckoutPage checkoutPage, @NonNull CartsListView eventQueue) {
        super(checkoutPage);
        this.eventQueue = eventQueue;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventType, BaseModel2 sender, JSONObject data, @NonNull ActionResultCallback action) {

        // All three pending fields are reset together so a replay never mixes one event's data
        // with another's callback.
        this.pendingKey = "";
        this.pendingData = null;
        this.pendingAction = null;

        String tag = sender.component.getKey();
        // 列表为空时先暂存事件，待 run() 时再处理
        if (this.eventQueue != null && this.eventQueue.isEmpty()) {
            // Clear then add keeps only the latest deferred handler queued on the list.
            this.eventQueue.getPendingTasks().clear();
            this.eventQueue.getPendingTasks().add(this);

            this.pendingKey = tag;
            this.pendingData = data;
            this.pendingAction = action;
        } else if (data != null) {
            handlePendingEvent(tag, data, action);
        }
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.pendingKey) && pendingData != null) {
            // The stored callback is passed with the replay, so results reach the action that
            // triggered the deferred event.
            handlePendingEvent(this.pendingKey, pendingData, pendingAction);
        }
    }

    /**
     * Subclasses receive non-null data, whether the call is immediate or a replay from run().
     */
    protected abstract void handlePendingEvent(String tag, final JSONObject data, @NonNull ActionResultCallback action);
}
