/*
 * Base class for an agent that builds a list of Section cells and moves through lifecycle states.
 * init stores the key and host. Each protected step method (attach, create, start, resume, pause,
 * stop, destroyView, detach) calls its public onX hook, which is empty by default, and then sets
 * lifecycleState, so inside a hook the state still shows the previous step. rebuildCells stores
 * the result of the abstract buildCells in cells, which getCells returns. The context and data
 * center come from host; the registry, the root view and the refresh in recycle go through
 * container, which nothing in this class assigns.
 */
package me.ele.android.agent.core.agent;

import android.content.Context;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;

import me.ele.android.agent.core.cell.Section;

public abstract class BaseAgent implements CellSource {
    private static transient IpChange $ipChange;

    /**
     * Null until rebuildCells first runs; each rebuild replaces the list instead of changing it in
     * place.
     */
    protected ArrayList<Section> cells;
    /**
     * 用于标识Agent的id
     */
    protected String agentKey;
    /**
     * 用于关联manager
     */
    protected AgentManager container;
    /**
     * Set only by init; getContext, getDataCenter and getHost give nothing useful before init has
     * run.
     */
    protected AgentHost host;

    /**
     * Starts at DETACHED; the step methods move it along DETACHED, ATTACHED, CREATED, STARTED,
     * RESUMED and back down one rung at a time, and they do not check the current state.
     */
    protected AgentState lifecycleState = AgentState.DETACHED;

    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168652")) {
            return (Context) change.ipc$dispatch("168652", new Object[]{this});
        }
        return this.host.getContext();
    }

    public DataCenter getDataCenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168658")) {
            return (DataCenter) change.ipc$dispatch("168658", new Object[]{this});
        }
        return host.getDataCenter();
    }

    public String getAgentTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168639")) {
            return (String) change.ipc$dispatch("168639", new Object[]{this});
        }
        return this.agentKey;
    }

    public AgentState getLifecycleState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168698")) {
            return (AgentState) change.ipc$dispatch("168698", new Object[]{this});
        }
        return this.lifecycleState;
    }

    public AgentHost getHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168667")) {
            return (AgentHost) change.ipc$dispatch("168667", new Object[]{this});
        }
        return this.host;
    }

    /**
     * Read through container, so calling this while container is null throws a
     * NullPointerException.
     */
    public AgentRegistry2 getAgentRegistry() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168631")) {
            return (AgentRegistry2) change.ipc$dispatch("168631", new Object[]{this});
        }
        return this.container.getFactoryConfig();
    }

    /**
     * Also depends on container being set, and asks its cell manager for the container view.
     */
    public ViewGroup getRootView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168646")) {
            return (ViewGroup) change.ipc$dispatch("168646", new Object[]{this});
        }
        return this.container.getCellManager().getContainerView();
    }

    /**
     * Does nothing when container is null; otherwise asks the container to refresh its cells right
     * away.
     */
    public void recycle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168838")) {
            change.ipc$dispatch("168838", new Object[]{this});
        } else if (this.container != null) {
            this.container.refreshCellsImmediately();
        }
    }

    public ArrayList<Section> getCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168677")) {
            return (ArrayList) change.ipc$dispatch("168677", new Object[]{this});
        }
        return this.cells;
    }

    /**
     * Overwrites cells with whatever buildCells returns, null included.
     */
    @Override
    public void rebuildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168830")) {
            change.ipc$dispatch("168830", new Object[]{this});
        } else {
            this.cells = buildCells();
        }
    }

    protected void init(String agentKey, AgentHost host) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168713")) {
            change.ipc$dispatch("168713", new Object[]{this, agentKey, host});
            return;
        }
        this.agentKey = agentKey;
        this.host = host;
    }

    /**
     * The hook runs first, so getLifecycleState still reports DETACHED inside onAttach.
     */
    protected void attach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168780")) {
            change.ipc$dispatch("168780", new Object[]{this});
            return;
        }
        onAttach();
        this.lifecycleState = AgentState.ATTACHED;
    }

    protected void create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168785")) {
            change.ipc$dispatch("168785", new Object[]{this});
            return;
        }
        onCreate();
        this.lifecycleState = AgentState.CREATED;
    }

    protected void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168817")) {
            change.ipc$dispatch("168817", new Object[]{this});
            return;
        }
        onStart();
        this.lifecycleState = AgentState.STARTED;
    }

    protected void resume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168811")) {
            change.ipc$dispatch("168811", new Object[]{this});
            return;
        }
        onResume();
        this.lifecycleState = AgentState.RESUMED;
    }

    /**
     * Returns to STARTED, the state before resume; in the same way stop goes back to CREATED,
     * destroyView to ATTACHED and detach to DETACHED.
     */
    protected void pause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168805")) {
            change.ipc$dispatch("168805", new Object[]{this});
            return;
        }
        onPause();
        this.lifecycleState = AgentState.STARTED;
    }

    protected void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168826")) {
            change.ipc$dispatch("168826", new Object[]{this});
            return;
        }
        onStop();
        this.lifecycleState = AgentState.CREATED;
    }

    protected void destroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168789")) {
            change.ipc$dispatch("168789", new Object[]{this});
            return;
        }
        onDestroyView();
        this.lifecycleState = AgentState.ATTACHED;
    }

    protected void detach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168797")) {
            change.ipc$dispatch("168797", new Object[]{this});
            return;
        }
        onDetach();
        this.lifecycleState = AgentState.DETACHED;
    }

    /**
     * Default hooks do nothing unless $ipChange accepts them; subclasses override them to add
     * behaviour.
     */
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168762")) {
            change.ipc$dispatch("168762", new Object[]{this});
        }
    }

    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168758")) {
            change.ipc$dispatch("168758", new Object[]{this});
        }
    }

    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168773")) {
            change.ipc$dispatch("168773", new Object[]{this});
        }
    }

    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168746")) {
            change.ipc$dispatch("168746", new Object[]{this});
        }
    }

    public void onDetach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168754")) {
            change.ipc$dispatch("168754", new Object[]{this});
        }
    }

    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168740")) {
            change.ipc$dispatch("168740", new Object[]{this});
        }
    }

    /**
     * Called by rebuildCells; the returned list becomes the agent's cells.
     */
    public abstract ArrayList<Section> buildCells();

    public void onAttach() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168722")) {
            change.ipc$dispatch("168722", new Object[]{this});
        }
    }

    public void onStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168768")) {
            change.ipc$dispatch("168768", new Object[]{this});
        }
    }
}
