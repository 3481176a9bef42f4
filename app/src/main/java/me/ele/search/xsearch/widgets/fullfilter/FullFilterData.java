/*
 * Plain JSON-mapped model holding the filter item and one FilterStyle each for the normal and
 * selected states. Color fields are strings parsed with fallbacks, and null text fields count as
 * empty.
 */
package me.ele.search.xsearch.widgets.fullfilter;

import java.io.Serializable;

import me.ele.search.views.rapidfilter.model.FilterItem;

public class FullFilterData implements Serializable {

    public FilterItem filterItem;
    public FilterStyle normal;
    public FilterStyle selected;

    public static class FilterStyle implements Serializable {
        public String backgroundColor;
        public String borderColor;
        public String prefix;
        public String suffix;
        public String filterText;
        public String filterTextColor;
        public String prefixColor;
        public String suffixColor;
    }
}
