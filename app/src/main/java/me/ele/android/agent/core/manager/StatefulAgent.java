/*
 * Builds an agent's cell list from its display state. buildCells is final, so a subclass shapes
 * the result by supplying content cells and overriding the header and state cell getters, which
 * all return null by default. The list is built fresh on each call: the header comes first if
 * present, followed by the cells chosen by displayState.
 */
package me.ele.android.agent.core.manager;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public abstract class StatefulAgent extends Agent {
    private DisplayState displayState = DisplayState.NORMAL;

    @Override
    public final ArrayList<Section> buildCells() {
        // Example: with hasHeader true, header H, state LOADING_MORE, content [A, B] and more cell
        // M, the result is [H, A, B, M]; in LOADING the content is not fetched, giving [H, L] with
        // loading cell L.
        ArrayList<Section> cells = new ArrayList<>();
        if (hasHeader()) {
            SingleCellSection headerCell = getHeaderCell();
            // A null from any cell getter is skipped rather than added, so with the defaults the
            // ERROR, LOADING and EMPTY states produce an empty list.
            if (headerCell != null) {
                cells.add(headerCell);
            }

        }
        // A null displayState, which setDisplayState(null) allows, makes this switch throw
        // NullPointerException.
        switch (displayState) {
            case NORMAL: {
                ArrayList<Section> contentCells = getContentCells();
                // Null or empty content adds nothing, leaving only the header, if any.
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                break;
            }
            case ERROR: {
                SingleCellSection errorCell = getErrorCell();
                if (errorCell != null) {
                    cells.add(errorCell);
                }
                break;
            }
            // NORMAL, LOADED_FINISHED, LOADING_RETRY and LOADING_MORE all keep the content and
            // differ only in the footer cell appended after it.
            case LOADED_FINISHED: {
                ArrayList<Section> contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                SingleCellSection lastPageCell = getLoadedFinishedCell();
                if (lastPageCell != null) {
                    cells.add(lastPageCell);
                }
                break;
            }
            case LOADING: {
                SingleCellSection loadingCell = getLoadingCell();
                if (loadingCell != null) {
                    cells.add(loadingCell);
                }
                break;
            }
            case EMPTY: {
                SingleCellSection emptyCell = getEmptyCell();
                if (emptyCell != null) {
                    cells.add(emptyCell);
                }
                break;
            }
            case LOADING_RETRY: {
                ArrayList<Section> contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                SingleCellSection footerCell = getLoadingRetryCell();
                if (footerCell != null) {
                    cells.add(footerCell);
                }
                break;
            }
            case LOADING_MORE: {
                ArrayList<Section> contentCells = getContentCells();
                if (contentCells != null && !contentCells.isEmpty()) {
                    cells.addAll(contentCells);
                }
                SingleCellSection footerCell = getLoadingMoreCell();
                if (footerCell != null) {
                    cells.add(footerCell);
                }
                break;
            }
            default:
                break;
        }
        return cells;
    }

    /**
     * Only records the state; the cell list changes the next time buildCells runs, for example
     * through release().
     */
    public void setDisplayState(DisplayState state) {
        displayState = state;
    }

    public DisplayState getDisplayState() {
        return displayState;
    }

    public abstract ArrayList<Section> getContentCells();

    public SingleCellSection getErrorCell() {
        return null;
    }

    public SingleCellSection getLoadingCell() {
        return null;
    }

    public SingleCellSection getEmptyCell() {
        return null;
    }

    public SingleCellSection getLoadingRetryCell() {
        return null;
    }

    public SingleCellSection getLoadingMoreCell() {
        return null;
    }

    public SingleCellSection getLoadedFinishedCell() {
        return null;
    }

    public SingleCellSection getHeaderCell() {
        return null;
    }

    public boolean hasHeader() {
        return false;
    }

    public enum DisplayState {

        NORMAL(),
        EMPTY(),
        LOADING_MORE(),
        LOADING(),
        ERROR(),
        LOADED_FINISHED(),
        LOADING_RETRY()
    }
}
