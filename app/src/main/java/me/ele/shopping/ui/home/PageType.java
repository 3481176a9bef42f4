/*
 * Enumerates page types, each carrying a string name equal to its constant name, and maps a name
 * string back to its constant, falling back to UNKNOWN.
 */
package me.ele.shopping.ui.home;

import java.util.HashMap;
import java.util.Map;

public enum PageType {

    UNKNOWN("UNKNOWN"),
    HOME("HOME"),
    SHOP_LIST("SHOP_LIST"),
    FAVORITE_SHOPS("FAVORITE_SHOPS"),
    BUY_NEARBY("BUY_NEARBY"),
    SELF_PICK_UP("SELF_PICK_UP"),
    SEARCH("SEARCH");

    private String mName;
    /**
     * Filled by the static block, which runs after all constants exist, so every mName is set when
     * it is read.
     */
    private static Map<String, PageType> nameLookup = new HashMap<String, PageType>();
    static {
        nameLookup.put(UNKNOWN.mName,UNKNOWN);
        nameLookup.put(HOME.mName, HOME);
        nameLookup.put(SHOP_LIST.mName, SHOP_LIST);
        nameLookup.put(FAVORITE_SHOPS.mName, FAVORITE_SHOPS);
        nameLookup.put(BUY_NEARBY.mName, BUY_NEARBY);
        nameLookup.put(SELF_PICK_UP.mName, SELF_PICK_UP);
        nameLookup.put(SEARCH.mName, SEARCH);
    }

    PageType(String name){
        this.mName = name;
    }

    public String getName(){
        return mName;
    }

    public static PageType nameToPage(String mName){
        // Lookup is exact and case-sensitive: "HOME" gives HOME, while "home" or null finds no key
        // and gives UNKNOWN.
        if (nameLookup.containsKey(mName)) {
            return nameLookup.get(mName);
        } else {
            return UNKNOWN;
        }
    }
}
