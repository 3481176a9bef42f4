/*
 * Shows a dismissible checkout popup built from a CheckoutPopupModel, with an image and an action
 * label taken from the model's popup info. showPopup builds the popup on whichever activity is
 * current. The action button marks the model as picked, notifies the listener and closes the
 * popup, while the close button only closes it.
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

import me.ele.DialogHelper;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutBiz;
import me.ele.service.booking.model.CheckoutPopupModel;

public class CheckoutPopup extends Dialog {

    @BindView(R.id.style_popup_view)
    protected ImageView contentView;
    @BindView(R.id.delivery_fee_view)
    protected TextView actionView;
    @Inject
    protected CheckoutBiz checkoutBiz;

    private ActionListener actionListener;
    private CheckoutPopupModel popupModel;

    /**
     * Does nothing when no activity is current, so the popup is skipped and the listener is never
     * called.
     */
    public static void showPopup(@NonNull CheckoutPopupModel popupModel, ActionListener listener) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null) {
            new CheckoutPopup(activity, popupModel, listener).show();
        }
    }

    public CheckoutPopup(Activity activity, CheckoutPopupModel popupModel, ActionListener listener) {
        super(activity, R.style.PopupDialogStyle);
        this.setCanceledOnTouchOutside(true);
        this.actionListener = listener;
        this.popupModel = popupModel;
        setContentView(R.layout.bk_checkout_popup);
        // The lines below read actionView and contentView, so binding must come first or those
        // fields would still be null.
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        this.actionView.setText(popupModel.getPopupInfo().getActionText());
        ImageLoader.getInstance().placeholder(R.drawable.bk_checkout_popup_default).load(popupModel.getPopupInfo().getImageHash()).into(contentView);
    }


    @OnClick(R.id.btn_action_container)
    public void onClickBtnAction() {
        // The model is marked as picked before the listener runs, so the listener already sees it
        // picked. The close button leaves the model unchanged.
        popupModel.setPicked(true);
        if (actionListener != null) {
            actionListener.onAction();
        }
        DialogHelper.dismiss(this);
    }

    @OnClick(R.id.btn_close)
    public void onClickBtnClose() {
        DialogHelper.dismiss(this);
    }

    public interface ActionListener {
        void onAction();
    }
}
