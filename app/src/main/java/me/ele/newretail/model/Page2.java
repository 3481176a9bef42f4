/*
 * Named page identifiers with a reverse lookup from name to constant, falling back to UNKNOWN.
 */
package me.ele.newretail.model;

import java.util.HashMap;
import java.util.Map;

public enum Page2 {
    UNKNOWN("UNKNOWN"),
    HOME("HOME"),
    SHOP_LIST("SHOP_LIST"),
    FAVORITE_SHOPS("FAVORITE_SHOPS"),
    BUY_NEARBY("BUY_NEARBY"),
    SELF_PICK_UP("SELF_PICK_UP"),
    SEARCH("SEARCH");


    private String mName;

    /**
     * Filled once by the static block below; a new constant not added there is never returned by
     * nameToPage.
     */
    private static Map<String, Page2> pagesByName = new HashMap<>();

    static {
        pagesByName.put(UNKNOWN.mName, UNKNOWN);
        pagesByName.put(HOME.mName, HOME);
        pagesByName.put(SHOP_LIST.mName, SHOP_LIST);
        pagesByName.put(FAVORITE_SHOPS.mName, FAVORITE_SHOPS);
        pagesByName.put(BUY_NEARBY.mName, BUY_NEARBY);
        pagesByName.put(SELF_PICK_UP.mName, SELF_PICK_UP);
        pagesByName.put(SEARCH.mName, SEARCH);
    }


    Page2(String name) {
        mName = name;
    }


    public String getName() {
        return mName;
    }

    /**
     * Lookup is exact and case-sensitive: "SEARCH" yields SEARCH, while "search", null or any
     * unlisted name yields UNKNOWN.
     */
    public static Page2 nameToPage(String pageName) {
        if (pagesByName.containsKey(pageName)) {
            return pagesByName.get(pageName);
        }
        return UNKNOWN;
    }
}
