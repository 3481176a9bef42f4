/*
 * RecyclerView adapter over a list of SearchItem. getItemViewType maps each item class to an
 * integer code, ViewHolders builds the holder for that code, and bindItemHolder binds it and wires
 * feedback and shop actions. Pages arrive through addItems, which also keeps a running item
 * offset. The open feedback panel is tracked in expandedPosition. A holder attaching its panel
 * goes through onFeedbackAttached, which first collapses another open row. A detach collapses the
 * open row. The string payload "feedback" hides a panel and clears the tracked position. Refreshes
 * go to the optional ExpandListener, or to notifyItemChanged when none is set.
 */
package me.ele.search.main;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.utils.CollectionUtils;
import me.ele.components.recyclerview.ItemOffsetProvider;
import me.ele.search.items.ViewType18Item;
import me.ele.search.cell.ShopSearchItem;
import me.ele.search.items.SuggestionTipModel;
import me.ele.search.items.VirtualShopModel;
import me.ele.search.items.ClueModel;
import me.ele.search.items.ConnerLineItem;
import me.ele.search.items.RemovableItem;
import me.ele.search.items.DomModel;
import me.ele.search.items.ViewType9Item;
import me.ele.search.items.EmptyStatusModel;
import me.ele.search.items.ViewType7Item;
import me.ele.search.items.SearchFoodItemModel;
import me.ele.search.items.IntroduceKeywordItem;
import me.ele.search.items.KeywordBannerItem;
import me.ele.search.items.ShopWithFoodsItem;
import me.ele.search.items.OutScopeBuyForMeModel;
import me.ele.search.items.OutScopeShopModel;
import me.ele.search.items.ViewType2Item;
import me.ele.search.items.ViewType26Item;
import me.ele.search.items.EntranceModel;
import me.ele.search.items.BannerModel;
import me.ele.search.items.BrandModel;
import me.ele.search.items.DeliveryTipsModel;
import me.ele.search.items.ViewType22Item;
import me.ele.search.items.CategoryGroupItem;
import me.ele.search.items.ViewType25Item;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.SearchEntryRefer;
import me.ele.search.utils.ItemList;
import me.ele.search.utils.SearchItem;
import me.ele.search.utils.ItemListHelper;
import me.ele.search.views.FeedbackView;

public class SearchAdapter extends RecyclerView.Adapter implements ItemOffsetProvider, ItemRemover {
    private static transient IpChange $ipChange;

    /**
     * Optional. When set, it takes over refreshing rows whose feedback panel opens or closes;
     * otherwise notifyExpandChanged falls back to notifyItemChanged.
     */
    protected ExpandListener expandListener;

    /**
     * Backing list for all positions; getItem and removeItem check bounds against it.
     */
    private List<SearchItem> items = new ItemList<>();
    /**
     * Running total of the page offsets passed to addItems; it is replaced rather than added to
     * when the list was empty.
     */
    private int itemOffset = 0;
    private SearchEntryRefer expandHelper = new SearchEntryRefer();
    /**
     * Adapter position whose feedback panel is open, or -1 for none.
     */
    protected int expandedPosition = -1;

