package me.ele.im.base.industry;

/**
 * The business line a chat belongs to; name is the value carried in routes and request params.
 */
public enum IndustryType {
    TAKEOUT("TAKEOUT"),
    NEW_RETAIL("NEW_RETAIL"),
    LIFE_SERVICE("LIFE_SERVICE");

    public final String name;

    IndustryType(String name) {
        this.name = name;
    }
}
