/*
 * Collects the parts an AgentEngine needs through chained setters, can derive default managers
 * from a layout type, and wires a layout holder's views into the chosen cell manager before build
 * assembles the engine. setLayoutType and setContainer create fresh AgentManager and cell manager
 * instances, so they overwrite anything set earlier; explicit setters must come after them to take
 * effect. build applies the registry config to the agent and hands the remaining parts to the
 * engine constructor, which configures and registers the engine at once.
 */
package me.ele.component.magex2.agent;

import androidx.lifecycle.Lifecycle;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.component.magex2.layout.LayoutType;
import me.ele.component.magex2.layout.LayoutTypeProvider;
import me.ele.component.magex2.layouts.LinearLayoutHolder;
import me.ele.component.magex2.layouts.RecyclerLayoutHolder;
import me.ele.component.magex2.layouts.TabViewPagerHolder;

/**
 * 组装 {@link AgentEngine} 的构建器
 */
public class AgentEngineBuilder {

    private Lifecycle lifecycle;
    private AgentHost agentContext;
    private StickyHoverHelper layoutManager;
    private CellContainer cellManager;
    private AgentManager agent;
    private LayoutType layoutType;
    /**
     * Applied to the agent only at build time, so it may be set before or after the agent is
     * chosen.
     */
    private AgentRegistry2 config;

    public AgentEngineBuilder setLifecycle(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
        return this;
    }

    public AgentEngineBuilder setAgentContext(AgentHost agentContext) {
        this.agentContext = agentContext;
        return this;
    }

    public AgentEngineBuilder setConfig(AgentRegistry2 config) {
        this.config = config;
        return this;
    }

    public AgentEngineBuilder setLayoutManager(StickyHoverHelper layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public AgentEngineBuilder setCellManager(CellContainer cellManager) {
        this.cellManager = cellManager;
        return this;
    }

    public AgentEngineBuilder setAgent(AgentManager agent) {
        this.agent = agent;
        return this;
    }

    // 按布局类型创建默认的 agent 与 cell 管理器
    public AgentEngineBuilder setLayoutType(LayoutType layoutType) {
        this.layoutType = layoutType;
        switch (layoutType) {
            case TAB_VIEW_PAGER:
                return setAgent(new AgentManager()).setCellManager(new AppBarCellManager());
            case RECYCLER_VIEW:
                // Only the recycler case also creates a StickyHoverHelper; the other two cases
                // keep any earlier layout manager, possibly null.
                return setAgent(new AgentManager()).setCellManager(new RecyclerViewCellManager()).setLayoutManager(new StickyHoverHelper());
            case LINEAR_LAYOUT:
                return setAgent(new AgentManager()).setCellManager(new LinearLayoutCellManager());
        }
        return this;
    }

    public AgentEngineBuilder setContainer(LayoutTypeProvider container) {

        // A null container changes nothing, leaving the prior layout type and managers in place.
        if (container == null) {
            return this;
        }

        // For any of the three known types this replaces the agent and cell manager with new
        // instances, so the views below go to a fresh manager.
        setLayoutType(container.getLayoutType());

        // The instanceof checks require the holder class to match its reported type; on a mismatch
        // the fresh managers get no views. Example: a holder reporting RECYCLER_VIEW that is not a
        // RecyclerLayoutHolder leaves a RecyclerViewCellManager with no RecyclerView set.
        if (layoutType == LayoutType.RECYCLER_VIEW && cellManager instanceof RecyclerViewCellManager && container instanceof RecyclerLayoutHolder) {
            RecyclerViewCellManager manager = (RecyclerViewCellManager) cellManager;
            RecyclerLayoutHolder layout = (RecyclerLayoutHolder) container;
            manager.setRecyclerView(layout.recyclerView);
            manager.setStartCells(layout.headerLayout);
            manager.setEndCells(layout.footerLayout);

            // The helper is non-null here whenever setLayoutType took the recycler branch, so the
            // empty layout reaches it.
            if (layoutManager != null) {
                layoutManager.setContainer(layout.emptyLayout);
            }
        } else if (layoutType == LayoutType.LINEAR_LAYOUT && cellManager instanceof LinearLayoutCellManager && container instanceof LinearLayoutHolder) {
            LinearLayoutCellManager manager = (LinearLayoutCellManager) cellManager;
            LinearLayoutHolder layout = (LinearLayoutHolder) container;
            manager.setStartCells(layout.topLayout);
            manager.setContainer(layout.bodyLayout);
            manager.setEndCells(layout.bottomLayout);
        } else if (layoutType == LayoutType.TAB_VIEW_PAGER && cellManager instanceof AppBarCellManager && container instanceof TabViewPagerHolder) {
            AppBarCellManager manager = (AppBarCellManager) cellManager;
            TabViewPagerHolder layout = (TabViewPagerHolder) container;
            manager.setAppBarLayout(layout.appBarLayout);
            manager.setContainer(layout.topLayout);
            manager.setPinnedContainer(layout.bottomLayout);
        }
        return this;
    }

    public AgentEngine build() {

        // Config is applied only when an agent exists, but the engine constructor still needs a
        // non-null agent, since its setup calls agent methods without a check.
        if (agent != null) {
            agent.setFactoryConfig(config);
        }
        // Constructing the engine registers it on the lifecycle immediately; calling build twice
        // registers two engines that drive the same agent.
        return new AgentEngine(lifecycle, agentContext, layoutManager, cellManager, agent);
    }
}
