package me.ele.shopdetailv2.callback;

/**
 * Contract with two members: a label getter and a hook that marks the shop data stale.
 */
public interface ShopDetailCallback {
    String getLabel();

    void invalidateShopData();
}
