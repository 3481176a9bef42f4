/*
 * Lists the deprecated report categories, each paired with the lowercase name that getName
 * returns.
 */
package me.ele.base.tracking;

@Deprecated
public enum SlsType {
    PAGE("page"),
    COUNT("count"),
    TIMING("timing"),
    NETWORK("network"),
    WEBIMAGE("web_image"),
    MONITOR("monitor"),
    CUSTOM("trace");

    private String name;

    SlsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
