/*
 * Keeps a named set of agents in step with a host's lifecycle and turns their sections into one
 * flat list for a cell container, plus pin data for a sticky layout helper. updateAgentList loads
 * or reuses agents by name, brings each to the manager's current state and releases the dropped
 * ones. refreshCells then rebuilds every agent's sections and counts their items, so that each sub
 * cell gets an absolute position. Lifecycle calls only name a target state, and moveAgentToState
 * walks each agent through the steps in between. The insert, remove, move and change methods
 * forward single updates to the container.
 */
package me.ele.android.agent.core.agent;

import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.error.ErrorListener;
import me.ele.android.agent.core.layout.StickyHoverHelper;
import me.ele.android.agent.core.d.LogManager;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.MultiCell;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;

/**
 * Every method first asks the instant runtime whether a patch is registered under its key. When
 * one is, the call and its arguments go to the dispatcher, and the body below does not run.
 */
public class AgentManager {
    private static transient IpChange $ipChange;
    private static final String TAG = "agent-manager";
    protected AgentHost context;
    protected ErrorListener errorListener;
    protected AgentManager2 factory = new AgentManager2();
    /**
     * Created on first use by scheduleRefresh on the main looper, so posted refreshes always run
     * on the main thread.
     */
    Handler handler;
    /**
     * Written by moveToState only after all agents have been moved, and read by updateAgentList as
     * the target for newly loaded agents. It starts at DETACHED, so agents loaded before attach
     * are only initialised.
     */
    protected AgentState state = AgentState.DETACHED;

    /**
     * Pairs one sub-cell spec with its position data. cellIndex is the absolute index where the
     * owning agent's items begin, offset is the number of that agent's items before this section,
     * sectionLength is this section's item count, subIndex is the spec's index in the section, and
     * moduleEnd is the agent's total item count.
     */
    public class CellEntry {
        private static transient IpChange $ipChange;
        Section cell;
        CellSpec subCell;
        int cellIndex;
        int moduleEnd;
        int offset;
        int sectionLength;
        int subIndex;

        public CellEntry(Section section, CellSpec cellSpec, int i, int i2, int i3, int i4, int i5) {
            this.cell = section;
            this.subCell = cellSpec;
            this.cellIndex = i;
            // collectCellEntries passes -1 here and overwrites it once the agent's total count is
            // known.
            this.moduleEnd = i2;
            this.offset = i3;
            this.sectionLength = i4;
            this.subIndex = i5;
        }

