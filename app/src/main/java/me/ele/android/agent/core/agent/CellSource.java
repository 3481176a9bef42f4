/*
 * Contract for anything that can regenerate its cell list on demand.
 */
package me.ele.android.agent.core.agent;

public interface CellSource {

    void rebuildCells();
}
