/*
 * Callback for the shop item list that feeds the activity's items subject. It pushes the received
 * list on success, or a new empty list on failure, so subscribers get a list in both cases.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import java.util.ArrayList;
import java.util.List;

import me.ele.shopping.biz.callback.BaseCallback;
import me.ele.shopping.biz.model.ShopItem;

public class ShopDetailActivity$4 extends BaseCallback
{
    public final ShopDetailActivity this$0;
    
    public ShopDetailActivity$4(final ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }
    
    public void handleItems(final List<ShopItem> list) {
        // The base callback handles the list before the subject emits it.
        super.onSuccess(list);
        ShopDetailActivity.getItemsSubject(this.this$0).onNext(list);
    }
    
    @Override
    public void onFailure() {
        super.onFailure();
        ShopDetailActivity.getItemsSubject(this.this$0).onNext(new ArrayList<ShopItem>());
    }
    
    @Override
    public void onSuccess(final Object o) {
        this.handleItems((List<ShopItem>)o);
    }
}
