/*
 * Defers component events while the loading view reports a refresh, in the same way as the cart
 * handler, but it also keeps the event's CallbackWrapper. This lets a replayed dispatch receive
 * the callback of the event it came from. onEvent either calls dispatchPending at once or stores
 * the key, data and callback and queues this handler. Running it later through run() replays that
 * one stored event.
 */
package me.ele.alsccarts.v2.cartops;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.CartLoadingView;
import me.ele.component.magex2.event.action.CallbackWrapper;
import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AbstractUltronEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public abstract class PendingMagexEventHandler extends AbstractUltronEventHandler implements Runnable {
    private String pendingKey;
    private JSONObject pendingData;
    protected CartLoadingView presenter;
    private CallbackWrapper pendingEventParam;

    public PendingMagexEventHandler(
            @NonNull CheckoutPage alscUltronPresenter,
            @NonNull CartLoadingView presenter
    ) {
        super(alscUltronPresenter);
        this.presenter = presenter;
    }


    /**
     * Subclasses receive the original event's callback both on an immediate dispatch and on a
     * replay from run().
     */
    protected abstract void dispatchPending(String key, JSONObject fields, @NonNull CallbackWrapper callback);

    @Override
    protected void onEvent(
            EventHost eventHost,
            View view,
            String action,
            BaseModel2 baseModel,
            JSONObject jsonObject,
            @NonNull CallbackWrapper callback
    ) {
        // All three stored fields are cleared together, so a replay can never combine data from
        // one event with the callback of another.
        pendingKey = "";
        pendingData = null;
        pendingEventParam = null;
        String key = baseModel.idmComponent.getKey();
        if (presenter != null && presenter.isRefreshing()) {
            // 删除之前的任务
            presenter.getPendingTasks().clear();
            // Clearing the list first drops any task queued earlier, so after the refresh only
            // this handler's latest event is dispatched.
            presenter.getPendingTasks().add(this);
            pendingKey = key;
            pendingData = jsonObject;
            // The callback is stored in the same branch as the key and data, so run() passes along
            // the callback that arrived with that data.
            pendingEventParam = callback;
        } else {
            if (jsonObject != null) {
                // When the payload is null, nothing is dispatched and the callback is not passed
                // on.
                dispatchPending(key, jsonObject, callback);
            }
        }
    }

    @Override
    public void run() {
        // The guard checks only the key and data; the callback was assigned in the same deferring
        // branch as the data.
        if (!TextUtils.isEmpty(pendingKey) && pendingData != null) {
            dispatchPending(pendingKey, pendingData, pendingEventParam);
        }
    }
}
