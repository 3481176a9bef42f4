/*
 * Holds a parsed discount payload: a tabs wrapper whose tabs each list discount packages of foods,
 * plus the sku ids already in the cart, with fastjson mapping each field by the name in its
 * JSONField annotation. After parsing, applySelection walks every tab and package and hands the
 * cart view and the sku list to each package's bindCart; callers then read tabs through getTabs
 * and packages through the getters. Every method first asks AndroidInstantRuntime.support whether
 * a handler is registered under its key and, if so, returns what ipc$dispatch returns instead of
 * running its own body.
 */
package me.ele.shopdetailv2.floatlayer.discount.pos;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.cartv2.ui.food.FoodTheme;

public class DiscountCart {
    /**
     * One static handler consulted by every method of DiscountCart itself; DiscountTab and
     * DiscountPackage each keep their own.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-81884756);
    }

    @JSONField(name = "data")
    public DiscountTabs tabData;

    @JSONField(name = "cartSkuIds")
    public List<String> cartSkuIds;

    public List<DiscountTab> getTabs() {
        IpChange ipChange = $ipChange;
        // A missing data object yields a fresh empty list, so writes to it are lost; when data
        // exists, its tabs list itself is returned, which is null if the payload had no tabs.
        return AndroidInstantRuntime.support(ipChange, "1710") ? (List) ipChange.ipc$dispatch("1710", new Object[]{this}) : this.tabData != null ? this.tabData.tabs : new ArrayList<>();
    }

    public void applySelection(FoodTheme foodTheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1720")) {
            ipChange.ipc$dispatch("1720", new Object[]{this, foodTheme});
            return;
        }
        int tabsSize = CollectionUtils2.size(this.tabData.tabs);
        // Example: two tabs holding three and one packages give four bindCart calls, all with the
        // same foodTheme and the same cartSkuIds list.
        for (int tabIndex = 0; tabIndex < tabsSize; tabIndex++) {
            DiscountTab tab = this.tabData.tabs.get(tabIndex);
            int pkgSize = CollectionUtils2.size(tab.items);
            for (int i = 0; i < pkgSize; i++) {
                // bindCart is private to DiscountPackage but callable here because Java lets a
                // top-level class reach private members of its nested classes.
                tab.getItems().get(i).bindCart(foodTheme, this.cartSkuIds);
            }
        }
    }

    public static class DiscountTabs {
        static {
            ReportUtil.addClassCallTime(925651906);
        }

        @JSONField(name = "tabs")
        public List<DiscountTab> tabs;
    }

    public static class DiscountTab {
        @JSONField(name = "title")
        public String title;

        @JSONField(name = "selected")
        public boolean selected;

        @JSONField(name = "items")
        public List<DiscountPackage> items;
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-801408899);
        }

        public static class DiscountPackage {
            private static transient IpChange $ipChange;

            @JSONField(name = "packageFee")
            public double packageFee;

            @JSONField(name = "price")
            public double price;

            @JSONField(name = "originPrice")
            public double originPrice;

            @JSONField(name = "foods")
            public List<DiscountFood> foods;

            @JSONField(name = "commodityDicts")
            public JSONArray commodityDicts;

            /**
             * Set only by bindCart and returned by getCartView, so it stays null for any package
             * applySelection has not reached; transient keeps it out of Java serialization.
             */
            private transient FoodTheme cartView;

            static {
                ReportUtil.addClassCallTime(-1180988678);
            }

            public JSONArray getCommodityDicts() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "1627") ? (JSONArray) ipChange.ipc$dispatch("1627", new Object[]{this}) : commodityDicts;
            }

            public double getPackageFee() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "1643") ? ((Double) ipChange.ipc$dispatch("1643", new Object[]{this})).doubleValue() : packageFee;
            }

            public double getPrice() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "1652") ? ((Double) ipChange.ipc$dispatch("1652", new Object[]{this})).doubleValue() : price;
            }

            public double getOriginPrice() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "1636") ? ((Double) ipChange.ipc$dispatch("1636", new Object[]{this})).doubleValue() : originPrice;
            }

            public List<DiscountFood> getFoods() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "1632") ? (List) ipChange.ipc$dispatch("1632", new Object[]{this}) : foods;
            }

            // Stores the cart view and marks each food checked when its sku is already in the cart.
            private void bindCart(FoodTheme cartView, List<String> list) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "1664")) {
                    ipChange.ipc$dispatch("1664", new Object[]{this, cartView, list});
                    return;
                }
                this.cartView = cartView;
                int foodSize = CollectionUtils2.size(this.foods);
                for (int i = 0; i < foodSize; i++) {
                    DiscountFood food = this.foods.get(i);
                    // Example: with cartSkuIds ["a","b"] and foods whose sku ids are "a" and "c",
                    // the first is checked and the second unchecked; every food is reassigned, so
                    // a food no longer in the list loses its mark on the next call.
                    food.setChecked(list.contains(food.getSkuId()));
                }
            }

            public FoodTheme getCartView() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "1659") ? (FoodTheme) ipChange.ipc$dispatch("1659", new Object[]{this}) : this.cartView;
            }
        }

        public boolean isSelected() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "1697") ? ((Boolean) ipChange.ipc$dispatch("1697", new Object[]{this})).booleanValue() : this.selected;
        }

        public String getTitle() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "1692") ? (String) ipChange.ipc$dispatch("1692", new Object[]{this}) : this.title;
        }

        public List<DiscountPackage> getItems() {
            IpChange ipChange = $ipChange;
            // Returns the same list applySelection iterates, so changes made to it affect which
            // packages later get bound.
            return AndroidInstantRuntime.support(ipChange, "1685") ? (List) ipChange.ipc$dispatch("1685", new Object[]{this}) : this.items;
        }
    }
}
