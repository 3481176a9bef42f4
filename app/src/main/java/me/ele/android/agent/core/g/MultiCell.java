package me.ele.android.agent.core.g;

/** A section whose items each may carry a CellSpec that lays them out as hovering cells. */
public interface MultiCell {

    /** The spec of the item at position, or null when that item does not hover. */
    CellSpec getCellSpec(int position);
}
