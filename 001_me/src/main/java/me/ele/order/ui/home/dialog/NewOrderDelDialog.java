/*
 * Asks the user to confirm deleting an order and, on confirmation, sends the delete request
 * through the injected order service. The constructor injects dependencies and inflates the
 * layout, but nothing is clickable or visible until show or bindActions runs, because only
 * bindActions attaches the button listeners and displays the dialog. A successful delete is
 * broadcast on the default EventBus as an OrderDeletedEvent carrying the order id. A failure
 * either goes to the callback's default handling or shows a short toast.
 */
package me.ele.order.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

import me.ele.base.ComponentInjector;
import me.ele.base.http.ApiError;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DialogUtil;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.OrderCallback;
import me.ele.order.event.OrderDeletedEvent;

public class NewOrderDelDialog extends Dialog {
    /**
     * Filled by ComponentInjector.inject in the constructor; requestDelete reads it when confirm
     * is tapped.
     */
    @Inject
    public OrderBiz orderService;
    private TextView cancelButton;
    private TextView confirmButton;

    public NewOrderDelDialog(@NonNull Context context) {
        super(context);
        // Injection runs first so orderService is set before any listener can fire.
        ComponentInjector.inject((Object) this);
        setContentView(R.layout.od_order_del_dialog);
        this.cancelButton = (TextView) findViewById(R.id.od_del_dialog_cancel);
        this.confirmButton = (TextView) findViewById(R.id.od_del_dialog_confirm);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Passes a null external map, so requestDelete takes the deleteOrder overload without extra
     * parameters.
     */
    public void show(Object data, String orderId, int deleteType) {
        bindActions(data, orderId, deleteType, null);
    }

    /**
     * Each call replaces both button listeners with ones that capture these arguments, then shows
     * the dialog.
     */
    public void bindActions(Object data, String orderId, int deleteType, Map<String, String> external) {
        this.cancelButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                DialogUtil.dismiss(NewOrderDelDialog.this);
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent.
                DialogUtil.dismiss(NewOrderDelDialog.this);
                NewOrderDelDialog.this.requestDelete(orderId, deleteType, external);
            }
        });
        DialogUtil.show(this);
    }

    private void requestDelete(final String orderId, int deleteType, Map<String, String> external) {
        OrderCallback<Void> callback = new OrderCallback<Void>() {
            public void onSuccess(Void result) {
                postDeleteEvent(result);
            }

            public void postDeleteEvent(Void result) {
                EventBus.getDefault().post(new OrderDeletedEvent(orderId));
            }

            @Override
            public void onFailure(boolean state, ApiError error) {
                // Only flagged failures get the default handling; others show a delete-failed toast
                if (state) {
                    super.onFailure(true, error);
                } else {
                    NaiveToast.makeText(NewOrderDelDialog.this.getContext(), R.string.od_order_notice_delete_fail, 1500).show();
                }
            }
        };
        // The callback is tied to the activity behind this dialog's context and its loading setup
        // is applied before either deleteOrder call uses it.
        callback.bind(ActivityUtils.getActivity(getContext()));
        callback.withLoading(null, false);
        // Null selects the overload taking only id, type and callback; a non-null map is passed
        // through unchanged.
        if (external == null) {
            this.orderService.deleteOrder(orderId, deleteType, callback);
        } else {
            this.orderService.deleteOrder(orderId, deleteType, external, callback);
        }
    }
}
