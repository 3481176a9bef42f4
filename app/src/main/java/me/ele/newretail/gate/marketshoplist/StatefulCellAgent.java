/*
 * Base agent that turns one load state into the ordered list of cell sections a list shows.
 * Subclasses must supply the content sections and may override hooks for the header, loading,
 * error, empty, retry, more-loading and finished cells; any hook left as is returns null, and a
 * null cell is skipped. buildCells puts the header first when enabled, then picks sections by the
 * current status, so setStatus has to run before cells are rebuilt for a new state to show.
 */
package me.ele.newretail.gate.marketshoplist;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public abstract class StatefulCellAgent extends BaseAgent {

    /**
     * Starts at NORMAL, so an agent whose status is never set shows only its content.
     */
    protected LoadState status = LoadState.NORMAL;

    public enum LoadState {
        NORMAL, EMPTY, LOADING_MORE, LOADING, ERROR, LOADED_FINISHED, LOADING_RETRY
    }

    public void setStatus(LoadState status) {
        this.status = status;
    }

    public LoadState getStatus() {
        return status;
    }

    public SingleCellSection getEmptyCell() {
        return null;
    }

    @Override
    public ArrayList<Section> buildCells() {
        ArrayList<Section> cells = new ArrayList<>();

        if (isHeaderEnabled()) {
            SingleCellSection headerCell = getHeaderCell();
            if (headerCell != null) {
                cells.add(headerCell);
            }
        }

        // LOADING, ERROR and EMPTY show one cell in place of the content; LOADING_RETRY,
        // LOADING_MORE and LOADED_FINISHED keep the content and add one footer cell; NORMAL shows
        // the content alone. For example, LOADING_MORE with three content sections and a non-null
        // more-loading cell gives four sections, or five with a header.
        switch (status) {
            case LOADING:
                SingleCellSection loadingCell = getLoadingCell();
                if (loadingCell != null) {
                    cells.add(loadingCell);
                }
                break;

            case ERROR:
                SingleCellSection errorCell = getErrorCell();
                if (errorCell != null) {
                    cells.add(errorCell);
                }
                break;
            case LOADING_RETRY:
                // Null or empty content adds nothing, so only the retry cell may remain.
                ArrayList<Section> contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                SingleCellSection loadingRetryCell = getLoadingRetryCell();
                if (loadingRetryCell != null) {
                    cells.add(loadingRetryCell);
                }
                break;
            case EMPTY:
                SingleCellSection emptyCell = getEmptyCell();
                if (emptyCell != null) {
                    cells.add(emptyCell);
                }
                break;

            case LOADING_MORE:
                contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                SingleCellSection loadingMoreCell = getLoadingMoreCell();
                if (loadingMoreCell != null) {
                    cells.add(loadingMoreCell);
                }
                break;

            case LOADED_FINISHED:
                contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                SingleCellSection finishedCell = getLoadedFinishedCell();
                if (finishedCell != null) {
                    cells.add(finishedCell);
                }
                break;

            case NORMAL:
                contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                break;
        }

        return cells;
    }

    public SingleCellSection getLoadedFinishedCell() {
        return null;
    }

    public SingleCellSection getLoadingRetryCell() {
        return null;
    }

    public SingleCellSection getHeaderCell() {
        return null;
    }

    /**
     * Gates getHeaderCell, so both must be overridden for a header to appear.
     */
    public boolean isHeaderEnabled() {
        return false;
    }

    public SingleCellSection getErrorCell() {
        return null;
    }

    public SingleCellSection getLoadingMoreCell() {
        return null;
    }

    /**
     * May return null or an empty list; buildCells treats both as having no content.
     */
    public abstract ArrayList<Section> getContentCells();

    public SingleCellSection getLoadingCell() {
        return null;
    }
}
