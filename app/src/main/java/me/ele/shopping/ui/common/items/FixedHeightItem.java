/*
 * A list entry holding only a fixed height, which always reports itself available through
 * ShopCheckable.
 */
package me.ele.shopping.ui.common.items;

import me.ele.shopping.utils.ShopCheckable;

public class FixedHeightItem implements ShopCheckable {

    private int height;

    public FixedHeightItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
