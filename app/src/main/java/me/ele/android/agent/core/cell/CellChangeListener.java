/*
 * Callbacks for insertions, changes, removals and moves of items in a CellAdapter. Each one
 * receives the adapter and either a cellPosition or a start position plus a count.
 */
package me.ele.android.agent.core.cell;

import androidx.annotation.NonNull;

public interface CellChangeListener {

    void onItemInserted(@NonNull CellAdapter dataObserver, int cellPosition);

    void onRangeChanged(@NonNull CellAdapter dataObserver, int cellStartPosition, int cellCount);

    void onRangeInserted(@NonNull CellAdapter dataObserver, int cellStartPosition, int cellCount);

    void onItemRemoved(@NonNull CellAdapter dataObserver, int cellPosition);

    void onRangeRemoved(@NonNull CellAdapter dataObserver, int cellStartPosition, int cellCount);

    /**
     * Unlike onRangeMoved, this takes a single position and no count.
     */
    void onItemMoved(@NonNull CellAdapter dataObserver, int cellPosition);

    void onRangeMoved(@NonNull CellAdapter dataObserver, int cellStartPosition, int cellCount);
}
