/*
 * Maps the string module types used in filter data to enum constants, keeping each string in a
 * public field.
 */
package me.ele.newretail.filter.model;

public enum ModuleType {

    ACTIVITY("activity"),

    SHOP("shop"),

    FILTER("filter"),

    SORT("sort"),

    SHOP_CAT("shopCat"),

    MENU_TAG("menuTag");

    public String type;

    ModuleType(String type) {
        this.type = type;
    }

    public static ModuleType forType(String type) {
        // Switching on a null string throws NullPointerException.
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
        }
        // Any string not matched above, including one that differs only by case, yields null.
        return null;
    }
}
