/*
 * Shows a modal alert with an optional title, message and check box, two text buttons and a close
 * button, set up through chained setters that each return the dialog. Empty or null text hides the
 * matching view. Button handlers dismiss the dialog first and then report the click. dismiss()
 * does nothing when the dialog is not showing, so dismissing it more than once is harmless.
 */
package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class AlertDlg extends BaseDialog {

    private TextView titleView;
    private TextView messageView;
    private TextView negativeButton;
    private TextView positiveButton;
    private CheckBox checkBox;
    private View closeButton;

    public AlertDlg(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_Dialog_Alert);
        if (getWindow() != null) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
        // Back presses and outside taps cannot close it; it closes only through its buttons, the
        // close button or a dismiss() call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The casts below require dlg_alert to hold views with these ids and types. The close
        // button only dismisses until setCloseListener replaces its handler.
        setContentView(R.layout.dlg_alert);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        negativeButton = (TextView) findViewById(R.id.negative);
        positiveButton = (TextView) findViewById(R.id.positive);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        closeButton = findViewById(R.id.btn_close);

        closeButton.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    public AlertDlg setTitle(@Nullable String title) {
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public AlertDlg setMessage(@Nullable String message) {
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    public AlertDlg setNegativeButton(@Nullable String label, @Nullable OnClickListener negativeListener) {
        negativeButton.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        negativeButton.setText(label);
        // Each call replaces the previous handler, and the listener receives BUTTON_NEGATIVE after
        // the dialog is already dismissed.
        negativeButton.setOnClickListener(v -> handleNegativeClick(negativeListener, v));
        return this;
    }

    private void handleNegativeClick(@Nullable OnClickListener negativeListener, View v) {
        dismiss();
        if (negativeListener != null) {
            negativeListener.onClick(this, BUTTON_NEGATIVE);
        }
    }

    /**
     * Unlike the other setters, this one never changes visibility, so an empty label does not hide
     * the button.
     */
    public AlertDlg setPositiveButton(@NonNull String label, @Nullable OnClickListener positiveListener) {
        positiveButton.setText(label);
        positiveButton.setOnClickListener(v -> handlePositiveClick(positiveListener, v));
        return this;
    }

    private void handlePositiveClick(@Nullable OnClickListener positiveListener, View v) {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick(this, BUTTON_POSITIVE);
        }
    }

    public AlertDlg setCheckBox(@Nullable String label, boolean checked) {
        checkBox.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        checkBox.setText(label);
        checkBox.setChecked(checked);
        return this;
    }

    public AlertDlg setCloseVisible(boolean visible) {
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public AlertDlg setCloseListener(@Nullable View.OnClickListener closeListener) {
        dismiss();
        // Replaces the default close handler with one that dismisses and then passes the clicked
        // view to closeListener, if one is given.
        closeButton.setOnClickListener(v -> handleCloseClick(closeListener, v));
        return this;
    }

    private void handleCloseClick(@Nullable View.OnClickListener closeListener, View v) {
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(v);
        }
    }

    /**
     * Reads the live state, so a button listener can call it after dismissal to get the user's
     * choice.
     */
    public boolean isCheckBoxChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
