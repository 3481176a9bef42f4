/*
 * Models a titled group of ShopFoodList entries plus an entry-group LegoComponent, with subtitle,
 * more-text and combo items set separately. The four-argument constructor builds a group from a
 * ranking. It takes the title from the RankItem, copies the rank list in order into a fresh list,
 * and stamps tracking parameters on each shop and on the entry group's user track. The no-argument
 * constructor leaves every field null for Gson or the setters to fill. Each accessor first defers
 * to the static $ipChange hook when AndroidInstantRuntime.support accepts its key, and otherwise
 * reads or writes the field.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.legomodel.LegoBlock;
import me.ele.shopping.biz.legomodel.LegoComponent;
import me.ele.shopping.widget.HotSaleComboItemView;

public class ShopGroup {
    private static transient IpChange $ipChange;
    private List<HotSaleComboItemView.ComboItemData> comboItems;
    @SerializedName("tEntryGroup")
    private LegoComponent entryGroup;
    @SerializedName("items")
    private List<ShopFoodList> items;
    private String moreText;
    private String subtitle;
    @SerializedName("title")
    private String title;

    /**
     * legoGroup and rankItem must be non-null, because rankItem.getTitle() and
     * entryGroup.getUserTrack() are called without a guard. The stored title comes from rankItem,
     * while the title parameter is only written as page_title into the tracking maps.
     */
    public ShopGroup(LegoComponent<ShopFoodList> legoGroup, String title, RankItem rankItem, List<ShopFoodList> rankList) {
        this.entryGroup = legoGroup;
        this.title = rankItem.getTitle();
        this.items = new ArrayList();
        int N = CollectionUtils2.sizeOf(rankList);
        for (int i = 0; i < N; i++) {
            ShopFoodList shop = rankList.get(i);
            // Shops without tracking params are still added, just untagged. sort_index is
            // one-based, so the first shop (i = 0) gets 1 and the third gets 3.
            if (shop.getTrackParams() != null) {
                ((Map) shop.getTrackParams()).put("page_title", title);
                ((Map) shop.getTrackParams()).put("sort_index", Integer.valueOf(i + 1));
            }
            this.items.add(shop);
        }
        LegoBlock.LegoUserTrack tManBaoTrack = this.entryGroup.getUserTrack();
        // The entry group's track gets only page_title, with no sort_index, and is skipped when
        // either the track or its params are null.
        if (!(tManBaoTrack == null || tManBaoTrack.getParams() == null)) {
            ((Map) tManBaoTrack.getParams()).put("page_title", title);
        }
    }

    public ShopGroup() {
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38741")) {
            return (String) change.ipc$dispatch("38741", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String title2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38774")) {
            change.ipc$dispatch("38774", new Object[]{this, title2});
            return;
        }
        this.title = title2;
    }

    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38720")) {
            return (String) change.ipc$dispatch("38720", new Object[]{this});
        }
        return this.subtitle;
    }

    public void setSubtitle(String subtitle2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38749")) {
            change.ipc$dispatch("38749", new Object[]{this, subtitle2});
            return;
        }
        this.subtitle = subtitle2;
    }

    public String getMoreText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38743")) {
            return (String) change.ipc$dispatch("38743", new Object[]{this});
        }
        return this.moreText;
    }

    public void setMoreText(String moreText2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38779")) {
            change.ipc$dispatch("38779", new Object[]{this, moreText2});
            return;
        }
        this.moreText = moreText2;
    }

    public List<HotSaleComboItemView.ComboItemData> getComboItems() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38730")) {
            return (List) change.ipc$dispatch("38730", new Object[]{this});
        }
        return this.comboItems;
    }

    public void setComboItems(List<HotSaleComboItemView.ComboItemData> comboItems2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38763")) {
            change.ipc$dispatch("38763", new Object[]{this, comboItems2});
            return;
        }
        this.comboItems = comboItems2;
    }
}
