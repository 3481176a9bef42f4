/*
 * Runs a shop-list section inside a cell-based page. onCreated builds the list section and its
 * placeholder cells, and listens on the market data center for replace, append, error-code and
 * hide-feedback messages. Those handlers rewrite the BlockModel the host returns for getTitle()
 * and then ask the container to redraw. refresh wraps that block's items for the list section,
 * sends filter info back out and picks a load state, which buildCells turns into header, content,
 * empty, error, loading or load-more cells, plus an optional closing channel cell. Callbacks and
 * subscriptions made in onCreated are released in onViewDestroyed, unless the view goes away
 * within 200 ms of initialization.
 */
package me.ele.newretail.gate.marketshoplist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.Refreshable;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.cell.StickyChecker;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.CartManager;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.LoadMoreCell;
import me.ele.component.magex.footer.TrackingInfo;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.magex.render.MagexDataCenterUtils;
import me.ele.filterbar.filter.FilterQueryParams;
import me.ele.newretail.common.RetailMarker;
import me.ele.newretail.common.biz.contract.ShopListModel;
import me.ele.newretail.common.biz.ui.HomeNoShopView;
import me.ele.newretail.gate.business.ErrorViewHelper;
import me.ele.newretail.gate.model.GateCell;
import me.ele.newretail.gate.ui.EmptyResultCell;
import me.ele.newretail.gate.ui.GateFilterAgent;
import me.ele.newretail.gate.ui.NoMoreCell;
import me.ele.newretail.gate.ui.RangeChangeItemAnimator;
import me.ele.newretail.gate.ui.ShopFeedbackSection;
import me.ele.newretail.model.AgentFilter;
import me.ele.newretail.model.LoadResult;
import me.ele.newretail.model.ShopFilterParams;
import me.ele.newretail.utils.FilteredList;
import me.ele.newretail.widget.feedBack.BaseShopsAdapter;
import me.ele.newretail.widget.feedBack.FeedbackRecyclerHelper;
import me.ele.service.account.AccountFacade;

/**
 * Owns one ShopFeedbackSection (listView) and edits the host's block for getTitle() in place. The
 * block-editing methods below do nothing when the host is not a BlockProvider.
 */
