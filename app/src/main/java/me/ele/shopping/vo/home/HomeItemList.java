/*
 * Holds a list of Goods set at construction and exposes it through a getter that may forward the
 * read to the $ipChange dispatcher.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.shopping.biz.model.Goods;

public class HomeItemList {

    private static transient IpChange $ipChange;
    private List<Goods> items;

    /**
     * Returns the same list reference given to the constructor, or null if null was passed.
     */
    public List<Goods> getItems() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "51558") ? (List) ipChange.ipc$dispatch("51558", new Object[]{this}) : this.items;
    }

    private HomeItemList() {
    }

    public HomeItemList(List<Goods> items) {
        this.items = items;
    }
}
