/*
 * A list cell provider that shows one block of a MagexPage. onCreate prepares a
 * ConstantDataMistSection and four single-cell sections, then subscribes so that any DataCenter
 * event under KEY_REFRESH_DATA rebuilds the cells. rebuildCells loads the block for this agent tag
 * from the host, pushes its items and templates into the data section, and sets the load state
 * from whether items exist and whether more are pending. The cell getters then return either the
 * data section or one of the single-cell sections. onCreate must run before rebuildCells or any
 * getter, because it creates the sections they return.
 */
package me.ele.component.complexpage.magex;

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
import me.ele.component.magex.agent.SingleCellMistSection;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class MagexPageSection extends ListCellProvider implements CellSource {
    private static transient IpChange $ipChange;
    /**
     * Any value published under this key triggers a rebuild, and the value itself is ignored.
     */
    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";
    private List<TemplateContext2> blockItems;
    /**
     * Built through createDataSection, so a subclass can substitute its own section type.
     */
    protected ConstantDataMistSection dataSection;
    private SingleCellMistSection footerSection;
    private SingleCellMistSection headerSection;
    private SingleCellMistSection bodySection;
    private SingleCellMistSection topSection;

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange, "36042")) {
            $ipChange.ipc$dispatch("36042", new Object[]{this});
            return;
        }
        super.onCreate();
        this.dataSection = createDataSection();
        // The engine is set only when the host is a MagexPage; under any other host the data
        // section gets no engine.
        if (getHost() != null && getHost() instanceof MagexPage) {
            this.dataSection.setMagexEngine((MagexPage) getHost());
        }
        this.dataSection.setDataCenter(getDataCenter());
        this.dataSection.setSectionTag(getAgentTag());
        // Errors on this stream are only printed and never trigger a rebuild.
        getDataCenter().getObservable(REFRESH_DATA_KEY).subscribe(new Consumer<Object>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Object obj) throws Exception {
                if (AndroidInstantRuntime.support($ipChange, "36069")) {
                    $ipChange.ipc$dispatch("36069", new Object[]{this, obj});
                    return;
                }
                MagexPageSection.this.rebuildCells();
            }
        }, new Consumer<Throwable>() {
            private static transient IpChange $ipChange;

            @Override
            public void accept(Throwable th) throws Exception {
                handleError(th);
            }

            public void handleError(Throwable th) throws Exception {
                if (AndroidInstantRuntime.support($ipChange, "35861")) {
                    $ipChange.ipc$dispatch("35861", new Object[]{this, th});
                    return;
                }
                th.printStackTrace();
            }
        });
        // These four sections get no data here; they are what the state cell getters below return.
        this.headerSection = new SingleCellMistSection(getContext());
        this.topSection = new SingleCellMistSection(getContext());
        this.bodySection = new SingleCellMistSection(getContext());
        this.footerSection = new SingleCellMistSection(getContext());
    }

    /**
     * Called once from onCreate; subclasses override it to change the data section.
     */
    public ConstantDataMistSection createDataSection() {
        if (AndroidInstantRuntime.support($ipChange, "35996")) {
            return (ConstantDataMistSection) $ipChange.ipc$dispatch("35996", new Object[]{this});
        }
        return new ConstantDataMistSection(getContext());
    }

    @Override
    public void rebuildCells() {
        if (AndroidInstantRuntime.support($ipChange, "36054")) {
            $ipChange.ipc$dispatch("36054", new Object[]{this});
            return;
        }
        super.rebuildCells();
        AgentHost host = getHost();
        // Only a MagexPage host supplies block data. For other hosts the data and state are left
        // as they were.
        if (host instanceof MagexPage) {
            // The block is looked up by this provider's agent tag and used without a null check,
            // so the host must hold a block for that tag.
            BlockState block = ((MagexPage) host).getBlock(getAgentTag());
            this.blockItems = block.getVoList();
            // Caching is switched off on every rebuild and turned on only when
            // meta.scrollMode.type is "top"; a null meta or scrollMode leaves it off.
            this.dataSection.setCacheEnabled(false);
            if (!(block.getMeta() == null || block.getMeta().scrollMode == null || !"top".equals(block.getMeta().scrollMode.type))) {
                this.dataSection.setCacheEnabled(true);
            }
            this.dataSection.setDataList(this.blockItems).setTemplates(block.getTemplatePOMap());
            // Example: a null or empty list gives EMPTY. Three items with hasMore() true first set
            // NORMAL and then LOADING_MORE, so the last call wins.
            if (this.blockItems == null || this.blockItems.isEmpty()) {
                setState(StatefulCellProvider.LoadState.EMPTY);
            } else {
                setState(StatefulCellProvider.LoadState.NORMAL);
                if (block.hasMore()) {
                    setState(StatefulCellProvider.LoadState.LOADING_MORE);
                }
            }
        }
        // This second call rebuilds from the data and state set above; the first call ran before
        // any of them.
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        // Returns the data section created in onCreate, so it is null before onCreate.
        return AndroidInstantRuntime.support($ipChange, "36033") ? (Section) $ipChange.ipc$dispatch("36033", new Object[]{this}) : this.dataSection;
    }

    @Override
    public SingleCellSection getEmptyCell() {
        // The state cells map as follows: the empty state shows headerSection, error shows
        // topSection, loading shows bodySection, and loading-more shows footerSection.
        return AndroidInstantRuntime.support($ipChange, "36005") ? (SingleCellSection) $ipChange.ipc$dispatch("36005", new Object[]{this}) : this.headerSection;
    }

    @Override
    public SingleCellSection getErrorCell() {
        return AndroidInstantRuntime.support($ipChange, "36012") ? (SingleCellSection) $ipChange.ipc$dispatch("36012", new Object[]{this}) : this.topSection;
    }

    @Override
    public SingleCellSection getLoadingCell() {
        return AndroidInstantRuntime.support($ipChange, "36026") ? (SingleCellSection) $ipChange.ipc$dispatch("36026", new Object[]{this}) : this.bodySection;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        return AndroidInstantRuntime.support($ipChange, "36021") ? (SingleCellSection) $ipChange.ipc$dispatch("36021", new Object[]{this}) : this.footerSection;
    }
}
