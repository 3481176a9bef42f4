/*
 * Holds a ProductItem list given at construction and returns it through a getter that first lets
 * the IpChange runtime supply the result.
 */
package me.ele.shopping.vo.home;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.shopping.biz.model.ProductItem;

public class HomeShopList {
    private static transient IpChange $ipChange;
    private List<ProductItem> shops;

    private HomeShopList() {

    }

    /**
     * Keeps the caller's list reference as given, with no copy or null check, so later changes to
     * that list show through getShops.
     */
    public HomeShopList(List<ProductItem> shops) {
        this.shops = shops;
    }

    public List<ProductItem> getShops() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39170")) {
            return (List) change.ipc$dispatch("39170", new Object[]{this});
        }
        return shops;
    }
}
