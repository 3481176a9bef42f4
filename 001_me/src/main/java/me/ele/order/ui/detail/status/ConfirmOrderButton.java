/*
 * Builds the white-text action button that confirms an order as delivered. create styles a new
 * instance, and its constructor fills OrderBiz by injection. updateView sets the label and a click
 * listener that opens a confirmation dialog and logs two tracking events. Only the dialog's
 * positive button calls requestConfirmOrder, which sends the request and, on success, shows a
 * toast and hands off to OrderUtil.afterConfirmOrder.
 */
package me.ele.order.ui.detail.status;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ComponentInjector;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.OrderCallback;
import me.ele.order.listener.ViewClickListener;
import me.ele.order.ui.detail.adapter.OrderActionButton;
import me.ele.order.utils.OrderUtil;

public class ConfirmOrderButton extends OrderActionButton {
    /**
     * Filled by ComponentInjector.inject in the constructor; requestConfirmOrder depends on it
     * being set.
     */
    @Inject
    public OrderBiz orderBiz;

    public ConfirmOrderButton(Context context) {
        super(context);
        // Injection happens at construction, so orderBiz is ready before any click can reach
        // requestConfirmOrder.
        ComponentInjector.inject((Object) this);
    }

    @NonNull
    public static ConfirmOrderButton create(@NonNull Context context) {
        ConfirmOrderButton button = new ConfirmOrderButton(context);
        button.setTextColor(ResourceUtils.getColor(R.color.white));
        button.setBackgroundResource(R.drawable.od_list_item_action_bg_mix);
        return button;
    }

    /**
     * Each call replaces the click listener, so clicks always use the ids from the latest call.
     */
    public void updateView(final String orderId, final String restaurantId) {
        this.setText(R.string.od_confirm_order);
        this.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                new StableAlertDialogBuilder(view.getContext())
                        .title("确认送达")
                        .content("确认商品已经送达了吗？")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                requestConfirmOrder(orderId, restaurantId);
                            }
                        })
                        .show();
                // Tracking runs as soon as the dialog is shown, before the user chooses, so a
                // cancelled confirmation is still logged.
                TrackUtils.trackEventParam(view, 746, "restaurant_id", restaurantId);

                Map<String, String> params = new HashMap<>();
                params.put("restaurant_id", restaurantId);
                params.put("order_id", orderId);
                // The SpmProvider supplies the fixed order and confirm segments for this click
                // event.
                UTTrackerUtil.trackClick(view, "Button_Confirm", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "order";
                    }

                    @Override
                    public String getSpmd() {
                        return "confirm";
                    }
                });
            }
        });
    }

    private void requestConfirmOrder(final String orderId, final String restaurantId) {
        // Found from this view's context; the callback is bound to it, and the success toast and
        // follow-up both use it.
        final Activity activity = ActivityUtils.getActivity(this);
        OrderCallback<Void> callback = new OrderCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                NaiveToast.makeText(activity, R.string.od_success_confirmed, 1500).show();
                // Runs only in onSuccess, after the toast; this callback overrides no other
                // outcome.
                OrderUtil.afterConfirmOrder(activity, orderId, restaurantId);
            }
        };
        // The callback is bound to the activity and given its loading setting before the request
        // is sent.
        callback.bind(activity);
        callback.withLoading(null, false);
        orderBiz.confirmOrder(orderId, callback);
    }
}
