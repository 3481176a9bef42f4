/*
 * Compile-time event-name constants for search, inlined into callers, so changing a value needs
 * callers recompiled.
 */
package me.ele.search;

public class SearchEvents {

    public static final String EVENT_SEARCH_RESULT = "search_result";

    /**
     * Ends in an underscore, so it reads as a prefix for a channel suffix.
     */
    public static final String EVENT_RESULT_CHANNEL = "search_result_channel_";

    public static final String EVENT_PASSTHROUGH = "search_passthrough";

    public static final String EVENT_GUIDE = "search_guide";

    public static final String EVENT_SHOW_MODE_CHANGE = "search_show_mode_change";
}
