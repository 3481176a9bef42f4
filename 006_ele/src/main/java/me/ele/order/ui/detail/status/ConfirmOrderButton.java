/*
 * Shows a blue confirm-delivery button that asks the user to confirm in a dialog before sending
 * the order request. create applies the look, and init injects orderService during construction.
 * bindConfirmClick sets the label and the click handler. The dialog's positive button leads into
 * confirmOrder, which calls the order API and, on success, shows a toast and opens the rating
 * screen. Because injection happens inside the constructor, orderService is set before any click
 * can reach confirmOrder.
 */
package me.ele.order.ui.detail.status;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.ActivityUtils;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.utils.OrderNavigator;

public class ConfirmOrderButton extends StatusButton {

    @Inject
    protected OrderBizApi orderService;

    public ConfirmOrderButton(Context context) {
        super(context);
    }

    /**
     * Builds a button with blue 14sp text, a minimum size of 28dp by 80dp and a blue stateful
     * background. The background is set here because getBackgroundRes returns 0, which
     * StatusButton.init skips.
     */
    @NonNull
    public static ConfirmOrderButton create(@NonNull Context context) {
        ConfirmOrderButton button = new ConfirmOrderButton(context);
        button.setTextColor(ContextCompat.getColor(context, R.color.blue));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        button.setMinHeight(DisplayUtils.dp2px(28.0F));
        button.setMinWidth(DisplayUtils.dp2px(80.0F));
        button.setStatefulBackground(R.drawable.od_shape_status_blue);
        return button;
    }

    @Override
    protected void init() {
        super.init();
        // Fills orderService; this runs inside the StatusButton constructor, so the field is set
        // before the constructor returns.
        ViewInjector.inject((Object) this);
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    /**
     * Each call replaces the previous label and listener. The debouncing listener drops repeat
     * taps fired in quick succession, so one burst of taps opens one dialog.
     */
    public void bindConfirmClick(final String orderId, final String restaurantId) {
        setText(R.string.od_order_confirm_title);
        setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View v) {

                new DialogBuilder(v.getContext())
                        .title("确认送达")
                        .content("确认商品已经送达了吗？")
                        .positiveText("确认")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                confirmOrder(orderId, restaurantId);
                            }
                        })
                        .show();
                // Tracking runs as soon as the dialog is shown, whether or not the user later
                // confirms.
                TrackUtils.trackEvent(v, 746, "restaurant_id", restaurantId);

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void confirmOrder(final String orderId, final String restaurantId) {

        // The activity is looked up when confirming, not when binding, so it is the window the
        // button is in at click time.
        final Activity activity = ActivityUtils.getActivity(ConfirmOrderButton.this);
        OrderBizErrorCallback<Void> callback = new OrderBizErrorCallback<Void>() {
            @Override
            protected void onSuccess(Void aVoid) {
                NaiveToast.makeText(activity, R.string.od_toast_order_confirmed, 2000).show();
                OrderNavigator.startOrderRateWithFlags(activity, orderId, restaurantId);
            }
        };

        // The callback is tied to the activity, and its loading options are set before the request
        // starts.
        callback.bindActivity(activity);
        callback.setLoading(null, false);
        orderService.payOrder(orderId, callback);
    }
}
