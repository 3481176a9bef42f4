/*
 * Wires a data store, a RecyclerView-backed cell manager, a hover layout manager and an agent
 * manager into one presenter that init builds and that is then given host views and lifecycle
 * events. init must run first: it creates every collaborator and links the agent manager to the
 * cell manager, to the layout manager as its error listener, and to an environment exposing this
 * presenter's context and data store, then loads and attaches the agent list. The view setters
 * hand containers to the cell and layout managers, the lifecycle methods forward each host
 * callback to the agent manager or data store, and the remaining methods pass cell edits by name
 * and position to the agent manager.
 */
package me.ele.android.agent;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.TopHoverManager;
import me.ele.android.agent.core.manager.Agent;
import me.ele.android.agent.core.manager.AgentCallback;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.android.agent.core.manager.AgentManager;

public class AgentPresent {
    protected Context context;
    protected DataCenter dataCenter;
    protected CellContainer cellManager;
    protected TopHoverManager layoutManager;
    protected AgentManager agentEngine;
    private FrameLayout topContainer;
    private RecyclerView recyclerView;

    /**
     * Must precede every other call: the setters throw RuntimeException while their managers are
     * still null, and the lifecycle and cell methods dereference agentEngine or dataCenter
     * directly, so calling them first fails with NullPointerException.
     */
    public void init(@Nullable Bundle savedInstanceState, Context context) {
        this.context = context;
        dataCenter = new DataCenter();
        dataCenter.onCreate(savedInstanceState);
        cellManager = new RecyclerViewCellManager();
        layoutManager = new TopHoverManager();
        layoutManager.setAdapter(cellManager);
        agentEngine = new AgentManager();
        agentEngine.setCellManager(cellManager);
        agentEngine.setErrorListener(layoutManager);
        // The anonymous environment reads the fields through AgentPresent.this on each call, so it
        // reports whatever context and data store the presenter holds at that moment;
        // addContextListener can later replace this environment entirely.
        agentEngine.setEnvironment(new AgentContext() {
            @Override
            public Context getContext() {
                return AgentPresent.this.context;
            }

            @Override
            public DataCenter getDataCenter() {
                return AgentPresent.this.dataCenter;
            }
        });
        // Agents are listed from getCellTypes and attached while init is still running, before any
        // RecyclerView, header, footer or top container has been supplied.
        agentEngine.updateAgentList(getCellTypes());
        agentEngine.attachAgents();

    }

    public Context getContext2() {
        return context;
    }

    /**
     * Returns a new empty list, so init attaches no agents unless a subclass overrides this to
     * supply cell type names.
     */
    protected ArrayList<String> getCellTypes() {
        return new ArrayList<>();
    }

    public void setHeaderContainer2(@NonNull LinearLayout headerContainer) {
        if (cellManager == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setHeaderContainer()!!!");
        }
        cellManager.setStartCells(headerContainer);
    }

    public void setFooterContainer2(@NonNull LinearLayout footerContainer) {
        if (cellManager == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setFooterContainer()!!!");
        }
        cellManager.setEndCells(footerContainer);
    }

    public void setRecyclerView2(RecyclerView recyclerView) {
        // Both managers are needed because the RecyclerView is set as the cell manager's container
        // and is also attached to the layout manager.
        if (cellManager == null || layoutManager == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setRecyclerView()!!!");
        }
        this.recyclerView = recyclerView;
        cellManager.setContainerView(recyclerView);
        layoutManager.attachRecyclerView(recyclerView);
    }

    public void setTopContainer2(FrameLayout topContainer) {
        if (layoutManager == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setTopContainer()!!!");
        }
        this.topContainer = topContainer;
        layoutManager.setContainer(topContainer);
    }

    public void setTopContainerListener(TopHoverManager.Mode mode) {
        if (layoutManager == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setTopContainer()!!!");
        }
        layoutManager.setMode(mode);
    }

    public void onActivityCreated() {
        agentEngine.createAgents();
    }

    public void onStart() {
        agentEngine.startAgents();
    }

    public void onResume() {
        agentEngine.resumeAgents();
    }

    public void onPause() {
        agentEngine.pauseAgents();
    }

    public void onStop() {
        agentEngine.stopAgents();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        dataCenter.onSaveInstanceState(outState);
    }

    /**
     * The data store is destroyed before the agents are unlinked; detaching the agents is left to
     * onDetach.
     */
    public void onDestroy() {
        dataCenter.onDestroy();
        agentEngine.unlinkAgents();
    }

    public void onDetach() {
        agentEngine.detachAgents();
    }

    public
    @NonNull
    DataCenter getDataCenter3() {
        return dataCenter;
    }

    public void addCallback(AgentCallback source) {
        agentEngine.setAgentSource(source);
    }

    public void addContextListener(AgentContext listener) {
        agentEngine.setEnvironment(listener);
    }

    public Agent findCell(String cellName) {
        return agentEngine.getAgent(cellName);
    }

    /**
     * Replaces the agent list after init; unlike init, it does not follow up with attachAgents.
     */
    public void setCellTypes(ArrayList<String> cellTypes) {
        agentEngine.updateAgentList(cellTypes);
    }

    public void clearCells() {
        agentEngine.updateCells();
    }

    public void addCell(String cellName, int force, int position) {
        agentEngine.insertCell(cellName, force, position);
    }

    public void addCellAt(String cellName, int force, int position, int offset) {
        agentEngine.insertCellAt(cellName, force, position, offset);
    }

    public void removeCell(String cellName, int force, int position) {
        agentEngine.removeCell(cellName, force, position);
    }

    public void removeCellAt(String cellName, int force, int position, int offset) {
        agentEngine.removeCellAt(cellName, force, position, offset);
    }

    /**
     * Delegates to the engine's moveCell, while this class's own moveCell delegates to the
     * engine's changeCell, so check which engine method a caller actually reaches.
     */
    public void updateCell(String cellName, int force, int position, int newPosition) {
        agentEngine.moveCell(cellName, force, position, newPosition);
    }

    public void replaceCell(String cellName, int position, int offset) {
        agentEngine.replaceCell(cellName, position, offset);
    }

    public void moveCell(String cellName, int force, int startPosition, int newPosition) {
        agentEngine.changeCell(cellName, force, startPosition, newPosition);
    }

}