public class ShopListAgent extends AbstractCellListSection implements Refreshable {
	/**
	 * When AndroidInstantRuntime.support reports a replacement for a method's id, a method that
	 * begins with this check passes its arguments through ipc$dispatch and skips its own body.
	 */
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(1683277755);
		ReportUtil.addClassCallTime(-1985013548);
	}

	@Inject
	protected AccountFacade accountService;
	/**
	 * Lets the setup in onCreated (cells, callbacks, subscriptions) run once per instance, even if
	 * onCreated is called again.
	 */
	private boolean initialized;
	/**
	 * Set by removeShop, then read and cleared by refresh. A list that is emptied by a feedback
	 * removal therefore stays NORMAL instead of showing the empty cell.
	 */
	protected boolean hasRemoved;
	/**
	 * Stays zero until onCreated runs. onViewDestroyed compares it with the current time to decide
	 * whether to clean up.
	 */
	private long lastInitTime;
	private String pageName;
	protected ShopFeedbackSection listView;
	/**
	 * Rebuilt on every refresh from the host block. While it is still null, isShopsEmpty reports
	 * empty and getShopsCount reports zero.
	 */
	protected FilteredList<RetailMarker> shopsList;

	public ShopListAgent() {
		ObjectWatcherUtils.watchObject(this);
	}

	/**
	 * Order matters here. engine and pageName are read from a DefaultMagexHost before
	 * filteredCell, channelCell and getEngineDataCenter use them. listView is only built when the
	 * host is a FilterProvider, so later code that touches listView expects such a host.
	 */
	@SuppressLint("CheckResult")
	@Override
	public void onCreated() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18613")) {
			change.ipc$dispatch("18613", new Object[]{this});
			return;
		}

		// The parent's onCreated runs on every call, ahead of the once-only guard.
		super.onCreated();
		if (this.initialized) {
			return;
		}
		initialized = true;
		lastInitTime = System.currentTimeMillis();

		AgentHost host = getHost();
		// This PageAgent is what getLoadingMoreCell hands out as the load-more footer.
		agentCell = new PageAgent(host, getContext6());

		if (host instanceof FilterProvider) {
			FilterProvider provider = (FilterProvider) host;
			// createListView returns null in this class. The null check then falls back to a
			// default ShopFeedbackSection built from the same filter info.
			listView = createListView(getContext6(), provider.getFilterInfo());
			if (listView == null) {
				listView = new ShopFeedbackSection(getContext6(), provider.getFilterInfo());
			}
			bindListView(listView);
			if (host instanceof DefaultMagexHost) {
				DefaultMagexHost magexHost = (DefaultMagexHost) host;
				this.pageName = magexHost.getPageName();
				this.engine = magexHost.getEngine();

				// The section id is the page name, and the payload is the engine init data
				// returned by getExtraParams.
				listView.setSectionId(pageName);
				listView.setPayload(getExtraParams());
			}
			// isLoadMoreEnabled returns true here, so the section starts with hasMore set.
			listView.setHasMore(isLoadMoreEnabled());
			listView.setDataCenter(getMarketDataCenter());
		}

		// noShopView is shared. The error cell from getErrorCell uses it as its view, and
		// handleShopListResult writes error content into its error view.
		noShopView = new HomeNoShopView(getContext6());
		noShopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// getEmptyCell picks between these two empty-state cells, choosing filteredCell when
		// hasFilter is true.
		normalCell = new EmptyResultCell(host, getContext6(), 2);
		filteredCell = new EmptyResultCell(host, getContext6(), 3);
		filteredCell.setClickListener(new EmptyResultCell.OnRetryClickListener() {
			@Override
			public void onRetryClick(View v) {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "18796")) {
					change.ipc$dispatch("18796", new Object[]{this, v});
					return;
				}

				// Retry in the filtered empty state does not reload directly. It sends
				// event_clear_filter, with no payload, to the market data center.
				getMarketDataCenter().sendMessage("event_clear_filter", null);
			}
		});

		filteredCell.setEngine(engine);
		filteredCell.setQuery(pageName);
		channelCell = new NoMoreCell(getExtraParams());

		// The same callback is registered under two keys, so both a hide-feedback message and the
		// engine's page-disappear event clear the list selection. The engine data center is null
		// when no engine could be resolved, hence the check.
		getMarketDataCenter().registerCallback("shop_list_hide_feedback", hideFeedbackCallback);
		if (getEngineDataCenter() != null) {
			getEngineDataCenter().registerCallback("event_page_disappear", hideFeedbackCallback);
		}
		getMarketDataCenter().registerCallback("shop_list_error_code", errorCodeCallback);
		// Replace payloads are cast to AgentFilter, and null payloads are ignored. hasFilter is
		// updated before replaceBlockList, so the redraw it triggers already sees the new filter
		// flag.
		replaceSubscription = getMarketDataCenter().getObservable("shop_list_replace_list").subscribe(new Consumer() {
			@Override
			public void accept(Object o) throws Exception {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "18719")) {
					change.ipc$dispatch("18719", new Object[]{this, o});
					return;
				}

				AgentFilter filter = (AgentFilter) o;
				if (filter != null) {
					hasFilter = filter.hasFilter;
					replaceBlockList(filter.mAgentVO);
				}
			}
		}, errorConsumer);

		appendSubscription = getMarketDataCenter().getObservable("shop_list_append_list").subscribe(new Consumer() {
			@Override
			public void accept(Object o) throws Exception {
				IpChange change = $ipChange;
				if (AndroidInstantRuntime.support(change, "18817")) {
					change.ipc$dispatch("18817", new Object[]{this, o});
					return;
				}

				// Appends are gated by canAppend, which defaults to true. Replace messages are not
				// gated.
				if (isCanAppend()) {
					appendBlock((BlockModel) o);
				}
			}
		}, errorConsumer);
	}

    /**
     * Only setCanAppend changes this flag, and only the append subscription reads it.
     */
    private boolean canAppend = true;

    public boolean isCanAppend() {
	    IpChange change = $ipChange;
	    if (AndroidInstantRuntime.support(change, "18604")) {
		    return (boolean) change.ipc$dispatch("18604", new Object[]{this});
	    }

        return canAppend;
    }

    public void setCanAppend(boolean canAppend) {
	    IpChange change = $ipChange;
	    if (AndroidInstantRuntime.support(change, "18588")) {
		    change.ipc$dispatch("18588", new Object[]{this, canAppend});
		    return;
	    }

        this.canAppend = canAppend;
    }

    /**
     * Despite the name, this switches load-more on listView. It needs listView to have been
     * created in onCreated.
     */
    public void setFilterEnabled(boolean enabled) {
	    IpChange change = $ipChange;
	    if (AndroidInstantRuntime.support(change, "18682")) {
		    change.ipc$dispatch("18682", new Object[]{this, enabled});
		    return;
	    }

        listView.setLoadMoreEnabled(enabled);
    }

	/**
	 * Shared error handler for both subscriptions. accept forwards the throwable to onError, which
	 * prints the stack trace and does not pass the error on.
	 */
	private Consumer errorConsumer = new Consumer() {
		@Override
		public void accept(Object o1) throws Exception {
			onError((Throwable) o1);
		}

		public void onError(Throwable throwable) throws Exception {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18465")) {
				change.ipc$dispatch("18465", new Object[]{this, throwable});
				return;
			}

			throwable.printStackTrace();
		}
	};

	/**
	 * Looked up from engine on each call through MagexDataCenterUtils. Callers null-check the
	 * result.
	 */
	private DataCenter getEngineDataCenter() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18641")) {
			return (DataCenter) change.ipc$dispatch("18641", new Object[]{this});
		}

		return MagexDataCenterUtils.getDataCenter(engine);
	}

	/**
	 * Undoes what onCreated set up, using the same callback fields and subscription handles.
	 */
	@Override
	public void onViewDestroyed() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18628")) {
			change.ipc$dispatch("18628", new Object[]{this});
			return;
		}

		super.onViewDestroyed();
		// Cleanup is skipped when not initialized or destroyed within 200ms of initialization
		if (((System.currentTimeMillis() - lastInitTime) < 200) || (lastInitTime == 0)) {
			return;
		}

		// The same callback objects registered in onCreated are passed here, so those exact
		// registrations are removed.
		if (getMarketDataCenter() != null) {
			getMarketDataCenter().unregisterCallback("shop_list_hide_feedback", hideFeedbackCallback);
			getMarketDataCenter().unregisterCallback("shop_list_error_code", errorCodeCallback);
		}

		if (getEngineDataCenter() != null) {
			getEngineDataCenter().unregisterCallback("event_page_disappear", hideFeedbackCallback);
		}

		// Each subscription is disposed only if it exists and is still active.
		if (replaceSubscription != null && !replaceSubscription.isDisposed()) {
			replaceSubscription.dispose();
		}

		if (appendSubscription != null && !appendSubscription.isDisposed()) {
			appendSubscription.dispose();
		}

		// The last step calls bindDependencies on the list section.
		if (listView != null) {
			listView.bindDependencies();
		}
	}

	/**
	 * Treats the message value as a LoadResult, hands it to handleShopListResult, and returns null
	 * to the data center.
	 */
	private MessageCallback errorCodeCallback = new MessageCallback() {
		@Override
		public Object onCalled(String key, Object value) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18746")) {
				return change.ipc$dispatch("18746", new Object[]{this, key, value});
			}

			handleShopListResult((LoadResult) value);
			return null;
		}
	};
	/**
	 * Clears the list selection when a hide-feedback or page-disappear message arrives. It does
	 * nothing if listView was never built.
	 */
	private MessageCallback hideFeedbackCallback = new MessageCallback() {
		@Override
		public Object onCalled(String key, Object value) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18842")) {
				return change.ipc$dispatch("18842", new Object[]{this, key, value});
			}

			if (listView != null) {
				listView.clearSelection();
			}
			return null;
		}
	};
	private Disposable replaceSubscription;
	private Disposable appendSubscription;

	/**
	 * A null result is ignored. A cached result sets pendingAppend, so the next refresh does not
	 * switch to LOADING_MORE, and then calls release(). Any other result sets ERROR, so buildCells
	 * shows the error cell backed by noShopView, and ErrorViewHelper fills that view from the
	 * result.
	 */
	private void handleShopListResult(LoadResult result) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18633")) {
			change.ipc$dispatch("18633", new Object[]{this, result});
			return;
		}

		if (result == null) {
			return;
		}

		if (result.isFromCache()) {
			pendingAppend = true;
			release();
		} else {
			setStatus(StatefulCellAgent.LoadState.ERROR);
			ErrorViewHelper.showError(result, noShopView.getErrorView());
		}
	}

	/**
	 * Does not swap the block object. It empties the host's existing block and refills its items,
	 * extend PO and customized PO from data, so anything holding that block sees the new content.
	 * Cart quantities are then synced from the incoming items, and the container is redrawn at
	 * once.
	 */
	private void replaceBlockList(BlockModel data) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18657")) {
			change.ipc$dispatch("18657", new Object[]{this, data});
			return;
		}

		if (data == null) {
			return;
		}
		AgentHost host = getHost();
		if (host instanceof BlockProvider) {
			BlockProvider provider = ((BlockProvider) host);
			BlockModel blockModel = provider.getBlock(getTitle());
			blockModel.clearVoList();
			blockModel.setDataList(data.getVoList());
			blockModel.setExtendBlockPO(data.getExtendBlockPO());
			blockModel.setCustomizedPO(data.getCustomizedPO());

            // The list returned by GateCell.wrapAll is cast to a raw List so it can be passed
            // where TemplateData items are expected.
            updateCartQuantities((List) GateCell.wrapAll(data));
            container.updateAgentCellImmediately(false);
		}
	}

	/**
	 * Merges a page into the host block. On a staggered grid, the item count before the merge is
	 * recorded. If more pages remain, refresh runs and only the new range is moved: 20 existing
	 * items plus 10 appended gives moveCell(this, listView, 20, 10). Otherwise, and on any other
	 * layout, the whole agent is redrawn.
	 */
	public void appendBlock(BlockModel data) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18499")) {
			change.ipc$dispatch("18499", new Object[]{this, data});
			return;
		}

		AgentHost host = getHost();
		if (!(host instanceof BlockProvider)) {
			return;
		}
		BlockProvider provider = ((BlockProvider) host);
		BlockModel blockModel = provider.getBlock(getTitle());

		// Cart quantities are synced from the incoming items before they are merged.
		if (data != null) {
			updateCartQuantities((List) GateCell.wrapAll(data));
		}

        if (getContainer() instanceof RecyclerView && ((RecyclerView) getContainer()).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int beforeCount = blockModel.getDataSize();
			blockModel.append(data);
            // count stays 0 when data is null, so the moved range is empty.
            int count = 0;
            if (data != null) {
                blockModel.setExtendBlockPO(data.getExtendBlockPO());
                count = data.getDataSize();
            }

            // Auto-loading follows the block's hasMore flag after the merge.
            listView.setAutoLoadEnabled(blockModel.hasMore());
            listView.setLoadState(2);
            if (blockModel.hasMore()) {
				refresh();
                container.moveCell(this, listView, beforeCount, count);
            } else {
                container.updateAgentCellImmediately(false);
            }
        } else {
            blockModel.append(data);
            if (data != null) {
                blockModel.setExtendBlockPO(data.getExtendBlockPO());
            }
		    container.updateAgentCellImmediately(false);
        }

	}

	/**
	 * Inserts one item into the host block's vo list. Null cells and hosts that are not
	 * BlockProviders are rejected. On a staggered grid the position must be within 0..size of a
	 * non-empty list, and interior positions are nudged by comparing the screen columns of
	 * neighbouring views, then a one-item move is animated. Any other layout inserts directly and
	 * redraws.
	 */
	public void insertCell(TemplateData cell, int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18564")) {
			change.ipc$dispatch("18564", new Object[]{this, cell, position});
			return;
		}

		AgentHost host = getHost();
		if (!(host instanceof BlockProvider) || cell == null) {
			return;
		}
		BlockProvider provider = ((BlockProvider) host);
		BlockModel blockModel = provider.getBlock(getTitle());
		if (getContainer() instanceof RecyclerView) {
			final RecyclerView recyclerView = ((RecyclerView) getContainer());
			if (!(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager)) {
				return;
			}
			if (CollectionUtils2.isEmpty(blockModel.getVoList())) {
				return;
			}
			if (position > blockModel.getVoList().size() || position < 0) {
				return;
			}
			// Adapter positions are offset by the item count of the "retail_rec_alg_shoplist"
			// block. With 4 header items and position 6, prev is adapter position 8, prev2 is 9
			// and next is 10. If prev and prev2 share a left edge the position becomes 5.
			// Otherwise, if prev and next differ, it becomes 7.
			if (position < blockModel.getDataSize() && position > 0) {
				BlockModel marketBlockModel = provider.getBlock("retail_rec_alg_shoplist");
				int headerCount = marketBlockModel.getDataSize();
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				View prev = layoutManager.findViewByPosition(headerCount + position - 2);
				View next = layoutManager.findViewByPosition(headerCount + position);
				View prev2 = layoutManager.findViewByPosition(headerCount + position - 1);

				if (prev != null && prev2 != null && prev.getLeft() == prev2.getLeft()) { //在prev前面插
					position -= 1;
				} else if (prev != null && next != null && prev.getLeft() != next.getLeft()) { //在prev的下一行第一个插
					position += 1;
				}
			}
			// An exception from add, such as an index past the end after the +1 nudge, is printed,
			// and the refresh and move still run.
			try {
				blockModel.getVoList().add(position, cell);
			} catch ( Exception e) {
				e.printStackTrace();
			}

			refresh();
			// The range animator is installed before moveCell so the one-item move is animated.
			// Item decorations are recomputed 500 ms later, once the new item has been laid out.
			recyclerView.setItemAnimator(new RangeChangeItemAnimator());
			container.moveCell(this, listView, position, 1);
			recyclerView.postDelayed(new Runnable() {
				@Override
				public void run() {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "18736")) {
						change.ipc$dispatch("18736", new Object[]{this});
						return;
					}

					recyclerView.invalidateItemDecorations();
				}
			}, 500);
		} else {
			// A position up to size is inserted directly. Otherwise position - 1 is tried, which
			// only fits when position is exactly size + 1. With size 5, position 6 is appended at
			// 5, and position 8 becomes 7 and is dropped.
			if (position <= blockModel.getVoList().size()) {
				blockModel.getVoList().add(position, cell);
			} else {
				position -= 1;
				if (position <= blockModel.getVoList().size()) {
					blockModel.getVoList().add(position, cell);
				}
			}
			container.updateAgentCellImmediately(false);
		}
	}


	/**
	 * Reports empty both when shopsList is null and when it holds no items.
	 */
	private boolean isShopsEmpty() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18597")) {
			return (boolean) change.ipc$dispatch("18597", new Object[]{this});
		}

		return CollectionUtils2.isEmpty(shopsList);
	}

	/**
	 * Counts zero when shopsList is null.
	 */
	private int getShopsCount() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18543")) {
			return (int) change.ipc$dispatch("18543", new Object[]{this});
		}

		return shopsList != null ? shopsList.size() : 0;
	}

	/**
	 * Rebuilds the section from the host block. The wrapped items are written back as the block's
	 * data list, so later inserts and removals index the same items the section shows. An empty
	 * list becomes NORMAL after a removal and EMPTY otherwise. A non-empty list becomes NORMAL, or
	 * LOADING_MORE when the block has more and no cached result is pending. Both flags are then
	 * cleared.
	 */
	@Override
	public void refresh() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18647")) {
			change.ipc$dispatch("18647", new Object[]{this});
			return;
		}

		// 渲染商家列表
        AgentHost host = getHost();
        if (host instanceof BlockProvider) {
            BlockProvider blockProvider = ((BlockProvider) host);
            BlockModel blockModel = blockProvider.getBlock(getTitle());

            // Runs first, so tracking keys and filter params are pushed before the list is
            // rebuilt.
            updateFilterInfo(blockModel);

            shopsList = GateCell.wrapAll(blockModel);
            blockModel.setDataList((List<TemplateData>) (List) shopsList.toArrayList());
            listView.setItems((List) shopsList)
                    .setTemplates(blockModel.getTemplatePOMap());
            listView.setBizDefine(blockModel.getBizDefine());
            listView.refresh();
            if (shopsList.isEmpty()) {
                if (hasRemoved) {
                    setStatus(StatefulCellAgent.LoadState.NORMAL);
                } else {
					setStatus(StatefulCellAgent.LoadState.EMPTY);
                }
            } else {
                setStatus(StatefulCellAgent.LoadState.NORMAL);
                if (blockModel.hasMore() && !pendingAppend) {
                    setStatus(StatefulCellAgent.LoadState.LOADING_MORE);
                }
            }
            pendingAppend = false;
            hasRemoved = false;

            // The listener is replaced on each refresh. A removal goes to removeShop, and an undo
            // asks the container to insert the cell back at that index.
            listView.setFeedbackListener(new BaseShopsAdapter.ItemChangeListener() {
				@Override
				public void onItemFeedbackChanged(int index, boolean removed) {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "18777")) {
						change.ipc$dispatch("18777", new Object[]{this, index, removed});
						return;
					}

					if (removed) {
						removeShop(index);
					} else {
                        container.insertCell(ShopListAgent.this, listView, index);
                    }
				}
			});
		}

		// When the list's data source has query params, they override the hasFilter value set by
		// replace messages.
		if (listView != null && listView.dataSource != null) {
			FilterQueryParams queryParams = listView.dataSource.getFilterParams();
			if (queryParams != null) {
				hasFilter = queryParams.hasSelectedFilters();
			}
		}

		// Runs after the status is set, so the parent's rebuild uses the new state. The feedback
		// helper is then attached again on every refresh.
		super.refresh();
		// 这里使用 recyclerView 处理 feedback 动画
		CellContainer cellContainer = container.getCell();
		if (cellContainer instanceof RecyclerViewCellManager) {
			RecyclerView recyclerView = ((RecyclerViewCellManager) cellContainer).getRecyclerView();
			FeedbackRecyclerHelper.attachWithCenter(recyclerView, getMarketDataCenter());
		}
	}

	/**
	 * The header comes first when hasHeader is true. The content cells are then chosen by status,
	 * and a null cell from any getter is simply skipped. Last, channelCell is appended whenever
	 * the block has no more pages and its template is not "retail_channel_shoplist", even after
	 * the loading or error cells.
	 */
	@Override
	public ArrayList<CellAdapter> buildCells() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18508")) {
			return (ArrayList) change.ipc$dispatch("18508", new Object[]{this});
		}

		ArrayList<CellAdapter> cells = new ArrayList<>();
		if (hasHeader()) {
			SingleCellSection headerCell = getHeaderCell();
			if (headerCell != null) {
				cells.add(headerCell);
			}
		}
		switch (status) {
			case NORMAL:
				ArrayList<CellAdapter> contentCells = getContentCells();
				if (contentCells != null && !contentCells.isEmpty()) {
					cells.addAll(contentCells);
				}
				break;
			case EMPTY:
				SingleCellSection emptyCell = getEmptyCell();
				if (emptyCell != null) {
					cells.add(emptyCell);
				}
				break;
			case LOADING_MORE:
				contentCells = getContentCells();
				if (contentCells != null && !contentCells.isEmpty()) {
					cells.addAll(contentCells);
				}
				SingleCellSection loadingMoreCell = getLoadingMoreCell();
				if (loadingMoreCell != null) {
					cells.add(loadingMoreCell);
				}
				break;
			case LOADING:
				SingleCellSection loadingCell = getLoadingCell();
				if (loadingCell != null) {
					cells.add(loadingCell);
				}
				break;
			case ERROR:
				SingleCellSection errorCell = getErrorCell();
				if (errorCell != null) {
					cells.add(errorCell);
				}
				break;
			case LOADED_FINISHED:
				contentCells = getContentCells();
				if (contentCells != null && !contentCells.isEmpty()) {
					cells.addAll(contentCells);
				}
				SingleCellSection loadedFinishedCell = getLoadedFinishedCell();
				if (loadedFinishedCell != null) {
					cells.add(loadedFinishedCell);
				}
				break;
			case LOADING_RETRY:
				contentCells = getContentCells();
				if (contentCells != null && !contentCells.isEmpty()) {
					cells.addAll(contentCells);
				}
				SingleCellSection loadingRetryCell = getLoadingRetryCell();
				if (loadingRetryCell != null) {
					cells.add(loadingRetryCell);
				}
				break;
			default:
				break;
		}

		AgentHost host = getHost();
		if (host instanceof BlockProvider) {
			BlockProvider protocol = ((BlockProvider) host);
			BlockModel marketBlockModel = protocol.getBlock(getTitle());
			if (!marketBlockModel.hasMore() && StringUtils2.isNotEqual(marketBlockModel.getTemplateName(), "retail_channel_shoplist")) {
				channelCell.setDataSource(marketBlockModel);
				cells.add(channelCell);
			}
		}

		return cells;
	}

	/**
	 * For each non-null item, reads storeId and cartNum from its fields and sets that store's cart
	 * total through CartManager. getIntValue gives 0 when cartNum is absent.
	 */
	private void updateCartQuantities(List<TemplateData> shops) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18666")) {
			change.ipc$dispatch("18666", new Object[]{this, shops});
			return;
		}

		if (shops != null && shops.size() > 0) {
			Iterator<TemplateData> iterator = shops.iterator();
			while (iterator.hasNext()) {
				TemplateData retailMarker = iterator.next();
				if (retailMarker != null) {
					JSONObject fields = retailMarker.getFields();
					CartManager.getInstance().getCart(fields.getString("storeId")).setTotalQuantity(fields.getIntValue("cartNum"));
				}
			}
		}
	}

	protected EmptyResultCell normalCell;
	protected HomeNoShopView noShopView;
	protected EmptyResultCell filteredCell;
	/**
	 * Set from replace messages and from the list's query params in refresh. getEmptyCell reads it
	 * to pick filteredCell over normalCell.
	 */
	protected boolean hasFilter;

	/**
	 * Uses the inherited host field rather than getHost(). The index is treated as a position in
	 * the block's vo list, and indexes outside 0..size-1 are ignored. After removal hasRemoved is
	 * set, so the refresh that follows does not show the empty state, and the agent cells are
	 * updated without forcing an immediate redraw.
	 */
	private void removeShop(int position) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18653")) {
			change.ipc$dispatch("18653", new Object[]{this, position});
			return;
		}

		if (host instanceof BlockProvider) {
			BlockProvider blockProvider = (BlockProvider) host;
            BlockModel blockModel = blockProvider.getBlock(getTitle());
            List<TemplateData> list = blockModel.getVoList();
			if (CollectionUtils2.isNotEmpty(list)) {
				if (position >= 0 && position < list.size()) {
					list.remove(position);
					hasRemoved = true;
					container.updateAgentCells();
				}
			}
		}
	}

	/**
	 * Set when a cached result arrives. It stops the next refresh from entering LOADING_MORE and
	 * is cleared by that refresh.
	 */
	private boolean pendingAppend;

	/**
	 * Treats the host as a GateFilterAgent. The tracking rankId becomes the shop keyword and the
	 * list's next key, and algoAbInfo becomes its source tag. shopFilterInfo is parsed into
	 * ShopFilterParams, and a parse failure is printed and replaced by a default object, so
	 * market_update_shop_list is sent with non-null params every time. A non-empty abContent is
	 * also applied as the sort key.
	 */
	private void updateFilterInfo(BlockModel dataProvider) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18688")) {
			change.ipc$dispatch("18688", new Object[]{this, dataProvider});
			return;
		}

        GateFilterAgent filterAgent = (GateFilterAgent) getHost();
        TrackingInfo trackingInfo = dataProvider.getCustomizedPO();
        if (trackingInfo != null) {
            filterAgent.applyShopKeyword(trackingInfo.rankId);
            listView.setNextKey(trackingInfo.rankId);
            listView.setSourceTag(trackingInfo.getString("algoAbInfo"));
        }
        ShopFilterParams filterParams = null;
        try {
            JSONObject fields = dataProvider.getFields();
            if (fields != null && fields.containsKey("shopFilterInfo")) {
                filterParams = fields.getJSONObject("shopFilterInfo").toJavaObject(ShopFilterParams.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filterParams == null) {
            filterParams = new ShopFilterParams();
        }
        if (!TextUtils.isEmpty(filterParams.abContent)) {
            filterAgent.applySortKey(filterParams.abContent);
        }
        // The source channel is the name of the block's template.
        filterParams.sourceChannel = dataProvider.getBlockTemplate().name;
        getMarketDataCenter().sendMessage("market_update_shop_list", filterParams);
	}

	/**
	 * Holds the section returned by getErrorCell. It is built on the first call and reused.
	 */
	protected SingleCellSection emptyCell;

	/**
	 * The view holder wraps the shared noShopView. Binding does nothing because
	 * handleShopListResult writes into that view directly. hasContent returns true
	 * unconditionally.
	 */
	@Override
    public SingleCellSection getErrorCell() {
	    IpChange change = $ipChange;
	    if (AndroidInstantRuntime.support(change, "18535")) {
		    return (SingleCellSection) change.ipc$dispatch("18535", new Object[]{this});
	    }

		if (emptyCell == null) {
			emptyCell = new SingleCellSection() {
				@Override
				public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "18707")) {
						return (CellAdapter.CellViewHolder) change.ipc$dispatch("18707", new Object[]{this, parent});
					}

					return new CellAdapter.CellViewHolder(noShopView);
				}

				@Override
				public void bindViewHolder(CellAdapter.CellViewHolder holder) {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "18714")) {
						change.ipc$dispatch("18714", new Object[]{this, holder});
						return;
					}
				}

				@Override
				public boolean hasContent() {
					IpChange change = $ipChange;
					if (AndroidInstantRuntime.support(change, "18702")) {
						return (boolean) change.ipc$dispatch("18702", new Object[]{this});
					}

					return true;
				}
			};
		}

		return emptyCell;
	}

	/**
	 * Returns listView, which is null when the host was not a FilterProvider.
	 */
	@Override
	public Section createCell() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18558")) {
			return (Section) change.ipc$dispatch("18558", new Object[]{this});
		}

		return listView;
	}

	/**
	 * Resets the container's side margins on every call, as a side effect. Returns null when any
	 * agent in the container is a ShopListCell; otherwise picks the filtered or normal empty cell.
	 */
	@Override
	public SingleCellSection getEmptyCell() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18530")) {
			return (SingleCellSection) change.ipc$dispatch("18530", new Object[]{this});
		}

		resetListMargin();

		if (hasNoShopCell()) {
			return null;
		}
		return hasFilter ? filteredCell : normalCell;
	}

	/**
	 * Scans every container agent and stops at the first ShopListCell.
	 */
	private boolean hasNoShopCell() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18609")) {
			return (boolean) change.ipc$dispatch("18609", new Object[]{this});
		}

		List<BaseAgent> agents = container.getAgents();
		for (BaseAgent agent : agents) {
			if (agent instanceof ShopListCell) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Zeroes the container's left and right margins. The layout params are cast to
	 * MarginLayoutParams, and the method does nothing when there is no container.
	 */
	protected void resetListMargin() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18661")) {
			change.ipc$dispatch("18661", new Object[]{this});
			return;
		}

		if (getContainer() == null) {
			return;
		}
		ViewGroup.MarginLayoutParams params = ((ViewGroup.MarginLayoutParams) getContainer().getLayoutParams());
		params.leftMargin = 0;
		params.rightMargin = 0;
		getContainer().setLayoutParams(params);
	}

	protected PageAgent agentCell;

	@Override
	public SingleCellSection getLoadingMoreCell() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18552")) {
			return (SingleCellSection) change.ipc$dispatch("18552", new Object[]{this});
		}

		return agentCell;
	}

	protected MagexEngine engine;
	protected NoMoreCell channelCell;

	/**
	 * Reads the "ActivityOrFragmentExtraInner" entry from the engine's init data, so engine must
	 * already be set.
	 */
	protected Object getExtraParams() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18522")) {
			return (Object) change.ipc$dispatch("18522", new Object[]{this});
		}

		return engine.getInitData().get("ActivityOrFragmentExtraInner");
	}

	/**
	 * Hook with an empty body here. onCreated calls it right after listView is chosen, before the
	 * section id, payload and data center are set.
	 */
	protected void bindListView(ShopFeedbackSection sectionView) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18622")) {
			change.ipc$dispatch("18622", new Object[]{this, sectionView});
			return;
		}

	}

	/**
	 * Hook that returns null here, which makes onCreated build the default ShopFeedbackSection.
	 */
	protected ShopFeedbackSection createListView(Context context, ShopListModel filterInfo) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18582")) {
			return (ShopFeedbackSection) change.ipc$dispatch("18582", new Object[]{this, context, filterInfo});
		}

		return null;
	}

	protected boolean isHeaderEnabled() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18694")) {
			return (boolean) change.ipc$dispatch("18694", new Object[]{this});
		}

		return true;
	}

	protected boolean isLoadMoreEnabled() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "18594")) {
			return (boolean) change.ipc$dispatch("18594", new Object[]{this});
		}

		return true;
	}

	/**
	 * A host must implement this for listView to be built. It supplies the ShopListModel the
	 * section is constructed with.
	 */
	public interface FilterProvider {
		ShopListModel getFilterInfo();
	}

	/**
	 * Load-more footer cell, used for the LOADING_MORE state. It reports every position as sticky.
	 */
	public static class PageAgent extends LoadMoreCell implements StickyChecker {
		private static transient IpChange $ipChange;

		static {
			ReportUtil.addClassCallTime(-1043828853);
			ReportUtil.addClassCallTime(-673721183);
		}

		public PageAgent(AgentHost host, Context context) {
			super(host, context);
		}

		@Override
		public boolean isSticky(int position) {
			IpChange change = $ipChange;
			if (AndroidInstantRuntime.support(change, "18762")) {
				return (boolean) change.ipc$dispatch("18762", new Object[]{this, position});
			}

			return true;
		}
	}
}
