/*
 * Builds a view tree for a list of agent cells and wires it to an AgentPresenter. The root
 * FrameLayout holds a RecyclerView with a vertical LinearLayoutManager and, above it, a
 * FrameLayout overlay, both filling the root. The constructor runs the presenter's onCreate with
 * no saved state, then hands it the list, the overlay, the registry and a host that forwards to
 * the given service. Later, setAgent pushes the chosen TabItem's cell names into the presenter.
 */
package me.ele.android.agent;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.AgentHost;

public class AgentContainerView {
    private Context context;
    private FrameLayout rootView;
    private RecyclerView recyclerView;
    private FrameLayout contentView;

    private TabItem agent;
    private AgentPresenter agentPresenter;


    public AgentContainerView(@NonNull Context context, @NonNull AgentRegistry2 config, @NonNull AgentHost service) {
        this.context = context;
        rootView = new FrameLayout(getContext());
        rootView.setBackgroundColor(0x7FFF0000);
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(true);
        // -1 is MATCH_PARENT for both sides; contentView is added after the list, so it is drawn
        // on top of it.
        rootView.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        contentView = new FrameLayout(getContext());
        rootView.addView(contentView, new FrameLayout.LayoutParams(-1, -1));

        // onCreate must run before setRecyclerView and setTopContainer, because those throw a
        // RuntimeException while the presenter's containers are still null.
        agentPresenter = new AgentPresenter();
        agentPresenter.onCreate(null, context);
        agentPresenter.setRecyclerView(recyclerView);
        agentPresenter.setTopContainer(contentView);
        agentPresenter.addCellListener(config);
        // The anonymous host asks the service on each call, so it returns the service's current
        // context and data center, not values captured here.
        agentPresenter.addHostProvider(new AgentHost() {
            @Override
            public Context getContext() {
                return service.getContext();
            }

            @Override
            public DataCenter getDataCenter() {
                return service.getDataCenter();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * A null agent sends null cell names to the presenter; otherwise the tab's own list is passed
     * as is.
     */
    public void setAgent(TabItem agent) {
        this.agent = agent;
        if (this.agent == null) {
            agentPresenter.setCellNames(null);
            return;
        }
        agentPresenter.setCellNames(this.agent.cellNames);
    }

    /**
     * Plain data holder for one tab; only cellNames is read in this class.
     */
    public static class TabItem {
        public String title;
        public ArrayList<String> cellNames;
    }
}
