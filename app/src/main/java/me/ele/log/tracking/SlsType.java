/*
 * Gives each record kind the lowercase name that SlsTracker sends as the event name when it
 * uploads a record.
 */
package me.ele.log.tracking;

@Deprecated
public enum SlsType {
    NONE("none"),
    PAGE("page"),
    COUNT("count"),
    TIMING("timing"),
    NETWORK("network"),
    WEBIMAGE("web_image"),
    MONITOR("monitor"),
    CUSTOM("trace");

    private String name;

    SlsType(String sl) {
        this.name = sl;
    }

    public String getName() {
        return name;
    }

}
