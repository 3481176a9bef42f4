/*
 * Organizes the screen's agents: it keeps them in an ordered list and a name map, moves them
 * through their lifecycle, and builds the screen's cell and hover data from them. updateAgentList
 * loads or reuses agents by name, brings each one to the manager's current state and releases
 * agents that were dropped. updateCellsImmediately then asks each agent for its sections, passes
 * them all to cellManager in order, and sends hover entries built by placeCells to layoutManager.
 * Lifecycle calls store the new target in state only after every listed agent has been moved
 * there. The cell-change methods forward to cellManager without a null check, so setCellManager
 * must be called before any of them.
 */
package me.ele.android.agent.core.manager;

import me.ele.android.agent.core.agent.AgentState;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.android.agent.core.cell.FooterCell;
import me.ele.android.agent.core.cell.HeaderCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.d.LogManager;
import me.ele.android.agent.core.error.AgentErrorListener;
import me.ele.android.agent.core.g.CellContainer;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.g.CellSlot;
import me.ele.android.agent.core.layout.TopHoverManager;

/**
 * 负责整屏Agent的组织和管理
 */
public class AgentManager {
	private final static String TAG = "agent-manager";
	/**
	 * Receives the flat section list from updateCellsImmediately and every single-cell change.
	 */
	protected me.ele.android.agent.core.cell.CellContainer cellManager;
	protected AgentErrorListener errorListener;

	/**
	 * 环境上下文
	 */
	protected AgentContext environment;

	/**
	 * Agent注册表
	 */
	protected AgentFactory registry;

	/**
	 * agent name到实例的映射
	 */
	protected HashMap<String, Agent> agentMap;

	/**
	 * agent name 到实例的alias的映射。
	 */
	protected HashMap<String, String> aliasMap = null;

	/**
	 * 线性的模块序列，按序执行生命周期
	 */
	protected ArrayList<Agent> agentList;

	/**
	 * Receives the hover entries built in updateCellsImmediately. A null value turns off all
	 * layout refreshes.
	 */
	protected TopHoverManager layoutManager;

	/**
	 * 当前的状态
	 */
	protected AgentState state;

	/**
	 * state starts at DETACHED, so agents added before attachAgents stay detached.
	 */
	public AgentManager() {
		agentMap = new HashMap<>();
		agentList = new ArrayList<>();
		state = AgentState.DETACHED;
		registry = new AgentFactory();
	}

	public me.ele.android.agent.core.cell.CellContainer getCellManager() {
		return cellManager;
	}

	public void setCellManager(me.ele.android.agent.core.cell.CellContainer cellManager) {
		this.cellManager = cellManager;
	}

