/*
 * Connects a page built from named cells to an agent system. setCells stores the Cell models by
 * name and hands their names to the AgentManager as agent names. Item-level change notices and
 * host lifecycle events are then forwarded to that manager. Views are attached after construction
 * and passed on only to the matching CellManager subtype; a call for any other subtype does
 * nothing. Agent classes, view classes and agent instances come from the EngineDelegate, and saved
 * state goes to the DataCenter. While $ipChange is set, each method hands its receiver and
 * arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.component.magex.std;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.Agent;
import me.ele.android.agent.core.agent.AgentFactory;
import me.ele.android.agent.core.agent.AgentListener;
import me.ele.android.agent.core.agent.AgentManager;
import me.ele.android.agent.core.agent.RefreshableAgent;
import me.ele.android.agent.core.cell.AppBarCellManager;
import me.ele.android.agent.core.cell.CellManager;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.layout.LayoutBinder;
import me.ele.component.magex.event.EventDispatcher;
import me.ele.component.magex.std.model.Cell;
import me.ele.component.magex.std.model.CellItem;

/**
 * The engine adds itself as an observer of the given Lifecycle, so the ON_* methods below are
 * driven by MagexEngine_LifecycleAdapter. Call setCells before any item method, because those
 * methods find cells by name.
 */
public class MagexEngine implements LifecycleObserver {
    /**
     * When this is non-null, every method except the constructor and createView passes its call to
     * ipc$dispatch and skips its own body. Getters return the dispatched value cast to their own
     * return type.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2101173337);
        ReportUtil.addClassCallTime(2139684418);
    }

    /**
     * This is the constructor signature createView looks for on a view class: a single Context
     * parameter.
     */
    private static final Class<?>[] CONTEXT_PARAM_TYPES = new Class[]{Context.class};
    public static final String TAG = "MagexEngine";
    private final Context context;
    private final Lifecycle lifecycle;
    private final DataCenter dataCenter;
    private final CellManager cellManager;
    private final LayoutBinder layout;
    private final AgentManager agentManager;
    private final EventDispatcher eventDispatcher;
    /**
     * It starts as an empty map and is replaced by the constructor's extras argument when that
     * argument is non-null.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * This list holds cell names in the order setCells received them, duplicates included. The
     * same list object is passed as the agent names.
     */
    private ArrayList<String> cellNames = new ArrayList<>();
    /**
     * Maps each name to its Cell; when two cells share a name, the later one wins.
     */
    private HashMap<String, Cell> cellsByName = new HashMap<>();
    private final EngineDelegate delegate;
    /**
     * Stays null until setRecyclerView is called, so getRecyclerView returns null before that.
     */
    private RecyclerView recyclerView;
    private FrameLayout frameLayout;

    public MagexEngine(Context context, Lifecycle lifecycle,
                       DataCenter dataCenter,
                       CellManager cellManager,
                       LayoutBinder layout,
                       CellFactory cellFactory,
                       AgentFactory agentFactory,
                       AgentManager agentManager,
                       EngineDelegate delegate,
                       EventDispatcher eventDispatcher,
                       Map<String, Object> extras) {

        // A null argument keeps the empty default map, so getExtras never returns null from
        // construction.
        if (extras != null) {
            this.extras = extras;
        }
        this.context = context;
        this.lifecycle = lifecycle;
        this.dataCenter = dataCenter;
        this.layout = layout;
        this.cellManager = cellManager;
        this.agentManager = agentManager;
        this.eventDispatcher = eventDispatcher;
        this.delegate = delegate;

        // With a null lifecycle nothing calls the ON_* handlers automatically, and the host must
        // call them itself.
        if (lifecycle != null) {
            lifecycle.addObserver(this);
        }
        // The cell factory receives this engine and is then registered as the first agent factory.
        cellFactory.bind(this);
        agentManager.addAgentFactory(cellFactory);

        // This second factory keeps no state of its own. Both class lookups and stores go to the
        // EngineDelegate's table.
        agentManager.addAgentFactory(new AgentFactory() {

            @Override
            public Class<? extends Agent> getAgentClass(
                    @NonNull String agentType) {

                return delegate.getAgentClass(agentType);
            }

            @Override
            public void put(String agentType, Class<? extends Agent> agentClass) {
                delegate.putAgentClass(agentType, agentClass);
            }
        });
        // The manager is set up with an empty name list, so it has no agents until setCells
        // supplies names.
        agentManager.setAgentNames(new ArrayList<String>());
        agentManager.setup();
    }

