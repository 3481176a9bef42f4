/*
 * Dialog that offers a super VIP upgrade using a CouponInfo passed in at construction. onCreate
 * sets the layout, binds the views and only then calls bindData, so the coupon must be non-null by
 * the time the dialog is created. The cancel click dismisses the dialog and the recharge click
 * routes to the coupon's popup link. show() widens the window after the dialog appears. Each of
 * show, cancel and recharge records its own tracking event.
 */
package me.ele.shopping.ui.shop.classic.view.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.router.RouteRequest;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CouponInfo;

public class BecomeSuperVipDialog extends Dialog {

    @BindView(2131496172)
    public TextView vPrice;

    @BindView(2131494066)
    public TextView vDescription;

    private CouponInfo superVipInfo;

    public BecomeSuperVipDialog(@NonNull Context context, CouponInfo superCoupon) {
        // A transparent dialog style is used, so the window look comes from the layout and from
        // the padding set in show().
        super(context, R.style.TransparentDialog);
        superVipInfo = superCoupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_become_super_vip);
        ViewInjector.inject(this);
        bindData();
    }

    private void bindData() {
        // The price text comes straight from the coupon value, and the description uses a styled
        // string built with the given ARGB colour.
        vPrice.setText(superVipInfo.getValue());
        vDescription.setText(superVipInfo.getPopupTipsSS(0xFFFF5339));
    }

    @OnClick(2131493568)
    public void onClickCancel() {
        DialogUtils.dismiss(this);
        TrackUtils.track(ActivityUtils2.getActivity(getContext()), 103184);
    }

    @OnClick(2131493837)
    public void onClickRecharge() {
        // The dialog closes only once the router reports the link as dispatched. If dispatch never
        // happens, the dialog stays open.
        UrlRouter.from(getContext(), superVipInfo.getPopupLink()).setDispatchListener(new RouteRequest.DispatchListener() {
            @Override
            public void onDispatched() {
                DialogUtils.dismiss(BecomeSuperVipDialog.this);
            }
        }).dispatch();
        // Tracking runs right after dispatch is requested, whether or not routing succeeded.
        TrackUtils.track(ActivityUtils2.getActivity(getContext()), 103183);
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(). The dialog fills the screen width,
        // and the 28dp side padding on the decor view leaves a margin on each edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(DensityUtils.dpToPx(28.0F), 0, DensityUtils.dpToPx(28.0F), 0);
        getWindow().setAttributes(lp);
        TrackUtils.track(ActivityUtils2.getActivity(getContext()), 103182);
    }

}
