/*
 * Item and range change callbacks that name the reporting CellAdapter and a position, or a start
 * position with a count.
 */
package me.ele.android.agent.core.cell;

import androidx.annotation.NonNull;

/**
 * Legacy change callbacks.
 */
public interface LegacyCellChangeListener {

    void onItemChangedLegacy(@NonNull CellAdapter dataObserver, int cellPosition);

    void onRangeChangedLegacy(@NonNull CellAdapter dataObserver, int cellStartPosition, int cellCount);
}
