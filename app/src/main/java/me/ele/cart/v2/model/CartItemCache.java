/*
 * Pairs an item count with a string-to-string map.
 */
package me.ele.cart.v2.model;

import java.util.Map;

/**
 * 缓存
 */

public class CartItemCache {
    /**
     * 总数
     */
    public int itemCount;

    public Map<String, String> itemMap;

    public void clearEmptyMap() {
        // Only the count decides; a map that still has entries is set to null too.
        if (itemCount == 0) {
            itemMap = null;
        }
    }
}
