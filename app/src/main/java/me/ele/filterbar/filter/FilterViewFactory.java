package me.ele.filterbar.filter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Makes the view of a {@link FilterBuilder}'s items: attached once to the builder, asked for the
 * view, and told to update each time the builder's items change.
 */
public interface FilterViewFactory {

    void attach(Context context, FilterBuilder builder);

    FilterItemContract createView(ViewGroup parent);

    void update();
}
