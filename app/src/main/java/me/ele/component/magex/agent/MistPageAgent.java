/*
 * Supplies the list cells for one page block, turning the block's template contexts into a
 * MistSection and a load state. onCreate must run first: it builds the main section through the
 * overridable createMistSection, links it to the host page and the data center, and subscribes so
 * that each refresh emission calls rebuildCells. rebuildCells reads the block for this agent's tag
 * from the MagexPage host, pushes its list and templates into the section, and picks EMPTY, NORMAL
 * or LOADING_MORE. The four state-cell getters hand back single-cell sections that are created
 * once in onCreate.
 */
package me.ele.component.magex.agent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class MistPageAgent extends ListCellProvider implements CellSource {
    private static transient IpChange $ipChange;
    /**
     * Key on the data center whose emissions trigger rebuildCells; onCreate subscribes with the
     * same string as a literal.
     */
    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";
    protected MistSection mistSection;
    private SingleCellMistSection bannerSection;
    private SingleCellMistSection footerSection;
    private SingleCellMistSection headerSection;
    private SingleCellMistSection loadMoreSection;
    /**
     * Block contents as of the last rebuild; a null or empty list puts the agent in the EMPTY
     * state.
     */
    private List<TemplateContext2> voList;

    @Override
    public void onCreate() {
        // When a replacement is registered under this method id, the call is forwarded to it with
        // this as the argument and the body below is skipped; methods below that open with the
        // same check behave the same way.
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54228")) {
            ipChange$iv.ipc$dispatch("54228", new Object[]{this});
            return;
        }
        super.onCreate();
        // Built through the factory so subclasses can substitute the section type; it must exist
        // before the subscription below, because rebuildCells uses it.
        this.mistSection = createMistSection();
        // The page is attached only when the host is a MagexPage; other hosts leave the section
        // without one.
        if (getHost() != null && getHost() instanceof MagexPage) {
            this.mistSection.setMagexPage((MagexPage) getHost());
        }
        this.mistSection.setDataCenter(getDataCenter());
        this.mistSection.setAgentName(getAgentTag());
        // Any emission rebuilds the cells, whatever its value; an error is only printed, and under
        // RxJava rules it ends the stream, so later refreshes are no longer received.
        getDataCenter().getObservable("KEY_REFRESH_DATA").subscribe(new Consumer() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object o) throws Exception {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "54149")) {
                    ipChange$iv.ipc$dispatch("54149", new Object[]{this, o});
                    return;
                }
                MistPageAgent.this.rebuildCells();
            }
        }, new Consumer<Throwable>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Throwable e) throws Exception {
                IpChange ipChange$iv = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$iv, "54172")) {
                    ipChange$iv.ipc$dispatch("54172", new Object[]{this, e});
                    return;
                }
                e.printStackTrace();
            }
        });
        // These sections start without a template, so each reports no items until setTemplate is
        // called on it.
        this.headerSection = new SingleCellMistSection(getContext());
        this.bannerSection = new SingleCellMistSection(getContext());
        this.footerSection = new SingleCellMistSection(getContext());
        this.loadMoreSection = new SingleCellMistSection(getContext());
    }

    /**
     * The default returns a plain MistSection; the scrollable and sticky agents override it to
     * return a section that also carries a marker interface.
     */
    public MistSection createMistSection() {
        IpChange ipChange$iv = $ipChange;
        return AndroidInstantRuntime.support(ipChange$iv, "54190") ? (MistSection) ipChange$iv.ipc$dispatch("54190", new Object[]{this}) : new MistSection(getContext());
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange$iv = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$iv, "54234")) {
            ipChange$iv.ipc$dispatch("54234", new Object[]{this});
            return;
        }
        // The superclass rebuild runs both before and after the block is applied; the second call
        // comes after the section data and load state have been updated.
        super.rebuildCells();
        AgentHost host = getHost();
        if (host instanceof MagexPage) {
            // The block is looked up by this agent's tag and must be non-null here, since its
            // list, meta and templates are read directly.
            BlockState block = ((MagexPage) host).getBlock(getAgentTag());
            this.voList = block.getVoList();
            this.mistSection.setEnabled(false);
            // Enabled only when the meta and its position are both present and the
            // position equals "top"; any missing link leaves it disabled.
            if (!(block.getMeta() == null || !"top".equals(block.getMeta().position))) {
                this.mistSection.setEnabled(true);
            }
            // The section gets the list as is, even when null or empty, along with the block's
            // template map.
            this.mistSection.setDataList(this.voList).setTemplatePOs(block.getTemplatePOMap());
            // Example: three items with hasMore true pass through NORMAL and end in LOADING_MORE;
            // zero items give EMPTY whatever hasMore says.
            if (this.voList == null || this.voList.isEmpty()) {
                setState(StatefulCellProvider.LoadState.EMPTY);
            } else {
                setState(StatefulCellProvider.LoadState.NORMAL);
                if (block.hasMore()) {
                    setState(StatefulCellProvider.LoadState.LOADING_MORE);
                }
            }
        }
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        IpChange ipChange$iv = $ipChange;
        // The same section instance is returned on every call, so data set in rebuildCells is what
        // the list shows.
        return AndroidInstantRuntime.support(ipChange$iv, "54222") ? (Section) ipChange$iv.ipc$dispatch("54222", new Object[]{this}) : this.mistSection;
    }

    @Override
    public SingleCellSection getEmptyCell() {
        IpChange ipChange$iv = $ipChange;
        // State cells map to fixed sections: empty to headerSection, error to bannerSection,
        // loading to footerSection and loading-more to loadMoreSection, each the same instance on
        // every call.
        return AndroidInstantRuntime.support(ipChange$iv, "54200") ? (SingleCellSection) ipChange$iv.ipc$dispatch("54200", new Object[]{this}) : this.headerSection;
    }

    @Override
    public SingleCellSection getErrorCell() {
        IpChange ipChange$iv = $ipChange;
        return AndroidInstantRuntime.support(ipChange$iv, "54207") ? (SingleCellSection) ipChange$iv.ipc$dispatch("54207", new Object[]{this}) : this.bannerSection;
    }

    @Override
    public SingleCellSection getLoadingCell() {
        IpChange ipChange$iv = $ipChange;
        return AndroidInstantRuntime.support(ipChange$iv, "54217") ? (SingleCellSection) ipChange$iv.ipc$dispatch("54217", new Object[]{this}) : this.footerSection;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        IpChange ipChange$iv = $ipChange;
        return AndroidInstantRuntime.support(ipChange$iv, "54214") ? (SingleCellSection) ipChange$iv.ipc$dispatch("54214", new Object[]{this}) : this.loadMoreSection;
    }
}
