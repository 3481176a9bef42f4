/*
 * Agent that shows one block of the page as a list section, plus four single-cell sections handed
 * out for the empty, error, loading and loading-more states. onCreate builds the list section,
 * links it to the host, data center and agent tag, and subscribes to the refresh key. Each refresh
 * event calls rebuildCells, which reads this agent's block from the host, feeds its items and
 * templates into the section, and picks the load state. onCreate must run before rebuildCells,
 * since the section is created there.
 */
package me.ele.component.magex.agent;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;

public class MistPage extends BaseAgent implements CellSource {

    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";

    protected MistSection mistSection;

    private SingleCellMistSection headerSection;
    private SingleCellMistSection footerSection;
    private SingleCellMistSection emptySection;
    private SingleCellMistSection loadingSection;
    private List<TemplateData> voList;

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes through the overridable factory so a subclass can supply its own section type.
        mistSection = createMistSection();
        if (getHost() != null && getHost() instanceof MagexHost) {
            mistSection.setMagexPage((MagexHost) getHost());
        }
        mistSection.setDataCenter(getDataCenter());
        mistSection.setAgentName(getAgentTag());
        // Any value published under the refresh key triggers a full rebuild; errors from the
        // stream are only printed.
        getDataCenter().getObservable(REFRESH_DATA_KEY).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                rebuildCells();
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                ((Throwable)o).printStackTrace();
            }
        });

        headerSection = new SingleCellMistSection(getContext());
        footerSection = new SingleCellMistSection(getContext());
        emptySection = new SingleCellMistSection(getContext());
        loadingSection = new SingleCellMistSection(getContext());
    }

    /**
     * Hook for subclasses; the default builds a plain section on the agent's context.
     */
    public MistSection createMistSection() {
        return new MistSection(getContext());
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        AgentHost host = getHost();
        if (host instanceof BlockProvider) {
            // The block is looked up by this agent's tag.
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());

            voList = block.getVoList();

            // Reset on every rebuild, so exposure is on only while the block's meta has c.a equal
            // to "top".
            mistSection.setExposureEnabled(false);
            if (block.getMeta() != null && block.getMeta().c != null && "top".equals(block.getMeta().c.a)) {
                mistSection.setExposureEnabled(true);
            }

            mistSection.setDataList(voList)
                .setTemplatePOs(block.getTemplatePOMap());

            // A null or empty list gives EMPTY; otherwise NORMAL, raised to LOADING_MORE when the
            // block reports more items.
            if (voList == null || voList.isEmpty()) {
                setStatus(StatefulAgent.LoadState.EMPTY);
            } else {
                setStatus(StatefulAgent.LoadState.NORMAL);
                if (block.hasMore()) {
                    setStatus(StatefulAgent.LoadState.LOADING_MORE);
                }
            }
        }

        // Runs again after the section's data and status were updated in this call.
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        // Returns the same instance every time, so rebuilds update it in place.
        return mistSection;
    }

    @Override
    public SingleCellSection getEmptyCell() {
        return headerSection;
    }

    @Override
    public SingleCellSection getErrorCell() {
        return footerSection;
    }

    @Override
    public SingleCellSection getLoadingCell() {
        return emptySection;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        return loadingSection;
    }
}
