/*
 * Owns a DataCenter and an AgentManager wired to a RecyclerView cell manager and a sticky hover
 * helper. onCreate must be called first, since it creates all of these. The view setters check for
 * that and throw a RuntimeException if it has not run. After setup, the lifecycle hooks and the
 * cell show, hide and move methods each forward one call to the AgentManager, and saving and
 * destroying also reach the DataCenter.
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

import me.ele.android.agent.core.agent.AgentRegistry2;
import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.StickyHoverHelper;

public class AgentPresenter {

    protected AgentManager agentManager;

    protected Context context;

    protected StickyHoverHelper layoutContainer;
    protected CellContainer cellContainer;

    private RecyclerView recyclerView;
    private FrameLayout topContainerView;

    protected DataCenter dataCenter;

    /**
     * savedInstanceState may be null, as AgentContainerView passes it, and is only handed to the
     * DataCenter. The hover helper gets the cell container before the manager receives both, and
     * the initial agent list is set before attach.
     */
    public void onCreate(@Nullable Bundle savedInstanceState, Context context) {
        this.context = context;
        dataCenter = new DataCenter();
        dataCenter.onCreate(savedInstanceState);

        cellContainer = new RecyclerViewCellManager();
        layoutContainer = new StickyHoverHelper();
        layoutContainer.setCell(cellContainer);
        agentManager = new AgentManager();
        agentManager.setCellManager(cellContainer);
        agentManager.setLayoutManager(layoutContainer);
        // This default host reads the presenter's context and dataCenter fields on every call;
        // addHostProvider can later pass another host to the manager.
        agentManager.setContext(new AgentHost() {
            @Override
            public Context getContext() {
                return AgentPresenter.this.context;
            }

            @Override
            public DataCenter getDataCenter() {
                return AgentPresenter.this.dataCenter;
            }
        });
        // createCellNames returns an empty list unless a subclass overrides it, so by default no
        // agents are listed at attach time.
        agentManager.updateAgentList(createCellNames());
        agentManager.attach();
    }

    public Context getContext() {
        return context;
    }

    protected ArrayList<String> createCellNames() {
        // Subclasses override this to supply the initial cell names.
        return new ArrayList<>();
    }

    /**
     * cellContainer is null until onCreate runs, hence the guard; the given layout becomes the
     * container's start cells.
     */
    public void setHeaderContainer(@NonNull LinearLayout headerContainer) {
        if (cellContainer == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setHeaderContainer()!!!");
        }
        cellContainer.setStartCells(headerContainer);
    }

    /**
     * Same guard as the header setter; the layout passed in is set as the container's end cells.
     */
    public void setFooterContainer(@NonNull LinearLayout headerContainer) {
        if (cellContainer == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setFooterContainer()!!!");
        }
        cellContainer.setEndCells(headerContainer);
    }


    /**
     * Both helpers are created in onCreate; the list is given to the cell container first and then
     * attached to the hover helper.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (cellContainer == null || layoutContainer == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setRecyclerView()!!!");
        }
        this.recyclerView = recyclerView;
        cellContainer.setContainerView(recyclerView);
        layoutContainer.attachRecyclerView(recyclerView);
    }

    /**
     * The overlay passed here is where the hover helper places its views; AgentContainerView
     * passes a FrameLayout stacked over the list.
     */
    public void setTopContainer(FrameLayout topContainer) {
        if (layoutContainer == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setTopContainer()!!!");
        }
        this.topContainerView = topContainer;
        layoutContainer.setContainer(topContainer);
    }

    public void setTopCallback(StickyHoverHelper.HoverMode callback) {
        if (layoutContainer == null) {
            throw new RuntimeException("Please call AgentPresent.onCreate() before setTopContainer()!!!");
        }
        layoutContainer.setMode(callback);
    }

    /**
     * Each lifecycle hook calls one AgentManager method; before onCreate agentManager is null and
     * these calls throw NullPointerException.
     */
    public void onStart() {
        agentManager.create();
    }

    public void onStop() {
        agentManager.start();
    }

    public void onResume() {
        agentManager.resume();
    }

    public void onPause() {
        agentManager.pause();
    }

    public void onRestart() {
        agentManager.stop();
    }

    /**
     * Only the DataCenter writes state into the bundle.
     */
    public void onSaveInstanceState(@NonNull Bundle outState) {
        dataCenter.onSaveInstanceState(outState);
    }

    /**
     * The DataCenter is torn down before the agent manager is unbound.
     */
    public void onDestroy() {
        dataCenter.onDestroy();
        agentManager.unbind();
    }

    public void onDetach() {
        agentManager.detach();
    }

    @NonNull
    public DataCenter getDataCenter() {
        return dataCenter;
    }

    /**
     * The registry becomes the manager's factory configuration.
     */
    public void addCellListener(AgentRegistry2 listener) {
        agentManager.setFactoryConfig(listener);
    }

    /**
     * AgentContainerView calls this right after onCreate with a host that forwards to its own
     * service.
     */
    public void addHostProvider(AgentHost provider) {
        agentManager.setContext(provider);
    }

    public BaseAgent getCellByName(String name) {
        return agentManager.getAgent(name);
    }

    /**
     * null is accepted here, as setAgent passes it when no tab is set.
     */
    public void setCellNames(ArrayList<String> cellNames) {
        agentManager.updateAgentList(cellNames);
    }

    public void onReset() {
        agentManager.refreshCellsImmediately();
    }

    /**
     * The show and hide methods pass the class name, an offset and an animation duration straight
     * to the manager.
     */
    public void showCell(String clsName, int offset, int duration) {
        agentManager.insertAgentCell(clsName, offset, duration);
    }

    /**
     * The range variants add a count of cells starting at offset.
     */
    public void showCellAt(String clsName, int offset, int count, int duration) {
        agentManager.insertAgentCellRange(clsName, offset, count, duration);
    }

    public void hideCell(String clsName, int offset, int duration) {
        agentManager.removeAgentCell(clsName, offset, duration);
    }

    public void hideCellAt(String clsName, int offset, int count, int duration) {
        agentManager.removeAgentCellRange(clsName, offset, count, duration);
    }

    public void removeCellAt(String clsName, int offset, int count, int duration) {
        agentManager.moveAgentCellRange(clsName, offset, count, duration);
    }

    public void removeCell(String clsName, int src, int dst) {
        agentManager.changeAgentCell(clsName, src, dst);
    }

    public void replaceCellAt(String clsName, int src, int target, int duration) {
        agentManager.changeAgentCellRange(clsName, src, target, duration);
    }
}
