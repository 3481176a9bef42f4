/*
 * Agent that assembles its cells from its load state. buildCells puts an optional header first and
 * then chooses, by state, between content cells and an empty, error or loading cell, with a
 * loading-more, finished or retry footer after the content. setState only records the state, so
 * the cells shown change only when buildCells runs again, for example through rebuildCells. Every
 * optional cell getter returns null by default, and null cells are skipped, so a subclass that
 * overrides nothing but getContentCells shows content only in NORMAL, LOADED_FINISHED,
 * LOADING_MORE and LOADING_RETRY.
 */
package me.ele.android.agent.core.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;

public abstract class StatefulCellProvider extends BaseAgent {
    private static transient IpChange $ipChange;

    public enum LoadState {
        /**
         * 正常状态,即包含列表.
         */
        NORMAL,
        /**
         * 没有数据
         */
        EMPTY,
        /**
         * 正在加载更多
         */
        LOADING_MORE,
        /**
         * 正在加载
         */
        LOADING,
        /**
         * 加载数据失败.
         */
        ERROR,
        /**
         * 完成加载
         */
        LOADED_FINISHED,
        /**
         * 正在重新加载
         */
        LOADING_RETRY
    }

    /**
     * Starts at NORMAL, which shows the content cells alone.
     */
    private LoadState state = LoadState.NORMAL;

    /**
     * Accepts null, but a null state makes the switch in buildCells throw a NullPointerException.
     */
    public void setState(LoadState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168742")) {
            change.ipc$dispatch("168742", new Object[]{this, state});
        } else {
            this.state = state;
        }
    }

    public LoadState getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168675")) {
            return (LoadState) change.ipc$dispatch("168675", new Object[]{this});
        }
        return this.state;
    }

    /**
     * Final so that subclasses fill the slots instead of changing the layout. Example:
     * LOADING_MORE with three content sections, a non-null loading-more cell and hasHeader false
     * gives four sections, the three content sections followed by the footer.
     */
    @Override
    public final ArrayList<Section> buildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168664")) {
            return (ArrayList) change.ipc$dispatch("168664", new Object[]{this});
        }
        ArrayList<Section> result = new ArrayList<>();
        // The header is added only when hasHeader is true and getHeaderCell is not null; both are
        // off by default.
        if (hasHeader()) {
            SingleCellSection headerCell = getHeaderCell();
            if (headerCell != null) {
                result.add(headerCell);
            }
        }
        switch (this.state) {
            // EMPTY, ERROR and LOADING replace the content entirely with their one placeholder
            // cell, if one is provided.
            case EMPTY: {
                SingleCellSection cell = getEmptyCell();
                if (cell != null) {
                    result.add(cell);
                }
                break;
            }
            case ERROR: {
                SingleCellSection cell = getErrorCell();
                if (cell != null) {
                    result.add(cell);
                }
                break;
            }
            // Content first, then the finished footer; an empty or null content list still lets
            // the footer through.
            case LOADED_FINISHED: {
                ArrayList<Section> cells = getContentCells();
                if (cells != null && !cells.isEmpty()) {
                    result.addAll(cells);
                }
                SingleCellSection cell2 = getLoadedFinishedCell();
                if (cell2 != null) {
                    result.add(cell2);
                }
                break;
            }
            case LOADING: {
                SingleCellSection cell3 = getLoadingCell();
                if (cell3 != null) {
                    result.add(cell3);
                }
                break;
            }
            case LOADING_MORE: {
                ArrayList<Section> cells2 = getContentCells();
                if (cells2 != null && !cells2.isEmpty()) {
                    result.addAll(cells2);
                }
                SingleCellSection cell4 = getLoadingMoreCell();
                if (cell4 != null) {
                    result.add(cell4);
                }
                break;
            }
            // Same shape as LOADING_MORE, with the retry cell as the footer.
            case LOADING_RETRY: {
                ArrayList<Section> cells3 = getContentCells();
                if (cells3 != null && !cells3.isEmpty()) {
                    result.addAll(cells3);
                }
                SingleCellSection cell5 = getLoadingRetryCell();
                if (cell5 != null) {
                    result.add(cell5);
                    break;
                }
                break;
            }
            // Content only, with no footer; a null or empty content list leaves only the header,
            // if any.
            case NORMAL: {
                ArrayList<Section> cells4 = getContentCells();
                if (cells4 != null && !cells4.isEmpty()) {
                    result.addAll(cells4);
                    break;
                }
                break;
            }
        }
        return result;
    }

    public abstract ArrayList<Section> getContentCells();

    /**
     * Null means no cell is added for this state; the same holds for the other optional getters
     * below.
     */
    public SingleCellSection getEmptyCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168683")) {
            return (SingleCellSection) change.ipc$dispatch("168683", new Object[]{this});
        }
        return null;
    }

    public SingleCellSection getErrorCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168686")) {
            return (SingleCellSection) change.ipc$dispatch("168686", new Object[]{this});
        }
        return null;
    }

    public SingleCellSection getLoadingCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168728")) {
            return (SingleCellSection) change.ipc$dispatch("168728", new Object[]{this});
        }
        return null;
    }

    public SingleCellSection getLoadingMoreCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168711")) {
            return (SingleCellSection) change.ipc$dispatch("168711", new Object[]{this});
        }
        return null;
    }

    public SingleCellSection getLoadedFinishedCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168702")) {
            return (SingleCellSection) change.ipc$dispatch("168702", new Object[]{this});
        }
        return null;
    }

    public SingleCellSection getLoadingRetryCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168718")) {
            return (SingleCellSection) change.ipc$dispatch("168718", new Object[]{this});
        }
        return null;
    }

    public SingleCellSection getHeaderCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168696")) {
            return (SingleCellSection) change.ipc$dispatch("168696", new Object[]{this});
        }
        return null;
    }

    /**
     * False by default, so getHeaderCell is never consulted unless a subclass overrides this too.
     */
    public boolean hasHeader() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168656")) {
            return (Boolean) change.ipc$dispatch("168656", new Object[]{this});
        }
        return false;
    }
}
