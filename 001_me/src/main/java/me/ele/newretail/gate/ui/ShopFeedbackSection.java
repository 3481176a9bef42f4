/*
 * Shop-list RecyclerView section that tracks at most one selected feedback row, reports selection
 * changes to an ItemChangeListener, and asks a DataCenter for the next page as scrolling nears the
 * end. bindFeedbackHolder wires the visibility and long-click listeners; selectItem records
 * selectedPosition when canSelect allows it, and releaseHolder resets it when that row is
 * released. Paging state is loadState, the set of list sizes already requested, and two enable
 * flags, all read by onIndexChanged. setDataCenter must be called before scrolling reaches the
 * tail, since the load request is sent without a null check.
 */
package me.ele.newretail.gate.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.StickyChecker;
import me.ele.android.agent.core.listener.ChangeListener;
import me.ele.base.ObjectWatcherUtils;
import me.ele.component.magex.agent.MistViewHolder2;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;
import me.ele.newretail.common.biz.contract.ShopListModel;
import me.ele.newretail.utils.ObjectIdTracker;
import me.ele.newretail.widget.feedBack.BaseShopsAdapter;
import me.ele.newretail.widget.feedBack.FeedbackView;
import me.ele.newretail.widget.feedBack.FeedbackViewHolder;

public class ShopFeedbackSection extends RecyclerVHSection implements ChangeListener, StickyChecker {

    protected boolean visible = true;

    protected Map<String, StructureNode> templates3;
    /**
     * Template id to page config, rebuilt by setTemplates3.
     */
    protected Map<String, PageConfig> templateMetas;
    @Inject
    protected ObjectIdTracker utils;
    private final Map<String, Integer> templateCounts = new HashMap<>();
    protected Object payload;

    protected BaseShopsAdapter.ItemChangeListener feedbackListener;
    /**
     * -1 means no row is selected; any value of 0 or more is the adapter position of the selected
     * row.
     */
    protected int selectedPosition = -1;
    // for loadmore
    private Set<Integer> requestedSizes = new HashSet<>();
    protected boolean hasMore;
    protected String nextKey;
    protected String sourceTag;
    private DataCenter dataCenter;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadEnabled = true;
    /**
     * Starts at 0. The value 1 blocks new requests until setLoadState changes it; 2 lets a size
     * already in requestedSizes be requested again.
     */
    private int loadState;
    public ShopListModel dataSource;
    protected String sectionId;

    @NonNull
    @Override
    public CellAdapter.CellViewHolder createViewHolder(String signature, ViewGroup parent) {
        return createViewHolder4(signature, parent);
    }


