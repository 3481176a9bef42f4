/*
 * Asks the user to confirm they have picked up the meal and, only when the positive button is
 * pressed, sends a request through orderApi for the order id, then tells a weakly held Listener
 * once a result arrives. orderApi must already be filled by ConfirmTakeMealComponent.inject when
 * the button is pressed, otherwise the callback dereferences null.
 */
package me.ele.order.action;

import android.content.Context;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.order.biz.ErrorToastCallback;
import me.ele.order.biz.OrderApi;

public class ConfirmTakeMealAction {

    @Inject
    protected OrderApi orderApi;

    public interface Listener {
        void onConfirmed();
    }

    /**
     * Held weakly so a pending request does not keep the listener alive; if the listener has been
     * collected, the result is dropped.
     */
    private WeakReference<Listener> listenerRef;

    public ConfirmTakeMealAction(Listener listener) {
        listenerRef = new WeakReference<>(listener);
        ObjectWatcherUtils.watchObject(this);
    }

    public void confirm(Context context, final String orderId) {
        new StableAlertDialogBuilder(context)
                .setContent("确认已经取餐了吗？")
                .setPositiveText("确定")
                .setNegativeText("取消")
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // ErrorToastCallback decides when onResult runs; this subclass only
                        // forwards the result to the listener.
                        ErrorToastCallback<Void> callback = new ErrorToastCallback<Void>() {
                            @Override
                            protected void onResult(Void entity) {
                                if (listenerRef == null) {
                                    return;
                                }
                                Listener listener = listenerRef.get();
                                if (listener == null) {
                                    return;
                                }
                                listener.onConfirmed();
                            }
                        };
                        // Pressing the negative button or dismissing the dialog sends nothing;
                        // orderId is the value captured when confirm was called.
                        orderApi.applyCoupon(orderId, callback);
                    }
                })
                .buildAndShow();
    }
}
