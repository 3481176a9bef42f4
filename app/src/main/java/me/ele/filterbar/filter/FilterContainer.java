/*
 * Generic contract for a container of Filter items of type T, reached by int id or by index.
 * addFilter takes the ids as a list and addFilterWithIds takes them as varargs, and both return a
 * T.
 */
package me.ele.filterbar.filter;

import java.util.List;

public interface FilterContainer<T extends Filter> {
    T addFilter(int id, CharSequence title, String filterKey, List<String> ids);

    T addFilterWithIds(int id, CharSequence title, String filterKey, String... ids);

    void setFilterState(int id, boolean selected, boolean withAnimation);

    int getDrawable();

    void getId2();

    CharSequence setIconRes(int resId);

    void setTitle(int id, CharSequence title);

    int getOptionCount(int id);

    int getFilterIndex(int id);

    List<T> isSelected();

    List<T> getFiltersAt(int index);
}
