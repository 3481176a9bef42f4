package me.ele.shopping.utils;

/**
 * An adapter item that FilteredShopList keeps only while it reports itself available.
 */
public interface FilterableItem extends AdapterItem {

    boolean hasRoom();

    default boolean isAvailable() {
        return hasRoom();
    }
}
