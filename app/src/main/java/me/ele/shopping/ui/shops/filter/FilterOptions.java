/*
 * Builds and queries filter options grouped by an integer key; FilterController implements it, and
 * groupKeyAt over indexes 0 to groupCount() - 1 visits every group.
 */
package me.ele.shopping.ui.shops.filter;

import java.util.List;

public interface FilterOptions<T extends FilterItem> {

    T addOption(int groupKey, CharSequence title, String paramName, List<String> paramValue);

    T addOption(int groupKey, CharSequence title, String paramName, String... paramValue);

    CharSequence getTitle(int groupKey);

    void setTitle(int groupKey, CharSequence title);

    void setGroupSelected(int groupKey, boolean selected, boolean single);

    List<T> getGroupOptions(int groupKey);

    List<T> getAllOptions();

    int countOf(int groupKey);

    int groupCount();

    int groupKeyAt(int groupIndex);

    void clearAll();

}
