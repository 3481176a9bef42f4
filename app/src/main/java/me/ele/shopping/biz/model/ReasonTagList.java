/*
 * Adapts a reason entry whose text arrives as a list of shop text parts to the TagInfo2 interface,
 * with fields mapped by Gson from snake_case keys. The label comes from the first text part only,
 * the values are the hashes of the display foods, and the highlighted flag compares reason_type
 * with 2. As with the other getters, the static $ipChange hook can take over a call when it
 * reports support for that call's key.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.CollectionUtils2;
import me.ele.shopping.biz.model.tag.TagInfo2;

import java.util.ArrayList;
import java.util.List;

public class ReasonTagList implements TagInfo2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(402398035);
        ReportUtil.addClassCallTime(-1032918815);
    }

    @Override
    public String getLabel() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5473")) {
            return (String) ipChange.ipc$dispatch("5473", new Object[]{this});
        }
        // When CollectionUtils2.isNotEmpty rejects reasons the label is the empty string and
        // get(0) is never reached; otherwise only getText4 of the first entry is used and later
        // entries are ignored.
        return CollectionUtils2.isNotEmpty(reasons) ? reasons.get(0).getText4() : "";
    }

    @Override
    public boolean isHighlighted() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5492")) {
            return (Boolean) ipChange.ipc$dispatch("5492", new Object[]{this});
        }
        // reason type 2 marks a highlighted tag
        return reasonType == 2;
    }

    @SerializedName("reason_type")
    private int reasonType;

    @SerializedName("reason")
    List<Restaurant2.ShopText> reasons;

    @Override
    public List<String> getValues() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5463")) {
            return (List) ipChange.ipc$dispatch("5463", new Object[]{this});
        }
        // A new list is built on each call, keeping the order of displayFoods, with the loop
        // bounded by CollectionUtils2.size.
        List<String> resultList = new ArrayList<>();
        int size = CollectionUtils2.size(displayFoods);
        for (int i = 0; i < size; i++) {
            resultList.add(displayFoods.get(i).getHash());
        }

        return resultList;
    }

    @SerializedName("display_foods")
    List<Restaurant2.AlbumHash> displayFoods;

}
