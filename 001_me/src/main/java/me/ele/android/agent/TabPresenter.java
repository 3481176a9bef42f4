/*
 * Sets up an AgentPresenter for one tab whose cells are laid out through an app bar. onCreate
 * builds a fresh data centre and an AgentManager driven by an AppBarCellManager, and the setters
 * below pass the app bar, header, footer and expand flags on to that manager. The inner host lets
 * agents reach the presenter's context, data centre and tab items.
 */
package me.ele.android.agent;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.cell.AppBarCellManager;

public class TabPresenter extends AgentPresenter {

    private TabPagerAgent.TabItemsProvider tabSource;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        this.context = context;
        dataCenter = new DataCenter();
        dataCenter.onCreate(savedInstanceState);
        cellHost = new AppBarCellManager();
        cellManager = new AgentManager();
        cellManager.setCell(cellHost);
        cellManager.setHost(new TabAgentContext());
        cellManager.updateAgentList(getCellNames());
        cellManager.attach();
    }

    /**
     * The cast relies on the AppBarCellManager assigned in onCreate, so this and the setters below
     * belong after onCreate.
     */
    public void setTabFlags(boolean tabSelected, boolean scrollable) {
        ((AppBarCellManager) cellHost).setAppBarExpanded(tabSelected, scrollable);
    }

    public void attachAppBar(final AppBarLayout appBar) {
        ((AppBarCellManager) cellHost).setAppBarLayout(appBar);
    }

    /**
     * Does the same as attachAppBar.
     */
    public void bindAppBar(AppBarLayout appBar) {
        ((AppBarCellManager) cellHost).setAppBarLayout(appBar);
    }

    public void setStickyHeader(LinearLayout headerContainer) {
        ((AppBarCellManager) cellHost).setHeaderLayout(headerContainer);
    }

    public void setStickyFooter(LinearLayout footerContainer) {
        ((AppBarCellManager) cellHost).setContainerLayout(footerContainer);
    }

    public void setTabSource(TabPagerAgent.TabItemsProvider tabItemsProvider) {
        tabSource = tabItemsProvider;
    }

    /**
     * The constructor is private, so only the presenter creates it; each call reads the
     * presenter's state when it runs.
     */
    public class TabAgentContext implements AgentHost, TabPagerAgent.TabItemsProvider {

        private TabAgentContext() {
        }

        @Override
        public Context getContext() {
            return getContext2();
        }

        @Override
        public DataCenter getDataCenter() {
            return getDataCenter2();
        }

        @Override
        public ArrayList<AgentContainer.CellParams> getTabItems() {
            // Returns null until setTabSource is given a provider; a provider set later is picked
            // up on the next call.
            return tabSource != null ? tabSource.getTabItems() : null;
        }
    }
}