	public void setErrorListener(AgentErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setAliasMap(HashMap<String, String> aliasMap) {
		this.aliasMap = aliasMap;
	}

	public void setLayoutManager(TopHoverManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	public void requestLayout() {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
	}

	public AgentContext getEnvironment() {
		return environment;
	}

	public void setEnvironment(AgentContext environment) {
		this.environment = environment;
	}

	public AgentCallback getAgentSource() {
		return registry.getResolver();
	}

	public void setAgentSource(AgentCallback source) {
		if (registry != null) {
			registry.setResolver(source);
		}
	}

	/**
	 * The four forward calls and the four backward calls share one step table: pauseAgents goes
	 * back to STARTED, stopAgents to CREATED and unlinkAgents to ATTACHED.
	 */
	public void attachAgents() {
		transitionTo(AgentState.ATTACHED);
	}

	public void createAgents() {
		transitionTo(AgentState.CREATED);
	}

	public void startAgents() {
		transitionTo(AgentState.STARTED);
	}

	public void resumeAgents() {
		transitionTo(AgentState.RESUMED);
	}

	public void pauseAgents() {
		transitionTo(AgentState.STARTED);
	}

	public void stopAgents() {
		transitionTo(AgentState.CREATED);
	}

	public void unlinkAgents() {
		transitionTo(AgentState.ATTACHED);
	}

	public void detachAgents() {
		transitionTo(AgentState.DETACHED);
	}


	/**
	 * A null or empty list releases every current agent and leaves the screen with no sections.
	 */
	public void updateAgentList(ArrayList<String> names) {
		Trace.beginSection("AgentManager#updateAgentList");
		// The old list is swapped out first, so the agents still left in oldArr after the loop are
		// the ones no longer named.
		ArrayList<Agent> oldArr = agentList;
		agentList = new ArrayList<>();

		if (names != null && !names.isEmpty()) {
			for (String name : names) {
				Agent agent = loadAgent(name);
				if (agent == null) {
					continue;
				}
				registerAgent(name, agent);
				// A reused agent comes back from agentMap, so removing it here keeps it from being
				// released below.
				oldArr.remove(agent);
				Trace.beginSection("AgentManager#updateAgentList#moveToState#" + name);
				// A new agent catches up to the manager's current state. For example, if the
				// screen is RESUMED, the agent is attached, created, started and resumed in one
				// call.
				transitionAgent(agent, state);
				Trace.endSection();
			}
		}

		// Each dropped agent is walked down to DETACHED before it is handed back to the factory.
		for (Agent agent : oldArr) {
			releaseAgent(agent);
		}
		updateCells();
		Trace.endSection();
	}

	public void updateCells() {
		updateCellsImmediately(true);
	}

	/**
	 * When updateLayout is false, cellManager still gets the sections, but the hover entries are
	 * built and then thrown away.
	 */
	public void updateCellsImmediately(boolean updateLayout) {
		ArrayList<Section> cellList = new ArrayList<>();
		int count = 0;
		ArrayList<TopHoverManager.TopInfo> infos = new ArrayList<>();
		for (Agent agent : agentList) {
			{
				// A failure in release is reported with code 203 and getCells is still tried. A
				// failure in getCells is reported with 204, and then a null or empty result is
				// reported with 202.
				try {
					Trace.beginSection("AgentManager#updateAgentCellImmediately#refresh#" + agent.agentId);
					agent.release();
					Trace.endSection();
				} catch (Exception e) {
					String error = "Error refresh agent: " + agent.agentId + " - " + agent.getClass().getCanonicalName();
					LogManager.getInstance().getLogger().error(TAG, error, e);
					if (errorListener != null) {
						errorListener.onModuleError(203, agent.agentId, agent, e);
					}
				}
			}
			ArrayList<Section> sections = null;
			{
				try {
					Trace.beginSection("AgentManager#updateAgentCellImmediately#getSections#" + agent.agentId);
					sections = agent.getCells();
					Trace.endSection();
				} catch (Exception e) {
					String error = "Error get sections in agent: " + agent.agentId + " - " + agent.getClass().getCanonicalName();
					LogManager.getInstance().getLogger().error(TAG, error, e);
					if (errorListener != null) {
						errorListener.onModuleError(204, agent.agentId, agent, e);
					}
				}
			}
			if (sections != null && !sections.isEmpty()) {
				cellList.addAll(sections);
				// count is the running item total over all earlier agents, so each agent's hover
				// indices start right after the items of the agents before it.
				count += placeCells(count, sections, infos);
			} else if (errorListener != null) {
				errorListener.onModuleError(202, agent.agentId, agent, null);
			}
		}
		if (cellManager != null) {
			cellManager.setSections(cellList);
		}
		if (layoutManager != null && updateLayout) {
			layoutManager.refreshLayoutListener();
			layoutManager.setTops(infos);
		}
	}

	/**
	 * 收集一个模块内需要悬停的单元，返回该模块的单元总数
	 */
	private int placeCells(int index, ArrayList<Section> cells, ArrayList<TopHoverManager.TopInfo> infos) {
		// Returns how many items this agent has, not counting header and footer cells. Those cells
		// stay in the section list but add no offset. For example, sections [header, aggregate
		// with getCount2()=3, plain with 2] give placements with offset 0 and cellCount 3, then
		// the offset grows to 3 and then to 5, and the method returns 5.
		ArrayList<CellPlacement> grid = new ArrayList<>();
		int offset = 0;
		for (int i = 0; i < cells.size(); i++) {
			Section cell = cells.get(i);
			if (cell != null && !(cell instanceof HeaderCell) && !(cell instanceof FooterCell)) {
				int span = cell.getCount2();
				// Only the aggregate type provides hover slots. Other sections just move the
				// offset forward. Null slots are skipped.
				if (cell instanceof CellContainer) {
					CellContainer aggregated = (CellContainer) cell;
					for (int j = 0; j < span; j++) {
						CellSlot item = aggregated.getSlot(j);
						if (item == null) {
							continue;
						}
						// totalCount is unknown until every section has been walked, so -1 is a
						// placeholder that the second loop overwrites.
						CellPlacement info = new CellPlacement(cell, item, index, -1, offset, span, j);
						grid.add(info);
					}
				}
				offset += span;
			}
		}
		for (CellPlacement info : grid) {
			info.totalCount = offset;
			TopHoverManager.TopInfo position = info.toLayoutItem();
			if (position != null) {
				infos.add(position);
			}
		}
		return offset;
	}


	Handler handler;
	boolean scheduled = false;
	/**
	 * Several scheduleUpdate calls before the main looper runs lead to a single updateCells.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			// The flag is cleared before updating, so a request made during the update queues a
			// fresh run.
			scheduled = false;
			updateCells();
		}
	};

	public void scheduleUpdate() {
		if (handler == null) {
			// The handler is created on the first call and always posts to the main thread.
			handler = new Handler(Looper.getMainLooper());
		}
		if (!scheduled) {
			scheduled = true;
			handler.post(refreshTask);
		}
	}

	/**
	 * Holds one hover slot's position inside its agent and turns it into absolute adapter indices.
	 */
	public class CellPlacement {
		Section cell;
		CellSlot item;
		int baseIndex;
		int totalCount;
		int offset;
		int cellCount;
		int index;

		public CellPlacement(Section cell, CellSlot item, int baseIndex, int totalCount, int offset, int cellCount, int index) {
			this.cell = cell;
			this.item = item;
			this.baseIndex = baseIndex;
			this.totalCount = totalCount;
			this.offset = offset;
			this.cellCount = cellCount;
			this.index = index;
		}

		TopHoverManager.TopInfo toLayoutItem() {
			if (item == null) {
				return null;
			}

			TopHoverManager.TopInfo info = new TopHoverManager.TopInfo(item.index, item.span, item.fixed, computeVisibility(), computePosition(), cell, index);
			info.setStateListener(item.getParent());
			return info;
		}

		/**
		 * Returns the index at which the slot starts hovering. ALWAYS gives 0, SELF gives the
		 * slot's own index, and any other mode gives MAX_VALUE. For example, with baseIndex 10,
		 * offset 0 and index 1, SELF gives 11.
		 */
		private int computeVisibility() {
			if (item.model == PinMode.ALWAYS) {
				return 0;
			} else if (item.model == PinMode.SELF) {
				return baseIndex + offset + index;
			} else {
				return Integer.MAX_VALUE;
			}
		}

		/**
		 * Returns the last index for which the hover stays. With baseIndex 10, totalCount 5,
		 * offset 0, cellCount 3 and index 1: MODULE gives 14, SECTION gives 12, SELF gives 11,
		 * NONE gives MAX_VALUE, and any other scope gives MIN_VALUE.
		 */
		private int computePosition() {
			if (item.placement == ScopeType.NONE) {
				return Integer.MAX_VALUE;
			} else if (item.placement == ScopeType.MODULE) {
				return baseIndex + totalCount - 1;
			} else if (item.placement == ScopeType.SECTION) {
				return baseIndex + offset + cellCount - 1;
			} else if (item.placement == ScopeType.SELF) {
				return baseIndex + offset + index;
			}

			return Integer.MIN_VALUE;
		}
	}

	/**
	 * Each agent-based change refreshes the layout listener first and then forwards to
	 * cellManager.
	 */
	public void insertCell(@NonNull Agent agent, @NonNull Section cell, int position) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionInserted(cell, position);
	}

	public void insertCellAt(@NonNull Agent agent, @NonNull Section cell, int position, int index) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRangeInserted(cell, position, index);
	}

