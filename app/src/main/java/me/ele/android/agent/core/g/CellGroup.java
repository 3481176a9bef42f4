package me.ele.android.agent.core.g;

import me.ele.android.agent.core.layout.TopHoverManager;

/** Told when the hover state of the cell that a CellSlot describes changes. */
public interface CellGroup {

    void onHoverStateChanged(TopHoverManager.HoverState hoverState);
}
