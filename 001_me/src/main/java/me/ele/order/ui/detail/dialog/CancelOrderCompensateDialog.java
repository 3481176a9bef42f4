/*
 * A modal MaterialDialog offering compensation when an order is cancelled, filled from a
 * CompensateInfo. The static show() builds a new instance, keeps it in a static field and displays
 * it. Each of the three buttons posts an EventBus event and then dismisses: cancel posts
 * CancelOrderEvent, while close and remind both post CloseDialogEvent. Dismissal clears the static
 * instance, so the dialog object is kept reachable only while it is showing.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.TouchAreaUtil;
import me.ele.order.R;
import me.ele.order.biz.model.CompensateInfo;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.CloseDialogEvent;

public class CancelOrderCompensateDialog {

    @BindView(R.id.close)
    public ImageView close;
    @BindView(R.id.description_text)
    public TextView descriptionText;
    @BindView(R.id.hongbao_text)
    public TextView hongbaoText;
    @BindView(R.id.title)
    public TextView title;
    private CompensateInfo compensateInfo;

    private MaterialDialog dialog;
    /**
     * Last instance created by show(); it holds the dialog while shown and is cleared by
     * dismissDialog().
     */
    private static CancelOrderCompensateDialog instance;

    /**
     * The dialog cannot be cancelled by touching outside, so it closes only through one of its
     * buttons.
     */
    private CancelOrderCompensateDialog(Activity activity, @NonNull CompensateInfo compensateInfo) {
        dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.od_dialog_cancel_compensate, false)
                .canceledOnTouchOutside(false)
                .build();
        // Views are bound from the built custom view, which must happen before fillViews() reads
        // them.
        ViewInjector.inject(this, dialog.getCustomView());
        this.compensateInfo = compensateInfo;
        fillViews();
    }

    private void fillViews() {
        title.setText(compensateInfo.getTitle());
        descriptionText.setText(compensateInfo.getDescriptionText());
        hongbaoText.setText(compensateInfo.getHongbaoText());
        // Enlarges the close icon's tap area by 20 dp.
        TouchAreaUtil.expandTouchArea(close, ScreenUtils.dp(20.0F));
    }

    /**
     * Each call replaces the stored instance with a fresh dialog.
     */
    public static void show(FragmentActivity activity, CompensateInfo compensateInfo) {
        instance = new CancelOrderCompensateDialog(activity, compensateInfo);
        instance.showDialog();
    }

    private void showDialog() {
        DialogUtils.show(dialog);
    }

    /**
     * Dismisses only when the static instance is set, then clears it, so a repeated click after
     * dismissal does nothing.
     */
    private void dismissDialog() {
        if (instance != null) {
            DialogUtils.dismiss(dialog);
            instance = null;
        }
    }

    @OnClick(R.id.close)
    public void onClose() {
        // The event is posted before dismissing, so listeners run while the dialog is still up.
        EventBus.getDefault().post(new CloseDialogEvent());
        dismissDialog();
    }

    @OnClick(R.id.cancel_order_button)
    public void cancelOrder() {
        EventBus.getDefault().post(new CancelOrderEvent());
        dismissDialog();
    }

    @OnClick(R.id.reminder_order_button)
    public void reminderOrder() {
        // Posts the same CloseDialogEvent as onClose().
        EventBus.getDefault().post(new CloseDialogEvent());
        dismissDialog();
    }
}
