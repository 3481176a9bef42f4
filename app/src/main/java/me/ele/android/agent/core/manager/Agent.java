/*
 * Base for agents: it holds the id and AgentContext given by setup, the owning AgentManager, a
 * cached cell list and the current lifecycle state. Each protected lifecycle method runs its
 * public hook and then records the new state. The state moves through DETACHED, ATTACHED, CREATED,
 * STARTED and RESUMED on the way up and steps back through the same values on the way down.
 */
package me.ele.android.agent.core.manager;

import me.ele.android.agent.core.agent.AgentState;
import android.content.Context;
import android.view.ViewGroup;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

/**
 * Agent is a cell controller: it builds its cells and tracks its lifecycle state.
 */
public abstract class Agent implements Lifecycle2 {

    protected AgentManager manager;
    protected String agentId;

    @SuppressWarnings("WeakerAccess")
    protected AgentState lifecycleState = AgentState.DETACHED;

    protected AgentContext agentContext;

    protected ArrayList<Section> cells;

    public abstract ArrayList<Section> buildCells();

    /**
     * Both context accessors dereference agentContext, so setup must have run first or they throw
     * NullPointerException.
     */
    public Context getContext() {
        return agentContext.getContext();
    }

    public DataCenter getDataCenter() {
        return agentContext.getDataCenter();
    }//wrapper the dataCenter

    public String getAgentId() {
        return agentId;
    }

    public AgentState getLifecycleState() {
        return lifecycleState;
    }

    public AgentContext getAgentContext() {
        return agentContext;
    }

    /**
     * Unlike refresh, this method and getView assume manager is set and throw if it is null.
     */
    public AgentCallback getAgentSource() {
        return manager.getAgentSource();
    }

    public ViewGroup getView() {
        return manager.getCellManager().getContainerView();
    }

    public void refresh() {
        if (manager != null)
            manager.updateCells();
    }

    /**
     * Null until release() or a subclass assigns cells, since nothing else in this class sets it.
     */
    public ArrayList<Section> getCells() {
        return cells;
    }

    /** Rebuilds the cached cell list. **/
    @Override
    public void release() {
        cells = buildCells();
    }


    protected void setup(String agentId, AgentContext agentContext) {
        this.agentId = agentId;
        this.agentContext = agentContext;
    }

    /**
     * The hook runs before the state is set, so inside onAttach and the other hooks lifecycleState
     * still holds the previous value, and a hook that throws leaves the state unchanged.
     */
    protected void attachAgent() {
        onAttach();
        lifecycleState = AgentState.ATTACHED;
    }

    protected void createAgent() {
        onCreate();
        lifecycleState = AgentState.CREATED;
    }

    protected void startAgent() {
        onStart();
        lifecycleState = AgentState.STARTED;
    }

    protected void resumeAgent() {
        onResume();
        lifecycleState = AgentState.RESUMED;
    }

    protected void pauseAgent() {
        onPause();
        lifecycleState = AgentState.STARTED;
    }

    protected void stopAgent() {
        onStop();
        lifecycleState = AgentState.CREATED;
    }

    protected void destroyAgent() {
        onDestroy();
        lifecycleState = AgentState.ATTACHED;
    }

    protected void detachAgent() {
        onDetach();
        lifecycleState = AgentState.DETACHED;
    }

    public void onAttach() {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

}
