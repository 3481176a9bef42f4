/*
 * Schedules a reload of batch-order data for the moment the soonest shop closing countdown runs
 * out. attach stores the application context and a main-looper Handler, and detach clears both and
 * cancels any pending post. Each schedule call cancels the previous timer and then scans
 * components whose key starts with "batchOrderShopStatus" for "closingRemainSeconds". It posts a
 * local "EventBatchOrderReloadData" broadcast after the smallest positive value.
 */
package me.ele.ebatchorder.biz.countdown;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

public class CountdownReloadScheduler {
    private Handler handler;

    private Context context;

    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent("EventBatchOrderReloadData");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    };

    public void attach(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * detach dereferences the handler, so it must follow a matching attach.
     */
    public void detach() {
        this.context = null;
        this.handler.removeCallbacks(reloadRunnable);
        this.handler = null;
    }

    public void schedule(IDMContext dmContext) {
        if (this.context == null) return;
        if (this.handler == null) return;
        //移除之前的计时
        handler.removeCallbacks(reloadRunnable);
        if (dmContext == null) return;
        if (dmContext.getComponents() == null) return;
        int minSeconds = Integer.MAX_VALUE;
        for (IDMComponent component : dmContext.getComponents()) {
            if (component == null) continue;
            if (component.getKey() == null) continue;
            if (!component.getKey().startsWith("batchOrderShopStatus")) continue;
            if (component.getFields() == null) continue;
            Integer closingRemainSeconds = component.getFields().getInteger("closingRemainSeconds");
            if (closingRemainSeconds == null) continue;
            minSeconds = Math.min(minSeconds, closingRemainSeconds);
        }
        if (minSeconds == Integer.MAX_VALUE) return;
        // No component with the field, or a minimum of zero or less, leaves nothing scheduled. For
        // example, values 30 and 90 post the broadcast after 30000 ms.
        if (minSeconds <= 0) return;

        handler.postDelayed(reloadRunnable, minSeconds * 1000L);
    }
}
