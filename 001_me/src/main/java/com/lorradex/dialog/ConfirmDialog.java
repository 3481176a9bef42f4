/*
 * Builds a two-button confirmation dialog with a title, a message and an optional icon. The
 * chained setters only store values. On the first show(), onCreate creates the layout from
 * RewardViewFactory and binds the views and button handlers. show() then copies the stored values
 * into those views, so values set after show() appear only on the next show(). Either button
 * closes the dialog first and then tells the ConfirmListener which choice was made. A touch
 * outside the dialog cancels it, which reaches the listener passed to setCancelListener.
 */
package com.lorradex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.ui.DialogUtils;
import com.lorradex.ui.RewardViewFactory;

@VersionInfo(value = { 0, 1, 113, 82 })
public class ConfirmDialog extends AlertDialog {
    public Context context;
    public Drawable icon;
    public TextView messageView;
    public TextView titleView;
    public Button positiveButton;
    public Button negativeButton;
    public String title;
    public String positiveText;
    public String negativeText;
    public ConfirmListener listener;
    public String message;

    // Receives the dialog that was clicked, after it has already been dismissed.
    public interface ConfirmListener {
        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Dialog);
        DialogUtils.initDialog(this);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RewardViewFactory.createConfirmView(context));
        // A touch outside counts as a cancel, so neither ConfirmListener method is called; only
        // the cancel listener hears about it.
        setCanceledOnTouchOutside(true);
        bindViews();
    }

    private void bindViews() {
        // These IDs have to match the views in the layout from createConfirmView. Both buttons
        // must be found, because their click handlers are attached without a null check.
        messageView = (TextView) findViewById(2114387852);
        titleView = (TextView) findViewById(2114387654);
        positiveButton = (Button) findViewById(2114387751);
        negativeButton = (Button) findViewById(2114387889);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener open another dialog without
                // this one still on screen.
                dismiss();
                if (listener != null) {
                    listener.onPositive(ConfirmDialog.this);
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onNegative(ConfirmDialog.this);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show(), so onCreate has already bound the views that updateViews fills.
        updateViews();
    }

    private void updateViews() {
        if (messageView != null) {
            messageView.setText(message);
            // The icon is drawn at the start of the message text, with 10 dp of padding between
            // them.
            if (icon != null) {
                int width = icon.getIntrinsicWidth();
                int height = icon.getIntrinsicHeight();
                int dp45 = ViewUtils2.dp2px(context, 45.0F);
                // Any width other than exactly 45 dp is replaced. For example, if dp45 is 135 px,
                // an icon that is 96 px wide becomes 135 px wide, and the height check does the
                // same. The icon is therefore always scaled to a 45 dp square, whatever its
                // intrinsic size.
                if (width > dp45 || width < dp45) {
                    width = dp45;
                }
                if (height > dp45 || height < dp45) {
                    height = dp45;
                }
                // setCompoundDrawables uses these bounds as they are, so they must be set before
                // the drawable is attached.
                icon.setBounds(0, 0, width, height);
                messageView.setCompoundDrawables(icon, null, null, null);
                messageView.setCompoundDrawablePadding(ViewUtils2.dp2px(context, 10.0F));

            }
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (positiveButton != null) {
            positiveButton.setText(positiveText);
        }
        if (negativeButton != null) {
            negativeButton.setText(negativeText);
        }
    }

    public ConfirmDialog setMessage(String msg) {
        this.message = msg;
        return this;
    }

    public ConfirmDialog setTitleText(String text) {
        this.title = text;
        return this;
    }

    public ConfirmDialog setPositiveText(String text) {
        this.positiveText = text;
        return this;
    }

    public ConfirmDialog setNegativeText(String text) {
        this.negativeText = text;
        return this;
    }

    public ConfirmDialog setIconDrawable(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public ConfirmDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    // The cancel listener runs when the dialog is cancelled, for example by the touch outside that
    // onCreate enables.
    public ConfirmDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        return this;
    }

}
