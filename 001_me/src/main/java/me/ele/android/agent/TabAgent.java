/*
 * Hosts agents whose cells live in a collapsing app bar. init builds a DataCenter from the
 * arguments, an AppBarLayoutCellManager and an AgentManager, then loads the agent list from
 * getCellTypes() and attaches the agents. The public setters pass the app bar, header and
 * placeholder layouts and the expand flags to that cell manager. HostBridge is the manager's error
 * listener and answers tab item requests from whichever callback setPagerCallback last stored.
 */
package me.ele.android.agent;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.AppBarLayoutCellManager;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.AgentManager;

public class TabAgent extends AgentPresent {

    private TabPagerAgent.TabSource pagerCallback;

    @Override
    public void init(@Nullable Bundle arguments, Context context) {
        // The engine gets its cell manager and error listener before updateAgentList and
        // attachAgents run, so both are already set while the agents are loaded.
        this.context = context;
        dataCenter = new DataCenter();
        dataCenter.onCreate(arguments);
        cellManager = new AppBarLayoutCellManager();
        agentEngine = new AgentManager();
        agentEngine.setCellManager(cellManager);
        agentEngine.setErrorListener(new HostBridge());
        agentEngine.updateAgentList(getCellTypes());
        agentEngine.attachAgents();
    }

    /**
     * The cast relies on init having stored an AppBarLayoutCellManager in the inherited
     * cellManager field, so these setters work only after init.
     */
    public void setFlags(boolean reset, boolean expanded) {
        ((AppBarLayoutCellManager) cellManager).setExpanded(reset, expanded);
    }

    public void bindAppBar(AppBarLayout appBar) {
        ((AppBarLayoutCellManager) cellManager).setAppBarLayout(appBar);
    }

    public void unbindAppBar(AppBarLayout appBar) {
        ((AppBarLayoutCellManager) cellManager).setAppBarLayout(appBar);
    }

    public void addHeader(LinearLayout ll) {
        ((AppBarLayoutCellManager) cellManager).setHeaderLayout(ll);
    }

    public void addFooter(LinearLayout ll) {
        ((AppBarLayoutCellManager) cellManager).setPlaceholderLayout(ll);
    }

    public void setPagerCallback(TabPagerAgent.TabSource callback) {
        pagerCallback = callback;
    }

    public class HostBridge implements TabPagerAgent.TabSource, AgentContext {

        private HostBridge() {}

        @Override
        public Context getContext() {
            return getContext2();
        }

        @Override
        public DataCenter getDataCenter() {
            return getDataCenter3();
        }

        @Override
        public ArrayList<TabPage.TabInfo> getTabItems() {
            // pagerCallback is read on each call, so a callback set after init still applies; with
            // none set, null is returned instead of a list.
            return pagerCallback != null ? pagerCallback.getTabItems() : null;
        }
    }
}
