/*
 * An agent that supplies one recommendation section, wires the page's tab mask and view pager into
 * it, and relays the agent's lifecycle and three data-center messages to it. onCreate builds the
 * section, takes the engine from a DefaultMagexHost, registers for the messages and sets up the
 * tabs. onCalled turns "scroll_to_position" into an app-bar expand and turns the drag and idle
 * messages into RecyclerView scroll states for the section. Each lifecycle callback pushes the
 * agent's current state into the section through syncSectionState.
 */
package me.ele.homepage.view.component.elder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.me.ele.android.datacenter.MessageCallback;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentState;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.tab.TabViewHolder;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.cache.MistItemCache;

public class ElderRecommendAgent extends CellListProvider implements MessageCallback {
    private static final String TAG = "ElderRecommendAgent";

    protected MagexEngine magexEngine;
    private ElderRecommendSection section;

    @Override
    public Section createCell() {
        return getSection();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The section exists only from here on, so createCell and getSection return null if called
        // before onCreate.
        section = new ElderRecommendSection();
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            magexEngine = ((DefaultMagexHost) host).getEngine();
        }
        // These keys must match the strings compared in onCalled and are unregistered in
        // onDestroyView.
        getDataCenter().registerCallback("scroll_to_position", this);
        getDataCenter().registerCallback("event_scroll_state_idle_v2", this);
        getDataCenter().registerCallback("event_scroll_state_dragging", this);

        initTabs();

        MistItemCache.clearAll();
    }

    private void initTabs() {
        ElderRecommendSection s = getSection();
        TabViewHolder holder = new TabViewHolder();
        // Needs the fragment's view to exist already, and needs magexEngine, which is set only
        // when the host is a DefaultMagexHost.
        holder.tabLayoutMask = (FrameLayout) getHomeView().findViewById(R.id.tabLayout_mask);
        holder.viewPager = (ViewPager) getHomeView().findViewById(R.id.cp_viewPager);
        s.setTabViewHolder(holder);
    }

    private View getHomeView() {
        return getFragment().getView();
    }

    private HomePageFragment getFragment() {
        // The fragment is read from the engine's extra params under the key "Fragment"; any other
        // type there makes this cast throw.
        return (HomePageFragment) magexEngine.getExtraParams().get("Fragment");
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        if (getHost() instanceof DefaultMagexHost) {
            section.bindAgent(this);
        }
    }

    @Override
    public void onAttach() {
        super.onAttach();
        syncSectionState();
    }

    @Override
    public void onStart() {
        super.onStart();
        syncSectionState();
    }

    @Override
    public void onResume() {
        // mark the agent as resumed before the base class handles the event
        lifecycleState = AgentState.RESUMED;
        super.onResume();
        // Runs after the base class so the section receives the state set just above.
        syncSectionState();
        if (section != null) {
            section.onResume2();
        }
    }

    @Override
    public void onPause() {
        // Pause runs in the reverse order of resume: the section is synced and paused before the
        // base class handles the event.
        syncSectionState();
        if (section != null) {
            section.onPause2();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        syncSectionState();
        super.onStop();
    }

    @Override
    public Object onCalled(String s, Object o) {
        if ("scroll_to_position".equals(s)) {
            // Only the app bar is expanded here; the message's payload is ignored.
            CellContainer view = container.getCellManager();
            if (view instanceof AppBarCellManager) {
                ((AppBarCellManager) view).expandAppBar(false, false);
            }
        } else if ("event_scroll_state_dragging".equals(s)) {
            if (section != null) {
                section.onScrollStateChanged2(RecyclerView.SCROLL_STATE_DRAGGING, null);
            }
        } else if ("event_scroll_state_idle_v2".equals(s)) {
            if (section != null) {
                section.onScrollStateChanged2(RecyclerView.SCROLL_STATE_IDLE, null);
            }
        }

        // Every message, known or not, returns null.
        return null;
    }

    @Override
    public void onDestroyView() {
        syncSectionState();
        super.onDestroyView();
        // Unregistering before destroy2 keeps scroll messages from reaching the section after it
        // is destroyed.
        getDataCenter().unregisterCallback("scroll_to_position", this);
        getDataCenter().unregisterCallback("event_scroll_state_idle_v2", this);
        getDataCenter().unregisterCallback("event_scroll_state_dragging", this);
        if (section != null) {
            section.destroy2();
        }
    }

    @Override
    public void onDetach() {
        syncSectionState();
        super.onDetach();
    }

    private void syncSectionState() {
        if (section != null) {
            // In pause, stop, destroy-view and detach this runs before the base class, so it
            // passes whatever state the agent holds at that moment.
            section.moveToState2(getLifecycleState());
        }
    }

    public ElderRecommendSection getSection() {
        return section;
    }
}
