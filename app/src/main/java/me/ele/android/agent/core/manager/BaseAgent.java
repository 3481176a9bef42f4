/*
 * Supplies a stateful agent's content as a one-element list holding whatever getCellAdapter
 * returns, rebuilt on each call.
 */
package me.ele.android.agent.core.manager;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public abstract class BaseAgent extends StatefulAgent {

    public abstract Section getCellAdapter();

    @Override
    public ArrayList<Section> getContentCells() {
        ArrayList<Section> cells = new ArrayList<>();
        cells.add(getCellAdapter());
        return cells;
    }
}
