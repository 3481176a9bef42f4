/*
 * Dialog button listener that asks the pindan service to quit the group order for this restaurant.
 * It reads the group and user ids from the activity's booking model.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.design.dialog.DialogBuilder;

public class ShopDetailActivity$34 implements DialogBuilder.DialogButtonListener {
    public final ShopDetailActivity this$0;

    public ShopDetailActivity$34(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogBuilder dialog) {
        this.this$0.pindanService.quitPindan(this.this$0.restaurantId, ShopDetailActivity.getBookingModel(this.this$0).getGroupId(), ShopDetailActivity.getBookingModel(this.this$0).getUserId(), new ShopDetailActivity$34$1(this));
        // The dialog closes as soon as the request is sent, not when it completes.
        dialog.dismiss();
    }
}
