/*
 * Result callback for the card coupon request. A result, which may be null, goes to the activity
 * to show the coupon dialog. An error shows its message in a toast with a duration argument of
 * 2000.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import android.support.annotation.Nullable;

import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.biz.callback.ResultCallback;
import me.ele.shopping.biz.model.alsc.AlscCardCouponResponse;

public class ShopDetailActivity$9 extends ResultCallback<AlscCardCouponResponse> {
    public final ShopDetailActivity this$0;

    public ShopDetailActivity$9(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResult(@Nullable AlscCardCouponResponse data) {
        ShopDetailActivity.showAlscCouponDialog(this.this$0, data);
    }

    @Override
    public void onError(@Nullable String errorCode, @Nullable String errorMessage) {
        // The error code is ignored; only the message is shown, and it may be null.
        NaiveToast.makeText(this.this$0, errorMessage, 2000).show();
    }
}
