/*
 * Shows a two-button alert whose title, description and button labels are set through chainable
 * setters after construction. The constructor inflates the layout, then caches its four text views
 * and attaches the click handlers. A click on confirm or cancel calls the matching listener with
 * this dialog, if that listener is set, and then dismisses the dialog through DialogDisplayer.
 * Listeners can be set or replaced at any time before the click.
 */
package me.ele.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.DialogDisplayer;

/**
 * A simple dialog to alert user.
 */
public class ConfirmAlertDialog extends Dialog {
    protected TextView titleView, descriptionView, cancelView, confirmView;
    protected OnActionListener confirmListener, cancelListener;

    public ConfirmAlertDialog(Context context) {
        super(context, R.style.PopupDialogStyle);
        // Touching outside cancels the dialog without going through onCancelClicked, so the cancel
        // listener does not run in that case.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.od_view_stable_alert_dialog);
        // Must follow setContentView: before the layout is set, findViewById finds nothing, so the
        // fields and click handlers would stay unset.
        bindViews(this);
        LeakWatcher.watchObject(this);
    }

    /**
     * Each click handler is attached only if its view exists in the layout. The text setters below
     * dereference the cached fields directly, so the layout must contain all four ids before they
     * are called.
     */
    void bindViews(Dialog dialog) {
        titleView = (TextView) dialog.findViewById(R.id.title);
        descriptionView = (TextView) dialog.findViewById(R.id.description);
        cancelView = (TextView) dialog.findViewById(R.id.cancel);
        confirmView = (TextView) dialog.findViewById(R.id.confirm);
        View confirmView = dialog.findViewById(R.id.confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onConfirmClicked();
                }
            });
        }
        View cancel = dialog.findViewById(R.id.cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCancelClicked();
                }
            });
        }
    }

    public ConfirmAlertDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public ConfirmAlertDialog setDescription(String desc) {
        descriptionView.setText(desc);
        return this;
    }

    public ConfirmAlertDialog setCancelText(String text) {
        cancelView.setText(text);
        return this;
    }

    public ConfirmAlertDialog setConfirmText(String text) {
        confirmView.setText(text);
        return this;
    }

    public ConfirmAlertDialog setConfirmListener(OnActionListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public ConfirmAlertDialog setCancelListener(OnActionListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * The listener runs before dismissal, and dismissal happens whether or not a listener is set;
     * onCancelClicked follows the same order.
     */
    public void onConfirmClicked() {
        if (confirmListener != null) {
            confirmListener.onAction(this);
        }
        DialogDisplayer.dismissDialog(this);
    }

    public void onCancelClicked() {
        if (cancelListener != null) {
            cancelListener.onAction(this);
        }
        DialogDisplayer.dismissDialog(this);
    }

    public interface OnActionListener {
        void onAction(@NonNull Dialog dialog);
    }
}
