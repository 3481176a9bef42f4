/*
 * Turns a long click on an order row into a delete flow: a confirmation dialog, then a markRead
 * request to the order API, then a report back to the owner through DeleteCallback. A tracking
 * event is sent when the dialog opens and another when the user confirms. On success the order id
 * is passed to the owner's shouldDelete.
 */
package me.ele.order.utils;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.ApiError2;
import me.ele.TrackUtils;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.ui.home.adapter.OrderViewHolder;

public class OrderDeleteListener implements OrderViewHolder.ItemLongClickListener {
    private final DeleteCallback callback;
    private final Activity activity;
    private final OrderBizApi orderManager;

    /**
     * The callback may be null; both the success path and the error path check for it before use.
     */
    public OrderDeleteListener(Activity activity, OrderBizApi orderManager, final DeleteCallback callback) {
        this.activity = activity;
        this.orderManager = orderManager;
        this.callback = callback;
    }

    @Override
    public void onItemLongClick(final String orderId, final String restaurantId) {
        confirmDelete(orderId, restaurantId);
    }

    private void confirmDelete(final String orderId, final String restaurantId) {
        new DialogBuilder(activity)
                .title(R.string.od_delete_order_title)
                .content(R.string.od_delete_order_message)
                .positiveText(R.string.del)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteOrder(orderId);
                        // Sent only from the confirm button, alongside the request that
                        // deleteOrder starts.
                        TrackUtils.track(dialog.getView(), 750, "restaurant_id", restaurantId);
                    }
                })
                .show();
        // Sent right after show(), so it records the dialog opening whether or not the user
        // confirms.
        TrackUtils.track(activity, 749, "restaurant_id", restaurantId);
    }

    private void deleteOrder(final String orderId) {
        OrderBizErrorCallback<Void> errorCallback = new OrderBizErrorCallback<Void>() {

            @Override
            protected void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.shouldDelete(orderId);
                }
            }

            @Override
            protected void showErrorMessage(boolean networkError, ApiError2 error) {
                // Errors are shown only when there is no callback or its isDeletable() returns
                // false; otherwise they are dropped silently. Network errors go to the base class
                // handling, and any other failure shows a fixed failure toast.
                if (callback == null || !callback.isDeletable()) {
                    if (networkError) {
                        super.showErrorMessage(networkError, error);
                    } else {
                        NaiveToast.makeText(activity, R.string.od_deleting_the_order_failed,
                                2000).show();
                    }
                }
            }
        };
        errorCallback.setActivity(activity);
        errorCallback.setProgress(null, false);
        orderManager.markRead(orderId, errorCallback);
    }

    public interface DeleteCallback {
        boolean isDeletable();

        boolean shouldDelete(String orderId);
    }
}
