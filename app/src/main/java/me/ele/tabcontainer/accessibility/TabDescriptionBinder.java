/*
 * Sets each tab view's accessibility content description from the title of the tab item at the
 * same position in the parallel list.
 */
package me.ele.tabcontainer.accessibility;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.tabcontainer.view.HomeTab2;

public class TabDescriptionBinder {

    private final List<? extends View> views;

    private final List<HomeTab2> items;

    private final int count;

    /**
     * count is the item list size at construction time, and the loop uses it rather than the
     * list's current size.
     */
    public TabDescriptionBinder(@NonNull List<? extends View> views, @NonNull List<HomeTab2> items) {
        this.views = views;
        this.items = items;
        this.count = this.items.size();
    }

    public void applyDescriptions() {

        if (CollectionUtils2.isEmpty(views)) {
            return;
        }

        if (CollectionUtils2.isEmpty(items)) {
            return;
        }

        // The loop stops at the shorter list. With 5 views and 4 items, indices 0 to 3 are set and
        // the fifth view is left alone.
        for (int i = 0; i < views.size() && i < count; i++) {
            View v = views.get(i);
            HomeTab2 item = items.get(i);
            String description = item.getTitle();
            // An empty or null title leaves the view's existing description unchanged.
            if (!TextUtils.isEmpty(description)) {
                v.setContentDescription(description);
            }
        }

    }

}
