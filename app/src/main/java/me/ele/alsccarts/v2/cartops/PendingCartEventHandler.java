/*
 * Sends a component's event to handleAction right away, or, while the loading view reports a
 * refresh, stores the component key and event data and queues this handler as the only pending
 * Runnable. When the pending list is later drained, run() replays the stored event. Each new event
 * replaces whatever this handler had stored before.
 */
package me.ele.alsccarts.v2.cartops;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import me.ele.alsccarts.v2.CartLoadingView;
import me.ele.component.magex2.events.EventDispatcher2.EventHost;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;

public abstract class PendingCartEventHandler extends AlscTradeEventHandler implements Runnable {
    private String pendingKey;
    private JSONObject pendingData;
    protected CartLoadingView presenter;

    public PendingCartEventHandler(
            @NonNull CheckoutPage alscUltronPresenter,
            @NonNull CartLoadingView presenter
    ) {
        super(alscUltronPresenter);
        this.presenter = presenter;
    }

    protected abstract void handleAction(String key, JSONObject fields);

    @Override
    protected void onEvent(
            EventHost eventHost,
            View view,
            String action,
            BaseModel2 baseModel,
            JSONObject jsonObject
    ) {
        // The stored event is reset first, so run() replays only the latest deferred event, and an
        // event handled right away leaves nothing for a later run() to repeat.
        pendingKey = "";
        pendingData = null;
        String key = baseModel.idmComponent.getKey();
        if (presenter != null && presenter.isRefreshing()) {
            // 删除之前的任务
            presenter.getPendingTasks().clear();
            // The list is cleared before adding, so only the newest deferral survives: two clicks
            // during one refresh replay only the second.
            presenter.getPendingTasks().add(this);
            pendingKey = key;
            pendingData = jsonObject;
        } else {
            // A null payload is dropped here; in the deferring branch it is stored, but run() then
            // skips it.
            if (jsonObject != null) {
                handleAction(key, jsonObject);
            }
        }
    }

    @Override
    public void run() {
        // An empty key or null data means nothing was deferred, so run() does nothing.
        if (!TextUtils.isEmpty(pendingKey) && pendingData != null) {
            handleAction(pendingKey, pendingData);
        }
    }
}
