package me.ele.booking.ui.pindan;

/**
 * The checkout's view of the group order (pindan) held by {@link PindanCart}.
 */
public class PindanServer {

    /** True while group ordering is on for this shop's cart. */
    public boolean isPindanShop(String shopId) {
        return PindanCart.getInstance().isPindaning(shopId);
    }

    /** Ends the group order and forgets its cart and people. */
    public void reset() {
        PindanCart.getInstance().dispose();
    }
}
