/*
 * Builds a view tree of a FrameLayout that holds a vertical RecyclerView with a full-size overlay
 * FrameLayout stacked above it, and hands both views to an AgentPresenter. The constructor creates
 * and initialises the presenter, then registers the registry as its cell listener and a host that
 * forwards to the caller's host. setParams later passes the chosen cell names to that presenter,
 * so it relies on the constructor having run first.
 */
package me.ele.android.agent;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentRegistry2;

public class AgentContainer {
    private Context context;
    private FrameLayout container;
    private RecyclerView recyclerView;
    private FrameLayout topContainer;

    private AgentPresenter presenter;


    public AgentContainer(@NonNull Context context, @NonNull AgentRegistry2 registry, @NonNull final AgentHost host) {
        this.context = context;
        container = new FrameLayout(getContext());
        container.setBackgroundColor(0x7FFF0000);

        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(true);
        container.addView(recyclerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        // Added after the RecyclerView, so the FrameLayout draws this overlay on top of the list.
        topContainer = new FrameLayout(getContext());
        container.addView(topContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));

        presenter = new AgentPresenter();
        // Initialised with null for its first argument, before any views or listeners are attached
        // to it.
        presenter.onCreate(null, context);
        presenter.setRecyclerView(recyclerView);
        presenter.setTopContainer(topContainer);
        presenter.addCellListener(registry);
        // Each call is forwarded to the given host when it is made, not copied up front.
        presenter.addHostProvider(new AgentHost() {
            @Override
            public Context getContext() {
                return host.getContext();
            }

            @Override
            public DataCenter getDataCenter() {
                return host.getDataCenter();
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public FrameLayout getContainer() {
        return container;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private CellParams params;

    public void setParams(CellParams params) {
        this.params = params;
        if (params == null) {
            // The cast makes this null call use the ArrayList<String> form of setCellNames.
            presenter.setCellNames((ArrayList<String>) null);
            return;
        }

        presenter.setCellNames(this.params.cellNames);
    }


    public static class CellParams {
        public String tabName;
        public ArrayList<String> cellNames;
    }
}
