/*
 * Shows a full-screen translucent dialog with a VIP delivery description. The constructor inflates
 * the layout and wires the views, then callers invoke bindData, which fills the description and
 * shows the dialog through DialogUtils. The close view and the button both dismiss it through
 * dismissDialog.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.utils.DialogUtils;
import me.ele.order.biz.model.VipDelivery;

public class VipDeliveryFirstDialog extends Dialog {
    /**
     * Assigned in initViews during construction, so bindData can use it as soon as the constructor
     * returns.
     */
    protected TextView descText;

    public VipDeliveryFirstDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.od_dialog_vip_delivery_first);
        initViews(this);
    }

    void initViews(Dialog dialog) {
        descText = dialog.findViewById(R.id.desc);
        View close = dialog.findViewById(R.id.close);
        // The null checks let a layout omit either view without a crash.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
        View button = dialog.findViewById(R.id.button);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        }
    }

    public void bindData(VipDelivery vipDelivery) {
        // A null description keeps the layout's text, but the dialog is still shown.
        if (vipDelivery.getDesc() != null) {
            descText.setText(vipDelivery.getDesc().getText());
        }
        DialogUtils.show(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog calls onCreate on its first show, so the dim background is applied then rather
        // than in the constructor.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
        }
    }

    public void dismissDialog() {
        DialogUtils.dismiss(this);
    }
}
