/*
 * Supplies the fixed spm c and d segments, "float" and "1", for the click tracked by the full
 * reduction button listener.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.base.utils.SpmTracker;

public class ShopDetailActivity$25$1 implements SpmTracker.SpmProvider {
    public final ShopDetailActivity$25 this$1;

    public ShopDetailActivity$25$1(ShopDetailActivity$25 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public String getSpmc() {
        return "float";
    }

    @Override
    public String getSpmd() {
        return "1";
    }
}
