package me.ele.android.agent.core.g;

import me.ele.android.agent.core.layout.StickyHoverHelper;

/** Told when the hover status of the cell that a CellSpec describes changes. */
public interface HoverCallback {

    void onHoverStatus(StickyHoverHelper.HoverStatus hoverStatus);
}
