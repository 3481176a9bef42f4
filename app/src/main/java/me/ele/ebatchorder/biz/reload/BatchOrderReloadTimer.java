/*
 * Schedules a one-shot reload of the batch-order page for the moment the soonest shop closes. init
 * must be called first: it keeps the application context and a main-looper Handler, and
 * scheduleReload does nothing while either is null. Each scheduleReload cancels the pending task
 * and finds the smallest closingRemainSeconds among shop-status components. When that value is
 * above zero it posts reloadTask after that many seconds. The task sends a local
 * "EventBatchOrderReloadData" broadcast, and release cancels it and drops the context and handler.
 */
package me.ele.ebatchorder.biz.reload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @Description: 下单页按照营业状态的剩余关店时间自动刷新数据功能
 */
public class BatchOrderReloadTimer {

    private static transient IpChange $ipChange;

    private Context appContext;
    private Handler mainHandler;

    static {
        ReportUtil.addClassCallTime(1402349135);
    }

    /**
     * 初始化函数
     *
     * @param context 只保存其application context
     */
    public void init(@NonNull Context context) {
        if (AndroidInstantRuntime.support($ipChange, "13149")) {
            $ipChange.ipc$dispatch("13149", new Object[]{this, context});
            return;
        }
        appContext = context.getApplicationContext();
        // Posting through the main looper runs reloadTask on the main thread, whichever thread
        // calls scheduleReload.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 释放函数
     */
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "13147")) {
            $ipChange.ipc$dispatch("13147", new Object[]{this});
            return;
        }
        // release uses mainHandler without a null check, so it must follow init and run only once
        // per init; removing reloadTask keeps a pending broadcast from firing with a null context.
        appContext = null;
        mainHandler.removeCallbacks(reloadTask);
        mainHandler = null;
    }

    /**
     * 定时刷新：按营业状态组件中最小的剩余关店时间重新安排刷新任务
     *
     * @param dmContext 包含了各种组件的字段内容
     */
    public void scheduleReload(IDMContext dmContext) {
        if (AndroidInstantRuntime.support($ipChange, "13159")) {
            $ipChange.ipc$dispatch("13159", new Object[]{this, dmContext});
            return;
        }

        // Before init or after release nothing is scheduled; otherwise any earlier pending reload
        // is removed first, so at most one is queued.
        if (appContext == null || mainHandler == null) return;

        // 删除之前的定时刷新任务
        mainHandler.removeCallbacks(reloadTask);

        // 空数据直接返回
        if (dmContext == null || dmContext.getComponents() == null) {
            return;
        }

        // 计算出新的剩余关店时间
        int minRemainSeconds = Integer.MAX_VALUE; // 初始化为无限大
        for (IDMComponent component : dmContext.getComponents()) {
            // Only components whose key starts with batchOrderShopStatus and that have fields are
            // counted; a component without closingRemainSeconds is skipped too.
            if (component == null || component.getKey() == null || !component.getKey().startsWith("batchOrderShopStatus") || component.getFields() == null) {
                continue;
            }
            Integer remainSeconds = component.getFields().getInteger("closingRemainSeconds");
            if (remainSeconds != null) {
                minRemainSeconds = Math.min(minRemainSeconds, remainSeconds);
            }
        }
        // 计算出的新的剩余关店时间，则重新实现定时任务即可
        if (minRemainSeconds != Integer.MAX_VALUE && minRemainSeconds > 0) {
            // Two shop-status components with 120 and 45 seconds give a 45000 ms delay. Nothing is
            // posted if the minimum is 0 or negative, or if no component supplied a value so it is
            // still Integer.MAX_VALUE. The 1000L keeps the product in long arithmetic so large
            // second counts do not overflow int.
            mainHandler.postDelayed(reloadTask, minRemainSeconds * 1000L);
        }
    }

    /**
     * 刷新任务
     */
    private Runnable reloadTask = new Runnable() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-962211044);
            ReportUtil.addClassCallTime(-1390502639);
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "13186")) {
                $ipChange.ipc$dispatch("13186", new Object[]{this});
                return;
            }
            Intent broadcastIntent = new Intent("EventBatchOrderReloadData");
            // The broadcast goes through LocalBroadcastManager, so only receivers registered in
            // this app process see it; the task does not reschedule itself, so a further reload
            // needs another scheduleReload call.
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(broadcastIntent);
        }
    };
}
