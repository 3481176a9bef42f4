/*
 * Feeds an order-detail block into the agent's cell list. onCreate builds one mist section bound
 * to the data center and four placeholder sections, and subscribes so that every refresh message
 * on the data center reruns rebuildCells. rebuildCells pulls this agent's block from a host that
 * is a BlockProvider, pushes its view-object list and templates into the section, and picks the
 * load state from that list. createCell and the placeholder getters then hand those same instances
 * back to the framework.
 */
package me.ele.newretail.order.ui.detail.mist.agent;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.SingleCellMistSection;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.newretail.order.ui.detail.mist.agent.section.OrderDetailMistSection;

public class OrderDetailAgent extends CellListProvider implements CellSource {

    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";
    protected OrderDetailMistSection orderDetailSection;
    /**
     * Last list read from the block; a null or empty list puts the agent in its empty state.
     */
    private List<TemplateData> voList;

    /**
     * Placeholder sections are returned by getEmptyCell, getErrorCell, getLoadingCell and
     * getLoadingMoreCell in that order, each created once in onCreate.
     */
    private SingleCellMistSection cellSection1;
    private SingleCellMistSection cellSection2;
    private SingleCellMistSection cellSection3;
    private SingleCellMistSection cellSection4;

    @Override
    public void onCreate() {
        super.onCreate();

        orderDetailSection = new OrderDetailMistSection(getContext());
        orderDetailSection.setDataCenter(getDataCenter());


        // 收到刷新消息时重新读取数据
        getDataCenter().getObservable(REFRESH_DATA_KEY)
                .subscribe(
                        new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                rebuildCells();
                            }
                        },
                        new Consumer<Throwable>() {
                            // Errors on the refresh stream are only printed; no agent state is
                            // changed here.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                logError(throwable);
                            }

                            public void logError(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }

                        });

        cellSection1 = new SingleCellMistSection(getContext());
        cellSection2 = new SingleCellMistSection(getContext());
        cellSection3 = new SingleCellMistSection(getContext());
        cellSection4 = new SingleCellMistSection(getContext());
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        AgentHost host = getHost();
        // Only a BlockProvider host supplies data; with any other host the section keeps whatever
        // data it already holds.
        if (host instanceof BlockProvider) {
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());

            voList = block.getVoList();
            orderDetailSection.setData(voList)
                    .setTemplates(block.getTemplatePOMap());

            if (voList != null && !voList.isEmpty()) {
                setStatus(StatefulAgent.LoadState.NORMAL);
                // Checked after NORMAL is set, so a non-empty block with more pages ends in
                // LOADING_MORE. For example, 10 items with hasMore true gives LOADING_MORE, while
                // 10 items with hasMore false stays NORMAL.
                if (block.hasMore()) {
                    setStatus(StatefulAgent.LoadState.LOADING_MORE);
                }
            } else {
                // A null list and an empty list both land here.
                setStatus(StatefulAgent.LoadState.EMPTY);
            }
        }

    }

    @Override
    public Section createCell() {
        // Returns the same instance on every call, since rebuildCells updates its data in place
        // rather than building a new section.
        return orderDetailSection;
    }

    @Override
    public SingleCellSection getEmptyCell() {
        return cellSection1;
    }

    @Override
    public SingleCellSection getErrorCell() {
        return cellSection2;
    }

    @Override
    public SingleCellSection getLoadingCell() {
        return cellSection3;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        return cellSection4;
    }
}
