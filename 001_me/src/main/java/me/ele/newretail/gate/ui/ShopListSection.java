/*
 * Feeds shop-list rows into a Magex recycler section, choosing a view holder type per template.
 * Each row is bound with its JSON fields enriched by page-level tracking data. createViewHolder4
 * picks between a Mist-based shop card and a live broadcast card and wraps either in
 * MistViewHolder2; bindViewHolder unwraps it and dispatches by holder class. The templates map and
 * cells list come from the base section through setTemplates and setCells, and binding positions
 * index into cells. Rows 0 and 1 reuse container backgrounds captured shortly after their first
 * bind, while other rows clear theirs.
 */
package me.ele.newretail.gate.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.layout.ItemContainer;
import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.agent.MistViewHolder2;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.newretail.common.biz.contract.ShopListModel;
import me.ele.newretail.mist.LiveViewHolder;
import me.ele.newretail.mist.MarketShopListViewHolder;
import me.ele.newretail.model.LiveRoomInfo;
import me.ele.newretail.model.PageType;
import me.ele.newretail.widget.feedBack.BaseShopsAdapter;
import me.ele.newretail.widget.feedBack.FeedbackViewHolder;

public class ShopListSection extends ShopFeedbackSection {

    private static final String BROADCAST_TEMPLATE = "retail_broadcast";

    public ShopListSection(Context context, ShopListModel shopListModel) {
        super(context, shopListModel);
    }

