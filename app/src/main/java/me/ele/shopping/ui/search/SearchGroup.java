/*
 * Pairs a title with a list of items; getItem reads the list directly and throws when the position
 * is out of range.
 */
package me.ele.shopping.ui.search;

import java.util.List;

import me.ele.CollectionUtils;

class SearchGroup<T> {
    private List<T> items;
    private String title;

    public SearchGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public T getItem(int position) {
        return this.items.get(position);
    }

    public String getTitle() {
        return this.title;
    }

    public int getCount() {
        return CollectionUtils.size(this.items);
    }
}
