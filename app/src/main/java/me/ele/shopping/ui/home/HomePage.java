/*
 * Lists the home screen's pages and resolves a page from its string name through a static lookup
 * table, using UNKNOWN for any name not in the table.
 */
package me.ele.shopping.ui.home;

import java.util.HashMap;
import java.util.Map;

public enum HomePage {
    UNKNOWN("UNKNOWN"),
    HOME("HOME"),
    SHOP_LIST("SHOP_LIST"),
    FAVORITE_SHOPS("FAVORITE_SHOPS"),
    BUY_NEARBY("BUY_NEARBY"),
    SELF_PICK_UP("SELF_PICK_UP"),
    SEARCH("SEARCH");

    /**
     * Filled by the static block below, which runs after each constant's constructor has set
     * mName.
     */
    private static Map<String, HomePage> pagesByName = new HashMap<>();

    static {
        pagesByName.put(UNKNOWN.mName, UNKNOWN);
        pagesByName.put(HOME.mName, HOME);
        pagesByName.put(SHOP_LIST.mName, SHOP_LIST);
        pagesByName.put(FAVORITE_SHOPS.mName, FAVORITE_SHOPS);
        pagesByName.put(BUY_NEARBY.mName, BUY_NEARBY);
        pagesByName.put(SELF_PICK_UP.mName, SELF_PICK_UP);
        pagesByName.put(SEARCH.mName, SEARCH);
    }


    private String mName;

    HomePage(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * Lookup is case-sensitive: "SEARCH" gives SEARCH, while "search" or null gives UNKNOWN, since
     * the map holds no null key.
     */
    public static HomePage nameToPage(String name) {
        if (pagesByName.containsKey(name)) {
            return pagesByName.get(name);
        }
        return UNKNOWN;
    }
}
