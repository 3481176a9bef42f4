/*
 * Shows a popup whose tip text comes from a VipPopup, with a close button and a confirm button.
 * show inflates the layout asynchronously, so the dialog only appears once setupContent runs in
 * the inflation callback. setupContent attaches the view, sets side margins, wires both buttons,
 * then displays the dialog and records an exposure event. Only confirm marks the popup as picked
 * and notifies the PickCallback.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.booking.R;
import me.ele.service.booking.model.VipPopup;

public class DeliverVipFirstDialog extends Dialog {

    public DeliverVipFirstDialog(@NonNull Context context) {
        super(context, R.style.dialog_try_eleme_vip);
        // An outside tap cancels the dialog the way close does, without marking the popup picked
        // or calling the callback.
        setCanceledOnTouchOutside(true);
    }

    // Inflates the layout off the main thread, then fills and shows the dialog
    public void show(VipPopup info, DeliverVipFirstPicker.PickCallback callback) {
        new AsyncLayoutInflater(getContext()).inflate(R.layout.bc_dialog_check_out_deliver_vip_first, null, new AsyncLayoutInflater.OnInflateFinishedListener() {
            @Override
            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                setupContent(view, info, callback);
            }
        });
    }

    private void setupContent(View view, final VipPopup info, final DeliverVipFirstPicker.PickCallback callback) {
        setContentView(view);
        // The layout params are read only after setContentView, because the view was inflated with
        // no parent and gets its params when placed in the window.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Leaves a 28dp gap on both sides of the popup.
        params.leftMargin = params.rightMargin = DisplayUtils2.dp2px(28.0F);
        view.setLayoutParams(params);

        final View confirm = view.findViewById(R.id.btn_confirm);
        View close = view.findViewById(R.id.iv_close);
        TextView tipText = (TextView) view.findViewById(R.id.tv_tip);

        tipText.setText(info.getPopupContextText());
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(DeliverVipFirstDialog.this);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismiss(DeliverVipFirstDialog.this);
                // The popup is flagged before the callback runs, so the callback can already read
                // the picked state.
                info.setPicked(true);
                callback.onPicked();
                ViewTrackUtil.track(v, 107412);
            }
        });

        // Showing happens here rather than in show, because the content exists only after
        // inflation finishes.
        DialogUtils.show(this);
        ViewTrackUtil.track(view, 107413);
    }
}
