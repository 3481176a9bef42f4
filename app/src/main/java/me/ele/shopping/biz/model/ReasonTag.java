/*
 * Holds one recommendation reason read from JSON by Gson and exposes it through the TagInfo2
 * interface: the reason string as the label, the hashes of its display foods as the values, and a
 * highlighted flag from its reason type. Each getter first checks the shared static $ipChange hook
 * and, when the runtime reports support for that getter's key, returns the dispatched result
 * instead of running its own body.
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

public class ReasonTag implements TagInfo2 {
    private static transient IpChange $ipChange;
    @SerializedName("reason")
    private String reason;
    @SerializedName("reasonType")
    private int reasonType;

    @SerializedName("displayFoods")
    private List<Restaurant2.AlbumHash> displayFoods;

    static {
        ReportUtil.addClassCallTime(-410562753);
        ReportUtil.addClassCallTime(-1032918815);
    }

    @Override
    public String getLabel() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4970")) {
            return (String) ipChange.ipc$dispatch("4970", new Object[]{this});
        }
        return reason;
    }

    @Override
    public List<String> getValues() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4948")) {
            return (List) ipChange.ipc$dispatch("4948", new Object[]{this});
        }
        List<String> resultList = new ArrayList<>();
        // The loop is bounded by CollectionUtils2.size of displayFoods and a new list is built on
        // every call, so hashes come back in the list's order: three foods give three hashes.
        int size = CollectionUtils2.size(displayFoods);
        for (int i = 0; i < size; i++) {
            resultList.add(displayFoods.get(i).getHash());
        }
        return resultList;
    }

    @Override
    public boolean isHighlighted() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4991")) {
            return (Boolean) ipChange.ipc$dispatch("4991", new Object[]{this});
        }
        // reason type 2 marks a highlighted tag
        return reasonType == 2;
    }
}
