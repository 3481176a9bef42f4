/*
 * Shows a confirm/cancel dialog and, on confirm, sends the order id to OrderService.rateOrder,
 * then calls the caller's Callback.onComplete once that request succeeds. The caller is held only
 * weakly, so if it has been collected by the time the response arrives the notification is
 * silently skipped. Failures never reach the Callback and are reported by OrderErrorCallback's
 * toasts instead.
 */
package me.ele.order.action;

import android.content.Context;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;

public class ConfirmPickupAction {
    /**
     * Weak so a pending request does not keep the caller reachable; handleSuccess checks for a
     * cleared reference before use.
     */
    private WeakReference<Callback> callbackRef;
    protected OrderService orderService;

    public ConfirmPickupAction(Callback callback) {
        callbackRef = new WeakReference<>(callback);
        LeakWatcher.watchObject(this);
        // Resolved once at construction, so every confirmPickup on this instance uses the same
        // service.
        orderService = BaseApplication.getInstance(OrderService.class);
    }

    public interface Callback {
        void onComplete();
    }

    public void confirmPickup(final Context context, final String orderId) {
        new StableAlertDialogBuilder(context)
                .setContent("确认已经取餐了吗？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Built with the no-argument constructor and never given withLoading, so
                        // no loading dialog appears; on failure OrderErrorCallback still shows its
                        // toast.
                        OrderErrorCallback<Void> pickupCallback = new OrderErrorCallback<Void>() {
                            @Override
                            protected void handleSuccess(Void aVoid) {
                                if (callbackRef == null) {
                                    return;
                                }
                                Callback callback = callbackRef.get();
                                if (callback == null) {
                                    return;
                                }
                                callback.onComplete();
                            }
                        };
                        orderService.rateOrder(orderId, pickupCallback);
                    }
                })
                .buildAndShow();
    }
}
