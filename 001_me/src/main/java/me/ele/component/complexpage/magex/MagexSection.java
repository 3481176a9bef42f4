/*
 * Agent that shows one block of list data through a ConstantDataMistSection and exposes four
 * single-cell sections around it. onCreate builds and wires the data section and the four cells,
 * and subscribes to KEY_REFRESH_DATA so that every emission on the data center reruns release.
 * When the agent context is a BlockProvider, release looks up this agent's block by agent name,
 * passes its list and templates to the data section and sets the agent status from the list.
 * onCreate therefore has to run before release or getSection, since dataSection is null until
 * then.
 */
package me.ele.component.complexpage.magex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.AgentState;
import me.ele.android.agent.core.manager.BaseAgent;
import me.ele.android.agent.core.manager.Lifecycle2;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.SingleCellMistSection;
import me.ele.component.magex.model.BlockData;
import me.ele.component.magex.model.ListDataModel;

public class MagexSection extends BaseAgent implements Lifecycle2 {
    private static transient IpChange $ipChange;
    
    /**
     * Data center key whose emissions trigger a reload of this section's block; the emitted value
     * itself is ignored.
     */
    public static final String KEY_REFRESH_DATA = "KEY_REFRESH_DATA";//刷新数据
    
    /**
     * Built by createDataSection, so a subclass can supply its own section type.
     */
    protected ConstantDataMistSection dataSection;

    private SingleCellMistSection headerSection;
    private SingleCellMistSection topSection;
    private SingleCellMistSection bodySection;
    private SingleCellMistSection footerSection;

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31818")) {
            ipChange.ipc$dispatch("31818", new Object[]{this});
            return;
        }
        super.onCreate();

        dataSection = createDataSection();
        // The engine is attached only when the agent context is a MagexContext; other contexts
        // leave it unset.
        if (getAgentContext() != null && ((getAgentContext()) instanceof me.ele.component.magex.MagexContext)) {
            dataSection.setMagexEngine((me.ele.component.magex.MagexContext) getAgentContext());
        }
        //数据中心
        dataSection.setDataCenter(getDataCenter());
        dataSection.setSectionName(getAgentName());

        // The handle returned by subscribe is not stored, so each later emission calls release on
        // this agent.
        getDataCenter().getObservable(KEY_REFRESH_DATA)
                .subscribe(new Consumer() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void accept(Object o) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31753")) {
                            ipChange.ipc$dispatch("31753", new Object[]{this, o});
                            return;
                        }
                        release();
                    }
                }, new Consumer() {
                    // Stream errors are only printed, so a failing refresh leaves the section as
                    // it was.
                    private static transient IpChange $ipChange;

                    @Override
                    public void accept(Object throwable) throws Exception {
                        handleError((Throwable) throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "31736")) {
                            ipChange.ipc$dispatch("31736", new Object[]{this, throwable});
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
        headerSection = new SingleCellMistSection(getContext());
        topSection = new SingleCellMistSection(getContext());
        bodySection = new SingleCellMistSection(getContext());
        footerSection = new SingleCellMistSection(getContext());
    }


    /**
     * Override point for the section type; the default builds it from the agent's context.
     */
    public ConstantDataMistSection createDataSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31779")) {
            return (ConstantDataMistSection) ipChange.ipc$dispatch("31779", new Object[]{this});
        }
        return new ConstantDataMistSection(getContext());
    }

    /**
     * Holds the list from the most recent release and is replaced on each refresh.
     */
    private List<BlockData> voList;

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31823")) {
            ipChange.ipc$dispatch("31823", new Object[]{this});
            return;
        }
        super.release();

        final AgentContext context = getAgentContext();
        // Any other context type skips the data update, leaving the list and the status unchanged.
        if (context instanceof BlockProvider) {
            final ListDataModel model = ((BlockProvider) context).getBlock(getAgentName());
            voList = model.getVoList();
            // Preload is reset on every refresh and enabled again only when the block's scroll
            // mode direction is top, so a block that loses that setting stops preloading.
            dataSection.setPreloadEnabled(false);
            if (model.getMeta() != null
                    && model.getMeta().scrollMode != null
                    && "top".equals(model.getMeta().scrollMode.direction)) {
                dataSection.setPreloadEnabled(true);
            }

            dataSection.setDataList(voList).setTemplateMap(model.getTemplatePOMap());
            // A null or empty list gives EMPTY. Otherwise NORMAL is set and then replaced by
            // LOADING_MORE when the model reports more pages, so a three-item list with more data
            // ends in LOADING_MORE.
            if (voList == null || voList.isEmpty()) {
                setStatus(AgentState.Status.EMPTY);
            } else {
                setStatus(AgentState.Status.NORMAL);
                if (model.hasMore()) {
                    setStatus(AgentState.Status.LOADING_MORE);
                }
            }


        }
        super.release();
    }

    @Override
    public Section getSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31812")) {
            return (Section) ipChange.ipc$dispatch("31812", new Object[]{this});
        }
        // Returns null when called before onCreate.
        return dataSection;
    }

    @Override
    public SingleCellSection getHeaderSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31785")) {
            return (SingleCellSection) ipChange.ipc$dispatch("31785", new Object[]{this});
        }
        // The header, top, body and footer cells are created empty in onCreate, and this class
        // never fills them.
        return headerSection;
    }

    @Override
    public SingleCellSection getTopSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31792")) {
            return (SingleCellSection) ipChange.ipc$dispatch("31792", new Object[]{this});
        }
        return topSection;
    }

    @Override
    public SingleCellSection getBodySection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31804")) {
            return (SingleCellSection) ipChange.ipc$dispatch("31804", new Object[]{this});
        }
        return bodySection;
    }

    @Override
    public SingleCellSection getFooterSection() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31797")) {
            return (SingleCellSection) ipChange.ipc$dispatch("31797", new Object[]{this});
        }
        return footerSection;
    }
    
}
