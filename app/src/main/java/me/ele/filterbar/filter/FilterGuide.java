package me.ele.filterbar.filter;

/**
 * Names the filter bar's shared style and parameter map the way their callers reach them;
 * both are the classes of me.ele.filterbar.filter.c.
 */
public final class FilterGuide {

    private FilterGuide() {
    }

    /** The filter bar's colours and backgrounds: see {@link me.ele.filterbar.filter.c.FilterStyle}. */
    public static class FilterStyle extends me.ele.filterbar.filter.c.FilterStyle {
    }

    /** See {@link me.ele.filterbar.filter.c.UniqueValueMap}. */
    public static class UniqueValueMap<K extends String, V> extends me.ele.filterbar.filter.c.UniqueValueMap<K, V> {
    }
}
