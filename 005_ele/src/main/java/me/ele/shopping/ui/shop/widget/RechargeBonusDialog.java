/*
 * Shows a dialog that offers a recharge bonus taken from a Coupon. The title and tip text come
 * from the coupon. Cancel closes the dialog, and recharge opens the coupon's popup link through
 * the URL router, closing the dialog only once navigation happens. Each time it is shown, the
 * window is stretched to full width with side padding.
 */
package me.ele.shopping.ui.shop.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Coupon;

public class RechargeBonusDialog extends Dialog {

    @BindView(R.id.transition_layout_save)
    TextView vTitle;

    @BindView(R.id.show_thirdparty_pay_methods_divider)
    TextView vSubTitle;

    private Coupon bonus;

    /**
     * The coupon must be non-null, because bindData reads it as soon as the dialog is created.
     */
    public RechargeBonusDialog(@NonNull Context context, Coupon bonus) {
        super(context, R.style.sp_Dialog_Pindan);
        this.bonus = bonus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before injection so the bound views exist, and bindData must
        // follow injection because it uses the bound fields.
        setContentView(R.layout.sp_dialog_recharge_bonus);
        ViewInjector.inject(this);
        bindData();
    }

    private void bindData() {
        vTitle.setText(bonus.getRechargeBonusTitle());
        vSubTitle.setText(bonus.getPopupTipsSS(0xFFFF563A));
    }

    @OnClick(R.id.cancel)
    protected void onClickCancel() {
        DialogUtils.dismiss(this);
    }

    @OnClick(R.id.recharge)
    protected void onClickRecharge() {
        // The dialog is dismissed from onNavigated, so it stays open unless the router reports
        // that navigation happened.
        UrlRouter.from(getContext(), bonus.getPopupLink()).callback(new UrlRouter.UrlRouterCallback() {
            @Override
            public void onNavigated() {
                DialogUtils.dismiss(RechargeBonusDialog.this);
            }

        }).open();
    }

    @Override
    public void show() {
        // The window is shown first, and its width and padding are applied afterwards on every
        // show.
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The side padding sits on the decor view, so a full-width window still leaves a 28dp
        // margin on each side.
        getWindow().getDecorView().setPadding(DisplayUtils.dp2px(28.0F), 0, DisplayUtils.dp2px(28.0F), 0);
        getWindow().setAttributes(params);
    }
}
