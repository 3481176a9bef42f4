/*
 * Supplies accessibility data for a single tab view by looking up its tab at construction, or
 * keeping none when the position is negative, the list is null or empty, or the position is past
 * the end. Accessibility events then get the tab title added to their text, and node info reports
 * the host's selection state and uses the title as its text.
 */
package me.ele.tabcontainer.accessibility;

import android.support.annotation.Nullable;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.tabcontainer.model.TabItem;

public class TabAccessibilityDelegateCompat extends AccessibilityDelegateCompat {

    private final TabItem tabItem;
    private final int index;

    /**
     * For example, index 2 with a two-item list is out of range, so tabItem stays null and no
     * title is ever exposed.
     */
    public TabAccessibilityDelegateCompat(int index, @Nullable List<TabItem> tabItemList) {
        this.index = index;
        if (index < 0) {
            this.tabItem = null;
        } else if (CollectionUtils.isEmpty(tabItemList)) {
            this.tabItem = null;
        } else if (index >= tabItemList.size()) {
            this.tabItem = null;
        } else {
            this.tabItem = tabItemList.get(index);
        }
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        // Without a resolved tab, the event keeps only what the base delegate filled in.
        if (event != null && tabItem != null) {
            event.getText().add(tabItem.getTitle());
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        // Copies the host view's current selection, so the node reflects whichever tab is selected
        // when the info is built.
        info.setSelected(host.isSelected());
        info.setCheckable(true);
        info.setChecked(true);
        if (tabItem != null) {
            info.setText(tabItem.getTitle());
        }
    }
}
