/*
 * Subscriber for cart fetches that drives the loading view and applies each result to the
 * activity. The activity's fullRefresh flag decides whether the loading view is shown. The flag is
 * cleared only after the first successful result has been applied.
 */
package me.ele.retail.ui.carts;

import android.support.annotation.Nullable;

import java.util.List;

import me.ele.retail.biz.callback.SimpleCallback;
import me.ele.retail.ui.carts.vhmodel.NoCartView;

public class RetailCartActivity$CartsCallback extends SimpleCallback {

    public final boolean clearFoods;
    public final RetailCartActivity activity;

    public RetailCartActivity$CartsCallback(RetailCartActivity activity, boolean clearFoods) {
        this.activity = activity;
        this.clearFoods = clearFoods;
    }

    @Override
    public void onNext(Object o) {
        // Forwards the untyped value to the typed overload below; the cast to a list of carts is
        // unchecked.
        onNext((List<RetailCart>) o);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (RetailCartActivity.isFullRefresh(this.activity)) {
            this.activity.loadingLayout.showLoading();
        }
    }

    public void onNext(List<RetailCart> routers) {
        super.onNext(routers);
        this.activity.hideLoading();
        RetailCartActivity.accessUpdateCarts(this.activity, routers, this.clearFoods);
        RetailCartActivity.accessRefreshFooterState(this.activity);
        RetailCartActivity.getCartAdapter(this.activity).notifyDataSetChanged();
        // The flag is cleared only after accessUpdateCarts, because updateCarts reads it to choose
        // between a full rebuild and patching one shop.
        if (RetailCartActivity.isFullRefresh(this.activity)) {
            RetailCartActivity.setFullRefresh(this.activity, false);
        }
    }

    @Override
    public void onError(@Nullable Throwable e) {
        super.onError(e);
        // On error the list rows are left as they are, and the no-cart view is switched to the
        // empty-cart type.
        if (RetailCartActivity.isFullRefresh(this.activity)) {
            this.activity.hideLoading();
        }
        RetailCartActivity.getNoCartView(this.activity).update(NoCartView.Type.EMPTY_RETAIL_CART);
    }
}
