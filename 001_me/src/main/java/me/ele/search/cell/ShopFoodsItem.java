/*
 * Wraps one ShopWithFoods with its highlight words, query string, ad-exposure listener and header
 * count, for use as a ShopItem and an IndexedItem.UTIndexProvider. All five values come from the
 * only constructor and there are no setters, so the references stay fixed for the object's life.
 * The index holder is created per instance and returned by getUTIndex. equals and hashCode look
 * only at shopWithFoods. Each method first lets $ipChange take the call through
 * AndroidInstantRuntime.support and ipc$dispatch.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.search.ExposeListener;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.utils.IndexedItem;
import me.ele.search.utils.ShopItem;
import me.ele.search.utils.UTIndexHolder;

public class ShopFoodsItem implements ShopItem, IndexedItem.UTIndexProvider {
    private static transient IpChange $ipChange;

    private List<String> highlightWords;
    private String queryString;
    private ShopWithFoods shopWithFoods;
    private ExposeListener onAdShopExposeListener;
    private int headerCount;
    /**
     * Created once per instance and never reassigned in this class; getUTIndex hands out this
     * holder.
     */
    private UTIndexHolder indexer = UTIndexHolder.newInstance();

    static {
        ReportUtil.addClassCallTime(-120083201);
        ReportUtil.addClassCallTime(1191491632);
        ReportUtil.addClassCallTime(1016476575);
    }

    /**
     * Stores the references as given. A null shopWithFoods is allowed, and equals and hashCode
     * handle it.
     */
    public ShopFoodsItem(List<String> highlightWords, String queryString, ShopWithFoods shopWithFoods, ExposeListener onAdShopExposeListener, int headerCount) {
        this.highlightWords = highlightWords;
        this.queryString = queryString;
        this.shopWithFoods = shopWithFoods;
        this.onAdShopExposeListener = onAdShopExposeListener;
        this.headerCount = headerCount;
    }

    public List<String> getHighlightWords() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27443")) {
            return (List<String>) change.ipc$dispatch("27443", new Object[]{this});
        }
        return highlightWords;
    }

    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27448")) {
            return (String) change.ipc$dispatch("27448", new Object[]{this});
        }
        return queryString;
    }

    public ShopWithFoods getShopWithFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27451")) {
            return (ShopWithFoods) change.ipc$dispatch("27451", new Object[]{this});
        }
        return shopWithFoods;
    }

    public ExposeListener getOnAdShopExposeListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27446")) {
            return (ExposeListener) change.ipc$dispatch("27446", new Object[]{this});
        }
        return onAdShopExposeListener;
    }

    public int getHeaderCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27441")) {
            return (Integer) change.ipc$dispatch("27441", new Object[]{this});
        }
        return headerCount;
    }

    @Override
    public boolean equals(Object o) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27438")) {
            return (Boolean) change.ipc$dispatch("27438", new Object[]{this, o});
        }
        // An exact-class check followed by a null-aware comparison of shopWithFoods. Two items
        // with null shops are equal, one null shop against a non-null one is unequal, and the
        // other four fields never count.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ShopFoodsItem shopFoodsItem = (ShopFoodsItem) o;
        return shopWithFoods != null ? shopWithFoods.equals(shopFoodsItem.shopWithFoods) : shopFoodsItem.shopWithFoods == null;
    }

    /**
     * Hashes only shopWithFoods, with 0 for null, so it agrees with equals.
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27455")) {
            return (Integer) change.ipc$dispatch("27455", new Object[]{this});
        }
        return shopWithFoods != null ? shopWithFoods.hashCode() : 0;
    }

    @Override
    public IndexedItem getUTIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27452")) {
            return (IndexedItem) change.ipc$dispatch("27452", new Object[]{this});
        }
        return indexer;
    }
}