    /**
     * Bridges holder attach and detach to this adapter. A detached feedback view collapses
     * whatever row is open, and an attached one goes through onFeedbackAttached.
     */
    protected FeedbackHolderListener feedbackListener = new FeedbackHolderListener() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1372857981);
            ReportUtil.addClassCallTime(206822303);
        }

        @Override // me.ele.search.main.SearchAdapter.FeedbackHolderListener
        public void onFeedbackDetached(FeedbackViewHolder holder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29660")) {
                ipChange.ipc$dispatch("29660", new Object[]{this, holder});
                return;
            }
            SearchAdapter.this.collapseExpanded();
        }

        @Override // me.ele.search.main.SearchAdapter.FeedbackHolderListener
        public void onFeedbackAttached(FeedbackViewHolder holder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29665")) {
                ipChange.ipc$dispatch("29665", new Object[]{this, holder});
            } else {
                SearchAdapter.this.onFeedbackAttached(holder);
            }
        }
    };

    static {
        ReportUtil.addClassCallTime(-682369552);
        ReportUtil.addClassCallTime(-1320637239);
        ReportUtil.addClassCallTime(1218487684);
    }

    @Override
    public int getItemOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29577")) {
            return ((Integer) ipChange.ipc$dispatch("29577", new Object[]{this})).intValue();
        }
        return this.itemOffset;
    }

    public final void addItems(List<? extends SearchItem> viewDatas, int pageItemOffset) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29601")) {
            ipChange.ipc$dispatch("29601", new Object[]{this, viewDatas, Integer.valueOf(pageItemOffset)});
            return;
        }
        // The size is read before addAll so that the inserted range starts at the old end.
        int oldSize = CollectionUtils.size(this.items);
        this.items.addAll(viewDatas);
        // A first page replaces the offset and refreshes everything; later pages add to the offset
        // and announce only the new range. Example: with 20 items, a page of 10 with offset 10
        // inserts positions 20 to 29, and itemOffset grows by 10.
        if (oldSize == 0) {
            this.itemOffset = pageItemOffset;
            notifyDataSetChanged();
        } else {
            this.itemOffset += pageItemOffset;
            notifyItemRangeInserted(oldSize, this.items.size() - oldSize);
        }
        // Runs after the notification and receives the whole list, not just the new page.
        ItemListHelper.onItemsAdded(this.items);
    }

    public EMViewHolder2<? extends SearchItem> createItemHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29620")) {
            return (EMViewHolder2) ipChange.ipc$dispatch("29620", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        return ViewHolders.createViewHolder(parent, viewType);
    }

    public void bindItemHolder(EMViewHolder2 holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29606")) {
            ipChange.ipc$dispatch("29606", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        // getItem returns null for a position outside the list, and bind receives that null as is.
        holder.bind(getItem(position));
        if (holder instanceof FeedbackViewHolder) {
            final FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
            // The listener reads getAdapterPosition when the panel changes instead of the position
            // bound here, so it stays correct after rows above are inserted or removed.
            feedbackHolder.setOnExpandChangeListener(new FeedbackView.OnExpandChangeListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1372857982);
                    ReportUtil.addClassCallTime(1035034396);
                }

                @Override
                public void onExpandChange(boolean expanded) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "29645")) {
                        ipChange.ipc$dispatch("29645", new Object[]{this, Boolean.valueOf(expanded)});
                    } else {
                        SearchAdapter.this.notifyExpandChanged(feedbackHolder.getAdapterPosition(), expanded);
                    }
                }
            });
            feedbackHolder.bindFeedback();
        }
        // Shop holders get the shared feedbackListener for both action and long-click wiring.
        if (holder instanceof SearchShopViewHolder) {
            SearchShopViewHolder shopViewHolder = (SearchShopViewHolder) holder;
            shopViewHolder.bindActions(this.feedbackListener);
            shopViewHolder.bindLongClick(this.feedbackListener);
        }
    }

    public void bindItemPayload(EMViewHolder2<? extends SearchItem> holder, int position, List<Object> payloads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29613")) {
            ipChange.ipc$dispatch("29613", new Object[]{this, holder, Integer.valueOf(position), payloads});
            return;
        }
        // RecyclerView's default three-argument bind calls onBindViewHolder(holder, position),
        // which here runs bindItemHolder. Every payload bind is therefore a full rebind first, and
        // the payload handling below runs after it.
        super.onBindViewHolder(holder, position, payloads);
        if (!CollectionUtils.isEmpty(payloads)) {
            if (holder instanceof FeedbackViewHolder) {
                for (Object payload : payloads) {
                    // Only the string payload "feedback" on a feedback holder hides its panel. If
                    // that row was the open one, expandedPosition is cleared so no later collapse
                    // targets it.
                    if ((payload instanceof String) && "feedback".equals((String) payload)) {
                        FeedbackViewHolder feedbackViewHolder =
                                (FeedbackViewHolder) holder;
                        feedbackViewHolder.hideFeedback();
                        if (this.expandedPosition == feedbackViewHolder.getAdapterPosition()) {
                            this.expandedPosition = -1;
                        }
                    }
                }
            }
        }
    }

    @Nullable
    public <T extends SearchItem> T getItem(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29546")) {
            return (T) ((SearchItem) ipChange.ipc$dispatch("29546", new Object[]{this, Integer.valueOf(position)}));
        }
        // Out-of-range positions, including negative ones, give null rather than throwing.
        if (position >= 0 && position < this.items.size()) {
            return (T) this.items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29556")) {
            return ((Integer) ipChange.ipc$dispatch("29556", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // The first match wins, so an item that is an instance of more than one listed type gets
        // the earlier code; for example, OutScopeBuyForMeModel is tested before OutScopeShopModel.
        // A null item or an unlisted type falls through to the RecyclerView default of 0.
        SearchItem item = getItem(position);
        if (item instanceof EntranceModel) {
            return 1;
        }
        if (item instanceof ViewType2Item) {
            return 2;
        }
        if (item instanceof SearchFoodItemModel) {
            return 3;
        }
        if (item instanceof ShopWithFoodsItem) {
            // Food browse mode gets its own code, 24, so the same item class can get a different
            // holder; every other mode uses 15.
            if (((ShopWithFoodsItem) item).getBrowseMode() == ShopWithFoodsItem.BROWSER_MODE_FOOD) {
                return 24;
            }
            return 15;
        } else if (item instanceof ShopSearchItem) {
            return 4;
        } else {
            if (item instanceof SuggestionTipModel) {
                return 5;
            }
            if (item instanceof EmptyStatusModel) {
                return 6;
            }
            if (item instanceof ViewType7Item) {
                return 7;
            }
            if (item instanceof BannerModel) {
                return 8;
            }
            if (item instanceof ViewType9Item) {
                return 9;
            }
            if (item instanceof ClueModel) {
                return 10;
            }
            if (item instanceof DomModel) {
                return 11;
            }
            if (item instanceof OutScopeBuyForMeModel) {
                return 13;
            }
            if (item instanceof OutScopeShopModel) {
                return 12;
            }
            if (item instanceof BrandModel) {
                return 14;
            }
            if (item instanceof VirtualShopModel) {
                return 16;
            }
            if (item instanceof DeliveryTipsModel) {
                return 17;
            }
            if (item instanceof ViewType18Item) {
                return 18;
            }
            if (item instanceof ConnerLineItem) {
                return 19;
            }
            if (item instanceof KeywordBannerItem) {
                return 20;
            }
            if (item instanceof IntroduceKeywordItem) {
                return 21;
            }
            if (item instanceof ViewType22Item) {
                return 22;
            }
            if (item instanceof CategoryGroupItem) {
                return 23;
            }
            if (item instanceof ViewType25Item) {
                return 25;
            }
            if (item instanceof ViewType26Item) {
                return 26;
            }
            // This check also gives the item this adapter as its remover so the item can later
            // call removeItem. It happens every time the view type is asked.
            if (item instanceof RemovableItem) {
                ((RemovableItem) item).itemRemover = this;
                return 27;
            }
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29554")) {
            return ((Integer) ipChange.ipc$dispatch("29554", new Object[]{this})).intValue();
        }
        return this.items.size();
    }

    /**
     * If feedback is disabled, nothing changes. Otherwise a different open row is told to collapse
     * first, then this holder shows its panel inside its own item view and becomes
     * expandedPosition. Example: with a panel open at 3, a holder attaching at 5 triggers
     * notifyExpandChanged(3, false), and expandedPosition then becomes 5.
     */
    private void onFeedbackAttached(FeedbackViewHolder feedbackHolder) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "29636")) {
            if (isFeedbackEnabled()) {
                int i = this.expandedPosition;
                if (i >= 0 && i != feedbackHolder.getAdapterPosition()) {
                    notifyExpandChanged(this.expandedPosition, false);
                }
                feedbackHolder.showFeedback((ViewGroup) feedbackHolder.itemView);
                this.expandedPosition = feedbackHolder.getAdapterPosition();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("29636", new Object[]{this, feedbackHolder});
    }

    public void collapseExpanded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29583")) {
            ipChange.ipc$dispatch("29583", new Object[]{this});
            return;
        }
        // expandedPosition is not reset here; it is cleared by the feedback payload branch or
        // overwritten by onFeedbackAttached.
        int i = this.expandedPosition;
        if (i >= 0) {
            notifyExpandChanged(i, false);
        }
    }

    private void notifyExpandChanged(int position, boolean expand) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29592")) {
            ipChange.ipc$dispatch("29592", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(expand)});
        } else if (this.expandListener != null) {
            this.expandListener.onExpandChanged(position, expand);
        } else {
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The RecyclerView entry points only cast and forward; the casts rely on createItemHolder
        // returning EMViewHolder2 instances.
        bindItemHolder((EMViewHolder2) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindItemPayload((EMViewHolder2) holder, position, payloads);
    }

    @Override
    public void removeItem(int adapterPosition) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29628")) {
            ipChange.ipc$dispatch("29628", new Object[]{this, Integer.valueOf(adapterPosition)});
            return;
        }
        // Positions outside the list are ignored. A valid removal moves every later row up by one
        // through notifyItemRemoved.
        if (adapterPosition >= 0 && adapterPosition < this.items.size()) {
            this.items.remove(adapterPosition);
            notifyItemRemoved(adapterPosition);
        }
    }

    public boolean isFeedbackEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29589")) {
            return ((Boolean) ipChange.ipc$dispatch("29589", new Object[]{this})).booleanValue();
        }
        // Returns true here; a subclass can override it to stop onFeedbackAttached from opening
        // panels.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Receives the row position and the new state whenever a feedback panel opens or closes, in
     * place of the adapter's own notifyItemChanged.
     */
    public interface ExpandListener {
        void onExpandChanged(int position, boolean expand);
    }

    /**
     * Called by feedback holders when their panel view attaches or detaches.
     */
    public interface FeedbackHolderListener {
        void onFeedbackAttached(FeedbackViewHolder feedbackViewHolder);

        void onFeedbackDetached(FeedbackViewHolder feedbackViewHolder);
    }
}
