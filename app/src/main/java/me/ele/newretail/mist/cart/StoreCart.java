package me.ele.newretail.mist.cart;

import java.io.Serializable;

/**
 * One store's cart in a cart list response: the store and how many items its cart holds.
 */
public class StoreCart implements Serializable {

    private String storeId;
    private int cartNum;

    public String getStoreId() {
        return storeId;
    }

    public int getCartNum() {
        return cartNum;
    }
}
