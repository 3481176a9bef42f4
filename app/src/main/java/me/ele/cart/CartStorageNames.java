package me.ele.cart;

/**
 * Storage names used by the cart.
 */
public final class CartStorageNames {
    /**
     * Renaming these loses access to data stored under the old names.
     */
    public static final String cartKey = "cart";

    public static final String cartRecordsKey = "cart_records";

    public static final String cartMigrateKey = "cart_migrate";
}