    /**
     * Stores the map in the inherited field before delegating, so lookups in createViewHolder4
     * read the same templates.
     */
    @Override
    public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> templates) {
        this.templates = templates;
        return super.setTemplates(templates);
    }

    /**
     * Returns this section rather than whatever the base returns, keeping the call chainable on
     * this type.
     */
    @Override
    public RecyclerVHSection setCells(List<TemplateData> cells) {
        super.setCells(cells);
        return this;
    }

    /**
     * Backgrounds captured from the ItemContainer of rows 0 and 1. Each stays null until the
     * delayed capture in bindShopHolder has run.
     */
    Drawable firstBackground;
    Drawable secondBackground;

    @NonNull
    @Override
    public CellAdapter.CellViewHolder createViewHolder(String templateName, ViewGroup parent) {
        return createViewHolder4(templateName, parent);
    }

    @NonNull
    @Override
    public MistViewHolder2 createViewHolder4(String templateName, ViewGroup parent) {
        // An unknown template name falls back to a placeholder holder, and so does a template that
        // is neither Mist-typed nor the broadcast template, so the adapter always gets a view.
        MistTemplatePO template = templates.get(templateName);

        if (template == null) {
            return createPlaceholderHolder(parent.getContext());
        }

        RecyclerView.ViewHolder vh = null;

        // The type check runs first, so a Mist-typed template named retail_broadcast still becomes
        // a shop card.
        if (template.type != null && template.type.equalsIgnoreCase("mist")) {
            vh = MarketShopListViewHolder.create(payload, parent, PageType.nameToPage(sectionId), dataSource.getFilterInfo(),template);
        } else if (StringUtils2.isEqual(template.getName(), BROADCAST_TEMPLATE)) {
            vh = LiveViewHolder.create(parent, dataSource.getFilterInfo());
        }


        if (null != vh) {
            return new MistViewHolder2(vh.itemView, vh);
        } else {
            return createPlaceholderHolder(parent.getContext());
        }
    }

    /**
     * Holders that are neither shop nor live cards, and wrappers whose inner holder is null, are
     * left unbound.
     */
    @Override
    public void bindViewHolder(MistViewHolder2 holder2, int position) {

        RecyclerView.ViewHolder holder = holder2.holder;

        if (null == holder)
            return;

        // 根据holder 类型，bind 不同的ViewHolder
        if (holder instanceof MarketShopListViewHolder) {
            bindShopHolder(holder, position);
        }

        if (holder instanceof LiveViewHolder) {
            releaseHolder(holder, position);
        }
    }

    private JSONObject createItemJson(int position) {
        TemplateData itemData = cells.get(position);

        return itemData.getFields();
    }

    /**
     * The item type is the cell's hash computed against its template, and it is passed to the shop
     * holder's bindItem.
     */
    private int resolveItemType(int position) {
        TemplateData cell = cells.get(position);
        MistTemplatePO template = templates.get(getTemplateName(position));

        return cell.computeHash(template);
    }

    private void bindShopHolder(RecyclerView.ViewHolder holder, final int position) {
        JSONObject itemJson = createItemJson(position);
        if (itemJson == null)
            return;

        final int itemType = resolveItemType(position);

        // Page context from the data source is copied into every item. getListId is called without
        // a null check, so it must return a value whenever dataSource is set.
        if (null != dataSource) {
            itemJson.put("page_title", dataSource.getPageTitle());
            itemJson.put("tab_title", dataSource.getTabTitle());
            itemJson.put("list_id", dataSource.getListId().toString());
            itemJson.put("rankId", nextKey);
            if (sourceTag != null) {
                itemJson.put("algoAbInfo", sourceTag);
            }
            itemJson.put("abContent", dataSource.getAbContent());
            itemJson.put("channel", dataSource.getChannel());
            itemJson.put("ut_channel", dataSource.getUtChannel());
            itemJson.put("pageSpmName",dataSource.getPageSpmName());
            itemJson.put("bizChannel", dataSource.getBizChannel());
        }

        // The position is stored as a string under both sort_index and index, alongside the fixed
        // is_nr flag; for example, row 3 gets "3" for each.
        String pos = String.valueOf(position);
        itemJson.put("sort_index", pos);
        itemJson.put("index", pos);
        itemJson.put("is_nr", "1");

        final MarketShopListViewHolder viewHolder = (MarketShopListViewHolder) holder;
        final String storeId = itemJson.getString("storeId");
        viewHolder.setStoreId(storeId);
        // Feedback requests from the card go to selectItem with this row's position, captured as
        // final for the callback.
        viewHolder.bindItem(itemType, itemJson, position, storeId, new BaseShopsAdapter.FeedbackHolderListener() {
            @Override
            public void onFeedbackRequested(FeedbackViewHolder item) {
                selectItem(item, position);
            }
        });

        // On the first bind of row 0 or 1 nothing is cached yet, so a capture of the container
        // background is posted 100ms later and nothing is applied now. Later binds of that row
        // restore the cached drawable. Every other row sets its container background to null. Each
        // branch casts the item's parent to ItemContainer.
        if (position == 0) {
            if (firstBackground == null) {
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        firstBackground = ((ItemContainer) holder.itemView.getParent()).getBackground();
                    }
                }, 100);
            }
            if (firstBackground != null) {
                ((ItemContainer) holder.itemView.getParent()).setBackground(firstBackground);
            }
        } else if (position == 1) {
            if (secondBackground == null) {
                holder.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        secondBackground = ((ItemContainer) holder.itemView.getParent()).getBackground();
                    }
                }, 100);
            }
            if (secondBackground != null) {
                ((ItemContainer) holder.itemView.getParent()).setBackground(secondBackground);
            }
        } else {
            ((ItemContainer) holder.itemView.getParent()).setBackground(null);
        }

    }

    /**
     * Binds a live card from the cell, parsed into a LiveRoomInfo.
     */
    protected void releaseHolder(RecyclerView.ViewHolder holder, final int position) {
        LiveRoomInfo info = createLiveRoomInfo(position);
        ((LiveViewHolder) holder).bindLiveCard(info, position);
    }

    /**
     * Round-trips the cell's fastjson fields through a JSON string into Gson. Any Throwable,
     * including one from a null fields object, yields an empty LiveRoomInfo so the card still
     * binds.
     */
    protected LiveRoomInfo createLiveRoomInfo(int position) {
        TemplateData cell = cells.get(position);
        LiveRoomInfo info;
        try {
            info = GsonProvider.getGson().fromJson(cell.getFields().toJSONString(), LiveRoomInfo.class);
        } catch (Throwable e) {
            e.printStackTrace();
            info = new LiveRoomInfo();
        }

        return info;
    }

}
