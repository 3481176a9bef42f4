package me.ele.shopping.utils;

/**
 * An item that a shop list adapter shows; FilteredShopList holds only these.
 */
public interface AdapterItem {
}
