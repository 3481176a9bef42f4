/*
 * Shows a bottom-anchored tip dialog with a transparent background and a go-to-settings row.
 * Tapping that row calls the ClickListener given at construction.
 */
package com.alibaba.triver.extensions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import me.ele.R;

public class SettingTipDialog extends Dialog {
    private ClickListener clickListener;

    public SettingTipDialog(@NonNull Context context, ClickListener clickListener) {
        super(context, R.style.triver_wopc_dialog_bg_transparent);
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.triver_auth_cancel_tip_setting);
        getWindow().setGravity(Gravity.BOTTOM);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it, so the
        // page stays usable while the tip is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        findViewById(R.id.layout_auth_go_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so a non-null listener must be
                // supplied.
                clickListener.onClick();
            }
        });
    }

    /**
     * Callback fired when the go-to-settings row is tapped.
     */
    public interface ClickListener {
        void onClick();
    }
}
