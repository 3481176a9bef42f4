/*
 * Shows a dialog for a recharge bonus coupon. The constructor keeps the CouponInfo, and onCreate
 * inflates the layout, wires the cancel and recharge buttons, then fills the title and sub-title
 * from that coupon. Cancel dismisses the dialog through DialogDisplayer. Recharge routes to the
 * coupon's popup link and dismisses only once the route reports it was dispatched. show() resizes
 * the window after the base show has run.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ScreenUtil2;
import me.ele.router.RouteRequest;
import me.ele.shopping.biz.model.CouponInfo;

public class RechargeBonusDialog extends Dialog {

    TextView titleView;

    TextView subTitleView;

    private CouponInfo rechargeBonus;

    /**
     * The cancel and recharge views are null-checked, so a layout without them just gets no
     * listener; the title views are not checked, so bindData needs both to exist in the layout.
     */
    void bindViews(Dialog dialog) {
        titleView = (TextView) dialog.findViewById(R.id.title);
        subTitleView = (TextView) dialog.findViewById(R.id.sub_title);
        View cancelView = dialog.findViewById(R.id.cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog();
                }
            });
        }
        View rechargeView = dialog.findViewById(R.id.recharge);
        if (rechargeView != null) {
            rechargeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPopupLink();
                }
            });
        }
    }

    /**
     * The coupon is read in onCreate and again on a recharge click, so it must be non-null by the
     * time the dialog is shown.
     */
    public RechargeBonusDialog(@NonNull Context context, CouponInfo rechargeBonus) {
        super(context, R.style.sp_Dialog_Pindan);
        this.rechargeBonus = rechargeBonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before bindViews can find views, and bindViews
        // must run before bindData writes into the TextViews it found.
        setContentView(R.layout.sp_dialog_recharge_bonus);
        bindViews(this);
        bindData();
    }

    private void bindData() {
        titleView.setText(rechargeBonus.getRechargeBonusTitle());
        // The coupon itself builds the sub-title text from a fixed argument; this class only
        // displays it.
        subTitleView.setText(rechargeBonus.getPopupTipsSS(0xFFFF563A));
    }

    protected void closeDialog() {
        DialogDisplayer.dismissDialog(this);
    }

    protected void openPopupLink() {
        // Dismissal waits for onDispatched, so if the route never dispatches, the dialog stays
        // open.
        RouteRequest.newBuilder(getContext(), rechargeBonus.getPopupLink())
                .setDispatchListener(new RouteRequest.DispatchListener() {
                    @Override
                    public void onDispatched() {
                        DialogDisplayer.dismissDialog(RechargeBonusDialog.this);
                    }
                })
                .dispatch();
    }

    @Override
    public void show() {
        super.show();
        // Stretch to full width, inset by 28dp on each side.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(ScreenUtil2.dpToPx(28.0F), 0, ScreenUtil2.dpToPx(28.0F), 0);
        // The edited params only take effect on the window once they are written back here.
        getWindow().setAttributes(params);
    }
}
