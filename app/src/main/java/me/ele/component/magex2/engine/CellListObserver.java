/*
 * Declares callbacks that report how a ComponentModel's cell list changed: a full reset, or
 * inserts, changes, removals and moves, each given with the component and a start position. The
 * inserts come as one cell, a count or a list of cells.
 */
package me.ele.component.magex2.engine;

import java.util.List;

import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.ComponentModel;

public interface CellListObserver {
    void onCellsReset(ComponentModel componentModel);

    void onCellInserted(ComponentModel componentModel, int index);

    void onCellRangeInserted(ComponentModel componentModel, int positionStart, int itemCount);

    /**
     * Unlike the count-based range callbacks, this one carries the inserted cells themselves.
     */
    void onCellsInserted(ComponentModel componentModel, int index, List<? extends CellModel> cellModels);

    void onCellsChanged(ComponentModel componentModel, int index, List<? extends CellModel> cellModels);

    void onCellRangeRemoved(ComponentModel componentModel, int index, int i);

    void onCellRangeChanged(ComponentModel componentModel, int index, int i);

    void onCellRangeMoved(ComponentModel componentModel, int oldIndex, int newIndex);

}
