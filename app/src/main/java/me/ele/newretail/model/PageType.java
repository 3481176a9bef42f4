/*
 * Enumerates the page kinds and maps each constant's name string back to the constant. Any name
 * not in the table resolves to UNKNOWN.
 */
package me.ele.newretail.model;

import java.util.HashMap;
import java.util.Map;

public enum  PageType {

    UNKNOWN("UNKNOWN"),
    HOME("HOME"),
    SHOP_LIST("SHOP_LIST"),
    FAVORITE_SHOPS("FAVORITE_SHOPS"),
    BUY_NEARBY("BUY_NEARBY"),
    SELF_PICK_UP("SELF_PICK_UP"),
    SEARCH("SEARCH");

    private String mName;
    /**
     * Filled by the static block below, which runs after every constant is built, so each mName is
     * already set when it is used as a key.
     */
    private static Map<String, PageType> pagesByName = new HashMap<>();
    static {
        pagesByName.put(UNKNOWN.mName, UNKNOWN);
        pagesByName.put(HOME.mName, HOME);
        pagesByName.put(SHOP_LIST.mName, SHOP_LIST);
        pagesByName.put(FAVORITE_SHOPS.mName, FAVORITE_SHOPS);
        pagesByName.put(BUY_NEARBY.mName, BUY_NEARBY);
        pagesByName.put(SELF_PICK_UP.mName, SELF_PICK_UP);
        pagesByName.put(SEARCH.mName, SEARCH);
    }

    PageType(String mName) {
        this.mName = mName;
    }

    public String getName() {
        return mName;
    }

    /**
     * The match is exact and case-sensitive. "HOME" gives HOME, while "home", "" or null give
     * UNKNOWN because none of them is a key.
     */
    public static PageType nameToPage(String name) {
        if (pagesByName.containsKey(name)) {
            return pagesByName.get(name);
        } else {
            return PageType.UNKNOWN;
        }
    }
}
