/*
 * Holds a list of food items and hands it back through a getter that a runtime hook can redirect.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.shopping.biz.model.FoodItem;

public class HomeItems {
    private static transient /* synthetic */ IpChange $ipChange;

    private List<FoodItem> items;

    static {
        ReportUtil.addClassCallTime(858437268);
    }

    private HomeItems() {
    }

    public List<FoodItem> getItems() {
        IpChange ipChange = $ipChange;
        // If $ipChange supports key "8211", ipc$dispatch with this supplies the result; otherwise
        // the stored list is returned, null included.
        return AndroidInstantRuntime.support(ipChange, "8211") ? (List) ipChange.ipc$dispatch("8211", new Object[]{this}) : this.items;
    }

    public HomeItems(List<FoodItem> items) {
        // Stores the caller's list reference rather than a copy.
        this.items = items;
    }
}
