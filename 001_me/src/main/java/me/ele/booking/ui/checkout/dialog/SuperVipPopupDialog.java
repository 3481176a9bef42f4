/*
 * Shows a checkout popup for the super VIP offer, built from the popup info in a CheckoutInfo. The
 * static entry point checks for a top activity and for present, available popup info, then builds
 * the dialog on that activity. The constructor fills in the action label and image. The action
 * button opens a web route from the super VIP hint's scheme and then dismisses the dialog.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.ActivityStack;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.UrlRouter;

public class SuperVipPopupDialog extends Dialog {

    @BindView(R.id.content_image_view)
    public ImageView contentView;
    @BindView(R.id.btn_action)
    public TextView actionView;

    @Inject
    public CheckoutManager bizService;
    public CheckoutInfo checkoutInfo;

    /**
     * Does nothing when no activity is on top or the popup info is missing or unavailable;
     * checkoutInfo itself must be non-null.
     */
    public static void showIfAvailable(CheckoutInfo checkoutInfo) {
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null && checkoutInfo.getSuperVipPopupInfo() != null && checkoutInfo.getSuperVipPopupInfo().available()) {
            SuperVipPopupDialog popup = new SuperVipPopupDialog(topActivity, checkoutInfo);
            popup.show();
        }
    }

    public SuperVipPopupDialog(@NonNull Context context, CheckoutInfo checkoutInfo) {
        super(context, R.style.PopupDialogStyle);
        this.checkoutInfo = checkoutInfo;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.bk_checkout_super_vip_popup);
        // Binding must run before the text and image are set, because actionView and contentView
        // stay null until then.
        ViewInjector.inject(this);
        ViewInjector.injectDependencies(this);
        // Assumes the popup info is non-null, which showIfAvailable checks before construction.
        actionView.setText(checkoutInfo.getSuperVipPopupInfo().getActionText());
        ImageLoader2.load(checkoutInfo.getSuperVipPopupInfo().getImageHash())
            .placeholder(R.drawable.bk_checkout_popup_default)
            .into(contentView);
    }

    @OnClick(R.id.btn_action_container)
    public void onClickBtnAction() {
        Uri uri = Uri.parse(checkoutInfo.getSuperVipHint().getScheme());
        // Only url, navType and navColor are copied from the hint's scheme, and an absent one is
        // passed as null.
        UrlRouter.create(ContextUtils.unwrap(getContext()), "eleme://web")
            .param("url", uri.getQueryParameter("url"))
            .param("navType", uri.getQueryParameter("navType"))
            .param("navColor", uri.getQueryParameter("navColor"))
            .requestCode(201)
            .open();
        DialogUtils.dismiss(this);
    }

    @OnClick(R.id.btn_close)
    public void onClickBtnClose() {
        DialogUtils.dismiss(this);
    }
}
