/*
 * Contract for an object that is set up from a builder, creates a renderer inside a parent and
 * refreshes its view.
 */
package me.ele.filterbar.filter;

import android.content.Context;
import android.view.ViewGroup;

public interface FilterViewCreator {
    void initView(Context context, FilterBuilder builder);

    FilterItemRenderer createView(ViewGroup parent);

    void refreshView();
}
