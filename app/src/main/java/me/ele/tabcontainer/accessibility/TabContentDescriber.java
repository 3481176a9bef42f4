/*
 * Gives each content view the label of the tab at the same position as its accessibility
 * description, pairing the two lists index by index.
 */
package me.ele.tabcontainer.accessibility;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.tabcontainer.view.HomeTab2;

public class TabContentDescriber {

    private final List<? extends View> contentViews;
    private final List<HomeTab2> tabs;
    private final int tabCount;

    public TabContentDescriber(@NonNull List<? extends View> contentViews, @NonNull List<HomeTab2> tabs) {
        this.contentViews = contentViews;
        this.tabs = tabs;
        // The tab count is fixed here, and the loop below uses it rather than the current size of
        // the list.
        this.tabCount = tabs.size();
    }

    public void applyContentDescriptions() {

        if (CollectionUtils2.isCollectionEmpty(contentViews)) return;
        if (CollectionUtils2.isCollectionEmpty(tabs)) return;

        // Stops at the shorter list: for example, 5 views and 4 tabs describe only the first 4
        // views.
        for (int i = 0; i < contentViews.size() && i < tabCount; i++) {
            View view = contentViews.get(i);
            String description = tabs.get(i).getLabel();
            // A null or empty label leaves that view's existing description unchanged.
            if (!TextUtils.isEmpty(description)) view.setContentDescription(description);
        }

    }

}
