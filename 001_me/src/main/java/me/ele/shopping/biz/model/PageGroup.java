/*
 * Wraps one ranked group of food items for a page: the constructor takes its title from a
 * RankInfo, keeps the entry block, and copies the item list. As it copies, it tags each item's
 * extra-parameter map with the page title and a 1-based position, and tags the block's tracking
 * map with the page title. Subtitle, footer and hot-sale combo items are never set by that
 * constructor; they are filled only through their setters.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.legomodel.LegoBlock;
import me.ele.shopping.biz.legomodel.LegoBlock2;
import me.ele.shopping.widget.HotSaleComboItemView;

public class PageGroup {
    @SerializedName("tEntryGroup")
    private LegoBlock2 entryGroup;
    private String subtitle;
    private String footer;
    @SerializedName("title")
    private String title;
    @SerializedName("items")
    private List<FoodListModel> items;

    private List<HotSaleComboItemView.ComboItem> hotSaleItems;

    /**
     * entryGroup and rankInfo are dereferenced without a null check, so both must be non-null;
     * easyItems may be null, since CollectionUtils2.size feeds the loop bound.
     */
    public PageGroup(LegoBlock2<FoodListModel> entryGroup,
                     String pageTitle,
                     RankInfo rankInfo,
                     List<FoodListModel> easyItems) {
        this.entryGroup = entryGroup;

        this.title = rankInfo.getTitle();

        // A fresh list is built, so the group's list is not the caller's list object, though it
        // holds the same item references.
        this.items = new ArrayList<>();
        int size = CollectionUtils2.size(easyItems);
        for (int i = 0; i < size; i++) {
            FoodListModel easyItem = easyItems.get(i);
            // Items without an extra-parameter map are still added, just untagged. For the third
            // item, where i is 2, sort_index is set to 3.
            if (easyItem.getExtraParams() != null) {
                ((Map)easyItem.getExtraParams()).put("page_title", pageTitle);
                ((Map)easyItem.getExtraParams()).put("sort_index", i + 1);
            }
            items.add(easyItem);
        }
        // Only the business-parameter map of the group's tracking data gets page_title; no
        // position is set at group level.
        LegoBlock.UserTrack2 groupTrack = this.entryGroup.getUserTrack();
        if (groupTrack != null && groupTrack.getBizParams() != null) {
            ((Map)groupTrack.getBizParams()).put("page_title", pageTitle);
        }
    }

    public PageGroup() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public List<HotSaleComboItemView.ComboItem> getHotSaleItems() {
        return hotSaleItems;
    }

    public void setHotSaleItems(List<HotSaleComboItemView.ComboItem> hotSaleItems) {
        this.hotSaleItems = hotSaleItems;
    }
}
