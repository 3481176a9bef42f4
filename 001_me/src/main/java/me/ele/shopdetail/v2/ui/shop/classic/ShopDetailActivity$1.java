/*
 * Observer for a shop detail result: it asks the enclosing activity whether the result is valid,
 * binds the data to the activity if so, and otherwise switches the activity's state layout to an
 * error view.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.base.http.rx.SimpleObserver;
import me.ele.shopdetail.ui.shop.classic.model.ShopDetailDO;

public class ShopDetailActivity$1 extends SimpleObserver {
    public final ShopDetailActivity this$0;

    public ShopDetailActivity$1(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onNext(Object obj) {
        handleDetail((ShopDetailDO) obj);
    }

    public void handleDetail(ShopDetailDO shopDetailDO) {
        if (ShopDetailActivity.isValidShopDetail(this.this$0, shopDetailDO)) {
            ShopDetailActivity.bindShopDetail(this.this$0, shopDetailDO);
        } else {
            // Any result the check rejects ends in this error view with error type 0, not only a
            // failed request.
            ShopDetailActivity.getStateLayout(this.this$0).showError(0);
        }
    }
}
