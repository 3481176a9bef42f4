package me.ele;

/**
 * The shared (pindan) cart: which shop it is for, and bringing back a saved one. The defaults are
 * the names callers also use.
 */
public interface CartConfig {

    boolean isCurrentShop(String shopId);

    void restoreCart();

    void clearCart();

    default boolean isPindan(String shopId) {
        return isCurrentShop(shopId);
    }

    default boolean hasPindan(String shopId) {
        return isCurrentShop(shopId);
    }

    default boolean contains(String shopId) {
        return isCurrentShop(shopId);
    }

    default boolean containsShop(String shopId) {
        return isCurrentShop(shopId);
    }

    default void load() {
        restoreCart();
    }

    default void clear() {
        clearCart();
    }
}
