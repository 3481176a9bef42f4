/*
 * Asks the user whether to cancel an order, showing the compensation offer from an OrderBanner in
 * a MaterialDialog with a custom layout. show builds a new instance, keeps it in a static field
 * and displays it; the constructor binds the views and fills them from the banner. Every button
 * reports the choice on the event bus (keep, cancel or a modify request) and then closes through
 * dismissDialog, which also clears the static instance.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.OrderBanner;
import me.ele.order.biz.model.SupportModify;
import me.ele.order.event.BizAttrEvent;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.KeepOrderEvent;

public class CancelOrderCompensateDialog {

    @BindView(R.id.contentScrollView)
    protected TextView title;

    @BindView(R.id.customViewFrame)
    protected ImageView close;

    @BindView(R.id.minMax)
    protected TextView descriptionText;

    @BindView(R.id.contentListViewFrame)
    protected TextView hongbaoText;

    @BindView(R.id.show_thirdparty_pay_methods)
    protected LinearLayout modifyContainer;

    @BindView(R.id.promotion)
    protected TextView modifyPrefix;

    @BindView(R.id.pay_confirm)
    protected TextView modifyDesc;

    /**
     * Owns the custom view; the bound fields point into it.
     */
    private MaterialDialog materialDialog;

    private OrderBanner order;
    private String orderId;

    /**
     * Replaces the static instance with a new dialog on each call; a dialog already on screen is
     * not dismissed here.
     */
    public static void show(final FragmentActivity activity, final OrderBanner orderBanner, final String orderId) {
        instance = new CancelOrderCompensateDialog(activity, orderBanner, orderId);
        instance.showDialog();
    }

    /**
     * Holds the current dialog so it stays reachable while shown; dismissDialog clears it.
     */
    private static CancelOrderCompensateDialog instance;

    private CancelOrderCompensateDialog(Activity activity, @NonNull OrderBanner orderBanner, String orderId) {
        materialDialog = new MaterialDialog.Builder(activity)
            .customView(R.layout.od_order_cancel_dialog, false)
            .canceledOnTouchOutside(false).build();
        // Binds the annotated fields and click handlers to the custom view, so populate can use
        // them right after.
        ViewInjector.injectView(this, materialDialog.getCustomView());

        this.order = orderBanner;
        this.orderId = orderId;
        populate();
    }

    private void populate() {
        title.setText(order.getTitle());
        descriptionText.setText(order.getDescriptionText());
        hongbaoText.setText(order.getHongbaoText());

        final SupportModify supportModify = order.getSupportModify();
        // With modify info the row is shown, and its link tracks event 101856, posts a
        // BizAttrEvent with the modify type and closes without posting a keep or cancel event.
        // Without modify info the row is hidden.
        if (supportModify != null) {
            modifyContainer.setVisibility(View.VISIBLE);
            modifyPrefix.setText(supportModify.getPrefixDesc());
            modifyDesc.setText(supportModify.getDesc());
            modifyDesc.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);
                    params.put("title", supportModify.getDesc());
                    TrackUtils.trackClick(view, 101856, params);
                    EventBus2.getInstance().post(new BizAttrEvent(supportModify.getModifyType()));
                    dismissDialog();
                }
            });
        } else {
            modifyContainer.setVisibility(View.GONE);
        }
        // The close icon's touch area grows by 20dp, converted to pixels.
        ViewUtils.expandTouchArea(close, DisplayUtils.dp2px(20.0f));
    }

    private void showDialog() {
        DialogUtils.show(materialDialog);
    }

    /**
     * Dismisses only while the static instance is set, then clears it, so later calls do nothing.
     */
    private void dismissDialog() {
        if (instance != null) {
            DialogUtils.dismiss(materialDialog);
            instance = null;
        }
    }

    /**
     * Closing counts as keeping the order: it posts the same event as the keep button.
     */
    @OnClick(R.id.customViewFrame)
    void onClose() {
        EventBus2.getInstance().post(new KeepOrderEvent());
        dismissDialog();
    }

    /**
     * Posts the cancel event before closing.
     */
    @OnClick(R.id.default_positive)
    void cancelOrder() {
        EventBus2.getInstance().post(new CancelOrderEvent());
        dismissDialog();
    }

    @OnClick(R.id.default_promotion)
    void reminderOrder() {
        EventBus2.getInstance().post(new KeepOrderEvent());
        dismissDialog();
    }

}
