/*
 * Hosts agent-driven cells inside a fragment. onCreate builds the DataCenter, a
 * RecyclerViewCellManager and a HoverLayoutHelper, then wires them into an AgentManager whose host
 * returns this fragment's context and DataCenter. onActivityCreated finds the views, hands the
 * recycler view, header, footer and top container to the cell manager and layout helper, loads the
 * agent names from the subclass and creates the agents. Later lifecycle callbacks forward to the
 * AgentManager: start and resume run after super, while pause and stop run before it.
 */
package me.ele.android.agent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.R;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.HoverLayoutHelper;

public abstract class AgentFragment extends Fragment {

    protected FrameLayout rootContainer;
    protected LinearLayout headerContainer;
    protected LinearLayout footerContainer;
    protected RecyclerView recyclerView;
    protected FrameLayout topContainer;
    protected AgentManager agentManager;
    protected DataCenter dataCenter;
    protected CellContainer cellRegistry;
    protected HoverLayoutHelper layoutHelper;

    @NonNull
    public DataCenter getDataCenter() {
        // Returns the field as is, so it is null until onCreate has run.
        return dataCenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataCenter = new DataCenter();
        dataCenter.onCreate(savedInstanceState);
        cellRegistry = new RecyclerViewCellManager();
        layoutHelper = new HoverLayoutHelper();

        agentManager = new AgentManager();
        agentManager.setCell(cellRegistry);
        agentManager.setErrorListener(layoutHelper);
        // Anonymous host that forwards to the fragment, so agents always read the fragment's
        // current context, which is null while the fragment is detached.
        agentManager.setHost(new AgentHost() {
            @Override
            public Context getContext() {
                return AgentFragment.this.getContext();
            }

            @Override
            public DataCenter getDataCenter() {
                return AgentFragment.this.getDataCenter();
            }
        });
        // Paired with detach in onDetach, so the manager stays attached for the fragment's whole
        // attached life.
        agentManager.attach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_agent_fragment_root, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity rather than the fragment's own view, so these
        // ids must be reachable from the activity's hierarchy.
        recyclerView = getActivity().findViewById(R.id.agent_fragment_recyclerview);
        headerContainer = getActivity().findViewById(R.id.agent_fragment_header_container);
        footerContainer = getActivity().findViewById(R.id.agent_fragment_footer_container);
        topContainer = getActivity().findViewById(R.id.agent_fragment_top_container);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        cellRegistry.setStartCells(headerContainer);
        cellRegistry.setEndCells(footerContainer);
        ((RecyclerViewCellManager) cellRegistry).setRecyclerView(recyclerView);

        layoutHelper.setRecyclerView(recyclerView);
        layoutHelper.setContainer(topContainer);
        layoutHelper.setCellAdapter(cellRegistry);

        // The names are set before create(), so create works on the list returned by getCellNames
        // for this call.
        agentManager.updateAgentList(getCellNames());
        agentManager.create();
    }

    /**
     * Subclasses supply the agent names, which are read once in each onActivityCreated.
     */
    protected abstract ArrayList<String> getCellNames();

    @Override
    public void onStart() {
        super.onStart();
        agentManager.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentManager.resume();
    }


    @Override
    public void onPause() {
        // Agents are paused before the fragment's own pause, the reverse of onResume's order.
        agentManager.pause();
        super.onPause();
    }

    @Override
    public void onStop() {
        agentManager.stop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // DataCenter state is written into outState before the superclass saves its own state.
        dataCenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // The DataCenter is torn down before the agents are destroyed.
        dataCenter.onDestroy();
        agentManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        agentManager.detach();
        super.onDetach();
    }
}
