/*
 * Agent that contributes no cells: createCells returns an empty list and createCell returns null.
 */
package me.ele.homepage.view.component;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;

public class EmptyCellAgent extends CellListProvider {

    @Override
    public ArrayList<Section> createCells() {
        return new ArrayList<>();
    }

    @Override
    public Section createCell() {
        return null;
    }
}
