package me.ele.android.agent.core.g;

/** A section whose items each may carry a CellSlot that lays them out as hovering cells. */
public interface CellContainer {

    /** The slot of the item at position, or null when that item does not hover. */
    CellSlot getSlot(int position);
}
