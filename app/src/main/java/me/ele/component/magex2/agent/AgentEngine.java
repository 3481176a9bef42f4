/*
 * Wraps an AgentManager together with its host, sticky hover helper and cell container, and wires
 * them into the manager as soon as the engine is constructed, along with a MagexMonitor as its
 * error listener. Once the engine is registered on the supplied Lifecycle, each lifecycle callback
 * forwards to the matching manager step, from attach and create through unbind, after which the
 * engine unregisters itself. The other public methods are thin null-guarded pass-throughs that
 * push agent lists, refresh requests and per-cell range edits into the manager.
 */
package me.ele.component.magex2.agent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.component.magex.MagexMonitor;
import me.ele.component.magex2.model.ModelContainer;

public class AgentEngine implements LifecycleObserver {

    private Lifecycle lifecycle;
    private AgentHost agentContext;
    private StickyHoverHelper layoutManager;
    private CellContainer cellManager;
    private AgentManager agent;

    private ModelContainer listener;

    public AgentEngine(Lifecycle lifecycle, AgentHost agentContext, StickyHoverHelper layoutManager, CellContainer cellManager, AgentManager agent) {
        this.lifecycle = lifecycle;
        this.agentContext = agentContext;
        this.layoutManager = layoutManager;
        this.cellManager = cellManager;
        this.agent = agent;
        // setup runs from the constructor, so a subclass override executes before that subclass's
        // own field initialisers have run.
        setup();
    }

    /**
     * Registers for lifecycle events only when a Lifecycle was given; without one, the on* methods
     * run only if called directly. Requires a non-null agent, because its setters are called here
     * without the guard the data methods use.
     */
    protected void setup() {
        if (lifecycle != null) {
            // With the usual LifecycleRegistry, adding an observer to an owner that is already
            // started replays the missed events, so onCreate and onStart still reach the agent.
            lifecycle.addObserver(this);
        }
        agent.setContext(agentContext);
        agent.setLayoutManager(layoutManager);
        agent.setCellManager(cellManager);

        MagexMonitor monitor = new MagexMonitor();

        // The page info is fixed here rather than taken from the host, so reports from any engine
        // using this setup carry the same values.
        Map<String, String> map = new HashMap<>();
        map.put("sceneName", "Ultron");
        map.put("pageName", "Me");
        map.put("pageId", "-1");
        monitor.setPageInfo(map);

        agent.setErrorListener(monitor);
    }

    public void setListener(ModelContainer listener) {
        this.listener = listener;
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public AgentHost getAgentContext() {
        return agentContext;
    }

    public StickyHoverHelper getLayoutManager() {
        return layoutManager;
    }

    public CellContainer getCellManager() {
        return cellManager;
    }

    public AgentManager getAgent() {
        return agent;
    }

    /**
     * Only sets the top offset when a helper exists; the builder creates one only for
     * RECYCLER_VIEW, unless one was set explicitly.
     */
    public void selectLayout(int offset) {
        if (layoutManager != null) {
            layoutManager.setTopOffset(offset);
        }
    }

    /**
     * Changes the hover mode on the same helper, with the same null guard as selectLayout.
     */
    public void setLayoutListener(StickyHoverHelper.HoverMode mode) {
        if (layoutManager != null) {
            layoutManager.setMode(mode);
        }
    }

    // ******************************** Android 组件生命周期管理 ***********************************

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // Attaches and then creates the agent on ON_CREATE; the unbind in onDestroy is its
        // counterpart.
        agent.attach();
        agent.create();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        agent.start();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        agent.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        agent.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        agent.stop();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Unbinds first, then removes the observer so this engine gets no further events and the
        // Lifecycle drops its reference to it.
        agent.unbind();
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

    // ******************************** 数据设置 ***********************************

    public void setItems(ArrayList<String> items) {
        // Replaces the manager's agent list with the given one; a null agent makes this and every
        // data method below a no-op.
        if (agent != null) {
            agent.updateAgentList(items);
        }
    }

    public void setEnabled() {
        if (agent != null) {
            // Asks the manager to refresh its cells, passing true, without changing the list.
            agent.refreshCells(true);
        }
    }

    public void addItem(String object, int item, int count) {
        if (agent != null) {
            // Passes the arguments unchanged, in the same order, to insertAgentCell.
            agent.insertAgentCell(object, item, count);
        }
    }

    public void addItemAt(String object, int item, int itemCount, int position) {
        if (agent != null) {
            // Passes the arguments unchanged to insertAgentCellRange.
            agent.insertAgentCellRange(object, item, itemCount, position);
        }
    }

    public void insertItem(String object, int item, int count) {
        if (agent != null) {
            // Delegates to removeAgentCell with the arguments unchanged.
            agent.removeAgentCell(object, item, count);
        }
    }

    public void insertItemAt(String object, int item, int itemCount, int position) {
        if (agent != null) {
            // Delegates to removeAgentCellRange with the arguments unchanged.
            agent.removeAgentCellRange(object, item, itemCount, position);
        }
    }

    public void updateItemAt(String object, int item, int itemCount, int position) {
        if (agent != null) {
            // Delegates to moveAgentCellRange with the arguments unchanged.
            agent.moveAgentCellRange(object, item, itemCount, position);
        }
    }

    public void updateItem(String object, int item, int position) {
        if (agent != null) {
            // Delegates to changeAgentCell with the arguments unchanged.
            agent.changeAgentCell(object, item, position);
        }
    }

    public void removeItem(String object, int item, int itemCount, int position) {
        if (agent != null) {
            // Delegates to changeAgentCellRange with the arguments unchanged.
            agent.changeAgentCellRange(object, item, itemCount, position);
        }
    }
}
