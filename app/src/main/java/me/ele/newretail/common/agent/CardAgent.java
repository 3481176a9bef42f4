/*
 * Supplies no content: each getContentCells call returns a new empty list and createCell returns
 * null.
 */
package me.ele.newretail.common.agent;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.cell.Section;

public class CardAgent extends ListCellProvider{
    @Override
    public ArrayList<Section> getContentCells() {
        return new ArrayList<>();
    }

    @Override
    public Section createCell() {
        return null;
    }
}