    public void attachLinearLayout(LinearLayout headerLayout, FrameLayout footerLayout) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("862cd482", new Object[]{this, headerLayout, footerLayout});
            return;
        }
        // The header layout becomes the content layout only for a LinearLayoutCellManager; other
        // managers ignore the call.
        if (cellManager instanceof LinearLayoutCellManager) {
            ((LinearLayoutCellManager) cellManager).setContentLayout(headerLayout);
        }
    }

    public void attachAppBarLayout(AppBarLayout appBarLayout, LinearLayout headerLayout, LinearLayout toolbarHeader, FrameLayout fragmentFrameLayout) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("742560e4", new Object[]{this, appBarLayout, headerLayout, toolbarHeader, fragmentFrameLayout});
            return;
        }
        // The app bar, header and toolbar layouts are applied only when the manager is an
        // AppBarCellManager.
        if (cellManager instanceof AppBarCellManager) {
            ((AppBarCellManager) cellManager).setAppBarLayout(appBarLayout);
            ((AppBarCellManager) cellManager).setAppBarHeaderLayout(headerLayout);
            ((AppBarCellManager) cellManager).setToolbarLayout(toolbarHeader);
        }
    }

    public void attachLayouts(LinearLayout headerLayout, LinearLayout footerLayout) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("586477c8", new Object[]{this, headerLayout, footerLayout});
            return;
        }
        // Unlike the two attach methods above, this works with any CellManager type.
        cellManager.setHeaderLayout(headerLayout);
        cellManager.setFooterLayout(footerLayout);
    }

    /**
     * The view is always stored for getRecyclerView(). The manager, layout and event dispatcher
     * are bound to it only when the cell manager is a RecyclerViewCellManager.
     */
    public void setRecyclerView(final RecyclerView recyclerView) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("46606596", new Object[]{this, recyclerView});
            return;
        }
        this.recyclerView = recyclerView;
        if (cellManager instanceof RecyclerViewCellManager) {
            ((RecyclerViewCellManager) cellManager).setRecyclerView(recyclerView);
            layout.bindRecyclerView(recyclerView);
            eventDispatcher.attachRecyclerView(recyclerView);
        }
    }


    public void setParams(HashMap<String, String> params) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("656bbc4b", new Object[]{this, params});
            return;
        }
        // The params are handed to the AgentManager unchanged.
        agentManager.setParams(params);
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("f363e3eb", new Object[]{this, frameLayout});
            return;
        }
        // The frame is stored and bound to the layout binder whatever the CellManager type is.
        this.frameLayout = frameLayout;
        layout.bindFrameLayout(frameLayout);
    }

    public EventDispatcher getEventDispatcher() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (EventDispatcher) $ipChange.ipc$dispatch("dddfdf13", new Object[]{this});
        }
        return eventDispatcher;
    }

    public DataCenter getDataCenter() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (DataCenter) $ipChange.ipc$dispatch("adb87766", new Object[]{this});
        }
        return dataCenter;
    }

    public Context getContext() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Context) $ipChange.ipc$dispatch("f183c0e3", new Object[]{this});
        }
        return context;
    }


    public RecyclerView getRecyclerView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RecyclerView) $ipChange.ipc$dispatch("1db4cd8", new Object[]{this});
        }
        return recyclerView;
    }

    public Lifecycle getLifecycle() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Lifecycle) $ipChange.ipc$dispatch("aea93cec", new Object[]{this});
        }
        return lifecycle;
    }

    public Map<String, Object> getExtras() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("7212f323", new Object[]{this});
        }
        // The live map is returned, so changes the caller makes are seen by everything that reads
        // the extras.
        return extras;
    }

    public EngineDelegate getDelegate() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (EngineDelegate) $ipChange.ipc$dispatch("5489e15f", new Object[]{this});
        }
        return delegate;
    }

    // >>>[BEGIN] about cell<<<

    public void setCells(List<Cell> newCells) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c7052959", new Object[]{this, newCells});
            return;
        }
        // Both collections are cleared first. A null or empty list therefore leaves no cells and
        // an empty agent-name list.
        cellNames.clear();
        cellsByName.clear();
        if (newCells != null && !newCells.isEmpty()) {
            // For example, cells named a, b, a give cellNames [a, b, a], and cellsByName maps a to
            // the third cell and b to the second.
            for (int i = 0; i < newCells.size(); i++) {
                Cell cell = newCells.get(i);
                String agentType = cell.name;
                cellNames.add(agentType);
                cellsByName.put(agentType, cell);
            }
        }
        // The engine's own cellNames field is what gets passed here.
        setAgentNames(cellNames);
    }

    public void setCellItems(String cellName, ArrayList<CellItem> items) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e22c40b8", new Object[]{this, cellName, items});
            return;
        }
        // An unknown name does nothing. A known name gets the caller's list itself, and then a
        // change notice for all cells is sent.
        Cell cell = cellsByName.get(cellName);
        if (cell != null) {
            cell.items = items;
            notifyCellsChanged();
        }
    }

    public void appendCells(String cellName, Cell cell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fda2803c", new Object[]{this, cellName, cell});
            return;
        }
        // The appended items go into the existing cell registered under cellName. The cell
        // argument only supplies items; its name is not used.
        Cell target = getCell(cellName);
        // An unregistered name means nothing is appended and no notice is sent.
        if (target == null) {
            return;
        }
        // A cell without an item list gets an empty one, so addAll below always has a target.
        if (target.items == null) {
            target.items = new ArrayList<>();
        }
        int oldSize = target.items.size();
        // If the incoming cell has null items, nothing is appended and neither refresh nor a
        // notice happens.
        if (cell.items != null) {
            target.items.addAll(cell.items);
            // The agent for this cell is refreshed before the change notice is sent, and only if
            // it is a RefreshableAgent.
            Agent agent = getAgent(cellName);
            if (agent instanceof RefreshableAgent) {
                ((RefreshableAgent) agent).refresh();
            }
            // Worked example: a cell with 3 items that receives 2 more now holds 5, and the call
            // becomes onItemsReplaced(cellName, 0, 3, 2).
            onItemsReplaced(cellName, 0, oldSize, cell.items.size());
        }
    }

    public Cell getCell(String cellName) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Cell) $ipChange.ipc$dispatch("3436bb2e", new Object[]{this, cellName});
        }
        // Returns null for a name that was never given to setCells or was cleared by a later
        // setCells.
        return cellsByName.get(cellName);
    }

    // >>>[END] about cell <<<

    // >>>[BEGIN] about lifecycle<<<

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("18a7a6c2", new Object[]{this});
            return;
        }
        // Each ON_* handler calls the AgentManager method of the same name and does nothing else.
        agentManager.onCreate();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("7f2d84ca", new Object[]{this});
            return;
        }
        agentManager.onStart();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a5d6cd73", new Object[]{this});
            return;
        }
        agentManager.onResume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("2f87fc5e", new Object[]{this});
            return;
        }
        agentManager.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b3dde88", new Object[]{this});
            return;
        }
        agentManager.onStop();
    }

    public void restoreState(Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("4b668f6c", new Object[]{this, savedInstanceState});
            return;
        }
        // This method has no lifecycle annotation, so the host must call it. It passes the saved
        // bundle to DataCenter.onCreate.
        dataCenter.onCreate(savedInstanceState);
    }

    public void saveState(@NonNull Bundle outState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("47681e4b", new Object[]{this, outState});
            return;
        }
        // Like restoreState, the host must call this itself. The DataCenter writes its state into
        // outState.
        dataCenter.onSaveInstanceState(outState);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a6532022", new Object[]{this});
            return;
        }
        // The DataCenter is destroyed first, then the agents, and the delegate is released last.
        dataCenter.onDestroy();
        agentManager.onDestroy();
        delegate.release();
    }

    public void reset() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("5dd2870", new Object[]{this});
            return;
        }
        // Only the AgentManager is reset; the cell lists and any attached views stay as they are.
        agentManager.reset();
    }

    // >>>[BEGIN] about agent<<<

    public void addAgentFactory(AgentFactory factory) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fc97a13b", new Object[]{this, factory});
            return;
        }
        agentManager.addAgentFactory(factory);
    }

    public void addAgentListener(AgentListener listener) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fc98159a", new Object[]{this, listener});
            return;
        }
        agentManager.addAgentListener(listener);
    }

    public Agent getAgent(String cellName) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Agent) $ipChange.ipc$dispatch("fca804c", new Object[]{this, cellName});
        }
        // Agents are looked up by cell name, because setCells uses cell names as agent names.
        return agentManager.getAgent(cellName);
    }

    public void setAgentNames(ArrayList<String> agentNames) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dfaf7e42", new Object[]{this, agentNames});
            return;
        }
        agentManager.setAgentNames(agentNames);
    }

    public void notifyCellsChanged() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("5eb3ff1", new Object[]{this});
            return;
        }
        // This tells the manager that the cells changed as a whole, as setCellItems does after
        // replacing a list.
        agentManager.notifyCellsChanged();
    }

    public void onItemsInserted(String cellName, int position, int itemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a3526812", new Object[]{this, cellName, new Integer(position), new Integer(itemCount)});
            return;
        }
        // This method and the other onItems* methods below pass their arguments unchanged to the
        // AgentManager under the given cell name.
        agentManager.onItemsInserted(cellName, position, itemCount);
    }

    public void onItemsRangeChanged(String cellName, int position, int itemCount, int cellItemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c6fb0d31", new Object[]{this, cellName, new Integer(position), new Integer(itemCount), new Integer(cellItemCount)});
            return;
        }
        agentManager.onItemsRangeChanged(cellName, position, itemCount, cellItemCount);
    }

    public void onItemsRemoved(String cellName, int position, int itemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("2782b513", new Object[]{this, cellName, new Integer(position), new Integer(itemCount)});
            return;
        }
        agentManager.onItemsRemoved(cellName, position, itemCount);
    }

    public void onItemsMoved(String cellName, int from, int to, int itemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c8d46050", new Object[]{this, cellName, new Integer(from), new Integer(to), new Integer(itemCount)});
            return;
        }
        agentManager.onItemsMoved(cellName, from, to, itemCount);
    }

    public void onItemsReplaced(String cellName, int position, int itemCount, int cellItemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("caadb36f", new Object[]{this, cellName, new Integer(position), new Integer(itemCount), new Integer(cellItemCount)});
            return;
        }
        agentManager.onItemsReplaced(cellName, position, itemCount, cellItemCount);
    }

    public void onItemsRangeRemoved(String cellName, int position, int itemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("abb30214", new Object[]{this, cellName, new Integer(position), new Integer(itemCount)});
            return;
        }
        agentManager.onItemsRangeRemoved(cellName, position, itemCount);
    }

    public void onItemsUpdated(String cellName, int position, int itemCount, int cellItemCount) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("cc87068e", new Object[]{this, cellName, new Integer(position), new Integer(itemCount), new Integer(cellItemCount)});
            return;
        }
        agentManager.onItemsUpdated(cellName, position, itemCount, cellItemCount);
    }

    // >>>[END] about agent<<<

    // >>>[BEGIN] about view creation<<<

    public View createViewFor(String viewName, Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("deb8a98", new Object[]{this, viewName, context});
        }
        // If the delegate knows no class for viewName, an empty plain View is returned. A known
        // class that createView can't build gives null.
        Class viewClass = delegate.getViewClass(viewName);
        if (viewClass == null) {
            return new View(context);
        }
        Object[] params = new Object[]{context};
        return createView(viewClass, params);
    }

    /**
     * Returns null in three cases: the class is null, the class isn't a View subtype, or any step
     * throws. An exception is caught here rather than passed on.
     */
    private static
    @Nullable
    View createView(Class<?> viewClass, Object[] params) {
        try {
            // This guard keeps the cast on the constructed object from ever meeting a non-View
            // class.
            if (viewClass != null && View.class.isAssignableFrom(viewClass)) {
                // getConstructor finds only public constructors taking exactly one Context. A
                // class without one throws, which leads to the null return.
                Constructor constructor = viewClass.getConstructor(
                        CONTEXT_PARAM_TYPES);
                constructor.setAccessible(true);
                return (View) constructor.newInstance(params);
            }
        } catch (Exception e) {
        }
        return null;
    }
    // >>>[END] about view creation<<<

    // >>>[BEGIN] about agent creation<<<

    public <T> T createAgent(Class<T> agentClass) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (T) $ipChange.ipc$dispatch("bd4d3fd", new Object[]{this, agentClass});
        }
        // Agent instances are built entirely by the delegate; this method adds no caching or
        // checks of its own.
        return delegate.createInstance(agentClass);
    }
    // >>>[END] about agent creation<<<

    public void reload() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("56c6c68", new Object[]{this});
        }
    }
}