	public void removeCell(@NonNull Agent agent, @NonNull Section cell, int position) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRemoved(cell, position);
	}

	public void removeCellAt(@NonNull Agent agent, @NonNull Section cell, int position, int index) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRangeRemoved(cell, position, index);
	}

	public void moveCell(@NonNull Agent agent, @NonNull Section cell, int fromPosition, int toPosition) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionMoved(cell, fromPosition, toPosition);
	}

	public void replaceCell(@NonNull Agent agent, @NonNull Section cell, int position) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionChanged(cell, position);
	}

	public void changeCell(@NonNull Agent agent, @NonNull Section cell, int position, int payload) {
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRangeChanged(cell, position, payload);
	}

	/**
	 * These name-based overloads look up the section with findCell and quietly do nothing when the
	 * agent or the position cannot be resolved.
	 */
	public void insertCell(String agent, int cellPosition, int position) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionInserted(cell, position);
	}

	public void insertCell(String agent, int cellPosition, int position, int index) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRangeInserted(cell, position, index);
	}

	public void removeCell(String agent, int cellPosition, int position) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRemoved(cell, position);
	}

	public void removeCell(String agent, int cellPosition, int position, int index) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRangeRemoved(cell, position, index);
	}

	public void moveCell(String agent, int cellPosition, int fromPosition, int toPosition) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionMoved(cell, fromPosition, toPosition);
	}

	public void replaceCell(String agent, int cellPosition, int position) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionChanged(cell, position);
	}

	public void changeCell(String agent, int cellPosition, int position, int payload) {
		Section cell = findCell(agent, cellPosition);
		if (cell == null) {
			return;
		}
		if (layoutManager != null) {
			layoutManager.refreshLayoutListener();
		}
		cellManager.onSectionRangeChanged(cell, position, payload);
	}

	/**
	 * Returns the live list. updateAgentList replaces this object, so a list kept from before goes
	 * stale.
	 */
	public ArrayList<Agent> getAgents() {
		return agentList;
	}

	/**
	 * Returns the cached instance if there is one. Otherwise it builds a new one through the
	 * factory and sets it up. Returns null after reporting code 201 if the factory throws.
	 */
	private Agent loadAgent(String name) {
		Agent agent = agentMap.get(name);

		if (agent == null) {
			// The alias only chooses what the factory builds. setup, the map key and error reports
			// all keep the requested name.
			String realName = aliasMap != null ? aliasMap.get(name) : null;
			try {
				agent = registry.obtain(realName == null ? name : realName);
			} catch (AgentFactory.AgentException e) {
				e.printStackTrace();
				LogManager.getInstance().getLogger().error(TAG, "error try get agent", e);
				if (errorListener != null) {
					errorListener.onModuleError(201, name, agent, e);
				}
			}
			if (agent == null) {
				return null;
			}

			agent.setup(name, environment);
		}
		// This is set on every load, reused agents included.
		agent.manager = this;
		return agent;
	}

	private void registerAgent(String name, Agent agent) {
		agentList.add(agent);
		agentMap.put(name, agent);
	}

	private void releaseAgent(Agent agent) {
		transitionAgent(agent, AgentState.DETACHED);
		registry.recycle(agent);
	}

	/**
	 * Agents are moved before state is stored, so agents added during the walk still see the
	 * previous target.
	 */
	protected void transitionTo(AgentState state) {
		transitionAgents(state);
		this.state = state;
	}

	protected void transitionAgents(AgentState state) {
		for (Agent agent : agentList) {
			transitionAgent(agent, state);
		}
	}

	/**
	 * 逐级推进或回退Agent的生命周期，直到目标状态
	 */
	protected void transitionAgent(Agent agent, AgentState state) {
		// The steps fall through in the order DETACHED, ATTACHED, CREATED, STARTED, RESUMED, with
		// one lifecycle call per step, and the compareTo checks depend on that enum order. For
		// example, going from CREATED to RESUMED calls startAgent and then resumeAgent. An
		// exception skips the remaining steps for this agent and is reported with code 205.
		try {
			if (agent.lifecycleState.compareTo(state) < 0) {
				switch (agent.lifecycleState) {
					case DETACHED:
						if (state.compareTo(AgentState.DETACHED) <= 0) {
							break;
						}
						agent.attachAgent();
					case ATTACHED:
						if (state.compareTo(AgentState.ATTACHED) <= 0) {
							break;
						}
						agent.createAgent();
					case CREATED:
						if (state.compareTo(AgentState.CREATED) <= 0) {
							break;
						}
						agent.startAgent();
					case STARTED:
						if (state.compareTo(AgentState.STARTED) <= 0) {
							break;
						}
						agent.resumeAgent();
					case RESUMED:
						break;
				}
			} else if (agent.lifecycleState.compareTo(state) > 0) {
				// Going down mirrors going up. For example, going from RESUMED to CREATED calls
				// pauseAgent and stopAgent, then breaks at the CREATED check.
				switch (agent.lifecycleState) {
					case RESUMED:
						if (state.compareTo(AgentState.RESUMED) >= 0) {
							break;
						}
						agent.pauseAgent();
					case STARTED:
						if (state.compareTo(AgentState.STARTED) >= 0) {
							break;
						}
						agent.stopAgent();
					case CREATED:
						if (state.compareTo(AgentState.CREATED) >= 0) {
							break;
						}
						agent.destroyAgent();
					case ATTACHED:
						if (state.compareTo(AgentState.ATTACHED) < 0) {
							agent.detachAgent();
						}
						break;
				}
			}
		} catch (Exception e) {
			String error = "Error when move agent " + agent.agentId + " to state " + state;
			LogManager.getInstance().getLogger().error(TAG, error, e);
			if (errorListener != null) {
				errorListener.onModuleError(205, agent.agentId, agent, e);
			}
		}
	}


	public Agent getAgent(String name) {
		return agentMap.get(name);
	}

	/**
	 * Returns null for an unknown agent name, for null cells, or for a negative or too-large
	 * position.
	 */
	private Section findCell(String agent, int cellPosition) {
		Agent found = getAgent(agent);
		if (found == null) {
			return null;
		}
		ArrayList<Section> cells = found.getCells();
		if (cells == null || cellPosition < 0 || cellPosition >= cells.size()) {
			return null;
		}
		return cells.get(cellPosition);
	}

	/**
	 * Unlike the other cell changes, the two delete methods do not refresh the layout listener.
	 */
	public void deleteCell(@NonNull Section section, int position) {
		cellManager.onSectionRemoved(section, position);
	}

	public void deleteCellRange(@NonNull Section section, int positionStart, int itemCount) {
		cellManager.onSectionRangeRemoved(section, positionStart, itemCount);
	}
}
