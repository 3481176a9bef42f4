package me.ele.newretail.vo;

/**
 * What a shop cell shows beside the shop's name: the name and whether it wears the awesome mark.
 */
public interface ShopNameInfo {
    String name();

    boolean isAwesome();
}