    public ShopFeedbackSection(Context context, ShopListModel datasource) {
        super(context);
        this.dataSource = datasource;
        ObjectWatcherUtils.watchObject(this);

    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPayload(final Object payLoad) {
        this.payload = payLoad;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * templateMetas is replaced by a new map on every call, even for null input, so metas from
     * earlier calls never survive. Entries with an empty id or a null meta are skipped, and for
     * duplicate ids the one visited last wins.
     */
    public void setTemplates3(Map<String, StructureNode> templates) {
        this.templates3 = templates;
        this.templateMetas = new HashMap<>();
        if (templates != null && templates.values() != null) {
            for (StructureNode template : templates.values()) {
                if (!TextUtils.isEmpty(template.templateId) && template.meta != null) {
                    this.templateMetas.put(template.templateId, template.meta);
                }
            }
        }
    }

    public Map<String, StructureNode> getTemplates() {
        return templates3;
    }

    @Override
    public RecyclerVHSection setTemplates(final Map<String, MistTemplatePO> map) {
        return super.setTemplates(map);
    }

    @NonNull
    @Override
    public MistViewHolder2 createViewHolder4(String signature, ViewGroup parent) {
        // Whatever the lookup by signature and the per-name count find, every branch returns a
        // placeholder holder wrapping an empty FrameLayout.
        MistTemplatePO template = this.templates.get(signature);
        if (template == null) {
            return createPlaceholderHolder(parent.getContext());
        }
        Integer count = templateCounts.get(template.getName());
        if (count != null && count != 0) {
            return createPlaceholderHolder(parent.getContext());
        }
        return createPlaceholderHolder(parent.getContext());
    }


    protected MistViewHolder2 createPlaceholderHolder(Context context) {
        return new MistViewHolder2(new FrameLayout(context), null);
    }

    @Override
    public void bindViewHolder(MistViewHolder2 holder, int position) {
        if (holder.holder == null) {}
    }


    public void setDataCenter(final DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * Holders that are not FeedbackViewHolders are ignored. A feedback holder gets both listeners
     * reinstalled with this position captured, then its animation is reset and it is released, so
     * a rebound row starts dismissed and drops the selection if it held it.
     */
    protected void bindFeedbackHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        if (holder instanceof FeedbackViewHolder) {
            final FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
            feedbackHolder.setVisibilityListener(new FeedbackView.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    // Becoming visible reports the row as selected to the listener; becoming
                    // hidden dismisses it and clears selectedPosition if this row held it.
                    if (visible) {
                        notifySelectionChanged(position, visible);
                    } else {
                        releaseHolder(holder, position);
                    }

                }
            });

            feedbackHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectItem(feedbackHolder, position);
                    return true;
                }
            });
            feedbackHolder.resetAnimation();
            releaseHolder(holder, position);
        }
    }

    /**
     * Only notifies the listener; selectedPosition keeps its value until releaseHolder runs for
     * that position.
     */
    public void clearSelection() {
        if (selectedPosition >= 0) {
            notifySelectionChanged(selectedPosition, false);
        }
    }

    /**
     * With canSelect returning false here, this returns before changing anything. When allowed, a
     * different earlier selection is reported as deselected first, then the feedback view is
     * attached to this row's root, which must be a ViewGroup. Selecting the same position again
     * sends no deselect.
     */
    protected void selectItem(FeedbackViewHolder feedbacker, int position) {
        if (!canSelect()) {
            return;
        }
        if (selectedPosition >= 0 && selectedPosition != position) {
            notifySelectionChanged(selectedPosition, false);
        }
        feedbacker.attachFeedbackView((ViewGroup) feedbacker.itemView);
        selectedPosition = position;
    }

    private void notifySelectionChanged(int position, boolean selected) {
        if (feedbackListener != null) {
            feedbackListener.onItemFeedbackChanged(position, selected);
        }
    }

    private void releaseHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FeedbackViewHolder) {
            ((FeedbackViewHolder) holder).dismissWithAnimation();
            if (selectedPosition == position) {
                selectedPosition = -1;
            }
        }
    }

    public void setFeedbackListener(final BaseShopsAdapter.ItemChangeListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void onIndexChanged(final int lastPosition) {
        // Either flag being off stops all paging requests.
        if (!loadMoreEnabled) {
            return;
        }
        if (!autoLoadEnabled) {
            return;
        }
        // 1: a load is already running
        if (loadState == 1) {
            return;
        }
        if (cells != null) {
            int size = cells.size();
            // Example: with 50 cells and lastPosition 42, diff is 8, so if 50 is not yet in
            // requestedSizes a request goes out, loadState becomes 1 and 50 is recorded. At
            // lastPosition 39, diff is 11 and nothing happens.
            int diff = size - lastPosition;
            // request the next page once within 10 items of the end, once per list size unless state is 2
            if (diff <= 10) {
                if (!requestedSizes.contains(size) || loadState == 2) {
                    loadState = 1;
                    // Passes this section as the message payload; dataCenter must already be set.
                    dataCenter.sendMessage("RETAIL_PAGE_LOAD_MORE", this);
                    requestedSizes.add(size);
                }
            }
        }
    }

    public void setHasMore(final boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * The position is ignored: every row reports sticky exactly when hasMore is true.
     */
    @Override
    public boolean isSticky(final int position) {
        return hasMore;
    }

    public void setNextKey(final String nextKey) {
        this.nextKey = nextKey;
    }

    public void setSourceTag(final String source) {
        this.sourceTag = source;
    }

    /**
     * Returning false disables long-press selection in selectItem; subclasses can override it to
     * enable selection.
     */
    public boolean canSelect() {return false;}

    public void setLoadMoreEnabled(final boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public void setAutoLoadEnabled(final boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
    }

    public void setLoadState(final int loadState) {
        this.loadState = loadState;
    }

    /**
     * Removes dataSource, then context, from the injected ObjectIdTracker; it is skipped when
     * injection has not yet set utils.
     */
    public void bindDependencies() {
        if (utils != null) {
            utils.unregister(dataSource);
            utils.unregister(context);
        }
    }

    public void refresh() {

    }

    @Override
    public void onOffsetChanged(int offset) {
    }

}
