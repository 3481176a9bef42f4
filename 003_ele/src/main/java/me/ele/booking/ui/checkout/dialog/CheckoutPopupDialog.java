/*
 * Shows a dialog over the top activity with an action text and an image taken from a
 * CartFoodItem's popup info. It reports a confirm tap to an optional listener. Butter Knife-style
 * bindings fill the view fields and route clicks to the two @OnClick handlers. Confirming changes
 * the CartFoodItem passed in, so the caller sees the picked flag on its own object.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.DialogUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.service.booking.model.CartFoodItem;

/**
 * Popup offering a CartFoodItem item. Confirming marks the item picked, notifies the listener and
 * closes.
 */
public class CheckoutPopupDialog extends Dialog {

    @Inject
    protected CheckoutManager checkoutManager;

    @BindView(R.id.head)
    protected TextView actionView;

    @BindView(R.id.content_image_view)
    protected ImageView contentView;

    private OnPopupActionListener listener;

    private CartFoodItem popupInfo;

    public interface OnPopupActionListener {

        void onConfirm();
    }

    /**
     * The dialog attaches to whatever activity ActivityTracker reports on top. If none is tracked,
     * nothing is shown and the listener is never called.
     */
    public static void show2(@NonNull CartFoodItem popupInfoParam, OnPopupActionListener listenerParam) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null) {
            new CheckoutPopupDialog(activity, popupInfoParam, listenerParam).show();
        }
    }

    /**
     * popupInfoParam and its getPopupInfo() must be non-null, because both are read before the
     * constructor returns.
     */
    public CheckoutPopupDialog(Activity context, CartFoodItem popupInfoParam, OnPopupActionListener listenerParam) {
        super(context, R.style.PopupDialogStyle);

        // Tapping outside closes the dialog the same way the close button does: the item is not
        // marked picked and the listener is not called.
        setCanceledOnTouchOutside(true);

        listener = listenerParam;
        popupInfo = popupInfoParam;

        setContentView(R.layout.bk_checkout_popup);
        // Views must be bound here, before actionView and contentView are read below. Otherwise
        // those fields are still null.
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);

        actionView.setText(popupInfo.getPopupInfo().getActionText());
        // The placeholder drawable stays visible until the image for the hash loads, or remains if
        // it never does.
        ImageLoader.getInstance()
                .placeholder(R.drawable.bk_checkout_popup_default)
                .load(popupInfo.getPopupInfo().getImageHash())
                .into(contentView);
    }

    @OnClick(R.id.btn_action_container)
    public void onClickBtnAction() {
        // The item is marked picked before the listener runs, so onConfirm already sees the new
        // state.
        popupInfo.setPicked(true);

        if (listener != null) {
            listener.onConfirm();
        }
        DialogUtils.dismiss(this);
    }

    @OnClick(R.id.btn_close)
    public void onClickBtnClose() {
        // Closing leaves the picked flag as it was.
        DialogUtils.dismiss(this);
    }


}
