/*
 * Shared constants: a grid span of two and two card identifiers.
 */
package me.ele.recommend.sdk.utils;

public interface CardIds {
    int spanCount = 2;
    String firstCardId       = "a2ogi.11834692.itemlist-card";
    String secondCardId       = "a2ogi.11834828.itemlist-card";
}
