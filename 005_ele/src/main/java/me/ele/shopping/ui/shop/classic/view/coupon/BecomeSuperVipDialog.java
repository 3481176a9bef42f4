/*
 * Shows a dialog for a coupon's membership-upgrade popup. The coupon supplies the price text, a
 * tinted tip and the link to open. Views are bound in onCreate after the layout is set. show()
 * then widens the window to full width with side padding. Showing, cancelling and confirming each
 * send a tracking event to the hosting activity.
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

import me.ele.ActivityUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Coupon;

public class BecomeSuperVipDialog extends Dialog {
    @BindView(R.id.push_big_notification_icon2)
    TextView vDescription;
    @BindView(R.id.cart_error_container)
    TextView vPrice;
    /**
     * Must be non-null, because onCreate and the confirm handler read it without a check.
     */
    private Coupon popupInfo;

    public BecomeSuperVipDialog(@NonNull Context context, Coupon popupInfo) {
        super(context, R.style.sp_Dialog_Pindan);
        this.popupInfo = popupInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sp_dialog_become_super_vip);
        ViewInjector.inject(this);
        // Reads the bound views, so it has to run after the inject call.
        updateViews();
    }

    private void updateViews() {
        vPrice.setText(popupInfo.getValue());
        vDescription.setText(popupInfo.getPopupTipsSS(-44231));
    }

    @OnClick({R.id.cancel})
    protected void onClickCancel() {
        // Dismisses first, then records the cancel event against the activity behind the context.
        DialogUtils.dismiss(this);
        TrackUtils.track(ActivityUtils.getActivity(getContext()), 103184);
    }

    @OnClick({R.id.confirm})
    protected void onClickRecharge() {
        // The dialog stays open while the route runs. It is dismissed only when the router reports
        // its own dismissal through the callback.
        UrlRouter.route(getContext(), popupInfo.getPopupLink())
            .addCallback(new UrlRouter.UrlRouterCallback() {
                public void onDismiss() {
                    DialogUtils.dismiss(BecomeSuperVipDialog.this);
                }
            }).start();
        TrackUtils.track(ActivityUtils.getActivity(getContext()), 103183);
    }

    @Override
    public void show() {
        super.show();
        // The width fills the screen and the height wraps the content. The 28 dp padding on the
        // decor view insets the content equally on both sides.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(DisplayUtils.dpToPx(28.0F), 0, DisplayUtils.dpToPx(28.0F), 0);
        getWindow().setAttributes(layoutParams);
        TrackUtils.track(ActivityUtils.getActivity(getContext()), 103182);
    }
}
