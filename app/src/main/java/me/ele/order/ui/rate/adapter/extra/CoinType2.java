package me.ele.order.ui.rate.adapter.extra;

/**
 * The parts of a rating that earn coins on the newer coin title bar; each earns its own count.
 */
public enum CoinType2 {
    SERVICE,
    DELIVERY,
    ITEM,
    TEXT,
    IMAGE
}
