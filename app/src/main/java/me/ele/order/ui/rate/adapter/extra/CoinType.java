package me.ele.order.ui.rate.adapter.extra;

/**
 * The parts of a rating that earn coins on the coin title bar: the shop rating, a food item, and
 * the text and image that together earn the full reward.
 */
public enum CoinType {
    SHOP,
    ITEM,
    TEXT,
    IMAGE
}
