/*
 * Receives the VIP info fetched by TyingProductView.showVipSubscriptionDialog. When it is present
 * and available, it records event 103475 and shows a cancelable dialog whose title, content and
 * positive label come from the product view's getTitle, getDialogContentView and getPositiveText.
 * autoDismiss is off, and each button listener dismisses the dialog itself. onSuccess casts the
 * result to VipInfo before anything else runs.
 */
package me.ele.booking.ui.checkout.view;

import me.ele.base.callback.SimpleCallback;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.design.dialog.DialogBuilder;
import me.ele.service.booking.model.VipInfo;

class VipInfoCallback extends SimpleCallback {

    /**
     * Package-visible so both dialog listeners can reach the view's context.
     */
    final TyingProductView productView;

    public VipInfoCallback(TyingProductView productView) {
        this.productView = productView;
    }

    @Override
    public void onSuccess(Object o) {
        showVipDialog((VipInfo) o);
    }

    public void showVipDialog(VipInfo vipInfo) {
        super.onSuccess(vipInfo);
        if (vipInfo != null && vipInfo.isAvail()) {
            TrackUtils2.trackEvent(ContextUtils.getActivity(productView.getContext()), 103475);
            DialogBuilder builder = DialogBuilder.newBuilder(ContextUtils.getActivityOf(productView))
                    .title(productView.getTitle())
                    .backgroundResource(R.drawable.bk_checkout_vip_dialog_ng_bg)
                    .negativeTextColor(ResourceUtils.getColor(R.color.color_666))
                    .negativeText("放弃优惠")
                    .onNegativeClick(new VipDialogCancelListener(this))
                    .customContent()
                    .contentView(productView.getDialogContentView(vipInfo))
                    .positiveBackground(R.drawable.bk_checkout_vip_dialog_btn_bg)
                    .positiveText(productView.getPositiveText())
                    .onPositiveClick(new VipDialogJumpListener(this, vipInfo))
                    .cancelable(true)
                    .autoDismiss(false)
                    .build();
            builder.show();
        }
    }
}
