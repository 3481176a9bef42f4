/*
 * Dialog that shows an image and action text for a cart item and notifies a listener when the user
 * accepts. show2 opens it on the activity at the top of the activity stack, or does nothing if
 * there is none. The constructor sets the layout, binds views and injects dependencies before
 * reading the item's popup info, so the views exist when text and image are applied. Tapping the
 * action marks the item as picked, calls the listener and dismisses; the close button only
 * dismisses.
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
import me.ele.base.ActivityStack;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.base.image.ImageLoader;
import me.ele.service.booking.model.CartFoodItem;

public class CheckoutPopup extends Dialog {

	@Inject
	protected CheckoutManager checkoutService;

	@BindView(R.id.content_image_view)
	protected ImageView contentView;
	@BindView(R.id.btn_action)
	protected TextView actionView;

	private PopupListener listener;
	private CartFoodItem popupInfo;

	public interface PopupListener {
		void onActionConfirmed();
	}

	/**
	 * popupInfo must carry non-null popup info, because the constructor reads its action text and
	 * image hash without a check.
	 */
	public static void show2(@NonNull CartFoodItem popupInfo, PopupListener listener) {
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity != null) {
			CheckoutPopup popup = new CheckoutPopup(activity, popupInfo, listener);
			popup.show();
		}
	}

	public CheckoutPopup(Activity context, CartFoodItem popupInfo, PopupListener listener) {
		super(context, R.style.PopupDialogStyle);
		// Tapping outside closes the dialog like the close button, without notifying the listener.
		setCanceledOnTouchOutside(true);
		this.listener = listener;
		this.popupInfo = popupInfo;
		setContentView(R.layout.bk_checkout_popup);
		ViewInjector.bind(this);
		ViewInjector.inject((Object) this);

		actionView.setText(popupInfo.getPopupInfo().getActionText());

		// The default drawable is shown while the image for the hash loads.
		ImageLoader.getInstance().placeholder(R.drawable.bk_checkout_popup_default)
				.load(popupInfo.getPopupInfo().getImageHash())
				.into(contentView);
	}

	@OnClick(R.id.btn_action_container)
	public void onClickBtnAction() {
		// The item is marked picked before the listener runs, so the listener already sees the new
		// state.
		popupInfo.setPicked(true);
		if (listener != null) listener.onActionConfirmed();
		DialogUtils.dismiss(this);
	}

	@OnClick(R.id.btn_close)
	public void onClickBtnClose() {
		DialogUtils.dismiss(this);
	}


}
