/*
 * Turns one block's list of template data into a single list section for an agent-driven cell
 * list, with four placeholder sections for the empty, error, loading and loading-more states.
 * onCreate builds the constant-data section, passes it the host, data center and agent tag, and
 * subscribes to refresh events in the data center. Each refresh looks up the block by agent tag,
 * gives its list and templates to that section and picks a load state. onCreate must run before
 * rebuildCells, because rebuildCells uses the section that onCreate creates.
 */
package me.ele.shopdetailv2.magex;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.SingleCellMistSection;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;

public class ShopMagexAgent extends CellListProvider implements CellSource {
    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";

    private SingleCellMistSection topCell;
    private SingleCellMistSection middleCell;
    private SingleCellMistSection bottomCell;
    private SingleCellMistSection loadMoreCell;

    /**
     * Holds the list from the most recent refresh, and is null until a BlockProvider host supplies
     * one.
     */
    private List<TemplateData> voList;

    protected ConstantDataMistSection constantDataSection;

    @Override
    public void onCreate() {
        super.onCreate();

        // Created through createConstantDataSection, which a subclass may override to return its
        // own section.
        constantDataSection = createConstantDataSection();

        // The section receives a host only when the host is a MagexHost.
        if (getHost() != null && getHost() instanceof MagexHost) {
            constantDataSection.setHost((MagexHost) getHost());
        }
        constantDataSection.setDataCenter(getDataCenter());
        constantDataSection.setTitle(getAgentTag());

        // Any value posted under REFRESH_DATA_KEY starts a full rebuild, and errors on the stream
        // are only printed.
        getDataCenter().getObservable(REFRESH_DATA_KEY).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                rebuildCells();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        // Each of these four sections is returned by one of the state getters below.
        topCell = new SingleCellMistSection(getContext());
        middleCell = new SingleCellMistSection(getContext());
        bottomCell = new SingleCellMistSection(getContext());
        loadMoreCell = new SingleCellMistSection(getContext());
    }

    public ConstantDataMistSection createConstantDataSection() {
        return new ConstantDataMistSection(getContext());
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();

        AgentHost host = getHost();
        // If the host is not a BlockProvider, the data and status stay as they were and only the
        // base rebuild runs.
        if (host instanceof BlockProvider) {
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());

            voList = block.getVoList();

            // Reset to false first so that a block that no longer has the "top" layout position
            // loses the flag.
            constantDataSection.setTop(false);
            if (block.getMeta() != null && block.getMeta().layout != null && "top".equals(block.getMeta().layout.position)) {
                constantDataSection.setTop(true);
            }
            constantDataSection.setData(voList).setTemplates(block.getTemplatePOMap());

            // A null or empty list sets EMPTY. For example, three items with hasMore true set
            // NORMAL and then LOADING_MORE.
            if (voList == null || voList.isEmpty()) {
                setStatus(StatefulAgent.LoadState.EMPTY);
            } else {
                setStatus(StatefulAgent.LoadState.NORMAL);
                if (block.hasMore()) {
                    setStatus(StatefulAgent.LoadState.LOADING_MORE);
                }
            }
        }
        // This second base rebuild runs after the new status and section data are set.
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        return constantDataSection;
    }

    /**
     * The empty state shows topCell, while the error, loading and loading-more states show
     * middleCell, bottomCell and loadMoreCell.
     */
    @Override
    public SingleCellSection getEmptyCell() {
        return topCell;
    }

    @Override
    public SingleCellSection getErrorCell() {
        return middleCell;
    }

    @Override
    public SingleCellSection getLoadingCell() {
        return bottomCell;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        return loadMoreCell;
    }
}
