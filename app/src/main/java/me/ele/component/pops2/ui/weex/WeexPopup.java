/*
 * Shows a Weex-rendered popup through PopManager and removes it when a local dismiss broadcast
 * arrives. show() hands PopManager a callback. When PopManager runs that callback, it reports the
 * pop as shown, registers a WeexPopReceiver bound to the pop's unique id, and dispatches the URL.
 * On the dismiss action the receiver removes that pop from PopManager and unregisters itself, so
 * each receiver handles one broadcast.
 */
package me.ele.component.pops2.ui.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import me.ele.base.Logger;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;

/**
 * Weex类型的弹窗处理类
 */
public class WeexPopup {
    public static final String NOTIFICATION_DISMISS_ACTION = "weex_pop_notification_dismiss";

    private static WeexPopup instance;
    private static final String TAG = "WeexPopup";
    private WeexPopReceiver popReceiver = null;

    private WeexPopup() {}

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static WeexPopup getInstance() {
        if (instance == null) {
            synchronized (WeexPopup.class) {
                if (instance == null) {
                    instance = new WeexPopup();
                }
            }
        }
        return instance;
    }

    /**
     * 显示Weex所渲染的弹窗
     *
     * @param context  上下文
     * @param popUrl 所要渲染的Weex url
     */
    public void show(final Context context, final String popUrl) {
        Logger.d("Pops2", TAG, "show, popUrl: %s", popUrl);

        PopManager.getInstance().createPopWithPriority(context, new Pops2Node.OnPopShowListener() {
            @Override
            public void onShow(Pops2Node pops2Node, final Context c) {
                final String uniqueId = pops2Node.getUniqueId();
                PopManager.getInstance().onPopShown(uniqueId, this);
                // 注册Weex弹窗退出的广播
                popReceiver = new WeexPopReceiver(uniqueId);
                LocalBroadcastManager.getInstance(c).registerReceiver(popReceiver, new IntentFilter(NOTIFICATION_DISMISS_ACTION));

                Logger.d("Pops2", TAG, "pop onShow() call, uniqueId=%s, weexPopupUrl=%s", uniqueId, popUrl);
                SchemeDispatcher.dispatchUrl(c, popUrl);
            }
        }, 0, "weex_popup", "s_home");
    }

    /**
     * Weex弹窗消失的广播接收器
     */
    public static class WeexPopReceiver extends BroadcastReceiver {
        private String popId = null;

        public WeexPopReceiver(final String popId) {
            this.popId = popId;
        }

        /**
         * Weex弹层退出的动作
         *
         * @param context 上下文
         * @param intent  所接受收的Broadcast intent
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.d("Pops2", TAG, "receive broadcast, action=%s, popId=%s", intent.getAction(), popId);
            // popId is the unique id captured in onShow, so only that pop is removed.
            PopManager.getInstance().removePop(popId);
            // 移除Receiver
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
