/*
 * Sends any section that is a PinnedCell to a separate pinned LinearLayout, and all other sections
 * to the normal list container of the linear manager. It can also expand or collapse an attached
 * AppBarLayout, and both views are supplied through setters.
 */
package me.ele.android.agent.core.cell;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarCellManager will consider pinned section to put it to
 * right container.
 */
@SuppressWarnings("unused")
public class AppBarCellManager extends LinearLayoutCellManager {

    private AppBarLayout appBarLayout;
    private LinearLayout pinnedContainer;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setPinnedContainer(LinearLayout pinnedContainer) {
        this.pinnedContainer = pinnedContainer;
    }

    public void expandAppBar(boolean expanded, boolean animate) {
        // Calls made before setAppBarLayout are ignored.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded, animate);
        }
    }

    @Override
    protected void rebuildViews() {
        super.rebuildViews();
    }

    @Override
    protected ViewGroup getParentView(Section section, int p) {
        // The check is on the section type, so every item position p of a pinned section goes to
        // the same pinned container.
        if (section instanceof PinnedCell) {
            return pinnedContainer;
        }
        return super.getParentView(section, p);
    }

}
