/*
 * Negative-button handler for the VIP dialog that VipInfoCallback builds: it closes the dialog and
 * records event 103477 against the product view's activity.
 */
package me.ele.booking.ui.checkout.view;

import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.design.dialog.DialogBuilder;

class VipDialogCancelListener implements DialogBuilder.DialogButtonListener {

    private final VipInfoCallback parent;

    VipDialogCancelListener(VipInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogBuilder dialog) {
        dialog.dismiss();
        TrackUtils2.trackEvent(ContextUtils.getActivity(parent.productView.getContext()), 103477);
    }
}
