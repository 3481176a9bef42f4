/*
 * Builds an agent's list of sections from the load state held in status. buildCells, which
 * subclasses cannot override, optionally puts a header first. It then adds the subclass's content
 * from createCells, a single placeholder cell for EMPTY, ERROR or LOADING, or the content followed
 * by a trailing cell for LOADING_MORE, LOADING_RETRY and LOADED_FINISHED. Every header and
 * placeholder hook returns null by default and null results are skipped, so subclasses override
 * only the hooks they need.
 */
package me.ele.android.agent.core.agent;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public abstract class StatefulAgent extends BaseAgent {
    static {
        ReportUtil.addClassCallTime(1833934270);
    }

    public enum LoadState {
        // 正常逻辑
        NORMAL,
        // 空
        EMPTY,
        // 加载更多状态
        LOADING_MORE,
        // 正在请求数据
        LOADING,
        // 错误
        ERROR,
        // 加载结束
        LOADED_FINISHED,
        // 加载重试
        LOADING_RETRY
    }

    /**
     * Starts at NORMAL, so content is built until setStatus changes it; a new state only shows up
     * on the next buildCells call.
     */
    private LoadState status = LoadState.NORMAL;

    public void setStatus(LoadState status) {
        this.status = status;
    }

    public LoadState getStatus() {
        return status;
    }

    @Override
    public final ArrayList<Section> buildCells() {
        ArrayList<Section> results = new ArrayList<>();

        // A header is added only when hasHeader is true and getHeaderCell is non-null; overriding
        // just one of the two yields no header.
        if (hasHeader()) {
            SingleCellSection headerCell = getHeaderCell();
            if (headerCell != null) results.add(headerCell);
        }

        switch (status) {
            case NORMAL:
                ArrayList<Section> cells = createCells();
                if (cells != null && !cells.isEmpty()) results.addAll(cells);
                break;
            // Placeholder states replace the content entirely, and createCells is not called for
            // them.
            case EMPTY:
                SingleCellSection cell0 = getEmptyCell();
                if (cell0 != null) results.add(cell0);
                break;
            case ERROR:
                SingleCellSection cell1 = getErrorCell();
                if (cell1 != null) results.add(cell1);

                break;
            case LOADING:
                SingleCellSection cell2 = getLoadingCell();
                if (cell2 != null) results.add(cell2);
                break;
            // Example: with a header, two content sections and a loading-more cell, the result is
            // the header, both sections, then the footer, four entries in all.
            case LOADING_MORE:
                ArrayList<Section> morecells = createCells();
                if (morecells != null && !morecells.isEmpty()) results.addAll(morecells);

                SingleCellSection cell3 = getLoadingMoreCell();
                if (cell3 != null) results.add(cell3);
                break;
            case LOADING_RETRY:
                ArrayList<Section> retrycells = createCells();
                if (retrycells != null && !retrycells.isEmpty()) results.addAll(retrycells);

                SingleCellSection cell5 = getLoadingRetryCell();
                if (cell5 != null) results.add(cell5);
                break;
            case LOADED_FINISHED:
                ArrayList<Section> finishedcells = createCells();
                if (finishedcells != null && !finishedcells.isEmpty()) results.addAll(finishedcells);

                SingleCellSection cell4 = getLoadedFinishedCell();
                if (cell4 != null) results.add(cell4);
                break;
            default:
                break;
        }

        return results;
    }

    public abstract ArrayList<Section> createCells();

    public SingleCellSection getEmptyCell() {
        return null;
    }

    public SingleCellSection getErrorCell() {
        return null;
    }

    public SingleCellSection getLoadingCell() {
        return null;
    }

    public SingleCellSection getLoadingMoreCell() {
        return null;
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

    public boolean hasHeader() {
        return false;
    }
}
