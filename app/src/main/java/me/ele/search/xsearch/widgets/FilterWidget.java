package me.ele.search.xsearch.widgets;

/**
 * A filter row that reports the fixed height it takes in the search page.
 */
public interface FilterWidget {

    int getFixedHeight();
}
