/*
 * Creates filter menu views, binds a context and FilterController to the options, and refreshes
 * them.
 */
package me.ele.shopping.ui.shops.filter;

import android.content.Context;
import android.view.ViewGroup;

public interface FilterViewFactory {
    FilterMenuView createMenuView(ViewGroup parent);

    void refresh();

    void bindOption(Context context, FilterController filterData);
}
