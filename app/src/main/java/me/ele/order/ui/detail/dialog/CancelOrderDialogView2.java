/*
 * Shows a dialog, built from a layout, that fills in the title, description and hongbao text from
 * a HongbaoInfo2 and turns each of its three click targets into an event on the app event bus. The
 * static show method creates a new instance, stores it in a static field and displays it. Each
 * click posts either a KeepOrderEvent (close icon, reminder) or a CancelOrderEvent (cancel) and
 * then dismisses. The dialog cannot be closed by touching outside it. dismiss only acts while the
 * static field is set, and it clears that field afterwards.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.EventBusManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.ViewUtils;
import me.ele.order.biz.model.HongbaoInfo2;
import me.ele.order.event.CancelOrderEvent;
import me.ele.order.event.KeepOrderEvent;

public class CancelOrderDialogView2 {
    /**
     * Holds the instance created by the most recent show call; show sets it, dismiss clears it,
     * and dismiss does nothing while it is null.
     */
    private static CancelOrderDialogView2 instance;
    private HongbaoInfo2 order;


    protected TextView titleView;
    protected TextView descriptionView;
    protected TextView hongbaoView;
    protected ImageView closeIcon;
    private MaterialDialog dialog;

    /**
     * Looks up the views in the inflated custom view and wires three click targets. Each click
     * target is null-checked, so a layout without one simply leaves it without a listener. The
     * close icon and the close click target come from the same id.
     */
    void bindViews(View dialog) {
        titleView = dialog.findViewById(R.id.tv_title);
        descriptionView = dialog.findViewById(R.id.tv_descriptionText);
        hongbaoView = dialog.findViewById(R.id.tv_hongbaoText);
        closeIcon = dialog.findViewById(R.id.iv_close);
        View closeLayout = dialog.findViewById(R.id.iv_close);
        if (closeLayout != null) {
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseClick();
                }
            });
        }
        View cancelLayout = dialog.findViewById(R.id.tv_cancel);
        if (cancelLayout != null) {
            cancelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClick();
                }
            });
        }
        View reminderLayout = dialog.findViewById(R.id.tv_reminder);
        if (reminderLayout != null) {
            reminderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReminderClick();
                }
            });
        }
    }

    /**
     * The dialog must be built first because bindViews needs its inflated custom view, and order
     * must be assigned before bindData reads it.
     */
    private CancelOrderDialogView2(Activity activity, @NonNull HongbaoInfo2 order) {
        this.dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.od_order_cancel_dialog, false)
                .canceledOnTouchOutside(false)
                .build();
        bindViews(dialog.getCustomView());
        this.order = order;
        bindData();
    }


    private void bindData() {
        titleView.setText(order.getTitle());
        descriptionView.setText(order.getDescriptionText());
        hongbaoView.setText(order.getHongbaoText());
        // Widens the close icon's touch area by 20dp converted to pixels.
        ViewUtils.expandTouchArea(closeIcon, ScreenUtils2.dp2px(20.0F));
    }

    /**
     * Replaces any stored instance with a new one without dismissing the old dialog, then shows
     * the new one.
     */
    public static void show(FragmentActivity activity, HongbaoInfo2 order) {
        instance = new CancelOrderDialogView2(activity, order);
        instance.showDialog();
    }

    private void showDialog() {
        DialogDisplayer.showDialog(dialog);
    }

    private void dismiss() {
        if (instance != null) {
            DialogDisplayer.dismissDialog(dialog);
            instance = null;
        }
    }


    void onCloseClick() {
        // Closing through the icon posts the same keep event as the reminder button.
        EventBusManager.getDefault().post(new KeepOrderEvent());
        dismiss();
    }

    /**
     * The event is posted before dismissing, so subscribers get the choice even though the dialog
     * closes right after.
     */
    void onCancelClick() {
        EventBusManager.getDefault().post(new CancelOrderEvent());
        dismiss();
    }

    void onReminderClick() {
        EventBusManager.getDefault().post(new KeepOrderEvent());
        dismiss();
    }
}
