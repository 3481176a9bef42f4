/*
 * Shows a confirm/cancel dialog and, when the positive button is pressed, calls
 * OrderService.rateOrder with the given order id; a success result reaches the caller's listener
 * through a weak reference. The service is looked up from BaseApplication when the presenter is
 * built. The listener is also captured then, and in this code the reference is never reassigned,
 * so one presenter serves one listener.
 */
package me.ele.order.action;

import android.content.Context;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;

/**
 * Asks the user to confirm pickup, then calls rateOrder for the order; the listener hears only
 * about success.
 */
public class PickupConfirmPresenter {
    private static transient IpChange $ipChange;

    /**
     * Held weakly so a pending request does not keep the listener reachable; once the listener is
     * collected, a success result is dropped without notice.
     */
    private WeakReference<ConfirmCallback> listenerRef;
    protected OrderService orderService;

    public PickupConfirmPresenter(ConfirmCallback listener) {
        this.listenerRef = new WeakReference(listener);
        LifecycleUtils.watch(this);
        this.orderService = (OrderService) BaseApplication.getInstance(OrderService.class);
    }

    public void confirmPickup(Context context, final String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30348")) {
            ipChange.ipc$dispatch("30348", new Object[]{this, context, orderId});
            return;
        }
        // Only the positive button gets a callback, so cancelling sends no request.
        new StableAlertDialogBuilder(context).setContent("确认已经取餐了吗？").setPositiveText("确定").setNegativeText("取消").setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
            private transient IpChange $ipChange;

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30396")) {
                    ipChange.ipc$dispatch("30396", new Object[]{this, dialog, which});
                    return;
                }
                // Failures show a toast from OrderErrorCallback and never reach the listener.
                orderService.rateOrder(orderId, new OrderErrorCallback<Void>() {
                    private transient IpChange $ipChange;

                    @Override
                    protected void handleSuccess(Void data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "30377")) {
                            ipChange.ipc$dispatch("30377", new Object[]{this, data});
                            return;
                        }
                        // Both checks are needed: the field itself could be null, and get()
                        // returns null once the listener has been collected.
                        if (PickupConfirmPresenter.this.listenerRef != null) {
                            ConfirmCallback listener = PickupConfirmPresenter.this.listenerRef.get();
                            if (listener != null) {
                                listener.onConfirmed();
                            }
                        }
                    }
                });
            }
        }).buildAndShow();
    }

    /**
     * Implemented by the caller to react after pickup is recorded; it is called only on success,
     * and not at all if the listener was collected first.
     */
    public interface ConfirmCallback {
        void onConfirmed();
    }
}
