/*
 * Builds two checkout dialogs: a custom-layout direct-pay prompt whose cancel and confirm views
 * forward to a caller's MaterialDialog.ButtonCallback, and a non-cancelable warning that the
 * delivery address is not near the shop. In the direct-pay dialog the callback runs before click
 * tracking, and every dismissal, however caused, records a tracking event against the cancel view.
 * Neither click handler dismisses the dialog itself, so closing it is left to the callback, which
 * receives the dialog.
 */
package me.ele.booking.ui.checkout.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.ClickTracker;
import me.ele.CartConfig;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.base.ServiceLocator;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.component.widget.DrawableBuilder;

public class CheckoutDialogs {

    public static void showDirectPayDialog(Context context, final MaterialDialog.ButtonCallback buttonCallback,
                                           DialogInterface.OnShowListener showListener) {
        final MaterialDialog dialog = new DialogBuilder(context).customView(R.layout.bk_ali_direct_pay_dlg, false).build();

        if (showListener != null) {
            dialog.setOnShowListener(showListener);
        }

        final ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TrackUtils.track(cancel, 3606);
            }
        });

        // An empty state set matches every state, so the confirm view gets one blue fill with 2dp
        // rounded corners whether pressed, focused or idle.
        ViewUtils2.setBackground(confirm, DrawableBuilder.create().addColorState(new int[0], ResourceUtils.getColor(R.color.blue)).cornerRadius(DisplayUtils.dp2px(2.0f)).build());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCallback.onNegative(dialog);
                // Tracking runs after the callback, and its exceptions are caught and printed, so
                // a tracking exception does not reach the click dispatcher or undo the button's
                // action.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonCallback.onPositive(dialog);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        DialogUtils.show(dialog);
    }


    public static void showAddressNotNearDialog(Context context, CheckoutInfo checkoutInfo,
                                                MaterialDialog.ButtonCallback callback) {
        // changeShop is true when the cart config already holds this order's shop id; it only
        // chooses between the two positive button texts, while the negative button always offers
        // changing the delivery address.
        boolean changeShop = ((CartConfig) ServiceLocator.getInstance(CartConfig.class))
                .containsShop(checkoutInfo.getShopId());
        new DialogBuilder(context)
                .title(R.string.bk_address_confirm).positiveText(changeShop ? R.string.i_see : R.string.bk_change_shop)
                .negativeText(R.string.bk_change_deliver_address).content(ResourceUtils.getString(R.string.bk_address_not_near_warning,
                new Object[] {checkoutInfo.getShopName()})).callback(callback).cancelable(false)
                .show();
    }


}
