/*
 * A shop cell that hands the shop, explains, reason, listener and position to AbstractShopCell and
 * adds a background string, which the overridden getBackground returns.
 */
package me.ele.search.cell;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;

public class ShopBackgroundCell extends AbstractShopCell {
    private String mBackground;

    public ShopBackgroundCell(ShopWithFoods shop, List<String> explains, String reason, String background, ExposeListener exposeListener, int position) {
        super(shop, explains, reason, exposeListener, position);
        mBackground = background;
    }

    /**
     * Returns the constructor argument unchanged, null included.
     */
    @Override
    public String getBackground() {
        return mBackground;
    }
}