        StickyHoverHelper.TopInfo toLayoutItem() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168600")) {
                return (StickyHoverHelper.TopInfo) ipChange.ipc$dispatch("168600", new Object[]{this});
            } else if (this.subCell == null) {
                return null;
            } else {
                // Takes start, size and wrap from the spec, adds the visibility and scope indexes
                // computed below, and records the owning section and the index within it.
                StickyHoverHelper.TopInfo layoutItem = new StickyHoverHelper.TopInfo(this.subCell.start, this.subCell.size, this.subCell.wrap, computeVisibility(), computeScopeIndex(), this.cell, this.subIndex);
                layoutItem.setCallback(this.subCell.getOwner());
                return layoutItem;
            }
        }

        private int computeVisibility() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168604")) {
                return ((Integer) ipChange.ipc$dispatch("168604", new Object[]{this})).intValue();
            } else if (this.subCell.content != PinMode.ALWAYS) {
                return this.subCell.content == PinMode.SELF ? this.cellIndex + this.offset + this.subIndex : Integer.MAX_VALUE;
            } else {
                return 0;
            }
        }

        private int computeScopeIndex() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168614")) {
                return ((Integer) ipChange.ipc$dispatch("168614", new Object[]{this})).intValue();
            } else if (this.subCell.kind != ScopeType.NONE) {
                return this.subCell.kind == ScopeType.MODULE ? (this.cellIndex + this.moduleEnd) - 1 : this.subCell.kind == ScopeType.SECTION ? ((this.cellIndex + this.offset) + this.sectionLength) - 1 : this.subCell.kind == ScopeType.SELF ? this.cellIndex + this.offset + this.subIndex : Integer.MIN_VALUE;
            } else {
                return Integer.MAX_VALUE;
            }
        }
    }

    /**
     * Adds the layout items of the sub cells in the given sections, which start at the given index,
     * and returns the number of items these sections cover.
     */
    private int collectCellEntries(int i, ArrayList<Section> arrayList, ArrayList<StickyHoverHelper.TopInfo> arrayList2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168966")) {
            return ((Integer) ipChange.ipc$dispatch("168966", new Object[]{this, Integer.valueOf(i), arrayList, arrayList2})).intValue();
        }
        // Entries wait in this list until the loop ends, because moduleEnd needs the agent's total
        // item count, which is only known then.
        ArrayList<CellEntry> entries = new ArrayList<>();
        // Running item count over this agent's sections. It serves as each section's offset, and
        // at the end it is the return value.
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            Section section = arrayList.get(i3);
            // Null, header and footer sections are skipped and do not advance the count, although
            // refreshCells still passes them to the container.
            if (section != null && !(section instanceof HeaderCell) && !(section instanceof FooterCell)) {
                int count = section.getCount2();
                // Only MultiCell sections yield pin entries, but every other counted section still
                // adds its count.
                if (section instanceof MultiCell) {
                    for (int i4 = 0; i4 < count; i4++) {
                        CellSpec spec = ((MultiCell) section).getCellSpec(i4);
                        if (spec != null) {
                            // Example: sections of 3 and 4 items, with the agent starting at 10,
                            // give the second section's specs offset 3 and sectionLength 4.
                            entries.add(new CellEntry(section, spec, i, -1, i2, count, i4));
                        }
                    }
                }
                i2 += count;
            }
        }
        // With sections of 3 and 4 items, every entry gets moduleEnd 7, and 7 is returned, so the
        // next agent starts at 17.
        for (CellEntry entry : entries) {
            entry.moduleEnd = i2;
            StickyHoverHelper.TopInfo layoutItem = entry.toLayoutItem();
            if (layoutItem != null) {
                arrayList2.add(layoutItem);
            }
        }
        return i2;
    }

    protected StickyHoverHelper layoutManager;
    protected CellContainer cellManager;
    protected HashMap<String, BaseAgent> agentsByName = new HashMap<>();
    protected HashMap<String, String> aliases = null;
    protected ArrayList<BaseAgent> agents = new ArrayList<>();
    /**
     * Set when a refresh is posted and cleared when it runs, so repeated scheduleRefresh calls
     * before then post the task only once.
     */
    boolean refreshScheduled = false;
    Runnable refreshTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "168637")) {
                ipChange.ipc$dispatch("168637", new Object[]{this});
                return;
            }
            // Cleared before the refresh, so a refresh requested while this one runs can be posted
            // again.
            AgentManager.this.refreshScheduled = false;
            AgentManager.this.refreshCellsImmediately();
        }
    };

    public CellContainer getCellManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168719")) {
            return (CellContainer) ipChange.ipc$dispatch("168719", new Object[]{this});
        }
        return this.cellManager;
    }

    /**
     * A container must be set before any insert, remove, move, change or add method runs, because
     * those call it without a null check. Only refreshCells tolerates a null container.
     */
    public void setCellManager(CellContainer cellContainer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169024")) {
            ipChange.ipc$dispatch("169024", new Object[]{this, cellContainer});
            return;
        }
        this.cellManager = cellContainer;
    }

    public void setErrorListener(ErrorListener errorListener2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169015")) {
            ipChange.ipc$dispatch("169015", new Object[]{this, errorListener2});
            return;
        }
        this.errorListener = errorListener2;
    }

    public void setAliases(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169029")) {
            ipChange.ipc$dispatch("169029", new Object[]{this, hashMap});
            return;
        }
        this.aliases = hashMap;
    }

    /**
     * Optional: every use checks it for null, and without one only the container receives updates.
     */
    public void setLayoutManager(StickyHoverHelper stickyHoverHelper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169035")) {
            ipChange.ipc$dispatch("169035", new Object[]{this, stickyHoverHelper});
            return;
        }
        this.layoutManager = stickyHoverHelper;
    }

    public void requestLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168992")) {
            ipChange.ipc$dispatch("168992", new Object[]{this});
        } else if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
    }

    public AgentHost getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168727")) {
            return (AgentHost) ipChange.ipc$dispatch("168727", new Object[]{this});
        }
        return this.context;
    }

    public void setContext(AgentHost agentHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169031")) {
            ipChange.ipc$dispatch("169031", new Object[]{this, agentHost});
            return;
        }
        this.context = agentHost;
    }

    public AgentRegistry2 getFactoryConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168712")) {
            return (AgentRegistry2) ipChange.ipc$dispatch("168712", new Object[]{this});
        }
        return this.factory.getAgentRegistry();
    }

    public void setFactoryConfig(AgentRegistry2 agentConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169010")) {
            ipChange.ipc$dispatch("169010", new Object[]{this, agentConfig});
        } else if (this.factory != null) {
            this.factory.setAgentRegistry(agentConfig);
        }
    }

    /**
     * attach, create, start and resume move agents forward. Each one only names a target state,
     * and moveAgentToState supplies the per-agent steps.
     */
    public void attach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168922")) {
            ipChange.ipc$dispatch("168922", new Object[]{this});
        } else {
            moveToState(AgentState.ATTACHED);
        }
    }

    public void create() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168928")) {
            ipChange.ipc$dispatch("168928", new Object[]{this});
        } else {
            moveToState(AgentState.CREATED);
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168958")) {
            ipChange.ipc$dispatch("168958", new Object[]{this});
        } else {
            moveToState(AgentState.STARTED);
        }
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168952")) {
            ipChange.ipc$dispatch("168952", new Object[]{this});
        } else {
            moveToState(AgentState.RESUMED);
        }
    }

    /**
     * pause, stop and unbind have no states of their own. They step back to STARTED, CREATED and
     * ATTACHED, and moveAgentToState calls pause, stop or destroyView on the way.
     */
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168947")) {
            ipChange.ipc$dispatch("168947", new Object[]{this});
        } else {
            moveToState(AgentState.STARTED);
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168961")) {
            ipChange.ipc$dispatch("168961", new Object[]{this});
        } else {
            moveToState(AgentState.CREATED);
        }
    }

    public void unbind() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168933")) {
            ipChange.ipc$dispatch("168933", new Object[]{this});
        } else {
            moveToState(AgentState.ATTACHED);
        }
    }

    public void detach() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168941")) {
            ipChange.ipc$dispatch("168941", new Object[]{this});
        } else {
            moveToState(AgentState.DETACHED);
        }
    }

    public void updateAgentList(ArrayList<String> arrayList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169065")) {
            ipChange.ipc$dispatch("169065", new Object[]{this, arrayList});
            return;
        }
        Trace.beginSection("AgentManager#updateAgentList");
        // The old list is kept aside so that agents not named again can be found after the loop
        // and released.
        ArrayList<BaseAgent> arrayList2 = this.agents;
        // A new list object replaces the old one, so a list obtained earlier from getAgents stops
        // reflecting the manager.
        this.agents = new ArrayList<>();
        if (arrayList != null && !arrayList.isEmpty()) {
            // The order of the names sets the order of the agents and of their sections after the
            // refresh. A name given twice adds the same agent twice, since loadAgent returns the
            // cached instance.
            for (String str : arrayList) {
                BaseAgent loadAgent2 = loadAgent(str);
                if (loadAgent2 != null) {
                    registerAgent(str, loadAgent2);
                    // Removing a reused agent from the old list keeps it from being released
                    // below.
                    arrayList2.remove(loadAgent2);
                    Trace.beginSection("AgentManager#updateAgentList#moveToState#" + str);
                    // New agents are brought up to the manager's current state, and a reused agent
                    // already in that state is left as it is.
                    moveAgentToState(loadAgent2, this.state);
                    Trace.endSection();
                }
            }
        }
        // agents no longer in the list are released
        for (BaseAgent baseAgent : arrayList2) {
            releaseAgent(baseAgent);
        }
        // The refresh runs after the releases, so the container receives only sections of the
        // current agents.
        refreshCellsImmediately();
        Trace.endSection();
    }

    public void refreshCellsImmediately() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169047")) {
            ipChange.ipc$dispatch("169047", new Object[]{this});
            return;
        }
        refreshCells(true);
    }

    /**
     * With z false, the agents are rebuilt and the container is updated, but the layout helper
     * keeps its previous pin entries.
     */
    public void refreshCells(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169049")) {
            ipChange.ipc$dispatch("169049", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // i is the absolute index where the next agent's items begin.
        int i = 0;
        ArrayList arrayList = new ArrayList();
        ArrayList<StickyHoverHelper.TopInfo> arrayList2 = new ArrayList<>();
        for (BaseAgent baseAgent : this.agents) {
            // A failure in rebuildCells is reported with code 203, and the agent's current cells
            // are still read afterwards.
            try {
                Trace.beginSection("AgentManager#updateAgentCellImmediately#refresh#" + baseAgent.agentKey);
                baseAgent.rebuildCells();
                Trace.endSection();
            } catch (Exception e) {
                LogManager.getInstance().getLogger().error(TAG, "Error refresh agent: " + baseAgent.agentKey + " - " + baseAgent.getClass().getCanonicalName(), e);
                if (this.errorListener != null) {
                    this.errorListener.onError(203, baseAgent.agentKey, baseAgent, e);
                }
            }
            ArrayList<Section> cells = null;
            // A failure here reports 204 and leaves cells null, which then also reports 202 below.
            try {
                Trace.beginSection("AgentManager#updateAgentCellImmediately#getSections#" + baseAgent.agentKey);
                cells = baseAgent.getCells();
                Trace.endSection();
            } catch (Exception e) {
                LogManager.getInstance().getLogger().error(TAG, "Error get sections in agent: " + baseAgent.agentKey + " - " + baseAgent.getClass().getCanonicalName(), e);
                if (this.errorListener != null) {
                    this.errorListener.onError(204, baseAgent.agentKey, baseAgent, e);
                }
            }
            // Example: agent A with 5 counted items is followed by agent B. A's entries start at 0
            // and B's at 5. An agent with no cells adds nothing and is reported with 202.
            if (cells != null && !cells.isEmpty()) {
                arrayList.addAll(cells);
                i += collectCellEntries(i, cells, arrayList2);
                continue;
            }
            if (this.errorListener != null) {
                this.errorListener.onError(202, baseAgent.agentKey, baseAgent, null);
            }
        }
        if (this.cellManager != null) {
            // Called even with an empty list, so the container is emptied when no agent produced
            // sections.
            this.cellManager.setSections(arrayList);
        }
        if (this.layoutManager != null && z) {
            // The pin entries are replaced as a whole list on each full refresh.
            this.layoutManager.observeLayout();
            this.layoutManager.setTopInfos(arrayList2);
        }
    }

    public void scheduleRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169043")) {
            ipChange.ipc$dispatch("169043", new Object[]{this});
            return;
        }
        // The Handler is bound to the main looper, so the refresh runs on the main thread
        // whichever thread posts it.
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // Example: three calls before the main thread runs the task post it once and lead to a
        // single refreshCellsImmediately.
        if (!this.refreshScheduled) {
            this.refreshScheduled = true;
            this.handler.post(this.refreshTask);
        }
    }

    /**
     * The section-based insert, remove, move and change methods first let the layout helper
     * observe the layout, then call the container's matching callback with the given indexes.
     */
    public void insertCell(@NonNull BaseAgent baseAgent, @NonNull Section section, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168765")) {
            ipChange.ipc$dispatch("168765", new Object[]{this, baseAgent, section, Integer.valueOf(i)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        // Throws NullPointerException if no container has been set.
        this.cellManager.onSectionInserted(section, i);
    }

    public void insertCellRange(@NonNull BaseAgent baseAgent, @NonNull Section section, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168837")) {
            ipChange.ipc$dispatch("168837", new Object[]{this, baseAgent, section, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        this.cellManager.onSectionRangeInserted(section, i, i2);
    }

    public void removeCell(@NonNull BaseAgent baseAgent, @NonNull Section section, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168779")) {
            ipChange.ipc$dispatch("168779", new Object[]{this, baseAgent, section, Integer.valueOf(i)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        this.cellManager.onSectionRemoved(section, i);
    }

    public void removeCellRange(@NonNull BaseAgent baseAgent, @NonNull Section section, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168800")) {
            ipChange.ipc$dispatch("168800", new Object[]{this, baseAgent, section, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        this.cellManager.onSectionRangeRemoved(section, i, i2);
    }

    public void moveCellRange(@NonNull BaseAgent baseAgent, @NonNull Section section, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168858")) {
            ipChange.ipc$dispatch("168858", new Object[]{this, baseAgent, section, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        this.cellManager.onSectionMoved(section, i, i2);
    }

    public void changeCell(@NonNull BaseAgent baseAgent, @NonNull Section section, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168896")) {
            ipChange.ipc$dispatch("168896", new Object[]{this, baseAgent, section, Integer.valueOf(i)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        this.cellManager.onSectionChanged(section, i);
    }

    public void changeCellRange(@NonNull BaseAgent baseAgent, @NonNull Section section, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168876")) {
            ipChange.ipc$dispatch("168876", new Object[]{this, baseAgent, section, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        if (this.layoutManager != null) {
            this.layoutManager.observeLayout();
        }
        this.cellManager.onSectionRangeChanged(section, i, i2);
    }

    /**
     * Agent-keyed variants: i picks a section from the named agent's current getCells list, and
     * the remaining ints go to the container unchanged.
     */
    public void insertAgentCell(String str, int i, int i2) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168771")) {
            ipChange.ipc$dispatch("168771", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionInserted(agentCell, i2);
        }
    }

    public void insertAgentCellRange(String str, int i, int i2, int i3) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168848")) {
            ipChange.ipc$dispatch("168848", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionRangeInserted(agentCell, i2, i3);
        }
    }

    public void removeAgentCell(String str, int i, int i2) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168790")) {
            ipChange.ipc$dispatch("168790", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionRemoved(agentCell, i2);
        }
    }

    public void removeAgentCellRange(String str, int i, int i2, int i3) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168816")) {
            ipChange.ipc$dispatch("168816", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionRangeRemoved(agentCell, i2, i3);
        }
    }

    public void moveAgentCellRange(String str, int i, int i2, int i3) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168867")) {
            ipChange.ipc$dispatch("168867", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionMoved(agentCell, i2, i3);
        }
    }

    public void changeAgentCell(String str, int i, int i2) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168909")) {
            ipChange.ipc$dispatch("168909", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionChanged(agentCell, i2);
        }
    }

    public void changeAgentCellRange(String str, int i, int i2, int i3) {
        Section agentCell;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168887")) {
            ipChange.ipc$dispatch("168887", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        } else if ((agentCell = getAgentCell(str, i)) != null) {
            if (this.layoutManager != null) {
                this.layoutManager.observeLayout();
            }
            this.cellManager.onSectionRangeChanged(agentCell, i2, i3);
        }
    }

    public ArrayList<BaseAgent> getAgents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168706")) {
            return (ArrayList) ipChange.ipc$dispatch("168706", new Object[]{this});
        }
        return this.agents;
    }

    private BaseAgent loadAgent(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169038")) {
            return (BaseAgent) ipChange.ipc$dispatch("169038", new Object[]{this, str});
        }
        // An agent already known by this name is reused without a new init.
        BaseAgent baseAgent = this.agentsByName.get(str);
        BaseAgent baseAgent2 = baseAgent;
        if (baseAgent == null) {
            String str2 = null;
            // If set, the alias map turns the requested name into the key given to the factory.
            // The agent is still initialised and registered under the requested name.
            if (this.aliases != null) {
                str2 = this.aliases.get(str);
            }
            try {
                if (str2 == null) {
                    str2 = str;
                }
                baseAgent2 = this.factory.createAgent(str2);
            } catch (AgentManager2.AgentNotFoundException e) {
                e.printStackTrace();
                LogManager.getInstance().getLogger().error(TAG, "error try get agent", e);
                if (this.errorListener != null) {
                    this.errorListener.onError(201, str, baseAgent2, e);
                }
            }
            if (baseAgent2 == null) {
                return null;
            }
            baseAgent2.init(str, this.context);
        }
        // Both new and reused agents point back to this manager.
        baseAgent2.container = this;
        return baseAgent2;
    }

    /**
     * Adds the agent to the ordered list and to the name map, replacing any map entry with the
     * same name.
     */
    private void registerAgent(String str, BaseAgent baseAgent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168681")) {
            ipChange.ipc$dispatch("168681", new Object[]{this, str, baseAgent});
            return;
        }
        this.agents.add(baseAgent);
        this.agentsByName.put(str, baseAgent);
    }

    private void releaseAgent(BaseAgent baseAgent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168984")) {
            ipChange.ipc$dispatch("168984", new Object[]{this, baseAgent});
            return;
        }
        // The agent is moved all the way to DETACHED before the factory recycles it.
        moveAgentToState(baseAgent, AgentState.DETACHED);
        this.factory.recycleAgent(baseAgent);
    }

    protected void moveToState(AgentState lifecycleState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168745")) {
            ipChange.ipc$dispatch("168745", new Object[]{this, lifecycleState});
            return;
        }
        // The state field is updated only after every agent has been moved.
        moveAllAgentsToState(lifecycleState);
        this.state = lifecycleState;
    }

    protected void moveAllAgentsToState(AgentState lifecycleState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168733")) {
            ipChange.ipc$dispatch("168733", new Object[]{this, lifecycleState});
            return;
        }
        // Agents move in list order. moveAgentToState catches each agent's failure, so one failure
        // does not stop the rest.
        for (BaseAgent baseAgent : this.agents) {
            moveAgentToState(baseAgent, lifecycleState);
        }
    }

    // Steps the agent through each lifecycle state between its current one and the target.
    protected void moveAgentToState(BaseAgent baseAgent, AgentState lifecycleState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168753")) {
            ipChange.ipc$dispatch("168753", new Object[]{this, baseAgent, lifecycleState});
            return;
        }
        try {
            // Relies on AgentState declaring DETACHED, ATTACHED, CREATED, STARTED and RESUMED
            // in that order, since compareTo on an enum compares declaration order. The cases fall
            // through on purpose: each takes one step and drops into the next, so going from
            // DETACHED to RESUMED calls attach, create, start and then resume.
            if (baseAgent.lifecycleState.compareTo(lifecycleState) < 0) {
                switch (baseAgent.lifecycleState) {
                    case DETACHED:
                        if (lifecycleState.compareTo(AgentState.DETACHED) <= 0) {
                            return;
                        }
                        baseAgent.attach();
                    case ATTACHED:
                        if (lifecycleState.compareTo(AgentState.ATTACHED) <= 0) {
                            return;
                        }
                        baseAgent.create();
                    case CREATED:
                        if (lifecycleState.compareTo(AgentState.CREATED) <= 0) {
                            return;
                        }
                        baseAgent.start();
                        // start is the last step this switch makes, and a target above STARTED
                        // then adds resume after it.
                        break;
                    // Already STARTED with a higher target, only resume is left.
                    case STARTED:
                        break;
                    default:
                        // An agent that is RESUMED can never be below a target, so nothing happens
                        // here.
                        return;
                }
                if (lifecycleState.compareTo(AgentState.STARTED) > 0) {
                    baseAgent.resume();
                }
            } else if (baseAgent.lifecycleState.compareTo(lifecycleState) > 0) {
                switch (baseAgent.lifecycleState) {
                    // From ATTACHED the only lower state is DETACHED, which the check after the
                    // switch handles.
                    case ATTACHED:
                        break;
                    // Example: RESUMED to CREATED calls pause and stop, then returns in the
                    // CREATED case. RESUMED to DETACHED also calls destroyView and then detach.
                    case RESUMED:
                        if (lifecycleState.compareTo(AgentState.RESUMED) >= 0) {
                            return;
                        }
                        baseAgent.pause();
                    case STARTED:
                        if (lifecycleState.compareTo(AgentState.STARTED) >= 0) {
                            return;
                        }
                        baseAgent.stop();
                    case CREATED:
                        if (lifecycleState.compareTo(AgentState.CREATED) >= 0) {
                            return;
                        }
                        baseAgent.destroyView();
                        break;
                    default:
                        // An agent that is DETACHED is never above a target.
                        return;
                }
                if (lifecycleState.compareTo(AgentState.ATTACHED) < 0) {
                    baseAgent.detach();
                }
            }
        } catch (Exception e) {
            // An exception stops the walk partway. Steps already called are not undone, and code
            // 205 is reported with the target state.
            LogManager.getInstance().getLogger().error(TAG, "Error when move agent " + baseAgent.agentKey + " to state " + lifecycleState, e);
            if (this.errorListener != null) {
                this.errorListener.onError(205, baseAgent.agentKey, baseAgent, e);
            }
        }
    }

    public BaseAgent getAgent(String str) {
        IpChange ipChange = $ipChange;
        // Looks up the name an agent was registered under, never the alias.
        return AndroidInstantRuntime.support(ipChange, "168685") ? (BaseAgent) ipChange.ipc$dispatch("168685", new Object[]{this, str}) : this.agentsByName.get(str);
    }

    private Section getAgentCell(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168691")) {
            return (Section) ipChange.ipc$dispatch("168691", new Object[]{this, str, Integer.valueOf(i)});
        }
        BaseAgent agent = getAgent(str);
        if (agent == null) {
            return null;
        }
        ArrayList<Section> cells = agent.getCells();
        // A null list or an index outside 0 to size minus 1 gives null.
        return (cells == null || i < 0 || i >= cells.size()) ? null : cells.get(i);
    }

    /**
     * Unlike insertCell and insertCellRange, addCell and addCellRange go straight to the container
     * without notifying the layout helper.
     */
    public void addCell(@NonNull Section section, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168995")) {
            ipChange.ipc$dispatch("168995", new Object[]{this, section, Integer.valueOf(i)});
            return;
        }
        this.cellManager.onSectionInserted(section, i);
    }

    public void addCellRange(@NonNull Section section, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169001")) {
            ipChange.ipc$dispatch("169001", new Object[]{this, section, Integer.valueOf(i), Integer.valueOf(i2)});
            return;
        }
        this.cellManager.onSectionRangeInserted(section, i, i2);
    }
}
