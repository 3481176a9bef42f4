/*
 * Variant of AgentPresenter for a tabbed screen whose cells sit in an app bar. Its onCreate
 * replaces the parent's without calling it: it uses an AppBarCellManager, creates no
 * StickyHoverHelper, and installs a TabCallbackImpl as host. Because of that, the inherited
 * setRecyclerView, setTopContainer and setTopCallback throw here. The tab setters cast
 * cellContainer to AppBarCellManager, and tab items come from a TabCallback supplied through
 * setTabCallback.
 */
package me.ele.android.agent;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.AppBarCellManager;

public class TabAgentPresenter extends AgentPresenter {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        this.context = context;
        dataCenter = new DataCenter();
        dataCenter.onCreate(savedInstanceState);

        cellContainer = new AppBarCellManager();
        agentManager = new AgentManager();
        agentManager.setCellManager(cellContainer);
        // TabCallbackImpl serves both as the agents' host and as the source of tab items.
        agentManager.setContext(new TabCallbackImpl());
        agentManager.updateAgentList(createCellNames());
        agentManager.attach();
    }

    /**
     * Passes enable and animate to expandAppBar. Like every tab setter it needs onCreate first,
     * because cellContainer is null before it runs.
     */
    public void setTabsEnabled(boolean enable, boolean animate) {
        ((AppBarCellManager) cellContainer).expandAppBar(enable, animate);
    }

    public void setAppBarLayout(AppBarLayout appBarHeader) {
        ((AppBarCellManager) cellContainer).setAppBarLayout(appBarHeader);
    }

    /**
     * Makes the same call as setAppBarLayout.
     */
    public void setAppBarHeader(AppBarLayout appBarHeader) {
        ((AppBarCellManager) cellContainer).setAppBarLayout(appBarHeader);
    }

    public void setTabHeader(LinearLayout headerContainer) {
        ((AppBarCellManager) cellContainer).setTabHeaderContainer(headerContainer);
    }

    /**
     * The footer container becomes the app bar manager's pinned container.
     */
    public void setTabFooter(LinearLayout headerContainer) {
        ((AppBarCellManager) cellContainer).setPinnedContainer(headerContainer);
    }

    /**
     * Read each time getTabItems runs, so it may be set before or after onCreate and replaced
     * later.
     */
    private TabPagerAgent.TabCallback tabCallback;

    public void setTabCallback(TabPagerAgent.TabCallback tabCallback) {
        this.tabCallback = tabCallback;
    }

    public class TabCallbackImpl implements TabPagerAgent.TabCallback, AgentHost {

        /**
         * The constructor is private, so only TabAgentPresenter can create instances.
         */
        private TabCallbackImpl() {}

        @Override
        public Context getContext() {
            return TabAgentPresenter.this.getContext();
        }

        @Override
        public DataCenter getDataCenter() {
            return TabAgentPresenter.this.getDataCenter();
        }

        @Override
        public ArrayList<AgentContainerView.TabItem> getTabItems() {
            // Returns null while no callback is set.
            return tabCallback != null ? tabCallback.getTabItems() : null;
        }
    }
}
