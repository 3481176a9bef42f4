/*
 * Positive-button handler for the VIP dialog. When the VipInfo has a scheme, it parses it as a URI
 * and opens the web route with its url, navType and navColor query values using request code 201.
 * It then records event 103476. With an empty scheme the dialog just closes.
 */
package me.ele.booking.ui.checkout.view;

import android.net.Uri;

import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.design.dialog.DialogBuilder;
import me.ele.router.core.RouterBuilder;
import me.ele.service.booking.model.VipInfo;

class VipDialogJumpListener implements DialogBuilder.DialogButtonListener {

    private final VipInfoCallback parent;
    private final VipInfo vipInfo;

    VipDialogJumpListener(VipInfoCallback parent, VipInfo vipInfo) {
        this.parent = parent;
        this.vipInfo = vipInfo;
    }

    @Override
    public void onClick(DialogBuilder dialog) {
        dialog.dismiss();
        if (!StringUtils2.isEmpty(vipInfo.getScheme())) {
            Uri uri = Uri.parse(vipInfo.getScheme());
            RouterBuilder.create(ContextUtils.getActivity(parent.productView.getContext()), "eleme://web")
                    .param("url", uri.getQueryParameter("url"))
                    .param("navType", uri.getQueryParameter("navType"))
                    .param("navColor", uri.getQueryParameter("navColor")).requestCode(201).start();
            TrackUtils2.trackEvent(ContextUtils.getActivity(parent.productView.getContext()), 103476);
        }
    }
}
