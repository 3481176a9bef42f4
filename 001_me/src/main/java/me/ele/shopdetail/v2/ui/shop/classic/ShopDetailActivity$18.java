package me.ele.shopdetail.v2.ui.shop.classic;

import android.view.View;

import me.ele.base.utils.DebouncedClickListener;

/**
 * Click handler for the up control. The retention helper gets the first chance to handle the back
 * action.
 */
public class ShopDetailActivity$18 extends DebouncedClickListener
{
    public final ShopDetailActivity this$0;
    
    public ShopDetailActivity$18(final ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void onSingleClick(final View view) {
        // Navigate up only when the retention helper does not take over the back action.
        if (!this.this$0.retentionPolicyHelper.interceptBack()) {
            this.this$0.onSupportNavigateUp();
        }
    }
}
