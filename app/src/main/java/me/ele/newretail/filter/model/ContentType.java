/*
 * Maps filter content type strings to enum constants, and each constant keeps its string in the
 * public type field.
 */
package me.ele.newretail.filter.model;

public enum ContentType {
    ACTIVITY("activity"),
    SHOP("shop"),
    FILTER("filter"),
    SORT("sort"),
    SHOP_CAT("shopCat"),
    SHOP_CAT_VTY("shopCat_vty"),
    SORT_BY_CHANNEL("sortByChannel"),
    MENU_TAG("menuTag")
    ;

    public String type;

    ContentType(String type) {
        this.type = type;
    }

    /**
     * Matches the eight strings exactly and case-sensitively, and returns null for any other
     * value. A null argument throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    public static ContentType forType(String type) {
        switch (type) {
            case "activity":
                return ACTIVITY;
            case "shop":
                return SHOP;
            case "filter":
                return FILTER;
            case "sort":
                return SORT;
            case "shopCat":
                return SHOP_CAT;
            case "menuTag":
                return MENU_TAG;
            case "shopCat_vty":
                return SHOP_CAT_VTY;
            case "sortByChannel":
                return SORT_BY_CHANNEL;
            default:
                return null;
        }
    }
}
