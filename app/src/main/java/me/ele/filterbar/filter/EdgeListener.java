package me.ele.filterbar.filter;

import java.util.List;

/**
 * A filter group that builds and lists its items, grouped by key, and keeps their titles and
 * checked state.
 */
public interface EdgeListener {

    FilterItem newItem(int position, CharSequence title, String filterKey, List<String> ids);

    FilterItem newItem(int position, CharSequence title, String filterKey, String[] ids);

    List listItems();

    List listItems(int position);

    void reset();

    void setChecked(int position, boolean checked, boolean confirm);

    void setTitle(int position, CharSequence title);

    CharSequence getTitle(int position);

    int getKeyAt(int index);

    int getSize();

    int getCountAt(int index);
}
