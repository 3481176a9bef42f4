/*
 * Feeds a channel block's category data into the host's tab layout and reacts to list scroll
 * events. rebuildCells parses the block into a page response and a channel response, sets the tab
 * categories when they are valid or resets the tabs otherwise. It then registers one
 * ScrollEventCallback for three data-center actions. That callback expands the app bar on
 * "scroll_to_position", and calls notifyTabChanged with 1 while dragging and 0 when scrolling goes
 * idle. onDestroyView unregisters the stored callback from the same three actions.
 */
package me.ele.foodchannel.agent;

import com.me.ele.android.datacenter.MessageCallback;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockModel;
import me.ele.foodchannel.model.ChannelResponse;
import me.ele.foodchannel.util.ChannelResponseParser;
import me.ele.foodchannel.widgets.tablayoutv2.CHLTabLayoutHelper;
import me.ele.homepage.view.component.EmptyCellAgent;

public class TabScrollAgent extends EmptyCellAgent {

    private ScrollEventCallback scrollCallback;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        if (host instanceof ChannelContext) {
            // Relies on a ChannelContext host also being a BlockProvider, since the cast is not
            // checked.
            bindTabs(((BlockProvider) host).getBlock(getAgentTag()), ((ChannelContext) host).getTabLayout());
        }
        // Registration happens for every host, not only ChannelContext, and the field keeps the
        // most recently created callback for onDestroyView.
        scrollCallback = new ScrollEventCallback();
        getDataCenter().registerCallback("scroll_to_position", scrollCallback);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", scrollCallback);
        getDataCenter().registerCallback("event_scroll_state_dragging", scrollCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        super.onDestroyView();
        if (null != scrollCallback) {
            getDataCenter().unregisterCallback("scroll_to_position", scrollCallback);
            getDataCenter().unregisterCallback("event_scroll_state_idle_v2", scrollCallback);
            getDataCenter().unregisterCallback("event_scroll_state_dragging", scrollCallback);
        }
    }

    private void bindTabs(BlockModel block, CHLTabLayoutHelper tabLayout) {
        if (tabLayout == null) {
            return;
        }
        // Both responses come from the same block; the page response is used only when the
        // category data is valid.
        PageResponse thatOne = ChannelResponseParser.parsePageResponse(block);
        ChannelResponse response = ChannelResponseParser.parseChannelResponse(block);
        if (ChannelResponseParser.isCategoryValid(response)) {
            tabLayout.setCategoryData(response, thatOne);
        } else {
            tabLayout.resetTabs();
        }
    }

    public class ScrollEventCallback implements MessageCallback {

        /**
         * Private, so only the enclosing agent can create the callback.
         */
        private ScrollEventCallback() {
        }

        @Override
        public Object onCalled(String action, Object data) {
            // Dispatches on the action name alone; data is ignored and the result is always null.
            if ("scroll_to_position".equals(action)) {
                CellContainer container = TabScrollAgent.this.container.getCellManager();
                // Only an AppBarCellManager can expand the app bar; any other cell manager is left
                // alone.
                if (container instanceof AppBarCellManager) {
                    ((AppBarCellManager) container).expandAppBar(false, false);
                }
            } else if ("event_scroll_state_dragging".equals(action)) {
                // Assumes channelContext is a ChannelContext; a missing tab layout makes this a
                // no-op.
                CHLTabLayoutHelper tabLayout = ((ChannelContext) channelContext).getTabLayout();
                if (tabLayout != null) {
                    tabLayout.notifyTabChanged(1, null);
                }
            } else if ("event_scroll_state_idle_v2".equals(action)) {
                CHLTabLayoutHelper tabLayout = ((ChannelContext) channelContext).getTabLayout();
                if (tabLayout != null) {
                    tabLayout.notifyTabChanged(0, null);
                }
            }
            return null;
        }
    }

}
