/*
 * Groups food recommendations under one section for display, with a LegoSection entry group, a
 * title, a subtitle, a description and optional combo items. The four-argument constructor builds
 * a group from a ranking. It takes the title from the RankInfo and copies the given items, in
 * order, into a fresh list. While copying, it stamps each item's tracking map with the page title
 * and its position. It then stamps the entry group's user-track biz params with the same page
 * title. The other accessors are plain get/set pairs, each offered first to the shared $ipChange
 * hook.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.legomodel.LegoComponent;
import me.ele.shopping.biz.legomodel.LegoSection;
import me.ele.shopping.widget.HotSaleComboItemView;

public class SectionGroup {

    private static transient IpChange $ipChange;
    @SerializedName(value = "tEntryGroup")
    private LegoSection entryGroup;
    /**
     * Neither constructor fills this field; only setComboItems does, so it stays null until then.
     */
    private List<HotSaleComboItemView.ComboItem> comboItems;
    /**
     * Like subtitle, only the setter assigns this; the ranking constructor leaves it null.
     */
    private String desc;
    @SerializedName(value = "items")
    private List<FoodRecommendation> items;
    private String subtitle;
    @SerializedName(value = "title")
    private String title;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50815")) {
            return (String) ipChange.ipc$dispatch("50815", new Object[]{this});
        }
        return this.title;
    }

    public void setTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50844")) {
            ipChange.ipc$dispatch("50844", new Object[]{this, str});
            return;
        }
        this.title = str;
    }

    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50799")) {
            return (String) ipChange.ipc$dispatch("50799", new Object[]{this});
        }
        return this.subtitle;
    }

    public void setSubtitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50828")) {
            ipChange.ipc$dispatch("50828", new Object[]{this, str});
            return;
        }
        this.subtitle = str;
    }

    public String getDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50823")) {
            return (String) ipChange.ipc$dispatch("50823", new Object[]{this});
        }
        return this.desc;
    }

    public void setDesc(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50852")) {
            ipChange.ipc$dispatch("50852", new Object[]{this, str});
            return;
        }
        this.desc = str;
    }

    public List<HotSaleComboItemView.ComboItem> getComboItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50807")) {
            return (List) ipChange.ipc$dispatch("50807", new Object[]{this});
        }
        return this.comboItems;
    }

    public void setComboItems(List<HotSaleComboItemView.ComboItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50836")) {
            ipChange.ipc$dispatch("50836", new Object[]{this, list});
            return;
        }
        this.comboItems = list;
    }

    /**
     * Leaves every field null, giving Gson an empty instance to fill.
     */
    public SectionGroup() {
    }

    /**
     * legoSection, rankInfo and every element of list must be non-null. The title comes from
     * rankInfo, getTrackParams is called on each element, and the user track is read from the
     * section without a null check, so a null in any of these throws NullPointerException. The
     * loop bound comes from CollectionUtils2.collectionSize rather than list.size().
     */
    public SectionGroup(LegoSection<FoodRecommendation> legoSection, String str, RankInfo rankInfo, List<FoodRecommendation> list) {
        this.entryGroup = legoSection;
        this.title = rankInfo.getTitle();
        this.items = new ArrayList();
        int collectionSize = CollectionUtils2.collectionSize(list);
        // tag each item's tracking params with the page title and its 1-based position
        for (int i = 0; i < collectionSize; i++) {
            FoodRecommendation foodRecommendation = list.get(i);
            // An item whose track params are null is still added below, just without the two keys.
            if (foodRecommendation.getTrackParams() != null) {
                ((Map) foodRecommendation.getTrackParams()).put("page_title", str);
                ((Map) foodRecommendation.getTrackParams()).put("sort_index", i + 1);
            }
            this.items.add(foodRecommendation);
        }
        // Reads the field that was just assigned, which is the legoSection argument.
        LegoComponent.UserTrack2 userTrack = this.entryGroup.getUserTrack();
        // Both checks are needed: a section may have no user track, and a user track may have no
        // biz params. In either case no page title is written.
        if (userTrack != null && userTrack.getBizParams() != null) {
            ((Map) userTrack.getBizParams()).put("page_title", str);
        }
    }
}
